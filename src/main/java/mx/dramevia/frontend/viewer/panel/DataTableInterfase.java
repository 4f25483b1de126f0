/*
 * Contract for a data table's visible range, per-column boolean flags and colors.
 */
package mx.dramevia.frontend.viewer.panel;

import java.awt.Color;

public interface DataTableInterfase<T> {
    public int start();
    
    public int size();
    
    public int last();

    public void change(int col, boolean[] values);

    public Color[] getColors();
}
