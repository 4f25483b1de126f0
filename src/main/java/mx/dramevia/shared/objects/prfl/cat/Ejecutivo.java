/*
 * Holds one ejecutivo record as six string fields copied out of a JSON object when it is built.
 * The getters and setters work on those copies alone, so edits show in json() only after update()
 * writes them back into the same object.
 */
package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * An ejecutivo with the posición, puesto, área and sucursal where he works.
 */
public class Ejecutivo {
  private final JSONObject json;
  private String ejecutivoId;
  private String nombre;
  private String posicionId;
  private String puestoId;
  private String areaId;
  private String sucursalId;

  /**
   * The object is kept, not copied, so update() changes the caller's JSON; a missing key or JSON
   * null leaves a field null.
   */
  public Ejecutivo(JSONObject json) {
    this.json = json;
    ejecutivoId = json.optString("ejecutivoId", null);
    nombre = json.optString("nombre", null);
    posicionId = json.optString("posicionId", null);
    puestoId = json.optString("puestoId", null);
    areaId = json.optString("areaId", null);
    sucursalId = json.optString("sucursalId", null);
  }

  public String getEjecutivoId() {
    return ejecutivoId;
  }

  public void setEjecutivoId(String ejecutivoId) {
    this.ejecutivoId = ejecutivoId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getPosicionId() {
    return posicionId;
  }

  public void setPosicionId(String posicionId) {
    this.posicionId = posicionId;
  }

  public String getPuestoId() {
    return puestoId;
  }

  public void setPuestoId(String puestoId) {
    this.puestoId = puestoId;
  }

  public String getAreaId() {
    return areaId;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }

  public String getSucursalId() {
    return sucursalId;
  }

  public void setSucursalId(String sucursalId) {
    this.sucursalId = sucursalId;
  }

  /** Writes the fields into the JSON object (an absent field is left out). */
  public void update() {
    // Each put overwrites only the key read in the constructor, so a record built from a server
    // reply keeps any other keys it carried.
    json.put("ejecutivoId", ejecutivoId);
    json.put("nombre", nombre);
    json.put("posicionId", posicionId);
    json.put("puestoId", puestoId);
    json.put("areaId", areaId);
    json.put("sucursalId", sucursalId);
  }

  public JSONObject json() {
    return json;
  }
}
