/*
 * Fills a JTree from a Level or a LevelEncargo hierarchy, one PDNNode per entry, and reports
 * selection and mouse movement to the FormInterfase panel, passing the int inx from the
 * constructor in every call. set and setEnc rebuild the model from a root downward, while clear
 * and empty swap in one placeholder root. set, setEnc and clear reset the remembered selection
 * before selecting row 0, so valueChanged runs at once and tells the panel what the new row holds.
 */
package mx.dramevia.frontend.mis.cat.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.interfase.FormInterfase;
import mx.dramevia.shared.objects.cat.Level;
import mx.dramevia.shared.objects.prfl.LevelEncargo;
import mx.dramevia.utility.Arrays;

public class ReportTreeLevelDN implements TreeSelectionListener {

    private final IDEDramevia frame;
    private final FormInterfase panel;
    /**
     * First argument of every panel call made from this class.
     */
    private final int inx;
    private final JTree ptree;

    Level report;
    Level level;
    Level levelrow;

    /**
     * reportEnc holds the root given to setEnc; set leaves it untouched, just as setEnc leaves
     * report untouched.
     */
    LevelEncargo reportEnc;
    LevelEncargo levelEnc;
    LevelEncargo levelrowEnc;

    int index = -1;
    Object selected = null;
    TreeNode[] path = null;

    int treewidth = 140;
    int treeheight = 400;

    PDNNode nodeSelected = null;
    PDNNode nodeParent = null;

    DefaultTreeModel model;
    TreeCellRenderer renderer;
    PDNNode pub = null;
    boolean editable = false;
    PDNNode nselected = null;
    ImageIcon checkIcon = null, uncheckIcon = null, undefcheckIcon = null;

