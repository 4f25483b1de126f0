/*
 * Edits the executive assigned to one encargo in a week: text fields for week, encargo, branch and
 * incentive, plus an executive combo loaded from the "ejecutivoEncargo" catalog. The function
 * string picks the button label, the editable fields and what OK does. activate fetches via get
 * with a "Mostrar" request or just refreshes; okActionPerformed validates or confirms, then update
 * posts the assignment to the "asignacionEncargo" service. Both requests run on main's async queue
 * and share the started flag: before the first success errors open a dialog and the reply fills
 * the fields, afterwards errors show inline and success notifies any parent form and closes via
 * ok().
 */
package mx.dramevia.frontend.mis.prc;

import javax.swing.JOptionPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.prc.rec.AsignacionEncargoRec;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.AsignacionEncargo;
import mx.dramevia.shared.objects.prfl.AsignacionEncargoIn;
import mx.dramevia.shared.objects.prfl.AsignacionEncargos;

import org.json.JSONObject;

public class AsignacionEncargoForm extends ModelessJPanel {
    private FEMain main;
    private IDEDramevia frame;
    /**
     * Self reference used inside the background jobs to push the dialog wrapper around this form.
     */
    private AsignacionEncargoForm panel;
    /**
     * Operation name sent to the server by update and read by refresh, activate and
     * okActionPerformed to choose the button label, the focus, the editable fields and the OK
     * behaviour.
     */
    private String function;
    /**
     * Parent list form that receives the server reply through changed() after a successful request
     * once started; it may be null, as with the static encargo helper, and then nothing is
     * notified.
     */
    private AsignaEncargosForm form;
    
    /**
     * Builds the form for one record with no parent form or creator, function "Editar" and edit
     * false, so the first OK click only switches it to edit mode.
     */
    public static void encargo(FEMain main, IDEDramevia frame, String name, 
        	String semanaId, AsignacionEncargoRec encargo) {
        new AsignacionEncargoForm(main, frame, name, "Editar", null, null, false, 
        	semanaId, encargo);
    }

    
    /**
     * Record shown by the form; load replaces it with a new record built from the server reply.
     */
    private AsignacionEncargoRec encargo = null;
    private Editable fsem;
    private Editable fenc;
    private Editable fsuc;
    private Editable finc;
    private EditCombo fejec;
    /**
     * False until a server reply has been loaded; decides how errors are reported and whether a
     * success loads data or notifies the parent and closes.
     */
    private boolean started = false;
    /**
     * Record chosen by load from the reply; refresh copies its week, encargo, branch and incentive
     * over the values taken from encargo.
     */
    private AsignacionEncargo inidata = null;
    private String creador;
    /**
     * When false the form is read-only until the first OK click sets it; when true at activation,
     * activate fetches the record from the server.
     */
    private boolean edit = false;
    private boolean displayed = false;
    private String semanaId;
    
    /** Creates the assignment form */
    public AsignacionEncargoForm(FEMain main, IDEDramevia frame, String name, 
	    String function, AsignaEncargosForm form, String creador,
	    boolean edit, String semanaId, AsignacionEncargoRec encargo) {
        super(frame, name, true, false, true, false, false);
        this.main = main;
        this.frame = frame;
        panel = this;
        this.form = form;
        this.function = function;
        this.creador = creador;
        this.edit = edit;
        this.encargo = encargo;
        this.semanaId = semanaId;
        // initComponents must run first because create wraps the Swing fields it builds (semfd,
        // encfd, sucfd, incfd, ejeccb) in Editable and EditCombo helpers.
        initComponents();
        create();
    }

    	/////////////////////////////////////////////////////////////////////////////
    	//	Create
    
    private void create() {
		// The week field always starts with semanaId; the other fields take the record's values,
		// or empty strings when no record was given.
		fsem = new Editable(frame, this, "Semana", semfd, semanaId, 
				"Ingrese semana", null, error);
		fenc = new Editable(frame, this, "Encargo", encfd, 
				encargo != null ? encargo.getEncargoId() : "", 
				"Ingrese encargo", null, error);
		fsuc = new Editable(frame, this, "Sucursal", sucfd, 
				encargo != null ? encargo.getSucursalId() : "", 
				"Ingrese Sucursal", null, error);
		finc = new Editable(frame, this, "Incentivo", incfd,
				encargo != null ? encargo.getIncentivoId() : "", 
				"Ingrese Incentivo", null, error);
		// The executive combo starts with no entries; the background job below fills it from the
		// catalog.
		fejec = new EditCombo(frame, this, "Ejecutivo", ejeccb, null, 
				new String[0], "Ejecutivo", null, error);
		// The catalog load runs on main's async queue and clears the waiting indicator that the
		// push after the enqueue shows.
		main.getAsync().enqueueJob(new Runnable() {
			public void run() {
		    	CatalogUtility.loadTabla(frame, main.getURL(), 
				main.getDispatcher(), main.getTicket(), true, 
				"ejecutivoEncargo", "", "", fejec, error);
				frame.waitingPop();
		    	}
			});
		frame.waitingPush("Inicializando...");
    }
    
