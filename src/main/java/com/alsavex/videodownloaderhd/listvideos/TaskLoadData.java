/*
 * Reads a whole HTTP response body into a string and turns any failure into a null result.
 */
package com.alsavex.videodownloaderhd.listvideos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page over HTTP. HttpURLConnection follows the JVM's proxy settings.
 */
public class TaskLoadData {

    /**
     * Makes a GET request (method 1) and returns the response body, or null when the request
     * fails or the server answers an error.
     */
    public String makeServiceCall(String url, int method) {
        // Declared outside the try so that finally can disconnect it even when opening or reading
        // throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // On an error status such as 404, getInputStream throws, so that case reaches the
            // catch and returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8 KiB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8, whatever charset the server names.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
