/*
 * Works with agreements attached to days of the "Ventas" report graph. It opens the report from
 * the menu, waits for real rows, then double-clicks the graph's label strip to open a day's header
 * with its "Detalle" box. Agreements, evaluations and comments are filed through dialogs reached
 * by icon buttons. Each step is checked on screen, through thread texts in the header and the
 * number of coloured strip days, and in the server's store under agreements/reports/VTA01. Helpers
 * whose names end in Now must run on the event thread, and the others wrap them in edt.
 */
package mx.dramevia.frontend.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.ViewerForm;
import mx.dramevia.frontend.viewer.panel.graph.GraphLabels;
import mx.dramevia.frontend.viewer.panel.graph.ReportGraph;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;

/** Agreements on the report graph: report "Ventas" carries ";EXT". */
class AgreementTest extends UiTest {

  private ReportGraph open() throws Exception {
    menu("Ventas");
    find(ViewerForm.class, f -> f.isShowing());
    // Data has arrived once some showing table's first row ends in a Number, not only when headers
    // are shown.
    waitFor("the table", () -> {
      for (Window w : Window.getWindows())
        for (ReportTable rt : all(w, ReportTable.class, t -> t.isShowing()))
          for (JTable t : all(rt, JTable.class, t -> t.getRowCount() > 0))
            if (t.getModel().getValueAt(0, t.getModel().getColumnCount() - 1) instanceof Number) return true;
      return false;
    });
    return find(ReportGraph.class, g -> g.isShowing());
  }

  /** Double-clicks the graph's label strip from its right end until the day's header shows. */
  private static void openDayHeader() throws Exception {
    GraphLabels labels = find(GraphLabels.class, l -> l.isShowing());
    int width = edt(labels::getWidth);
    // Steps left from the strip's right edge 2 px at a time, sending a double click (click count
    // 2) at y 15. It stops at the first x where the "Detalle" box shows, which opens the rightmost
    // day that responds. If no x works, it throws.
    for (int x = width - 2; x > 0; x -= 2) {
      final int px = x;
      // The click and the check share one event-thread task, so the header has to appear while the
      // click is handled.
      boolean shown = edt(() -> {
        labels.dispatchEvent(new MouseEvent(labels, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, px, 15, 2, false, MouseEvent.BUTTON1));
        return detail() != null;
      });
      if (shown) return;
    }
    throw new AssertionError("no day header");
  }

  /** Double-clicks the label strip at x; returns the day that the strip shows there. */
  private static int doubleClickDay(int x) throws Exception {
    GraphLabels labels = find(GraphLabels.class, l -> l.isShowing());
    return edt(() -> {
      labels.dispatchEvent(new MouseEvent(labels, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, 15, 2, false, MouseEvent.BUTTON1));
      // The day is read at the same point that was clicked.
      return labels.inPoint(x, 15, true);
    });
  }

  /** Rests the mouse on the item's mark, in its middle or on its lower edge; returns the strip's tooltip. */
  private static String tooltipOn(int item, boolean low) throws Exception {
    GraphLabels labels = find(GraphLabels.class, l -> l.isShowing());
    return edt(() -> {
      int from = -1, to = -1;
      // Finds the leftmost and rightmost x whose item is the one asked for, and the mouse goes to
      // their midpoint. For an item covering x 40 to 47 that is (40+47)/2 = 43. An item with no x
      // gives -1.
      for (int x = 0; x < labels.getWidth(); x++) if (labels.inPoint(x, 0, true) == item) { if (from < 0) from = x; to = x; }
      // With a character height of 16, the lower edge is y 17 and the middle y 13.
      int y = 1 + (low ? labels.charHeightSize() : labels.charHeightSize() * 3 / 4);
      // A move with no button or click count is enough for the strip to set its tooltip, which is
      // read in the same task.
      labels.dispatchEvent(new MouseEvent(labels, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, (from + to) / 2, y, 0, false));
      return labels.getToolTipText();
    });
  }

  /**
   * Returns the first showing "Detalle" check box in any window, or null; a non-null result means
   * a day header is open.
   */
  private static JCheckBox detail() {
    for (Window w : Window.getWindows())
      for (JCheckBox c : all(w, JCheckBox.class, c -> "Detalle".equals(c.getText()) && c.isShowing())) return c;
    return null;
  }

