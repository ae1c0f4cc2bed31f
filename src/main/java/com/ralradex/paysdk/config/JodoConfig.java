/*
 * Keeps the online config as one static JSONObject that every getter shares: refreshDynamicConfigs
 * replaces it, and the first read with nothing loaded pulls it from prefs. Typed helpers coerce
 * values and apply per-key defaults, so callers never see null. The resource check result is a
 * separate static that never enters the JSON.
 */
package com.ralradex.paysdk.config;

import android.content.Context;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;

import org.json.JSONObject;

/**
 * Switches of the online config. refreshDynamicConfigs keeps the JSON object the server sends
 * (also saved as prefs online_cfg/cfg, read back when nothing is loaded yet); each getter reads
 * one top-level key of it, named after the getter (e.g. getBuoyBbsUrl reads "buoyBbsUrl"), and
 * falls back to its default when the key is absent.
 */
public final class JodoConfig {
    /** Default logo host: a configured URL equal to it loads no dynamic logo. */
    public static String dynamic_logo_imgurl = "";
    /**
     * Null until a refresh or the first read; an empty object also counts as unloaded, so
     * getConfigs replaces it from prefs.
     */
    private static JSONObject configs = null;
    // result of the resource version check: 1 failed, 2 show real resource, 3 not
    private static int checkResourceResult = 100;

