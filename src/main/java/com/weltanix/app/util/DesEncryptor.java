/*
 * Provides one shared DES encryptor in CBC mode with PKCS5 padding, built once from a fixed key
 * and a fixed IV, that turns strings into lowercase hex ciphertext. The constructor prepares an
 * encrypting and a decrypting cipher, and encrypt uses only the first. Any failure during setup or
 * encryption is printed and swallowed, so encrypt then returns an empty string.
 */
package com.weltanix.app.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncryptor
{
    private static String KEY = "CHANGEME";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;
    private static byte[] IV = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };

    private static DesEncryptor instance = new DesEncryptor(KEY);
    private String charset = "UTF-8";
    /**
     * A setup failure leaves the ciphers null; encrypt's catch-all then turns the resulting
     * exception into an empty result.
     */
    private DesEncryptor(String key){
        try {
            IvParameterSpec AlgParamDES = new IvParameterSpec(IV);
            Key k2 = buildKey(key.getBytes());
            encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, k2, AlgParamDES);
            decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, k2, AlgParamDES);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();  
        }
    }

    public static DesEncryptor getInstance(){
        return instance;
    }
    
    /**
     * DES needs exactly 8 key bytes, so longer keys are cut to their first 8 and shorter ones are
     * padded with zero bytes.
     */
    private static Key buildKey(byte[] key) {  
        byte tmp[] = new byte[8];
        for (int i = 0; i < key.length && i < tmp.length; i++) {
            tmp[i] = key[i];
        }
        return new SecretKeySpec(tmp, "DES");
    }

    
    

    public String encrypt(String source) {
        String result = ""; 
        byte[] enc;
        try {
            // PKCS5 padding rounds up to the next multiple of 8 and always adds at least one byte.
            // A 5-byte input yields 8 cipher bytes (16 hex characters), and an 8-byte input yields
            // 16 (32 hex characters).
            byte[] src  = source.getBytes(charset);
            enc = encryptCipher.doFinal(src);
            int len = enc.length;
            StringBuffer buf = new StringBuffer(len * 2);
            for (int i = 0; i < len; i++) {
                int k = enc[i];
                // This maps signed bytes to 0..255 and pads single hex digits: byte -1 becomes
                // 255, written "ff", and byte 10 becomes "0a".
                while (k < 0) {
                    k += 256;
                }
                if (k < 16) {
                    buf.append("0");
                }
                String st = Integer.toString(k, 16);
                buf.append(st);
            }
            result = buf.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }


}
