/*
 * Produces a Base64 RSA signature over a string's UTF-8 bytes.
 */
package org.selrivo.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs an Alipay order string: SHA1withRSA with a Base64 PKCS#8 private key, the signature given
 * in Base64. A key that is not Base64 throws IllegalArgumentException.
 */
public class RsaSigner {
	public static String sign(String content, String privateKey) throws GeneralSecurityException {
		// The key text is Base64-decoded to PKCS#8 bytes. Bytes that do not form a valid RSA key
		// throw InvalidKeySpecException, which is a GeneralSecurityException.
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(key);
		signature.update(content.getBytes(StandardCharsets.UTF_8));
		// NO_WRAP keeps the signature on one line, with no line breaks to disturb the order string
		// it is added to.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
