/*
 * Creates one shared manager on first use and keeps a single client id in it. getClientId first
 * tries the stored id, and only when none is found does it make a new one and save it. Both
 * accessors are synchronized so two threads cannot create different ids at the same time.
 */
package com.ralradex.pccs3;

import android.content.Context;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;

import java.util.UUID;

/**
 * Holds this device's PCCS client id, the id the customer-service server knows this client by. It is
 * made once and kept in the preferences, so every upload of the push info names the same client.
 */
public final class PccsManager {
	private static PccsManager instance;
	private String clientId;

	private PccsManager() {
	}

	public static synchronized PccsManager getInstance() {
		if (instance == null) {
			instance = new PccsManager();
		}
		return instance;
	}

	/**
	 * How customer service runs (the online config's serviceMode): 1 as live chat, any other value
	 * as the feedback form.
	 */
	public static int getServiceMode(Context context) {
		return JodoConfig.getServiceMode(context);
	}

	public synchronized String getClientId() {
		// Kept in the preferences of the application context that SDK init stores; before that
		// it lasts for this run only.
		Context context = CallbackRegistry.appContext;
		if (StringUtil.isBlank(clientId) && context != null) {
			clientId = PrefsHelper.getString(context, "pccs_pref", "client_id", "");
		}
		if (StringUtil.isBlank(clientId)) {
			// A random UUID with its dashes removed, which gives 32 hexadecimal characters.
			clientId = UUID.randomUUID().toString().replace("-", "");
			if (context != null) {
				PrefsHelper.putString(context, "pccs_pref", "client_id", clientId);
			}
		}
		return clientId;
	}
}
