/*
 * Shows a read-only, non-modal table whose cells are fetched on demand from the GraphInterfase
 * through the inner TableModel, and are never stored in the table. initialize stores the concept
 * codes and names and a one-entry dspIndex, then changeTable rebuilds the columns by hand to
 * match. The model, the renderer and changeTable all read the shared fields dspIndex, dspConcepts,
 * dspNamesConcepts and v, so those fields must be replaced before changeTable or a repaint.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import mx.dramevia.frontend.viewer.panel.data.ReportData;

/**
 * Non-modal table dialog. Column 0 holds names and each later column one entry of dspIndex. Row 0
 * holds dates and each later row one concept.
 */
public class  GraphDisplay extends JDialog {

    final GraphInterfase panel;

    GraphLabels labels;

    GraphValues[] values;

    int[][] datasItem = (int[][]) null;

    Color[][] datasColor = (Color[][]) null;
    public int counter = 1;
    int[] dspConcepts;
    String[] dspNamesConcepts;
    TableModel tableModel = new TableModel();
    ColorRenderer renderer = new ColorRenderer();
    /**
     * Each entry is a date index passed to getDateString and getValueString; the table has
     * dspIndex.length + 1 columns.
     */
    int[] dspIndex;
    /**
     * Colours applied only to column 1 by ColorRenderer.
     */
    Color dspIndexBkColor = new Color(255,255,255);
    Color dspIndexColor = new Color(0,0,0);

    int v = -1;

    private JTable table;

    private JScrollPane tablepn;

    public GraphDisplay(JFrame parent, GraphInterfase panel,ReportData reportRow) {
        super(parent, false);

        this.panel = panel;

        initComponents();

    }

    public void setComponents(GraphLabels labels, int values) {
        this.labels = labels;
        this.values = new GraphValues[values];
    }

    /**
     * index must lie in 0..values-1 of the earlier setComponents call.
     */
    public void setComponents(int index, GraphValues value) {
        this.values[index] = value;
    }



    public void initialize(int[] concepts, String[] namesConcepts) {

        dspConcepts = concepts;
        dspNamesConcepts = namesConcepts;

        // One data column for index 0, so the table has 2 columns.
        dspIndex = new int[1];

        changeTable();
    }

    private void changeTable() {

        // Strips everything but column 0, then adds columns until there are dspIndex.length + 1.
        // Each new column's model index equals its view position.
        while (table.getColumnCount()>1) {
            table.removeColumn(table.getColumnModel().getColumn(1));
        }

        while (table.getColumnCount()<=dspIndex.length) {
            table.addColumn(new TableColumn(table.getColumnCount()));
        }

        int count = table.getColumnCount();
        // The one shared renderer also goes on column 0, which the loops above keep.
        for (int i = 0; i < count; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setCellRenderer(renderer);
        }
        // Auto-creation is off, so this refreshes the header and rows without replacing the
        // hand-built columns and their renderer.
        this.tableModel.fireTableStructureChanged();
        table.repaint();

    }

    private void initComponents() {

        tablepn = new JScrollPane();
        table = new JTable();


        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


        // At this point auto-creation is still on and dspIndex is null, so the model's single
        // column becomes column 0.
        table.setModel(tableModel);
        // Switching it off afterwards leaves every later column change to changeTable.
        table.setAutoCreateColumnsFromModel(false);
        tablepn.setViewportView(table);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tablepn, GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
        );
        // The scroll pane keeps a fixed height of 151 px, while its width can grow from 236.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tablepn, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }



    class ColorRenderer extends DefaultTableCellRenderer {

        public ColorRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column)
        {
            Component cell =super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


            // Column 1 keeps its own colours, and its foreground stays dspIndexColor even when the
            // row is selected.
            if (column != 1) {

                // DefaultTableCellRenderer reuses one component, and its setBackground and
                // setForeground also record the unselected colours, so other columns must set
                // theirs or column 1's colours would carry over.
                cell.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                cell.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            } else {

                cell.setBackground(isSelected ? table.getSelectionBackground() : dspIndexBkColor);
                cell.setForeground(dspIndexColor);
            }

            return cell;
        }

    }

    class TableModel extends AbstractTableModel {

        public String getColumnName(int col ) {
            if (col == 0) {
                return "Variable";
            } else if (col == 1) {
                // Column 1 has no header. Later columns take the date of dspIndex[col - 1].
                return null;
            } else {

                // E.g. column 2 shows the date of dspIndex[1]. After initialize only columns 0 and
                // 1 exist, so this branch needs a longer dspIndex.
                String date = GraphDisplay.this.panel.getDateString(dspIndex[col - 1]);

                return date;
            }
        }

        public Class getColumnClass(int col) {
            if (col == 0) {
                return String.class;
            } else {
                // Every column reports String, so the table never picks a type-specific default
                // renderer.
                return String.class;
            }
        }

        public int getColumnCount() {
            // Before initialize only the name column exists.
            if (dspIndex == null) {
                return 1;
            }
            return 1 + dspIndex.length;
        }

        public Object getValueAt(int row,int col) {

            // Row 0 is a date row, so data rows shift by one, e.g. table row 3 reads concept 2.
            if (row == 0) {
                if (col ==0) {
                    return "Fecha";
                } else {
                    // For column 1 this row is the only place its date appears, since its header
                    // is null.
                    String date = GraphDisplay.this.panel.getDateString(dspIndex[col - 1]);

                    return date;
                }

            } else {
                row--;
                // Row count comes from dspNamesConcepts, so this lookup is in range. The codes
                // array may be shorter.
                String result = dspNamesConcepts[row];


                if (col == 0) {
                    return result;
                } else if ( ( (dspConcepts != null) && (dspConcepts.length > row)) && (dspIndex.length >= col)) {

                    // The first argument is the field v, which starts at -1.
                    String value = GraphDisplay.this.panel.getValueString(GraphDisplay.this.v, dspIndex[col - 1], dspConcepts[row]);

                    return value;
                } else {
                    return null;
                }
            }
        }

        public boolean isCellEditable(int row, int col) {
            // No cell is editable, so values change only through the panel and a repaint.
            return false;
        }

        public int getRowCount() {
            // No concepts gives no rows at all, not even the date row.
            if (dspNamesConcepts == null) {
                return 0;
            } else {
                return 1 + dspNamesConcepts.length;
            }
        }
    }

}
