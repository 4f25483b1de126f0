/*
 * Shows one view of a report as a grid with two tables side by side. The left table is a row
 * header holding the report's fixed columns, and the main table holds the view's data columns.
 * Both read the shared `data` array, so sorting it reorders both halves together. periodChanged
 * resets the cached period/view/point indices and calls viewChanged, which rebuilds `data` from
 * report.views[vinx] and panel.getTableCell; initColumnSizes then installs the models, fixes each
 * column's width and caches the header gradients. Mouse handlers keep hover indices (hdrSelected,
 * rowSelected, colSelected) that the header renderers read on repaint, and header clicks sort
 * `data` in place. When a split pane and a graph-capable panel are given, a ReportGraph sits
 * beside the table, follows view and point changes, and takes part in getReportInfo's export.
 */
package mx.dramevia.frontend.viewer.panel.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.TableInterfase;
import mx.dramevia.frontend.viewer.panel.VGraphInterfase;
import mx.dramevia.frontend.viewer.panel.VTableInterfase;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.frontend.viewer.panel.graph.ReportGraph;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.utility.Comparator;
import mx.dramevia.utility.Sort;
import mx.dramevia.utility.Strings;

import org.jdesktop.layout.GroupLayout;
import org.json.JSONObject;

/**
 * Registered as the ListSelectionListener on the row and column selection models of both tables.
 * Header positions are numbered with the fixed columns first, so a main-table column adds
 * columnFixed.
 */
public class ReportTable extends javax.swing.JPanel implements ListSelectionListener, TableInterfase {

	/**
	 * Supplies the colour record whose gradient colours and sort icons replace the defaults below.
	 */
	private final IDEDramevia frame;
	/**
	 * Source of the cell values (getTableCell), of the permission to sort (sort()) and of the
	 * status line that mouseTitle writes to.
	 */
	private final VTableInterfase panel;
	/**
	 * Handed unchanged to the ReportGraph built in the constructor.
	 */
	private final ReportData reportRow;
	private ExtendedData reportExtended;
	/**
	 * Holds tabcolumns, tabrows, views and columnFixed, which every index mapping in this class
	 * relies on.
	 */
	private final Report report;
	/**
	 * Optional split pane; when present and the panel is a VGraphInterfase, this table is its left
	 * side and the graph its right.
	 */
	private final JSplitPane dataspn;
  /**
   * The main table model; together with leftTableModel it reads the same `data` rows, split at
   * report.columnFixed.
   */
  AbstractTableModel tableModel;
  AbstractTableModel leftTableModel;
  /**
   * Arrows drawn on the header of the sorted column, lowicon when sortOrder is negative and hiicon
   * otherwise.
   */
  ImageIcon lowicon, hiicon;
  /**
   * headerrenderer serves the main table (fixed=false) and rheaderrenderer the left table
   * (fixed=true).
   */
  TableCellRenderer headerrenderer, rheaderrenderer;
  StringRenderer stringRenderer;
  NumberRenderer numberRenderer;
  StringRenderer rstringRenderer;
  final JTableHeader tableHeader;
  final JTableHeader leftTableHeader;

  /**
   * Indexed like header indices, fixed columns first; initColumnSizes rebuilds it for each view.
   */
  int[] cellWidth = new int[0];  // the width of each cell in the table
  /**
   * The constructor sets it from the fonts: 10*2 + 14 + 10 = 44 pixels.
   */
  int hdrHeight;  // the height of the gradient in the header cells
  int cellHeight; // the height of each cell in the table
  /**
   * Both offsets are set to 4 in initColumnSizes, and each gradient image is cellWidth minus
   * offsetWidth wide.
   */
  int offsetHeight; // the height of the cell used to show the borders around the cell
  int offsetWidth; // the width of the cell used to show the borders around the cell
  /**
   * Hover and selection indices, where -1 means none. Header indices count the fixed columns
   * first, so a main-table header whose model column is m is stored as columnFixed + m.
   */
  int hdrSelected = -1;
  /**
   * Selected header index; a header equal to it gets the levelsel background, flevelsel text, a
   * blue border and the highlighted gradient.
   */
  int shdrSelected = -1;
  /**
   * rowSelected and colSelected hold the cell under the mouse, set by mouseCell; -1 when the
   * pointer is outside.
   */
  int rowSelected = -1;
  int colSelected = -1;
  /**
   * Compared with the table's selected row and column in valueChanged.
   */
  int srowSelected = -1;
  int scolSelected = -1;
  /**
   * While false, the hover handlers and column-move handling return at once; header clicks still
   * sort. periodChanged always sets it to true.
   */
  boolean editable = true;
  /**
   * pAdj is the table's screen location captured while a selection is still adjusting. pOfs is how
   * far the table moved before the final event; mouseClicked adds it once and then clears it.
   */
  Point pAdj = null;
  Point pOfs = null;

  /**
   * Fonts of the header labels: levelname for the column name, leveldesc for the two smaller
   * lines.
   */
  Font levelname = new Font("SansSerif", Font.BOLD, 14);
  Font leveldesc = new Font("SansSerif", Font.PLAIN, 10);
  /**
   * Default header colours; the constructor overwrites all of them, backgrounds with white and
   * text with white or black.
   */
  Color levelmouse = new Color(192, 192, 192);
  Color levelsel = new Color(128, 128, 128);
  Color levelnone = new Color(168, 168, 168);
  Color flevelmouse = new Color(255, 255, 255);
  Color flevelsel = new Color(255, 255, 255);
  Color flevelnone = new Color(242, 242, 242);

  // cached gradient images used as the background of the header cells
  BufferedImage[][] gradientImage = new BufferedImage[0][];
  ImageIcon[][] gradientIcon = new ImageIcon[0][];
  /**
   * Direction of the last sort, 1 or -1; each header click passes -sortOrder, so repeated clicks
   * flip it.
   */
  int sortOrder = 1;
  /**
   * Header index of the sorted column, or -1; reset whenever a new period or a started point
   * rebuilds the data.
   */
  int sortColumn = -1;

	/**
	 * Graph beside the table; null unless the constructor found both a split pane and a
	 * VGraphInterfase panel, and the graph methods then return -1 or skip.
	 */
	private ReportGraph pgrp;

	/**
	 * Gradient pairs: gradientUp/gradientMidl paint a normal header (image index 0) and
	 * gradient2Midl/gradientDown a hovered or selected one (index 1).
	 */
	Color gradientUp = new Color(210, 210, 210);
	Color gradientMidl = new Color(128, 128, 128);
	Color gradient2Midl = new Color(180, 180, 180);
	Color gradientDown = new Color(64, 64, 128);

	/**
	 * Row-header table showing the fixed columns; it shares the main table's row selection model.
	 */
	final LeftHeaderTable leftTable;

  /**
   * Current view, period and point, -1 when none is loaded; periodChanged and viewChanged compare
   * against them to skip repeated requests.
   */
  private int v0inx = -1;
  private int p0inx = -1;
  private int n0pnt = -1;
  /**
   * One Object[] per view row: the first columnFixed cells are the row-name parts, the rest are
   * the view's column values in view order.
   */
  Object[][] data;
	RepoLevel levelD1;
  
