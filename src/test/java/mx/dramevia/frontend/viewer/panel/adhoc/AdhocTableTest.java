package mx.dramevia.frontend.viewer.panel.adhoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.utility.Strings;

/**
 * The grid of an ad-hoc report as the user works it, on Venta por Sucursal in the rows of the
 * segment group "Segmento Vta": the sort and divisor buttons of the real column, and the font size
 * that comes back when the report is opened again.
 */
class AdhocTableTest extends UiTest {

  static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  /** The real column shown (the panel's current measure). */
  static int shown(TableBudget grid) throws Exception {
    boolean[] reals = (boolean[]) field(grid, "bsh1");
    for (int i = 0; i < reals.length; i++) if (reals[i]) return i;
    return 0;
  }

  /** The label of the real column shown in the row of the original group inx. */
  static JLabel real(TableBudget grid, int inx) throws Exception {
    JLabel[][][][] values = (JLabel[][][][]) field(grid, "lvalues");
    return values[0][inx][((Object[]) field(grid, "h1")).length + shown(grid)][0];
  }

  /** The real column's figures in the order the rows are shown. */
  static List<Double> shownReals(TableBudget grid) throws Exception {
    List<String> names = Arrays.asList((String[]) field(grid, "groups"));
    List<Double> shown = new ArrayList<>();
    for (String name : grid.getGroups()) {
      String text = real(grid, names.indexOf(name)).getText();
      shown.add(Strings.getDouble(text.replaceAll("[^0-9.]", "")));
    }
    return shown;
  }

  TableBudget segments() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Venta por Sucursal");
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    button("Grupos");
    click("Grupos");
    JList<?> groups = find(JList.class, l -> SwingUtilities.getWindowAncestor(l) instanceof JDialog);
    edt(() -> { groups.setSelectedValue("Segmento Vta", false); return null; });
    click("Mostrar");
    // the grid is laid out anew with one row per segment
    waitFor("the segment rows", () -> Arrays.stream(java.awt.Window.getWindows())
        .anyMatch(w -> all(w, TableBudget.class, t -> t.isShowing() && t != grid && AdhocReportTest.labels(t).contains("GOBIERNO")).size() > 0));
    return find(TableBudget.class, t -> t.isShowing() && t != grid);
  }

  static void press(TableBudget grid, String buttons) throws Exception {
    edt(() -> { ((AbstractButton[][]) field(grid, buttons))[0][shown(grid)].doClick(); return null; });
  }

  @Test
  void theRealColumnSortsItsRowsUpThenDown() throws Exception {
    TableBudget grid = segments();
    List<Double> sorted = new ArrayList<>(edt(() -> shownReals(grid)));
    sorted.sort(null);
    press(grid, "srtrealval");
    waitFor("rows in ascending order " + sorted, () -> shownReals(grid).equals(sorted));
    java.util.Collections.reverse(sorted);
    press(grid, "srtrealval");
    waitFor("rows in descending order " + sorted, () -> shownReals(grid).equals(sorted));
  }

  @Test
  void theDivisorShowsTheRealColumnInThousands() throws Exception {
    TableBudget grid = segments();
    JLabel total = real(grid, grid.getGroups().length);
    double units = Strings.getDouble(edt(() -> total.getText()).replaceAll("[^0-9.]", ""));
    press(grid, "vxrealval");
    String thousands = AdhocReportTest.fmt(units / 1000);
    waitFor("the total " + thousands + " in Miles", () -> total.getText().trim().equals(thousands)
        && AdhocReportTest.labels(grid).contains("Miles"));
  }

  /** The font size chosen is kept in the report's settings: after logging in again it is the same. */
  @Test
  void theFontSizeComesBackWhenTheReportIsOpenedAgain() throws Exception {
    TableBudget grid = segments();
    JComboBox<?> font = find(JComboBox.class, c -> "fontcb".equals(c.getName()) && c.isShowing());
    edt(() -> { font.setSelectedIndex(2); return null; });
    waitFor("letters of 14 points", () -> real(grid, 0).getFont().getSize() == 14);
    menu("Cerrar Sesión");
    optionMessage();
    click("Sí");
    loginAndWait("gerente", "gerente1");
    menu("Venta por Sucursal");
    TableBudget again = find(TableBudget.class, t -> t.isShowing() && t != grid);
    JComboBox<?> font2 = find(JComboBox.class, c -> "fontcb".equals(c.getName()) && c.isShowing());
    waitFor("letters of 14 points again", () -> AdhocReportTest.labels(again).contains("Volumen") && real(again, 0).getFont().getSize() == 14);
    assertEquals(2, (int) edt(() -> font2.getSelectedIndex()));
    assertTrue(edt(() -> font2.isVisible()));
  }
}
