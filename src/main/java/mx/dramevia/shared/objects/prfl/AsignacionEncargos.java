package mx.dramevia.shared.objects.prfl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the "asignacionEncargo" servlet: one encargo (encargo, null when absent) or a list
 * (encargos, never null).
 */
public class AsignacionEncargos {
  private final JSONObject json;
  public AsignacionEncargo encargo;
  public AsignacionEncargo[] encargos;

  public AsignacionEncargos(JSONObject json) {
    this.json = json;
    JSONObject one = json.optJSONObject("encargo");
    encargo = one == null ? null : new AsignacionEncargo(one);
    JSONArray list = json.optJSONArray("encargos");
    encargos = new AsignacionEncargo[list == null ? 0 : list.length()];
    for (int i = 0; i < encargos.length; i++) encargos[i] = new AsignacionEncargo(list.getJSONObject(i));
  }

  public JSONObject json() {
    return json;
  }
}
