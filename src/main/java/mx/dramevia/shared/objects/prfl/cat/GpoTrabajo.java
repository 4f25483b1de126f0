/*
 * Holds one grupo de trabajo read from JSON: four string fields plus its members, each a
 * GpoEjecutivo over the matching element of the gpoEjecutivos array. update() writes the fields
 * back and rebuilds that array, calling each member's own update() first, so member edits reach
 * the JSON through the group's update().
 */
package mx.dramevia.shared.objects.prfl.cat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A grupo de trabajo with its members (gpoEjecutivos, never null).
 */
public class GpoTrabajo {
  private final JSONObject json;
  private String gpoTrabajoId;
  private String nombre;
  private String tipoGrupoId;
  private String estatus;
  private GpoEjecutivo[] gpoEjecutivos;

  public GpoTrabajo(JSONObject json) {
    this.json = json;
    gpoTrabajoId = json.optString("gpoTrabajoId", null);
    nombre = json.optString("nombre", null);
    tipoGrupoId = json.optString("tipoGrupoId", null);
    estatus = json.optString("estatus", null);
    // A missing array gives zero members; getJSONObject throws if an element is not an object.
    JSONArray list = json.optJSONArray("gpoEjecutivos");
    gpoEjecutivos = new GpoEjecutivo[list == null ? 0 : list.length()];
    for (int i = 0; i < gpoEjecutivos.length; i++)
      gpoEjecutivos[i] = new GpoEjecutivo(list.getJSONObject(i));
  }

  public String getGpoTrabajoId() {
    return gpoTrabajoId;
  }

  public void setGpoTrabajoId(String gpoTrabajoId) {
    this.gpoTrabajoId = gpoTrabajoId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getTipoGrupoId() {
    return tipoGrupoId;
  }

  public void setTipoGrupoId(String tipoGrupoId) {
    this.tipoGrupoId = tipoGrupoId;
  }

  public String getEstatus() {
    return estatus;
  }

  public void setEstatus(String estatus) {
    this.estatus = estatus;
  }

  public GpoEjecutivo[] getGpoEjecutivos() {
    return gpoEjecutivos;
  }

  public void setGpoEjecutivos(GpoEjecutivo[] gpoEjecutivos) {
    // Null becomes an empty array so update() can loop without a null check.
    this.gpoEjecutivos = gpoEjecutivos == null ? new GpoEjecutivo[0] : gpoEjecutivos;
  }

  /** Writes the fields and the members into the JSON object (an absent field is left out). */
  public void update() {
    json.put("gpoTrabajoId", gpoTrabajoId);
    json.put("nombre", nombre);
    json.put("tipoGrupoId", tipoGrupoId);
    json.put("estatus", estatus);
    // A fresh array replaces the old one, so removed members drop out of the JSON; with no members
    // an empty array is written, not a missing key.
    JSONArray list = new JSONArray();
    for (GpoEjecutivo gpoEjecutivo : gpoEjecutivos) {
      gpoEjecutivo.update();
      list.put(gpoEjecutivo.json());
    }
    json.put("gpoEjecutivos", list);
  }

  public JSONObject json() {
    return json;
  }
}
