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
 * members sent with Agregar or Editar replace the stored ones. The group's type is one of
 * tipogrupo.json; a member is an existing ejecutivo, at most once in the group, with a puesto of
 * tipopuesto.json.
 */
public class Gpotrabajo extends Catalog {
  public Gpotrabajo() {
    super("gpotrabajos", "gpoTrabajoId", "gpotrabajo", "gpotrabajos", "grupo de trabajo");
  }

  @Override
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
    Posicion.exists(server, "tipogrupo", "id", rec.optString("tipoGrupoId"), "el tipo de grupo");
    JSONArray members = rec.optJSONArray("gpoEjecutivos");
    if (members == null) {
      rec.put("gpoEjecutivos", new JSONArray());
      return;
    }
    Set<String> seen = new HashSet<>();
    for (int i = 0; i < members.length(); i++) {
      String ejecutivoId = members.getJSONObject(i).optString("ejecutivoId", "").trim();
      Posicion.exists(server, "ejecutivos", "ejecutivoId", ejecutivoId, "el ejecutivo");
      Posicion.exists(server, "tipopuesto", "id", members.getJSONObject(i).optString("tipoGrupoId"), "el puesto");
      if (!seen.add(ejecutivoId.toLowerCase()))
        throw new ServletError("El ejecutivo " + ejecutivoId + " ya es integrante del grupo");
    }
  }
}
