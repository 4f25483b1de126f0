/*
 * Shows one report's values in a table inside a dialog and lets the user export that table to an
 * Excel file. The constructor lays out the panel, creates a ReportTable that calls back into this
 * panel, and collapses the split pane so the table fills it. set converts the first block of a
 * ReportList into typed cells and pushes them to the table, and display then shows the panel in a
 * DialogUtility. Table callbacks, the status line and the waiting indicator are all forwarded to
 * the wrapped viewer.
 */
package mx.dramevia.frontend.viewer.panel.proa.bk;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.VFileInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.export.ExcelExporter;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.DialogUtility;

/**
 *
 * @descripción: Diálogo de detalle que muestra un reporte en tabla y permite exportarlo a Excel.
 *
 */
public class DetailDlg extends javax.swing.JPanel implements VAdhocInterfase {

    protected final FEMain main;
    protected final IDEDramevia frame;
    protected final VAdhocInterfase viewer;
    protected final Report report;
    /**
     * Value that display returns once the dialog's setVisible call comes back; exit resets it to
     * false before closing.
     */
    private boolean exitCode = false;

    public DetailDlg(FEMain main, IDEDramevia frame, ViewerInterfase viewer, Report report) {
        this.main = main;
        this.frame = frame;
        this.viewer = viewer;
        this.report = report;

        
        // Must run first, because it creates sppn, which the lines below configure.
        initComponents();
        setSize(1024, 540);

        // Passing this panel as the callback means the table's status, sort, waiting and cell
        // requests come back through the VAdhocInterfase methods at the end of this class.
        xtabpn = new ReportTable(
            frame, this, null,
            null,
            report, null
        );

        // The table receives the report's structure here; cell values arrive later through set.
        xtabpn.reportLoaded(report);
        sppn.setLeftComponent(xtabpn);
        // With no right component and a zero-width divider at position 0, the table takes the
        // whole split pane.
        sppn.setRightComponent(null);
        sppn.setDividerSize(0);
        sppn.setDividerLocation(0);
        sppn.setOneTouchExpandable(false);
    }

    /**
     * Reads only values[0].values[0] of the list, since pnt is 0 at both levels, and turns each of
     * its rows into a row of cells. Raw column c is typed by report column c + columnFixed. For
     * example, with columnFixed 2, raw column 0 takes the type of tabcolumns[2].
     */
    public void set(ReportList rlist) {
        xtabpn.clear();
        int pnt = 0;
        int size = 0;

        // If either outer array is empty, size stays 0 and an empty matrix is sent to the table.
        if(rlist.values.length > 0 &&
            rlist.values[pnt].values.length > 0) {
            size = rlist.values[pnt].values[pnt].values.length;
        }

        Object[][] tabvalues = new Object[size][];
        // When createValues returns false, the matrix still has size rows, but every row stays
        // null.
        if(xtabpn.createValues()) {
            int offset = report.columnFixed;

            for (int r = 0; r < size; r++) {
                tabvalues[r] = new Object [rlist.values[pnt].values[pnt].values[r].length];

                for (int c = 0; c < rlist.values[pnt].values[pnt].values[r].length; c++) {
                    // Raw columns with no matching report column are logged and left null, and the
                    // loop carries on.
                    if(c + offset >= report.tabcolumns.length) {
                        System.err.println("err size=" + Integer.toString(c + offset));
                    } else if(report.tabcolumns[c + offset].type.equals("INT")) {
                        Integer val = new Integer((int) rlist.values[pnt].values[pnt].values[r][c]);
                        tabvalues[r][c] = val;
                    } else if(report.tabcolumns[c + offset].type.equals("REAL")) {
                        Double val = new Double(rlist.values[pnt].values[pnt].values[r][c]);
                        tabvalues[r][c] = val;
                    } else if(report.tabcolumns[c + offset].type.equals("DATE")) {
                        // DATE cells are stored as formatted strings rather than numbers: the raw
                        // value is cast to int and passed through Dates.toLong before formatting.
                        tabvalues[r][c] = Dates.getDateString(Dates.toLong((int) rlist.values[pnt].values[pnt].values[r][c]));
                    } else {
                        // Any column type other than INT, REAL or DATE gives an empty cell.
                        tabvalues[r][c] = null;
                    }
                }
            }
        }

        // Replaces the table contents with the new matrix; the three zero arguments go unchanged
        // to the table.
        xtabpn.periodChanged(false, 0, 0, 0, tabvalues);
    }

    DialogUtility dialog = null;
    /**
     * Base name for the exported file; display overwrites it with its own argument.
     */
    String xlsname = "detalle";

    /**
     * Stores the export name, wraps this panel in a new DialogUtility owned by the main frame, and
     * shows it. The result is read from exitCode only after setVisible returns.
     */
    public boolean display(String text, String xlsname) {
        this.xlsname = xlsname;
        dialog = new DialogUtility(text, frame.getFrame(), this);

        dialog.setVisible(true);
        if(!exitCode) {
            return false;
        }

        return true;
    }

    /**
     * Clears the result first, so a dialog closed with Salir makes display return false.
     */
    private void exit() {
        exitCode = false;
        DialogUtility.exit(this);
    }

