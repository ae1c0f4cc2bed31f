/*
 * Starts the SDK once, checks order input and sends each payment to Google Wallet, to a payment
 * type dialog, or to a signed pay page URL. showPayView checks the required fields and reports
 * failures through CallbackRegistry. It then picks a route from price matches against the
 * configured wallet items, the role level and the config switches. showGoogleWalletPay and
 * realShowPayView are the two end points, and realShowPayView signs its parameters with md5Sign.
 * Static fields hold the shared state: the init guard and the activity that RatePromptTask uses.
 * unzipResources finds a resource package in external storage and extracts it on a new thread,
 * reporting to a Handler.
 */
package com.ralradex.paysdk.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ScreenUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.InitSDKService;
import com.ralradex.paysdk.JodoPayviewActivity;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.RoleLoadedService;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.model.GoogleWalletItem;
import com.ralradex.paysdk.wallet.GooglePayActivity;
import com.ralradex.paysdk.wallet.GooglePayInfo;
import com.ralradex.paysdk.wallet.GoogleWalletItems;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Bootstraps the SDK: activity tracking, resource extraction,
 * input normalization, and dispatching to either the embedded
 * WebView pay page or the external Google Wallet Activity.
 */
public final class PayLauncher {

    /**
     * Only resetInitFinished touches this flag in this class, and it clears it; the flag is
     * separate from initialized, which init sets once.
     */
    public static boolean initFinished = false;
    /**
     * Set only on the first init call; RatePromptTask reads it when it runs, so before init it
     * hands a null activity along.
     */
    public static Activity currentActivity;
    /**
     * One shared, stateless task; it reads currentActivity when it runs, not when it is built.
     */
    public static final Runnable ratePromptRunnable = new RatePromptTask();

    /// 是否已经初始化
    public static boolean initialized = false;

    /**
     * Lowercase lookup table indexed by a 4-bit nibble value, 0 to 15, used by toHexString.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Clears only initFinished; initialized stays true, so a later init call still does nothing.
     */
    public static void resetInitFinished() {
        initFinished = false;
    }

    /**
     * Only the first call does anything: it records the activity, registers it with
     * ActivityTracker, decides buoy visibility and starts InitSDKService. Later calls are ignored,
     * even with another activity.
     */
    public static void init(Activity activity) {
        if(!initialized) {
            // The guard is set before the work below, so a repeated call cannot start the service
            // twice; if a later step throws, the flag stays set and init is not retried.
            initialized = true;

            currentActivity = activity;
            ActivityTracker.instance.register(activity);

            int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The buoy is hidden when the host window has FLAG_FULLSCREEN set and shown otherwise;
            // BuoyView.show is called in both cases.
            if((activity.getWindow().getAttributes().flags&fullScreen) == fullScreen) {
                BuoyView.setVisible(false);
            } else {
                BuoyView.setVisible(true);
            }
            BuoyView.show(activity);
            InitSDKService.start(activity);
        }
    }

    /**
     * Run UpdateCheckTask on worker thread
     */
    public static void runOnWorker(final Context context, String type, String key,
                                   String comment, UpdateCheckCallback callback) {
        // A null context is dropped without a log, and the callback is never invoked.
        if(context!=null) {
            MainThreadHelper.runInBackground(new UpdateCheckTask(type, key, comment, context, callback));
        }
    }

    /**
     * Call when a user successfully gets his/her role
     * created/loaded
     *
     * roleLevel 为角色的等级
     */
    public static void reportRoleLoaded(Context context, String uid, String serverId,
                                        String serverName, String roleName, int roleLevel) {
        RoleLoadedService.launch(context, uid, serverId, serverName, roleName, roleLevel);
    }

