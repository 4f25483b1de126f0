/*
 * Builds the levelEncargo request over a kept JSON object: the setters change only the fields, and
 * update() copies ticket and estructuraId into the object, so it must run before json() is sent.
 */
package mx.dramevia.shared.objects.prfl;

import org.json.JSONObject;

/**
 * Request of the "levelEncargo" servlet: the structure whose tree of levels is wanted.
 */
public class LevelEncargoIn {
  private final JSONObject json;
  private String ticket, estructuraId;

  public LevelEncargoIn(JSONObject json) {
    this.json = json;
    ticket = json.optString("ticket", null);
    estructuraId = json.optString("estructuraId", null);
  }

  public void setTicket(String ticket) { this.ticket = ticket; }
  public void setEstructuraId(String estructuraId) { this.estructuraId = estructuraId; }

  /**
   * A null field makes put remove its key instead of storing null.
   */
  public void update() {
    json.put("ticket", ticket);
    json.put("estructuraId", estructuraId);
  }

  public JSONObject json() {
    return json;
  }
}
