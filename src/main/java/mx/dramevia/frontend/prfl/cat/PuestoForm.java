/*
 * Shows one puesto in a modeless form and, according to its function word (Agregar, Editar,
 * Eliminar or Mostrar), adds, edits, deletes or only displays it through the puesto servlet.
 * activate starts the flow: in edit mode with an id it calls get to read the record; otherwise it
 * redraws the fields with refresh. The OK button first switches a read-only form into edit mode,
 * and on a later press validates and calls update. Both get and update queue their call on the
 * async worker and read the reply on the event thread. Once started is true, a good reply goes to
 * the list form's loadPuestos and is followed by ok().
 */
package mx.dramevia.frontend.prfl.cat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.PuestoRec;
import mx.dramevia.frontend.prfl.cat.rec.PuestosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.Puesto;
import mx.dramevia.shared.objects.prfl.cat.PuestoIn;
import mx.dramevia.shared.objects.prfl.cat.Puestos;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Programa: PuestoForm <br>
 * Descripcion: Maneja las acciones del formulario de Puestos
 * 
 * <P> 
 */
public class PuestoForm extends ModelessJPanel
{
  /**
   * Supplies the ticket, URL, dispatcher and async queue for both server calls.
   */
  private FEMain main;
  private IDEDramevia frame;
  /**
   * Gives the queued Runnable in get and update a handle to this panel; inside the Runnable, this
   * would refer to the Runnable itself.
   */
  private PuestoForm panel;
  /**
   * The action word chosen by the opener. It sets the OK label, which fields can be edited,
   * whether update calls the server, and what a confirmed OK press does.
   */
  private String function;
  /**
   * The list form's record set; a loaded puesto is built against it in loadPuesto.
   */
  private PuestosRec puestos;
  /**
   * The list form to refresh after a change. It may be null, and then only ok() is called.
   */
  private PuestosForm form;
  /**
   * The id to read in edit mode, or null for a new puesto; okActionPerformed replaces it with the
   * id field's text.
   */
  private String puestoId;
  /**
   * Set by loadPuesto. Eliminar reads its id for the confirmation text.
   */
  private PuestoRec puesto = null;
  private Editable fpuesto;
  private Editable fname;
  /**
   * False until a record has loaded or an add has been submitted. While it is false, errors go to
   * a dialog and a good reply is loaded into the form; after that, errors go to the label and a
   * good reply goes to the list form.
   */
  private boolean started = false;
  /**
   * The record taken from the reply; refresh copies its id and name into the fields.
   */
  private Puesto inidata = null;
  private String creador = "";
  /**
   * When false, the form opens read-only and the first OK press only turns editing on.
   */
  private boolean edit = false;
  private boolean displayed = false;

  /**
   * Inicia el formulario
   */
  public PuestoForm(FEMain main, IDEDramevia frame, String name, String function, PuestosRec puestos, PuestosForm form, String creador, boolean edit, String puestoId)
   {
    super(frame, name, true, false, true, false, false);
    this.main = main;
    this.frame = frame;
    panel = this;
    this.puestos = puestos;
    this.form = form;
    this.function = function;
    this.creador = creador;
    this.edit = edit;
    this.puestoId = puestoId;
    initComponents();
    // Set after initComponents, so these theme colors replace the white backgrounds set there.
    setBackground(frame.colorRec().backgroundDark);
    pn.setBackground(frame.colorRec().background2Dark);
    create();
   }

  /** Construye componentes graficos */
  private void create()
   {
    // Both Editables report their problems in the one shared error label.
    fpuesto = new Editable(frame, this, "Puesto", puestofd, null, "Ingrese puesto", null, error);
    fname = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese nombre", null, error);
   }

