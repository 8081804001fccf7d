package org.cocos2dx.googlebilling;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods. For a secure implementation, all of this code
 * should be implemented on a server that communicates with the
 * application on the device. For the sake of simplicity and clarity of this
 * example, this code is included here and is executed on the device. If you
 * must verify the purchases on the phone, you should obfuscate this code to
 * make it harder for an attacker to replace the code with stubs that treat all
 * purchases as verified.
 */
public class Security {

	private static final String TAG = "cocos2dj::Security";
	private static final boolean debugClass = false;

	/**
	 * Verification expects an RSA signature over the SHA-1 digest of the data; a signature made
	 * with any other scheme fails.
	 */
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	private static final String KEY_FACTORY_ALGORITHM = "RSA";

	/**
	 * Generates a PublicKey instance from a string containing the
	 * Base64-encoded public key.
	 *
	 * @param encodedPublicKey Base64-encoded public key
	 * @throws IllegalArgumentException if encodedPublicKey is invalid
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey) 
	{
		try {
			// A malformed Base64 key throws IllegalArgumentException out of this method; only
			// algorithm and key-spec failures return null.
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			// "RSA" is guaranteed to be available.
			return null;
		} catch (InvalidKeySpecException e) {
			return null;
		}

    }

	/**
	 * Verifies that the signature from the server matches the computed
	 * signature on the data.  Returns true if the data is correctly signed.
	 *
	 * @param publicKey public key associated with the developer account
	 * @param signedData signed data from server
	 * @param signature server signature
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature) {
		byte[] signatureBytes;
	    try {
	    	// An undecodable signature string counts as a failed check rather than an error.
	    	signatureBytes = Base64.decode(signature, Base64.DEFAULT);
	    } catch (IllegalArgumentException e) {
	    	return false;
	    }
		try {
			Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
			signatureAlgorithm.initVerify(publicKey);

            // The bytes must match the ones that were signed; getBytes() uses the platform default
            // charset, which is UTF-8 on Android.
            signatureAlgorithm.update(signedData.getBytes());

			if (!signatureAlgorithm.verify(signatureBytes)) {
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		} catch (SignatureException e) {
		}
		// Any algorithm, key or signature failure is treated as not verified.
		return false;
	}

	/**
	 * Empty inputs or a key that cannot be built give false before any check; a malformed Base64
	 * key still throws IllegalArgumentException from generatePublicKey.
	 */
	public static boolean verifyPurchase( String base64PublicKey, String signedData, String signature ) 
	{
		if (   TextUtils.isEmpty(signedData)
			|| TextUtils.isEmpty(base64PublicKey)
			|| TextUtils.isEmpty(signature) )
			return false;

		PublicKey key = Security.generatePublicKey(base64PublicKey);
        if ( null == key )
            return false;

		return Security.verify(key, signedData, signature);
	}

}
