/*
 * Reads an encargo structure tree from JSON, building each node's children by recursion; a node
 * without a name gets null, and one without "levels" gets an empty array.
 */
package mx.dramevia.shared.objects.prfl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A node of an encargo structure tree: its name and child nodes.
 */
public class LevelEncargo {
  private final String name;
  private final LevelEncargo[] levels;

  public LevelEncargo(JSONObject json) {
    name = json.optString("name", null);
    JSONArray list = json.optJSONArray("levels");
    levels = new LevelEncargo[list == null ? 0 : list.length()];
    for (int i = 0; i < levels.length; i++) levels[i] = new LevelEncargo(list.getJSONObject(i));
  }

  public String getName() { return name; }
  public LevelEncargo[] getLevels() { return levels; }
}
