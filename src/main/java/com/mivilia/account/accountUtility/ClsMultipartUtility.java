/*
 * Builds a multipart/form-data request body over one HttpURLConnection. The constructor fixes the
 * boundary and headers and opens the output stream, addFormField and addFilePart may then be
 * called any number of times in the order the parts should appear, and finish is called once at
 * the end. Both add methods write to the same outputStream, text through the PrintWriter and file
 * bytes directly, so the writer must be flushed before any direct write or the order of bytes in
 * the body breaks.
 */
package com.mivilia.account.accountUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends one multipart/form-data POST over HttpURLConnection: text fields and files are written as
 * they are added, and finish() closes the body and returns the reply. Blocks, so it runs off the
 * main thread.
 */
public class ClsMultipartUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public ClsMultipartUtility(URL url) throws IOException {
        // The boundary is announced in the Content-Type header and then separates every part in
        // the body; with a clock reading of 123 it is "===123===".
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Opening the output stream commits the request setup, so every request property above
        // must be set before this call.
        outputStream = httpConn.getOutputStream();
        // Autoflush on a PrintWriter acts only on println, printf and format, not on append, which
        // is why each method below calls flush itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), true);
    }

    public void addFormField(String name, String value) {
        // A part opens with "--", the boundary and CRLF; the empty line after its headers
        // separates them from the value.
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // The type is guessed from the file's name alone, so "profile_1.jpg" gives image/jpeg, and
        // a name with no known extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append(LINE_FEED);
        // The part headers still sitting in the writer's buffer must reach outputStream now, or
        // the file bytes written next would land ahead of them.
        writer.flush();

        try (InputStream inputStream = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        outputStream.flush();
        // CRLF after the raw file bytes ends the part before the next boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and returns the reply bytes. A status other than 200 throws IOException.
     */
    public byte[] finish() throws IOException {
        // The closing delimiter is the boundary with "--" on both sides, which tells the server no
        // more parts follow.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream and ends the request body, so no part can be
        // added after finish.
        writer.close();
        try {
            // Reading the status sends the request and blocks until the server answers.
            int status = httpConn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            try (InputStream inputStream = httpConn.getInputStream()) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                return byteArrayOutputStream.toByteArray();
            }
        } finally {
            // Runs on the non-200 throw as well, so the connection is always released.
            httpConn.disconnect();
        }
    }
}
