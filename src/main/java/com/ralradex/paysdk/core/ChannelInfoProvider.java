/*
 * Builds one fixed set of identity headers from the context and hands the same list to every
 * request builder. load gathers the device fingerprint, the package name and version code, and the
 * channel from PaySdkConfig, then swaps the new list in as a whole. getHeaders returns whatever
 * list is current at that moment.
 */
package com.ralradex.paysdk.core;

import android.content.Context;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.StringCodec;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;

/**
 * The standard headers (device, SDK and game info) sent with every SDK request. Empty until load
 * has run (InitSDKService).
 */
public final class ChannelInfoProvider {
    public static final ChannelInfoProvider instance = new ChannelInfoProvider();
    /**
     * Volatile and replaced, never edited in place, so a reader on another thread sees either the
     * old list or the complete new one.
     */
    private volatile List headers = new ArrayList();

    private ChannelInfoProvider() {
    }

    public void load(Context context) {
        FingerInfo finger = FingerInfo.getFinger(context);
        String pkg = context.getPackageName();
        String vc = "" + PackageUtil.getPackageInfo(context, pkg).versionCode;
        List list = new ArrayList();
        list.add(new BasicHeader("from", "paysdk"));
        list.add(new BasicHeader("paysdk-uid", finger.getUid(context)));
        // The fingerprint JSON is sent as its bytes run through StringCodec.encode, not as raw
        // text.
        list.add(new BasicHeader("paysdk-uinfo", StringCodec.encode(finger.toJson().getBytes())));
        list.add(new BasicHeader("paysdk-api-version", "3.0.0.52"));
        list.add(new BasicHeader("paysdk-game-pkg", pkg));
        list.add(new BasicHeader("paysdk-game-vc", Integer.toString(1)));
        list.add(new BasicHeader("paysdk-game-vn", ""));
        list.add(new BasicHeader("paysdk-shell-pkg", pkg));
        list.add(new BasicHeader("paysdk-shell-vc", vc));
        list.add(new BasicHeader("paysdk-shell-channel", PaySdkConfig.instance.resolveChannel(context)));
        // Assigned only after every entry has been added, so a half-built list is never published.
        headers = list;
        LogUtil.d("ChannelInfoProvider.load " + list.size() + " headers");
    }

    /** List of org.apache.http.Header */
    public List getHeaders() {
        return headers;
    }
}
