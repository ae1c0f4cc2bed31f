/*
 * Holds the SDK's app-wide settings in one shared instance, filled by initConstants from the app's
 * manifest meta-data. initConstants must run before the getters; until then they return null, or
 * false for tMode. The channel can be overridden by a non-empty "channelid" string in the private
 * prefs file. resolveChannel re-reads that override or the manifest on each call and updates the
 * stored channel.
 */
package com.ralradex.paysdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralradex.common.util.LogUtil;

public final class PaySdkConfig {
    public static final PaySdkConfig instance = new PaySdkConfig();
    private static String prefsName = "JodoplayDebugConfig";
    private String cpid;
    private String gameId;
    private String channel;
    private Boolean exNet;
    private String pkgName;
    private Object lineChannelId;
    private Object lineAuthScheme;
    private Boolean tMode = false;

    private PaySdkConfig() {
    }

    /**
     * A missing key yields null.
     */
    private static String readPref(Context ctx, String key) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * On any failure, such as a manifest without meta-data leaving bundle null, the exception is
     * logged and the previously stored channel is returned. That value is null before the first
     * success.
     */
    public final String resolveChannel(Context ctx) {
        try {
            // Without GET_META_DATA metaData is null.
            Bundle bundle = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String channelOverride = readPref(ctx, "channelid");
            // A non-empty override wins; an empty string counts as absent, so the manifest value
            // is used.
            if (TextUtils.isEmpty(channelOverride)) {
                this.channel = bundle.getString("JODO_PAYSDK_CHANNEL");
            } else {
                this.channel = channelOverride;
            }
        } catch (Exception e) {
            LogUtil.e("AndroidMainfest-channelid=null:" + e.toString());
        }
        return this.channel;
    }

    public final boolean isTMode() {
        return this.tMode;
    }

    public final String getCpid() {
        return this.cpid;
    }

    public final void initConstants(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getBoolean returns false for a missing key, so tMode and exNet come out false
            // when their keys are absent.
            this.tMode = metaData.getBoolean("JODO_PAYSDK_TMODE");
            this.cpid = metaData.getString("JODO_PAYSDK_CPID");
            this.gameId = metaData.getString("JODO_PAYSDK_GAMEID");
            String channelOverride = readPref(context, "channelid");
            if (TextUtils.isEmpty(channelOverride)) {
                this.channel = metaData.getString("JODO_PAYSDK_CHANNEL");
            } else {
                this.channel = channelOverride;
            }
            this.exNet = Boolean.valueOf(metaData.getBoolean("JODO_PAYSDK_EXNET"));
            this.pkgName = metaData.getString("JODO_PAYSDK_PKGNAME");
            // These are read as Object because meta-data values may be strings or numbers, and
            // Bundle.get keeps whatever type the manifest produced.
            this.lineChannelId = metaData.get("jp.line.sdk.ChannelId");
            this.lineAuthScheme = metaData.get("jp.line.sdk.AuthScheme");
            if (this.tMode == null) {
                this.tMode = false;
            }
            // Required keys are checked in the order cpid, gameId, channel, so only the first
            // missing one is reported.
            if (this.cpid == null) {
                throw new RuntimeException("initConstants error: JODO_PAYSDK_CPID not found");
            } else if (this.gameId == null) {
                throw new RuntimeException("initConstants error: JODO_PAYSDK_GAMEID not found");
            } else if (this.channel == null) {
                throw new RuntimeException("initConstants error: JODO_PAYSDK_CHANNEL not found");
            } else {
                if (this.exNet == null) {
                    this.exNet = Boolean.valueOf(true);
                }
                if (this.pkgName == null && this.tMode) {
                    Log.e("paysdk", "pkgname is null");
                }
            }
        } catch (Exception e) {
            // The rethrow wraps every failure, these checks included. A missing cpid therefore
            // surfaces as "initConstants error: initConstants error: JODO_PAYSDK_CPID not found",
            // with the original exception as the cause.
            e.printStackTrace();
            throw new RuntimeException("initConstants error: " + e.getMessage(), e);
        }
    }

    public final String getCpidValue() {
        return this.cpid;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getGameIdValue() {
        return this.gameId;
    }

    public final Boolean getExNet() {
        return this.exNet;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final Object getLineChannelId() {
        return this.lineChannelId;
    }

    public final Object getLineAuthScheme() {
        return this.lineAuthScheme;
    }
}
