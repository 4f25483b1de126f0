/*
 * Stand-in for the company's server (not part of the program): the data of the ad-hoc budget
 * reports (report option ";PANEL=<Prod class>"), computed from the compact seed stubs/data/adhoc.json.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The facts are sales per branch, study, day and customer segment: volume, gross sale, net sale
 * (after the segment's discount), cost, and the budget's volume and sale; plus incidences per
 * branch, study and day. Each fact follows a fixed rule from the seed (branch size, study weight
 * and price, segment share, weekday, season, yearly growth and a hash of its keys). An answer sums
 * the facts over the selected nodes, studies and days, and lays each row out as the report's
 * Data class reads it: budget and real side by side, one block per segment.
 */
public class Adhoc {
  /** Fields of an aggregate: budget volume, budget sale, real volume, net sale, gross sale, cost, budget cost. */
  public static final int BV = 0, BS = 1, RV = 2, RS = 3, GROSS = 4, COST = 5, BCOST = 6, FIELDS = 7;

  /** One aggregate: per customer segment, per study kind (0 laboratory, 1 cabinet), incidences. */
  public static class Agg {
    public final double[][] seg = new double[7][FIELDS];
    public final double[][] kind = new double[2][FIELDS];
    public double inc;
  }

  final JSONObject seed, org, est;
  public final int from, to;
  final JSONArray segments, studies;

  /** The facts over the report's two level trees: the organisation (leaves: branches) and the studies. */
  public Adhoc(Server server, JSONObject org, JSONObject est) {
    seed = server.object("adhoc");
    this.org = org;
    this.est = est;
    from = (int) LocalDate.parse(seed.getString("from")).toEpochDay();
    to = (int) LocalDate.parse(seed.getString("to")).toEpochDay();
    segments = seed.getJSONArray("segments");
    studies = seed.getJSONArray("studies");
  }

  // ---------------------------------------------------------------- level trees

  private static JSONObject node(JSONObject tree, String id) {
    if (tree.getString("id").equals(id)) return tree;
    JSONArray children = tree.optJSONArray("levels");
    for (int i = 0; children != null && i < children.length(); i++) {
      JSONObject found = node(children.getJSONObject(i), id);
      if (found != null) return found;
    }
    return null;
  }

  private static void leaves(JSONObject node, List<String> list) {
    JSONArray children = node.optJSONArray("levels");
    if (children == null || children.length() == 0) list.add(node.getString("id"));
    else for (Object child : children) leaves((JSONObject) child, list);
  }

  /** The leaf ids under a node of a tree; none for an unknown id. */
  static List<String> leaves(JSONObject tree, String id) {
    List<String> list = new ArrayList<>();
    JSONObject node = node(tree, id);
    if (node != null) leaves(node, list);
    return list;
  }

  /** The branches (with their size) under a node of the organisation. */
  public List<JSONObject> branches(String nodeId) {
    List<JSONObject> list = new ArrayList<>();
    for (String id : leaves(org, nodeId)) list.add(new JSONObject().put("id", id).put("base", seed.getJSONObject("bases").optDouble(id, 100)));
    return list;
  }

  public String nodeName(String nodeId) {
    JSONObject node = node(org, nodeId);
    return node == null ? nodeId : node.getString("name");
  }

  /** Studies under the selected nodes of the studies' tree (none: all). */
  public boolean[] studies(String[] ids) {
    List<String> chosen = new ArrayList<>();
    for (String id : ids.length == 0 ? new String[] { est.getString("id") } : ids) chosen.addAll(leaves(est, id));
    boolean[] sel = new boolean[studies.length()];
    for (int e = 0; e < sel.length; e++) sel[e] = chosen.contains(studies.getJSONObject(e).getString("id"));
    return sel;
  }

  // ---------------------------------------------------------------- facts

  private static double hash(long... keys) {
    long h = 0x9E3779B97F4A7C15L;
    for (long k : keys) {
      h ^= k + 0x9E3779B97F4A7C15L + (h << 6) + (h >>> 2);
      h *= 0xBF58476D1CE4E5B9L;
      h ^= h >>> 31;
    }
    return (h >>> 11) / (double) (1L << 53);
  }

