package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * A request for a report's agreements ("agreement": function lst, rlst or add, the last mark, and for
 * add the agreement's fields merged in).
 */
public class RepoExtendedIn {
  private final JSONObject json;

  public RepoExtendedIn(JSONObject json) {
    this.json = json;
  }

  public void setTicket(String ticket) { json.put("ticket", ticket); }
  public void setReport(String report) { json.put("report", report); }
  public void setFunction(String function) { json.put("function", function); }
  public void setMark(String mark) { json.put("mark", mark); }

  public void update(JSONObject agreement) {
    for (String key : agreement.keySet()) {
      json.put(key, agreement.get(key));
    }
  }

  public JSONObject json() {
    return json;
  }
}
