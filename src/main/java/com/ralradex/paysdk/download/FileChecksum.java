/*
 * Computes a file's CRC32 and compares it with an expected hex code. checkCrc formats the computed
 * value as eight upper-case hex digits and then compares the strings exactly. A blank expected
 * code counts as a match. Read errors surface as RuntimeException.
 */
package com.ralradex.paysdk.download;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * 检查文件校验值的工具类
 * 
 */
public final class FileChecksum {

	/**
	 * 把filePath对应的文件转换成校验码，异常时抛出RuntimeException
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 十六进制的校验码
	 */
	private static String crc32Hex(final String filePath) {
		String checkSum = null;
		try {
			InputStream inputStream = new BufferedInputStream(
					new FileInputStream(filePath));
			CRC32 crc32 = new CRC32();

			CheckedInputStream cis = new CheckedInputStream(inputStream, crc32);

			// Reading every byte through the CheckedInputStream feeds it into crc32; only that
			// side effect is needed, so the body is empty.
			while (cis.read() != -1) {

			}

			inputStream.close();
			// toHexString drops leading zeros and uses lower case: a CRC of 0x00ABCDEF becomes
			// "abcdef".
			checkSum = Long.toHexString(crc32.getValue());
		} catch (FileNotFoundException e) {
			System.out.println("文件未找到异常!");
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			System.out.println("IO异常!");
			throw new RuntimeException(e.getMessage());
		}

		return checkSum;
	}

	/**
	 * 检查文件的校验码与serverCrc32Code是否相同，serverCrc32Code为空代表没有效验码，认为是正确的。
	 * 
	 * @param filePath
	 *            待校验码的文件路径
	 * @param serverCrc32Code
	 *            待用于校验的十六进制校验码
	 * @return 相同返回true，否则false
	 */
	public static boolean checkCrc(final String filePath,
			final String serverCrc32Code) {
		// A blank code returns true without opening the file, so a missing file goes unnoticed
		// here.
		if (StringUtil.isBlank(serverCrc32Code)) {
			return true;
		}

		String realCrc32Hex = crc32Hex(filePath);
		realCrc32Hex = realCrc32Hex.toUpperCase();

		// Left-pads to eight digits: "ABCDEF" gets two zeros and becomes "00ABCDEF".
		int len = 8 - realCrc32Hex.length();

		for (int i = 0; i < len; i++) {
			realCrc32Hex = "0" + realCrc32Hex;
		}

		LogUtil.d("CRCCode==" + realCrc32Hex);

		// Case-sensitive, so the expected code must also be upper case and zero-padded to match.
		return serverCrc32Code.equals(realCrc32Hex);
	}
}
