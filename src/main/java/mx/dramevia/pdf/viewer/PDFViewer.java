package mx.dramevia.pdf.viewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * A scrollable view of a PDF: its pages rendered (PDFBox) one under the other, each as wide as the
 * width given, less room for the scroll bar.
 */
public class PDFViewer {

  private final int width;
  private final JPanel pages = new JPanel();
  private final JScrollPane pane = new JScrollPane(pages);

  public PDFViewer(int width) {
    this.width = width;
    pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
    pages.setBackground(Color.GRAY);
    pane.getVerticalScrollBar().setUnitIncrement(16);
  }

  /** Shows the pages of pdf; one that cannot be read shows the error instead. */
  public void setData(byte[] pdf) {
    pages.removeAll();
    if (pdf != null) {
      try (PDDocument document = Loader.loadPDF(pdf)) {
        PDFRenderer renderer = new PDFRenderer(document);
        for (int i = 0; i < document.getNumberOfPages(); i++) {
          float scale = (width - 30) / document.getPage(i).getMediaBox().getWidth();
          BufferedImage image = renderer.renderImage(i, scale, ImageType.RGB);
          JLabel page = new JLabel(new ImageIcon(image));
          page.setAlignmentX(Component.CENTER_ALIGNMENT);
          page.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
          pages.add(page);
          pages.add(Box.createVerticalStrut(6));
        }
      } catch (Exception e) {
        System.err.println("PDFViewer: " + e.toString());
        pages.add(new JLabel(e.toString()));
      }
    }
    pages.revalidate();
    pages.repaint();
  }

  public Component getComponent() {
    return pane;
  }
}
