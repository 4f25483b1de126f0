/*
 * Holds the colours of the screens and builds the framework's small icons, each a 16 by 16 image
 * with a square of one colour drawn in it. Every field is set when an instance is made, so each
 * instance draws its own set of images. Other code reads the fields directly, and the description
 * given to each icon travels with it; EditTableModel shows it as the tooltip of a table's icon
 * cell.
 */
package mx.dramevia.ide.resource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The theme: the screens' colours and the small icons of the framework (plain coloured squares).
 */
public class ColorHeaderRec {
  /**
   * Background colours of the screens: a light base and several darker shades of it.
   */
  public Color background = new Color(245, 245, 240);
  public Color backgroundDark = new Color(228, 228, 214);
  public Color background0Dark = new Color(236, 236, 226);
  public Color background1Dark = new Color(222, 226, 236);
  public Color background2Dark = new Color(214, 214, 196);
  /**
   * A plain image, not an icon, drawn in the same way as the icons below.
   */
  public BufferedImage color = image(new Color(120, 150, 200));

  public ImageIcon checkicon = icon(new Color(40, 140, 40), "check");
  public ImageIcon uncheckicon = icon(Color.white, "uncheck");
  public ImageIcon undefcheckicon = icon(Color.lightGray, "undef");
  public ImageIcon xclose = icon(new Color(180, 40, 40), "x");
  public ImageIcon close = icon(new Color(180, 40, 40), "close");
  public ImageIcon plus = icon(new Color(40, 140, 40), "+");
  public ImageIcon minus = icon(new Color(140, 40, 40), "-");
  public ImageIcon addicon = icon(new Color(40, 140, 40), "add");
  public ImageIcon xnew = icon(new Color(40, 120, 200), "new");
  public ImageIcon xeval = icon(new Color(200, 160, 40), "eval");
  public ImageIcon xcomm = icon(new Color(120, 120, 200), "comm");
  /**
   * Fully transparent (alpha 0) with an empty description, so it fills the space of an icon while
   * showing nothing.
   */
  public ImageIcon inull = icon(new Color(0, 0, 0, 0), "");
  public ImageIcon refresh = icon(new Color(60, 160, 160), "refresh");
  public ImageIcon outline = icon(Color.gray, "outline");
  public ImageIcon circle = icon(new Color(90, 90, 200), "circle");
  public ImageIcon aup = icon(Color.darkGray, "up");
  public ImageIcon adown = icon(Color.darkGray, "down");
  public ImageIcon aleft = icon(Color.darkGray, "left");
  public ImageIcon aright = icon(Color.darkGray, "right");
  public ImageIcon up = icon(Color.gray, "up");
  public ImageIcon down = icon(Color.gray, "down");
  public ImageIcon left = icon(Color.gray, "left");
  public ImageIcon right = icon(Color.gray, "right");
  public ImageIcon redicon = icon(Color.red, "red");
  public ImageIcon greenicon = icon(Color.green, "green");
  public ImageIcon yellowicon = icon(Color.yellow, "yellow");
  public ImageIcon pinon = icon(new Color(200, 60, 60), "pin");
  public ImageIcon pinoff = icon(Color.lightGray, "pin");
  public ImageIcon lowicon = icon(new Color(200, 80, 80), "low");
  public ImageIcon hiicon = icon(new Color(80, 200, 80), "high");
  public ImageIcon adjust = icon(new Color(100, 100, 160), "adjust");
  public ImageIcon adjustall = icon(new Color(80, 80, 140), "adjust all");
  public ImageIcon adjplus = icon(new Color(80, 160, 80), "+");
  public ImageIcon adjminus = icon(new Color(160, 80, 80), "-");
  /**
   * Declared as Icon, so only Icon methods are reachable through these fields, although icon()
   * builds an ImageIcon.
   */
  public Icon moveon = icon(new Color(60, 120, 200), "move");
  public Icon moveoff = icon(Color.lightGray, "move");
  public Icon moveonok = icon(new Color(40, 160, 60), "move");
  public Icon moveoffok = icon(new Color(160, 200, 160), "move");

  public void setIcon(AbstractButton button, Icon icon) {
    button.setIcon(icon);
  }

  /**
   * The image is 16 by 16 with alpha; only the 12 by 12 square from (2, 2) is painted, which
   * leaves a 2 pixel transparent border on each side.
   */
  static BufferedImage image(Color color) {
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(color);
    g.fillRect(2, 2, 12, 12);
    // Releases the graphics context once the square has been drawn.
    g.dispose();
    return image;
  }

  /**
   * The description is kept by the ImageIcon and returned by getDescription().
   */
  static ImageIcon icon(Color color, String description) {
    return new ImageIcon(image(color), description);
  }
}
