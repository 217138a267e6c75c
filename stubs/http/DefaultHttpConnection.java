// Stand-in: the Kakao SDK's HTTP connection (the SDK is not on any registry here): a form request over
// HttpURLConnection, the authorization as its Authorization header.
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import request.RequestPart;

public class DefaultHttpConnection implements HttpConnection {
    private HttpURLConnection connection;
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void open(String url, String method, String authorization) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
    }

    @Override
    public void addHeader(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addPart(RequestPart body) {
        params.put(body.getName(), body.getValue());
    }

    @Override
    public void send() throws IOException {
        if (params.isEmpty()) return;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public int getStatusCode() {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public byte[] getResponseBody() throws IOException {
        InputStream in = getStatusCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) return new byte[0];
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        if (connection != null) connection.disconnect();
    }
}
