/*
 * Shows a short toast from any thread, either directly when already on the main thread or by
 * posting the same call there through MainThreadHelper.
 */
package com.ralradex.common.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Shows a short toast on the main thread. */
    public static void show(final String msg, final Context ctx) {
        if (MainThreadHelper.isMainThread()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
