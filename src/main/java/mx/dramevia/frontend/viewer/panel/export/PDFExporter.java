/*
 * Lays out a report as a PDF. It fills a Properties object, loaded from the bundled pdf.properties
 * resource, with frame and font entries for each table's header, data rows and footer, and then
 * for each graph. A running vertical offset y is passed through every export step, and each step
 * returns it advanced by the height it used. The filled properties and this object go to
 * ReportPdfProps, which reads the table values, sizes, alignments, frames and colors back through
 * the PdfSourceInterfase methods below, all derived from ReportInfo. Every table shares one column
 * order: getHeaderCols amount/percent pairs, one concept column, then getHeaderGroupCols pairs.
 * Static helpers paint Swing components into images.
 */
package mx.dramevia.frontend.viewer.panel.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Properties;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.ide.SHRObjects;
import mx.dramevia.pdf.PdfSourceInterfase;
import mx.dramevia.pdf.ReportPdfProps;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Resources;
import mx.dramevia.utility.Strings;

public class PDFExporter implements PdfSourceInterfase {

	SHRObjects frame;
	ReportInfo rinfo;

	public PDFExporter(SHRObjects frame, ReportInfo rinfo) {
		this.frame = frame;
		this.rinfo = rinfo;
	}

	/**
	 * Scales cx by y/cy, giving the length that keeps the cx:cy aspect when the other side becomes
	 * y; e.g. y=792, cx=200, cy=400 gives 396. Any zero argument yields -1 instead of dividing by
	 * zero.
	 */
	private float getRatio(float y, float cx, float cy) {
		if (y == 0 || cx == 0 || cy == 0) {
			return -1;
		}
		float x = (y * cx) / cy;
		return x;
	}

	/**
	 * Writes the name banner and image frame entries for graph inx at offset y. It returns y
	 * advanced by the 16-unit banner plus each scaled image height, or y unchanged when the graph
	 * has no image or no size.
	 */
	private int exportPanelGraph(int inx, int w, int h, int y, Properties properties) {
		byte[][] graphs = getGraphs(inx);
		int ww = getGraphWidth(inx);
		int hh = getGraphHeight(inx);
		if (graphs == null || ww == 0 || hh == 0) {
			// An empty ".show" value marks this graph as absent; "unique" is written in the other
			// case.
			properties.setProperty(".graph." + Integer.toString(inx) + ".show", ""); // Imagen principal
			return y;
		}
		properties.setProperty(".graph." + Integer.toString(inx) + ".show", "unique"); // Imagen principal
		properties.setProperty("graph." + Integer.toString(inx) + ".name.frame",
				"0," + Integer.toString(y) + "," + Integer.toString(w) + "," + "12,#ffff00,#ffffff"); // Imagen principal
		properties.setProperty("graph." + Integer.toString(inx) + ".name.font",
				"10,helv,normal,#000000,center"); // Imagen principal

		// Skips past the 12-high name banner, plus a 4-unit gap, before the first image frame.
		y += 16;
		for (int i = 0; i < graphs.length; i++) {
			// The frame takes the full width w, and its height keeps the graph's aspect ratio: a
			// 400x200 graph at w=792 gets a height of 396. getGraphs wraps one image per graph, so
			// this loop runs once.
			int rhx = (int) getRatio(w, hh, ww);
			rhx = rhx + 0;
			properties.setProperty("graph." + Integer.toString(inx) + "." + Integer.toString(i) + ".frame",
					"0," + Integer.toString(y) + "," + Integer.toString(w) + "," + Integer.toString(rhx) + "," + "#0000ff"); // Imagen
																															// principal
			y += rhx;
		}
		return y;
	}

	/**
	 * Reserves a fixed 40 units for the page titles; the title texts themselves are supplied
	 * through getTitles.
	 */
	private int exportPanelTitle(@SuppressWarnings("unused") int w, @SuppressWarnings("unused") int h, int y, @SuppressWarnings("unused") Properties properties) {
		y += 40;
		return y;
	}

