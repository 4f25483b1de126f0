/*
 * Holds a credit assignment read from a JSON object, and keeps that same object rather than a
 * copy. The constructor copies five strings out (null when a key is absent), the setters change
 * only the fields, and update() writes all five back into the kept object.
 */
package mx.dramevia.shared.objects.prfl;

import org.json.JSONObject;

/**
 * A credit of a week and the executive it is assigned to ("00000000" = not assigned).
 */
public class Asignacion {
  private final JSONObject json;
  private String semanaId, creditoId, ejecutivoId, sucursalId, direccion;

  public Asignacion(JSONObject json) {
    this.json = json;
    semanaId = json.optString("semanaId", null);
    creditoId = json.optString("creditoId", null);
    ejecutivoId = json.optString("ejecutivoId", null);
    sucursalId = json.optString("sucursalId", null);
    direccion = json.optString("direccion", null);
  }

  public String getSemanaId() { return semanaId; }
  public void setSemanaId(String semanaId) { this.semanaId = semanaId; }
  public String getCreditoId() { return creditoId; }
  public void setCreditoId(String creditoId) { this.creditoId = creditoId; }
  public String getEjecutivoId() { return ejecutivoId; }
  public void setEjecutivoId(String ejecutivoId) { this.ejecutivoId = ejecutivoId; }
  public String getSucursalId() { return sucursalId; }
  public void setSucursalId(String sucursalId) { this.sucursalId = sucursalId; }
  public String getDireccion() { return direccion; }
  public void setDireccion(String direccion) { this.direccion = direccion; }

  /**
   * Run this before json() is sent, or edits made through the setters stay unseen; org.json's put
   * with a null value removes that key, so an unset field leaves the JSON without it.
   */
  public void update() {
    json.put("semanaId", semanaId);
    json.put("creditoId", creditoId);
    json.put("ejecutivoId", ejecutivoId);
    json.put("sucursalId", sucursalId);
    json.put("direccion", direccion);
  }

  public JSONObject json() {
    return json;
  }
}
