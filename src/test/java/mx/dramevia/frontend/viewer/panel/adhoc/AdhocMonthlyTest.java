package mx.dramevia.frontend.viewer.panel.adhoc;

import static mx.dramevia.frontend.viewer.panel.adhoc.AdhocReportTest.fmt;
import static mx.dramevia.frontend.viewer.panel.adhoc.AdhocReportTest.labels;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.graph.GraphValues;
import stubs.server.Adhoc;

/**
 * The monthly ad-hoc reports' year-to-date view, the statement of results' subtotals and the
 * quality rate, against the stand-in server's facts for the whole organisation and every study.
 */
class AdhocMonthlyTest extends UiTest {

  Adhoc.Agg sum(LocalDate from, LocalDate to) {
    return AdhocReportTest.sum(server, (int) from.toEpochDay(), (int) to.toEpochDay());
  }

  /** "Acumulado anual" (MA) shows real, budget and previous year summed over the months of the year to the shown month. */
  @Test
  void theYearToDateViewSumsTheMonthsOfTheYear() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Exámenes Mensual");
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    YearMonth month = YearMonth.from(LocalDate.ofEpochDay(AdhocReportTest.adhoc(server).to));
    String real = fmt(Adhoc.total(sum(month.atDay(1), month.atEndOfMonth()), Adhoc.RV));
    waitFor("monthly volume " + real, () -> labels(grid).contains(real));
    Adhoc.Agg year = sum(month.atDay(1).withDayOfYear(1), month.atEndOfMonth());
    Adhoc.Agg before = sum(month.minusYears(1).atDay(1).withDayOfYear(1), month.minusYears(1).atEndOfMonth());
    List<String> expected = List.of(fmt(Adhoc.total(year, Adhoc.RV)), fmt(Adhoc.total(year, Adhoc.BV)), fmt(Adhoc.total(before, Adhoc.RV)));
    JComboBox<?> view = find(JComboBox.class, c -> "viewcb".equals(c.getName()));
    edt(() -> { view.setSelectedItem("Acumulado anual"); return null; });
    waitFor("year to date real, budget, previous year " + expected, () -> labels(grid).containsAll(expected));
  }

  /** The texts of the grid's row whose concept is the label, left to right. */
  static List<String> row(TableBudget grid, String concept) {
    JLabel name = all(grid, JLabel.class, l -> l.isShowing() && concept.equals(l.getText())).get(0);
    int y = name.getLocationOnScreen().y + name.getHeight() / 2;
    return all(grid, JLabel.class, l -> l.isShowing() && l.getText() != null && l.getLocationOnScreen().y <= y && y < l.getLocationOnScreen().y + l.getHeight())
        .stream().sorted(Comparator.comparingInt(l -> l.getLocationOnScreen().x)).map(l -> l.getText().trim()).collect(Collectors.toList());
  }

  /** The amounts of a row (percentages and blanks left out), "(1,234)" read as -1234. */
  static double[] amounts(List<String> row) {
    return row.stream().filter(t -> t.matches("\\(?-?[\\d,]+\\)?")).mapToDouble(t -> (t.startsWith("(") ? -1 : 1) * Double.parseDouble(t.replaceAll("[(),]", ""))).toArray();
  }

  /** Opening the subtotal "Costo Elaboración" shows its two cost lines, which add up to it in every column; volumes show undivided. */
  @Test
  void theStatementsSubtotalIsTheSumOfItsLines() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Estado de Resultados");
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    YearMonth month = YearMonth.from(LocalDate.ofEpochDay(AdhocReportTest.adhoc(server).to)).minusYears(1);
    String volume = fmt(Adhoc.total(sum(month.atDay(1), month.atEndOfMonth()), Adhoc.RV));
    waitFor("year-earlier volume " + volume, () -> row(grid, "Volumen Pruebas").contains(volume));
    JRadioButton open = edt(() -> {
      JLabel name = all(grid, JLabel.class, l -> l.isShowing() && "Costo Elaboración".equals(l.getText())).get(0);
      // the toggle just left of the concept's name
      return all(grid, JRadioButton.class, b -> b.isShowing() && Math.abs(b.getLocationOnScreen().y - name.getLocationOnScreen().y) < name.getHeight()
          && b.getLocationOnScreen().x < name.getLocationOnScreen().x).stream().max(Comparator.comparingInt(b -> b.getLocationOnScreen().x)).get();
    });
    edt(() -> { open.doClick(); return null; });
    waitFor("the cost lines", () -> !all(grid, JLabel.class, l -> l.isShowing() && "Costo Elaboración Gabinete".equals(l.getText())).isEmpty());
    double[][] rows = edt(() -> new double[][] { amounts(row(grid, "Costo Elaboración Laboratorio")), amounts(row(grid, "Costo Elaboración Gabinete")),
        amounts(row(grid, "Costo Elaboración")) });
    assertTrue(rows[2].length >= 4, "amounts of Costo Elaboración");
    for (int c = 0; c < rows[2].length; c++)
      assertEquals(rows[2][c], rows[0][c] + rows[1][c], 1, "column " + c + " of Costo Elaboración"); // each shown amount is rounded
  }

  /** The graph's "Valor Relativo" on the newest day is the incidences per 10,000 tests (the panel adds 1 to the volume). */
  @Test
  void theQualityRateIsIncidencesPerTenThousand() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Indicador de Calidad");
    int to = AdhocReportTest.adhoc(server).to;
    Adhoc.Agg day = sum(LocalDate.ofEpochDay(to), LocalDate.ofEpochDay(to));
    String rate = "Valor Relativo|" + new DecimalFormat("###,###,###,##0.00").format(10000 * day.inc / (Adhoc.total(day, Adhoc.RV) + 1));
    GraphValues graph = find(GraphValues.class, Component::isShowing);
    // the user's pointer over the newest (rightmost) day shows the tooltip of its series
    waitFor("the rate " + rate, () -> {
      for (int x = graph.getWidth() - 1; x > 0; x--) {
        graph.mouseMove(new Point(x, graph.getHeight() / 2));
        if (graph.getToolTipText() != null) return graph.getToolTipText().contains(rate);
      }
      return false;
    });
  }
}
