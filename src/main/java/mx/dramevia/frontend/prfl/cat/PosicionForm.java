/*
 * Shows, adds, edits or deletes one position record in a Swing form with a code field, a name
 * field and six drop-downs: puesto, área, sucursal, ejecutivo, padre and estatus. The constructor
 * builds the widgets and queues a background job that fills five of the drop-downs from catalog
 * tables. get fetches one record with a "Mostrar" request, and update sends the form values under
 * the current function. Both make their network call on the async queue, then switch to the event
 * thread, where the shared started flag decides whether a reply fills this form through
 * loadPosicion and refresh, or goes to the parent list form and ok. The function string, together
 * with the edit flag, sets which fields can be edited, what the button says and which checks run
 * before sending.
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
import mx.dramevia.frontend.prfl.cat.rec.PosicionRec;
import mx.dramevia.frontend.prfl.cat.rec.PosicionesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.Posicion;
import mx.dramevia.shared.objects.prfl.cat.PosicionIn;
import mx.dramevia.shared.objects.prfl.cat.Posiciones;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Panel that holds one position record at a time. The widget fields declared at the bottom are
 * created in initComponents, and every other method depends on them existing.
 */
public class PosicionForm extends ModelessJPanel {
    private FEMain main;
    private IDEDramevia frame;
    /**
     * Refers to this form so that code inside the anonymous Runnable classes can reach it, since
     * this there would name the Runnable.
     */
    private PosicionForm panel;
    /**
     * Operation name. The code compares it with "Editar", "Agregar", "Eliminar", "Mostrar" and
     * "Agregar 3ro", and update sends a request only for the first three.
     */
    private String function;
    private PosicionesRec posiciones;
    /**
     * Parent list form, which may be null, as the static posicion method passes; when it is null a
     * successful reply updates no list.
     */
    private PosicionesForm form;
    /**
     * Record key given at construction; okActionPerformed overwrites it with the code field's text
     * on each submit.
     */
    private String posicionId;

    /**
     * Opens an existing record read-only: the panel starts with function "Editar", no parent list
     * and edit false, and get loads the record. Because edit is false and the id is non-null, the
     * reply handler then pushes the panel into a DialogModelessJPanel.
     */
    public static void posicion(FEMain main, IDEDramevia frame, String name, PosicionesRec posiciones, String posicionId) {
        PosicionForm panel = new PosicionForm(main, frame, name, "Editar", posiciones, null, null, false, posicionId);

        panel.get(posicionId);
    }

    /**
     * Wrapper that loadPosicion builds around the chosen record; it stays null until a reply has
     * loaded. okActionPerformed reads its id for the delete prompt.
     */
    private PosicionRec posicion = null;
    private Editable fposicion;
    private Editable fname;
    private EditCombo fpuesto;
    private EditCombo farea;
    private EditCombo fsucursal;
    private EditCombo fejecutivo;
    private EditCombo fpadre;
    private EditCombo festatus;
    /**
     * False until a record has loaded or an add has been submitted. The reply handlers in get and
     * update use it to choose between filling this form and passing the result to the parent list
     * and ok.
     */
    private boolean started = false;
    /**
     * Record whose values refresh copies into the widgets; loadPosicion picks it from a reply.
     */
    private Posicion inidata = null;
    private String creador = "";
    /**
     * False means read-only display. The first button press sets it to true, and refresh then
     * unlocks the fields that the function allows.
     */
    private boolean edit = false;
    private boolean displayed = false;

    /**
     * Stores the arguments, builds and colors the widgets and wraps them. Only the catalog tables
     * are fetched here, so the record itself arrives later, through get or activate.
     */
    public PosicionForm(FEMain main, IDEDramevia frame, String name, String function, PosicionesRec posiciones, PosicionesForm form, String creador, boolean edit,
                        String posicionId) {
        super(frame, name, true, false, true, false, false);

        this.main = main;
        this.frame = frame;
        this.panel = this;
        this.posiciones = posiciones;
        this.form = form;
        this.function = function;
        this.creador = creador;
        this.edit = edit;
        this.posicionId = posicionId;

        /*
         * Initiate GUI components
         */
        initComponents();

        // Theme colors are applied after initComponents so they replace the white backgrounds it
        // sets.
        setBackground(frame.colorRec().backgroundDark);
        pn.setBackground(frame.colorRec().background2Dark);

        // create wraps the error label and widgets made by initComponents, so it has to run after
        // that call.
        create();
    }

