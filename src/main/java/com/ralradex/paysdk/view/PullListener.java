package com.ralradex.paysdk.view;

/**
 * ptr 状态监听
 * 
 *
 */
public interface PullListener {
}
