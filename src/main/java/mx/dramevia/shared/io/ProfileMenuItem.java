package mx.dramevia.shared.io;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of the user's menu: a module with its items, or an item.
 */
public class ProfileMenuItem {
  public String id;
  public String name;
  public ProfileMenuItem[] items;

  public ProfileMenuItem(JSONObject json) {
    id = json.optString("id", "");
    name = json.optString("name", id);
    items = list(json.optJSONArray("items"));
  }

  public static ProfileMenuItem[] list(JSONArray array) {
    ProfileMenuItem[] list = new ProfileMenuItem[array == null ? 0 : array.length()];
    for (int i = 0; i < list.length; i++) list[i] = new ProfileMenuItem(array.getJSONObject(i));
    return list;
  }
}
