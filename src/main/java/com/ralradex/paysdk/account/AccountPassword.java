/*
 * Wraps an Account2 so that it is stored in a separate record that leaves out the login name. The
 * record is keyed by a signed value built with a prefix different from the one Account2 uses.
 * Loading keeps whatever login name the wrapped account already has.
 */
package com.ralradex.paysdk.account;

import com.ralradex.common.helper.SignUtil;
import com.ralradex.paysdk.storage.JsonSerializable;

import org.json.JSONObject;

public final class AccountPassword implements JsonSerializable 
{
	private Account2 account;
	private String cachedKey; // 上次保存时Account的cacheKey

	public AccountPassword() {

	}

	public AccountPassword(Account2 account) {
		this.account = account;
	}

	public Account2 getAccount() {
		return account;
	}

	public void setCachedKey(String cachedKey) {
		this.cachedKey = cachedKey;
	}

	public void setPassword(String pwd) {
		this.account.setLoginPassword(pwd);
	}

	@Override
	public boolean fromJson(String json) {
		// With no account yet, an empty-named Account2 is created to receive the stored fields.
		if (account == null) {
			account = new Account2("", "");
		}

		// Saves and restores the login name because toJson drops key "a", so fromJson would
		// otherwise set it to "".
		String loginName = account.getLoginName();
		boolean isOK = account.fromJson(json);
		account.setLoginName(loginName);

		return isOK;
	}

	@Override
	public String toJson() {
		JSONObject jsonObject = account.toJsonObject();
		jsonObject.remove("a");
		
		return jsonObject.toString();
	}

	@Override
	public String getCacheKey() {
		// A key set through setCachedKey, as when reading a listed record, takes priority over one
		// derived from the account.
		if (cachedKey != null) {
			return cachedKey;
		}

		if (account == null) {
			return "";
		}

		if (account.getOauthType() == Account2.OAUTHTYPE_NORMAL) {
			cachedKey = SignUtil.sign(String.format("%s_%s", "jd_pwd", account.getLoginName()));
		} else {
			cachedKey = SignUtil.sign(String.format("%s_%s", "jd_pwd", account.getOauthId()));
		}
		return cachedKey;
	}

}
