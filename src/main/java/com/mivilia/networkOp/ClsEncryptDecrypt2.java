package com.mivilia.networkOp;

import android.util.Base64;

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

/*
 *  @ClsEncryptDecrypt2 : For Java encryption functions
 */
public class ClsEncryptDecrypt2 {
    byte[] arrSaltBytes = {0x01, 0x02, 0x03, 0x04, 0x05,
            0x06, 0x07, 0x08};

    public String str3DESAlgo = "DESede/ECB/PKCS7Padding";


    /**
     * Method   : encryptWithKeyAndIV
     * Description  : Method to encrypt string data with the given key and IV
     */
    public String encryptWithKeyAndIV(String strText,String strKey,String strIV)
    {
        String strEncryptedText = "";

        try {

            SecretKey objSecretKey = getAESKeyFromKey(strKey.getBytes());

            //Take 16 characters from the middle of the IV string
            int ivStartIndex = 1+(strIV.length() - 16)/2;
            String strActualIV = strIV.substring(ivStartIndex,ivStartIndex+16);

            //Use the IV characters as the IV bytes
            byte[] iv = strActualIV.getBytes();

            //Do AES encryption
            strEncryptedText = Base64.encodeToString(encrypt(strText, objSecretKey, iv),Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strEncryptedText;
    }


    /**
     * Method   : encrypt
     * Description  : Method to encrypt string data, used for password
     *                   and user data
     */
    public String encrypt(String strText,String strPassword)
    {
        String strEncryptedText = "";

        try {

            char[] password = new char[strPassword.length()];
            for (int x=0;x<strPassword.length();x++) {
                password[x] = strPassword.charAt(x);
            }

            SecretKey objSecretKey = getAESKeyFromPassword(password,arrSaltBytes);

            //Generate IV
            byte[] iv = getRandomIV(16);
            String strEncrText = "";

            //Do AES encryption
            strEncrText = Base64.encodeToString(encrypt(strText, objSecretKey, iv),Base64.DEFAULT);

            String strIV = Base64.encodeToString(iv,Base64.DEFAULT);

            //Output: two digit IV length, Base64 IV, Base64 cipher text
            int intIVLength = strIV.length();
            strEncryptedText = String.format("%02d",intIVLength)+strIV+strEncrText;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strEncryptedText;
    }

    /**
     * Method   : encrypt
     * Description  : Method to encrypt byte array data, used for files data.
     */
    public byte[] encrypt(byte[] arrInputBytes,String strPassword)
    {
        byte[] arrOutputBytes = new byte[0];

        try {

            char[] password = new char[strPassword.length()];
            for (int x=0;x<strPassword.length();x++) {
                password[x] = strPassword.charAt(x);
            }

            SecretKey objSecretKey = getAESKeyFromPassword(password,arrSaltBytes);

            byte[] iv = getRandomIV(16);
            byte[] encryptedBytes = encrypt(arrInputBytes, objSecretKey, iv);

            //Prefix the IV to the encrypted bytes
            arrOutputBytes = concat(iv,encryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrOutputBytes;
    }


    /**
     * Method   : encrypt
     * Description  : Method to encrypt string data
     */
    private byte[] encrypt(String strInput, SecretKey objSecretKey, byte[] iv) {
        byte[] ciphertext = null;

        try {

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





    /**
     * Method   : encrypt3DES
     * Description  : Method to encrypt byte array data using Triple DES (3DES)
     */
    public byte[] encrypt3DES(byte[] arrInputBytes, String strKey)
    {
        byte[] arrEncrBytes = new byte[0];

        try {
            Cipher cipher = Cipher.getInstance(str3DESAlgo);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyFromMD5Hash(strKey));

            arrEncrBytes = cipher.doFinal(arrInputBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrEncrBytes;
    }


    /**
     * Method   : decryptWithKeyAndIV
     * Description  : Method to decrypt string data with the given key and IV
     */
    public String decryptWithKeyAndIV(String strEncryptedText,String strKey, String strIV)
    {
        String strText = "";

        try {
            SecretKey objSecretKey = getAESKeyFromKey(strKey.getBytes());

            //Take 16 characters from the middle of the IV string
            int ivStartIndex = 1+(strIV.length() - 16)/2;
            String strActualIV = strIV.substring(ivStartIndex,ivStartIndex+16);

            //Use the IV characters as the IV bytes
            byte[] iv = strActualIV.getBytes();


            byte[] ciphertext = Base64.decode(strEncryptedText,Base64.DEFAULT);


            strText = decrypt(ciphertext, objSecretKey, iv);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strText;
    }


    /**
     * Method   : decrypt
     * Description  : Method to decrypt string data
     */
    public String decrypt(String strEncryptedText,String strPassword)
    {
        String strText = "";

        try {
            char[] password = new char[strPassword.length()];
            for (int x=0;x<strPassword.length();x++) {
                password[x] = strPassword.charAt(x);
            }

            SecretKey objSecretKey = getAESKeyFromPassword(password,arrSaltBytes);


            //Input: two digit IV length, Base64 IV, Base64 cipher text
            String strIVLength = strEncryptedText.substring(0,2);
            int intIVLength = Integer.parseInt(strIVLength);

            String strIV = strEncryptedText.substring(2,intIVLength+2);
            String strEncrText = strEncryptedText.substring(intIVLength+2);

            byte[] iv = Base64.decode(strIV,Base64.DEFAULT);
            byte[] ciphertext = Base64.decode(strEncrText,Base64.DEFAULT);

            strText = decrypt(ciphertext, objSecretKey, iv);

        } catch (Exception e) {
            e.printStackTrace();
            strText = null;
        }

        return strText;
    }


    /**
     * Method   : decrypt
     * Description  : Method to decrypt byte array data
     */
    public byte[] decrypt(byte[] arrInputBytes, String strPassword)
    {
        byte[] arrOutputBytes = new byte[0];

        try {

            char[] password = new char[strPassword.length()];
            for (int x=0;x<strPassword.length();x++) {
                password[x] = strPassword.charAt(x);
            }

            SecretKey objSecretKey = getAESKeyFromPassword(password,arrSaltBytes);

            //The first 16 bytes are the IV
            byte[] iv = new byte[16];
            System.arraycopy(arrInputBytes, 0, iv, 0, iv.length);

            byte[] encryptedBytes = new byte[arrInputBytes.length - iv.length];
            System.arraycopy(arrInputBytes, iv.length, encryptedBytes, 0, encryptedBytes.length);

            arrOutputBytes = decryptToBytes(encryptedBytes, objSecretKey, iv);

        } catch (Exception e) {
            e.printStackTrace();
            arrOutputBytes = null;
        }

        return arrOutputBytes;
    }


    /**
     * Method   : decrypt
     * Description  : Method to decrypt string data
     */
    private String decrypt(byte[] ciphertext, SecretKey objSecretKey, byte[] iv) {
        String strPlainText = "";

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, objSecretKey, new IvParameterSpec(iv));
            strPlainText = new String(cipher.doFinal(ciphertext),"UTF-8");

        } catch (Exception e) {
            throw new RuntimeException(e);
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
            throw new RuntimeException(e);
        }

        return decryptedBytes;
    }


    /**
     * Method   : decrypt3DES
     * Description  : Method to decrypt byte array data using Triple DES (3DES)
     */
    public byte[] decrypt3DES(byte[] arrEncrBytes, String strKey)
    {
        byte[] arrDecrBytes = new byte[0];

        try {
            Cipher decipher = Cipher.getInstance(str3DESAlgo);
            decipher.init(Cipher.DECRYPT_MODE,  getSecretKeyFromMD5Hash(strKey));

            arrDecrBytes = decipher.doFinal(arrEncrBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrDecrBytes;
    }



    /************************* Key / IV generation and handling functions *******************************/

    private SecretKey getAESKeyFromPassword(char[] password, byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Number of PBKDF2 hardening rounds to use.
        final int iterationCount = 1000; // Larger values means slower throughput
        final int keyLength = 256;

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        KeySpec spec = new PBEKeySpec(password, salt, iterationCount, keyLength);
        SecretKey secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
        return secret;
    }

    private SecretKey getAESKeyFromKey(byte[] key)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        //Use the key bytes directly as the AES key
        SecretKey secret = new SecretKeySpec(key, "AES");
        return secret;
    }



    private byte[] getRandomIV(int numBytes)
    {
        byte[] iv = new byte[numBytes];
        new SecureRandom().nextBytes(iv);
        return iv;
    }


    /**
     * Method   : getSecretKeyFromMD5Hash
     * Description  : Method to generate a 3DES key from the MD5 hash of the given secret text key.
     */
    private SecretKey getSecretKeyFromMD5Hash(String secretKey)
    {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] secretKeyBytes = secretKey.getBytes("UTF-8");
            byte[] keyBytes = Arrays.copyOf(md.digest(secretKeyBytes), 16);

            SecretKey key = new SecretKeySpec(keyBytes, "DESede");

            return key;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    public byte[] getSHA1HashBytes(byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(input, 0, input.length);
            byte[] strBytes = messageDigest.digest();
            return strBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }


    //Generate an IV text for AES encryption with a random length from minLength up to 32
    public String generateIV(int minLength)
    {
        int intIVLength = getRandomNumber(minLength, 32); //Generate a random IV length
        String strIVText = getRandomString(intIVLength); //Generate the IV text with the random length

        return strIVText;
    }
    /*********************************************************************************/




    /************* General Misc Functions ********************************************/
    private String getRandomString(int n) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

        StringBuilder sb = new StringBuilder(n);
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < n; i++) {
            try {


                int index = random.nextInt(chars.length());
                sb.append(chars.charAt(index));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }

        return sb.toString();
    }


    private int getRandomNumber(int min, int max) {
        return (int) ((new SecureRandom().nextDouble() * (max - min)) + min);
    }


    public static byte[] concat(byte[] arrBytes1, byte[] arrBytes2)
    {
        byte[] arrBytes3 = new byte[arrBytes1.length + arrBytes2.length];

        try {

            System.arraycopy(arrBytes1, 0, arrBytes3, 0, arrBytes1.length);
            System.arraycopy(arrBytes2, 0, arrBytes3, arrBytes1.length, arrBytes2.length);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrBytes3;
    }
    /***************************************************************************************/
}
