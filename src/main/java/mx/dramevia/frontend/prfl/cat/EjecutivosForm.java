/*
 * Loads the executives list from the server and shows it in an editable table inside a modeless
 * panel. The static display method builds the form for the current user and calls get. get sends a
 * "Listar" request on a background job, then handles the reply on the event thread. There,
 * loadEjecutivos fills the shared EjecutivosRec record set that EjecutivosTable reads from. Once
 * the list is first loaded, the panel is pushed as a dialog. The started flag decides whether
 * later replies close the form or reload it.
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
import mx.dramevia.frontend.prfl.cat.rec.EjecutivoRec;
import mx.dramevia.frontend.prfl.cat.rec.EjecutivosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.EjecutivoIn;
import mx.dramevia.shared.objects.prfl.cat.Ejecutivos;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class EjecutivosForm extends ModelessJPanel {
    private FEMain main;
    private IDEDramevia frame;
    private EjecutivosForm panel;
    private String id; 
    private EjecutivosRec ejecutivos;
    private EjecutivosTable tejecutivos;
    private boolean owner;
    
    /**
     * Opens the form as owner, using the user id in upper case as id. Nothing is shown until get's
     * reply arrives on the event thread.
     */
    public static void display(FEMain main,IDEDramevia frame,String name) {
        EjecutivosForm panel = new EjecutivosForm(main,frame,name,main.getUserId().toUpperCase(),true);
        panel.get();

    }
    // START
    private  boolean started = false;
    /**
     * Only declared here; nothing in this class reads or writes it.
     */
    private  Hashtable<String,String> inidata = null;
    // STOP
   
    // FORM
    private JPanel ejecutivopn;
    private JLabel error;

    /**
     * xowner controls the table. It sets whether rows can be added and which row icons appear. A
     * non-owner gets only the show icon, while an owner also gets edit and delete.
     */
    public EjecutivosForm(FEMain main,IDEDramevia xframe,String xname,String xid,boolean xowner) {
        super(xframe, xname, false, false, true, false ,false /*pref*/);
        this.main = main;
        frame = xframe;
        panel = this;
        id = xid;
        owner = xowner;
        initComponents();
        //--- GET ALL PARAMS
        ejecutivos = new EjecutivosRec(frame);
        //--
        boolean addrow = owner;
        //---
        ImageIcon[] rfcicons = new ImageIcon[] {
            frame.imagesRec().shwicon };
        if ( owner) {
            rfcicons = new ImageIcon[] {
                frame.imagesRec().shwicon ,
                frame.imagesRec().edticon ,
                frame.imagesRec().delicon };
        }
        // The table and this form share the same EjecutivosRec. Records loaded by loadEjecutivos
        // therefore show up once tejecutivos.refresh runs.
        tejecutivos = new EjecutivosTable(main,frame,name,this,id,ejecutivos,ejecutivos.getHeaders(),ejecutivos.getHeadersJustify(),addrow,rfcicons);
        //-----                                     
        PanelUtility.set(ejecutivopn,tejecutivos);
        //-----
    }
    @Override
    public void activate() {
        super.activate();
        setFirstComponent(ejecutivopn);
    }

    /**
     * Returns false only for null data, and get then shows an error dialog. Existing records are
     * disposed before reloading, so a second load replaces the list rather than adding to it.
     * Entries without an executive id are skipped. For example, with three entries where the
     * second has a null id, two rows are shown.
     */
    public boolean loadEjecutivos(Ejecutivos data) {
        if ( data == null )
            return false;
        ejecutivos.dispose();
        for(int i=0;i<data.ejecutivos.length;i++) {
            String ejecutivoId = data.ejecutivos[i].getEjecutivoId();
            if ( ejecutivoId == null )
                continue;
            EjecutivoRec ejecutivo = new EjecutivoRec(frame,ejecutivos,ejecutivoId,data.ejecutivos[i]);
            ejecutivos.insertEjecutivo(ejecutivo);
        }
        tejecutivos.refresh();
        return true;
    }

    /**
     * The request runs off the event thread. Any Swing work in the reply, including waitingPop's
     * effect on the UI, is wrapped in FEMain.onEventThread. waitingPush is called after
     * enqueueing, and its matching waitingPop happens once the server call returns.
     */
    private void get() {
        error.setText(null);

        main.getAsync().enqueueJob(new Runnable() {
                public void run() {

                    EjecutivoIn in = new EjecutivoIn(new JSONObject());
                    // TICKET
                    in.setTicket(main.getTicket());
                    // ID
                    in.setFunction("Listar");
                    // UPDATE
                    in.update(new JSONObject());
                    // ASK
                    JSONObject jresult = SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"ejecutivo",in.json());
                    // RESULTS
                    frame.waitingPop();
                    // Builds the error text from the reply. A top-level "error" overrides an
                    // "exception" object's error, because it is checked second.
                    FEMain.onEventThread(() -> {
                    String errorStr = null;
                    if ( jresult.has("exception") ) {
                        JSONObject exception = jresult.getJSONObject("exception");
                        errorStr = exception.getString("error");
                    }
                    if ( jresult.has("error") ) {
                        errorStr = jresult.getString("error");
                    }
                    //----
                    if ( errorStr != null ) {
                        // Before the first successful load the panel is not yet on screen. Errors
                        // therefore go to a dialog; afterwards they go to the red label.
                        if ( !started )
                            JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                        else
                            error.setText(errorStr);
                        return;
                    }
                    //---
                    if ( started ) {
                        ok();
                        return;
                    }
                    //---
                    Ejecutivos collectos = new Ejecutivos(jresult);
                    if ( !loadEjecutivos(collectos) ) {
                        JOptionPane.showMessageDialog(frame.getFrame(),"No pudo cargar ejecutivos","Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // started is set only after a successful load. A failed first load leaves the
                    // form able to report later errors by dialog.
                    started = true;                    
                    panel.pushThis(new DialogModelessJPanel(frame,panel));
                    });
                }
            });
        //----
        frame.waitingPush("Cobradores...");
        //----    
    }
    


    private void initComponents() {//GEN-BEGIN:initComponents
        ejecutivopn = new JPanel();
        error = new JLabel();

        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);
        ejecutivopn.setBackground(new Color(255, 255, 255));
        ejecutivopn.setBorder(BorderFactory.createTitledBorder("Ejecutivos"));
        ejecutivopn.setOpaque(false);
        GroupLayout ejecutivopnLayout = new GroupLayout(ejecutivopn);
        ejecutivopn.setLayout(ejecutivopnLayout);
        ejecutivopnLayout.setHorizontalGroup(
            ejecutivopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 443, Short.MAX_VALUE)
        );
        ejecutivopnLayout.setVerticalGroup(
            ejecutivopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );
        error.setForeground(new Color(192, 0, 0));
        // A single space keeps one text line's height reserved, so the table panel does not shift
        // when an error message is set.
        error.setText(" ");
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
            .add(2, ejecutivopn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ejecutivopn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents


}