    /**
     * Wraps each widget in an Editable or EditCombo that shares the red error label, then loads
     * the catalog drop-downs off the event thread. Only the status combo gets fixed choices,
     * ASIGNADA and VACANTE; the other five start empty and the job fills them.
     */
    private void create() {
        fposicion = new Editable(frame, this, "Posición", posicionfd, null, "Ingrese la posición", null, error);
        fname = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese Nombre", null, error);
        fpuesto = new EditCombo(frame, this, "Puesto", puestocb, null, new String[]{}, "Seleccione el puesto", null, error);
        farea = new EditCombo(frame, this, "Área", areacb, null, new String[]{}, "Seleccione el área", null, error);
        fsucursal = new EditCombo(frame, this, "Sucursal", sucursalcb, null, new String[]{}, "Seleccione la sucursal", null, error);
        fejecutivo = new EditCombo(frame, this, "Ejecutivo", ejecutivocb, null, new String[]{}, "Seleccione el ejecutivo", null, error);
        fpadre = new EditCombo(frame, this, "Padre", padrecb, null, new String[]{}, "Seleccione el padre", null, error);
        festatus = new EditCombo(frame, this, "Estatus", estatuscb, null, new String[]{"ASIGNADA", "VACANTE"}, "Seleccione el estatus", null, error);

        /*
         * Load the catalog combos in the background
         */
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Every table uses the same URL, dispatcher and ticket; only the table name and
                // target combo change from call to call.
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "puesto", "", "", fpuesto, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "area", "", "", farea, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "sucursal", "", "", fsucursal, error);
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "ejecutivo", "", "", fejecutivo, error);
                // The parent drop-down is filled from the position table itself, so a position's
                // parent is chosen among the other positions.
                CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true, "posicion", "", "", fpadre, error);

                // Balances the waitingPush at the end of create once the five loads have returned.
                frame.waitingPop();
            }
        });

        // Shows the busy message while the job runs; the job's waitingPop clears it.
        frame.waitingPush("Inicializando...");
    }

    /**
     * Asks the server for one record by id and routes the reply on the event thread. The request
     * carries only the id, plus the session ticket and the function "Mostrar", whatever this
     * form's own function is.
     */
    private void get(String posicionId) {
        error.setText(null);

        Posicion posicion = new Posicion(new JSONObject());
        posicion.setPosicionId(posicionId);
        posicion.update();

        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                /*
                 * Update request object
                 */
                PosicionIn in = new PosicionIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Mostrar");
                in.update(posicion.json());

                // Blocking network call. It runs here on the async queue so the event thread stays
                // free while waiting.
                JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "posicion", in.json());

                // Cleared before any reply handling, so the busy message also goes away on the
                // error paths below.
                frame.waitingPop();
                // Everything that touches widgets or opens dialogs runs on the event thread.
                FEMain.onEventThread(() -> {

                String errorStr = null;
                // A server error can come nested under exception or flat under error. If both are
                // present the flat one wins, because it is read second.
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }

                if (jresult.has("error")) {
                    errorStr = jresult.getString("error");
                }

                if (errorStr != null) {
                    // Before the first load the message goes to a modal dialog; once started it
                    // goes into the form's error label instead.
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        error.setText(errorStr);
                    }
                    return;
                }

                Posiciones posiciones = new Posiciones(jresult);

                // Once started, a reply is not shown in this form: it refreshes the parent list,
                // if there is one, and then ok is called.
                if (started) {
                    if (form != null) {
                        form.loadPosiciones(posiciones);
                    }

                    ok();
                    return;
                }

                /*
                 * Load Posicion object from response object
                 */
                if (!loadPosicion(posiciones)) {
                    // Reached when the reply held no usable record and no earlier one was kept, so
                    // there is nothing to show.
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar posiciones", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Set only after a record has loaded, so later replies to this form take the
                // started branch.
                started = true;

                // Only the read-only path, as opened by the static posicion method, puts the panel
                // into a dialog here; with edit on, the panel is not pushed.
                if (!edit && posicionId != null) {
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                }

                refresh();
                });
            }
        });

        // Pushed after the job is queued, and labelled with the id being fetched, e.g. "p01..."
        // for id p01.
        frame.waitingPush(posicionId + "...");
    }

    /**
     * Builds a record from the current field values and sends it under the current function. The
     * code is lowercased, so a typed "P01" is sent as "p01", and each drop-down contributes its
     * getId value.
     */
    private void update() {
        Posicion posicion = new Posicion(new JSONObject());
        posicion.setPosicionId(fposicion.get().toLowerCase());
        posicion.setNombre(fname.get());
        posicion.setPuestoId(fpuesto.getId());
        posicion.setAreaId(farea.getId());
        posicion.setSucursalId(fsucursal.getId());
        posicion.setEjecutivoId(fejecutivo.getId());
        posicion.setPosicionPadreId(fpadre.getId());
        posicion.setEstatus(festatus.getId());
        posicion.update();

        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                /*
                 * Update request object
                 */
                PosicionIn in = new PosicionIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction(function);
                in.update(posicion.json());

                /*
                 * Only these functions are sent to the server
                 */
                JSONObject jresult = new JSONObject();
                // For any other function no request is made and ok runs at once inside the job.
                // reply then stays an empty object, so the handler below finds no error and
                // carries on with a Posiciones built from it.
                if (function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar")) {
                    jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "posicion", in.json());
                }
                else {
                    ok();
                }

                frame.waitingPop();
                // Copied into a final local because the lambda can only capture effectively final
                // variables, and jresult is reassigned above.
                final JSONObject reply = jresult;
                FEMain.onEventThread(() -> {

                String errorStr = null;
                if (reply.has("exception")) {
                    JSONObject exception = reply.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }

                if (reply.has("error")) {
                    errorStr = reply.getString("error");
                }

                if (errorStr != null) {
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        error.setText(errorStr);
                    }
                    return;
                }

                Posiciones posiciones = new Posiciones(reply);

                // Agregar sets started before calling update, and Editar arrives here after get
                // has set it. In both cases a successful reply refreshes the parent list and ends
                // in ok, instead of reloading this form.
                if (started) {
                    if (form != null) {
                        form.loadPosiciones(posiciones);
                    }

                    ok();
                    return;
                }

                /*
                 * Load Posicion object from response object
                 */
                if (!loadPosicion(posiciones)) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar posiciones", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                started = true;

                if (!edit && posicionId != null) {
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                }

                refresh();
                });
            }
        });

        // The busy label shows the lowercased code, which matches what is sent.
        frame.waitingPush(fposicion.get().toLowerCase() + "...");
    }

    /**
     * Runs when the panel becomes active: it sets ok as the default button and clears the error
     * label. It then marks the name field as first component for Editar, where the code cannot
     * change, and the code field for Agregar; other functions leave that setting as it was.
     */
    @Override
    public void activate() {
        super.activate();

        setOkDefaultButton(ok);

        error.setText(null);

        if (function.equals("Editar")) {
            setFirstComponent(nombrefd);
        }
        else if (function.equals("Agregar")) {
            setFirstComponent(posicionfd);
        }

        // In edit mode with an id, the record is fetched until it has loaded. Otherwise the fields
        // are redrawn from data already held.
        if (edit && posicionId != null && !started) {
            get(posicionId);
        }
        else {
            refresh();
        }
    }

    /**
     * Picks the record to display from a reply: the single record when its id is non-empty,
     * otherwise the first list entry whose id is not null. Example: with an empty single id and
     * list ids [null, "p07"], inidata becomes the second entry and id is "p07". If nothing
     * qualifies, inidata keeps whatever it held before, and the method fails only when that is
     * null.
     */
    private boolean loadPosicion(Posiciones data) {
        String id = null;

        /*
         * Use the single record if present, otherwise the first listed one with an id
         */
        if (data.posicion.getPosicionId() == null || data.posicion.getPosicionId().length() <= 0) {
            // If no entry has an id, the loop ends with id null, because the last id it read was
            // null.
            for (int i = 0; i < data.posiciones.length; i++) {
                id = data.posiciones[i].getPosicionId();
                if (id != null) {
                    inidata = data.posiciones[i];
                    break;
                }
            }
        }
        else {
            id = data.posicion.getPosicionId();
            inidata = data.posicion;
        }

        if (inidata == null) {
            return(false);
        }

        // The wrapper is tied to the PosicionesRec given at construction. A freshly constructed
        // PosicionRec is never null, so reaching this line means the load succeeded.
        posicion = new PosicionRec(frame, posiciones, id, inidata);
        return(posicion != null);
    }

    /**
     * Copies the loaded values into the widgets, then sets editability and the button text from
     * function and edit. It can also run before any record has loaded; then only the flags and the
     * button change.
     */
    private void refresh() {
        if (posicion != null) {
            // The code field is set from the wrapper here and then again from inidata just below,
            // so inidata's value is the one left when both exist.
            fposicion.set(posicion.getRecord().getPosicionId());
        }

        if (inidata != null) {
            fposicion.set(inidata.getPosicionId());
            fname.set(inidata.getNombre());
            // Each stored id goes through CatalogUtility.getKeySel before it is set on its
            // drop-down.
            fpuesto.set(CatalogUtility.getKeySel(inidata.getPuestoId()));
            farea.set(CatalogUtility.getKeySel(inidata.getAreaId()));
            fsucursal.set(CatalogUtility.getKeySel(inidata.getSucursalId()));
            fejecutivo.set(CatalogUtility.getKeySel(inidata.getEjecutivoId()));
            fpadre.set(CatalogUtility.getKeySel(inidata.getPosicionPadreId()));
            festatus.set(CatalogUtility.getKeySel(inidata.getEstatus()));
        }

        if (fposicion != null) {
            fposicion.set();
        }

        // noedit ends false only when edit is on and the function is not Eliminar, Mostrar or
        // Agregar 3ro. Example: Editar with edit false gives noedit true and a button labelled
        // "Editar"; after the first press edit is true, noedit false and the button reads
        // "Actualizar".
        boolean noedit = function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro");
        if (!noedit && !edit) {
            noedit = true;
        }

        // Every function except Editar labels the button with its own name, e.g. "Eliminar" or
        // "Agregar".
        if (!function.equals("Editar")) {
            ok.setText(function);
        }
        else if (edit) {
            ok.setText("Actualizar");
        }
        else {
            ok.setText("Editar");
        }

        if (!function.equals("Agregar")) {
        }

        if (!noedit) {
            // Length limits are 1 to 32 characters for the code and 1 to 64 for the name, and they
            // are applied only when the fields can be edited.
            fposicion.filter(1, 32, "ANY;");
            fname.filter(1, 64, "ANY;");
        }

        if (!noedit && function.equals("Agregar")) {
        }

        // The code can be typed only when adding, so this form never changes the key of an
        // existing record.
        fposicion.setEditable(!noedit && function.equals("Agregar"));
        fname.setEditable(!noedit);
        fpuesto.setEditable(!noedit);
        farea.setEditable(!noedit);
        fsucursal.setEditable(!noedit);
        fejecutivo.setEditable(!noedit);
        fpadre.setEditable(!noedit);
        festatus.setEditable(!noedit);

        if ((function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar")) && fposicion!=null) {
            fposicion.setEditable(false);
        }

        // For a delete, the raw text field is also locked through the event thread, in addition to
        // the wrapper's setting.
        if (function.equals("Eliminar")) {
            FEMain.onEventThread(() -> posicionfd.setEditable(false));
        }

        displayed = true;
    }

    /**
     * Creates every widget and lays them out with the swing-layout GroupLayout: labels in one
     * column, the code and name fields beside them, and the six drop-downs in a column with the
     * button to their right. It must run before create and refresh, which use these widgets.
     */
    private void initComponents() {
        mainpn = new JPanel();
        error = new JLabel();
        pn = new JPanel();
        posicionlb = new JLabel();
        posicionfd = new JTextField();
        nombrelb = new JLabel();
        nombrefd = new JTextField();
        ok = new JButton();
        puestocb = new JComboBox<>();
        puestolb = new JLabel();
        arealb = new JLabel();
        areacb = new JComboBox<>();
        sucursallb = new JLabel();
        sucursalcb = new JComboBox<>();
        ejecutivolb = new JLabel();
        ejecutivocb = new JComboBox<>();
        padrelb = new JLabel();
        padrecb = new JComboBox<>();
        estatuslb = new JLabel();
        estatuscb = new JComboBox<>();

        setBackground(new Color(255, 255, 255));
        setOpaque(false);

        mainpn.setBackground(new Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new Color(192, 0, 0));
        // A single space, rather than empty text, keeps the label's line height in the layout
        // before any error appears.
        error.setText(" ");

        pn.setBackground(new Color(255, 255, 255));
        pn.setBorder(BorderFactory.createEtchedBorder());

        posicionlb.setText("Posición:");

        posicionfd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                posicionfdActionPerformed(evt);
            }
        });

        nombrelb.setText("Nombre:");

        nombrefd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nombrefdActionPerformed(evt);
            }
        });

        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        puestolb.setText("Puesto:");

        arealb.setText("Área:");

        sucursallb.setText("Sucursal:");

        sucursalcb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucursalcbActionPerformed(evt);
            }
        });

        ejecutivolb.setText("Ejecutivo:");

        ejecutivocb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ejecutivocbActionPerformed(evt);
            }
        });

        padrelb.setText("Padre:");

        padrecb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                padrecbActionPerformed(evt);
            }
        });

        estatuslb.setText("Estatus:");

        estatuscb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                estatuscbActionPerformed(evt);
            }
        });

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        // The name field is fixed at 439 pixels and the code field at 150. The drop-downs share
        // one width of at least 305, because their group is not resizable, and the button
        // stretches into the space to their right.
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                pnLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, posicionlb)
                    .add(2, nombrelb)
                    .add(2, puestolb)
                    .add(2, arealb)
                    .add(2, sucursallb)
                    .add(2, ejecutivolb)
                    .add(2, padrelb)
                    .add(2, estatuslb)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(
                        pnLayout.createSequentialGroup()
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(nombrefd, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE)
                            .add(posicionfd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        )
                        .addContainerGap(20, Short.MAX_VALUE)
                    )
                    .add(
                        pnLayout.createSequentialGroup()
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(puestocb, 0, 305, Short.MAX_VALUE)
                            .add(areacb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(sucursalcb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(ejecutivocb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(padrecb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(estatuscb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(22, 22, 22)
                    )
                )
            )
        );
        // Vertically, the 37-pixel button sits beside the puesto and área rows, while every other
        // label lines up with its widget on the text baseline.
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(
                pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(posicionlb)
                    .add(posicionfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
                            .add(puestolb)
                            .add(puestocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(
                            pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(arealb)
                            .add(areacb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                    )
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(sucursalcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(sucursallb)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ejecutivocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(ejecutivolb)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(padrecb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(padrelb)
                )
                .addPreferredGap(LayoutStyle.RELATED)
                .add(
                    pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(estatuscb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(estatuslb)
                )
                .addContainerGap(14, Short.MAX_VALUE)
            )
        );

        // The error label spans the full width above the etched panel, which has preferred gaps of
        // 80 pixels on its left and 165 on its right.
        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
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

        // The outer layout keeps a preferred size of 816 by 591 and places mainpn inside it with
        // container gaps.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 816, Short.MAX_VALUE)
            .add(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(
                    layout.createSequentialGroup()
                    .addContainerGap()
                    .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(24, Short.MAX_VALUE)
                )
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 591, Short.MAX_VALUE)
            .add(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(
                    layout.createSequentialGroup()
                    .addContainerGap()
                    .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()
                )
            )
        );
    }

    /**
     * Target of the code field's action listener; pressing Enter there has no effect.
     */
    private void posicionfdActionPerformed(ActionEvent evt) {
    }

    /**
     * Handles the main button. In read-only mode it only turns editing on; otherwise it validates
     * according to the function and then submits through update, or finishes through ok.
     */
    private void okActionPerformed(ActionEvent evt) {
        error.setText(null);

        /*
         * First press switches the form into edit mode
         */
        if (!edit) {
            edit = true;
            refresh();
            return;
        }

        // The typed code becomes the form's key before sending. Unlike the copy in update, this
        // one is not lowercased.
        posicionId = fposicion.get();

        if (!function.equals("Mostrar")) {
            if (function.equals("Eliminar")) {
                // Reads the id from the loaded wrapper, so loadPosicion must have set posicion
                // before a delete is confirmed.
                String msg = posicion.getRecord().getPosicionId();
                int response = JOptionPane.showConfirmDialog(frame.getFrame(), "\u00bfEliminar posicion " + msg + "?", "Eliminar", JOptionPane.YES_NO_OPTION);
                // Any answer except Yes, including closing the dialog, cancels the delete.
                if (response != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            else {
                // Checks stop at the first invalid field. For functions other than Agregar and
                // Editar, such as Agregar 3ro, only the code is checked.
                if (!fposicion.valid()) {
                    return;
                }

                if (function.equals("Agregar") || function.equals("Editar")) {
                    if (!fname.valid()) {
                        return;
                    }
                    if (!fpuesto.valid()) {
                        return;
                    }
                    if (!farea.valid()) {
                        return;
                    }
                    if (!fsucursal.valid()) {
                        return;
                    }
                    if (!fejecutivo.valid()) {
                        return;
                    }
                    if (!fpadre.valid()) {
                        return;
                    }
                    if (!festatus.valid()) {
                        return;
                    }
                }
            }
        }

        /*
         * Update record with dialog values
         */
        if (function.equals("Agregar")) {
            // Set before sending so the reply takes the started branch, which refreshes the parent
            // list and calls ok instead of loading the new record into this form.
            started = true;

            update();
        }
        else if (function.equals("Editar")) {
            update();
        }
        else if (function.equals("Eliminar")) {
            update();
        }
        else {
            // Mostrar and Agregar 3ro send nothing and go straight to ok.
            ok();
        }
    }

    /**
     * Target of the name field's action listener; pressing Enter there has no effect.
     */
    private void nombrefdActionPerformed(ActionEvent evt) {
    }

    /**
     * The sucursal, ejecutivo, padre and estatus listeners call these empty methods, so choosing
     * an entry changes nothing until the form is submitted.
     */
    private void sucursalcbActionPerformed(ActionEvent evt) {
    }

    private void ejecutivocbActionPerformed(ActionEvent evt) {
    }

    private void padrecbActionPerformed(ActionEvent evt) {
    }

    private void estatuscbActionPerformed(ActionEvent evt) {
    }

    /**
     * Widgets created in initComponents; the Editable and EditCombo wrappers made in create read
     * and write them.
     */
    private JComboBox areacb;
    private JLabel arealb;
    private JComboBox ejecutivocb;
    private JLabel ejecutivolb;
    private JLabel error;
    private JComboBox estatuscb;
    private JLabel estatuslb;
    private JPanel mainpn;
    private JTextField nombrefd;
    private JLabel nombrelb;
    private JButton ok;
    private JComboBox padrecb;
    private JLabel padrelb;
    private JPanel pn;
    private JTextField posicionfd;
    private JLabel posicionlb;
    private JComboBox puestocb;
    private JLabel puestolb;
    private JComboBox sucursalcb;
    private JLabel sucursallb;
}
