package mx.dramevia.shared.objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A node of a report's level tree: its id, name, description, depth (0 = the tree's root) and children.
 */
public class RepoLevel {
  public String id;
  public String name;
  public String desc;
  public int level;
  public RepoLevel[] levels;

  public RepoLevel(JSONObject json) {
    id = json.optString("id", "");
    name = json.optString("name", "");
    desc = json.optString("desc", "");
    level = json.optInt("level", 0);
    JSONArray list = json.optJSONArray("levels");
    levels = new RepoLevel[list == null ? 0 : list.length()];
    for (int i = 0; i < levels.length; i++) {
      levels[i] = new RepoLevel(list.getJSONObject(i));
    }
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
