/*
 * Form panel that shows, adds, edits or deletes one ejecutivo record through the "ejecutivo"
 * service. The constructor builds the widgets, then create() wraps them in editors and starts one
 * background job that fills the four catalog combos. activate() then either fetches the record
 * named by ejecutivoId with get(), which stores it in inidata and calls refresh(), or calls
 * refresh() at once. refresh() is where the function word and the edit flag decide the OK label
 * and which fields are editable. An OK press goes through okActionPerformed to update(), whose
 * reply handling runs on the Swing event thread, reloads the parent list and calls ok().
 */
package mx.dramevia.frontend.prfl.cat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.frontend.prfl.cat.rec.EjecutivosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.Ejecutivo;
import mx.dramevia.shared.objects.prfl.cat.EjecutivoIn;
import mx.dramevia.shared.objects.prfl.cat.Ejecutivos;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Item form of the Ejecutivos list: shows, adds, edits or deletes one ejecutivo, with the
 * posición, puesto, área and sucursal where he works. A saved change reloads the list and closes
 * the form.
 */
public class EjecutivoForm extends ModelessJPanel {
    private FEMain main;
    private IDEDramevia frame;
    /**
     * Action word compared in activate, refresh and okActionPerformed. For "Agregar", "Editar" or
     * "Eliminar" update() also sends it to the service as the request function.
     */
    private String function;
    private EjecutivosRec ejecutivos;
    /**
     * Parent list panel that update() reloads after a good reply. It may be null, and update()
     * checks for that.
     */
    private EjecutivosForm form;
    /**
     * Id of the record to load. It is null when adding. The Eliminar confirmation shows it.
     */
    private String ejecutivoId;

    private Editable fejecutivo;
    private Editable fname;
    private EditCombo fposicion;
    private EditCombo fpuesto;
    private EditCombo farea;
    private EditCombo fsucursal;
    /**
     * Null until loadEjecutivo finds a record. refresh copies it into the fields only when it is
     * set, so an Agregar form starts with empty fields.
     */
    private Ejecutivo inidata = null;
    /**
     * With "Editar", false keeps every field read-only and labels the button "Editar". The first
     * OK press sets it to true.
     */
    private boolean edit = false;

    public EjecutivoForm(FEMain main, IDEDramevia frame, String name, String function, EjecutivosRec ejecutivos, EjecutivosForm form, String creador, boolean edit,
                         String ejecutivoId) {
        super(frame, name, true, false, true, false, false);

        this.main = main;
        this.frame = frame;
        this.ejecutivos = ejecutivos;
        this.form = form;
        this.function = function;
        this.edit = edit;
        this.ejecutivoId = ejecutivoId;

        // Must run before the background calls and before create(), because both use pn and the
        // text fields and combos that are built here.
        initComponents();

        // These colors run after initComponents, so they replace the white backgrounds it sets.
        setBackground(frame.colorRec().backgroundDark);
        pn.setBackground(frame.colorRec().background2Dark);

        create();
    }

    /**
     * Binds each field to its editor wrapper. The catalog combos start empty and are filled by one
     * background job.
     */
    private void create() {
        // Each wrapper gets the shared error label, so messages from its checks appear on the same
        // line as server errors.
        fejecutivo = new Editable(frame, this, "Ejecutivo", ejecutivofd, null, "Ingrese el ejecutivo", null, error);
        fname = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese Nombre", null, error);
        // The combos start with an empty String[] and get their rows later from the job below.
        fposicion = new EditCombo(frame, this, "Posición", posicioncb, null, new String[]{}, "Seleccione la posición", null, error);
        fpuesto = new EditCombo(frame, this, "Puesto", puestocb, null, new String[]{}, "Seleccione el puesto", null, error);
        farea = new EditCombo(frame, this, "Área", areacb, null, new String[]{}, "Seleccione el área", null, error);
        fsucursal = new EditCombo(frame, this, "Sucursal", sucursalcb, null, new String[]{}, "Seleccione la sucursal", null, error);

        // All four catalog loads run one after another in a single job, and the waiting indicator
        // is popped once, after the last of them.
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Each call names the catalog table and the combo that receives it. It also gets
                // the error label.
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "posicion", "", "", fposicion, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "puesto", "", "", fpuesto, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "area", "", "", farea, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "sucursal", "", "", fsucursal, error);

