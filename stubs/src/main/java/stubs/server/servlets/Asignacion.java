/*
 * Stand-in for the company's server (not part of the program): the "asignacion" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Cobranza;
import stubs.server.Server;
import stubs.server.Servlet;

/**
 * The credits of a week (semanaId; empty = the current week) and their executive. "Listar" lists
 * them by branch (sucursalId), by executive (ejecutivoId, "00000000" = not assigned) or all;
 * "Mostrar" answers one credit; "Agregar"/"Editar" assign it to an executive and "Eliminar"
 * unassigns it, answering the updated credit.
 */
public class Asignacion implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    JSONObject asignacion = in.optJSONObject("asignacion", new JSONObject());
    String semanaId = asignacion.optString("semanaId");
    if (semanaId.isEmpty()) semanaId = server.object("session").optString("semanaId");
    String function = in.optString("function");
    JSONArray creditos = Cobranza.data(server).getJSONArray("asignaciones");
    if (function.equals("Listar")) {
      String sucursalId = asignacion.optString("sucursalId", null);
      String ejecutivoId = asignacion.optString("ejecutivoId", null);
      JSONArray list = new JSONArray();
      for (Object o : creditos) {
        JSONObject c = (JSONObject) o;
        if (!c.getString("semanaId").equals(semanaId)) continue;
        if (sucursalId != null && !c.getString("sucursalId").equals(sucursalId)) continue;
        if (sucursalId == null && ejecutivoId != null && !c.getString("ejecutivoId").equals(ejecutivoId)) continue;
        list.put(new JSONObject(c.toMap()));
      }
      return new JSONObject().put("asignaciones", list);
    }
    JSONObject credito = null;
    for (Object o : creditos) {
      JSONObject c = (JSONObject) o;
      if (c.getString("semanaId").equals(semanaId) && c.getString("creditoId").equals(asignacion.optString("creditoId"))) credito = c;
    }
    if (credito == null) throw new ServletError("Crédito no encontrado: " + asignacion.optString("creditoId"));
    if (function.equals("Agregar") || function.equals("Editar")) {
      credito.put("ejecutivoId", Cobranza.checkEjecutivo(server, asignacion.optString("ejecutivoId")));
      if (!asignacion.optString("direccion").isEmpty()) credito.put("direccion", asignacion.getString("direccion"));
    } else if (function.equals("Eliminar")) {
      credito.put("ejecutivoId", Cobranza.NONE);
    } else if (!function.equals("Mostrar")) {
      throw new ServletError("Función no válida: " + function);
    }
    return new JSONObject().put("asignacion", new JSONObject(credito.toMap()));
  }
}
