/*
 * Wraps one user's JSON object with nine string fields, among them the perfil, nivel, valor and
 * ejecutivo ids and the rol. The constructor copies every field out, the setters edit only those
 * copies, and update() writes all nine back into the same object, so set the fields, then call
 * update(), then json().
 */
package mx.dramevia.shared.objects.prfl.cat.sec;

import org.json.JSONObject;

/**
 * A user of the users catalog (no password): its fields read from the JSON; update() writes them
 * back into it.
 */
public class User {
  private final JSONObject json;
  private String userId;
  private String nombre;
  private String email;
  private String web;
  private String perfilId;
  private String nivelId;
  private String valorId;
  private String ejecutivoId;
  private String rol;

  /**
   * Only these nine keys are read; an absent or JSON-null key leaves its field null.
   */
  public User(JSONObject json) {
    this.json = json;
    userId = json.optString("userId", null);
    nombre = json.optString("nombre", null);
    email = json.optString("email", null);
    web = json.optString("web", null);
    perfilId = json.optString("perfilId", null);
    nivelId = json.optString("nivelId", null);
    valorId = json.optString("valorId", null);
    ejecutivoId = json.optString("ejecutivoId", null);
    rol = json.optString("rol", null);
  }

  /**
   * Only these nine keys are rewritten: any other key already in the object stays as it was, and a
   * null field removes its key.
   */
  public void update() {
    json.put("userId", userId);
    json.put("nombre", nombre);
    json.put("email", email);
    json.put("web", web);
    json.put("perfilId", perfilId);
    json.put("nivelId", nivelId);
    json.put("valorId", valorId);
    json.put("ejecutivoId", ejecutivoId);
    json.put("rol", rol);
  }

  /**
   * The same object given to the constructor, not a copy.
   */
  public JSONObject json() {
    return json;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getWeb() {
    return web;
  }

  public void setWeb(String web) {
    this.web = web;
  }

  public String getPerfilId() {
    return perfilId;
  }

  public void setPerfilId(String perfilId) {
    this.perfilId = perfilId;
  }

  public String getNivelId() {
    return nivelId;
  }

  public void setNivelId(String nivelId) {
    this.nivelId = nivelId;
  }

  public String getValorId() {
    return valorId;
  }

  public void setValorId(String valorId) {
    this.valorId = valorId;
  }

  public String getEjecutivoId() {
    return ejecutivoId;
  }

  public void setEjecutivoId(String ejecutivoId) {
    this.ejecutivoId = ejecutivoId;
  }

  public String getRol() {
    return rol;
  }

  public void setRol(String rol) {
    this.rol = rol;
  }
}
