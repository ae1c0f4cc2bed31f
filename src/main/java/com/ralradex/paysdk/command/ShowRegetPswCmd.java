/*
 * Opens the reset-password web page in JodoWebviewActivity, passing a RegetPswWebCallback built
 * from this command. When the first normal account has a login name, the page is opened with that
 * name as the ln parameter.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <pre>
 * 功能概述:
 * 显示重置密码界面
 * </pre>
 */
public class ShowRegetPswCmd extends ICommand {

    /*
	 * 页面的url为 https://{域名}/usercenter/resetpsw?ln={loginname}
	 * 
	 * loginname，指传递过来的登录名称，可以为空，对应一个名字为ln的get请求参数
	 */
    @Override
    public void invoke(InvokeParam param) {

        Context ctx = param.getContext();
        List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        
        // Only the first entry of the normal-account list is used. A null or empty list, or a
        // blank login name, leaves params empty, and the page opens without ln.
        List<Account2> accountList = JodoAccountManager.getInstance(param.getContext()).getNormalAccountList();
        
        if(null!=accountList && !accountList.isEmpty()){
            Account2 account = accountList.get(0);
            
            if(null!=account && account.getLoginName()!=null && account.getLoginName().length() > 0 ){
                try{
                 // The name is URL-encoded as UTF-8 before it becomes the ln value. If encoding
                 // throws, the error is logged and the page still opens without ln.
                 params.add(new BasicNameValuePair("ln", URLEncoder.encode(account.getLoginName(), "UTF-8")));
                }catch (UnsupportedEncodingException e) {
                    LogUtil.e(e);
                }
            }
        
        }
        
        JodoWebviewActivity.openWebPageWithParams(ctx, "https://account.paysdk.example/usercenter/resetpsw", params, new RegetPswWebCallback(this));
    }

    @Override
    public Object returnValue(String funcName, Object... args) {

        return null;
    }

}
