/*
 * Renders Swing components into PDF pages with iText by painting each component onto a
 * PdfTemplate's Graphics2D and placing that template on the writer's direct content. The page size
 * is computed from component sizes before the Document is created. Drawing then works top-down: y
 * starts at the page top and drops by each placed component's height, because PDF coordinates grow
 * upward and addTemplate takes the bottom-left corner. The byte-array methods return null on
 * failure and the file methods wrap failures in IOException. Helpers also compose axis and data
 * components into one BufferedImage, which exportReport can then put into a PDF.
 */
package mx.dramevia.frontend.viewer.panel.export;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;

public class PDFExporter2 {

	/**
	 * Width accumulator that keeps the widest value: w=300 with a 400-wide component gives 400,
	 * and a null component leaves w unchanged.
	 */
	private static int wPanel(int w, Component component) {
		if (component != null) {
			Dimension d = component.getSize();
			return Math.max(w, (int) d.getWidth());
		} else
			return w;
	}

	/**
	 * Height accumulator that stacks heights: h=0 with a 40-tall component gives 40, and a null
	 * component leaves h unchanged.
	 */
	private static int hPanel(int h, Component component) {
		if (component != null) {
			Dimension d = component.getSize();
			return h + (int) d.getHeight();
		} else
			return h;
	}

	/**
	 * Draws the component at its current size, centred horizontally in w with integer division, so
	 * w=500 and a 300-wide component gives an offset of 100. The top edge sits at y, and the
	 * returned y is lowered by the component height; with a null component y is returned
	 * unchanged.
	 */
	private static float print(float x, float y, int w, int h, PdfContentByte contentByte, Component component) {
		if (component != null) {
			Dimension d = component.getSize();
			PdfTemplate template = contentByte.createTemplate((int) d.getWidth(), (int) d.getHeight());
			Graphics2D g2 = template.createGraphics((int) d.getWidth(), (int) d.getHeight());
			// White fill first, so areas printAll leaves untouched come out opaque white rather
			// than empty.
			g2.setColor(Color.white);
			g2.fillRect(0, 0, (int) d.getWidth(), (int) d.getHeight());
			component.printAll(g2);
			g2.dispose();
			contentByte.addTemplate(template, x + (w - (int) d.getWidth()) / 2, y - (int) d.getHeight());
			y -= (float) component.getHeight();
		}
		return y;
	}

