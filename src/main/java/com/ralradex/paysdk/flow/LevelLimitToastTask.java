/*
 * Behaves the same as LevelLimitToastShowTask: it shows a short Toast of the
 * jodoplay_pay_sku_not_found_level_limit string from the stored context, with an empty
 * ResourceUtil default.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;
import android.widget.Toast;

import com.ralradex.common.helper.ResourceUtil;

final class LevelLimitToastTask implements Runnable {
    final Context context;

    LevelLimitToastTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, ResourceUtil.getString(context,
                "jodoplay_pay_sku_not_found_level_limit", ""), Toast.LENGTH_SHORT).show();
    }
}
