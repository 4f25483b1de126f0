package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * A row of a report's table: its id, name (fixed column pieces joined by "$") and subname.
 */
public class TableRow {
  public String id;
  public String name;
  public String subname;
  private final JSONObject json;

  public TableRow(JSONObject json) {
    this.json = json;
    id = json.optString("id", "");
    name = json.optString("name", "");
    subname = json.optString("subname", "");
  }

  public TableRow copy(String name) {
    return new TableRow(new JSONObject(json.toString()).put("name", name));
  }

  public JSONObject json() {
    return json;
  }
}
