/*
 * Reacts to install conversion data by reducing the map to one "key-value" string. It then passes
 * that string, with a FacebookAttributionCallback, to PayLauncher.runOnWorker using the owning
 * AppsflyerService's application context. Only onInstallConversionDataLoaded does anything; the
 * other callbacks are empty.
 */
package com.ralradex.paysdk;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.ralradex.paysdk.flow.PayLauncher;

import java.util.Iterator;
import java.util.Map;

final class AppsflyerAttributionListener implements AppsFlyerConversionListener
{
	final AppsflyerService service;

	AppsflyerAttributionListener(AppsflyerService appsflyerservice)
	{
		service = appsflyerservice;

	}

	@Override
	public final void onAppOpenAttribution(Map map)
	{

	}

	@Override
	public final void onAttributionFailure(String error)
	{

	}

	@Override
	public final void onInstallConversionDataLoaded(Map map)
	{
		// Stays empty unless some entry has a non-empty key and value. Each such entry overwrites
		// it, so only the last one visited survives: entries a=1 then b=2 give "b-2".
		String attribution = "";
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
		{
			String key = (String) iterator.next();
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty((CharSequence) map.get(key)))
			{
				Log.d("AppsFlyerTest", "attribute: " + key + " = " + (String) map.get(key));
				attribution = key + "-" + (String) map.get(key);
			}
		}

		// An empty map, or one with only empty keys or values, sends nothing.
		if (!TextUtils.isEmpty(attribution))
			PayLauncher.runOnWorker(service.getApplicationContext(), "fbattr", "android", attribution,
					new FacebookAttributionCallback(this));
	}

	@Override
	public final void onInstallConversionFailure(String error)
	{
	}

}
