/*
 * Shows one branch record (sucursal) in a modeless panel and sends add, edit or delete requests
 * for it to the "sucursal" server service. Each request runs as a job on main's async queue, and
 * its reply is handled back on the event thread; each job pops the waiting indicator that is
 * pushed right after the job is queued. The started flag splits every reply in two. Before it is
 * set, the reply fills the fields through loadSucursal and refresh; after it, the reply reloads
 * the parent list form and calls ok(). While edit is false, the ok button first unlocks the
 * fields, and a later press validates them and calls update.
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
import mx.dramevia.frontend.prfl.cat.rec.SucursalRec;
import mx.dramevia.frontend.prfl.cat.rec.SucursalesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.Sucursal;
import mx.dramevia.shared.objects.prfl.cat.SucursalIn;
import mx.dramevia.shared.objects.prfl.cat.Sucursales;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Programa: SucursalForm <br>
 * Descripcion: Maneja las acciones del formulario de Sucursales
 * 
 * <P> 
 */
public class SucursalForm extends ModelessJPanel
{
  /**
   * Opens an existing branch with function "Editar", read-only (edit false) and with no parent
   * list form, then asks the server for its data; the panel is pushed as a dialog only once that
   * reply has loaded.
   */
  public static void sucursal(FEMain main, IDEDramevia frame, String name, SucursalesRec sucursales, String sucursalId)
   {
    SucursalForm panel = new SucursalForm(main, frame, name, "Editar", sucursales, null, null, false, sucursalId);
    panel.get(sucursalId);
   }

  private FEMain main;
  private IDEDramevia frame;
  /**
   * Same object as this, kept in a field so the anonymous Runnable bodies, where this names the
   * Runnable, can still reach the panel.
   */
  private SucursalForm panel;
  /**
   * Drives the whole form: "Editar", "Agregar" and "Eliminar" send a request in update, while
   * "Mostrar" and "Agregar 3ro" only change which fields are editable and the button text.
   */
  private String function;
  private SucursalesRec sucursales;
  /**
   * Parent list form that is reloaded after a successful save; it may be null, as in the static
   * sucursal entry point, and then no list is reloaded.
   */
  private SucursalesForm form;
  private String sucursalId;
  /**
   * Record wrapper built by loadSucursal from the server reply; null until a record has loaded.
   */
  private SucursalRec sucursal = null;
  private Editable fsucursal;
  private Editable fname;
  private EditCombo ftipo;
  /**
   * False until the first reply has loaded the record; after that, replies are treated as results
   * of a save. okActionPerformed also sets it before an "Agregar" request, since that case has
   * nothing to load first.
   */
  private boolean started = false;
  /**
   * Raw record chosen by loadSucursal; refresh copies its id, name and type into the fields.
   */
  private Sucursal inidata = null;
  private String creador = "";
  /**
   * Whether the fields may be edited; while it is false, the first ok press only turns it on.
   */
  private boolean edit = false;
  private boolean displayed = false;

  /**
   * Inicia el formulario
   */
  public SucursalForm(FEMain main, IDEDramevia frame, String name, String function, SucursalesRec sucursales, SucursalesForm form, String creador, boolean edit, String sucursalId)
   {
    super(frame, name, true, false, true, false, false);
    this.main = main;
    this.frame = frame;
    panel = this;
    this.sucursales = sucursales;
    this.form = form;
    this.function = function;
    this.creador = creador;
    this.edit = edit;
    this.sucursalId = sucursalId;
    // initComponents must run first because it creates pn and the text fields that the color call
    // and create() use.
    initComponents();
    setBackground(frame.colorRec().backgroundDark);
    pn.setBackground(frame.colorRec().background2Dark);
    create();
   }

  /** Construye componentes graficos */
  private void create()
   {
    // The Editable and EditCombo wrappers attach a label and a prompt to each Swing field and
    // share the red error label.
    fsucursal = new Editable(frame, this, "Sucursal", sucursalfd, null, "Ingrese sucursal", null, error);
    fname = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese nombre", null, error);
    ftipo = new EditCombo(frame, this, "Tipo", tipocb, null, new String[0], "Seleccione la tipo de sucursal", null, error);
    // Fills the type combo from the "tiposuc" catalog off the event thread; the job pops the
    // waiting indicator pushed just below.
    main.getAsync().enqueueJob(new Runnable()
     {
      @Override
	public void run()
       {
       CatalogUtility.loadTabla(frame,main.getURL(), main.getDispatcher(), main.getTicket(), true, "tiposuc", "", "", ftipo, error);
       frame.waitingPop();
       }
     });
    frame.waitingPush("Inicializando...");
   }

