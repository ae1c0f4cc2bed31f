package com.ralradex.paysdk.webviews.js;

/**
 * An object a WebPageView hands to its page as the JS bridge.
 */
public interface Js_Interface {
}
