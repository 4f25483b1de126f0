/*
 * Modal panel that lets the signed-in user replace their password. The constructor builds the
 * form, shows the current password read-only and moves focus to the new-password field. Pressing
 * Cambiar runs a chain of checks on the three fields. Only if all of them pass does it send the
 * old and new password to startPassword through main's database, store the new password on main
 * with setUserId and close with exit(). Salir instead shuts the whole application down, and
 * setPassword can hide that button so that a successful change is the only way out of the dialog.
 */
package mx.dramevia.frontend.security;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.ide.IDEAdmin;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModalJPanel;
import mx.dramevia.ide.utility.EditablePassword;
import mx.dramevia.utility.DialogUtility;
import mx.dramevia.utility.Dialogs;

public class FEPasswordModal extends ModalJPanel {

    /**
     * Source of the window frame, the status and error labels, the database, the corporate and the
     * user id used by every action in the dialog.
     */
    private final FEMain main;
    private final String name;
    /**
     * The same object as main.getInterfase(), cast to IDEDramevia for its colour scheme and frame.
     */
    private IDEDramevia frame;
    /**
     * Editors wrapping the current, new and confirmation password fields; each is checked with
     * valid() before the raw characters are read in sendpswdActionPerformed.
     */
    private EditablePassword fpswd;
    private EditablePassword fpswdn;
    private EditablePassword fpswdn2;
    /**
     * Salir button; setPassword disables and hides it.
     */
    private JButton closepswd;
    private JPasswordField password;
    private JLabel passwordlb;
    private JPasswordField passwordn;
    private JPasswordField passwordn2;
    private JLabel passwordn2lb;
    private JLabel passwordnlb;
    private JPanel pswdpn;
    private JButton sendpswd;

    public FEPasswordModal(FEMain main, final String name, final String pswd) {
        // getInterfase() must return an object that is both an IDEAdmin and an IDEDramevia, or one
        // of the two casts here throws ClassCastException.
        super((IDEAdmin)main.getInterfase(), name, null, 0);
        this.main = main;
        this.frame = (IDEDramevia) main.getInterfase();
        this.name = name;

        // initComponents must run first, because the background calls and the three
        // EditablePassword wrappers below all use the components it creates.
        initComponents();
        setBackground(frame.colorRec().backgroundDark);
        pswdpn.setBackground(frame.colorRec().background2Dark);

        fpswd = new EditablePassword(frame, this, "Contraseña", password, "", "Ingrese la contraseña", main.statusLabel(), main.errorLabel());
        fpswdn = new EditablePassword(frame, this, "Contraseña", passwordn, "", "Ingrese la  nueva contraseña", main.statusLabel(), main.errorLabel());
        fpswdn2 = new EditablePassword(frame, this, "Contraseña", passwordn2, "", "Confirme la nueva contraseña", main.statusLabel(), main.errorLabel());

        start();

        // The current password is shown but cannot be changed
        fpswd.set(pswd);
        fpswd.setEditable(false);
        // Focus goes to the new-password field because the current one has just been made
        // read-only.
        passwordn.requestFocus();
    }

    /**
     * Static factory that does nothing beyond calling the constructor.
     */
    public static FEPasswordModal create(FEMain main, final String name, final String password) {
        return new FEPasswordModal(main, name, password);
    }

    /**
     * Replaces the current password on show and removes the Salir button, leaving Cambiar as the
     * only control, so the dialog then closes only after a successful change.
     */
    public void setPassword(String password){
        fpswd.set(password);
        closepswd.setEnabled(false);
        closepswd.setVisible(false);
    }

