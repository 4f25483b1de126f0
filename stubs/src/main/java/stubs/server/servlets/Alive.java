/*
 * Stand-in for the company's server (not part of the program): the "alive" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Keep-alive: answers the session's events; "LOGOUT" when the session no longer exists.
 */
public class Alive implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    return new JSONObject().put("events", server.sessions.containsKey(in.optString("ticket")) ? "" : "LOGOUT");
  }
}
