/*
 * Arguments handed to a ResultCallback; BridgeResponse puts the JSON result string in its only
 * element.
 */
package com.ralradex.facebookActivity.web.bridge;

public final class ResultArgs extends Params {
}
