/*
 * Keeps the in-memory list of known accounts as a process-wide singleton, built by init from two
 * files and a caller-given list of login names. init must run before the lookup methods, because
 * the list is null until then. The legacy file supplies accounts with their passwords cleared, the
 * password file then fills in or adds accounts, and saveAccount writes back to the password file.
 * Every lookup sorts the list first, so the current account defaults to the first entry after
 * sorting, while server and role values are kept separately in preferences.
 */
package com.ralradex.paysdk.account;

import android.content.Context;

import com.ralradex.common.IPublic;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.StringUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.storage.AccountFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户账号管理类
 * 
 */
public class JodoAccountManager implements IPublic {
	private static final String CONFIG_TAG = "JodoAccountManager";
	private static final String KEY_SERVER_ID = "server_id";
	private static final String KEY_SERVER_NAME = "server_name";
	private static final String KEY_ROLE_LEVEL = "role_level";
	private static final String KEY_ROLE_NAME = "role_name";
	private Context mContext;
	private List<Account2> mAccountList; // 帐户列表
	private Account2 mCurrentAccount; // 当前的帐户
	/**
	 * Source of whole Account2 records, read once by initAccountList with passwords cleared.
	 */
	private AccountFile mOldAccount;
	/**
	 * Source of AccountPassword records, read by initAccountInfo and written by saveAccount.
	 */
	private AccountFile mPwdInfo;
	private static JodoAccountManager mInstance;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	private JodoAccountManager(Context context) {
		mContext = context;

		mOldAccount = new AccountFile(context, ".p.dt", false);
		mPwdInfo = new AccountFile(context, ".pwd.dt", true);
	}

	/**
	 * Matches by login name only, so a null name never matches; needs mAccountList from
	 * initAccountList.
	 */
	private Account2 findAccount(String loginName) {
		for (Account2 account : mAccountList) {
			if (loginName != null && loginName.equals(account.getLoginName())) {
				return account;
			}
		}
		return null;
	}

	/**
	 * Sorts in place with AccountComparator on every call, so list order and the entry at index 0
	 * can change between calls.
	 */
	private List getAccountList() {
		if (mAccountList != null) {
			sort(mAccountList);
		}
		return mAccountList;
	}

