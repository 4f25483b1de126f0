/*
 * Shows encargo assignments beside a tree of the levels of structure "COBR". display builds the
 * form and calls get, which queues a background job. That job fills tree 1 from the "levelEncargo"
 * service, lists assignments from "asignacionEncargo" and loads them into the credssuc table. Only
 * then does it push the form into a dialog and set started. A tree-1 selection queues reload to
 * refill that table for the chosen level, and changed folds one updated assignment into the tables
 * already shown. started sends errors to a modal dialog before the first load and to the error
 * label after it.
 */
package mx.dramevia.frontend.mis.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.cat.tree.ReportTreeLevelDN;
import mx.dramevia.frontend.mis.prc.rec.AsignacionEncargoRec;
import mx.dramevia.frontend.mis.prc.rec.AsignacionEncargosRec;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.interfase.FormInterfase;
import mx.dramevia.shared.interfase.TableDisplayInterfase;
import mx.dramevia.shared.objects.cat.Level;
import mx.dramevia.shared.objects.cat.Tabla;
import mx.dramevia.shared.objects.prfl.AsignacionEncargo;
import mx.dramevia.shared.objects.prfl.AsignacionEncargoIn;
import mx.dramevia.shared.objects.prfl.AsignacionEncargos;
import mx.dramevia.shared.objects.prfl.LevelEncargoIn;
import mx.dramevia.utility.Arrays;

import org.json.JSONObject;

/**
 * Serves as the ActionListener for items built by makeMenuItem and as the form that both
 * ReportTreeLevelDN trees call back with selection events.
 */
public class AsignaEncargosForm extends ModelessJPanel implements FormInterfase, ActionListener {
    private FEMain main = null;
    private IDEDramevia frame = null;
    private String semanaId;

    /**
     * Self reference for the anonymous Runnable in get, where this would mean the Runnable rather
     * than the form.
     */
    private AsignaEncargosForm panel = null;

    private String id;
    /**
     * Record set behind tcredssuc; load, reload and changed each change it and then call
     * tcredssuc.refresh so the table redraws.
     */
    private AsignacionEncargosRec credssuc;
    private TableDisplayInterfase tcredssuc;
    /**
     * Record set for the executive table; changed skips all executive handling while this is null.
     */
    private AsignacionEncargosRec credsej;
    private TableDisplayInterfase tcredsej;

    /**
     * Constructing the form does not show it: get loads data in the background and pushes the form
     * into a dialog only after the first listing loads, so a failed first load shows just an error
     * dialog.
     */
    public static void display(FEMain main, IDEDramevia frame, String name, String semanaId) {
        AsignaEncargosForm panel = new AsignaEncargosForm(main, frame, name, semanaId);
        panel.get();
    }

    /**
     * ******************************************************************* CONSTRUCTOR *
     */
    public AsignaEncargosForm(FEMain main, IDEDramevia ideFrame, String formName, String semanaId) {
        super(ideFrame, formName, false, false, true, false, false);
        frame = ideFrame;
        this.main = main;
        panel = this;
        this.semanaId = semanaId;

        // Must run before anything else here, because every widget field is null until it does,
        // and the colour calls below overwrite the white backgrounds it sets.
        initComponents();
        
        mainpn.setBackground(frame.colorRec().backgroundDark);
        mainpn.setOpaque(true);
        funcpn.setBackground(frame.colorRec().backgroundDark);
        funcpn.setOpaque(false);
        treepn.setBackground(frame.colorRec().backgroundDark);
        level1name.setBackground(frame.colorRec().backgroundDark);
        ptlevel1pn.setBackground(frame.colorRec().backgroundDark);
        level1str.setBackground(frame.colorRec().backgroundDark);
        spubtree.setBackground(frame.colorRec().background);
        pn0.setBackground(frame.colorRec().background);
        // Tree 1 needs level1str, which exists only after initComponents. It starts empty and is
        // filled by treeCobranza once get() runs.
        treeD1 = new ReportTreeLevelDN(frame, this, 1, level1str);
        treeD1.empty();
        // The layout has no place for the executives' tree, so tree 2 holds them in its own JTree.
        treeD2 = new ReportTreeLevelDN(frame, this, 2, new javax.swing.JTree());
        levelDNSelected(1, false);

        credssuc = new AsignacionEncargosRec(frame, "Encargos por Sucursal");
        ImageIcon[] icons = new ImageIcon[0];
        // owner is a field initialised to true, and field initialisers run before this body, so
        // the table is built with the edit and delete icons.
        if (owner) {
            icons = new ImageIcon[]{
            frame.imagesRec().edticon,
            frame.imagesRec().delicon,};
        }
        // The table gets this form and credssuc itself, so its row actions act on the same record
        // set that load and changed update.
        tcredssuc = new AsignaEncargosTable(main, frame, name, semanaId, this, id, credssuc, credssuc.getHeaders(), credssuc.getHeadersJustify(), false, icons);
        tabpn0.add(credssuc.name(), tcredssuc.getPanel());

        // Shows semanaId in a field that initComponents makes read-only.
        semfd.setText(semanaId);
    }

