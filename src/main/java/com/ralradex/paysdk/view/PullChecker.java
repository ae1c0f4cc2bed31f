/*
 * Lets the scrolling child tell the layout whether a downward drag may start a pull.
 */
package com.ralradex.paysdk.view;

/**
 * 实现该接口的ScrollView，可以通过这个接口来判断是否可以进行下拉刷新。
 * 
 */
public interface PullChecker {
	public boolean isPullReady();
}
