// Stand-in for the Facebook SDK's LikeView.
package com.facebook.share.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.share.internal.LikeActionController;

/**
 * Stand-in for the Facebook SDK's LikeView, in the patched shape the SDK's code uses (public
 * objectId, likeActionController and toggleLike, setOnLikeListener): a Like button for one object.
 * A click or toggleLike (from any thread) toggles the like on the main thread and tells the
 * OnLikeListener.
 */
public class LikeView extends TextView {
    public enum Style {
        STANDARD,
        BUTTON
    }

    public enum ObjectType {
        UNKNOWN,
        PAGE
    }

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    public volatile String objectId;
    public volatile LikeActionController likeActionController;
    private Style style = Style.STANDARD;
    private OnErrorListener onErrorListener;
    private volatile LikeActionController.OnLikeListener onLikeListener;

    public LikeView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        refresh();
    }

    public void setLikeViewStyle(Style style) {
        this.style = style;
        refresh();
    }

    /**
     * objectType is ignored here; the SDK uses it to find the object.
     */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.likeActionController = TextUtils.isEmpty(objectId) ? null : new LikeActionController(objectId);
        this.objectId = objectId;
        refresh();
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnLikeListener(LikeActionController.OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void toggleLike() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LikeActionController controller = likeActionController;
                if (controller == null) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(new FacebookException("No object to like"));
                    }
                    return;
                }
                boolean liked = controller.toggleLike();
                refresh();
                if (onLikeListener != null) {
                    onLikeListener.onLike(liked, objectId);
                }
            }
        });
    }

    private void refresh() {
        boolean liked = likeActionController != null && likeActionController.isObjectLiked();
        String label = liked ? "Liked" : "Like";
        if (style == Style.STANDARD) {
            // The sentence is fixed text and never counts other people's likes as the SDK's does.
            label += liked ? " · You like this." : " · Be the first to like this.";
        }
        setText(label);
    }
}
