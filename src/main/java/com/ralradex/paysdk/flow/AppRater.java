/*
 * Decides on each launch whether to show a rate-this-app dialog, keeping its counters in the
 * "apprater" prefs file. appLaunched counts launches, records the first launch time, and shows the
 * dialog once both a launch count and a day count are reached. A stored remind-later flag swaps in
 * thresholds from JodoConfig, and a dontshowagain flag stops all counting. The dialog's listeners
 * receive the same editor, and rateNow opens the app's market page.
 */
package com.ralradex.paysdk.flow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.ralradex.common.tools.MarketUtil;
import com.ralradex.paysdk.config.JodoConfig;

import java.util.Locale;
import java.util.Map;

public final class AppRater {
    /**
     * While false, the default-theme builder is used; when true on API 11 or later, useHoloTheme
     * picks dark over light.
     */
    private static boolean holoThemeEnabled = false;
    /**
     * When version tracking is enabled and the stored version code or name differs, the counters
     * reset; both flags start false.
     */
    private static boolean trackVersionCode;
    private static boolean trackVersionName = false;
    private static boolean showNegativeButton = true;
    private static boolean useHoloTheme = false;
    /**
     * Holds the last dialog built and shown.
     */
    private static Dialog dialog;

    /**
     * Passes the installer recorded under market_who_install_me, or null, to MarketUtil. If no
     * activity can take the market intent, the error is only logged.
     */
    static void rateNow(Context context) {
        try {
            MarketUtil.openInMarket(context, context.getPackageName(),
                    context != null
                    ? context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getString("market_who_install_me", null) : null, true);
        } catch (ActivityNotFoundException e) {
            Log.e(AppRater.class.getSimpleName(), "Market Intent not found");
        }
    }

    public static void appLaunched(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences sp = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        AppVersionInfo versionInfo = AppVersionInfo.fromContext(context);
        // After a reset, apply has already updated the in-memory prefs, so the reads below see
        // launch_count 0 and a date_firstlaunch of now.
        if (trackVersionName && !versionInfo.getVersionName().equals(sp.getString("app_version_name", "none"))) {
            editor.putString("app_version_name", versionInfo.getVersionName());
            resetPreferences(context);
            savePreferences(editor);
        }
        if (trackVersionCode && versionInfo.getVersionCode() != sp.getInt("app_version_code", -1)) {
            editor.putInt("app_version_code", versionInfo.getVersionCode());
            resetPreferences(context);
            savePreferences(editor);
        }
        // Once dontshowagain is true, nothing is counted or saved again until resetPreferences
        // clears it.
        if (!sp.getBoolean("dontshowagain", false)) {
            if (sp.getBoolean("remindmelater", false)) {
                daysUntilPrompt = JodoConfig.getDaysUntilPromptForRemindLater(context);
                launchesUntilPrompt = JodoConfig.getLaunchesUntilPromptForRemindLater(context);
            }
            // The count is incremented before the check, so with launchesUntilPrompt 5 the dialog
            // can first appear on the fifth launch.
            long launch_count = sp.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);
            long date_firstLaunch = sp.getLong("date_firstlaunch", 0);
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }
            // daysUntilPrompt*24 is an int product widened to long before the millisecond
            // multiplication. For example, 3 days gives 72 hours, and 72*3,600,000 = 259,200,000
            // ms after the first launch.
            if (launch_count >= launchesUntilPrompt && System.currentTimeMillis() >= date_firstLaunch + ((long) (daysUntilPrompt * 24)) * 60 * 60 * 1000) {
                LocaleTexts localeTexts = new LocaleTexts(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
                Map<String, String> text;
                // Language zh with country CN gets simplified Chinese, zh with any other country
                // gets traditional Chinese, and every other locale gets English.
                if (localeTexts.language.equals("zh")) {
                    if (localeTexts.country.equals("CN")) {
                        localeTexts.texts.put("dialog_title", "支持 %s");
                        localeTexts.texts.put("rate_message", "如果您觉得我们游戏不错，请花片刻时间到市场给我们一个5星好评！感谢您的支持！");
                        localeTexts.texts.put("rate", "5星好评");
                        localeTexts.texts.put("later", "稍后提醒我");
                        localeTexts.texts.put("no_thanks", "不够好用");
                        text = localeTexts.texts;
                    } else {
                        localeTexts.texts.put("dialog_title", "支持 %s");
                        localeTexts.texts.put("rate_message", "如果您覺得我們App不錯，請花片刻時間到市場給我們一個5星好評！感謝你的支持！");
                        localeTexts.texts.put("rate", "5星好評");
                        localeTexts.texts.put("later", "稍後提醒我");
                        localeTexts.texts.put("no_thanks", "不夠好用");
                        text = localeTexts.texts;
                    }
                } else {
                    localeTexts.texts.put("dialog_title", "Rate %s");
                    localeTexts.texts.put("rate_message", "If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
                    localeTexts.texts.put("rate", "Rate Now");
                    localeTexts.texts.put("later", "Later");
                    localeTexts.texts.put("no_thanks", "thanks");
                    text = localeTexts.texts;
                }
                AlertDialog.Builder builder;
                // The themed constructor exists only from API 11.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !holoThemeEnabled) {
                    builder = new AlertDialog.Builder(context);
                } else {
                    builder = new AlertDialog.Builder(context, useHoloTheme ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
                }
                AppVersionInfo info = AppVersionInfo.fromContext(context);
                // Only the title has a %s; the message has none, so String.format ignores the app
                // name there.
                builder.setTitle(String.format(text.get("dialog_title"), info.getAppName()));
                builder.setMessage(String.format(text.get("rate_message"), info.getAppName()));
                // Each listener gets the same editor that already holds this launch's count and
                // first-launch time.
                builder.setPositiveButton(text.get("rate"), new DontShowAgainListener(context, editor));
                builder.setNeutralButton(text.get("later"), new RemindLaterListener(editor));
                if (showNegativeButton) {
                    builder.setNegativeButton(text.get("no_thanks"), new NoThanksListener(editor));
                }
                dialog = builder.create();
                // TYPE_APPLICATION: a window of the activity that shows it (a system alert needs the overlay permission)
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
                dialog.show();
            }
            // Saving here persists the launch count even when the dialog is not shown.
            savePreferences(editor);
        }
    }

    /**
     * Lets other classes in this package save an editor through the same apply-or-commit choice.
     */
    static void applyEditor(SharedPreferences.Editor editor) {
        savePreferences(editor);
    }

    /**
     * Uses its own editor and saves it at once. date_firstlaunch restarts at now rather than 0, so
     * the day wait counts from the reset.
     */
    private static void resetPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", false);
        editor.putBoolean("remindmelater", false);
        editor.putLong("launch_count", 0);
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        savePreferences(editor);
    }

    @SuppressLint({"NewApi"})
    private static void savePreferences(SharedPreferences.Editor editor) {
        // apply exists from API 9, one above FROYO, and writes in the background; older devices
        // commit synchronously.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
