/*
 * Stand-in for every server the app talks to, on 127.0.0.1 (the project's own replacement, not
 * the broker's servers). One port serves both:
 * - the web host: GET serves the files under stubs/web (config documents, broker list, pages) with
 *   ${HOST} and ${PORT} replaced by its own address (wntlink.html lists a code's warrants or CBBCs
 *   from the data); POST iphone/ssLogon.asp is the HK-derivative HTTP logon;
 * - the info, CCOG, FreeInfo and G2 streams and the FF and SOF trading feeds: one JSON object a
 *   line, see Feeds.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StandIn {
  public static final String HOST = "127.0.0.1";
  final File root;
  final Feeds feeds;
  private ServerSocket server;

  public StandIn(File root) throws IOException {
    this.root = root;
    this.feeds = new Feeds(new File(root, "data"));
  }

  /** Starts on the given port, or a free one for 0; returns the port. */
  public int start(int port) throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName(HOST));
    Thread accept = new Thread(() -> {
      while (!server.isClosed()) {
        try {
          Socket socket = server.accept();
          Thread worker = new Thread(() -> serve(socket), "stand-in connection");
          worker.setDaemon(true);
          worker.start();
        } catch (IOException e) {
          return;
        }
      }
    }, "stand-in");
    accept.setDaemon(true);
    accept.start();
    feeds.start();
    return port();
  }

  public int port() {
    return server.getLocalPort();
  }

  public void stop() {
    feeds.stop();
    try {
      server.close();
    } catch (IOException e) {
      // already closed
    }
  }

  /** HTTP requests start with a method name; anything else is a stream or feed connection. */
  private void serve(Socket socket) {
    try (Socket s = socket) {
      BufferedInputStream in = new BufferedInputStream(s.getInputStream());
      in.mark(8);
      byte[] head = new byte[4];
      int n = in.read(head);
      in.reset();
      String start = n > 0 ? new String(head, 0, n, StandardCharsets.US_ASCII) : "";
      if (start.startsWith("GET") || start.startsWith("POST") || start.startsWith("HEAD")) {
        serveHttp(in, s.getOutputStream());
      } else {
        feeds.serve(in, s.getOutputStream());
      }
    } catch (IOException e) {
      // the client went away
    }
  }

  private static String readLine(InputStream in) throws IOException {
    StringBuilder line = new StringBuilder();
    for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
      if (c != '\r') {
        line.append((char) c);
      }
    }
    return line.toString();
  }

  private void serveHttp(InputStream in, OutputStream out) throws IOException {
    String[] request = readLine(in).split(" ");
    Map<String, String> headers = new HashMap<>();
    for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
      int colon = line.indexOf(':');
      if (colon > 0) {
        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
      }
    }
    byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
    String path = request.length > 1 ? request[1].split("\\?")[0] : "/";
    String query = request.length > 1 && request[1].contains("?") ? request[1].substring(request[1].indexOf('?') + 1) : "";
    path = widgetPath(path);
    if (request[0].equals("POST") && path.endsWith("iphone/ssLogon.asp")) {
      respond(out, 200, "text/plain", feeds.httpLogon(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
      return;
    }
    File file = new File(new File(root, "web"), path.substring(1));
    if (path.contains("..") || !file.isFile()) {
      respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      return;
    }
    byte[] data = Files.readAllBytes(file.toPath());
    String name = file.getName();
    boolean text = name.endsWith(".xml") || name.endsWith(".html");
    if (text) {
      String page = new String(data, StandardCharsets.UTF_8).replace("${HOST}", HOST)
          .replace("${PORT}", String.valueOf(port()));
      if (name.equals("wntlink.html")) {
        Map<String, String> values = queryValues(query);
        page = page.replace("${links}", feeds.warrantLinks(values.getOrDefault("code", ""), values.getOrDefault("page", "1")));
      }
      data = fillQuery(page, query).getBytes(StandardCharsets.UTF_8);
    }
    respond(out, 200, name.endsWith(".xml") ? "text/xml" : text ? "text/html" : "application/octet-stream", data);
  }

  /** The fundamentals widget (…/fundamental/Widget2) is the page template …/fundamental/Widget2.html. */
  static String widgetPath(String path) {
    return path.endsWith("/fundamental/Widget2") ? path + ".html" : path;
  }

  /** Puts the request's query values in a page's ${q.name} places (HTML-escaped; absent ones empty). */
  static String fillQuery(String page, String query) {
    Map<String, String> values = queryValues(query);
    java.util.regex.Matcher place = java.util.regex.Pattern.compile("\\$\\{q\\.([A-Za-z0-9_]+)\\}").matcher(page);
    StringBuilder filled = new StringBuilder();
    while (place.find()) {
      String value = values.getOrDefault(place.group(1), "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
          .replace("\"", "&quot;");
      place.appendReplacement(filled, java.util.regex.Matcher.quoteReplacement(value));
    }
    return place.appendTail(filled).toString();
  }

  /** The values of a request's query by name. */
  static Map<String, String> queryValues(String query) {
    Map<String, String> values = new HashMap<>();
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return values;
  }

  private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
    String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
        + "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
    out.write(head.getBytes(StandardCharsets.US_ASCII));
    out.write(body);
    out.flush();
  }

  /** Runs the stand-in on the port given (default 18080, the one the app's settings name). */
  public static void main(String[] args) throws IOException {
    StandIn standIn = new StandIn(new File(args.length > 1 ? args[1] : "stubs"));
    System.out.println("stand-in on " + HOST + ":" + standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080));
  }
}
