/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS7 padding, passing ciphertext
 * around as Base64 text. One lazily created instance holds a single Cipher, a key hashed from
 * SEED_16_CHARACTER with SHA-256, and a fixed IV. encrypt and realDecrypt are synchronized because
 * each re-initialises that shared Cipher before using it. decrypt goes through repeatDecrypt,
 * which retries and reports failures to Bugly before finally throwing.
 */
package com.meldetro.precepts.commons;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加密类
 */
public class AESCrypt {
    public static final String SEED_16_CHARACTER = "YOUR_AES_SEED";
    private static AESCrypt mInstance;
    private Cipher cipher;

    private SecretKeySpec key;

    private AlgorithmParameterSpec spec;

    private static Object lock = new Object();

    /**
     * Builds the instance on the first call; the second null check inside the lock means two
     * threads racing on that first call construct only one.
     */
    public static AESCrypt getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new AESCrypt();
                }
            }
        }
        return mInstance;
    }

    // 建立加密对象，密钥，和偏移量
    private AESCrypt() {
        // If any step fails, the error is only logged and reported, leaving cipher, key or spec
        // null, so later encrypt or decrypt calls fail with a NullPointerException.
        try {
            // Hash keyB
            byte[] keyb;
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(SEED_16_CHARACTER.getBytes("UTF-8"));
            byte[] thedigest = md.digest();
            keyb = new byte[32];
            // A SHA-256 digest is 32 bytes, so the whole digest becomes a 256-bit AES key.
            System.arraycopy(thedigest, 0, keyb, 0, keyb.length);// 取前32byte

            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            this.key = new SecretKeySpec(keyb, "AES");
            this.spec = getIV();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    // 偏移量，必须16位
    private AlgorithmParameterSpec getIV() {
        byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0,
                     0, 0, 0, 0, 0, 0, 0, 0};
        return new IvParameterSpec(iv);

    }

    public synchronized String encrypt(String msg) throws Exception {
        this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.spec);
        byte[] encryptReuslt = cipher.doFinal(msg.getBytes("UTF-8"));
        // Base64.DEFAULT inserts line breaks into longer output; realDecrypt decodes with the same
        // flag.
        return new String(android.util.Base64.encode(encryptReuslt, android.util.Base64.DEFAULT), "UTF-8");
    }

    public String decrypt(String src) throws Exception {
        return repeatDecrypt(src);
    }

    /**
     * 解密失败时重试，前3次失败只上报异常，最后一次失败则抛出异常
     *
     * @param src
     * @return
     * @throws Exception
     */
    private String repeatDecrypt(String src) throws Exception {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // Exceptions from these three attempts are only reported; the fourth call below lets its
        // exception reach the caller, so input that never decrypts is tried four times.
        for (int i = 0; i < 3; i++) {
            try {
                return realDecrypt(src);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
        return realDecrypt(src);
    }

    public synchronized String realDecrypt(String src) throws Exception {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.spec);
        // decrypt the text
        byte[] decodeData = android.util.Base64.decode(src, android.util.Base64.DEFAULT);
        byte[] decrypted = this.cipher.doFinal(decodeData);
        return new String(decrypted, "UTF-8");
    }
}
