/*
 * Stand-in for every server the app talks to, on 127.0.0.1 (the project's own replacement, not
 * the broker's servers): the web host that serves the files under stubs/web (config documents,
 * broker list, pages), with ${HOST} and ${PORT} replaced by its own address.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandIn {
  public static final String HOST = "127.0.0.1";
  private final File root;
  private HttpServer web;

  public StandIn(File root) {
    this.root = root;
  }

  /** Starts on the given port, or a free one for 0; returns the port. */
  public int start(int port) throws IOException {
    web = HttpServer.create(new InetSocketAddress(HOST, port), 0);
    web.createContext("/", this::serveFile);
    web.start();
    return port();
  }

  public int port() {
    return web.getAddress().getPort();
  }

  public void stop() {
    if (web != null) {
      web.stop(0);
    }
  }

  private void serveFile(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    File file = new File(new File(root, "web"), path.substring(1));
    if (path.contains("..") || !file.isFile()) {
      send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      return;
    }
    byte[] body = Files.readAllBytes(file.toPath());
    String name = file.getName();
    if (name.endsWith(".xml") || name.endsWith(".html")) {
      body = new String(body, StandardCharsets.UTF_8).replace("${HOST}", HOST)
          .replace("${PORT}", String.valueOf(port())).getBytes(StandardCharsets.UTF_8);
    }
    send(exchange, 200, name.endsWith(".xml") ? "text/xml" : name.endsWith(".html") ? "text/html" : "application/octet-stream", body);
  }

  static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  /** Runs the stand-in on the port given (default 18080, the one the app's settings name). */
  public static void main(String[] args) throws IOException {
    StandIn standIn = new StandIn(new File(args.length > 1 ? args[1] : "stubs"));
    System.out.println("stand-in on " + HOST + ":" + standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
  }
}
