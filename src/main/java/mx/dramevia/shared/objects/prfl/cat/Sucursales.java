package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "sucursal" servlet: one record (sucursal, empty when absent) and the list (sucursales, empty
 * when absent).
 */
public class Sucursales {
  public final Sucursal sucursal;
  public final Sucursal[] sucursales;

  public Sucursales(JSONObject json) {
    JSONObject one = json.optJSONObject("sucursal");
    sucursal = new Sucursal(one == null ? new JSONObject() : one);
    JSONArray list = json.optJSONArray("sucursales");
    sucursales = new Sucursal[list == null ? 0 : list.length()];
    for (int i = 0; i < sucursales.length; i++) {
      JSONObject rec = list.optJSONObject(i);
      sucursales[i] = new Sucursal(rec == null ? new JSONObject() : rec);
    }
  }
}
