/*
 * Rebuilds a new file from an old one and a bsdiff-style patch entirely in memory. Both files are
 * read whole, and the three gzip blocks are opened over slices of the patch bytes. The new bytes
 * are assembled in one array, which is written to the stream only after every control triple has
 * been applied.
 */
package com.ralradex.paysdk.update.patch;

import com.ralradex.paysdk.stream.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 差分包合成新apk
 * <pre>
 * The diff package (bsdiff layout, blocks gzip-compressed):
 *   long ctrlLen, long diffLen, long newSize   (big-endian)
 *   gzip(ctrl)  : triples of long (x, y, z)
 *   gzip(diff)  : x bytes per triple, added to the old bytes at the old position
 *   gzip(extra) : y bytes per triple, copied as they are
 * after each triple the old position moves on by x + z.
 * </pre>
 */
public final class PatchApplier {

	public static void applyPatch(File oldApk, OutputStream newApkOut, File patchFile) throws Exception {
		byte[] old = readAll(oldApk);
		byte[] patch = readAll(patchFile);
		DataInputStream header = new DataInputStream(new ByteArrayInputStream(patch));
		long ctrlLen = header.readLong();
		long diffLen = header.readLong();
		int newSize = (int) header.readLong();
		// The header is three 8-byte longs, so the control block starts at byte 24; each later
		// block starts where the previous one ends, and the extra block runs to the end of the
		// patch.
		int off = 24;
		DataInputStream ctrl = new DataInputStream(block(patch, off, ctrlLen));
		InputStream diff = block(patch, off += ctrlLen, diffLen);
		InputStream extra = block(patch, off += diffLen, patch.length - off);

		byte[] out = new byte[newSize];
		int oldPos = 0;
		int newPos = 0;
		try {
			while (newPos < newSize) {
				int x = (int) ctrl.readLong();
				int y = (int) ctrl.readLong();
				int z = (int) ctrl.readLong();
				// Worked case: at newPos 0 and oldPos 0, the triple (3, 2, 1) fills out[0..2] from
				// three diff bytes and out[3..4] from two extra bytes, leaving newPos at 5 and
				// oldPos at 4. A triple that would run past newSize, or a block that ends early,
				// is rejected.
				if (newPos + x + y > newSize || !StreamUtil.readFully(diff, out, newPos, x)) {
					throw new IOException("corrupt patch");
				}
				for (int i = 0; i < x; i++) {
					if (oldPos + i >= 0 && oldPos + i < old.length) {
						// Byte addition wraps, so a diff byte 0x02 plus an old byte 0xFF stores
						// 0x01; positions outside the old file add nothing and leave the diff byte
						// as it is.
						out[newPos + i] += old[oldPos + i];
					}
				}
				newPos += x;
				oldPos += x;
				if (!StreamUtil.readFully(extra, out, newPos, y)) {
					throw new IOException("corrupt patch");
				}
				newPos += y;
				oldPos += z;
			}
			newApkOut.write(out);
		} finally {
			// The caller's stream is closed even when the patch is rejected, in which case nothing
			// was written to it.
			newApkOut.close();
		}
	}

	private static InputStream block(byte[] patch, int off, long len) throws IOException {
		return new GZIPInputStream(new ByteArrayInputStream(patch, off, (int) len));
	}

	private static byte[] readAll(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			if (!StreamUtil.readFully(in, data, 0, data.length)) {
				throw new IOException("short read " + file);
			}
		} finally {
			in.close();
		}
		return data;
	}
}
