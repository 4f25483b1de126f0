package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A report's local settings: pairs of variable and value, kept in the local cache.
 */
public class Config {
  public String id;
  public String[] vars;
  public String[] values;
  private final JSONObject json;

  public Config(JSONObject json) {
    this.json = json;
    id = json.optString("id", "");
    vars = RepoView.strings(json.optJSONArray("vars"));
    values = RepoView.strings(json.optJSONArray("values"));
  }

  public void update(JSONArray vars, JSONArray values) {
    json.put("id", id).put("vars", vars).put("values", values);
  }

  public JSONObject json() {
    return json;
  }
}
