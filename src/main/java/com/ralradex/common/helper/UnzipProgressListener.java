/*
 * Receives unzip progress as a count out of max; ZipUtil calls it once per archive entry.
 */
package com.ralradex.common.helper;

public interface UnzipProgressListener {

    void onProgress(int progress, int max);
}
