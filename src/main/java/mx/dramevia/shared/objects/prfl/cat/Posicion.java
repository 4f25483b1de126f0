/*
 * Holds one posición record as eight string fields copied from a JSON object, with getters and
 * setters over the copies. Nothing reaches the JSON until update() puts every field back into the
 * same object the constructor was given, which json() then returns.
 */
package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * A posición of the structure: its puesto, área, sucursal, the ejecutivo that holds it, its
 * parent posición and its estatus (ASIGNADA or VACANTE).
 */
public class Posicion {
  private final JSONObject json;
  private String posicionId;
  private String nombre;
  private String puestoId;
  private String areaId;
  private String sucursalId;
  private String ejecutivoId;
  private String posicionPadreId;
  /**
   * Stored as given; no check here limits it to ASIGNADA or VACANTE.
   */
  private String estatus;

  /**
   * A missing key or JSON null leaves a field null, and a numeric id such as 12 is read as the
   * string "12".
   */
  public Posicion(JSONObject json) {
    this.json = json;
    posicionId = json.optString("posicionId", null);
    nombre = json.optString("nombre", null);
    puestoId = json.optString("puestoId", null);
    areaId = json.optString("areaId", null);
    sucursalId = json.optString("sucursalId", null);
    ejecutivoId = json.optString("ejecutivoId", null);
    posicionPadreId = json.optString("posicionPadreId", null);
    estatus = json.optString("estatus", null);
  }

  public String getPosicionId() {
    return posicionId;
  }

  public void setPosicionId(String posicionId) {
    this.posicionId = posicionId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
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

  public String getEjecutivoId() {
    return ejecutivoId;
  }

  public void setEjecutivoId(String ejecutivoId) {
    this.ejecutivoId = ejecutivoId;
  }

  public String getPosicionPadreId() {
    return posicionPadreId;
  }

  public void setPosicionPadreId(String posicionPadreId) {
    this.posicionPadreId = posicionPadreId;
  }

  public String getEstatus() {
    return estatus;
  }

  public void setEstatus(String estatus) {
    this.estatus = estatus;
  }

  /** Writes the fields into the JSON object (an absent field is left out). */
  public void update() {
    // A null field removes its key, so after setEjecutivoId(null) and update() the JSON has no
    // ejecutivoId at all rather than a null value.
    json.put("posicionId", posicionId);
    json.put("nombre", nombre);
    json.put("puestoId", puestoId);
    json.put("areaId", areaId);
    json.put("sucursalId", sucursalId);
    json.put("ejecutivoId", ejecutivoId);
    json.put("posicionPadreId", posicionPadreId);
    json.put("estatus", estatus);
  }

  /**
   * Returns the wrapped object itself, so call update() first when it must carry the edited
   * fields.
   */
  public JSONObject json() {
    return json;
  }
}
