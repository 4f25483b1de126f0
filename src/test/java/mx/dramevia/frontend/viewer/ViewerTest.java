/*
 * Exercises the report viewer through its Swing components: opening reports from the menu,
 * selecting tree nodes, changing period and view, reordering columns, clicking the graph and using
 * the scale buttons. All component reads and changes go through edt so they run on the event
 * thread, and the helpers whose names end in "Now" assume they are already called there. tableNow
 * tells the data table apart from the other tables by a Number in its last model column. Most
 * checks use changed, which waits until cell (0,0) holds a new number, because figures arrive
 * asynchronously after each change.
 */
package mx.dramevia.frontend.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.ViewerForm;
import mx.dramevia.frontend.viewer.panel.graph.GraphEscale;
import mx.dramevia.frontend.viewer.panel.graph.GraphValues;
import mx.dramevia.frontend.viewer.panel.graph.ReportGraph;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;

/** The report viewer: a report from the menu, its trees, table and graph. */
class ViewerTest extends UiTest {

  private ViewerForm open(String report) throws Exception {
    loginAndWait("gerente", "gerente1");
    menu(report);
    ViewerForm form = find(ViewerForm.class, f -> true);
    waitFor("the table", () -> cellNow(0, 0) instanceof Number);
    return form;
  }

  /** The data table of the viewer (the one beside the fixed columns); on the event thread. */
  private static JTable tableNow() {
    // Goes through every window and showing ReportTable, and takes the first JTable with rows
    // whose last model column in row 0 is a Number. Before the figures arrive no table matches,
    // and the result is null.
    for (java.awt.Window w : java.awt.Window.getWindows()) {
      for (ReportTable rt : all(w, ReportTable.class, t -> t.isShowing())) {
        for (JTable t : all(rt, JTable.class, t -> t.getRowCount() > 0)) {
          Object last = t.getModel().getValueAt(0, t.getModel().getColumnCount() - 1);
          if (last instanceof Number) return t;
        }
      }
    }
    return null;
  }

  /** The model's cell (row, col), col = the view's data column; on the event thread. */
  private static Object cellNow(int row, int col) {
    JTable t = tableNow();
    // Returns null when there is no table yet or the row is beyond the model, so polling
    // conditions can call this early without throwing.
    return t == null || t.getModel().getRowCount() <= row ? null : t.getModel().getValueAt(row, col);
  }

  private static Object cell(int row, int col) throws Exception {
    return edt(() -> cellNow(row, col));
  }

  private static double value(int row, int col) throws Exception {
    return ((Number) cell(row, col)).doubleValue();
  }

  private static List<JTree> trees() throws Exception {
    find(SelectorPanel.class, s -> true);
    ViewerForm form = find(ViewerForm.class, f -> f.isShowing());
    return edt(() -> {
      List<JTree> trees = new ArrayList<>();
      for (SelectorPanel s : all(form, SelectorPanel.class, s -> true)) trees.addAll(all(s, JTree.class, t -> true));
      return trees;
    });
  }

  /** The labels of the tree's rows, expanding every node. */
  private static List<String> rows(JTree tree) throws Exception {
    return edt(() -> {
      // getRowCount is read again on each pass, so child rows revealed by expanding a node are
      // reached later in the same loop; one pass expands every level.
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      List<String> rows = new ArrayList<>();
      for (int i = 0; i < tree.getRowCount(); i++) rows.add(tree.getPathForRow(i).getLastPathComponent().toString().trim());
      return rows;
    });
  }

  /** Selects the tree's nodes whose label starts with the texts, as a click (control-click) would. */
  private static void choose(JTree tree, String... names) throws Exception {
    // Expands every node first, so nested nodes such as "Monterrey" have rows that the loop below
    // can match.
    rows(tree);
    edt(() -> {
      List<TreePath> paths = new ArrayList<>();
      for (int i = 0; i < tree.getRowCount(); i++) {
        TreePath p = tree.getPathForRow(i);
        // Matching is by prefix, so one name can select several nodes.
        for (String n : names) if (p.getLastPathComponent().toString().trim().startsWith(n)) paths.add(p);
      }
      // The selection is replaced, not added to, so each call sets the whole choice.
      tree.setSelectionPaths(paths.toArray(new TreePath[0]));
      return null;
    });
  }

