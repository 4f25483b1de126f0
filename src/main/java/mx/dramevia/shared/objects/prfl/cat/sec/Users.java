package mx.dramevia.shared.objects.prfl.cat.sec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply of the "user" servlet: one record (user, empty when absent) and the list (users, empty
 * when absent).
 */
public class Users {
  public final User user;
  public final User[] users;

  public Users(JSONObject json) {
    JSONObject one = json.optJSONObject("user");
    user = new User(one == null ? new JSONObject() : one);
    JSONArray list = json.optJSONArray("users");
    users = new User[list == null ? 0 : list.length()];
    for (int i = 0; i < users.length; i++) {
      JSONObject rec = list.optJSONObject(i);
      users[i] = new User(rec == null ? new JSONObject() : rec);
    }
  }
}
