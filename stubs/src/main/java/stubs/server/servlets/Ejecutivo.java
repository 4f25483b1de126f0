/*
 * Stand-in for the company's server (not part of the program): the "ejecutivo" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Catalog;
import stubs.server.Server;

/**
 * The ejecutivo catalog, kept in ejecutivos.json. His posición, puesto, área and sucursal are
 * existing ones; an ejecutivo who is a member of a grupo de trabajo is not deleted.
 */
public class Ejecutivo extends Catalog {
  public Ejecutivo() {
    super("ejecutivos", "ejecutivoId", "ejecutivo", "ejecutivos", "ejecutivo");
  }

  @Override
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
    Posicion.exists(server, "posiciones", "posicionId", rec.optString("posicionId"), "la posición");
    Posicion.exists(server, "puestos", "puestoId", rec.optString("puestoId"), "el puesto");
    Posicion.exists(server, "areas", "areaId", rec.optString("areaId"), "el área");
    Posicion.exists(server, "sucursales", "sucursalId", rec.optString("sucursalId"), "la sucursal");
  }

  @Override
  protected void checkDelete(Server server, JSONObject rec) throws ServletError {
    String ejecutivoId = rec.getString("ejecutivoId");
    for (Object o : server.table("gpotrabajos")) {
      JSONObject grupo = (JSONObject) o;
      JSONArray members = grupo.optJSONArray("gpoEjecutivos");
      for (int i = 0; members != null && i < members.length(); i++)
        if (ejecutivoId.equalsIgnoreCase(members.getJSONObject(i).optString("ejecutivoId")))
          throw new ServletError("El ejecutivo " + ejecutivoId + " es integrante del grupo " + grupo.getString("gpoTrabajoId"));
    }
  }
}
