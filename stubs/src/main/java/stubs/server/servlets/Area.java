/*
 * Stand-in for the company's server (not part of the program): the "area" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Catalog;
import stubs.server.Server;

/**
 * The area catalog, kept in areas.json. An area's type is one of tipoarea.json and its parent
 * an existing area (the top area is its own parent); an area that is the parent of another one
 * is not deleted.
 */
public class Area extends Catalog {
  public Area() {
    super("areas", "areaId", "area", "areas", "área");
  }

  @Override
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
    if (server.find("tipoarea", "id", rec.optString("tipoId")) == null) throw new ServletError("No existe el tipo de área " + rec.optString("tipoId"));
    String padre = rec.optString("areaPadreId");
    if (!padre.equalsIgnoreCase(rec.getString("areaId")) && server.find("areas", "areaId", padre) == null) throw new ServletError("No existe el área padre " + padre);
  }

  @Override
  protected void checkDelete(Server server, JSONObject rec) throws ServletError {
    for (Object o : server.table("areas")) {
      JSONObject area = (JSONObject) o;
      if (area != rec && rec.getString("areaId").equalsIgnoreCase(area.optString("areaPadreId"))) throw new ServletError("El área " + rec.getString("areaId") + " es padre del área " + area.getString("areaId"));
    }
  }
}
