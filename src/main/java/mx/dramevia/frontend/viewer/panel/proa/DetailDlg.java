/*
 * Shows one report's detail rows in a table panel that can be exported to Excel. The constructor
 * builds the form, wraps the report in a ReportTable that calls back into this panel, and lets
 * that table fill the split pane. set converts the first block of a ReportList into typed cells
 * and hands them to the table, and display opens the panel inside a Dialog. The XLS button asks
 * the viewer for a target file and runs the export through startWaiting; getTableCell answers the
 * table's cell lookups, and the other interface methods forward to the viewer.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import mx.dramevia.frontend.mis.prc.Dialog;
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

public class DetailDlg extends javax.swing.JPanel implements VAdhocInterfase {

  protected final FEMain main;
  protected final IDEDramevia frame;
  /**
   * Receives every forwarded status, wait and navigation call; xls can only pick a file when this
   * object also implements VFileInterfase.
   */
  protected final VAdhocInterfase viewer;

  protected final Report report;

  /**
   * Read by display once the dialog's setVisible call returns; exit sets it to false before
   * closing.
   */
  private boolean exitCode = false;

  /**
   * Created once in the constructor; set clears and refills it, and xls exports whatever it
   * currently shows.
   */
  private ReportTable xtabpn;

  /** Creates new form DetailDlg */
  public DetailDlg(FEMain main, IDEDramevia frame, ViewerInterfase viewer, Report report) {

    this.main = main;
    this.frame = frame;
    this.viewer = viewer;
    this.report = report;

    initComponents();

    setSize(1024, 540);

    // The table gets this panel as its interface, so its cell lookups and status calls come back
    // here; reportLoaded runs at once so the column layout is known before set supplies values.
    xtabpn = new ReportTable(frame, this, null, null, report, null);

    xtabpn.reportLoaded(report);

    // Only the left side is used: no right component and a zero-width divider at position 0, so
    // the table takes the whole pane.
    sppn.setLeftComponent(xtabpn);
    sppn.setRightComponent(null);
    sppn.setDividerSize(0);
    sppn.setDividerLocation(0);
    sppn.setOneTouchExpandable(false);
  }

  public void set(ReportList rlist) {

    // Clearing first keeps rows from an earlier set call from remaining in the table.
    xtabpn.clear();

    // Index 0 is used at both outer levels, so only the first block of the first entry is read.
    final int pnt = 0;

    int size = 0;

    // size stays 0 when either outer level is empty, which yields an empty table instead of an
    // index error.
    if (rlist.values.length > 0 && rlist.values[pnt].values.length > 0) {
      size = rlist.values[pnt].values[pnt].values.length;
    }

    Object[][] tabvalues = new Object[size][];

    // When createValues returns false the row slots stay null, and that array of null rows is
    // still passed on below.
    if (xtabpn.createValues()) {

      // Fixed leading columns are skipped when looking up types: with columnFixed 2, value column
      // 0 takes its type from tabcolumns[2].
      int offset = report.columnFixed;

      for (int r = 0; r < size; r++) {

        tabvalues[r] = new Object[rlist.values[pnt].values[pnt].values[r].length];

        for (int c = 0; c < rlist.values[pnt].values[pnt].values[r].length; c++) {

          // A value with no matching column type is reported and its cell keeps the default null.
          if ((c + offset) >= report.tabcolumns.length) {
            System.err.println("err size=" + Integer.toString(c + offset));
          } else if (report.tabcolumns[c + offset].type.equals("INT")) {
            // The cast truncates toward zero, so 3.9 becomes 3.
            Integer val = new Integer((int) rlist.values[pnt].values[pnt].values[r][c]);
            tabvalues[r][c] = val;
          } else if (report.tabcolumns[c + offset].type.equals("REAL")) {
            Double val = new Double(rlist.values[pnt].values[pnt].values[r][c]);
            tabvalues[r][c] = val;
          } else if (report.tabcolumns[c + offset].type.equals("DATE")) {
            // Dates are stored as int values; they are converted with Dates.toLong and formatted,
            // so the cell holds text rather than a number.
            tabvalues[r][c] = Dates.getDateString(Dates.toLong((int) rlist.values[pnt].values[pnt].values[r][c]));
          } else {
            tabvalues[r][c] = null;
          }
        }
      }
    }

    // Only the converted rows matter here; the flag and the three numbers are passed as false and
    // zeros.
    xtabpn.periodChanged(false, 0, 0, 0, tabvalues);
  }

  Dialog dialog = null;

  String xlsname = "detalle";

  /**
   * Stores the name for a later XLS export, opens this panel in a Dialog over the frame's window,
   * and returns exitCode as it stands when setVisible returns.
   */
  public boolean display(String text, String xlsname) {
    
    this.xlsname = xlsname;

    dialog = new Dialog(text, frame.getFrame(), this);
    dialog.setVisible(true);

    if (!exitCode) {
      return false;
    }

    return true;
  }

  private void exit() {
    exitCode = false;
    Dialog.exit(this);
  }

  private void xls() {

    // The file name comes from the text given to display; a null or empty name ends the export
    // before any file prompt.
    String title = xlsname;

    if (title == null || title.length() == 0) return;

    char[] chtitle = title.toCharArray();

    for (int i = 0; i < chtitle.length; i++) {

      // Space, slash, backslash, colon, dot and question mark become underscores, so "Ventas
      // 1/2.a" gives "Ventas_1_2_a.xls".
      if (chtitle[i] == ' ' || chtitle[i] == '/' || chtitle[i] == '\\' || chtitle[i] == ':' || chtitle[i] == '.' || chtitle[i] == '?') {
        chtitle[i] = '_';
      }
    }

    title = String.copyValueOf(chtitle) + ".xls";

    // A viewer without VFileInterfase, or a null result from saveFile, stops here with nothing
    // written.
    File file = (viewer instanceof VFileInterfase) ? ((VFileInterfase) viewer).saveFile("xls", title, "Reporte", frame.getFrame(), null) : null;

    if (file == null) return;

    // The export runs as the job handed to the viewer's startWaiting; stopWaiting sits in finally
    // so the waiting state ends even when the exporter throws.
    startWaiting("Creando Excel...", new Runnable() {

      public void run() {

        String error = null;

        try {

          System.currentTimeMillis();

          new ExcelExporter().exportTable(xtabpn, file);

        } catch (Exception ex) {
          error = ex.toString();
          System.err.println(ex.toString());
        } finally {
          stopWaiting();
        }

        // The error text is shown only after stopWaiting has run.
        if (error != null) {
          JOptionPane.showMessageDialog(frame.getFrame(), error, "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });

  }

  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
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

    // The split pane stretches across the inner panel, and the XLS and Salir buttons sit at its
    // trailing edge below it, with a 20-pixel gap at the bottom.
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

    // The inner panel fills this whole component in both directions.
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
  }// </editor-fold>//GEN-END:initComponents

    private void exitbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitbtActionPerformed
      exit();
    }//GEN-LAST:event_exitbtActionPerformed

    private void xlsbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_xlsbtActionPerformed
      xls();
    }//GEN-LAST:event_xlsbtActionPerformed


  @Override
  public void status(Icon icon, String text) {
    viewer.status(icon, text);
  }

  @Override
  public Object getTableCell(int row, int col, Object[][] tabvalues) {

    // Any index past the report's column or row lists, a missing report, or a missing values array
    // gives null.
    if (report == null || col >= report.tabcolumns.length || row >= report.tabrows.length || tabvalues == null) {
      return null;
    }

    if (report.tabcolumns[col] == null || report.tabrows[row] == null || row >= tabvalues.length || tabvalues[row] == null) {

      return null;
    }

    // For date columns only the column index against the row's length is checked before returning
    // the stored text.
    if (report.tabcolumns[col].type.equals("DATE")) {
      return (col < tabvalues[row].length) ? tabvalues[row][col] : null;
    }

    // Other types also reject negative indices, printing a message and returning null.
    if (row < 0 || row >= tabvalues.length) {
      System.err.println("tabvalues row err");
      return null;
    }

    if (col < 0 || col >= tabvalues[row].length) {
      System.err.println("tabvalues col err");
      return null;
    }

    return (tabvalues[row][col]);
  }

  @Override
  public boolean sort() {
    // This and the remaining interface methods pass their arguments to the viewer unchanged.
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

  @Override
  public void dataChanged(Object data) {
    viewer.dataChanged(data);
  }

  @Override
  public void startWaiting(String message, Runnable job) {
    viewer.startWaiting(message, job);
  }

  @Override
  public void stopWaiting() {
    viewer.stopWaiting();
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton exitbt;
  private javax.swing.JSplitPane sppn;
  private javax.swing.JPanel tabpn;
  private javax.swing.JButton xlsbt;
  // End of variables declaration//GEN-END:variables
}