  /** Waits until the cell changes from the value it had. */
  private static double changed(int row, int col, double before) throws Exception {
    // Returns only when the cell holds a number different from before. Figures that stay equal
    // keep it waiting.
    waitFor("new figures", () -> cellNow(row, col) instanceof Number && ((Number) cellNow(row, col)).doubleValue() != before);
    return value(row, col);
  }

  private static ReportGraph graph() throws Exception {
    return find(ReportGraph.class, g -> true);
  }

  /** The graph's newest value of its series item (its rows run oldest first). */
  private static double graphNewest(int item) throws Exception {
    ReportGraph g = graph();
    return edt(() -> {
      Object[][] rows = g.rows(0);
      // Rows run oldest first, so the last row is the newest. The series values start at column 1,
      // so item 0 reads column 1.
      return ((Number) rows[rows.length - 1][item + 1]).doubleValue();
    });
  }

  private static void pick(JComboBox<?> combo, String text) throws Exception {
    edt(() -> {
      // Compares by equals on the items. Unknown text leaves the selection as it was, and with
      // duplicate items the last one stays selected.
      for (int i = 0; i < combo.getItemCount(); i++) if (text.equals(combo.getItemAt(i))) combo.setSelectedIndex(i);
      return null;
    });
  }

  private static JComboBox<?> combo(String name) throws Exception {
    return find(JComboBox.class, c -> name.equals(c.getName()));
  }

  /** Clicks the graph's plot at the fraction of its width (twice for a double click). */
  private static void clickPlot(double fraction, int count) throws Exception {
    // The width check avoids a plot too narrow for the fraction to land on distinct points.
    GraphValues plot = find(GraphValues.class, v -> v.isShowing() && v.getWidth() > 100);
    edt(() -> {
      // Example: a plot 400 wide with fraction 0.3 is clicked at x=120, halfway down.
      int x = (int) (plot.getWidth() * fraction), y = plot.getHeight() / 2;
      for (int c = 1; c <= count; c++) {
        // The click count rises from 1 to count, so with count 2 the second event has clickCount 2
        // and reads as a double click.
        plot.dispatchEvent(new MouseEvent(plot, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, c, false, MouseEvent.BUTTON1));
      }
      return null;
    });
  }

  @Test
  void reportMenuItemOpensItsTabWithTheReportsLevelTrees() throws Exception {
    open("Ventas");
    waitFor("the tab", () -> app.main.getTabCount() == 1 && "Ventas".equals(app.main.getTitleAt(0)));
    List<JTree> trees = trees();
    assertEquals(List.of("Organización", "Norte", "Monterrey", "Saltillo", "Centro", "Querétaro", "Toluca"), rows(trees.get(0)));
    assertEquals(List.of("Producto", "Medicamentos", "Genéricos", "Patente", "Consumo", "Higiene", "Alimentos"), rows(trees.get(1)));
    assertEquals(2, trees.size());
    // Choosing the same report again must reuse its tab; a different report adds a second one.
    menu("Ventas");
    waitFor("the same tab", () -> app.main.getTabCount() == 1);
    menu("Operación");
    waitFor("a second tab", () -> app.main.getTabCount() == 2 && "Operación".equals(app.main.getTitleAt(1)));
  }

