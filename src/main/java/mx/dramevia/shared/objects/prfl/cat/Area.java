/*
 * Wraps one area's JSON object. The constructor copies four string fields out of it and the
 * setters change only those copies, so call update() before json() if the edits must reach the
 * object.
 */
package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONObject;

/**
 * An area of the areas catalog: its fields read from the JSON; update() writes them back into it.
 */
public class Area {
  private final JSONObject json;
  private String areaId;
  private String nombre;
  private String tipoId;
  private String areaPadreId;

  /**
   * A key that is missing or JSON null reads as null, and a non-string value such as 7 reads as
   * its text "7".
   */
  public Area(JSONObject json) {
    this.json = json;
    areaId = json.optString("areaId", null);
    nombre = json.optString("nombre", null);
    tipoId = json.optString("tipoId", null);
    areaPadreId = json.optString("areaPadreId", null);
  }

  /**
   * Putting a null field removes its key instead of writing JSON null.
   */
  public void update() {
    json.put("areaId", areaId);
    json.put("nombre", nombre);
    json.put("tipoId", tipoId);
    json.put("areaPadreId", areaPadreId);
  }

  public JSONObject json() {
    return json;
  }

  public String getAreaId() {
    return areaId;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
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

  public String getAreaPadreId() {
    return areaPadreId;
  }

  public void setAreaPadreId(String areaPadreId) {
    this.areaPadreId = areaPadreId;
  }
}
