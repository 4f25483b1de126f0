package mx.dramevia.db.security;

import org.json.JSONObject;

/**
 * The server's answer to a keep-alive: the events it has for the session.
 */
public class AliveRec extends ResponseRec {
  public AliveRec(JSONObject json) {
    super(json);
  }

  public String getEvents() {
    return json.optString("events", "");
  }
}
