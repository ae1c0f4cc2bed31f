/*
 * Shows a full-screen, dimmed dialog whose content a subclass builds. PopupWindow creates the
 * given subclass by reflection and reuses one shared static dialog. It attaches the floating buoy
 * to the context (which is cast to Activity), calls generateMainView (which inflates the base
 * layout and then calls initView) and sets the result as the dialog's content. Static flags are
 * shared by all instances: mIsLoading and STOP_FLAG block new popups, while REMOVE_VIEW_FLAG, set
 * by removeView and cleared by resumeView, keeps a freshly built popup hidden. Finish drops the
 * shared dialog, so the next popup builds a new one.
 */
package com.ralradex.paysdk.acitivity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralradex.common.IPublic;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.buoy.BuoyView2;

public abstract class BaseActivity implements IPublic {
	static BaseActivity mActivity;
	private static PopupDialog sAlertDialog = null;
	Context mContext;
	RelativeLayout mBase;
	ViewGroup mBaseLoadingLayout;
	RelativeLayout mContentLayout;	
	View mMainView;	
	PopupDialog mDialog;
	private static boolean mIsLoading = false;
	static volatile boolean STOP_FLAG = false; //用来临时屏蔽各种事件的
	static volatile Boolean REMOVE_VIEW_FLAG = false; //用来区分隐藏的，不要关闭窗口
	private static final Object VIEW_LOCK = new Object(); // REMOVE_VIEW_FLAG changes, so it is no lock
	
	public static void PopupWindow(Context context,Class baseAct) {
		PopupWindow(context, baseAct, "default");
	}
	
