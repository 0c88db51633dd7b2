/*
 * Builds an MD5 hex digest and uses a slice of it as an AES-128 key for CBC encryption with PKCS5
 * padding, storing the ciphertext as URL-safe Base64. md5 feeds both AES methods, and toHexString
 * with byteToHex produce its lowercase hex output. aesEncrypt and aesDecrypt derive the same key
 * and IV from a password, so text encrypted with one password decrypts only with that same
 * password.
 */
package com.valvatec.xtec.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e","f"};

    private static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * Example: byte -1 becomes 255, which gives digits 15 and 15, so "ff"; byte 10 gives 0 and 10,
     * so "0a".
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Returns 32 lowercase hex characters. A null or empty charset name falls back to the platform
     * default, and any failure, such as a null origin or an unknown charset, is rethrown wrapped
     * in a plain Exception.
     */
    public static String md5(String origin,String charsetname) throws Exception {
        String resultString = null;
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname))
                resultString = toHexString(md.digest(resultString.getBytes()));
            else
                resultString = toHexString(md.digest(resultString
                        .getBytes(charsetname)));
        } catch (Exception e) {
            throw new Exception(e);
        }
        return resultString;
    }

    public static String aesEncrypt(String sSrc, String sKey)
            throws Exception {
        // Characters 8 to 23 of the 32-character hex digest form a 16-character key, and its 16
        // bytes make an AES-128 key.
        String key = md5(sKey,"utf8").substring(8, 24);
        if (key == null) {
            return null;
        }
        if (key.length() != 16) {
            return null;
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        StringBuffer sb = new StringBuffer(key);
        sb.reverse();
        // The IV is the key string reversed, so it is fixed for a given password, and aesDecrypt
        // must derive it the same way.
        String iv = sb.toString();
        IvParameterSpec ivp = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivp);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes());
        // Without the NO_WRAP flag, Android's encoder also inserts line breaks into longer output.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE);
    }

    /**
     * Mirrors aesEncrypt. Any failure, from bad Base64 to the padding error a wrong password
     * gives, is printed and returned as null, so callers must check for null rather than catch.
     */
    public static String aesDecrypt(String sSrc, String encryptPassword)
            throws Exception {
        try {
            String key = md5(encryptPassword,"utf8").substring(8, 24);
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            StringBuffer sb = new StringBuffer(key);
            sb.reverse();
            String iv=sb.toString();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivParameterSpec);
            byte[] encrypted = Base64.decode(sSrc,Base64.URL_SAFE);
            try {
                byte[] original = cipher.doFinal(encrypted);
                // The plaintext bytes are turned into a String with the platform default charset.
                return new String(original);
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
            return null;
        }
    }


}
