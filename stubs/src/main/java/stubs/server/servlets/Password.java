/*
 * Stand-in for the company's server (not part of the program): the "password" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Changes a user's password when the current one is right.
 */
public class Password implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    JSONObject user = server.find("users", "userId", in.optString("userId"));
    if (user == null) throw new ServletError("Usuario invalido");
    if (!user.getString("password").equals(in.optString("password"))) throw new ServletError("Contraseña actual invalida");
    user.put("password", in.getString("newPassword"));
    return new JSONObject().put("ok", "Contraseña actualizada");
  }
}
