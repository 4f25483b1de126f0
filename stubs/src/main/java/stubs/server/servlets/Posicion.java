/*
 * Stand-in for the company's server (not part of the program): the "posicion" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Catalog;
import stubs.server.Server;

/**
 * The posición catalog, kept in posiciones.json. Its puesto, área, sucursal and ejecutivo are
 * existing ones and its parent an existing posición (the top one is its own parent); a posición
 * that is the parent of another one is not deleted.
 */
public class Posicion extends Catalog {
  public Posicion() {
    super("posiciones", "posicionId", "posicion", "posiciones", "posición");
  }

  /** Refuses a reference to a record that does not exist. */
  static void exists(Server server, String table, String field, String value, String noun) throws ServletError {
    if (server.find(table, field, value) == null) throw new ServletError("No existe " + noun + " " + value);
  }

  @Override
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
    exists(server, "puestos", "puestoId", rec.optString("puestoId"), "el puesto");
    exists(server, "areas", "areaId", rec.optString("areaId"), "el área");
    exists(server, "sucursales", "sucursalId", rec.optString("sucursalId"), "la sucursal");
    exists(server, "ejecutivos", "ejecutivoId", rec.optString("ejecutivoId"), "el ejecutivo");
    String padre = rec.optString("posicionPadreId");
    if (!padre.equalsIgnoreCase(rec.getString("posicionId")))
      exists(server, "posiciones", "posicionId", padre, "la posición padre");
  }

  @Override
  protected void checkDelete(Server server, JSONObject rec) throws ServletError {
    for (Object o : server.table("posiciones")) {
      JSONObject posicion = (JSONObject) o;
      if (posicion != rec && rec.getString("posicionId").equalsIgnoreCase(posicion.optString("posicionPadreId")))
        throw new ServletError("La posición " + rec.getString("posicionId") + " es padre de la posición " + posicion.getString("posicionId"));
    }
  }
}
