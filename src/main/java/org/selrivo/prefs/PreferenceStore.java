/*
 * Wraps a private SharedPreferences file so that each value is stored as the Base64 of a random IV
 * followed by its AES-CBC cipher text. The AES key is the SHA-256 digest of the secret string.
 * When encryptKeys is set, each name is replaced by a Base64 HMAC-SHA256 of the name under the
 * same key, so an entry is found again only with the same secret. Every write is committed before
 * the call returns.
 */
package org.selrivo.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preference file whose values are stored AES-encrypted under a key made from the caller's
 * secret; with encryptKeys the names are stored as a keyed hash too, so the file shows no plain
 * text. Values written here are read back only through a PreferenceStore with the same secret.
 */
public class PreferenceStore {
	private final SharedPreferences preferences;
	private final SecretKeySpec secretKey;
	private final boolean encryptKeys;

	public PreferenceStore(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		this.encryptKeys = encryptKeys;
		try {
			// SHA-256 yields 32 bytes, which makes a 256-bit AES key. A null secret throws
			// NullPointerException.
			this.secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secureKey.getBytes(StandardCharsets.UTF_8)), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A null value removes the entry.
	 */
	public void putString(String key, String value) {
		// commit writes to storage before returning, so a getString right after this call sees the
		// change.
		if (value == null)
			preferences.edit().remove(toKey(key)).commit();
		else
			preferences.edit().putString(toKey(key), encrypt(value)).commit();
	}

	/**
	 * Returns null when the entry is missing or was written with another secret.
	 */
	public String getString(String key) {
		// The entry is looked up under the same transformed name that putString used.
		String stored = preferences.getString(toKey(key), null);
		if (stored == null)
			return null;
		try {
			// The first 16 bytes are the IV, and the rest is the cipher text.
			byte[] data = Base64.decode(stored, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// Stored data shorter than 16 bytes makes IvParameterSpec throw
			// IllegalArgumentException, which the catch below turns into null.
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 16));
			return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The HMAC is deterministic, so a given name always maps to the same stored name.
	 */
	private String toKey(String key) {
		if (!encryptKeys)
			return key;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(secretKey);
			return Base64.encodeToString(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// The random 16-byte IV is stored in front of the cipher text.
	private String encrypt(String value) {
		try {
			byte[] iv = new byte[16];
			// A fresh IV on every write makes the same value encrypt differently each time.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// For example, a 5-byte value pads to one 16-byte block, so data is 32 bytes and its
			// Base64 is 44 characters.
			byte[] data = new byte[16 + encrypted.length];
			System.arraycopy(iv, 0, data, 0, 16);
			System.arraycopy(encrypted, 0, data, 16, encrypted.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
