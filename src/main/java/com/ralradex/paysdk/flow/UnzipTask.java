/*
 * Runnable started on a new thread by UnzipHelper.prepareUnzip that picks the extraction mode from
 * the configured game id. An id starting with either listed prefix extracts only data.png. An
 * empty id, any other id, or an exception in the try extracts every entry.
 */
package com.ralradex.paysdk.flow;

import android.os.Handler;
import android.text.TextUtils;

import com.ralradex.paysdk.config.PaySdkConfig;

final class UnzipTask implements Runnable {
	final Handler handler;
	UnzipTask(Handler hd) {
		handler = hd;
	}
	
	@Override
	public void run() {
		try{
			//根据游戏来判断是以何种方式解压
			String gameId = PaySdkConfig.instance.getGameId();
			if(TextUtils.isEmpty(gameId)){
				UnzipHelper.unzipEntries(handler);
			}else{
				if(gameId.startsWith("koudaidazuozhan") || gameId.startsWith("koudaixunlianshi")){
					UnzipHelper.unzipDataPng(handler);
				}else{
					UnzipHelper.unzipEntries(handler);
				}
			}
		}catch(Exception e){
			UnzipHelper.unzipEntries(handler);
		}
		
	}
}
