/*
 * Wraps JCA RSA operations around Base64-encoded key strings: signing with MD5withRSA or
 * SHA256withRSA, verifying, generating key pairs, and encrypting or decrypting with either key.
 * Key strings are Base64-decoded and parsed as PKCS#8 private keys or X.509 public keys. The four
 * public encrypt/decrypt methods parse the key through genPrivateKey or genPublicKey. They then
 * pass the bytes to encryptByKey or decryptKey, which cut the input into cipher-block-size chunks
 * and join the results with subarray and addAll. Text is turned into bytes with GBK unless a
 * charset is passed in.
 */
package com.talvatia.pay.utils;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RSAUtils {
	// 签名算法
	public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
	// key 算法
	public static final String KEY_ALGORITHM = "RSA";
	/**
	 * The encrypt and decrypt methods always use this charset, so both ends must use it too, or
	 * non-ASCII text comes back different.
	 */
	public static final String CHARSET_NAME = "GBK";

	public static String signMD5WithRSA(String data, String privateKeyString)
			throws Exception {
		return signMD5WithRSA(data, privateKeyString, CHARSET_NAME);
	}

	public static String signMD5WithRSA(String data, String privateKeyString,
			String charsetName) throws Exception {
		// Trimming drops whitespace or line breaks around a pasted key before Base64 decoding; the
		// other key-parsing paths do not trim.
		privateKeyString = privateKeyString.trim();
		byte[] priKey = Base64.decode(privateKeyString);

		PKCS8EncodedKeySpec priPKCS8 = null;
		priPKCS8 = new PKCS8EncodedKeySpec(priKey);
		KeyFactory keyf = null;
		keyf = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey priKeykl = null;
		priKeykl = keyf.generatePrivate(priPKCS8);
		Signature signature = null;

		// The algorithm here is fixed to MD5withRSA, not SIGNATURE_ALGORITHM, so only
		// verifySignMD5WithRSA can check the result.
		signature = Signature.getInstance("MD5WithRSA");
		signature.initSign(priKeykl);
		signature.update(data.getBytes(charsetName));
		byte[] signed = signature.sign();

		String signatureString = Base64.encode(signed);
		return signatureString;
	}

	/**
	 * Checks a Base64 signature from signMD5WithRSA; data must be encoded with the signer's
	 * charset, or the digest differs and the result is false.
	 */
	public static boolean verifySignMD5WithRSA(String sign, String data,
			String key, String charSet) throws Exception {
		boolean flag = false;
		byte[] keyBytes = Base64.decode(key);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		Signature signature = Signature.getInstance("MD5withRSA");
		signature.initVerify(publicKey);
		signature.update(data.toString().getBytes(charSet));
		flag = signature.verify(Base64.decode(sign));
		return flag;
	}

	/**
	 * Signs raw bytes with SHA256withRSA and Base64-encodes the result; there is no charset step,
	 * so the caller chooses the byte encoding.
	 */
	public static String sign(byte[] data, String privateKeyStr)
			throws Exception {
		byte[] keyBytes = Base64.decode(privateKeyStr);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(privateKey);
		signature.update(data);
		return Base64.encode(signature.sign());
	}

	/**
	 * Returns key objects, not strings, under PUBLIC_KEY and PRIVATE_KEY; getEncoded plus Base64
	 * turns them into the X.509 and PKCS#8 strings the other methods accept.
	 */
	public static Map<String, Object> genKeyPair() throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator
				.getInstance(KEY_ALGORITHM);
		keyPairGen.initialize(2048);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		System.out.println(publicKey.toString());
		keyMap.put("PUBLIC_KEY", publicKey);
		keyMap.put("PRIVATE_KEY", privateKey);
		return keyMap;
	}

	/**
	 * A failure is printed and becomes an empty string, while the decrypt methods return null on
	 * failure, so callers must test for both.
	 */
	public static String encryptByRsaPri(String data, String key) {
		try {
			PrivateKey privateKey = genPrivateKey(key);
			return Base64.encode(encryptByKey(data.getBytes(CHARSET_NAME),
					privateKey));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * RSA 公钥解密
	 */
	public static String decryptByRsaPub(String data, String key) {
		try {
			PublicKey publicKey = genPublicKey(key);
			return new String(decryptKey(Base64.decode(data), publicKey),
					CHARSET_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String encryptByRsaPub(String data, String key) {
		try {
			PublicKey publicKey = genPublicKey(key);
			return Base64
					.encode(encryptByKey(data.getBytes(CHARSET_NAME), publicKey));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String decryptByRsaPri(String data, String key) {
		try {
			PrivateKey privateKey = genPrivateKey(key);
			return new String(decryptKey(Base64.decode(data), privateKey),
					CHARSET_NAME);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Tries the provider registered as BC first; if that lookup throws, for example when the
	 * provider is not installed, the default RSA KeyFactory is used.
	 */
	private static PrivateKey genPrivateKey(String privateKeyString)
			throws Exception {
		KeyFactory keyFactory = null;
		try {
			keyFactory = KeyFactory
					.getInstance(KEY_ALGORITHM, "BC");
		} catch (Exception e) {
			e.printStackTrace();
			keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		}
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
				Base64.decode(privateKeyString));
		return keyFactory.generatePrivate(keySpec);
	}

	private static PublicKey genPublicKey(String publicKeyString)
			throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
				Base64.decode(publicKeyString));
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 使用给定密钥（公钥或私钥）分段加密
	 */
	private static byte[] encryptByKey(byte[] srcBytes, Key key)
			throws Exception {
		// PKCS#1 v1.5 padding limits how much plaintext one doFinal call takes, so the input is
		// encrypted one block at a time.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		int blockSize = cipher.getBlockSize();
		byte[] res = null;
		LogUtils.i("cipher.getBlockSize()="+cipher.getBlockSize());
		int i=0;
		// Example: with a block size of 245 and 300 input bytes, the chunks are [0,245) and
		// [245,490), and subarray clips the second to 55 bytes; each encrypted chunk is appended
		// to res. Empty input skips the loop and returns null.
		while(i<srcBytes.length) {
				byte[] b=cipher.doFinal(RSAUtils.subarray(srcBytes, i, i+blockSize));
				res=addAll(res,b);
				i+=blockSize;
		}
		return res;
	}

	/**
	 * 使用给定密钥（公钥或私钥）分段解密
	 */
	private static byte[] decryptKey(byte[] srcBytes, Key key)
			throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		int blockSize = cipher.getBlockSize();
		byte[] res = null;
		int i =0;
		LogUtils.i("cipher.getBlockSize()="+cipher.getBlockSize());
		// Each blockSize-byte chunk is decrypted on its own, so the input must be whole encrypted
		// blocks laid end to end, as encryptByKey produced them with the matching key.
		while(i<srcBytes.length) {
			byte[] b = cipher.doFinal(RSAUtils.subarray(srcBytes, i, i+blockSize));
			res=addAll(res,b);
			i+=blockSize;
		}
		return res;
	}
	/**
	 * Copies [from, to) after clamping from to 0 and to to the array length; an empty or inverted
	 * range gives a zero-length array, and null input gives null.
	 */
	private static byte[] subarray(byte[] srcBytes, int from, int to) {
		if(srcBytes==null) {
			return null;
		}
		int start = from<0?0:from;
        int end = to>srcBytes.length?srcBytes.length:to;
        int newSize = end - start;
        if (newSize <= 0) {
            return new byte[0];
        }
        byte[] copy = new byte[newSize];
        System.arraycopy(srcBytes, start, copy, 0, newSize);
        return copy;
	}
	
	/**
	 * Concatenates two arrays; when one is null a copy of the other is returned, and when both are
	 * null the result is null.
	 */
	private static byte[] addAll(byte[] srcBytes1,byte[] srcBytes2) {
		if(srcBytes1==null) {
			return clone(srcBytes2);
		}
		if(srcBytes2==null) {
			return clone(srcBytes1);
		}
		byte[] res = new byte[srcBytes1.length+srcBytes2.length];
		System.arraycopy(srcBytes1, 0, res, 0, srcBytes1.length);
		System.arraycopy(srcBytes2, 0, res, srcBytes1.length, srcBytes2.length);
		return res;
	}
	public static byte[] clone(byte[] srcBytes) {
		if(srcBytes==null) {
			return null;
		}
		return srcBytes.clone();
	}

}
