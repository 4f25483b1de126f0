/*
 * Lists branches in a table panel and loads them from the "sucursal" service with a "Listar"
 * request. display builds the form for the current user and calls get. The job in get queries the
 * server off the event thread; then, on the event thread, it fills the shared SucursalesRec
 * through loadSucursales and pushes the panel as a dialog. loadSucursales is also the method
 * SucursalForm calls to reload this list after a save. The owner flag decides whether table rows
 * offer edit and delete icons besides show.
 */
package mx.dramevia.frontend.prfl.cat;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.SucursalRec;
import mx.dramevia.frontend.prfl.cat.rec.SucursalesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.SucursalIn;
import mx.dramevia.shared.objects.prfl.cat.Sucursales;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Programa: SucursalesForm <br>
 * Descripcion: Maneja las acciones de la pantalla de administracion de Sucursales
 * 
 * <P> 
 */
public class SucursalesForm extends ModelessJPanel
{
  public static void display(FEMain main, IDEDramevia frame, String name)
   {
    // The user id is upper-cased and passed as the form id, and the form opens as owner, so its
    // rows get edit and delete icons.
    SucursalesForm panel = new SucursalesForm(main, frame, name, main.getUserId().toUpperCase(), true);
    panel.get();
   }

  private FEMain main;
  private IDEDramevia frame;
  /**
   * Same object as this, so the anonymous Runnable in get can push the panel.
   */
  private SucursalesForm panel;
  private String id;
  private SucursalesRec sucursales;
  private SucursalesTable tsucursales;
  /**
   * Chooses the row icons and is passed to the table as addrow.
   */
  private boolean owner;
  /**
   * Set after the first list loads; later successful replies call ok() instead of reloading.
   */
  private boolean started = false;
  private Hashtable<String,String> inidata = null;

  /**
   * Inicia el formulario
   */
  public SucursalesForm(FEMain main, IDEDramevia frame, String name, String id, boolean owner)
   {
    super(frame, name, false, false, true, false, false);
    this.main = main;
    this.frame = frame;
    panel = this;
    this.id = id;
    this.owner = owner;
    initComponents();
    // Created before the table, which is built around this shared list and its headers and column
    // alignment.
    sucursales = new SucursalesRec(frame);
    boolean addrow = owner;
    ImageIcon icons[] = { frame.imagesRec().shwicon };
    // Owner forms get edit and delete icons after the show icon; other forms get only the show
    // icon.
    if (owner)
     { 
      ImageIcon icons1[] = { frame.imagesRec().shwicon, frame.imagesRec().edticon, frame.imagesRec().delicon };
      icons = icons1;
    }
    tsucursales = new SucursalesTable(main, frame, this.name, this, id, sucursales, sucursales.getHeaders(), sucursales.getHeadersJustify(), addrow, icons);

    // Construye controles graficos 
    PanelUtility.set(userpn, tsucursales); 
    
   }

  /**
   * Refresca controles al volver a prender la ventana
   */
  @Override
  public void activate()
   {
    super.activate();
    setFirstComponent(userpn);
   }

  /**Carga la lista de sucursales
   */
  public boolean loadSucursales(Sucursales data)
   {
    // Null data returns false and leaves the current list untouched; an empty array clears the
    // list and still returns true.
    if (data == null)
      return false;
    // Existing records are dropped first so the table shows only this reply, and entries with a
    // null id are skipped.
    sucursales.dispose();
    for (int i=0; i<data.sucursales.length; i++)
     {
    String sucursalId = data.sucursales[i].getSucursalId();
    if (sucursalId!=null)
     {
      SucursalRec sucursal = new SucursalRec(frame, sucursales, sucursalId, data.sucursales[i]);
      sucursales.insertSucursal(sucursal);
     }
   }
    tsucursales.refresh();
    return true;
   }

  /**
   * Recibe los datos de Sucursales
   */
  private void get()
   {
    error.setText(null);
    main.getAsync().enqueueJob(new Runnable()
     {
     @Override
	public void run()
      {
	// Listar sends an empty payload with the session ticket.
	SucursalIn in = new SucursalIn(new JSONObject());
       in.setTicket(main.getTicket());
       in.setFunction("Listar");
       in.update(new JSONObject());
       JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "sucursal", in.json());
       frame.waitingPop();
       FEMain.onEventThread(() -> {

       // Revisa errores 
      String errorStr = null;
       if (jresult.has("exception")) 
        {
         JSONObject exception = jresult.getJSONObject("exception");
         errorStr = exception.getString("error");
        } 
       // A top-level "error" overrides the message from "exception" when both are present.
       if (jresult.has("error")) 
         errorStr = jresult.getString("error");
       if (errorStr != null) 
        {
         // Before the first load, the message goes in a dialog; after it, in the error label.
         if (!started)
           JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
         else
           error.setText(errorStr);
         return;
        } 
       if (started)
        {
         ok();
         return;
        }
       // Recibe los datos de sucursales 
       Sucursales collectos = new Sucursales(jresult);
       if (!loadSucursales(collectos))
        {
         JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar usuarios", "Error", JOptionPane.ERROR_MESSAGE);
         return;
        } 
       started = true;
       // The panel is shown as a dialog only once its first list has loaded.
       panel.pushThis(new DialogModelessJPanel(frame,panel));
       });
      }
    });
    frame.waitingPush("Cobradores...");
   }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
  private void initComponents()
   {
    // Generated layout: the error label sits above userpn, which stretches to hold the table.
    userpn = new JPanel();
    error = new JLabel();

    setBackground(new Color(255, 255, 255));
    setAlignmentX(0.1F);
    setAlignmentY(0.1F);
    setOpaque(false);

    userpn.setBackground(new Color(255, 255, 255));
    userpn.setBorder(BorderFactory.createTitledBorder("Sucursales"));
    userpn.setToolTipText("Sucursales");
    userpn.setOpaque(false);

    GroupLayout userpnLayout = new GroupLayout(userpn);
    userpn.setLayout(userpnLayout);
    userpnLayout.setHorizontalGroup(
      userpnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 443, Short.MAX_VALUE)
      );
    userpnLayout.setVerticalGroup(
      userpnLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 88, Short.MAX_VALUE)
      );

    error.setForeground(new Color(192, 0, 0));
    // A single space keeps the error label's line height before any message is shown.
    error.setText(" ");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
      .add(2, userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(error)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .add(0, 0, 0))
      );
   }// </editor-fold>
  
  // Variables declaration - do not modify
  private JLabel error;
  private JPanel userpn;
  // End of variables declaration
}