    	/////////////////////////////////////////////////////////////////////////////
    	//	Get
        
    private void get(String encargoId) {
	// Clears any earlier inline error before a new request.
	error.setText(null);
	// The request carries only the encargo id, and the server is asked to show ("Mostrar") that
	// record.
	AsignacionEncargo 	encar	= new AsignacionEncargo(new JSONObject());
	encar.setEncargoId(encargoId);
	encar.update();
	
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
		AsignacionEncargoIn 	in		= new AsignacionEncargoIn(new JSONObject());
		in.setTicket(main.getTicket());
		in.setFunction("Mostrar");
		in.asignacionEncargo			= encar;
                JSONObject		jresult 	= 
		    SIE.interfase(AsignacionEncargoForm.this.frame.getClass(), main.getURL(),
			main.getDispatcher(), "asignacionEncargo", in.json());
                // The waiting indicator is cleared as soon as the reply arrives, before it is
                // checked for errors.
                frame.waitingPop();

                String                  errorStr        = null;
                // If the reply holds both "exception" and "error", the later "error" check wins.
                if (jresult.has("exception")) {
                    JSONObject 		exception       = jresult.getJSONObject("exception");
                    errorStr                            = exception.getString("error");
                }
                if (jresult.has("error")) {
                    errorStr                            = jresult.getString("error");
                }
                if (errorStr != null) {
                    // Before the first success the error opens a modal dialog; afterwards it goes
                    // to the red error label.
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), 
                            errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
		AsignacionEncargos 	creditos	= new AsignacionEncargos(jresult);
                // Once started, a successful reply is passed to the parent form when there is one
                // and the form closes with ok() instead of reloading.
                if (started) {
                    if (form != null) {
                        form.changed(creditos.json());
                    }
                    ok();
                    return;
                }
                // First successful reply: fill the record, mark the form started, wrap it in a
                // DialogModelessJPanel only when not editing and the id is known, then copy the
                // values into the fields.
                load(creditos);
                started                         	= true;
                if (!edit && encargoId != null) {
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                }
                refresh();
            }
        });
        // The waiting label names the encargo being fetched, e.g. "E2...".
        frame.waitingPush(encargoId+"...");
    }

		///////////////////////////////////////////////////////////////////////////////
    	//	Update
	    
    private void update() {
	// The request record is built from the current field values on the calling thread, before the
	// job is queued.
	AsignacionEncargo 	enc 	= new AsignacionEncargo(new JSONObject());
	enc.setSemanaId(fsem.get());
	enc.setEncargoId(fenc.get());
	// The executive id is the key of the combo's selected entry; a null or empty key is replaced
	// by "00000000", so the record is never sent without an executive id.
	enc.setEjecutivoId(CatalogUtility.getKey(fejec.get()));
	if (enc.getEjecutivoId() == null || enc.getEjecutivoId().length() == 0) {
	    enc.setEjecutivoId("00000000");
	}
	enc.setSucursalId(fsuc.get());
	enc.setIncentivoId(finc.get());
	enc.update();
	
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
		AsignacionEncargoIn 	in		= new AsignacionEncargoIn(new JSONObject());
		in.setTicket(main.getTicket());
		in.setFunction(function);
		in.asignacionEncargo			= enc;
                JSONObject	jresult	= new JSONObject();
		// Only "Editar", "Agregar" and "Eliminar" reach the server; any other function calls ok()
		// at once and leaves jresult as an empty object, so the error checks below find nothing.
		if (function.equals("Editar") || function.equals("Agregar") ||
		    function.equals("Eliminar")) {
                    jresult		= SIE.interfase(AsignacionEncargoForm.this.frame.getClass(), main.getURL(),
					main.getDispatcher(), "asignacionEncargo", in.json());
		} else {
		    ok();
		}
                frame.waitingPop();

                String                  errorStr        = null;
                if (jresult.has("exception")) {
                    JSONObject 		exception       = jresult.getJSONObject("exception");
                    errorStr                            = exception.getString("error");
                }
                if (jresult.has("error")) {
                    errorStr                            = jresult.getString("error");
                }
                if (errorStr != null) {
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), 
                            errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
		AsignacionEncargos 	creditos	= new AsignacionEncargos(jresult);
                if (started) {
                    if (form != null) {
                        form.changed(creditos.json());
                    }
                    ok();
                    return;
                }
                // When the reply has no record with an encargo id, a dialog reports that the
                // assignment could not be loaded and started stays false.
                if (!load(creditos)) {
                    JOptionPane.showMessageDialog(frame.getFrame(), 
                        "No pudo cargar asignación","Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                started                         		= true;
                if (!edit && encargo.getEncargoId() != null) {
                    panel.pushThis(new DialogModelessJPanel(frame, panel));
                }
                refresh();
            }
        });
        // The waiting label shows the lower-cased encargo field, e.g. "ABC12" becomes "abc12...".
        frame.waitingPush(fenc.get().toLowerCase()+"...");
    }

    	////////////////////////////////////////////////////////////////////////////////////////
    	//	ModelessPanel Contract
    	
    @Override
    public void activate() {
        super.activate();
        setOkDefaultButton(ok);
        error.setText(null);
        // Focus goes to the encargo field for "Editar" and "Agregar"; other functions keep the
        // default first component.
        if (function.equals("Editar")) {
            setFirstComponent(encfd);
        } else if (function.equals("Agregar")) {
            setFirstComponent(encfd);
        }
        // In edit mode with a known encargo id the record is fetched and the fields refresh after
        // the reply; otherwise they refresh at once from the local record.
        if (edit && encargo.getEncargoId() != null) {
            get(encargo.getEncargoId());
        } else {
            refresh();
        }
    }
    
    	//////////////////////////////////////////////////////////////////////////7
    	//	Utility
    
    private boolean load(AsignacionEncargos data) {
        // Prefers the reply's single encargo record; if it is missing or has no id, takes the
        // first entry of the encargos array with a non-null id, e.g. ids [null, "E2", "E3"] select
        // the entry with "E2".
        String                          id                      = null;
        if (data.encargo == null || data.encargo.getEncargoId() == null) {
            for (int i = 0; i < data.encargos.length; i++) {
                id				        = data.encargos[i].getEncargoId();
                if (id != null) {
                    inidata			        = data.encargos[i];
                    break;
                }
            }
        } else {
            id                                          = data.encargo.getEncargoId();
            inidata                                     = data.encargo;
        }
        // inidata is a field, so when nothing is found it keeps the value of an earlier load and
        // the method fails only if none was ever set.
        if (inidata == null) return false;
        // The displayed record is rebuilt from the chosen server record, discarding the one passed
        // to the constructor.
        encargo					        = new AsignacionEncargoRec(frame,null,inidata);
        return encargo != null;
    }

    private void refresh() {
	// Fields are set first from encargo, then overwritten from inidata when a reply was loaded;
	// the executive combo is set only from encargo.
	if (encargo != null) {
	    fsem.set(semanaId);
	    fenc.set(encargo.getEncargoId());
	    fsuc.set(encargo.getSucursalId());
	    finc.set(encargo.getIncentivoId());
	    fejec.set(CatalogUtility.getKeySel(encargo.getEjecutivoId()));
	}
        if (inidata != null) {
	    fsem.set(semanaId);
            fenc.set(inidata.getEncargoId());
	    fsuc.set(inidata.getSucursalId());
	    finc.set(inidata.getIncentivoId());
        }

        // noedit is true for "Eliminar", "Mostrar" and "Agregar 3ro", and for any other function
        // whenever edit is false.
        boolean noedit                                  =
            function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro");
        if (!noedit) {
             noedit				        = !edit;
        }
        // Button label: "Asignar" for Agregar and Editar, "Desasignar" for Eliminar, the function
        // name itself for any other function.
        if (function.equals("Agregar")) {
            ok.setText("Asignar");
        } else if (function.equals("Eliminar")) {
            ok.setText("Desasignar");
        } else if (function.equals("Editar")) {
            ok.setText("Asignar");
        } else if (!function.equals("Editar")) {
            ok.setText(function);
	} else if (edit) {
            ok.setText("Actualizar");
        } else {
            ok.setText("Editar");
        }
        // The encargo field's input filter is applied only when editing is allowed.
        if (!noedit) {
            fenc.filter(0,256,"ANY;");
        }
	// The week is never editable; Agregar allows typing the encargo but locks the executive,
	// Editar locks week, encargo, branch and incentive leaving only the executive, and Eliminar
	// locks the executive and the encargo.
	fsem.setEditable(false);
        if (function.equals("Agregar")) {
            fejec.setEditable(false);
            fenc.setEditable(true);    
        } else if (function.equals("Editar")) {
            fsem.setEditable(false);
            fenc.setEditable(false);
	    fsuc.setEditable(false);
            finc.setEditable(false);
        } else if (function.equals("Eliminar")) {
            fejec.setEditable(false);
            fenc.setEditable(false);
       } 
        displayed                                       = true;
    }
            
    /** Builds the form components and their layout. */
    private void initComponents() {

        jCheckBox1 = new javax.swing.  JCheckBox();
        mainpn = new javax.swing.JPanel();
        error = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        enclb = new javax.swing.JLabel();
        ejeclb = new javax.swing.JLabel();
        ejeccb = new javax.swing.JComboBox<>();
        semlb = new javax.swing.JLabel();
        semfd = new javax.swing.JTextField();
        inclb = new javax.swing.JLabel();
        incfd = new javax.swing.JTextField();
        ok = new javax.swing.JButton();
        encfd = new javax.swing.JTextField();
        suclb = new javax.swing.JLabel();
        sucfd = new javax.swing.JTextField();

        jCheckBox1.setText("jCheckBox1");

        // The panel and mainpn are not opaque, so the surrounding container's background shows
        // through.
        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(816, 567));

        mainpn.setBackground(new java.awt.Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new java.awt.Color(192, 0, 0));
        // The error label starts with a single space so it keeps its height in the layout while no
        // error is shown.
        error.setText(" ");

        enclb.setText("Encargo:");

        ejeclb.setText("Ejecutivo:");

        ejeccb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ejeccbActionPerformed(evt);
            }
        });

        semlb.setText("Semana:");

        semfd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                semfdActionPerformed(evt);
            }
        });

        inclb.setText("Incentivo:");

        incfd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                incfdActionPerformed(evt);
            }
        });

        ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        encfd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                encfdActionPerformed(evt);
            }
        });

        suclb.setText("Sucursal:");

        sucfd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sucfdActionPerformed(evt);
            }
        });

        // jPanel1 puts week, encargo and branch on the first row, the executive combo on the
        // second and the incentive on the third, with OK right-aligned below; week, encargo and
        // branch fields are 118 pixels wide and incentive 96.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(inclb)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(incfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(ejeclb)
                            .add(semlb))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(semfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(enclb)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(encfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(ejeccb, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(18, 18, 18)
                        .add(suclb)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(sucfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 118, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(ok, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(semfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(semlb)
                    .add(enclb)
                    .add(encfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(suclb)
                    .add(sucfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ejeclb)
                    .add(ejeccb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(inclb)
                    .add(incfd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(ok, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11))
        );

        org.jdesktop.layout.GroupLayout mainpnLayout = new org.jdesktop.layout.GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        // mainpn stacks the full-width error label above jPanel1 with a 134-pixel gap between
        // them.
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(error, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 796, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, mainpnLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(118, 118, 118))
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(error)
                .add(134, 134, 134)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(238, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void okActionPerformed(java.awt.event.ActionEvent evt) {
        // The first click on a read-only form only switches to edit mode and refreshes, without
        // sending anything.
        error.setText(null);
        if (!edit) {
            edit = true;
            refresh();
            return;
        }
        // "Mostrar" skips all checks; "Eliminar" asks the user to confirm unassigning the encargo;
        // other functions need valid encargo and executive fields before going on.
        if (!function.equals("Mostrar")) {
            if (function.equals("Eliminar")) {
		String		msg	= encargo.getEncargoId();
                int         response        =
                    JOptionPane.showConfirmDialog(frame.getFrame(),
                        "¿Desasignar crédito "+msg+"?","Desasignar",JOptionPane.YES_NO_OPTION);
                if (response != JOptionPane.YES_OPTION) return;
            } else {
                if (fenc != null) {
                    if (!fenc.valid()) return;
                }
                if (fejec != null) {
                    if (!fejec.valid()) return;
                }
            }
        }
	// Agregar and Editar send the field values; Eliminar first clears the executive combo so
	// update sends no selected executive; any other function just closes with ok().
	if (function.equals("Agregar")) {		
            update();
        } else if (function.equals("Editar")) {
	    update();
        } else if (function.equals("Eliminar")) {
	    fejec.set(null);
            update();
        } else {
            ok();
        }
    }

    private void ejeccbActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void incfdActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void semfdActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void encfdActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void sucfdActionPerformed(java.awt.event.ActionEvent evt) {
    }
        
        


	// Form components
    private javax.swing.JComboBox ejeccb;
    private javax.swing.JLabel ejeclb;
    private javax.swing.JTextField encfd;
    private javax.swing.JLabel enclb;
    private javax.swing.JLabel error;
    private javax.swing.JTextField incfd;
    private javax.swing.JLabel inclb;
    private javax.swing.  JCheckBox jCheckBox1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel mainpn;
    private javax.swing.JButton ok;
    private javax.swing.JTextField semfd;
    private javax.swing.JLabel semlb;
    private javax.swing.JTextField sucfd;
    private javax.swing.JLabel suclb;

}
