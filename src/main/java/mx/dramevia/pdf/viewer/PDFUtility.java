package mx.dramevia.pdf.viewer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * PNG images: of a picture, of an icon, and of a PDF's first page (rendered with PDFBox).
 */
public class PDFUtility {

  /** Resolution of a saved page image. */
  private static final float DPI = 150;

  /** The image as PNG bytes, or null when image is null. */
  public static byte[] getPNG(BufferedImage image) {
    if (image == null) return null;
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The icon painted on a transparent image, as PNG bytes; null for no icon or an empty one. */
  public static byte[] getPNG(Icon icon) {
    if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) return null;
    BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    icon.paintIcon(null, g, 0, 0);
    g.dispose();
    return getPNG(image);
  }

  /** Writes the first page of pdf to file as a PNG; a failure throws UncheckedIOException. */
  public static void savePNG(byte[] pdf, File file) {
    try (PDDocument document = Loader.loadPDF(pdf)) {
      BufferedImage image = new PDFRenderer(document).renderImageWithDPI(0, DPI, ImageType.RGB);
      if (!ImageIO.write(image, "png", file)) throw new IOException("no PNG writer");
    } catch (IOException e) {
      throw new UncheckedIOException("savePNG " + file + ": " + e.getMessage(), e);
    }
  }
}
