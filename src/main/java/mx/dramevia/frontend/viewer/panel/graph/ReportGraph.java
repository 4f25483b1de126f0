/*
 * Shows one report view as a line and point graph and keeps it in step with the data viewer. Along
 * the top are buttons, a title and an item combo. A split pane holds the y-scale panel and the
 * plot, with an x-label strip and a scroll bar below. The child graph panels call back through
 * GraphInterfase for values, colours, date labels and a per-item drawing mode taken from the codes
 * in dataBarRefs. changeComponent selects a view; initializeGraphics then rebuilds the per-item
 * parallel arrays from that view and pushes them to the child panels. The popup menus append or
 * remove one derived variable as the last item. setInfo renders the marked views as PNG images,
 * and columns/rows expose the same data as a table.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.VGraphInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdInterfase;
import mx.dramevia.frontend.viewer.panel.data.AgreementRec;
import mx.dramevia.frontend.viewer.panel.data.DataList;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.frontend.viewer.panel.dlg.WaitingDlg;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.resource.ColorHeaderRec;
import mx.dramevia.pdf.viewer.PDFUtility;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;
import mx.dramevia.utility.SystemID;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/* 
 * Forma de despliegue de reportes en formato de graficas de lineas 
 *  + opciones de variables calculadas
 */
public class ReportGraph extends JPanel implements ActionListener, GraphInterfase
{    
  // Datos entrada
  protected final IDEDramevia frame;
  /**
   * Receives setOffset whenever the user picks a row, so the data viewer follows the graph; refbt
   * also calls its loadExtended.
   */
  protected final VGraphInterfase panel;
  /**
   * May be null; getDatePeriodString then passes false for the week-numbering flag.
   */
  protected final ProdInterfase optinterfase;
  
  /**
   * Supplies every plotted value; list().array is indexed so that index 0 is the newest row (see
   * rows()).
   */
  private final ReportData reportRow;
  /**
   * May be null or hold a null list; either case hides the refresh button and makes labels()
   * false.
   */
  private final ExtendedData reportExtended;
  /**
   * Raised by counterPlus and by every property change of the labels strip; child panels read it
   * through counter().
   */
  public int counter=0;

  /**
   * Holds the views; v0inx selects which one is drawn, and a null report turns most handlers into
   * no-ops.
   */
  private final Report report;
  /**
   * Outer split pane whose right side this panel takes while the view has graphics; its divider
   * size also offsets the labels strip.
   */
  private final JSplitPane dataspn;

  /**
   * Same object as the generated graphlabels field, cast to its concrete type in the constructor.
   */
  private final GraphLabels graphLabels;
  private final GraphValues valuespns;
  
  /**
   * Y-scale panel; it hosts the range popup menu popupMenuAdj.
   */
  private final GraphEscale escalepns;
  
  /**
   * Opened by a double click on the plot, while graph1Header opens from a double click on the
   * labels strip; each click disposes the other header first.
   */
  private final GraphHeader graph0Header;
  private final GraphHeader graph1Header;

  // graficas multiples
  private Report report2x;

  // Configuracion de  Grafica
  private int p0inx=0, v0inx=0;
  private boolean editable=false;
  private Color bkColors=new Color(255,255,255);

  // puntos en linea
  private int []    indexesLine={0};
  /**
   * Element 0 is the marker row set by restart; the array and its colours go to
   * valuespns.setLines.
   */
  private Color []  indexesLineColor={Color.CYAN};

  // variables
  private Color   []  dataItemsColor  =new Color [0];
  /**
   * The dataItems*, dataBar* and dataItemsEscaleIds arrays are parallel and indexed by item.
   * initializeGraphics sizes them to the view's item count, addVariable appends one slot to each,
   * and resetVariable drops the last slot. A range missing from the view defaults to {0,100000}.
   */
  private int     [][]dataItemsRange  =new int [0][];
  /**
   * Primary {row, column} of each item, taken as the view's row and column codes modulo 1000.
   */
  private int     [][]dataItemsIds    =new int [0][];
  private String  []  dataItemsNames  =new String[0];
  /**
   * Second {row, column} pair (code / 1000). It stays null unless the view's attrs contain
   * ";COLOR<i>", and getColor compares its value against the primary one.
   */
  private int     [][]dataItems2Ids   =new int [0][];
  /**
   * Drawing code per item: -99 means not drawn, -2 is a round point with lines, -22 is a point
   * with lines, -3 is a bar background, and -4 is a line that skips zero or negative endpoints.
   * Other values are returned unchanged by drawItemBarRef and getItemBottom.
   */
  private int     []  dataBarRefs     =new int [0];
  private int     []  dataBarOffsets  =new int [0];
  private boolean [] dataItemsShow  =new boolean[0];
  /**
   * True only for the item whose index matches the view's ";VAL=" option; with the default -1 no
   * item shows values.
   */
  private boolean [] dataItemsValue=new boolean[0];
  /**
   * After initializeGraphics this holds positions in the dataEscale* arrays, not the view's raw
   * scale ids.
   */
  private int     []  dataItemsEscaleIds=new int[0];
  /**
   * Always 0..n-1, one per distinct scale used by the items.
   */
  private int     []  dataEscaleIds   =new int[0];
  private String  []  dataEscaleNames =new String[0];
  private Color   []  dataEscaleColor =new Color[0];

  /**
   * Stays -1 until initializeGraphics takes the size from the view or from the labels strip.
   */
  private int         dataPointSize=-1;

  // escala
  private int scaleOfs=0;

  // Menu 
  private final JPopupMenu popupMenu;
  /**
   * Parallel to menuIds. An id is item*4 plus the index into DataList.VARIABLE, or -1 for the
   * single "Eliminar" entry.
   */
  private JMenuItem []  menuItems=new JMenuItem[0];
  private int        [] menuIds  =new int[0]; 

  private final JPopupMenu popupMenuAdj;
  /**
   * Ids 1000 to 1003, matched to the four range actions in actionPerformed.
   */
  private JMenuItem []  menuAdjItems=new JMenuItem[0];
  private int        [] menuAdjIds  =new int[0]; 

  /**
   * Draws each itemscb entry, an Integer item index, as a colour swatch and the item's name.
   */
  private ItemsRenderer vrenderer;

  private int level=0;
  private String node="";
  // variable de data dummy
  private final int[] variableRowCol ;
  
  //  Informacion de restricciones
  private final double[] prcmax  ;
  /**
   * Colours matched by position to the thresholds in prcmax; prcmin and prccmin serve negative
   * percentages the same way.
   */
  private final Color [] prccmax ;
  private final double[] prcmin  ;
  private final Color [] prccmin ;

  /**
   * Progress dialog created by the refresh button; its Runnable hides it when loading ends.
   */
  WaitingDlg waiting=null;

  // opcion seleccionada del menu
  private int itemSelected=-1;
  /**
   * -1 while no derived variable is shown. Once addVariable sets it, valuesMenu offers only
   * "Eliminar".
   */
  private int varSelected =-1;
  /**
   * Row index of the last valid single click on the plot, or -1 after a click on a point outside
   * the rows; addVariable passes it on to updateVariable.
   */
  private int inxSelected =-1;

  // utilizar el tooltip de los componentes o locales
  private boolean fixedTooltip=false;
  /**
   * Column of icons shown next on wndbt; setTooltip cycles it 0, 1, 0 and so on.
   */
  private int iconinx=0;
  /**
   * Row 0 holds the "ok" move icons and row 1 the plain ones; setTooltip picks the row from its
   * flag.
   */
  private Icon [][]icons;

