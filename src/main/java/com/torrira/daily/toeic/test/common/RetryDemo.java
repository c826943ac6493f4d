/*
 * Supplies the fixed data key and encrypts or decrypts byte arrays with an AES key derived from
 * it. crypt rebuilds the key on every call, so encryption and decryption agree without any shared
 * state; read just hands back the key text.
 */
package com.torrira.daily.toeic.test.common;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the data key of downloaded tests (also their zip password) and the cipher of their text
 * files: AES/CBC/PKCS5Padding, key = first 16 bytes of SHA-256 of the data key, the 16-byte IV
 * first. The context is not used, so this also runs on a plain JVM with a null context.
 */
public class RetryDemo {
    private static final String DATA_KEY = "toeic-practice-data-key-2024";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String read(Context context) {
        // Gives the same value for every context, including null.
        return DATA_KEY;
    }

    /**
     * mode 1 decrypts and gives null when the plain bytes can't be had; mode 0 encrypts.
     */
    public static byte[] crypt(Context context, byte[] data, int mode) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(DATA_KEY.getBytes(StandardCharsets.UTF_8));
            // SHA-256 gives 32 bytes; only the first 16 are kept, which makes an AES-128 key.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Any mode other than 1 encrypts.
            if (mode == 1) {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, IV_LENGTH));
                // The first 16 bytes of data are taken as the IV and the rest as ciphertext. Input
                // shorter than 16 bytes, or with bad padding, throws and ends as null.
                return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            }
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV is made on each call, so the same plain bytes encrypt differently
            // every time.
            new SecureRandom().nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // The output is the IV followed by the ciphertext. Padding rounds up to a full block,
            // so 20 plain bytes give 32 bytes of ciphertext and 48 bytes in all.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
