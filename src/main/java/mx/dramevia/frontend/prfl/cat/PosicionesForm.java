/*
 * Lists the posiciones of a user in a table on a modeless panel. display builds the panel for the
 * current user's id in upper case, with owner rights, and calls get. get queues a Listar call to
 * the posicion servlet on the async worker and handles the reply on the event thread. A first good
 * reply refills the PosicionesRec that PosicionesTable also reads, through loadPosiciones, and
 * then the panel is pushed into a dialog. The started flag decides whether a failure is shown in a
 * message box (before that point) or in the error label (after it).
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
import mx.dramevia.frontend.prfl.cat.rec.PosicionRec;
import mx.dramevia.frontend.prfl.cat.rec.PosicionesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.PosicionIn;
import mx.dramevia.shared.objects.prfl.cat.Posiciones;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

/**
 * Modeless panel that lists posiciones in a table. When owner is true the table gets an add row
 * and edit and delete icons; otherwise it only has the show icon.
 */
public class PosicionesForm extends ModelessJPanel
{

    /**
     * Supplies the ticket, URL, dispatcher and async queue that get uses for the server call.
     */
    private FEMain main;
    private IDEDramevia frame;
    /**
     * Gives the queued Runnable in get a handle to this panel, so it can push the panel into its
     * dialog.
     */
    private PosicionesForm panel;

    /**
     * The upper-cased user id from display; it is passed to the table as its owner and from there
     * to every form the table opens.
     */
    private String id;
    /**
     * The same object is handed to PosicionesTable, so what loadPosiciones inserts here is what
     * the table shows after refresh.
     */
    private PosicionesRec posiciones;

    private PosicionesTable tposiciones;

    /**
     * True adds the add row and the edit and delete icons next to show.
     */
    private boolean owner;

    public static void display(FEMain main,IDEDramevia frame,String name)
    {
        // The panel becomes visible only after get has loaded the list and pushed it into a
        // dialog; until then nothing is shown but the waiting message.
        PosicionesForm panel = new PosicionesForm(main,frame,name,main.getUserId().toUpperCase(),true);
        panel.get();
    }

    /**
     * False until the first list has loaded. It chooses a dialog over the error label for
     * failures, and it makes a later good reply call ok() instead of reloading the list.
     */
    private boolean started = false;
    private Hashtable<String,String> inidata = null;

    private JPanel posicionpn;
    private JLabel error;

    /**
     * Creates new PosicionesForm
     */
    public PosicionesForm(FEMain main,IDEDramevia xframe,String xname,String xid,boolean xowner)
    {
        super(xframe,xname,false,false,true,false,false);

        this.main = main;
        frame = xframe;
        panel = this;
        id = xid;
        owner = xowner;

        initComponents();

        // Must exist before the table is built, because the table takes its headers, header
        // alignment and rows from it.
        posiciones = new PosicionesRec(frame);

        boolean addrow = owner;
        // Non-owners get only the show icon, so a row can be opened read-only but cannot be edited
        // or deleted.
        ImageIcon[] rfcicons = new ImageIcon[]{frame.imagesRec().shwicon};
        if (owner)
            rfcicons = new ImageIcon[]{frame.imagesRec().shwicon,frame.imagesRec().edticon,frame.imagesRec().delicon};

        tposiciones = new PosicionesTable(main,frame,name,this,id,posiciones,posiciones.getHeaders(),posiciones.getHeadersJustify(),addrow,rfcicons);
        PanelUtility.set(posicionpn,tposiciones);
    }

    @Override
    public void activate()
    {
        super.activate();
        setFirstComponent(posicionpn);
    }

    /**
     * Replaces all held records with the given list, skips entries whose posicion id is null, and
     * refreshes the table. Returns false only for null data.
     */
    public boolean loadPosiciones(Posiciones data)
    {
        if (data == null)
            return false;

        posiciones.dispose();
        // For posicion ids ["a", null, "b"], two records are inserted, "a" and then "b", in list
        // order.
        for (int i = 0; i < data.posiciones.length; i++)
        {
            String posicionId = data.posiciones[i].getPosicionId();
            if (posicionId == null)
                continue;

            PosicionRec posicion = new PosicionRec(frame,posiciones,posicionId,data.posiciones[i]);
            posiciones.insertPosicion(posicion);
        }

        tposiciones.refresh();

        return true;
    }

    private void get()
    {
        // Clears any message left by an earlier attempt before the new request starts.
        error.setText(null);
        main.getAsync().enqueueJob(new Runnable() {
            public void run()
            {

                // A Listar request carries the ticket and an empty record; no id or filter is
                // sent.
                PosicionIn in = new PosicionIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Listar");
                in.update(new JSONObject());

                JSONObject jresult = SIE.interfase(frame.getClass(),
                                                    main.getURL(), 
                                                    main.getDispatcher(),
                                                    "posicion",
                                                    in.json());
                // The waiting message is popped on the worker before the reply reaches the event
                // thread, so it is removed on failure as well as on success.
                frame.waitingPop();
                FEMain.onEventThread(() -> {

                String errorStr = null;

                // The top-level error is checked second, so it overrides one nested under
                // exception.
                if (jresult.has("exception"))
                {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                
                if (jresult.has("error"))
                    errorStr = jresult.getString("error");

                if (errorStr != null)
                {
                    // Before the panel is shown, the error appears in a dialog over the main
                    // frame; after that, it appears in the label above the table.
                    if (!started)
                        JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    
                    return;
                }

                if (started)
                {
                    ok();
                    return;
                }

                Posiciones collectos = new Posiciones(jresult);
                if (!loadPosiciones(collectos))
                {
                    JOptionPane.showMessageDialog(frame.getFrame(),"No pudo cargar posiciones","Error",JOptionPane.ERROR_MESSAGE);
                    return;
                }

                started = true;
                // Only at this point does the panel appear, wrapped in a modeless dialog.
                panel.pushThis(new DialogModelessJPanel(frame,panel));
                });
            }
        });

        // Pushed after the job is queued; the job pops it once the server has answered.
        frame.waitingPush("Posiciones...");
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the FormEditor.
     */
    private void initComponents()
    {
        posicionpn = new JPanel();
        error = new JLabel();

        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);
        posicionpn.setBackground(new Color(255, 255, 255));
        posicionpn.setBorder(BorderFactory.createTitledBorder("Posiciones"));
        posicionpn.setOpaque(false);
        GroupLayout posicionpnLayout = new GroupLayout(posicionpn);
        posicionpn.setLayout(posicionpnLayout);
        posicionpnLayout.setHorizontalGroup(
            posicionpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 443, Short.MAX_VALUE)
        );
        posicionpnLayout.setVerticalGroup(
            posicionpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        error.setForeground(new Color(192, 0, 0));
        // A single space keeps the label one line tall in the layout before any error text is set.
        error.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, posicionpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(posicionpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }

}
