/*
 * Sends GET and multipart POST requests over HttpURLConnection and wraps the status, message,
 * headers and body in an HttpResponse. GET retries its connection setup up to three times; POST
 * connects only once. Failures while building, signing or connecting become ClientException with
 * code 0. IO failures after the connection is made, while sending the body or reading the
 * response, become NetworkException with code 1.
 */
package net.jalvovia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.voicewriter.VoiceWriterConfig;

import hmacsigning.SigningException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import common.IoUtils;
import playback.log.Logger2;

public class HttpClient {

  private static final String TAG = HttpClient.class.getSimpleName();
  /**
   * Each entry is one attempt and the wait before it. The first attempt starts immediately, and
   * the third starts after 3000 + 5000 = 8000 ms of waiting in total.
   */
  private static final long[] RETRY_DELAYS_MS = new long[]{ 0, 3000, 5000 };
  /**
   * Looks up the platform default verifier on every call, so a default set later through
   * setDefaultHostnameVerifier still applies.
   */
  private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
    @Override
    public boolean verify (String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  };

  /**
   * readLine drops line terminators and the lines are joined with nothing between them, so a body
   * of "a\nb" comes back as "ab". Bytes are decoded with the platform default charset.
   */
  private static String readStream(InputStream stream) throws IOException {
    BufferedReader bf = new BufferedReader(new InputStreamReader(stream));
    String line;
    StringBuilder builder = new StringBuilder();

    while ((line = bf.readLine()) != null) {
        builder.append(line);
    }
    return builder.toString();
  }


  private static HttpURLConnection openConnection(URL url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    // Only HTTPS connections get the verifier; plain HTTP connections are returned unchanged.
    if (connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setHostnameVerifier(HOSTNAME_VERIFIER);
    }
    return connection;
  }

  /**
   * Writes a CRLF, then the closing delimiter "--" + boundary + "--" and a CRLF, and flushes so
   * the end marker is sent before the response is read.
   */
  private static List<String> writeMultipartEnd(PrintWriter writer, String boundary) throws IOException {
    List<String> response = new ArrayList<>();

    writer.append("\r\n").flush();
    writer.append("--" + boundary + "--").append("\r\n");
    writer.flush();

    return response;
  }

  /**
   * The part headers go through the PrintWriter and are flushed before the file bytes are written
   * straight to the raw stream; without that flush the buffered header text would land after the
   * file data. The part is always named "file", its filename is the last path component, and a
   * name whose type cannot be guessed is sent as application/octet-stream.
   */
  private static void writeFilePart(
    PrintWriter writer, OutputStream output,
    String boundary,
    String fieldName,
    String binaryFile
  ) throws IOException {
    int bytesRead;
    byte[] dataBuffer = new byte[1024 * 4];
    File uploadFile = new File(binaryFile);
    String fileName = uploadFile.getName();

    writer.append("--" + boundary).append("\r\n");
    writer.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                          + fileName + "\"").append("\r\n");
    String contentType = URLConnection.guessContentTypeFromName(fileName);
    writer.append(
      "Content-Type: "
        + (contentType != null ? contentType : "application/octet-stream"))
      .append("\r\n");
    writer.append("\r\n");
    writer.flush();

