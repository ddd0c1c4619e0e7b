package transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import stream.StreamClient;

/** Sends HTTP requests on its own thread and hands each answer to its listener by request id. */
public class HttpRequester {
  private static final AtomicLong ids = new AtomicLong();
  private final int timeout;
  private final boolean keepAlive;
  public StreamClient listener;

  public HttpRequester(int timeoutSeconds, boolean keepAlive) {
    this.timeout = timeoutSeconds;
    this.keepAlive = keepAlive;
  }

  /**
   * Posts the form body to the URL; returns the request's id, or Long.MIN_VALUE when nothing was
   * sent. kind is handed back with the answer; this transport has no flags to apply.
   */
  public long post(final int kind, final int flags, final String url, final String body) {
    final URL target;
    try {
      target = new URL(url);
    } catch (IOException e) {
      return Long.MIN_VALUE;
    }
    final long id = ids.incrementAndGet();
    Thread thread = new Thread(() -> {
      int status = -1;
      String answer = null;
      try {
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(timeout * 1000);
        connection.setReadTimeout(timeout * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        status = connection.getResponseCode();
        try (InputStream in = connection.getInputStream()) {
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();
          in.transferTo(bytes);
          answer = bytes.toString("UTF-8");
        }
      } catch (IOException e) {
        answer = e.getMessage();
      }
      StreamClient client = listener;
      if (client != null) {
        client.onHttpResponse(id, kind, status, answer);
      }
    }, "HttpRequester");
    thread.setDaemon(true);
    thread.start();
    return id;
  }
}
