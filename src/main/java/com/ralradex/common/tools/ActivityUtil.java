/*
 * Finds the foreground task's top activity through ActivityManager.getRunningTasks(1) and derives
 * its package name; both return null when the system reports no task.
 */
package com.ralradex.common.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

    /** @return the activity on top of the foreground task, null if unknown */
    public static ComponentName getTopActivity(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only, the most recent one, which the system lists first.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }

    public static String getTopPackageName(Context ctx) {
        ComponentName top = getTopActivity(ctx);
        // Null is passed on, so callers check only the package name.
        return top == null ? null : top.getPackageName();
    }
}