  /** The header's button whose icon is the one named. */
  private static void iconClick(String icon) throws Exception {
    AbstractButton b = find(AbstractButton.class, x -> x.getIcon() instanceof ImageIcon && icon.equals(((ImageIcon) x.getIcon()).getDescription()) && x.isVisible());
    // The click is queued rather than run here, so a modal dialog it opens does not block the test
    // thread. The empty invokeAndWait returns once the queue has reached it.
    SwingUtilities.invokeLater(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** The open dialog window with the title. */
  static JDialog window(String title) throws Exception {
    waitFor("the dialog " + title, () -> {
      for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return true;
      return false;
    });
    // Can return null if the dialog closed between the wait and the lookup.
    return edt(() -> {
      for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
      return null;
    });
  }

  /** Fills the agreement dialog with the title given and accepts it. */
  private static void agreement(String title, String text, String level) throws Exception {
    JDialog dialog = window(title);
    // The dialog's first text area takes the agreement text.
    JTextArea area = all(dialog, JTextArea.class, t -> true).get(0);
    type(area, text);
    if (level != null) {
      @SuppressWarnings("unchecked")
      JComboBox<String> levels = (JComboBox<String>) all(dialog, JComboBox.class, c -> c.isVisible()).get(0);
      edt(() -> {
        // Items are matched by prefix, and the loop does not stop, so the last matching item stays
        // selected.
        for (int i = 0; i < levels.getItemCount(); i++) if (levels.getItemAt(i).startsWith(level)) levels.setSelectedIndex(i);
        return null;
      });
    }
    click("Aceptar");
  }

  /** The texts of the day header's threads; on the event thread. */
  private static List<String> threadsNow() {
    List<String> texts = new ArrayList<>();
    // The day header is the parent of the "Detalle" box, and its threads are its showing text
    // areas. Only valid while a header is open.
    Component header = detail().getParent();
    for (JTextArea t : all((java.awt.Container) header, JTextArea.class, t -> t.isShowing())) texts.add(t.getText());
    return texts;
  }

  /** How many days of the label strip show agreements; on the event thread. */
  private static int markedNow(ReportGraph graph) {
    int n = 0;
    // Counts indices 0 through last() inclusive whose label colour is set.
    for (int i = 0; i <= graph.last(); i++) if (graph.labelColors(i) != null) n++;
    return n;
  }

  private static int marked(ReportGraph graph) throws Exception {
    return edt(() -> markedNow(graph));
  }

  /** Selects the node of the first level tree whose label starts with the text. */
  private static void choose(String name) throws Exception {
    SelectorPanel selector = find(SelectorPanel.class, s -> s.isShowing());
    JTree tree = all(selector, JTree.class, t -> true).get(0);
    edt(() -> {
      // getRowCount() is read again on each pass, so rows shown by expanding are expanded too.
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      for (int i = 0; i < tree.getRowCount(); i++) {
        TreePath p = tree.getPathForRow(i);
        // Every matching row is selected in turn, so the last match wins.
        if (p.getLastPathComponent().toString().trim().startsWith(name)) tree.setSelectionPath(p);
      }
      return null;
    });
  }

  private JSONArray stored() {
    // Reads under the server's lock, the same lock the refresh test holds while it runs the
    // Agreement servlet. The result is null when the report has no records yet.
    synchronized (server) {
      return server.object("agreements").getJSONObject("reports").optJSONArray("VTA01");
    }
  }

  @Test
  void agreementIsAddedEvaluatedCommentedAndLoadedAgainWhenTheReportOpens() throws Exception {
    loginAndWait("gerente", "gerente1");
    ReportGraph graph = open();
    choose("Monterrey");
    // The Monterrey branch gives three graph nodes.
    waitFor("the branch's data", () -> graph.getNodes().length == 3);
    assertEquals(0, marked(graph));

    openDayHeader();
    iconClick("new");
    agreement("Acuerdo", "Subir la venta de contado", "Región");
    waitFor("the new thread", () -> detail() != null && threadsNow().contains("Subir la venta de contado"));
    // The header names the author as user id, user name and "/".
    assertTrue(labelTexts(detail().getParent()).contains("gerente Gerente de Ventas/"), labelTexts(detail().getParent()));
    assertEquals(1, marked(graph));
    JSONObject rec = stored().getJSONObject(0);
    assertEquals("gerente", rec.getString("userId"));
    assertEquals("Gerente de Ventas", rec.getString("userName"));
    // "Región" keeps the organisation and the region: the agreement covers the region's branches
    assertEquals(2, rec.getString("nodes").split(";").length, rec.getString("nodes"));

    iconClick("eval");
    agreement("Acuerdo: Evaluación", "Se cumplió", null);
    waitFor("the evaluation", () -> threadsNow().get(0).contains("Se cumplió"));
    iconClick("comm");
    agreement("Acuerdo: Comentario", "Seguir así", null);
    waitFor("the comment", () -> threadsNow().get(0).contains("Seguir así"));
    // Three records are stored: the agreement, its evaluation and its comment.
    assertEquals(3, stored().length());

    // another region is not covered
    choose("Querétaro");
    // The wait also checks that the third node starts with "S03", so stale Monterrey nodes are not
    // mistaken for Querétaro's.
    waitFor("the other branch's data", () -> graph.getNodes().length == 3 && graph.getNodes()[2].startsWith("S03"));
    assertEquals(0, marked(graph));

    ViewerForm form = find(ViewerForm.class, f -> f.isShowing());
    // Removing the form closes the report, so open() builds a new graph that must load the
    // agreements from the server.
    SwingUtilities.invokeAndWait(() -> app.main.remove(form));
    ReportGraph again = open();
    choose("Monterrey");
    waitFor("the agreements from the server", () -> markedNow(again) == 1);
    openDayHeader();
    String thread = edt(() -> threadsNow().get(0));
    assertTrue(thread.contains("Subir la venta de contado") && thread.contains("Se cumplió") && thread.contains("Seguir así"), thread);
  }

  @Test
  void theDayDoubleClickedOpensAndItsHeaderHoldsOnlyItsOwnThreads() throws Exception {
    loginAndWait("gerente", "gerente1");
    ReportGraph graph = open();
    int width = edt(find(GraphLabels.class, l -> l.isShowing())::getWidth);
    // The middle and the quarter of the strip are expected to fall on different days, which the
    // assert below confirms.
    int first = doubleClickDay(width / 2);
    iconClick("new");
    agreement("Acuerdo", "Primer día", null);
    waitFor("the first day's thread", () -> detail() != null && threadsNow().size() == 1);
    // The stored record takes its date index from the day clicked.
    assertEquals((int) edt(() -> graph.getDateInx(first)), stored().getJSONObject(0).getInt("dateinx"));

    int second = doubleClickDay(width / 4);
    assertTrue(first != second);
    // The second day's header starts with no threads, even though the first day has one.
    assertEquals(List.of(), edt(AgreementTest::threadsNow));
    iconClick("new");
    agreement("Acuerdo", "Segundo día", null);
    waitFor("the second day's thread", () -> threadsNow().size() == 1 && threadsNow().get(0).contains("Segundo día"));
    assertEquals((int) edt(() -> graph.getDateInx(second)), stored().getJSONObject(1).getInt("dateinx"));

    // resting anywhere on each day's mark shows that day's date index; its neighbours show none
    for (int day : new int[] {first, second}) {
      assertEquals("INFO:" + edt(() -> graph.getDateInx(day)), tooltipOn(day, false));
      assertEquals("INFO:" + edt(() -> graph.getDateInx(day)), tooltipOn(day, true));
      // The days on either side of a marked day give no tooltip.
      assertEquals(null, tooltipOn(day - 1, false));
      assertEquals(null, tooltipOn(day + 1, false));
    }
  }

  @Test
  void refreshBringsAgreementsAddedElsewhereAndEmptyTextShowsTheMessage() throws Exception {
    loginAndWait("gerente", "gerente1");
    ReportGraph graph = open();
    openDayHeader();
    iconClick("new");
    agreement("Acuerdo", "", null);
    // Empty text is refused with a message, and nothing reaches the server.
    assertEquals("Debe capturar el texto del acuerdo", optionMessage());
    click("OK");
    assertEquals(0, stored().length());

    // another user files one on the newest day
    int day = edt(() -> graph.getDateInx(0));
    // Builds an "add" request for user admin with a fresh admin ticket, organisation-level nodes
    // and that day, and runs the Agreement servlet on it directly, so the client is not told.
    JSONObject in = new JSONObject().put("ticket", server.openSession("admin")).put("report", "VTA01").put("function", "add")
        .put("id", "1").put("index", 1).put("nodes", "ORG - Organización").put("categories", "").put("userId", "admin")
        .put("userName", "Administrador").put("userHead", "").put("dateinx", day).put("type", 0).put("eval", 0).put("text", "Revisar crédito");
    synchronized (server) {
      new stubs.server.servlets.Agreement().service(server, in);
    }
    // The strip stays unmarked until the refresh button asks the server again.
    assertEquals(0, marked(graph));
    iconClick("refresh");
    waitFor("the refreshed strip", () -> markedNow(graph) == 1);
  }
}
