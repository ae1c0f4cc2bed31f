/*
 * Looks up resources by name and type in the app's own package; getString falls back to a default
 * when no such string exists.
 */
package com.ralradex.common.helper;

import android.content.Context;

/**
 * Resources looked up by name in the app's package.
 */
public class ResourceUtil {

    /** @return the resource id, 0 if there is none */
    public static int getIdentifier(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getString(Context ctx, String name, String def) {
        int id = getIdentifier(ctx, "string", name);
        // An id of 0 means the name is absent, so def is returned instead of asking the resources
        // for id 0.
        return id == 0 ? def : ctx.getString(id);
    }
}
