/*
 * Wires up a title bar inside a parent view. A container found by the titleid id holds the title
 * text, close button and divider, each found by a fixed id. Clicks on the close button go to the
 * listener from setListener along with its tag, and the setters return this so calls can be
 * chained.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;

public final class TitleBar implements View.OnClickListener {

    private static TitleBar instance = null;
    private static String cachedKey = null;
    //UI
    ImageView        closeButton;
    TextView         titleText;
    ImageView        divider;
    //Data
    Object listener_tag;
    Context context;

    TitleBarListener titleBarListener;

    /**
     * Each id must exist under parent, because findViewById returns null when it is missing and
     * the next call on that view then throws.
     */
    private TitleBar(Context context, View parent, String titleid) {
        titleBarListener = null;
        this.context = context;

        View expandableTitle = parent.findViewById(ResourceUtil.getIdentifier(this.context, "id", titleid));
        titleText = expandableTitle.findViewById(ResourceUtil.getIdentifier(this.context, "id", "jodoplay_title_text"));
        closeButton = expandableTitle.findViewById(ResourceUtil.getIdentifier(this.context, "id", "jodoplay_title_close"));
        divider = expandableTitle.findViewById(ResourceUtil.getIdentifier(this.context, "id", "jodoplay_divider_in_title"));
        closeButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
    }

    public static TitleBar getInstance(Context context, View parent, String titleid) {
        // A new TitleBar replaces the static one whenever instance or cachedKey is null, or when
        // titleid differs from cachedKey.
        if (instance == null || cachedKey == null || !titleid.equals(cachedKey)) {
            instance = null;
            instance = new TitleBar(context, parent, titleid);
        }
        return instance;
    }

    public final TitleBar setListener(TitleBarListener listener, Object tag) {
        this.titleBarListener = listener;
        this.listener_tag = tag;
        return this;
    }

    public final TitleBar setTitle(String titleString) {
        // The text shown is what ResourceUtil.getString returns for titleString, with "" passed as
        // the fallback; it is not titleString itself.
        String res = ResourceUtil.getString(context, titleString, "");
        titleText.setText(res);
        return this;
    }

    public final TitleBar setCloseVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so the title does not shift when
            // the button is hidden.
            closeButton.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @Override
    public final void onClick(View v) {
        // Only the close button triggers the callback, and with no listener set the click is
        // ignored.
        if (v.equals(closeButton)) {
            //回调onClose
            if (titleBarListener != null) {
                titleBarListener.onClose(listener_tag);
            }
        }
    }
}
