package mx.dramevia.shared.objects;

import org.json.JSONObject;

/**
 * Request of the "fingerprint" servlet: the checksum only (info) or the enrolled fingers.
 */
public class FingerPrintIn {
  private final JSONObject json;
  public boolean info;

  public FingerPrintIn(JSONObject json) {
    this.json = json;
    info = json.optBoolean("info", false);
  }

  public void update() {
    json.put("info", info);
  }

  public JSONObject json() {
    return json;
  }
}
