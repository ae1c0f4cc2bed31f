/*
 * Builder-style holder: each setter returns this, e.g.
 * InvokeParam.Create().setContext(act).setParams(listener) in one expression.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

/**
 * What a game hands to CommandManager.invoke: a context and the command's parameters, by index.
 */
public class InvokeParam {

	private Context context;

	/**
	 * Never null when unset, so commands can read its length.
	 */
	private Object[] params = new Object[0];

	public static InvokeParam Create() {
		return new InvokeParam();
	}

	public InvokeParam setContext(Context context) {
		this.context = context;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public InvokeParam setParams(Object... params) {
		// The array is kept as passed, not copied; setParams() with no arguments stores an empty
		// array, while an explicit null array stores null.
		this.params = params;
		return this;
	}

	public Object[] getParams() {
		return params;
	}

	public Object getParam(int index) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return params[index];
	}
}
