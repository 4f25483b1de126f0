/*
 * Drives the report viewer's Excel and PDF exports through the UI and reads the written files back
 * with Apache POI and PDFBox to check their contents. open logs in, opens "Ventas" and waits for
 * numeric figures. Each test then copies the table's rows, picks the export options by button text
 * and answers the file chooser through choose. Expected labels and figures come from that copy of
 * the rows, so the file is compared with the data the table showed.
 */
package mx.dramevia.frontend.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;
import mx.dramevia.frontend.viewer.panel.pdf.PDFDialog;

/** Excel and PDF export of the report viewer, from the report's tab. */
class ExportTest extends UiTest {

  private ReportTable open() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Ventas");
    ReportTable table = find(ReportTable.class, t -> true);
    // Waits for a non-empty table whose first row has a Number in its second column, because the
    // tests later cast rows[0][1] to Number.
    waitFor("the figures", () -> table.rows().length > 0 && table.rows()[0][1] instanceof Number);
    return table;
  }

  /** Answers the save dialog now showing with file, or cancels it when file is null. */
  private static void choose(File file) throws Exception {
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    // invokeAndWait runs the selection on the event thread and returns only after it is done, so
    // the chooser already has its answer before the test starts waiting for the file.
    SwingUtilities.invokeAndWait(() -> {
      if (file == null) {
        chooser.cancelSelection();
      } else {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
    });
  }

  @Test
  void xlsWritesTheTitleHeadersAndFiguresOfTheTable() throws Exception {
    ReportTable table = open();
    // The rows are read on the event thread and kept, so the expected values are fixed before any
    // export runs.
    Object[][] rows = edt(table::rows);
    File dir = Files.createTempDirectory("xls").toFile();
    File file = new File(dir, "ventas.xls");
    click("XLS");
    click("Archivo temporal");
    click("Abrir en Excel");
    click("Generar");
    choose(file);
    waitFor("the file", () -> file.length() > 0);
    // A file longer than zero bytes may still be in the middle of being written, so this pause
    // lets the write finish before POI parses it.
    Thread.sleep(300);
    String text = "";
    double first = Double.NaN;
    try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
      for (Row row : book.getSheetAt(0)) {
        for (Cell cell : row) {
          // Each string cell is added with a "|" after it, so the header check below matches whole
          // labels such as "Venta|" and not just parts of longer texts.
          if (cell.getCellType() == CellType.STRING) text += cell.getStringCellValue() + "|";
        }
        // Reads the number beside the first row whose first cell equals the table's first label.
        // The NaN test keeps that first match, so later rows with the same label are ignored.
        if (row.getCell(0) != null && row.getCell(0).toString().equals(rows[0][0]) && Double.isNaN(first))
          first = row.getCell(1).getNumericCellValue();
      }
    }
    assertTrue(text.contains("Ventas|") && text.contains("Venta|") && text.contains("Concepto|") && text.contains("Unidades|"), text);
    assertEquals(((Number) rows[0][1]).doubleValue(), first, 0.005);
  }

  @Test
  void pdfShowsThePageAndSavesItAsPdfOrPngAndCancelWritesNothing() throws Exception {
    ReportTable table = open();
    Object[][] rows = edt(table::rows);
    File dir = Files.createTempDirectory("pdf").toFile();
    click("PDF");
    click("Generar");
    find(PDFDialog.class, d -> true);

    File pdf = new File(dir, "ventas.pdf");
    click("Guardar PDF");
    choose(pdf);
    waitFor("the PDF", () -> pdf.length() > 0);
    try (PDDocument document = Loader.loadPDF(pdf)) {
      String text = new PDFTextStripper().getText(document);
      // The pattern gives grouping and two decimals in the default locale's symbols; for example,
      // 1234567.5 becomes "1,234,567.50", the form the PDF text is searched for.
      String figure = new DecimalFormat("###,###,###,##0.00").format(((Number) rows[0][1]).doubleValue());
      assertTrue(text.contains("Ventas") && text.contains(figure) && text.contains((String) rows[0][0]), figure + " in " + text);
    }

    // The image is saved from a second generation, started again from the PDF option.
    click("PDF");
    click("Generar");
    File png = new File(dir, "ventas.png");
    click("Guardar Imagen");
    choose(png);
    waitFor("the image", () -> png.length() > 0);
    assertNotNull(ImageIO.read(png));

    click("PDF");
    click("Generar");
    click("Guardar PDF");
    // Cancels the chooser. The dialog must still be there afterwards for "Salir" to close it.
    choose(null);
    find(PDFDialog.class, d -> true);
    click("Salir");
    // Only ventas.pdf and ventas.png may exist, so the cancelled save must not have written a
    // file.
    assertEquals(2, dir.list().length);
  }
}
