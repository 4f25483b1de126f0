package mx.dramevia.shared.objects.prfl;

import org.json.JSONObject;

/**
 * Request of the "asignacion" servlet: ticket, function and the credit assignment it acts on.
 */
public class AsignacionIn {
  private final JSONObject json;

  public AsignacionIn(JSONObject json) {
    this.json = json;
  }

  public void setTicket(String ticket) { json.put("ticket", ticket); }
  public void setFunction(String function) { json.put("function", function); }

  public void update(JSONObject asignacion) {
    json.put("asignacion", asignacion);
  }

  public JSONObject json() {
    return json;
  }
}
