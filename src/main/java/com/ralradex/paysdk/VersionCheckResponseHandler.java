/*
 * Receives the version-check response. Every failure overload reports the HTTP status to the
 * update callback. A JSON-object success passes the body to VersionManager.downloadPkgAndPatch,
 * which decides whether an update is offered.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class VersionCheckResponseHandler extends JsonHttpResponseHandler {

	final VersionManager manager;
	final UpdateResultCallback callback;
	final Context context;

	VersionCheckResponseHandler(VersionManager manager,
			Context context, UpdateResultCallback callback) {
		this.manager = manager;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * The three overloads cover the JSON array, raw string and JSON object forms of failure, so
	 * each form is reported with its status code.
	 */
	public final void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONArray jsonArray) {
		callback.onFailure("fail Updated with statusCode " + statusCode);
	}

	public final void onFailure(int statusCode, Header[] headers,
			String s, Throwable e) {
		callback.onFailure("fail Updated with statusCode " + statusCode);
	}

	public final void onFailure(int statusCode, Header[] headers,
			Throwable e, JSONObject response) {
		callback.onFailure("fail Updated with statusCode " + statusCode);
	}

	public final void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {

		try {
			// An IOException thrown by downloadPkgAndPatch is turned into a failure callback
			// carrying the exception text.
			VersionManager.downloadPkgAndPatch(context, response,
					callback);
		} catch (IOException e) {
			callback.onFailure("fail Updated with IOException " + e.toString());
			e.printStackTrace();
		}
	}
}
