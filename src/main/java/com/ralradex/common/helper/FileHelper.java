/*
 * Builds a File under a folder and makes sure its parent folders exist.
 */
package com.ralradex.common.helper;

import java.io.File;

public class FileHelper {

    /** The file name under dir (name may hold folders); its parent folders are created. */
    public static File getFile(String dir, String name) {
        File file = new File(dir, name);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked, so the parent may still be missing when this
        // returns.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
