/*
 * Reads a report view from JSON into public fields, turning each array key into a Java int or
 * String array through the ints and strings helpers, which Config also uses. update() writes the
 * scalar fields back, but not the array fields: the caller passes JSONArray versions of them. So
 * arrays edited in the Java fields reach the JSON only if the caller rebuilds those arrays.
 */
package mx.dramevia.shared.objects.viewer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A view of a report: the data columns and rows its table shows, and the series its graph draws
 * (value cell grppntrows/grppntcolumns, comparison cell in the thousands, style grppntrefs, scale
 * grppntescales into grpescales).
 */
public class RepoView {
  public String id;
  public String name;
  public String desc;
  public String attrs;
  public int divide;
  public int[] tabcolumns;
  public int[] tabrows;
  public int grppointsize;
  public String[] grppntnames;
  public int[] grppntrows;
  public int[] grppntcolumns;
  public int[] grppntrefs;
  public int[] grppntoffsets;
  public int[] grppntescales;
  public int[] grppntcolors;
  public String[] grpescales;
  public int[] grpescalecolors;
  public int[][] grpranges;
  private final JSONObject json;

  public RepoView(JSONObject json) {
    this.json = json;
    id = json.optString("id", "");
    name = json.optString("name", "");
    desc = json.optString("desc", "");
    attrs = json.optString("attrs", "");
    // divide defaults to 1 and grppointsize to -1 when absent.
    divide = json.optInt("divide", 1);
    tabcolumns = ints(json.optJSONArray("tabcolumns"));
    tabrows = ints(json.optJSONArray("tabrows"));
    grppointsize = json.optInt("grppointsize", -1);
    grppntnames = strings(json.optJSONArray("grppntnames"));
    grppntrows = ints(json.optJSONArray("grppntrows"));
    grppntcolumns = ints(json.optJSONArray("grppntcolumns"));
    grppntrefs = ints(json.optJSONArray("grppntrefs"));
    grppntoffsets = ints(json.optJSONArray("grppntoffsets"));
    grppntescales = ints(json.optJSONArray("grppntescales"));
    grppntcolors = ints(json.optJSONArray("grppntcolors"));
    grpescales = strings(json.optJSONArray("grpescales"));
    grpescalecolors = ints(json.optJSONArray("grpescalecolors"));
    JSONArray ranges = json.optJSONArray("grpranges");
    // Each range is read as its own int array, so rows may differ in length; a missing grpranges
    // gives none.
    grpranges = new int[ranges == null ? 0 : ranges.length()][];
    for (int i = 0; i < grpranges.length; i++) {
      grpranges[i] = ints(ranges.getJSONArray(i));
    }
  }

  /**
   * grpranges is not written here, so the object keeps whatever ranges it was read with.
   */
  public void update(JSONArray tabcolumns, JSONArray tabrows, JSONArray grppntnames, JSONArray grppntrows,
      JSONArray grppntcolumns, JSONArray grppntrefs, JSONArray grppntoffsets, JSONArray grppntescales,
      JSONArray grppntcolors, JSONArray grpescales, JSONArray grpescalecolors) {
    json.put("id", id).put("name", name).put("desc", desc).put("attrs", attrs).put("divide", divide)
        .put("grppointsize", grppointsize).put("tabcolumns", tabcolumns).put("tabrows", tabrows)
        .put("grppntnames", grppntnames).put("grppntrows", grppntrows).put("grppntcolumns", grppntcolumns)
        .put("grppntrefs", grppntrefs).put("grppntoffsets", grppntoffsets).put("grppntescales", grppntescales)
        .put("grppntcolors", grppntcolors).put("grpescales", grpescales).put("grpescalecolors", grpescalecolors);
  }

  /**
   * A null list gives an empty array; getInt throws on an element that cannot be read as a number,
   * so one bad entry fails the whole read.
   */
  static int[] ints(JSONArray list) {
    int[] values = new int[list == null ? 0 : list.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = list.getInt(i);
    }
    return values;
  }

  /**
   * Same shape as ints; getString throws if an element is not a string.
   */
  static String[] strings(JSONArray list) {
    String[] values = new String[list == null ? 0 : list.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = list.getString(i);
    }
    return values;
  }
}
