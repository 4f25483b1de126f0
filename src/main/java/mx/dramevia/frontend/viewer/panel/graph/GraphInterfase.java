/*
 * Contract between a graph panel and its parts, such as the scale and header, covering frame and
 * viewer access, display switches, per-item drawing options, date and value lookup, marks,
 * agreements and tooltips. GraphEscale relies on counter and counterPlus as a shared change count,
 * raising it whenever a stored scale changes and reading it when it paints. It also relies on
 * graphics(): when that returns false, the scale paints only its background and draws no grid.
 * GraphHeader obtains the viewer through getViewer when it is constructed.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.VGraphInterfase;
import mx.dramevia.frontend.viewer.panel.data.AgreementRec;
import mx.dramevia.ide.resource.ColorHeaderRec;

public interface GraphInterfase {

   public JFrame getFrame();	

   public VGraphInterfase getViewer();
	
   public ColorHeaderRec colorRec();

   public Color getBackground(final JPanel panel);

   /**
    * Current value of the change count shared by the panel's parts.
    */
   public int counter();
	
   /**
    * Called by GraphEscale each time a series' stored scale bounds change or are cleared.
    */
   public void counterPlus();

   /**
    * Master switch checked before any scale or grid drawing.
    */
   public boolean graphics();

   public boolean grid();

   public boolean values();

   public String [] getNodes();

   public String [] getCategories();

   public String getUserId();

   public String getUserName();

   public String getUserHead();

   public boolean drawItem(final int index);

   public int drawItemOffset(final int index);

   public int drawItemBarRef(final int index);
   
   public boolean drawItemBackground(int index);

   public boolean drawPointNull(final int index);

   public boolean drawPointRound(final int index);

   public boolean drawPoint(final int index);
   
   public boolean drawPointLines(final int index);

   public boolean drawPointLine(final int row1, final double x, final double y);

   public int getItemBottom(final int index);

   public boolean drawGrid();

   public boolean drawValues(final int index);

   public boolean labels();

   public String labelToolTip(final int index);
   
   public Color [] labelColors(final int index);   

   public int last();

   public int inRange(final int index);

   public int getDateInx(final int index);

   public String getDateString(final int index);

   public String getDatePeriod(final int index);

   public String getDatePeriodRange(final int index);

   public String getDatePeriodString(final int index);

   public Object getValue(final int row, final int col, final int [] ids);

   public String getValueString(final int row, final int col, final int index);

   public Color [] getColor(final int row1, final int row2, final int col, final Color background);

   public String markString(final int x, final int y);

   public int markSize(final int x, final int y);

   public String markLabel(final int x, final int y);
   
   public AgreementRec [][] getListAgreement(final int key);

   public boolean appendAgreement(final AgreementRec agreementRec);
   
   public void setTooltip(final boolean visible);   

   public Point getTooltipLocation();
   
   public boolean fixedTooltip();
}
