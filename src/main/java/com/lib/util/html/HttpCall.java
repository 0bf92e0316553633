package com.lib.util.html;

import com.lib.util.UnCheckedException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Makes one HTTP GET or POST and returns the response body as UTF-8 text.
 */
public class HttpCall {

    private boolean followRedirects;

    public HttpCall(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    /**
     * params (may be null) are sent URL-encoded as UTF-8 form data: as the query for a GET, as the
     * body for a POST. An I/O failure or an error status throws UnCheckedException.
     */
    public String call(String url, Map<String, String> params, boolean post) {
        try {
            StringBuffer form = new StringBuffer();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append("&");
                    }
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            if (!post && form.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + form;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // An error status makes getInputStream throw.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new UnCheckedException(url + ": " + e);
        }
    }
}
