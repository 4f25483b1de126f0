package mx.dramevia.frontend.viewer.panel.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JLabel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.TableInterfase;
import mx.dramevia.ide.IDEDramevia;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writes a table as an Excel (.xls) workbook. Without a ReportInfo the sheet holds the optional
 * parameter rows (each header with its data cells), the table's title, its column headers and its
 * rows; with one it holds the report's titles, then each of its tables (name, header rows, concept
 * and data rows, footer) and its graphs as pictures. Numbers are written as numbers.
 */
public class ExcelExporter {

	private IDEDramevia frame;
	private ReportInfo rinfo;

	private Workbook book;
	private Sheet sheet;
	private CellStyle bold;
	private CellStyle number;
	private CellStyle integer;
	private CellStyle percent;
	private int[] widths;

	public ExcelExporter() {
		this(null, null);
	}

	public ExcelExporter(IDEDramevia frame, ReportInfo rinfo) {
		this.frame = frame;
		this.rinfo = rinfo;
	}

	public void exportTable(TableInterfase table, File file) throws Exception {
		exportTable(table, null, null, file);
	}

	/**
	 * header/data (either may be null) are parameter rows written first: header[i] followed by the
	 * cells of data[i].
	 */
	public void exportTable(TableInterfase table, String[] header, Object[][] data, File file) throws Exception {
		book = new HSSFWorkbook();
		sheet = book.createSheet("Reporte");
		widths = new int[0];
		bold = book.createCellStyle();
		Font font = book.createFont();
		font.setBold(true);
		bold.setFont(font);
		number = book.createCellStyle();
		number.setDataFormat(book.createDataFormat().getFormat("#,##0.00"));
		integer = book.createCellStyle();
		integer.setDataFormat(book.createDataFormat().getFormat("#,##0"));
		percent = book.createCellStyle();
		percent.setDataFormat(book.createDataFormat().getFormat("0.00%"));

		int r = 0;
		if (header != null) {
			for (int i = 0; i < header.length; i++) {
				Row row = sheet.createRow(r++);
				cell(row, 0, header[i], bold);
				for (int ii = 0; data != null && i < data.length && data[i] != null && ii < data[i].length; ii++)
					cell(row, ii + 1, data[i][ii], null);
			}
			r++;
		}
		if (rinfo != null)
			r = report(r);
		else
			r = table(table, r);

		for (int i = 0; i < widths.length; i++)
			sheet.setColumnWidth(i, Math.min(255, Math.max(10, widths[i] + 2)) * 256);

		OutputStream out = new FileOutputStream(file);
		try {
			book.write(out);
		} finally {
			out.close();
			book.close();
		}
	}