    @Override
    public void activate() {
        super.activate();

        // pn0 is the right side of the split pane, the panel that holds the tabbed tables, and it
        // is handed to setFirstComponent after the base activation.
        setFirstComponent(pn0);
    }

    private ReportTreeLevelDN treeD1;
    private ReportTreeLevelDN treeD2;
    /**
     * Executive chosen in tree 2; getId("ejecutivo") returns it and changed compares incoming
     * assignments against it.
     */
    String ejecutivoId = null;
    /**
     * Display lines for executives, rebuilt by treeEjecutivos in tree order and returned by
     * getList("ejecutivo").
     */
    String[] ejecutivos = new String[0];
    String creditoId = null;
    /**
     * Ids from the last reload that had a non-null nivel2, returned by getList("credito"); empty
     * until such a reload succeeds.
     */
    String[] asignacionEncargos = new String[0];

    /**
     * Any name other than "ejecutivo" or "credito" gets a new empty array rather than null, so
     * callers can loop over the result without a check.
     */
    public String[] getList(String tabla) {
        if (tabla.equals("ejecutivo")) {
            return ejecutivos;
        }
        if (tabla.equals("credito")) {
            return asignacionEncargos;
        }
        return new String[0];
    }

    /**
     * Only "ejecutivo" has an id; every other name yields null.
     */
    public String getId(String tabla) {
        if (tabla.equals("ejecutivo")) {
            return ejecutivoId;
        }
        return null;
    }
    private Hashtable<String, String> inidata = null;

