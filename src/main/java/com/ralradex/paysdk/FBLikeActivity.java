/*
 * Activity that shows a standard-style like button for a fixed Facebook page beside the app icon,
 * in a layout found by resource name. Activity results go to
 * FacebookCallbackHelper.dispatchActivityResult. The finishPending flag makes the activity close
 * on its next resume.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.share.widget.LikeView;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

public class FBLikeActivity extends Activity {

    private Context context;
    /**
     * Static, so the most recent LikeView outlives its activity and is replaced on each onCreate.
     */
    private static LikeView likeView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookCallbackHelper.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // Layout and view ids are looked up by name at run time through ResourceUtil, and the
        // results are cast to the expected layout types.
        RelativeLayout give_like_root = (RelativeLayout) ResourceViewUtil.inflateView(context, ResourceUtil.getIdentifier(context, "layout", "jodoplay_activity_fblike2"), null);


        RelativeLayout viewLayout = (RelativeLayout) give_like_root.findViewById(ResourceUtil.getIdentifier(context, "id", "LikeViewLayout"));

        likeView = new LikeView(context);
        likeView.setLikeViewStyle(LikeView.Style.STANDARD);
        String pageUrl = "https://www.facebook.com/examplepage/?fref=nf";
        likeView.setObjectIdAndType(pageUrl, LikeView.ObjectType.PAGE);


        // The like view is added with wrap-content size inside the LikeViewLayout container.
        viewLayout.addView(likeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout imageViewLayout = (LinearLayout) give_like_root.findViewById(ResourceUtil.getIdentifier(context, "id", "ImageVeiwLayout3"));

        ImageView ima =  new ImageView(context);
        ima.setImageDrawable(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));
        imageViewLayout.addView(ima);

        setContentView(give_like_root);

    }

    /**
     * Checked in onResume. Once it is set, the activity finishes on its next resume and the flag
     * is cleared.
     */
    public Boolean finishPending = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }
}