	public static void PopupWindow(Context context,Class baseAct,final String tag){
		// mIsLoading is static, so a loading view shown by any instance blocks every new popup
		// until showLoadingView(false, ...) or Finish resets it.
		if (mIsLoading || STOP_FLAG) {//加载时不重复覆盖
			return;
		}
		try {
			synchronized (VIEW_LOCK) {
				// The subclass needs an accessible no-argument constructor; if creation fails, the
				// exception is only logged and nothing is shown.
				BaseActivity act = (BaseActivity) baseAct.newInstance();
				act.setContext(context);
					// Once created, the dialog is reused, so it keeps the instance passed here
					// until Finish sets it back to null.
					if (sAlertDialog == null) {
						sAlertDialog = new PopupDialog(context,act);
					}
					sAlertDialog.setCancelable(false);//不能点返回框消失
					sAlertDialog.show();

					// BuoyView is attached in both branches; BuoyView2 is attached only when its
					// enabled flag is set.
					if(BuoyView2.enabled){
						BuoyView.attach((Activity)context);
						BuoyView2.attachActivity((Activity)context);
					}else{
						BuoyView.attach((Activity)context);
					}

					// Must run before getMainView below, which otherwise returns null and leaves
					// the dialog with no content.
					act.generateMainView();
					RelativeLayout.LayoutParams alertDialogLayoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
					alertDialogLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					WindowManager.LayoutParams params = sAlertDialog
						.getWindow().getAttributes();
					// With FLAG_DIM_BEHIND, 0.4 darkens whatever lies behind the dialog by 40
					// percent.
					params.dimAmount = 0.4f;
					sAlertDialog.getWindow().setAttributes(params);
					sAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					if(!BuoyView.isVisible()){
						sAlertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					sAlertDialog.getWindow().setContentView(act.getMainView(),alertDialogLayoutParams);
					sAlertDialog
						.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
					// Clearing both flags lets the dialog window take focus and show the soft
					// keyboard for its input fields.
					sAlertDialog
						.getWindow()
						.clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					sAlertDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					// After removeView the popup is still fully built, but it is dismissed at once
					// and stays hidden until resumeView shows it again.
					if(REMOVE_VIEW_FLAG)sAlertDialog.dismiss();
			}
			
		} catch (Exception e) {
			LogUtil.e(e);
		}
		
	}
	

	/**
	 * Hiding the loading view first resets the static loading flag, so later PopupWindow calls are
	 * not blocked.
	 */
	public void Finish() {
		if (BaseActivity.sAlertDialog != null) {
			showLoadingView(false, "");
			if (BaseActivity.sAlertDialog.isShowing()) {
				BaseActivity.sAlertDialog.dismiss();
			}
			BaseActivity.sAlertDialog = null;
		}
	}
	
	public static void shutdownJodoDialog() {
	 
	}
	
	public static boolean hasExist(Class baseAct) {

		return false;
	}
	
	public void generateMainView(){
		//初始化主布局
		mMainView = ResourceViewUtil.inflateView(getContext(), ResourceUtil.getIdentifier(getContext(), "layout", "jodoplay_base"), null);
		// The inflated layout must contain all three ids looked up here; if the loading layout is
		// missing, the setVisibility call below throws.
		mBase = (RelativeLayout) mMainView.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_base"));
		mContentLayout = (RelativeLayout) mMainView.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_base_content"));
		mBaseLoadingLayout = (ViewGroup) mMainView.findViewById(ResourceUtil.getIdentifier(getContext(), "id", "jodoplay_loading_progress_ly"));
		
		mBaseLoadingLayout.setVisibility(View.GONE);
		
		// initView runs last, so subclasses can already fill mContentLayout, for example through
		// setContentLayout.
		initView();
	}
	public Context getContext() {
		return mContext;
	}

	public void onDetachedFromWindow() {
	}
	
	public View getMainView(){
		return mMainView;
	}
	
	public abstract void initView();
	
	public void setContext(Context context){
		mContext = context;
	}
	
	protected void setContentLayout(int layout) {
		setContentLayout(layout, true);
	}
	
	protected void setContentLayout(int layout, boolean isMatchParent) {
		try {
			View content = ResourceViewUtil.inflateView(getContext(), layout, null);
			// Any previous content is replaced; if inflation throws, the error is logged and the
			// content area is left empty.
			mContentLayout.removeAllViews();
			if (isMatchParent) {
				mContentLayout.addView(
					content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				mContentLayout.addView(
					content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}			
		} catch (Throwable e) {
			LogUtil.e(e);
			
		}
		// Keeps the loading overlay above the newly added content.
		mBaseLoadingLayout.bringToFront();
	}
	
	public void showLoadingView(boolean show, String msg) {
		try {
			// Called before generateMainView, the null layout throws, the exception is swallowed
			// and the static flag stays unchanged.
			if (show) {
				mBaseLoadingLayout.bringToFront();//异步加载时，有时loadview会跑到其他页面后面
				mBaseLoadingLayout.setVisibility(View.VISIBLE);
				mIsLoading = true;
			} else {
				mBaseLoadingLayout.setVisibility(View.GONE);
				mIsLoading = false;
			}
		} catch (Throwable e) {
			
		}		
	}
	/**
	 * Reports the shared static flag, not the actual visibility of this instance's view.
	 */
	public static boolean isLoadingViewVisible() {
		boolean ret = false;
		try {			
			ret = mIsLoading;
		} catch (Throwable e) {
			
		}		
		return ret;
	}

	/**
	 * Acts only on the dialog given to setDialog, not on the shared popup dialog; does nothing
	 * when none was set.
	 */
	protected void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void setDialog(PopupDialog dialog){
		mDialog = dialog;
	}
	
	public String getStringByName(String key) {
		// A missing resource yields a placeholder text that contains the key.
		return ResourceUtil.getString(getContext(), key, "没有[" + key + "]资源");
	}
	
	public static BaseActivity getBaseActivity() {
		return mActivity;
	}
	
	public void toast(String msg) {
		Toast m = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		m.setGravity(Gravity.CENTER, 0, 0);
		m.show();
	}
	
	public void toastL(String msg) {
		Toast m = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		m.setGravity(Gravity.CENTER, 0, 0);
		m.show();
	}

	/**
	 * Besides hiding the current dialog, the flag makes the next PopupWindow dismiss its dialog
	 * right after building it.
	 */
	public static void removeView(){
		synchronized (VIEW_LOCK) {
			if (BaseActivity.sAlertDialog != null) {
				BaseActivity.sAlertDialog.dismiss();
			}
			REMOVE_VIEW_FLAG = true;
		}
	}
	
	public static void resumeView(){
		synchronized (VIEW_LOCK) {
			if(BaseActivity.sAlertDialog != null){
				// The dialog is shown again with the keyboard state set to hidden.
				BaseActivity.sAlertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				BaseActivity.sAlertDialog.show();
			}
			REMOVE_VIEW_FLAG = false;
		}
	}
	
	public static void doInterrupt() {
		// PopupWindow refuses to open until resume clears this flag; Finish runs only if mActivity
		// has been set.
		STOP_FLAG = true;
		if(mActivity != null){
			mActivity.Finish();
		}
	}
	public static void resume() {
		STOP_FLAG = false;
	}
}
