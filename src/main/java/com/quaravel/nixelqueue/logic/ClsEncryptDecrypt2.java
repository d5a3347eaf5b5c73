/*
 * Encrypts and decrypts strings and byte arrays with AES-CBC under keys taken either straight from
 * raw key bytes or derived from a password with PBKDF2, and also offers Triple DES with an
 * MD5-derived key, SHA-1 hashing and random IV strings. Public methods build a key, pick or
 * extract an IV, call a private cipher helper, then Base64-encode or concatenate the result. Each
 * encrypt/decrypt pair shares a layout: the password string form prefixes a two-digit IV length
 * and the Base64 IV, and the password byte form prepends the 16 raw IV bytes. Every public method
 * except generateIV catches exceptions, prints the stack trace and returns its starting value
 * instead of throwing.
 */
package com.quaravel.nixelqueue.logic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * All password-based methods derive keys with arrSaltBytes, so one password yields the same AES
 * key on every call, for both encrypting and decrypting.
 */
public class ClsEncryptDecrypt2 {
    // PBKDF2 salt
    byte[] arrSaltBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Shared by encrypt3DES and decrypt3DES; if the installed provider lacks this transformation,
     * getInstance throws and both methods return empty arrays.
     */
    public String str3DESAlgo = "DESede/ECB/PKCS7Padding";
    /**
     * Used only by the random-string helpers; getRandomIV creates its own SecureRandom.
     */
    private final SecureRandom objSecureRandom = new SecureRandom();

