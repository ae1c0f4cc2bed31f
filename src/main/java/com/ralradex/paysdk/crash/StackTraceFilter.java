/*
 * Accepts only file names ending in .stacktrace, so listStackTraces returns just the saved crash
 * logs.
 */
package com.ralradex.paysdk.crash;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤出错误堆栈的日志文件
 * 
 */
final class StackTraceFilter implements FilenameFilter {
	StackTraceFilter() {
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".stacktrace");
	}
}
