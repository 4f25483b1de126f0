/*
 * Stand-in for the company's server (not part of the program): the "password" servlet.
 */
package stubs.server.servlets;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Changes a user's password when the current one is right. An administrator's reset (from a
 * session of an administrator or support user) sends instead of the current password the reset
 * key followed by today's day of the month, and sets the password to the value sent.
 */
public class Password implements Servlet {
  private static final String RESET_KEY = "RESET_KEY_PLACEHOLDER";

  static boolean manager(JSONObject user) {
    if (user == null) return false;
    for (String role : user.optString("roles").split("[,; ]+")) {
      if (role.equalsIgnoreCase("ADMIN") || role.equalsIgnoreCase("SOPORTE")) return true;
    }
    return false;
  }

  public JSONObject service(Server server, JSONObject in) throws Exception {
    JSONObject user = server.find("users", "userId", in.optString("userId"));
    if (user == null) throw new ServletError("Usuario invalido");
    String password = in.optString("password");
    if (password.startsWith(RESET_KEY) && in.has("ticket")) {
      if (!manager(server.user(in))) throw new ServletError("Sin permiso para reiniciar contraseñas");
      String day = new SimpleDateFormat("dd/MM/yyyy").format(new Date()).substring(0, 2);
      if (!password.equals(RESET_KEY + day)) throw new ServletError("Clave de reinicio invalida");
    } else if (!user.getString("password").equals(password)) {
      throw new ServletError("Contraseña actual invalida");
    }
    user.put("password", in.getString("newPassword"));
    return new JSONObject().put("ok", "Contraseña actualizada");
  }
}
