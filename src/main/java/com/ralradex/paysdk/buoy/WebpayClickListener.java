/*
 * Builds the web pay URL for the buoy's pay entry. The base URL carries cpid, game id, package
 * name and app label, each passed through JodoHttpUrl.encode. When a current role name exists, it
 * adds server id, role id and role name and opens the page directly. Without a role, the click
 * goes to the login action, whose redirect is the configured pay redirect URL.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class WebpayClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  WebpayClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  /**
   * With a current role, the pay page opens directly with server, role id and role name appended,
   * each value URL-encoded. Without one, the user is sent through login with the pay redirect.
   */
  @Override
  public final void onClick(View view)
  {
    this.touchListener.buoyView.dragListener.hideDetailView();
    String cpid = PaySdkConfig.instance.getCpid();
    String gameId = PaySdkConfig.instance.getGameId();
    String buoyRedirectUrl = JodoConfig.getBuoyWebpayRedirectUrl(this.touchListener.buoyView.context);
    // The app label is loaded from the application info through the package manager and sent as
    // gn.
    String urlStr = "https://pay.vendor.example/pay/payinfo?cpid=" + JodoHttpUrl.encode(cpid) + "&gameid=" + JodoHttpUrl.encode(gameId) + "&pn=" + JodoHttpUrl.encode(this.touchListener.buoyView.context
      .getPackageName()) + "&gn=" + JodoHttpUrl.encode(this.touchListener.buoyView.context.getApplicationInfo()
      .loadLabel(this.touchListener.buoyView.context.getPackageManager()).toString());
    // A non-null current role name alone picks the direct path; the same name is read again for
    // roleName.
    if (JodoAccountManager.getInstance(this.touchListener.buoyView.context).getCurrentRoleName(this.touchListener.buoyView.context) != null) {
      Account2 currentAccount = JodoAccountManager.getInstance(this.touchListener.buoyView.context).getCurrentAccount();
      urlStr = urlStr + "&serverid=" + JodoHttpUrl.encode(JodoAccountManager.getInstance(this.touchListener.buoyView.context).getCurrentServerID(this.touchListener.buoyView.context));
      // roleId takes the current account's game uid.
      urlStr = urlStr + "&roleId=" + JodoHttpUrl.encode(currentAccount.getGameUid());
      urlStr = urlStr + "&roleName=" + JodoHttpUrl.encode(JodoAccountManager.getInstance(this.touchListener.buoyView.context).getCurrentRoleName(this.touchListener.buoyView.context));
      // The fourth argument is false here, while the login path below passes true.
      JodoWebviewActivity.openWebPage(this.touchListener.buoyView.context, urlStr, 3993, false, null);
      LogUtil.d("webpay.UrlStr=" + urlStr);
    } else {
      // Not in a game role yet: log in first, then redirect to the pay page.
      try {
        // buoyRedirectUrl already holds the raw URL, so an encoding failure leaves it unencoded.
        buoyRedirectUrl = URLEncoder.encode(JodoConfig.getBuoyWebpayRedirectUrl(this.touchListener.buoyView.context), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      // cpid and gameId go in unencoded here, unlike the pay URL above, and 3843 is passed where
      // the direct path passes 3993.
      JodoWebviewActivity.openWebPage(this.touchListener.buoyView.context, "https://account.vendor.example/web/mloginAction?cpid=" + cpid + "&gameid=" + gameId + "&redirect=" + buoyRedirectUrl, 3843, true, null);
    }
  }
}
