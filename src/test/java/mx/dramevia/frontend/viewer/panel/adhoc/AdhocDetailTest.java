package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.event.MouseEvent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.graph.GraphValues;
import stubs.server.Adhoc;

/**
 * Drill-down from an ad-hoc report's cell (right click): the popup, the form, "Generar" and the
 * OPER2VTA ranking window, whose first row is the study with the server's highest volume that day.
 */
class AdhocDetailTest extends UiTest {

  @Test
  void rightClickOnACellOpensTheRankingOfTheServer() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Operación de Venta");
    rightClickEstudios();
    click("Generar");
    JTable ranking = find(JTable.class, t -> t.isShowing() && t.getRowCount() > 1);
    Adhoc adhoc = AdhocReportTest.adhoc(server);
    String day = adhoc.to + "-" + adhoc.to;
    JSONObject expected = adhoc.ranking("0", "4=+vol1=" + day + "_" + day + "_" + day, new String[0], new String[0]);
    JSONArray best = expected.getJSONArray("values").getJSONObject(0).getJSONArray("values").getJSONObject(0).getJSONArray("values").getJSONArray(0);
    waitFor("the best study of the day first", () -> ranking.getRowCount() == 4 && best.getDouble(0) == ((Number) ranking.getValueAt(0, 0)).doubleValue()
        && !all(ranking.getTopLevelAncestor(), JTable.class,
            t -> t.getRowCount() == 4 && expected.getJSONArray("names").getString(0).equals(String.valueOf(t.getValueAt(0, 0)).trim())).isEmpty());