  private static final double[] WEEKDAY = { 1.10, 1.0, 1.0, 1.0, 0.95, 0.75, 0.30 }; // Monday .. Sunday

  /** Adds the facts of one branch and day into the aggregate. */
  public void add(Agg a, JSONObject branch, int day, boolean[] studySel) {
    LocalDate date = LocalDate.ofEpochDay(day);
    double base = branch.getDouble("base") * WEEKDAY[date.getDayOfWeek().getValue() - 1]
        * (1 + 0.08 * Math.sin(2 * Math.PI * (date.getMonthValue() - 1) / 12));
    double real = Math.pow(1 + seed.getDouble("growth"), (day - from) / 365.0);
    double budget = Math.pow(1 + seed.getDouble("budgetGrowth"), date.getYear() - 2014);
    long b = branch.getString("id").hashCode();
    for (int e = 0; e < studies.length(); e++) {
      if (!studySel[e]) continue;
      JSONObject study = studies.getJSONObject(e);
      int kind = study.getBoolean("lab") ? 0 : 1;
      double volume = 0;
      for (int c = 0; c < segments.length(); c++) {
        JSONObject segment = segments.getJSONObject(c);
        double f = base * study.getDouble("weight") * segment.getDouble("share");
        double[] v = new double[FIELDS];
        double net = study.getDouble("price") * (1 - segment.getDouble("discount"));
        v[BV] = Math.round(f * budget);
        v[BS] = v[BV] * net;
        v[BCOST] = v[BS] * study.getDouble("cost");
        if (day <= to) {
          v[RV] = Math.round(f * real * (0.8 + 0.4 * hash(b, e, day, c)));
          v[GROSS] = v[RV] * study.getDouble("price");
          v[RS] = v[RV] * net;
          v[COST] = v[RS] * study.getDouble("cost");
        }
        volume += v[RV];
        for (int k = 0; k < FIELDS; k++) {
          a.seg[c][k] += v[k];
          a.kind[kind][k] += v[k];
        }
      }
      a.inc += Math.round(volume * study.getDouble("inc") * 2 * hash(b, e, day, 99));
    }
  }

  /** The aggregate of the branches of a node over the days [d0, d1]. */
  public Agg sum(String nodeId, boolean[] studySel, int d0, int d1) {
    Agg a = new Agg();
    for (JSONObject branch : branches(nodeId))
      for (int day = d0; day <= d1; day++) add(a, branch, day, studySel);
    return a;
  }

  // ---------------------------------------------------------------- layouts

  /** Row width of each Data class's layout. */
  public static int width(String layout) {
    switch (layout) {
      case "VSUC": case "PPTO": return 48;
      case "VSUCX": return 72;
      case "EMPR": case "REPR": case "RM0V": return 36;
      case "PVTA": return 48;
      case "EX": case "VSEG": return 11;
      case "V3LAB": return 8;
      case "CINC": return 2;
      case "CINX": return 4;
      case "EDOR": return 78;
      default: throw new IllegalArgumentException("layout " + layout);
    }
  }

  private double contado(int c) { return segments.getJSONObject(c).getDouble("contado"); }

  /** Segment weights: the listed segments with weight 1. */
  private static double[] of(int... segs) {
    double[] w = new double[7];
    for (int c : segs) w[c] = 1;
    return w;
  }

  /** The listed segments (none: all) weighted by their cash (or credit) share. */
  private double[] paid(boolean cash, int... segs) {
    double[] w = segs.length == 0 ? ALL.clone() : of(segs);
    for (int c = 0; c < 7; c++) w[c] *= cash ? contado(c) : 1 - contado(c);
    return w;
  }

  private static double[] times(double[] w, double f) {
    double[] x = w.clone();
    for (int c = 0; c < x.length; c++) x[c] *= f;
    return x;
  }

