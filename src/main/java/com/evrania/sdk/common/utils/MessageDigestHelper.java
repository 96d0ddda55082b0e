/*
 * Hashes text as UTF-8 with MD5. Each of the 16 digest bytes becomes two lowercase hex digits,
 * zero-padded (10 becomes "0a"), so the result is always 32 characters.
 */
package com.evrania.sdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigestHelper {
	private MessageDigestHelper() {
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters.
	 */
	public static String MD5_DIGEST_HEX(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this unchecked rethrow only covers
			// that requirement failing.
			throw new IllegalStateException(e);
		}
	}
}
