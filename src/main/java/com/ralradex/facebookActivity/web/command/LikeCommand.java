/*
 * Likes a page for the user. It adds a LikeView to the bottom of the shared container, then waits
 * on a background thread until the view has an object id and a like controller. The like is then
 * toggled on the main thread. The like listener answers the bridge with the object id when liked,
 * or with cancel when not, and then removes the view.
 */
package com.ralradex.facebookActivity.web.command;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.facebook.FacebookException;
import com.facebook.share.internal.LikeActionController;
import com.facebook.share.widget.LikeView;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.facebookActivity.FacebookViewController;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeCommand extends LoginRequiredAction {

    /**
     * Static so a later run can remove the view an earlier run added; the background threads below
     * read the view from here.
     */
    static LikeView mLikeView1=null;
    final String OBJECT_ID_KEY= "object_id";
    @Override
    public void doInternal(final BridgeResponse br) {
        // With no arguments, a fixed default page is liked; otherwise the first argument is taken
        // as the page object.
        final String object= br.getArgs()==null||br.getArgs().length<=0?
                "https://www.facebook.com/FacebookDevelopers":(String) br.first();
        MainThreadHelper.post(new Runnable() {
            @Override public void run() {
                final Context context=br.getContext();
                if (mLikeView1!=null) {
                    ((RelativeLayout)FacebookViewController.getInstance().getContainerView()).removeView(mLikeView1);
                }
                mLikeView1= new LikeView(context);
                mLikeView1.setObjectIdAndType(null, LikeView.ObjectType.UNKNOWN);
                mLikeView1.setObjectIdAndType(
                        object,
                        LikeView.ObjectType.PAGE);
                mLikeView1.setOnErrorListener(new LikeView.OnErrorListener() {
                    @Override
                    public void onError(FacebookException error) {
                        // An error shows a toast and answers the bridge; the view stays in the
                        // container until the next run removes it.
                        ToastUtil.show("like error",context);
                        br.error(error.getMessage());
                    }
                });
                // The view is anchored to the container's bottom at its natural size; the
                // container must be a RelativeLayout or the cast throws.
                RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout) FacebookViewController.getInstance().getContainerView()).addView(mLikeView1,lp);
                // wait until the like view has loaded its controller, then toggle the like
                MainThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Polls the view's fields in a loop until both objectId and
                        // likeActionController are set, then leaves after scheduling one toggle.
                        boolean isOk= false;
                        while (!isOk){
                            final String objId=  mLikeView1.objectId;
                            final LikeActionController lac= mLikeView1.likeActionController;
                            if (!TextUtils.isEmpty(objId)&&lac!=null){
                                // toggleLike changes the view, so it is posted to the main thread
                                // rather than run on this background thread.
                                MainThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLikeView1.toggleLike();
                                    }
                                });
                                mLikeView1.setOnLikeListener(new LikeActionController.OnLikeListener() {
                                    @Override
                                    public void onLike(boolean liked, String objectId) {
                                        try {
                                            // A liked result sends {"object_id": id}; an unliked
                                            // result, such as the toggle removing an existing
                                            // like, answers cancel.
                                            if (liked){
                                                br.success(new JSONObject().put(OBJECT_ID_KEY,objectId));
                                            }else{
                                                br.cancel();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            br.error(e.getMessage());
                                        }
                                        // After every outcome, the view is removed through a post
                                        // on the view, so the removal runs on its UI thread.
                                        mLikeView1.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((RelativeLayout)FacebookViewController.getInstance().getContainerView()).removeView(mLikeView1);
                                            }
                                        });
                                    }
                                });
                                isOk= true;
                            }
                        }
                    }
                });

            }
        });
    }
}
