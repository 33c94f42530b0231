/*
 * Reversible text transforms and AES/CBC helpers. shiftCharacter swaps letter case and mirrors
 * digits, and it is its own inverse. relaceChar and unrelaceChar pack Base64 '=' padding into a
 * trailing digit and unpack it again. createKey chains shift then pack, and destroyKey undoes them
 * in reverse order. encryptAres and decryptAres share the IV field; the remaining helpers build
 * random strings and take Base64 or raw suffixes.
 */
package com.calveria.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Ares {
    /**
     * Read only by encryptAres; the decryptAres parameter of the same name shadows it.
     */
    static final String encryptionKey = "";
    /**
     * Both cipher methods use its UTF-8 bytes, and its 16 characters give the 16-byte block CBC
     * requires.
     */
    static String IV = "AAAAAAAAAAAAAAAA";
    static String plaintext = "";

    /**
     * Exceptions are printed and an empty string is returned instead of being thrown.
     */
    public static String createKey(String text) {
        String temp = "";
        try {
            temp = relaceChar(shiftCharacter(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Because shiftCharacter is self-inverse, "Ab61" unpacks to "Ab6=" and shifts back to "aB3=",
     * the input that createKey turned into "Ab61".
     */
    public static String destroyKey(String text) {
        String temp = "";
        try {
            temp = shiftCharacter(unrelaceChar(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Each character is drawn uniformly from the 36 digits and uppercase letters; len 0 gives an
     * empty string.
     */
    public static  String createStringRandome(int len) {
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    // Replaces the Base64 padding with a trailing digit giving the number of '=' (0 when unpadded).
    public static String relaceChar(String s) {

        // Line breaks, such as those Base64.DEFAULT inserts, are dropped before the ending is
        // checked.
        String temp = s.replace("\n", "");

        if (temp.endsWith("===")) {
            temp = temp.replace("===", "3");
        } else if (temp.endsWith("==")) {
            temp = temp.replace("==", "2");
        } else if (temp.endsWith("=")) {
            temp = temp.replace("=", "1");
        } else {
            temp = temp + "0";
        }

        return temp;
    }

    // Turns the trailing digit written by relaceChar back into Base64 padding.
    public static String unrelaceChar(String s) {

        String temp = s.replace("\n", "");

        if (temp.endsWith("3")) {

            s = temp.substring(0, temp.length() - 1) + "===";

        } else if (temp.endsWith("2")) {

            s = temp.substring(0, temp.length() - 1) + "==";

        } else if (temp.endsWith("1")) {

            s = temp.substring(0, temp.length() - 1) + "=";

        } else if (temp.endsWith("0")) {
            // A string with no trailing digit keeps its newlines, since s is only reassigned in
            // the matched branches.
            s = temp.substring(0, temp.length() - 1);
        }


        return s;
    }


    // Swaps letter case and mirrors digits (0 <-> 9, 1 <-> 8, ...).
    public static String shiftCharacter(String key) {

        StringBuilder sb = new StringBuilder(key);

        for (int index = 0; index < sb.length(); index++) {

            char c = sb.charAt(index);

            if (Character.isLowerCase(c)) {

                sb.setCharAt(index, Character.toUpperCase(c));

            } else if (Character.isUpperCase(c)) {

                sb.setCharAt(index, Character.toLowerCase(c));

            } else if (Character.isDigit(c)) {

                // For '3', 9 - 3 = 6 gives '6', and applying it again gives '3' back.
                sb.setCharAt(index, (char) (9 - (c - '0') + '0'));

            }

        }

        return sb.toString();
    }

    public static String decodeString(String str, int index) {
        // Empty input or an index at or past the end yields ""; otherwise the suffix from index is
        // Base64-decoded into a String using the platform charset.
        if (!TextUtils.isEmpty(str) && index < str.length()) {
            if (!TextUtils.isEmpty(str)) {
                String tempStr = str.substring(index);
                if (!TextUtils.isEmpty(tempStr)) {
                    return new String(Base64.decode(tempStr, Base64.DEFAULT));
                }
            }
        } else {
            return "";
        }
        return null;
    }


    public static String getStringLength(String str, int index) {
        String result = "";
        // Same guard as decodeString, but the suffix is returned without decoding.
        if (!TextUtils.isEmpty(str) && index < str.length()) {
            if (!TextUtils.isEmpty(str))
                result = str.substring(index);
             }
        return result;
    }



    public static String encryptAres(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV.getBytes("UTF-8")));
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));

        // The Base64 text keeps its DEFAULT line breaks and '=' padding, because shiftCharacter
        // changes only letters and digits.
        return shiftCharacter(Base64.encodeToString(cipherText, Base64.DEFAULT));
    }

    public static String decryptAres(byte[] cipherText, String encryptionKey) throws Exception {

        // With NoPadding, cipherText must be a whole number of 16-byte blocks, and any padding
        // bytes remain in the returned string.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding", "");
        SecretKeySpec key = new SecretKeySpec(encryptionKey.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV.getBytes("UTF-8")));

        return new String(cipher.doFinal(cipherText), "UTF-8");

    }


}
