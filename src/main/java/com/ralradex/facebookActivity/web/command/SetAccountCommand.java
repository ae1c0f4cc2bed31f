/*
 * Updates and saves the current stored account, then answers success or error according to the
 * save result. With a JSON argument, it copies game_uid and facebook_uid when present. Without
 * arguments, it fills the oauth id, token and expiry from the current Facebook access token.
 */
package com.ralradex.facebookActivity.web.command;

import com.facebook.AccessToken;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;

import org.json.JSONObject;

public class SetAccountCommand extends WebAction {
    final String GAMEUID_KE="game_uid";
    final String FACEBOOK_UID_KEY="facebook_uid";
    @Override
    public void invoke(BridgeResponse br) {
        try {
            Account2 mAccount= JodoAccountManager.getInstance(br.getContext()).getCurrentAccount();
            if (br.getArgs()!=null&&br.getArgs().length>0){
                // Keys missing from the JSON leave the matching fields unchanged, and this branch
                // never touches the token or expiry.
                String js= (String) br.first();
                JSONObject jo= new JSONObject(js);
                if (jo.has(GAMEUID_KE)){
                    mAccount.setGameUid(jo.getString(GAMEUID_KE));
                }
                if (jo.has(FACEBOOK_UID_KEY)){
                    mAccount.setOauthId(jo.getString(FACEBOOK_UID_KEY));
                }
            }else{
                // no arguments: take the ids from the current Facebook session
                AccessToken accessToken= AccessToken.getCurrentAccessToken();
                mAccount.setOauthId(accessToken.getUserId());
                mAccount.setOauthToken(accessToken.getToken());
                // getTime is in milliseconds, so dividing by 1000 stores seconds; for example,
                // 90000 ms becomes 90.
                mAccount.setOauthExpire((int) (accessToken.getExpires().getTime()/1000));
            }
            // A false save result becomes an error answer rather than an exception.
            boolean result= JodoAccountManager.getInstance(br.getContext()).saveAccount(br.getContext(),mAccount);
            if (result){
                br.successWithoutData();
            }else{
                br.error("can't setAccount");
            }
        } catch (Exception e) {
              e.printStackTrace();
            br.error(e.getMessage());
        }
    }

    @Override
    public Object returnValue(String methodName, Object... args) {
        return null;
    }
}
