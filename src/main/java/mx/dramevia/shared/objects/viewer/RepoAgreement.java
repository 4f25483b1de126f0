/*
 * Exposes one agreement's JSON object through getters and setters that read and write it directly,
 * with no cached fields, so a set shows at once in json() and no update() step is needed.
 */
package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * An agreement, evaluation or comment filed on a report's day for some nodes.
 */
public class RepoAgreement {
  private final JSONObject json;

  public RepoAgreement(JSONObject json) {
    this.json = json;
  }

  public JSONObject json() { return json; }
  /**
   * String getters fall back to "" and int getters to 0 when the key is missing, and an int key
   * holding text that is not a number also yields 0.
   */
  public String getId() { return json.optString("id", ""); }
  public int getIndex() { return json.optInt("index", 0); }
  public String getNodes() { return json.optString("nodes", ""); }
  public String getCategories() { return json.optString("categories", ""); }
  public String getUserId() { return json.optString("userId", ""); }
  public String getUserName() { return json.optString("userName", ""); }
  public String getUserHead() { return json.optString("userHead", ""); }
  public int getDateinx() { return json.optInt("dateinx", 0); }
  public int getType() { return json.optInt("type", 0); }
  public int getEval() { return json.optInt("eval", 0); }
  public String getText() { return json.optString("text", ""); }
  /**
   * Setting a string to null removes its key, after which its getter returns "".
   */
  public void setId(String id) { json.put("id", id); }
  public void setIndex(int index) { json.put("index", index); }
  public void setNodes(String nodes) { json.put("nodes", nodes); }
  public void setCategories(String categories) { json.put("categories", categories); }
  public void setUserId(String userId) { json.put("userId", userId); }
  public void setUserName(String userName) { json.put("userName", userName); }
  public void setUserHead(String userHead) { json.put("userHead", userHead); }
  public void setDateinx(int dateinx) { json.put("dateinx", dateinx); }
  public void setType(int type) { json.put("type", type); }
  public void setEval(int eval) { json.put("eval", eval); }
  public void setText(String text) { json.put("text", text); }
}