    /**
     * Gives all three editors the same filter(4, 32) settings. getRootPane() returns null while
     * the panel is not yet inside a window, so Enter becomes bound to Cambiar only if start() runs
     * after the panel has been placed in one.
     */
    public void start() {
        fpswd.filter(4, 32);
        fpswdn.filter(4, 32);
        fpswdn2.filter(4, 32);
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            rootPane.setDefaultButton(sendpswd);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pswdpn = new JPanel();
        passwordlb = new JLabel();
        password = new JPasswordField();
        sendpswd = new JButton();
        passwordnlb = new JLabel();
        passwordn = new JPasswordField();
        passwordn2lb = new JLabel();
        passwordn2 = new JPasswordField();
        closepswd = new JButton();

        // Both this white and the pswdpn colour below are overwritten from frame.colorRec() in the
        // constructor as soon as this method returns.
        setBackground(new Color(255, 255, 255));
        setFocusable(false);

        pswdpn.setBackground(new Color(228, 228, 214));
        pswdpn.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        passwordlb.setText("Contraseña Actual:");

        sendpswd.setText("Cambiar");
        sendpswd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendpswdActionPerformed(evt);
            }
        });

        passwordnlb.setText("Contraseña Nueva:");

        passwordn2lb.setText("Contraseña Confirmación:");

        closepswd.setText("Salir");
        closepswd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closepswdActionPerformed(evt);
            }
        });

        GroupLayout pswdpnLayout = new GroupLayout(pswdpn);
        pswdpn.setLayout(pswdpnLayout);
        pswdpnLayout.setHorizontalGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
        pswdpnLayout.setVerticalGroup(pswdpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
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

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 421, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 32, Short.MAX_VALUE)
                    .addComponent(pswdpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 33, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 259, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 44, Short.MAX_VALUE)
                    .addComponent(pswdpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 45, Short.MAX_VALUE)))
        );
    }// </editor-fold>

    /**
     * Checks run in this order: each editor's valid(), minimum length, equal length, a
     * character-by-character match, then a difference from the current password and from the
     * default one. The first failing check shows an error and leaves the dialog open.
     */
    private void sendpswdActionPerformed(ActionEvent evt) {
     
        if (!fpswd.valid()) {
            return;
        }
        if (!fpswdn.valid()) {
            return;
        }
        if (!fpswdn2.valid()) {
            return;
        }

        char[] pswd = password.getPassword();
        char[] pswdn = passwordn.getPassword();
        char[] pswdn2 = passwordn2.getPassword();

        // A new password of 0 or 1 characters is rejected here, whatever valid() accepted.
        if (pswdn.length <= 1) {
            Dialogs.message(main.getFrame(), "ERROR", "Contraseña invalida", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Lengths are compared first so that the loop below can index pswdn2 within pswdn's bounds
        // without running past its end.
        if (pswdn.length != pswdn2.length) {
            Dialogs.message(main.getFrame(), "ERROR", "Contraseña invalida", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Example: new "abcd" and confirmation "abce" have equal lengths but differ at index 3, so
        // the confirmation error is shown.
        for (int i = 0; i < pswdn.length; i++) {
            if (pswdn[i] != pswdn2[i]) {
                Dialogs.message(main.getFrame(), "ERROR", "Confirmación de contraseña invalida", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // The new password must differ from the current one and from the default one
        if (!String.copyValueOf(pswd).equals(String.copyValueOf(pswdn))) {
            if (!String.copyValueOf(pswdn).equals("dramevia")) {
                    // Sends the corporate, the user id and the old and new passwords as Strings; a
                    // non-null error in the ResponseRec is shown and the dialog stays open.
                    ResponseRec passwordRec = main.getDatabase().startPassword(main.getCorporate(), main.getUserId(), String.copyValueOf(pswd), String.copyValueOf(pswdn));
                    String errorStr = passwordRec.getError();
                    if (errorStr != null) {
                        DialogUtility.error(frame.getFrame(), errorStr);
                        return;
                    }
                // Only after the change is accepted is main given the new password for the same
                // user id, and then the modal closes.
                main.setUserId(main.getUserId(), String.copyValueOf(pswdn));
                exit();
            } else {
                Dialogs.message(main.getFrame(), "ERROR", "Contraseña invalida", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            Dialogs.message(main.getFrame(), "ERROR", "Contraseña invalida", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides and disposes main's frame, and System.exit(0) then ends the JVM, so leaving this
     * dialog quits the whole program rather than returning to it.
     */
    private void closepswdActionPerformed(ActionEvent evt) {
      main.getFrame().setVisible(false);
      main.getFrame().dispose();
      System.exit(0);
    }

}
