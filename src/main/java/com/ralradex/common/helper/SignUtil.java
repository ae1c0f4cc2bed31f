/*
 * Computes MD5 digests of a UTF-8 string or of a file's bytes and renders them through toHex as 32
 * lower-case hex characters; any failure is logged and yields null rather than an exception.
 */
package com.ralradex.common.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import com.ralradex.common.util.LogUtil;

/**
 * MD5 signatures as lower-case hex.
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text throws here and, like a missing algorithm or charset, ends in the catch
            // and returns null.
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    /** @return the MD5 of the file's content, null if it can't be read */
    public static String md5File(File file) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks so a large file is never held in memory whole; only the n bytes
            // actually read go into the digest.
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        } finally {
            // in is still null when getting the digest or opening the file failed, so there is
            // nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0..255 before formatting, so -1 becomes
            // "ff" and not a sign-extended value; %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
