/*
 * Gathers device facts into one JSON string: a generated uid kept in preferences, the device id or
 * Android id, the subscriber id, the model, the OS release, the active network type and a Wi-Fi
 * flag. One process-wide instance holds the context, and toJson calls each getter in turn, so
 * every field is read fresh except uid, which is cached after its first load, and idfa, which is
 * whatever setIdfa last stored. Lookups that fail or are refused give empty strings instead of
 * exceptions.
 */
package com.ralradex.common.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Device facts sent with the SDK's requests.
 */
public class FingerInfo {

    public static String tmpIdfa;

    /**
     * Created by the first getFinger call; later calls reuse it and ignore the context they pass.
     */
    private static FingerInfo instance;

    private final Context context;
    private String uid;
    private String idfa;

    private FingerInfo(Context context) {
        // Keeps the application context where there is one, so the singleton does not keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FingerInfo getFinger(Context ctx) {
        if (instance == null) {
            instance = new FingerInfo(ctx);
        }
        return instance;
    }

    /** Device uid, made once and kept in the preferences. */
    public synchronized String getUid(Context ctx) {
        // Checks the field, then the preferences, and only then makes a new id, so a uid survives
        // process restarts until the preferences are cleared; synchronized keeps two first callers
        // from generating different ids.
        if (uid == null) {
            uid = PrefsHelper.getString(ctx, "finger", "puid", null);
            if (uid == null) {
                // A random UUID with its hyphens removed: 32 hex characters.
                uid = UUID.randomUUID().toString().replace("-", "");
                PrefsHelper.putString(ctx, "finger", "puid", uid);
            }
        }
        return uid;
    }

    /** The phone's device id; where the system refuses it, the Android id. */
    public String getImei(Context ctx) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // The system may throw here when access is refused; the catch logs that and the code
            // falls through to the Android id.
            imei = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            LogUtil.d("FingerInfo imei: " + e);
        }
        // An empty device id is treated like a missing one.
        if (imei == null || imei.length() == 0) {
            imei = getAndroid_id(ctx);
        }
        return imei;
    }

    public String getAndroid_id(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so toJson always gets a string for this field.
        return id == null ? "" : id;
    }

    public String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            // A missing telephony service or subscriber id is reported as an empty string, as is
            // an exception.
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            LogUtil.d("FingerInfo imsi: " + e);
            return "";
        }
    }

    public String getDevice() {
        return Build.MODEL;
    }

    public String getOs_release() {
        return Build.VERSION.RELEASE;
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Type of the active network (e.g. WIFI, MOBILE), "" when offline. */
    public String getNetworktype() {
        NetworkInfo info = getActiveNetwork();
        return info == null ? "" : info.getTypeName();
    }

    /** "1" when the active network is Wi-Fi, else "0". */
    public String getWifi() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "0";
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIdfa() {
        return idfa;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // If a put throws, the fields already added are still serialized and returned.
        try {
            json.put("uid", getUid(context));
            json.put("imei", getImei(context));
            json.put("android_id", getAndroid_id(context));
            json.put("imsi", getImsi());
            json.put("device", getDevice());
            json.put("os_release", getOs_release());
            json.put("networktype", getNetworktype());
            json.put("wifi", getWifi());
            // An unset idfa is sent as an empty string rather than left out.
            json.put("idfa", idfa == null ? "" : idfa);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return json.toString();
    }
}
