/*
 * Stand-in for the company's server (not part of the program): the "login" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Checks the user and password against users.json (for a user with an enrolled finger, the
 * password's MD5 as well: the fingerprint login sends it), opens a session (a new ticket) and answers
 * the user, the profile and the menu of menu.json that the user's roles may see.
 */
public class Login implements Servlet {

  public JSONObject service(Server server, JSONObject in) throws Exception {
    JSONObject user = server.find("users", "userId", in.optString("userId"));
    String password = in.optString("password");
    if (user == null || !(user.getString("password").equals(password)
        || Fingerprint.enrolled(server, user.getString("userId")) && Fingerprint.md5(user.getString("password")).equals(password))) {
      throw new ServletError("Usuario o contraseña invalida");
    }
    JSONObject out = new JSONObject();
    for (String key : new String[] { "userId", "userName", "userEMail", "profile", "tasks", "roles", "parent" }) {
      out.put(key, user.optString(key, ""));
    }
    JSONObject session = server.object("session");
    out.put("semanaId", session.optString("semanaId"));
    out.put("ejecutivoId", user.optString("ejecutivoId", ""));
    out.put("encargoId", user.optString("encargoId", ""));
    out.put("owneraccounts", new JSONArray());
    out.put("accounts", new JSONArray());
    out.put("servlet", "alive");
    out.put("dTimer", session.optLong("dTimer"));
    out.put("ticket", server.openSession(user.getString("userId")));
    out.put("subMenu", menu(server.table("menu"), user.optString("roles")));
    return out;
  }

  /** The modules and items whose roles include one of the user's; those without roles are for all. */
  static JSONArray menu(JSONArray entries, String roles) {
    JSONArray menu = new JSONArray();
    for (Object o : entries) {
      JSONObject entry = (JSONObject) o;
      if (!allowed(entry, roles)) continue;
      JSONObject copy = new JSONObject().put("id", entry.getString("id")).put("name", entry.getString("name"));
      if (entry.has("items")) {
        JSONArray items = menu(entry.getJSONArray("items"), roles);
        if (items.isEmpty()) continue;
        copy.put("items", items);
      }
      menu.put(copy);
    }
    return menu;
  }

  private static boolean allowed(JSONObject entry, String roles) {
    JSONArray allowed = entry.optJSONArray("roles");
    if (allowed == null) return true;
    for (String role : roles.split(",")) {
      for (Object a : allowed) if (a.toString().equalsIgnoreCase(role.trim())) return true;
    }
    return false;
  }
}
