package com.ralradex.paysdk.view;

/**
 * PullToRefreshLayout的下拉状态
 */
public interface PullState {
	// 未下拉
	int IDLE = 0;
	// 下拉中
	int PULLING = 1;
	// 下拉超过header的70%，松开即可刷新
	int RELEASE_TO_REFRESH = 2;
}
