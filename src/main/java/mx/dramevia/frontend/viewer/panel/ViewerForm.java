package mx.dramevia.frontend.viewer.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ReportBudget;
import mx.dramevia.frontend.viewer.panel.adhoc.TableBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.frontend.viewer.panel.export.ExcelExporter;
import mx.dramevia.frontend.viewer.panel.export.ExcelInfoDlg;
import mx.dramevia.frontend.viewer.panel.export.PDFDlg;
import mx.dramevia.frontend.viewer.panel.export.PDFExporter;
import mx.dramevia.frontend.viewer.panel.pdf.PDFDialog;
import mx.dramevia.frontend.viewer.panel.dlg.ListDlg;
import mx.dramevia.frontend.viewer.panel.external.SIEDialog;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaDlg;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.RepoAgreement;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportIn;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.IOFile;
import mx.dramevia.utility.KeyFileFilter;
import mx.dramevia.utility.OptionsString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The report viewer: a tab per report with one level tree per report level on the left, and the
 * table (left) and graph (right) of the split pane. The report's definition comes from "report"
 * (kept in the local cache under its "info" answer); its data from "reportdata" for the nodes
 * selected in the trees and the chosen period. Jobs run on the async queue, one at a time.
 */
public class ViewerForm extends ModelessJPanel implements ViewerInterfase {
    private final FEMain main;
    private final String reportId;
    private final ViewerForm panel;
    private Report report = null;
    private ReportData reportRow = null;
    private ExtendedData reportExtended = null;
    private ExtendedDataInfo extendedInfo = null;
    private TableInterfase table = null;
    private SelectorPanel[] selectors = new SelectorPanel[0];
    private JSplitPane dataspn = null;
    /** Nodes selected per level tree, and their "id - name" paths. */
    private RepoLevel[][] drlevel = new RepoLevel[0][];
    private String[][][] nodes = new String[0][][];
    private ReportList list = null;
    private int pinx = 0;
    private int vinx = 0;
    private int pnt = 0;
    private int nsel = 0;
    /** Group (row) of the ad-hoc grid's selected cell. */
    private int group = 0;
    /** The selection whose rows are the segments of the chosen group. */
    private static final int SEGMENTS = 3;
    /** Period whose data the table shows; -1 until the first data load. */
    private int p0inx = -1;
    private boolean filling = false;
    volatile int waiting = 0;
    private final Object clickLock = new Object();
    /** The ad-hoc panel's right-click listener on the toolkit; null for other tables. */
    private java.awt.event.AWTEventListener budgetListener = null;

    private final JComboBox<String> periodcb = new JComboBox<>();
    private final JComboBox<String> viewcb = new JComboBox<>();
    private final JLabel statuslb = new JLabel(" ");
    private final JPanel selpn = new JPanel();
    private final JButton groupsbt = new JButton("Grupos");
    private final JComboBox<String> fontcb = new JComboBox<>();
    /** The segment groups of the ad-hoc panel's data (its LIST); null for other tables. */
    private String[] segmentGroups;
    /** Kind of ranking a drill-down asks for (the form shows it as "Tipo"): best, rises, falls. */
    private final JComboBox<String> detailcb = new JComboBox<>(DetailVtaDlg.itemStr);
    private final JLabel detaillb = new JLabel("Detalle:");

    /**
     * Reuses the open tab whose name matches and selects it; otherwise builds the viewer, opens its
     * tab and loads the report.
     */
    public static ViewerForm create(FEMain main, IDEDramevia frame, String name, String reportId) {
        for (int i = 0; i < main.getTabCount(); i++) {
            Component dlg = main.getComponentAt(i);
            if (dlg instanceof ViewerForm && ((ViewerForm) dlg).name.equals(name)) {
                main.setSelectedComponent(dlg);
                return (ViewerForm) dlg;
            }
        }
        ViewerForm panel = new ViewerForm(main, frame, name, reportId);
        panel.pushThis(null);
        panel.cache();
        return panel;
    }

