package mx.dramevia.shared.objects.prfl;

import org.json.JSONObject;

/**
 * Request of the "asignacionEncargo" servlet: ticket, function, the structure node (nivel1 = depth,
 * nivel2 = node id) and the encargo it acts on. json() always holds the current fields.
 */
public class AsignacionEncargoIn {
  private final JSONObject json;
  private String ticket, function, nivel1, nivel2;
  public AsignacionEncargo asignacionEncargo;

  public AsignacionEncargoIn(JSONObject json) {
    this.json = json;
    ticket = json.optString("ticket", null);
    function = json.optString("function", null);
    nivel1 = json.optString("nivel1", null);
    nivel2 = json.optString("nivel2", null);
    asignacionEncargo = new AsignacionEncargo(json.optJSONObject("asignacionEncargo", new JSONObject()));
  }

  public void setTicket(String ticket) { this.ticket = ticket; }
  public void setFunction(String function) { this.function = function; }
  public void setNivel1(String nivel1) { this.nivel1 = nivel1; }
  public void setNivel2(String nivel2) { this.nivel2 = nivel2; }

  public JSONObject json() {
    json.put("ticket", ticket);
    json.put("function", function);
    json.put("nivel1", nivel1);
    json.put("nivel2", nivel2);
    if (asignacionEncargo != null) asignacionEncargo.update();
    json.put("asignacionEncargo", asignacionEncargo == null ? null : asignacionEncargo.json());
    return json;
  }
}