	/**
	 * Writes the table name line and one frame and font per header cell of table inx, then the
	 * outline frames from getTableHeaderFrame. The three index levels are header row, header
	 * column, and sub-cell (one sub-cell in upper rows, amount plus percent in the last row).
	 * Returns y advanced by the name line and one row height per header row.
	 */
	private int exportPanelTableHeader(int inx, int w, @SuppressWarnings("unused") int h, int y, Properties properties) {
		String[][][] data = getTableHeaderValues(inx);
		if (data == null) {
			properties.setProperty(".tabheader." + Integer.toString(inx) + ".show", ""); // Cuadro de
																							// Encabezado
			return y;
		}
		properties.setProperty(".tabheader." + Integer.toString(inx) + ".show", "unique"); // Cuadro de
																						// Encabezado
		String[][][] align = getTableHeaderAlign(inx);
		int[][][] size = getTableHeaderSize(inx);

		int x = 0;
		// Titulo de la tabla
		properties.setProperty("tabheader." + Integer.toString(inx) + ".name.frame", Integer.toString(2) + "," + Integer.toString(-(2 + getTableRowSize())) + "," + Integer.toString(w) + "," + Integer.toString(2 + getTableRowSize()) + "," + "#000000" // blocked colors
		); // titulo de la tabla
		properties.setProperty("tabheader." + Integer.toString(inx) + ".name.font", Integer.toString(2 + getTableFontSize()) + "," + "helv" + "," + "bold" + "," + "#000000" + "," + "left" // alignment
		); // nombre del cuadro
		y += (2 + getTableRowSize());
		// y0 marks the top of the header box; cell frames below use y-y0, so they are relative to
		// the box, not to the page.
		int y0 = y;
		for (int i = 0; i < data.length; i++) {
			x = 0;
			for (int ii = 0; ii < data[i].length; ii++) {
				for (int iii = 0; iii < data[i][ii].length; iii++) {
					properties.setProperty("tabheader." + Integer.toString(inx) + "." + Integer.toString(i) + "." + Integer.toString(ii) + "." + Integer.toString(iii) + ".frame",
							Integer.toString(x) + "," + Integer.toString(y - y0) + "," + Integer.toString(size[i][ii][iii]) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked colors
					);
					properties.setProperty("tabheader." + Integer.toString(inx) + "." + Integer.toString(i) + "." + Integer.toString(ii) + "." + Integer.toString(iii) + ".font",
							Integer.toString(getTableFontSize()) + "," + "helv" + "," + "normal" + "," + "#000000" + "," + align[i][ii][iii] // alignment
					);
					// x accumulates the widths of the sub-cells in this row, so after the row it
					// equals the row's total width.
					x += size[i][ii][iii];
				}
			}
			y += getTableRowSize();
			// Cuadro de encabezado
			properties.setProperty("tabheader." + Integer.toString(inx) + ".frame",
					Integer.toString((w - x) / 2) + "," + Integer.toString(y0) + "," + Integer.toString(x) + "," + Integer.toString(y - y0) + "," + "#000000" // blocked colors
			);
		}
		int[][] frame = getTableHeaderFrame(inx);
		for (int i = 0; i < frame.length; i++) {
			// Cuadro de encabezado
			properties.setProperty("tabheader." + Integer.toString(inx) + ".frame." + Integer.toString(i) + ".frame",
					Integer.toString(frame[i][0]) + "," + Integer.toString(frame[i][1]) + "," + Integer.toString(frame[i][2]) + "," + Integer.toString(frame[i][3]) + "," + "#000000" // blocked colors
			);
		}
		// array of frames
		properties.setProperty("tabheader." + Integer.toString(inx) + ".frames", Integer.toString(frame.length));
		return y;
	}