    FileInputStream inputStream = new FileInputStream(uploadFile);
    try {
      // read returns -1 at end of file, which ends the copy loop.
      while ((bytesRead = inputStream.read(dataBuffer)) > 0)
      {
        output.write(dataBuffer, 0, bytesRead);
      }
      output.flush();
    } finally {
      inputStream.close();
    }
    writer.append("\r\n");
    writer.flush();
  }

  /**
   * Each field becomes its own part: a delimiter line, a Content-Disposition with the field name,
   * a blank line, then the value followed by CRLF. The writer is flushed after every field.
   */
  private static void writeFormField(
    PrintWriter writer,
    String boundary,
    String charset,
    String fieldName, String fieldValue
  ) {
    // Send normal param.
    writer.append("--" + boundary).append("\r\n");
    writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"").append(
      "\r\n");
    writer.append("\r\n");
    writer.append(fieldValue).append("\r\n");
    writer.flush();
  }

  private static void setJsonAcceptHeader(@NonNull URLConnection connection) {
    connection.setRequestProperty("ACCEPT", "application/json");
  }

  private static void setMultipartContentType(
    @NonNull URLConnection connection,
    @NonNull String boundary
  ) {
    connection.setRequestProperty(
      "Content-Type",
      "multipart/form-data; boundary=" + boundary
    );
  }

  private static void addHeaders(
    @NonNull URLConnection connection,
    @Nullable Map<String, List<String>> headers
  ) {
    if(null != headers) {
      // addRequestProperty keeps earlier values, so each value of a multi-valued header is sent.
      // Since this runs after setJsonAcceptHeader, any caller-supplied ACCEPT values are added
      // alongside application/json.
      for(Map.Entry<String, List<String>> headerField : headers.entrySet()) {
        for(String value : headerField.getValue()) {
          connection.addRequestProperty(headerField.getKey(), value);
        }
      }
    }
  }

  /**
   * Logs each header on one line as "key : v1, v2, ". Callers must use it before connect, because
   * getRequestProperties throws IllegalStateException once the connection is made.
   */
  private static void logHeaders(Map<String, List<String>> headers) {
    Logger2.debug(TAG, "--------------------------------------------------------------------");
    for(Map.Entry<String, List<String>> headerField : headers.entrySet()) {
      StringBuffer buffer =  new StringBuffer();
      buffer.append(headerField.getKey()).append(" : ");
      for(String value: headerField.getValue()) {
        buffer.append(value).append(", ");
      }
      Logger2.debug(TAG, buffer.append("").toString());
    }
    Logger2.debug(TAG, "--------------------------------------------------------------------");
  }

  public static HttpResponse executeGet(HttpRequest request) throws ClientException, NetworkException {
    HttpURLConnection connection = null;

    // buildUrl runs inside each attempt, so the query and any HMAC signature are rebuilt on every
    // retry. A successful connect leaves the loop with connection set.
    for (int attempt = 0; attempt < RETRY_DELAYS_MS.length; attempt++) {
        try {
            long delay = RETRY_DELAYS_MS[attempt];
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupted wait restores the interrupt status and stops the
                    // retries.
                    if (VoiceWriterConfig.getInstance().isLoaded()) e.printStackTrace();
                    Thread.currentThread().interrupt();
                    throw new ClientException(0, "cannot access server");
                }
            }
            URL url = request.buildUrl();
            Logger2.debug(TAG, "[executeGet] encodedUrl : " + url + "");
            connection = openConnection(url);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(request.getTimeout());
            setJsonAcceptHeader(connection);
            addHeaders(connection, request.getHeaders());
            connection.connect();
            Logger2.debug(TAG, "[executeGet] connect success");
            break;
        } catch (IOException | SigningException e) {
            if(VoiceWriterConfig.getInstance().isLoaded()) e.printStackTrace();
            // Only a failure on the last attempt is thrown. For example, three failed connects
            // wait 0, 3000 and 5000 ms and then throw ClientException.
            if (attempt >= RETRY_DELAYS_MS.length - 1) {
                throw new ClientException(0, "cannot access server");
            } else {
                continue;
              }
        }
    }

    try {
      // HttpURLConnection's getInputStream throws IOException for error statuses such as 404, so
      // those responses surface as NetworkException rather than as an HttpResponse.
      Logger2.info(TAG, "[executeGet] code : " + connection.getResponseCode() + "");
      Logger2.info(TAG, "[executeGet] message : " + connection.getResponseMessage() + "");
      HttpResponse response = new HttpResponse(
        connection.getResponseCode(),
        connection.getResponseMessage(),
        connection.getHeaderFields(),
        readStream(connection.getInputStream())
      );
      connection.disconnect();
      return response;
    } catch(IOException e) {
      if (VoiceWriterConfig.getInstance().isLoaded()) e.printStackTrace();
      connection.disconnect();
      throw new NetworkException(1, "network error occurred");
    }
  }

  public static HttpResponse executePost(HttpPostRequest request)
    throws ClientException, NetworkException
  {
    // There is no retry loop here: a single failure while building the URL or connecting throws
    // ClientException at once.
    HttpURLConnection connection;
    try {
      connection = openConnection(request.buildUrl());
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setConnectTimeout(request.getTimeout());

      setJsonAcceptHeader(connection);
      addHeaders(connection, request.getHeaders());
      // This uses setRequestProperty after addHeaders, so it replaces any Content-Type the caller
      // supplied with the multipart type and boundary.
      setMultipartContentType(connection, request.getBoundary());
      logHeaders(connection.getRequestProperties());

      connection.connect();
    } catch(IOException | SigningException e) {
      if(VoiceWriterConfig.getInstance().isLoaded()) e.printStackTrace();
      throw new ClientException(0, "cannot access server");
    }

    OutputStream output = null;
    PrintWriter writer = null;

    try {
      // Get the output stream writer
      output = connection.getOutputStream();
      // The writer and the raw stream share one connection stream: text parts go through the
      // writer and file bytes go straight to output, which is why every writer step flushes.
      writer = new PrintWriter(output);

      // Send form fields
      if(null != request.getFormFields()) {
        // Form fields are written before files, in the map's iteration order.
        for(Map.Entry<String, String> formField: request.getFormFields().entrySet()) {
          writeFormField(
            writer, request.getBoundary(), "UTF-8",
            formField.getKey(), formField.getValue()
          );
        }
      }

      // Send file params.
      if(null != request.getFiles()) {
        // Each entry is a local file path, which writeFilePart reads and sends as its own part.
        for(String file: request.getFiles()) {
          writeFilePart(writer, output, request.getBoundary(), "", file);
        }
      }

      // end of multipart
      writeMultipartEnd(writer, request.getBoundary());

      // The status is read only after the closing boundary is written, so the whole multipart body
      // has been sent before the response is read.
      Logger2.info(TAG, "code >>> " +  connection.getResponseCode());
      Logger2.info(TAG, "message >>> " + connection.getResponseMessage() + "");
      String responseBody = readStream(connection.getInputStream());
      Logger2.info(TAG, "responseBody >>> " + responseBody + "");

      HttpResponse response = new HttpResponse(
        connection.getResponseCode(),
        connection.getResponseMessage(),
        connection.getHeaderFields(),
        responseBody
      );
      output.close();
      writer.close();
      connection.disconnect();
      return response;
    }
    catch(IOException e) {
      if(VoiceWriterConfig.getInstance().isLoaded()) e.printStackTrace();
      // Any IO failure after connecting, while sending the body or reading the response, ends as
      // NetworkException with code 1.
      connection.disconnect();
      throw new NetworkException(1, "network error occurred");
    } finally {
      // Closes both streams on every exit path, including when NetworkException is thrown.
      IoUtils.closeQuietly(output, writer);
    }
  }
}
