/*
 * Swing panel that shows and changes a credit's assignment to an executive for one week. The
 * service is reached through "asignacion" requests. get() asks for the current record with
 * function "Mostrar", and update() sends the form's fields with the panel's own function. Both run
 * on main's async queue and share the same answer handling. The first good answer fills the fields
 * through load() and refresh() and sets started. Any later answer goes to the parent form through
 * changed() and then to ok(). refresh() also chooses which fields can be edited and the OK
 * button's caption from the function and the edit flag.
 */
package mx.dramevia.frontend.mis.piz;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzaRec;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzasRec;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.Asignacion;
import mx.dramevia.shared.objects.prfl.AsignacionIn;
import mx.dramevia.shared.objects.prfl.Asignaciones;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class MCEjecutivoForm extends ModelessJPanel {
        
    private FEMain main;
    /**
     * Owning frame, used for dialogs, the waiting indicator and as the service call's class
     * argument.
     */
    private IDEDramevia frame;
    /**
     * Self-reference that gives the anonymous jobs in get() and update() a handle on this panel
     * for pushThis.
     */
    private MCEjecutivoForm panel;
    private String function;
    private String semanaId;
    /**
     * Passed on to each MCCobranzaRec built in load().
     */
    private MCCobranzasRec creditos;
    /**
     * Parent form, which may be null. When set, it supplies the credit and executive choices and
     * receives changed() after a later successful answer.
     */
    private MCCobranzaForm form;
    private String creditoId;
    /**
     * Stays null unless the function is "Agregar". In that case it is the parent form's current
     * executive, and it fixes the executive combo and overrides the executive in refresh().
     */
    private String ejecutivoId;
    
    public static void credito(FEMain main, IDEDramevia frame, String name, String semanaId, MCCobranzasRec creditos, String creditoId) { 
        // Entry used without a parent form: edit is false and the function is "Editar". If get()
        // loads the record, it pushes the panel as a dialog because creditoId is set and edit is
        // false.
        MCEjecutivoForm panel = new MCEjecutivoForm(main, frame, name, "Editar", semanaId, creditos, null, null, false, creditoId);
        panel.get(creditoId);
    }
    
    /** Creates new form MCEjecutivoForm */
    public MCEjecutivoForm(FEMain main, IDEDramevia frame, String name, String function, String semanaId, MCCobranzasRec creditos, MCCobranzaForm form, String creador, boolean edit, String creditoId) {
        super(frame, name, true, false, true, false, false);
        this.main = main;
        this.frame = frame;
        this.panel  = this;
        this.semanaId  = semanaId;
        this.creditos = creditos;
        this.form = form;
        this.function = function;
        this.creador = creador;
        this.edit = edit;
        this.creditoId = creditoId;
        this.ejecutivoId = null;
        // "Agregar" needs a non-null form, because the executive id comes from it.
        if (function.equals("Agregar"))
            this.ejecutivoId = form.getId("ejecutivo");
        // initComponents must run before create(), because the wrappers made there take the Swing
        // controls it builds.
        initComponents();
        create();
    }

    private void create() {
        fsem = new Editable(frame, this, "Semana", semfd, semanaId, "Ingrese semana", null, error);
        // With a known credit id, the combo offers only that id. Otherwise the choices come from
        // the parent form, which must then be non-null.
        fcre = new EditCombo(frame, this, "Crédito", crecb, null, creditoId != null ? new String[] { creditoId } : form.getList("credito"), "Seleccione el crédito", null, error);
        // Executive choices, checked in order: a single catalog line for a fixed executive, else
        // the parent form's list, else null, as on the static credito() path.
        fejec = new EditCombo(frame, this, "Ejecutivo", ejeccb, null, ejecutivoId != null ? new String[] { CatalogUtility.getLine(ejecutivoId, "") } : form != null ? form.getList("ejecutivo") : null, "Seleccione el ejecutivo", null, error);
        fsuc = new Editable(frame, this, "Sucursal", sucfd, null, "Ingrese Correo Electrónico", null, error);
        fdir = new Editable(frame, this, "Dirección", dirfd, null, "Ingrese Nombre", null, error);
    }

    private void get(final String creditoId) {
        error.setText(null);
        // Request body holds only the week and credit keys; the service fills in the rest.
        final Asignacion credito = new Asignacion(new JSONObject());
        credito.setSemanaId(semanaId);
        credito.setCreditoId(creditoId);
        credito.update();
        // The service call runs on the async queue. The job itself pops the waiting indicator that
        // is pushed after enqueueing.
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
                JSONObject jresult;
                AsignacionIn in = new AsignacionIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Mostrar");
                in.update(credito.json());
                jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacion", in.json());
                frame.waitingPop();
                String errorStr = null;
                // The error text can come from "exception.error" or a top-level "error". When both
                // are present the top-level one wins because it is read last.
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                if (jresult.has("error"))
                    errorStr = jresult.getString("error");
                if (errorStr != null) {
                    // Before the first load no fields are filled yet, so the error goes to a modal
                    // dialog. After that it goes to the inline label.
                    if (!started)
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    return;
                }
                Asignaciones creditos = new Asignaciones(jresult);
                // A later answer, after the panel has loaded, is not shown again. The parent form
                // is told about it and the panel finishes through ok().
                if (started) {
                    if (form != null)
                        form.changed(creditos.json());
                    ok();
                    return;
                }
                if (!load(creditos)) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar asignación", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Set only after load() succeeds, so a failed first answer leaves the panel in its
                // first-load state.
                started = true;
                // A dialog is pushed only in view mode for a known credit. That is the static
                // credito() path, or activate() reaching get() in other cases.
                if (!edit && creditoId != null)
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                refresh();
            }
          });
          // Waiting text is the credit id plus "...", e.g. "C17...".
          frame.waitingPush(creditoId + "...");
    }

    private void update() {
        final Asignacion credito = new Asignacion(new JSONObject());
        // Values are read from the wrappers on the calling thread, before the job is queued, so
        // later edits do not change this request.
        credito.setSemanaId(fsem.get());
        credito.setCreditoId(fcre.get());
        // The executive combo holds catalog display lines (see create), so the key is taken back
        // out with CatalogUtility.getKey.
        credito.setEjecutivoId(CatalogUtility.getKey(fejec.get()));
        // no executive selected: send the placeholder id
        if (credito.getEjecutivoId() == null || credito.getEjecutivoId().length() == 0)
            credito.setEjecutivoId("00000000");
        credito.setSucursalId(fsuc.get());
        credito.setDireccion(fdir.get());
        credito.update();
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
                JSONObject jresult;
                AsignacionIn in = new AsignacionIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction(function);
                in.update(credito.json());
                jresult = new JSONObject();
                // Only these three functions reach the service. Any other function calls ok() and
                // keeps an empty result, which carries no error key.
                if (function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar"))
                    jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacion", in.json());
                else
                    ok();
                frame.waitingPop();
                String errorStr = null;
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                if (jresult.has("error"))
                    errorStr = jresult.getString("error");
                if (errorStr != null) {
                    if (!started)
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    return;
                }
                Asignaciones creditos = new Asignaciones(jresult);
                // Same handling as get(). After the panel has loaded, a successful save tells the
                // parent form and finishes.
                if (started) {
                    if (form != null)
                        form.changed(creditos.json());
                    ok();
                    return;
                }
                if (!load(creditos)) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar asignación", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                started = true;
                if (!edit && panel.creditoId != null)
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                refresh();
            }
          });
          // Waiting text is the selected credit lower-cased plus "...", e.g. "AB9" gives "ab9...".
          frame.waitingPush(fcre.get().toLowerCase() + "...");
    }

    public void activate() {
        super.activate();
        setOkDefaultButton(ok);
        error.setText(null);
        // Focus starts on the one combo the function lets change in refresh(): the executive for
        // "Editar", the credit for "Agregar".
        if (function.equals("Editar"))
            setFirstComponent(ejeccb);
        else
        if (function.equals("Agregar"))
            setFirstComponent(crecb);
        // In edit mode with a known credit, the record is reloaded from the service. Otherwise the
        // fields are refilled from data already held.
        if (edit && creditoId != null)
            get(creditoId);
        else
            refresh();
    }
    
    /**
     * Returns false when the answer holds no assignment, and get() then shows "No pudo cargar
     * asignación".
     */
    private boolean load(Asignaciones data) {
        String id = null;
        // Stored before the null test, so a failed load clears any earlier data that refresh()
        // would otherwise reapply.
        inidata = data.asignacion;
        if (inidata == null)
            return false;
        // The record is built with a null id.
        credito = new MCCobranzaRec(frame, creditos, id, inidata);
        return credito != null;
    }    

    /**
     * Fills the fields from up to three sources in order: the loaded record, the raw assignment,
     * then the fixed executive. A later source overwrites an earlier one, so the fixed executive
     * always decides the executive combo when set.
     */
    private void refresh() {
        if (credito != null) {
            fsem.set(credito.getSemanaId());
            // A combo with no choices gets the record's value as its only choice; a list already
            // supplied by the parent form is kept.
            if (!fcre.hasValues())
                fcre.values(new String[] { credito.getCreditoId() });
            fcre.set(credito.getCreditoId());
            if (!fejec.hasValues())
                fejec.values(new String[] { CatalogUtility.getKeySel(credito.getEjecutivoId()) });
            fejec.set(CatalogUtility.getKeySel(credito.getEjecutivoId()));
            fsuc.set(credito.getSucursalId());
            fdir.set(credito.getDireccion());
        }
        if (inidata != null) {
            fsem.set(inidata.getSemanaId());
            if (!fcre.hasValues())
                fcre.values(new String[] { inidata.getCreditoId() });
            fcre.set(inidata.getCreditoId());
            if (!fejec.hasValues())
                fejec.values(new String[] { CatalogUtility.getKeySel(inidata.getEjecutivoId()) });
            fejec.set(CatalogUtility.getKeySel(inidata.getEjecutivoId()));
            fsuc.set(inidata.getSucursalId());
            fdir.set(inidata.getDireccion());
        }
        if (ejecutivoId != null) {
            if (!fejec.hasValues())
                fejec.values(new String[] { CatalogUtility.getKeySel(ejecutivoId) });
            fejec.set(CatalogUtility.getKeySel(ejecutivoId));
        }
        // Read-only when the function is "Eliminar", "Mostrar" or "Agregar 3ro", or when not in
        // edit mode. For example, "Editar" with edit false gives true, and after the first OK
        // click sets edit, it gives false.
        boolean noedit = function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro");
        if (!noedit) {
            if (!edit)
                noedit = true;
        }
        // Caption is "Asignar" for "Agregar" and "Editar", "Desasignar" for "Eliminar", and the
        // function's own name for any other function.
        if (function.equals("Agregar"))
            ok.setText("Asignar");
        else
        if (function.equals("Eliminar"))
            ok.setText("Desasignar");
        else
        if (function.equals("Editar"))
            ok.setText("Asignar");
        else
        if (!function.equals("Editar"))
            ok.setText(function);
        else
            if (edit)
                ok.setText("Actualizar");
            else
                ok.setText("Editar");
        if (!noedit) {
            // The address filter is applied only when the address will be editable.
            fdir.filter(0, 256, "ANY;");
        }
        // Week and branch are never editable. "Agregar" lets only the credit change, "Editar" only
        // the executive, and "Eliminar" and "Mostrar" neither.
        fsem.setEditable(false);
        if (function.equals("Agregar")) {
            fejec.setEditable(false);
            fcre.setEditable(true);
        }
        else
        if (function.equals("Editar")) {
            fejec.setEditable(true);
            fcre.setEditable(false);
        }
        else
        if (function.equals("Eliminar") || function.equals("Mostrar")) {
            fejec.setEditable(false);
            fcre.setEditable(false);
        }
        fsuc.setEditable(false);
        // The address follows the edit/read-only decision above, while the other fields follow the
        // per-function rules.
        fdir.setEditable(!noedit);
        // Records that the fields have been filled at least once.
        displayed = true;
    }
    
    /**
     * Record built by load() from the first successful answer; null until then.
     */
    private MCCobranzaRec credito = null;
    private Editable fsem;
    private EditCombo fcre;
    private EditCombo fejec;
    private Editable fsuc;
    private Editable fdir;
    /**
     * False until the first good answer has been loaded. It decides whether errors use a dialog or
     * the label, and whether an answer fills the panel or finishes it.
     */
    private boolean started = false;
    /**
     * Raw assignment from the last load() call. refresh() applies it after credito, so its values
     * win.
     */
    private Asignacion inidata = null;
    private String creador;
    /**
     * False means view mode. The first OK click only switches to edit mode and refreshes; later
     * clicks act.
     */
    private boolean edit = false;
    private boolean displayed = false;
        
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainpn = new JPanel();
        error = new JLabel();
        jPanel1 = new JPanel();
        crelb = new JLabel();
        ejeclb = new JLabel();
        ejeccb = new JComboBox<>();
        semlb = new JLabel();
        semfd = new JTextField();
        dirlb = new JLabel();
        dirfd = new JTextField();
        suclb = new JLabel();
        sucfd = new JTextField();
        ok = new JButton();
        crecb = new JComboBox<>();

        // Panel is transparent (setOpaque false), so the container's background shows through.
        setBackground(new Color(255, 255, 255));
        setOpaque(false);

        mainpn.setBackground(new Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new Color(192, 0, 0));
        // A single space gives the label a text height before any error is shown.
        error.setText(" ");

        crelb.setText("Crédito:");

        ejeclb.setText("Ejecutivo:");

        ejeccb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ejeccbActionPerformed(evt);
            }
        });

        semlb.setText("Semana:");

        semfd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                semfdActionPerformed(evt);
            }
        });

        dirlb.setText("Dirección:");

        dirfd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dirfdActionPerformed(evt);
            }
        });

        suclb.setText("Sucursal:");

        sucfd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sucfdActionPerformed(evt);
            }
        });

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        crecb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                crecbActionPerformed(evt);
            }
        });

        // Two columns: right-aligned labels, then the fields. The OK button sits to the right of
        // the week and credit fields, and the address spans the field column's width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(crelb)
                    .add(ejeclb)
                    .add(semlb)
                    .add(dirlb)
                    .add(suclb))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(dirfd)
                        .add(jPanel1Layout.createSequentialGroup()
                            .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(semfd, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                                .add(crecb, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED, 137, Short.MAX_VALUE)
                            .add(ok))
                        .add(sucfd, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
                    .add(ejeccb, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(37, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(semfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(semlb))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(crelb)
                            .add(crecb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(ejeccb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(ejeclb))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(sucfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(suclb))
                        .addPreferredGap(LayoutStyle.UNRELATED))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(dirlb)
                    .add(dirfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Error label spans the full width above the field panel.
        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .addContainerGap(8, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(9, Short.MAX_VALUE))
            .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.UNRELATED, 13, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

/**
 * Runs in three stages: leave view mode, check or confirm the input, then send or finish.
 */
private void okActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
    error.setText(null);
    // The first click in view mode sends nothing. It sets edit, and refresh() then makes the
    // fields editable for the function.
    if (!edit) {
        edit = true;
        refresh();
        return;
    }
    // "Mostrar" skips both the confirmation and the checks.
    if (!function.equals("Mostrar")) {
        if (function.equals("Eliminar")) {	
            String msg = credito.getCreditoId();
            int response = JOptionPane.showConfirmDialog(frame.getFrame(), "¿Desasignar crédito " + msg + "?", "Desasignar", JOptionPane.YES_NO_OPTION);
            // "No" or closing the dialog cancels the unassignment.
            if (response != JOptionPane.YES_OPTION) return;
        }
        else {
            // The credit and executive combos must pass their own checks before anything is sent;
            // a failed check stops here.
            if (fcre != null) if (!fcre.valid()) return;
            if (fejec != null) if (!fejec.valid()) return;
        }
    }
    // "Agregar" and "Editar" send the fields as they are. "Eliminar" clears the executive choice
    // before update() reads it. Any other function finishes through ok() without a request.
    if (function.equals("Agregar"))
        update();
    else
    if (function.equals("Editar"))
        update();
    else
    if (function.equals("Eliminar")) {
        fejec.set(null);
        update();
    }
    else 
        ok();
}//GEN-LAST:event_okActionPerformed

/**
 * Generated listener with no action; the combo's value is read only when update() runs.
 */
private void ejeccbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ejeccbActionPerformed
}//GEN-LAST:event_ejeccbActionPerformed

private void dirfdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dirfdActionPerformed
}//GEN-LAST:event_dirfdActionPerformed

private void sucfdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sucfdActionPerformed
}//GEN-LAST:event_sucfdActionPerformed

private void semfdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_semfdActionPerformed
}//GEN-LAST:event_semfdActionPerformed

private void crecbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_crecbActionPerformed
}//GEN-LAST:event_crecbActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox crecb;
    private JLabel crelb;
    private JTextField dirfd;
    private JLabel dirlb;
    private JComboBox ejeccb;
    private JLabel ejeclb;
    /**
     * Shows service errors after the first load. It is cleared by get(), activate() and each OK
     * click.
     */
    private JLabel error;
    private JPanel jPanel1;
    private JPanel mainpn;
    private JButton ok;
    private JTextField semfd;
    private JLabel semlb;
    private JTextField sucfd;
    private JLabel suclb;
    // End of variables declaration//GEN-END:variables
    
}
