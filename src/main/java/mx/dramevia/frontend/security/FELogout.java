/*
 * Shows a confirmation dialog for ending the current session. Once the user confirms, the server
 * logout runs on main's async job queue, and on success the local session is torn down: the user
 * id and ticket in main are cleared, every FEParent tab is disposed, the tab pane is emptied, the
 * profile is logged out and the login is started again. start does nothing unless a ticket and a
 * non-empty user id exist. dispose performs the same server logout and teardown directly, without
 * asking, whenever a user id is still set.
 */
package mx.dramevia.frontend.security;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.interfase.FEParent;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.profile.Profile;
import mx.dramevia.utility.DialogUtility;

public class FELogout extends JPanel {
    // Definicion de datos
    private final FEMain main;
    private IDEDramevia frame;
    private final Profile profile;
    private final FELogin login;
    private JLabel text;
    /**
     * Declaracion de constructor
     * @param main
     * @param profile
     * @param login
     */
    public FELogout(FEMain main,Profile profile,FELogin login) {// Guarda datos
        this.main = main;
        this.frame = (IDEDramevia)main.getInterfase();
        this.profile = profile;
        this.login = login;
        initComponents();
        
        // The label stays blank until the user confirms, at which point askLogout sets it to
        // "Logout".
        text.setText(null);
    }
    /**
     * Registra el evento de cerrar sessión en sistema
     */
    public void askLogout() {
        String yes = "Sí";
        String no = "No";
        Object[] options = {yes,no};
        int n = JOptionPane.showOptionDialog(this,"¿Cerrar sessión?",
            "Control de Acceso",JOptionPane.YES_NO_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,yes);
        // showOptionDialog returns the index of the chosen option, and index 0 is "Sí"; choosing
        // "No" (1) or closing the dialog (-1) leaves the session untouched.
        if(n == 0) {
            text.setText("Logout");
            main.getAsync().enqueueJob(new Runnable() {
                @Override
                public void run() {
                    // Lee la operación de respuesta del servidor ERROR o ACCION................................................................
                    ResponseRec logout = main.getDatabase().startLogout(main.getCorporate(),main.getUserId(),main.getPassword(),main.getTicket());
                    // The wait indicator is popped before the error check, so the waitingPush
                    // below is balanced on both the error path and the success path.
                    frame.waitingPop();
                    String errorStr = logout.getError();
                    if(errorStr != null) {// Si ocurrio un ERROR manda un mensaje ERROR................................................
                        DialogUtility.error(frame.getFrame(),errorStr);
                        return;
                    }
                    // Si hubo exito
                    logout();
                }
            });
            frame.waitingPush("Actualizando...");
        }
    }
    /**
     * Any ticket or a non-empty user id alone is not enough; both are needed before the dialog is
     * shown.
     */
    public void start() {
        if(main.getTicket() == null || main.getUserId().length() == 0)// Sin sesión activa...
            return;
        
        // invokeLater puts the dialog on the Swing event thread, whichever thread calls start.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                askLogout();
            }
        });
    }
    public void refresh() {
    }
    public void dispose() {
        // Once logout has set the user id to "", a later dispose makes no second server logout.
        if(main.getUserId().length() > 0) {
            main.getDatabase().startLogout(main.getCorporate(),main.getUserId(),main.getPassword(),main.getTicket());
            logout();
        }    
    }
    public void logout() {
        main.setUserId("","");
        main.setTicket(null,null,new String[0],new String[0]);
        int last = main.getTabCount();
        // The count is read before the loop and no tab is removed inside it, so every index stays
        // valid; removeAll afterwards drops all tabs at once.
        for(int i=0;i<last;i++) {
            Component dlg = main.getComponentAt(i);
            if(dlg instanceof FEParent) {
                FEParent fe = (FEParent)main.getComponentAt(i);
                fe.dispose();
            }
        }
        main.removeAll();
        profile.logout();
        // Login is restarted only after the profile logout, as the final step of the teardown.
        login.start();
    }
    @SuppressWarnings("unchecked")
    private void initComponents() {
        text = new JLabel();
        setBackground(new Color(255, 255, 255));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(text, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(text, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
        );
    }
}
