/*
 * Stand-in for the company's server (not part of the program): the "agreement" servlet.
 */
package stubs.server.servlets;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Agreements (extended data) of the reports, kept per report in agreements.json (in memory).
 * Each stored agreement gets the next sequence number; the mark is the last number handed out.
 * "lst" answers all of a report's agreements and a new mark, "rlst" those stored after the mark it
 * is sent, "add" stores the agreement sent and answers it.
 */
public class Agreement implements Servlet {
  static final String[] FIELDS = { "id", "index", "nodes", "categories", "userId", "userName", "userHead", "dateinx", "type", "eval", "text" };
  static final java.util.List<String> NUMBERS = java.util.List.of("index", "dateinx", "type", "eval");

  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    String report = in.optString("report", "");
    if (report.isEmpty()) throw new ServletError("Reporte no indicado");
    JSONObject store = server.object("agreements");
    JSONObject reports = store.getJSONObject("reports");
    JSONArray list = reports.optJSONArray(report);
    if (list == null) reports.put(report, list = new JSONArray());
    int seq = store.getInt("seq");
    String function = in.optString("function");

    JSONArray agreements = new JSONArray();
    if (function.equals("lst") || function.equals("rlst")) {
      int after = function.equals("lst") ? 0 : mark(in.optString("mark"));
      for (Object o : list) {
        if (((JSONObject) o).getInt("seq") > after) agreements.put(answer((JSONObject) o));
      }
      return new JSONObject().put("mark", Integer.toString(seq)).put("agreements", agreements);
    }
    if (function.equals("add")) {
      // the agreement's fields come inside "agreement" or next to the request's own
      JSONObject sent = in.optJSONObject("agreement") != null ? in.getJSONObject("agreement") : in;
      if (sent.optString("id").isBlank()) throw new ServletError("Acuerdo sin identificador");
      if (sent.optString("text").isBlank()) throw new ServletError("Debe capturar el texto del acuerdo");
      int type = sent.optInt("type", -1);
      if (type < 0 || type > 2) throw new ServletError("Tipo de acuerdo no válido");
      if (sent.optInt("dateinx", 0) <= 0) throw new ServletError("Fecha del acuerdo no válida");
      JSONObject rec = new JSONObject();
      for (String field : FIELDS) rec.put(field, sent.opt(field) != null ? sent.get(field) : NUMBERS.contains(field) ? 0 : "");
      store.put("seq", ++seq);
      rec.put("seq", seq);
      list.put(rec);
      agreements.put(answer(rec));
      return new JSONObject().put("mark", in.optString("mark", "")).put("agreements", agreements);
    }
    throw new ServletError("Función no válida: " + function);
  }

  private static int mark(String mark) throws ServletError {
    try {
      return mark.isBlank() ? 0 : Integer.parseInt(mark.trim());
    } catch (NumberFormatException ex) {
      throw new ServletError("Marca no válida: " + mark);
    }
  }

  private static JSONObject answer(JSONObject rec) {
    JSONObject out = new JSONObject();
    for (String field : FIELDS) out.put(field, rec.get(field));
    return out;
  }
}
