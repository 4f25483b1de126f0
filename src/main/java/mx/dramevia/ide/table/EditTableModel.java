/*
 * Shows the rows from the subclass's getData() in a JTable and turns clicks into forms supplied by
 * the subclass's hooks. start() must run before anything is shown: it reads the data, builds the
 * model and the renderers, and installs the click listener. A click passes through clicked(),
 * which picks the hook from the row and the icon, and on to show(), which opens a modeless form in
 * a dialog or pushes a modal one. The modal forms call back ok or exit here, and each callback
 * re-reads the data through refresh().
 */
package mx.dramevia.ide.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModalJPanel;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;

/**
 * A panel with a table of the subclass's data: one column per header, then one icon column per
 * row icon, and an optional last row that adds a record. A click on the add row or on a row's
 * icon asks the subclass's hook for the form to show (edticon: update, delicon: delete, any other
 * icon: other, with that icon) and shows it; a null form shows nothing. With modal set the modal
 * hooks are used, with this table as the form's parent, so that closing the form refreshes it.
 * justify holds one SwingConstants alignment per header.
 */
public abstract class EditTableModel extends JPanel implements ModalParentInterfase {
  private final IDEDramevia frame;
  /**
   * A JTable auto-resize mode; start() falls back to AUTO_RESIZE_SUBSEQUENT_COLUMNS when the value
   * is outside the range of those modes.
   */
  private final int resize;
  private final boolean modal;
  private final String[] headers;
  private final int[] justify;
  private final boolean addrow;
  private final ImageIcon[] icons;
  /**
   * Snapshot of getData(), taken in start() and replaced in refresh(); the model and the renderers
   * read only this array.
   */
  private Object[] data = new Object[0];
  private JTable table;
  /**
   * Stays null until start(), so refresh() does not fire events before then.
   */
  private Model model;

  public EditTableModel(IDEDramevia frame, String name, int resize, boolean b1, boolean b2, boolean modal, String[] headers, int[] justify, boolean addrow, ImageIcon[] icons) {
    this.frame = frame;
    this.resize = resize;
    this.modal = modal;
    // A null headers or icons array becomes empty, so the column counts below never fail on null;
    // justify may stay null and is checked where it is used.
    this.headers = headers == null ? new String[0] : headers;
    this.justify = justify;
    this.addrow = addrow;
    this.icons = icons == null ? new ImageIcon[0] : icons;
    setName(name);
    setOpaque(false);
  }

  public abstract Object[] getData();
  public abstract String getDataValueDisplay(Object item, int col);
  public abstract Object getDataValue(int row, int col);
  public abstract void setDataValue(int row, int col, Object value);
  public abstract void moveObject(int row, int row2);

  /**
   * Default hooks return null, which makes the matching click do nothing; subclasses override the
   * ones they need.
   */
  public ModelessJPanel getAddRec() { return null; }
  public ModelessJPanel getUpdateRec(int row) { return null; }
  public ModelessJPanel getDeleteRec(int row) { return null; }
  public ModelessJPanel getOtherRec(int row, ImageIcon icon) { return null; }

  /**
   * The modal hooks get this table as parent, and clicked() always passes id 0.
   */
  public ModalJPanel getAddRec(ModalParentInterfase parent, int id) { return null; }
  public ModalJPanel getUpdateRec(int row, ModalParentInterfase parent, int id) { return null; }
  public ModalJPanel getDeleteRec(int row, ModalParentInterfase parent, int id) { return null; }
  public ModalJPanel getOtherRec(int row, ImageIcon icon, ModalParentInterfase parent, int id) { return null; }

  private class Model extends AbstractTableModel {
    @Override
    public int getRowCount() {
      // With addrow the row count is one more than the data. Example: 3 records give 4 rows, and
      // row 3 is the add row.
      return data.length + (addrow ? 1 : 0);
    }

    @Override
    public int getColumnCount() {
      // Icon columns follow the data columns. Example: 2 headers and 2 icons give 4 columns, and
      // columns 2 and 3 are icons[0] and icons[1].
      return headers.length + icons.length;
    }

    @Override
    public String getColumnName(int col) {
      // Icon columns have an empty title.
      return col < headers.length ? headers[col] : "";
    }

    @Override
    public Class<?> getColumnClass(int col) {
      // Icon columns report ImageIcon.class, and their renderer draws the icon itself.
      return col < headers.length ? String.class : ImageIcon.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
      // The add row shows "Nuevo..." in the first column and nothing in any other, icon columns
      // included.
      if (row >= data.length) return col == 0 ? "Nuevo..." : null;
      // Every data row gets the same icon object in a given column, and clicked() compares against
      // that object.
      if (col >= headers.length) return icons[col - headers.length];
      return getDataValueDisplay(data[row], col);
    }
  }