  /** Field k of the aggregate weighted by segment. */
  private static double field(Agg a, double[] w, int k) {
    double s = 0;
    for (int c = 0; c < 7; c++) s += w[c] * a.seg[c][k];
    return s;
  }

  private static final double[] ALL = of(0, 1, 2, 3, 4, 5, 6);

  /** Field k of the aggregate over every segment. */
  public static double total(Agg a, int k) {
    return field(a, ALL, k);
  }

  /** The row of one node for a layout. */
  public double[] row(String layout, Agg a) {
    JSONArray refs = seed.getJSONArray("references");
    double[][] blocks;
    switch (layout) {
      case "VSUC": case "PPTO": case "VSUCX":
        blocks = new double[][] { of(0), of(1, 2), of(3), of(4), of(5), of(6), paid(true), paid(false),
            times(ALL, refs.getDouble(0)), times(ALL, refs.getDouble(1)), times(ALL, refs.getDouble(2)), ALL };
        break;
      case "EMPR":
        blocks = new double[][] { of(0, 6), of(1, 2), of(3), paid(true, 4), paid(false, 4), of(5), paid(true), paid(false), ALL };
        break;
      case "REPR":
        blocks = new double[][] { of(0), of(1, 2), of(3), of(4), of(5), of(6), paid(true), paid(false), ALL };
        break;
      case "RM0V":
        blocks = new double[][] { of(0, 6), of(1), of(2), of(3), of(4), of(5), paid(true), paid(false), ALL };
        break;
      case "PVTA":
        blocks = new double[][] { of(0), of(1), of(3), of(4), of(5), of(6), of(2), ALL };
        break;
      default:
        blocks = new double[][] { ALL };
    }
    double[] row = new double[width(layout)];
    int n = 0;
    for (double[] w : blocks) {
      double bv = field(a, w, BV), bs = field(a, w, BS), rv = field(a, w, RV), rs = field(a, w, RS);
      switch (layout) {
        case "VSUC": case "PPTO": case "EMPR": case "REPR": case "RM0V":
          n = put(row, n, bv, bs, rv, rs);
          break;
        case "VSUCX":
          n = put(row, n, bv, bs, Math.round(bv * 0.9), Math.round(bv * 1.1), rv, rs);
          break;
        case "PVTA": {
          double[] cash = new double[7], credit = new double[7];
          for (int c = 0; c < 7; c++) {
            cash[c] = w[c] * contado(c);
            credit[c] = w[c] * (1 - contado(c));
          }
          double gross = field(a, w, GROSS);
          n = put(row, n, gross, gross - rs, field(a, cash, RV), field(a, cash, RS), field(a, credit, RV), field(a, credit, RS));
          break;
        }
        case "EX": case "VSEG":
          n = put(row, n, bv, bs, rv, rs, field(a, paid(true), RV), field(a, paid(true), RS), field(a, paid(false), RV),
              field(a, paid(false), RS), field(a, w, GROSS) - rs, rs * seed.getDouble("surcharge"), field(a, w, COST));
          break;
        case "V3LAB": {
          double usd = seed.getDouble("usd");
          n = put(row, n, bv, bs, rv, rs, rv * (1 - usd), rs * (1 - usd), rv * usd, rs * usd / seed.getDouble("exchange"));
          break;
        }
        case "CINC":
          n = put(row, n, bv, a.inc);
          break;
        case "CINX":
          n = put(row, n, Math.round(bv * 0.02), Math.round(bv * 0.06), rv, a.inc);
          break;
        case "EDOR": {
          double[] budget = statement(a, BV, BS, BCOST), real = statement(a, RV, RS, COST);
          for (int i = 0; i < 39; i++) n = put(row, n, budget[i], real[i]);
          break;
        }
        default:
          throw new IllegalArgumentException("layout " + layout);
      }
    }
    return row;
  }

  private static int put(double[] row, int n, double... values) {
    for (double v : values) row[n++] = Math.round(v * 100) / 100.0;
    return n;
  }

