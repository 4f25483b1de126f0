/*
 * Builds a two-pane menu tab. The left pane lists option groups (security and catalogs), chosen by
 * the user's role. The right pane lists the entries of the selected group, and each entry button
 * opens another form. The static create method reuses an open tab of this type with a matching
 * name, or else constructs a new form whose constructor ends in start, which adds the form as a
 * tab of main and selects it. selectOption tracks the highlighted labels and rebuilds the right
 * pane on every call. Entry buttons share the click field: while a ClickWnd is pending, further
 * entry clicks are ignored, and the window's runnable enters a module on frame, displays the
 * target form and then clears click.
 */
package mx.dramevia.frontend.prfl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.AreasForm;
import mx.dramevia.frontend.prfl.cat.EjecutivosForm;
import mx.dramevia.frontend.prfl.cat.GpoTrabajosForm;
import mx.dramevia.frontend.prfl.cat.PosicionesForm;
import mx.dramevia.frontend.prfl.cat.PuestosForm;
import mx.dramevia.frontend.prfl.cat.SucursalesForm;
import mx.dramevia.frontend.prfl.sec.UsersForm;
import mx.dramevia.ide.IDEAdmin;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.dialogs.ClickWnd;
import mx.dramevia.ide.dialogs.WaitingDlg;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.display.ModelessJPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * A tab of main whose state is the two pane contents, the highlighted labels and the pending
 * ClickWnd. Every Swing component is created in initComponents and wired there to the private
 * handlers near the end of the class.
 */
public class ProfileForm extends ModelessJPanel implements ModalParentInterfase 
{
    /**
     * Tab container that this form is added to and that create searches; entry handlers pass the
     * same object on to each form they open.
     */
    private FEMain main;
    /**
     * Supplies the role checks, the color record, the outer frame and module entry; the same
     * object is passed, cast, to every form opened from this menu.
     */
    private IDEAdmin frame;
    
    /**
     * Always this form. It is kept in a field so that the anonymous Runnable in activate, where
     * this means the Runnable, can reach the form.
     */
    private ProfileForm panel;
    
    //...............................................................................................
    // Reuse an open tab with the same name or create a new form...
    //...............................................................................................
    public static ProfileForm create(FEMain main, IDEAdmin frame, String name)
    {
        Component dlg;
        
        // The count is read once before the loop. The loop only reads tabs and returns on the
        // first match, so the count does not change while it runs.
        int last = main.getTabCount();
        for(int i=0; i<last; i++)
        {
            dlg = main.getComponentAt(i);
            // Tabs that are not ProfileForm instances are skipped, so a tab of another form type
            // that shares the name is never reused here.
            if(dlg instanceof ProfileForm)
            {
                ProfileForm fe = (ProfileForm) main.getComponentAt(i);
                // Names are compared with equals, so matching is exact and case-sensitive: a
                // request for "Perfiles" reuses a tab named "Perfiles" but not one named
                // "perfiles".
                if(fe.name.equals(name))
                {
                    // The existing tab is brought to the front and returned as is; no new form is
                    // built and start is not run again for it.
                    main.setSelectedComponent((JPanel) dlg);
                    return (ProfileForm) dlg;
                }
            }
        }
        
        // No match was found, so a new form is built. Its constructor adds and selects the tab
        // through start, so the caller receives a form that is already shown.
        ProfileForm panel = new ProfileForm(main, frame, name);
        return panel;
    }

    private WaitingDlg waiting = null;
    /**
     * Non-null while an entry click is being processed. Each entry handler returns at once while
     * it is set, and the runnable's finally block or clearClick resets it to null.
     */
    private ClickWnd click = null; 

    /**
     * Left-pane content. It is created with the field so it exists before the constructor fills
     * it, and it stays the viewport view of optnpn for the form's lifetime.
     */
    private JPanel mpanel = new JPanel();
    /**
     * Right-pane content. selectOption replaces it with a fresh panel on every call, so an older
     * panel is no longer shown once a new group is picked.
     */
    private JPanel sppanel;