    /**
     * Loads the levels of structure "COBR" into tree 1. Returns the error text on failure or null
     * on success, and the caller uses that to stop. The caller pops the waiting message.
     */
    private String treeCobranza() {
        LevelEncargoIn levelIn = new LevelEncargoIn(new JSONObject());
        levelIn.setTicket(main.getTicket());
        levelIn.setEstructuraId("COBR");
        levelIn.update();
        JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "levelEncargo", levelIn.json());
        String errorStr = null;
        // A response may carry an "error" string, an "exception" object holding one, or both;
        // "error" is read second, so it wins when both are present.
        if (jresult.has("exception")) {
            JSONObject exception = jresult.getJSONObject("exception");
            errorStr = exception.getString("error");
        }
        if (jresult.has("error")) {
            errorStr = jresult.getString("error");
        }
        if (errorStr != null) {
            // Before the first load the form is not on screen, so the message needs a modal
            // dialog; after that it goes to the error label inside the form.
            if (!started) {
                JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                error.setText(errorStr);
            }
            return errorStr;
        }
        level1name.setText("Cobranza");
        // The tree is cleared before the new root is set, so the old levels are removed first.
        treeD1.clear();
        Level level0 = new Level(jresult);
        treeD1.set(level0, false);
        return null;
    }

    /**
     * Builds tree 2 from a catalogue result: a root with id "0" named "No asignados" and one child
     * per id, shown as id plus name. Each child gets an empty level array, which the tree-2
     * selection handler tests to treat a node as one executive. getNombres is read at the same
     * index as getIds, so both arrays must have the same length. Returns true in every case.
     */
    public boolean treeEjecutivos(Tabla out) {
        Level list = new Level(new JSONObject());
        list.setId("0");
        list.setName("No asignados");
        list.setDesc("Mostrar no asignados");
        list.setLevels(new Level[out.getIds().length]);
        ejecutivos = new String[out.getIds().length];
        for (int i = 0; i < list.getLevels().length; i++) {
            list.getLevels()[i] = new Level(new JSONObject());
            list.getLevels()[i].setId(out.getIds()[i]);
            list.getLevels()[i].setName(out.getIds()[i] + " " + out.getNombres()[i]);
            list.getLevels()[i].setDesc(out.getIds()[i] + " " + out.getNombres()[i]);
            list.getLevels()[i].setLevels(new Level[0]);
            // The same entries are kept as catalogue lines at the same index, so
            // getList("ejecutivo") follows the tree order.
            ejecutivos[i] = CatalogUtility.getLine(out.getIds()[i], out.getNombres()[i]);
        }
        treeD2.clear();
        treeD2.set(list, false);
        return true;
    }

    /**
     * Folds one changed assignment into the tables already shown, with no server call. Input
     * without an encargo, or with a null or empty encargo id, is rejected with false.
     */
    public boolean changed(JSONObject jdata) {
        AsignacionEncargos data = new AsignacionEncargos(jdata);
        if (data == null || data.encargo == null || data.encargo.getEncargoId() == null || data.encargo.getEncargoId().length() == 0) {
            return false;
        }

        // Only the first row with the same encargo id is replaced. If no row matches, nothing is
        // inserted into credssuc, and the table is refreshed either way.
        AsignacionEncargoRec[] credsucasg = credssuc.getAsignacionEncargos();
        for (int i = 0; i < credsucasg.length; i++) {
            if (data.encargo.getEncargoId().equals(credsucasg[i].getEncargoId())) {
                credssuc.updateAsignacionEncargo(new AsignacionEncargoRec(frame, credssuc, data.encargo));
                break;
            }
        }
        tcredssuc.refresh();

        // With no executive table yet, the credssuc update is all that is needed.
        if (credsej == null) {
            return true;
        }
        boolean found = false;
        AsignacionEncargoRec[] credejasg = credsej.getAsignacionEncargos();
        for (int i = 0; i < credejasg.length; i++) {
            if (data.encargo.getEncargoId().equals(credejasg[i].getEncargoId())) {
                // Both executive ids must be non-null and equal to keep the row; a null on either
                // side is treated as a move, so the row is deleted.
                boolean equal = credejasg[i].getEjecutivoId() != null && data.encargo.getEjecutivoId() != null && credejasg[i].getEjecutivoId().equals(data.encargo.getEjecutivoId());
                if (equal) {
                    credsej.updateAsignacionEncargo(new AsignacionEncargoRec(frame, credsej, data.encargo));
                    credejasg[i] = new AsignacionEncargoRec(frame, credsej, data.encargo);
                } else {
                    credsej.deleteAsignacionEncargo(credejasg[i]);
                }
                found = true;
                break;
            }
        }
        // An assignment not yet listed is inserted only if its executive is the one selected in
        // tree 2. Example: with ejecutivoId "E1", one moved from E1 to E2 is deleted above, and
        // one moved from E2 to E1 is inserted here.
        if (!found) {
            if (ejecutivoId != null && data.encargo.getEjecutivoId() != null && ejecutivoId.equals(data.encargo.getEjecutivoId())) {
                credsej.insertAsignacionEncargo(new AsignacionEncargoRec(frame, credsej, data.encargo));
            }
        }
        tcredsej.refresh();
        return true;
    }

    /**
     * Replaces the contents of credssuc with the assignments in jdata and moves the split divider
     * to 300 pixels. Records with a null encargo id are skipped, but an empty id is still
     * inserted. get sets started only after this returns true.
     */
    public boolean load(JSONObject jdata) {
        AsignacionEncargos data = new AsignacionEncargos(jdata);
        if (data == null) {
            return false;
        }
        spubtree.setDividerLocation(300);
        // dispose is called before the inserts, the same order reload uses to refill a table.
        credssuc.dispose();
        for (int i = 0; i < data.encargos.length; i++) {
            String encargoId = data.encargos[i].getEncargoId();
            if (encargoId != null) {
                AsignacionEncargoRec asignacionEncargo = new AsignacionEncargoRec(frame, credssuc, data.encargos[i]);
                credssuc.insertAsignacionEncargo(asignacionEncargo);
            }
        }
        tcredssuc.refresh();

        return true;
    }

    /**
     * *************
     * INITIALIZE *
     */
    private boolean owner = true;
    /**
     * Set once the first listing has loaded and the form is pushed. It moves error reporting from
     * modal dialogs to the error label, and makes later get runs call ok() instead of loading
     * again.
     */
    private boolean started = false;

    /**
     * Runs the initial load through the async job queue, off the calling thread. The waiting
     * message is pushed after the job is queued, and each path through the job pops it once.
     */
    private void get() {
        // Clears earlier error text before a new attempt.
        error.setText(null);
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                // The tree loads first; if it fails, treeCobranza has already shown the error and
                // the listing is never requested.
                String errorStr = treeCobranza();
                if (errorStr != null) {
                    frame.waitingPop();
                    return;
                }
                // Unlike reload, this "Listar" request sets neither nivel1 nor nivel2.
                AsignacionEncargoIn in = new AsignacionEncargoIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Listar");

                AsignacionEncargo asignacionEncargo = new AsignacionEncargo(new JSONObject());
                asignacionEncargo.update();
                in.asignacionEncargo = asignacionEncargo;

                JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacionEncargo", in.json());
                // Popped as soon as the call returns and before the result is checked, so the
                // message goes away on success and on failure alike.
                frame.waitingPop();
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                if (jresult.has("error")) {
                    errorStr = jresult.getString("error");
                }
                if (errorStr != null) {
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
                // On later runs the listing is not loaded into the table; ok() is called instead.
                if (started) {
                    ok();
                } else {
                    AsignacionEncargos encargos = new AsignacionEncargos(jresult);
                    if (load(encargos.json())) {
                        started = true;
                        // Only now is the form placed in a dialog. A failed load leaves started
                        // false, so the next attempt still reports errors in dialogs.
                        panel.pushThis(new DialogModelessJPanel(frame, panel));
                    } else {
                        JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar encargos", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        frame.waitingPush("Asignaciones...");
    }

    /**
     * Refills one record set and its table for a tree selection, with nivel1 as the level number
     * in text and nivel2 as the node id. A null nivel1 clears the table without a server call,
     * which is the path the tree-2 handler takes.
     */
    private void reload(String nivel1, String nivel2, AsignacionEncargosRec asigs, TableDisplayInterfase tcreds) {
        AsignacionEncargoIn in = new AsignacionEncargoIn(new JSONObject());
        in.setTicket(main.getTicket());
        in.setFunction("Listar");
        in.setNivel1(nivel1);
        in.setNivel2(nivel2);
        // The request is built before this check but is sent only when nivel1 is present.
        if (nivel1 == null) {
            asigs.dispose();
            tcreds.refresh();
            return;
        }

        AsignacionEncargo encargo = new AsignacionEncargo(new JSONObject());
        encargo.update();
        in.asignacionEncargo = encargo;

        JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacionEncargo", in.json());

        String errorStr = null;
        if (jresult.has("exception")) {
            JSONObject exception = jresult.getJSONObject("exception");
            errorStr = exception.getString("error");
        }
        if (jresult.has("error")) {
            errorStr = jresult.getString("error");
        }
        if (errorStr != null) {
            if (!started) {
                JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                error.setText(errorStr);
            }
            return;
        }

        AsignacionEncargos data = new AsignacionEncargos(jresult);
        // Only a reload with a node id rebuilds the id list behind getList("credito"). Null or
        // empty ids are left out of that list, while the table below still takes empty ids.
        if (nivel2 != null) {
            asignacionEncargos = new String[0];
            for (int i = 0; i < data.encargos.length; i++) {
                if (data.encargos[i].getEncargoId() != null && data.encargos[i].getEncargoId().length() > 0) {
                    asignacionEncargos = Arrays.append(asignacionEncargos, data.encargos[i].getEncargoId());
                }
            }
        }

        // On an error the method has already returned, so the previous rows stay in place.
        asigs.dispose();
        for (int i = 0; i < data.encargos.length; i++) {
            String encargoId = data.encargos[i].getEncargoId();
            if (encargoId != null) {
                AsignacionEncargoRec encar = new AsignacionEncargoRec(frame, asigs, data.encargos[i]);
                asigs.insertAsignacionEncargo(encar);
            }
        }
        tcreds.refresh();
    }

    /**
     * *************
     * MENU URS *
     */
    public boolean getMenuStatus() {
        return false;
    }

    public void setOpenMenu() {
    }

    public void setCloseMenu() {
    }

    /**
     * ********************
     * MENU INTERFACE *
     */
    public boolean isAdmin() {
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null command returns early, before equals is called on it.
        if (e.getActionCommand() == null) {
            return;
        }
        if (e.getActionCommand().equals("Directorio assets")) {
        }
    }

    /**
     * Items built here report to this form's actionPerformed; a JMenuItem's action command
     * defaults to its label, which is the value actionPerformed matches.
     */
    private JMenuItem makeMenuItem(String label) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(this);
        return item;
    }

    public int getSourceSize() {
        return 0;
    }

    /**
     * Puts this form into a modeless dialog, as get does after the first load, but loads no data;
     * exceptions are printed, not thrown.
     */
    public void load() {
        try {
            panel.pushThis(new DialogModelessJPanel(frame, panel));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ********************
     * STATUSZZZ
     */

    public void status(Icon icon, String text) {
    }

    /**
     * ************************************************************************** TREE
     */

    public void mousetreeDNSelected(int inx) {
        // Only tree 1 reacts to a mouse selection, by passing it to the credssuc table.
        if (inx == 1) {
            tcredssuc.selection();
        }
    }

    private void levelDNSelected(int inx, boolean selected) {
    }

    public void changetreeDNSelectionNone(int inx) {
        levelDNSelected(inx, false);
    }

    @Override
    public void mouseTreeDNSelected(int inx) {
    }

    @Override
    public void changeTreeDNSelectionNone(int inx) {
        levelDNSelected(inx, false);
    }

    public void changeTreeDNSelection(int inx) {
        levelDNSelected(inx, true);
    }

    @Override
    public void changeTreeDNSelection(int inx, int ainx, final Level level) {
        // Tree 1 reloads the credssuc table for the chosen level, passing the level number and
        // node id. Because the node id is non-null, the id list behind getList("credito") is
        // rebuilt too.
        if (inx == 1) {
            main.getAsync().enqueueJob(new Runnable() {
                @Override
                public void run() {
                    // Trace of the selection to standard output.
                    System.out.println("\nLevel: " + java.lang.Integer.toString(level.getLevel()) + "  " + level.getId() + "\n");
                    reload(java.lang.Integer.toString(level.getLevel()), level.getId(), credssuc, tcredssuc);
                    frame.waitingPop();
                }
            });
            // Pushed after the job is queued; the job pops it once reload ends, including when
            // reload has reported an error.
            frame.waitingPush("Inicializando...");
        }
        else if (inx == 2) {
            main.getAsync().enqueueJob(new Runnable() {
                @Override
                public void run() {
                    // A leaf whose id is longer than two characters is taken as one executive from
                    // treeEjecutivos. The "0" root and any node with children fall back to
                    // "00000000"; for example, selecting the root gives "00000000".
                    if (level.getLevels().length == 0 && level.getId() != null && level.getId().length() > 2) {
                        ejecutivoId = level.getId();
                    } else {
                        ejecutivoId = "00000000";
                    }
                    // nivel1 is null, so reload only clears the executive table and asks the
                    // server for nothing.
                    reload(null, ejecutivoId, credsej, tcredsej);
                    frame.waitingPop();
                }
            });
            frame.waitingPush("Inicializando...");
        }        
        
    }

    public void menu() {
        if (getMenuStatus()) {
            setCloseMenu();
        } else {
            setOpenMenu();
        }
    }

    // GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Generated layout: the Semana label and read-only field, plus funcpn, sit in the top row,
        // with the error label placed over the same top area. Below them, spubtree holds the level
        // tree on the left and the tabbed area pn0 on the right.
        mainpn = new javax.swing.JPanel();
        error = new javax.swing.JLabel();
        funcpn = new javax.swing.JPanel();
        spubtree = new javax.swing.JSplitPane();
        treepn = new javax.swing.JPanel();
        level1name = new javax.swing.JLabel();
        ptlevel1pn = new javax.swing.JScrollPane();
        level1str = new javax.swing.JTree();
        pn0 = new javax.swing.JPanel();
        tabpn0 = new javax.swing.JTabbedPane();
        semlb = new javax.swing.JLabel();
        semfd = new javax.swing.JTextField();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);

        mainpn.setBackground(new java.awt.Color(255, 255, 255));

        error.setForeground(new java.awt.Color(192, 0, 0));
        // A single space rather than empty text gives the label one line of height, so the row
        // keeps its size before any error is shown.
        error.setText(" ");

        funcpn.setBackground(new java.awt.Color(255, 255, 255));
        funcpn.setAlignmentX(0.1F);
        funcpn.setAlignmentY(0.1F);
        funcpn.setPreferredSize(new java.awt.Dimension(826, 60));

        org.jdesktop.layout.GroupLayout funcpnLayout = new org.jdesktop.layout.GroupLayout(funcpn);
        funcpn.setLayout(funcpnLayout);
        funcpnLayout.setHorizontalGroup(
            funcpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 231, Short.MAX_VALUE)
        );
        funcpnLayout.setVerticalGroup(
            funcpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 39, Short.MAX_VALUE)
        );

        spubtree.setBackground(new java.awt.Color(255, 255, 255));
        // Starting divider position; load moves it to 300 once data arrives.
        spubtree.setDividerLocation(100);

        treepn.setBackground(new java.awt.Color(255, 255, 255));

        level1name.setBackground(new java.awt.Color(255, 255, 255));
        level1name.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        level1name.setText("ESTRUCTURA");
        level1name.setMaximumSize(new java.awt.Dimension(254, 16));

        ptlevel1pn.setPreferredSize(new java.awt.Dimension(45, 384));
        // level1str is the JTree that the constructor wraps as tree 1.
        ptlevel1pn.setViewportView(level1str);

        org.jdesktop.layout.GroupLayout treepnLayout = new org.jdesktop.layout.GroupLayout(treepn);
        treepn.setLayout(treepnLayout);
        treepnLayout.setHorizontalGroup(
            treepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(ptlevel1pn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(treepnLayout.createSequentialGroup()
                .add(level1name, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
        treepnLayout.setVerticalGroup(
            treepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, treepnLayout.createSequentialGroup()
                .add(level1name, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ptlevel1pn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
        );

        spubtree.setLeftComponent(treepn);

        pn0.setBackground(new java.awt.Color(255, 255, 255));

        org.jdesktop.layout.GroupLayout pn0Layout = new org.jdesktop.layout.GroupLayout(pn0);
        pn0.setLayout(pn0Layout);
        pn0Layout.setHorizontalGroup(
            pn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(tabpn0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 697, Short.MAX_VALUE)
        );
        pn0Layout.setVerticalGroup(
            pn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pn0Layout.createSequentialGroup()
                .add(tabpn0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        spubtree.setRightComponent(pn0);

        semlb.setText("Semana:");

        // Read-only, because the value comes from the constructor argument.
        semfd.setEditable(false);
        semfd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                semfdActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout mainpnLayout = new org.jdesktop.layout.GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(58, 58, 58)
                .add(semlb)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(semfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 94, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(92, 92, 92)
                .add(funcpn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 231, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(297, Short.MAX_VALUE))
            .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(spubtree)
                    .add(0, 0, 0)))
            .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(error, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
                    .add(0, 0, 0)))
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(19, 19, 19)
                .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(semlb)
                        .add(semfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(funcpn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(431, Short.MAX_VALUE))
            .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, mainpnLayout.createSequentialGroup()
                    .add(61, 61, 61)
                    .add(spubtree)))
            .add(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(error)
                    .addContainerGap(412, Short.MAX_VALUE)))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void semfdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_semfdActionPerformed
    }//GEN-LAST:event_semfdActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel error;
    private javax.swing.JPanel funcpn;
    private javax.swing.JLabel level1name;
    private javax.swing.JTree level1str;
    private javax.swing.JPanel mainpn;
    private javax.swing.JPanel pn0;
    private javax.swing.JScrollPane ptlevel1pn;
    private javax.swing.JTextField semfd;
    private javax.swing.JLabel semlb;
    private javax.swing.JSplitPane spubtree;
    private javax.swing.JTabbedPane tabpn0;
    private javax.swing.JPanel treepn;
    // End of variables declaration//GEN-END:variables

}
