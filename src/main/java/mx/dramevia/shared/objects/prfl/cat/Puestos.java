package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "puesto" servlet: one record (puesto, empty when absent) and the list (puestos, empty
 * when absent).
 */
public class Puestos {
  public final Puesto puesto;
  public final Puesto[] puestos;

  public Puestos(JSONObject json) {
    JSONObject one = json.optJSONObject("puesto");
    puesto = new Puesto(one == null ? new JSONObject() : one);
    JSONArray list = json.optJSONArray("puestos");
    puestos = new Puesto[list == null ? 0 : list.length()];
    for (int i = 0; i < puestos.length; i++) {
      JSONObject rec = list.optJSONObject(i);
      puestos[i] = new Puesto(rec == null ? new JSONObject() : rec);
    }
  }
}
