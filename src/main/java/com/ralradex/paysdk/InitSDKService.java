/*
 * Runs SDK start-up on an IntentService worker thread. Unless the cs_mode extra is set,
 * onHandleIntent first registers activity tracking and the dynamic module manager. It then sets up
 * the shares SDK, the log tag and level, the RA service, the idfa and channel info. Last, it calls
 * fetchOnlineInfo with a retry count of 3. fetchOnlineInfo wraps a FetchOnlineInfoCallback in a
 * CheckCmWaitTask that runs in the background. The two static helpers apply parts of an online
 * config: the lns names go to the account manager, and generalToast is shown as a toast.
 */
package com.ralradex.paysdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.air.dynamic.DynamicManager;
import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.JsonUtil;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.identity.idfa.IdfaProvider;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.flow.ActivityTracker;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.shares.net.shares.SharesSdk;
import com.ralradex.shares.net.shares.manager.SharesManager;
import com.ralradex.shares.net.shares.service.RA_Service;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InitSDKService extends IntentService {

    public InitSDKService() {
        super("InitSDK");
    }
    /**
     * No extras are set, so cs_mode reads as false and the full start-up runs.
     */
    public static void start(Context appContext) {
        LogUtil.d("InitSDKService.call 1");
        appContext.startService(new Intent(appContext, InitSDKService.class));
        LogUtil.d("InitSDKService.call 2");
    }

    // Hands the "lns" entries of the given JSON config to the account manager.
    static void initAccountManager(Context context, String config) {
        JSONObject json;
        try {
            // A config that fails to parse is treated as an empty object, so the account manager
            // is still initialised.
            json = new JSONObject(config);
        } catch (Exception e) {
            json = new JSONObject();
        }
        String[] names = JsonUtil.getStringArray(json, "lns");
        List list = new ArrayList<>();
        // A null or empty names array leaves the list empty.
        if (names != null && names.length != 0) {
            for (String name : names) {
                list.add(name);
            }
        }
        try {
            JodoAccountManager.getInstance(context).init(context, list);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    // Shows the general notice ("generalToast") the online config carries, if any.
    static void showGeneralToast(Context context, String config) {
        try {
            // A missing key gives the empty default, so no toast appears. Parse errors are only
            // logged.
            String msg = JsonUtil.getString(new JSONObject(config), "generalToast", "");
            if (!msg.isEmpty()) {
                ToastUtil.show(msg, context);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * retry and trymts are only passed to the callback. The wait task receives that callback and
     * runs off the calling thread.
     */
    final void fetchOnlineInfo(final Context cntx, final boolean isCsMode, int retry, boolean trymts) {
        LogUtil.d("InitSDKService.fetchOnlineInfo 1");
        FetchOnlineInfoCallback callback = new FetchOnlineInfoCallback(this, cntx, isCsMode, trymts, retry);
        LogUtil.d("InitSDKService.fetchOnlineInfo 2");
        Runnable job = new CheckCmWaitTask(this, cntx, isCsMode, callback);
        MainThreadHelper.runInBackground(job);
        LogUtil.d("InitSDKService.fetchOnlineInfo 3");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("InitSDKService.onHandleIntent 1");
        final boolean isCsMode = intent.getBooleanExtra("cs_mode", false);
        LogUtil.d("InitSDKService.onHandleIntent 2");
        if (!isCsMode) { //cs mode 不使用动态载入的model
            LogUtil.d("InitSDKService.onHandleIntent 21");
            ActivityTracker.instance.register(this);
            DynamicManager.getInstance().init(this);
        }
        LogUtil.d("InitSDKService.onHandleIntent 3");
        SharesSdk.init(this);
        final String TAG = this.getPackageName();
        LogUtil.setTag(TAG);
        LogUtil.d("SDKManager.initSDK 1");

        LogUtil.d("SDKManager.initSDK 12");
        // The level is first set to 4, then to the log_level debug setting, whose default is that
        // same current level, e.g. "4". A non-numeric setting makes parseInt throw.
        LogUtil.setLevel(4);
        LogUtil.d("SDKManager.initSDK 2");
        LogUtil.setLevel(Integer.parseInt(JodoDebugConfig.getDebugConfig(this, "log_level",""+LogUtil.getLogLevel())));
        LogUtil.d("SDKManager.initSDK 3");
        SharesManager.getInstance(this).init();
        LogUtil.d("SDKManager.initSDK 4");
        String myPackage = this.getPackageName();
        try {
            LogUtil.d("SDKManager.onLaunch 1");
            // A failure to start the RA service is logged, and start-up continues.
            RA_Service.start(this, myPackage);
            LogUtil.d("SDKManager.onLaunch 2");
        } catch (Exception e) {
            LogUtil.e(e);
            LogUtil.d("SDKManager.onLaunch 3");
        }
        LogUtil.d("InitSDKService.onHandleIntent 4");
        try {
            LogUtil.d("InitSDKService.onHandleIntent 41");
            // The idfa is kept in the static tmpIdfa and copied onto the device finger. Any
            // Throwable from this block, including from loading channel info, is printed and
            // start-up goes on.
            FingerInfo.tmpIdfa = IdfaProvider.getInstance(this).fetchIdfa();
            FingerInfo.getFinger(this).setIdfa(FingerInfo.tmpIdfa);
            LogUtil.d("InitSDKService idfa: " + FingerInfo.tmpIdfa);
            LogUtil.i("InitSDKService: idfa=" + FingerInfo.getFinger(this).getIdfa());
            ChannelInfoProvider.instance.load(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.d("InitSDKService.onHandleIntent 5");
        // Runs last, with retry count 3 and trymts true, after the idfa and channel info attempts.
        fetchOnlineInfo(this, isCsMode, 3, true);
        LogUtil.d("InitSDKService.onHandleIntent 6");
    }
}
