package com.ralradex.web;

public interface WebListener {
	void onPageStarted();

	void onPageFinished(String paramString);

	void onClose();
}
