package mx.dramevia.shared.objects.prfl.cat;

import java.util.Date;

import mx.dramevia.utility.Dates;

import org.json.JSONObject;

/**
 * A member of a grupo de trabajo: the ejecutivo, his puesto in the group (tipoGrupoId), the
 * group, the date he was assigned ("dd/MM/yyyy" in the JSON), his estatus and his place in the
 * group (secuencia, from 1).
 */
public class GpoEjecutivo {
  private final JSONObject json;
  private String ejecutivoId;
  private String tipoGrupoId;
  private String gpoTrabajoId;
  private String estatus;
  private Date fechaAsignacion;
  private int secuencia;

  public GpoEjecutivo(JSONObject json) {
    this.json = json;
    ejecutivoId = json.optString("ejecutivoId", null);
    tipoGrupoId = json.optString("tipoGrupoId", null);
    gpoTrabajoId = json.optString("gpoTrabajoId", null);
    estatus = json.optString("estatus", null);
    String fecha = json.optString("fechaAsignacion", null);
    fechaAsignacion = fecha == null ? null : Dates.getDateFormat(fecha, "dd/MM/yyyy");
    secuencia = json.optInt("secuencia", 0);
  }

  public String getEjecutivoId() {
    return ejecutivoId;
  }

  public void setEjecutivoId(String ejecutivoId) {
    this.ejecutivoId = ejecutivoId;
  }

  public String getTipoGrupoId() {
    return tipoGrupoId;
  }

  public void setTipoGrupoId(String tipoGrupoId) {
    this.tipoGrupoId = tipoGrupoId;
  }

  public void setGpoTrabajoId(String gpoTrabajoId) {
    this.gpoTrabajoId = gpoTrabajoId;
  }

  public void setEstatus(String estatus) {
    this.estatus = estatus;
  }

  public void setFechaAsignacion(Date fechaAsignacion) {
    this.fechaAsignacion = fechaAsignacion;
  }

  public void setSecuencia(int secuencia) {
    this.secuencia = secuencia;
  }

  /** Writes the fields into the JSON object (an absent field is left out). */
  public void update() {
    json.put("ejecutivoId", ejecutivoId);
    json.put("tipoGrupoId", tipoGrupoId);
    json.put("gpoTrabajoId", gpoTrabajoId);
    json.put("estatus", estatus);
    json.put("fechaAsignacion", fechaAsignacion == null ? null : Dates.getDateString(fechaAsignacion.getTime()));
    json.put("secuencia", secuencia);
  }

  public JSONObject json() {
    return json;
  }
}
