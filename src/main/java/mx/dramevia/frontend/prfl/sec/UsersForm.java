/*
 * Shows the list of users in a modeless panel. The static display method builds the form for the
 * signed-in user, with the id upper-cased and owner rights, then calls get. get sends a "Listar"
 * request to the remote "user" service on the async queue. The reply is handled on the event
 * thread: errors are reported; otherwise the records go into the shared UsersRec, the UsersTable
 * is redrawn and the panel is pushed as a dialog. The started flag, set after that first load,
 * sends later errors to the inline label and makes a later successful reply call ok().
 */
package mx.dramevia.frontend.prfl.sec;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.sec.rec.UserRec;
import mx.dramevia.frontend.prfl.sec.rec.UsersRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.display.PanelUtility;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.sec.UserIn;
import mx.dramevia.shared.objects.prfl.cat.sec.Users;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class UsersForm extends ModelessJPanel {
    private FEMain main;
    private IDEDramevia frame;
    private UsersForm panel;
    private String id;
    private UsersRec users;
    private UsersTable tusers;			// users table
    private boolean owner;				//es dueño o no

    public static void display(FEMain main, IDEDramevia frame, String name) {
        UsersForm panel =new UsersForm(main, frame, name, main.getUserId().toUpperCase(), true);
        panel.get();
    }

    /**
     * False until the first successful load; get uses it to choose a modal error dialog or the
     * inline label, and to decide whether a successful reply loads rows or calls ok().
     */
    private boolean started = false;
    private Hashtable<String,String> inidata = null;
    
    /** Creates new form UsersForm */
    public UsersForm(FEMain main, IDEDramevia frame, 
    		String xname, String id, boolean owner) {
        super(frame, xname, false, false, true, false, false);
        this.main = main;
        this.frame = frame;
        this.panel = this;
        this.id = id;
        this.owner = owner;
        
        // Must run before the table is attached below, because it creates userpn.
        initComponents();
        
        users = new UsersRec(frame);	//informacion de registro
        // Only the owner may add rows and gets the show, state, edit and delete buttons; anyone
        // else gets only the show icon.
        boolean addrow = owner;
        ImageIcon[] rfcicons = new ImageIcon[] {
        		frame.imagesRec().shwicon
        };

        if (owner) {
        	rfcicons = new ImageIcon[] {
        			frame.imagesRec().shwicon, frame.imagesRec().stuicon, frame.imagesRec().edticon, frame.imagesRec().delicon
        	};
        }

        // The table and this form share the same UsersRec, so rows inserted by loadUsers appear
        // once tusers.refresh redraws the table.
        tusers = new UsersTable(main, frame, name, this, id, users, users.getHeaders(), users.getHeadersJustify(), addrow, rfcicons);
        PanelUtility.set(userpn, tusers);
    }

    @Override
    public void activate() {
        super.activate();
        setFirstComponent(userpn);
    }

    /**
     * Returns false only for null input. Entries whose user id is null are skipped, so three
     * entries with one null id give two rows.
     */
    public boolean loadUsers(Users data) {
        if (data == null) {
            return false;
        }
        
        // dispose is called on the shared record set before reinserting, and the table is
        // refreshed once after the loop.
        users.dispose();
        for (int i = 0; i < data.users.length; i++) {
            String userId = data.users[i].getUserId();
            if (userId != null) {
                UserRec user = new UserRec(frame, users, userId, data.users[i]);
                users.insertUser(user);
            }
        }
        tusers.refresh();
        return true;
    }

    /**
     * The remote call runs off the event thread. The waiting indicator pushed at the end is popped
     * by the job once the reply is in, before the UI work is handed back to the event thread.
     */
    private void get() {
        error.setText(null);
        
        main.getAsync().enqueueJob(new Runnable() {
            public void run() {
            	UserIn in = new UserIn(new JSONObject());

            	in.setTicket(main.getTicket());
            	in.setFunction("Listar");
            	in.update(new JSONObject());

            	JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "user", in.json());
                
                frame.waitingPop();
                FEMain.onEventThread(() -> {
                
                String errorStr = null;
                
                // When a reply carries both an exception object and a top-level error, the
                // top-level error wins because it is checked second.
                if (jresult.has("exception")) {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                
                if (jresult.has("error")) {
                	errorStr = jresult.getString("error");
                }
                
                if (errorStr != null) {
                    // Before the panel has been pushed the error goes to a dialog; afterwards it
                    // goes to the red label.
                    if (!started) {
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        error.setText(errorStr);
                    }
                    return;
                }
                
                // After the first load, a successful reply does not reload rows; it only calls
                // ok().
                if (started) {
                	ok();
                	return;
                }

        		Users collectos = new Users(jresult);
                if (!loadUsers(collectos)) {
                    JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar users", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                started = true;
                // The panel is pushed only after the rows are loaded, so the dialog opens with
                // data.
                panel.pushThis(new DialogModelessJPanel(frame, panel));
                });
            }
        });
        
        frame.waitingPush("Cobradores...");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        userpn = new JPanel();
        error = new JLabel();

        //======== this ========
        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);

        //======== userpn ========
        {
            userpn.setBackground(new Color(255, 255, 255));
            userpn.setBorder(BorderFactory.createTitledBorder("Usuarios"));
            userpn.setOpaque(false);

            GroupLayout userpnLayout = new GroupLayout(userpn);
            userpn.setLayout(userpnLayout);
            userpnLayout.setHorizontalGroup(
                userpnLayout.createParallelGroup()
                    .add(0, 443, Short.MAX_VALUE)
            );
            userpnLayout.setVerticalGroup(
                userpnLayout.createParallelGroup()
                    .add(0, 88, Short.MAX_VALUE)
            );
        }

        //---- error ----
        error.setForeground(new Color(192, 0, 0));
        // A single space rather than empty text keeps the label's row from collapsing to zero
        // height.
        error.setText(" ");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .add(error, GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                .add(GroupLayout.TRAILING, userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .add(layout.createSequentialGroup()
                    .add(error)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(userpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(0, 0, 0))
        );
    }
    private JLabel error;
    private JPanel userpn;
    
}
