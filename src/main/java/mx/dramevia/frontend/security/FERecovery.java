/*
 * Password recovery form shown as a tab of main. start() clears the form, replaces every tab in
 * main with the askpn panel and focuses the user field. Enviar picks the first registered
 * corporate, validates the field through frfc and asks main's database to startRecovery by e-mail,
 * with frame's waiting message pushed during the call. An error stays on screen in aerror, while a
 * success text is shown in a dialog and control passes to login.start(). Cancelar passes to
 * login.start() straight away.
 */
package mx.dramevia.frontend.security;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.profile.Profile;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.ide.utility.EditableJPanel;
import mx.dramevia.shared.CorporateRec;

public class FERecovery extends EditableJPanel {

    /**
     * Tabbed container that shows the form, and the source of corporates, database, frame and the
     * status and error labels.
     */
    final private FEMain main;
    private final Profile profile;
    private final String name;
    /**
     * Login screen that this form hands control back to after sending or cancelling.
     */
    private final FELogin login;
    /**
     * Set in the constructor to main's tab count at that moment; start() later removes all tabs
     * regardless of it.
     */
    private final int mainIndex;

    /**
     * Id and name of the corporate chosen by setCorporate; the id is what startRecovery receives.
     */
    private int corporate;
    private String corporateName = "";

    private IDEDramevia frame;

    /**
     * Editor over arfcfd, the field labelled Usuario on screen; its text is the id sent to
     * startRecovery.
     */
    private Editable frfc;

    /**
     * Creates new form Recovery*
     */
    public FERecovery(FEMain main, Profile profile, String name, FELogin login) {
        this.main = main;
        this.frame = (IDEDramevia) main.getInterfase();
        this.profile = profile;
        this.name = name;
        this.login = login;
        // initComponents must run before the colour calls and before frfc wraps arfcfd.
        initComponents();
        setBackground(frame.colorRec().backgroundDark);
        askpn.setBackground(frame.colorRec().background0Dark);
        // Clears the single-space text that initComponents puts in aerror.
        aerror.setText(null);
        if (main.errorLabel() != null) {

        }
        mainIndex = this.main.getTabCount();
        frfc = new Editable(frame, this, "RFC", arfcfd, "", "Ingrese RFC",
                main.statusLabel(), main.errorLabel());
        // frfc.valid() in the Enviar handler is the check this editor must pass before its text is
        // sent.
        frfc.filter(12, 13, "LOWERCASE;RFC;");

    }

