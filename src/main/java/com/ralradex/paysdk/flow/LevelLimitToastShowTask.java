/*
 * A Runnable that shows a short Toast with the jodoplay_pay_sku_not_found_level_limit string,
 * passing an empty string as ResourceUtil's default. Toasts need a thread with a Looper, such as
 * the main thread.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;
import android.widget.Toast;

import com.ralradex.common.helper.ResourceUtil;

final class LevelLimitToastShowTask implements Runnable {
    final Context context;

    LevelLimitToastShowTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(context, ResourceUtil.getString(context,
                "jodoplay_pay_sku_not_found_level_limit", ""), Toast.LENGTH_SHORT).show();
    }
}