    String text = xls(ranking);
    org.junit.jupiter.api.Assertions.assertTrue(text.contains(expected.getJSONArray("names").getString(0)), text);
  }

  /**
   * "Sube en Venta" against "Año Anterior": the first row is the study whose volume rose most from
   * the year-earlier day to the selected day, by the server's facts; the XLS compares with that day.
   */
  @Test
  void subeAgainstTheYearBeforeRanksByTheChange() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Operación de Venta");
    javax.swing.JComboBox<?> kind = find(javax.swing.JComboBox.class, c -> c.isShowing() && c.getItemCount() == 3 && "Sube en Venta".equals(c.getItemAt(1)));
    edt(() -> { kind.setSelectedIndex(1); return null; });
    rightClickEstudios();
    javax.swing.JComboBox<?> compare = find(javax.swing.JComboBox.class, c -> c.isShowing() && c.isEnabled() && "Año Anterior".equals(c.getItemAt(1)));
    edt(() -> { compare.setSelectedIndex(1); return null; });
    // The form's dates: the selected range (Informe's row) and the comparison's (its own row)
    java.util.List<JLabel> shown = edt(() -> all(compare.getParent(), JLabel.class, l -> l.getText().matches("\\d\\d/\\d\\d/\\d{4}.*")));
    shown.sort(java.util.Comparator.comparingInt(l -> Math.abs(l.getY() - compare.getY())));
    int[] now = days(shown.get(1).getText()), before = days(shown.get(0).getText());
    click("Generar");
    JTable ranking = find(JTable.class, t -> t.isShowing() && t.getRowCount() > 1);
    Adhoc adhoc = AdhocReportTest.adhoc(server);
    JSONArray studies = server.object("adhoc").getJSONArray("studies");
    String top = null;
    double rise = -Double.MAX_VALUE;
    for (int e = 0; e < studies.length(); e++) {
      boolean[] sel = new boolean[studies.length()];
      sel[e] = true;
      double change = Adhoc.total(adhoc.sum("ORG", sel, now[0], now[1]), Adhoc.RV)
          - Adhoc.total(adhoc.sum("ORG", sel, before[0], before[1]), Adhoc.RV);
      if (change > rise) { rise = change; top = studies.getJSONObject(e).getString("name"); }
    }
    String first = top;
    double most = rise;
    waitFor("the study that rose most first", () -> ranking.getRowCount() == 4 && Math.abs(most - ((Number) ranking.getValueAt(0, 2)).doubleValue()) < 0.01
        && !all(ranking.getTopLevelAncestor(), JTable.class, t -> t.getRowCount() == 4 && first.equals(String.valueOf(t.getValueAt(0, 0)).trim())).isEmpty());
    String text = xls(ranking);
    org.junit.jupiter.api.Assertions.assertTrue(text.contains("Comparativo\t" + shown.get(0).getText().split(" - ")[0]), text);
  }

  /** "Acumulado semanal" on Sunday 13/03/2016: the form's Informe range is that week, from its Monday. */
  @Test
  void weekToDateOnASundayStartsOnItsMonday() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Operación de Venta");
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    javax.swing.JComboBox<?> view = find(javax.swing.JComboBox.class, c -> "viewcb".equals(c.getName()));
    edt(() -> { view.setSelectedItem("Acumulado semanal"); return null; });
    // clicks the graph from its right end until the grid shows the Sunday
    GraphValues graph = find(GraphValues.class, g -> g.isShowing());
    int width = edt(graph::getWidth), y = edt(graph::getHeight) / 2;
    boolean sunday = false;
    for (int x = width - 2; x > 0 && !sunday; x -= 2) {
      final int px = x;
      sunday = edt(() -> {
        graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, px, y, 1, false, MouseEvent.BUTTON1));
        return AdhocReportTest.labels(grid).contains("Dom 13/03/2016");
      });
    }
    org.junit.jupiter.api.Assertions.assertTrue(sunday, "no Sunday 13/03/2016 on the graph");
    rightClickEstudios();
    JLabel informe = find(JLabel.class, l -> "Informe:".equals(l.getText()));
    java.util.List<JLabel> shown = edt(() -> all(informe.getParent(), JLabel.class, l -> l.getText().matches("\\d\\d/\\d\\d/\\d{4}.*")));
    shown.sort(java.util.Comparator.comparingInt(l -> Math.abs(l.getY() - informe.getY())));
    org.junit.jupiter.api.Assertions.assertEquals("07/03/2016 - 13/03/2016", edt(shown.get(0)::getText));
  }

  /** First and last day index of a range the form shows ("dd/MM/yyyy[ - dd/MM/yyyy]"). */
  private static int[] days(String range) {
    String[] ends = range.split(" - ");
    return new int[] { mx.dramevia.utility.Dates.toInt(mx.dramevia.utility.Dates.getDateValue(ends[0])),
        mx.dramevia.utility.Dates.toInt(mx.dramevia.utility.Dates.getDateValue(ends[ends.length - 1])) };
  }

  /** Right click on a cell of the grid, then the popup's "Estudios": the form shows. */
  private static void rightClickEstudios() throws Exception {
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    JLabel cell = find(JLabel.class, l -> SwingUtilities.isDescendingFrom(l, grid) && "Volumen para Resultados".equals(l.getText()));
    SwingUtilities.invokeLater(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    JMenuItem item = find(JMenuItem.class, m -> m.isShowing() && "Estudios".equals(m.getText()));
    SwingUtilities.invokeLater(item::doClick);
  }

  /** XLS of the ranking window to a temporary file, not opened: the text Apache POI reads back. */
  private static String xls(JTable ranking) throws Exception {
    long started = System.currentTimeMillis() - 1000;
    javax.swing.AbstractButton xls = find(javax.swing.AbstractButton.class, b -> "XLS".equals(b.getText()) && b.getTopLevelAncestor() == ranking.getTopLevelAncestor());
    SwingUtilities.invokeLater(xls::doClick);
    javax.swing.AbstractButton open = button("Abrir en Excel");
    edt(() -> { open.setSelected(false); return null; });
    click("Generar");
    java.io.File[] written = new java.io.File[1];
    waitFor("the xls file", () -> {
      java.io.File[] files = new java.io.File(System.getProperty("java.io.tmpdir")).listFiles(f -> f.getName().startsWith("Estudios") && f.getName().endsWith(".xls") && f.lastModified() >= started && f.length() > 0);
      if (files != null && files.length > 0) written[0] = files[0];
      return written[0] != null;
    });
    Thread.sleep(500);
    try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(written[0]))) {
      return new org.apache.poi.hssf.extractor.ExcelExtractor(book).getText();
    } finally {
      written[0].delete();
    }
  }
}