    /**
     * All fields are assigned before initComponents because the generated graph panels are
     * constructed there with reportRow and reportExtended. The casts of graphlabels, valuesdown
     * and escaledown must come after it, because initComponents is what creates those objects.
     */
    public ReportGraph(IDEDramevia frame, VGraphInterfase panel, ProdInterfase interfase, ReportData reportRow, ExtendedData reportExtended, Report report, int[] variableRowCol, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, JSplitPane dataspn)
    {
      this.frame=frame;
      this.panel=panel;
      this.optinterfase=interfase;
      this.reportRow=reportRow;
      this.reportExtended=reportExtended;
      this.report=report;
      this.variableRowCol=variableRowCol;
      this.prcmax=prcmax;
      this.prccmax=prccmax;
      this.prcmin=prcmin;
      this.prccmin=prccmin;
      this.dataspn=dataspn;

      initComponents();

      graph0header.setVisible(false);
      graph1header.setVisible(false);

      // Fixed tooltip mode starts on unless SystemID.getOS() returns 4; the pin icon set just
      // below shows the starting state.
      fixedTooltip= SystemID.getOS()!=4;
      
      // change icon set
      frame.colorRec().setIcon(masbt,frame.colorRec().plus);
      frame.colorRec().setIcon(menosbt,frame.colorRec().minus);
      frame.colorRec().setIcon(adjallbt,frame.colorRec().adjustall);
      frame.colorRec().setIcon(adjbt,frame.colorRec().adjust);
      frame.colorRec().setIcon(adjplusbt,frame.colorRec().adjminus);
      frame.colorRec().setIcon(adjminusbt,frame.colorRec().adjplus);
      frame.colorRec().setIcon(pinbt,fixedTooltip?frame.colorRec().pinoff:frame.colorRec().pinon);
      frame.colorRec().setIcon(refbt,frame.colorRec().refresh);
      
      // Indexed as icons[set?0:1][iconinx] by setTooltip; the button starts on the plain first
      // icon.
      icons=new Icon [][]{{frame.colorRec().moveoffok,frame.colorRec().moveonok},
                            {frame.colorRec().moveoff,frame.colorRec().moveon}};
      frame.colorRec().setIcon(wndbt,icons[1][0]);
      
      infopn.setBackground(frame.colorRec().backgroundDark);

      titlb.setText("");

      // Refreshing only makes sense with an extended agreement list, so the button is disabled and
      // hidden without one.
      refbt.setEnabled(reportExtended!=null&&reportExtended.list!=null);
      refbt.setVisible(reportExtended!=null&&reportExtended.list!=null);

      vrenderer=new ItemsRenderer();
      itemscb.setRenderer(vrenderer);
      
      // configuracion de componentes graficos
      graphLabels=(GraphLabels)graphlabels;
      valuespns=(GraphValues)valuesdown;
      escalepns=(GraphEscale)escaledown;
      
      // The labels strip gets the divider width plus 2 as its left offset, so it can line up with
      // the plot past the split divider, together with the scroll bar, scale, plot and scale
      // combo.
      graphLabels.setComponents(dataspn.getDividerSize()+2,graphscrooll,escalepns,valuespns,labelscb);
      graph0Header=(GraphHeader)graph0header;
      graph0Header.setComponents(graphLabels,1);
      graph0Header.setComponents(0,valuespns);
      graph1Header=(GraphHeader)graph1header;
      graph1Header.setComponents(graphLabels,1);
      graph1Header.setComponents(0,valuespns);
      
      // configuracion de menu
      popupMenu = new JPopupMenu("Opciones");
      popupMenu.removeAll();
      if (variableRowCol!=null)
        valuespns.setComponentPopupMenu(popupMenu);
      
      // Range popup on the y-scale panel; escalesMenu fills it on each initializeGraphics.
      popupMenuAdj= new JPopupMenu("Ajustar Rango");
      escalepns.setComponentPopupMenu(popupMenuAdj);
      popupMenuAdj.removeAll();
    }
    
  // cambio de color
  public void setSelectedColor(Color selected) 
  {
    valuespns.setSelectedColor(selected);
  }
    
  // Cambia tama;o de componentes
  public void updateSize(int w, int h, int w0)
  {
    // The top bar and labels strip get 30 px each, and the remaining height is split by w0. For
    // example w=800, h=400, w0=100 gives a 100x340 scale and a 700x340 plot.
    this.setSize(w,h);
    infopn.setSize(w,30);
    graphLabels.setSize(w,30);
    escalepns.setSize(w0,h-60);
    valuespns.setSize(w-w0,h-60);
  }

   
  // Interface GraphInterfase
  @Override
  public JFrame       getFrame()  { return frame.getFrame();}
  @Override
  public VGraphInterfase getViewer(){ return panel;}
  @Override
  public ColorHeaderRec colorRec(){ return frame.colorRec();        }

  @Override
  public Color getBackground(JPanel panel) 
  { 
    // The y-scale and labels panels use the dark background and every other panel the normal one.
    if (panel!=escaledown&&panel!=graphlabels)
      return frame.colorRec().background;
    return frame.colorRec().backgroundDark; }

  @Override
  public String []  getNodes() { return reportRow.repo1Nodes; }
  @Override
  public String []  getCategories() { return reportRow.repo1Nodes; }
  @Override
  public String     getUserId()     { return frame.getUserId(); }
  @Override
  public String     getUserName()   { return frame.getUserName(); }
  @Override
  public String     getUserHead()   { return frame.getUserParent(); }
  
