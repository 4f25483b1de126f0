/*
 * Wraps one sucursal's JSON object: three string fields are copied out when it is built, setters
 * edit the copies, and update() writes them back so json() returns the edited object.
 */
package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * A branch of the sucursales catalog: its fields read from the JSON; update() writes them back into it.
 */
public class Sucursal {
  private final JSONObject json;
  private String sucursalId;
  private String nombre;
  private String tipoId;

  /**
   * Missing or JSON-null keys leave a field null.
   */
  public Sucursal(JSONObject json) {
    this.json = json;
    sucursalId = json.optString("sucursalId", null);
    nombre = json.optString("nombre", null);
    tipoId = json.optString("tipoId", null);
  }

  /**
   * A null field removes its key rather than storing JSON null.
   */
  public void update() {
    json.put("sucursalId", sucursalId);
    json.put("nombre", nombre);
    json.put("tipoId", tipoId);
  }

  public JSONObject json() {
    return json;
  }

  public String getSucursalId() {
    return sucursalId;
  }

  public void setSucursalId(String sucursalId) {
    this.sucursalId = sucursalId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getTipoId() {
    return tipoId;
  }

  public void setTipoId(String tipoId) {
    this.tipoId = tipoId;
  }
}
