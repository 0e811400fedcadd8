package com.mineto.util;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Encodes a password for the account API: the MD5 of its UTF-8 bytes as lower-case hex, so the
 * typed text is never sent.
 */
public class PasswordEncoder {

	public PasswordEncoder(Context context) {
	}

	public String encode(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
