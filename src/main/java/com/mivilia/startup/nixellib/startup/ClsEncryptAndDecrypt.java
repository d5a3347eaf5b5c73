package com.mivilia.startup.nixellib.startup;

import com.mivilia.networkOp.ClsEncryptDecrypt2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts the stored password with a key (the app number) and decrypts it for the silent
 * re-login. The key comes first here; ClsEncryptDecrypt2 takes the text first.
 */
public class ClsEncryptAndDecrypt {

    public String encrypt(String strKey, String strPlainText) throws NoSuchAlgorithmException, BadPaddingException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException {
        return new ClsEncryptDecrypt2().encrypt(strPlainText, strKey);
    }

    public String decrypt(String strKey, String strCipherText) {
        return new ClsEncryptDecrypt2().decrypt(strCipherText, strKey);
    }
}
