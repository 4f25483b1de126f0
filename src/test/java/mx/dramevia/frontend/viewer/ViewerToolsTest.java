/*
 * Covers the viewer's side tools, each reached from a report or the menu: the colour dialog, the
 * administrator's tester, segment groups, a branch's external report and the data exporter. Each
 * test logs in with the role it needs, then opens a report. open waits for the data table in the
 * same way as the viewer tests, recognising it by a Number in its last column. Dialog contents are
 * read through edt on the event thread. labelTextsNow joins the showing labels of a container, and
 * several waits search for texts in that result.
 */
package mx.dramevia.frontend.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.ViewerExporter;
import mx.dramevia.frontend.viewer.panel.ViewerForm;
import mx.dramevia.frontend.viewer.panel.adhoc.TableBudget;
import mx.dramevia.frontend.viewer.panel.external.SIEDialog;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;

/** The viewer's colours, tester, groups, external reports and data exporter. */
class ViewerToolsTest extends UiTest {

  private ViewerForm open(String report) throws Exception {
    menu(report);
    ViewerForm form = find(ViewerForm.class, f -> f.isShowing());
    // Done means a showing ReportTable holds a JTable with rows whose last model column in row 0
    // is a Number, which is how the data table is told apart from the fixed columns.
    waitFor("the table", () -> {
      for (ReportTable rt : all(form, ReportTable.class, t -> t.isShowing()))
        for (JTable t : all(rt, JTable.class, t -> t.getRowCount() > 0))
          if (t.getModel().getValueAt(0, t.getModel().getColumnCount() - 1) instanceof Number) return true;
      return false;
    });
    return form;
  }

  private static List<String> buttonTexts(ViewerForm form) throws Exception {
    return edt(() -> {
      List<String> texts = new ArrayList<>();
      // Only showing buttons count, so hidden tools are not listed.
      for (AbstractButton b : all(form, AbstractButton.class, b -> b.isShowing())) texts.add(b.getText());
      return texts;
    });
  }

  @SuppressWarnings("unchecked")
  @Test
  void coloresShowsThePalettesAndOnlyTheAdministratorGetsTheTester() throws Exception {
    loginAndWait("gerente", "gerente1");
    ViewerForm form = open("Ventas");
    // The manager role must see neither "Tester" nor "Grupos"; the list is printed if the check
    // fails.
    assertTrue(!buttonTexts(form).contains("Tester") && !buttonTexts(form).contains("Grupos"), buttonTexts(form).toString());
    click("Colores");
    JDialog dialog = AgreementTest.window("Colores");
    JComboBox<String> gammas = edt(() -> (JComboBox<String>) all(dialog, JComboBox.class, c -> true).get(0));
    JList<?> swatches = edt(() -> all(dialog, JList.class, c -> true).get(0));
    // Eleven palettes are offered; "Indicadores" must show six swatches and "% Positivo" eight.
    assertEquals(11, (int) edt(gammas::getItemCount));
    edt(() -> { gammas.setSelectedItem("Indicadores"); return null; });
    // The model is read after the palette change, so its size reflects "Indicadores".
    ListModel<?> model = edt(swatches::getModel);
    assertEquals(6, (int) edt(model::getSize));
    edt(() -> { gammas.setSelectedItem("% Positivo"); return null; });
    assertEquals(8, (int) edt(() -> swatches.getModel().getSize()));
    click("Aceptar");
    waitFor("the dialog closed", () -> !dialog.isShowing());
  }