  /**
   * The 39 data lines of the statement of results (line 38 unused): 0-28 amounts, 29-31 volumes,
   * 32-37 average prices and costs. Subtotals are the sums of their lines.
   */
  double[] statement(Agg a, int vol, int sale, int cost) {
    JSONArray x = seed.getJSONArray("expenses");
    double[] d = new double[39];
    d[0] = a.kind[0][sale];
    d[1] = a.kind[1][sale];
    d[2] = d[0] + d[1];
    d[3] = a.kind[0][cost];
    d[4] = a.kind[1][cost];
    d[5] = d[3] + d[4];
    d[6] = d[2] - d[5];
    for (int i = 0; i < 6; i++) d[7 + i] = d[2] * x.getDouble(i);
    d[13] = d[7] + d[8] + d[9] + d[10] + d[11] + d[12];
    d[14] = d[6] - d[13];
    for (int i = 0; i < 3; i++) d[15 + i] = d[2] * x.getDouble(6 + i);
    d[18] = d[15] + d[16] + d[17];
    d[19] = d[14] - d[18];
    for (int i = 0; i < 4; i++) d[20 + i] = d[2] * x.getDouble(9 + i);
    d[24] = d[19] - d[20] - d[21] - d[22] - d[23];
    d[25] = Math.max(0, d[24]) * 0.30;
    d[26] = d[24] - d[25];
    d[27] = d[19];
    d[28] = d[14];
    d[29] = a.kind[0][vol];
    d[30] = a.kind[1][vol];
    d[31] = d[29] + d[30];
    d[32] = d[29] == 0 ? 0 : d[0] / d[29];
    d[33] = d[30] == 0 ? 0 : d[1] / d[30];
    d[34] = d[31] == 0 ? 0 : d[2] / d[31];
    d[35] = d[29] == 0 ? 0 : d[3] / d[29];
    d[36] = d[30] == 0 ? 0 : d[4] / d[30];
    d[37] = d[31] == 0 ? 0 : d[5] / d[31];
    return d;
  }

  // ---------------------------------------------------------------- answers

  /** The day ranges [first, last] of the rows of a period, newest first: days, or months ("MM", "MS", "MA"). */
  public List<int[]> buckets(String periodId) {
    List<int[]> list = new ArrayList<>();
    if (periodId.startsWith("M")) {
      JSONArray months = seed.getJSONArray("months");
      YearMonth first = YearMonth.parse(months.getString(0));
      for (YearMonth m = YearMonth.parse(months.getString(1)); !m.isBefore(first); m = m.minusMonths(1))
        list.add(new int[] { (int) m.atDay(1).toEpochDay(), (int) m.atEndOfMonth().toEpochDay() });
    } else {
      for (int day = to; day >= from; day--) list.add(new int[] { day, day });
    }
    return list;
  }

  /**
   * The report list of an ad-hoc report: one name per selected node; one row per period, newest
   * first, each with one value row per name in the layout.
   */
  public JSONObject list(String layout, String extId, String periodId, String[] nodeIds, String[] studyIds) {
    boolean[] sel = studies(studyIds);
    if (nodeIds.length == 0) nodeIds = new String[] { org.getString("id") };
    List<int[]> buckets = buckets(periodId);
    double[][][] values = new double[buckets.size()][nodeIds.length][];
    JSONArray names = new JSONArray();
    for (int n = 0; n < nodeIds.length; n++) {
      names.put(nodeName(nodeIds[n]));
      List<JSONObject> branches = branches(nodeIds[n]);
      for (int r = 0; r < buckets.size(); r++) {
        Agg a = new Agg();
        for (JSONObject branch : branches)
          for (int day = buckets.get(r)[0]; day <= buckets.get(r)[1]; day++) add(a, branch, day, sel);
        values[r][n] = row(layout, a);
      }
    }
    JSONArray rows = new JSONArray();
    for (int r = 0; r < buckets.size(); r++) {
      JSONArray vals = new JSONArray();
      for (double[] v : values[r]) vals.put(new JSONArray(v));
      rows.put(new JSONObject().put("index", buckets.get(r)[0]).put("dateinx", buckets.get(r)[0])
          .put("cols", width(layout)).put("values", vals));
    }
    int oldest = buckets.get(buckets.size() - 1)[0];
    return new JSONObject().put("extId", extId == null ? "" : extId).put("names", names).put("period", periodId)
        .put("values", new JSONArray().put(new JSONObject().put("from", oldest)
            .put("size", Math.min(buckets.get(0)[1], to) - oldest + 1).put("values", rows)));
  }

