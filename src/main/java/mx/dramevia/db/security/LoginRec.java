/*
 * Wraps the login servlet's JSON answer. Most getters read the JSON on each call and give null, 0
 * or an empty array when a key is missing. Only the user password is copied when the object is
 * built, so setUserPassword can replace it without touching the JSON.
 */
package mx.dramevia.db.security;

import mx.dramevia.shared.io.ProfileMenuItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's answer to a login: the user, the session's ticket, the profile and its menu.
 */
public class LoginRec extends ResponseRec {
  private String userPassword;

  public LoginRec(JSONObject json) {
    super(json);
    // Copied once here, so setUserPassword changes this copy and getUserPassword then returns it.
    userPassword = json.optString("userPassword", null);
  }

  private String text(String key) {
    return json.optString(key, null);
  }

  private String[] texts(String key) {
    JSONArray array = json.optJSONArray(key);
    // A missing key, or one that is not an array, gives an empty array and never null.
    String[] list = new String[array == null ? 0 : array.length()];
    for (int i = 0; i < list.length; i++) list[i] = array.getString(i);
    return list;
  }

  public String getUserId() { return text("userId"); }
  public String getUserPassword() { return userPassword; }
  public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
  public String getUserName() { return text("userName"); }
  public String getUserEMail() { return text("userEMail"); }
  public String getTicket() { return text("ticket"); }
  public String getParent() { return text("parent"); }
  public String[] getOwneraccounts() { return texts("owneraccounts"); }
  public String[] getAccounts() { return texts("accounts"); }
  public String getServlet() { return text("servlet"); }
  /**
   * Unlike the text getters, a missing dTimer gives 0 rather than null.
   */
  public long getDTimer() { return json.optLong("dTimer", 0); }
  public String getProfile() { return text("profile"); }
  public String getTasks() { return text("tasks"); }
  public String getRoles() { return text("roles"); }
  public String getSemanaId() { return text("semanaId"); }
  public String getEjecutivoId() { return text("ejecutivoId"); }
  public String getEncargoId() { return text("encargoId"); }
  public String getActivateId() { return text("activateId"); }

  public ProfileMenuItem[] getSubMenu() {
    // When the key is missing, null is passed on to ProfileMenuItem.list.
    return ProfileMenuItem.list(json.optJSONArray("subMenu"));
  }
}
