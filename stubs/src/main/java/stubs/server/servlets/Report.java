/*
 * Stand-in for the company's server (not part of the program): the "report" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * A report's definition from stubs/data/reports.json, with its level trees filled in from the
 * file's trees (depth 0 at the root). With info=true only {id, version}, where version is a hash of
 * the definition, so it changes whenever the definition changes.
 */
public class Report implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    JSONObject report = definition(server, in.optString("id"));
    if (in.optBoolean("info", false)) {
      return new JSONObject().put("id", report.getString("id")).put("version", Integer.toHexString(report.toString().hashCode()));
    }
    return report;
  }

  /** The definition without its facts; an error when the report does not exist. */
  static JSONObject definition(Server server, String id) throws ServletError {
    JSONObject data = server.object("reports");
    for (Object rec : data.getJSONArray("reports")) {
      JSONObject report = (JSONObject) rec;
      if (!report.getString("id").equals(id)) continue;
      JSONObject out = new JSONObject(report.toString());
      stubs.server.Adhoc.define(out);
      out.remove("facts");
      JSONArray levels = new JSONArray();
      for (Object levelId : report.getJSONArray("levelIds")) {
        levels.put(depth(new JSONObject(data.getJSONObject("trees").getJSONObject((String) levelId).toString()), 0));
      }
      return out.put("levels", levels);
    }
    throw new ServletError("Reporte no encontrado: " + id);
  }

  /** The facts of a report (empty when it has none). */
  static JSONObject facts(Server server, String id) {
    for (Object rec : server.object("reports").getJSONArray("reports")) {
      if (((JSONObject) rec).getString("id").equals(id)) return ((JSONObject) rec).optJSONObject("facts", new JSONObject());
    }
    return new JSONObject();
  }

  private static JSONObject depth(JSONObject level, int depth) {
    level.put("level", depth);
    JSONArray children = level.optJSONArray("levels");
    if (children == null) level.put("levels", children = new JSONArray());
    for (Object child : children) depth((JSONObject) child, depth + 1);
    return level;
  }
}
