package transport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A connection to a stream or feed server: one JSON object a line each way. Lines read are handed
 * to onMessage on the connection's own thread; onClosed follows when the server goes away.
 */
public abstract class SocketClient {
  public String host;
  public int port;
  public int timeout = 30;
  private Socket socket;
  private PrintWriter writer;

  /** Opens the connection; false when the server cannot be reached. */
  protected synchronized boolean open() {
    close();
    try {
      Socket s = new Socket();
      s.connect(new InetSocketAddress(host, port), timeout * 1000);
      socket = s;
      writer = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
      Thread reader = new Thread(() -> read(s), getClass().getSimpleName());
      reader.setDaemon(true);
      reader.start();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  private void read(Socket s) {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        try {
          onMessage(new JSONObject(line));
        } catch (JSONException e) {
          // not a message
        }
      }
    } catch (IOException e) {
      // closed
    }
    boolean current;
    synchronized (this) {
      current = socket == s;
    }
    if (current) {
      onClosed();
    }
  }

  public synchronized boolean isOpen() {
    return socket != null && !socket.isClosed();
  }

  /** Sends a message; false when not connected. */
  public synchronized boolean send(JSONObject message) {
    if (writer == null) {
      return false;
    }
    writer.println(message.toString());
    return !writer.checkError();
  }

  public synchronized void close() {
    if (socket != null) {
      try {
        socket.close();
      } catch (IOException e) {
        // already closed
      }
      socket = null;
      writer = null;
    }
  }

  protected abstract void onMessage(JSONObject message);

  protected abstract void onClosed();

  protected static JSONObject message(String op) {
    try {
      return new JSONObject().put("op", op);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
