package mx.dramevia.frontend.viewer.panel.dlg;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that shows the column name, and for the columns from..to also the icon at the
 * header's top left corner (the caller treats a click there as "remove this column").
 */
public class IconHeaderRenderer extends JPanel implements TableCellRenderer {

  private final ImageIcon icon;
  private final JLabel iconlbl = new JLabel();
  private final JLabel namelbl = new JLabel("", SwingConstants.CENTER);
  private int from = 1;
  private int to = 0;

  public IconHeaderRenderer(ImageIcon icon) {
    this.icon = icon;
    setLayout(new BorderLayout());
    iconlbl.setVerticalAlignment(SwingConstants.TOP);
    add(iconlbl, BorderLayout.WEST);
    add(namelbl, BorderLayout.CENTER);
    setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
  }

  /** The columns from..to (inclusive) show the icon. */
  public void range(int from, int to) {
    this.from = from;
    this.to = to;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    namelbl.setText(value == null ? "" : value.toString());
    namelbl.setFont(UIManager.getFont("TableHeader.font"));
    iconlbl.setIcon(column >= from && column <= to ? icon : null);
    return this;
  }
}
