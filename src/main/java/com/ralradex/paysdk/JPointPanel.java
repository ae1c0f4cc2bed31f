package com.ralradex.paysdk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.tools.IntentUtil;
import com.ralradex.common.tools.MarketUtil;
import com.ralradex.paysdk.config.JodoConfig;

/**
 * The J-point page's content: one button for the J-point app, "open" while it is installed,
 * "install" (its Play Store page) while it is not, as the buoy's J-point entry does.
 */
final class JPointPanel extends LinearLayout implements View.OnClickListener {

    final Button action;

    JPointPanel(Context context) {
        super(context);
        action = new Button(context);
        addView(action, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        action.setOnClickListener(this);
    }

    private boolean installed() {
        return PackageUtil.getPackageInfo(getContext(), JodoConfig.getBuoyJpointUrl(getContext())) != null;
    }

    void refresh() {
        action.setText(ResourceUtil.getString(getContext(), installed() ? "jodoplay_jpoint_open" : "jodoplay_jpoint_install", ""));
    }

    @Override
    public void onClick(View view) {
        String pkg = JodoConfig.getBuoyJpointUrl(getContext());
        if (!installed()) {
            MarketUtil.openInMarket(getContext(), pkg, "com.android.vending", false);
            return;
        }
        Intent intent = IntentUtil.getLaunchIntent(getContext(), pkg);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