  @Test
  void choosingNodesShowsTheServersSumsForThemInTableAndGraph() throws Exception {
    open("Ventas");
    double all = value(0, 0);
    // With nothing selected, the table's first cell and the graph's newest point show the same
    // figure.
    assertEquals(all, graphNewest(0), 0.01);
    List<JTree> trees = trees();
    choose(trees.get(0), "Norte");
    double north = changed(0, 0, all);
    assertTrue(north < all);
    choose(trees.get(0), "Monterrey");
    double monterrey = changed(0, 0, north);
    assertEquals(monterrey, graphNewest(0), 0.01);
    choose(trees.get(0), "Saltillo");
    double saltillo = changed(0, 0, monterrey);
    // Norte's figure must equal the sum of its two children, within rounding.
    assertEquals(north, monterrey + saltillo, 0.05);
    // two nodes at once, after the "+" of the level
    SelectorPanel first = find(SelectorPanel.class, x -> true);
    // The level's "+" check box; the test expects clicking it to bring the first cell back to the
    // overall figure and to allow several nodes to be selected at once.
    JCheckBox multi = edt(() -> all(first, JCheckBox.class, c -> "+".equals(c.getText())).get(0));
    edt(() -> { multi.doClick(); return null; });
    assertEquals(all, changed(0, 0, saltillo), 0.05);
    choose(trees.get(0), "Monterrey", "Saltillo");
    assertEquals(north, changed(0, 0, all), 0.05);
    // a node of the second tree narrows the figures again
    choose(trees.get(1), "Genéricos");
    // A node in the second tree combines with the Norte selection, so the figure can only fall
    // below north.
    assertTrue(changed(0, 0, north) < north);
  }

  @Test
  void periodAndViewChangeTableAndGraph() throws Exception {
    open("Ventas");
    double day = value(0, 0);
    ReportGraph g = graph();
    // Counts the daily points, so the weekly graph can be checked for fewer rows.
    int days = edt(() -> g.rows(0).length);
    pick(combo("periodcb"), "Semanal");
    double week = changed(0, 0, day);
    assertTrue(week > day);
    waitFor("weekly graph", () -> g.rows(0).length < days);
    assertEquals(week, graphNewest(0), 0.01);
    pick(combo("periodcb"), "Mensual");
    assertTrue(changed(0, 0, week) > week);
    // the view "Unidades" shows the units and tickets columns, and its series
    pick(combo("viewcb"), "Unidades");
    // The "Unidades" view has two columns, and its first cell is an Integer rather than a money
    // figure.
    waitFor("the view's columns", () -> tableNow().getModel().getColumnCount() == 2 && tableNow().getModel().getValueAt(0, 0) instanceof Integer);
    waitFor("the view's series", () -> g.columns()[0][1].equals("Unidades"));
    // A header value is "label|unit", for example "Venta|$". Columns without a unit carry a single
    // space after the bar.
    assertEquals(List.of("Unidades| ", "Tickets| "), edt(ViewerTest::headersNow));
    pick(combo("viewcb"), "Venta");
    waitFor("the first view's columns", () -> tableNow().getModel().getColumnCount() == 3);
    assertEquals(List.of("Venta|$", "Unidades| ", "Tickets| "), edt(ViewerTest::headersNow));
  }

  /** The headers the data table shows; on the event thread. */
  private static List<Object> headersNow() {
    List<Object> headers = new java.util.ArrayList<>();
    for (int i = 0; i < tableNow().getColumnCount(); i++) headers.add(tableNow().getColumnModel().getColumn(i).getHeaderValue());
    return headers;
  }

  /** The texts the header draws for the view's column col; on the event thread. */
  private static List<String> headerLabelsNow(int col) {
    javax.swing.table.TableColumn column = tableNow().getColumnModel().getColumn(col);
    // Asks the column's header renderer for the component it would draw, and keeps the non-empty
    // JLabel texts; "Venta|$" draws "Venta" and "$".
    java.awt.Container drawn = (java.awt.Container) column.getHeaderRenderer()
        .getTableCellRendererComponent(tableNow(), column.getHeaderValue(), false, false, -1, col);
    List<String> texts = new ArrayList<>();
    for (javax.swing.JLabel l : all(drawn, javax.swing.JLabel.class, l -> !l.getText().isEmpty())) texts.add(l.getText());
    return texts;
  }

