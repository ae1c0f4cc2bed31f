/*
 * Holds one user's login data, either a login name and password or an OAuth id and token with a
 * type code, and converts it to and from JSON with one-letter keys for storage. getCacheKey builds
 * a storage key from the login name or the OAuth id, computes it once and then keeps it. The
 * validity checks combine the type code with non-empty credentials, and the Facebook check also
 * compares against the SDK's current access token.
 */
package com.ralradex.paysdk.account;

import com.facebook.AccessToken;
import com.ralradex.common.helper.JsonUtil;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.storage.JsonSerializable;

import org.json.JSONObject;

/**
 * 用户帐户信息的数据类
 * 
 */
public final class Account2 implements JsonSerializable {
	/**
	 * Type codes stored in oauthType and under JSON key "f"; each validity method matches one of
	 * them, and 0 also makes getCacheKey use the login name instead of the OAuth id.
	 */
	public static final int OAUTHTYPE_NORMAL = 0;
	public static final int OAUTHTYPE_GOOGLE = 1;
	public static final int OAUTHTYPE_FACEBOOK = 2;
	public static final int OAUTHTYPE_PLAYCENTER = 4;
	private String loginName;
	private String loginPassword; // 登录密码
	private String gameUid;
	private String sessionToken;
	private String nickName;
	/**
	 * Stays OAUTHTYPE_NORMAL for name/password and default-constructed accounts; only the
	 * three-argument constructor or fromJson changes it, since there is no setter.
	 */
	private int oauthType = 0;
	private int oauthExpire;
	private String oauthId;
	private String oauthToken;
	private long lastLoginTime;
	/**
	 * Null until the first getCacheKey call unless passed to the one-argument constructor; once
	 * set, it does not follow later changes to the login name or OAuth id.
	 */
	private String cacheKey;

	public Account2() {
	}

