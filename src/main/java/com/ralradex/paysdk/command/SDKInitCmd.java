/*
 * Runs SDK initialization once: while PayLauncher.initFinished is false, each call stores the
 * context, moves itself to the main thread if needed, caches the callback and init parameters,
 * shows the waiting prompt and starts the version check. The version check's listener carries on
 * from there.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.base.ContextHolder;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoInitPromptActivity;
import com.ralradex.paysdk.VersionManager;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.store.InitCache;

/**
 * @Description SDK初始化命令类
 */

public class SDKInitCmd extends ICommand {

    @Override
	public void invoke(InvokeParam invokeParam) {
    	//未初始化sdk的情况下，进行sdk初始化操作
    	if(!PayLauncher.initFinished){
            ContextHolder.init(invokeParam.getContext());
            LogUtil.d("SDKInitCmd.invoke 1");
            
            // 保证主线程运行
        	if(!MainThreadHelper.isMainThread()){
        		LogUtil.e("jodo, initSDK required run on mainThread");
        		
        		// Off the main thread, the same command and parameters are posted to the main
        		// thread as an SdkInitInvokeTask, and this call returns at once.
        		MainThreadHelper.post(new SdkInitInvokeTask(this, invokeParam));
        		
        		return;
        	}else{
        		LogUtil.d("SDKInitCmd.invoke 2");
        		try{
					LogUtil.d("SDKInitCmd.invoke 21");
        			//进行初始化处理
					// 缓存初始化信息
	        		InitCache.setCallback((InitCallbackListener)invokeParam.getParams()[2]);
					InitCache.setParams((JodoInitParams)invokeParam.getParams()[1]);
					
					// 显示初始化等待Activity
					Activity activity = (Activity)invokeParam.getParams()[0];
					JodoInitPromptActivity.popupJodoInitPromptWindow(activity);
	        		VersionManager.getInstance().init(activity, new SdkInitVersionListener(this,activity));
					LogUtil.d("SDKInitCmd.invoke 22");
			} catch (Exception e) {
				LogUtil.e(e);
			} 

			LogUtil.d("SDKInitCmd.invoke 3");
	        		
        	}
    	}
    }

    @Override
    public Object returnValue(String cmdKey, Object... objs) {
        return null;
    }

}