    /**
     * Does nothing when the name is null or empty, when the viewer is not a VFileInterfase, or
     * when saveFile returns null.
     */
    private void xls() {
        String title = xlsname;
        if(title == null || title.length() == 0) {
            return;
        }
        
        // Adds the current date and time so that repeated exports get distinct names.
        title = title + " " + Dates.getYMDDate(Dates.today().getTime()) + " " + Dates.getTimeString(Dates.today().getTime());

        // Turns spaces, slashes, colons, dots and question marks into underscores, so "a b:c"
        // becomes "a_b_c". This happens before ".xls" is appended, so the extension's dot is kept.
        char[] chtitle = title.toCharArray();
        for(int i = 0; i < chtitle.length; i++) {
            if(chtitle[i] == ' ' ||
               chtitle[i] == '/' ||
               chtitle[i] == '\\' ||
               chtitle[i] == ':' ||
               chtitle[i] == '.' ||
               chtitle[i] == '?') {
                chtitle[i] = '_';
            }
        }
        
        title = String.copyValueOf(chtitle) + ".xls";

        final File file = (viewer instanceof VFileInterfase) ? ((VFileInterfase)viewer).saveFile("xls", title, "Reporte", this.frame.getFrame(), null) : null;

        if(file == null) {
            return;
        }

         // The export runs as the job given to startWaiting. stopWaiting sits in finally, so the
         // indicator ends even when the export throws. Any error text is shown in a message box
         // afterwards.
         startWaiting("Creando Excel...", new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    long ct = System.currentTimeMillis();
                    new ExcelExporter(
                        frame, null).exportTable(xtabpn, file
                    );
                } catch(Exception ex) {
                    error = ex.toString();
                    System.err.println(ex.toString());
                } finally {
                    stopWaiting();
                }

                if(error != null) {
                    JOptionPane.showMessageDialog(
                        DetailDlg.this.frame.getFrame(),
                        error,
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                }
            }
         });
    }

    /**
     * Builds the layout: the split pane fills the width, with the XLS and Salir buttons
     * right-aligned below it and a 20-pixel gap at the bottom. The outer layout stretches tabpn
     * over the whole panel.
     */
    private void initComponents() {
        tabpn = new javax.swing.JPanel();
        sppn = new javax.swing.JSplitPane();
        exitbt = new javax.swing.JButton();
        xlsbt = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1024, 540));

        tabpn.setBackground(new java.awt.Color(255, 255, 255));

        exitbt.setText("Salir");
        exitbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitbtActionPerformed(evt);
            }
        });

        xlsbt.setText("XLS");
        xlsbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                xlsbtActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout tabpnLayout = new org.jdesktop.layout.GroupLayout(tabpn);
        tabpn.setLayout(tabpnLayout);
        tabpnLayout.setHorizontalGroup(
            tabpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabpnLayout.createSequentialGroup()
                .add(tabpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(sppn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1024, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, tabpnLayout.createSequentialGroup()
                    .add(0, 0, Short.MAX_VALUE)
                    .add(xlsbt)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(exitbt)))
            .add(0, 0, 0))
        );
        tabpnLayout.setVerticalGroup(
            tabpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabpnLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(sppn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tabpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(exitbt)
                .add(xlsbt))
            .add(20, 20, 20))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(tabpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents

    /**
     * Both button handlers simply delegate, to exit and xls respectively.
     */
    private void exitbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitbtActionPerformed
        exit();
    }//GEN-LAST:event_exitbtActionPerformed

    private void xlsbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xlsbtActionPerformed
        xls();
    }//GEN-LAST:event_xlsbtActionPerformed
    private javax.swing.JButton exitbt;
    private javax.swing.JSplitPane sppn;
    private javax.swing.JPanel tabpn;
    private javax.swing.JButton xlsbt;
    // End of variables declaration//GEN-END:variables
    private ReportTable xtabpn;

    // VAdhocInterfase
    @Override
    public void status(Icon icon, String text) {
        // Status messages from the table go to the viewer's status line.
        viewer.status(icon, text);
    }

    @Override
    public Object getTableCell(int row, int col, Object[][] tabvalues) {
        if(report == null ||
            col >= report.tabcolumns.length || row >= report.tabrows.length ||
            tabvalues == null) {
            return null;
        }

        if(report.tabcolumns[col] == null || report.tabrows[row] == null ||
            row >= tabvalues.length || tabvalues[row] == null) {
            return null;
        }

        // DATE columns return the date value stored in tabvalues.
        if(report.tabcolumns[col].type.equals("DATE")) {
            return col < tabvalues[row].length ? tabvalues[row][col] : null;
        }

        if(row < 0 || row >= tabvalues.length) {
            System.err.println("tabvalues row err");
            return null;
        }

        // Non-DATE cells get the same bounds check as DATE cells, but an out-of-range column is
        // also logged before null is returned.
        if(col < 0 || col >= tabvalues[row].length) {
            System.err.println("tabvalues col err");
            return null;
        }

        return tabvalues[row][col];
    }

    @Override
    public boolean sort() {
        // Sorting is decided by the viewer; the result is returned unchanged.
        return viewer.sort();
    }

    @Override
    public void viewChanged(int index) {
       viewer.viewChanged(index);
    }

    @Override
    public void periodChanged(int index) {
       viewer.periodChanged(index);
    }

    @Override
    public void pointChanged(int pnt, boolean center) {
        viewer.pointChanged(pnt, center);
    }

    /**
     * Left empty, so detail clicks inside this dialog do not open a further detail view.
     */
    @Override
    public void detailSelected(java.awt.Component c, int x, int y, int index) {
    }

    @Override
    public void dataChanged(Object data) {
        viewer.dataChanged(data);
    }

    @Override
    public void startWaiting(String message, Runnable job) {
        // xls depends on this forwarding: the viewer receives the export job and is responsible
        // for running it.
        viewer.startWaiting(message, job);
    }

    @Override
    public void stopWaiting() {
        viewer.stopWaiting();
    }
}
