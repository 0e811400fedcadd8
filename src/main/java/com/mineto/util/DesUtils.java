package com.mineto.util;

/**
 * Decoder of the DES-encrypted strings of the code. The key is not part of this source tree, so
 * nothing is decoded: decrypt gives "" and callers skip the request that needed the plain text.
 */
public class DesUtils {

	public String decrypt(String hex) {
		return "";
	}
}
