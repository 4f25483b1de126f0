package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bucket of a ReportList: its index, its day (days since 1970) and its values per table row and data
 * column.
 */
public class ReportListRow {
  public int index;
  public int dateinx;
  public int cols;
  public double[][] values;

  public ReportListRow(JSONObject json) {
    index = json.optInt("index", 0);
    dateinx = json.optInt("dateinx", 0);
    cols = json.optInt("cols", 0);
    JSONArray rows = json.optJSONArray("values");
    values = new double[rows == null ? 0 : rows.length()][];
    for (int r = 0; r < values.length; r++) {
      JSONArray row = rows.getJSONArray(r);
      values[r] = new double[row.length()];
      for (int c = 0; c < values[r].length; c++) {
        values[r][c] = row.optDouble(c, 0);
      }
    }
  }
}
