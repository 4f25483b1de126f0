/*
 * Swing panel that shows, adds, edits or deletes one work-group record, made of an id field, a
 * name field, a type combo, a status combo and a members table. The constructor builds the widgets
 * and the members table, then create() wraps the widgets in Editable/EditCombo helpers and starts
 * a background load of the type options. activate() either fetches the record through get() or
 * goes straight to refresh(), which fills the editors and sets which of them can be edited from
 * `function` and `edit`. The OK button either switches a read-only form into edit mode or
 * validates and sends the record through update(). Both get() and update() post to the
 * "gpotrabajo" service on the async queue and handle the reply on the event thread. The `started`
 * flag decides whether a reply is loaded into this form or handed to the parent list form.
 */
package mx.dramevia.frontend.prfl.cat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivosRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.GpoEjecutivo;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajo;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajoIn;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajos;
import mx.dramevia.utility.Dates;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class GpoTrabajoForm extends ModelessJPanel
{
    private FEMain 		        main;
    private IDEDramevia          frame;
    /**
     * Holds this panel so the anonymous Runnable bodies, where `this` is the Runnable, can still
     * reach the form, for example for pushThis.
     */
    private GpoTrabajoForm	    panel;
    /**
     * Operation name that sets the button label, the field editability and the function sent to
     * the service; the code compares it with "Agregar", "Editar", "Eliminar", "Mostrar" and
     * "Agregar 3ro".
     */
    private String              function;
    /**
     * Parent record list, passed as the owner of the GpoTrabajoRec that loadGpoTrabajo builds.
     */
    private GpoTrabajosRec      gpotrabajos;
    /**
     * Parent list form; may be null. After a save, or any reply that arrives once `started` is
     * set, its loadGpoTrabajos receives the parsed reply before ok() is called.
     */
    private GpoTrabajosForm     form;
    /**
     * Id that activate() fetches when editing. okActionPerformed overwrites it with the id field's
     * contents before saving.
     */
    private String              gpotrabajoId;
                    
    /**
     * Record wrapper built by loadGpoTrabajo. It stays null until a load succeeds. refresh() reads
     * the members from it, and the delete confirmation reads its id.
     */
    private GpoTrabajoRec       gpotrabajo = null;
    private Editable            fgpotrabajo;
    private Editable            fname;
    private EditCombo           ftipo;
    private EditCombo           festatus;
    /**
     * False until the first reply has been loaded or Agregar has been pressed. While false,
     * service errors go to a dialog and a good reply is loaded into this form; once true, errors
     * go to the error label and replies go to the parent form followed by ok().
     */
    private boolean 		    started = false;
    /**
     * Record picked out of the reply by loadGpoTrabajo; refresh() copies its id, name, type and
     * status into the editors.
     */
    private GpoTrabajo          inidata = null;
    private String 			    creador = "";
    /**
     * When false, every editor is read-only and the first OK press only sets this to true instead
     * of saving.
     */
    private boolean             edit = false;
    /**
     * Set once refresh() has run to completion.
     */
    private boolean             displayed = false;
    
    /**
     * Fixed value "ID", given to the members table and to each member record built in refresh().
     */
    private String              id = "";

    /**
     * Members table; it displays the rows held in integrantes.
     */
    private GpoEjecutivosTable  tintegrantes;
    /**
     * Member rows: refresh() rebuilds them from the loaded record, and update() reads them back to
     * send.
     */
    private GpoEjecutivosRec    integrantes;

    /**
     * Fields are assigned first, then initComponents() creates the widgets. The colour calls, the
     * members table and create() all use those widgets, so they must come after it.
     */
    public GpoTrabajoForm(FEMain main, IDEDramevia frame, String name, String function, GpoTrabajosRec gpotrabajos, GpoTrabajosForm form
			    , String creador, boolean edit, String gpotrabajoId)
    {
        super(frame, name, true, false, true, false, false);

        this.main = main;
        this.frame = frame;
        panel = this;
        this.gpotrabajos = gpotrabajos;
        this.form = form;
        this.function = function;
        this.creador = creador;
        this.edit = edit;
        this.gpotrabajoId = gpotrabajoId;
        this.id = "ID";
        
        initComponents();
        setBackground(frame.colorRec().backgroundDark);
        pn.setBackground(frame.colorRec().background2Dark);

        this.integrantes = new  GpoEjecutivosRec(frame);
        
        // Rows can be added to the members table only when the form opens in edit mode.
        boolean addrow = edit;
        // A read-only form gets only the show icon. An editable form also gets the edit and delete
        // icons.
        ImageIcon[] rfcicons = new ImageIcon[] {frame.imagesRec().shwicon };
	    if (edit) {
	    	rfcicons = new ImageIcon[] {frame.imagesRec().shwicon, frame.imagesRec().edticon, frame.imagesRec().delicon };
	    }
	    this.tintegrantes = new GpoEjecutivosTable(main, frame, name, this, id, integrantes, integrantes.getHeaders(), integrantes.getHeadersJustify(), addrow, rfcicons);
        PanelUtility.set(ejecutivospn, this.tintegrantes);

        create();
    }

    private void create()
    {
        // The helpers wrap the raw widgets created in initComponents and share the one error label
        // for their messages.
        this.fgpotrabajo = new Editable(frame, this, "Grupo", gpotrabajofd, null, "Ingrese la posición", null, error);
        this.fname = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese Nombre", null, error);
        // The type combo starts with no options; the background job below fills it from the
        // "tipogrupo" table.
        this.ftipo = new EditCombo(frame, this, "Tipo de Grupo", tipocb, null, new String[] {}, "Seleccione el tipo de grupo de trabajo", null, error);
        this.festatus = new EditCombo(frame, this, "Estatus", estatuscb, null, new String[] { "ACTIVO", "INACTIVO" }, "Seleccione el estatus", null, error);	

        // The job ends with waitingPop, which balances the waitingPush issued right after it is
        // queued.
        main.getAsync().enqueueJob(new Runnable() {
            public void run() 
            {
		CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), false, "tipogrupo", "", "", ftipo, error);
		frame.waitingPop();                    
            }    	
        });
        frame.waitingPush("Inicializando...");
    }
    
    /**
     * Asks the service for one record by id using the "Mostrar" function. The call runs on the
     * async queue and the reply is handled on the event thread.
     */
    private void get(String gpotrabajoId)
    {
    	error.setText(null);

        // Only the id is set on the request record, and update() is called before json() is read;
        // every record built in this class follows that order.
        final GpoTrabajo gpotrabajo = new GpoTrabajo(new JSONObject());
        gpotrabajo.setGpoTrabajoId(gpotrabajoId);
        gpotrabajo.update();	    		

        main.getAsync().enqueueJob(new Runnable() {
            public void run() 
            {
                GpoTrabajoIn in = new GpoTrabajoIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Mostrar");
                in.update(gpotrabajo.json());

                JSONObject jresult = SIE.interfase(frame.getClass()
                    , main.getURL()
                    , main.getDispatcher()
                    , "gpotrabajo"
                    , in.json());
                // The waiting indicator is popped before the reply is inspected, so it clears on
                // error replies too.
                frame.waitingPop();
                FEMain.onEventThread(() -> {

                String errorStr = null;
                // A top-level "error" is checked after the nested "exception" error, so when a
                // reply has both, the top-level message wins.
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
                    
                GpoTrabajos gpotrabajos = new GpoTrabajos(jresult);
                // First reply: it is loaded into the form, `started` is set, and refresh() shows
                // it. If no record can be picked from the reply, a dialog is shown and `started`
                // stays false.
                if (!started) {
                    if (!loadGpoTrabajo(gpotrabajos)) {
                        JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar gpotrabajos", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    started = true;
                    if (!edit && gpotrabajoId != null) {
                        panel.pushThis(new DialogModelessJPanel(frame, panel));
                    }
                    refresh();
                    return;
                }

                // If get() runs again after `started` is true, its reply is passed to the parent
                // form and ok() is called instead of refreshing this form.
                if (form != null) {
                    form.loadGpoTrabajos(gpotrabajos);
                }
                ok();
                });
            }    	
        });
        frame.waitingPush(gpotrabajoId + "...");
    }    
    
    /**
     * Builds the record to send from the editors. Each member row is stamped with the group id,
     * today's date and status "ACTIVO" in place before it is attached.
     */
    private void update()
    {
    	GpoTrabajo gpotrabajo = new GpoTrabajo(new JSONObject());
        gpotrabajo.setGpoTrabajoId(fgpotrabajo.get());
        gpotrabajo.setNombre(fname.get());
        gpotrabajo.setTipoGrupoId(ftipo.get());
        gpotrabajo.setEstatus(festatus.get());

		GpoEjecutivoRec[] rintegrantes = this.integrantes.getGpoEjecutivos();
		GpoEjecutivo[] nintegrantes = new GpoEjecutivo[rintegrantes.length];
		// With two member rows, for example, both rows get the id typed in the id field, and
		// nintegrantes holds those same two record objects.
		for (int i = 0; i < rintegrantes.length; i++)
		{
			rintegrantes[i].getRecord().setGpoTrabajoId(gpotrabajo.getGpoTrabajoId());
			rintegrantes[i].getRecord().setFechaAsignacion(Dates.today());
			rintegrantes[i].getRecord().setEstatus("ACTIVO");
			nintegrantes[i] = rintegrantes[i].getRecord(); 
			nintegrantes[i].update();
		}
		gpotrabajo.setGpoEjecutivos(nintegrantes);

        gpotrabajo.update();	    		
	    
        main.getAsync().enqueueJob(new Runnable() {
            public void run() 
            {
                GpoTrabajoIn in = new GpoTrabajoIn(new JSONObject());
                in.setTicket(main.getTicket());
		in.setFunction(function);
                in.update(gpotrabajo.json());

		JSONObject jresult = new JSONObject();
		// For any function other than Editar, Agregar or Eliminar, no request is sent: ok() is
		// called and jresult stays an empty object with no error keys.
		if (!function.equals("Editar") && !function.equals("Agregar") && !function.equals("Eliminar"))
		{
			ok();
		}
		else
			jresult = SIE.interfase(frame.getClass()
				, main.getURL()
				, main.getDispatcher()
				, "gpotrabajo"
				, in.json());

                frame.waitingPop();
                // jresult is reassigned above, so it is not effectively final; this final copy is
                // what lets the lambda capture it.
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
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
                    
                GpoTrabajos gpotrabajos = new GpoTrabajos(reply);
                // Same reply handling as in get(). Agregar sets `started` before calling update(),
                // so a successful add goes to the parent form and ok() rather than being loaded
                // here.
                if (!started) {
                    if (!loadGpoTrabajo(gpotrabajos)) {
                        JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar gpotrabajos", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    started = true;
                    if (!edit && gpotrabajoId != null) {
                        panel.pushThis(new DialogModelessJPanel(frame, panel));
                    }
                    refresh();
                    return;
                }

                if (form != null) {
                    form.loadGpoTrabajos(gpotrabajos);
                }
                ok();
                });
            }
        });
        // The waiting text uses the lowercased id, so an id "G01" shows "g01...".
        frame.waitingPush(this.fgpotrabajo.get().toLowerCase() + "...");
    }

    @Override
    public void activate()
    {
        super.activate();
        // Each activation resets the default button and clears any old error message.
        setOkDefaultButton(ok);
        error.setText(null);

        // Editar puts focus on the name field, because the id field stays locked when editing;
        // Agregar puts focus on the id field.
        if (function.equals("Editar")) {
            setFirstComponent(nombrefd);
        } else
        if (function.equals("Agregar")) {
            setFirstComponent(gpotrabajofd);
        }

    	// Only an editable form with an id to fetch calls the service; any other case shows the
    	// current state, which is empty editors for a new record.
    	if (edit && gpotrabajoId != null) {
            get(gpotrabajoId);
        } else {
            refresh();
        }
    }
    
    /**
     * Takes the reply's single record when it has a non-empty id; otherwise it takes the first
     * entry in the array whose id is not null. For example, a single record with id "" and an
     * array whose ids are null and "A" gives id "A" and that second entry. It returns false when
     * inidata is still null.
     */
    private boolean loadGpoTrabajo(GpoTrabajos data)
    {
	// This local id shadows the `id` field for the whole method.
	String id = null;
        if (data.gpotrabajo.getGpoTrabajoId() == null
                || data.gpotrabajo.getGpoTrabajoId().length() <= 0)
        { 
			for (int i = 0; i < data.gpotrabajos.length; i++)
			{
				id = data.gpotrabajos[i].getGpoTrabajoId();
				if (id != null)
				{
					this.inidata = data.gpotrabajos[i];
					break;        			
				}
			}
        } else {
			id = data.gpotrabajo.getGpoTrabajoId();
			this.inidata = data.gpotrabajo;
        }
        if (this.inidata == null) return false;
        
        this.gpotrabajo = new GpoTrabajoRec(frame, this.gpotrabajos, id, this.inidata);

    	return this.gpotrabajo != null;
    }
    
    /**
     * Fills the editors from the loaded data and then works out editability and the button label
     * from `function` and `edit`.
     */
    private void refresh()
    {
        if (this.gpotrabajo != null) {
            this.fgpotrabajo.set(this.gpotrabajo.getRecord().getGpoTrabajoId());

			// Every refresh rebuilds the member rows from the record, replacing whatever
			// integrantes held before, and then redraws the table.
			GpoEjecutivo[] v = this.gpotrabajo.getRecord().getGpoEjecutivos();
			GpoEjecutivoRec[] r = new GpoEjecutivoRec[v.length];
			for (int i = 0; i < v.length; i++) {
				r[i] = new GpoEjecutivoRec(frame, this.integrantes, this.id, v[i]);
			}
			this.integrantes.initialize(r);
			this.tintegrantes.refresh();
    	}

        // The id field is set again here from inidata, and name, type and status come from the
        // same record.
        if (this.inidata != null) {
			this.fgpotrabajo.set(this.inidata.getGpoTrabajoId());
			this.fname.set(this.inidata.getNombre());
			this.ftipo.set(this.inidata.getTipoGrupoId());
			this.festatus.set(this.inidata.getEstatus());
        }
        
        if (fgpotrabajo != null) fgpotrabajo.set();

        // Delete, show and "Agregar 3ro" are always read-only, and so is any function while `edit`
        // is false. Editar with `edit` false gives read-only fields and an "Editar" button; after
        // the first OK press, the same form becomes editable with an "Actualizar" button.
        boolean noedit = function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro");
        if (!noedit && !edit) noedit = true;
        
        // For every function except Editar, the button shows the function name itself, for example
        // "Eliminar".
        if (!function.equals("Editar")) {
            ok.setText(function);
        } else
        if (edit) {
            ok.setText("Actualizar");
        } else {
            ok.setText("Editar");
        }

        if (!function.equals("Agregar")) {
        }

        // Length limits of 1 to 32 for the id and 1 to 100 for the name are applied only when the
        // fields can be edited.
        if (!noedit) {
            fgpotrabajo.filter(1, 32, "ANY;");
            fname.filter(1, 100, "ANY;");
        }

        if (!noedit && function.equals("Agregar")) {
        }

        // The id field is editable only while adding; name, type and status follow the shared
        // noedit flag.
        fgpotrabajo.setEditable(!noedit && function.equals("Agregar"));
        fname.setEditable(!noedit);
        ftipo.setEditable(!noedit);
        festatus.setEditable(!noedit);

        if ((function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar")) && fgpotrabajo != null) fgpotrabajo.setEditable(false);

        // For a delete, the raw text field is also locked, and that call is placed on the event
        // thread.
        if (function.equals("Eliminar")) {
            FEMain.onEventThread(() -> gpotrabajofd.setEditable(false));
        }

        displayed = true;
    }     
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        mainpn = new JPanel();
        error = new JLabel();
        pn = new JPanel();
        gpotrabajolb = new JLabel();
        gpotrabajofd = new JTextField();
        nombrelb = new JLabel();
        nombrefd = new JTextField();
        ok = new JButton();
        tipocb = new JComboBox<>();
        tipolb = new JLabel();
        ejecutivospn = new JPanel();
        estatuslb = new JLabel();
        estatuscb = new JComboBox<>();

        // These white backgrounds are replaced in the constructor by the frame's colour scheme for
        // the panel and for pn.
        setBackground(new Color(255, 255, 255));
        setOpaque(false);

        mainpn.setBackground(new Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new Color(192, 0, 0));
        // A single space keeps the label's line height while no message is shown.
        error.setText(" ");

        pn.setBackground(new Color(255, 255, 255));
        pn.setBorder(BorderFactory.createEtchedBorder());

        gpotrabajolb.setText("Grupo de Trabajo:");

        gpotrabajofd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gpotrabajofdActionPerformed(evt);
            }
        });

        nombrelb.setText("Nombre:");

        nombrefd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nombrefdActionPerformed(evt);
            }
        });

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        tipolb.setText("Tipo de Grupo:");

        ejecutivospn.setBackground(new Color(255, 255, 255));
        ejecutivospn.setBorder(BorderFactory.createTitledBorder("Integrantes"));
        ejecutivospn.setToolTipText("");
        ejecutivospn.setOpaque(false);

        // This panel has no children here; the constructor later hands it to PanelUtility.set
        // together with the members table.
        GroupLayout ejecutivospnLayout = new GroupLayout(ejecutivospn);
        ejecutivospn.setLayout(ejecutivospnLayout);
        ejecutivospnLayout.setHorizontalGroup(
            ejecutivospnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        ejecutivospnLayout.setVerticalGroup(
            ejecutivospnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 104, Short.MAX_VALUE)
        );

        estatuslb.setText("Estatus:");

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, gpotrabajolb)
                    .add(2, nombrelb)
                    .add(2, tipolb)
                    .add(2, estatuslb))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                            .add(tipocb, 0, 193, Short.MAX_VALUE)
                            .add(estatuscb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(137, 137, 137))
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(nombrefd, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE)
                            .add(gpotrabajofd, GroupLayout.PREFERRED_SIZE, 267, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(12, Short.MAX_VALUE)))
            )
            .add(pnLayout.createSequentialGroup()
                .add(ejecutivospn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(22, 22, 22))
        );
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(gpotrabajolb)
                    .add(gpotrabajofd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nombrelb)
                    .add(nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(tipolb)
                            .add(tipocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(estatuslb)
                            .add(estatuscb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ejecutivospn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(19, 19, 19))
        );

        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(mainpnLayout.createSequentialGroup()
                .addContainerGap(50, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 118, Short.MAX_VALUE))
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(error)
                .add(100, 100, 100)
                .add(pn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(148, 148, 148))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 907, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(140, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 567, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap()))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void gpotrabajofdActionPerformed(ActionEvent evt)//GEN-FIRST:event_gpotrabajofdActionPerformed
    {//GEN-HEADEREND:event_gpotrabajofdActionPerformed
    }//GEN-LAST:event_gpotrabajofdActionPerformed

    /**
     * When the form is read-only, the first press only switches it to edit mode and refreshes it.
     * Later presses confirm or validate, then send the record or call ok().
     */
    private void okActionPerformed(ActionEvent evt)//GEN-FIRST:event_okActionPerformed
    {//GEN-HEADEREND:event_okActionPerformed
        error.setText(null);

        if (!edit) {
        	edit = true;
        	refresh();
            return;
        }
        
        // The saved id is taken from the field so a later get() uses the id that was actually
        // sent.
        this.gpotrabajoId = this.fgpotrabajo.get();

        if (!function.equals("Mostrar")) {
            if (function.equals("Eliminar")) {
                String msg = gpotrabajo.getRecord().getGpoTrabajoId();
                // Any answer other than Yes, including closing the dialog, cancels the delete.
                int response = JOptionPane.showConfirmDialog(frame.getFrame(), "¿Eliminar gpotrabajo " + msg + "?", "Eliminar", JOptionPane.YES_NO_OPTION);
                if (response != JOptionPane.YES_OPTION)
                    return;
            } else {
                // The helpers are checked in order, and the first invalid one stops the save.
                // Name, type and status are checked only for Agregar and Editar.
                if (!fgpotrabajo.valid())
                    return;

                if (function.equals("Agregar") || function.equals("Editar")) {
                    if (!fname.valid())
                        return;

                    if (!ftipo.valid())
                        return;

                    if (!festatus.valid())
                        return;
                }
            }
        }

        if (function.equals("Agregar")) {
        	// Setting `started` before sending sends the add reply to the parent form and ok(),
        	// not back into this form.
        	started = true;
            update();
        } else
        if (function.equals("Editar")) {
            update();
        } else
        if (function.equals("Eliminar")) {
            update();
        } else
        {
            // Mostrar, "Agregar 3ro" and any other function finish without a service call.
            ok();
        }
    }//GEN-LAST:event_okActionPerformed

    private void nombrefdActionPerformed(ActionEvent evt)//GEN-FIRST:event_nombrefdActionPerformed
    {//GEN-HEADEREND:event_nombrefdActionPerformed
    }//GEN-LAST:event_nombrefdActionPerformed




    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel ejecutivospn;
    private JLabel error;
    private JComboBox estatuscb;
    private JLabel estatuslb;
    private JTextField gpotrabajofd;
    private JLabel gpotrabajolb;
    private JPanel mainpn;
    private JTextField nombrefd;
    private JLabel nombrelb;
    private JButton ok;
    private JPanel pn;
    private JComboBox tipocb;
    private JLabel tipolb;
    // End of variables declaration//GEN-END:variables
    
}
