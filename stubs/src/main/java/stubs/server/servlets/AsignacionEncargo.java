/*
 * Stand-in for the company's server (not part of the program): the "asignacionEncargo" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Cobranza;
import stubs.server.Server;
import stubs.server.Servlet;

/**
 * The encargos of the branches and their executive. "Listar" lists all of them, or those of the
 * branches in the "COBR" structure node nivel2 (at depth nivel1) and under it; "Mostrar" answers
 * one; "Editar" assigns it an executive ("00000000" = none). Each encargo carries its executive's
 * name.
 */
public class AsignacionEncargo implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    JSONObject asignacion = in.optJSONObject("asignacionEncargo", new JSONObject());
    String function = in.optString("function");
    JSONArray encargos = Cobranza.data(server).getJSONArray("encargos");
    if (function.equals("Listar")) {
      String nodo = in.optString("nivel2", null);
      JSONArray list = new JSONArray();
      for (Object o : encargos) {
        JSONObject e = (JSONObject) o;
        if (nodo == null || Cobranza.under(server, e.getString("sucursalId"), nodo)) list.put(shown(server, e));
      }
      return new JSONObject().put("encargos", list);
    }
    JSONObject encargo = null;
    for (Object o : encargos) {
      if (((JSONObject) o).getString("encargoId").equals(asignacion.optString("encargoId"))) encargo = (JSONObject) o;
    }
    if (encargo == null) throw new ServletError("Encargo no encontrado: " + asignacion.optString("encargoId"));
    if (function.equals("Editar")) {
      encargo.put("ejecutivoId", Cobranza.checkEjecutivo(server, asignacion.optString("ejecutivoId")));
    } else if (!function.equals("Mostrar")) {
      throw new ServletError("Función no válida: " + function);
    }
    return new JSONObject().put("encargo", shown(server, encargo));
  }

  private static JSONObject shown(Server server, JSONObject encargo) {
    return new JSONObject(encargo.toMap()).put("ejecutivoNombre", Cobranza.nombre(server, encargo.getString("ejecutivoId")));
  }
}
