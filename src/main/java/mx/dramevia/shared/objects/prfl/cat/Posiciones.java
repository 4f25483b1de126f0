package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "posicion" servlet: the record asked for (posicion, empty when absent) and the list
 * (posiciones, empty when absent).
 */
public class Posiciones {
  public Posicion posicion;
  public Posicion[] posiciones;

  public Posiciones(JSONObject json) {
    JSONObject record = json.optJSONObject("posicion");
    posicion = new Posicion(record == null ? new JSONObject() : record);
    JSONArray list = json.optJSONArray("posiciones");
    posiciones = new Posicion[list == null ? 0 : list.length()];
    for (int i = 0; i < posiciones.length; i++)
      posiciones[i] = new Posicion(list.getJSONObject(i));
  }
}
