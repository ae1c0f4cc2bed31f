/*
 * Base for items of the buoy menu, each bound to a view found by the resource name held in baseId.
 * initView loads the subclass's configuration, locates the view, lets the subclass decorate it,
 * then applies canShow. refreshConfig reloads the configuration and reapplies visibility without
 * touching the view.
 */
package com.ralradex.paysdk.buoy.optimation;

import android.content.Context;
import android.view.View;

import com.ralradex.common.a.w;

public abstract class BaseBuoyItem {
    protected String baseId = "";
    protected View baseView = null;

    public BaseBuoyItem(String id) {
        baseId = id;
    }

    protected abstract void afterInitView(Context mcContext, View v);

    protected abstract void initConfiguration(Context mcContext);

    protected abstract void onItemClick(Context mcContext);

    public abstract boolean canShow();

    public abstract boolean hasRedPoint();

    public abstract void setShowState(Context mcContext, boolean canShow);

    public void initView(Context mcContext, View v) {
        this.initConfiguration(mcContext);
        baseView = v.findViewById(w.a(mcContext, "id", baseId));
        // Throwing when the view is missing means afterInitView and setShowState always see a
        // non-null baseView when called from initView.
        if (baseView != null) {
            afterInitView(mcContext, v);
            setShowState(mcContext, canShow());
        } else {
            throw new RuntimeException("cannot find BuoyItem with id " + baseId + " in calss" + this.getClass().getName());
        }
    }

    public View getItemView() {
        return baseView;
    }

    public void refreshConfig(Context mcContext) {
        initConfiguration(mcContext);
        d.a().a_3.g();
        if (baseView != null) {
            setShowState(mcContext, canShow());
        }
    }
}