    public ReportTreeLevelDN(IDEDramevia ide, FormInterfase formPanel, int index, JTree tree) {
        frame = ide;
        panel = formPanel;
        inx = index;
        ptree = tree;
        ptree.addTreeSelectionListener(this);

        checkIcon = frame.colorRec().checkicon;
        uncheckIcon = frame.colorRec().uncheckicon;
        undefcheckIcon = frame.colorRec().undefcheckicon;

        // Must follow the frame assignment, since the renderer's constructor reads
        // frame.colorRec().
        renderer = new OwnTree1CellRenderer();
        ptree.setCellRenderer(renderer);

        ptree.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // Runs on every mouse move over the tree, whether or not the selection changes.
                panel.mouseTreeDNSelected(inx);
            }
        });
    }

    /**
     * Here the int[] parameter inx hides the int field inx; each child's inx is Arrays.append of
     * this parameter and the child's position i.
     */
    private void set(PDNNode parent, int[] inx, Level level, boolean editable) {
        PDNNode child;

        // Iterating backwards while inserting at index 0 keeps getLevels order: with entries 0, 1,
        // 2 the children read [2], then [1, 2], then [0, 1, 2].
        for (int i = level.getLevels().length - 1; i >= 0; i--) {
            child = new PDNNode(Arrays.append(inx, i), level.getLevels()[i], level.getLevels()[i].getName());
            model.insertNodeInto(child, parent, 0);
            set(child, Arrays.append(inx, i), level.getLevels()[i], editable);
        }
    }

    /**
     * Same walk as set over LevelEncargo.getLevels(); such node data reach changeTreeDNSelection
     * only if they pass the instanceof Level test in valueChanged.
     */
    private void setE(PDNNode parent, int[] inx, LevelEncargo level, boolean editable) {
        PDNNode child;

        for (int i = level.getLevels().length - 1; i >= 0; i--) {
            child = new PDNNode(Arrays.append(inx, i), level.getLevels()[i], level.getLevels()[i].getName());
            model.insertNodeInto(child, parent, 0);
            setE(child, Arrays.append(inx, i), level.getLevels()[i], editable);
        }
    }

    public void empty() {
        report = null;
        editable = false;
        pub = new PDNNode(new int[0], null, "");
        model = new DefaultTreeModel(pub);
        ptree.setModel(model);
        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        selected = null;
        nodeSelected = pub;
    }

    public void clear() {
        report = null;
        editable = false;
        pub = new PDNNode(new int[0], null, "Cargando...");
        model = new DefaultTreeModel(pub);
        ptree.setModel(model);
        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        int row = 0;

        // Reset before row 0 is selected, so the event from setSelectionRow measures the new root
        // against no earlier data.
        selected = null;
        nodeSelected = pub;
        ptree.setSelectionRow(0);
    }

    public void set(Level report, boolean editable) {
        int row = 0;

        this.report = report;
        this.editable = editable;
        pub = new PDNNode(new int[0], report, report.getName());
        model = new DefaultTreeModel(pub);
        // Stored before the recursive set runs, because that method inserts through the model
        // field.
        ptree.setModel(model);

        set(pub, new int[0], report, editable);
        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        row = 0;
        ptree.expandRow(row);

        while (row < ptree.getRowCount()) {
            row++;
        }

        selected = null;
        nodeSelected = pub;
        // Selecting row 0 calls valueChanged at once: report differs from the null selected, so
        // unless the root is already nselected the panel gets changeTreeDNSelection(inx, 0,
        // report).
        ptree.setSelectionRow(0);
    }

    public void setEnc(LevelEncargo report, boolean editable) {
        int row = 0;

        this.reportEnc = report;
        this.editable = editable;
        pub = new PDNNode(new int[0], report, report.getName());
        model = new DefaultTreeModel(pub);
        ptree.setModel(model);
        setE(pub, new int[0], report, editable);

        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        row = 0;
        ptree.expandRow(row);

        while (row < ptree.getRowCount()) {
            row++;
        }

        selected = null;
        nodeSelected = pub;
        // Here the root's data is the LevelEncargo, so the resulting event calls
        // changeTreeDNSelection if that object passes the instanceof Level test and
        // changeTreeDNSelectionNone otherwise.
        ptree.setSelectionRow(0);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Cleared first so an early return, such as after a deselection, keeps nothing from the
        // previous node.
        level = null;
        levelrow = null;
        nodeParent = null;
        path = null;

        // A cleared selection returns without any panel call and forgets nselected, so the next
        // selected node counts as new.
        if (ptree.getLastSelectedPathComponent() == null) {
            nselected = null;
            return;
        }

        if (!(ptree.getLastSelectedPathComponent() instanceof PDNNode)) {
            nselected = null;
            return;
        }

        nodeSelected = (PDNNode) ptree.getLastSelectedPathComponent();

        if (nodeSelected == null) {
            nselected = null;
            return;
        }

        // getParent is null for the root, so nodeParent is null there; path lists the nodes from
        // the root to the selection.
        nodeParent = (PDNNode) nodeSelected.getParent();
        path = nodeSelected.getPath();

        // New Level data on a node other than nselected calls changeTreeDNSelection with 0 as its
        // second argument; new data that is not a Level calls changeTreeDNSelectionNone, and
        // unchanged data on a different node calls it too. After clear, for example, selected and
        // the root's data are both null, so selecting that root takes the last path.
        if (nodeSelected != null && nodeSelected.data != selected) {
            if (nodeSelected.data instanceof Level) {
                level = (Level) nodeSelected.data;

                int ainx = 0;
                if (nselected != nodeSelected) {
                    panel.changeTreeDNSelection(inx, ainx, level);
                }
            } else {
                panel.changeTreeDNSelectionNone(inx);
            }
        } else if (nselected != nodeSelected) {
            panel.changeTreeDNSelectionNone(inx);
        }

        selected = nodeSelected.data;
        nselected = nodeSelected;
    }

    public int getWidth() {
        return treewidth;
    }

    public int getHeight() {
        return treeheight;
    }

    class OwnTree1CellRenderer extends DefaultTreeCellRenderer {

        DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();
        Color backgroundSelectionColor;
        Color backgroundNonSelectionColor;
        Color foregroundSelectionColor;
        Color foregroundNonSelectionColor;

        public OwnTree1CellRenderer() {

            backgroundSelectionColor = frame.colorRec().background0Dark;
            backgroundNonSelectionColor = frame.colorRec().backgroundDark;
            foregroundSelectionColor = Color.BLACK;
            foregroundNonSelectionColor = Color.BLACK;
        }

        @Override
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean selected,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus) {

            Component returnValue = null;

            Object userObject = null;

            if ((value != null) && (value instanceof PDNNode)) {
                userObject = ((PDNNode) value).data;
            }

            if (returnValue == null) {
                if (leaf) {

                    if ((userObject != null) && ((userObject instanceof Level) || (userObject instanceof Level))) {
                        // Level nodes are always drawn as folders
                        leaf = false;
                    }
                }

                returnValue = defaultRenderer.getTreeCellRendererComponent(
                        tree, value, selected, expanded, leaf, row, hasFocus);
            }

            JLabel label = (JLabel) returnValue;

            // Selected rows always get checkIcon; unselected rows get undefcheckIcon when expanded
            // and uncheckIcon when collapsed.
            if (expanded) {
                if (selected) {
                    label.setIcon(checkIcon);
                } else {
                    label.setIcon(undefcheckIcon);
                }
            } else {
                if (selected) {
                    label.setIcon(checkIcon);
                } else {
                    label.setIcon(uncheckIcon);
                }
            }

            // JLabel paints no background unless opaque, so without this the selection colours
            // would not show.
            label.setOpaque(true);
            label.setBackground(selected ? backgroundSelectionColor : backgroundNonSelectionColor);
            label.setForeground(selected ? foregroundSelectionColor : foregroundNonSelectionColor);

            return returnValue;
        }
    }
}