                frame.waitingPop();
            }
        });

        // Pairs with the waitingPop at the end of the job. The same push-after-enqueue pattern is
        // used in get() and update().
        frame.waitingPush("Inicializando...");
    }

    /**
     * Fetches one ejecutivo by id and fills the fields with it.
     */
    private void get(String ejecutivoId) {
        error.setText(null);

        // A request record with only the id set. update() runs after the setter and before the job
        // reads ejecutivo.json(). update() below follows the same order.
        Ejecutivo ejecutivo = new Ejecutivo(new JSONObject());
        ejecutivo.setEjecutivoId(ejecutivoId);
        ejecutivo.update();

        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                EjecutivoIn in = new EjecutivoIn(new JSONObject());
                in.setTicket(main.getTicket());
                // Always "Mostrar", whatever this form's function is. Editar, Eliminar and Mostrar
                // forms all load their record this way.
                in.setFunction("Mostrar");
                in.update(ejecutivo.json());

                // The call returns the reply directly, so the worker waits here and the UI thread
                // is not blocked.
                JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "ejecutivo", in.json());

                // Popped before any check, so every exit path below leaves the indicator cleared.
                frame.waitingPop();
                // Widget and dialog updates must run on the Swing event thread, not on the worker.
                FEMain.onEventThread(() -> {

                String errorStr = null;
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }

                // A top-level error wins. For example, a reply with exception.error "A" and error
                // "B" shows "B".
                if (jresult.has("error")) {
                    errorStr = jresult.getString("error");
                }

                if (errorStr != null) {
                    // The fields and inidata stay as they were, and refresh is not called.
                    error.setText(errorStr);
                    return;
                }

                if (!loadEjecutivo(new Ejecutivos(jresult))) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar ejecutivos", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Runs only once inidata is set, so the fields are filled from the loaded record.
                refresh();
                });
            }
        });

        // The label is the id plus "...". For example, id "e01" shows "e01...".
        frame.waitingPush(ejecutivoId + "...");
    }

    /**
     * Builds the record from the current field values and sends it with the form's function. A
     * good reply reloads the list and closes the form; an error stays on the form's error line.
     */
    private void update() {
        Ejecutivo ejecutivo = new Ejecutivo(new JSONObject());
        ejecutivo.setEjecutivoId(fejecutivo.get().toLowerCase());
        ejecutivo.setNombre(fname.get());
        // Each combo supplies the id of its selected entry, not the displayed text.
        ejecutivo.setPosicionId(fposicion.getId());
        ejecutivo.setPuestoId(fpuesto.getId());
        ejecutivo.setAreaId(farea.getId());
        ejecutivo.setSucursalId(fsucursal.getId());
        ejecutivo.update();

        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                EjecutivoIn in = new EjecutivoIn(new JSONObject());
                in.setTicket(main.getTicket());
                // Never "Mostrar" here, because okActionPerformed returns before update() for that
                // function.
                in.setFunction(function);
                in.update(ejecutivo.json());

                JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "ejecutivo", in.json());

                frame.waitingPop();
                FEMain.onEventThread(() -> {

                String errorStr = null;
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }

                if (jresult.has("error")) {
                    errorStr = jresult.getString("error");
                }

                if (errorStr != null) {
                    error.setText(errorStr);
                    return;
                }

                if (form != null) {
                    // The reply to the change is read as a full Ejecutivos list and replaces the
                    // parent table's contents.
                    form.loadEjecutivos(new Ejecutivos(jresult));
                }

                // Runs only after a reply without error. On an error the form stays open with the
                // message shown.
                ok();
                });
            }
        });

        frame.waitingPush(fejecutivo.get().toLowerCase() + "...");
    }

    /**
     * Runs once when the form is shown. The first focused field is the name when editing and the
     * id when adding. A form opened with an id loads its record first.
     */
    @Override
    public void activate() {
        super.activate();

        // Sets ok as the form's default button.
        setOkDefaultButton(ok);

        error.setText(null);

        // Eliminar and Mostrar set no first component here.
        if (function.equals("Editar")) {
            setFirstComponent(nombrefd);
        }
        else if (function.equals("Agregar")) {
            setFirstComponent(ejecutivofd);
        }

        // Fields fill only when the async reply arrives. get() calls refresh itself.
        if (ejecutivoId != null) {
            get(ejecutivoId);
        }
        else {
            // With no id to load, refresh still sets the OK label and the editable state, for
            // example for an Agregar form.
            refresh();
        }
    }

    /**
     * Takes the single record of the reply, or else the first listed one with an id.
     */
    private boolean loadEjecutivo(Ejecutivos data) {
        // The single record is used only when its id is non-empty. With id "" the list is scanned
        // instead.
        if (data.ejecutivo.getEjecutivoId() != null && data.ejecutivo.getEjecutivoId().length() > 0) {
            inidata = data.ejecutivo;
        }
        else {
            // The loop stops at the first entry with a non-null id. For ids [null, "x", "y"] it
            // takes "x". An empty-string id counts here, unlike in the check above.
            for (int i = 0; i < data.ejecutivos.length && inidata == null; i++) {
                if (data.ejecutivos[i].getEjecutivoId() != null) {
                    inidata = data.ejecutivos[i];
                }
            }
        }

        // False when neither the single record nor any listed entry has an id. get() then shows a
        // dialog and leaves the fields as they are.
        return(inidata != null);
    }

    /**
     * Copies the loaded record into the fields, then sets the OK label and which fields can be
     * edited from function and edit.
     */
    private void refresh() {
        if (inidata != null) {
            fejecutivo.set(inidata.getEjecutivoId());
            fname.set(inidata.getNombre());
            // Each stored catalog id goes through CatalogUtility.getKeySel before it is handed to
            // the combo.
            fposicion.set(CatalogUtility.getKeySel(inidata.getPosicionId()));
            fpuesto.set(CatalogUtility.getKeySel(inidata.getPuestoId()));
            farea.set(CatalogUtility.getKeySel(inidata.getAreaId()));
            fsucursal.set(CatalogUtility.getKeySel(inidata.getSucursalId()));
        }

        // Eliminar and Mostrar are always read-only. Editar is read-only until edit is true.
        // Agregar is read-only only if the form was built with edit false.
        boolean noedit = function.equals("Eliminar") || function.equals("Mostrar") || !edit;

        // Resulting labels: Agregar, Eliminar and Mostrar show their own word. Editar shows
        // "Actualizar" once edit is true, and "Editar" before that.
        if (!function.equals("Editar")) {
            ok.setText(function);
        }
        else if (edit) {
            ok.setText("Actualizar");
        }
        else {
            ok.setText("Editar");
        }

        if (!noedit) {
            // Filters are set only when the fields can be typed in. For Editar this happens on the
            // refresh that follows the first OK press.
            fejecutivo.filter(1, 32, "ANY;");
            fname.filter(1, 100, "ANY;");
        }

        // The id can be typed only when adding. The other fields follow noedit.
        fejecutivo.setEditable(!noedit && function.equals("Agregar"));
        // The name and the four combos share one rule, so unlocking an Editar form enables them
        // all together.
        fname.setEditable(!noedit);
        fposicion.setEditable(!noedit);
        fpuesto.setEditable(!noedit);
        farea.setEditable(!noedit);
        fsucursal.setEditable(!noedit);
    }

    /**
     * Builds the widgets and three nested GroupLayouts: pn holds the fields, mainpn puts the error
     * line above pn, and the panel holds mainpn.
     */
    private void initComponents() {
        mainpn = new JPanel();
        error = new JLabel();
        pn = new JPanel();
        ejecutivolb = new JLabel();
        ejecutivofd = new JTextField();
        nombrelb = new JLabel();
        nombrefd = new JTextField();
        ok = new JButton();
        posicionlb = new JLabel();
        posicioncb = new JComboBox<>();
        puestolb = new JLabel();
        puestocb = new JComboBox<>();
        arealb = new JLabel();
        areacb = new JComboBox<>();
        sucursallb = new JLabel();
        sucursalcb = new JComboBox<>();

        // White and non-opaque here. The constructor later replaces the backgrounds with colors
        // from the frame.
        setBackground(new Color(255, 255, 255));
        setOpaque(false);

        mainpn.setBackground(new Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new Color(192, 0, 0));
        // It starts as a single space rather than empty, so the label keeps its line height. Later
        // code clears it with null.
        error.setText(" ");

        pn.setBackground(new Color(255, 255, 255));
        pn.setBorder(BorderFactory.createEtchedBorder());

        ejecutivolb.setText("Ejecutivo:");

        nombrelb.setText("Nombre:");

        // The only path from the button into the form's logic.
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        posicionlb.setText("Posición:");

        puestolb.setText("Puesto:");

        arealb.setText("Área:");

        sucursallb.setText("Sucursal:");

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        // Horizontal layout: a 20-pixel indent, then a label column, then a field column. The name
        // is 439 wide and the id 150. The combos share one non-resizable group, and the OK button
        // sits to their right with a 22-pixel margin.
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                pnLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, ejecutivolb)
                    .add(2, nombrelb)
                    .add(2, posicionlb)
                    .add(2, puestolb)
                    .add(2, arealb)
                    .add(2, sucursallb)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(
                        pnLayout.createSequentialGroup()
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(nombrefd, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE)
                            .add(ejecutivofd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        )
                        .addContainerGap(20, Short.MAX_VALUE)
                    )
                    .add(
                        pnLayout.createSequentialGroup()
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(posicioncb, 0, 305, Short.MAX_VALUE)
                            .add(puestocb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(areacb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(sucursalcb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(22, 22, 22)
                    )
                )
            )
        );
        // Vertical layout: the 37-pixel-high OK button sits level with the posición and puesto
        // rows, beside the combos.
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ejecutivolb)
                    .add(ejecutivofd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nombrelb)
                    .add(nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .add(
                        pnLayout.createSequentialGroup()
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(posicionlb)
                            .add(posicioncb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(puestolb)
                            .add(puestocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(arealb)
                    .add(areacb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sucursallb)
                    .add(sucursalcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                )
                .addContainerGap(14, Short.MAX_VALUE)
            )
        );

        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        // The error label spans the full width. pn keeps its preferred size, with flexible gaps on
        // either side.
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(
                mainpnLayout.createSequentialGroup()
                .addContainerGap(80, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 165, Short.MAX_VALUE)
            )
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                mainpnLayout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.RELATED, 45, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(234, Short.MAX_VALUE)
            )
        );

        // The outer layout holds mainpn at its preferred width and lets it stretch vertically.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(
                layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(24, Short.MAX_VALUE)
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(
                layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()
            )
        );
    }

    /**
     * Mostrar closes the form; Eliminar asks first; Agregar and Editar check every field before
     * sending.
     */
    private void okActionPerformed(ActionEvent evt) {
        // Clears the last message before any new check or request.
        error.setText(null);

        // No request is sent. The form just ends.
        if (function.equals("Mostrar")) {
            ok();
            return;
        }

        if (function.equals("Eliminar")) {
            // Only YES continues. NO or closing the dialog returns without sending.
            int response = JOptionPane.showConfirmDialog(frame.getFrame(), "\u00bfEliminar ejecutivo " + ejecutivoId + "?", "Eliminar", JOptionPane.YES_NO_OPTION);
            if (response != JOptionPane.YES_OPTION) {
                return;
            }
        }
        else {
            // The first press on an Editar form only unlocks the fields. Validation and sending
            // happen on the next press.
            if (function.equals("Editar") && !edit) {
                edit = true;
                refresh();
                return;
            }
            // The || chain stops at the first invalid field, so the fields after it are not
            // checked on that press.
            if (!fejecutivo.valid() || !fname.valid() || !fposicion.valid() || !fpuesto.valid() || !farea.valid() || !fsucursal.valid()) {
                return;
            }
        }

        // Reached by a confirmed Eliminar, with no field validation, and by Agregar or Editar once
        // all six fields pass.
        update();
    }

    private JComboBox areacb;
    private JLabel arealb;
    /**
     * Shared by every editor wrapper, by the catalog loads and by the server replies. Each new
     * action clears it first.
     */
    private JLabel error;
    private JPanel mainpn;
    private JTextField nombrefd;
    private JLabel nombrelb;
    private JButton ok;
    private JLabel ejecutivolb;
    private JTextField ejecutivofd;
    private JPanel pn;
    private JComboBox posicioncb;
    private JLabel posicionlb;
    private JComboBox puestocb;
    private JLabel puestolb;
    private JComboBox sucursalcb;
    private JLabel sucursallb;
}