    //...............................................................................................
    // Contructor(s)...
    //...............................................................................................
    public ProfileForm(FEMain main, IDEAdmin frame, String name) 
    {
        // The superclass receives name; create later reads it back through the name field to
        // recognise this tab, and the handlers use it as the prefix of each opened tab's title.
        super(frame, name);
        
        this.main  = main;
        this.frame = frame;
        
        panel = this;
        
        // initComponents must run first, because it creates optnpn, optn2pn and every option row
        // used below. Until then those fields are null, and the following lines would throw
        // NullPointerException.
        initComponents();
        
        // The scroll panes and mpanel get the frame's dark background. The option rows were made
        // non-opaque in initComponents, so this dark color shows behind every row.
        optnpn.setBackground(frame.colorRec().backgroundDark);
        optn2pn.setBackground(frame.colorRec().backgroundDark);
        mpanel.setBackground(frame.colorRec().backgroundDark);
        
        optnpn.setViewportView(mpanel);

        // Six rows by one column. With a fixed row count, GridLayout derives the columns as
        // (components + 5) / 6. The two rows an administrator sees therefore take only the top two
        // sixths of the pane, and a seventh row would open a second column.
        mpanel.setLayout(new GridLayout(6, 1, 0, 0));
        
        // The role decides the left pane: administrators get security and catalogs, support users
        // get only security, and everyone else gets only catalogs. isAdministrator is tested
        // first, so a user who has both roles is treated as an administrator. Each branch
        // preselects the first group it shows, so the right pane and its header are filled before
        // the tab appears.
        if(frame.isAdministrator())
        {
            mpanel.add(osecpn);
            mpanel.add(ocatpn);

            selectOption(osecpn, oseclb, null);
        }
        else if(frame.isSupport())
        {
            mpanel.add(osecpn);
        
            selectOption(osecpn, oseclb, null);
        }
        else
        {
            mpanel.add(ocatpn);
        
            selectOption(ocatpn, ocatlb, null);
        }
        
        // start runs last, after both panes are filled, so the new tab already has its content
        // when main selects it.
        start();
    }
    
    /**
     * Puts the form into main under its name and makes it the selected tab; the constructor calls
     * it once as its final step.
     */
    public void start()
    {
        //
        // Add this form as a tab of the main window and select it...
        //
        main.addTab(name, this);
        main.setSelectedComponent(this);
    }
    
