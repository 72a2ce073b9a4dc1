// Stand-in for the Dinpay plugin's MD5 helper (used under its obfuscated name com.c.b.a_2; no
// registry serves the plugin): b() gives the MD5 digest of the bytes as lower-case hex.
package com.c.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a_2 {
	public static String b(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data))
				hex.append(String.format("%02x", x & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
