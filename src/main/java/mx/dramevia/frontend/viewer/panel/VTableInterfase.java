/*
 * Host callbacks for tables: a sort query, a status icon and text, and cell lookup.
 */
package mx.dramevia.frontend.viewer.panel;

import javax.swing.Icon;

public interface VTableInterfase {
    public boolean sort();

    public void status(Icon icon, String text);

    public Object getTableCell(int row, int col, Object[][] modules);
}
