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
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    JLabel cell = find(JLabel.class, l -> SwingUtilities.isDescendingFrom(l, grid) && "Volumen para Resultados".equals(l.getText()));
    SwingUtilities.invokeLater(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
    JMenuItem item = find(JMenuItem.class, m -> m.isShowing() && "Estudios".equals(m.getText()));
    SwingUtilities.invokeLater(item::doClick);
    click("Generar");
    JTable ranking = find(JTable.class, t -> t.isShowing() && t.getRowCount() > 1);
    JSONObject trees = server.object("reports").getJSONObject("trees");
    Adhoc adhoc = new Adhoc(server, trees.getJSONObject("ORG"), trees.getJSONObject("EST"));
    String day = adhoc.to + "-" + adhoc.to;
    JSONObject expected = adhoc.ranking("0", "4=+vol1=" + day + "_" + day + "_" + day, new String[0], new String[0]);
    JSONArray best = expected.getJSONArray("values").getJSONObject(0).getJSONArray("values").getJSONObject(0).getJSONArray("values").getJSONArray(0);
    waitFor("the best study of the day first", () -> ranking.getRowCount() == 4 && best.getDouble(0) == ((Number) ranking.getValueAt(0, 0)).doubleValue()
        && !all(ranking.getTopLevelAncestor(), JTable.class,
            t -> t.getRowCount() == 4 && expected.getJSONArray("names").getString(0).equals(String.valueOf(t.getValueAt(0, 0)).trim())).isEmpty());

    // XLS to a temporary file, not opened: Apache POI reads the ranking back
    long started = System.currentTimeMillis() - 1000;
    javax.swing.AbstractButton xls = find(javax.swing.AbstractButton.class, b -> "XLS".equals(b.getText()) && b.getTopLevelAncestor() == ranking.getTopLevelAncestor());
    SwingUtilities.invokeLater(xls::doClick);
    javax.swing.AbstractButton open = button("Abrir en Excel");
    edt(() -> { open.setSelected(false); return null; });
    click("Generar");
    java.io.File[] written = new java.io.File[1];
    waitFor("the xls file", () -> {
      java.io.File[] files = new java.io.File(System.getProperty("java.io.tmpdir")).listFiles(f -> f.getName().endsWith(".xls") && f.lastModified() >= started && f.length() > 0);
      if (files != null && files.length > 0) written[0] = files[0];
      return written[0] != null;
    });
    Thread.sleep(500);
    try (org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(written[0]))) {
      String text = new org.apache.poi.hssf.extractor.ExcelExtractor(book).getText();
      org.junit.jupiter.api.Assertions.assertTrue(text.contains(expected.getJSONArray("names").getString(0)), text);
    } finally {
      written[0].delete();
    }
  }
}
