package mx.dramevia.shared.objects.prfl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the "asignacion" servlet: one credit assignment (asignacion) or a list (asignaciones,
 * never null).
 */
public class Asignaciones {
  private final JSONObject json;
  public Asignacion asignacion;
  public Asignacion[] asignaciones;

  public Asignaciones(JSONObject json) {
    this.json = json;
    JSONObject one = json.optJSONObject("asignacion");
    asignacion = one == null ? null : new Asignacion(one);
    JSONArray list = json.optJSONArray("asignaciones");
    asignaciones = new Asignacion[list == null ? 0 : list.length()];
    for (int i = 0; i < asignaciones.length; i++) asignaciones[i] = new Asignacion(list.getJSONObject(i));
  }

  public JSONObject json() {
    return json;
  }
}
