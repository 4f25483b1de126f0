/*
 * Stand-in for the company's server (not part of the program): the "fingerprint" servlet.
 */
package stubs.server.servlets;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * The enrolled fingers of fingerprints.json (templates in base64, right and left) as rows [user id,
 * MD5 of the password, right, left], each value XML-encoded; with "info" only their checksum.
 */
public class Fingerprint implements Servlet {

  public JSONObject service(Server server, JSONObject in) throws Exception {
    JSONArray data = new JSONArray();
    for (Object o : server.table("fingerprints")) {
      JSONObject finger = (JSONObject) o;
      JSONObject user = server.find("users", "userId", finger.getString("userId"));
      if (user == null) continue;
      data.put(new JSONArray().put(xml(user.getString("userId"))).put(xml(md5(user.getString("password"))))
          .put(xml(finger.optString("right"))).put(xml(finger.optString("left"))));
    }
    if (in.optBoolean("info")) return new JSONObject().put("md5", md5(data.toString()));
    return new JSONObject().put("data", data);
  }

  /** Whether the user has a finger enrolled. */
  static boolean enrolled(Server server, String userId) {
    return server.find("fingerprints", "userId", userId) != null;
  }

  static String md5(String text) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
    return hex.toString();
  }

  private static String xml(String value) {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }
}
