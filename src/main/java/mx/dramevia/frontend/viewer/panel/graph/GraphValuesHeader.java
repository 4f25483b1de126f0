/*
 * Shows a floating table of the data items' values at a user-chosen set of indexes and keeps the
 * graph lines in step with that set. Callers first register the labels and value views with
 * setComponents, then call initialize to install item ids and names; after that changeIndex,
 * clearValue and dispose edit the shared dspIndex array and all end in updateValue. updateValue
 * pushes the indexes to every GraphValues, rebuilds the table columns in changeTable, sizes the
 * panel from the rendered cells and lays it out inside the parent's own container. TableModel
 * reads dspIndex on each call, so its columns follow the array directly, and outside node mode a
 * click on a header's icon removes that column's index.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.frontend.viewer.panel.dlg.IconHeaderRenderer;

public class GraphValuesHeader {

  private final JPanel parent;
  private final GraphInterfase panel;
  private GraphLabels labels;
  private GraphValues[] values;
  private javax.swing.JButton close;
  private javax.swing.JButton leftright;
  private javax.swing.JButton updown;
  private javax.swing.JComboBox combosrc;
  private javax.swing.JCheckBox check;
  private JTable table;
  private JScrollPane tablepn;
  /**
   * Row-aligned with dataItemsNames: entry r holds the ids passed to panel.getValue for table row
   * r+1; rows beyond its length show no values.
   */
  private int[][] dataItemsIds = null;
  private String[] dataItemsNames = null;
  /**
   * Foreground colors for the name cells in column 0, indexed by data row (table row minus one).
   */
  private Color[] datasColor = null;
  private TableModel tableModel;
  private ColorRenderer renderer;

  /**
   * Selected indexes shown as columns 1..length; null until initialize runs, so changeIndex,
   * clearValue and updateValue need initialize first. Outside node mode it is kept in descending
   * order with no duplicates; in node mode it holds copies of one index.
   */
  private int[] dspIndex;
  private Color dspIndexPlusColor = new Color(0, 0, 0);
  private Color dspIndexMinusColor = new Color(255, 0, 0);

  /**
   * Toggled between 1 and -1 by the left/right button; positive places the panel at the right of
   * its container, otherwise at the left.
   */
  private int leftRight = -1;

  /**
   * Toggled between 1 and -1 by the up/down button; positive sizes the table to its rows,
   * otherwise to a fixed 200 pixels.
   */
  private int upDown = -1;

  private ImageIcon add;

  /**
   * Hit area of the header icon, measured from the top-left corner of a column's header cell and
   * as large as the icon.
   */
  final private Rectangle rtHdrAdd;

  private IconHeaderRenderer headerrenderer;

  /**
   * Last combo selection seen, so repeated item events for the same choice do not refresh the
   * table.
   */
  private int sourceInx = 0;

  private boolean nodes = false;
  private boolean multiNode = false;
  /**
   * Sets the combo entries and, through its length, the multi-node mode and the number of columns
   * node mode shows (length minus one).
   */
  private String[] nodeNames = new String[]{""};

  private int v = -1;
  private int counter = 1;

  public GraphValuesHeader(JPanel parent, GraphInterfase graphPanel, ReportData reportRow) {
    this.parent = parent;
    panel = graphPanel;
    // The same icon is both drawn by the header renderer and sized into rtHdrAdd for the click
    // test, so the two stay the same size.
    this.add = graphPanel.colorRec().xclose;
    this.rtHdrAdd = new Rectangle(0, 0, add.getIconWidth(), add.getIconHeight());
    this.headerrenderer = new IconHeaderRenderer(add);

    initComponents();
    // The null layout lasts only until the first changeLayout installs a GroupLayout on this
    // panel.
    parent.setLayout(null);
    parent.setVisible(true);
  }

  /**
   * Empties the selection one index at a time; each changeIndex call finds dspIndex[0] already
   * present and removes it, so the array shrinks by one and the loop ends, with updateValue
   * running after each removal.
   */
  public void dispose() {
    if (this.dspIndex == null) {
      return;
    }
    while (this.dspIndex.length > 0) {
      this.changeIndex(this.dspIndex[0]);
    }
  }

  public void setComponents(GraphLabels labels, int count) {
    this.labels = labels;
    this.values = new GraphValues[count];
  }

  public void setComponents(int index, GraphValues value) {
    values[index] = value;
  }

  /**
   * With reset false and a non-empty selection the existing columns are kept and the panel
   * reshown; otherwise the selection is cleared, both direction toggles return to 1 and the panel
   * is hidden until an index is chosen.
   */
  public void initialize(boolean reset, int[][] dataIds, String[] dataNames) {
    this.dataItemsIds = dataIds;
    this.dataItemsNames = dataNames;
    if (!reset && this.dspIndex != null && this.dspIndex.length != 0) {
      parent.setVisible(true);
    } else {
      this.dspIndex = new int[0];
      this.leftRight = 1;
      this.upDown = 1;
      this.parent.setVisible(false);
    }
  }

  private void initComponents() {
    // With the default single empty node name this is false, which hides the node check box and
    // the combo below.
    this.multiNode = nodeNames.length > 1;
    this.nodes = false;
    sourceInx = 0;

    updown = new javax.swing.JButton();
    leftright = new javax.swing.JButton();
    combosrc = new javax.swing.JComboBox();
    check = new javax.swing.JCheckBox();
    tablepn = new javax.swing.JScrollPane();
    table = new javax.swing.JTable();

    parent.setBackground(new java.awt.Color(255, 255, 255));

    updown.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updownActionPerformed(evt);
      }
    });

    leftright.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        leftrightActionPerformed(evt);
      }
    });

    tableModel = new TableModel();
    table.setModel(tableModel);

    tablepn.setViewportView(table);

    table.setCellSelectionEnabled(true);
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    renderer = new ColorRenderer();
    table.setDefaultRenderer(Object.class, renderer);

    combosrc.setModel(new javax.swing.DefaultComboBoxModel(nodeNames));
    combosrc.setSelectedIndex(0);

    combosrc.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        combosrcItemStateChanged(evt);
      }
    });
    check.setText("Nodos");
    check.setSelected(nodes);

    check.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        checkActionPerformed(evt);
      }
    });

    if (!this.multiNode) {
      check.setEnabled(false);
      check.setVisible(false);
      combosrc.setEnabled(false);
      combosrc.setVisible(false);
    }

    JTableHeader header = table.getTableHeader();
    header.setDefaultRenderer(headerrenderer);
    // Header clicks are handled here rather than through the table, because the header renderer
    // draws a remove icon in each index column.
    header.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
      }

      public void mouseExited(MouseEvent e) {
      }

      public void mouseClicked(MouseEvent evt) {
        // In node mode every column shows the same index, so the header icons do nothing.
        if (nodes) {
          System.out.println("click:nodes");
          return;
        }
        table.requestFocus();
        JTableHeader header = (JTableHeader) evt.getSource();
        JTable table = header.getTable();
        TableColumnModel colModel = table.getColumnModel();

        // Ignore clicks below the header
        int y = evt.getY();
        if (y > header.getHeight()) {
          return;
        }
        int x = evt.getX();

        // The index of the column whose header was clicked
        int rcol = colModel.getColumnIndexAtX(evt.getX());

        // Column 0 holds the item names and columns past dspIndex.length are the Incremento and %
        // columns; neither maps to an index.
        if (rcol < 1) {
          return;
        }
        if (rcol > dspIndex.length) {
          return;
        }

        Point p = evt.getPoint();

        Rectangle r = header.getHeaderRect(rcol);
        // Converts the click to coordinates relative to the clicked header cell so it can be
        // compared with rtHdrAdd.
        double x0 = p.getX() - r.getX();
        double y0 = p.getY() - r.getY();

        // Figure out if the click position is inside the close icon
        boolean add = x0 >= rtHdrAdd.getX() && x0 <= rtHdrAdd.getX() + rtHdrAdd.getWidth() && y0 >= rtHdrAdd.getY() && y0 <= rtHdrAdd.getY() + rtHdrAdd.getHeight();

        if (add) {
          // The column's index is already in dspIndex, so changeIndex removes it and the column
          // disappears.
          changeIndex(dspIndex[rcol - 1]);
        }
      }
    });
  }

  /**
   * Lays out the controls row and the table inside this panel, then repositions the panel within
   * its parent container according to leftRight.
   */
  private void changeLayout(int width, int height) {

    int hsize = 20;
    int vsize = 20;
    int vvsize = 30;

    // Space left after the two 20-pixel buttons and the 330 pixels of check box plus combo,
    // floored at 2; e.g. width 500 gives 500-40-330 = 130.
    int wwidth = width - 2 * hsize - 330;
    if (wwidth < 2) {
      wwidth = 2;
    }
    parent.setLayout(null);
    GroupLayout layout = new GroupLayout(parent);
    parent.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(updown, GroupLayout.PREFERRED_SIZE, hsize, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(leftright, GroupLayout.PREFERRED_SIZE, hsize, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(check, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(combosrc, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addContainerGap(wwidth, Short.MAX_VALUE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tablepn, GroupLayout.PREFERRED_SIZE, width, Short.MAX_VALUE)));

    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(updown, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE).addComponent(leftright, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE).addComponent(check, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE).addComponent(combosrc, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE)).addContainerGap(height - vsize, Short.MAX_VALUE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(vvsize, Short.MAX_VALUE).addComponent(tablepn, GroupLayout.PREFERRED_SIZE, height - vvsize, GroupLayout.PREFERRED_SIZE))));

    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // With auto-creation off, later structure-change events keep the columns changeTable built
    // instead of rebuilding them from the model.
    table.setAutoCreateColumnsFromModel(false);

    // The arrow shows the direction the next click will move the panel: left while it sits at the
    // right, right while it sits at the left.
    if (this.leftRight > 0) {
      leftright.setIcon(panel.colorRec().left);
    } else {
      leftright.setIcon(panel.colorRec().right);
    }

    if (this.upDown < 0) {
      updown.setIcon(panel.colorRec().down);
    } else {
      updown.setIcon(panel.colorRec().up);
    }

    parent.repaint();

    JPanel parent2 = (JPanel) parent.getParent();

    if (this.upDown > 0) {
    }
    // Right placement: a flexible gap of at least 40 pixels before the panel pushes it to the
    // right edge, and a gap of at least 24 below keeps it at the top.
    if (this.leftRight > 0) {
      int x1hsize = 100;
      int x2hsize = 40;
      int x1vsize = 24;
      GroupLayout layoutParent = new GroupLayout(parent2);
      parent2.setLayout(layoutParent);
      layoutParent.setHorizontalGroup(
              layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, x1hsize, Short.MAX_VALUE).addGroup(layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layoutParent.createSequentialGroup().addContainerGap(x2hsize, Short.MAX_VALUE).addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))));

      layoutParent.setVerticalGroup(
              layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutParent.createSequentialGroup().addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(x1vsize, Short.MAX_VALUE)));

    } else {
      // Left placement: the panel sits at the top-left with flexible gaps of at least 300 to its
      // right and 200 below.
      int x1hsize = 300;
      int x1vsize = 200;
      GroupLayout layoutParent = new GroupLayout(parent2);
      parent2.setLayout(layoutParent);
      layoutParent.setHorizontalGroup(
              layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutParent.createSequentialGroup().addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(x1hsize, Short.MAX_VALUE)));
      layoutParent.setVerticalGroup(
              layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layoutParent.createSequentialGroup().addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(x1vsize, Short.MAX_VALUE)));
    }

    tableModel.fireTableStructureChanged();
  }

  /**
   * Rebuilds the view columns by hand: keeps column 0, adds one column per selected index, and
   * adds two more (Incremento and %) once there are at least two indexes, matching
   * TableModel.getColumnCount; e.g. three indexes give 1+3+2 = 6 columns.
   */
  private void changeTable() {

    while (table.getColumnCount() > 1) {
      table.removeColumn(table.getColumnModel().getColumn(1));
    }

    while (table.getColumnCount() <= this.dspIndex.length) {
      table.addColumn(new TableColumn(table.getColumnCount()));
    }

    if (this.dspIndex.length > 1) {
      table.addColumn(new TableColumn(table.getColumnCount()));
      table.addColumn(new TableColumn(table.getColumnCount()));
    }

    int count = table.getColumnCount();
    for (int i = 0; i < count; i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
    }
    if (!this.nodes && count > this.dspIndex.length) {
      // Passes the span of index columns, 1 to dspIndex.length, to the header renderer.
      this.headerrenderer.range(1, this.dspIndex.length);
    }
    tableModel.fireTableStructureChanged();
    table.repaint();

  }

  /**
   * Panel height: with upDown positive it is one row per table row plus one for the header,
   * otherwise 200, then 40 more for the controls and margins, clamped between 30 and the container
   * height minus 2. E.g. four items give 5 rows; at a row height of 16 that is 6*16+40 = 136.
   */
  private int getHeight2(int max) {
    int h = 200;
    JPanel parent2 = (JPanel) parent.getParent();
    if (this.upDown > 0) {
      h = (1 + table.getRowCount()) * table.getRowHeight();
    } else {
      h = 200;
    }
    h += 30;
    h += 10;

    if (h > parent2.getHeight()) {
      h = parent2.getHeight() - 2;
    }
    if (h < 30) {
      h = 30;
    }
    return h;
  }

  /**
   * Panel width: each column is as wide as its widest rendered cell, the columns are summed,
   * floored at 50, and 100 is added. E.g. columns of 60, 80 and 80 give 220, returned as 320;
   * callers add 12 more.
   */
  private int getWidth2(int max) {
    int ww;
    int rows = tableModel.getRowCount();
    int cols = tableModel.getColumnCount();
    int[] w = new int[cols];

    Component comp;
    for (int col = 0; col < cols; col++) {
      for (int row = 0; row < rows; row++) {
        comp = renderer.getTableCellRendererComponent(table, tableModel.getValueAt(row, col), false, false, row, col);
        ww = comp.getPreferredSize().width;
        if (w[col] < ww) {
          w[col] = ww;
        }
      }
    }

    ww = 0;
    for (int col = 0; col < cols; col++) {
      ww += w[col];
    }

    if (ww < 50) {
      ww = 50;
    }

    return ww + 100;

  }

  private void leftrightActionPerformed(ActionEvent evt) {
    // Flipping the sign swaps the side; the panel is then resized and laid out again so the new
    // placement takes effect.
    this.leftRight *= -1;
    int w = getWidth2(500);
    int h = this.getHeight2(500);
    changeLayout(w + 12, h);
  }

  private void updownActionPerformed(ActionEvent evt) {
    // Flipping the sign switches between row-based and fixed height, so the size is recomputed
    // before laying out.
    this.upDown *= -1;
    int w = getWidth2(500);
    int h = this.getHeight2(500);
    changeLayout(w + 12, h);
  }

  private void combosrcItemStateChanged(java.awt.event.ItemEvent evt) {
    int inx = this.combosrc.getSelectedIndex();
    // Item events fire for both the deselected and the selected entry, so only an actual change of
    // index refreshes the cell values.
    if (inx != sourceInx && tableModel != null) {
      sourceInx = inx;
      tableModel.fireTableDataChanged();
    }
  }

  private void checkActionPerformed(java.awt.event.ActionEvent evt) {
    // Entering node mode replaces the selection with one copy of the first index per node column
    // (node count minus one); leaving it keeps only that first index. With nothing selected only
    // the mode flag and combo visibility change.
    if (check.isSelected() && !nodes) {

      nodes = true;
      combosrc.setEnabled(!nodes);
      combosrc.setVisible(!nodes);
      if (dspIndex.length > 0) {
        int inx = dspIndex[0];
        dspIndex = new int[this.nodeNames.length - 1];
        for (int i = 0; i < dspIndex.length; i++) {
          dspIndex[i] = inx;
        }
        this.updateValue();
      }

    } else if (!check.isSelected() && nodes) {

      nodes = false;
      combosrc.setEnabled(!nodes);
      combosrc.setVisible(!nodes);
      if (dspIndex.length > 0) {
        int inx = dspIndex[0];
        dspIndex = new int[]{inx};
        this.updateValue();
      }
    }
  }

  public void setDataItem(int[][] dataIds, Color[] datasColor) {
    this.dataItemsIds = dataIds;
    this.datasColor = datasColor;
  }

  private void change() {
    parent.repaint();
  }

  private void history(boolean selected) {
  }

  /**
   * In node mode the call toggles between no selection and one copy of index per node column.
   * Otherwise it toggles index in the descending array: with [9,5,2], index 7 is inserted before 5
   * giving [9,7,5,2], index 5 is removed giving [9,2], and index 1 is appended giving [9,5,2,1].
   */
  public void changeIndex(int index) {

    if (nodes) {
      if (dspIndex.length > 0 && dspIndex[0] == index) {
        dspIndex = new int[0];
      } else {
        dspIndex = new int[this.nodeNames.length - 1];
        for (int i = 0; i < dspIndex.length; i++) {
          dspIndex[i] = index;
        }
      }
      this.updateValue();
      return;
    }

    // Indexes are kept in descending order; selecting one already present removes it
    boolean found = false;
    for (int n = 0; n < dspIndex.length; n++) {
      // The first smaller entry marks where index belongs; since the array is descending, no later
      // entry can equal it.
      if (dspIndex[n] < index) {

        int[] next = new int[dspIndex.length + 1];
        System.arraycopy(dspIndex, 0, next, 0, n);
        next[n] = index;
        System.arraycopy(dspIndex, n, next, n + 1, dspIndex.length - n);
        dspIndex = next;
        found = true;
        break;

      } else if (dspIndex[n] == index) {

        int[] next = new int[dspIndex.length - 1];
        System.arraycopy(dspIndex, 0, next, 0, n);
        System.arraycopy(dspIndex, n + 1, next, n, dspIndex.length - (n + 1));
        dspIndex = next;
        found = true;
        break;
      }
    }

    // Every entry is larger than index, or the array is empty, so it goes at the end.
    if (!found) {

      int[] next = new int[dspIndex.length + 1];
      System.arraycopy(dspIndex, 0, next, 0, dspIndex.length);
      next[dspIndex.length] = index;
      dspIndex = next;
    }
    updateValue();
  }

  public void clearValue() {
    if (this.dspIndex.length == 0) {
      return;
    }
    this.dspIndex = new int[0];
    this.updateValue();
  }

  /**
   * Needs setComponents to have set labels and filled every values slot. Each value view gets its
   * own copy of the indexes with one shared line color per index; the table and panel are rebuilt
   * only when something is selected, otherwise the panel is hidden.
   */
  public void updateValue() {
    int[] indexes2Line = new int[this.dspIndex.length];
    System.arraycopy(dspIndex, 0, indexes2Line, 0, this.dspIndex.length);

    Color[] indexes2LineColor = new Color[this.dspIndex.length];
    for (int n = 0; n < this.dspIndex.length; n++) {
      indexes2LineColor[n] = new Color(255, 0, 255);
    }

    for (int n = 0; n < values.length; n++) {
      values[n].setLinesValue(indexes2Line, indexes2LineColor);
    }
    labels.resized(0);

    if (indexes2Line.length > 0) {
      changeTable();
      int w = getWidth2(500);
      int h = this.getHeight2(500);
      changeLayout(w + 12, h);
      parent.setVisible(true);
    } else {
      parent.setVisible(false);
    }

  }

  /**
   * Colors cells: item names in column 0 use the matching data color, text starting with a minus
   * sign is red, and every other cell is black; the background follows the selection state.
   */
  class ColorRenderer extends DefaultTableCellRenderer {

    public ColorRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (value == null) {
        value = "";
      }
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Row 0 is the date row, so data row r uses datasColor[r-1]; rows beyond the color array
      // fall through to the value rules.
      if (column == 0 && row > 0 && datasColor != null && row <= datasColor.length) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(datasColor[row - 1]);
      } else {
        if (value != null && value instanceof String && ((String) value).length() > 0) {
          if ((((String) value).charAt(0)) == '-') {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            setForeground(dspIndexMinusColor);
          } else {
            setForeground(dspIndexPlusColor);
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
          }
        } else {
          setForeground(dspIndexPlusColor);
          setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        }
      }
      return this;
    }
  }

  class TableModel extends DefaultTableModel {

    public TableModel() {
    }

    /**
     * Column 0 is the name column, then one column per index titled by its date period (or by node
     * name in node mode), then Incremento and % after the last index column.
     */
    public String getColumnName(int col) {

      if (col == 0) {
        return "Variable";
      }
      if (col > dspIndex.length + 1) {
        return "%";
      }
      if (col > dspIndex.length) {
        return "Incremento";
      }

      if (nodes) {
        String name = nodeNames[col - 1];
        return name;
      }

      String date = panel.getDatePeriod(dspIndex[col - 1]);
      return date;
    }

    public Class getColumnClass(int col) {
      if (col == 0) {
        return String.class;
      }

      return String.class;
    }

    /**
     * Matches changeTable: one name column plus one per index, plus two comparison columns once
     * two or more indexes are selected.
     */
    public int getColumnCount() {
      if (dspIndex == null) {
        return 1;
      }
      if (dspIndex.length > 1) {
        return 3 + dspIndex.length;
      }
      return 1 + dspIndex.length;
    }

    /**
     * Row 0 shows each column's period range, with the day difference in the Incremento column;
     * rows from 1 on show item names and their formatted values.
     */
    public Object getValueAt(int row, int col) {
      if (row == 0) {
        if (col == 0) {
          return "Fecha";
        } else if (dspIndex.length == 0) {
          return null;
        } else if (col > dspIndex.length + 1) {
          return null;
        } else if (col > dspIndex.length) {
          int date0 = panel.getDateInx(dspIndex[0]);
          int date1 = panel.getDateInx(dspIndex[dspIndex.length - 1]);
          // The last array entry's day index minus the first's; e.g. 120 and 150 give "30 días".
          String date = Integer.toString(date1 - date0) + " días";
          return date;
        }
        String date = panel.getDatePeriodRange(dspIndex[col - 1]);
        return date;
      }
      row--;

      String result = dataItemsNames[row];
      if (col == 0) {
        return result;
      }

      if (dataItemsIds == null || dataItemsIds.length <= row) {
        return null;
      }

      if (dspIndex.length == 0) {
        return null;
      }
      // The % column compares the values at the first and last entries: 100*(last-first)/first,
      // only when both are Integer or both Double and the first is positive. E.g. 200 then 250
      // give 25.0, shown as "25.00%"; in every other case the cell reads "%".
      if (col > dspIndex.length + 1) {
        int src1Inx = dspIndex[0];
        int src2Inx = dspIndex[dspIndex.length - 1];
        Object value0 = panel.getValue(v, src1Inx, dataItemsIds[row]);
        Object value1 = panel.getValue(v, src2Inx, dataItemsIds[row]);
        Object dif = null;

        if (value0 instanceof Integer && value1 instanceof Integer) {
          if (((Integer) value0) > 0) {
            dif = new Double(100.0 * (((Integer) value1) - ((Integer) value0)) / (((Integer) value0)));
          }
        } else if (value0 instanceof Double && value1 instanceof Double) {
          if (((Double) value0) > 0) {
            dif = new Double(100.0 * (((Double) value1) - ((Double) value0)) / (((Double) value0)));
          }
        }

        String value = getValueFormat(dif) + "%";
        return value;
      } else if (col > dspIndex.length) {
        int src1Inx = dspIndex[0];
        int src2Inx = dspIndex[dspIndex.length - 1];
        Object value0 = panel.getValue(v, src1Inx, dataItemsIds[row]);
        Object value1 = panel.getValue(v, src2Inx, dataItemsIds[row]);

        Object dif = null;
        if (value0 instanceof Integer && value1 instanceof Integer) {
          dif = new Integer(((Integer) value1) - ((Integer) value0));
        } else if (value0 instanceof Double && value1 instanceof Double) {
          dif = new Double(((Double) value1) - ((Double) value0));
        }
        String value = "";
        if (dif != null) {
          value = getValueFormat(dif);
        }
        return value;
      }

      int srcInx = dspIndex[col - 1];
      String value = getValueFormat(panel.getValue(v, srcInx, dataItemsIds[row]));
      return value;
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    /**
     * One extra row on top for the date ranges; with no names installed the table is empty.
     */
    public int getRowCount() {
      if (dataItemsNames == null) {
        return 0;
      }
      return 1 + dataItemsNames.length;
    }
  }

  /**
   * Doubles get grouping and two decimals (1234567.891 becomes "1,234,567.89"), Integers grouping
   * only (1500 becomes "1,500"), and null or any other type gives an empty string. The separators
   * follow the default locale.
   */
  String getValueFormat(Object value) {
    String valStr = "";
    if (value != null) {

      if (value instanceof Double) {
        double val = ((Double) value).doubleValue();
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
        // Using DecimalFormat class.
        valStr = df.format(val);
      } else if (value instanceof Integer) {
        double val = ((Integer) value).intValue();
        DecimalFormat df = new DecimalFormat("###,###,###,##0");
        // Using DecimalFormat class.
        valStr = df.format(val);
      }
    }
    return valStr;
  }

}