    /**
     * Only replaces the in-memory object; it writes nothing to prefs. Example: refreshing with
     * "{}" stores an empty object, which the next read replaces with the prefs copy.
     */
    public static void refreshDynamicConfigs(Context context, String json) {
        try {
            configs = new JSONObject(json);
            LogUtil.d("JodoConfig.refreshDynamicConfigs " + configs.length() + " keys");
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    private static JSONObject getConfigs(Context context) {
        // Checked on every read, so while both the loaded config and prefs are empty each getter
        // parses prefs again.
        if (configs == null || configs.length() == 0) {
            try {
                configs = new JSONObject(PrefsHelper.getString(context, "online_cfg", "cfg", "{}"));
            } catch (Exception e) {
                // Stored JSON that does not parse gives an empty object, which the next read tries
                // to reload from prefs again.
                configs = new JSONObject();
            }
        }
        return configs;
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        // A JSON true or the string "true" in any case reads as true; a number such as 1 falls
        // back to def.
        return getConfigs(context).optBoolean(key, def);
    }

    private static String getString(Context context, String key) {
        // Absent keys give an empty string, never null; numbers come back as text, e.g. 5 as "5".
        return getConfigs(context).optString(key, "");
    }

    private static int getInt(Context context, String key, int def) {
        // Numbers and numeric strings are coerced and truncated, e.g. 2.9 or "2.9" gives 2;
        // anything else gives def.
        return getConfigs(context).optInt(key, def);
    }

    public static void setCheckResourceResult(Context context, int result) {
        // Kept only in a static field, not in prefs, so after a process restart getCis is back to
        // 100 until the check runs again.
        checkResourceResult = result;
    }

    /** The stored resource check result (GET_DIS), 100 until the check has run. */
    public static int getCis(Context context) {
        return checkResourceResult;
    }

    public static int getPis(Context context) {
        // An absent "pis" key gives 100, the same number getCis returns before the check runs.
        return getInt(context, "pis", 100);
    }

    public static boolean ShowRealResource(Context context) {
        // Reads the JSON key only; it does not look at the stored resource check result.
        return getBoolean(context, "showRealResource", false);
    }

    // buoy
    public static boolean getBuoyBbsEnabled(Context context) {
        // Every buoy switch here defaults to false when its key is absent, except
        // buoyview_can_show.
        return getBoolean(context, "buoyBbsEnabled", false);
    }

    public static boolean getBuoyGiftcardcenterEnabled(Context context) {
        return getBoolean(context, "buoyGiftcardcenterEnabled", false);
    }

    public static boolean getBuoyWebpayEnabled(Context context) {
        return getBoolean(context, "buoyWebpayEnabled", false);
    }

    public static String getBuoyBbsUrl(Context context) {
        return getString(context, "buoyBbsUrl");
    }

    public static String getBuoyFacebookFansUrl(Context context) {
        return getString(context, "buoyFacebookFansUrl");
    }

    public static String getBuoyJpointUrl(Context context) {
        return getString(context, "buoyJpointUrl");
    }

    public static String getBuoyWebpayRedirectUrl(Context context) {
        return getString(context, "buoyWebpayRedirectUrl");
    }

    public static boolean getBuoyAutoexpand(Context context) {
        return getBoolean(context, "buoyAutoexpand", false);
    }

    public static boolean isBuoyview_can_show(Context context) {
        // Defaults to true, so an absent key reads as enabled and only an explicit false turns it
        // off.
        return getBoolean(context, "buoyview_can_show", true);
    }

    public static boolean isFBActivityOpen(Context context) {
        // Off unless the config sends true.
        return getBoolean(context, "fbActivityOpen", false);
    }

    // customer service / live chat
    public static boolean isLiveChatOpen(Context context) {
        return getBoolean(context, "liveChatOpen", false);
    }

    public static boolean isLivechat_show_in_dialog(Context context) {
        return getBoolean(context, "livechat_show_in_dialog", false);
    }

    public static boolean getIsOpenHelpCenter(Context context) {
        return getBoolean(context, "isOpenHelpCenter", false);
    }

    public static String getCsContact(Context context) {
        return getString(context, "csContact");
    }

    /** 1: customer service runs as live chat; any other value: as the feedback form */
    public static int getServiceMode(Context context) {
        // Absent key gives 1, live chat; e.g. "serviceMode": 2 selects the feedback form.
        return getInt(context, "serviceMode", 1);
    }

    // announcement / quit pages
    public static boolean getEnableannouncepage(Context context) {
        return getBoolean(context, "enableannouncepage", false);
    }

    public static String getAnnoucepageurl(Context context) {
        return getString(context, "annoucepageurl");
    }

    public static boolean getEnablequitpage(Context context) {
        return getBoolean(context, "enablequitpage", false);
    }

    public static String getQuitpageurl(Context context) {
        return getString(context, "quitpageurl");
    }

    // login
    public static boolean getEnabledAutoLogin(Context context) {
        return getBoolean(context, "enabledAutoLogin", false);
    }

    public static boolean getEnabledRememberPsw(Context context) {
        // Defaults to true, unlike the other login switches, so only an explicit false turns it
        // off.
        return getBoolean(context, "enabledRememberPsw", true);
    }

    public static boolean getEnabledVisitorView(Context context) {
        return getBoolean(context, "enabledVisitorView", false);
    }

    public static boolean getRegestWithAccount(Context context) {
        return getBoolean(context, "regestWithAccount", false);
    }

    public static int getCollectTk(Context context) {
        // Absent key gives 0.
        return getInt(context, "collectTk", 0);
    }

    public static String getDynamic_logo_name(Context context) {
        // Empty string when no logo name is configured.
        return getString(context, "dynamic_logo_name");
    }

    public static String getDynamicLogoURL(Context context) {
        // The fallback is read from the static field at call time, so it is used only when the key
        // is absent, and a later change to the field affects later reads.
        return getConfigs(context).optString("dynamicLogoURL", dynamic_logo_imgurl);
    }

    // payment
    public static boolean getEnableGoogleWalletBase(Context context) {
        return getBoolean(context, "enableGoogleWalletBase", false);
    }

    public static boolean getEnableGoogleWalletSelector(Context context) {
        return getBoolean(context, "enableGoogleWalletSelector", false);
    }

    public static int getEnableGoogleWalletRoleLevel(Context context) {
        // Absent key gives 0.
        return getInt(context, "enableGoogleWalletRoleLevel", 0);
    }

    public static String getGwItemList(Context context) {
        return getString(context, "gwItemList");
    }

    public static String getGwProductPrefix(Context context) {
        return getString(context, "gwProductPrefix");
    }

    public static String getGwPublickey(Context context) {
        return getString(context, "gwPublickey");
    }

    public static String getJodowalletPn(Context context) {
        return getString(context, "jodowalletPn");
    }

    /** 0 pay activity, 1 web view */
    public static int getInnerPayview(Context context) {
        // Absent key gives 0, the pay activity.
        return getInt(context, "innerPayview", 0);
    }

    public static String getOtherpay(Context context) {
        // Both payment strings are empty when their keys are absent.
        return getString(context, "otherpay");
    }

    public static String getQuickpaytype(Context context) {
        return getString(context, "quickpaytype");
    }

    public static boolean getShowDownPayButton(Context context) {
        // Off unless the config sends true.
        return getBoolean(context, "showDownPayButton", false);
    }

    // facebook
    public static boolean getIsFacebookLikeEnable(Context context) {
        return getBoolean(context, "isFacebookLikeEnable", false);
    }

    public static String getFacebookLikeUrl(Context context) {
        return getString(context, "facebookLikeUrl");
    }

    public static boolean getIsFacebookShareEnable(Context context) {
        return getBoolean(context, "isFacebookShareEnable", false);
    }

    /** ms between two shares */
    public static long getFbShareInterval(Context context) {
        // Read as a long, so large millisecond values are kept as they are; an absent key gives 0.
        return getConfigs(context).optLong("fbShareInterval", 0L);
    }

    public static String getFbShareLink(Context context) {
        return getString(context, "fbShareLink");
    }

    public static String getFbSharePicUrl(Context context) {
        return getString(context, "fbSharePicUrl");
    }

    public static String getFbShareName(Context context) {
        return getString(context, "fbShareName");
    }

    public static String getFbShareDesc(Context context) {
        return getString(context, "fbShareDesc");
    }

    public static String getFacebookPromoAppid(Context context) {
        return getString(context, "facebookPromoAppid");
    }

    // app rating
    public static int getDaysUntilPrompt(Context context) {
        // All four rating thresholds default to 0 when their keys are absent.
        return getInt(context, "daysUntilPrompt", 0);
    }

    public static int getLaunchesUntilPrompt(Context context) {
        return getInt(context, "launchesUntilPrompt", 0);
    }

    public static int getDaysUntilPromptForRemindLater(Context context) {
        return getInt(context, "daysUntilPromptForRemindLater", 0);
    }

    public static int getLaunchesUntilPromptForRemindLater(Context context) {
        return getInt(context, "launchesUntilPromptForRemindLater", 0);
    }

    // misc
    public static boolean isAllow_send_crash(Context context) {
        // Off unless the config sends true.
        return getBoolean(context, "allow_send_crash", false);
    }

    public static boolean getUseSpecialMarketingInit(Context context) {
        return getBoolean(context, "useSpecialMarketingInit", false);
    }
}
