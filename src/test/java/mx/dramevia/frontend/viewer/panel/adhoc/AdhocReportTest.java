package mx.dramevia.frontend.viewer.panel.adhoc;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.json.JSONObject;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import mx.dramevia.UiTest;
import stubs.server.Adhoc;
import stubs.server.Server;

/**
 * Each ad-hoc report opens from the menu in a ReportBudget grid whose previous-year and budget
 * figures are the stand-in server's sums for the same selection (the whole organisation and every
 * study, at the newest day or month).
 */
class AdhocReportTest extends UiTest {

  static String fmt(double value) {
    return String.format(Locale.US, "%,.0f", value);
  }

  /** The texts of the grid (on the event thread, as waitFor runs its condition). */
  static List<String> labels(TableBudget grid) {
    return all(grid, JLabel.class, l -> l.getText() != null).stream().map(l -> l.getText().trim()).collect(Collectors.toList());
  }

  /** The stand-in's facts over the reports' two level trees. */
  static Adhoc adhoc(Server server) {
    JSONObject trees = server.object("reports").getJSONObject("trees");
    return new Adhoc(server, trees.getJSONObject("ORG"), trees.getJSONObject("EST"));
  }

  /** The server's facts summed over the whole organisation and every study in [d0, d1]. */
  static Adhoc.Agg sum(Server server, int d0, int d1) {
    Adhoc adhoc = adhoc(server);
    return adhoc.sum("ORG", adhoc.studies(new String[0]), d0, d1);
  }

  @ParameterizedTest(name = "{1}")
  @CsvSource({
      "VSEG,Venta por Segmento,BS",
      "VSUC,Venta por Sucursal,BV",
      "OPVSEG,Operación Venta por Segmento,BV",
      "V2VSUC,Resultado de Venta,BV8",
      "V2VSUCM,Resultado de Venta vs Meta,BV8",
      "OPVTA,Operación de Venta,BV8",
      "OPVTAM,Operación de Venta vs Meta,BV8",
      "V2VSUCX,Resultado de Venta con Banda,BV8",
      "OPVTAX,Operación de Venta con Banda,BV8",
      "PPTO,Presupuesto por Sucursal,BV8",
      "PVTA,Precio de Venta por Segmento,-",
      "EMPR,Venta por Empresa,BS",
      "REPR,Venta por Representante Médico,-",
      "RM0V,Venta Representante Médico Alpabi,-",
      "V3LAB,Venta de Laboratorio por Moneda,BV",
      "EXAM,Exámenes,BV",
      "EXMES,Exámenes Mensual,BV",
      "CINX,Indicador de Calidad,-",
      "CINC,Incidencias de Calidad,-",
      "EDOR,Estado de Resultados,BS" })
  void opensFromTheMenuWithTheServersFigures(String id, String name, String budget) throws Exception {
    loginAndWait("admin", "admin123");
    menu(name);
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    int to = adhoc(server).to;
    boolean monthly = id.equals("EXMES") || id.equals("EDOR");
    YearMonth month = YearMonth.from(LocalDate.ofEpochDay(to));
    Adhoc.Agg now = monthly ? sum(server, (int) month.atDay(1).toEpochDay(), (int) month.atEndOfMonth().toEpochDay()) : sum(server, to, to);
    Adhoc.Agg prev = monthly ? sum(server, (int) month.minusYears(1).atDay(1).toEpochDay(), (int) month.minusYears(1).atEndOfMonth().toEpochDay())
        : sum(server, to - 364, to - 364);
    double scale = id.equals("EDOR") ? 1000 : 1;
    String previous = fmt(id.startsWith("CIN") ? prev.inc : Adhoc.total(prev, id.equals("EDOR") ? Adhoc.RS : Adhoc.RV) / scale);
    double reference = server.object("adhoc").getJSONArray("references").getDouble(0);
    String planned = budget.equals("-") ? previous
        : fmt(Adhoc.total(now, budget.startsWith("BV") ? Adhoc.BV : Adhoc.BS) * (budget.endsWith("8") ? reference : 1) / scale);
    if (id.equals("EDOR")) {
      // Ingresos Netos is the subtotal of the laboratory and cabinet lines
      planned = fmt((now.kind[0][Adhoc.BS] + now.kind[1][Adhoc.BS]) / scale);
    }
    String budgetText = planned;
    waitFor(name + ": previous year " + previous + ", budget " + budgetText,
        () -> labels(grid).contains(previous) && labels(grid).contains(budgetText));
  }

  /** "Acumulado mensual" and "Acumulado anual" in the Vista combo show the sales of the month and of the year to date. */
  @org.junit.jupiter.api.Test
  void theMonthlyAndYearlyAccumulationsSumTheMonthAndYearToDate() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Operación de Venta");
    TableBudget grid = find(TableBudget.class, t -> t.isShowing());
    int to = adhoc(server).to;
    String day = fmt(Adhoc.total(sum(server, to, to), Adhoc.RV));
    waitFor("daily sales " + day, () -> labels(grid).contains(day));
    String month = fmt(Adhoc.total(sum(server, (int) YearMonth.from(LocalDate.ofEpochDay(to)).atDay(1).toEpochDay(), to), Adhoc.RV));
    javax.swing.JComboBox<?> view = find(javax.swing.JComboBox.class, c -> "viewcb".equals(c.getName()));
    edt(() -> { view.setSelectedItem("Acumulado mensual"); return null; });
    waitFor("month to date sales " + month, () -> labels(grid).contains(month));
    String year = fmt(Adhoc.total(sum(server, (int) LocalDate.ofEpochDay(to).withDayOfYear(1).toEpochDay(), to), Adhoc.RV));
    edt(() -> { view.setSelectedItem("Acumulado anual"); return null; });
    waitFor("year to date sales " + year, () -> labels(grid).contains(year));
  }
}
