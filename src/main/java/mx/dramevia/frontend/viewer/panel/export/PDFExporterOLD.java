/*
 * Draws each non-null panel into a fixed-width PDF page with the older iText API and writes it to
 * a file, stacking the panels top-down in array order.
 */
package mx.dramevia.frontend.viewer.panel.export;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;

public class PDFExporterOLD {

	public static void exportPanel(ReportInfo rinfo, File file) {

	}

	/**
	 * Page height is 80 plus the preferred heights of the non-null panels. Panels stack from the
	 * top, 10 units in from the left and top page edges.
	 */
	public static void exportPanel(int w, JPanel[] panels, File file) {
		// With preferred heights 200 and 300 the page is 580 high.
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
					// The template spans the full page width w, whatever the panel's own width.
					PdfTemplate template = contentByte.createTemplate(w, d.height);
					Graphics2D g2 = template.createGraphics(w, d.height);
					panels[i].print(g2);
					g2.dispose();
					// addTemplate takes the lower-left corner, so the panel's top edge lands at y.
					contentByte.addTemplate(template, x, y - d.height);
					y -= d.height;
				}
			}
		} catch (Exception e) {
			// Failures are only printed, so the caller gets no signal and the file may be
			// incomplete.
			e.printStackTrace();
		} finally {
			// Close only if open, since a failure before open leaves the document closed.
			if (document.isOpen())
				document.close();
		}
	}


}
