/*
 * Swing panel for one selector level: a header row with an open button, a multi-level checkbox,
 * the level name, a selection radio and an add button, above a scrollable JTree. The constructor
 * styles each header control and shows or hides it according to its flag. It then builds a
 * ReportTreeLevelD over the checkbox and the JTree and empties it, and the host reaches that tree
 * through tree(). The checkbox and radio pass user actions on to the tree's change and detailed
 * calls, and selected() lets the host drive the radio and the tree together.
 */
package mx.dramevia.frontend.viewer.panel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.tree.ReportTreeLevelD;
import mx.dramevia.frontend.viewer.panel.tree.TreeInterfase;
import mx.dramevia.ide.IDEDramevia;

public class SelectorPanel extends javax.swing.JPanel {

    private IDEDramevia frame;
    private FEMain main;
    /**
     * Host callback for tree events; it is passed to the tree together with the level index inx.
     */
    private VTreeInterfase panel;
    /**
     * Assigned once in the constructor and never replaced, so tree() returns the same instance for
     * the panel's whole life.
     */
    private TreeInterfase treeD1;

    /**
     * Each boolean both enables and shows its control, so a false flag hides the control rather
     * than greying it out; name replaces the placeholder label text.
     */
    public SelectorPanel(FEMain main, IDEDramevia xframe, VTreeInterfase xpanel, int inx, boolean bopen, String name, boolean blevel, boolean bselr, boolean bnew, boolean external) {
        frame = xframe;
        this.main = main;
        panel = xpanel;
        
        // Must run first, because every component field is null until initComponents creates it.
        initComponents();
        
        // Icons from the frame's color record replace the blank placeholder icons set in
        // initComponents.
        open0.setIcon(this.frame.colorRec().close);
        open0.setEnabled(bopen);
        open0.setVisible(bopen);
        mlevel0.setIcon(this.frame.colorRec().uncheckicon);
        mlevel0.setEnabled(blevel);
        mlevel0.setVisible(blevel);
        levelname0.setText(name);
        selr0.setEnabled(bselr);
        selr0.setVisible(bselr);
        new0.setIcon(this.frame.colorRec().addicon);
        new0.setEnabled(bnew);
        new0.setVisible(bnew);
        
        setBackground(this.frame.colorRec().backgroundDark);
        pnlevel0.setBackground(this.frame.colorRec().backgroundDark);
        ptlevel0.setBackground(this.frame.colorRec().backgroundDark);
        levelstr0.setBackground(this.frame.colorRec().backgroundDark);
        
        // The tree receives the checkbox and the JTree built above, so it can only be created
        // after initComponents.
        treeD1 = new ReportTreeLevelD(this.frame, panel, inx, mlevel0, levelstr0);
        // Called before the host ever sees the tree, so every panel starts from the same empty
        // state.
        treeD1.empty();
    }

    /**
     * setSelected on a Swing button fires no action event, so selr0ActionPerformed does not run
     * here and the tree has to be told directly. This keeps the radio and the tree in step when
     * the host changes the selection in code.
     */
    public void selected(boolean selected) {
        selr0.setSelected(selected);
        treeD1.detailed(selected);
    }

    /**
     * The level tree, for the host to fill and configure.
     */
    public TreeInterfase tree() {
        return treeD1;
    }

    /**
     * Keeps the checkbox icon in line with its state, starting from the uncheck icon set in the
     * constructor, before passing the new state to the tree.
     */
    private void multiLevel1(boolean selected) {
        mlevel0.setIcon((selected ? frame.colorRec().checkicon : frame.colorRec().uncheckicon));
        treeD1.change(selected);
    }