	/**
	 * Writes one template row of cell frames and fonts for table inx, at relative y 0, with
	 * ".yoffset" as the row step. It then writes the centred outer box sized to all rows and the
	 * column outline frames. Returns y advanced by rows × 9.
	 */
	private int exportPanelTableData(int inx, int w, @SuppressWarnings("unused") int h, int y, Properties properties) {
		String[][] data = getTableValues(inx);
		byte[][][] images = getTableValueImages(inx);
		if (data == null) {
			properties.setProperty(".tabdata." + Integer.toString(inx) + ".show", ""); // Cuadro de
																						// datos
			return y;
		}
		properties.setProperty(".tabdata." + Integer.toString(inx) + ".show", "unique"); // Cuadro de
																						// datos
		String[] align = getTableAlign(inx);
		int[] size = getTableSize(inx);

		properties.setProperty("tabdata." + Integer.toString(inx) + ".yoffset", Integer.toString(getTableRowSize()));
		// Cell frames come from the first row's column count only, so nothing but the outer box
		// and outlines are written for a table with no data rows.
		if (data.length > 0) {
			int cnp = (data[0].length - 6) - 1;
			int x = 0;
			for (int i = 0; i < data[0].length; i++) {
				// A cell with an image is split. The icon gets a 7-wide frame at x+1, and the text
				// is shifted right by 9 and narrowed by 9; e.g. the 100-wide concept column yields
				// an icon at x+1 and text 91 wide. getTableValueImages fills only the concept
				// column.
				if (images != null && images[0][i] != null) {
					properties.setProperty("tabdata." + Integer.toString(inx) + "." + Integer.toString(i) + ".image.frame",
							Integer.toString(x + 1) + "," + Integer.toString(0) + "," + Integer.toString(getTableFontSize()) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					properties.setProperty("tabdata." + Integer.toString(inx) + "." + Integer.toString(i) + ".frame",
							Integer.toString(x + (getTableFontSize() + 2)) + "," + Integer.toString(0) + "," + Integer.toString(size[i] - (getTableFontSize() + 2)) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					properties.setProperty("tabdata." + Integer.toString(inx) + "." + Integer.toString(i) + ".font",
							Integer.toString(getTableFontSize()) + "," + "helv" + "," + "normal" + "," + "#000000" + "," + align[i] // alignment
					);
				}
				else {
					properties.setProperty("tabdata." + Integer.toString(inx) + "." + Integer.toString(i) + ".frame",
							Integer.toString(x) + "," + Integer.toString(0) + "," + Integer.toString(size[i]) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					properties.setProperty("tabdata." + Integer.toString(inx) + "." + Integer.toString(i) + ".font",
							Integer.toString(getTableFontSize()) + "," + "helv" + "," + "normal" + "," + "#000000" + "," + align[i] // alignment
					);
				}
				x += size[i];
			}
			// Cuadro de datos 
			properties.setProperty("tabdata." + Integer.toString(inx) + ".frame",
					Integer.toString((w - x) / 2) + "," + Integer.toString(y) + "," + Integer.toString(x) + "," + Integer.toString(data.length * getTableRowSize()) + "," + "#000000" //
																																															// blocked
																																															// colors
			);
		}
		y += data.length * getTableRowSize();
		int[][] frame = getTableFrame(inx);
		for (int i = 0; i < frame.length; i++) {
			// Cuadro de datos 
			properties.setProperty("tabdata." + Integer.toString(inx) + ".frame." + Integer.toString(i) + ".frame",
					Integer.toString(frame[i][0]) + "," + Integer.toString(frame[i][1]) + "," + Integer.toString(frame[i][2]) + "," + Integer.toString(frame[i][3]) + "," + "#000000" // blocked colors
			);
		}
		// array of frames
		properties.setProperty("tabdata." + Integer.toString(inx) + ".frames", Integer.toString(frame.length));
		return y;
	}

	/**
	 * Writes the single footer row of table inx in the same way as a data row, plus its centred
	 * box and outline frames, and returns y advanced by one row height (9). Without a footer, the
	 * ".show" flag is cleared and y comes back unchanged.
	 */
	private int exportPanelTableFooter(int inx, int w, @SuppressWarnings("unused") int h, int y, Properties properties) {
		String[] data = getTableFooterValues(inx);
		byte[][] images = getTableFooterValueImages(inx);
		if (data == null) {
			properties.setProperty(".tabfooter." + Integer.toString(inx) + ".show", ""); // Cuadro de
																							// pie
			return y;
		}
		properties.setProperty(".tabfooter." + Integer.toString(inx) + ".show", "unique"); // Cuadro de
																						// pie
		String[] align = getTableAlign(inx);
		int[] size = getTableSize(inx);

		if (data.length > 0) {
			int x = 0;
			for (int i = 0; i < data.length; i++) {
				// getTableFooterValueImages returns null in every case, so only the plain branch
				// below runs as the code stands.
				if (images != null && images[i] != null) {
					properties.setProperty("tabfooter." + Integer.toString(inx) + "." + Integer.toString(i) + ".image.frame",
							Integer.toString(x) + "," + Integer.toString(0) + "," + Integer.toString(getTableFontSize()) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					// The text frame x here is fontSize+1 by itself, not added to the column's
					// running x.
					properties.setProperty("tabfooter." + Integer.toString(inx) + "." + Integer.toString(i) + ".frame",
							Integer.toString(getTableFontSize() + 1) + "," + Integer.toString(0) + "," + Integer.toString(size[i] - (getTableFontSize() + 1)) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					properties.setProperty("tabfooter." + Integer.toString(inx) + "." + Integer.toString(i) + ".font",
							Integer.toString(getTableFontSize()) + "," + "helv" + "," + "normal" + "," + "#000000" + "," + align[i] // alignment
					);
				}
				else {
					properties.setProperty("tabfooter." + Integer.toString(inx) + "." + Integer.toString(i) + ".frame",
							Integer.toString(x) + "," + Integer.toString(0) + "," + Integer.toString(size[i]) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked
							// colors
					);
					properties.setProperty("tabfooter." + Integer.toString(inx) + "." + Integer.toString(i) + ".font",
							Integer.toString(getTableFontSize()) + "," + "helv" + "," + "normal" + "," + "#000000" + "," + align[i] // alignment
					);
				}
				x += size[i];
			}
			// Cuadro de pie
			properties.setProperty("tabfooter." + Integer.toString(inx) + ".frame",
					Integer.toString((w - x) / 2) + "," + Integer.toString(y) + "," + Integer.toString(x) + "," + Integer.toString(getTableRowSize()) + "," + "#000000" // blocked colors
			);
		}
		y += getTableRowSize();
		int[][] frame = getTableFooterFrame(inx);
		for (int i = 0; i < frame.length; i++) {
			// Cuadro de pie
			properties.setProperty("tabfooter." + Integer.toString(inx) + ".frame." + Integer.toString(i) + ".frame",
					Integer.toString(frame[i][0]) + "," + Integer.toString(frame[i][1]) + "," + Integer.toString(frame[i][2]) + "," + Integer.toString(frame[i][3]) + "," + "#000000" // blocked colors
			);
		}
		// array of frames
		properties.setProperty("tabfooter." + Integer.toString(inx) + ".frames", Integer.toString(frame.length));
		return y;
	}

	/**
	 * Produces the PDF bytes for a w × h page. Order matters because y accumulates: titles (from
	 * 10 to 50), then header, data and footer for each table in turn, then the graphs, each
	 * preceded by a 10-unit gap.
	 */
	public byte[] exportPanel(int w, int h) {
		// The bundled pdf.properties resource gives the base settings, which the export steps
		// below add to or override.
		byte[] dproperties = Resources.loadResource(this.getClass(), "/pdf.properties");

		Properties properties = Strings.loadProperties(dproperties);
		int y = 10;
		y = exportPanelTitle(w, h, y, properties); // titulos del formato tabular // cuadro de
																// titulos
		int tables = getMaxTables();
		for (int inx = 0; inx < tables; inx++) {
			y = exportPanelTableHeader(inx, w, h, y, properties); // titulos del formato tabular
																					// // cuadro de
																					// columnas
			y = exportPanelTableData(inx, w, h, y, properties); // Cuadro de datos (celdas)
			y = exportPanelTableFooter(inx, w, h, y, properties); // pie del formato tabular
		}
		int graphs = getMaxGraphs();
		for (int inx = 0; inx < graphs; inx++) {
			y = exportPanelGraph(inx, w, h, y + 10, properties); // graficas
		}

		return new ReportPdfProps(this, properties).getPdf(w, h);
	}

	/**
	 * Paints a component at its current size onto a white ARGB image. The white fill comes first
	 * so that transparent areas of the component do not stay transparent.
	 */
	public static BufferedImage getImage(Component data) {
		Dimension d = data.getSize();
		BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) b.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
		data.printAll(g);
		g.dispose();
		return b;
	}

	/**
	 * Like getImage(Component), but after painting it fills the leftmost x pixels white again,
	 * blanking that strip of the component.
	 */
	public static BufferedImage getImage(int x, Component data) {
		Dimension d = data.getSize();
		BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) b.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
		data.printAll(g);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, x, b.getHeight());
		g.dispose();
		return b;
	}

	/**
	 * Composes a chart from three component images: y to the left, data to its right, and x below,
	 * starting at the left edge. The final fill whitens the bottom-left corner under y, which
	 * covers the part of the x image lying there.
	 */
	public static BufferedImage graphImage(Component x, Component y, Component data) {
		BufferedImage xi = getImage(x);
		BufferedImage yi = getImage(y);
		BufferedImage datai = getImage(data);
		// Width is y's width plus data's width; height is data's height plus x's height, so all
		// three parts fit without overlap.
		BufferedImage gi = new BufferedImage(yi.getWidth() + datai.getWidth(), data.getHeight() + xi.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = gi.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, gi.getWidth(), gi.getHeight());
		g.drawImage(yi, 0, 0, null);
		g.drawImage(datai, yi.getWidth(), 0, null);
		g.drawImage(xi, 0, data.getHeight(), null);
		g.fillRect(0, datai.getHeight(), yi.getWidth(), xi.getHeight());
		return gi;
	}

	/**
	 * Stacks the data image above the x image in a canvas as wide as the wider of the two. There
	 * is no background fill, so uncovered ARGB pixels stay fully transparent.
	 */
	public static BufferedImage graphImage(Component x, Component data) {
		BufferedImage xi = getImage(x);
		BufferedImage datai = getImage(data);
		BufferedImage gi = new BufferedImage(Math.max(xi.getWidth(), datai.getWidth()), data.getHeight() + xi.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = gi.getGraphics();
		g.drawImage(datai, 0, 0, null);
		g.drawImage(xi, 0, datai.getHeight(), null);
		return gi;
	}

	@Override
	public byte[] getBackgoundImage(@SuppressWarnings("unused") int pageId) {
		return null;
	}

	@Override
	public byte[] getLogoImage() {
		// Returns the raw bytes of the bundled page logo resource.
		byte[] data = Resources.loadResource(this.getClass(), "/images/company/pagelogo0.png");
		return data;
	}

	@Override
	public String[] getTitles() {
		// Title order is module, report, period, title, subtitle, user; the PDF reader receives
		// them by position.
		return new String[] { rinfo.module, rinfo.report, rinfo.period, rinfo.title, rinfo.subtitle, rinfo.user };
	}

	@Override
	public String getTableTitle(int inx) {
		// An index past the last table yields an empty title instead of an array bounds exception.
		if (inx >= rinfo.tables.length) {
			return "";
		}
		return rinfo.tables[inx].name;
	}

	private int getMaxTables() {
		return rinfo.tables.length;
	}

	private int getHeaderRows(int inx) {
		if (inx >= rinfo.tables.length) {
			return 0;
		}
		// The header is as tall as the larger of the header grid and the concept header list; the
		// shorter one is padded with "" by getHeader and getHeaderCnp.
		return Math.max(rinfo.tables[inx].header.length, rinfo.tables[inx].headerconcept.length);
	} // titulos en conceptos y totales

	private int getHeaderCols(int inx) {
		if (inx >= rinfo.tables.length) {
			return 0;
		}
		// The total includes the group columns, and callers still add getHeaderGroupCols on top,
		// so group columns are counted in both places.
		return rinfo.tables[inx].headergroupcols + rinfo.tables[inx].headerreal;
	} // en total

	private int getHeaderGroupCols(int inx) {
		if (inx >= rinfo.tables.length) {
			return 0;
		}
		return rinfo.tables[inx].headergroupcols;
	}

	private int getRows(int inx) {
		if (inx >= rinfo.tables.length) {
			return 0;
		}
		// Data rows are counted by concept texts; any extra row in data is the footer.
		return rinfo.tables[inx].dataconcepttext.length;
	}

	private boolean hasFooter(int inx) {
		if (inx >= rinfo.tables.length) {
			return false;
		}
		// A footer exists only when data holds more rows than there are concept texts; that extra
		// row sits at index getRows.
		return rinfo.tables[inx].dataconcepttext.length < rinfo.tables[inx].data.length;
	}

	/**
	 * Page dimensions used by callers; they are fixed, not read from the properties.
	 */
	public static int getWidth() {
		return 792;
	}

	public static int getHeight() {
		return 612;
	}

	/**
	 * Layout constants shared by every table: a font size of 7 and a row height of 9. The width
	 * constants below set a concept column of 100 and an amount/percent pair of 70 (45 + 25).
	 */
	private int getTableFontSize() {
		return 7;
	}

	private int getTableRowSize() {
		return 9;
	}

	private int getSizeCnp() {
		return 100;
	}

	private int getSizeAmtPrc() {
		return 70;
	}

	private int getSizeAmt() {
		return 45;
	}

	private int getSizePrc() {
		return 25;
	}

	/**
	 * A frame is {x, y, width, height}. This one is one pair wide and ys rows tall, with y and ys
	 * counted in rows.
	 */
	private int[] getFrameAmtPrc(int x, int y, int ys) {
		return new int[] { x, y * getTableRowSize(), getSizeAmtPrc(), ys * getTableRowSize() };
	}

	private int[] getFrameCnp(int x, int y, int ys) {
		// y is scaled by 10 rather than the row size, but every caller passes 0, so this makes no
		// difference.
		return new int[] { x, y * 10, getSizeCnp(), ys * getTableRowSize() };
	}

	private int[] getFrameGrpAmtPrc(int x, int y, int xs, int ys) {
		// Spans xs pairs horizontally, e.g. 3 group columns give 210 units, and is used above the
		// group columns in the header.
		return new int[] { x, y * getTableRowSize(), xs * getSizeAmtPrc(), ys * getTableRowSize() };
	}

	private String getAlignH1() {
		return "center";
	}

	private String getAlignH2() {
		return "center";
	}

	private String getAlignCnp() {
		return "center";
	}

	private String getAlignAmt() {
		return "right";
	}

	private String getAlignPrc() {
		return "right";
	}

	private String getHeader(int inx, int r, int c, int x) {
		if (inx >= rinfo.tables.length) {
			return null;
		}
		// Cells outside the header grid come back as "" so that shorter header rows line up with
		// longer ones.
		if (r < rinfo.tables[inx].header.length && c < rinfo.tables[inx].header[r].length && x < rinfo.tables[inx].header[r][c].length) {
			return rinfo.tables[inx].header[r][c][x];
		}
		return ""; // es un espacio libre
	}

	private String getHeaderCnp(int inx, int r) {
		if (inx >= rinfo.tables.length) {
			return null;
		}

		if (r >= rinfo.tables[inx].headerconcept.length) {
			return ""; // es un espacio libre
		}
		return rinfo.tables[inx].headerconcept[r];
	}

	private String getData(int inx, int r, int c, int x) {
		if (inx >= rinfo.tables.length) {
			return null;
		}
		// Missing cells come back as "", never null, for any index within an existing table.
		if (r < rinfo.tables[inx].data.length && c < rinfo.tables[inx].data[r].length && x < rinfo.tables[inx].data[r][c].length) {
			return rinfo.tables[inx].data[r][c][x];
		}
		return "";
	}

	private byte[] getCnpImage(int inx, int r) {
		if (inx >= rinfo.tables.length) {
			return null;
		}
		// Rows past the concept images fall back to the footer's concept image, so row getRows
		// resolves to the footer.
		if (r >= rinfo.tables[inx].dataconceptimage.length) {
			return rinfo.tables[inx].footerconceptimage;
		}
		return rinfo.tables[inx].dataconceptimage[r];
	}

	private String getCnp(int inx, int r) {
		if (inx >= rinfo.tables.length) {
			return null;
		}
		// The same fallback for text: the footer row uses footerconcepttext.
		if (r >= rinfo.tables[inx].dataconcepttext.length) {
			return rinfo.tables[inx].footerconcepttext;
		}
		return rinfo.tables[inx].dataconcepttext[r];
	}

//----------------------------------------------------------------------- TABLAS
	@Override
	public String[][][] getTableHeaderAlign(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// The second dimension is header columns, then the concept column at index getHeaderCols,
		// then group columns. Each cell is later replaced with its own sub-array.
		String[][][] align = new String[getHeaderRows(inx)][getHeaderCols(inx) + 1 + getHeaderGroupCols(inx)][0];
		// Upper header rows get one alignment per cell, since each spans a whole amount/percent
		// pair.
		for (int h = 0; h < align.length - 1; h++) {
			for (int i = 0; i < align[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					align[h][i] = new String[] { getAlignCnp() };
				}
				else {
					align[h][i] = new String[] { getAlignH1() };
				}
			}
		}
		// Only the last header row is split into an amount sub-cell and a percent sub-cell,
		// matching the data columns below it.
		for (int h = align.length - 1; h < align.length; h++) {
			for (int i = 0; i < align[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					align[h][i] = new String[] { getAlignCnp() };
				}
				else {
					align[h][i] = new String[] { getAlignAmt(), getAlignPrc() };
				}
			}
		}
		return align;
	}

	@Override
	public int[][][] getTableHeaderSize(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Widths mirror getTableHeaderAlign: 70 per cell in upper rows, 45 and 25 in the last row,
		// and 100 for the concept column, so each pair totals 70 at every level.
		int[][][] size = new int[getHeaderRows(inx)][getHeaderCols(inx) + 1 + getHeaderGroupCols(inx)][0];
		for (int h = 0; h < size.length - 1; h++) {
			for (int i = 0; i < size[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					size[h][i] = new int[] { getSizeCnp() };
				}
				else {
					size[h][i] = new int[] { getSizeAmtPrc() };
				}
			}
		}
		for (int h = size.length - 1; h < size.length; h++) {
			for (int i = 0; i < size[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					size[h][i] = new int[] { getSizeCnp() };
				}
				else {
					size[h][i] = new int[] { getSizeAmt(), getSizePrc() };
				}
			}
		}
		return size;
	}

	@Override
	public int[][] getTableHeaderFrame(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Builds outline frames from left to right. Each header column is a box spanning all
		// header rows, then comes the concept box. After that a box one row tall spans all group
		// columns, with a box under it for each group column from row 1 down. With 3 header rows,
		// plain boxes are 27 high and group boxes start at 9 and are 18 high.
		int[][] frames = new int[0][];
		int x = 0;
		for (int i = 0; i < getHeaderCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 0, getHeaderRows(inx)));
			x += getSizeAmtPrc();
		}
		frames = Arrays.append(frames, getFrameCnp(x, 0, getHeaderRows(inx)));
		x += getSizeCnp();
		frames = Arrays.append(frames, getFrameGrpAmtPrc(x, 0, getHeaderGroupCols(inx), 1));
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 1, getHeaderRows(inx) - 1));
			x += getSizeAmtPrc();
		}
		return frames;
	}

	@Override
	public String[][][] getTableHeaderValues(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Same grid as the align and size arrays. x counts only the non-concept cells, so source
		// header columns stay contiguous across the concept slot.
		String[][][] value = new String[getHeaderRows(inx)][getHeaderCols(inx) + 1 + getHeaderGroupCols(inx)][0];
		for (int h = 0; h < value.length - 1; h++) {
			int x = 0;
			for (int i = 0; i < value[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					value[h][i] = new String[] { getHeaderCnp(inx, h) };
				}
				else {
					value[h][i] = new String[] { getHeader(inx, h, x, 0) };
					x++;
				}
			}
		}
		for (int h = value.length - 1; h < value.length; h++) {
			int x = 0;
			for (int i = 0; i < value[h].length; i++) {
				if (i == getHeaderCols(inx)) {
					value[h][i] = new String[] { getHeaderCnp(inx, h) };
				}
				else {
					// The last header row takes both sub-values 0 and 1 of each source cell, for
					// the amount and percent captions.
					value[h][i] = new String[] { getHeader(inx, h, x, 0), getHeader(inx, h, x, 1) };
					x++;
				}
			}
		}
		return value;
	}

	@Override
	public int[][][][] getTableHeaderValueColors(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		return null;
	}

	@Override
	public String[] getTableAlign(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Flat per-column alignment in data order: amount and percent for each header column, the
		// concept column, then amount and percent for each group column. Its length, 2×headerCols
		// + 1 + 2×groupCols, must match getTableSize and each row of getTableValues.
		String[] align = new String[0];
		for (int i = 0; i < getHeaderCols(inx); i++) {
			align = Arrays.append(align, getAlignAmt());
			align = Arrays.append(align, getAlignPrc());
		}
		align = Arrays.append(align, getAlignCnp());
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			align = Arrays.append(align, getAlignAmt());
			align = Arrays.append(align, getAlignPrc());
		}
		return align;
	}

	@Override
	public int[] getTableSize(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Flat widths in the same column order: 45 and 25 per pair, 100 for the concept column.
		int[] size = new int[0];
		for (int i = 0; i < getHeaderCols(inx); i++) {
			size = Arrays.append(size, getSizeAmt());
			size = Arrays.append(size, getSizePrc());
		}
		size = Arrays.append(size, getSizeCnp());
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			size = Arrays.append(size, getSizeAmt());
			size = Arrays.append(size, getSizePrc());
		}
		return size;
	}

	@Override
	public int[][] getTableFrame(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Outline frames for the data area: one box per pair and one for the concept column, each
		// as tall as all data rows.
		int[][] frames = new int[0][];
		int x = 0;
		for (int i = 0; i < getHeaderCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 0, getRows(inx)));
			x += getSizeAmtPrc();
		}
		frames = Arrays.append(frames, getFrameCnp(x, 0, getRows(inx)));
		x += getSizeCnp();
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 0, getRows(inx)));
			x += getSizeAmtPrc();
		}
		return frames;
	}

	@Override
	public String[][] getTableValues(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Each row is built in the same column order as getTableAlign. Group columns read source
		// columns from getHeaderCols onward, after the header columns.
		String[][] value = new String[getRows(inx)][0];
		for (int y = 0; y < value.length; y++) {
			for (int i = 0; i < getHeaderCols(inx); i++) {
				value[y] = Arrays.append(value[y], getData(inx, y, i, 0));
				value[y] = Arrays.append(value[y], getData(inx, y, i, 1));
			}
			value[y] = Arrays.append(value[y], getCnp(inx, y));
			for (int i = 0; i < getHeaderGroupCols(inx); i++) {
				value[y] = Arrays.append(value[y], getData(inx, y, getHeaderCols(inx) + i, 0));
				value[y] = Arrays.append(value[y], getData(inx, y, getHeaderCols(inx) + i, 1));
			}
		}
		return value;
	}

	@Override
	public byte[][][] getTableValueImages(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Only the concept column, at flat index 2×headerCols, receives an image; every other cell
		// stays null, which marks it as text-only.
		byte[][][] images = new byte[getRows(inx)][2 * getHeaderCols(inx) + 1 + 2 * getHeaderGroupCols(inx)][];
		for (int i = 0; i < images.length; i++) {
			images[i][2 * getHeaderCols(inx)] = getCnpImage(inx, i);
		}
		return images;
	}

	@Override
	public int[][] getTableValueColors(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		// Rebuilds the values and colors each cell from its text. Null, empty, "-" and "- " are
		// light gray. Text starting with "(" or "-" is red. Everything else is black.
		String[][] data = getTableValues(inx);
		int[][] val = new int[data.length][];
		for (int i = 0; i < val.length; i++) {
			val[i] = new int[data[i].length];
			for (int ii = 0; ii < val[i].length; ii++) {
				if (data[i][ii] == null || data[i][ii].equals("-") || data[i][ii].equals("- ") || data[i][ii].length() == 0) {
					val[i][ii] = Color.LIGHT_GRAY.getRGB();
				}
				else if (data[i][ii].startsWith("(") || data[i][ii].startsWith("-")) {
					val[i][ii] = Color.RED.getRGB();
				}
				else {
					val[i][ii] = Color.BLACK.getRGB();
				}
			}
		}
		return val;
	}

	@Override
	public int[][] getTableFooterFrame(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		if (!hasFooter(inx)) {
			return null;
		}
		// Outline frames for the footer: the same column boxes as the data area, but one row tall.
		int[][] frames = new int[0][];
		int x = 0;
		for (int i = 0; i < getHeaderCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 0, 1));
			x += getSizeAmtPrc();
		}
		frames = Arrays.append(frames, getFrameCnp(x, 0, 1));
		x += getSizeCnp();
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			frames = Arrays.append(frames, getFrameAmtPrc(x, 0, 1));
			x += getSizeAmtPrc();
		}
		return frames;
	}

	@Override
	public String[] getTableFooterValues(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		if (!hasFooter(inx)) {
			return null;
		}
		String[] value = new String[0];
		// The footer is the data row just past the last concept text, so the row index equals
		// getRows; getCnp then falls back to the footer concept text.
		int y = getRows(inx);
		for (int i = 0; i < getHeaderCols(inx); i++) {
			value = Arrays.append(value, getData(inx, y, i, 0));
			value = Arrays.append(value, getData(inx, y, i, 1));
		}
		value = Arrays.append(value, getCnp(inx, y));
		for (int i = 0; i < getHeaderGroupCols(inx); i++) {
			value = Arrays.append(value, getData(inx, y, getHeaderCols(inx) + i, 0));
			value = Arrays.append(value, getData(inx, y, getHeaderCols(inx) + i, 1));
		}
		return value;
	}

	@Override
	public byte[][] getTableFooterValueImages(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		if (!hasFooter(inx)) {
			return null;
		}
		return null;
	}

	@Override
	public int[] getTableFooterValueColors(int inx) {
		if (inx >= getMaxTables()) {
			return null;
		}
		if (!hasFooter(inx)) {
			return null;
		}
		// Same color rules as getTableValueColors, applied to the single footer row.
		String[] data = getTableFooterValues(inx);
		int[] val = new int[data.length];
		for (int i = 0; i < val.length; i++) {
			if (data[i] == null || data[i].equals("-") || data[i].equals("- ") || data[i].length() == 0) {
				val[i] = Color.LIGHT_GRAY.getRGB();
			}
			else if (data[i].startsWith("(") || data[i].startsWith("-")) {
				val[i] = Color.RED.getRGB();
			}
			else {
				val[i] = Color.BLACK.getRGB();
			}
		}
		return val;
	}

	private int getMaxGraphs() {
		return rinfo.graphs.length;
	}

	private int getGraphWidth(int inx) {
		// An empty graph list or an out-of-range index gives 0, which makes exportPanelGraph skip
		// the graph.
		if (rinfo.graphs.length == 0) {
			return 0;
		}
		if (inx >= rinfo.graphs.length) {
			return 0;
		}
		return rinfo.graphs[inx].width;
	}

	private int getGraphHeight(int inx) {
		if (rinfo.graphs.length == 0) {
			return 0;
		}
		if (inx >= rinfo.graphs.length) {
			return 0;
		}
		return rinfo.graphs[inx].height;
	}

	@Override
	public String getGraphName(int inx) {
		if (rinfo.graphs.length == 0) {
			return null;
		}
		if (inx >= rinfo.graphs.length) {
			return null;
		}
		return rinfo.graphs[inx].name;
	}

	@Override
	public byte[][] getGraphs(int inx) {
		if (rinfo.graphs.length == 0) {
			return null;
		}
		if (inx >= rinfo.graphs.length) {
			return null;
		}
		// Wraps the graph's single image in a one-element array, so each graph produces exactly
		// one image frame.
		return new byte[][] { rinfo.graphs[inx].image };
	}

}
