package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "gpotrabajo" servlet: the record asked for (gpotrabajo, empty when absent) and the list
 * (gpotrabajos, empty when absent).
 */
public class GpoTrabajos {
  public GpoTrabajo gpotrabajo;
  public GpoTrabajo[] gpotrabajos;

  public GpoTrabajos(JSONObject json) {
    JSONObject record = json.optJSONObject("gpotrabajo");
    gpotrabajo = new GpoTrabajo(record == null ? new JSONObject() : record);
    JSONArray list = json.optJSONArray("gpotrabajos");
    gpotrabajos = new GpoTrabajo[list == null ? 0 : list.length()];
    for (int i = 0; i < gpotrabajos.length; i++)
      gpotrabajos[i] = new GpoTrabajo(list.getJSONObject(i));
  }
}
