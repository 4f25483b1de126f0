/*
 * Reads a structure tree from JSON by recursion: each node takes its strings (null when a key is
 * missing) and its depth (0 when missing), and builds its children the same way. Setters change
 * only this object, since no JSON is kept to write back.
 */
package mx.dramevia.shared.objects.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A node of a structure tree: id, name, description, depth (level) and its child nodes.
 */
public class Level {
  private String id, name, desc;
  private int level;
  private Level[] levels;

  public Level(JSONObject json) {
    id = json.optString("id", null);
    name = json.optString("name", null);
    desc = json.optString("desc", null);
    level = json.optInt("level", 0);
    JSONArray list = json.optJSONArray("levels");
    // An absent "levels" key gives an empty array, so a leaf has zero children rather than null.
    levels = new Level[list == null ? 0 : list.length()];
    for (int i = 0; i < levels.length; i++) levels[i] = new Level(list.getJSONObject(i));
  }

  public String getId() { return id; }
  public void setId(String id) { this.id = id; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public void setDesc(String desc) { this.desc = desc; }
  public int getLevel() { return level; }
  public Level[] getLevels() { return levels; }
  public void setLevels(Level[] levels) { this.levels = levels; }
}
