package com.ralradex.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.view.BorderHorizontalScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout a job shows, inflated by name as the code does it: each id the code looks up is
 * there and of the class it is cast to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {

    private Context ctx;

    private View inflate(String layout) {
        int id = ResourceUtil.getIdentifier(ctx, "layout", layout);
        assertTrue("layout " + layout, id != 0);
        View root = ResourceViewUtil.inflateView(ctx, id, null);
        assertNotNull("layout " + layout, root);
        return root;
    }

    /** pairs of (id name, class) */
    private void check(String layout, View parent, Object... views) {
        for (int i = 0; i < views.length; i += 2) {
            String name = (String) views[i];
            View v = parent.findViewById(ResourceUtil.getIdentifier(ctx, "id", name));
            assertTrue(layout + ": " + name, ((Class<?>) views[i + 1]).isInstance(v));
        }
    }

    private void checkTitle(String layout, View parent, String titleId) {
        View title = parent.findViewById(ResourceUtil.getIdentifier(ctx, "id", titleId));
        assertNotNull(layout + ": " + titleId, title);
        check(layout, title, "jodoplay_title_text", TextView.class, "jodoplay_title_close", ImageView.class,
                "jodoplay_divider_in_title", ImageView.class);
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        ctx = Robolectric.buildActivity(Activity.class).setup().get();

        check("jodoplay_base", inflate("jodoplay_base"), "jodoplay_base", RelativeLayout.class,
                "jodoplay_base_content", RelativeLayout.class, "jodoplay_loading_progress_ly", ViewGroup.class);

        ViewFlipper flipper = (ViewFlipper) inflate("jodoplay_main").findViewById(
                ResourceUtil.getIdentifier(ctx, "id", "jodoplay_viewflipper"));
        assertEquals(4, flipper.getChildCount());
        View pre = flipper.getChildAt(0);
        check("pre-login", pre, "jodoplay_login_trynow", TextView.class, "jodoplay_login_quickregest", TextView.class,
                "jodoplay_login_quickregest_arr", TextView.class, "jodoplay_pre_login_try_btn", Button.class,
                "jodoplay_pre_login_login_btn", Button.class, "jodoplay_pre_login_fb", LinearLayout.class);
        View login = flipper.getChildAt(1);
        check("login", login, "jodoplay_psw_box", EditText.class, "jodoplay_name_box", EditText.class,
                "jodoplay_login_btn", Button.class, "jodoplay_account_select_btn", View.class,
                "jodoplay_forget_psw_btn", Button.class, "jodoplay_to_next_page", LinearLayout.class,
                "jodoplay_login_trynow", TextView.class);
        String[][] others = {{"pre-login", "jodoplay_otherlogin_prelogin"}, {"login", "jodoplay_otherlogin_login"}};
        for (int i = 0; i < 2; i++) {
            View other = flipper.getChildAt(i).findViewById(ResourceUtil.getIdentifier(ctx, "id", others[i][1]));
            assertNotNull(others[i][1], other);
            check(others[i][0], other, "jodoplay_icon_fb", ImageView.class, "jodoplay_icon_line", ImageView.class,
                    "jodoplay_other_text", TextView.class);
        }
        checkTitle("login", login, "jodoplay_title_login");
        View register = flipper.getChildAt(2);
        check("register", register, "jodoplay_psw_box", EditText.class, "jodoplay_psw_view_tv", TextView.class,
                "jodoplay_account_box", EditText.class, "jodoplay_agreemeng_textview", TextView.class,
                "jodoplay_register_btn", Button.class, "jodoplay_to_next_page", LinearLayout.class);
        checkTitle("register", register, "jodoplay_title_register");
        View confirm = flipper.getChildAt(3);
        check("register confirm", confirm, "jodoplay_psw_box", EditText.class, "jodoplay_name_box", EditText.class,
                "jodoplay_register_confirm_btn", Button.class);
        checkTitle("register confirm", confirm, "jodoplay_title_register_confirm");

        View quit = inflate("jodoplay_layout_quit");
        check("jodoplay_layout_quit", quit, "jodoplay_quit_adv", RelativeLayout.class, "jodoplay_quit_game", Button.class);
        checkTitle("jodoplay_layout_quit", quit, "jodoplay_title_quit");
        check("jodoplay_layout_sys_notice", inflate("jodoplay_layout_sys_notice"),
                "jodoplay_sys_notice_adv", RelativeLayout.class, "jodoplay_sys_notice_confirm", Button.class);
        check("jodoplay_dialog_ask_to_bind_account", inflate("jodoplay_dialog_ask_to_bind_account"),
                "bt_asktobingaccount_close", Button.class, "bt_asktobingaccount_bind", Button.class);
        check("jodoplay_pay_select_dialog", inflate("jodoplay_pay_select_dialog"), "jodoplay_pay_tv_title", TextView.class,
                "jodoplay_pay_btn_left", Button.class, "jodoplay_pay_btn_right", Button.class,
                "jodoplay_pay_btn_laid", Button.class);
        for (String o : new String[] {"landscape", "portrait"}) {
            View f = inflate("jodoplay_float_" + o);
            assertTrue(f instanceof RelativeLayout);
            check("jodoplay_float_" + o, f, "jodoplay_unzip_progress_" + o, ProgressBar.class,
                    "jodoplay_unzip_below_" + o, TextView.class);
        }
        assertTrue(inflate("jodoplay_activity_fblike") instanceof LinearLayout);
        View like = inflate("jodoplay_activity_fblike2");
        assertTrue(like instanceof RelativeLayout);
        check("jodoplay_activity_fblike2", like, "LikeViewLayout", RelativeLayout.class, "ImageVeiwLayout3", LinearLayout.class);

        View ctrl = inflate("jodoplay_buoy_ctrl_window");
        check("jodoplay_buoy_ctrl_window", ctrl, "jodoplay_buoy_ctrl_layout", RelativeLayout.class,
                "jodoplay_buoy_logo", ImageView.class, "jodoplay_buoy_logo_bg", ImageView.class);
        ImageView logoBg = (ImageView) ctrl.findViewById(ResourceUtil.getIdentifier(ctx, "id", "jodoplay_buoy_logo_bg"));
        assertTrue(logoBg.getDrawable() instanceof TransitionDrawable);
        assertTrue(inflate("jodoplay_buoy_detail_window_container") instanceof LinearLayout);
        View detail = inflate("jodoplay_buoy_detail_window");
        check("jodoplay_buoy_detail_window", detail, "jodoplay_buoy_detail_window_horiscrollview",
                BorderHorizontalScrollView.class);
        for (String item : new String[] {"usercenter", "giftcardcenter", "webpay", "fb_fans", "jpoint", "sys_notice",
                "bbs", "helpcenter", "livechat", "facebook_activity"}) {
            check("jodoplay_buoy_detail_window", detail, "jodoplay_buoy_detail_window_" + item, View.class);
        }
        View tips = inflate("jodoplay_buoyview_hide_tips");
        assertTrue(tips instanceof LinearLayout);
        check("jodoplay_buoyview_hide_tips", tips, "jodoplay_buoyview_hide_tips_inner", LinearLayout.class,
                "jodoplay_buoyview_hide_tips_circle", ImageView.class, "jodoplay_buoyview_hide_tips_font", TextView.class);
        check("jodoplay_buoyview_hide_tips_dialog", inflate("jodoplay_buoyview_hide_tips_dialog"),
                "jodoplay_buoyview_hide_tips_dialog_checkbox", CheckBox.class,
                "jodoplay_buoyview_hide_tips_dialog_btn", Button.class);
        inflate("jodoplay_livechat_load");
        check("jodoplay_service_activity_container", inflate("jodoplay_service_activity_container"),
                "jodoplay_service_container", ViewGroup.class);
        check("jodoplay_service_chatting_showimage", inflate("jodoplay_service_chatting_showimage"),
                "jodoplay_service_gestureImageView", ImageView.class, "jodoplay_service_chatting_progressBar", ProgressBar.class);

        // the art, colours and sizes the jobs load by name (a missing one throws)
        for (String d : new String[] {"jodoplay_white_background_shape", "jodoplay_border_background_shape",
                "jodoplay_btn_white_round", "jodoplay_btn_default", "jodoplay_pgb_welcome",
                "jodoplay_buoyview_hide_tips_circle_normal", "jodoplay_buoyview_hide_tips_circle_cross"}) {
            assertNotNull(d, ResourceViewUtil.getDrawable2(ctx, ResourceUtil.getIdentifier(ctx, "drawable", d)));
        }
        ResourceViewUtil.getColor2(ctx, ResourceUtil.getIdentifier(ctx, "color", "jodoplay_buoyview_hide_tips_font_normal"));
        ResourceViewUtil.getColor2(ctx, ResourceUtil.getIdentifier(ctx, "color", "jodoplay_buoyview_hide_tips_font_cross"));
        for (String d : new String[] {"jodoplay_buoy_redpoint_size_ctrl", "jodoplay_buoy_redpoint_size_detail_gm"}) {
            assertTrue(d, ResourceViewUtil.getDimenPixelSize(ctx, ResourceUtil.getIdentifier(ctx, "dimen", d)) > 0);
        }
        for (String a : new String[] {"jodoplay_slide_up_in", "jodoplay_slide_down_out", "jodoplay_payview_out"}) {
            assertNotNull(a, android.view.animation.AnimationUtils.loadAnimation(ctx, ResourceUtil.getIdentifier(ctx, "anim", a)));
        }
    }
}