  /**
   * initComponents must run first because it creates `table` and `tablepn`, which nearly every
   * later step uses. The two PubTableModels are created here but reach the tables only in
   * initColumnSizes.
   */
  public ReportTable(IDEDramevia frame, VTableInterfase panel, ReportData reportRow, ExtendedData reportExtended,
  		Report report, JSplitPane dataspn) {
  	this.frame = frame;
  	this.panel = panel;
  	this.reportRow = reportRow;
  	this.reportExtended = reportExtended;
  	this.report = report;
  	this.dataspn = dataspn;
  	  
    // Normal headers use the first background colour of the frame's colour record and highlighted
    // headers the second.
    gradientUp = frame.colorRec().background0Dark;
    gradientMidl = frame.colorRec().background0Dark;

    gradient2Midl = frame.colorRec().background1Dark;
    gradientDown = frame.colorRec().background1Dark;

    levelsel = Color.WHITE;
		levelnone = Color.WHITE;
    
    levelmouse = Color.WHITE;
    
    flevelsel = Color.WHITE;
    flevelmouse = Color.WHITE;
    
    // Text of a header that is neither hovered nor selected is black; every other case uses white.
    flevelnone = Color.BLACK;

  	initComponents();
  	
    // Three label lines fit: 10 + 14 + 10 plus 10 pixels of spacing gives 44.
    hdrHeight = leveldesc.getSize()*2+levelname.getSize()+10;
    lowicon = frame.colorRec().lowicon;
    hiicon = frame.colorRec().hiicon;
  	
    // A single empty row, so both models report one row with only null cells until the first view
    // is loaded.
    this.data = new Object[][] { new Object[0]};
    headerrenderer = new MultiLineHeaderRenderer(false); //need the header from the header column
    rheaderrenderer = new MultiLineHeaderRenderer(true); //need the header from the header column

    stringRenderer = new StringRenderer(panel, -1);
    numberRenderer = new NumberRenderer(panel, -1);

    // Number, Double and Integer cells share numberRenderer. Other classes, including the
    // ImageIcon that getColumnClass returns for a null first cell, use JTable's defaults.
    table.setDefaultRenderer(String.class, stringRenderer);
    table.setDefaultRenderer(Number.class, numberRenderer);
    table.setDefaultRenderer(Double.class, numberRenderer);
    table.setDefaultRenderer(Integer.class, numberRenderer);
    // Single cells are selectable, not whole rows or columns.
    table.setDropMode(DropMode.USE_SELECTION);
    table.setShowGrid(true);
    table.setShowVerticalLines(true);
    table.setShowHorizontalLines(true);
    table.setGridColor(Color.lightGray);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(false);
    table.setCellSelectionEnabled(true);

    // fixed=true exposes only the fixed columns, fixed=false only the view's data columns.
    leftTableModel = new PubTableModel(true);
    tableModel = new PubTableModel(false);
    // Must follow initComponents, since LeftHeaderTable's constructor takes over `table`'s
    // selection model and listens to it.
    leftTable = new LeftHeaderTable();
        	
    rstringRenderer = new StringRenderer(panel, -1);

    leftTable.setDefaultRenderer(String.class, rstringRenderer);
    leftTable.setDropMode(DropMode.USE_SELECTION);
    leftTable.setShowGrid(true);
    leftTable.setShowVerticalLines(true);
    leftTable.setShowHorizontalLines(true);
    leftTable.setGridColor(Color.lightGray);
    leftTable.setColumnSelectionAllowed(false);
    leftTable.setRowSelectionAllowed(false);
    leftTable.setCellSelectionEnabled(true);
    
    table.getModel().addTableModelListener(new TableModelListener() {

      public void tableChanged(final TableModelEvent evt) {
        String lidnummer = table.getValueAt(evt.getLastRow(), 0).toString();
        Integer limit = Integer.parseInt(lidnummer);

        String lnaam = table.getValueAt(evt.getLastRow(), 1).toString();
        String lstatus = table.getValueAt(evt.getLastRow(), 3).toString();
        Boolean lkontrole = Boolean
            .valueOf(Boolean.parseBoolean(table.getValueAt(evt.getLastRow(), 4).toString()));
      }
    });
    
    // Hovering over the grid clears any header hover and records the cell. columnAtPoint and
    // rowAtPoint give -1 outside the cells, which counts as no cell.
    table.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(final MouseEvent e) {
      	mouseTitle(-1);
      	
    		mouseCell(ReportTable.this.table.columnAtPoint(e.getPoint()),
    				ReportTable.this.table.rowAtPoint(e.getPoint()));
      }
    });
    table.addMouseListener(new MouseAdapter() {
    	
    	
    	@Override
    	public void mouseEntered(MouseEvent e) {
    		if(!editable)
    			return;
    		mouseCell(ReportTable.this.table.columnAtPoint(e.getPoint()),
    				ReportTable.this.table.rowAtPoint(e.getPoint()));
    	}
    	@Override
    	public void mouseExited(MouseEvent e) {
    		if(!editable)
    			return;
    		// Leaving the table clears the hover cell, so no cell stays highlighted.
    		mouseCell(-1,-1);
    	}
    	@Override
      public void mouseClicked(MouseEvent e) {
    		if(!editable)
    			return;
    		if (e.getClickCount() == 2) {
    			System.out.println(" double click");
    		}
    		Point p = e.getPoint();
    		int row = table.rowAtPoint(p);
    		int col = table.columnAtPoint(p);
    		Rectangle r = table.getCellRect(row, col, true);
    		
    		// Click position inside its cell; for example, a click at (130, 45) in a cell starting
    		// at (100, 40) gives (30, 5).
    		double x0 = p.getX() - r.getX();
    		double y0 = p.getY() - r.getY();
    		// Adds the shift recorded in valueChanged once, then drops it so later clicks are not
    		// shifted.
    		if(pOfs != null) {
    			x0 += pOfs.getX();
    			y0 += pOfs.getY();
    			pOfs = null;
    		}
    		double yx = (cellHeight - offsetHeight);
    	}
    });
    tableHeader = table.getTableHeader();
    tableHeader.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
      	if(!editable)
      		return;
        // set the current column here
        JTableHeader tableHeader = ReportTable.this.tableHeader;
        JTable table = ReportTable.this.table;
        TableColumnModel colModel = table.getColumnModel();
        int y = evt.getY();
        int x = evt.getX();
        
        // Drags or moves below the header strip are not header hovers.
        if(y > tableHeader.getHeight())
        	return;
        // A view position, or -1 to the right of the last column; the range check below rejects
        // it.
        int rcol = colModel.getColumnIndexAtX(evt.getX());

        // rcol is a position in the main table. The value passed on is its model column offset by
        // columnFixed, so it matches header indices that count the fixed columns first.
        if (rcol < 0 || rcol >= report.tabcolumns.length)
          return;
        // set the label here
        mouseCell(-1, -1);
        mouseTitle(report.columnFixed + table.convertColumnIndexToModel(rcol));

      }
    });
    // Entering and leaving the header set and clear the hovered header the same way as mouseMoved.
    tableHeader.addMouseListener(new MouseAdapter(){
    	
    	@Override
    	public void mouseEntered(MouseEvent e) {
    		if(!editable)
    			return;
    		TableColumnModel colModel = ReportTable.this.table.getColumnModel();
    		if(e.getY() > tableHeader.getHeight())
    			return;
    		int rcol = colModel.getColumnIndexAtX(e.getX());
    	
    		if (rcol < 0 || rcol >= report.tabcolumns.length)
    			return;
    		mouseTitle(report.columnFixed + ReportTable.this.table.convertColumnIndexToModel(rcol));
    	}
    	@Override
    	public void mouseExited(MouseEvent e) {
    		if(!editable)
    			return;
    		mouseTitle(-1);
    	}
    	
      // Not guarded by editable, so sorting works in every state. With sortOrder 1 the first click
      // sorts with -1 and the next with 1, even on a different column.
      public void mouseClicked(MouseEvent evt) {
        // check if the column header was clicked and sort accordingly
        JTableHeader tableHeader = (JTableHeader) evt.getSource();
        JTable table = tableHeader.getTable();
        TableColumnModel colModel = table.getColumnModel();
        int y = evt.getY();
        int x = evt.getX();
        
        if(y > tableHeader.getHeight())
        	return;
        // The index of the column whose header was clicked
        int rcol = colModel.getColumnIndexAtX(evt.getX());
        if (rcol < 0 || rcol >= report.tabcolumns.length)
          return;

        // the index of the actual column from the columnFixed up
        sort(report.columnFixed + table.convertColumnIndexToModel(rcol), -1 * sortOrder);
      }
    });
    // Columns may be dragged; columnMoved below only inspects the indices.
    table.getTableHeader().setReorderingAllowed(true);
    table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
      public void columnAdded(TableColumnModelEvent evt) {
      }

      public void columnRemoved(TableColumnModelEvent evt) {
      }

      public void columnMoved(TableColumnModelEvent evt) {
      	if(!editable)
      		return;
        // fires whenever a column is moved around in the JTableHeader;
        // moves are currently not handled
        if (evt.getFromIndex() == evt.getToIndex()) {
        } else if (evt.getFromIndex() == data.length) {
        } else {
          if (evt.getToIndex() == data.length) {
          } else {
          }
        }
      }

      public void columnMarginChanged(ChangeEvent evt) {
      }

      public void columnSelectionChanged(ListSelectionEvent evt) {
      }
    });

    // Same handlers as the main header, except that left-table model columns are header indices
    // directly.
    leftTableHeader = leftTable.getTableHeader();
    leftTableHeader.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent evt) {
      	if(!editable)
      		return;
        // set the current column here
        JTableHeader leftTableHeader = ReportTable.this.leftTableHeader;
        JTable leftTable = ReportTable.this.leftTable;
        TableColumnModel colModel = leftTable.getColumnModel();
        int y = evt.getY();
        int x = evt.getX();
        
        if(y > leftTableHeader.getHeight())
        	return;
        // Left-table model columns are data columns directly, with no offset.
        int rcol = colModel.getColumnIndexAtX(evt.getX());

        if (rcol < 0 || rcol >= report.tabcolumns.length)
          return;
        // set the label here
        mouseCell(-1, -1);
        mouseTitle(leftTable.convertColumnIndexToModel(rcol));

      }
    });
    leftTableHeader.addMouseListener(new MouseAdapter(){
    	
    	@Override
    	public void mouseEntered(MouseEvent e) {
    		if(!editable)
    			return;
    		TableColumnModel colModel = leftTable.getColumnModel();
    		if(e.getY() > leftTableHeader.getHeight())
    			return;
    		int rcol = colModel.getColumnIndexAtX(e.getX());
    	
    		if (rcol < 0 || rcol >= report.tabcolumns.length)
    			return;
    		mouseTitle(leftTable.convertColumnIndexToModel(rcol));
    	}
    	@Override
    	public void mouseExited(MouseEvent e) {
    		if(!editable)
    			return;
    		mouseTitle(-1);
    	}
    	
      public void mouseClicked(MouseEvent evt) {
        // check if the column header was clicked and sort accordingly
        JTableHeader leftTableHeader = (JTableHeader) evt.getSource();
        JTable leftTable = leftTableHeader.getTable();
        TableColumnModel colModel = leftTable.getColumnModel();
        int y = evt.getY();
        int x = evt.getX();
        
        if(y > leftTableHeader.getHeight())
        	return;
        int rcol = colModel.getColumnIndexAtX(evt.getX());

        if (rcol < 0 || rcol >= report.tabcolumns.length)
          return;

        // Left-table model columns equal data column indices.
        sort(leftTable.convertColumnIndexToModel(rcol), -1 * sortOrder);
      }
    });
    leftTable.getTableHeader().setReorderingAllowed(true);
    leftTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
      public void columnAdded(TableColumnModelEvent evt) {
      }

      public void columnRemoved(TableColumnModelEvent evt) {
      }

      public void columnMoved(TableColumnModelEvent evt) {
      	if(!editable)
      		return;
        // fires whenever a column is moved around in the JTableHeader;
        // moves are currently not handled
        if (evt.getFromIndex() == evt.getToIndex()) {
        } else if (evt.getFromIndex() == data.length) {
        } else {
          if (evt.getToIndex() == data.length) {
          } else {
          }
        }
      }

      public void columnMarginChanged(ChangeEvent evt) {
      }

      public void columnSelectionChanged(ListSelectionEvent evt) {
      }
    });
    // Both conditions are needed: the split pane receives this table on the left and a new
    // ReportGraph on the right. Without them pgrp stays null.
    if (dataspn != null && panel instanceof VGraphInterfase) {
    	dataspn.setLeftComponent(this);
    	pgrp = new ReportGraph(this.frame, (VGraphInterfase) panel, null, reportRow, reportExtended,
    			report, null, null, null, null, null, dataspn);
    	dataspn.setRightComponent(pgrp);
    	pgrp.repaint();
    }
  }

  /**
   * Detaches both sides of the split pane, when one was given.
   */
  public void dispose() {
    if (dataspn == null) return;
    dataspn.setLeftComponent(null);
    dataspn.setRightComponent(null);
  }	

	public int setGroupSegment(int inx, int vinx) {
		return 0;
	}

	public void setLevel(RepoLevel levelD1) {
		this.levelD1 = levelD1;
	}

	/**
	 * There is no detail view here, so detail requests are never active and detail() does nothing.
	 */
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx,
			int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		return false;
	}

	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx,
			int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr,
			RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
	}

	/**
	 * Only selection modes 0 and 1 are accepted.
	 */
	public boolean selactive(int nsel) {
		return nsel == 0 || nsel == 1;
	}

	/**
	 * Empties the rows; the models report zero rows from their next query, since getRowCount reads
	 * data.length.
	 */
	public void clear() {
    this.data = new Object[][] {};
	}
	
  /**
   * Clears the cached indices so the next periodChanged or viewChanged call rebuilds instead of
   * being skipped as a repeat.
   */
  public void reportLoaded(Report report) {
    this.p0inx = -1;
    this.v0inx = -1;
    this.n0pnt = -1;
  }

  public SelectorPanel[] selectors() {
  	return new SelectorPanel[0];
  }  
  
	public void dataLoaded(ReportList list) {
		
	}

	public boolean createValues() {
		return true;
	}

	/**
	 * toppnt is dropped; the work is done by periodChanged.
	 */
	public int reportChanged(boolean editable, int pinx, int vinx, int pnt, int toppnt, Object tabvalues[][]) {
		return periodChanged(editable, pinx, vinx, pnt, tabvalues); 
	}

  /**
   * Entry point for new values: it rebuilds the view data, resizes the columns and rewires the
   * selection listeners, and returns the point. Calls with the same pinx and vinx as before return
   * pnt at once.
   */
  public int periodChanged(boolean editable, int pinx, int vinx, int pnt, Object tabvalues[][]) {
  	// Null values force a reset, so the repeat check below cannot match and the grid is rebuilt
  	// with null cells.
  	if(tabvalues == null) {
  		this.p0inx = -1;
  		this.v0inx = -1;
  		this.n0pnt = -1;
  	}
    // Repeating the same period and view returns the point unchanged.
    if (this.p0inx == pinx && this.v0inx == vinx) {
      System.err.println("same pinx vinx");
      return(pnt);
    }
    // New data is unsorted. Setting v0inx and n0pnt to -1 keeps viewChanged from skipping the
    // rebuild.
    this.sortColumn = -1;
    this.p0inx = pinx;
    this.v0inx = -1;
    this.n0pnt = -1;
  	editable = true;
    this.editable = editable;
    int npnt = viewChanged(vinx, pnt, -1, tabvalues);

    // Runs after viewChanged because it needs v0inx and the new column count.
    initColumnSizes(lowicon);

    // Removing before adding keeps exactly one registration on each of the four selection models,
    // however often this method runs.
    leftTable.getSelectionModel().removeListSelectionListener(this);
    leftTable.getColumnModel().getSelectionModel().removeListSelectionListener(this);
    table.getSelectionModel().removeListSelectionListener(this);
    table.getColumnModel().getSelectionModel().removeListSelectionListener(this);
    leftTable.getSelectionModel().addListSelectionListener(this);
    leftTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
    table.getSelectionModel().addListSelectionListener(this);
    table.getColumnModel().getSelectionModel().addListSelectionListener(this);
    return(npnt);
  }

  /**
   * Rebuilds `data` for view vinx and refreshes both models and the graph; a call repeating the
   * current view and point returns without work. vinx must index report.views.
   */
  public int viewChanged(int vinx,  int pnt, int toppnt, Object tabvalues[][]) {
  	if(vinx == this.v0inx && pnt == this.n0pnt) {
  		System.err.println("same vinx pnt");
  		return(pnt);
  	}
  	// True only for a different view; it decides below whether the graph component is replaced.
  	boolean change = (this.v0inx != vinx);
    this.v0inx = vinx;
    this.n0pnt = pnt;
    // rows index report.tabrows; cols index the data columns that follow the fixed ones in
    // report.tabcolumns.
    int[] rows = report.views[vinx].tabrows;
    int[] cols = report.views[vinx].tabcolumns;
    // Each row holds columnFixed + view columns cells; for example, 2 fixed and 5 view columns
    // give 7.
    data = new Object[rows.length][cols.length + report.columnFixed];
  	int col;
    for (int i = 0; i < rows.length; ++i) {
    	int row = rows[i];
    	// A negative row index leaves this row as the all-null array allocated above.
    	if (row < 0) {
    		System.err.println("row error");
    		continue;
    	}
      data[i] = new Object[cols.length + report.columnFixed];
			String name = "";
			// An out-of-range row keeps an empty name, so its fixed cells come only from
			// tokenizing "".
			if(row >= report.tabrows.length) {
				System.out.println("error 33");
			} else {
	  		name = report.tabrows[row].name;
	  		if(report.tabrows[row].subname != null && report.tabrows[row].subname.length() > 0) 
	  			name += " " + report.tabrows[row].subname;
			}
			// The name, with its subname appended after a space, is cut at "$" and the pieces fill
			// the fixed columns in order; columns without a piece get "".
			String[] names = Strings.tokenizer(name, "$");
			for(int f=0; f<report.columnFixed ; ++f) {
				if(f < names.length)
					data[i][f] = names[f];
				else
					data[i][f] = "";
			}
      // View column ii lands at ii + columnFixed; with 2 fixed columns, ii 0 fills cell 2.
      for (int ii = 0; ii < cols.length; ++ii) {
      	col=cols[ii];
      	if (col < 0) {
      		System.err.println("col error");
      		data[i][ii+report.columnFixed] = null;
      		continue;
      	}
      	// Without values every data cell stays null, and getColumnClass then reports ImageIcon for
      	// those columns.
      	if(tabvalues == null) {
      		data[i][ii+report.columnFixed] = null;
      	} else {
      		data[i][ii+report.columnFixed] = panel.getTableCell(row, col, tabvalues);
      		if(data[i][ii+report.columnFixed] == null)
      			System.err.println("data null error");
      	}
      }
    }

    if(this.leftTableModel == null) {
    	System.err.println("leftTableModel error");
    	return(pnt);
    }
    // Both models must be told, because each maps its own half of the same rows.
    this.leftTableModel.fireTableDataChanged();
    if(this.tableModel != null)
    	this.tableModel.fireTableDataChanged();

    // The graph follows only views the report marks as graphic. On a view change it also gets a
    // new component, and the view description is emptied.
    if (pgrp != null && report.graphics(vinx)) {
    	pgrp.restart(pnt, toppnt, true);
    	pgrp.adjustAll((int[][])null);
    	if(change) {
    		pgrp.changeComponent(this.p0inx, vinx, report.edit, true, true, Color.WHITE);
    		report.views[vinx].desc = "";
    	}
    }
    return(pnt);
  }

	/**
	 * With started, n0pnt is cleared so that viewChanged rebuilds even for the same point, and the
	 * sort is forgotten. The returned n0pnt equals pnt after viewChanged in both branches.
	 */
	public int pointChanged(int pnt, int toppnt, boolean started, Object tabvalues[][]) {
		if (started) {
			this.n0pnt = -1;
			this.sortColumn = -1;
			viewChanged(this.v0inx, pnt, toppnt, tabvalues);
		} else {
			viewChanged(this.v0inx, pnt, toppnt, tabvalues);
		}
		return (this.n0pnt);
	}

	/**
	 * selectedPnt through topDateInx read the current point, or ask the graph; each returns -1
	 * where the graph is needed and absent.
	 */
	public int selectedPnt() {
		return n0pnt;
	}

	public int topPnt() {
		if (pgrp != null)
			return pgrp.top();
		return -1;
	}

	public int selectedDateInx() {
		if (pgrp != null)
			return pgrp.getDateInx(n0pnt);
		return -1;
	}

	public int topDateInx() {
		if (pgrp != null)
			return pgrp.getDateInx(pgrp.top());
		return -1;
	}

	public void dataChanged(Object data) {
	}

	/**
	 * Always a 3 by 2 array of zeros.
	 */
	public int[][] getSelectedDates() {
		return new int[3][2];
	}
   
	
	/**
	 * Points are used without offset, so both conversions return their argument.
	 */
	public int toOffset(int pnt) {
		return pnt;
	}
  
  public int fromOffset(int pnt) {
  	return pnt;
  }

  /**
   * ainx counts the fixed columns first. Both headers repaint because their renderers read
   * hdrSelected, and the same value returns early to avoid repaint loops. For example, with
   * columnFixed 2 and view columns {5, 7}, ainx 3 maps to 7 + 2 = 9 and shows tabcolumns[9].desc.
   */
  public void mouseTitle(int ainx) {
    if (this.hdrSelected == ainx)
      return;
    this.hdrSelected = ainx;
    tableHeader.repaint();
    leftTableHeader.repaint();
    if (ainx >= 0 && ainx < report.tabcolumns.length) {
      int inx = ainx;
      if (ainx >= report.columnFixed)
        inx = report.views[v0inx].tabcolumns[ainx - report.columnFixed] + report.columnFixed;
      panel.status(null, report.tabcolumns[inx].desc);
    } else
      panel.status(null, null);
  }

    
  /**
   * Arguments are (column, row) in view positions. Any header hover is cleared first, and the
   * table repaints only when the hovered cell changes.
   */
  public void mouseCell(int ainx, int pinx) {
  	if(hdrSelected != -1) {
  		hdrSelected= -1;
      tableHeader.repaint();
      leftTableHeader.repaint();
  	}

    if (this.rowSelected == pinx && this.colSelected == ainx)
      return;

    this.rowSelected = pinx;
    this.colSelected = ainx;
    table.repaint();
  }

  // Installs the models and gives every column the fixed width of the report,
  // building the gradient images of its header.
  private void initColumnSizes(ImageIcon image) {
  	// The column count can change with the view, so the old images are flushed before the arrays
  	// are rebuilt at the new size.
  	disposeImageCache();

    TableColumn column = null;
    offsetHeight = 4;
    offsetWidth = 4;
    // The row height must be positive, so zero or negative sizes are raised to 1 in the report
    // itself.
    if(report.tabHSize <= 0)
    	report.tabHSize = 1;
    this.cellHeight = report.tabHSize;

    // The columns are made again from the models (setModel does nothing for the model it already
    // has), so the column count read below matches size, also after a view change.
    leftTable.setModel(leftTableModel);
    table.setModel(tableModel);
    table.createDefaultColumnsFromModel();
    leftTable.setRowHeight(report.tabHSize);
    table.setRowHeight(report.tabHSize);
    int size2 = leftTable.getColumnModel().getColumnCount();
    size2 += table.getColumnModel().getColumnCount();
    // Equals columnFixed plus the view's column count, the same order as header indices.
    int size = leftTableModel.getColumnCount() + tableModel.getColumnCount();
    int[] cols = report.views[this.v0inx].tabcolumns;
    this.cellWidth = new int[size];
    int maxWidth = 20;
    gradientImage = new BufferedImage[size][2];
    gradientIcon = new ImageIcon[size][2];
    // Header index i below columnFixed is left-table column i. Otherwise it is main-table column i
    // - columnFixed, whose report column is cols[i - columnFixed] + columnFixed; for example, with
    // 2 fixed columns and cols {5, 7}, i 3 reads tabcolumns[9].
    for (int i = 0; i < size; ++i) {
    	int inx = i;
    	if(i >= report.columnFixed) {
      	inx = cols[i - report.columnFixed] + report.columnFixed;
      	column = table.getColumnModel().getColumn(i - report.columnFixed);
      	this.cellWidth[i] = report.tabcolumns[inx].tabWSize;
      	column.setHeaderRenderer(headerrenderer);
    	} else {
      	column = leftTable.getColumnModel().getColumn(i);
      	this.cellWidth[i] = report.tabcolumns[inx].tabWSize;
      	column.setHeaderRenderer(rheaderrenderer);
      	column.setPreferredWidth(report.tabcolumns[inx].tabWSize);
      	leftTable.setPreferredScrollableViewportSize(leftTable.getPreferredSize());
    	}
      if(maxWidth < this.cellWidth[i])
      	maxWidth = this.cellWidth[i];

      // Equal preferred, minimum and maximum widths lock each column to tabWSize.
      column.setPreferredWidth(this.cellWidth[i]);
      column.setMaxWidth(this.cellWidth[i]);
      column.setMinWidth(this.cellWidth[i]);
      // Image 0 is the normal header and image 1 the highlighted one. A tabWSize of 120 gives 116
      // by 44 images; tabWSize must exceed 4, since BufferedImage rejects a width of zero or less.
      createImageCache(i, 0, this.cellWidth[i] - offsetWidth, hdrHeight, gradientUp, gradientMidl);
      createImageCache(i, 1, this.cellWidth[i] - offsetWidth, hdrHeight, gradient2Midl, gradientDown);
    }
    // The left table becomes the scroll pane's row header with its header in the corner, so the
    // fixed columns stay in place while the data scrolls sideways.
    tablepn.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, leftTable.getTableHeader());
    tablepn.setRowHeaderView(leftTable);
    this.leftTableModel.fireTableDataChanged();
  }

  /**
   * Creates a BufferedImage to be used as a gradient fill in the table header
   * width - the width of the header cell
   * height - the height of the header cell
   * gradientStart - the middle color of the gradient
   * gradientEnd - the upper and lower color of the gradient
   */
  private void createImageCache(int column, int inx, int width, int height, Color gradientStart,
      Color gradientEnd) {
    // Builds only a missing image or one of a different size. initColumnSizes always starts from
    // empty arrays, so there every image is built anew.
    if ((gradientImage[column][inx] == null) || (width != gradientImage[column][inx].getWidth())
        || (height != gradientImage[column][inx].getHeight())) {
      gradientImage[column][inx] = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = gradientImage[column][inx].createGraphics();
      // create calculated gradient from gradientEnd to gradientStart
      // x = 0, y = 0 to x = 0, y = height/2
      GradientPaint painter = new GradientPaint(0.0f, 0.0f, gradientEnd, 0.0f, height / 2,
          gradientStart);
      g2.setPaint(painter);
      // Create a rectangle going from y=0 to y=height/2
      Rectangle2D rect = new Rectangle2D.Double(0.0, 0.0, width, height / 2.0);
      // Fill that rectangle with the above's gradientPaint
      g2.fill(rect);
      // The lower half runs back from the middle colour to the end colour, mirroring the upper
      // half.
      painter = new GradientPaint(0.0f, height / 2, gradientStart, 0.0f, height, gradientEnd);
      g2.setPaint(painter);
      // this will be the lower half of the gradient so that we create
      // a symetrical gradient
      rect = new Rectangle2D.Double(0.0, height / 2.0 - 1.0, width, height);
      g2.fill(rect);
      
      g2.dispose();
      // The icon wraps the image that TableHeader centres behind its labels.
      gradientIcon[column][inx] = new ImageIcon(gradientImage[column][inx]);
    }
  }

  /**
   * flush releases each image's resources. The arrays are then replaced by empty ones, so stale
   * images cannot be read by index.
   */
  private void disposeImageCache() {
    for (int i = 0; i < this.gradientImage.length; ++i) 
    for (int j = 0; j < this.gradientImage[i].length; ++j) {
      if (gradientImage[i][j] != null) {
      	gradientImage[i][j].flush();
        gradientImage[i][j] = null;
        gradientIcon[i][j] = null;
      }
    }
    gradientImage = new BufferedImage[0][];
    gradientIcon = new ImageIcon[0][];
  }

 
 public void valueChanged(ListSelectionEvent e) {
   int srow, scol;

   if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
     srow = e.getFirstIndex();
     srow = e.getLastIndex();
   } else if (e.getSource() == table.getColumnModel().getSelectionModel() && table.getColumnSelectionAllowed()) {
   	scol = e.getFirstIndex();
   	scol = e.getLastIndex();
   }
   // While the selection is still being dragged, only the table's screen position is noted.
   if (e.getValueIsAdjusting()) {
   	pAdj = table.getLocationOnScreen();
   	return;
   }
   
   // On the final event, the table's screen movement since the adjusting events becomes pOfs,
   // which the next click applies.
   if(pAdj != null) {
   	pOfs = table.getLocationOnScreen();
    pOfs.x -= pAdj.x;
    pOfs.y -= pAdj.y;
    pAdj = null;
  }
   int row = table.getSelectedRow();
   int col = table.getSelectedColumn();

   if(this.report == null)
   	return;
   if(row == this.srowSelected) {
   	if(col != this.scolSelected) {
   	}
   }
 }	

	/**
	 * External reports are not offered: external, externalOptions and externalReports return
	 * false, null and null.
	 */
	public boolean external(int n) {
		return false;
	}

	public String[] externalOptions(int n) {
		return null;
	}

	public JSONObject[] externalReports(String option, JSONObject report) {
		return null;
	}

	/**
	 * No column totals; an empty array.
	 */
	public int[] columnTotls() {
		return new int[0];
	}
	
  /**
   * Swing component that draws one header cell: three stacked labels over a centred gradient, with
   * colours chosen from the hover and selection indices. One instance is reused for every cell and
   * rebuilt by restart.
   */
  class TableHeader extends JPanel {

		boolean fixed;
		int column;

    TableHeader(boolean fixed, int column) {
    	this.fixed = fixed;
    	this.column = column;
      if (report != null)
      	restart(column);
    }

    /**
     * column is a view position of the owning table; it is converted to a header index before
     * drawing.
     */
    void restart(int column) {
      if (cellWidth == null || column >=  cellWidth.length)
        return;

      if (column == shdrSelected) {
        // the background will be highlighted
        if (column == hdrSelected)
          this.setBackground(levelsel);
        else
          this.setBackground(levelsel);
      } else {
        // the background will be highlighted
        if (column == hdrSelected)
          this.setBackground(levelmouse);
        else
          this.setBackground(levelnone);
      }

      // The component is shared by all header cells, so the previous cell's labels must be removed
      // first.
      this.removeAll();

      final JLabel[] labels = new JLabel[] { new JLabel("", SwingConstants.RIGHT),
          new JLabel("", SwingConstants.CENTER), new JLabel("", SwingConstants.CENTER) };

      // The position is turned into its model column, shifted for the main table, so it indexes
      // cellWidth and gradientIcon in the same order as the data columns.
      if (fixed == false)
      	column = table.convertColumnIndexToModel(column) + report.columnFixed;
      else
      	column = leftTable.convertColumnIndexToModel(column);
      // Out-of-range columns keep blank labels but still get colours, border and gradient.
      if (column >= 0 && column < report.tabcolumns.length) {
        int[] cols = report.views[v0inx].tabcolumns;
        int inx = column;
        if(column >= report.columnFixed)
        	inx = cols[column - report.columnFixed] + report.columnFixed;
        
        // The first label keeps empty text and only reserves a small line above the name.
        labels[0].setFont(leveldesc);
        labels[1].setText(report.tabcolumns[inx].name);
        labels[1].setFont(levelname);
        labels[2].setText(report.tabcolumns[inx].subname);
        labels[2].setFont(leveldesc);

        // Only the sorted column shows an arrow: lowicon after a descending (negative) sort,
        // hiicon otherwise.
        if (column == sortColumn) {
          if (sortOrder < 0)
            labels[1].setIcon(lowicon);
          else
            labels[1].setIcon(hiicon);
        }
      }
      // No layout manager; every child is placed by setBounds.
      this.setLayout(null);

      // Labels stack from y=2: the first is 10 high, the name starts at 14 and is 14 high, and the
      // subname starts at 30, ending at 40, inside the 44-pixel header.
      int y = 2;
      int x = 2;
      for (int i = 0; i < labels.length; i++) {
        if (column == shdrSelected) {
          if (column == hdrSelected)
            labels[i].setForeground(flevelsel);
          else
            labels[i].setForeground(flevelsel);
        } else {
          if (column == hdrSelected)
            labels[i].setForeground(flevelmouse);
          else
            labels[i].setForeground(flevelnone);
        }
        labels[i].setBounds(x, y, cellWidth[column] - 4, labels[i].getFont().getSize());
        // increment the y-value of the label so that the next label is
        // places a bit further down the cell
        y += labels[i].getFont().getSize() + 2;
        this.add(labels[i]);
      }

      // highlight the border of the selected column
      if (column == shdrSelected) {
        this.setBorder(BorderFactory.createLineBorder(new Color(64, 64, 192)) );
      } else
        this.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)) );

      // A local label named lowicon, separate from the field, that carries the gradient image.
      JLabel lowicon = new JLabel();
      lowicon.setOpaque(true);
      lowicon.setHorizontalAlignment(SwingConstants.CENTER);
      lowicon.setVerticalAlignment(SwingConstants.CENTER);

      // Selected and hovered headers both use the darker gradient at index 1.
      int inx = 0;
      if (column == shdrSelected) {
        inx = 1;
      } else if (column == hdrSelected) {
        inx = 1;
      }
      ImageIcon ii = gradientIcon[column][inx];

      lowicon.setIcon(ii);
      if (ii != null) {
          // Centres the gradient; with cellWidth 120 and a 116-pixel icon the x offset is 2.
          // Because it is added after the labels, Swing paints it beneath them.
          lowicon.setBounds((cellWidth[column] - ii.getIconWidth()) / 2,
              (hdrHeight - ii.getIconHeight()) / 2, ii.getIconWidth(), ii
                  .getIconHeight());
      }
      this.add(lowicon);
      // The header cell is cellWidth wide and hdrHeight high.
      this.setSize(cellWidth[column], hdrHeight);
    }
  }  

  /**
   * The TableCellRenderer form of TableHeader: each call rebuilds the shared panel for the
   * requested column and returns it.
   */
  public class MultiLineHeaderRenderer extends TableHeader implements
      TableCellRenderer {
  	final boolean fixed;
    MultiLineHeaderRenderer(boolean fixed) {
    	super(fixed, 0);
    	this.fixed = fixed;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
    	super.restart(column);
      return(this);
    }
  }

  /**
   * Draws the same header without extending TableHeader. With fixed=true the column is used as
   * given, with no view-to-model conversion.
   */
  public class MultiLineHeader2Renderer extends JPanel implements TableCellRenderer {
  	final boolean fixed;
    
    MultiLineHeader2Renderer(boolean fixed) {
    	super();
    	this.fixed = fixed;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      this.removeAll();

      final JLabel[] labels = new JLabel[] { new JLabel("", SwingConstants.RIGHT),
          new JLabel("", SwingConstants.CENTER), new JLabel("", SwingConstants.CENTER) };

      if (fixed == false)
      	column = table.convertColumnIndexToModel(column) + report.columnFixed;
      if (column >= 0 && column < report.tabcolumns.length) {
        int[] cols = report.views[v0inx].tabcolumns;
        int inx = column;
        if(column >= report.columnFixed)
        	inx = cols[column - report.columnFixed] + report.columnFixed;
        
        labels[0].setFont(leveldesc);
        labels[1].setText(report.tabcolumns[inx].name);
        labels[1].setFont(levelname);
        labels[2].setText(report.tabcolumns[inx].subname);
        labels[2].setFont(leveldesc);

        if (column == sortColumn) {
          if (sortOrder < 0)
            labels[1].setIcon(lowicon);
          else
            labels[1].setIcon(hiicon);
        }
      }
      this.setLayout(null);

      int y = 2;
      int x = 2;
      for (int i = 0; i < labels.length; i++) {
        if (column == shdrSelected) {
          if (column == hdrSelected)
            labels[i].setForeground(flevelsel);
          else
            labels[i].setForeground(flevelsel);
        } else {
          if (column == hdrSelected)
            labels[i].setForeground(flevelmouse);
          else
            labels[i].setForeground(flevelnone);
        }
        labels[i].setBounds(x, y, cellWidth[column] - 4, labels[i].getFont().getSize());
        // increment the y-value of the label so that the next label is
        // places a bit further down the cell
        y += labels[i].getFont().getSize() + 2;
        this.add(labels[i]);
      }

      // highlight the border of the selected column
      if (column == shdrSelected) {
        this.setBorder(BorderFactory.createLineBorder(new Color(64, 64, 192)) );
      } else
        this.setBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)) );

      JLabel lowicon = new JLabel();
      lowicon.setOpaque(true);
      lowicon.setHorizontalAlignment(SwingConstants.CENTER);
      lowicon.setVerticalAlignment(SwingConstants.CENTER);

      int inx = 0;
      if (column == shdrSelected) {
        inx = 1;
      } else if (column == hdrSelected) {
        inx = 1;
      }
      ImageIcon ii = gradientIcon[column][inx];

      lowicon.setIcon(ii);
      if (ii != null) {
          lowicon.setBounds((cellWidth[column] - ii.getIconWidth()) / 2,
              (hdrHeight - ii.getIconHeight()) / 2, ii.getIconWidth(), ii
                  .getIconHeight());
      }
      this.add(lowicon);
      this.setSize(cellWidth[column], hdrHeight);
      return(this);
    }
  }

  /**
   * Splits each `data` row at columnFixed: fixed=true exposes cells 0 to columnFixed-1,
   * fixed=false exposes the rest, shifted back by columnFixed.
   */
  class PubTableModel extends AbstractTableModel {
  	
  	final boolean fixed;

    PubTableModel(boolean fixed) {
    	this.fixed = fixed;
    }
    
    /**
     * Once the report has columns, the main model needs v0inx to be a valid view.
     */
    public int getColumnCount() {
    	if (report != null && report.tabcolumns.length != 0) {
    		if(this.fixed)
    			return(report.columnFixed);
    		int cols[] = report.views[v0inx].tabcolumns;
  			return(cols.length);
    	}
      return (0);
    }

    public int getRowCount() {
      return data.length;
    }

    /**
     * Main-table names are "name|subname", with a space when the subname is empty; for example,
     * "Sales|2023" or "Sales| ". Fixed columns return only the name.
     */
    public String getColumnName(int col) {
      if (report != null && report.tabcolumns.length != 0) {
        if (this.fixed == false)
        	col += report.columnFixed;
        if (col < report.columnFixed)
        	return(report.tabcolumns[col].name);
        int cols[] = report.views[v0inx].tabcolumns;
        int inx = cols[col - report.columnFixed] +
        		report.columnFixed;
        String name= report.tabcolumns[inx].name;
        name += "|";
        if(report.tabcolumns[inx].subname == null 
        		|| report.tabcolumns[inx].subname.length() == 0)
        	name += " ";
        else
        	name += report.tabcolumns[inx].subname;
        return(name);
      }
      return null;
    }

    /**
     * Column indices are shifted into the shared row, and an out-of-range row or column gives
     * null.
     */
    public Object getValueAt(int row, int col) {
      if (this.fixed == false)
      	col += report.columnFixed;
      if (data != null && row >= 0 && row < data.length) {
      	if (col < 0 || col >= data[row].length)
      		return null;
      	return data[row][col];
      }
      return null;
    }

    /**
     * The class of row 0 chooses the renderer for the whole column, so a sort that moves another
     * row to the top can change it.
     */
    public Class getColumnClass(int c) {
      Object value = getValueAt(0, c);
      if (value == null)
        return ImageIcon.class;
      return value.getClass();
    }

    /**
     * Cells are read-only, and setValueAt ignores writes.
     */
    public boolean isCellEditable(int row, int col) {

    	return(false);
    }

    public void setValueAt(Object value, int row, int col) {
    }
  }
 
  /**
   * sortColumn is a header index, which is also the cell index inside each `data` row. The sort
   * happens only with at least two rows and when panel.sort() allows it, and it returns whether it
   * ran.
   */
  public boolean sort(final int sortColumn, final int sortOrder) {
  	boolean result = false;
  	
    if (sortColumn < 0 || data.length <= 1)
      return(result);
    if(sortColumn < 0 || sortColumn >= data[0].length)
    	return(result);

    if(this.panel.sort()) {
      this.sortColumn = sortColumn;
      this.sortOrder = sortOrder;
    	result=true;
   		// With sortOrder 1, nulls go last, Integers before other types and Doubles before other
   		// types. -1 reverses each rule. Doubles closer than 0.00001 compare equal (2.000001 vs
   		// 2.000004 gives 0), and other types compare as 0.
   		Sort.sort(data, 0, data.length, new Comparator() {
   			public int compare(Object o1, Object o2) {
   				Object[] v1 = (Object[]) o1;
   				Object[] v2 = (Object[]) o2;
   				Object obj1 = v1[sortColumn];
   				Object obj2 = v2[sortColumn];
   				
   				if (obj1 == null) {
   					return sortOrder *  1;
   				} else if (obj2 == null) {
   					return sortOrder *  -1;
   				} else if (obj1 instanceof String && obj2 instanceof String) {
   					return sortOrder *  ( ((String) obj1).compareTo((String) obj2) );
   				} else if (obj1 instanceof Integer || obj2 instanceof Integer) {
   					if (obj1 instanceof Integer && obj2 instanceof Integer) {
   						return sortOrder *  1 * (((Integer) obj1).intValue() - ((Integer) obj2).intValue());
   					} else if (obj1 instanceof Integer) {
   						return sortOrder *  -1;
   					} else {
   						return sortOrder *  1;
   					}
   				} else if (obj1 instanceof Double || obj2 instanceof Double) {
   					double dif = 0;
   					int ndif = 0;
   					if (obj1 instanceof Double && obj2 instanceof Double) {
   						dif = ((Double)obj1 - (Double)obj2);
   						if (dif > 0.00001) {
   							ndif = 1;
   						} else if (dif < -0.00001) {
   							ndif = -1;
   						} else {
   							ndif = 0;
   						}
   					} else if (obj1 instanceof Double) {
   						ndif = -1;
   					} else {
   						ndif = 1;
   					}
   					int result = sortOrder * ndif;
   					return result;
   				}
   				return 0;
   			}
   		});
    	
  		// Both models refresh, and both headers repaint so the arrow follows the new sortColumn.
  		if (this.tableModel != null)
    		this.tableModel.fireTableDataChanged();
      if (this.tableHeader != null)
        this.tableHeader.repaint();

      if (this.leftTableModel != null)
        this.leftTableModel.fireTableDataChanged();
      if (this.leftTableHeader != null)
        this.leftTableHeader.repaint();
      
  	}
  	return result;
  }

  /**
   * GUI-builder code. Only tablepn goes into this panel's layout, stretching with zero gaps from a
   * preferred 454 by 404.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    rpanel0 = new javax.swing.JPanel();
    rtable0 = new javax.swing.JTable();
    rtable0.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    org.jdesktop.layout.GroupLayout rpanel0Layout = new org.jdesktop.layout.GroupLayout(rpanel0);

    rpanel0.setLayout(rpanel0Layout);

    rpanel0Layout.setHorizontalGroup(
      rpanel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(rtable0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
    );
    rpanel0Layout.setVerticalGroup(
      rpanel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(rtable0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
    );

    rpanel = new javax.swing.JScrollPane();
    rtablex = new javax.swing.JTable();
    rtablex.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    rpanel.setViewportView(rtablex);

    tablepn = new javax.swing.JScrollPane();
    table = new javax.swing.JTable();
    table.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
    // Without auto-resize the fixed column widths hold, and a horizontal scroll bar appears when
    // they exceed the viewport.
    table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    tablepn.setViewportView(table);

    final org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		
    setLayout(layout);
    layout.setHorizontalGroup(
    		layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(0, 454, Short.MAX_VALUE)
				.add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(tablepn)
                .add(0, 0, 0))
        )
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        .add(0, 404, Short.MAX_VALUE)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(tablepn)
                .add(0, 0, 0))
        )
    );

  }// </editor-fold>//GEN-END:initComponents

	/**
	 * Row-header table. Sharing `table`'s row selection model means a row chosen in either table
	 * is selected in both.
	 */
	class LeftHeaderTable extends JTable implements ChangeListener, PropertyChangeListener {
    LeftHeaderTable() {
    	super();
    	setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {

      }
    ));
      // Listens to the main table so it can follow a replaced selection model or a new row height.
      table.addPropertyChangeListener(this);
      setSelectionModel(table.getSelectionModel());
      setPreferredScrollableViewportSize(getPreferredSize());
    }

    public void changed() {

    }

    /**
     * Once inside a viewport (the scroll pane's row header), it listens for scrolling. Removing
     * first avoids a duplicate listener when the component is added again.
     */
    public void addNotify() {
      super.addNotify();

      Component c = getParent();
      if (c instanceof JViewport) {
        JViewport viewport = (JViewport) c;
        viewport.removeChangeListener(this);
        viewport.addChangeListener(this);
      }
    }

    /** Keeps the vertical scroll position in sync with the viewport. */
    public void stateChanged(ChangeEvent e) {
      // The parent of this viewport is the scroll pane; setting the vertical bar from the row
      // header's y keeps both tables at the same row.
      JViewport viewport = (JViewport) e.getSource();
      JScrollPane scrollPane = (JScrollPane) viewport.getParent();
      scrollPane.getVerticalScrollBar().setValue(viewport.getViewPosition().y);
    }

    /**
     * Follows the table's selection model and repaints when its row height changes.
     */
    public void propertyChange(PropertyChangeEvent e) {
      if ("selectionModel".equals(e.getPropertyName())) {
        setSelectionModel(table.getSelectionModel());
      }

      if ("rowHeight".equals(e.getPropertyName())) {
        repaint();
      }
    }
  }
  
	public int fontsSize() {
		return 0;
	}
	
	public int level() {
		return 0;
	}
	
	public void fontSize(int level) {
		
	}
	
	public boolean markGroups() {
		return false;
	}
	
	public String[] getGroups() {
		return null;
	}
	
	/**
	 * Only the shown view can be exported: its table (the fixed columns are the concept) when a
	 * table mark is on, and its graph when a graph mark is on.
	 */
	public ReportInfo getReportInfo(boolean[] btabs, int[] tabs, boolean[] bdatas,
			boolean[] bgraphs, int[] graphs) {
		// Starts with empty table and graph arrays, so unmarked parts export as nothing.
		ReportInfo rinfo = new ReportInfo();
		rinfo.tables = new ReportInfo.ReportInfoTable[0];
		rinfo.graphs = new ReportInfo.ReportInfoGraph[0];
		if (marked(btabs)) {
			String[][] columns = columns();
			Object[][] rows = rows();
			// Number of fixed columns, which lead every header and data row.
			int size = leftTable.getColumnCount();
			ReportInfo.ReportInfoTable t = rinfo.getReportTable();
			t.name = title();
			// Data columns only; for example, 7 columns with 2 fixed gives 5.
			t.headerreal = columns[0].length - size;
			// One header line per level returned by columns(), with the fixed names joined into
			// headerconcept.
			t.header = new String[columns.length][t.headerreal][];
			t.headerconcept = new String[columns.length];
			t.data = new String[rows.length][t.headerreal][];
			t.dataconcepttext = new String[rows.length];
			t.dataconceptimage = new byte[rows.length][];
			for (int h = 0; h < columns.length; h++) {
				t.headerconcept[h] = join(columns[h], size);
				for (int c = 0; c < t.headerreal; c++)
					t.header[h][c] = new String[] { columns[h][size + c] == null ? "" : columns[h][size + c] };
			}
			for (int r = 0; r < rows.length; r++) {
				t.dataconcepttext[r] = join(rows[r], size);
				for (int c = 0; c < t.headerreal; c++) {
					// Values are formatted by numberRenderer, and nulls become "".
					Object value = numberRenderer.getFormatValue(rows[r][size + c], false);
					t.data[r][c] = new String[] { value == null ? "" : value.toString() };
				}
			}
			rinfo.tables = new ReportInfo.ReportInfoTable[] { t };
		}
		// The graph is exported only when one exists and a graph mark is on.
		if (pgrp != null && marked(bgraphs)) {
			rinfo.graphs = new ReportInfo.ReportInfoGraph[] { rinfo.getReportGraph() };
			pgrp.setInfoGraph(title(), null, rinfo.graphs[0]);
		}
		return rinfo;
	}

	/**
	 * False for null or all-false marks.
	 */
	private static boolean marked(boolean[] marks) {
		for (int i = 0; marks != null && i < marks.length; i++)
			if (marks[i])
				return true;
		return false;
	}

	/**
	 * Joins the first size cells with single spaces, skipping nulls and empty strings; for
	 * example, {"North", "", "Sales"} with size 3 gives "North Sales".
	 */
	private static String join(Object[] cells, int size) {
		String text = "";
		for (int i = 0; i < size; i++)
			if (cells[i] != null && cells[i].toString().length() > 0)
				text += (text.length() > 0 ? " " : "") + cells[i];
		return text;
	}
	
	/**
	 * Returns the split pane's JPanel children in left-to-right order: zero, one or two panels.
	 */
	public JPanel[] getPanels() {
		JPanel panel0 = null;
		JPanel panel1 = null;
		if (dataspn != null && dataspn.getLeftComponent() instanceof JPanel)
			panel0 = (JPanel) dataspn.getLeftComponent();
		if (dataspn != null && dataspn.getRightComponent() instanceof JPanel)
			panel1 = (JPanel) dataspn.getRightComponent();
		if(panel0 != null && panel1 != null) {
			return(new JPanel[] {
					panel0,
					panel1
			});
		}
		if(panel0 != null) {
			return(new JPanel[] {
					panel0
			});
		}
		if(panel1 != null) {
			return(new JPanel[] {
					panel1
			});
		}
		return(new JPanel[0]);
	}

	/**
	 * The current view's name, or "" before a view is loaded.
	 */
	public String title() {
		return (report == null || v0inx < 0) ? "" : report.views[v0inx].name;
	}

	/**
	 * n selects the header line: 1 subname, 2 subsubname, any other n the name. col is a model
	 * column of the left (fixed) or main table.
	 */
	public String getColumnName(boolean fixed, int n, int col) {
		if (report != null && report.tabcolumns.length != 0) {
      if (fixed == false)
      	col += report.columnFixed;
      if (col < report.columnFixed) {
      	if(n == 1)
      		return(report.tabcolumns[col].subname);
      	if(n == 2)
      		return(report.tabcolumns[col].subsubname);
      	return(report.tabcolumns[col].name);
      }
      int cols[] = report.views[v0inx].tabcolumns;
      int inx = cols[col - report.columnFixed] +
      		report.columnFixed;
    	if(n == 1)
    		return(report.tabcolumns[inx].subname);
    	if(n == 2)
    		return(report.tabcolumns[inx].subsubname);
    	return(report.tabcolumns[inx].name);
		}
    return null;
	}

	/**
	 * Header lines: one for names, plus one for each level (subname, then subsubname) that has any
	 * non-empty text; the count stops at the first empty level. For example, subnames present but
	 * no subsubnames give 2 lines.
	 */
	public String[][] columns() {
  	int size = (leftTable == null ? 0 : leftTable.getColumnCount());
		int column = size + table.getColumnCount();
		int rows = 1;
		for(int n=1; n<3 ;++n) {
			boolean found = false;
	    for (int i = 0; i < size; ++i) {
	    	String col = getColumnName(true, n, i);
	    	if(col != null && col.length() > 0)
	    		found = true;
	    }
	    for (int i = 0; i < column-size; ++i) {
	    	String col = getColumnName(false, n, i);
	    	if(col != null && col.length() > 0)
	    		found = true;
	    }
	    if(!found) 
	    	break;
	    rows += 1;
		}
		
		String[][] columns = new String[rows][column];
		for(int n=0; n<columns.length ;++n) {
	    for (int i = 0; i < size; ++i) {
	    	columns[n][i] = getColumnName(true, n, i);
	    }
	    for (int i = 0; i < column-size; ++i) {
	    	columns[n][size+i] = getColumnName(false, n, i);
	    }
		}
	  return columns;
	}

	/**
	 * Reads through the tables in view coordinates, so columns dragged to new positions are
	 * exported in their on-screen order.
	 */
	public Object[][] rows() {
  	int size = (leftTable == null ? 0 : leftTable.getColumnCount());
		Object[][] rows = new Object[table.getRowCount()][size + table.getColumnCount()];
    for(int i=0 ;i<rows.length ;++i) {
      for(int ii=0; ii<size ;++ii) {
        rows[i][ii] = leftTable.getValueAt(i,ii);
      }
      for(int ii=0 ;ii<rows[i].length-size ;++ii) {
        rows[i][size+ii] = table.getValueAt(i,ii);
      }
    }
		return rows;
	}	
	
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel rpanel0;
  private javax.swing.JScrollPane rpanel;
  private javax.swing.JTable rtable0;
  private javax.swing.JTable rtablex;
  private javax.swing.JTable table;
  private javax.swing.JScrollPane tablepn;
  // End of variables declaration//GEN-END:variables
	
}
