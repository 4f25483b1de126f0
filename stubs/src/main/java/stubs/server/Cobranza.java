/*
 * Stand-in for the company's server (not part of the program): the collections data of the MIS
 * screens (seed stubs/data/cobranza.json).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The collections structures (trees of levels: root, regions, branches: a branch's id is its
 * sucursalId), the credits assigned per week and the encargos; the executives are those of the
 * ejecutivos catalog, each in the node of its sucursal. "00000000" is the executive of what is not
 * assigned.
 */
public class Cobranza {
  public static final String NONE = "00000000";

  public static JSONObject data(Server server) {
    return server.object("cobranza");
  }

  /** The structure's tree with each node's depth in "level". */
  public static JSONObject estructura(Server server, String estructuraId) throws Servlet.ServletError {
    JSONObject root = data(server).getJSONObject("estructuras").optJSONObject(estructuraId == null ? "" : estructuraId);
    if (root == null) throw new Servlet.ServletError("Estructura no encontrada: " + estructuraId);
    return withLevel(root, 0);
  }

  private static JSONObject withLevel(JSONObject node, int level) {
    JSONObject copy = new JSONObject().put("id", node.getString("id")).put("name", node.getString("name"))
        .put("desc", node.optString("desc")).put("level", level);
    JSONArray levels = new JSONArray();
    for (Object child : node.optJSONArray("levels", new JSONArray())) levels.put(withLevel((JSONObject) child, level + 1));
    return copy.put("levels", levels);
  }

  /** Whether the node is the given one or lies under it in the "COBR" structure. */
  public static boolean under(Server server, String nodo, String id) throws Servlet.ServletError {
    JSONObject node = find(estructura(server, "COBR"), id);
    return node != null && find(node, nodo) != null;
  }

  private static JSONObject find(JSONObject node, String id) {
    if (node.getString("id").equals(id)) return node;
    for (Object child : node.getJSONArray("levels")) {
      JSONObject found = find((JSONObject) child, id);
      if (found != null) return found;
    }
    return null;
  }

  public static JSONObject ejecutivo(Server server, String ejecutivoId) {
    return server.find("ejecutivos", "ejecutivoId", ejecutivoId);
  }

  public static String nombre(Server server, String ejecutivoId) {
    JSONObject ejecutivo = ejecutivo(server, ejecutivoId);
    return ejecutivo == null ? "" : ejecutivo.getString("nombre");
  }

  /**
   * The catalog tables of the MIS screens as {ids, nombres}: "ejecutivo" with a node id (at depth
   * nivel) lists the executives in that node and under it, "ejecutivoEncargo" those whose puesto is
   * "ejecutivo"; null for another table (and for "ejecutivo" without a node: the whole catalog).
   */
  public static JSONObject tabla(Server server, String tabla, String nivel, String id) throws Servlet.ServletError {
    if (!(tabla.equals("ejecutivo") && !id.isEmpty()) && !tabla.equals("ejecutivoEncargo")) return null;
    JSONArray ids = new JSONArray(), nombres = new JSONArray();
    for (Object o : server.table("ejecutivos")) {
      JSONObject e = (JSONObject) o;
      boolean in = tabla.equals("ejecutivo") ? under(server, e.optString("sucursalId"), id) : e.optString("puestoId").equals("ejecutivo");
      if (in) {
        ids.put(e.getString("ejecutivoId"));
        nombres.put(e.getString("nombre"));
      }
    }
    return new JSONObject().put("ids", ids).put("nombres", nombres);
  }

  /** The executive id of a request: empty or missing means not assigned; an unknown one is refused. */
  public static String checkEjecutivo(Server server, String ejecutivoId) throws Servlet.ServletError {
    if (ejecutivoId == null || ejecutivoId.isEmpty() || ejecutivoId.equals(NONE)) return NONE;
    if (ejecutivo(server, ejecutivoId) == null) throw new Servlet.ServletError("Ejecutivo no encontrado: " + ejecutivoId);
    return ejecutivoId;
  }
}
