/*
 * Holds an encargo assignment read from a JSON object, and keeps that object rather than a copy.
 * The constructor copies seven strings out, null when a key is absent, the setters change only
 * these fields, and update() writes all seven back into that object. The two name fields have no
 * setter, so update() puts back what was read. AsignacionEncargoIn.json() calls update() before it
 * embeds this object.
 */
package mx.dramevia.shared.objects.prfl;

import org.json.JSONObject;

/**
 * An encargo of a branch and the executive assigned to it ("00000000" = not assigned).
 */
public class AsignacionEncargo {
  private final JSONObject json;
  private String semanaId, encargoId, encargoNombre, sucursalId, ejecutivoId, ejecutivoNombre, incentivoId;

  public AsignacionEncargo(JSONObject json) {
    this.json = json;
    semanaId = json.optString("semanaId", null);
    encargoId = json.optString("encargoId", null);
    encargoNombre = json.optString("encargoNombre", null);
    sucursalId = json.optString("sucursalId", null);
    ejecutivoId = json.optString("ejecutivoId", null);
    ejecutivoNombre = json.optString("ejecutivoNombre", null);
    incentivoId = json.optString("incentivoId", null);
  }

  public void setSemanaId(String semanaId) { this.semanaId = semanaId; }
  public String getEncargoId() { return encargoId; }
  public void setEncargoId(String encargoId) { this.encargoId = encargoId; }
  public String getEncargoNombre() { return encargoNombre; }
  public String getSucursalId() { return sucursalId; }
  public void setSucursalId(String sucursalId) { this.sucursalId = sucursalId; }
  public String getEjecutivoId() { return ejecutivoId; }
  public void setEjecutivoId(String ejecutivoId) { this.ejecutivoId = ejecutivoId; }
  public String getEjecutivoNombre() { return ejecutivoNombre; }
  public String getIncentivoId() { return incentivoId; }
  public void setIncentivoId(String incentivoId) { this.incentivoId = incentivoId; }

  /**
   * Callers must run this after the setters and before reading json(); a null field makes
   * org.json's put remove the key rather than store a null.
   */
  public void update() {
    json.put("semanaId", semanaId);
    json.put("encargoId", encargoId);
    json.put("encargoNombre", encargoNombre);
    json.put("sucursalId", sucursalId);
    json.put("ejecutivoId", ejecutivoId);
    json.put("ejecutivoNombre", ejecutivoNombre);
    json.put("incentivoId", incentivoId);
  }

  public JSONObject json() {
    return json;
  }
}
