/*
 * Stand-in for the company's server (not part of the program): the "reportdata" servlet.
 */
package stubs.server.servlets;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * A report's data for the nodes selected in each level tree (levelNNId, ids joined by ";"; none =
 * the whole tree) and a period ("01" day, "SM" week, "MS"/"MM" month): the facts of the leaves
 * under the selected nodes, summed per bucket, table row and data column, newest bucket first.
 * The facts are made from the report's seed in reports.json by a fixed rule: on day i of the seed's
 * range, leaf a of tree 1 and leaf b of tree 2 add leaves1[a] * leaves2[b] * rows[r] * columns[c]
 * * (1 + ((7 i + 5 ia + 3 ib + r) mod 11) / 20) to row r and column c (ia, ib = the leaves' positions).
 */
public class Reportdata implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    String id = in.optString("id");
    JSONObject report = Report.definition(server, id);
    JSONObject adhoc = Report.facts(server, id);
    if (adhoc.has("adhoc")) return stubs.server.Adhoc.reportdata(server, in, report, adhoc);
    String periodId = in.optString("periodId", "");
    boolean known = false;
    for (Object period : report.getJSONArray("periods")) known |= ((JSONObject) period).getString("id").equals(periodId);
    if (!known) throw new ServletError("Periodo no válido: " + periodId);
    if (in.optBoolean("info", false)) {
      return new JSONObject().put("id", id).put("periodId", periodId).put("level01Id", in.optString("level01Id"))
          .put("level02Id", in.optString("level02Id")).put("version", Integer.toHexString(report.toString().hashCode()));
    }
    JSONObject facts = null;
    for (Object rec : server.object("reports").getJSONArray("reports")) {
      if (((JSONObject) rec).getString("id").equals(id)) facts = ((JSONObject) rec).getJSONObject("facts");
    }
    JSONArray levels = report.getJSONArray("levels");
    List<String> leaves1 = leaves(levels.getJSONObject(0), in.optString("level01Id", ""));
    List<String> leaves2 = leaves(levels.getJSONObject(1), in.optString("level02Id", ""));
    JSONObject w1 = facts.getJSONObject("leaves1"), w2 = facts.getJSONObject("leaves2");
    JSONArray rows = facts.getJSONArray("rows"), columns = facts.getJSONArray("columns");
    List<String> order1 = new ArrayList<>(w1.keySet()), order2 = new ArrayList<>(w2.keySet());
    order1.sort(null);
    order2.sort(null);

    LocalDate from = LocalDate.parse(facts.getString("from"));
    int days = facts.getInt("days");
    // bucket day -> [index, values per row and column]
    TreeMap<Long, double[][]> buckets = new TreeMap<>();
    Map<Long, Integer> indexes = new TreeMap<>();
    for (int i = 0; i < days; i++) {
      LocalDate day = from.plusDays(i);
      long key;
      int index;
      if (periodId.equals("SM")) {
        key = day.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).toEpochDay();
        index = day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) * 100;
      } else if (periodId.equals("MS") || periodId.equals("MM")) {
        key = day.withDayOfMonth(1).toEpochDay();
        index = day.getYear() * 100 + day.getMonthValue();
      } else {
        key = day.toEpochDay();
        index = (int) key;
      }
      double[][] sums = buckets.computeIfAbsent(key, k -> new double[rows.length()][columns.length()]);
      indexes.put(key, index);
      for (String a : leaves1) {
        for (String b : leaves2) {
          int ia = order1.indexOf(a), ib = order2.indexOf(b);
          for (int r = 0; r < rows.length(); r++) {
            double wave = 1 + ((7 * i + 5 * ia + 3 * ib + r) % 11) / 20.0;
            for (int c = 0; c < columns.length(); c++) {
              sums[r][c] += w1.getDouble(a) * w2.getDouble(b) * rows.getDouble(r) * columns.getDouble(c) * wave;
            }
          }
        }
      }
    }
    JSONArray values = new JSONArray();
    for (Long key : buckets.descendingKeySet()) {
      JSONArray cells = new JSONArray();
      for (double[] row : buckets.get(key)) cells.put(new JSONArray(round(row)));
      values.put(new JSONObject().put("index", indexes.get(key)).put("dateinx", key).put("cols", columns.length()).put("values", cells));
    }
    JSONArray names = new JSONArray();
    for (Object row : report.getJSONArray("tabrows")) names.put(((JSONObject) row).getString("name"));
    JSONObject block = new JSONObject().put("from", from.toEpochDay()).put("size", days).put("values", values);
    return new JSONObject().put("extId", in.optString("extid", "0")).put("period", periodId).put("names", names)
        .put("values", new JSONArray().put(block));
  }

  private static double[] round(double[] row) {
    double[] out = new double[row.length];
    for (int i = 0; i < row.length; i++) out[i] = Math.round(row[i] * 100) / 100.0;
    return out;
  }

  /** The leaves under the selected nodes of a tree (every leaf when none is selected). */
  private static List<String> leaves(JSONObject root, String ids) throws ServletError {
    Set<String> out = new HashSet<>();
    String[] selected = ids.isBlank() ? new String[] {root.getString("id")} : ids.split(";");
    for (String id : selected) {
      JSONObject node = find(root, id);
      if (node == null) throw new ServletError("Nivel desconocido: " + id);
      collect(node, out);
    }
    List<String> list = new ArrayList<>(out);
    list.sort(null);
    return list;
  }

  private static JSONObject find(JSONObject node, String id) {
    if (node.getString("id").equals(id)) return node;
    for (Object child : node.getJSONArray("levels")) {
      JSONObject found = find((JSONObject) child, id);
      if (found != null) return found;
    }
    return null;
  }

  private static void collect(JSONObject node, Set<String> out) {
    if (node.getJSONArray("levels").isEmpty()) out.add(node.getString("id"));
    for (Object child : node.getJSONArray("levels")) collect((JSONObject) child, out);
  }
}