    /**
     * Opens the payment flow for the given role and order: Google Wallet,
     * a payment type selector or the pay page, depending on configuration.
     */
    public static void showPayView(Context cx, String uid, String serverid, String servername,
			String rolename, int rolelevel, int money, boolean priceFixed, String ext,
			String cpOrderId,String productName, String dpid, String token) {

        // The id reported back through CallbackRegistry. For one cpid value it is cpOrderId +
        // ",,," + a random UUID, so each call gets a fresh id such as "A1,,,<uuid>". For every
        // other cpid it equals cpOrderId.
        String strCallbackId = null;

        LogUtil.d("jodo, enter showpayview");

        /// 自定义自己的cpOrderId
        if("efun".equals(PaySdkConfig.instance.getCpidValue())){
            strCallbackId = cpOrderId + ",,," + UUID.randomUUID();
        } else {
            strCallbackId = cpOrderId;
        }

        //// 如果cporderid为空
        if (isBlank(cpOrderId)) {
            // The checks run in this order and stop at the first failure, each reporting code 5. A
            // blank cpOrderId reports the fixed id "cporderid:null" because there is no order id
            // to return.
            LogUtil.e("showPayView-cporderid-is null");
            CallbackRegistry.notifyResult("cporderid:null", 5, "cporderid is null");
            return;
        }

        //// 如果uid为空
        if (isBlank(uid)) {
            LogUtil.e("showPayView-uid-is null");
            // From here on, failures report the computed strCallbackId rather than the raw
            // cpOrderId.
            CallbackRegistry.notifyResult(strCallbackId, 5, "uid is null");
            return;
        }

		//// 如果serverid为空
		if (isBlank(serverid)) {
			LogUtil.e("showPayView-serverid-is null");
			CallbackRegistry.notifyResult(strCallbackId, 5, "serverid is null");
            return;
		}

        //// 如果servername为空
        if (isBlank(servername)) {
            LogUtil.e("showPayView-servername-is null");
            CallbackRegistry.notifyResult(strCallbackId, 5, "servername is null");
            return;
        }

        //// 如果rolename为空
        if (isBlank(rolename)) {
            LogUtil.e("showPayView-rolename-is null");
            CallbackRegistry.notifyResult(strCallbackId, 5, "rolename is null");
            return;
        }

        // Check Google Wallet Item List
        List<GoogleWalletItem> gWItemList = GoogleWalletItems.parseItems(cx, JodoConfig.getGwItemList(cx));
        // Becomes true only when money is positive and equals some configured item's price
        // exactly. For example, 499 matches an item priced 499 but not one priced 500; money of 0
        // or less never matches.
        boolean useGWallet = false;
        LogUtil.d("JodoPay.gwallet_showPayView 2");
        if (money>0) {
            LogUtil.d("JodoPay.gwallet_showPayView 21");
            for (GoogleWalletItem each : gWItemList) {
                if (each.getPrice()==money) {
                    useGWallet = true;
                    break;
                }
            }
        }
        // Default function: Always use Supported Google Wallet Item
        if(JodoConfig.getEnableGoogleWalletBase(cx) && rolelevel<JodoConfig.getEnableGoogleWalletRoleLevel(cx)) {

            // Entered when the wallet base switch is on and the role is below the configured
            // level. A price match goes straight to Google Wallet; no match shows the level-limit
            // toast instead of the pay page. For example, level 5 with a limit of 10 enters here,
            // and level 10 does not.
            LogUtil.d("jodo, if JodoConfig.enableGoogleWalletBase:" + JodoConfig.getEnableGoogleWalletBase(cx)
                    + ", JodoConfig.enableGoogleWalletRoleLevel:" + JodoConfig.getEnableGoogleWalletRoleLevel(cx));

            if (useGWallet) {
                try {
                    // If the wallet launch throws, the pay page opens instead with the same
                    // callback id, so the purchase can still go ahead.
                    showGoogleWalletPay(cx, uid, serverid, servername, rolename, rolelevel, money,
                            priceFixed, ext, strCallbackId, productName, dpid, token);
                } catch(Exception e) {
                    e.printStackTrace();
                    LogUtil.e("jodopay-exception-1:" + e.toString());
                    LogUtil.e("real_showPayView-5");
                    realShowPayView(cx, uid, serverid, servername, rolename, rolelevel, money,
                            priceFixed, ext, strCallbackId, productName, token, null, null, dpid);
                }
                // Returns after either the wallet launch or its pay page fallback, so nothing
                // below runs.
                return;
            } else {
                try {
                    // The toast is posted to the main thread; the catch below falls back to the
                    // pay page only if posting itself throws.
                    MainThreadHelper.post(new LevelLimitToastTask(cx));
                    return;
                } catch(Exception e) {
                    e.printStackTrace();
                    LogUtil.e("jodopay-exception-1:" + e.toString());
                    LogUtil.e("real_showPayView-5");
                    realShowPayView(cx, uid, serverid, servername, rolename, rolelevel, money,
                            priceFixed, ext, strCallbackId, productName, token, null, null, dpid);
                }
            }

        } else { // Work for selector

            // Reached when the base switch is off or the role has reached the level limit.
            LogUtil.d("jodo, else JodoConfig.enableGoogleWalletBase:" + JodoConfig.getEnableGoogleWalletBase(cx)
                    + ", JodoConfig.enableGoogleWalletRoleLevel:" + JodoConfig.getEnableGoogleWalletRoleLevel(cx));

            try {
                // The selector dialog appears only when the base and selector switches are both on
                // and the price matched a wallet item. Every other case opens the pay page
                // directly.
                if (JodoConfig.getEnableGoogleWalletBase(cx) && JodoConfig.getEnableGoogleWalletSelector(cx)) {

                    LogUtil.d("jodo, true true JodoConfig.enableGoogleWalletBase:" + JodoConfig.getEnableGoogleWalletBase(cx)
                            + ", JodoConfig.enableGoogleWalletRoleLevel:" + JodoConfig.getEnableGoogleWalletRoleLevel(cx));

                    if (!useGWallet) {
                        // Show as usual
                        LogUtil.e("real_showPayView-6");
                        realShowPayView(cx, uid, serverid, servername, rolename, rolelevel, money,
                                priceFixed, ext, strCallbackId, productName, token, null, null, dpid);
                    } else {
                        // Show selector: Google Wallet or Original
                        final Dialog paySelectDialog = new Dialog(cx);
                        paySelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final View view = ResourceViewUtil.inflateView(cx,
                                ResourceUtil.getIdentifier(cx, "layout", "jodoplay_pay_select_dialog"),
                                null);
                        TextView tvTitle = (TextView) view.findViewById(ResourceUtil
                                .getIdentifier(cx, "id", "jodoplay_pay_tv_title"));
                        Button btnLeft = (Button) view.findViewById(ResourceUtil.getIdentifier(cx, "id",
                                "jodoplay_pay_btn_left"));
                        Button btnRight = (Button) view.findViewById(ResourceUtil.getIdentifier(cx, "id",
                                "jodoplay_pay_btn_right"));
                        Button btnBottom = (Button) view.findViewById(ResourceUtil.getIdentifier(cx, "id",
                                "jodoplay_pay_btn_laid"));
                        GoogleWalletClickListener googleWalletListener = new GoogleWalletClickListener(cx, uid,
								serverid, servername, rolename, rolelevel, money, priceFixed,
								ext, strCallbackId, productName, dpid, token, paySelectDialog);
                        PayFallbackClickListener fallbackListener = new PayFallbackClickListener(cx,
								uid, serverid, servername, rolename, rolelevel, money, priceFixed,
								ext, strCallbackId, productName, token, dpid, paySelectDialog);
                        tvTitle.setText(ResourceUtil.getString(cx, "jodoplay_select_payment_type", ""));
                        // A non-empty debug config value overrides the regular config, separately
                        // for otherpay and quickpaytype.
                        String myOtherpay = JodoDebugConfig.getDebugConfig(cx, "otherpay", null);
                        if (TextUtils.isEmpty(myOtherpay)) {
                            myOtherpay = JodoConfig.getOtherpay(cx);
                        }
                        String myQuickpaytype = JodoDebugConfig.getDebugConfig(cx, "quickpaytype", null);
                        if (TextUtils.isEmpty(myQuickpaytype)) {
                            myQuickpaytype = JodoConfig.getQuickpaytype(cx);
                        }
                        // Without an otherpay label there are two buttons: wallet on the left and
                        // the pay page on the right, with the bottom button removed. With a label,
                        // its button opens the other route using quickpaytype, wallet moves to the
                        // right, and the pay page moves to the bottom button.
                        if (TextUtils.isEmpty(myOtherpay)) {
                            btnLeft.setText("Google Wallet");
                            btnLeft.setOnClickListener(googleWalletListener);

                            btnRight.setText(ResourceUtil.getString(cx, "jodoplay_other_payments", ""));
                            btnRight.setOnClickListener(fallbackListener);

                            btnBottom.setVisibility(View.GONE);
                        } else {
                            btnLeft.setText(myOtherpay);
                            btnLeft.setOnClickListener(new OtherPayClickListener(cx, uid, serverid, servername,
                                    rolename, rolelevel, money, priceFixed, ext, strCallbackId, productName,
                                    token, myQuickpaytype, dpid, paySelectDialog));

                            btnRight.setText("Google Wallet");
                            btnRight.setOnClickListener(googleWalletListener);

                            btnBottom.setText(ResourceUtil.getString(cx, "jodoplay_other_payments", ""));
                            btnBottom.setOnClickListener(fallbackListener);

                            // INVISIBLE, unlike GONE, keeps the bottom button's space in the
                            // layout.
                            if(JodoConfig.getShowDownPayButton(cx))
                            {
                                btnBottom.setVisibility(View.VISIBLE);
                            } else {
                                btnBottom.setVisibility(View.INVISIBLE);
                            }
                        }

                        paySelectDialog.setContentView(view);

                        // 点击返回不能关闭对话框
                        if(PaySdkConfig.instance.getCpidValue().equals("chaojihaizhanjp"))
                        {
                            paySelectDialog.setCancelable(false);
                        }
                        paySelectDialog.show();

                        // The window is resized only in landscape, where width is greater than
                        // height: it is centered at 80% of the screen width, so a width of 2400
                        // gives 1920. Portrait keeps the layout's own size.
                        int iHeight = ScreenUtil.getScreenHeight(cx);
                        int iWidth = ScreenUtil.getScreenWidth(cx);
                        if (iWidth > iHeight) {
                            final Window win = paySelectDialog.getWindow();
                            WindowManager.LayoutParams lp = win.getAttributes();

                            win.setGravity(Gravity.CENTER);
                            lp.gravity = Gravity.CENTER;

                            int width = (int) (((double) ScreenUtil
                                    .getScreenWidth(cx)) * 0.8);
                            lp.width = width;
                            win.setAttributes(lp);
                        }

                        // Returns without opening the pay page; what opens next depends on the
                        // button the user picks.
                        return;
                    }
                } else {
                    // Show as usual
                    LogUtil.d("jodo, not all true JodoConfig.enableGoogleWalletBase:" + JodoConfig.getEnableGoogleWalletBase(cx)
                            + ", JodoConfig.enableGoogleWalletRoleLevel:" + JodoConfig.getEnableGoogleWalletRoleLevel(cx));
                    LogUtil.e("real_showPayView-7");
                    realShowPayView(cx, uid, serverid, servername, rolename, rolelevel, money,
		                    priceFixed, ext, strCallbackId, productName, token, null, null, dpid);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the product id of the configured item whose id equals itemId. If itemId is blank, no
     * item matches or the match has a blank product id, the result is the configured prefix plus
     * the price; for example, prefix "gw_" and price 99 give "gw_99".
     */
    private static String getGoogleProductId(final Context context, String itemId,
                                             int price) {
    	
        String ret = null;

        if (!StringUtil.isBlank(itemId)) {

            List<GoogleWalletItem> gwItemList = GoogleWalletItems.parseItems(context,
                    JodoConfig.getGwItemList(context));
            if (!gwItemList.isEmpty()) {
                for (GoogleWalletItem each : gwItemList) {
                    if (each.getItemId().equals(itemId)) {
                        ret = each.getProductId();
                        break;
                    }
                }
            }
            

        }

        if (StringUtil.isBlank(ret)) {
            String productIdPrefix = JodoConfig.getGwProductPrefix(context);
            ret = productIdPrefix + price;
        }

        return ret;
    }

    
    /**
     * Writes two lowercase hex chars per byte, high nibble first. Masking before the unsigned
     * shift keeps negative bytes in range: (byte) -1 gives index 15 twice and so "ff".
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Joins the items in order, skipping null and any literal "null" in any case, so ("a", null,
     * "NULL", "b") hashes "ab". The argument order is part of the input, so moving a value to
     * another position changes the digest.
     */
    public static String md5Sign(String... items) {
        StringBuilder sb = new StringBuilder();

        for (String each : items) {
            if (each == null || "null".equalsIgnoreCase(each))
                continue;
            sb.append(each);
        }

        final String base = sb.toString();

        MessageDigest md = getMd5Digest();
        // getBytes uses the platform default charset, so how non-ASCII names hash depends on that
        // charset.
        md.update(base.getBytes());
        byte[] digest = md.digest();

        // MD5 gives 16 bytes, which is 32 hex chars; the middle 16, characters 8 to 23, are
        // returned.
        return toHexString(digest).substring(8, 24);
    }

    /**
     * getInstance returns a new digest on each call, so md5Sign shares no digest state between
     * calls.
     */
    private static MessageDigest getMd5Digest() {
        MessageDigest ret = null;

        try {
            ret = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }

        return ret;
    }
    
    /**
     * Show GoogleWallet Pay！
     */
    static void showGoogleWalletPay(Context cx, String uid, String serverid, String servername,
            String rolename, int rolelevel, int money, boolean priceFixed, String ext,
            String strCallbackId, String productName, String skuId, String token) {
        // Launches the first configured item whose price equals money. When skuId is given, the
        // item's product id must also equal it: with two items priced 99 and product ids A and B,
        // skuId B launches B. If nothing launches, a role below the wallet level gets the toast
        // and any other role gets the pay page, with skuId passed as dpid.
        boolean useGWallet = false;

        LogUtil.d("gwallet_showPayView:skuId:" + skuId);

        // Check Google Wallet Item List
        List<GoogleWalletItem> gWItemList = GoogleWalletItems.parseItems(cx, JodoConfig.getGwItemList(cx));

        LogUtil.d("JodoPay.gwallet_showPayView 2");
        if (money>0) {
            LogUtil.d("JodoPay.gwallet_showPayView 21");
            for (GoogleWalletItem each : gWItemList) {
                if (each.getPrice()==money) {
                    // An empty skuId accepts the first price match.
                    if(TextUtils.isEmpty(skuId)){
                        // 如果没有指定gwitem，就是用第一个符合要求的
                        startGoogleWalletItem(cx, uid, serverid, servername, rolename, rolelevel,
                                                each.getPrice(), priceFixed, ext, strCallbackId, productName, each.getItemId(), token
                        );
                        useGWallet = true;
                        break;
                    } else {
                        if(each.getProductId().equals(skuId)){
                            startGoogleWalletItem(cx, uid, serverid, servername, rolename, rolelevel,
                                    each.getPrice(), priceFixed, ext, strCallbackId, productName, each.getItemId(), token
                            );
                            useGWallet = true;
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
        }

        LogUtil.d("JodoPay.gwallet_showPayView 3");
        if (!useGWallet) {

            if (rolelevel < JodoConfig.getEnableGoogleWalletRoleLevel(cx)) {
                MainThreadHelper.post(new LevelLimitToastShowTask(cx));
                return;
            } else {
                LogUtil.e("real_showPayView-1");
                realShowPayView(cx, uid, serverid, servername, rolename, rolelevel, money,
                        priceFixed, ext, strCallbackId, productName, token, null, null, skuId);
                LogUtil.d("JodoPay.gwallet_showPayView 34");
            }
        }

        LogUtil.d("JodoPay.gwallet_showPayView 4");
    }


    private static void startGoogleWalletItem(final Context cx, String uid, String serverid,
                                              String servername, String rolename, int rolelevel, int money, boolean priceFixed, String ext,
                                              String strCallbackId, String productName, String itemId, String token) {
        // ext and productName become empty text or their trimmed form before they go into
        // GooglePayInfo. The product id comes from getGoogleProductId, using the item's own price.
        LogUtil.d("gwallet_showPayView_each_item:itemid:" + itemId);
        if (isBlank(ext)) {
            ext = "";
        } else {
            ext = ext.trim();
        }
        if (isBlank(productName)) {
            productName = "";
        } else {
            productName = productName.trim();
        }

        String productId = getGoogleProductId(cx, itemId, money);
        GooglePayInfo payInfo = new GooglePayInfo(
                token, itemId, strCallbackId, money, productId, JodoConfig.getJodowalletPn(cx));

        payInfo.setUid(uid).setServerName(servername)
                .setServerId(serverid).setRoleName(rolename)
                .setRoleLevel(rolelevel).setPriceFixed(priceFixed)
                .setExt(ext).setProductName(productName);

        GooglePayActivity.launch(cx, payInfo, false);
    }


    static void realShowPayView(final Context cx, String uid, String serverid,
                                        String servername, String rolename, int rolelevel, int money,
                                        boolean priceFixed, String ext, String strCallbackId, String productName,
                                        String token, String myUrlpath, String quickPayType, String dpid) {

        // Builds a signed query URL and opens it. A blank required field or token returns after a
        // log entry only, with no CallbackRegistry result. Unlike showPayView, this method also
        // requires a token.
        String urlpath = "";
        LogUtil.d("JodoPay.real_showPayView 1");

        if (cx == null) {
            LogUtil.e("JODOPAYSDK:Context 为NULL");
            return;
        }

        if (TextUtils.isEmpty(null)) {
            myUrlpath = "https://mpay.payhost.example/payapi/corp/pay.do";
        }

        if (isBlank(uid)) {
            LogUtil.e("JODOPAYSDK:用户充值参数 部分为空");
            return;
        }
        if (isBlank(serverid)) {
            LogUtil.e("JODOPAYSDK:用户充值参数 部分为空");
            return;
        }

        if (isBlank(servername)) {
            LogUtil.e("JODOPAYSDK:用户充值参数 部分为空");
            return;
        }

        if (isBlank(rolename)) {
            LogUtil.e("JODOPAYSDK:用户充值参数 部分为空");
            return;
        }

        if (isBlank(strCallbackId)) {
            LogUtil.e("JODOPAYSDK:用户充值参数 部分为空");
            return;
        }
        // Trimming comes after the blank checks, so every value here is non-null and non-empty.
        // The trimmed forms are the ones that get signed and sent.
        uid = uid.trim();
        serverid = serverid.trim();
        servername = servername.trim();
        rolename = rolename.trim();
        strCallbackId = strCallbackId.trim();

        if (isBlank(token)) {
            LogUtil.e("JODOPAYSDK:token 为NULL");
            return;
        }
        token = token.trim();

        LogUtil.d("JodoPay.real_showPayView 2");

        if (isBlank(ext)) {
            ext = "";
        } else {
            ext = ext.trim();
        }

        if (isBlank(productName)) {
            productName = "";
        } else {
            productName = productName.trim();
        }

        // puid and imei stay empty if the fingerprint lookup throws. They are then sent as empty
        // parameters, and md5Sign adds nothing for them.
        String puid = "";
        String imei = "";
        try{
            LogUtil.d("JodoPay.real_showPayView 21");
            FingerInfo myFinger = FingerInfo.getFinger(cx);

            puid = myFinger.getUid(cx);
            imei = myFinger.getImei(cx);
        } catch(Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("JodoPay.real_showPayView 3");

        try {
            LogUtil.d("JodoPay.real_showPayView 31");
            // Only uid, servername, rolename, ext and productName are URL-encoded; serverid, the
            // callback id, token, puid, imei and quickPayType are appended unchanged.
            String uid_temp = URLEncoder.encode(uid, "UTF-8");
            String servername_temp = URLEncoder.encode(servername, "UTF-8");
            String rolename_temp = URLEncoder.encode(rolename, "UTF-8");
            String ext_temp = "";
            if(isBlank(ext)) {
                ext_temp = "";
            } else {
                ext_temp = URLEncoder.encode(ext, "UTF-8");
            }
            String productName_temp = "";
            if(isBlank(productName)) {
                productName_temp = "";
            } else {
                productName_temp = URLEncoder.encode(productName, "UTF-8");
            }
            final String pn_temp = cx.getPackageName();
            if(!isBlank(dpid)){
            	dpid = dpid.trim();
            }
                        
            // The sign covers the raw trimmed values in a fixed order. With a quickPayType it also
            // covers quickPayType and dpid; dpid is signed but never put in the URL, and a null
            // dpid is skipped. productName goes into the URL but is never signed.
            if (! TextUtils.isEmpty(quickPayType)) {
                final String sign = md5Sign(PaySdkConfig.instance.getCpidValue(),
                        PaySdkConfig.instance.getGameIdValue(), PaySdkConfig.instance.resolveChannel(cx),
                        uid, serverid, servername, rolename, String.valueOf(rolelevel),
                        String.valueOf(money), Boolean.toString(priceFixed), ext,
                        strCallbackId, token, pn_temp, puid, imei, quickPayType,dpid);

                urlpath = myUrlpath +"?cpid="+PaySdkConfig.instance.getCpidValue()
                        + "&gameid="+PaySdkConfig.instance.getGameIdValue()
                        + "&channel="+PaySdkConfig.instance.resolveChannel(cx)
                        + "&uid=" + uid_temp
                        + "&serverid=" + serverid
                        + "&servername=" + servername_temp
                        + "&rolename=" + rolename_temp
                        + "&rolelevel=" + rolelevel
                        + "&psw=" + sign
                        + "&price=" + money
                        + "&priceFixed="+ Boolean.toString(priceFixed)
                        + "&ext=" + ext_temp
                        + "&cporderid=" + strCallbackId
                        + "&token=" + token
                        + "&pn=" + pn_temp
                        + "&puid=" + puid
                        + "&imei=" + imei
                        + "&quickpaytype=" + quickPayType
            			+ "&productName=" + productName_temp;
            } else {
                final String sign = md5Sign(PaySdkConfig.instance.getCpidValue(),
                        PaySdkConfig.instance.getGameIdValue(), PaySdkConfig.instance.resolveChannel(cx),
                        uid, serverid, servername, rolename, String.valueOf(rolelevel),
                        String.valueOf(money), Boolean.toString(priceFixed), ext,
                        strCallbackId, token, pn_temp, puid, imei);

                urlpath = myUrlpath +"?cpid="+PaySdkConfig.instance.getCpidValue()
                        + "&gameid="+PaySdkConfig.instance.getGameIdValue()
                        + "&channel="+PaySdkConfig.instance.resolveChannel(cx)
                        + "&uid=" + uid_temp
                        + "&serverid=" + serverid
                        + "&servername=" + servername_temp
                        + "&rolename=" + rolename_temp
                        + "&rolelevel=" + rolelevel
                        + "&psw=" + sign
                        + "&price=" + money
                        + "&priceFixed="+ Boolean.toString(priceFixed)
                        + "&ext=" + ext_temp
                        + "&cporderid=" + strCallbackId
                        + "&token=" + token
                        + "&pn=" + pn_temp
                        + "&puid=" + puid
                        + "&imei=" + imei
            			+ "&productName=" + productName_temp;
            }

            LogUtil.d("JodoPay.real_showPayView 4");

            // 0 opens the native pay view, 1 opens the web page with a result-check callback, and
            // any other value opens nothing.
            switch (JodoConfig.getInnerPayview(cx)) {
                case 0:
                    JodoPayviewActivity
                            .startPayView(cx, urlpath, strCallbackId, uid,
                                    serverid, servername, rolename, rolelevel,
                                    money, priceFixed, ext,
                                    productName, token);
                    break;
                case 1:
                    JodoWebviewActivity.openWebPage(cx, urlpath,
                            3841, true,
                            new CheckPayResultCallback(cx, strCallbackId, uid, serverid,
                                    servername, rolename, rolelevel, money, priceFixed, ext,
                                    productName, token));
                    break;
            }

            LogUtil.d("JodoPay.real_showPayView 5");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True for null or whitespace-only text: "  " is blank, " a " is not.
     */
    private static boolean isBlank(String value) {
        if (value == null || value.trim().length() <= 0)
            return true;
        else
            return false;
    }

    /**
     * unzip the resource directory to specific filesystem path
     *
     * @param context
     *            Context
     * @param filepath
     *            target filepath
     * @param overwrite
     *            whether overwrite existing files
     * @param handler
     *            a handler to receive result messages
     */
    public static void unzipResources(final Context context, String filepath,
                                      boolean overwrite, Handler handler) {
        // Results reach the handler as message what 201, with arg1 set to 1 when no package is
        // found, 2 when the target is missing or not a directory, and 99 on an exception here. The
        // extraction itself runs on a new thread in UnzipTask2, which gets the same handler.
        try {

            LogUtil.d("jodo unzip, enter");
            // The path always ends with a separator before it is handed on.
            if (!filepath.endsWith(File.separator))
                filepath = filepath + File.separator;

            String resourceFilePath;
            resourceFilePath = getExtResourcePath(context);
            LogUtil.d("jodo unzip, zipFile: " + resourceFilePath);

            if (resourceFilePath == null) {
                handler.sendMessage(handler.obtainMessage(201, 1, 0));
                LogUtil.d("jodo unzip, return: 1");
                return;
            }

            File filePath = new File(filepath);

            if (!filePath.exists() || !filePath.isDirectory()) {
                handler.sendMessage(handler.obtainMessage(201, 2, 0));
                LogUtil.d("jodo unzip, return: 2");
                return;
            }

            LogUtil.d("jodo unzip, before run");
            new Thread(new UnzipTask2(resourceFilePath, filepath, overwrite,
                    handler)).start();
            LogUtil.d("jodo unzip, after run");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("jodo unzip, outer error");
            handler.sendMessage(handler.obtainMessage(201, 99, 0));

        }
    }

    private final static String OBB_PATH_SEGMENT = File.separator + "Android"
            + File.separator + "obb" + File.separator;
    private final static String TEST_PATH_SEGMENT = File.separator
            + "JODO_PAYSDK_TEST" + File.separator;

    /**
     * @param context
     *            Context
     * @return the file path of the resource package, null if not found
     */
    private static String getExtResourcePath(Context context) {
        // Checks two places in order and returns the first hit. First is the obb directory for
        // this package, sorted by FileNameLengthComparator, where a matching main obb file is
        // taken. Second is a test directory under the app's external files dir, sorted by
        // FileModifiedComparator, where the first ".zip" is taken.
        LogUtil.d("JodoPay.getExtResourceFilePath 1");
        // try obb directory first
        File filesDir = new File(Environment.getExternalStorageDirectory()
                .toString()
                + OBB_PATH_SEGMENT + context.getPackageName());
        if (filesDir.isDirectory() && filesDir.exists()) {
            LogUtil.d("JodoPay.getExtResourceFilePath 11");
            final Comparator<File> sorter = new FileNameLengthComparator();
            LogUtil.d("JodoPay.getExtResourceFilePath 12");
            List<File> fileList = new ArrayList<File>();
            for (File eachFile : filesDir.listFiles()) {
                fileList.add(eachFile);
            }
            Collections.sort(fileList, sorter);
            String fileName;
            for (File eachFile : fileList) {
                fileName = eachFile.getName();
                // For package a.b, "main.3.a.b.obb" matches, but "patch.3.a.b.obb" does not.
                if (fileName.startsWith("main.")
                        && fileName
                        .contains("." + context.getPackageName() + ".obb")) {
                    return eachFile.getAbsolutePath();
                }

            }
            LogUtil.d("JodoPay.getExtResourceFilePath 13");
        }

        LogUtil.d("JodoPay.getExtResourceFilePath 2");
        // try temporary test directory (in the app's own external files) if obb unavailable
        filesDir = new File(context.getExternalFilesDir(null)
                + TEST_PATH_SEGMENT + context.getPackageName());
        if (filesDir.isDirectory() && filesDir.exists()) {
            LogUtil.d("JodoPay.getExtResourceFilePath 21");
            final Comparator<File> sorter = new FileModifiedComparator();
            LogUtil.d("JodoPay.getExtResourceFilePath 22");
            List<File> fileList = new ArrayList<File>();
            for (File eachFile : filesDir.listFiles()) {
                fileList.add(eachFile);
            }
            LogUtil.d("JodoPay.getExtResourceFilePath 23");
            Collections.sort(fileList, sorter);
            for (File eachFile : fileList) {
                if (eachFile.getName().endsWith(".zip")) {
                    return eachFile.getAbsolutePath();
                }
            }
            LogUtil.d("JodoPay.getExtResourceFilePath 24");
        }

        LogUtil.d("JodoPay.getExtResourceFilePath 3");
        return null;
    }

}
