/*
 * The package-private fields let flow classes read the locale and fill the raw texts map directly,
 * with no accessors.
 */
package com.ralradex.paysdk.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * A language and country, plus the texts chosen for them (a map that starts empty).
 */
public final class LocaleTexts {
	String language;
	String country;
	
	Map texts = new HashMap();
	
	public LocaleTexts(String language, String country) {
		this.language = language;
		this.country = country;
	}
}
