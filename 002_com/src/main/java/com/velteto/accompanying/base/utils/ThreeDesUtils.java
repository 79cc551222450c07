/*
 * Encrypts and decrypts strings with triple DES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both methods build the key in the same way, so text encrypted with
 * one key string decrypts only with that same key string.
 */
package com.velteto.accompanying.base.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * @desc 3DES加解密
 */

public class ThreeDesUtils {


    /**
     * 3des加密,默认ECB
     *
     * @param src      加密源
     * @param desedeKey 加密key
     * @return 密文
     * @throws Exception
     */
    public static String encryptThreeDESECB(final String src, final String desedeKey) throws Exception {
        // A 16-byte key is widened to 24 bytes by appending its first 8 bytes again, giving the
        // two-key K1,K2,K1 layout. Other lengths go to DESedeKeySpec unchanged; it uses the first
        // 24 bytes and throws InvalidKeyException when fewer are given.
        byte[] key = desedeKey.getBytes("UTF-8");
        if(key.length==16) {
            byte[] keyBytes = new byte[24];    //key不够24，就补成24位
            System.arraycopy(key, 0, keyBytes, 0, 16);
            System.arraycopy(key, 0, keyBytes, 16, 8);
            key = keyBytes;
        }
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey securekey = keyFactory.generateSecret(dks);

        SecureRandom sr = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // The plaintext is turned into bytes with the platform default charset, and Base64.DEFAULT
        // output breaks lines every 76 characters.
        byte[] encrypted = cipher.doFinal(src.getBytes());
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }



    /**
     * 3des解密，默认ECB
     *
     * @param src       待解密源
     * @param desedeKey 解密key
     * @return 明文
     * @throws Exception
     */
    public static String decryptThreeDESECB(final String src, final String desedeKey) throws Exception {
        // Base64.DEFAULT decoding accepts the line-broken output of the encrypt method. A wrong
        // key or altered text can make doFinal throw a BadPaddingException.
        byte[] encrypted = Base64.decode(src, Base64.DEFAULT);

        byte[] keyData = desedeKey.getBytes("UTF-8");
        if (keyData.length == 16) {
            byte[] keyBytes = new byte[24];    //key不够24，就补成24位
            System.arraycopy(keyData, 0, keyBytes, 0, 16);
            System.arraycopy(keyData, 0, keyBytes, 16, 8);
            keyData = keyBytes;
        }
        DESedeKeySpec dks = new DESedeKeySpec(keyData);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey securekey = keyFactory.generateSecret(dks);

        SecureRandom sr = new SecureRandom();
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        byte[] plainText = cipher.doFinal(encrypted);
        // Decoded with the platform default charset, matching how the encrypt method turned the
        // source into bytes.
        return new String(plainText);
    }
}
