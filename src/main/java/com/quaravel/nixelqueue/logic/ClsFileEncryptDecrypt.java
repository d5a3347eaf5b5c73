package com.quaravel.nixelqueue.logic;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an encrypted copy of a queued file. The source is a file path or, when that is null, a
 * content Uri string. The bytes are encrypted with ClsEncryptDecrypt2 (IV first, then cipher text).
 */
public class ClsFileEncryptDecrypt {
    private final Context context;

    public ClsFileEncryptDecrypt(Context context) {
        this.context = context;
    }

    public void encrypt(String strSrcFilePath, String strSrcFileUri, String strDestFilePath, String strKey) throws IOException {
        ByteArrayOutputStream objBytes = new ByteArrayOutputStream();
        try (InputStream ins = strSrcFilePath != null ? new FileInputStream(strSrcFilePath) : context.getContentResolver().openInputStream(Uri.parse(strSrcFileUri))) {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = ins.read(buffer)) > 0) {
                objBytes.write(buffer, 0, length);
            }
        }
        try (OutputStream os = new FileOutputStream(strDestFilePath)) {
            os.write(new ClsEncryptDecrypt2().encrypt(objBytes.toByteArray(), strKey));
        }
    }
}