  /**
   * Recibe los datos de Sucursales
   */
  private void get(String sucursalId)
   {
    error.setText(null);
   
    // Construye vector de datos de entrada 
    Sucursal sucursal = new Sucursal(new JSONObject());
    // Only the id is set, and update() is called on the object before the job reads its json() as
    // the payload of the "Mostrar" request.
    sucursal.setSucursalId(sucursalId);
    sucursal.update();
    // Invoca interfase
    main.getAsync().enqueueJob(new Runnable()
     {
     @Override
	public void run()
      {
      SucursalIn in = new SucursalIn(new JSONObject());
      in.setTicket(main.getTicket());
      in.setFunction("Mostrar");
      in.update(sucursal.json());
      // Blocking call to the "sucursal" service made on the worker thread; the reply is a JSON
      // object that may carry "exception" or "error".
      JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "sucursal", in.json());
      frame.waitingPop();
      // Swing components are touched only from here on, on the event thread.
      FEMain.onEventThread(() -> {

       // Revisa errores 
      String errorStr = null;
       if (jresult.has("exception")) 
        {
         JSONObject exception = jresult.getJSONObject("exception");
         errorStr = exception.getString("error");
        } 
       // A top-level "error" overrides the message taken from "exception" when both are present.
       if (jresult.has("error")) 
         errorStr = jresult.getString("error");
       if (errorStr != null) 
        {
         // Before the first load, the message goes in a dialog; once started, it goes in the
         // form's error label.
         if (!started)
           JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
         else
           error.setText(errorStr);
         return;
        } 

       // Recibe los datos de sucursales 
       Sucursales sucursales = new Sucursales(jresult);
       // Reached only if something set started before this reply; the reply is then taken as the
       // list after a change, so the parent form is reloaded and ok() is called.
       if (started)
        {
         if (form!=null)
           form.loadSucursales(sucursales);
         ok();
         return;
        }
       if (!loadSucursal(sucursales))
        {
         JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar sucursales", "Error", JOptionPane.ERROR_MESSAGE);
         return;
        } 
       started = true;
       // The panel is pushed as a dialog only when it was opened read-only with an id; in edit
       // mode it is not pushed here.
       if (!edit && (sucursalId!=null))
        panel.pushThis(new DialogModelessJPanel(frame,panel));
       refresh();
      });
      }
    });
    frame.waitingPush(sucursalId+"...");
   }

  /**
   * Realiza agregar, editar o eliminar la sucursal
   */
  private void update()
   {
    // Genera objeto de transferencia de Sucursal 
    Sucursal sucursal = new Sucursal(new JSONObject());
    /* La sucursal se pone en lowercase */
    sucursal.setSucursalId(fsucursal.get().toLowerCase());
    sucursal.setNombre(fname.get());
    // Converts the combo's selected value to the type id; refresh goes the other way with
    // getKeySel.
    sucursal.setTipoId(CatalogUtility.getKey(ftipo.get()));
    sucursal.update();
   
    // Invoca interfase
    main.getAsync().enqueueJob(new Runnable()
     {
     @Override
	public void run()
      {
      SucursalIn in = new SucursalIn(new JSONObject());
      in.setTicket(main.getTicket());
      in.setFunction(function);
      in.update(sucursal.json());
      JSONObject jresult = new JSONObject();
      // Only these three functions reach the server; for any other function the reply stays an
      // empty JSONObject, which passes the error checks below.
      if (function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar"))
         jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "sucursal", in.json());
      else
        ok();
      frame.waitingPop();
      // Copied to a final local because the lambda can capture only effectively final variables,
      // and jresult is reassigned above.
      final JSONObject reply = jresult;
      FEMain.onEventThread(() -> {

       // Revisa errores 
      String errorStr = null;
       if (reply.has("exception")) 
        {
         JSONObject exception = reply.getJSONObject("exception");
         errorStr = exception.getString("error");
        } 
       if (reply.has("error")) 
         errorStr = reply.getString("error");
       if (errorStr != null) 
        {
         if (!started)
           JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
         else
           error.setText(errorStr);
         return;
        } 
       // Recibe los datos de sucursales 
       Sucursales sucursales = new Sucursales(reply);
       // After "Agregar" (started is set in okActionPerformed) or an edit of an already loaded
       // record, the reply reloads the parent list and calls ok().
       if (started)
        {
         if (form!=null)
           form.loadSucursales(sucursales);
         ok();
         return;
        }
       if (!loadSucursal(sucursales))
        {
         JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar sucursales", "Error", JOptionPane.ERROR_MESSAGE);
         return;
        } 
       started = true;
       if (!edit && (sucursalId!=null))
        panel.pushThis(new DialogModelessJPanel(frame,panel));
       refresh();
      });
      }
    });
    frame.waitingPush(fsucursal.get().toLowerCase()+"...");
   }

  /**
   * Refresca controles al volver a prender la ventana
   */
  @Override
  public void activate()
   {
    super.activate();
    setOkDefaultButton(ok); 
    error.setText(null);
    // Focus starts on the name for edits, since the id is read-only then, and on the id for
    // additions.
    if (function.equals("Editar")) 
      setFirstComponent(nombrefd);
    else if (function.equals("Agregar")) 
      setFirstComponent(sucursalfd);
    // In edit mode the record is read from the server until the form has started; after that the
    // fields keep what the user typed. Otherwise the fields are redrawn from the values already held.
    if (edit && (sucursalId!=null))
     {
      if (!started)
        get(sucursalId);
     }
    else
      refresh();
   } 

  /**Toma datos de la sucursal
   */
  private boolean loadSucursal(Sucursales data)
   {
    String id = null;
    // A reply whose single record has no id is read as a list, and the first entry with a non-null
    // id is used; for example, an id of "" and entry ids {null, "centro"} picks "centro". With no
    // usable entry, inidata keeps its previous value, so false comes back only when nothing was
    // ever loaded.
    if ((data.sucursal.getSucursalId()==null) || (data.sucursal.getSucursalId().length()<=0))
     {
      for (int i=0; i<data.sucursales.length; i++)
       {
        id = data.sucursales[i].getSucursalId();
        if (id!=null)
         {
          inidata = data.sucursales[i];
          break;
         }
        }
      }
     else
      {
      id = data.sucursal.getSucursalId();
      inidata = data.sucursal;
      }
    if (inidata==null)
      return false;
    // The wrapper is given the shared sucursales list, the chosen id and the raw record.
    sucursal = new SucursalRec(frame,sucursales,id,inidata);
    return (sucursal!=null);
   }
  
  /**Refresca datos enviados o redibuja con datos anteriores
   */
  private void refresh()
   {
    // The record's id is written first and then overwritten from inidata whenever inidata is set.
    if (sucursal!=null)
      fsucursal.set(sucursal.getRecord().getSucursalId());
    if (inidata!=null)
     {
      fsucursal.set(inidata.getSucursalId());
      fname.set(inidata.getNombre());
      ftipo.set(CatalogUtility.getKeySel(inidata.getTipoId()));
     } 

    if (fsucursal!=null)
      fsucursal.set();

    // Adapta valores segun funcion
    boolean noedit = (function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro"));
    if (!noedit && !edit)  
      noedit = true;
    if (!function.equals("Editar"))
      ok.setText(function);
    else if (edit)
      ok.setText("Actualizar");
    else
      ok.setText("Editar");
  
    if (!function.equals("Agregar"))
     { }
   
    // Ajusta paridad de edicion 
    if (!noedit)
     {   
      // Input filters are applied only while the fields can be edited.
      fsucursal.filter(1, 32, "ANY;");
      fname.filter(1, 100, "ANY;");
     }
    if (!noedit && function.equals("Agregar"))
     { }
    // The id can be typed only when adding; the name and type fields follow noedit.
    fsucursal.setEditable(!noedit && function.equals("Agregar")); 
    fname.setEditable(!noedit);
    ftipo.setEditable(!noedit);
    // Ajusta paridad de edicion 
    if ((function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar")) && (fsucursal!=null))
      fsucursal.setEditable(false);

    // No edita sucursal en borrado
    if (function.equals("Eliminar"))
      sucursalfd.setEditable(false);

    displayed = true;
   }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
  private void initComponents()
   {
    // Generated by the form editor: pn holds the three labelled fields with ok to the right of the
    // type combo, and mainpn places the error label above pn.
    mainpn = new JPanel();
    error = new JLabel();
    pn = new JPanel();
    sucursallb = new JLabel();
    sucursalfd = new JTextField();
    nombrelb = new JLabel();
    nombrefd = new JTextField();
    tipolb = new JLabel();
    tipocb = new JComboBox<String>();
    ok = new JButton();

    setBackground(new Color(255, 255, 255));
    setOpaque(false);

    mainpn.setBackground(new Color(255, 255, 255));
    mainpn.setOpaque(false);

    error.setForeground(new Color(192, 0, 0));
    // A single space keeps the error label's line height before any message is shown.
    error.setText(" ");

    pn.setBackground(new Color(255, 255, 255));
    pn.setBorder(BorderFactory.createEtchedBorder());

    sucursallb.setText("Sucursal:");

    sucursalfd.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent evt)
       {
        sucursalfdActionPerformed(evt);
       }
     });

    nombrelb.setText("Nombre:");

    nombrefd.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent evt)
       {
        nombrefdActionPerformed(evt);
       }
     });

    tipolb.setText("Tipo:");

    ok.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent evt)
       {
        okActionPerformed(evt);
       }
     });

    GroupLayout pnLayout = new GroupLayout(pn);
    pn.setLayout(pnLayout);
    pnLayout.setHorizontalGroup(
      pnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnLayout.createSequentialGroup()
        .add(36, 36, 36)
        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
          .add(2, sucursallb)
          .add(2, nombrelb)
          .add(2, tipolb))
        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnLayout.createSequentialGroup()
            .add(1, 1, 1)
            .add(sucursalfd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE))
          .add(pnLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.RELATED)
            .add(tipocb, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(ok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .add(2, pnLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(nombrefd, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap())
      );
    pnLayout.setVerticalGroup(
      pnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(pnLayout.createSequentialGroup()
        .add(6, 6, 6)
        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(sucursallb)
          .add(sucursalfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(nombrelb)
          .add(nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(tipolb)
            .add(tipocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(29, Short.MAX_VALUE))
      );

    GroupLayout mainpnLayout = new GroupLayout(mainpn);
    mainpn.setLayout(mainpnLayout);
    mainpnLayout.setHorizontalGroup(
      mainpnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .add(mainpnLayout.createSequentialGroup()
        .addContainerGap(80, Short.MAX_VALUE)
        .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .add(0, 165, Short.MAX_VALUE))
      );
    mainpnLayout.setVerticalGroup(
      mainpnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(mainpnLayout.createSequentialGroup()
        .add(error)
        .addPreferredGap(LayoutStyle.RELATED, 113, Short.MAX_VALUE)
        .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(272, Short.MAX_VALUE))
      );

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 809, Short.MAX_VALUE)
      .add(layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(20, Short.MAX_VALUE)))
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 557, Short.MAX_VALUE)
      .add(layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addContainerGap()))
      );
   }// </editor-fold>
  private void sucursalfdActionPerformed(ActionEvent evt)
   {
    
   }

  private void okActionPerformed(ActionEvent evt)
   {
    error.setText(null);
    // On a read-only form, the first press only unlocks the fields through refresh, and nothing is
    // sent.
    if (!edit)
     {
      edit = true;
      refresh();
      return;
     }
    // Keeps sucursalId in step with what the id field shows before any request.
    sucursalId = fsucursal.get();
    if (!function.equals("Mostrar"))
     {
      // Verifica eliminar
      if (function.equals("Eliminar"))
       {
        // Delete asks for confirmation using the loaded record's id; any answer other than Yes
        // stops here.
        String msg = sucursal.getRecord().getSucursalId();
        int response = JOptionPane.showConfirmDialog(frame.getFrame(), "\u00bfEliminar sucursal "+msg+"?", "Eliminar", JOptionPane.YES_NO_OPTION);
        if (response != JOptionPane.YES_OPTION)
         return;
       }
      else 
       {
        // Each valid() check stops the press at the first failing field; name and type are checked
        // only for Agregar and Editar.
        if (!fsucursal.valid()) return;
        if (function.equals("Agregar") || function.equals("Editar"))
         {
          if (!fname.valid()) return;
          if (!ftipo.valid()) return;
         }
       }
     }
    if (function.equals("Agregar"))
     {
      // Set before the request so the reply reloads the parent list instead of loading this form.
      started = true;
      update();
     }
    else if (function.equals("Editar"))
      update();
    else if (function.equals("Eliminar"))
      update();
    else
      ok();
   }

  private void nombrefdActionPerformed(ActionEvent evt)
   {
    
   }
  // Variables declaration - do not modify
  private JLabel error;
  private JPanel mainpn;
  private JTextField nombrefd;
  private JLabel nombrelb;
  private JButton ok;
  private JPanel pn;
  private JTextField sucursalfd;
  private JLabel sucursallb;
  private JComboBox tipocb;
  private JLabel tipolb;
  // End of variables declaration
}
