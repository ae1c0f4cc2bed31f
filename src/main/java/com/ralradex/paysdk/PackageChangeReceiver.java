/*
 * Takes the package name from the part of the broadcast's data URI after the scheme, so
 * "package:com.example.app" gives "com.example.app". Only for a package AppUtil reports as watched
 * does it queue PackageChangeTask on the activity's UI thread.
 */
package com.ralradex.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralradex.common.tools.AppUtil;

/**
 * 应用包变化广播接收器，包名匹配时在UI线程刷新JodoJPointActivity的界面
 */
final class PackageChangeReceiver extends BroadcastReceiver {

    final JodoJPointActivity activity;

    PackageChangeReceiver(JodoJPointActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (AppUtil.isWatchedPackage(intent.getData().getSchemeSpecificPart(), context)) {
            activity.runOnUiThread(new PackageChangeTask(this));
        }
    }
}
