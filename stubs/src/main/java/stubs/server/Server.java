/*
 * Stand-in for the company's server (not part of the program): a small HTTP server on this
 * machine that answers the client's requests, with its state in memory, seeded from the data
 * files in stubs/data.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests are JSON objects posted to /dispatcher/servlet; the servlet "name" is the class
 * stubs.server.servlets.Name. Data files are read once from /stubdata/name.json and then kept
 * and changed in memory.
 */
public class Server {
  private final HttpServer http;
  private final Map<String, Object> data = new ConcurrentHashMap<>(); // loaded from the server's threads and the tests'
  /** ticket -> user id of the open sessions */
  public final Map<String, String> sessions = new ConcurrentHashMap<>();

  public Server(int port) throws Exception {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread thread = new Thread(r, "stand-in server");
      thread.setDaemon(true);
      return thread;
    }));
  }

  public static Server start(int port) throws Exception {
    Server server = new Server(port);
    server.http.start();
    return server;
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  private void handle(HttpExchange exchange) {
    JSONObject reply;
    try {
      String path = exchange.getRequestURI().getPath();
      String name = path.substring(path.lastIndexOf('/') + 1);
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = exchange.getRequestBody()) {
        in.transferTo(body);
      }
      String text = body.toString(StandardCharsets.UTF_8);
      JSONObject request = text.isBlank() ? new JSONObject() : new JSONObject(text);
      Servlet servlet = (Servlet) Class.forName("stubs.server.servlets." + Character.toUpperCase(name.charAt(0)) + name.substring(1))
          .getDeclaredConstructor().newInstance();
      synchronized (this) {
        reply = servlet.service(this, request);
      }
    } catch (ClassNotFoundException ex) {
      reply = new JSONObject().put("error", "Servicio no disponible: " + ex.getMessage());
    } catch (Servlet.ServletError ex) {
      reply = new JSONObject().put("error", ex.getMessage());
    } catch (Exception ex) {
      ex.printStackTrace();
      reply = new JSONObject().put("error", "Error del servidor: " + ex);
    }
    try {
      byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private Object load(String name) {
    return data.computeIfAbsent(name, key -> {
      try (InputStream in = Server.class.getResourceAsStream("/stubdata/" + key + ".json")) {
        if (in == null) throw new IllegalArgumentException("no data file " + key + ".json");
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
      } catch (java.io.IOException ex) {
        throw new IllegalStateException(ex);
      }
    });
  }

  /** The records of a data file that holds a list. */
  public JSONArray table(String name) {
    return (JSONArray) load(name);
  }

  /** A data file that holds one object. */
  public JSONObject object(String name) {
    return (JSONObject) load(name);
  }

  /** The first record of a table whose field equals the value, ignoring case; null if none. */
  public JSONObject find(String table, String field, String value) {
    for (Object rec : table(table)) {
      if (value != null && value.equalsIgnoreCase(((JSONObject) rec).optString(field, null))) return (JSONObject) rec;
    }
    return null;
  }

  public String openSession(String userId) {
    String ticket = UUID.randomUUID().toString();
    sessions.put(ticket, userId);
    return ticket;
  }

  /** The user of the request's ticket; refused when the session does not exist. */
  public JSONObject user(JSONObject in) throws Servlet.ServletError {
    String userId = in.has("ticket") ? sessions.get(in.optString("ticket")) : null;
    if (userId == null) throw new Servlet.ServletError("Sesión no válida");
    return find("users", "userId", userId);
  }
}
