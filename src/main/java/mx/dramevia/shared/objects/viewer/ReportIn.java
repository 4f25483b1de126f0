package mx.dramevia.shared.objects.viewer;

import org.json.JSONObject;

/**
 * A request for a report ("report": id, info) or its data ("reportdata": the selected nodes of
 * each tree as SIE.listLevels/listIds, the period, and the selection mode extid).
 */
public class ReportIn {
  public String ticket;
  public String id;
  public String extid;
  public String level01No;
  public String level01Id;
  public String level02No;
  public String level02Id;
  public String periodId;
  public boolean info;
  private final JSONObject json;

  public ReportIn(JSONObject json) {
    this.json = json;
    ticket = json.optString("ticket", null);
    id = json.optString("id", null);
    extid = json.optString("extid", "0");
    level01No = json.optString("level01No", "");
    level01Id = json.optString("level01Id", "");
    level02No = json.optString("level02No", "");
    level02Id = json.optString("level02Id", "");
    periodId = json.optString("periodId", null);
    info = json.optBoolean("info", false);
  }

  public void update() {
    json.put("ticket", ticket).put("id", id).put("extid", extid).put("level01No", level01No)
        .put("level01Id", level01Id).put("level02No", level02No).put("level02Id", level02Id)
        .put("periodId", periodId).put("info", info);
  }

  public JSONObject json() {
    return json;
  }
}
