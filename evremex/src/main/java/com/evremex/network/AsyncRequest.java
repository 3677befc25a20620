package com.evremex.network;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Sends one GET request in the background and hands the reply body to the callback on the UI
 * thread. A failed request (no connection, an error status) hands on null.
 */
public class AsyncRequest extends AsyncTask<String, Void, String> {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String ILLEGAL = "\"#<>[\\]^`{|}";

    private OnAsyncRequestComplete callback;

    public AsyncRequest(Activity activity, OnAsyncRequestComplete callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(validUrl(urls[0])).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), UTF8);
        } catch (IOException e) {
            System.err.println("Request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        callback.asyncResponse(response);
    }

    /**
     * Callers append raw values to the query, so spaces, '#' and other characters that a URL cannot
     * hold are percent-encoded there (as UTF-8). Escapes already present and the query's '&' and '='
     * are kept as they are.
     */
    static String validUrl(String url) {
        int query = url.indexOf('?');
        if (query < 0) {
            return url;
        }
        StringBuilder out = new StringBuilder(url.substring(0, query + 1));
        byte[] bytes = url.substring(query + 1).getBytes(UTF8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean escape = b == '%' && i + 2 < bytes.length
                    && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0;
            if (b > ' ' && b < 0x7f && ILLEGAL.indexOf(b) < 0 && (b != '%' || escape)) {
                out.append((char) b);
            } else {
                out.append(String.format("%%%02X", b));
            }
        }
        return out.toString();
    }

    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }
}