    public ViewerForm(FEMain main, IDEDramevia frame, String name, String reportId) {
        super(frame, name, false, false, true, false, false);
        this.main = main;
        this.reportId = reportId;
        this.panel = this;
        setLayout(new BorderLayout());
        JPanel toppn = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toppn.add(new JLabel("Periodo:"));
        toppn.add(periodcb);
        toppn.add(new JLabel("Vista:"));
        toppn.add(viewcb);
        JButton xlsbt = new JButton("XLS");
        xlsbt.addActionListener(e -> xls());
        toppn.add(xlsbt);
        JButton pdfbt = new JButton("PDF");
        pdfbt.addActionListener(e -> pdf());
        toppn.add(pdfbt);
        // Palettes, the group choice (only while the table offers groups) and, for the
        // administrator as ViewerExporter.isAdmin tells one, the tester.
        JButton colorsbt = new JButton("Colores");
        colorsbt.addActionListener(e -> new ColorsDlg(main).display());
        toppn.add(colorsbt);
        groupsbt.addActionListener(e -> groups());
        groupsbt.setVisible(false);
        toppn.add(groupsbt);
        // the font size of a table that offers several (saved in its settings)
        fontcb.addActionListener(e -> {
            if (!filling && table != null && fontcb.getSelectedIndex() >= 0) table.fontSize(fontcb.getSelectedIndex());
        });
        fontcb.setName("fontcb");
        fontcb.setVisible(false);
        toppn.add(fontcb);
        toppn.add(detaillb);
        toppn.add(detailcb);
        if ("admin".equals(main.getLoginRec().user)) {
            JButton testerbt = new JButton("Tester");
            testerbt.addActionListener(e -> new TesterDlg(this, main).display());
            toppn.add(testerbt);
        }
        add(toppn, BorderLayout.NORTH);
        add(statuslb, BorderLayout.SOUTH);
        periodcb.setName("periodcb");
        viewcb.setName("viewcb");
        statuslb.setName("statuslb");
        periodcb.addActionListener(e -> {
            if (!filling && periodcb.getSelectedIndex() >= 0) periodChanged(periodcb.getSelectedIndex());
        });
        viewcb.addActionListener(e -> {
            if (!filling && viewcb.getSelectedIndex() >= 0) viewChanged(viewcb.getSelectedIndex());
        });
    }

    /**
     * Loads the report: "report" info first, then the definition from the local cache when the info
     * is the same, else from the server (and stored in the cache); builds the trees, the table and
     * the graph, and loads the data of the trees' roots.
     */
    public void cache() {
        startWaiting("Cargando reporte...", () -> {
            try {
                ReportIn in = new ReportIn(new JSONObject());
                in.ticket = main.getTicket();
                in.id = reportId;
                in.info = true;
                in.update();
                JSONObject jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
                if (error(jinfo)) return;
                JSONObject jreport = getCacheFile("report", jinfo);
                if (jreport == null) {
                    in.info = false;
                    in.update();
                    jreport = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
                    if (error(jreport)) return;
                    saveCacheFile("report", jinfo, jreport);
                }
                final Report xreport = new Report(jreport);
                SwingUtilities.invokeAndWait(() -> reportLoaded(xreport));
                if (OptionsString.getOptionsExists(report.attrs, ";EXT")) loadExtended("lst", null);
                load();
            } catch (Exception ex) {
                error(new JSONObject().put("error", ex.toString()));
            } finally {
                stopWaiting();
            }
        });
    }

    /**
     * Turns on selector inx as the selection tree (the others off) and, when load is set, reloads
     * the data with inx as the selection mode.
     */
    public void check(int inx, boolean selected, boolean load) {
        SwingUtilities.invokeLater(() -> {
            if (inx < 0 || inx >= selectors.length) return;
            for (int i = 0; i < selectors.length; i++) selectors[i].selected(i == inx && selected);
            nsel = inx;
            if (table != null) table.selactive(nsel);
        });
        if (load) SwingUtilities.invokeLater(this::reload);
    }

