package mx.dramevia.frontend.viewer.panel;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFrame;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.RepoAgreement;

import org.json.JSONObject;

/**
 * The report viewer: a tab that shows one report with its level trees, table and graph.
 */
public class ViewerForm extends ModelessJPanel implements ViewerInterfase {
    private final FEMain main;
    private final String reportId;
    volatile int waiting = 0;

    public ViewerForm(FEMain main, IDEDramevia frame, String name, String reportId) {
        super(frame, name, false, false, true, false, false);
        this.main = main;
        this.reportId = reportId;
    }

    public void cache() {
    }

    public void check(int inx, boolean selected, boolean load) {
    }

    @Override public boolean sort() { return false; }
    @Override public void status(Icon icon, String text) { }
    @Override public Object getTableCell(int row, int col, Object[][] tabvalues) { return null; }
    @Override public void detailSelected(Component c, int x, int y, int group) { }
    @Override public void periodChanged(int inx) { }
    @Override public void viewChanged(int inx) { }
    @Override public void pointChanged(int pnt, boolean center) { }
    @Override public void dataChanged(Object extended) { }
    @Override public void startWaiting(String text, Runnable job) { }
    @Override public void stopWaiting() { }
    @Override public void mouseTreeDSelected(int inx) { }
    @Override public void changeTreeDSelectionNone(int inx) { }
    @Override public void changeTreeDSelection(int inx, int[] ainx, RepoLevel[] levels, String[][] names) { }
    @Override public void changeTreeDExecute(int inx, int[] ainx, RepoLevel[] levels, String[][] names, String option) { }
    @Override public String loadExtended(String fn, RepoAgreement agreement) { return null; }
    @Override public int setOffset(int offset) { return offset; }
    @Override public int getOffset() { return 0; }
    @Override public int rangeOffset() { return 0; }
    @Override public JSONObject getCacheFile(String folder, JSONObject info) { return null; }
    @Override public void saveCacheFile(String folder, JSONObject info, JSONObject reply) { }
    @Override public File saveFile(String ext, String fileName, String title, JFrame jframe, byte[] data) { return null; }
}
