/*
 * Computes MD5 digests and renders them as hex. The String overload hashes the platform-default
 * bytes and returns upper-case hex. The byte-array overload returns lower-case hex and returns an
 * empty string on any failure.
 */
package com.meldetro.precepts.commons;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte yields two characters, high nibble first: 0xAB becomes "AB", and 0x05 becomes
     * "05".
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String md5(String des) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(des.getBytes());
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String md5(byte[] des) {
        String result = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(des);
            byte[] b = md5.digest();

            // An MD5 digest is always 16 bytes, so bytesToHex returns 32 characters here.
            result = bytesToHex(b);
        } catch (Exception e) {
        }

        if (result == null) {
            return "";
        } else {
            return result.toLowerCase();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        String hex = null;

        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                int unsignedInt = b & 0xFF;
                // Long.toString gives a single digit below 16, so a leading zero keeps each byte
                // two characters wide: 0x0a becomes "0a".
                if (unsignedInt < 0x10) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Long.toString(unsignedInt, 0x10));
            }
            hex = stringBuilder.toString();
        }
        return hex;
    }
}