	/**
	 * The page is the title height plus, when all three graph parts exist, data height plus label
	 * height; the width comes only from scale plus data, so a wider title gets a negative centring
	 * offset.
	 */
	public static byte[] exportPanel(ReportInfo rinfo) {
		int w = 0, h = 0;
		if (rinfo != null) {
			h = hPanel(h, rinfo.graphTitle);
		}
		int h0 = h;
		// Same condition as the drawing block below, so the page size and the drawn content agree.
		if (rinfo != null && rinfo.graphEscale != null && rinfo.graphData != null && rinfo.graphLabel != null) {
			w = Math.max(w, rinfo.graphEscale.getWidth() + rinfo.graphData.getWidth());
			// The scale height is not added because the scale is drawn beside the data, sharing
			// its top edge.
			h += rinfo.graphData.getHeight() + rinfo.graphLabel.getHeight();
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(new Rectangle(0, 0, w, h));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			// With zero margins, x below starts at 0 and y at the page top h.
			document.setMargins(0, 0, 0, 0);
			PdfContentByte contentByte = writer.getDirectContent();
			float x = document.left() + document.leftMargin();
			float y = document.top() - document.topMargin();
			PdfTemplate template = null;
			Graphics2D g2 = null;

			if (rinfo != null) {
				y = print(x, y, w, h, contentByte, rinfo.graphTitle);
			}

			if (rinfo != null && rinfo.graphEscale != null && rinfo.graphData != null && rinfo.graphLabel != null) {
				template = contentByte.createTemplate(rinfo.graphEscale.getWidth(), rinfo.graphEscale.getHeight());
				g2 = template.createGraphics(rinfo.graphEscale.getWidth(), rinfo.graphEscale.getHeight());
				rinfo.graphEscale.print(g2);
				g2.dispose();
				// Scale sits at the left, with its top aligned to the current y.
				contentByte.addTemplate(template, x, y - rinfo.graphEscale.getHeight());

				template = contentByte.createTemplate(rinfo.graphData.getWidth(), rinfo.graphData.getHeight());
				g2 = template.createGraphics(rinfo.graphData.getWidth(), rinfo.graphData.getHeight());
				rinfo.graphData.print(g2);
				g2.dispose();
				// Data is placed to the right of the scale column.
				contentByte.addTemplate(template, x + rinfo.graphEscale.getWidth(),
						y - rinfo.graphData.getHeight());
				// Only the data height is consumed; the label goes directly under the data.
				y -= rinfo.graphData.getHeight();

				template = contentByte.createTemplate(rinfo.graphLabel.getWidth(), rinfo.graphLabel.getHeight());
				g2 = template.createGraphics(rinfo.graphLabel.getWidth(), rinfo.graphLabel.getHeight());
				rinfo.graphLabel.print(g2);
				g2.setColor(Color.WHITE);
				// After the label prints, the strip as wide as the scale column is painted white,
				// blanking that part of the label.
				g2.fillRect(0, 0, rinfo.graphEscale.getWidth(), rinfo.graphLabel.getHeight());
				g2.dispose();
				contentByte.addTemplate(template, x, y - rinfo.graphLabel.getHeight());
				y -= rinfo.graphLabel.getHeight();
			}

			// Closing flushes the finished PDF into out; reading the bytes before this would give
			// an incomplete file.
			document.close();
			byte[] bytes = out.toByteArray();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect; any failure here is ignored.
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The page height is 80 plus the preferred heights of the non-null panels: panels 200 and 300
	 * tall give 580. With 10-unit margins the first panel spans y 570 down to 370. Each panel is
	 * drawn in a template as wide as the page.
	 */
	public static void exportPanel(int w, JPanel[] panels, File file) throws IOException {
		int h = 80;
		for (int i = 0; i < panels.length; i++) {
			if (panels[i] != null) {
				Dimension d = panels[i].getPreferredSize();
				h += d.height;
			}
		}

		Document document = new Document(new Rectangle(0, 0, w, h));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			document.setMargins(10, 10, 10, 10);
			PdfContentByte contentByte = writer.getDirectContent();
			float x = document.left();
			float y = document.top();

			for (int i = 0; i < panels.length; i++) {
				if (panels[i] != null) {
					Dimension d = panels[i].getPreferredSize();
					PdfTemplate template = contentByte.createTemplate(w, d.height);
					Graphics2D g2 = template.createGraphics(w, d.height);
					panels[i].print(g2);
					g2.dispose();
					contentByte.addTemplate(template, x, y - d.height);
					y -= d.height;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			// Closes only if open, since getInstance or open may have failed first.
			if (document.isOpen())
				document.close();
		}
	}

	/**
	 * Each component's top-left corner is placed at the caller's absolute xs[i], ys[i], so the
	 * margins in m (left, right, top, bottom) do not shift placement. xs and ys must be at least
	 * as long as components.
	 */
	public static void exportPanel(final int[] m, int w, int h, Component[] components, int[] xs, int[] ys,
			int[] cxs, int[] cys, File file) throws IOException {
		Document document = new Document(new Rectangle(0, 0, w, h));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			document.setMargins(m[0], m[1], m[2], m[3]);
			PdfContentByte contentByte = writer.getDirectContent();
			for (int i = 0; i < components.length; i++) {
				if (components[i] != null) {
					Dimension d = components[i].getPreferredSize();
					// The template takes the page width w, not the component's own width.
					PdfTemplate template = contentByte.createTemplate(w, d.height);
					Graphics2D g2 = template.createGraphics(w, d.height);
					components[i].print(g2);
					g2.dispose();
					contentByte.addTemplate(template, xs[i], ys[i] - d.height);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			if (document.isOpen())
				document.close();
		}
	}

	/**
	 * Paints the component at its current size into an ARGB image; a zero width or height makes
	 * the BufferedImage constructor throw IllegalArgumentException.
	 */
	public static BufferedImage getImage(Component data) {
		Dimension d = data.getSize();
		BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		data.paint(b.createGraphics());
		return b;
	}

	/**
	 * Puts the y-axis image at the left, data to its right and the x-axis below from x=0. A
	 * 50-wide y axis, 400x300 data and a 20-tall x axis give a 450x320 image.
	 */
	public static BufferedImage graphImage(Component x, Component y, Component data) {
		BufferedImage xi = getImage(x);
		BufferedImage yi = getImage(y);
		BufferedImage datai = getImage(data);

		BufferedImage gi = new BufferedImage(yi.getWidth() + datai.getWidth(), data.getHeight() + xi.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = gi.getGraphics();

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, gi.getWidth(), gi.getHeight());
		g.drawImage(yi, 0, 0, null);
		g.drawImage(datai, yi.getWidth(), 0, null);
		g.drawImage(xi, 0, data.getHeight(), null);
		// White fills the corner under the y axis, covering the left part of the x-axis image.
		g.fillRect(0, datai.getHeight(), yi.getWidth(), xi.getHeight());

		return gi;
	}

	/**
	 * Stacks the data above the x axis at the wider of the two widths; with no background fill,
	 * uncovered pixels stay transparent.
	 */
	public static BufferedImage graphImage(Component x, Component data) {
		BufferedImage xi = getImage(x);
		BufferedImage datai = getImage(data);

		BufferedImage gi = new BufferedImage(Math.max(xi.getWidth(), datai.getWidth()),
				data.getHeight() + xi.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = gi.getGraphics();

		g.drawImage(datai, 0, 0, null);
		g.drawImage(xi, 0, datai.getHeight(), null);

		return gi;
	}

	/**
	 * The page is the graph width by graph height plus 100; the graph sits at the top, leaving 100
	 * units below it. graphTitle is not drawn.
	 */
	public static byte[] exportReport(String graphTitle, BufferedImage graph) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(new Rectangle(0, 0, graph.getWidth(), graph.getHeight() + 100));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			document.setMargins(0, 0, 0, 0);
			PdfContentByte contentByte = writer.getDirectContent();
			float x = document.left() + document.leftMargin();
			float y = document.top() - document.topMargin();
			PdfTemplate template = null;
			Graphics2D g2 = null;

			template = contentByte.createTemplate(graph.getWidth(), graph.getHeight());
			g2 = template.createGraphics(graph.getWidth(), graph.getHeight());
			g2.drawImage(graph, 0, 0, null);
			g2.dispose();
			contentByte.addTemplate(template, x, y - graph.getHeight());
			y -= graph.getHeight();

			document.close();
			byte[] bytes = out.toByteArray();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same stacking as the file version, but with zero margins and output to bytes; the extra 80
	 * units stay empty at the bottom of the page.
	 */
	public static byte[] exportPanel(int w, JPanel[] panels) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int h = 80;
		for (int i = 0; i < panels.length; i++) {
			if (panels[i] != null) {
				Dimension d = panels[i].getPreferredSize();
				h += d.height;
			}
		}

		Document document = new Document(new Rectangle(0, 0, w, h));
		try {
			PdfWriter writer = PdfWriter.getInstance(document, out);
			document.open();
			document.setMargins(0, 0, 0, 0);
			PdfContentByte contentByte = writer.getDirectContent();
			float x = document.left() + document.leftMargin();
			float y = document.top() - document.topMargin();
			for (int i = 0; i < panels.length; i++) {
				if (panels[i] != null) {
					Dimension d = panels[i].getPreferredSize();
					PdfTemplate template = contentByte.createTemplate(w, d.height);
					Graphics2D g2 = template.createGraphics(w, d.height);
					panels[i].print(g2);
					g2.dispose();
					contentByte.addTemplate(template, x, y - d.height);
					y -= d.height;
				}
			}
			document.close();
			byte[] bytes = out.toByteArray();
			return bytes;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

}
