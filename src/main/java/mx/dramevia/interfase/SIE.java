package mx.dramevia.interfase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mx.dramevia.shared.objects.RepoLevel;

import org.json.JSONObject;

/**
 * The transport to the company's server: each request is a JSON object posted to
 * url/dispatcher/servlet, and the reply is a JSON object. Failures come back as {"error":"..."}.
 */
public class SIE {

  public static JSONObject interfase(Class<?> caller, String url, String dispatcher, String servlet, JSONObject in) {
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(url + "/" + dispatcher + "/" + servlet).openConnection();
      http.setRequestMethod("POST");
      http.setDoOutput(true);
      http.setConnectTimeout(10000);
      http.setReadTimeout(60000);
      http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
      try (OutputStream out = http.getOutputStream()) {
        out.write(in.toString().getBytes(StandardCharsets.UTF_8));
      }
      InputStream stream = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
      ByteArrayOutputStream reply = new ByteArrayOutputStream();
      try (stream) {
        stream.transferTo(reply);
      }
      return new JSONObject(reply.toString(StandardCharsets.UTF_8));
    } catch (Exception ex) {
      return new JSONObject().put("error", "Sin comunicación con el servidor: " + ex.getMessage());
    }
  }

  /** The depths of the selected nodes of a level tree, joined by ";" (what "reportdata" reads as levelNNNo). */
  public static String listLevels(RepoLevel[] levels) {
    StringBuilder list = new StringBuilder();
    for (int i = 0; levels != null && i < levels.length; i++) {
      list.append(i == 0 ? "" : ";").append(levels[i].level);
    }
    return list.toString();
  }

  /** The ids of the selected nodes of a level tree, joined by ";" (what "reportdata" reads as levelNNId). */
  public static String listIds(RepoLevel[] levels) {
    StringBuilder list = new StringBuilder();
    for (int i = 0; levels != null && i < levels.length; i++) {
      list.append(i == 0 ? "" : ";").append(levels[i].id);
    }
    return list.toString();
  }
}