  /**
   * Recibe los datos de Puestos
   */
  private void get(String puestoId)
   {
    error.setText(null);
   
    // Construye vector de datos de entrada 
    Puesto puesto = new Puesto(new JSONObject());
    // The lookup always uses "Mostrar", whatever function the form was opened with. This local
    // puesto is only the request and does not change the puesto field.
    puesto.setPuestoId(puestoId);
    puesto.update();
    // Invoca interfase
    main.getAsync().enqueueJob(new Runnable()
     {
     @Override
	public void run()
      {
      PuestoIn in = new PuestoIn(new JSONObject());
      in.setTicket(main.getTicket());
      in.setFunction("Mostrar");
      in.update(puesto.json());
      JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "puesto", in.json());
      frame.waitingPop();
      FEMain.onEventThread(() -> {

       // Revisa errores 
      String errorStr = null;
       // A top-level error is checked second and wins over one nested under exception; update does
       // the same.
       if (jresult.has("exception")) 
        {
         JSONObject exception = jresult.getJSONObject("exception");
         errorStr = exception.getString("error");
        } 
       if (jresult.has("error")) 
         errorStr = jresult.getString("error");
       if (errorStr != null) 
        {
         if (!started)
           JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
         else
           error.setText(errorStr);
         return;
        } 

       // Recibe los datos de puestos 
       Puestos puestos = new Puestos(jresult);
       if (started)
        {
         if (form!=null)
           form.loadPuestos(puestos);
         ok();
         return;
        }
       // First load: loadPuesto fails when the reply holds no puesto with an id, and the form then
       // gets no data.
       if (!loadPuesto(puestos))
        {
         JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar puestos", "Error", JOptionPane.ERROR_MESSAGE);
         return;
        } 
       started = true;
       if (!edit && (puestoId!=null))
        panel.pushThis(new DialogModelessJPanel(frame,panel));
       // Copies the loaded record into the fields and sets which of them can be edited for the
       // function.
       refresh();
      });
      }
    });
    // Shows the id being read; puestoId "ger" shows "ger...".
    frame.waitingPush(puestoId+"...");
   }

  /**
   * Realiza agregar, editar o eliminar el puesto
   */
  private void update()
   {
    // Genera objeto de transferencia de Puesto 
    Puesto puesto = new Puesto(new JSONObject());
    /* El puesto se pone en lowercase */
    puesto.setPuestoId(fpuesto.get().toLowerCase());
    puesto.setNombre(fname.get());
    puesto.update();
   
    // Invoca interfase
    main.getAsync().enqueueJob(new Runnable()
     {
     @Override
	public void run()
      {
      PuestoIn in = new PuestoIn(new JSONObject());
      in.setTicket(main.getTicket());
      in.setFunction(function);
      in.update(puesto.json());
      JSONObject jresult = new JSONObject();
      // Only these three functions reach the server. For any other function the reply stays an
      // empty object, which carries no error.
      if (function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar"))
         jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "puesto", in.json());
      else
        ok();
      frame.waitingPop();
      // A final copy, so the event-thread lambda can read the reply.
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
       // Recibe los datos de puestos 
       Puestos puestos = new Puestos(reply);
       // Agregar sets started just before update, and get sets it when a record loads. In those
       // cases a successful reply is read as a Puestos list, handed to the list form and followed
       // by ok(); otherwise the reply is loaded into this form.
       if (started)
        {
         if (form!=null)
           form.loadPuestos(puestos);
         ok();
         return;
        }
       if (!loadPuesto(puestos))
        {
         JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar puestos", "Error", JOptionPane.ERROR_MESSAGE);
         return;
        } 
       started = true;
       if (!edit && (puestoId!=null))
        panel.pushThis(new DialogModelessJPanel(frame,panel));
       refresh();
      });
      }
    });
    // The waiting label shows the id the way it is sent, in lower case.
    frame.waitingPush(fpuesto.get().toLowerCase()+"...");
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
    // Focus starts on the name when editing, because the id is locked then, and on the id when
    // adding. Other functions keep the default focus.
    if (function.equals("Editar")) 
      setFirstComponent(nombrefd);
    else if (function.equals("Agregar")) 
      setFirstComponent(puestofd);
    // In edit mode the record is read from the server until the form has started; after that the
    // fields keep what the user typed. Otherwise the fields are redrawn from the values already held.
    if (edit && (puestoId!=null))
     {
      if (!started)
        get(puestoId);
     }
    else
      refresh();
   } 

  /**Toma datos del puesto
   */
  private boolean loadPuesto(Puestos data)
   {
    // Uses the reply's single puesto when it has a non-empty id; otherwise it takes the first
    // entry of the puestos list whose id is not null. For example, an empty puesto id with list
    // ids [null, "ger"] loads "ger".
    String id = null;
    if ((data.puesto.getPuestoId()==null) || (data.puesto.getPuestoId().length()<=0))
     {
      for (int i=0; i<data.puestos.length; i++)
       {
        id = data.puestos[i].getPuestoId();
        if (id!=null)
         {
          inidata = data.puestos[i];
          break;
         }
        }
      }
     else
      {
      id = data.puesto.getPuestoId();
      inidata = data.puesto;
      }
    // No usable record: nothing is built, and the caller shows a dialog.
    if (inidata==null)
      return false;
    puesto = new PuestoRec(frame,puestos,id,inidata);
    return (puesto!=null);
   }
  
  /**Refresca datos enviados o redibuja con datos anteriores
   */
  private void refresh()
   {
    // When inidata is set, it overwrites this id and also fills the name.
    if (puesto!=null)
      fpuesto.set(puesto.getRecord().getPuestoId());
    if (inidata!=null)
     {
      fpuesto.set(inidata.getPuestoId());
      fname.set(inidata.getNombre());
     } 

    if (fpuesto!=null)
      fpuesto.set();

    // Adapta valores segun funcion
    boolean noedit = (function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro"));
    if (!noedit && !edit)  
      noedit = true;
    // The button shows the function word, except for Editar, which reads "Editar" until edit is on
    // and "Actualizar" after. For example, an Editar form opened with edit false shows "Editar";
    // one press turns edit on and relabels the button "Actualizar"; the next press validates and
    // saves.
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
      fpuesto.filter(1, 32, "ANY;");
      fname.filter(1, 100, "ANY;");
     }
    if (!noedit && function.equals("Agregar"))
     { }
    // The id is editable only when adding. update() sends this field's value as the puesto id, so
    // changing it on an existing puesto would no longer name the puesto that was loaded.
    fpuesto.setEditable(!noedit && function.equals("Agregar")); 
    fname.setEditable(!noedit);
    // Ajusta paridad de edicion 
    if ((function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar")) && (fpuesto!=null))
      fpuesto.setEditable(false);

    // No edita puesto en borrado
    if (function.equals("Eliminar"))
      puestofd.setEditable(false);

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
    mainpn = new JPanel();
    error = new JLabel();
    pn = new JPanel();
    puestolb = new JLabel();
    puestofd = new JTextField();
    nombrelb = new JLabel();
    nombrefd = new JTextField();
    ok = new JButton();

    setBackground(new Color(255, 255, 255));
    setOpaque(false);

    mainpn.setBackground(new Color(255, 255, 255));
    mainpn.setOpaque(false);

    error.setForeground(new Color(192, 0, 0));
    // A single space keeps the label one line tall before any error appears.
    error.setText(" ");

    pn.setBackground(new Color(255, 255, 255));
    pn.setBorder(BorderFactory.createEtchedBorder());

    puestolb.setText("Puesto:");

    puestofd.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent evt)
       {
        puestofdActionPerformed(evt);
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
          .add(2, puestolb)
          .add(2, nombrelb))
        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
          .add(pnLayout.createSequentialGroup()
            .add(1, 1, 1)
            .add(puestofd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE))
          .add(pnLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.RELATED)
            .add(ok, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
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
          .add(puestolb)
          .add(puestofd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
          .add(nombrelb)
          .add(nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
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
  private void puestofdActionPerformed(ActionEvent evt)
   {
    
   }

  private void okActionPerformed(ActionEvent evt)
   {
    error.setText(null);
    // The first press on a read-only form only turns editing on and redraws it; nothing is sent.
    if (!edit)
     {
      edit = true;
      refresh();
      return;
     }
    // puestoId now holds the id field's text as typed; update sends its own lower-cased copy of
    // that field.
    puestoId = fpuesto.get();
    if (!function.equals("Mostrar"))
     {
      // Verifica eliminar
      if (function.equals("Eliminar"))
       {
        // The confirmation names the id of the loaded record, not the text in the field.
        String msg = puesto.getRecord().getPuestoId();
        int response = JOptionPane.showConfirmDialog(frame.getFrame(), "\u00bfEliminar puesto "+msg+"?", "Eliminar", JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, cancels the delete.
        if (response != JOptionPane.YES_OPTION)
         return;
       }
      else 
       {
        // The id is validated for every function except Mostrar and Eliminar. The name is
        // validated only when adding or editing.
        if (!fpuesto.valid()) return;
        if (function.equals("Agregar") || function.equals("Editar"))
         {
          if (!fname.valid()) return;
         }
       }
     }
    // Setting started before update makes a successful add reply go to the list form and ok(),
    // instead of into this form's fields. Mostrar, and any word not handled here, sends nothing
    // and just calls ok().
    if (function.equals("Agregar"))
     {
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
  private JTextField puestofd;
  private JLabel puestolb;
  // End of variables declaration
}
