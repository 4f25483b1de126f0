package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * A period a report offers: its id (the bucket the server sums by: "01" day, "SM" week, "MS" month),
 * name and type.
 */
public class RepoPeriod {
  public String id;
  public String name;
  public String type;
  private final JSONObject json;

  public RepoPeriod(JSONObject json) {
    this.json = json;
    id = json.optString("id", null);
    name = json.optString("name", "");
    type = json.optString("type", id);
  }

  public void update() {
    json.put("id", id).put("name", name).put("type", type);
  }
}
