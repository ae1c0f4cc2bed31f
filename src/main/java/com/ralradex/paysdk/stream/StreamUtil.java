/*
 * Fills a byte array from an input stream, looping over partial reads.
 */
package com.ralradex.paysdk.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取帮助类
 *
 */
public final class StreamUtil {
	// Reads exactly len bytes into b at off; returns false if the stream ends first.
	public static final boolean readFully(InputStream in, byte[] b, int off, int len) throws IOException {
	    int total = 0;
	    while (total < len) {
	        // read may return fewer bytes than asked, so a len of 10 arriving as 6 then 4 takes
	        // two passes.
	        final int result = in.read(b, off + total, len - total);
	        
	        if (result < 0) {
	            System.err.println("readFromStream(): returning prematurely. Read " + total + " bytes");
	            return false;
	        }
	        total += result;
	    }
	    return true;
	}
}