    public String encryptWithKeyAndIV(String strText, String strKey, String strIV) {
        String strEncryptedText = "";
        try {
            // The key is the string's bytes in the platform default charset; unless that comes to
            // 16, 24 or 32 bytes, cipher init fails and the method returns an empty string.
            SecretKey objSecretKey = getAESKeyFromKey(strKey.getBytes());
            // Takes 16 characters starting just past the offset from the middle: a 32-character
            // strIV gives start (32-16)/2+1 = 9 and uses characters 9 to 24. strIV must have at
            // least 17 characters, or substring throws and the result is empty.
            int ivStartIndex = ((strIV.length()-16)/2)+1;
            String strActualIV = strIV.substring(ivStartIndex, ivStartIndex+16);
            byte[] iv = strActualIV.getBytes();
            // Base64.DEFAULT wraps lines and ends the output with a newline, so the returned text
            // carries line breaks.
            strEncryptedText = android.util.Base64.encodeToString(encrypt(strText, objSecretKey, iv), android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncryptedText;
    }

    public String encrypt(String strText, String strPassword) {
        String strEncryptedText = "";

        try {
            char[] password = new char[strPassword.length()];
            for (int i = 0; i < strPassword.length(); i++) {
                password[i] = strPassword.charAt(i);
            }
            SecretKey objSecretKey = getAESKeyFromPassword(password, arrSaltBytes);
            // A fresh random IV on each call makes the same text and password encrypt differently
            // every time; decrypt reads the IV back from the prefix.
            byte[] iv = getRandomIV(16);

            String strEncrText = android.util.Base64.encodeToString(encrypt(strText, objSecretKey, iv), android.util.Base64.DEFAULT);
            String strIV = android.util.Base64.encodeToString(iv, android.util.Base64.DEFAULT);
            // A 16-byte IV encodes to 24 Base64 characters plus the trailing newline, so the
            // output is "25", then the 25-character IV, then the ciphertext.
            int intIVLength = strIV.length();
            strEncryptedText = String.format("%02d",intIVLength) + strIV + strEncrText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strEncryptedText;
    }


    public byte[] encrypt(byte[] arrInputBytes, String strPassword) {
        byte[] arrOutputBytes = new byte[0];
        try {
            char[] password = new char[strPassword.length()];
            for (int i = 0; i < strPassword.length(); i++) {
                password[i] = strPassword.charAt(i);
            }
            SecretKey objSecretKey = getAESKeyFromPassword(password, arrSaltBytes);
            byte[] iv = getRandomIV(16);
            byte[] encryptedBytes = encrypt(arrInputBytes, objSecretKey, iv);
            // The output is the 16 raw IV bytes followed by the ciphertext; decrypt(byte[],
            // String) splits at the same 16-byte boundary.
            arrOutputBytes = concat(iv, encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrOutputBytes;
    }

    private byte[] encrypt(String strInput, SecretKey objSecretKey, byte[] iv) {
        byte[] ciphertext = null;
        try {
            // CBC with PKCS5 padding needs a 16-byte IV and pads to the next 16-byte block: 5
            // bytes of UTF-8 become 16 bytes of ciphertext, and 16 bytes become 32.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, objSecretKey, new IvParameterSpec(iv));
            ciphertext = cipher.doFinal(strInput.getBytes("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciphertext;
    }

    private byte[] encrypt(byte[] arrInputBytes, SecretKey objSecretKey, byte[] iv) {
        byte[] encryptedBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, objSecretKey, new IvParameterSpec(iv));
            encryptedBytes = cipher.doFinal(arrInputBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBytes;
    }


    // 3DES
    public byte[] encrypt3DES(byte[] arrInputBytes, String strKey) {
        byte[] arrEncrBytes = new byte[0];
        try {

            Cipher cipher = Cipher.getInstance(str3DESAlgo);
            // The key is the MD5 digest of the key string, and ECB uses no IV, so equal input and
            // key always give equal output; a null key from a failed digest makes init throw and
            // the result empty.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyFromMD5Hash(strKey));
            arrEncrBytes = cipher.doFinal(arrInputBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrEncrBytes;
    }


    public String decryptWithKeyAndIV(String strEncryptedText, String strKey, String strIV) {
        String strText = "";
        try {
            SecretKey objSecretKey = getAESKeyFromKey(strKey.getBytes());
            // Picks the IV the same way as encryptWithKeyAndIV, so both sides must pass the same
            // strIV and strKey for the text to come back.
            int ivStartIndex = ((strIV.length()-16)/2)+1;
            String strActualIV = strIV.substring(ivStartIndex, ivStartIndex+16);
            byte[] iv = strActualIV.getBytes();
            byte[] ciphertext = android.util.Base64.decode(strEncryptedText, android.util.Base64.DEFAULT);
            strText = decrypt(ciphertext, objSecretKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strText;
    }


    public String decrypt(String strEncryptedText, String strPassword) {

        String strText = "";
        try {
            char[] password = new char[strPassword.length()];
            for (int i = 0; i < strPassword.length(); i++) {
                password[i] = strPassword.charAt(i);
            }
            SecretKey objSecretKey = getAESKeyFromPassword(password, arrSaltBytes);
            // Reads the two-digit decimal length written by encrypt(String, String): with prefix
            // "25" the IV is characters 2 to 26 and the ciphertext starts at 27. A non-numeric
            // prefix throws and yields an empty string.
            String strIVLength = strEncryptedText.substring(0,2);
            int intIVLength = Integer.parseInt(strIVLength);
            String strIV = strEncryptedText.substring(2,intIVLength+2);
            String strEncrText = strEncryptedText.substring(intIVLength+2);
            byte[] iv = android.util.Base64.decode(strIV, android.util.Base64.DEFAULT);
            byte[] ciphertext = android.util.Base64.decode(strEncrText, android.util.Base64.DEFAULT);
            strText = decrypt(ciphertext, objSecretKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strText;
    }

    public byte[] decrypt(byte[] arrInputBytes, String strPassword) {
        byte[] arrOutputBytes = new byte[0];
        try {
            char[] password = new char[strPassword.length()];
            for (int i = 0; i < strPassword.length(); i++) {
                password[i] = strPassword.charAt(i);
            }
            SecretKey objSecretKey = getAESKeyFromPassword(password, arrSaltBytes);

            // Input shorter than 16 bytes makes arraycopy throw, so an empty array is returned.
            byte[] iv = new byte[16];
            System.arraycopy(arrInputBytes, 0, iv, 0, iv.length);
            byte[] encryptedBytes = new byte[arrInputBytes.length-iv.length];
            System.arraycopy(arrInputBytes, iv.length, encryptedBytes, 0, encryptedBytes.length);
            arrOutputBytes = decryptToBytes(encryptedBytes, objSecretKey, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrOutputBytes;
    }

    /**
     * A wrong key or altered ciphertext usually fails the padding check; the exception is caught
     * and an empty string comes back, the same result as for empty plaintext.
     */
    private String decrypt(byte[] ciphertext, SecretKey objSecretKey, byte[] iv) {
        String strPlainText = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, objSecretKey, new IvParameterSpec(iv));
            strPlainText = new String(cipher.doFinal(ciphertext), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strPlainText;
    }

    private byte[] decryptToBytes(byte[] encryptedBytes, SecretKey objSecretKey, byte[] iv) {
        byte[] decryptedBytes = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, objSecretKey, new IvParameterSpec(iv));
            decryptedBytes = cipher.doFinal(encryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedBytes;
    }

    // 3DES
    public byte[] decrypt3DES(byte[] arrEncrBytes, String strKey) {
        byte[] arrDecrBytes = new byte[0];
        try {

            Cipher decipher = Cipher.getInstance(str3DESAlgo);
            decipher.init(Cipher.DECRYPT_MODE, getSecretKeyFromMD5Hash(strKey));
            arrDecrBytes = decipher.doFinal(arrEncrBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrDecrBytes;
    }



    private SecretKey getAESKeyFromPassword(char[] password, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 1000 PBKDF2 iterations with a 256-bit output give a 32-byte AES-256 key.
        KeySpec spec = new PBEKeySpec(password, salt, 1000, 256);
        SecretKey secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        return secret;
    }

    private SecretKey getAESKeyFromKey(byte[] key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Uses the bytes unchanged, with no hashing or padding.
        SecretKey secret = new SecretKeySpec(key, "AES");
        return secret;
    }

    private byte[] getRandomIV(int numBytes) {
        byte[] iv = new byte[numBytes];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(iv);
        return iv;
    }



    private SecretKey getSecretKeyFromMD5Hash(String secretKey) {

        SecretKey key = null;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] secretKeyBytes = secretKey.getBytes("UTF-8");
            byte[] keyBytes = md.digest(secretKeyBytes);

            // MD5 already yields 16 bytes, so this copy keeps the whole digest at that length.
            keyBytes = Arrays.copyOf(keyBytes, 16);
            key = new SecretKeySpec(keyBytes, "DESede");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }


    /**
     * Returns the 20-byte SHA-1 digest; a null input throws inside the try and gives an empty
     * array.
     */
    public byte[] getSHA1HashBytes(byte[] input) {
        byte[] arrBytes = new byte[0];
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(input, 0, input.length);
            arrBytes = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrBytes;
    }

    /**
     * The length comes from getRandomNumber(minLength, 32), so minLength 20 gives 20 to 31
     * characters; results shorter than 17 characters are rejected by the WithKeyAndIV methods.
     */
    public String generateIV(int minLength) {
        return getRandomString(getRandomNumber(minLength, 32));
    }

    private String getRandomString(int n)
    {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"; // Your chosen characters
        // Capacity is important with larger strings, a little speed-up
        StringBuilder sb = new StringBuilder(n);
        try {
            for (int i = 0; i < n; i++) {
                // nextDouble stays below 1, so index stays within 0 to 35 and covers all 36
                // characters.
                int index = (int) (chars.length() * objSecureRandom.nextDouble());
                sb.append(chars.charAt(index));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private int getRandomNumber(int min,int max) {
        // The cast truncates, so when min is below max the result runs from min to max-1: min 20,
        // max 32 and a draw of 0.99 give 31.88, which becomes 31.
        return (int) ((objSecureRandom.nextDouble() * (max - min)) + min);
    }


    /**
     * The result length is the sum, e.g. 16 IV bytes and 32 ciphertext bytes give 48; a null
     * argument throws here, before the try is reached.
     */
    public static byte[] concat(byte[] arrBytes1, byte[] arrBytes2) {
        byte[] arrBytes3 = new byte[arrBytes1.length + arrBytes2.length];
        try {
            System.arraycopy(arrBytes1, 0, arrBytes3, 0, arrBytes1.length);
            System.arraycopy(arrBytes2, 0, arrBytes3, arrBytes1.length, arrBytes2.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrBytes3;
    }


}
