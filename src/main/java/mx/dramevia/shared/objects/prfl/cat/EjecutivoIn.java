package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * Request of the "ejecutivo" servlet: {ticket, function, data}, function one of Listar, Mostrar,
 * Agregar, Editar or Eliminar, data the record (or its key).
 */
public class EjecutivoIn {
  private final JSONObject json;

  public EjecutivoIn(JSONObject json) {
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
