/*
 * Contract for a report table implementation that the viewer drives through its whole life. It
 * covers clearing and disposal, load notices for a report and for its data list, and change
 * notices for report, period, view, point and data. It also covers detail drill-down at a cell,
 * mouse events on titles and cells, font and level settings, and export of the current contents as
 * a ReportInfo. The table also exposes its SelectorPanel array, its panels, and the JSON reports
 * it offers for external options.
 */
package mx.dramevia.frontend.viewer.panel;

import java.awt.Component;

import javax.swing.JPanel;

import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;

import org.json.JSONObject;

public interface TableInterfase {
    public void dispose();

    public int setGroupSegment(int group, int segment);

    public boolean detailactive(int row, int col, int x, int y, int width, int height, int dateInx, int level, int pnt, int top, RepoLevel[] rows, RepoLevel[] cols);

    public void detail(int pnt, Component panel, int x, int y, int width, int height, int dateInx, int level, int top, int left, int right, int bottom, int fontSize, int[][] dates, String period, String st, RepoLevel[] rows, RepoLevel[] cols);

    public boolean external(int reportInx);

    public String[] externalOptions(int reportInx);

    public JSONObject[] externalReports(String title, JSONObject agreement);

    public int[] columnTotls();

    public boolean selactive(int reportInx);

    public void clear();

    public void reportLoaded(Report report);

    public SelectorPanel[] selectors();

    public void dataLoaded(ReportList reports);

    public boolean createValues();

    public int reportChanged(boolean multiTarp, int moduleInx, int reportInx, int periodInx, int view, Object[][] moduleReports);

    public int periodChanged(boolean multiTarp, int moduleInx, int reportInx, int periodInx, Object[][] moduleReports);

    public int viewChanged(int moduleInx, int reportInx, int periodInx, Object[][] moduleReports);

    public int pointChanged(int moduleInx, int reportInx, boolean keepSelect, Object[][] moduleReports);

    public void dataChanged(Object data);

    public int[][] getSelectedDates();

    public int selectedPnt();

    public int topPnt();

    public int selectedDateInx();

    public int topDateInx();

    public int toOffset(int inx);

    public int fromOffset(int inx);

    public void mouseTitle(int col);

    public void mouseCell(int row, int col);

    public int level();

    public int fontsSize();

    public void fontSize(int size);

    public boolean markGroups();

    public String[] getGroups();

    public JPanel[] getPanels();

    /**
     * Returns the table's contents packed into the ReportInfo holder, with the boolean and int
     * arrays as selection inputs.
     */
    public ReportInfo getReportInfo(boolean[] cols, int[] rows, boolean[] data, boolean[] name, int[] size);

    public String title();

    public String[][] columns();

    public Object[][] rows();
}
