/*
 * Draws the label strip of a column graph, one column per data item with a colour pie, mark text,
 * a tick and spaced-out period labels, and keeps track of which slice of the data is visible
 * through a scroll bar. The GraphInterfase host supplies the item count (last()), the label data
 * and a shared change counter. calculate keeps items (the columns that fit the width) and
 * indexOffset (the first shown position) in step with the scroll bar, and the getPnt methods turn
 * the size tables selected by grphSize into point widths, gaps and offsets. setComponents has to
 * run before layout can work, because calculate does nothing without a scroll bar and getItems
 * returns 0 without the combo box. Most position and size changes call panel.counterPlus() and
 * repaint, and paintComponent records that counter so sibling panels that lag behind it get
 * repainted.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

import mx.dramevia.frontend.viewer.panel.data.DataList;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Strings;

public class GraphLabels extends JPanel {
   final static String  DAYOFWEEK[]    = { "S", "D", "L", "M", "M", "J", "V", "S", "D" };
   final static String  DAYOFWEEKSTR[] = { "Sab", "Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab", "Dom" };
   /**
    * Source of all item data, labels, marks and the shared change counter; last() is the highest
    * item index and is negative when there is no data.
    */
   private final GraphInterfase  panel;
   protected JScrollBar 								plotscrooll       = null;
   protected GraphValues 								valuespns            = null;
   protected GraphEscale                            escalepns            = null;
   protected  JComboBox   escalecb              = null;

   /**
    * Cleared whenever layout may change; paintComponent sets it again and re-reads the font
    * metrics on the next paint.
    */
   private boolean                                  initialize        = false;
   private int                                      charWidthSize     = 0;
   private int                                      charHeightSize    = 0;
   private int                                      items             = 0;
   private int                                      colWidth          = 10;
   private int                                      pointHeight       = 10;
   private int                                      leftBorder        = 0;
   private int                                      leftSplit         = 0;
   /**
    * Number of items before the first column; -1 means not yet placed, which makes calculate place
    * it.
    */
   private int                                      indexOffset          = -1;
   /**
    * Per-size tables indexed by grphSize: grphSizes is the nominal point width and grphGapSize the
    * gap between columns, and the grph2 pair replaces them for items where panel.drawPoint is
    * true; e.g. grphSize 2 gives width 8 with gap 2, or 4 with gap 2 for drawn points.
    */
   private static final int[]                       grphSizes         = { 2, 4, 8, 16, 32, 64, 128 };
   /**
    * Divisor that scales the character width by grphSizes, so a point width of 8 makes a column
    * exactly one character wide plus its gap.
    */
   private static final int                         grphSizeReference = 8;
   private static final int[]                       grphGapSize       = { 1, 2, 2, 3, 6, 12, 18 };
   private static final int[]                       grph2Sizes        = { 2, 4, 4, 4, 4, 4, 4 };
   private static final int                         grph2SizeReference = 8;
   private static final int[]                       grph2GapSize       = { 1, 1, 2, 3, 12, 28, 60 };
   /**
    * Index into the size tables; setPointSize clamps it to the last entry.
    */
   private int                                      grphSize          = 2;
   /**
    * Value of panel.counter() at the last paint that drew columns.
    */
   public int 													counter 		  = 1;

   /**
    * Data index whose tooltip is showing, or -1.
    */
   private int                                      toolPnt           = -1;
   private Color                                    bkColor           = Color.WHITE;

   public GraphLabels(final GraphInterfase panel, ReportData reportRow, ExtendedData reportExtended) {
      this.panel = panel;
      setToolTipText(null);

   }

   /**
    * Renders the panel through printAll onto a white-filled ARGB image of its current size.
    */
   public BufferedImage getImage(final DataList list) {
      final Dimension d = getSize();
      final BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
      final Graphics2D g = (Graphics2D) b.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, b.getWidth(), b.getHeight());
      this.printAll(g);
      g.dispose();
      return b;
   }

   public int charWidthSize() {
      return charWidthSize;
   }

   public int charHeightSize() {
      return charHeightSize;
   }

   public int indexOffset() {
      return indexOffset;
   }

   public int colWidth() {
      return colWidth;
   }

   public int items() {
      return items;
   }

   /**
    * Width of one point: the full table width for negative indexes or when no values panel is
    * attached, the grph2 width for drawn points, and otherwise the table width split among
    * valuespns.dataPointDiv() sub-points, e.g. 16 / 4 = 4.
    */
   public int getPntSize(final int inx) {
      if (inx < 0) {
         return grphSizes[grphSize];
      }
      if (panel.drawPoint(inx)) {
         return grph2Sizes[grphSize];
      }
      if (valuespns == null) {
         return grphSizes[grphSize];
      }
      if (inx == -3) {
         return grphSizes[grphSize] + grphGapSize[grphSize];
      }
      return grphSizes[grphSize] / valuespns.dataPointDiv();
   }

   /**
    * Gap after a point: 0 for negative indexes, the grph2 gap for drawn points, otherwise the
    * grphGapSize entry.
    */
   public int getPntGapSize(final int inx) {
      if (inx < 0) {
         return 0;
      }
      if (panel.drawPoint(inx)) {
         return grph2GapSize[grphSize];
      }
      if (valuespns == null) {
         return grphGapSize[grphSize];
      }
      return grphGapSize[grphSize];
   }

   /**
    * Shift of sub-point number offset from the column centre: offset * size minus half of size *
    * div, plus half a point when the bar reference is below -1. Example: size 4, div 4 and offset
    * 1 give 4 - 8 = -4, or -2 with the extra half.
    */
   public int getPntOffset(final int inx) {
      if ((valuespns == null) || (inx < 0)) {
         return 0;
      }
      final int offset = panel.drawItemOffset(inx);
      final int ref = panel.drawItemBarRef(inx);

      if ((valuespns.dataPointDiv() < 1) || (offset < 0)) {
         return 0;
      }
      int ofs = offset * getPntSize(inx) - getPntSize(inx) * valuespns.dataPointDiv() / 2;
      if (ref < -1) {
         ofs += getPntSize(inx) / 2;
      }
      return ofs;

   }

   /**
    * Half of the space left when div points of getPntSize fill less than the nominal width, e.g.
    * width 8 and div 3 give points of 8/3 = 2 and a margin of (8 - 6) / 2 = 1.
    */
   public int getPntOffsetItem(final int inx) {
      if (valuespns == null) {
         return 0;
      }
      return (grphSizes[grphSize] - (getPntSize(inx) * valuespns.dataPointDiv())) / 2;
   }
   

   @Override
   public JToolTip createToolTip() {

      // Tooltips keep the standard look but with a white background and gray text.
      final JToolTip tip = super.createToolTip();

      tip.setBackground(Color.WHITE);
      tip.setForeground(Color.GRAY);
      return tip;
   }

   /**
    * Caches the width of 'X' and the line height; every column width and vertical position derives
    * from these.
    */
   void initialize(final FontMetrics tm) {
      charWidthSize = tm.charWidth('X');
      charHeightSize = tm.getHeight();
   }

   /**
    * Returns how many columns fit and, along the way, updates colWidth and leftBorder and sizes
    * the scale combo box. Returns 0 when the combo box is missing or grphSize is outside the
    * tables.
    */
   public int getItems() {
      if (escalecb  == null) {
         return 0;
      }
      if ((grphSize < 0) || (grphSize >= grphSizes.length) || (grphSize >= grphGapSize.length)) {
         return 0;
      }
      // Before the first paint the metrics are unknown, so 8 pixels is assumed.
      if(charWidthSize == 0) charWidthSize = 8;
      
      // Example: 8-pixel characters at grphSize 2 give 8*8/8 + 2 = 10 pixels per column; at
      // grphSize 6 they give 8*128/8 + 18 = 146.
      colWidth = charWidthSize * 1 * grphSizes[grphSize] / grphSizeReference + grphGapSize[grphSize];


      if (escalepns == null) {
         leftBorder = leftSplit;
      }
      else {
         leftBorder = escalepns.getWidth()+ leftSplit;
      }

      final int w = getWidth();

      // Columns start after leftBorder and one character is kept free at the right: width 500,
      // leftBorder 61, character 8 and colWidth 10 give (500 - 69) / 10 = 43.
      final int newRange = (w - (leftBorder + charWidthSize)) / colWidth;
      if (escalecb != null) {
         Dimension dm = escalecb.getPreferredSize();

         // The combo box is kept 30 pixels narrower than the left border so it fits over the scale
         // area, and it is shown only when there is more than one entry to pick.
         if((leftBorder- 30 ) != dm.width) {
        	 dm.width = leftBorder - 30;
	         escalecb.setPreferredSize(dm);
	         escalecb.setSize(dm.width + 100, dm.height);
	         
         }
         escalecb.setVisible(escalecb.getItemCount() > 1);
      }
      return newRange;
   }

   /**
    * Wires in the sibling panels, scroll bar and combo box, and resets initialize so the next
    * paint re-reads the font metrics.
    */
   public void setComponents(final int leftSplit, final JScrollBar plotscrooll, final GraphEscale escalepns, final GraphValues valuespns, JComboBox escalecb) {

	  // The left split is fixed at 11 pixels; getItems adds it to the scale panel width to get
	  // leftBorder.
	  this.leftSplit = 11;
      this.plotscrooll = plotscrooll;
      this.escalepns = escalepns;
      this.valuespns = valuespns;
      this.escalecb = escalecb;

      initialize = false;
   }

   public void setBkColor(final Color bkColor) {
      this.bkColor = bkColor;
   }

   public int getPointSize() {
      return grphSize;
   }

   /**
    * Changes the point size while keeping the item in the centre column centred. Example: last
    * 100, indexOffset 20 and items 40 give pntmid 100 - (20 + 20) = 60, which calculate then
    * recentres for the new column count. Returns the resulting offset.
    */
   public int setPointSize(final int size) {
      initialize = false;
      int pntmid = -1;
      if (panel.last() >= 0) {
         pntmid = panel.last() - (indexOffset + (items / 2));
      }

      // An unchanged size still recentres, since the width may have changed, but skips the counter
      // bump and the repaints.
      if ((grphSize == size)) {

         calculate(pntmid, -1);
         return indexOffset;
      }

      grphSize = size;
      // Only the upper end is clamped.
      if (grphSize >= grphSizes.length) {
         grphSize = grphSizes.length - 1;
      }
      panel.counterPlus();
      calculate(pntmid, -1);
      repaint();
      if((valuespns != null) ) valuespns.repaint();
      return indexOffset;
   }

   /**
    * Positions the window to centre data index pnt or, when indexTop is not negative, to start at
    * indexTop. A negative indexTop also drops the cached column count so calculate recomputes it.
    * Returns the offset in effect.
    */
   public int set(final int pnt, final int indexTop) {

      panel.counterPlus();
      if (indexTop < 0) {
         initialize = false;
         repaint();
         items = 0;
      }
      calculate(pnt, indexTop);
      if ((indexTop < 0) || (indexOffset != indexTop)) {
         repaint();
      }
      if((valuespns != null) ) valuespns.repaint();


      
     
     
      return indexOffset;
   }

   /**
    * Jumps to the end that holds index 0: clearing items forces calculate to recompute, and pnt 0
    * centres index 0, which clamping pushes to the right edge. Example: last 99 and 40 columns
    * give 99 - 0 - 20 = 79, clamped to 60, so the columns show indexes 39 down to 0.
    */
   public int scroollLast() {
      initialize = false;
      panel.counterPlus();

      items = 0;
      
      calculate(0, -1);
      repaint();
     
      if((valuespns != null) ) valuespns.repaint();
      return indexOffset;
   }

   /**
    * Adopts the scroll bar position as the new offset. Nothing happens when the bar already
    * matches both the offset and the current maximum, so a repeated scroll event costs no repaint.
    */
   public int scroollChange() {

      if (plotscrooll == null) {
         return indexOffset;
      }
      // The largest valid offset, last + 1 - items, puts index 0 in the last column; it never goes
      // below 0.
      int max = panel.last() + 1 - items;
      if(max <0) max = 0;
      final int scrollMax = plotscrooll.getMaximum();
      final int scrollValue = plotscrooll.getValue();

      if ((scrollValue == indexOffset) && (scrollMax == max)) {
         return indexOffset;
      }
      panel.counterPlus();

      indexOffset = scrollValue;

      calculate(-1, -1);
      repaint();
  	  if((valuespns != null) )  valuespns.repaint();
      return indexOffset;
   }

   /**
    * Forces new font metrics and repaints all three panels; the column count itself is recomputed
    * by calculate during the next paint.
    */
   public void resized(final int trigger) {
      initialize = false;
      panel.counterPlus();
  
      repaint();
 	  if((escalepns != null) )  escalepns.repaint();
  	  if((valuespns != null) )  valuespns.repaint();
   }

   /**
    * Column i shows item panel.last() - (indexOffset + i), so offset 0 puts the oldest item (index 0 is
    * the newest) in the leftmost column and the items run forward in time to the right. The recalculation runs when the
    * column count changed, the offset is still unset, a point is to be centred (the && binds
    * tighter than the ||), or the offset differs from indexTop.
    */
   private void calculate(final int pnt, final int indexTop) {
      if (plotscrooll == null) {
         return;
      }

      // getItems also refreshes colWidth and leftBorder before the window is chosen.
      final int wndItems = getItems();

    
      if ((wndItems != items) || (indexOffset < 0) || (pnt >= 0) && (indexTop < 0) || (indexOffset != indexTop)) {
         items = wndItems;

         int indexOffsetNew = indexOffset;
         if ((pnt >= 0) && (pnt <= panel.last())) {
            // Column i shows last - (offset + i), so putting pnt in column items/2 needs offset
            // last - pnt - items/2.
            indexOffsetNew = panel.last() - pnt - items / 2;
         }
         if (indexTop >= 0) {
            indexOffsetNew = indexTop;
         }

         // Clamps to [0, last + 1 - items]; e.g. last 99, items 40 and indexTop 70 give 60. With
         // more columns than items the bound is negative and the next check lifts it to 0.
         if (indexOffsetNew > (panel.last() + 1 - items)) {
            indexOffsetNew = panel.last() + 1 - items;
         }
         if (indexOffsetNew < 0) {
            indexOffsetNew = 0;
         }
         int max = panel.last() + 1 - items;
         if(max <0) max = 0;
         // indexOffset itself changes only when it was unset or a point is being centred;
         // otherwise only the scroll bar moves, and scroollChange copies its value back when
         // called.
         if (indexOffset < 0) {
            indexOffset = indexOffsetNew;
         }
         if ((pnt >= 0) && ((indexOffset < panel.last() + 1 - pnt) || (indexOffset + items > panel.last() + 1 - pnt))) {
            indexOffset = indexOffsetNew;
         }
         // Extent 0 and minimum 0 make the bar range exactly the valid offsets.
         plotscrooll.setValues(indexOffsetNew, 0, 0, max);
      }
   }

   /**
    * Returns the data index of the column whose centre is horizontally nearest x0 and within one
    * column width, or -1; only the horizontal distance is compared. Example: leftBorder 61 and
    * colWidth 10 put the centres at 66, 76, 86, so x0 83 picks column 2.
    */
   public int inPoint(final int x0, final int y0, final boolean all) {
      if (items == 0) {
         return -1;
      }

      final Point pnt = new Point(x0, y0);
      final int wndItems = items;
      int y = 1;
      final int yTo = y + charHeightSize;
      final int yTo2 = y + charHeightSize / 2;
      final int yTo4 = y + charHeightSize / 4;
      final int yy = y + 10 + charHeightSize;


      
      int found = -1;
      double xd = colWidth * 2;
      for (int i = 0; i < wndItems; i++) {
         final int index = panel.last() - (indexOffset + i);
         final int x = leftBorder + i * colWidth + colWidth / 2;
         final Point pnt2 = new Point(x, yTo);
         final double xxd = Math.abs(pnt.x - pnt2.x);

         double distance = pnt.distance(pnt2);
         distance = xxd;
         if ((distance < colWidth) && (xd > xxd)) {
            xd = xxd;
            found = index;
         }
      }
      return found;
   }

   public void changeIndex(final int value) {
      final int i = (value & 0xffff0000) >> 16;
      final int j = value & 0xffff;

   }

   /**
    * Finds the column centre nearest the pointer horizontally. A smaller vertical distance to the
    * label row replaces that distance, and the column's tooltip is shown when the result is below
    * half a column width. Example: colWidth 10 and a centre 3 pixels away give 3 < 5, so the tip
    * appears.
    */
   public void mouseMove(final Point pnt) {

      if (items == 0) {
         return;
      }
      
      final int y = 1;
      final int yTo = y + charHeightSize;
      final int yTo2 = y + charHeightSize / 2;
      final int yTo4 = y + charHeightSize / 4;
      final int yy = y + 10 + charHeightSize;


      int dist = colWidth * 2;
      int inx = -1;
      int ww = colWidth;
      if (ww > charHeightSize) {
         ww = charHeightSize;
      }
      for (int i = 0; i < items; i++) {
         final int index = panel.last() - (indexOffset + i);
         // Skips columns past either end of the data, which occur when there are fewer items than
         // columns.
         if ((index < 0) || (index > panel.last())) {
            continue;
         }
         final int x = leftBorder + i * colWidth + colWidth / 2;
         final Point pnt2 = new Point(x, yTo);

         int xdist = (int) Math.abs(pnt2.getX() - pnt.getX());
         if (dist > xdist) {
            dist = xdist;
            inx = index;

         }
      }
      int ydist = (int) Math.abs(yTo - pnt.getY());
      if ((inx >= 0) && (dist > ydist)) {
         dist = ydist;
      }
      // Passing null to setToolTipText removes the component from the Swing tooltip manager, which
      // is how moving away hides the tip.
      if (dist < colWidth / 2) {
         final String valStr = panel.labelToolTip(inx);

         if (valStr == null) {
            toolPnt = -1;
            setToolTipText(null);
         }
         toolPnt = inx;
         setToolTipText(valStr);
      }
      else {
         toolPnt = -1;
         setToolTipText(null);
      }

   }

   /**
    * A click only refreshes the tooltip for the clicked position.
    */
   public void mouseClick(final Point pnt) {

      mouseMove(pnt);

   }

   @Override
   public void paintComponent(final Graphics g) {
      super.paintComponent(g);

      int y;
      int x;

  
      // Font metrics are only available from the paint Graphics, so every layout reset re-reads
      // them here.
      if (!initialize) {
         initialize = true;
         initialize(g.getFontMetrics());

      }
      g.setColor(bkColor);
      g.fillRect(0, 0, getWidth(), getHeight());


      if (!panel.graphics()) {
         return;
      }

      if (panel.last() < 0) {
         return;
      }

     

      // Recomputes the window so that a width change since the last paint takes effect before
      // drawing.
      calculate(-1, -1);

      counter = panel.counter();


      y = 1;
      final int yTo = y + charHeightSize;
      final int yTo2 = y + charHeightSize / 2;
      final int yTo4 = y + charHeightSize / 4;
      final int yy = y + 10 + charHeightSize;

      final Font fontDefault = g.getFont();
      final Font font2 = new Font(fontDefault.getName(), Font.BOLD, 10);

      // Double red baseline from the left border to the right edge.
      g.setColor(new Color(255, 0, 0));
      g.drawLine(leftBorder, y - 1, getWidth(), y - 1);
      g.drawLine(leftBorder, y, getWidth(), y);

      final Calendar c = Calendar.getInstance();
      final Calendar calRef = Calendar.getInstance();
      final SimpleDateFormat monthYear = new SimpleDateFormat("MMM/yyyy");
      final SimpleDateFormat year = new SimpleDateFormat("yyyy");

      int xoffset = 0;
      final int wndItems = items;
      int ww = colWidth;

      // The pie's width is capped at the line height, so wide columns draw a circle rather than a
      // stretched oval.
      if (ww > charHeightSize) {
         ww = charHeightSize;
      }
      panel.getNodes();

      for (int i = 0; i < wndItems; i++) {

         final int index = panel.last() - (indexOffset + i);
         if ((index < 0) || (index > panel.last())) {
            continue;
         }
         x = leftBorder + i * colWidth + colWidth / 2;
        
         if (panel.labels()){
         final Color[] colors = panel.labelColors(index);
         if (colors != null) {
            // Each colour gets an equal wedge of 360 / n degrees, so three colours give 120-degree
            // slices starting at 0, 120 and 240. Integer division can leave a small gap, e.g. 7
            // colours cover 7 * 51 = 357 degrees.
            int med = 360 / colors.length;
            int med1 = 0;
            for (int c1 = 0; c1 < colors.length; c1++) {
               g.setColor(colors[c1]);
               g.fillArc(x - yTo2, yTo4, ww, charHeightSize, med1, med);
               med1 += med;
            }
         }
         else {
            // Items without colours get an empty gray outline.
            g.setColor(Color.LIGHT_GRAY);
            g.drawOval(x - yTo2, yTo4, ww, charHeightSize);

         }
         }

         final String markstr = panel.markString(index, colWidth);
         final int mark = panel.markSize(index, colWidth);
         // Mark text is centred on the column in bold 10-point type, and the default font is
         // restored before the next measurement.
         if (markstr.length() > 0) {
            final Rectangle2D size = g.getFontMetrics().getStringBounds(markstr, g);
            g.setColor(new Color(64, 64, 64));
            g.setFont(font2);
            g.drawString(markstr, x - (int) (size.getWidth() / 2), yTo2 + 8);
            g.setFont(fontDefault);
         }

  

         // A nonzero units digit in the mark size draws a half-height black tick framed in blue;
         // sizes of 10 or more mark major positions.
         if ((mark % 10) > 0) {

            g.setColor(new Color(0, 0, 0));
            g.drawLine(x, y, x, yTo2);
            g.setColor(new Color(0, 0, 255));
            g.drawLine(x + 1, y, x + 1, yTo2);
            g.drawLine(x - 1, y, x - 1, yTo2);
         }
         g.setColor(new Color(64, 64, 64));
         final boolean blast = index == 0;
         // Period labels are tried at major marks, at both ends and at index 0. Each label is
         // centred in the span between the previous accepted x and this x, so the first accepted
         // position only sets the start and draws nothing. Example: previous x 100, x 180 and
         // label width 40 put it at 100 + (80 - 40) / 2 = 120.
         if ((mark >= 10) || (i == 0) || (i == wndItems - 1) || blast) {

            final String monthStr = panel.markLabel(index, colWidth);

            final Rectangle2D size = g.getFontMetrics().getStringBounds(monthStr, g);

            final int ws = (int) size.getWidth();
            // A label wider than its span is skipped, except at the last column or at index 0.
            if ((ws <= (x - xoffset)) || (i == (wndItems - 1)) || blast) {

               g.setColor(new Color(0, 0, 0));
               final int xx = xoffset + ((x - xoffset) - (int) size.getWidth()) / 2;
               if (xoffset > 0) {
                  g.drawString(monthStr, xx, yy);
               }
               xoffset = x;

            }
         }


         // Ordinary columns get a quarter-height tick; major marks and both ends get a full-height
         // black tick framed in red.
         if ((mark < 10) && (i != 0) && (i != wndItems - 1)) {
            g.setColor(new Color(0, 0, 0));
            g.drawLine(x, y, x, yTo4);
         }
         else {
            g.setColor(new Color(0, 0, 0));
            g.drawLine(x, y, x, yTo);
            g.setColor(new Color(255, 0, 0));
            g.drawLine(x + 1, y, x + 1, yTo);
            g.drawLine(x - 1, y, x - 1, yTo);

         }

      }
      
      // A sibling panel is repainted only when it has not yet painted the current counter value.
      if((escalepns != null) && (escalepns.counter <  panel.counter())) escalepns.repaint();
  	  if((valuespns != null) && (valuespns.counter <  panel.counter()))valuespns.repaint();
      
   }

   /**
    * Tooltip that lays out label and value columns through MultiLineToolTipUI.
    */
   class MultiLineToolTip extends JToolTip {

      public MultiLineToolTip() {
         super();
         setUI(new MultiLineToolTipUI());
      }

   }

   /**
    * Draws tooltip text as rows split on newlines, each split on '|' into a label and a value.
    * getPreferredSize parses the text and fills the row and position arrays, so it has to run
    * before paint, which draws nothing while strs is null.
    */
   class MultiLineToolTipUI extends MetalToolTipUI {
      private String[] strs;
      private int[]    colstrs;
      private String[] strvalues;
      private int[]    colvalues;
      private int      maxWidth = 0;

      @Override
      public void paint(final Graphics g, final JComponent c) {
         super.paint(g, c);

         final FontMetrics metrics = g.getFontMetrics();
         final Dimension size = c.getSize();

         final Font font = c.getFont();
         // Switches the component font to bold at the same size; the metrics for this paint were
         // taken before the switch, so only later measurements see it.
         c.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
         g.setColor(c.getBackground());
         g.fillRect(0, 0, size.width, size.height);

         g.setColor(c.getForeground());

         if (strs != null) {
            final Color[] colors = new Color[strs.length];
            final Color[] vcolors = new Color[strs.length];
            int inx = 0;
            colors[inx++] = Color.BLACK;

            int vinx = 0;
            vcolors[vinx++] = Color.BLACK;

            for (int i = 0; i < strs.length; i++) {
               g.setColor(colors[i]);

               // Rows sit one line height apart, with the baseline of row i at height * (i + 1).
               g.drawString(strs[i], colstrs[i], metrics.getHeight() * (i + 1));
               g.setColor(vcolors[i]);
               g.drawString(strvalues[i], colvalues[i], metrics.getHeight() * (i + 1));
            }
         }

      }

      @Override
      public Dimension getPreferredSize(final JComponent c) {
         final FontMetrics metrics = c.getFontMetrics(c.getFont());
         String tipText = ((JToolTip) c).getTipText();
         if (tipText == null) {
            tipText = "";
         }

         int max0Width = 0;
         int max1Width = 0;
         int max2Width = 0;
         strs = new String[0];
         int[] wstrs = new int[0];

         strvalues = new String[0];
         int[] wstrvalues = new int[0];

         // Each row gives a label (before '|') and a value (after it, or empty), and their widths
         // are tracked to find the widest of each.
         final String[] rows = Strings.tokenizer(tipText, "\n");
         for (int i = 0; i < rows.length; i++) {

            String[] columns = Strings.tokenizer(rows[i], "|");
            int width = SwingUtilities.computeStringWidth(metrics, columns[0]);
            max1Width = max1Width < width ? width : max1Width;
            strs = Arrays.append(strs, columns[0]);
            wstrs = Arrays.append(wstrs, width);

            if (columns.length > 1) {
               int width2 = SwingUtilities.computeStringWidth(metrics, columns[1]);
               max2Width = max2Width < width2 ? width2 : max2Width;
               strvalues = Arrays.append(strvalues, columns[1]);
               wstrvalues = Arrays.append(wstrvalues, width2);
            }
            else {
               strvalues = Arrays.append(strvalues, "");
               wstrvalues = Arrays.append(wstrvalues, 0);

            }

         }
         colstrs = new int[strs.length];
         colvalues = new int[strvalues.length];
         // Total width is the widest label plus the widest value plus 20 pixels between them, e.g.
         // 60 and 40 give 120.
         max0Width = max1Width + max2Width + 20;

         // The first row is a heading: its text moves into the value slot and is right-aligned
         // across the full width, leaving its label slot empty.
         if (rows.length > 0) {
            strvalues[0] = strs[0];
            strs[0] = "";
            colvalues[0] = max0Width - wstrs[0];

         }
         // Other rows put the label at x = 2 and right-align the value, e.g. a 30-pixel value in a
         // 120-pixel width starts at 90.
         for (int i = 1; i < rows.length; i++) {

            colstrs[i] = 2;
            colvalues[i] = max0Width - wstrvalues[i];

         }

         // Height is one line per row, at least one, plus 4 pixels; the width adds 6.
         int lines = (strs.length == 0) ? 1 : strs.length;
         int height = metrics.getHeight() * lines;
         maxWidth = max0Width;
         return new Dimension(max0Width + 6, height + 4);
      }
   }

}