  @Test
  void aDraggedColumnKeepsItsHeaderLabels() throws Exception {
    open("Ventas");
    // Moves only the view's column order; the headers and drawn labels must follow the moved
    // column.
    edt(() -> { tableNow().moveColumn(0, 2); return null; });
    assertEquals(List.of("Unidades| ", "Tickets| ", "Venta|$"), edt(ViewerTest::headersNow));
    assertEquals(List.of("Venta", "$"), edt(() -> headerLabelsNow(2)));
    assertEquals(List.of("Unidades"), edt(() -> headerLabelsNow(0)));
  }

  @Test
  void clickingAGraphPointMovesTheTableToItAndADoubleClickShowsTheValuesHeader() throws Exception {
    open("Ventas");
    double newest = value(0, 0);
    clickPlot(0.5, 1);
    double picked = changed(0, 0, newest);
    ReportGraph g = graph();
    Object[][] rows = edt(() -> g.rows(0));
    // The value the click moved the table to must be one of the graph's series values.
    assertTrue(java.util.Arrays.stream(rows).anyMatch(r -> Math.abs(((Number) r[1]).doubleValue() - picked) < 0.01));
    // Two double clicks at different points must open a table with "Incremento" and "%" columns
    // that has rows.
    clickPlot(0.3, 2);
    clickPlot(0.7, 2);
    JTable header = find(JTable.class, t -> {
      List<String> names = new ArrayList<>();
      for (int c = 0; c < t.getColumnCount(); c++) names.add(t.getColumnName(c));
      return names.contains("Incremento") && names.contains("%");
    });
    assertTrue(edt(() -> header.getRowCount()) > 0);
  }

  @Test
  void scaleButtonsRescaleTheGraph() throws Exception {
    open("Ventas");
    GraphEscale escale = find(GraphEscale.class, e -> e.isShowing());
    double top = edt(() -> escale.escaleTop()[0][0]);
    AbstractButton plus = find(AbstractButton.class, b -> "Aumentar rango un 50%".equals(b.getToolTipText()));
    edt(() -> { plus.doClick(); return null; });
    // The plus button widens the scale, so the top of the first series grows.
    waitFor("a wider scale", () -> escale.escaleTop()[0][0] > top);
    AbstractButton adjustAll = find(AbstractButton.class, b -> "Ajustan rango del total de muestras".equals(b.getToolTipText()));
    edt(() -> { adjustAll.doClick(); return null; });
    // Adjusting to all samples must restore exactly the starting top, so the comparison is exact.
    waitFor("the scale of all samples", () -> escale.escaleTop()[0][0] == top);
  }

  @Test
  void aReportTheServerDoesNotKnowShowsItsError() throws Exception {
    // Changes the server's first report id, so the client's request for VTA01 no longer matches
    // and the error names VTA01.
    server.object("reports").getJSONArray("reports").getJSONObject(0).put("id", "VTA99");
    loginAndWait("gerente", "gerente1");
    menu("Ventas");
    assertEquals("Reporte no encontrado: VTA01", optionMessage());
  }

  @Test
  void aChangedDefinitionIsLoadedAgainInsteadOfTheCachedOne() throws Exception {
    open("Ventas");
    ViewerForm form = find(ViewerForm.class, f -> true);
    // ok closes the form, and the tab must disappear before the definition is changed.
    edt(() -> { form.ok(); return null; });
    waitFor("no tab", () -> app.main.getTabCount() == 0);
    server.object("reports").getJSONArray("reports").getJSONObject(0).getJSONArray("views").getJSONObject(1).put("name", "Piezas");
    menu("Ventas");
    waitFor("the new view", () -> {
      // The reopened report must show the renamed second view, which it cannot get from the
      // earlier definition.
      JComboBox<?> views = all(app.main, JComboBox.class, c -> "viewcb".equals(c.getName())).stream().findFirst().orElse(null);
      return views != null && views.getItemCount() == 2 && "Piezas".equals(views.getItemAt(1));
    });
  }
}
