package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A block of a ReportList: the first day it covers, the number of days, and its buckets.
 */
public class ReportListBlock {
  public int from;
  public int size;
  public ReportListRow[] values;

  public ReportListBlock(JSONObject json) {
    from = json.optInt("from", 0);
    size = json.optInt("size", 0);
    JSONArray list = json.optJSONArray("values");
    values = new ReportListRow[list == null ? 0 : list.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = new ReportListRow(list.getJSONObject(i));
    }
  }
}