  @Override
  public boolean drawItem(int item)
  { 
    // Only the -99 code hides an item; indexes outside the array are drawn.
    if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-99)        // sin valores
        return false;
      return true;
    }
    return true; 
  }
  
  @Override
  public int     drawItemOffset(int item)
  { 
    // Offsets can be null when the view has none; 0 is then used.
    if (dataBarOffsets!=null&&item>=0&&item<dataBarOffsets.length)
      return dataBarOffsets[item]; 
    return 0; 
  }
  @Override
  public int     drawItemBarRef(int item)
  { 
    if (item>=0&&item<dataBarRefs.length)
      return dataBarRefs[item]; 
    return -1;
  }
  @Override
  public boolean drawItemBackground(int item){ 
  	// The following drawPoint* and background tests each check the item's code in dataBarRefs and
  	// return false for indexes out of range.
  	if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-3)          // fondo de la barra
        return true;
      return false;
    }
    return false; 
  }
  
  @Override
  public boolean drawPointRound(int item){ 
  	if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-2)        // punto redondo
        return true;
      return false;
    }
    return false; 
  }
  
  @Override
  public boolean drawPointNull(int item){ 
  	if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-4)        // linea sin 0
        return true;
      return false;
    }
    return false; 
  }

  @Override
  public boolean drawPoint(int item){ 
  	if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-2||dataBarRefs[item]==-22)        //  punto
        return true;
      return false;
    }
    return false; 
  }
  
  @Override
  public boolean drawPointLines(int item){ 
  	if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-2||dataBarRefs[item]==-4||dataBarRefs[item]==-22)        //  punto  con dos valores
        return true;
      return false;
    }
    return false; 
  }
  
  /**
   * For -4 items a segment is drawn only when both endpoints are above zero; for example 0 to 5 is
   * skipped, while 3 to 5 is drawn.
   */
  @Override
  public boolean drawPointLine(int item, double val0, double val){ 
    if (dataBarRefs[item]==-4) // Linea sin 0 
    {
     if (val<=0||val0<=0)
       return false;
    }
    return true; 
  }
  @Override
  public int getItemBottom(int item){ 
    // Returns the raw drawing code, the same value as drawItemBarRef.
    if (item>=0&&item<dataBarRefs.length)
      return dataBarRefs[item]; 
    return -1; 
  }
  
  @Override
  public boolean drawGrid()  { return true;}
  @Override
  public boolean fixedTooltip(){ return fixedTooltip;}
  @Override
  public boolean drawValues(int item)  { 
    if (item>=0&&item<dataItemsValue.length)
      return dataItemsValue[item];
    return false;}

  @Override
  public int last()  {  
    // Index of the newest-first array's last row, or -1 when there is no data.
    if (reportRow!=null&&reportRow.list()!=null&&reportRow.list().array!=null)
      return reportRow.list().array.length-1;
    return -1;
  }
  
  @Override
  public int inRange(int inx)
  {
    // Clamps to the row range; for example with 10 rows, 15 gives 9 and -3 gives 0. With no rows,
    // length-1 is -1, which the second test lifts to 0.
    if (reportRow==null)
      return 0;
    if (inx>=reportRow.list().array.length)
      inx=reportRow.list().array.length-1;
    if (inx<0)
      inx=0;
    return inx;
  }

  @Override
  public int getDateInx(int inx) 
  {
    // Maps a row to the date index used by the extended list, with 0 for rows out of range.
    if (reportRow!=null&&inx>=0&&inx<reportRow.list().array.length)
      return reportRow.list().array[inx].dateinx;
    return 0;
  }
 
  @Override
  public String getDatePeriod(int inx) 
  {
    if (reportRow==null)
      return "";
    return reportRow.list().getDatePeriod(inx);
  }
  
  @Override
  public String getDatePeriodRange(int inx) 
  {
    if (reportRow==null)
      return "";
    return reportRow.list().getDatePeriodRange(inx);
  }
  
  @Override
  public String getDatePeriodString(int inx) 
  {
    if (reportRow==null)
      return "";
    // The week-numbering choice is taken for the current view v0inx.
    return reportRow.list().getDatePeriodString(inx,optinterfase==null?false:(optinterfase.weekSameYear(v0inx)));
  }
  
  @Override
  public String getDateString(int inx) 
  {
    if (reportRow==null||reportRow.list()==null||reportRow.list().array==null||
         inx<0||inx>=reportRow.list().array.length||reportRow.list().array[inx]==null)
      return "";
    return (String)reportRow.list().array[inx].getDateValue();  
  }

  @Override
  public Object getValue(int v, int inx, int []row) 
  {
    // Missing rows read as 0.0 so that scaling and drawing never receive null; row is a {row,
    // column} pair such as dataItemsIds[item].
    if (reportRow.list()==null||reportRow.list().array==null||inx<0||inx>=reportRow.list().array.length||reportRow.list().array[inx]==null)
      return new Double(0);                                
    return reportRow.list().array[inx].getValue(row);
 }
  
  @Override
  public String getValueString(int v,int inx, int row) 
  {
    if (reportRow==null)
      return "";
    DataRow r=reportRow.list().array[inx];
    // The text comes from the item's primary row and column, not from row as a cell index.
    return r.getValueString2(dataItemsIds[row][0],dataItemsIds[row][1]);
 }
  
  /**
   * Chooses the threshold table by the sign of the percentage, then returns the colour of the
   * first threshold at or above its absolute value, and the last colour when it exceeds them all.
   * For example prcmax={5,10} and prccmax={A,B}: 7 gives B, 12 gives B. With either table null the
   * colour passed in is kept.
   */
  private Color getColor(double value,Color color)
  {
    double  [] vals;
    Color []   cols;

    if (value>=0)
    {
      vals=prcmax; 
      cols=prccmax;
    }
    else
    {
      vals=prcmin;
      cols=prccmin;
    }
    
    if (vals==null||cols==null)
      return color;
 
    value=Math.abs(value);
    if (vals!=null)
    {
      // get restricciones por status
      for (int i=0;i<vals.length;i++)
        if (value<=vals[i])
          return cols[i];
      return cols[cols.length-1];
    }
    return Color.GRAY; // by default
  }

  /**
   * The returned pair is the line colour and the point colour. Point items (-2 or -22) that have a
   * second pair get a point colour from the percentage gap between the second and primary values.
   * For example primary 200 and second 230 give (230-200)/200*100 = 15%, looked up in prcmax.
   */
  @Override
  public Color[]  getColor(int v,int item, int inx, Color color) 
  { 
    if (reportRow==null)
      return new Color[]{color,color};
    
    if (item>=0&&item<dataBarRefs.length)
    {
      if (dataBarRefs[item]==-2||dataBarRefs[item]==-22)
      {
        // obtiene el color de la barra
        if (dataItems2Ids[item]==null)
          return new Color[]{color,color};
        Object value2=getValue(v,inx,dataItems2Ids[item]);
        if (value2==null)
         return new Color[]{color,color};
        double val2=0;
        if (value2 instanceof Double)
          val2=((Double)value2).doubleValue();
        else if (value2 instanceof Integer)
          val2=((Integer)value2).doubleValue();
        // obtiene
        Object value=getValue(v,inx,dataItemsIds[item]);
        double val=0;
        if (value instanceof Double)
          val=((Double)value).doubleValue(); 
        else if (value instanceof Integer)
          val=((Integer)value).doubleValue();
        // A zero primary value would divide by zero, so null is returned; callers must handle a
        // null colour pair.
        if (val==0) return null; 
        double prc = (val2-val)/val*100;
        return new Color[]{color,getColor(prc,color)}; 
      }                
      else
      
        return new Color[]{color,color};
    }
    return new Color[]{color,color};
  }
  @Override
  public String  markString(int inx, int colWidth) {     return reportRow.list().markString(inx,colWidth);}
  @Override
  public int     markSize(int inx, int colWidth) {   return reportRow.list().markSize(inx,colWidth);}
  @Override
  public String  markLabel(int inx, int colWidth) { return reportRow.list().markLabel(inx,colWidth);}
  
  @Override
  public boolean     labels() { return reportExtended!=null&&reportExtended.list!=null;  }
  @Override
  public String      labelToolTip(int inx) { 
    // Passes the row's date index as both the start and the end of the range, so the tooltip
    // covers that single date.
    if (reportExtended!=null&&reportExtended.list!=null)
      return reportExtended.list.infoFormat(reportRow.list().array[inx].dateinx,reportRow.list().array[inx].dateinx,getNodes());
    return null; }
  @Override
  public Color []    labelColors(int inx) {if (reportExtended!=null&&reportExtended.list!=null) return reportExtended.list.info(reportRow.list().array[inx].dateinx,reportRow.list().array[inx].dateinx, getNodes());
    return null; }
  @Override
  public AgreementRec[][] getListAgreement(int inx)
  {
    // Resolves the row through getDateInx, so a row outside the data reads date index 0.
    return reportExtended.list.get(getDateInx(inx));
  }
  
  @Override
  public boolean     appendAgreement(AgreementRec rec)
  {
    reportExtended.list.append(rec);
    return true;
  }
  
  private JMenuItem makeMenuItem(String label) 
  {
    // Registers this panel as listener, so every menu entry is handled by actionPerformed.
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(this);
    return item;
  }
  
  // lee la imagenes de todas las graficas
   public void setInfoGraph(String name, DataList list,ReportInfo.ReportInfoGraph rinfo)
   {
      // Builds one export image: y scale at top left, plot to its right, x labels underneath. The
      // size is scale width plus plot width by plot height plus labels height; for example a
      // 60x300 scale, a 700x300 plot and 30 px labels give 760x330.
      BufferedImage xi=graphLabels.getImage(list);     // escala x
      BufferedImage yi=escalepns  .getImage(list);     // escala y
      BufferedImage datai=valuespns.getImage(list);    // grafica

      BufferedImage gi = new BufferedImage(yi.getWidth()+datai.getWidth(),
                                           datai.getHeight()+xi.getHeight(),                                           
                                           BufferedImage.TYPE_INT_ARGB);
      Graphics  g=gi.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0,0,gi.getWidth(),gi.getHeight());
      g.drawImage(yi,0,0,null);
      g.drawImage(datai,yi.getWidth(),0,null);
      // The labels are drawn 11 px to the left so that their ticks line up with the plot columns.
      g.drawImage(xi,-11,datai.getHeight(),null);
      // Painted after the labels, so the strip's part under the y-scale column is blanked in
      // white, the colour still set on g.
      g.fillRect(0,datai.getHeight(),yi.getWidth(),xi.getHeight());
      g.dispose();
      
      rinfo.name=name;
      rinfo.width=gi.getWidth();
      rinfo.height=gi.getHeight();
      // Stores the composed image as PNG bytes, with its size, in the report info entry.
      rinfo.image=PDFUtility.getPNG(gi);
    }

  public void setInfo(boolean []mark,DataList []list,ReportInfo rinfo)
  {
    // Collects the indexes of marked views; when mark is shorter than views, the extra views count
    // as unmarked. The list array is indexed by view, not by marked position.
    int []marked=new int[0];
    for (int i=0;i<report.views.length;i++)
    {
      if (i<mark.length&&mark[i])
        marked=Arrays.append(marked,i);
    }

    rinfo.graphs=new ReportInfo.ReportInfoGraph [marked.length];
    for (int i=0;i<rinfo.graphs.length;i++)
    {
      // Each entry comes from rinfo's own factory before setInfoGraph fills it.
      rinfo.graphs[i]=rinfo.getReportGraph();
      int graphIndex=marked[i];
      setInfoGraph(report.views[graphIndex].desc, list[graphIndex],rinfo.graphs[i]);
    }
    rinfo.graphTitleName=titlb.getText();
  }
  
  // coloca ambiente de edicion en grafica
  public void set(boolean editable,boolean last,boolean reset,Color background)
  {
    this.editable=editable;
    initializeGraphics(last,reset,background);
  }
   
  // cambia en componente a visualizar
  public void changeComponent(int pinx, int vinx,boolean editable,boolean last,boolean reset,Color background)
  { 
    boolean real=true;
    int labelsInx=labelscb.getSelectedIndex();
    if (dataEscaleNames!=null&&labelsInx>=0&&labelsInx<dataEscaleNames.length)
      real=!dataEscaleNames[labelsInx].equals("#");
           
    // v0inx must be stored before set(), because initializeGraphics reads it to pick the view.
    p0inx=pinx;
    v0inx=vinx;
    // desplegar nombre de reporte
    titlb.setText(report.views[v0inx].desc);  
    
    // desplegar grafica
    set(editable,last,reset,background);
    
    // graficas simple y multiples
    if (!graphics())
      dataspn.setRightComponent((JPanel)null);
    else 
    if (dataspn.getRightComponent()!=this)
    {
      dataspn.setRightComponent(this);
    }
  }
  
  /**
   * Moves the marker line to pnt. When no mark lines are held, or toppnt<0, it also positions the
   * labels with top index last()-toppnt; for example with last 99 and toppnt 5 that is 94, while
   * toppnt -1 passes -1. With offset set, the data viewer is synced as well.
   */
  public int restart(int pnt, int toppnt, boolean offset)
  {
    if (report ==null)
      return pnt;
      
    // actualiza los valores inciales
    indexesLine[0]=pnt;
    if (valuespns.getMarkLines()==0||toppnt<0)      // punto seleccionados o punto con la ultima actualizacion
    {
      int indexTop=-1;
      if (toppnt>=0)
        indexTop=last()-toppnt;
      
      graphLabels.set(pnt,indexTop);
    }
    
    graphLabels.resized(2);
    if (offset) panel.setOffset(pnt);
    return pnt;
  }
  
  void initializeGraphics(boolean last,boolean reset,Color background)
  {   
    // Both guards log and leave every array and child panel unchanged.
    if (report ==null||report.views==null)
    {  
      System.err.println("views null");
      return;
    }
    if (!(v0inx>=0&&v0inx<report.views.length))
    {  
      System.err.println("v0inx error");
      return;
    }

    // actualiza informacion extendida
    refbt.setEnabled(reportExtended!=null&&reportExtended.list!=null);
    refbt.setVisible(reportExtended!=null&&reportExtended.list!=null);

    // get variables
    int count=report.views[v0inx].grppntnames.length;
    // All per-item arrays are recreated at the view's item count, which drops any derived variable
    // added before.
    dataItemsIds      =new int[count][2];
    dataItems2Ids      =new int[count][2];
    dataItemsShow   =new boolean[count];
    dataItemsValue  =new boolean[count];
    dataItemsColor  =new Color[count];
    dataItemsRange  =new int[count][2];
    
    // variable con valores
    int itemstr=Strings.getInt(OptionsString.getOptionsString(";VAL=","-1",report.views[v0inx].attrs));

    // Each row and column code holds two pairs: the low three digits are the primary cell and the
    // thousands are the second cell. For example row 2003 and column 1005 give primary {3,5} and
    // second {2,1}.
    for (int i=0;i<count;i++)
    {
      dataItemsIds[i]=new int[]{report.views[v0inx].grppntrows[i]%1000,report.views[v0inx].grppntcolumns[i]%1000};
      dataItems2Ids[i]=new int[]{report.views[v0inx].grppntrows[i]/1000,report.views[v0inx].grppntcolumns[i]/1000};
      // Without the view's ";COLOR<i>" option the second pair is dropped, so getColor keeps the
      // item's own colour.
      if (!OptionsString.getOptionsExists(report.views[v0inx].attrs,";COLOR"+i))
        dataItems2Ids[i]=null;
      
      dataItemsShow[i]=true;
      dataItemsValue[i]=itemstr ==i;
      dataItemsColor[i]=new Color(report.views[v0inx].grppntcolors[i]);
      dataItemsRange[i]=null;
      if (report.views[v0inx].grpranges!=null&&i<report.views[v0inx].grpranges.length)
        dataItemsRange[i]=report.views[v0inx].grpranges[i];

      // si no tiene rango se asignan valores defaults
      if (dataItemsRange[i]==null)
         dataItemsRange[i]=new int[]{0,100000};
    }
    // These arrays are the view's own; addVariable and resetVariable replace them with new arrays
    // built by appendLast and removeLast, so the view itself is not modified.
    dataItemsNames      =report.views[v0inx].grppntnames;
    dataBarRefs         =report.views[v0inx].grppntrefs;
    dataBarOffsets      =report.views[v0inx].grppntoffsets;
    dataItemsEscaleIds  =report.views[v0inx].grppntescales;

    // escalas y colores
    int []escales=new int[0];
    // Lists the distinct scale ids in the order first seen; for example {7,3,7} gives {7,3}.
    for (int i=0;i<dataItemsEscaleIds.length;i++)
    {
      boolean found=false;
      for (int ii=0;ii<escales.length;ii++)
      {
        if (dataItemsEscaleIds[i]==escales[ii])
        {
          found=true;
          break;
        }
      }
      if (!found)
        escales=Arrays.append(escales, dataItemsEscaleIds[i]);
    }

    // Rewrites each item's scale id as its position in that list, so {7,3,7} becomes {0,1,0}.
    int []dataItemsEscaleIds2=new int[dataItemsEscaleIds.length];
    for (int i=0;i<dataItemsEscaleIds.length;i++)
    {
      for (int ii=0;ii<escales.length;ii++)
      {
        if (dataItemsEscaleIds[i]==escales[ii])
        {
          dataItemsEscaleIds2[i]=ii;
          break;
        }
      }
    }
    dataItemsEscaleIds=dataItemsEscaleIds2;

    // Names and colours are read from the view using the original scale id as index.
    dataEscaleNames     =new String[escales.length];
    dataEscaleIds       =new int[escales.length];
    dataEscaleColor     =new Color[escales.length];
    for (int i=0;i<dataEscaleIds.length;i++)
    {
      int inx=escales[i];
      dataEscaleNames[i]    =report.views[v0inx].grpescales[inx];  
      dataEscaleIds[i]      =i;
      dataEscaleColor[i]    =new Color(report.views[v0inx].grpescalecolors[inx]);  
    }

    graphLabels.setBkColor(background);
    graphLabels.escalecb.removeAllItems();
    for (int i=0;i<dataEscaleNames.length;i++)
    {
      graphLabels.escalecb.addItem(dataEscaleNames[i]);
    }

    // A point size stored in the view is used once and then reset to -1, so later rebuilds keep
    // the size the user has set on the labels strip.
    if (report.views[v0inx].grppointsize>=0)
    {
      dataPointSize=report.views[v0inx].grppointsize;
      // queda como Anterior
      report.views[v0inx].grppointsize=-1;
    }
    else
    {
      dataPointSize=graphLabels.getPointSize();
    } 
       
    if (dataEscaleNames.length>0) graphLabels.escalecb.setSelectedIndex(0);

    // real is false only when the scale selected in labelscb is named "#".
    boolean real=true;
    int labelsInx=labelscb.getSelectedIndex();
    if (dataEscaleNames!=null&&labelsInx>=0&&labelsInx<dataEscaleNames.length)
      real=!dataEscaleNames[labelsInx].equals("#");

    // graficas individuales
    escalepns.setBkColor(background);
    // The scale panel is given the scale count before the plot receives its items, and setDataItem
    // hands the plot every parallel array.
    escalepns.setComponents(dataEscaleIds.length,graphLabels,valuespns);

    graphLabels.setPointSize(dataPointSize);
    valuespns.setBkColor(background);
    valuespns.setComponents(graphLabels,escalepns);
    valuespns.setLines(indexesLine,indexesLineColor);
    valuespns.setDataItem(real,false,dataItemsIds,dataItemsNames,dataItemsColor,dataItemsRange,dataBarRefs,dataBarOffsets,dataItemsShow,dataItemsEscaleIds,dataEscaleIds,dataEscaleNames,dataEscaleColor);    

    // encabezados de puntos
    graph0Header.setValuesDataItem(dataItemsIds,dataItemsColor);
    graph0Header.initializeValues(reset,dataItemsIds,dataItemsNames);
    graph1Header.setValuesDataItem(dataItemsIds,dataItemsColor);
    graph1Header.initializeValues(reset,dataItemsIds,dataItemsNames);

    // recalcula valores extremos
    graphLabels.setPointSize(dataPointSize);
    // Recomputes the extreme values for scale 0.
    escalepns.changeIndex(0,true);

    titlb.setText(report.views[v0inx].desc);
    // Entries are Integer item indexes; ItemsRenderer turns them into names and swatches.
    itemscb.removeAllItems();
    for (int i=0;i<dataItemsNames.length;i++)
    {
      itemscb.addItem(new Integer(i));
    }

    if (dataItemsNames.length==0)
      System.err.println("No grp items");

    if (dataItemsNames.length>0)
      itemscb.setSelectedIndex(0);
    else
      System.err.println("error itemscb");

    // Variables dummy para completar los datos
    itemSelected=-1;
    varSelected =-1;
    valuesMenu();
    escalesMenu();
    
    // The range step count goes back to zero, and the plot fits every sample before the labels are
    // refreshed.
    scaleOfs=0;
    valuespns.adjustAll();
    graphLabels.resized(2);
    
    // With last set, the labels scroll to the newest end.
    if (last) graphLabels.scroollLast();
  }
  
  private void escalesMenu()
  {
    // Each rebuild creates four fixed entries with ids 1000 to 1003 for all samples, samples in
    // view, +50% and -50%.
    popupMenuAdj.removeAll();
    menuAdjItems=new JMenuItem[4];
    menuAdjIds  =new int[4];
    int inx=0;
    // cabecera de ajuste
    new HeaderMenuItem("Ajustar",Color.BLACK);
    // ajustar
    this.menuAdjIds[inx]=1000+inx;this.menuAdjItems[inx++]=makeMenuItem("Todo");
    menuAdjIds[inx]=1000+inx;this.menuAdjItems[inx++]=makeMenuItem("En vista");
    menuAdjIds[inx]=1000+inx;this.menuAdjItems[inx++]=makeMenuItem("+50%");
    menuAdjIds[inx]=1000+inx;this.menuAdjItems[inx++]=makeMenuItem("-50%");
    
    for (int i=0;i<menuAdjItems.length;i++)
    {
        popupMenuAdj.add(menuAdjItems[i]);
    }
    
  }
  
  private void valuesMenu()
  {
    // This menu has two forms. While a derived variable is shown, it offers only its removal (id
    // -1). Otherwise it builds one coloured submenu per item, with one entry per statistic in
    // DataList.VARIABLE.
    if (variableRowCol==null)
      return;
    popupMenu.removeAll();
    int inx=0;
    if (itemSelected>=0)
    {
      // en caso de seleccionar un item
      menuItems=new JMenuItem[]{makeMenuItem("Eliminar")};
      menuIds  =new int[]{-1};              // eliminar la variable seleccionada 
      popupMenu.add(menuItems[0]);
    }
    else
    {       
      // Four slots are reserved per item, matching the id layout item*4 plus the statistic index.
      menuItems=new JMenuItem[dataItemsNames.length*4];
      menuIds  =new int[dataItemsNames.length*4];
      for (int i=0;i<dataItemsNames.length;i++)
      {
        int id=i*4;
   
        int inx0=inx;
  // cabecera de la variable
        JMenu bar=new HeaderMenuItem(dataItemsNames[i],dataItemsColor[i]);     
        for (int ii=0;ii<DataList .VARIABLE.length;ii++)
        { menuIds[inx]=id+ii;this.menuItems[inx++]=makeMenuItem(DataList .VARIABLE[ii]);}

        for (int ii=inx0;ii<inx;ii++)
        {
          // A separator is placed before the last statistic of each submenu.
          if (ii==inx-1) bar.addSeparator();
          bar.add(menuItems[ii]);
        }
        popupMenu.add(bar);
      }
    }
  }

    /**
     * Aciones 
     */

   @Override
   public void actionPerformed(ActionEvent e) 
   {
        // Finds the clicked item first in menuItems and then in menuAdjItems to get its id; -1000
        // means the source belongs to neither menu.
        if (e.getActionCommand() == null) 
             return;
        int id=-1000;
        if (e.getSource() instanceof JMenuItem) 
        {
            JMenuItem item = (JMenuItem) e.getSource();
            for (int i=0;i<menuItems.length;i++) {
                if (item==this.menuItems[i]) {
                    id=menuIds[i];
                    break;
                }
            }
            
            if (id<0) 
            {
              for (int i=0;i<menuAdjItems.length;i++) {
                  if (item==this.menuAdjItems[i]) {
                      id=menuAdjIds[i];
                      break;
                  }
              }
            }
        }
       if (id==-1000) return;
       System.out.println("inxSelected="+inxSelected);
       // Derived values are computed over the whole row range.
       int from=0,to=reportRow.list().array.length-1;
       // -1 removes the derived variable. An id below 1000 is split into item and statistic; for
       // example 9 gives item 2, statistic 1. 1000 and above are range actions.
       if (id==-1)
         resetVariable();
       else if (id<1000)
       {
        addVariable(id/4,id%4,inxSelected,from, to); 
       }
       else
       switch (id-1000)
       {
         case 0: adjustAll((int[][]) null);break;
         // scaleOfs counts 50% steps from the fitted range and is passed to adjust as its percent
         // argument; "En vista" sets it back to 0.
         case 1: scaleOfs=0; adjust(scaleOfs,(int[][]) null);break;
         case 2: scaleOfs++; adjust(scaleOfs,(int[][]) null);break;
         case 3: scaleOfs--; adjust(scaleOfs,(int[][]) null);break;
       }
       
        if (e.getActionCommand().equals("Media")) { System.out.println("Media");
            return;
        }
        if (e.getActionCommand().equals("Mediana")) { System.out.println("Mediana");
            return;
        }
        if (e.getActionCommand().equals("Moda")) { System.out.println("Moda");
            return;
        }
        if (e.getActionCommand().equals("Valor")) { System.out.println("Valor");
            return;
        }
        
        if (e.getActionCommand().equals("Eliminar")) { System.out.println("Eliminar");
            return;
        }
    }
   
    /**
     * The removeLast overloads return a new array without its last element; an empty array is
     * returned as it is.
     */
    private String []removeLast(String []list)
    {
        if (list.length==0) return list;
        String []list2=new String[list.length-1];
        System.arraycopy(list,0,list2,0,list2.length);
        return list2;
    }
    
    private int []removeLast(int []list)
    {
        if (list.length==0) return list;
        int []list2=new int[list.length-1];
        System.arraycopy(list,0,list2,0,list2.length);
        return list2;
    }
    
    private int [][]removeLast(int [][]list)
    {
        if (list.length==0) return list;
        int [][]list2=new int [list.length-1][];
        System.arraycopy(list,0,list2,0,list2.length);
        return list2;
    }

    private boolean []removeLast(boolean[] list)
    {
        if (list.length==0) return list;
        boolean []list2=new boolean[list.length-1];
        System.arraycopy(list,0,list2,0,list2.length);
        return list2;
    }

    private Color []removeLast(Color[] list)
    {
        if (list.length==0) return list;
        Color []list2=new Color[list.length-1];
        System.arraycopy(list,0,list2,0,list2.length);
        return list2;
    }
    
    /**
     * The appendLast overloads return a new array one longer, with item in the last slot; the
     * array passed in is not changed.
     */
    private String []appendLast(String []list, String item)
    {
        String []list2=new String [list.length+1];
        System.arraycopy(list, 0,list2, 0, list.length);
        list2[list.length]=item;
        return list2;
    }
    
    private int []appendLast(int []list, int item)
    {
        int []list2=new int [list.length+1];
        System.arraycopy(list, 0,list2, 0, list.length);
        list2[list.length]=item;
        return list2;
    }
    
    private int [][]appendLast(int [][]list, int []item)
    {
        int [][]list2=new int [list.length+1][];
        System.arraycopy(list, 0,list2, 0, list.length);
        list2[list.length]=item;
        return list2;
    }
    
    private boolean []appendLast(boolean[] list,boolean item)
    {
        boolean []list2=new boolean [list.length+1];
        System.arraycopy(list, 0,list2, 0, list.length);
        list2[list.length]=item;
        return list2;
    }
    
    private Color []appendLast(Color[]list, Color item)
    {
        Color []list2=new Color [list.length+1];
        System.arraycopy(list, 0,list2, 0, list.length);
        list2[list.length]=item;
        return list2;
    }
    
    // elimina los valores creados dummy
    private void resetVariable()
    {
        // The derived variable is always the last item, so trimming the end of each parallel array
        // removes it; dataItemsValue is neither trimmed here nor grown in addVariable.
        itemSelected=-1;varSelected=-1;
        valuesMenu();
        // variable con valores
        this.dataItemsIds=this.removeLast(dataItemsIds);
        this.dataItems2Ids=this.removeLast(dataItems2Ids);
        this.dataItemsNames=this.removeLast(dataItemsNames);
        this.dataItemsColor=this.removeLast(dataItemsColor);
        this.dataItemsRange=this.removeLast(dataItemsRange);
        this.dataBarRefs=this.removeLast(dataBarRefs);
        this.dataBarOffsets=this.removeLast(dataBarOffsets);
        this.dataItemsShow=this.removeLast(dataItemsShow);
        this.dataItemsEscaleIds=this.removeLast(dataItemsEscaleIds);
    
        boolean real=true;
         int labelsInx=labelscb.getSelectedIndex();
        if (dataEscaleNames!=null&&labelsInx>=0&&labelsInx<dataEscaleNames.length)
          real=!dataEscaleNames[labelsInx].equals("#");
        // The shortened arrays are pushed to the plot again before the scale extremes and the
        // fitted range are recomputed.
        valuespns.setDataItem(real,false,dataItemsIds,dataItemsNames,dataItemsColor,dataItemsRange,dataBarRefs,dataBarOffsets,dataItemsShow,dataItemsEscaleIds,dataEscaleIds,dataEscaleNames,dataEscaleColor);    
        // recalcula valores extremos
        escalepns.changeIndex(0,true);
        scaleOfs=0;
        valuespns.adjustAll();
        graphLabels.resized(2); 
    }
    
    // agrega valores dummy en la grafica
    private void addVariable(int item,int variable,int inx,int from, int to)
    {
        // updateVariable writes the chosen statistic of the source item into the variableRowCol
        // cell over rows from..to. The new item then reads that cell, with the source as its
        // second pair and code -22. getColor then colours points by (source - statistic) /
        // statistic; for example a mean of 50 and a source value of 60 give 20%.
        itemSelected=item;varSelected=variable;
        valuesMenu();
        // calcula valores 
        reportRow.list().updateVariable(variable,inx,from, to,dataItemsIds[item],variableRowCol);

        // variable con valores
        this.dataItemsIds=this.appendLast(dataItemsIds,variableRowCol);
        this.dataItems2Ids=this.appendLast(dataItems2Ids,dataItemsIds[item]);
        this.dataItemsNames=this.appendLast(dataItemsNames,DataList .VARIABLE[variable]);
        this.dataItemsColor=this.appendLast(dataItemsColor,Color.BLUE);
        // The derived item shares the source's range, offset and scale, so both are drawn on the
        // same axis.
        this.dataItemsRange=this.appendLast(dataItemsRange,dataItemsRange[item]);
        this.dataBarRefs=this.appendLast(dataBarRefs,-22);
        this.dataBarOffsets=this.appendLast(dataBarOffsets,dataBarOffsets[item]);
        this.dataItemsShow=this.appendLast(dataItemsShow,true);
        this.dataItemsEscaleIds=this.appendLast(dataItemsEscaleIds,dataItemsEscaleIds[item]);
        
        boolean real=true;
         int labelsInx=labelscb.getSelectedIndex();
        if (dataEscaleNames!=null&&labelsInx>=0&&labelsInx<dataEscaleNames.length)
          real=!dataEscaleNames[labelsInx].equals("#");
        valuespns.setDataItem(real,false,dataItemsIds,dataItemsNames,dataItemsColor,dataItemsRange,dataBarRefs,dataBarOffsets,dataItemsShow,dataItemsEscaleIds,dataEscaleIds,dataEscaleNames,dataEscaleColor);    
        // recalcula valores extremos
        escalepns.changeIndex(0,true);
        scaleOfs=0;
        valuespns.adjustAll();
        graphLabels.resized(2); 
    }

  class LabelsRenderer extends JLabel   implements ListCellRenderer 
  {
        public LabelsRenderer()
        {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }
    
        @Override
        public Component getListCellRendererComponent(
           JList list,
           Object value,            // value to display
           int index,               // cell index
           boolean isSelected,      // is the cell selected
           boolean cellHasFocus)    // the list and the cell have the focus
        {
            if (value==null) return this;
            int selectedIndex = ((Integer)value).intValue();

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } 
            else 
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (selectedIndex>=0&&dataItemsNames!=null&&selectedIndex<dataItemsNames.length)
            {
              ImageIcon icon  = getImageIcon(dataItemsColor[selectedIndex]);
              String text= dataItemsNames[selectedIndex];
              setIcon(icon);
              setText(text);
            }
            return this;
        }
    }
  
  /**
   * Sets every pixel to one colour, producing a solid swatch.
   */
  static public void changeColor(BufferedImage img,Color color) 
  {
        int colorRGB=color.getRGB();
        // código para cambiar el color de la imagen 
        for(int x = 0; x < img.getWidth(); x++) 
        {
            for(int y = 0; y < img.getHeight(); y++) 
            // cada pixel toma el color indicado
            img.setRGB(x, y, colorRGB);
        }
        
    }
   
    // crea la imagen colorieada de muestras
    public ImageIcon getImageIcon(Color color) 
    {
        // The swatch takes the size of the colorRec().color image.
        BufferedImage img = new BufferedImage(
            frame.colorRec().color.getWidth(), frame.colorRec().color.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
        
        changeColor(img,color);
        return new ImageIcon(img);
    }
    
    /**
     * Builds an indexed image with a three-entry palette: the colour and two successively darker
     * shades. Each pixel takes palette entry x % 3, so columns repeat 0, 1, 2 across the width,
     * with the same pattern on every row.
     */
    public MemoryImageSource getImageIcon2(int width, int height, Color color)
    {
        byte[] pixels = new byte[width * height];
        int arraySize = 3;
        Color[] colorArray = new Color[arraySize];
        colorArray[0] = color;
        for (int i = 1; i < arraySize; i++) 
          colorArray[i] = colorArray[i - 1].darker();

        byte[] reds   = new byte[arraySize];
        byte[] greens = new byte[arraySize];
        byte[] blues  = new byte[arraySize];
        for (int i = 0; i < arraySize; i++) 
        {
          reds[i]   = (byte)colorArray[i].getRed();
          greens[i] = (byte)colorArray[i].getGreen();
          blues[i]  = (byte)colorArray[i].getBlue();
        }
        int index = 0;
        for (int y = 0; y < height; y ++) 
        {
          for (int x = 0; x < width; x++) 
             pixels[index++] = (byte)(x % arraySize);
        }
        return new MemoryImageSource(width, height, new IndexColorModel(8, arraySize, reds, greens, blues), pixels, 0, width);
    }
    
    // Metodos GraphInterfase
    @Override
    public int    counter(){return counter;}
    @Override
    public void   counterPlus(){counter++;}
    @Override
    public boolean   grid()    { return true;}
    @Override
    public boolean   values()  { return false;}
    /**
     * With no report, nothing is drawn and changeComponent detaches the panel.
     */
    @Override
    public boolean   graphics(){ 
      if (report ==null) return false;
      return report.graphics(v0inx);  
    }
    
    // opciones de configuracion
    public int getPointSize() { return graphLabels.getPointSize();}
    /**
     * A new point size resets the range steps and refits the range to the samples in view.
     */
    public void setPointSize(int size) { graphLabels.setPointSize(size);scaleOfs=0; adjust(scaleOfs,(int[][]) null);}
    /**
     * plus lowers the labels strip's point size by one and stops at 0; minus raises it with no
     * upper limit here.
     */
    public void plus() 
    {
      int inx=graphLabels.getPointSize();
      if (inx==0) return;
      graphLabels.setPointSize(inx-1);
    }
    public void minus() {  
      int inx=graphLabels.getPointSize();
      graphLabels.setPointSize(inx+1);}
    
    /**
     * New ranges, when given, replace the item ranges before the plot refits them.
     */
    public void adjust(int percent,int [][]datasRange) 
    { 
      if (datasRange!=null) valuespns.setDataRangesItem(datasRange);
      valuespns.adjust(percent);
      valuespns.repaint();
    }
    
    /**
     * Fits every sample, not just those in view, and clears the range steps.
     */
    public void adjustAll(int [][]datasRange) 
    { 
      if (datasRange!=null) valuespns.setDataRangesItem(datasRange);
      scaleOfs=0;
      valuespns.adjustAll();
      valuespns.repaint(); 
    }
    
    @Override
    public void setTooltip(boolean set)
    { 
        // The flag picks the icon row and the column then advances, so repeated calls alternate
        // between the two icons.
        frame.colorRec().setIcon(wndbt, icons[set?0:1][iconinx]);
        if (iconinx<icons[0].length-1)
          iconinx++;
        else
          iconinx=0;
    }
    
    @Override
    public Point  getTooltipLocation() 
    { 
        // In fixed mode the tooltip goes beside an open graph0 header at x 0, or at (0,20) under
        // an open graph1 header; otherwise it goes at the origin. null leaves placement to the
        // caller.
        if (fixedTooltip)
        {
          if (graph0header.isVisible())
          {
            Point p=graph0header.getLocation();
            if (p.x==0) 
            {
              Dimension d=graph0header.getSize();
              return new Point(d.width+2, 0);  
            }
            return new Point(0,0);
          }
          else
            if (graph1header.isVisible())
              return new Point(0,20);
            else
              return new Point(0,0);  
        }
        return null;
    }
    // FIN Metodos GraphInterfase
    
    public void toolTip()
    {
        fixedTooltip=!fixedTooltip;
        frame.colorRec().setIcon(pinbt, fixedTooltip?frame.colorRec().pinoff:frame.colorRec().pinon);
    }
   
    public int top()
    {
      // Newest-first index of the first visible row; for example last 99 and offset 10 give 89.
      int pnt=last()-graphLabels.indexOffset();
      return pnt;
    }
 
    /**
     * Creates and lays out every child component; the graph panels are constructed with this panel
     * and the data fields, so those fields must already be set.
     */
    private void initComponents() {

        grppn = new JPanel();
        infopn = new JPanel();
        masbt = new JButton();
        menosbt = new JButton();
        adjallbt = new JButton();
        adjbt = new JButton();
        pinbt = new JButton();
        titlb = new JLabel();
        itemscb = new JComboBox();
        adjplusbt = new JButton();
        adjminusbt = new JButton();
        refbt = new JButton();
        wndbt = new JButton();
        downsplit = new JSplitPane();
        escaledown = new GraphEscale(this,reportRow,1);
        valuesdown = new GraphValues(this,reportRow,true);
        graph0header = new GraphHeader(this,0,reportRow,reportExtended);
        graph1header = new GraphHeader(this,1,reportRow,reportExtended);
        graphlabels = new GraphLabels(this,reportRow,reportExtended);
        labelscb = new JComboBox();
        graphscrooll = new JScrollBar();

        grppn.setBackground(new Color(255, 255, 255));

        infopn.setBackground(new Color(255, 255, 255));

        masbt.setBackground(new Color(255, 255, 255));
        masbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        masbt.setToolTipText("Aumentar el número de muestras en vista");
        masbt.setBorder(null);
        masbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                masbtActionPerformed(evt);
            }
        });

        menosbt.setBackground(new Color(255, 255, 255));
        menosbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        menosbt.setToolTipText("Disminuir el número de muestras en vista");
        menosbt.setBorder(null);
        menosbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menosbtActionPerformed(evt);
            }
        });

        adjallbt.setBackground(new Color(255, 255, 255));
        adjallbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        adjallbt.setToolTipText("Ajustan rango del total de muestras");
        adjallbt.setBorder(null);
        adjallbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                adjallbtActionPerformed(evt);
            }
        });

        adjbt.setBackground(new Color(255, 255, 255));
        adjbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        adjbt.setToolTipText("Ajustan rango de las muestras");
        adjbt.setBorder(null);
        adjbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                adjbtActionPerformed(evt);
            }
        });

        pinbt.setBackground(new Color(255, 255, 255));
        pinbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        pinbt.setToolTipText("Fijar información");
        pinbt.setBorder(null);
        pinbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pinbtActionPerformed(evt);
            }
        });

        titlb.setBackground(new Color(255, 255, 255));
        titlb.setHorizontalAlignment(JLabel.CENTER);
        titlb.setText("TITULO");

        itemscb.setToolTipText("");

        adjplusbt.setBackground(new Color(255, 255, 255));
        adjplusbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        adjplusbt.setToolTipText("Aumentar rango un 50%");
        adjplusbt.setBorder(null);
        adjplusbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                adjplusbtActionPerformed(evt);
            }
        });

        adjminusbt.setBackground(new Color(255, 255, 255));
        adjminusbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        adjminusbt.setToolTipText("Disminuir rango un 50%");
        adjminusbt.setBorder(null);
        adjminusbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                adjminusbtActionPerformed(evt);
            }
        });

        refbt.setBackground(new Color(255, 255, 255));
        refbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        refbt.setToolTipText("Actualizar información");
        refbt.setBorder(null);
        refbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refbtActionPerformed(evt);
            }
        });

        wndbt.setBackground(new Color(255, 255, 255));
        wndbt.setIcon(new ImageIcon(getClass().getResource("/images/icons/null.png"))); // NOI18N
        wndbt.setToolTipText("Registra cambios");
        wndbt.setBorder(null);
        wndbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                wndbtActionPerformed(evt);
            }
        });

        // Top bar: the buttons sit left to right, the title stretches, the item combo keeps 230 px
        // and the wndbt button closes the row.
        GroupLayout infopnLayout = new GroupLayout(infopn);
        infopn.setLayout(infopnLayout);
        infopnLayout.setHorizontalGroup(
            infopnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(infopnLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(masbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(menosbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(adjallbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(adjbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(adjplusbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(adjminusbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(pinbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(refbt)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(titlb, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(itemscb, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(wndbt))
        );
        infopnLayout.setVerticalGroup(
            infopnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(menosbt)
                .add(infopnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(masbt)
                    .add(adjallbt))
                .add(adjbt)
                .add(infopnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(titlb)
                    .add(itemscb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(adjplusbt)
                .add(infopnLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(adjminusbt)
                    .add(pinbt)
                    .add(refbt))
                .add(wndbt)
        );

        downsplit.setBackground(new Color(255, 255, 255));
        downsplit.setDividerLocation(100);
        downsplit.setMinimumSize(new Dimension(0, 0));
        downsplit.setPreferredSize(new Dimension(100, 100));
        // Any change to the inner split, such as moving the divider, makes the labels strip
        // recompute with mode 2.
        downsplit.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                downsplitPropertyChange(evt);
            }
        });

        escaledown.setBackground(new Color(255, 255, 255));
        escaledown.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        escaledown.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                escaledownMouseClicked(evt);
            }
        });

        GroupLayout escaledownLayout = new GroupLayout(escaledown);
        escaledown.setLayout(escaledownLayout);
        escaledownLayout.setHorizontalGroup(
            escaledownLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 98, Short.MAX_VALUE)
        );
        escaledownLayout.setVerticalGroup(
            escaledownLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 333, Short.MAX_VALUE)
        );

        downsplit.setLeftComponent(escaledown);

        valuesdown.setBackground(new Color(255, 255, 255));
        valuesdown.setPreferredSize(new Dimension(10, 100));
        valuesdown.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                valuesdownMouseClicked(evt);
            }
        });
        valuesdown.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                valuesdownMouseMoved(evt);
            }
        });

        // Both headers float inside the plot, stacked at its top-right corner, and start hidden.
        graph0header.setBackground(new Color(244, 244, 255));
        graph0header.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout graph0headerLayout = new GroupLayout(graph0header);
        graph0header.setLayout(graph0headerLayout);
        graph0headerLayout.setHorizontalGroup(
            graph0headerLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 56, Short.MAX_VALUE)
        );
        graph0headerLayout.setVerticalGroup(
            graph0headerLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 20, Short.MAX_VALUE)
        );

        graph1header.setBackground(new Color(244, 244, 255));
        graph1header.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout graph1headerLayout = new GroupLayout(graph1header);
        graph1header.setLayout(graph1headerLayout);
        graph1headerLayout.setHorizontalGroup(
            graph1headerLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 56, Short.MAX_VALUE)
        );
        graph1headerLayout.setVerticalGroup(
            graph1headerLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 20, Short.MAX_VALUE)
        );

        GroupLayout valuesdownLayout = new GroupLayout(valuesdown);
        valuesdown.setLayout(valuesdownLayout);
        valuesdownLayout.setHorizontalGroup(
            valuesdownLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 999, Short.MAX_VALUE)
                .add(valuesdownLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(valuesdownLayout.createSequentialGroup()
                        .addContainerGap(939, Short.MAX_VALUE)
                        .add(valuesdownLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, graph0header, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.TRAILING, graph1header, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        );
        valuesdownLayout.setVerticalGroup(
            valuesdownLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 333, Short.MAX_VALUE)
                .add(valuesdownLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(valuesdownLayout.createSequentialGroup()
                        .add(graph0header, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(graph1header, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(279, Short.MAX_VALUE)))
        );

        downsplit.setRightComponent(valuesdown);

        graphlabels.setBackground(new Color(255, 255, 255));
        graphlabels.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        graphlabels.setMinimumSize(new Dimension(30, 30));
        graphlabels.setPreferredSize(new Dimension(200, 30));
        graphlabels.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                graphlabelsMouseClicked(evt);
            }
        });
        graphlabels.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                graphlabelsComponentResized(evt);
            }
        });
        graphlabels.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                graphlabelsMouseMoved(evt);
            }
        });
        graphlabels.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                graphlabelsPropertyChange(evt);
            }
        });

        // Picking a scale in this combo makes the scale panel switch to it.
        labelscb.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                labelscbItemStateChanged(evt);
            }
        });

        GroupLayout graphlabelsLayout = new GroupLayout(graphlabels);
        graphlabels.setLayout(graphlabelsLayout);
        graphlabelsLayout.setHorizontalGroup(
            graphlabelsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(graphlabelsLayout.createSequentialGroup()
                    .add(labelscb, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, Short.MAX_VALUE))
        );
        graphlabelsLayout.setVerticalGroup(
            graphlabelsLayout.createParallelGroup(GroupLayout.LEADING)
                .add(graphlabelsLayout.createSequentialGroup()
                    .add(labelscb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        graphscrooll.setOrientation(JScrollBar.HORIZONTAL);
        graphscrooll.setPreferredSize(new Dimension(200, 17));
        graphscrooll.addAdjustmentListener(new AdjustmentListener() {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                graphscroollAdjustmentValueChanged(evt);
            }
        });

        GroupLayout grppnLayout = new GroupLayout(grppn);
        grppn.setLayout(grppnLayout);
        // The inner split is laid over the same area as the top bar, labels and scroll bar. It
        // starts 27 px from the top and ends 54 px from the bottom, close to the 30 px labels
        // strip plus the 23 px scroll bar.
        grppnLayout.setHorizontalGroup(
            grppnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(graphscrooll, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, graphlabels, GroupLayout.DEFAULT_SIZE, 1106, Short.MAX_VALUE)
                .add(infopn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(grppnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(downsplit, GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE))
        );
        grppnLayout.setVerticalGroup(
            grppnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(grppnLayout.createSequentialGroup()
                    .add(infopn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 341, Short.MAX_VALUE)
                    .add(graphlabels, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 0, 0)
                    .add(graphscrooll, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .add(grppnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(grppnLayout.createSequentialGroup()
                        .add(27, 27, 27)
                        .add(downsplit, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                        .add(54, 54, 54)))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 1106, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(0, 0, 0)
                        .add(grppn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(0, 0, 0)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 418, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(0, 0, 0)
                        .add(grppn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(0, 0, 0)))
        );
    }

   /**
    * inPoint packs the hit with its low 16 bits as the 1-based visible column j. The row is
    * length-1-(offset+j-1); for example 100 rows, offset 10 and j 3 give 87. A single click
    * selects and syncs that row; a double click opens graph0Header on it instead.
    */
   private void valuesdownMouseClicked(MouseEvent evt) {
    if (report ==null)
      return;

    if (evt.getClickCount()<=1)
    {     
      int value=valuespns.inPoint(evt.getX(), evt.getY(),true);
      if (value>=0)
      {
        // Cleared first, so a hit on a point outside the rows leaves no selection.
        inxSelected=-1;
        int ii=(value&0xffff0000)>>16;
        int j =(value&0xffff);
        int index=reportRow.list().array.length-1-(graphLabels.indexOffset()+(j-1));

        if (index<0||index>=reportRow.list().array.length) return;
        inxSelected=index;
        panel.setOffset(index);
      }
      return;
    }
    
    int value=valuespns.inPoint(evt.getX(), evt.getY(),true);
    if (value>=0)
    {
      int ii=(value&0xffff0000)>>16;
      int j =(value&0xffff);
      int index=reportRow.list().array.length-1-(graphLabels.indexOffset()+(j-1));

      if (index<0||index>=reportRow.list().array.length) return;
      
      // despliega sobre dialogo de graph0header
      graph1Header.dispose();
      graph0Header.changeIndex(index);
      panel.setOffset(index);      // sincronizacion
    }
  }//GEN-LAST:event_valuesdownMouseClicked

        private void valuesdownMouseMoved(MouseEvent evt) {//GEN-FIRST:event_valuesdownMouseMoved
            if (report !=null)
                valuespns.mouseMove(evt.getPoint());
        }//GEN-LAST:event_valuesdownMouseMoved

        private void downsplitPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_downsplitPropertyChange

            int inx=downsplit.getDividerLocation(); 
                graphLabels.resized(2);
        }//GEN-LAST:event_downsplitPropertyChange

        private void labelscbItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_labelscbItemStateChanged
          int inx=labelscb.getSelectedIndex();
          if (inx>=0)
            escalepns.changeIndex(inx,false);
        }//GEN-LAST:event_labelscbItemStateChanged

        /**
         * The plus and minus buttons only change the point size through plus() and minus().
         */
        private void masbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_masbtActionPerformed
          plus();
        }//GEN-LAST:event_masbtActionPerformed

        private void menosbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menosbtActionPerformed
          minus();
        }//GEN-LAST:event_menosbtActionPerformed

        private void graphlabelsComponentResized(ComponentEvent evt) {//GEN-FIRST:event_graphlabelsComponentResized
          if (report !=null)
            graphLabels.resized(0);
        }//GEN-LAST:event_graphlabelsComponentResized

        /**
         * Each property change of the labels strip raises the shared counter before repainting it.
         */
        private void graphlabelsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_graphlabelsPropertyChange
          if (report !=null)
          {
             counter++;

             // actualiza vistas de labels
             graphLabels.repaint();
          }
        }//GEN-LAST:event_graphlabelsPropertyChange

        private void graphscroollAdjustmentValueChanged(AdjustmentEvent evt) {//GEN-FIRST:event_graphscroollAdjustmentValueChanged
          if (report !=null)
          {
            // actualiza vistas de labels
            graphLabels.scroollChange();
          }
        }//GEN-LAST:event_graphscroollAdjustmentValueChanged

        private void adjallbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_adjallbtActionPerformed
          // aplicar ajuste en todo el grafico
          scaleOfs=0; adjustAll((int[][])null);
        }//GEN-LAST:event_adjallbtActionPerformed

        private void adjbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_adjbtActionPerformed
          // aplicar ajuste en las muestras
          scaleOfs=0; adjust(scaleOfs,(int[][])null);
        }//GEN-LAST:event_adjbtActionPerformed

        /**
         * Acts only on double clicks, and only when agreement labels exist; it finds the row the
         * same way as the plot click does.
         */
        private void graphlabelsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_graphlabelsMouseClicked
         if (report ==null||!labels())
           return;
  
         if (evt.getClickCount()<=1)
           return;
    
        // the click's point is in the strip's coordinates; inPoint needs those of the values panel
        Point p=SwingUtilities.convertPoint(graphlabels, evt.getPoint(), valuespns);
        int value=valuespns.inPoint(p.x, p.y,true);
        if (value>=0)
        {
          int ii=(value&0xffff0000)>>16;
          int j =(value&0xffff);
          int index=reportRow.list().array.length-1-(graphLabels.indexOffset()+(j-1));

          if (index<0||index>=reportRow.list().array.length) return;
          // despliega sobre dialogo de graph1header
          graph0Header.dispose();
          graph1Header.changeIndex(index);
        }
        }//GEN-LAST:event_graphlabelsMouseClicked

        private void graphlabelsMouseMoved(MouseEvent evt) {//GEN-FIRST:event_graphlabelsMouseMoved
           if (report !=null)
             graphLabels.mouseMove(evt.getPoint());
        }//GEN-LAST:event_graphlabelsMouseMoved

        private void pinbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pinbtActionPerformed
           toolTip();
        }//GEN-LAST:event_pinbtActionPerformed

        private void escaledownMouseClicked(MouseEvent evt) {//GEN-FIRST:event_escaledownMouseClicked
     
        }//GEN-LAST:event_escaledownMouseClicked

        private void adjplusbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_adjplusbtActionPerformed
          // Ajusta la escala aumentado un 50% el rango original
          scaleOfs++; adjust(scaleOfs,(int[][])null);
        }//GEN-LAST:event_adjplusbtActionPerformed

        private void adjminusbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_adjminusbtActionPerformed
          // Ajusta la escala disminuyendo un 50% el rango original
          scaleOfs--; adjust(scaleOfs,(int[][])null);
        }//GEN-LAST:event_adjminusbtActionPerformed

        /**
         * The Runnable loads the extended list for "rlst" and hides the dialog. On the event
         * thread it then either shows the error or refreshes the labels strip with the new data.
         */
        private void refbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refbtActionPerformed
        // Actualiza informacion extendida

            waiting=new WaitingDlg(frame.getFrame(),
                                  "SIE", 
                                  "Actualizando info...", 
                                  new Runnable()  
            {  
                @Override
                public void run()
                {
                    long time=System.currentTimeMillis();
                    String error=panel.loadExtended("rlst",null);
                    try{Thread.sleep(100);}catch(Exception ex) {}

                    if (waiting!=null)
                    {
                        System.out.println(":nowait info");
                        waiting.setVisible(false); 
                    }
                    // The rest changes the screen, so it runs on the event thread.
                    SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                    // despliega mensaje de error
                    if (error!=null)
                    {
                        JOptionPane.showMessageDialog(frame.getFrame(),error,"Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // finaliza
                    graphLabels.resized(2);
                    }});
                }
            });
            
            // The dialog is shown after the Runnable has been handed over, so its hiding depends
            // on the loader finishing.
            if (waiting!=null)
            {
                System.out.println(":wait info");
                waiting.setVisible(true); 
            }
        }//GEN-LAST:event_refbtActionPerformed

        private void wndbtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wndbtActionPerformed
            
        }//GEN-LAST:event_wndbtActionPerformed
  public String title()
  {
      return titlb.getText();
  }
  
  public String [][]columns()
  {
      // One header row: "Fecha" followed by every item name in item order, including a derived
      // variable.
      String []column=new String[dataItemsNames.length+1];
      column[0]="Fecha";
      System.arraycopy(dataItemsNames, 0, column, 1,dataItemsNames.length);
      return new String[][]{column};
  }
  
  /**
   * Only Double and Integer values are converted; null or any other type gives 0.
   */
  double getValueDouble(Object value)
  {
    try
    {
      double val=0;

      if (value!=null)
      {
        if (value instanceof Double)
          val=((Double)value).doubleValue(); 
        else
        if (value instanceof Integer)
          val=((Integer)value).doubleValue();
      }
      return val;
    }
    catch(Exception ex)
    {
        System.err.println("getValueDouble:"+ex.toString());
    }
    return new Double(0);

  }
  public Object [][]rows(int v)
  {
    int last=last();
    // One row per data row, oldest first (index 0 is the newest), with the date period in column 0 and one numeric column
    // per item. This matches the header from columns(). With no rows, the table is empty.
    Object [][]rows=new Object[last+1][dataItemsIds.length+1];
    int inx=0;
    for (int index=last;index>=0;index--) 
    {
      // Column 0 uses the same period text as the labels, including the view's week-numbering
      // choice.
      rows[inx][0]=getDatePeriodString(index);
      
      for (int item=0;item<dataItemsIds.length;item++)
      {
        double val0=0;
        double val=getValueDouble(getValue(v,index,dataItemsIds[item]));
        rows[inx][item+1]=val;
      }
      inx++;
    }
    return rows;
  }
  // nueva clase para desplegar los conpontes de items
  class ItemsRenderer extends JLabel   implements ListCellRenderer 
  {
        public ItemsRenderer()
        {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        @Override
        public Component getListCellRendererComponent(
           JList list,
           Object value,            // value to display
           int index,               // cell index
           boolean isSelected,      // is the cell selected
           boolean cellHasFocus)    // the list and the cell have the focus
        {
            // The value is an Integer item index; an index outside the current arrays keeps the
            // label's previous text and icon.
            if (value==null) return this;
            int selectedIndex = ((Integer)value).intValue();

            if (selectedIndex>=0&&dataItemsNames!=null&&selectedIndex<dataItemsNames.length)
            {
              String text= dataItemsNames[selectedIndex];
              // A new swatch image is built on every render call.
              Icon icon  = getImageIcon(dataItemsColor[selectedIndex]);
              setIcon(icon);
              setText(text);
            }
            // Turned non-opaque after the constructor made it opaque, so the list background shows
            // through instead of a selection fill.
            setOpaque(false);    
            return this;
        }
    }
  
 public final class HeaderMenuItem extends JMenu 
  {
    private final Color color;
    
    /**
     * A submenu header with a colour marker; the marker is half the height wide with a 2 px inset
     * at top and bottom, so a height of 20 gives a 10x16 block at (0,2).
     */
    public HeaderMenuItem(String text,Color color) 
    {
        super(text);
        this.color=color;
        this.setEnabled( true );
    }
    @Override
    protected final void paintComponent(Graphics g) 
    {
        Graphics2D graphics=(Graphics2D)g;
        super.paintComponent(graphics);
        graphics.setColor(color);
        graphics.fillRect(0, 2, getHeight()/2,getHeight()-4);
    } 
}
  
  /**
   * The generated fields are assigned only in initComponents, and the constructor uses them right
   * after that call.
   */
  private JPanel grppn;
  private JButton masbt;
  private JButton menosbt;
  private JSplitPane downsplit;
  private JPanel valuesdown;
  private JPanel graphlabels;
  private JLabel titlb;
  private JButton adjallbt;
  private JButton adjbt;
  private JPanel escaledown;
  private JComboBox labelscb;
  private JPanel infopn;
  private JComboBox itemscb;
  private JButton adjplusbt;
  private JButton adjminusbt;
  private JButton pinbt;
  private JButton refbt;
  private JButton wndbt;
  private JPanel graph0header;
  private JPanel graph1header;
  private JScrollBar graphscrooll;
 
}
