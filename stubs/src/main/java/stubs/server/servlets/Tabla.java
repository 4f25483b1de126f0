/*
 * Stand-in for the company's server (not part of the program): the "tabla" servlet.
 */
package stubs.server.servlets;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * A catalog table for the client's combos: {ticket, tabla, p1, p2} answers {ids, nombres}. The
 * catalogs are read from their own data files (key field, name field); any other table from the
 * data file of its name, records {id, nombre}.
 */
public class Tabla implements Servlet {
  /** table -> data file, key field, name field */
  static final Map<String, String[]> CATALOGS = Map.of(
      "area", new String[] { "areas", "areaId", "nombre" },
      "sucursal", new String[] { "sucursales", "sucursalId", "nombre" },
      "puesto", new String[] { "puestos", "puestoId", "nombre" },
      "posicion", new String[] { "posiciones", "posicionId", "nombre" },
      "ejecutivo", new String[] { "ejecutivos", "ejecutivoId", "nombre" });

  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    String tabla = in.optString("tabla");
    JSONObject cobranza = stubs.server.Cobranza.tabla(server, tabla, in.optString("p1"), in.optString("p2"));
    if (cobranza != null) return cobranza;
    String[] catalog = CATALOGS.getOrDefault(tabla, new String[] { tabla, "id", "nombre" });
    JSONArray records;
    try {
      records = server.table(catalog[0]);
    } catch (IllegalArgumentException ex) {
      throw new ServletError("No existe la tabla " + tabla);
    }
    JSONArray ids = new JSONArray();
    JSONArray nombres = new JSONArray();
    for (Object o : records) {
      JSONObject rec = (JSONObject) o;
      ids.put(rec.optString(catalog[1]));
      nombres.put(rec.optString(catalog[2]));
    }
    return new JSONObject().put("ids", ids).put("nombres", nombres);
  }
}
