/*
 * Checks a Base64 SHA1-with-RSA signature over the UTF-8 bytes of a string against a
 * Base64-encoded X.509 public key.
 */
package com.weltanix.app.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA检验.
 */
public final class RsaVerifier {

	/***
	 * RSA验签名检查.
	 * 
	 * @param signOri
	 *            原签字符串.
	 * @param sign
	 *            签名.
	 * @param publicKey
	 *            公钥.
	 * @return
	 */
	public static boolean verifyRsa(String signOri, String sign,
			String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			java.security.Signature signatureChecker = java.security.Signature
					.getInstance("SHA1WithRSA");
			signatureChecker.initVerify(pubKey);
			// The bytes checked must be exactly the bytes that were signed; any other charset
			// would make valid signatures fail.
			signatureChecker.update(signOri.getBytes("utf-8"));

			// Decode the Signature
			byte[] bSign = Base64.decode(sign, Base64.DEFAULT);
			boolean result = signatureChecker.verify(bSign);
			return result;
		} catch (Exception e) {
			// Any failure, such as bad Base64, a malformed key or a missing algorithm, is printed
			// and ends in false rather than an exception.
			e.printStackTrace();
		}

		return false;
	}
}