  /**
   * Builds the table; the subclasses call it last in their constructors.
   */
  public void start() {
    // The data must be read before the model is built, because the model's row count depends on
    // it.
    data = rows();
    model = new Model();
    table = new JTable(model);
    // Example: resize 7 is outside the range of JTable's modes, so the table uses
    // AUTO_RESIZE_SUBSEQUENT_COLUMNS.
    table.setAutoResizeMode(resize >= JTable.AUTO_RESIZE_OFF && resize <= JTable.AUTO_RESIZE_ALL_COLUMNS ? resize : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Rows are at least 22 pixels high and never smaller than the look and feel's default.
    table.setRowHeight(Math.max(table.getRowHeight(), 22));
    table.getTableHeader().setBackground(frame.tableHeader().background);
    table.getTableHeader().setForeground(frame.tableHeader().foreground);
    for (int col = 0; col < headers.length; col++) {
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
          Component c = super.getTableCellRendererComponent(t, value, selected, focus, row, column);
          // The add row is drawn in italics. The plain font is set again on every call because one
          // renderer paints all rows.
          setFont(row >= data.length ? getFont().deriveFont(java.awt.Font.ITALIC) : getFont().deriveFont(java.awt.Font.PLAIN));
          return c;
        }
      };
      // Uses the header's entry in justify when there is one, and left alignment otherwise.
      renderer.setHorizontalAlignment(justify != null && col < justify.length ? justify[col] : SwingConstants.LEFT);
      table.getColumnModel().getColumn(col).setCellRenderer(renderer);
    }
    for (int i = 0; i < icons.length; i++) {
      TableColumn column = table.getColumnModel().getColumn(headers.length + i);
      // Icon columns are fixed at 28 pixels, because the minimum and maximum widths are equal.
      column.setMinWidth(28);
      column.setMaxWidth(28);
      column.setCellRenderer(new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
          // The value is passed as null so that the label gets no text; the icon and its tooltip
          // are set from the value next.
          JLabel label = (JLabel) super.getTableCellRendererComponent(t, null, selected, false, row, column);
          label.setIcon((ImageIcon) value);
          label.setToolTipText(value == null ? null : ((ImageIcon) value).getDescription());
          label.setHorizontalAlignment(SwingConstants.CENTER);
          return label;
        }
      });
    }
    table.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        if (row < 0 || col < 0) return;
        // The view column is converted to the model's index so that a click still finds the right
        // icon after the user drags the columns into another order.
        clicked(row, table.convertColumnIndexToModel(col));
      }
    });
    // Clears the panel first, so a second call to start() replaces the table rather than adding
    // another one.
    removeAll();
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /**
   * A null from getData() is treated as an empty table.
   */
  private Object[] rows() {
    Object[] rows = getData();
    return rows == null ? new Object[0] : rows;
  }

  private void clicked(int row, int col) {
    // A click anywhere in the add row, in any column, asks for the add form.
    if (row >= data.length) {
      if (modal) show(getAddRec(this, 0));
      else show(getAddRec());
      return;
    }
    // Clicks on data columns of a record open nothing.
    if (col < headers.length) return;
    ImageIcon icon = icons[col - headers.length];
    // Icons are compared by identity with the frame's ImagesRec, so only those same objects lead
    // to the update and delete hooks; any other icon goes to getOtherRec.
    if (icon == frame.imagesRec().edticon) {
      if (modal) show(getUpdateRec(row, this, 0));
      else show(getUpdateRec(row));
    } else if (icon == frame.imagesRec().delicon) {
      if (modal) show(getDeleteRec(row, this, 0));
      else show(getDeleteRec(row));
    } else {
      if (modal) show(getOtherRec(row, icon, this, 0));
      else show(getOtherRec(row, icon));
    }
  }

  private void show(ModelessJPanel panel) {
    // A modeless form is wrapped in a DialogModelessJPanel before it is pushed.
    if (panel != null) panel.pushThis(new DialogModelessJPanel(frame, panel));
  }

  private void show(ModalJPanel panel) {
    // A modal form is pushed as it is; it was given this table as parent, so it calls back ok or
    // exit.
    if (panel != null) panel.push();
  }

  /**
   * Re-reads the data and redraws the table; it may be called from any thread.
   */
  public void refresh() {
    // Off the event thread, the refresh is queued to run on it and this call returns at once.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::refresh);
      return;
    }
    data = rows();
    // Firing a data change makes the table re-read the row count, which follows the new data
    // array.
    if (model != null) model.fireTableDataChanged();
  }

  /**
   * Each callback from a modal form re-reads the data, whether it ended with ok or with exit.
   */
  @Override
  public void ok(int id, int no) {
    refresh();
  }

  @Override
  public void ok(int id) {
    refresh();
  }

  @Override
  public void exit(int id) {
    refresh();
  }
}
