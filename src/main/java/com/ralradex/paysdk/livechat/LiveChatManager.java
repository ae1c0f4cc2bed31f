/*
 * A singleton that owns an embedded live-chat web view and a background poll for new messages.
 * init stores a context and arms an AlarmManager alarm that starts PS_service: once when no
 * conversation id is saved, and every 15 minutes otherwise. checkNewMessages fetches the latest
 * message and, unless preferences mark the chat as open, posts a LiveChatMessageTask to the main
 * thread. getLiveChatView builds a fresh web view layout. onChatShown, onChatHidden and onClose
 * keep the "is chatting" flag, the notification and the badge in step with what the user sees.
 * Most instance methods rely on init having set a context first.
 */
package com.ralradex.paysdk.livechat;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralradex.common.helper.ScreenUtil;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.shares.net.shares.service.PS_service;
import com.ralradex.web.JodoWebView;
import com.ralradex.web.WebCommandManager;
import com.ralradex.web.WebListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LiveChatManager implements WebListener {
    /**
     * An in-memory copy of the id saved under conversationid in sharesdk_pref; while it is blank,
     * getConversationId rereads the preferences.
     */
    private String conversationId = null;
    /**
     * The endpoint that checkNewMessages queries with a GET.
     */
    private String chatUrl = "https://messages.example/wss/cache";
    private Context context = null;
    /**
     * Set by markReloadOnShow and consumed by onChatShown, which passes it to callReconnect and
     * then clears it. It is volatile so that a write from one thread is visible to the next read
     * on another.
     */
    volatile boolean reloadOnShow = false;
    /**
     * webView, container and loadingView describe the current chat screen; reset and
     * destroyChatView clear all three together.
     */
    JodoWebView webView = null;
    LinearLayout container = null;
    /**
     * Kept until onClose; getLiveChatView replaces it only when given a non-null listener.
     */
    LiveChatListener listener = null;
    /**
     * init sets this once it has a context, and getLiveChatView reads it to decide whether to call
     * init.
     */
    static volatile boolean initialized = false;
    /**
     * The shared instance comes from LiveChatHolder; callers obtain it through init or
     * getInstance.
     */
    LiveChatManager() {
    }

    /**
     * A null context keeps any earlier one. With no context at all nothing can be scheduled, so
     * the manager is returned still uninitialised. With no stored conversation id, a single poll
     * is scheduled; otherwise repeating polling starts.
     */
    public static LiveChatManager init(Context context) {
        LiveChatManager mgr = LiveChatHolder.instance;
        mgr.context = context == null ? mgr.context : context;

        if (mgr.context == null) {
            return mgr;
        } else if (StringUtil.isBlank(mgr.getConversationId())) {
            mgr.startServiceOnce();
        } else {
            mgr.startPolling();
        }
        initialized = true;
        return mgr;
    }

    /**
     * Arms one alarm that starts the intent's service delay ms from now. It repeats every interval
     * ms when interval is positive and fires once otherwise. Request code 101 and a fixed
     * component give every call the same PendingIntent, and the cancel first removes any alarm set
     * with it. A one-shot call therefore replaces repeating polling, and the reverse also holds.
     */
    private void scheduleAlarm(Intent intent, long delay, long interval) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Extras take no part in PendingIntent matching, so this extra is written into the
        // existing PendingIntent by FLAG_UPDATE_CURRENT without creating a separate one.
        intent.putExtra("com.intent.livechat", true);
        LogUtil.d("ReceiverAction :" + intent.toString() + " \n interval:" + interval);
        PendingIntent alarmIntent = PendingIntent.getService(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(alarmIntent);
        if (interval > 0) {
            // RTC_WAKEUP uses wall-clock time, so the first start happens at the current time plus
            // delay, for example 1000 ms after a startPolling call.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, interval, alarmIntent);
        } else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, alarmIntent);
        }
    }

    /**
     * Returns WebCommandManager's answer for the activity result unchanged.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WebCommandManager.instance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the newest message (num=1) of the saved conversation with a GET that waits for the
     * reply. It raises a notification only for status 200 while the chat is not marked as open. If
     * init has not set a context, getInstance throws first. That exception, and any network or
     * JSON error, is caught and only printed.
     */
    public static void checkNewMessages(Context context) {
        try {
            LiveChatManager instance = getInstance();
            // When no conversation id is saved, ret stays empty rather than null, so parsing below
            // throws a JSONException that the catch absorbs.
            String ret = "";
            if (!StringUtil.isBlank(instance.getConversationId())) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("covnid", instance.getConversationId()));
                params.add(new BasicNameValuePair("num", "1"));
                ret = HttpRequestBuilder.create(instance.context, instance.chatUrl, params, ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).get();
            }
            if (ret != null) {
                LogUtil.d("Livechat service got data");
                // The reply must be a JSON object with an int status and a string content; a
                // missing key throws and ends this check.
                JSONObject obj = new JSONObject(ret);
                int status = obj.getInt("status");
                LogUtil.d("LiveChatService status:" + status + " content:" + obj.getString("content"));
                if (status == 200) {
                    // onChatShown sets this flag to true and onChatHidden sets it to false, so
                    // nothing is raised while the chat is on screen. The method's own context
                    // argument is used here, not the stored one.
                    if (!PrefsHelper.getBoolean(context, "livechat_chat_status_prefer", "livechat_chat_status_ischatting", false)) {
                        MainThreadHelper.post(new LiveChatMessageTask(context, obj));
                    }
                }
            } else {
                LogUtil.d("Livechat service got no data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike init, this never sets a context; it throws until some init call has supplied one.
     */
    public static LiveChatManager getInstance() {
        LiveChatManager instance = LiveChatHolder.instance;
        if (instance.context == null) {
            throw new RuntimeException("must init LiveChatManager first");
        }
        return instance;
    }

    /**
     * An explicit intent for PS_service. Every poll alarm uses this same component, so all of them
     * share one PendingIntent slot.
     */
    private Intent createPollIntent() {
        Intent intent = new Intent();
        intent.setClass(context, PS_service.class);
        return intent;
    }

    /**
     * Re-arms polling only when at least 5000 ms have passed since the time stored under
     * ajlkadmdfmdf, and then stores the current time there. For example, a stored time 3000 ms ago
     * gives an interval of 3000, which is below 5000, so nothing changes. With no stored time, the
     * default of 0 makes the interval the whole current epoch time, so polling starts.
     */
    private void startPolling() {
        LogUtil.d("startPolling");
        long lastPushTime = PrefsHelper.getLong(context, "sharesdk_pref", "ajlkadmdfmdf", 0L);
        long now = System.currentTimeMillis();
        long interval = now - lastPushTime;
        int defaultInterval = 5000;
        long diff = interval - defaultInterval;
        LogUtil.d("now=" + now + ", lastPushTime=" + lastPushTime + ", interval=" + interval + ", setting_interval=" + defaultInterval + ", diff=" + diff);
        if (interval >= defaultInterval) {
            Intent intent = createPollIntent();
            // 15 * 60000 = 900000 ms, which is 15 minutes between polls; the first poll starts
            // 1000 ms after the alarm is set.
            int poll_interval = 15 * 60000;
            int delay = 1000;
            scheduleAlarm(intent, delay , poll_interval);
            long time = System.currentTimeMillis();
            PrefsHelper.putLong(context, "sharesdk_pref", "ajlkadmdfmdf", time);
        }
    }

    /**
     * Always builds a new layout and web view, and needs an Activity context. That requirement is
     * checked only after init may already have run with the application context. Any existing view
     * is first torn down through onClose.
     */
    public final View getLiveChatView(Context pContext, LiveChatListener pListener) {
        if(!initialized){
            init(pContext.getApplicationContext());
        }
        if (!(pContext instanceof Activity)) {
            throw new RuntimeException("should getLiveChat with Activity");
        }
        if (container == null) {
            container = createChatLayout(pContext);
        } else {
            // onClose runs reset, so the old web view is destroyed, and the old listener receives
            // onChatClosed before it is dropped.
            onClose();
            container = createChatLayout(pContext);
        }
        // A null pListener keeps whatever listener is stored; after onClose that is null.
        if (pListener != null) {
            listener = pListener;
        }
        return container;
    }

    @Override
    public final void onPageStarted() {
        // loadingView is null after reset or destroyChatView, so page events that arrive after
        // teardown are ignored.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(String url) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Tears the chat view down, then notifies the listener and forgets it, so a second onClose
     * does not notify again.
     */
    @Override
    public final void onClose() {
        reset();
        if (listener != null) {
            listener.onChatClosed();
        }
        listener = null;
    }

    /**
     * Blank ids are ignored. A new id is cached, saved to preferences, and switches polling to the
     * repeating alarm, subject to startPolling's 5000 ms gap.
     */
    public final void setConversationId(String conversationId) {
        if (!StringUtil.isBlank(conversationId)) {
            this.conversationId = conversationId;
            PrefsHelper.putString(context, "sharesdk_pref", "conversationid", this.conversationId);
            startPolling();
        }
    }

    /**
     * View.post runs the load on the UI thread. Before a view exists the call is dropped, and
     * LiveChatUrlTask reads webView again when it runs.
     */
    public final void loadUrl(String url) {
        if (webView != null) {
            webView.post(new LiveChatUrlTask(this, url));
        }
    }

    /**
     * A blank cache is refilled from preferences on each call, with "" as the default when nothing
     * is saved.
     */
    public final String getConversationId() {
        if (StringUtil.isBlank(conversationId)) {
            conversationId = PrefsHelper.getString(context, "sharesdk_pref", "conversationid", "");
        }
        return conversationId;
    }

    /**
     * Forgets the id in memory and in preferences, then replaces any repeating poll with a single
     * service start 500 ms from now.
     */
    public final void clearConversation() {
        conversationId = null;
        PrefsHelper.putString(context, "sharesdk_pref", "conversationid", "");
        startServiceOnce();
    }

    public final void startServiceOnce() {
        Intent intent = createPollIntent();
        // An interval of -1 selects the one-shot branch of scheduleAlarm, and the cancel there
        // also stops any repeating poll.
        scheduleAlarm(intent, 500L, -1);
    }

    /**
     * The loading overlay stacked over the web view; onPageStarted shows it and onPageFinished
     * hides it.
     */
    View loadingView;
    /**
     * Builds a vertical LinearLayout holding a RelativeLayout in which the web view and the
     * loading overlay fill the same area. The overlay is added last, so it draws on top. This also
     * replaces the webView and loadingView fields.
     */
    private LinearLayout createChatLayout(Context pContext) {
        final int padding = 0;
        final float density = ScreenUtil.getDensity(pContext);
        loadingView = ResourceViewUtil.inflateView(pContext, ResourceUtil.getIdentifier(pContext, "layout", "jodoplay_livechat_load"), null);
        LinearLayout webViewContainer = new LinearLayout(pContext);
        webViewContainer.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(pContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // padding is 0, so (int)(0 * density) gives 0 padding at any screen density.
        int paddingInt = (int) (padding * density);
        relativeLayout.setPadding(paddingInt, paddingInt, paddingInt, paddingInt);
        webViewContainer.addView(relativeLayout, params);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        webView = new JodoWebView(pContext, this);
        relativeLayout.addView(webView, relativeLayoutParams);
        relativeLayout.addView(loadingView, relativeLayoutParams);
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        // setLayerType exists from API 11 onward. Software layering is forced even when hardware
        // acceleration is reported, which is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (webView.isHardwareAccelerated()) {
                LogUtil.d("webview.isHardwareAccelerated");
            }
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return webViewContainer;
    }

    public final void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * onChatHidden must run before destroyChatView, because it acts only while webView is still
     * set.
     */
    public final void reset() {
        onChatHidden();
        destroyChatView();
        webView = null;
        container = null;
        loadingView = null;
    }

    /**
     * Reconnects the page, with a reload if markReloadOnShow was called, clears the live-chat
     * badge and notification 222, and marks the chat as open so checkNewMessages stays quiet.
     * reloadOnShow is cleared even when no view exists, so the request does not carry over to a
     * later view.
     */
    public final void onChatShown() {
        if (webView != null) {
            webView.callReconnect(reloadOnShow);
            BuoyView.clearRedPoint(context, "jodoplay_buoy_detail_window_livechat");
            NotificationHelper.cancelNotification(context);
            PrefsHelper.put(context, "livechat_chat_status_prefer", "livechat_chat_status_ischatting", true);
        }
        reloadOnShow = false;
    }

    /**
     * Tells the page to close, marks the chat as closed so polling can notify again, and clears
     * WebCommandManager's image cache. Nothing happens without a web view.
     */
    public final void onChatHidden() {
        if (webView != null) {
            webView.callClose();
            PrefsHelper.put(context, "livechat_chat_status_prefer", "livechat_chat_status_ischatting", false);
            WebCommandManager.instance().clearImageCache();
        }
    }

    public final void markReloadOnShow() {
        reloadOnShow = true;
    }

    /**
     * Unlike reset, this does not call onChatHidden, so the "is chatting" flag keeps its last
     * value.
     */
    public final void destroyChatView() {
        if (webView != null) {
            webView.destroyView();
        }
        webView = null;
        container = null;
        loadingView = null;
    }

    /**
     * Goes back within the web view's history; when there is no history left, it closes the chat
     * through onClose, which notifies the listener.
     */
    public final void goBack() {
        if (webView != null) {
            boolean goBackSuccess = false;
            if (webView.canGoBack()) {
                webView.goBack();
                goBackSuccess = true;
            }
            if (!goBackSuccess) {
                onClose();
            }
        }
    }
}
