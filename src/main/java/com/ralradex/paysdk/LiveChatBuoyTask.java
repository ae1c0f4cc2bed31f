/*
 * Calls BuoyView.clearRedPointAndRefresh for the entry named jodoplay_buoy_detail_window_livechat,
 * on whichever thread runs the task.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.paysdk.buoy.BuoyView;

final class LiveChatBuoyTask implements Runnable {

    final Context context;

    LiveChatBuoyTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        BuoyView.clearRedPointAndRefresh(context, "jodoplay_buoy_detail_window_livechat");
    }
}
