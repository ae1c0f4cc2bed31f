/*
 * Update settings filled in by UpdateHandler; updateMethod selects either the download flow or the
 * open flow.
 */
package com.ralradex.paysdk.apkupdate;

final class UpdateConfig {
	public static String downloadAction = "download";
	public static String openAction = "open";
	public String displayUrl;
	public String apkUrl;
	public String updateMethod;
	public boolean forceUpdate;
}
