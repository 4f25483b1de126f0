package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * A job title of the puestos catalog: its fields read from the JSON; update() writes them back into it.
 */
public class Puesto {
  private final JSONObject json;
  private String puestoId;
  private String nombre;

  public Puesto(JSONObject json) {
    this.json = json;
    puestoId = json.optString("puestoId", null);
    nombre = json.optString("nombre", null);
  }

  public void update() {
    json.put("puestoId", puestoId);
    json.put("nombre", nombre);
  }

  public JSONObject json() {
    return json;
  }

  public String getPuestoId() {
    return puestoId;
  }

  public void setPuestoId(String puestoId) {
    this.puestoId = puestoId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }
}
