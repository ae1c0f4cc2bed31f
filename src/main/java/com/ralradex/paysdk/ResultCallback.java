package com.ralradex.paysdk;

public interface ResultCallback {

	public void onComplete();

	public void onFailure(String cause);
}
