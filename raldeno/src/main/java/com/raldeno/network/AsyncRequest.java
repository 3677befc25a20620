package com.raldeno.network;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one URL off the UI thread and hands the reply body to the caller on the UI thread, or null
 * when the request fails.
 */
public class AsyncRequest extends AsyncTask<String, Void, String> {

    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }

    OnAsyncRequestComplete caller;

    public AsyncRequest(Activity activity, OnAsyncRequestComplete caller) {
        this.caller = caller;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(encode(urls[0])).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        caller.asyncResponse(response);
    }

    /**
     * Callers append raw values, so bytes that may not stand in a URL (spaces, quotes, '#', a '%'
     * that starts no escape, non-ASCII) are percent-encoded; escapes already there and the
     * query's '&', '=' and '+' are kept.
     */
    static String encode(String url) throws IOException {
        byte[] bytes = url.getBytes("UTF-8");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            boolean escape = c == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
            if (escape || (c > ' ' && c < 127 && c != '%' && "\"#<>\\^`{|}".indexOf(c) < 0)) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }
}
