/*
 * Stand-in for the company's server (not part of the program): the "levelEncargo" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Cobranza;
import stubs.server.Server;
import stubs.server.Servlet;

/**
 * The tree of levels of a structure (estructuraId, e.g. "COBR"): the root node itself, each node
 * with id, name, desc, level (its depth) and levels.
 */
public class LevelEncargo implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    return Cobranza.estructura(server, in.optString("estructuraId"));
  }
}