    /**
     * Resets the error and the field, then calls main.removeAll() so that askpn becomes main's
     * only tab. Because a Swing component has a single parent, adding askpn to main takes it out
     * of this panel's own layout. The default button is set only if a root pane is already
     * present.
     */
    public void start() {
        aerror.setText(null);
        frfc.set("");
        main.removeAll();
        main.addTab("¿Has olvidado tu contraseña? ", askpn);
        main.setSelectedComponent(askpn);
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            rootPane.setDefaultButton(aokbt);
        }
        arfcfd.requestFocus();
    }

    public void refresh() {

    }

    /**
     * Takes the recovery tab out of main's tabs.
     */
    public void login() {
        // Only askpn is removed and any other tab in main stays, unlike start(), which clears them
        // all.
        main.remove(askpn);
    }

    public void dispose() {

    }

    // Always takes the first registered corporate
    public boolean setCorporate() {
        // Example: with corporates of ids 7 and 9, corporate becomes 7 with that corporate's name.
        // With an empty array the message goes to aerror, focus returns to the field, and false
        // stops the Enviar handler.
        CorporateRec[] corporates = main.getCorporates();
        int inx = -1;
        if (corporates.length > 0) {
            inx = 0;
        }
        if (inx < 0) {
            aerror.setText("No hay companias registradas!");
            arfcfd.requestFocus();
            return false;
        }
        corporate = main.getCorporates()[inx].id;
        corporateName = main.getCorporates()[inx].getName();

        corporate = main.getCorporates()[inx].id;
        corporateName = main.getCorporates()[inx].getName();

        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        askpn = new JPanel();
        ask2pn = new JPanel();
        aerror = new JLabel();
        arfclb = new JLabel();
        arfcfd = new JTextField();
        aoptpn = new JPanel();
        aemailbt = new JRadioButton();
        aemailbt1 = new JRadioButton();
        aokbt = new JButton();
        acanbt = new JButton();

        setBackground(new Color(255, 255, 255));
        setFocusable(false);
        setOpaque(false);
        setRequestFocusEnabled(false);

        askpn.setBackground(new Color(255, 255, 255));
        askpn.setOpaque(false);

        ask2pn.setBackground(new Color(228, 228, 214));
        ask2pn.setBorder(new SoftBevelBorder(BevelBorder.RAISED));

        aerror.setBackground(new Color(255, 255, 255));
        aerror.setForeground(new Color(255, 0, 0));
        aerror.setHorizontalAlignment(SwingConstants.CENTER);
        aerror.setText(" ");

        arfclb.setText("Usuario:");

        aoptpn.setBackground(new Color(228, 228, 214));
        aoptpn.setBorder(BorderFactory.createTitledBorder("Opciones de recuperación"));
        aoptpn.setFocusTraversalKeysEnabled(false);
        aoptpn.setFocusable(false);
        aoptpn.setOpaque(false);
        aoptpn.setRequestFocusEnabled(false);

        // E-mail is preselected and the phone option is disabled. The Enviar handler reads neither
        // button.
        aemailbt.setSelected(true);
        aemailbt.setText("Correo electrónico");

        aemailbt1.setText("Teléfono celular");
        aemailbt1.setEnabled(false);

        GroupLayout aoptpnLayout = new GroupLayout(aoptpn);
        aoptpn.setLayout(aoptpnLayout);
        aoptpnLayout.setHorizontalGroup(aoptpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(aoptpnLayout.createSequentialGroup()
                .addGap(38, 38, 38)
                .addGroup(aoptpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(aoptpnLayout.createSequentialGroup()
                        .addComponent(aemailbt1, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .addGroup(aoptpnLayout.createSequentialGroup()
                        .addComponent(aemailbt, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                        .addGap(122, 122, 122))))
        );
        aoptpnLayout.setVerticalGroup(aoptpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(aoptpnLayout.createSequentialGroup()
                .addComponent(aemailbt)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aemailbt1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        aokbt.setText("Enviar");
        aokbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aokbtActionPerformed(evt);
            }
        });

        acanbt.setText("Cancelar");
        acanbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                acanbtActionPerformed(evt);
            }
        });

        GroupLayout ask2pnLayout = new GroupLayout(ask2pn);
        ask2pn.setLayout(ask2pnLayout);
        ask2pnLayout.setHorizontalGroup(ask2pnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(aerror, GroupLayout.DEFAULT_SIZE, 379, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, ask2pnLayout.createSequentialGroup()
                .addContainerGap(137, Short.MAX_VALUE)
                .addComponent(aokbt, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(acanbt)
                .addGap(9, 9, 9))
            .addGroup(ask2pnLayout.createSequentialGroup()
                .addGroup(ask2pnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(ask2pnLayout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(arfclb)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(arfcfd, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                    .addGroup(ask2pnLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(aoptpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        ask2pnLayout.setVerticalGroup(ask2pnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ask2pnLayout.createSequentialGroup()
                .addComponent(aerror)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(ask2pnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(arfclb)
                    .addComponent(arfcfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aoptpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(ask2pnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(acanbt)
                    .addComponent(aokbt))
                .addGap(96, 96, 96))
        );

        GroupLayout askpnLayout = new GroupLayout(askpn);
        askpn.setLayout(askpnLayout);
        askpnLayout.setHorizontalGroup(askpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 425, Short.MAX_VALUE)
            .addGroup(askpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(askpnLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ask2pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        askpnLayout.setVerticalGroup(askpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 251, Short.MAX_VALUE)
            .addGroup(askpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(askpnLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(ask2pn, GroupLayout.PREFERRED_SIZE, 211, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 671, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 123, Short.MAX_VALUE)
                    .addComponent(askpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 123, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 474, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 111, Short.MAX_VALUE)
                    .addComponent(askpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 112, Short.MAX_VALUE)))
        );
    }

    // </editor-fold>
    private void aokbtActionPerformed(ActionEvent evt) {

         // The corporate is resolved before the field is validated, so when no corporates exist
         // that message is shown instead of any field error.
         if (!setCorporate()) {
            return;
        }

        if (!frfc.valid()) {
            return;
        }

        String id = frfc.get();

        // Only e-mail recovery is offered
        String option = "email";

        aerror.setText(null);

        // The waiting message brackets startRecovery, which the handler calls on the event thread
        // and waits for before going on.
        frame.waitingPush("Solicitando...");
        ResponseRec recoveryRec = main.getDatabase().startRecovery(corporate, id, option);
        frame.waitingPop();
        // An error takes priority over an ok text, and a response with neither is reported as
        // invalid.
        String errorStr = recoveryRec.getError();
        if (errorStr != null) {
            aerror.setText(errorStr);
            return;
        }
        String okStr = recoveryRec.getOk();
        if (okStr == null) {
            aerror.setText("Recibio respuesta invalida");
            return;
        }

        // The returned ok text is shown as is, and then the login screen is started again.
        JOptionPane.showMessageDialog(main.getFrame(), okStr, "Enviado!", JOptionPane.INFORMATION_MESSAGE);
        login.start();
    }

    /**
     * Cancelling leaves the field as it is; start() empties it the next time the form is shown.
     */
    private void acanbtActionPerformed(ActionEvent evt) {
        login.start();
    }

    // Variables declaration - do not modify
    private JPanel ask2pn;
    /**
     * askpn is the outer panel handed to main as a tab, and ask2pn is the bevelled box inside it.
     */
    private JPanel askpn;
    private JButton aokbt;
    private JButton acanbt;
    private JPanel aoptpn;
    /**
     * Red, centred error line written by setCorporate and the Enviar handler.
     */
    private JLabel aerror;
    private JLabel arfclb;
    private JTextField arfcfd;
    private JRadioButton aemailbt;
    private JRadioButton aemailbt1;

}
