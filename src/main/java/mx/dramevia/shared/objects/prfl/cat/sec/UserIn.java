/*
 * Builds a request in place: each setter stores one top-level key in the wrapped object, replacing
 * any prior value, and json() returns that object for sending.
 */
package mx.dramevia.shared.objects.prfl.cat.sec;

import org.json.JSONObject;

/**
 * Request of the "user" servlet: {ticket, function, data}.
 */
public class UserIn {
  private final JSONObject json;

  public UserIn(JSONObject json) {
    this.json = json;
  }

  public void setTicket(String ticket) {
    json.put("ticket", ticket);
  }

  public void setFunction(String function) {
    json.put("function", function);
  }

  public void update(JSONObject data) {
    json.put("data", data);
  }

  public JSONObject json() {
    return json;
  }
}
