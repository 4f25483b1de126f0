package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "ejecutivo" servlet: the record asked for (ejecutivo, empty when absent) and the list
 * (ejecutivos, empty when absent).
 */
public class Ejecutivos {
  public Ejecutivo ejecutivo;
  public Ejecutivo[] ejecutivos;

  public Ejecutivos(JSONObject json) {
    JSONObject record = json.optJSONObject("ejecutivo");
    ejecutivo = new Ejecutivo(record == null ? new JSONObject() : record);
    JSONArray list = json.optJSONArray("ejecutivos");
    ejecutivos = new Ejecutivo[list == null ? 0 : list.length()];
    for (int i = 0; i < ejecutivos.length; i++)
      ejecutivos[i] = new Ejecutivo(list.getJSONObject(i));
  }
}