  @Test
  void testerRunsACycleLoggingThreeTimingsAndStops() throws Exception {
    loginAndWait("admin", "admin123");
    open("Ventas");
    click("Tester");
    JDialog dialog = AgreementTest.window("Tester");
    JList<?> log = edt(() -> all(dialog, JList.class, c -> true).get(0));
    click("Iniciar");
    // Gives the tester at most 40 seconds, polled every 200 ms, to log three timings.
    long end = System.currentTimeMillis() + 40000;
    int timings = 0;
    while (timings < 3 && System.currentTimeMillis() < end) {
      Thread.sleep(200);
      timings = edt(() -> {
        int n = 0;
        // A timing line is a timestamp with dots between its parts, two spaces, a dash and a
        // number; other log lines are not counted.
        for (int i = 0; i < log.getModel().getSize(); i++) if (log.getModel().getElementAt(i).toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d  - \\d+")) n++;
        return n;
      });
    }
    assertEquals(3, timings);
    click("Parar");
    button("Iniciar");
    // a cycle under way ends; then nothing more is logged
    boolean quiet = false;
    // Up to five 3-second windows: the log is quiet once its size stays the same over one window.
    // This lets a cycle already running end before the check.
    for (int tries = 0; tries < 5 && !quiet; tries++) {
      int lines = edt(() -> log.getModel().getSize());
      Thread.sleep(3000);
      quiet = lines == edt(() -> log.getModel().getSize());
    }
    assertTrue(quiet);
    click("Salir");
    waitFor("the dialog closed", () -> !dialog.isShowing());
  }

  @Test
  void segmentGroupChosenInTheListBecomesTheRows() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Venta por Representante Médico");
    button("Grupos");
    TableBudget table = find(TableBudget.class, t -> t.isShowing());
    waitFor("the figures", () -> labelTextsNow(table).contains("Volumen"));
    click("Grupos");
    JDialog dialog = AgreementTest.window("Grupos");
    JList<?> groups = edt(() -> all(dialog, JList.class, c -> true).get(0));
    // The second group in the list must be "Tipo Pago", the group whose segments are expected as
    // rows below.
    assertEquals("Tipo Pago", edt(() -> groups.getModel().getElementAt(1)));
    edt(() -> { groups.setSelectedIndex(1); return null; });
    click("Mostrar");
    // the rows become the segments of the group (in a grid laid out anew)
    waitFor("the rows CONTADO and CRÉDITO", () -> {
      String now = "";
      // Every window is searched for showing grids, since the grid is laid out anew and the old
      // instance may no longer be showing.
      for (Window w : Window.getWindows()) for (TableBudget t : all(w, TableBudget.class, t -> t.isShowing())) now += labelTextsNow(t);
      // The new rows must be CONTADO and CRÉDITO, and PÚBLICO must be gone.
      return now.contains("CONTADO") && now.contains("CRÉDITO") && !now.contains("PÚBLICO");
    });
  }

  @Test
  void externalOptionOfABranchOpensItsReportInADialog() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Venta por Representante Médico");
    ViewerForm form = find(ViewerForm.class, f -> f.isShowing());
    button("Grupos");
    SelectorPanel selector = find(SelectorPanel.class, s -> s.isShowing());
    JTree tree = edt(() -> all(selector, JTree.class, t -> true).get(0));
    edt(() -> {
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      for (int i = 0; i < tree.getRowCount(); i++) {
        TreePath p = tree.getPathForRow(i);
        // Matches the label exactly, so only the Monterrey node is selected.
        if (p.getLastPathComponent().toString().trim().equals("Monterrey")) tree.setSelectionPath(p);
      }
      return null;
    });
    // Selecting the branch must give the tree a popup with one option.
    waitFor("the node's options", () -> tree.getComponentPopupMenu() != null && tree.getComponentPopupMenu().getComponentCount() == 1);
    JMenuItem item = edt(() -> (JMenuItem) tree.getComponentPopupMenu().getComponent(0));
    assertEquals("Consulta de Médicos", edt(item::getText));
    // invokeLater lets the click run without the test thread waiting on it, so the next waits can
    // poll while the dialog opens.
    SwingUtilities.invokeLater(item::doClick);
    waitFor("the dialog", () -> {
      for (Window w : Window.getWindows()) if (w instanceof SIEDialog && w.isShowing()) return true;
      return false;
    });
    waitFor("its report", () -> {
      for (Window w : Window.getWindows())
        if (w instanceof SIEDialog && w.isShowing())
          for (ViewerForm v : all(w, ViewerForm.class, v -> v != form && v.isShowing()))
            if (labelTextsNow(v).contains("Venta por Representante Médico - Diaria")) return true;
      return false;
    });
    // The external report opens in the dialog, so the main window keeps a single tab.
    assertEquals(1, (int) edt(() -> app.main.getTabCount()));
  }

  private static String labelTextsNow(java.awt.Container root) {
    StringBuilder text = new StringBuilder();
    for (javax.swing.JLabel l : all(root, javax.swing.JLabel.class, l -> l.isShowing())) text.append(l.getText()).append('\n');
    return text.toString();
  }

  @Test
  void exporterOpensFromTheReportsMenu() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Exportador de Datos");
    find(ViewerExporter.class, f -> f.isShowing());
    waitFor("its tab", () -> app.main.getTabCount() == 1 && "Exportador de Datos".equals(app.main.getTitleAt(0)));
    assertTrue(edt(() -> {
      for (Window w : Window.getWindows())
        for (JComboBox<?> c : all(w, JComboBox.class, c -> c.isShowing())) if ("Real".equals(c.getItemAt(0))) return true;
      return false;
    }));
  }
}
