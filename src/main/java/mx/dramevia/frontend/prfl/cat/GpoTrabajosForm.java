/*
 * Shows a modeless panel listing work groups fetched from a remote service. display builds the
 * form for the current user, passing the upper-cased user id and owner as true, then calls get.
 * get queues a background "Listar" request and hands the reply to the event thread, which reports
 * errors, fills the shared GpoTrabajosRec through loadGpoTrabajos and pushes the panel into a
 * dialog. The table model reads from that same container and redraws after refresh. The started
 * flag separates the first load from later calls.
 */
package mx.dramevia.frontend.prfl.cat;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajoIn;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajos;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class GpoTrabajosForm extends ModelessJPanel
{
	private FEMain main;
	private IDEDramevia frame;
	private GpoTrabajosForm panel;
	private String id;
    private GpoTrabajosRec gpotrabajos;
    private GpoTrabajosTable tgpotrabajos;
    private boolean owner;

    public static void display(FEMain main,IDEDramevia frame,String name)
	{
		// Passing true as owner gives the table the add-row option and the edit and delete icons.
		GpoTrabajosForm panel = new GpoTrabajosForm(main,frame,name,main.getUserId().toUpperCase(),true);

		panel.get();
	}

    /**
     * Stays false until the first reply loads; it decides where errors appear and whether a
     * success reloads or calls ok.
     */
    private boolean started = false;
	private Hashtable<String,String> inidata = null;
	private JLabel error;
	private JPanel pn;

	public GpoTrabajosForm(FEMain main,IDEDramevia xframe,String xname,String xid,boolean xowner)
    {
		super(xframe,xname,false,false,true,false,false);

        this.main = main;
        frame = xframe;
        panel = this;
        id = xid;
        owner = xowner;
        initComponents();

        gpotrabajos = new GpoTrabajosRec(frame);

		ImageIcon rfcicons[];
		boolean addrow = owner;

		// Non-owners get only the show icon; owners get three, in the order show, edit, delete.
		rfcicons = new ImageIcon[]{ frame.imagesRec().shwicon };
		if ( owner )
			rfcicons = new ImageIcon[]{ frame.imagesRec().shwicon,frame.imagesRec().edticon,frame.imagesRec().delicon };

        // The form and the table share one GpoTrabajosRec, so records inserted here are what the
        // table displays.
        tgpotrabajos = new GpoTrabajosTable(main,frame,name,this,id,gpotrabajos,gpotrabajos.getHeaders(),gpotrabajos.getHeadersJustify(),addrow,rfcicons);
        PanelUtility.set(pn,tgpotrabajos);
    }

	@Override
	public void activate()
	{
		super.activate();
        setFirstComponent(pn);
	}

	public boolean loadGpoTrabajos(GpoTrabajos data)
	{
		// A null reply returns false, and get then shows its "could not load" dialog.
		if ( data == null )
			return false;

		gpotrabajos.dispose();
        for(int i=0; i < data.gpotrabajos.length; i++)
        {
			String posicionId = data.gpotrabajos[i].getGpoTrabajoId();

			// Entries with a null id are skipped, so the table can hold fewer rows than the reply
			// carries.
			if ( posicionId != null )
			{
				GpoTrabajoRec gpotrabajo = new GpoTrabajoRec(frame,gpotrabajos,posicionId,data.gpotrabajos[i]);
				gpotrabajos.insertGpoTrabajo(gpotrabajo);
			}
        }
        tgpotrabajos.refresh();
		return true;
	}

	private void get()
    {
        // Clears the previous error text before a new request.
        error.setText(null);

        main.getAsync().enqueueJob(new Runnable()
        {
            @Override
            public void run()
            {
				// Runs on the async queue, not the event thread; the request body is an empty JSON
				// object with function "Listar".
				GpoTrabajoIn in = new GpoTrabajoIn(new JSONObject());
				in.setTicket(main.getTicket());
				in.setFunction("Listar");
				in.update(new JSONObject());

				org.json.JSONObject jresult = SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"gpotrabajo",in.json());

				// Matches the waitingPush below, which runs on the calling thread right after the
				// job is queued.
				frame.waitingPop();
				// Swing components are only touched from here, on the event thread.
				FEMain.onEventThread(() -> {

				String errorStr = null;

				if ( jresult.has("exception") )
				{
					org.json.JSONObject exception = jresult.getJSONObject("exception");
					errorStr = exception.getString("error");
				}
				// Checked after "exception", so when a reply has both keys the top-level "error"
				// text wins.
				if ( jresult.has("error") )
					errorStr = jresult.getString("error");

				if ( errorStr != null )
				{
					// Before the first load the panel is not on screen, so the error goes to a
					// modal dialog; later it goes to the red label.
					if ( !started )
						JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
					else
						error.setText(errorStr);
					return;
				}

				// After the first load, a successful reply closes through ok instead of rebuilding
				// the list.
				if ( started )
				{
					ok();
					return;
				}

				GpoTrabajos gpotrabajos = new GpoTrabajos(jresult);
				if ( !loadGpoTrabajos(gpotrabajos) )
				{
					JOptionPane.showMessageDialog(frame.getFrame(),"No pudo cargar gpotrabajos","Error",JOptionPane.ERROR_MESSAGE);
					return;
				}

				started = true;

				// The panel is shown only once the first load succeeds.
				panel.pushThis(new DialogModelessJPanel(frame,panel));
				});
			}
		});
        frame.waitingPush("GpoTrabajos...");
    }

	/**
	 * Creates pn and error, so it must run before the constructor fills pn and before get touches
	 * error.
	 */
	private void initComponents()
    {
        pn = new JPanel();
        error = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);

        pn.setBackground(new java.awt.Color(255, 255, 255));
        pn.setBorder(BorderFactory.createTitledBorder("Grupos de Trabajo"));
        pn.setToolTipText("");
        pn.setOpaque(false);

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        pnLayout.setHorizontalGroup(
        	pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 443, Short.MAX_VALUE)
        );
        pnLayout.setVerticalGroup(
        	pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 88, Short.MAX_VALUE)
        );

        error.setForeground(new java.awt.Color(192, 0, 0));
        // A single space keeps the label's height when there is no error.
        error.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        	.add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
        	.add(GroupLayout.TRAILING, pn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Stacks the error label above pn, with pn taking all the remaining height.
        layout.setVerticalGroup(
        	layout.createParallelGroup(GroupLayout.LEADING)
        	.add(layout.createSequentialGroup()
        		.add(error)
        		.addPreferredGap(LayoutStyle.RELATED)
        		.add(pn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        		.add(0, 0, 0)
            )
        );
    }
}
