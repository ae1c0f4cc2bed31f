/*
 * Queries a resource-version service for this app build and stores a result code through
 * JodoConfig.setCheckResourceResult. The query carries the package name, version code, cp id, game
 * id, channel and a device uid. When the task ends it always counts down initCmd.downLatch, so
 * AppInitCmd, which waits on that latch, goes on whether the check succeeded or failed.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.util.Log;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

final class ResourceVersionCheckTask implements Runnable {
    final AppInitCmd initCmd;
    final Context context;

    ResourceVersionCheckTask(AppInitCmd initCmd, Context context) {
        this.initCmd = initCmd;
        this.context = context;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            FingerInfo fingerInfo = FingerInfo.getFinger(context);
            String packageName = context.getPackageName();
            String versionCode = "" + PackageUtil.getPackageInfo(context, context.getPackageName()).versionCode;
            URL url = new URL("https://resversion.gamesdk.example/game/version?gamePkg=" + packageName + "&gameVc=" + versionCode + "&cpid=" + PaySdkConfig.instance.getCpidValue() + "&gameid=" + PaySdkConfig.instance.getGameIdValue() + "&channel=" + PaySdkConfig.instance.resolveChannel(context) + "&puid=" + fingerInfo.getUid(context));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // These three-second timeouts bound how long the init command waits on the latch. A
            // timeout ends in the generic catch and stores result 1.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            InputStream is = conn.getInputStream();
            int returnCode = conn.getResponseCode();
            Log.e("djtest", "Exception!ResponseCode:" + returnCode);
            // Any status other than 200 is turned into an exception, so it takes the same path as
            // other failures and stores 1.
            if (HttpURLConnection.HTTP_OK != returnCode) {
                Log.e("djtest", "before throw");
                throw new Exception("Exception!ResponseCode:" + returnCode);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String retStr = "";
            while ((retStr = bufferedReader.readLine()) != null) {
                sb.append(retStr);
            }

            Log.e("djtest", sb.toString());

            JSONObject responseObject = new JSONObject(sb.toString());
            int gameResourceVersion = responseObject.getInt("gameResourceVersion");
            int ic = responseObject.getInt("ic");
            // Result mapping: gameResourceVersion 1 gives 2 whatever ic is. Version 0 with ic 1
            // gives 2 or 3, depending on JodoConfig.ShowRealResource. Version 0 with ic 0 gives 3.
            // Other pairs, such as ic 2, store nothing. A missing key makes getInt throw, which
            // stores 1.
            if (gameResourceVersion == 1)
                JodoConfig.setCheckResourceResult(context, 2);
            else if (ic == 1 && gameResourceVersion == 0) {
                if (JodoConfig.ShowRealResource(context))
                    JodoConfig.setCheckResourceResult(context, 2);
                else
                    JodoConfig.setCheckResourceResult(context, 3);
            } else if (ic == 0 && gameResourceVersion == 0)
                JodoConfig.setCheckResourceResult(context, 3);

        } catch (MalformedURLException e) {
            // A malformed URL is only printed and no result is stored, but the finally block still
            // releases the latch.
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("djtest", "countDownCheck-Exception:" + e.toString());
            JodoConfig.setCheckResourceResult(context, 1);

        } finally {
            // Always release the connection and the waiting init command
            if (conn != null)
                conn.disconnect();
            initCmd.downLatch.countDown();
        }

        return;
    }
}
