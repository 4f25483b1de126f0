/*
 * Draws the vertical value axis of a chart: a strip of tick marks and formatted numbers, plus
 * matching horizontal grid lines drawn onto another component's graphics. setComponents must run
 * first, because it allocates one upper-bound and one lower-bound array per series. change then
 * turns raw data for one series into rounded bounds and stores them, and when they differ it bumps
 * the panel counter and repaints. changeIndex picks which series' bounds, color and number style
 * are shown. Painting and grid drawing stop early when panel.graphics() is false or the selected
 * series has no range where top is above bottom.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.data.DataList;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.utility.Strings;

@SuppressWarnings("serial")
public class GraphEscale extends JPanel {

   /**
    * Supplies the shared change counter, which is read when painting and raised on every scale
    * change, and the graphics() switch that gates all drawing.
    */
   private final GraphInterfase panel;

   /**
    * Source of the character width and height that size the tick spacing and text offsets;
    * painting waits until it reports a nonzero height.
    */
   private GraphLabels labels;
   private GraphValues values;

   private static final Color [] colors = new Color[] {new Color(64,64,64), new Color(64,64,64)};

   private Color color;

   /**
    * Step used when rounding up raw maxima in change; at 1.0 a maximum of 47.3 becomes floor(47.3)
    * + 1 = 48.
    */
   private double grphAdjustVal = 1.0;

   /**
    * When false, getFormatEscale skips the decimal formats and starts with whole numbers;
    * changeIndex clears it for series named "#".
    */
   private boolean real = true;
   private boolean proportional = false;

   private int max = 0;
   /**
    * Series whose bounds are drawn; only element 0 of that series' arrays is used by
    * paintComponent and grid.
    */
   private int index = 0;

   private boolean negative = false;
   private final DecimalFormat numb = new DecimalFormat("#############0");

   private Color bkColor = Color.WHITE;
   
   /**
    * Per-series upper bounds, indexed like index; entries stay null until change stores a result
    * for that series.
    */
   private double[][] escaleTop = null;
   private double[][] escaleBottom = null;
   
   /**
    * Panel counter value recorded at the last full paint.
    */
   protected int counter = 1;

   public GraphEscale(final GraphInterfase panel, final ReportData reportRow, final int index) {
      this.panel = panel;
      color = new Color(0,0,0);
   }

   public double [][] escaleTop(){
      return escaleTop;
   }

   public double [][] escaleBottom(){
      return escaleBottom;
   }

   /**
    * Renders the component through printAll onto an opaque white ARGB image of the current size,
    * so an unlaid-out panel with zero size makes the BufferedImage constructor throw.
    */
   public BufferedImage getImage(final DataList list) {
      final Dimension d = getSize();
      final BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
      Graphics g = b.getGraphics();
      Graphics2D g2d = (Graphics2D) g;
      g2d.setColor(Color.WHITE);
      g2d.fillRect(0, 0, b.getWidth(), b.getHeight());      
      printAll(g2d);      
      g2d.dispose();
      return b;
   }

   /**
    * Discards all stored bounds and resets the selection to series 0; max must cover every index
    * later passed to change.
    */
   public void setComponents(final int max, final GraphLabels labels, final GraphValues values) {
      escaleTop = new double[max][];
      escaleBottom = new double[max][];
      this.labels = labels;
      this.values = values;
      this.max = max;
      index = 0;
  }

   public void setBkColor(final Color bkColor) {
      this.bkColor = bkColor;
   }

   /**
    * set forces a refresh even when index is already selected; an index outside the color array,
    * or values not yet set, leaves the state unchanged. The names array must be at least as long
    * as the color array.
    */
   public void changeIndex(final int index, final boolean set) {
      if (!set && index == this.index) {
         return;
      }
      if (values == null) {
         return;
      }
      if (values.dataEscaleColor() == null) {
         return;
      }
      if (index < 0) {
         return;
      }
      if (index >= values.dataEscaleColor().length) {
         return;
      }
      this.index = index;
      color = values.dataEscaleColor()[index];
      real = !values.dataEscaleNames()[index].equals("#");
      repaint();
   }
   
   public boolean negative() {
      return negative;
   }

   /**
    * Sets negative if any stored bound of any series is below zero, and only then overwrites every
    * lower bound with the negated upper bound, so a range such as 0..50 becomes -50..50. Every
    * series must already have arrays of equal length, or this throws.
    */
   public void changeEnd() {
      negative = false;
      for (int index = 0; index < escaleTop.length; index++) {
         for (int i = 0; i < escaleTop[index].length; i++) {
            if (escaleTop[index][i] < 0 || escaleBottom[index][i] < 0) {
               negative = true;
               break;
            }
         }
      }
      if (!negative) {
         return;
      }
      for (int index = 0; index < escaleTop.length; index++) {
         for (int i = 0; i < escaleTop[index].length; i++) {
            escaleBottom[index][i] = -escaleTop[index][i];
         }
      }
   }

   // Rounds the value up, keeping only its two leading digits
   private double roundedTop(final double top) {
      // Works on the magnitude and reapplies the sign at the end. The format rounds to a whole
      // number, so 1234.6 gives "1235"; strings of one or two digits return the input untouched.
      final double ntop = Math.abs(top);
      final String num = numb.format(ntop);
      int nnum = num.length();
      if (nnum <= 2) {
         return top;
      }
      nnum -= 2;
      double mult = 1.0;
      for (int i=0; i < nnum; i++) {
         mult *=10;
      }
      // Keeps the two leading digits and adds one to them, then scales back up: "1235" gives 12,
      // then 13, then 1300, and "999" gives 100 * 10 = 1000.
      double dnum = Strings.getDouble(num.substring(0, num.length() - nnum));
      dnum++;
      dnum *= mult;
      if (top < 0) {
         return -dnum;
      }
      return dnum;
   }   

   /**
    * Returns true when the stored bounds of series index change, or when the bounds are cleared,
    * because only then are the counter raised and a repaint queued. A null top clears every
    * series, not just index. Otherwise escaleTop must already be allocated, and bottom must be at
    * least as long as top.
    */
   public boolean change(final boolean real, final boolean proportional, final int index, final double [] top, final double [] bottom) {
      
      // Writes into the caller's array, so a series whose first top is 0 and first bottom is
      // negative takes the branch below that makes the range symmetric, rather than the fixed 0..1
      // range.
      if (top != null && top.length > 0 && top[0] == 0 && top.length > 0 && bottom[0] < 0) {
         top[0] = 1;
      }
      
      this.real = real;
      this.proportional = proportional;
      
      if (top == null) {
         if (escaleTop != null) {
            escaleTop = null;
            escaleBottom = null;
            panel.counterPlus();
            repaint();
            return true;
         }
         return false;
      }
      final double[] ntop = new double[top.length];
      final double[] nbottom = new double[top.length];

      for (int i=0; i < top.length; i++) {
         // Proportional bounds are stored exactly as given, with no rounding or mirroring.
         if (proportional) {
            ntop[i] = top[i];
            nbottom[i] = bottom[i];         
         } else {
            if (top[i] < 0) {
               // All values below zero: changeEnd mirrors every bottom from its top, so the range is
               // made symmetric here, e.g. -3..-3 gives -4..4 and -100..-5678 gives -5700..5700.
               ntop[i] = roundedTop((Math.floor(-bottom[i] * 1.0 / grphAdjustVal) + grphAdjustVal) * grphAdjustVal);
               nbottom[i] = -ntop[i];
            } else {
               nbottom[i] = 0;
               if (top[i] == 0) {
                  ntop[i] = 1;
               } else {
                  ntop[i] = roundedTop((Math.floor(top[i] * 1.0 / grphAdjustVal) + grphAdjustVal) * grphAdjustVal);
                  // With a negative bottom the range becomes symmetric around the larger rounded
                  // magnitude, e.g. top 50 and bottom -300 give 51 against roundedTop(301) = 310,
                  // so the range is -310..310.
                  final double ntop2 = roundedTop((Math.floor(Math.abs(bottom[i]) * 1.0 / grphAdjustVal) + grphAdjustVal) * grphAdjustVal);
                  if (bottom[i] < 0) {
                     if (Math.abs(ntop[i]) >= Math.abs(ntop2)) {
                       nbottom[i] = -ntop[i];
                     } else {
                       ntop[i] = ntop2;
                       nbottom[i] = -ntop2;
                     }
                  }
               }
            }
         }
      }
      // The first result for a series, or one with a different length, replaces the arrays
      // outright; after that they are updated in place element by element.
      if (escaleTop[index] == null || escaleTop[index].length != ntop.length) {
         escaleTop[index] = ntop;
         escaleBottom[index] = nbottom;
         panel.counterPlus();
         repaint();
         return true;
      }
      boolean equal = true;
      for (int i=0; i < ntop.length; i++) {
         if (escaleTop[index][i] != ntop[i] || escaleBottom[index][i] != nbottom[i]) {
            escaleTop[index][i] = ntop[i];
            escaleBottom[index][i] = nbottom[i];
            equal = false;
         }
      }
      if (!equal) {
         panel.counterPlus();
         repaint();
      }
      return !equal;
   }

   // Formats the value to fit in charsSize, dividing by 1000 and appending "M" while it does not fit
   public static String getFormatEscale(final boolean real, final String pre, final String post, double value, final int charsSize, final Graphics g, final FontMetrics fontMetrics) {
      // Bounded to five rounds, so at most "MMMM" is appended in the string that is returned, and
      // the last attempt is returned even if it is still too wide. Widths are truncated to int and
      // must be strictly below charsSize.
      int counter = 0;
      String valueStr = "";
      String mStr = "";
      final DecimalFormat df2 = new DecimalFormat("###,###,###,##0.00");
      final DecimalFormat df1 = new DecimalFormat("###,###,###,##0.0");
      final DecimalFormat df1x = new DecimalFormat("###,###,###,###.0");
      final DecimalFormat df0 = new DecimalFormat("###,###,###,##0");
      while (++counter <= 5) {
         if (real || mStr.length() > 0) {
            valueStr = pre + df2.format(value) + mStr + post;
            Rectangle2D size = fontMetrics.getStringBounds(valueStr, g);
            if ((int) size.getWidth() < charsSize) {
               return valueStr;
            }
            valueStr = pre + df1.format(value) + mStr + post;
            size = fontMetrics.getStringBounds(valueStr, g);
            if ((int) size.getWidth() < charsSize) {
               return valueStr;
            }
            // Below 1 in magnitude, dropping the leading zero is the last resort, and the result
            // is returned without a width check.
            if (Math.abs(value) < 1.0 ) {
               valueStr = pre + df1x.format(value) + mStr + post;
               return valueStr;
            }
         }
         valueStr = pre + df0.format(value) + mStr + post;
         Rectangle2D size = fontMetrics.getStringBounds(valueStr, g);
         if ((int) size.getWidth() < charsSize) {
            break;
         }
         // Example: 12,345,678 in a narrow strip fails as "12,345,678", then it is retried as
         // 12,345.678 with "M", where the decimal formats are now tried too because mStr is
         // non-empty, before "12,346M".
         value /= 1000;
         mStr = mStr + "M";
      }
      return valueStr;
   }

   public int getEscaleHeight() {
      return getHeight();
   }
   
   public int getEscaleHeightOffset() {
      return 0;
   }
   
   /**
    * Draws lines the full width w at the same rows that paintComponent uses for ticks, so grid and
    * axis line up; it applies the same guards, so no grid appears without a valid range.
    */
   public void grid(final Graphics g, final Color lcolor, final int w) {
      if (w <= 0) {
         return;
      }
      if (getHeight() <= 0) {
         return;
      }      
      if (!panel.graphics()) {
         return;
      }
      if (escaleTop == null || escaleBottom == null) {
         return;
      }      
      if (index >= escaleTop.length) {
         return;
      }
      if (index >= escaleBottom.length) {
         return;
      }
      if (escaleTop[index] == null || escaleBottom[index] == null) {
         return;
      }      
      if (escaleTop[index].length == 0 || escaleBottom[index].length == 0) {
         return;
      }
      if (escaleTop[index][0] <= escaleBottom[index][0]) {
         return;
      }
      if (labels == null) {
         return;
      }
      if (escaleTop == null) {
         return;
      }
      
      g.setColor(lcolor);
      int scaleOffset = labels.charHeightSize() * 2;
      if (scaleOffset <= 0) {
         scaleOffset=1;
      }
      // Spacing is two character heights. Example: height 200 and character height 10 give
      // scaleNum = 190 / 20 = 9.
      int scaleNum = (getHeight() - labels.charHeightSize()) / scaleOffset;
      if (scaleNum <= 0) {
         scaleNum = 1;
      }
      for (int i=0; i <= scaleNum; i++) {
         // i = 0 maps to the bottom row and i = scaleNum to the top. With the numbers above, row 0
         // is 9*190/9 + 5 = 195 and the last row is 5; the half-height shift keeps the text of the
         // top and bottom ticks inside the strip.
         int row = (int) ((1.0 * ((scaleNum - i) * (getHeight() - labels.charHeightSize())) / scaleNum));         
         row += labels.charHeightSize() / 2;
         g.drawLine(0, row, w, row);
      }
      
      if (values.counter < panel.counter()) {
       }      
   }   
   
   @Override
   public void paintComponent(final Graphics g) {
      super.paintComponent(g);
      if (getWidth() <= 0) {
         return;
      }
      if (getHeight() <= 0) {
         return;
      }
      // Background is filled before any guard, so an empty scale still clears its area.
      g.setColor(bkColor);
      g.fillRect(0, 0, getWidth(), getHeight());
      if (!panel.graphics()) {
         return;
      }
      if (escaleTop == null || escaleBottom == null) {
         return;
      }
      if (index >= escaleTop.length) {
         return;
      }
      if (index >= escaleBottom.length) {
         return;
      }
      if (escaleTop[index] == null || escaleBottom[index] == null) {
         return;
      }
      if (escaleTop[index].length == 0 || escaleBottom[index].length == 0) {
         return;
      }
      if (escaleTop[index][0] <= escaleBottom[index][0]) {
         return;
      }
      if (labels == null) {
         return;
      }
      // A zero character height would make scaleOffset zero and the division below fail, so it
      // returns and asks labels to repaint instead.
      if (labels.charHeightSize() == 0) {
         labels.repaint();
         return;
      }
      counter = panel.counter();
      g.setColor(color);
      g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
      if (escaleTop == null) {
         return;
      }
      int scaleOffset = labels.charHeightSize() * 2;
      int scaleNum = (getHeight() - labels.charHeightSize()) / scaleOffset;
      if (scaleNum <= 0) {
         scaleNum = 1;
      }
      final FontMetrics fontMetrics = g.getFontMetrics();
      for (int i=0; i <= scaleNum; i++) {
         int row = (int) ((1.0 * ((scaleNum - i) * (getHeight() - labels.charHeightSize())) / scaleNum));         
         row += labels.charHeightSize() / 2;
         g.drawLine(getWidth() - (labels.charWidthSize() / 2), row, getWidth(), row);
         // Tick values step linearly from bottom to top; a range of -310..310 with scaleNum 9
         // gives -310 at the lowest tick and 310 at the highest.
         double value1 = escaleBottom[index][0] + (((escaleTop[index][0] - escaleBottom[index][0]) * i) / scaleNum);
         String valueStr = getFormatEscale(real, "", proportional ? "%" : "", value1, getWidth() - labels.charWidthSize(), g, fontMetrics);
         Rectangle2D  size = fontMetrics.getStringBounds(valueStr, g);
         // Right-aligns each number four pixels left of its tick and drops it a quarter character
         // height, so it sits roughly centered on the line.
         g.drawString(valueStr, getWidth() - (labels.charWidthSize() / 2 + ((int) size.getWidth() + 4)), row + (labels.charHeightSize() / 4));
      }
      
      if (values.counter < panel.counter()) {
       }      
   }
}
