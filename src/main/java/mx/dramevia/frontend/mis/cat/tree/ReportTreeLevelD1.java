/*
 * Fills a JTree from a Level hierarchy, one PD1Node per Level, and keeps the user's selection in
 * fields. set rebuilds the model from a root Level down through getLevels, while clear and empty
 * swap in a single placeholder root. set and clear reset the remembered selection before selecting
 * row 0, so valueChanged runs at once against a clean state. valueChanged stores the chosen node,
 * its parent, its path and its Level, and the inner renderer replaces row icons with check icons
 * and colours rows by selection.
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
import mx.dramevia.utility.Arrays;

public class ReportTreeLevelD1 implements TreeSelectionListener {

    private final IDEDramevia frame;
    private final FormInterfase panel;
    private final JTree ptree;

    /**
     * report is the Level last passed to set and is null after clear or empty; level holds the
     * selected node's Level and is reset at the start of each selection event.
     */
    Level report;
    Level level;
    Level levelrow;

    int index = -1;
    /**
     * Data of the node accepted by the last selection event; valueChanged compares the next node's
     * data with it by reference, not by equals.
     */
    Object selected = null;
    TreeNode[] path = null;

    int treewidth = 140;
    int treeheight = 400;

    PD1Node nodeSelected = null;
    PD1Node nodeParent = null;

    DefaultTreeModel model;
    TreeCellRenderer renderer;
    PD1Node pub = null;
    boolean editable = false;
    /**
     * Node accepted by the previous selection event, or null when that event found no PD1Node
     * selected.
     */
    PD1Node nselected = null;
    ImageIcon checkIcon = null, uncheckIcon = null, undefcheckIcon = null;

    public ReportTreeLevelD1(IDEDramevia ide, FormInterfase formPanel, JTree tree) {
        frame = ide;
        panel = formPanel;
        ptree = tree;
        ptree.addTreeSelectionListener(this);

        checkIcon = frame.colorRec().checkicon;
        uncheckIcon = frame.colorRec().uncheckicon;
        undefcheckIcon = frame.colorRec().undefcheckicon;

        // Built after frame is assigned, because its constructor reads colours from
        // frame.colorRec().
        renderer = new OwnTree1CellRenderer();
        ptree.setCellRenderer(renderer);

        ptree.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
            }
        });
    }

    /**
     * Adds one child per entry of level.getLevels() under parent and recurses into it; each
     * child's inx comes from Arrays.append of the parent's inx and position i.
     */
    private void set(PD1Node parent, int[] inx, Level level, boolean editable) {
        PD1Node child;

        // Walking from the last entry down and inserting each at index 0 leaves children in
        // getLevels order: for three entries the list grows [2], [1, 2], [0, 1, 2].
        for (int i = level.getLevels().length - 1; i >= 0; i--) {
            child = new PD1Node(Arrays.append(inx, i), level.getLevels()[i], level.getLevels()[i].getName());
            model.insertNodeInto(child, parent, 0);
            set(child, Arrays.append(inx, i), level.getLevels()[i], editable);
        }
    }

    public void empty() {
        report = null;
        editable = false;
        pub = new PD1Node(new int[0], null, "");
        model = new DefaultTreeModel(pub);
        ptree.setModel(model);
        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        selected = null;
        nodeSelected = pub;
    }

    public void clear() {
        report = null;
        editable = false;
        pub = new PD1Node(new int[0], null, "Cargando...");
        model = new DefaultTreeModel(pub);
        ptree.setModel(model);
        ptree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        int row = 0;

        // Cleared before row 0 is selected, so the selection event fired by setSelectionRow
        // compares the new root against no earlier data.
        selected = null;
        nodeSelected = pub;
        ptree.setSelectionRow(0);
    }

    /**
     * report must not be null, because its name labels the root. The root's inx is empty, while
     * first-level children get {i}.
     */
    public void set(Level report, boolean editable) {
        int row = 0;

        this.report = report;
        this.editable = editable;
        pub = new PD1Node(new int[0], report, report.getName());
        model = new DefaultTreeModel(pub);
        // The field must hold the new model before the recursive set runs, because that method
        // inserts through it.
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
        // Selecting row 0 fires valueChanged on the spot; with selected null and the root holding
        // report, that call sets level to report.
        ptree.setSelectionRow(0);
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        // Cleared first so an event that returns early, such as a deselection, keeps nothing from
        // the previous node.
        level = null;
        levelrow = null;
        nodeParent = null;
        path = null;

        if (ptree.getLastSelectedPathComponent() == null) {
            nselected = null;
            return;
        }

        if (!(ptree.getLastSelectedPathComponent() instanceof PD1Node)) {
            nselected = null;
            return;
        }

        nodeSelected = (PD1Node) ptree.getLastSelectedPathComponent();

        if (nodeSelected == null) {
            nselected = null;
            return;
        }

        // getParent is null for the root, so nodeParent stays null there; path runs from the root
        // down to the selected node.
        nodeParent = (PD1Node) nodeSelected.getParent();
        path = nodeSelected.getPath();

        // Only data that differs by reference from the previous selection sets level; reselecting
        // the same data leaves level null.
        if (nodeSelected != null && nodeSelected.data != selected) {
            if (nodeSelected.data instanceof Level) {
                level = (Level) nodeSelected.data;
                int ainx = 0;
                if (nselected != nodeSelected) {
                }

            } else if (nodeSelected.data instanceof Level) {
                level = (Level) nodeSelected.data;

                int ainx = 0;
                if (nselected != nodeSelected) {
                }
            }
        } else if (nselected != nodeSelected) {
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

            if ((value != null) && (value instanceof PD1Node)) {
                userObject = ((PD1Node) value).data;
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

            // Selected rows get checkIcon whatever their state; unselected rows get undefcheckIcon
            // when expanded and uncheckIcon when collapsed.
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

            // A JLabel paints no background unless opaque, so without this the selection colours
            // set next would not show.
            label.setOpaque(true);
            label.setBackground(selected ? backgroundSelectionColor : backgroundNonSelectionColor);
            label.setForeground(selected ? foregroundSelectionColor : foregroundNonSelectionColor);

            return returnValue;
        }
    }
}
