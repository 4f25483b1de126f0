package mx.dramevia.shared.objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the "fingerprint" servlet: the checksum of the enrolled fingers and their rows
 * [user id, password MD5, right template, left template].
 */
public class FingerPrint {
  public String md5;
  public String[][] data;

  public FingerPrint(JSONObject json) {
    md5 = json.optString("md5", null);
    JSONArray rows = json.optJSONArray("data");
    data = new String[rows == null ? 0 : rows.length()][];
    for (int i = 0; i < data.length; i++) {
      JSONArray row = rows.getJSONArray(i);
      data[i] = new String[row.length()];
      for (int n = 0; n < row.length(); n++) data[i][n] = row.getString(n);
    }
  }
}