  /**
   * The OPER2VTA ranking. periodId = "index=[segment=]mode=f0-t0_f1-t1_f2-t2": mode "+vol1"/"+vta1"
   * the best 50 by volume/sale, "+vol0" rises and "-vol0" falls by the change, each against the
   * previous range ("x" suffix: the year-earlier range). Rows: actual, comparison, change, change %.
   */
  public JSONObject ranking(String extId, String periodId, String[] nodeIds, String[] studyIds) throws Servlet.ServletError {
    String[] parts = periodId.split("=");
    if (parts.length < 3) throw new Servlet.ServletError("Periodo inválido: " + periodId);
    int index = Integer.parseInt(parts[0]);
    int segment = parts.length > 3 ? Integer.parseInt(parts[1]) : 0;
    String mode = parts[parts.length - 2];
    String[] ranges = parts[parts.length - 1].split("_");
    int[][] days = new int[ranges.length][];
    for (int i = 0; i < ranges.length; i++) {
      String[] ft = ranges[i].split("-");
      int f = Integer.parseInt(ft[0]), t = Integer.parseInt(ft[1]);
      days[i] = new int[] { Math.min(f, t), Math.max(f, t) };
    }
    int compare = mode.endsWith("x") ? 2 : 1;
    int field = mode.contains("vol") ? RV : RS;
    boolean[] sel = studies(studyIds);
    if (nodeIds.length == 0) nodeIds = new String[] { org.getString("id") };
    double[] w = segment > 0 && segment <= 7 ? of(segment - 1) : ALL;
    JSONArray list = seed.getJSONArray("items").getJSONArray(index);
    boolean byStudy = list.length() == 0;
    int items = byStudy ? studies.length() : list.length();
    double[][] figures = new double[items][2];
    for (String nodeId : nodeIds)
      for (JSONObject branch : branches(nodeId)) {
        long b = branch.getString("id").hashCode();
        double[] shares = new double[items];
        double total = 0;
        for (int i = 0; i < items; i++) total += shares[i] = byStudy ? 1 : 0.2 + hash(b, index, i);
        for (int k = 0; k < 2; k++) {
          int[] range = days[k == 0 ? 0 : compare];
          for (int i = 0; i < items; i++) {
            boolean[] studySel = byStudy ? new boolean[studies.length()] : sel;
            if (byStudy) studySel[i] = sel[i];
            Agg a = new Agg();
            for (int day = range[0]; day <= range[1]; day++) add(a, branch, day, studySel);
            figures[i][k] += field(a, w, field) * shares[i] / (byStudy ? 1 : total);
          }
        }
      }
    Integer[] order = new Integer[items];
    for (int i = 0; i < items; i++) order[i] = i;
    if (mode.startsWith("+") && mode.contains("1")) Arrays.sort(order, (x, y) -> Double.compare(figures[y][0], figures[x][0]));
    else if (mode.startsWith("+")) Arrays.sort(order, (x, y) -> Double.compare(figures[y][0] - figures[y][1], figures[x][0] - figures[x][1]));
    else Arrays.sort(order, (x, y) -> Double.compare(figures[x][0] - figures[x][1], figures[y][0] - figures[y][1]));
    JSONArray names = new JSONArray(), vals = new JSONArray();
    for (int r = 0; r < Math.min(50, items); r++) {
      int i = order[r];
      names.put(byStudy ? studies.getJSONObject(i).getString("name") : list.getString(i));
      double change = figures[i][0] - figures[i][1];
      vals.put(new JSONArray(new double[] { Math.round(figures[i][0] * 100) / 100.0, Math.round(figures[i][1] * 100) / 100.0,
          Math.round(change * 100) / 100.0, figures[i][1] == 0 ? 0 : Math.round(10000 * change / figures[i][1]) / 100.0 }));
    }
    JSONArray rows = new JSONArray().put(new JSONObject().put("index", days[0][1]).put("dateinx", days[0][1]).put("cols", 4).put("values", vals));
    return new JSONObject().put("extId", extId == null ? "" : extId).put("names", names).put("period", "01")
        .put("values", new JSONArray().put(new JSONObject().put("from", days[0][0]).put("size", days[0][1] - days[0][0] + 1).put("values", rows)));
  }