	/** Title, column header rows and rows of the table as it is shown. */
	private int table(TableInterfase table, int r) {
		String title = table.title();
		if (title != null && title.length() > 0)
			cell(sheet.createRow(r++), 0, title, bold);
		String[][] columns = table.columns();
		for (int i = 0; columns != null && i < columns.length; i++) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < columns[i].length; c++)
				cell(row, c, columns[i][c], bold);
		}
		Object[][] rows = table.rows();
		for (int i = 0; rows != null && i < rows.length; i++) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < rows[i].length; c++)
				cell(row, c, rows[i][c], null);
		}
		return r;
	}

	/** The report's titles, its tables and its graphs. */
	private int report(int r) {
		String[] titles = new String[] { rinfo.module, rinfo.report, rinfo.period, rinfo.title, rinfo.subtitle, rinfo.user };
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null && titles[i].length() > 0)
				cell(sheet.createRow(r++), 0, titles[i], i == 1 || i == 3 ? bold : null);
		}
		for (int t = 0; rinfo.tables != null && t < rinfo.tables.length; t++) {
			ReportInfo.ReportInfoTable table = rinfo.tables[t];
			r++;
			cell(sheet.createRow(r++), 0, table.name, bold);
			// Each column takes as many cells as its widest entry (amount and share take two).
			int[] at = new int[] { 1 };
			at = starts(at, table.header);
			at = starts(at, table.data);
			int rows = Math.max(table.header == null ? 0 : table.header.length, table.headerconcept == null ? 0 : table.headerconcept.length);
			for (int h = 0; h < rows; h++) {
				Row row = sheet.createRow(r++);
				cell(row, 0, table.headerconcept != null && h < table.headerconcept.length ? table.headerconcept[h] : null, bold);
				for (int i = 0; table.header != null && h < table.header.length && table.header[h] != null && i < table.header[h].length; i++)
					for (int x = 0; table.header[h][i] != null && x < table.header[h][i].length; x++)
						cell(row, at[i] + x, table.header[h][i][x], bold);
			}
			for (int d = 0; table.data != null && d < table.data.length; d++) {
				Row row = sheet.createRow(r++);
				// Rows past the concept texts are the footer (totals).
				boolean footer = table.dataconcepttext == null || d >= table.dataconcepttext.length;
				cell(row, 0, footer ? table.footerconcepttext : table.dataconcepttext[d], footer ? bold : null);
				for (int i = 0; table.data[d] != null && i < table.data[d].length; i++)
					for (int x = 0; table.data[d][i] != null && x < table.data[d][i].length; x++)
						cell(row, at[i] + x, value(table.data[d][i][x]), null);
			}
		}
		if (rinfo.graphs != null && rinfo.graphs.length > 0) {
			HSSFPatriarch patriarch = ((org.apache.poi.hssf.usermodel.HSSFSheet) sheet).createDrawingPatriarch();
			for (int g = 0; g < rinfo.graphs.length; g++) {
				ReportInfo.ReportInfoGraph graph = rinfo.graphs[g];
				if (graph == null || graph.image == null)
					continue;
				r++;
				cell(sheet.createRow(r++), 0, graph.name, bold);
				// About 20 pixels a row and 64 a column.
				int rows = Math.max(1, graph.height / 20);
				int cols = Math.max(1, graph.width / 64);
				int picture = book.addPicture(graph.image, Workbook.PICTURE_TYPE_PNG);
				patriarch.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 0, r, (short) cols, r + rows), picture);
				r += rows;
			}
		}
		return r;
	}

	/**
	 * First cell of each column: at[i + 1] = at[i] + the most entries column i has in any row of
	 * cells (at least one). The arrays grow to cover every column of cells.
	 */
	private static int[] starts(int[] at, String[][][] cells) {
		int[] span = new int[at.length - 1];
		for (int i = 0; i < span.length; i++)
			span[i] = at[i + 1] - at[i];
		for (int r = 0; cells != null && r < cells.length; r++) {
			for (int c = 0; cells[r] != null && c < cells[r].length; c++) {
				if (c >= span.length) {
					int[] s = new int[c + 1];
					System.arraycopy(span, 0, s, 0, span.length);
					span = s;
				}
				span[c] = Math.max(Math.max(span[c], 1), cells[r][c] == null ? 1 : cells[r][c].length);
			}
		}
		int[] starts = new int[span.length + 1];
		starts[0] = at[0];
		for (int i = 0; i < span.length; i++)
			starts[i + 1] = starts[i] + span[i];
		return starts;
	}

	/**
	 * A formatted figure as a number: "1,234.50" and "(1,234.50)" (negative) give a Double, "12.5%"
	 * a Double marked as percent; any other text stays text.
	 */
	private Object value(String text) {
		if (text == null)
			return null;
		String s = text.trim();
		boolean negative = s.startsWith("(") && s.endsWith(")");
		if (negative)
			s = s.substring(1, s.length() - 1).trim();
		boolean prc = s.endsWith("%");
		if (prc)
			s = s.substring(0, s.length() - 1).trim();
		s = s.replace(",", "").replace("$", "").trim();
		if (s.length() == 0 || !s.matches("[-+]?\\d*\\.?\\d+([eE][-+]?\\d+)?"))
			return text;
		double d = Double.parseDouble(s) * (negative ? -1 : 1);
		if (prc)
			return new Percent(d / 100);
		return Double.valueOf(d);
	}

	private static class Percent {
		final double value;

		Percent(double value) {
			this.value = value;
		}
	}

	private void cell(Row row, int c, Object value, CellStyle style) {
		if (value == null)
			return;
		Cell cell = row.createCell(c);
		String text;
		if (value instanceof Percent) {
			cell.setCellValue(((Percent) value).value);
			cell.setCellStyle(percent);
			text = "000.00%";
		}
		else if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			cell.setCellValue(d);
			boolean whole = value instanceof Integer || value instanceof Long || value instanceof Short;
			cell.setCellStyle(style != null ? style : whole ? integer : number);
			text = whole ? String.format("%,d", (long) d) : String.format("%,.2f", d);
		}
		else if (value instanceof Boolean) {
			cell.setCellValue(((Boolean) value).booleanValue());
			text = value.toString();
		}
		else {
			// Cells shown as labels give their text; icons and other pictures give none.
			if (value instanceof JLabel)
				text = ((JLabel) value).getText();
			else if (value instanceof javax.swing.Icon || value instanceof java.awt.Image)
				text = null;
			else
				text = value.toString();
			if (text == null) {
				row.removeCell(cell);
				return;
			}
			cell.setCellValue(text);
			if (style != null)
				cell.setCellStyle(style);
		}
		if (c >= widths.length) {
			int[] w = new int[c + 1];
			System.arraycopy(widths, 0, w, 0, widths.length);
			widths = w;
		}
		widths[c] = Math.max(widths[c], text.length());
	}
}