    /**
     * Builds the components: pnlevel0 is the header row, ptlevel0 wraps levelstr0 for scrolling,
     * and selpn0 holds both. Only the checkbox and the radio get listeners here.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        selpn0 = new javax.swing.JPanel();
        pnlevel0 = new javax.swing.JPanel();
        open0 = new javax.swing.JButton();
        mlevel0 = new javax.swing.JCheckBox();
        levelname0 = new javax.swing.JLabel();
        selr0 = new javax.swing.JRadioButton();
        new0 = new javax.swing.JButton();
        ptlevel0 = new javax.swing.JScrollPane();
        levelstr0 = new javax.swing.JTree();

        pnlevel0.setBackground(new java.awt.Color(255, 255, 255));

        open0.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/icons/null20.png"))); // NOI18N
        open0.setBorder(null);

        mlevel0.setText("+");
        mlevel0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mlevel0ActionPerformed(evt);
            }
        });

        levelname0.setBackground(new java.awt.Color(255, 255, 255));
        levelname0.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text, overwritten by the name given to the constructor.
        levelname0.setText("NOMBRE");
        levelname0.setMaximumSize(new java.awt.Dimension(254, 16));

        selr0.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selr0ActionPerformed(evt);
            }
        });

        new0.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/icons/null20.png"))); // NOI18N
        new0.setBorder(null);

        org.jdesktop.layout.GroupLayout pnlevel0Layout = new org.jdesktop.layout.GroupLayout(pnlevel0);
        pnlevel0.setLayout(pnlevel0Layout);
        // Header row from left to right: a 1 px margin, the open button fixed at 29 px, the
        // checkbox at 32 px, the name label taking all spare width (preferred 281), the radio at
        // its natural size, and the add button at 29 px, with no gaps between them.
        pnlevel0Layout.setHorizontalGroup(
                pnlevel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlevel0Layout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(open0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 0)
                        .add(mlevel0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 0)
                        .add(levelname0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                        .add(0, 0, 0)
                        .add(selr0)
                        .add(0, 0, 0)
                        .add(new0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 0))
        );
        // All header controls align to the top edge; the checkbox and the label share a text
        // baseline, and the add button is fixed at 23 px tall.
        pnlevel0Layout.setVerticalGroup(
                pnlevel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(pnlevel0Layout.createSequentialGroup()
                        .add(pnlevel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(open0)
                                .add(selr0)
                                .add(pnlevel0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(mlevel0)
                                        .add(levelname0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(new0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        ptlevel0.setPreferredSize(new java.awt.Dimension(45, 384));
        ptlevel0.setViewportView(levelstr0);

        org.jdesktop.layout.GroupLayout selpn0Layout = new org.jdesktop.layout.GroupLayout(selpn0);
        selpn0.setLayout(selpn0Layout);
        // Header and scroll pane sit in parallel groups, so both span the full width, with a
        // preferred width of 400 px.
        selpn0Layout.setHorizontalGroup(
                selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 400, Short.MAX_VALUE)
                        .add(selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(pnlevel0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(ptlevel0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );
        // The two overlap vertically in parallel groups instead of stacking. The header sits at
        // the top, and the scroll pane starts 26 px down and takes the rest, so a header taller
        // than 26 px would cover the top of the tree.
        selpn0Layout.setVerticalGroup(
                selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 312, Short.MAX_VALUE)
                        .add(selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(selpn0Layout.createSequentialGroup()
                                        .add(pnlevel0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(0, 271, Short.MAX_VALUE)))
                        .add(selpn0Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, selpn0Layout.createSequentialGroup()
                                        .add(26, 26, 26)
                                        .add(ptlevel0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)))
        );

        // The panel itself only holds selpn0, which fills it, with a preferred size of 400 by 312.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 400, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(selpn0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 312, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(selpn0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Only user clicks reach this handler, since setting the checkbox in code fires no action
     * event.
     */
    private void mlevel0ActionPerformed(java.awt.event.ActionEvent evt) {
        multiLevel1(mlevel0.isSelected());
    }

    /**
     * Only user clicks reach this handler; selected() covers changes made in code.
     */
    private void selr0ActionPerformed(java.awt.event.ActionEvent evt) {
        treeD1.detailed(selr0.isSelected());
    }

    // Variables declaration
    private JLabel levelname0;
    /**
     * Handed to ReportTreeLevelD as the tree it works on.
     */
    private JTree levelstr0;
    private JCheckBox mlevel0;
    private JButton new0;
    private JButton open0;
    private JPanel pnlevel0;
    private JScrollPane ptlevel0;
    private JPanel selpn0;
    private JRadioButton selr0;
    // End of variables declaration

}
