/*
 * Activity that routes customer-service and Facebook screens by an integer type extra. Types 1 and
 * 2 are passed on to ChatActivity and finish at once. Type 3 shows a like page, either from a
 * debug-injected object or from the page passed in problem_desc. Type 4 shows a link-share dialog
 * built from the fbshare extras. start and startFacebookShare fill these extras. onActivityResult
 * forwards results to the shared Facebook callback manager, so the like and share listeners
 * receive them.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.support.FacebookCallbackHelper;
import com.ralradex.pccs3.view.ChatActivity;

public class CustomerServiceActivity extends Activity {

    LikeView likeView;
    private static boolean shareDismissed = false;


    /**
     * Types 1 and 2 are refused with a toast naming the support contact when their channel is
     * closed. Other types start unchecked. problemDesc travels as problem_desc, which type 3 reads as
     * the page to like.
     */
    public static void start(final Context context, int type, String problemType, String problemDesc) {

        switch (type) {
        case 1:
            if (!JodoConfig.getIsOpenHelpCenter(context)) {
                // The closed-channel text comes from a string resource with an empty default, with
                // the support contact appended to it, and nothing is launched.
                ToastUtil.show(ResourceUtil.getString(context, "jodoplay_service_helpcenter_closed_tips", "") + JodoConfig.getCsContact(context), context);
                return;
            }
            break;
        case 2:
            if (!JodoConfig.isLiveChatOpen(context)) {
                ToastUtil.show(ResourceUtil.getString(context, "jodoplay_service_livechat_closed_tips", "") + JodoConfig.getCsContact(context), context);
                return;
            }
            break;
        }

        Intent intent = new Intent(context, CustomerServiceActivity.class);
        // NEW_TASK lets callers start this from a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("problem_type", problemType);
        intent.putExtra("problem_desc", problemDesc);
        context.startActivity(intent);
    }

    public static void startFacebookShare(final Context context, String link,String picture,String name,String des) {

        Intent intent = new Intent(context, CustomerServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type 4 selects the share branch of onCreate, where link and picture are parsed as URIs.
        intent.putExtra("type", 4);
        intent.putExtra("fbshare_link", link);
        intent.putExtra("fbshare_picture", picture);
        intent.putExtra("fbshare_des", des);
        intent.putExtra("fbshare_name", name);
        context.startActivity(intent);
    }

    private ShareDialog shareDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only after a like view or share dialog has been created in
        // onCreate.
        if(likeView != null)
            FacebookCallbackHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        if(shareDialog != null)
            FacebookCallbackHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 1. Types 1 (help center) and 2 (problem chat) are
        // ChatActivity's screens: they are handed on to it.
        int type = getIntent().getIntExtra("type", 1);
        switch (type) {
        case 1:
        case 2:
            ChatActivity.launchProblemChat(this, type, getIntent().getStringExtra("problem_type"), getIntent().getStringExtra("problem_desc"));
            // The activity finishes right after launching the chat, so it shows no screen of its
            // own for these types.
            finish();
            break;
        case 3:

            String likeUrl = getIntent().getStringExtra("problem_desc");
            // A non-empty injectfblikeobj debug setting overrides the passed page. The second like
            // layout is used, with a button-style LikeView beside the app icon. No listeners or
            // toggle task are attached in this branch.
            if (!TextUtils.isEmpty(JodoDebugConfig.getDebugConfig(this, "injectfblikeobj",null))) {
                String fblikeObj = JodoDebugConfig.getDebugConfig(this, "injectfblikeobj",null);
                RelativeLayout fblikeroot = (RelativeLayout) ResourceViewUtil.inflateView(this, ResourceUtil.getIdentifier(this, "layout", "jodoplay_activity_fblike2"), null);
                RelativeLayout viewLayout = (RelativeLayout) fblikeroot.findViewById(ResourceUtil.getIdentifier(this, "id", "LikeViewLayout"));

                likeView = new LikeView(this);
                likeView.setLikeViewStyle(LikeView.Style.BUTTON);
                likeView.setObjectIdAndType(fblikeObj, LikeView.ObjectType.PAGE);
                viewLayout.addView(likeView);

                LinearLayout imageViewLayout = (LinearLayout) fblikeroot.findViewById(ResourceUtil.getIdentifier(this, "id", "ImageVeiwLayout3"));

                ImageView ima =  new ImageView(this);
                ima.setImageDrawable(getPackageManager().getApplicationIcon(getApplicationInfo()));
                imageViewLayout.addView(ima);
                setContentView(fblikeroot);
            } else {
                // Normal path: the like view gets the passed page, plus error and like listeners,
                // and a LikeToggleTask runs in the background.
                LinearLayout fblikeroot = (LinearLayout) ResourceViewUtil.inflateView(this, ResourceUtil.getIdentifier(this, "layout", "jodoplay_activity_fblike"), null);
                setContentView(fblikeroot);
                likeView = new LikeView(this);
                likeView.setObjectIdAndType(likeUrl, LikeView.ObjectType.PAGE);
                likeView.setOnErrorListener(new FacebookLikeErrorListener(this));
                likeView.setOnLikeListener(new FacebookLikeListener(this));

                MainThreadHelper.runInBackground(new LikeToggleTask(this));
            }

            break;

            case 4:

                // Static, so it is cleared at the start of each share and earlier shares do not
                // carry over.
                shareDismissed = false;

                String link = getIntent().getStringExtra("fbshare_link");
                String picture = getIntent().getStringExtra("fbshare_picture");
                String des = getIntent().getStringExtra("fbshare_des");
                String name = getIntent().getStringExtra("fbshare_name");

                // The callback is registered before show, so a result forwarded through
                // onActivityResult finds it.
                shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(FacebookCallbackHelper.getCallbackManager(), new FacebookShareCallback(this));
                // When link content cannot be shown, no dialog appears and no content view is set.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // Uri.parse throws on a null link or picture, so both extras must be set for
                    // type 4.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(name)
                            .setContentDescription(des)
                            .setContentUrl(Uri.parse(link))
                            .setImageUrl(Uri.parse(picture))
                            .build();

                    shareDialog.show(linkContent);
                }





                break;
        }
    }
    /**
     * Checked in onResume. Once it is set, the activity finishes the next time it returns to the
     * foreground.
     */
    public Boolean finishPending = false;


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before finishing, so it does not stay set.
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }
}
