/*
 * A Swing panel that fetches a list of puestos from the remote "puesto" service in the background
 * and shows them in an editable table. display builds a panel for the current user and calls get.
 * get enqueues a "Listar" request. On the event thread it reports any error, fills the shared
 * PuestosRec through loadPuestos, and pushes the panel as a modeless dialog the first time. The
 * started flag separates that first load from later calls. The owner flag decides whether the
 * table offers an add row and edit and delete icons.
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
import mx.dramevia.frontend.prfl.cat.rec.PuestoRec;
import mx.dramevia.frontend.prfl.cat.rec.PuestosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.PuestoIn;
import mx.dramevia.shared.objects.prfl.cat.Puestos;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class PuestosForm extends ModelessJPanel {
    
    private FEMain main;
    private IDEDramevia frame;
    private PuestosForm panel;
    private String id;
    private PuestosRec puestos;
    private PuestosTable tpuestos; 
    private boolean owner;
    
    //stand alone
    public static void display(FEMain main, IDEDramevia frame, String name) {
        // The user id is upper-cased and the panel is always built as owner here, so it gets the
        // add row and all three row icons.
        PuestosForm panel=new PuestosForm(main, frame, name, main.getUserId().toUpperCase(), true);
        panel.get();
    }
    
    ///// data 
    private boolean started=false;
    private Hashtable<String, String> inidata=null;
    private JLabel error;
    private JPanel userpn;
    
    /**
     * Creates new form PuestosForm
     */
    public PuestosForm(FEMain main, IDEDramevia xframe, String xname, String xid, boolean xowner) {
        super(xframe, xname, false, false, true, false, false);
        this.main=main;
        frame=xframe;
        panel=this;
        id=xid;
        owner=xowner;
        // initComponents
        initComponents();
        // tables
        puestos=new PuestosRec(frame);
        // Only an owner may add rows.
        boolean addrow=(owner?true:false);
        // show icon only; owner also gets edit and delete icons
        ImageIcon[] rfcicons={ frame.imagesRec().shwicon };
        if ( owner ) 
            rfcicons=new ImageIcon[]{ frame.imagesRec().shwicon, frame.imagesRec().edticon, frame.imagesRec().delicon };
        // The table model is handed the same PuestosRec instance that loadPuestos fills, so a
        // refresh shows whatever was last loaded.
        tpuestos=new PuestosTable(main, frame, name, this, id, puestos ,
                puestos.getHeaders(), puestos.getHeadersJustify(), addrow, rfcicons);
        // user
        PanelUtility.set(userpn, tpuestos);
    }
    
    @Override
    public void activate() {
        super.activate();
        // Focus goes to the table's container when the dialog becomes active.
        setFirstComponent(userpn);
    }

    /**
     * Returns false only for null input. dispose runs first so a repeated load replaces the rows
     * instead of appending. Entries whose id is null are skipped: 3 entries with one null id give
     * 2 rows.
     */
    public boolean loadPuestos(Puestos data) {
        if ( data == null ) {
            return false;
        }
        puestos.dispose();
        for (int i=0; i<data.puestos.length; i++) {
            String puestoId=data.puestos[i].getPuestoId();
            if ( puestoId != null ) {
                PuestoRec puesto=new PuestoRec(frame, puestos, puestoId, data.puestos[i]);
                puestos.insertPuesto(puesto);
            }
        }
        tpuestos.refresh();
        return true;
    }

    /**
     * The background job calls frame.waitingPop when the request returns, matching the waitingPush
     * made after the job is enqueued.
     */
    private void get() {
        error.setText(null);
        // pido puestos 
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
                // funcion
                PuestoIn in=new PuestoIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Listar");
                in.update(new JSONObject());
                // interfaz
                JSONObject jresult=SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "puesto", in.json());
                // done
                frame.waitingPop();
                // Result handling is moved to the event thread because it touches Swing
                // components.
                FEMain.onEventThread(() -> {
                // error
                String errorStr=null;
                if (jresult.has("exception")) {
                    JSONObject exception=jresult.getJSONObject("exception");
                    errorStr=exception.getString("error");
                }
                // A top-level error is checked after the nested exception, so when both are
                // present the top-level message is the one shown.
                if ( jresult.has("error") ) {
                    errorStr=jresult.getString("error");
                }
                if ( errorStr != null ) {
                    // Before the first successful load the panel isn't shown yet, so errors go to
                    // a modal dialog; afterwards they go to the red label.
                    if ( ! started ) {
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
                // Once started, a successful reply only calls ok() and doesn't reload the table.
                if (started) {
                    ok();
                    return;
                }
                // load puestos
                Puestos puestos=new Puestos(jresult);
                if ( ! loadPuestos(puestos) ) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar usuarios", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // show dialog
                started=true;
                // started is set before the push, so later calls to get take the ok() path.
                panel.pushThis(new DialogModelessJPanel(frame, panel));
                });
            }
        });
        // Shows the waiting indicator while the background job runs.
        frame.waitingPush("Puestos...");
    }

    // This method is called from within the constructor to
    // initialize the form.
    private void initComponents() {
        userpn = new JPanel();
        error = new JLabel();

        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);

        userpn.setBackground(new Color(255, 255, 255));
        userpn.setBorder(BorderFactory.createTitledBorder("Puestos"));
        userpn.setOpaque(false);
        GroupLayout userpnLayout = new GroupLayout(userpn);
        userpn.setLayout(userpnLayout);
        // These are placeholder sizes for the empty container; the constructor places the table
        // into userpn with PanelUtility.set.
        userpnLayout.setHorizontalGroup(
            userpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 443, Short.MAX_VALUE)
        );
        userpnLayout.setVerticalGroup(
            userpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        // Dark red text for error messages; get clears the text to null before each request.
        error.setForeground(new Color(192, 0, 0));
        error.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
            .add(2, userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The error label sits above the table area, and only the table area stretches vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(error)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

}
