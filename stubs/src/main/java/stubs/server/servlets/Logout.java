/*
 * Stand-in for the company's server (not part of the program): the "logout" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Closes the session of the ticket; the ticket is refused from then on.
 */
public class Logout implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    server.sessions.remove(in.getString("ticket"));
    return new JSONObject().put("ok", "Sesión cerrada");
  }
}
