/*
 * Provides a tab panel for changing the user's password. It holds three password fields: current,
 * new and confirmation, each wrapped in an EditablePassword with main's status and error labels
 * and configured by filter(4,32). Pressing "Cambiar" checks the wrappers and then compares the new
 * and confirmation values locally. If those checks pass, current and new passwords go to the
 * server on main's async queue. On success the new password is stored in main with the same user
 * id, and the tab is removed. create(main,name) reuses an open tab with the same name.
 * create(main,name,password) builds an unattached panel with the current password filled in and
 * the Cancel button hidden.
 */
package mx.dramevia.frontend.security;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.LayoutStyle;
import javax.swing.border.SoftBevelBorder;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.utility.EditableJPanel;
import mx.dramevia.ide.utility.EditablePassword;
import mx.dramevia.utility.DialogUtility;
import mx.dramevia.utility.Dialogs;

public class FEPassword extends EditableJPanel implements ModalParentInterfase {
    private final FEMain main; 
    private final String name;
    private IDEDramevia frame;
    private EditablePassword fpswd, fpswdn, fpswdn2;
    /**
     * Holds the password given to setPassword; it stays null for panels created through the
     * tab-reusing create.
     */
    private String fixedpswd = null;
    // Variables declaration - do not modify
    private javax.swing.JButton closepswd;
    private javax.swing.JPasswordField password;
    private javax.swing.JLabel passwordlb;
    private javax.swing.JPasswordField passwordn;
    private javax.swing.JPasswordField passwordn2;
    private javax.swing.JLabel passwordn2lb;
    private javax.swing.JLabel passwordnlb;
    private javax.swing.JPanel pswdpn;
    private javax.swing.JButton sendpswd;
    // End of variables declaration
    /**
     *
     * @param main
     */
    public FEPassword(FEMain main,String name,boolean modal) {// Guarda datos
        this.main = main;
        this.frame = (IDEDramevia)main.getInterfase();
        this.name = name;
        initComponents();
        
        // These frame colours replace the white and beige set in initComponents, so they must be
        // applied after it.
        setBackground(frame.colorRec().backgroundDark);
        pswdpn.setBackground(frame.colorRec().background2Dark);
        
        // Later valid() checks in sendpswdActionPerformed go through these wrappers. Each wrapper
        // reports to main's shared status and error labels.
        fpswd = new EditablePassword(frame,this,"Contraseña",password,"","Ingrese la contraseña",main.statusLabel(),main.errorLabel());
        fpswdn = new EditablePassword(frame,this,"Contraseña",passwordn,"","Ingrese la  nueva contraseña",main.statusLabel(),main.errorLabel());
        fpswdn2 = new EditablePassword(frame,this,"Contraseña",passwordn2,"","Confirme la nueva contraseña",main.statusLabel(),main.errorLabel());
        // start runs last because it configures the wrappers and the send button built above.
        start(modal);
    }
    /**
     * 
     * @param main
     * @param name
     * @param password
     * @return 
     */
    public static FEPassword create(FEMain main,String name,String password) {
        // Passing false means start adds no tab here; the caller decides where the panel is shown.
        FEPassword fepassword = new FEPassword(main,name,false);
        fepassword.setPassword(password);
        return fepassword;
    }
    /**
     *
     * @param main
     * @param name
     * @return
     */
    public static FEPassword create(FEMain main,String name) {
        // Scans every tab for a FEPassword whose name equals the argument. The first match is
        // selected and returned. For example, calling create(main,"Cambio") twice yields the same
        // panel the second time instead of a second tab.
        int last = main.getTabCount();
        for(int i=0;i<last;i++) {
            Component dlg = main.getComponentAt(i);
            if(dlg instanceof FEPassword) {
                FEPassword fe = (FEPassword)main.getComponentAt(i);
                if(fe.name.equals(name)) {
                    main.setSelectedComponent((JPanel)dlg);
                    return (FEPassword)dlg;
                }
            }
        }
        return new FEPassword(main,name,true);
    }
    /**
     *
     * @param password
     */
    public void setPassword(String password) {
        // Fills the current-password field and hides Cancel, so this panel offers no way to
        // dismiss it without sending.
        fixedpswd = password;
        fpswd.set(password);
        
        closepswd.setEnabled(false);
        closepswd.setVisible(false);
    }
    public void start(boolean modal) {
        fpswd.filter(4,32);
        fpswdn.filter(4,32);
        fpswdn2.filter(4,32);
        
        if(modal) {
            main.addTab(name,this);
            main.setSelectedComponent(this);
        }
        // getRootPane is null while the panel is not yet inside a window, as with the unattached
        // create. In that case Enter is not bound to "Cambiar".
        JRootPane rootPane = this.getRootPane();
        if(rootPane != null)
            rootPane.setDefaultButton(sendpswd);
    }
    public void refresh() {
    }
    /**
     * Called after a successful change to close this tab.
     */
    public void changed() {
        main.remove(this);
    }
    public void dispose() {
    }
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pswdpn = new javax.swing.JPanel();
        passwordlb = new javax.swing.JLabel();
        password = new javax.swing.JPasswordField();
        sendpswd = new javax.swing.JButton();
        passwordnlb = new javax.swing.JLabel();
        passwordn = new javax.swing.JPasswordField();
        passwordn2lb = new javax.swing.JLabel();
        passwordn2 = new javax.swing.JPasswordField();
        closepswd = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setFocusTraversalKeysEnabled(false);
        setFocusable(false);

