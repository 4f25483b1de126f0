package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data of a report for the selected nodes and period: one name per table row and blocks of
 * buckets, newest first.
 */
public class ReportList {
  public String extId;
  public String period;
  public String[] names;
  public ReportListBlock[] values;
  private final JSONObject json;

  public ReportList(JSONObject json) {
    this.json = json;
    extId = json.optString("extId", "0");
    period = json.optString("period", null);
    names = RepoView.strings(json.optJSONArray("names"));
    JSONArray list = json.optJSONArray("values");
    values = new ReportListBlock[list == null ? 0 : list.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = new ReportListBlock(list.getJSONObject(i));
    }
  }

  /** Keeps the names' parts (one array per name) in the JSON; callers have already set names. */
  public void updateNames(JSONArray names) {
    json.put("names", names);
  }
}
