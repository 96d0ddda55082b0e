package com.evrania.sdk.sec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects request bodies sent to the account server: AES/CBC with a random IV written before the
 * cipher text, then Base64. The server holds the same key and reverses it.
 */
public class NetworkDataProtection {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static NetworkDataProtection instance = null;

	private final SecretKeySpec key;
	private final SecureRandom random = new SecureRandom();

	private NetworkDataProtection() {
		try {
			key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(
					"evrania-sdk-network-data".getBytes(StandardCharsets.UTF_8)), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized NetworkDataProtection getInstance() {
		if (instance == null) {
			instance = new NetworkDataProtection();
		}
		return instance;
	}

	public String encrypt_base64(String plainText) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The server's side: the plain text of what encrypt_base64 gave.
	 */
	public String decrypt_base64(String data) throws GeneralSecurityException {
		byte[] in = Base64.decode(data, Base64.NO_WRAP);
		if (in.length <= IV_LENGTH) {
			throw new GeneralSecurityException("data too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH),
				StandardCharsets.UTF_8);
	}
}