        // This beige is overridden by the frame colour in the constructor.
        pswdpn.setBackground(new java.awt.Color(228, 228, 214));
        pswdpn.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));

        passwordlb.setText("Contraseña Actual:");

        sendpswd.setText("Cambiar");
        sendpswd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendpswdActionPerformed(evt);
            }
        });

        passwordnlb.setText("Contraseña Nueva:");

        passwordn2lb.setText("Contraseña Confirmación:");

        closepswd.setText("Cancelar");
        closepswd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closepswdActionPerformed(evt);
            }
        });

        // Labels sit right-aligned in one column, fields are 168 wide, and the two buttons are 103
        // wide after a 71 gap.
        GroupLayout pswdpnLayout = new GroupLayout(pswdpn);
        pswdpn.setLayout(pswdpnLayout);
        pswdpnLayout.setHorizontalGroup(
            pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pswdpnLayout.createSequentialGroup()
                .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pswdpnLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(passwordlb, GroupLayout.Alignment.TRAILING)
                            .addComponent(passwordnlb, GroupLayout.Alignment.TRAILING)
                            .addComponent(passwordn2lb, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(password, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordn, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordn2, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pswdpnLayout.createSequentialGroup()
                        .addGap(71, 71, 71)
                        .addComponent(sendpswd, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closepswd, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pswdpnLayout.setVerticalGroup(
            pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pswdpnLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordlb)
                    .addComponent(password, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordnlb)
                    .addComponent(passwordn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordn2lb)
                    .addComponent(passwordn2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sendpswd)
                    .addComponent(closepswd))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        // Centres pswdpn using stretchable gaps of 32/33 horizontally and 44/45 vertically, inside
        // a preferred area of 421 by 259.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 421, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 32, Short.MAX_VALUE)
                    .addComponent(pswdpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 33, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 259, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 44, Short.MAX_VALUE)
                    .addComponent(pswdpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 45, Short.MAX_VALUE)))
        );
    }

    /**
     * Checks run in order and stop at the first failure: the three wrappers' valid(), then a new
     * length of at least 2, then equal lengths, then a character-by-character match. For example,
     * "abcd" against "abce" fails at index 3 with the confirmation message. Last, the new password
     * must differ from the current one and from "dramevia".
     */
    private void sendpswdActionPerformed(java.awt.event.ActionEvent evt) {
        if(!fpswd.valid())
            return;
        if(!fpswdn.valid())
            return;
        if(!fpswdn2.valid())
            return;
        char[] pswd = password.getPassword();
        char[] pswdn = passwordn.getPassword();
        char[] pswdn2 = passwordn2.getPassword();
        if(pswdn.length <= 1) {
            Dialogs.message(main.getFrame(),"ERROR","Contraseña invalida",0);
            return;
        }
        // A length mismatch is caught here, before the per-character loop, so it reports the
        // generic message rather than the confirmation one.
        if(pswdn.length != pswdn2.length) {
            Dialogs.message(main.getFrame(),"ERROR","Contraseña invalida",0);
            return;
        }
        for(int i=0;i<pswdn.length;i++) {
            if(pswdn[i] != pswdn2[i]) {
                Dialogs.message(main.getFrame(),"ERROR","Confirmación de contraseña invalida",0);
                return;
            }
        }
        // The new password must differ from the current one and from the literal "dramevia".
        if(String.copyValueOf(pswd).equals(String.copyValueOf(pswdn)) || String.copyValueOf(pswdn).equals("dramevia")) {
            Dialogs.message(main.getFrame(),"ERROR","Contraseña invalida",0);
            return;
        }
        // The server call runs as an async job; the arrays read above are captured by the
        // Runnable.
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Lee la operación de respuesta del servidor ERROR o ACCION................................................................
                ResponseRec passwordRec = main.getDatabase().startPassword(main.getCorporate(),main.getUserId(),String.copyValueOf(pswd),String.copyValueOf(pswdn));
                // Popped before the error check so the wait indicator pushed below is always
                // cleared.
                frame.waitingPop();
                String errorStr = passwordRec.getError();
                if(errorStr != null) {// Si ocurrio un ERROR manda un mensaje ERROR................................................
                    DialogUtility.error(frame.getFrame(),errorStr);
                    return;
                }
                // Si hubo exito
                main.setUserId(main.getUserId(),String.copyValueOf(pswdn));
                changed();
            }
        });
        // Pushed after enqueueing; the job pops it when the server answers.
        frame.waitingPush("Actualizando...");
    }

    private void closepswdActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancel just closes the tab; nothing is sent to the server.
        main.remove(this);
    }

    @Override
    public void ok(int id, int no) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void ok(int id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void exit(int id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