    @Override
    public void activate()
    {
        // The superclass handles activation first. The frame is then given its own current size
        // again, and the repaint is deferred.
        super.activate();
        frame.getFrame().setSize(frame.getFrame().getSize());

        // invokeLater queues the repaint and updateUI behind the events already pending, so they
        // run after the activation in progress has completed instead of in the middle of it.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                panel.repaint();
                // updateUI reinstalls the panel's UI delegate from the current look and feel, so
                // the form is redrawn with whatever look and feel is active when the tab comes
                // back.
                panel.updateUI();
            }
        });
    }

    @Override
    public void deactivate(boolean canceled) 
    {
        super.deactivate(canceled);
    }

    public void dispose()
    {
    }

    public void ok(int id, int no)
    {
    }
    
    public void ok(int id)
    {
    }
    
    public void exit(int id)
    {
    }
    
    /**
     * Stops the pending ClickWnd, if there is one, and clears the field, which lets the entry
     * buttons accept clicks again. With no pending window it does nothing.
     */
    public void clearClick()
    {
        if(click != null)
        {
            click.stop();
            click = null;
        }
    }

    /**
     * Label highlighted for the current selection; null until the constructor's first selectOption
     * call.
     */
    JLabel noptnlb  = null;
    /**
     * Second highlighted label. It remains null, because every call to selectOption in this class
     * passes null for lb2.
     */
    JLabel noptn2lb = null;
    
    private void selectOption(JPanel pn, JLabel lb, JLabel lb2)
    {
        // The unselected gray equals the foreground given to the option labels in initComponents,
        // so deselecting a label restores its first look; navy marks the selected one.
        Color colorNoSelected = new Color(64, 64, 64);
        Color colorSelected   = new Color(0, 0, 128);
        // The header is the label text, plus a space and the second label's text when one is
        // given. For example, "Catálogos" alone stays "Catálogos", while a second label "X" would
        // make "Catálogos X".
        String description    = lb.getText();
 
        if(lb2 != null)
            description += " " + lb2.getText();
        
        // Old labels are reset before the new ones are stored. Reselecting the same label first
        // grays it and then highlights it again, so it ends up navy.
        if(noptnlb != null)
            noptnlb.setForeground(colorNoSelected);
        if(noptn2lb != null)
            noptn2lb.setForeground(colorNoSelected);
            
        noptnlb = lb;
        if(noptnlb != null)
            noptnlb.setForeground(colorSelected);
        noptn2lb = lb2;
        if(noptn2lb != null)
            noptn2lb.setForeground(colorSelected);
        
        // A new panel is built on each call, so the entries of the previous group disappear with
        // the old panel. Adding a row to the new panel also removes it from its earlier parent,
        // since a Swing component has only one parent, so rows are moved rather than copied.
        sppanel = new JPanel();
        sppanel.setBackground(frame.colorRec().backgroundDark);
        // The viewport shows the new panel immediately, even before any rows are added to it, and
        // it has the same dark background as the left pane.
        optn2pn.setViewportView(sppanel);
        
        optn2lb.setText(description);
        
        // Groups are told apart by panel identity. Any other panel falls through to the last
        // branch, which gives a growable single-column grid with no entries.
        if(pn == osecpn)
        {
            // This is the same six-row grid as the left pane, so the single users entry fills the
            // top sixth of the pane.
            sppanel.setLayout(new GridLayout(6, 1, 0, 0));
            
            sppanel.add(userpn);
            
            if(frame.isAdministrator())
            {
            }
        }
        else if(pn == ocatpn)
        {
            // The six catalog entries fill the six rows exactly, one row each.
            sppanel.setLayout(new GridLayout(6, 1, 0, 0));
            
            // The order of these calls is the on-screen order from top to bottom, which differs
            // from the order in which the rows are built in initComponents.
            sppanel.add(ejecutivopn);
            sppanel.add(gpotrabajopn);
            sppanel.add(posicionpn);
            sppanel.add(areapn);
            sppanel.add(sucursalpn);
            sppanel.add(puestopn);
            
            if(frame.isAdministrator())
            {
            }
        }
        else
            sppanel.setLayout(new GridLayout(0, 1, 0, 0));
            
        // Only the left pane is repainted here; the right pane was changed through setViewportView
        // above.
        mpanel.repaint();
    }
 
    public void ok(Container panel)
    {
    }

    public void cancel(Container panel)
    {
    }

    public void refresh()
    {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component and gives each option row an icon button and a label with its
        // handler. It then lays the form out in two columns. The rows are only built here; the
        // constructor and selectOption decide which of them are placed in a pane.
        userpn = new JPanel();
        userbt = new JButton();
        userlb = new JLabel();
        osecpn = new JPanel();
        osecbt = new JButton();
        oseclb = new JLabel();
        ocatpn = new JPanel();
        ocatbt = new JButton();
        ocatlb = new JLabel();
        ejecutivopn = new JPanel();
        ejecutivobt = new JButton();
        ejecutivolb = new JLabel();
        puestopn = new JPanel();
        puestobt = new JButton();
        puestolb = new JLabel();
        areapn = new JPanel();
        areabt = new JButton();
        arealb = new JLabel();
        sucursalpn = new JPanel();
        sucursalbt = new JButton();
        sucursallb = new JLabel();
        posicionpn = new JPanel();
        posicionbt = new JButton();
        posicionlb = new JLabel();
        gpotrabajopn = new JPanel();
        gpotrabajobt = new JButton();
        gpotrabajolb = new JLabel();
        optnlb = new JLabel();
        optnpn = new JScrollPane();
        optn2lb = new JLabel();
        optn2pn = new JScrollPane();

        // Each option row is a non-opaque, non-focusable panel with a preferred size of 200 by 44
        // that holds an icon button and a label; every row below repeats this pattern.
        userpn.setToolTipText("Ejecutivo");
        userpn.setFocusable(false);
        userpn.setOpaque(false);
        userpn.setPreferredSize(new Dimension(200, 44));
        userpn.setRequestFocusEnabled(false);
        userpn.setVerifyInputWhenFocusTarget(false);

        userbt.setBackground(new Color(255, 255, 255));
        // Images load from the classpath under /images/optn. getResource returns null for an
        // absent file, and ImageIcon then throws, so a missing image stops the form from being
        // built.
        userbt.setIcon(new ImageIcon(getClass().getResource("/images/optn/user_off.png"))); // NOI18N
        userbt.setToolTipText("Usuarios");
        userbt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The "on" image serves for the pressed, rollover and rollover-selected states, so the
        // icon lights up while the pointer is over the button or pressing it.
        userbt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/user_on.png"))); // NOI18N
        userbt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/user_on.png"))); // NOI18N
        userbt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/user_on.png"))); // NOI18N
        // The listener only forwards to the private handler, which holds the logic; every button
        // below is wired the same way.
        userbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                userbtActionPerformed(evt);
            }
        });

        // Font style 3 is Font.BOLD plus Font.ITALIC (1 + 2) at 13 points; the two pane headers
        // later use style 1, bold only, at 14 points.
        userlb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        userlb.setForeground(new Color(64, 64, 64));
        userlb.setHorizontalAlignment(SwingConstants.LEFT);
        userlb.setText("Usuarios");
        userlb.setToolTipText("Usuarios");

        GroupLayout userpnLayout = new GroupLayout(userpn);
        userpn.setLayout(userpnLayout);
        // The button comes first, then a related gap, then the label. The label's preferred width
        // is 148 and its maximum is Short.MAX_VALUE, so it takes all the extra width of the row.
        userpnLayout.setHorizontalGroup(
            userpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(userpnLayout.createSequentialGroup()
                .add(userbt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(userlb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        // In a non-resizable trailing group the label stretches to the button's height, and the
        // container gap beneath them absorbs any remaining height of the 44-pixel row.
        userpnLayout.setVerticalGroup(
            userpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(userpnLayout.createSequentialGroup()
                .add(userpnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(userlb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(userbt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        osecpn.setToolTipText("Clientes y  RFC");
        osecpn.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        osecpn.setFocusable(false);
        osecpn.setOpaque(false);
        osecpn.setPreferredSize(new Dimension(200, 44));
        osecpn.setRequestFocusEnabled(false);
        osecpn.setVerifyInputWhenFocusTarget(false);

        osecbt.setBackground(new Color(255, 255, 255));
        osecbt.setIcon(new ImageIcon(getClass().getResource("/images/optn/sec_off.png"))); // NOI18N
        osecbt.setToolTipText("Seguridad");
        osecbt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        osecbt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/sec_on.png"))); // NOI18N
        osecbt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/sec_on.png"))); // NOI18N
        osecbt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/sec_on.png"))); // NOI18N
        osecbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                osecbtActionPerformed(evt);
            }
        });

        oseclb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        oseclb.setForeground(new Color(64, 64, 64));
        oseclb.setHorizontalAlignment(SwingConstants.LEFT);
        oseclb.setText("Seguridad");
        oseclb.setToolTipText("Seguridad");

        GroupLayout osecpnLayout = new GroupLayout(osecpn);
        osecpn.setLayout(osecpnLayout);
        // The security row uses the same horizontal arrangement as the users row: the button, a
        // related gap, and a label that widens.
        osecpnLayout.setHorizontalGroup(
            osecpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(osecpnLayout.createSequentialGroup()
                .add(osecbt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(oseclb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        // The security row aligns the button and label at the top with a zero gap instead of a
        // trailing container gap.
        osecpnLayout.setVerticalGroup(
            osecpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(osecbt)
            .add(osecpnLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(oseclb))
        );

        // Linking the vertical size gives the button and label the larger of their two preferred
        // heights, so their text and icon share one band.
        osecpnLayout.linkSize(new Component[] {osecbt, oseclb}, GroupLayout.VERTICAL);

        ocatpn.setToolTipText("Clientes y  RFC");
        ocatpn.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ocatpn.setFocusable(false);
        ocatpn.setOpaque(false);
        ocatpn.setPreferredSize(new Dimension(200, 44));
        ocatpn.setRequestFocusEnabled(false);
        ocatpn.setVerifyInputWhenFocusTarget(false);

        ocatbt.setBackground(new Color(255, 255, 255));
        ocatbt.setIcon(new ImageIcon(getClass().getResource("/images/optn/cat_off.png"))); // NOI18N
        ocatbt.setToolTipText("Catálogos");
        ocatbt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ocatbt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/cat_on.png"))); // NOI18N
        ocatbt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/cat_on.png"))); // NOI18N
        ocatbt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/cat_on.png"))); // NOI18N
        ocatbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ocatbtActionPerformed(evt);
            }
        });

        ocatlb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        ocatlb.setForeground(new Color(64, 64, 64));
        ocatlb.setHorizontalAlignment(SwingConstants.LEFT);
        ocatlb.setText("Catálogos");
        ocatlb.setToolTipText("Seguridad");

        GroupLayout ocatpnLayout = new GroupLayout(ocatpn);
        ocatpn.setLayout(ocatpnLayout);
        ocatpnLayout.setHorizontalGroup(
            ocatpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(ocatpnLayout.createSequentialGroup()
                .add(ocatbt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ocatlb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        // The catalog row has no container gap at all, and linkSize below equalizes the two
        // heights as in the security row.
        ocatpnLayout.setVerticalGroup(
            ocatpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(ocatbt)
            .add(ocatlb)
        );

        ocatpnLayout.linkSize(new Component[] {ocatbt, ocatlb}, GroupLayout.VERTICAL);

        // The six catalog entry rows below follow the users row's pattern. They differ only in
        // text and handler, and they share the list icons.
        ejecutivopn.setToolTipText("Ejecutivo");
        ejecutivopn.setFocusable(false);
        ejecutivopn.setOpaque(false);
        ejecutivopn.setPreferredSize(new Dimension(200, 44));
        ejecutivopn.setRequestFocusEnabled(false);
        ejecutivopn.setVerifyInputWhenFocusTarget(false);

        ejecutivobt.setBackground(new Color(255, 255, 255));
        // All catalog entries use the same list_off and list_on images, so only their labels tell
        // them apart.
        ejecutivobt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        ejecutivobt.setToolTipText("Usuarios");
        ejecutivobt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ejecutivobt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        ejecutivobt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        ejecutivobt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        ejecutivobt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ejecutivobtActionPerformed(evt);
            }
        });

        ejecutivolb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        ejecutivolb.setForeground(new Color(64, 64, 64));
        ejecutivolb.setHorizontalAlignment(SwingConstants.LEFT);
        ejecutivolb.setText("Ejecutivos");
        ejecutivolb.setToolTipText("Usuarios");

        GroupLayout ejecutivopnLayout = new GroupLayout(ejecutivopn);
        ejecutivopn.setLayout(ejecutivopnLayout);
        ejecutivopnLayout.setHorizontalGroup(
            ejecutivopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(ejecutivopnLayout.createSequentialGroup()
                .add(ejecutivobt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ejecutivolb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        ejecutivopnLayout.setVerticalGroup(
            ejecutivopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(ejecutivopnLayout.createSequentialGroup()
                .add(ejecutivopnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(ejecutivolb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(ejecutivobt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        puestopn.setToolTipText("Ejecutivo");
        puestopn.setFocusable(false);
        puestopn.setOpaque(false);
        puestopn.setPreferredSize(new Dimension(200, 44));
        puestopn.setRequestFocusEnabled(false);
        puestopn.setVerifyInputWhenFocusTarget(false);

        puestobt.setBackground(new Color(255, 255, 255));
        puestobt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        puestobt.setToolTipText("Usuarios");
        puestobt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        puestobt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        puestobt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        puestobt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        puestobt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                puestobtActionPerformed(evt);
            }
        });

        puestolb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        puestolb.setForeground(new Color(64, 64, 64));
        puestolb.setHorizontalAlignment(SwingConstants.LEFT);
        puestolb.setText("Puestos");
        puestolb.setToolTipText("Usuarios");

        GroupLayout puestopnLayout = new GroupLayout(puestopn);
        puestopn.setLayout(puestopnLayout);
        puestopnLayout.setHorizontalGroup(
            puestopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(puestopnLayout.createSequentialGroup()
                .add(puestobt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(puestolb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        puestopnLayout.setVerticalGroup(
            puestopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(puestopnLayout.createSequentialGroup()
                .add(puestopnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(puestolb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(puestobt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        areapn.setToolTipText("Ejecutivo");
        areapn.setFocusable(false);
        areapn.setOpaque(false);
        areapn.setPreferredSize(new Dimension(200, 44));
        areapn.setRequestFocusEnabled(false);
        areapn.setVerifyInputWhenFocusTarget(false);

        areabt.setBackground(new Color(255, 255, 255));
        areabt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        areabt.setToolTipText("Usuarios");
        areabt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        areabt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        areabt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        areabt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        areabt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                areabtActionPerformed(evt);
            }
        });

        arealb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        arealb.setForeground(new Color(64, 64, 64));
        arealb.setHorizontalAlignment(SwingConstants.LEFT);
        arealb.setText("Áreas");
        arealb.setToolTipText("Usuarios");

        GroupLayout areapnLayout = new GroupLayout(areapn);
        areapn.setLayout(areapnLayout);
        areapnLayout.setHorizontalGroup(
            areapnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(areapnLayout.createSequentialGroup()
                .add(areabt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(arealb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        areapnLayout.setVerticalGroup(
            areapnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(areapnLayout.createSequentialGroup()
                .add(areapnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(arealb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(areabt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        sucursalpn.setToolTipText("Ejecutivo");
        sucursalpn.setFocusable(false);
        sucursalpn.setOpaque(false);
        sucursalpn.setPreferredSize(new Dimension(200, 44));
        sucursalpn.setRequestFocusEnabled(false);
        sucursalpn.setVerifyInputWhenFocusTarget(false);

        sucursalbt.setBackground(new Color(255, 255, 255));
        sucursalbt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        sucursalbt.setToolTipText("Usuarios");
        sucursalbt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        sucursalbt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        sucursalbt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        sucursalbt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        sucursalbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sucursalbtActionPerformed(evt);
            }
        });

        sucursallb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        sucursallb.setForeground(new Color(64, 64, 64));
        sucursallb.setHorizontalAlignment(SwingConstants.LEFT);
        sucursallb.setText("Sucursales");
        sucursallb.setToolTipText("Usuarios");

        GroupLayout sucursalpnLayout = new GroupLayout(sucursalpn);
        sucursalpn.setLayout(sucursalpnLayout);
        sucursalpnLayout.setHorizontalGroup(
            sucursalpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(sucursalpnLayout.createSequentialGroup()
                .add(sucursalbt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(sucursallb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        sucursalpnLayout.setVerticalGroup(
            sucursalpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(sucursalpnLayout.createSequentialGroup()
                .add(sucursalpnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(sucursallb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(sucursalbt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        posicionpn.setToolTipText("Ejecutivo");
        posicionpn.setFocusable(false);
        posicionpn.setOpaque(false);
        posicionpn.setPreferredSize(new Dimension(200, 44));
        posicionpn.setRequestFocusEnabled(false);
        posicionpn.setVerifyInputWhenFocusTarget(false);

        posicionbt.setBackground(new Color(255, 255, 255));
        posicionbt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        posicionbt.setToolTipText("Usuarios");
        posicionbt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        posicionbt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        posicionbt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        posicionbt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        posicionbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                posicionbtActionPerformed(evt);
            }
        });

        posicionlb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        posicionlb.setForeground(new Color(64, 64, 64));
        posicionlb.setHorizontalAlignment(SwingConstants.LEFT);
        posicionlb.setText("Posiciones");
        posicionlb.setToolTipText("Usuarios");

        GroupLayout posicionpnLayout = new GroupLayout(posicionpn);
        posicionpn.setLayout(posicionpnLayout);
        posicionpnLayout.setHorizontalGroup(
            posicionpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(posicionpnLayout.createSequentialGroup()
                .add(posicionbt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(posicionlb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        posicionpnLayout.setVerticalGroup(
            posicionpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(posicionpnLayout.createSequentialGroup()
                .add(posicionpnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(posicionlb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(posicionbt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        gpotrabajopn.setToolTipText("Ejecutivo");
        gpotrabajopn.setFocusable(false);
        gpotrabajopn.setOpaque(false);
        gpotrabajopn.setPreferredSize(new Dimension(200, 44));
        gpotrabajopn.setRequestFocusEnabled(false);
        gpotrabajopn.setVerifyInputWhenFocusTarget(false);

        gpotrabajobt.setBackground(new Color(255, 255, 255));
        gpotrabajobt.setIcon(new ImageIcon(getClass().getResource("/images/optn/list_off.png"))); // NOI18N
        gpotrabajobt.setToolTipText("Usuarios");
        gpotrabajobt.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        gpotrabajobt.setPressedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        gpotrabajobt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        gpotrabajobt.setRolloverSelectedIcon(new ImageIcon(getClass().getResource("/images/optn/list_on.png"))); // NOI18N
        gpotrabajobt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gpotrabajobtActionPerformed(evt);
            }
        });

        gpotrabajolb.setFont(new Font("Lucida Grande", 3, 13)); // NOI18N
        gpotrabajolb.setForeground(new Color(64, 64, 64));
        gpotrabajolb.setHorizontalAlignment(SwingConstants.LEFT);
        gpotrabajolb.setText("Grupos de Trabajo");
        gpotrabajolb.setToolTipText("Grupos de Trabajo");

        GroupLayout gpotrabajopnLayout = new GroupLayout(gpotrabajopn);
        gpotrabajopn.setLayout(gpotrabajopnLayout);
        gpotrabajopnLayout.setHorizontalGroup(
            gpotrabajopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(gpotrabajopnLayout.createSequentialGroup()
                .add(gpotrabajobt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(gpotrabajolb, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
        );
        gpotrabajopnLayout.setVerticalGroup(
            gpotrabajopnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(gpotrabajopnLayout.createSequentialGroup()
                .add(gpotrabajopnLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(gpotrabajolb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(gpotrabajobt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The form itself is non-opaque, so this white background is not painted and whatever lies
        // behind the tab shows through around the panes.
        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);
        setOpaque(false);

        optnlb.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        optnlb.setHorizontalAlignment(SwingConstants.CENTER);
        optnlb.setText("Menú");
        optnlb.setToolTipText("Accesos WEB");

        // The left pane never shows a horizontal scroll bar; only vertical scrolling is possible
        // there.
        optnpn.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        optnpn.setOpaque(false);

        optn2lb.setFont(new Font("Lucida Grande", 1, 14)); // NOI18N
        optn2lb.setHorizontalAlignment(SwingConstants.CENTER);
        // "..." is shown only until the constructor's first selectOption call replaces it with the
        // selected group's name.
        optn2lb.setText("...");
        optn2lb.setToolTipText("Accesos WEB");

        optn2pn.setOpaque(false);

        // Two columns with container gaps at both outer edges. The left column holds the Menú
        // header above optnpn, and the right column holds the group header above optn2pn, which
        // has a preferred width of 561. Both columns can grow.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(optnlb, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                    .add(optnpn, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(optn2lb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(optn2pn, GroupLayout.DEFAULT_SIZE, 561, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Linking the horizontal size gives optnlb and optnpn one width, the larger of their
        // preferred 188 and 220, so the header lines up with the pane beneath it.
        layout.linkSize(new Component[] {optnlb, optnpn}, GroupLayout.HORIZONTAL);

        // The headers share a baseline row. Below them the two panes share a row whose height
        // follows optnpn's preferred 291 and grows with the form.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(optnlb)
                    .add(optn2lb))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(optnpn, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                    .add(optn2pn))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the users form through a ClickWnd. A click that arrives while any entry is still
     * pending is dropped by the first check.
     */
    private void userbtActionPerformed(ActionEvent evt)//GEN-FIRST:event_userbtActionPerformed
    {//GEN-HEADEREND:event_userbtActionPerformed
        if(click != null)
            return;

        // The ClickWnd receives the frame, the text "Procesando.." and the work to run. The field
        // is set as soon as the window is created, so the guard above blocks repeated clicks from
        // that moment on.
        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // enterModule is given the module code before the form is displayed; each
                    // entry handler passes its own code, here USER.
                    frame.enterModule("USER");
                    
                    // The tab title is this form's name plus the option, e.g. a form named
                    // "Perfiles" opens "Perfiles:Usuarios". The cast requires frame to be an
                    // IDEDramevia at run time.
                    UsersForm.display(main, (IDEDramevia) frame, name + ":Usuarios");
                }
                catch(Exception ex)
                {
                    // Any exception thrown while entering the module or displaying the form is
                    // logged as SEVERE and not rethrown, so the click simply ends.
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the users form", ex);
                    return;
                }
                finally
                {
                    // The finally block runs both on success and after the return in the catch
                    // block, so the window is stopped and click is cleared in every case, which
                    // re-enables all entry buttons.
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        // The runnable sets click to null when it finishes, so this check starts the window only
        // while the field still holds it.
        if(click != null)
        {
            click.start();
        }

    }//GEN-LAST:event_userbtActionPerformed

    /**
     * Group buttons bypass ClickWnd and the click guard. They rebuild the right pane directly, so
     * they still respond while an entry click is pending.
     */
    private void osecbtActionPerformed(ActionEvent evt)//GEN-FIRST:event_osecbtActionPerformed
    {//GEN-HEADEREND:event_osecbtActionPerformed
        selectOption(osecpn, oseclb, null);
    }//GEN-LAST:event_osecbtActionPerformed

    private void ocatbtActionPerformed(ActionEvent evt)//GEN-FIRST:event_ocatbtActionPerformed
    {//GEN-HEADEREND:event_ocatbtActionPerformed
        // Switches the right pane to the six catalog entries and shows "Catálogos" as its header.
        selectOption(ocatpn, ocatlb, null);
    }//GEN-LAST:event_ocatbtActionPerformed

    /**
     * Follows the same flow as the users entry, with module code EJECUTIVO and tab title name +
     * ":Ejecutivos", for example "Perfiles:Ejecutivos" for a form named Perfiles.
     */
    private void ejecutivobtActionPerformed(ActionEvent evt)//GEN-FIRST:event_ejecutivobtActionPerformed
    {//GEN-HEADEREND:event_ejecutivobtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.enterModule("EJECUTIVO");

                    EjecutivosForm.display(main, (IDEDramevia) frame, name + ":Ejecutivos");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Ejecutivos form", ex);
                    return;
                }
                finally
                {
                    // click is the shared field, so clearing it here also frees the other entry
                    // buttons, because all seven entry handlers check the same field.
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }

    }//GEN-LAST:event_ejecutivobtActionPerformed

    /**
     * Follows the same flow, with module code PUESTO and tab title name + ":Puestos".
     */
    private void puestobtActionPerformed(ActionEvent evt)//GEN-FIRST:event_puestobtActionPerformed
    {//GEN-HEADEREND:event_puestobtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // As in every entry handler, the module is entered before the form is
                    // displayed; if enterModule throws, the form is not displayed.
                    frame.enterModule("PUESTO");

                    PuestosForm.display(main, (IDEDramevia) frame, name + ":Puestos");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Puestos form", ex);
                    return;
                }
                finally
                {
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }
    }//GEN-LAST:event_puestobtActionPerformed

    /**
     * Follows the same flow, with module code AREA and tab title name + ":Áreas".
     */
    private void areabtActionPerformed(ActionEvent evt)//GEN-FIRST:event_areabtActionPerformed
    {//GEN-HEADEREND:event_areabtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.enterModule("AREA");

                    // The title carries the accented text exactly as the label shows it, for
                    // example "Perfiles:Áreas".
                    AreasForm.display(main, (IDEDramevia) frame, name + ":Áreas");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Áreas form", ex);
                    return;
                }
                finally
                {
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }
    }//GEN-LAST:event_areabtActionPerformed

    /**
     * Follows the same flow, with module code SUCURSAL and tab title name + ":Sucursales".
     */
    private void sucursalbtActionPerformed(ActionEvent evt)//GEN-FIRST:event_sucursalbtActionPerformed
    {//GEN-HEADEREND:event_sucursalbtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.enterModule("SUCURSAL");

                    SucursalesForm.display(main, (IDEDramevia) frame, name + ":Sucursales");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Sucursales form", ex);
                    return;
                }
                finally
                {
                    // The window is stopped and the field cleared even when the display call
                    // throws, so a failed open never leaves the entry buttons blocked.
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }
    }//GEN-LAST:event_sucursalbtActionPerformed

    /**
     * Follows the same flow, with module code POSICION and tab title name + ":Posiciones".
     */
    private void posicionbtActionPerformed(ActionEvent evt)//GEN-FIRST:event_posicionbtActionPerformed
    {//GEN-HEADEREND:event_posicionbtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.enterModule("POSICION");

                    PosicionesForm.display(main, (IDEDramevia) frame, name + ":Posiciones");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Posiciones form", ex);
                    return;
                }
                finally
                {
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }
    }//GEN-LAST:event_posicionbtActionPerformed

    /**
     * Follows the same flow, with module code GPOTRABAJO.
     */
    private void gpotrabajobtActionPerformed(ActionEvent evt)//GEN-FIRST:event_gpotrabajobtActionPerformed
    {//GEN-HEADEREND:event_gpotrabajobtActionPerformed
        if(click != null)
            return;

        click = new ClickWnd(frame, "Procesando..", new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.enterModule("GPOTRABAJO");

                    // The suffix contains spaces, so a form named Perfiles opens "Perfiles:Grupos
                    // de Trabajo".
                    GpoTrabajosForm.display(main, (IDEDramevia) frame, name + ":Grupos de Trabajo");
                }
                catch(Exception ex)
                {
                    Logger.getLogger(ProfileForm.class.getName()).log(Level.SEVERE, "Cannot open the Grupos de Trabajo form", ex);
                    return;
                }
                finally
                {
                    if(click != null)
                        click.stop();
                    click = null;
                }
            }     
        });
        
        if(click != null)
        {
            click.start();
        }
    }//GEN-LAST:event_gpotrabajobtActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton areabt;
    /**
     * Áreas entry row: its label and the panel that selectOption places in the catalog group.
     */
    private JLabel arealb;
    private JPanel areapn;
    /**
     * Ejecutivos entry row; it appears first among the catalog entries on screen.
     */
    private JButton ejecutivobt;
    private JLabel ejecutivolb;
    private JPanel ejecutivopn;
    /**
     * Grupos de Trabajo entry row; it appears second among the catalog entries on screen.
     */
    private JButton gpotrabajobt;
    private JLabel gpotrabajolb;
    private JPanel gpotrabajopn;
    /**
     * Catalog group row. It is placed in the left pane for administrators and for users who are
     * neither administrators nor support users.
     */
    private JButton ocatbt;
    private JLabel ocatlb;
    private JPanel ocatpn;
    /**
     * Right-pane header and scroll pane; selectOption rewrites the header and swaps the pane's
     * view.
     */
    private JLabel optn2lb;
    private JScrollPane optn2pn;
    /**
     * Left-pane header, fixed as "Menú", and the scroll pane whose view is mpanel.
     */
    private JLabel optnlb;
    private JScrollPane optnpn;
    /**
     * Security group row; it is placed in the left pane for administrators and for support users.
     */
    private JButton osecbt;
    private JLabel oseclb;
    private JPanel osecpn;
    /**
     * Posiciones entry row; it appears third among the catalog entries on screen.
     */
    private JButton posicionbt;
    private JLabel posicionlb;
    private JPanel posicionpn;
    /**
     * Puestos entry row; it appears last among the catalog entries on screen.
     */
    private JButton puestobt;
    private JLabel puestolb;
    private JPanel puestopn;
    /**
     * Sucursales entry row; it appears fifth among the catalog entries on screen.
     */
    private JButton sucursalbt;
    private JLabel sucursallb;
    private JPanel sucursalpn;
    /**
     * Users entry row, the only entry of the security group.
     */
    private JButton userbt;
    private JLabel userlb;
    private JPanel userpn;
    // End of variables declaration//GEN-END:variables
}