    @Override public void addNotify() {
        super.addNotify();
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(budgetListener, java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override public void removeNotify() {
        java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(budgetListener);
        super.removeNotify();
    }

    /** Builds the parts for a newly loaded report; runs on the event thread. */
    private void reportLoaded(Report xreport) {
        if (table != null) table.dispose();
        java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(budgetListener);
        budgetListener = null;
        if (dataspn != null) remove(dataspn);
        remove(selpn);
        report = xreport;
        if (report.ranking()) ranking(new String[0]);
        reportRow = new ReportData(main);
        reportExtended = new ExtendedData(main);
        extendedInfo = new ExtendedDataInfo(frame, main, this, reportExtended);
        dataspn = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        dataspn.setResizeWeight(0.5);
        table = createTable();
        drlevel = new RepoLevel[report.levels.length][];
        nodes = new String[report.levels.length][][];
        selectors = new SelectorPanel[report.levels.length];
        selpn.removeAll();
        selpn.setLayout(new GridLayout(Math.max(1, selectors.length), 1));
        for (int i = 0; i < selectors.length; i++) {
            drlevel[i] = new RepoLevel[] {report.levels[i]};
            nodes[i] = new String[][] {{report.levels[i].id + " - " + report.levels[i].name}};
            selectors[i] = new SelectorPanel(main, frame, this, i, false, report.levels[i].name, true, false, false, table.external(i));
            selectors[i].tree().set(report, false, false, report.edit);
            selectors[i].tree().setExternal(table.external(i), table.externalOptions(i));
            selpn.add(selectors[i]);
        }
        selpn.setPreferredSize(new java.awt.Dimension(200, 400));
        add(selpn, BorderLayout.WEST);
        add(dataspn, BorderLayout.CENTER);
        table.reportLoaded(report);
        detaillb.setVisible(drlevel.length > 1 && table.detailactive(0, nsel, 0, 0, 0, 0, 0, 0, 0, 0, drlevel[0], drlevel[1]));
        detailcb.setVisible(detaillb.isVisible());
        if (table instanceof ReportBudget) table.reportChanged(report.edit, 0, 0, 0, -1, null);
        filling = true;
        DefaultComboBoxModel<String> periods = new DefaultComboBoxModel<>();
        for (int i = 0; i < report.periods.length; i++) periods.addElement(report.periods[i].name);
        periodcb.setModel(periods);
        DefaultComboBoxModel<String> views = new DefaultComboBoxModel<>();
        for (int i = 0; i < report.views.length; i++) views.addElement(report.views[i].name);
        viewcb.setModel(views);
        pinx = 0;
        vinx = 0;
        pnt = 0;
        p0inx = table instanceof ReportBudget ? 0 : -1;
        filling = false;
        revalidate();
        repaint();
        SwingUtilities.invokeLater(() -> dataspn.setDividerLocation(0.38));
    }

    /**
     * The table that shows the report: the ad-hoc panel that ";PANEL=" names, else the generic
     * ReportTable (which builds the graph), with the agreements when the report's attrs hold ";EXT".
     */
    private TableInterfase createTable() {
        String prod = OptionsString.getOptionsString(";PANEL=", "", report.attrs);
        segmentGroups = null;
        if (!prod.isEmpty()) return budget(prod);
        return new ReportTable(frame, this, reportRow, OptionsString.getOptionsExists(report.attrs, ";EXT") ? reportExtended : null, report, dataspn);
    }

    /**
     * The ad-hoc panel that ";PANEL=<class>" names: the proa class with the Data layout its
     * constructor takes (";META" sets the goal mode where it has one) and the palettes of ColorsDlg
     * as its colours, shown by a ReportBudget.
     */
    private TableInterfase budget(String prod) {
        try {
            ColorsDlg c = new ColorsDlg(main);
            Constructor<?> k = Class.forName("mx.dramevia.frontend.viewer.panel.proa." + prod).getConstructors()[0];
            Constructor<?> dk = k.getParameterTypes()[18].getConstructors()[0];
            DataTableInterfase<?> data = (DataTableInterfase<?>) (dk.getParameterCount() == 3
                    ? dk.newInstance(0, c.colors("Segmento"), report) : dk.newInstance(0, c.colors("Segmento")));
            Object[] args = {main, frame, this, report.id, report.name, frame.colorRec().background, frame.colorRec().backgroundDark,
                new Color[][] {c.colors("Indicadores"), c.colors("Unidad"), c.colors("Producto"), c.colors("Segmento")},
                c.values("$ Positivo"), c.colors("$ Positivo"), c.values("$ Negativo"), c.colors("$ Negativo"),
                c.values("% Positivo"), c.colors("% Positivo"), c.values("% Negativo"), c.colors("% Negativo"), c.colors("Fondo Gráfica"),
                report, data, OptionsString.getOptionsExists(report.attrs, ";META")};
            for (java.lang.reflect.Field f : data.getClass().getFields())
                if (f.getName().equals("LIST")) segmentGroups = (String[]) f.get(data);
            ProdInterfase prodi = (ProdInterfase) k.newInstance(Arrays.copyOf(args, k.getParameterCount()));
            ReportBudget budget = new ReportBudget(main, frame, this, prodi, reportRow, OptionsString.getOptionsExists(report.attrs, ";EXT") ? reportExtended : null, report, dataspn, data);
            budgetListener = e -> {
                MouseEvent m = (MouseEvent) e;
                if (m.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isRightMouseButton(m) && table == budget && SwingUtilities.isDescendingFrom(m.getComponent(), dataspn) && SwingUtilities.getAncestorOfClass(TableBudget.class, m.getComponent()) != null)
                    detailSelected(m.getComponent(), m.getX(), m.getY(), group);
            };
            java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(budgetListener, java.awt.AWTEvent.MOUSE_EVENT_MASK);
            return budget;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Panel " + prod + ": " + ex, ex);
        }
    }

    /**
     * Ranking reports get one table row per name the data brings, each a copy of row 0, and every
     * view shows them all in order.
     */
    private void ranking(String[] names) {
        if (report.tabrows.length == 0) return;
        JSONArray jrows = new JSONArray();
        TableRow[] rows = new TableRow[names.length];
        for (int n = 0; n < names.length; n++) {
            rows[n] = report.tabrows[0].copy(names[n]);
            jrows.put(rows[n].json());
        }
        if (names.length == 0) return;
        report.tabrows = rows;
        report.updateRows(jrows);
        for (int v = 0; v < report.views.length; v++) {
            report.views[v].tabrows = new int[rows.length];
            for (int r = 0; r < rows.length; r++) report.views[v].tabrows[r] = r;
        }
    }

    /**
     * Asks for "reportdata" for the selected nodes and period, and hands it to the table: ReportData
     * first (the graph reads it), then dataLoaded, then the period (or the point, when the period
     * did not change) with the values of the newest bucket. Runs on the async queue.
     */
    private void load() {
        if (report == null || report.periods.length == 0) return;
        final int xpinx = pinx;
        ReportIn in = new ReportIn(new JSONObject());
        in.ticket = main.getTicket();
        in.id = report.id;
        in.extid = Integer.toString(nsel);
        in.info = false;
        in.level01No = drlevel.length > 0 ? SIE.listLevels(drlevel[0]) : "";
        in.level01Id = drlevel.length > 0 ? SIE.listIds(drlevel[0]) : "";
        in.level02No = drlevel.length > 1 ? SIE.listLevels(drlevel[1]) : "";
        in.level02Id = drlevel.length > 1 ? SIE.listIds(drlevel[1]) : "";
        in.periodId = report.periods[xpinx].id;
        in.update();
        JSONObject jdata = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata", in.json());
        if (error(jdata)) return;
        final ReportList xlist = new ReportList(jdata);
        try {
            SwingUtilities.invokeAndWait(() -> {
                if (report.ranking()) ranking(xlist.names);
                list = xlist;
                reportRow.set(path(0), first(0), path(1), first(1), report.periods[xpinx], list);
                table.dataLoaded(list);
                pnt = 0;
                Object[][] vals = values(pnt);
                if (p0inx != xpinx) {
                    p0inx = xpinx;
                    table.periodChanged(report.edit, xpinx, vinx, pnt, vals);
                } else {
                    table.pointChanged(pnt, -1, true, vals);
                }
                status(null, report.name + " - " + report.periods[xpinx].name + ": " + reportRow.list().array.length + " periodos");
                groupsbt.setVisible(segmentGroups != null && segmentGroups.length > 0);
                filling = true;
                fontcb.removeAllItems();
                for (int i = 0; i < table.fontsSize(); i++) fontcb.addItem("Letra " + (i + 1));
                if (table.fontsSize() > 0) fontcb.setSelectedIndex(Math.min(table.level(), table.fontsSize() - 1));
                fontcb.setVisible(table.fontsSize() > 0);
                filling = false;
            });
        } catch (Exception ex) {
            error(new JSONObject().put("error", ex.toString()));
        }
    }

    private String[] path(int inx) {
        return inx < nodes.length && nodes[inx].length > 0 ? nodes[inx][0] : new String[0];
    }

    private RepoLevel first(int inx) {
        return inx < drlevel.length && drlevel[inx].length > 0 ? drlevel[inx][0] : new RepoLevel(new JSONObject());
    }

    /**
     * The table's values of bucket pnt: per row and data column, typed by the column ("INT" as
     * Integer, "REAL" as Double, others as text).
     */
    private Object[][] values(int pnt) {
        if (table == null || !table.createValues()) return new Object[][] {};
        DataRow[] array = reportRow.list().array;
        if (array == null || pnt < 0 || pnt >= array.length) return new Object[][] {};
        double[][] values = array[pnt].values;
        Object[][] vals = new Object[values.length][];
        for (int r = 0; r < values.length; r++) {
            vals[r] = new Object[values[r].length];
            for (int c = 0; c < values[r].length; c++) {
                int col = c + report.columnFixed;
                String type = col < report.tabcolumns.length ? report.tabcolumns[col].type : "REAL";
                if (type.equals("INT")) vals[r][c] = Integer.valueOf((int) values[r][c]);
                else if (type.equals("REAL")) vals[r][c] = Double.valueOf(values[r][c]);
                else vals[r][c] = Double.toString(values[r][c]);
            }
        }
        return vals;
    }

    /** Shows the server's error (exception.error or error; the top-level one wins). */
    private boolean error(JSONObject reply) {
        String error = null;
        if (reply.has("exception")) error = reply.getJSONObject("exception").optString("error", null);
        if (reply.has("error")) error = reply.getString("error");
        if (error == null) return false;
        final String text = error;
        SwingUtilities.invokeLater(() -> {
            statuslb.setText(text);
            JOptionPane.showMessageDialog(frame.getFrame(), text, "Error", JOptionPane.ERROR_MESSAGE);
        });
        return true;
    }

    @Override public boolean sort() {
        return report != null && report.ranking();
    }

    @Override public void status(Icon icon, String text) {
        SwingUtilities.invokeLater(() -> {
            statuslb.setIcon(icon);
            statuslb.setText(text == null || text.isEmpty() ? " " : text);
        });
    }

    @Override public Object getTableCell(int row, int col, Object[][] tabvalues) {
        if (tabvalues == null || row < 0 || row >= tabvalues.length || tabvalues[row] == null) return null;
        if (col < 0 || col >= tabvalues[row].length) return null;
        return tabvalues[row][col];
    }

    /**
     * Drill-down from the selected cell of an ad-hoc panel (right click on its grid): the panel's
     * detail with the viewer's state, the selected dates and the nodes chosen in both trees.
     */
    @Override public void detailSelected(Component c, int x, int y, int group) {
        int dateinx = pnt < reportRow.list().array.length ? reportRow.list().array[pnt].dateinx : 0;
        int bt = detailcb.getSelectedIndex();
        if (table != null && drlevel.length > 1 && table.detailactive(bt, nsel, 0, 0, 0, 0, pinx, vinx, pnt, dateinx, drlevel[0], drlevel[1]))
            table.detail(bt, c, x, y, group, nsel, 0, 0, 0, 0, pinx, vinx, pnt, table.getSelectedDates(), report.periods[pinx].name, report.views[vinx].name, drlevel[0], drlevel[1]);
    }

    /** Loads the data again on the async queue, under the waiting indicator. */
    private void reload() {
        startWaiting("Cargando datos...", () -> {
            try {
                load();
            } finally {
                stopWaiting();
            }
        });
    }

    /** A new period needs its own buckets: the data is loaded again. */
    @Override public void periodChanged(int inx) {
        pinx = inx;
        reload();
    }

    @Override public void viewChanged(int inx) {
        vinx = inx;
        if (table == null || list == null) return;
        // the report table builds the chosen view's columns only through periodChanged
        if (table instanceof ReportTable) table.periodChanged(report.edit, p0inx, vinx, pnt, values(pnt));
        else table.viewChanged(vinx, pnt, table.topPnt(), values(pnt));
        status(null, report.views[vinx].name);
    }

    @Override public void pointChanged(int pnt, boolean center) {
        if (table == null || list == null) return;
        this.pnt = pnt;
        table.pointChanged(pnt, table.topPnt(), center, values(pnt));
    }

    @Override public void dataChanged(Object extended) {
        if (extended instanceof Integer[]) group = ((Integer[]) extended)[1];
        if (table != null) table.dataChanged(extended);
    }

    /** Counts the jobs in flight; each job runs on the async queue and must end with stopWaiting. */
    @Override public void startWaiting(String text, Runnable job) {
        synchronized (clickLock) {
            waiting++;
            frame.waitingPush(text);
            status(null, text);
            main.getAsync().enqueueJob(job);
        }
    }

    @Override public void stopWaiting() {
        synchronized (clickLock) {
            if (waiting > 0) waiting--;
            frame.waitingPop();
        }
    }

    @Override public void mouseTreeDSelected(int inx) {
    }

    @Override public void changeTreeDSelectionNone(int inx) {
    }

    /** Keeps the nodes chosen in tree inx and loads their data. */
    @Override public void changeTreeDSelection(int inx, int[] ainx, RepoLevel[] levels, String[][] names) {
        if (inx < 0 || inx >= drlevel.length || levels == null || levels.length == 0) return;
        drlevel[inx] = levels;
        nodes[inx] = names;
        reload();
    }

    /**
     * The option of a tree node: the table names the reports it gives for the node (from the
     * report, the option and the node), and each opens in its own dialog.
     */
    @Override public void changeTreeDExecute(int inx, int[] ainx, RepoLevel[] levels, String[][] names, String option) {
        if (table == null) return;
        JSONObject request = new JSONObject().put("id", report.id).put("name", report.name).put("option", option)
            .put("levelNo", SIE.listLevels(levels)).put("levelId", SIE.listIds(levels));
        JSONObject[] reports = table.externalReports(option, request);
        if (reports == null) return;
        for (JSONObject external : reports) {
            String title = option + (levels.length > 0 ? ": " + levels[0].name : "");
            ViewerForm viewer = new ViewerForm(main, frame, title, external.optString("id"));
            SIEDialog dialog = new SIEDialog(frame, false, title, viewer);
            dialog.setSize(900, 600);
            dialog.setLocationRelativeTo(frame.getFrame());
            dialog.setVisible(true);
            viewer.cache();
        }
    }

    /**
     * The segment group the ad-hoc table shows, chosen from its data's groups: the data is loaded
     * again in the segment view (selection 3, where the panel offers it), one row per segment.
     */
    private void groups() {
        if (table == null || segmentGroups == null || segmentGroups.length == 0) return;
        int inx = new ListDlg(frame).display("Grupos", segmentGroups);
        if (inx < 0) return;
        table.setGroupSegment(inx, 0);
        if (table.selactive(SEGMENTS)) {
            for (SelectorPanel selector : selectors) selector.selected(false);
            nsel = SEGMENTS;
        }
        reload();
    }

    @Override public String loadExtended(String fn, RepoAgreement agreement) {
        if (extendedInfo == null) return null;
        return extendedInfo.loadExtended(report, fn, agreement);
    }

    /** The graph picked bucket offset: the table moves to it. */
    @Override public int setOffset(int offset) {
        if (table == null || list == null) return pnt;
        pnt = offset;
        table.pointChanged(pnt, table.topPnt(), false, values(pnt));
        return pnt;
    }

    @Override public int getOffset() {
        return pnt;
    }

    @Override public int rangeOffset() {
        return reportRow == null ? 0 : reportRow.list().array.length;
    }

    /** The reply kept for folder under info's id, when it was kept with the same info; else null. */
    @Override public JSONObject getCacheFile(String folder, JSONObject info) {
        byte[] data = frame.getCache(folder, info.optString("id", "cache"));
        if (data == null) return null;
        try {
            JSONObject cached = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (!cached.getJSONObject("info").similar(info)) return null;
            return cached.getJSONObject("data");
        } catch (Exception ex) {
            return null;
        }
    }

    @Override public void saveCacheFile(String folder, JSONObject info, JSONObject reply) {
        JSONObject cached = new JSONObject().put("info", info).put("data", reply);
        frame.setCache(folder, info.optString("id", "cache"), cached.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Asks where to save, starting in the last folder chosen; writes data there when given. The
     * extension is added when the suggested name has none.
     */
    @Override public File saveFile(String ext, String fileName, String title, JFrame jframe, byte[] data) {
        String currentDir = System.getProperty("user.dir.choose", System.getProperty("user.dir"));
        JFileChooser chooser = new JFileChooser(currentDir);
        if (ext != null) {
            KeyFileFilter filter = new KeyFileFilter();
            filter.addExtension(ext);
            chooser.setFileFilter(filter);
        }
        chooser.setDialogTitle(title);
        try {
            chooser.setSelectedFile(new File(new File(currentDir, fileName).getCanonicalPath()));
        } catch (IOException ex) {
        }
        if (chooser.showSaveDialog(jframe) != JFileChooser.APPROVE_OPTION) return null;
        System.setProperty("user.dir.choose", chooser.getSelectedFile().getParent());
        File file = chooser.getSelectedFile();
        if (ext != null && file.getName().indexOf('.') < 0) file = new File(file.getParentFile(), file.getName() + "." + ext);
        if (data != null) IOFile.create(data, file);
        return file;
    }

    /**
     * At most four views fit in the export dialogs: the first four, or the four ending with
     * the shown one. Returns the first of them.
     */
    private int exportFirstView() {
        return vinx < 4 ? 0 : vinx - 3;
    }

    private String[] exportViews() {
        int first = exportFirstView();
        String[] views = new String[Math.min(4, report.views.length - first)];
        for (int i = 0; i < views.length; i++) views[i] = report.views[first + i].name;
        return views;
    }

    /** The marks of the dialog (relative to exportFirstView) as view marks. */
    private boolean[] exportMarks(boolean[] marks) {
        boolean[] views = new boolean[report.views.length];
        for (int i = 0; marks != null && i < marks.length; i++) views[exportFirstView() + i] = marks[i];
        return views;
    }

    /** The last node chosen in each level tree, as "id - name", joined by " / ". */
    private String levelsText() {
        String text = "";
        for (int i = 0; i < nodes.length; i++) {
            String[] path = path(i);
            if (path.length > 0 && path[path.length - 1] != null) text += (text.length() > 0 ? " / " : "") + path[path.length - 1];
        }
        return text;
    }

    private boolean hasGraph() {
        return dataspn != null && dataspn.getRightComponent() != null;
    }

    /** The report's titles over the table's (and graph's) content. */
    private ReportInfo exportInfo(boolean[] tables, boolean[] indicators, boolean[] graphs) {
        ReportInfo rinfo = table.getReportInfo(exportMarks(tables), new int[] { vinx }, indicators, exportMarks(graphs), new int[] { vinx });
        if (rinfo == null) return null;
        rinfo.module = "Visor de Reportes";
        rinfo.report = name;
        rinfo.period = report.periods[pinx].name;
        rinfo.title = report.views[vinx].name;
        rinfo.subtitle = levelsText();
        rinfo.user = frame.getUserName();
        return rinfo;
    }

    /** The title as a file name: space, / \ : . ? become "_". */
    private String exportFileName(String ext) {
        char[] chtitle = name.toCharArray();
        for (int i = 0; i < chtitle.length; i++)
            if (chtitle[i] == ' ' || chtitle[i] == '/' || chtitle[i] == '\\' || chtitle[i] == ':' || chtitle[i] == '.' || chtitle[i] == '?') chtitle[i] = '_';
        return String.copyValueOf(chtitle) + "." + ext;
    }

    /**
     * XLS: the table as shown under the report's parameters (Historia), or the report's titles,
     * table and graph (Reporte), in a temporary file or where the user chooses; opened when asked.
     */
    void xls() {
        if (table == null || report == null) return;
        String[] views = exportViews();
        boolean[][] result = new ExcelInfoDlg(frame).display("XLS", new boolean[] { true, hasGraph() }, vinx - exportFirstView(),
                new String[][] { views, views, new String[] { "true" } }, "Indicadores", null, false);
        if (result == null) return;
        final boolean history = result[3][0];
        final boolean excel = result[3][1];
        final boolean temporal = result[3][2];
        File filetmp = null;
        try {
            filetmp = temporal ? File.createTempFile("reporte", ".xls") : saveFile("xls", exportFileName("xls"), "Reporte", frame.getFrame(), null);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame.getFrame(), ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        final File file = filetmp;
        if (file == null) return;
        final ReportInfo rinfo = history ? null : exportInfo(result[0], result[2], result[1]);
        final String[] header = new String[] { "Reporte", "Periodo", "Vista", "Nivel" };
        final Object[][] data = new Object[][] { { name }, { report.periods[pinx].name }, { report.views[vinx].name }, { levelsText() } };
        startWaiting("Creando Excel...", new Runnable() {
            public void run() {
                try {
                    new ExcelExporter(frame, rinfo).exportTable(table, history ? header : null, data, file);
                    if (excel) open(file);
                } catch (Exception ex) {
                    error(new JSONObject().put("error", ex.toString()));
                } finally {
                    stopWaiting();
                }
            }
        });
    }

    /** PDF: the chosen table and graph on report pages, shown by PDFDialog to be saved. */
    void pdf() {
        if (table == null || report == null) return;
        String[] views = exportViews();
        boolean[][] result = new PDFDlg(frame).display("PDF", new boolean[] { true, hasGraph() }, vinx - exportFirstView(),
                new String[][] { views, views, new String[] { "true" } }, "Indicadores", null, false);
        if (result == null) return;
        ReportInfo rinfo = exportInfo(result[0], result[2], result[1]);
        byte[] pdf = rinfo == null ? null : new PDFExporter(frame, rinfo).exportPanel(PDFExporter.getWidth(), PDFExporter.getHeight());
        if (pdf == null) {
            JOptionPane.showMessageDialog(frame.getFrame(), "No se pudo crear el PDF", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        new PDFDialog(main, frame, this, pdf, name).display(name);
    }

    /** Opens file with the desktop's program for it, or says where it is when that can't be done. */
    private void open(final File file) {
        String error = null;
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) Desktop.getDesktop().open(file);
            else error = "";
        } catch (Exception ex) {
            error = ex.toString();
        }
        if (error != null) error(new JSONObject().put("error", "No se puede abrir el archivo en este equipo; quedó guardado en " + file.getPath()));
    }
}
