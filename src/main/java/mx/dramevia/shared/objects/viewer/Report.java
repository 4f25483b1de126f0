package mx.dramevia.shared.objects.viewer;

import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.utility.OptionsString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A report's definition as the server sends it: its level trees (one per levelIds entry), the periods
 * and views it offers, and its table (the columnFixed fixed columns first, then the data columns; one
 * row per tabrows entry). attrs holds ";KEY=value" options: ";RANKING" gives one table row per name the
 * data brings, ";EXT" asks for the agreements, ";ADHOC=name" names the ad-hoc panel that shows it in
 * place of the generic table (ReportTable).
 */
public class Report {
  public String id;
  public String name;
  public String attrs;
  public int columnFixed;
  public int tabHSize;
  public boolean edit;
  public String[] levelIds;
  public RepoLevel[] levels;
  public RepoPeriod[] periods;
  public RepoView[] views;
  public TableColumn[] tabcolumns;
  public TableRow[] tabrows;
  private final JSONObject json;

  public Report(JSONObject json) {
    this.json = json;
    id = json.optString("id", "");
    name = json.optString("name", "");
    attrs = json.optString("attrs", "");
    columnFixed = json.optInt("columnFixed", 1);
    tabHSize = json.optInt("tabHSize", 18);
    edit = json.optBoolean("edit", false);
    levelIds = RepoView.strings(json.optJSONArray("levelIds"));
    JSONArray list = json.optJSONArray("levels");
    levels = new RepoLevel[list == null ? 0 : list.length()];
    for (int i = 0; i < levels.length; i++) {
      levels[i] = new RepoLevel(list.getJSONObject(i));
    }
    list = json.optJSONArray("periods");
    periods = new RepoPeriod[list == null ? 0 : list.length()];
    for (int i = 0; i < periods.length; i++) {
      periods[i] = new RepoPeriod(list.getJSONObject(i));
    }
    list = json.optJSONArray("views");
    views = new RepoView[list == null ? 0 : list.length()];
    for (int i = 0; i < views.length; i++) {
      views[i] = new RepoView(list.getJSONObject(i));
    }
    list = json.optJSONArray("tabcolumns");
    tabcolumns = new TableColumn[list == null ? 0 : list.length()];
    for (int i = 0; i < tabcolumns.length; i++) {
      tabcolumns[i] = new TableColumn(list.getJSONObject(i));
    }
    list = json.optJSONArray("tabrows");
    tabrows = new TableRow[list == null ? 0 : list.length()];
    for (int i = 0; i < tabrows.length; i++) {
      tabrows[i] = new TableRow(list.getJSONObject(i));
    }
  }

  public boolean ranking() {
    return OptionsString.getOptionsExists(attrs, ";RANKING");
  }

  public boolean graphics(int vinx) {
    return vinx >= 0 && vinx < views.length && views[vinx].grppntnames.length > 0;
  }

  /** Keeps the rows' JSON; the callers set tabrows themselves (the constructor reads them from it). */
  public void updateRows(JSONArray rows) {
    json.put("tabrows", rows == null ? new JSONArray() : rows);
  }

  public JSONObject json() {
    return json;
  }
}
