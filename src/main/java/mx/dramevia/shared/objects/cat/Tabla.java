package mx.dramevia.shared.objects.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "tabla" servlet: a catalog table as parallel lists of keys and names (empty when
 * absent).
 */
public class Tabla {
  private final String[] ids;
  private final String[] nombres;

  public Tabla(JSONObject json) {
    ids = strings(json.optJSONArray("ids"));
    nombres = strings(json.optJSONArray("nombres"));
  }

  private static String[] strings(JSONArray array) {
    if (array == null) return new String[0];
    String[] list = new String[array.length()];
    for (int i = 0; i < list.length; i++) list[i] = array.optString(i, "");
    return list;
  }

  public String[] getIds() {
    return ids;
  }

  public String[] getNombres() {
    return nombres;
  }
}