	/**
	 * Presets the storage key, so an account created from a key listed in storage reports that key
	 * before any of its fields are loaded.
	 */
	public Account2(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Account2(String loginName, String loginPassword) {
		this.loginName = loginName;
		this.loginPassword = loginPassword;
	}

	public Account2(String oauthId, String oauthToken, int type) {
		this.oauthId = oauthId;
		this.oauthToken = oauthToken;
		this.oauthType = type;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setOauthExpire(int oauthExpire) {
		this.oauthExpire = oauthExpire;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getGameUid() {
		return gameUid;
	}

	public void setGameUid(String gameUid) {
		this.gameUid = gameUid;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getNickName() {
		// Falls back to the login name when no nickname is set, so toJsonObject also stores the
		// login name under "e" in that case.
		if (nickName == null || nickName.length() == 0) {
			return loginName;
		}
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getOauthType() {
		return oauthType;
	}
	
	public void setOauthId(String oauthID) {
		this.oauthId = oauthID;
	}

	public int getOauthExpire() {
		return oauthExpire;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthId() {
		return oauthId;
	}

	@Override
	public boolean fromJson(String json) {
		// A malformed string fails in the JSONObject constructor before any field changes and
		// returns false. Missing string keys become "", except the OAuth id and token, which
		// become null; a missing "f" gives type -1, which matches none of the type constants.
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Keys must match those written by toJsonObject; AccountPassword removes "a" and
			// relies on it holding the login name.
			this.loginName = JsonUtil.getString(jsonObject, "a", "");
			this.loginPassword = JsonUtil.getString(jsonObject, "b", "");
			this.gameUid = JsonUtil.getString(jsonObject, "c", "");
			this.sessionToken = JsonUtil.getString(jsonObject, "d", "");
			this.nickName = JsonUtil.getString(jsonObject, "e", "");
			this.oauthType = JsonUtil.getInt(jsonObject, "f", -1);
			this.oauthExpire = JsonUtil.getInt(jsonObject, "g", 0);
			this.oauthId = JsonUtil.getString(jsonObject, "h", null);
			this.oauthToken = JsonUtil.getString(jsonObject, "i", null);
			this.lastLoginTime = JsonUtil.getLong(jsonObject, "k", 0L);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	@Override
	public String toJson() {
		try {
			// If toJsonObject returns null, the NullPointerException from toString is caught and
			// null is returned.
			return toJsonObject().toString();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Writes the compact storage form read back by fromJson. With org.json, putting a null value
	 * removes the key, so a null OAuth id or token is left out and reads back as null.
	 */
	public JSONObject toJsonObject() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("a", this.loginName);
			jsonObject.put("b", this.loginPassword);
			jsonObject.put("c", this.gameUid);
			jsonObject.put("d", this.sessionToken);
			jsonObject.put("e", this.getNickName());
			jsonObject.put("f", this.oauthType);
			jsonObject.put("g", this.oauthExpire);
			jsonObject.put("h", this.oauthId);
			jsonObject.put("i", this.oauthToken);
			jsonObject.put("k", this.lastLoginTime);

			return jsonObject;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Readable-name form of the same values, password included; on failure it returns "" rather
	 * than the null that toJson returns.
	 */
	public String toJsonString() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("LoginName", this.loginName);
			jsonObject.put("LoginPassword", this.loginPassword);
			jsonObject.put("GameUid", this.gameUid);
			jsonObject.put("SessionToken", this.sessionToken);
			jsonObject.put("NickName", this.getNickName());
			jsonObject.put("OauthType", this.oauthType);
			jsonObject.put("OauthExpire", this.oauthExpire);
			jsonObject.put("OauthID", this.oauthId);
			jsonObject.put("OauthToken", this.oauthToken);
			jsonObject.put("LastLoginTime_ms", this.lastLoginTime);

			return jsonObject.toString();
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public String getCacheKey() {
		// Example: a normal account named bob gets the signed value of the fixed prefix, an
		// underscore and bob; any other type signs the prefix joined to the OAuth id.
		if (cacheKey == null) {
			if (oauthType == OAUTHTYPE_NORMAL) {
				cacheKey = SignUtil.sign(String.format("%s_%s", "jd_acount", loginName));
			} else {
				cacheKey = SignUtil.sign(String.format("%s_%s", "jd_acount", oauthId));
			}
		}
		return cacheKey;
	}

	public boolean isPasswordLogin() {
		return oauthType == OAUTHTYPE_NORMAL && !StringUtil.isEmpty(loginName)
				&& !StringUtil.isEmpty(loginPassword);
	}

	/**
	 * Example: type 2 with id 123, a token, and an SDK token whose user id is 123 gives true,
	 * while an SDK token for another user gives false. When the SDK has no current token, the id
	 * match is skipped and only the type and the non-empty id and token count.
	 */
	public boolean isFacebookLoginValid() {
		boolean valid = false;
		if(oauthType == OAUTHTYPE_FACEBOOK)
		{
			AccessToken token = AccessToken.getCurrentAccessToken();
			//Token未初始化
			if(token == null)
				valid = true;
			else
			{
				if(!StringUtil.isEmpty(this.oauthId) && AccessToken.getCurrentAccessToken().getUserId().equals(this.oauthId))
					valid = true;
			}
		}
		
		return oauthType == OAUTHTYPE_FACEBOOK && !StringUtil.isEmpty(oauthId)
				&& !StringUtil.isEmpty(oauthToken) && valid;
	}

	public boolean isType1OauthValid() {
		// Same test as the Facebook check but for OAUTHTYPE_GOOGLE, and it reads no SDK state.
		return oauthType == OAUTHTYPE_GOOGLE && !StringUtil.isEmpty(oauthId) 
				&& !StringUtil.isEmpty(oauthToken);
	}

	public boolean isType4OauthValid() {
		return oauthType == OAUTHTYPE_PLAYCENTER && !StringUtil.isEmpty(oauthId) 
				&& !StringUtil.isEmpty(oauthToken);
	}
}
