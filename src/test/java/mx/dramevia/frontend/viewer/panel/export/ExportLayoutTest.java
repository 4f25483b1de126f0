/*
 * Checks that the PDF and Excel exporters lay out a report's tables correctly. It builds one
 * ReportInfo in memory with a two-level month header, numbered concept rows and a total row, then
 * feeds it to PDFExporter and ExcelExporter. The tests read the results back with PDFBox and POI:
 * page breaks with repeated titles in the PDF, and numbers stored as numeric cells in the
 * workbook.
 */
package mx.dramevia.frontend.viewer.panel.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import mx.dramevia.frontend.viewer.panel.ReportInfo;

/**
 * The page layout and the workbook built from a report's content (as ReportBudget gives it: month
 * columns of amount and share, concept rows, a total row).
 */
class ExportLayoutTest {

  private static ReportInfo report(int rows) {
    ReportInfo rinfo = new ReportInfo();
    rinfo.module = "Visor";
    rinfo.report = "Venta Mensual";
    rinfo.period = "Mensual";
    rinfo.title = "Presupuesto";
    rinfo.user = "Administrador";
    ReportInfo.ReportInfoTable t = rinfo.getReportTable();
    t.name = "Venta por mes";
    t.headergroupcols = 0;
    t.headerreal = 2;
    // Two header rows: the month groups (Enero, Total), then under each group its amount and share
    // columns.
    t.header = new String[][][] { { { "Enero" }, { "Total" } }, { { "Venta", "% Part" }, { "Venta", "% Part" } } };
    t.headerconcept = new String[] { "", "Concepto" };
    // One extra entry for the total row, filled after the loop at index rows.
    t.data = new String[rows + 1][][];
    t.dataconcepttext = new String[rows];
    t.dataconceptimage = new byte[rows][];
    for (int r = 0; r < rows; r++) {
      t.dataconcepttext[r] = "Fila " + r;
      // The Total group holds a parenthesised amount, so row r reads "(r.00)"; for row 1 the
      // workbook should hold -1.0.
      t.data[r] = new String[][] { { "1,234.50", "12.5%" }, { "(" + r + ".00)", "-" } };
    }
    t.footerconcepttext = "Total";
    t.data[rows] = new String[][] { { "9,999.00", "100%" }, { "0.00", "" } };
    rinfo.tables = new ReportInfo.ReportInfoTable[] { t };
    rinfo.graphs = new ReportInfo.ReportInfoGraph[0];
    return rinfo;
  }

  @Test
  void aLongTableGoesOnMorePagesWithItsHeaderAndTheTitlesOnEach() throws Exception {
    byte[] pdf = new PDFExporter(null, report(120)).exportPanel(PDFExporter.getWidth(), PDFExporter.getHeight());
    try (PDDocument document = Loader.loadPDF(pdf)) {
      // 120 rows are expected to overflow one page.
      assertTrue(document.getNumberOfPages() >= 2, "pages " + document.getNumberOfPages());
      PDFTextStripper stripper = new PDFTextStripper();
      // Only page 2 is read, so the titles and header must be repeated there and not just on page
      // 1.
      stripper.setStartPage(2);
      stripper.setEndPage(2);
      String second = stripper.getText(document);
      assertTrue(second.contains("Venta Mensual") && second.contains("Venta por mes") && second.contains("Concepto"), second);
      String all = new PDFTextStripper().getText(document);
      assertTrue(all.contains("Fila 0") && all.contains("Fila 119") && all.contains("(119.00)") && all.contains("9,999.00"), all);
      // Splitting with limit -1 keeps trailing empties, so pieces minus 1 counts the matches;
      // exactly one means row 60 is neither lost nor printed twice at a page break.
      assertEquals(1, all.split("Fila 60\\b", -1).length - 1);
    }
  }

  @Test
  void theWorkbookHoldsTheTitlesAndTheFiguresAsNumbers() throws Exception {
    File file = Files.createTempFile("reporte", ".xls").toFile();
    new ExcelExporter(null, report(2)).exportTable(null, new String[] { "Reporte" }, new Object[][] { { "Venta Mensual" } }, file);
    try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
      Sheet sheet = book.getSheetAt(0);
      String text = "";
      // Each string cell is followed by "|", so a contains check matches whole cell texts.
      for (org.apache.poi.ss.usermodel.Row row : sheet)
        for (org.apache.poi.ss.usermodel.Cell cell : row)
          if (cell.getCellType() == CellType.STRING) text += cell.getStringCellValue() + "|";
      assertTrue(text.contains("Venta Mensual|") && text.contains("Presupuesto|") && text.contains("Venta por mes|") && text.contains("Enero|"), text);
      int fila1 = -1;
      for (org.apache.poi.ss.usermodel.Row row : sheet)
        if (row.getCell(0) != null && row.getCell(0).toString().equals("Fila 1")) fila1 = row.getRowNum();
      org.apache.poi.ss.usermodel.Row row = sheet.getRow(fila1);
      // "1,234.50" should become the number 1234.5 once the thousands comma is dropped.
      assertEquals(1234.5, row.getCell(1).getNumericCellValue());
      // "12.5%" should be stored as the fraction 0.125.
      assertEquals(0.125, row.getCell(2).getNumericCellValue());
      assertEquals(-1.0, row.getCell(3).getNumericCellValue());
      // "-" is not a number, so it stays a string cell.
      assertEquals("-", row.getCell(4).getStringCellValue());
      // The total row must come right after the last data row, "Fila 1" when there are 2 rows.
      assertEquals("Total", sheet.getRow(fila1 + 1).getCell(0).getStringCellValue());
      assertEquals(9999.0, sheet.getRow(fila1 + 1).getCell(1).getNumericCellValue());
    } finally {
      // Runs even when an assertion fails, so the temporary file is always deleted.
      file.delete();
    }
  }
}