	/**
	 * The first caller's Context is kept for the life of the process and later contexts are
	 * ignored.
	 */
	public static JodoAccountManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new JodoAccountManager(context);
		}
		return mInstance;
	}

	private boolean hasAccount(String loginName) {
		return findAccount(loginName) != null;
	}

	/**
	 * Matches stored password records to accounts by AccountPassword cache key. For example, an
	 * account already in the list whose key is in the file is read in place, and all its fields
	 * except the login name are replaced; a key with no matching account gets a new empty-named
	 * Account2 appended. In both cases the password is blanked afterwards when remembering
	 * passwords is off.
	 */
	private void initAccountInfo(Context context) {
		if (mPwdInfo != null) {
			// 读取保存的帐户
			String[] cachedKeys = mPwdInfo.listKeys();
			AccountPassword pwdInfo = null;
			if (cachedKeys != null) {
				Map<String, AccountPassword> pwdMap = new HashMap<String, AccountPassword>();

				for (Account2 account : mAccountList) {
					pwdInfo = new AccountPassword(account);
					pwdMap.put(pwdInfo.getCacheKey(), pwdInfo);
				}

				for (String key : cachedKeys) {
					if (!pwdMap.containsKey(key)) {
						// The wrapper starts with no account, so fromJson creates one whose login
						// name stays "".
						pwdInfo = new AccountPassword();
						pwdInfo.setCachedKey(key);
						if (mPwdInfo.read(pwdInfo)) {
							if(pwdInfo.getAccount() != null)
								mAccountList.add(pwdInfo.getAccount());
						} else
							continue;
					} else {
						pwdInfo = pwdMap.get(key);
						pwdInfo.setCachedKey(key);
						if (!mPwdInfo.read(pwdInfo)) {
							continue;
						}
					}

					if (!JodoConfig.getEnabledRememberPsw(context)) {
						pwdInfo.setPassword("");
					}
				}
			}

		}
	}

	/**
	 * Builds mAccountList from the legacy file and then adds name-only accounts. Example: with "a"
	 * stored and a list of "a", "b", "b", only one "b" is added, because hasAccount also sees the
	 * accounts added in this loop.
	 */
	private void initAccountList(List list) {
		mAccountList = new ArrayList<Account2>();
		if (mOldAccount != null) {
			String[] cachedKeys = mOldAccount.listKeys();
			Account2 oldAccount = null;
			if (cachedKeys != null) {
				for (String key : cachedKeys) {
					// The listed key is preset so the account reports that key instead of deriving
					// one from empty fields.
					oldAccount = new Account2(key);
					if (mOldAccount.read(oldAccount)) {
						oldAccount.setLoginPassword("");
						mAccountList.add(oldAccount);
					}
				}
			}
		}

		// Each element must be a String; another type, or a null list, throws and is caught and
		// logged in init.
		for (Object obj : list) {
			String loginName = (String) obj;
			if (!hasAccount(loginName)) {
				Account2 account = new Account2(loginName, "");
				mAccountList.add(account);
			}
		}
	}

	private void sort(List list) {
		Collections.sort(list, new AccountComparator(this));
	}

	public Account2 getAccountByLoginName(String loginName) {
		try {
			if (loginName != null) {
				List list = getAccountList();
				if (list != null) {
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						Account2 account = (Account2) iter.next();
						if (loginName.equals(account.getLoginName())) {
							return account;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	public Account2 getAccountByOauthId(String oauthID) {
		try {
			if (!StringUtil.isEmpty(oauthID)) {
				List list = getAccountList();
				if (list != null) {
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						Account2 account = (Account2) iter.next();
						if (oauthID.equals(account.getOauthId())) {
							return account;
						}
					}
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	public Account2 getCurrentAccount() {
		// Chooses the first account after sorting only while none is set; later sorting does not
		// change it until setCurrentAccount is called.
		if (mCurrentAccount == null) {
			List list = getAccountList();
			if (list != null && list.size() > 0) {
				mCurrentAccount = (Account2) list.get(0);
			}
		}

		return mCurrentAccount;
	}

	/**
	 * 获取当前的用户等级
	 */
	public String getCurrentRoleLevel(Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, KEY_ROLE_LEVEL, "");
	}

	/**
	 * 获取当前的用户名称
	 */
	public String getCurrentRoleName(Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, KEY_ROLE_NAME, "");
	}

	/**
	 * 获取当前的服务器ID
	 */
	public String getCurrentServerID(Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, KEY_SERVER_ID, "");
	}

	/**
	 * 获取当前的服务器名称
	 */
	public String getCurrentServerName(Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, KEY_SERVER_NAME, "");
	}

	public Account2 getFacebookAccount() {
		Account2 account = null;
		for (Object obj : getAccountList()) {
			account = (Account2) obj;
			if (account.getOauthType() == Account2.OAUTHTYPE_FACEBOOK) {
				return account;
			}
		}
		return null;
	}

	public Account2 getFirstNormalAccount() {
		// Prefers the current account if it is a normal login, otherwise the first normal account
		// in sorted order, or null when there is none.
		Account2 account = this.getCurrentAccount();
		if (account == null || account.getOauthType() != Account2.OAUTHTYPE_NORMAL) {
			account = null;
			List accountList = this.getNormalAccountList();
			if (accountList.size() > 0) {
				account = (Account2) accountList.get(0);
			}
		}

		return account;
	}

	public List getNormalAccountList() {
		List allAccountList = this.getAccountList();
		ArrayList accountList = new ArrayList();
		Iterator iter = allAccountList.iterator();
		while (iter.hasNext()) {
			Account2 account = (Account2) iter.next();
			if (account.getOauthType() == Account2.OAUTHTYPE_NORMAL) {
				accountList.add(account);
			}
		}

		return accountList;
	}

	public void init(Context context, List loginNames) {
		// Errors are logged and not thrown, so a failure in either step leaves the list partly
		// built.
		try {
			initAccountList(loginNames);
			initAccountInfo(context);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	public boolean saveAccount(Context context, Account2 currentAccount) {
		try {
			if (currentAccount != null) {
				// The password is cleared before writing when remembering is off, so the stored
				// record never holds it.
				if (!JodoConfig.getEnabledRememberPsw(context)) {
					currentAccount.setLoginPassword("");
				}

				// Adds the account only when its login name is not listed; an account whose login
				// name is null is always appended.
				if (findAccount(currentAccount.getLoginName()) == null) {
					mAccountList.add(currentAccount);
				}

				AccountPassword pwdInfo = new AccountPassword(currentAccount);
				return mPwdInfo.write(pwdInfo);
			}
		} catch (Throwable e) {
			LogUtil.e(e);
		}
		return false;
	}

	public void setCurrentAccount(Account2 account) {
		this.mCurrentAccount = account;
	}

	/**
	 * 设置当前的用户等级
	 * 
	 * @param role_level
	 */
	public void setCurrentRoleLevel(Context context, String role_level) {
		PrefsHelper.putString(context, CONFIG_TAG, KEY_ROLE_LEVEL, role_level);
	}

	/**
	 * 设置当前的用户名称
	 * 
	 * @param role_name
	 */
	public void setCurrentRoleName(Context context, String role_name) {
		PrefsHelper.putString(context, CONFIG_TAG, KEY_ROLE_NAME, role_name);
	}

	/**
	 * 设置当前的服务器ID
	 * 
	 * @param server_id
	 */
	public void setCurrentServerID(Context context, String server_id) {
		PrefsHelper.putString(context, CONFIG_TAG, KEY_SERVER_ID, server_id);
	}

	/**
	 * 设置当前的服务器名称
	 * 
	 * @param server_name
	 */
	public void setCurrentServerName(Context context, String server_name) {
		PrefsHelper.putString(context, CONFIG_TAG, KEY_SERVER_NAME, server_name);
	}
}
