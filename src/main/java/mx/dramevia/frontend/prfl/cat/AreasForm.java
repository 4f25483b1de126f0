/*
 * Lists areas in a modeless form. display builds the panel for the current user as owner and calls
 * get, which runs a "Listar" request on the async queue and handles the reply on the event thread.
 * A successful first reply fills the shared AreasRec through loadAreas and refreshes the
 * AreasTable built in the constructor. It then sets started, and only after that is the panel
 * pushed into a dialog. Errors go to a message box before the form is shown and to the red label
 * afterwards.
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
import mx.dramevia.frontend.prfl.cat.rec.AreaRec;
import mx.dramevia.frontend.prfl.cat.rec.AreasRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.AreaIn;
import mx.dramevia.shared.objects.prfl.cat.Areas;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class AreasForm extends ModelessJPanel
{

    private FEMain main;
    private IDEDramevia frame;
    /**
     * Kept so the lambda inside the anonymous Runnable in get can reach this form, since there
     * this would mean the Runnable.
     */
    private AreasForm panel;

    private String id;
    private AreasRec areas;

    private AreasTable tareas;

    /**
     * When true, the table allows adding rows and shows the show, edit and delete icons; otherwise
     * it shows only the show icon.
     */
    private boolean owner;

    public static void display(FEMain main,IDEDramevia frame,String name)
    {
        // The upper-cased user id is used both as the form id and as the owner string that the
        // table passes on to its AreaForm dialogs.
        AreasForm panel = new AreasForm(main,frame,name,main.getUserId().toUpperCase(),true);
        panel.get();
    }

    /**
     * Becomes true only after the first successful load. It decides whether errors go to a dialog
     * or to the label, and whether a reply reloads the list or calls ok.
     */
    private boolean started = false;
    private Hashtable<String,String> inidata = null;

    private JPanel areapn;
    private JLabel error;

    /**
     * Creates new AreasForm
     */
    public AreasForm(FEMain main,IDEDramevia xframe,String xname,String xid,boolean xowner)
    {
        super(xframe,xname,false,false,true,false,false);

        this.main = main;
        frame = xframe;
        panel = this;
        id = xid;
        owner = xowner;

        initComponents();

        // areas must exist before the table is built, because AreasTable keeps this same AreasRec
        // and reads its rows from it.
        areas = new AreasRec(frame);

        boolean addrow = owner;
        ImageIcon[] rfcicons = new ImageIcon[]{frame.imagesRec().shwicon};
        if (owner)
            rfcicons = new ImageIcon[]{frame.imagesRec().shwicon,frame.imagesRec().edticon,frame.imagesRec().delicon};

        tareas = new AreasTable(main,frame,name,this,id,areas,areas.getHeaders(),areas.getHeadersJustify(),addrow,rfcicons);
        PanelUtility.set(areapn,tareas);
    }

    @Override
    public void activate()
    {
        super.activate();
        setFirstComponent(areapn);
    }

    /**
     * Returns false only for null data. Otherwise it rebuilds the rows from data.areas and returns
     * true, even when no rows remain.
     */
    public boolean loadAreas(Areas data)
    {
        if (data == null)
            return false;

        areas.dispose();
        for (int i = 0; i < data.areas.length; i++)
        {
            String areaId = data.areas[i].getAreaId();
            // Entries without an area id are skipped, so three entries with one null id give two
            // table rows.
            if (areaId == null)
                continue;

            AreaRec area = new AreaRec(frame,areas,areaId,data.areas[i]);
            areas.insertArea(area);
        }

        // The table reads from areas, so it is refreshed only after all inserts are done.
        tareas.refresh();

        return true;
    }

    private void get()
    {
        error.setText(null);
        main.getAsync().enqueueJob(new Runnable() {
            public void run()
            {

                AreaIn in = new AreaIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction("Listar");
                in.update(new JSONObject());

                JSONObject jresult = SIE.interfase(frame.getClass(),
                                                    main.getURL(), 
                                                    main.getDispatcher(),
                                                    "area",
                                                    in.json());
                // Popped on the worker thread as soon as the reply arrives and before any
                // handling, so the error paths also end the wait.
                frame.waitingPop();
                FEMain.onEventThread(() -> {

                String errorStr = null;

                if (jresult.has("exception"))
                {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                
                // Checked after the exception field, so a top-level error message wins when both
                // are present.
                if (jresult.has("error"))
                    errorStr = jresult.getString("error");

                if (errorStr != null)
                {
                    if (!started)
                        JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    
                    return;
                }

                // Once started, a reply without error calls ok instead of reloading the list.
                if (started)
                {
                    ok();
                    return;
                }

                Areas collectos = new Areas(jresult);
                if (!loadAreas(collectos))
                {
                    JOptionPane.showMessageDialog(frame.getFrame(),"No pudo cargar areas","Error",JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // The panel is put into its dialog only after the data has loaded, so a failed
                // first request never opens an empty form.
                started = true;
                panel.pushThis(new DialogModelessJPanel(frame,panel));
                });
            }
        });

        // The job is queued before the wait message is pushed; the job pops that message itself
        // once the reply comes back.
        frame.waitingPush("Cobradores...");
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the FormEditor.
     */
    private void initComponents()
    {
        areapn = new JPanel();
        error = new JLabel();

        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);
        areapn.setBackground(new Color(255, 255, 255));
        areapn.setBorder(BorderFactory.createTitledBorder("Áreas"));
        areapn.setOpaque(false);
        GroupLayout areapnLayout = new GroupLayout(areapn);
        areapn.setLayout(areapnLayout);
        areapnLayout.setHorizontalGroup(
            areapnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 443, Short.MAX_VALUE)
        );
        areapnLayout.setVerticalGroup(
            areapnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        error.setForeground(new Color(192, 0, 0));
        // A space rather than empty text gives the label a line of height, so the table does not
        // shift when an error appears.
        error.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, areapn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(areapn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }

}
