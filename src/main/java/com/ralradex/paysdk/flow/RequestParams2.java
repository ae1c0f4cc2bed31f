package com.ralradex.paysdk.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one key/value pair, plus an extras map that starts empty.
 */
public final class RequestParams2 {
	String key;
	String value;
	
	Map extras = new HashMap();
	
	public RequestParams2(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
