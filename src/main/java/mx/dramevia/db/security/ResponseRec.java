package mx.dramevia.db.security;

import org.json.JSONObject;

/**
 * The server's answer to a session call: an error text, or an ok text.
 */
public class ResponseRec {
  protected final JSONObject json;

  public ResponseRec(JSONObject json) {
    this.json = json;
  }

  public String getError() {
    if (json.has("exception")) return json.getJSONObject("exception").optString("error", null);
    return json.optString("error", null);
  }

  public String getOk() {
    return json.optString("ok", null);
  }
}
