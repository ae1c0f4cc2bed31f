package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * The J-point page: the J-point app (the package the online config names as buoyJpointUrl) with
 * one button, which opens the app when it is installed and its store page when it is not. While
 * the page is open, installing or removing that package refreshes it (PackageChangeReceiver).
 */
public class JodoJPointActivity extends Activity {

    JPointPanel jPointPanel;
    private PackageChangeReceiver packageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jPointPanel = new JPointPanel(this);
        setContentView(jPointPanel);
        jPointPanel.refresh();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        packageReceiver = new PackageChangeReceiver(this, (byte) 0);
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }
}
