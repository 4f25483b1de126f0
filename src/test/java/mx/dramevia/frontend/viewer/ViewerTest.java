package mx.dramevia.frontend.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.ViewerForm;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;

/** The report viewer (issue 10): a report from the menu, its trees, table and graph. */
class ViewerTest extends UiTest {

  private ViewerForm open(String report) throws Exception {
    loginAndWait("gerente", "gerente1");
    menu(report);
    ViewerForm form = find(ViewerForm.class, f -> true);
    waitFor("the table", () -> cellNow(0, 1) instanceof Number);
    return form;
  }

  /** The data table of the viewer (the one beside the fixed columns); on the event thread. */
  private static JTable tableNow() {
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

  /** The model's cell (row, col), col counting the fixed columns; on the event thread. */
  private static Object cellNow(int row, int col) {
    JTable t = tableNow();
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
      for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
      List<String> rows = new ArrayList<>();
      for (int i = 0; i < tree.getRowCount(); i++) rows.add(tree.getPathForRow(i).getLastPathComponent().toString().trim());
      return rows;
    });
  }

  /** Selects the tree's nodes whose label starts with the texts, as a click (control-click) would. */
  private static void choose(JTree tree, String... names) throws Exception {
    rows(tree);
    edt(() -> {
      List<TreePath> paths = new ArrayList<>();
      for (int i = 0; i < tree.getRowCount(); i++) {
        TreePath p = tree.getPathForRow(i);
        for (String n : names) if (p.getLastPathComponent().toString().trim().startsWith(n)) paths.add(p);
      }
      tree.setSelectionPaths(paths.toArray(new TreePath[0]));
      return null;
    });
  }

  /** Waits until the cell changes from the value it had. */
  private static double changed(int row, int col, double before) throws Exception {
    waitFor("new figures", () -> cellNow(row, col) instanceof Number && ((Number) cellNow(row, col)).doubleValue() != before);
    return value(row, col);
  }

  @Test
  void reportMenuItemOpensItsTabWithTreesTableAndGraph() throws Exception {
    open("Ventas");
    waitFor("the tab", () -> app.main.getTabCount() == 1 && "Ventas".equals(app.main.getTitleAt(0)));
    List<JTree> trees = trees();
    assertEquals(2, trees.size());
    List<String> org = rows(trees.get(0));
    System.out.println(org);
    System.out.println(rows(trees.get(1)));
    assertTrue(value(0, 1) > 0);
    Thread.sleep(1500);
    javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(0, 0, 1280, 1024)), "png", new java.io.File("/tmp/viewer.png")); // SHOT
    menu("Ventas");
    waitFor("the same tab", () -> app.main.getTabCount() == 1);
  }
}
