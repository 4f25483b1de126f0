package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * A column of a report's table: the fixed columns come first, then the data columns. The type is
 * "INT", "REAL", "DATE" or text; tabWSize is the width (at least 5).
 */
public class TableColumn {
  public String id;
  public String name;
  public String subname;
  public String subsubname;
  public String desc;
  public String type;
  public String attrs;
  public int tabWSize;
  private final JSONObject json;

  public TableColumn(JSONObject json) {
    this.json = json;
    id = json.optString("id", "");
    name = json.optString("name", "");
    subname = json.optString("subname", "");
    subsubname = json.optString("subsubname", "");
    desc = json.optString("desc", "");
    type = json.optString("type", "STRING");
    attrs = json.optString("attrs", "");
    tabWSize = Math.max(5, json.optInt("tabWSize", 80));
  }

  public void update() {
    json.put("id", id).put("name", name).put("subname", subname).put("subsubname", subsubname)
        .put("desc", desc).put("type", type).put("attrs", attrs).put("tabWSize", tabWSize);
  }

  public JSONObject json() {
    return json;
  }
}
