/*
 * Command that forwards a game event name and its values map to AppsflyerService with the param's
 * context; its query entry answers null.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.AppsflyerService;

import java.util.Map;

/**
 * <pre>
 * 功能概述:
 * 游戏的 AppsFlyer 事件: params [0] String event name, [1] Map of the event's values.
 * </pre>
 */
public class AppsflyTrackEventCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        String eventName = (String) param.getParams()[0];
        // The cast is unchecked, so a map with other key or value types passes here without error;
        // a missing second param throws.
        Map<String, Object> values = (Map<String, Object>) param.getParams()[1];
        AppsflyerService.trackEvent(param.getContext(), eventName, values);
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
