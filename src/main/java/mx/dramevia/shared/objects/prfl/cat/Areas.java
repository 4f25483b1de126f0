package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "area" servlet: one record (area, empty when absent) and the list (areas, empty
 * when absent).
 */
public class Areas {
  public final Area area;
  public final Area[] areas;

  public Areas(JSONObject json) {
    JSONObject one = json.optJSONObject("area");
    area = new Area(one == null ? new JSONObject() : one);
    JSONArray list = json.optJSONArray("areas");
    areas = new Area[list == null ? 0 : list.length()];
    for (int i = 0; i < areas.length; i++) {
      JSONObject rec = list.optJSONObject(i);
      areas[i] = new Area(rec == null ? new JSONObject() : rec);
    }
  }
}