  // ---------------------------------------------------------------- servlets

  /**
   * Completes an ad-hoc definition of reports.json (facts {"adhoc": layout, "period": id}): one
   * data column per cell of the layout, one table row, its period; the panel rebuilds periods and views.
   */
  public static void define(JSONObject report) {
    JSONObject facts = report.optJSONObject("facts");
    if (facts == null || !facts.has("adhoc") || report.has("tabcolumns")) return;
    String layout = facts.getString("adhoc");
    JSONArray columns = new JSONArray();
    int width = layout.equals("RANK") ? 4 : width(layout);
    for (int c = 0; c < width; c++) columns.put(new JSONObject().put("id", Integer.toString(c)).put("name", "C" + c).put("type", "REAL"));
    if (layout.equals("RANK")) {
      String[] names = { "Actual", "Comparativo", "Diferencia", "Diferencia %" };
      for (int c = 0; c < width; c++) columns.getJSONObject(c).put("name", names[c]).put("tabWSize", 110);
      columns = new JSONArray().put(new JSONObject().put("id", "N").put("name", "Nombre").put("type", "STRING").put("tabWSize", 200)).putAll(columns);
    }
    String period = facts.optString("period", "01");
    report.put("tabcolumns", columns).put("tabrows", new JSONArray().put(new JSONObject().put("id", "0").put("name", report.getString("name"))))
        .put("periods", new JSONArray().put(new JSONObject().put("id", period).put("name", period.equals("MM") ? "Mensual" : "Diario")))
        .put("views", new JSONArray().put(new JSONObject().put("id", "0").put("name", report.getString("name")).put("desc", report.getString("name"))
            .put("tabcolumns", new JSONArray(java.util.stream.IntStream.range(0, width).toArray())).put("tabrows", new JSONArray().put(0))));
  }

  /**
   * "reportdata" of an ad-hoc definition (report: with its levels; facts: its facts). The rows are
   * always those of the panel's base period (days, or months for "MM"): the panel accumulates them.
   */
  public static JSONObject reportdata(Server server, JSONObject in, JSONObject report, JSONObject facts) throws Servlet.ServletError {
    String periodId = in.optString("periodId", "");
    if (in.optBoolean("info", false)) {
      return new JSONObject().put("id", report.getString("id")).put("periodId", periodId).put("extid", in.optString("extid"))
          .put("level01Id", in.optString("level01Id")).put("level02Id", in.optString("level02Id"))
          .put("version", Integer.toHexString(report.toString().hashCode()));
    }
    JSONArray levels = report.getJSONArray("levels");
    Adhoc adhoc = new Adhoc(server, levels.getJSONObject(0), levels.getJSONObject(1));
    String[] ids1 = ids(in.optString("level01Id", "")), ids2 = ids(in.optString("level02Id", ""));
    String layout = facts.getString("adhoc");
    if (layout.equals("RANK")) return adhoc.ranking(in.optString("extid", "0"), periodId, ids1, ids2);
    return adhoc.list(layout, in.optString("extid", "0"), facts.optString("period", "01"), ids1, ids2);
  }

  private static String[] ids(String list) {
    return list.isEmpty() ? new String[0] : list.split(";");
  }
}
