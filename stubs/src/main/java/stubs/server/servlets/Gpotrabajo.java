/*
 * Stand-in for the company's server (not part of the program): the "gpotrabajo" servlet.
 */
package stubs.server.servlets;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Catalog;
import stubs.server.Server;

/**
 * The grupos de trabajo, kept in gpotrabajos.json, each with its members (gpoEjecutivos): the
 * members sent with Agregar or Editar replace the stored ones. A member must be an existing
 * ejecutivo, at most once in the group.
 */
public class Gpotrabajo extends Catalog {
  public Gpotrabajo() {
    super("gpotrabajos", "gpoTrabajoId", "gpotrabajo", "gpotrabajos", "grupo de trabajo");
  }

  @Override
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
    JSONArray members = rec.optJSONArray("gpoEjecutivos");
    if (members == null) {
      rec.put("gpoEjecutivos", new JSONArray());
      return;
    }
    Set<String> seen = new HashSet<>();
    for (int i = 0; i < members.length(); i++) {
      String ejecutivoId = members.getJSONObject(i).optString("ejecutivoId", "").trim();
      if (server.find("ejecutivos", "ejecutivoId", ejecutivoId) == null)
        throw new ServletError("No existe ejecutivo " + ejecutivoId);
      if (!seen.add(ejecutivoId.toLowerCase()))
        throw new ServletError("El ejecutivo " + ejecutivoId + " ya es integrante del grupo");
    }
  }
}
