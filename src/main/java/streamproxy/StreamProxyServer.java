package streamproxy;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import proxyserver.ProxyHandle;

/**
 * A local HTTP proxy on the loopback address: a request for "/&lt;url-encoded http(s) url&gt;" is
 * fetched from that url and its body streamed back.
 */
public class StreamProxyServer implements ProxyHandle {
    private final int port;
    /**
     * Volatile so that isRunning, which is not synchronized, sees the socket that start or stop
     * set on another thread.
     */
    private volatile ServerSocket serverSocket;
    private Thread acceptThread;

    public StreamProxyServer(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    /**
     * Throws when the port cannot be opened.
     */
    public synchronized void start() throws IOException {
        if (isRunning()) {
            return;
        }
        // Up to 8 connections can wait to be accepted. Binding to loopback means only this device
        // can connect.
        final ServerSocket socket = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        serverSocket = socket;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "stream_proxy_client").start();
                    } catch (IOException e) {
                        // accept throws once stop closes the socket, which ends this thread.
                        return;
                    }
                }
            }
        }, "stream_proxy");
        // A daemon thread, so the accept loop never keeps the process from exiting.
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    @Override
    public boolean isRunning() {
        ServerSocket socket = serverSocket;
        return socket != null && !socket.isClosed();
    }

    @Override
    public synchronized void stop() {
        ServerSocket socket = serverSocket;
        // The field is cleared before closing, so isRunning turns false at once and a later start
        // opens a new socket.
        serverSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(@NonNull Socket client) {
        try (Socket c = client) {
            // ISO-8859-1 maps each byte to one char, so the request line is read byte for byte.
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            OutputStream out = c.getOutputStream();
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // The target is the path without its leading slash, URL-decoded. A missing request
            // line, a line with no path, or a bare "/" gives an empty target, which gets the 400
            // reply.
            String target = parts.length >= 2 && parts[1].length() > 1 ? URLDecoder.decode(parts[1].substring(1), "UTF-8") : "";
            if (!target.startsWith("http://") && !target.startsWith("https://")) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            int code = conn.getResponseCode();
            // Error statuses still stream the error body, which may be null and is then skipped.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            // The upstream status code is passed through, always with the reason text OK.
            StringBuilder header = new StringBuilder("HTTP/1.1 ").append(code).append(" OK\r\n");
            if (conn.getContentType() != null) {
                header.append("Content-Type: ").append(conn.getContentType()).append("\r\n");
            }
            // No Content-Length is sent, so Connection: close makes the end of the socket the end
            // of the body.
            header.append("Connection: close\r\n\r\n");
            out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (body != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = body.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                body.close();
            }
            // I/O errors on either side are ignored, and try-with-resources closes the client
            // socket in every case.
            conn.disconnect();
        } catch (IOException ignored) {
        }
    }
}
