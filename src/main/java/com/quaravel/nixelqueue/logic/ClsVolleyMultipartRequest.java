/*
 * Turns a request's text fields and file parts into one multipart/form-data body that Volley posts
 * unchanged. getBody writes every text field from getParams, then every file part from
 * getByteData, then the closing delimiter, separating parts with the boundary that
 * getBodyContentType also reports, so the server can split them. The reply is not parsed:
 * parseNetworkResponse keeps the whole NetworkResponse and its cache headers, and deliverResponse
 * gives it to the listener.
 */
package com.quaravel.nixelqueue.logic;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request that posts multipart/form-data: the text fields of getParams() and the file parts
 * of getByteData(), which callers override. The listener gets the raw network response.
 */
public class ClsVolleyMultipartRequest extends Request<NetworkResponse> {
    private static final String LINE_FEED = "\r\n";
    /**
     * Fixed when the request is created and read by both getBodyContentType and getBody, so the
     * header and every delimiter in the body always name the same boundary.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Map<String, String> headers;
    private final Response.Listener<NetworkResponse> listener;

    /**
     * headers may be null; then only Volley's own headers are sent.
     */
    public ClsVolleyMultipartRequest(int method, String url, Map<String, String> headers,
                                     Response.Listener<NetworkResponse> listener,
                                     Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is returned instead of Volley's default headers, not merged with them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * The file parts, keyed by form field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, so text parts are written only when a
            // subclass overrides it.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a delimiter line, the disposition with the field name, a
                    // text/plain header, a blank line, then the value ending in CRLF.
                    writeString(outputStream, "--" + boundary + LINE_FEED
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_FEED
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_FEED
                            + LINE_FEED
                            + entry.getValue() + LINE_FEED);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataPart = entry.getValue();
                    // The type is guessed from the file name's extension; when no type is found
                    // (for example an empty name), the part is sent as application/octet-stream.
                    String contentType = URLConnection.guessContentTypeFromName(dataPart.getFileName());
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    writeString(outputStream, "--" + boundary + LINE_FEED
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + dataPart.getFileName() + "\"" + LINE_FEED
                            + "Content-Type: " + contentType + LINE_FEED
                            + LINE_FEED);
                    // The bytes go in as they are, and the CRLF that follows ends the part before
                    // the next delimiter.
                    outputStream.write(dataPart.getContent());
                    writeString(outputStream, LINE_FEED);
                }
            }
            // The trailing "--" marks the end of the body; it is written even when there are no
            // parts.
            writeString(outputStream, "--" + boundary + "--" + LINE_FEED);
        } catch (IOException e) {
            // The error is only printed, and whatever was written so far is still returned as the
            // body.
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    private void writeString(ByteArrayOutputStream outputStream, String str) throws IOException {
        outputStream.write(str.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw response passes through unchanged, with cache entries taken from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file part: its file name (may be "") and its bytes.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
