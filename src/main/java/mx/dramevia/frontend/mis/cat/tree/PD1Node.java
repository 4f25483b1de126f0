/*
 * Swing tree node holding a display name, plus a payload in data and an int array inx.
 */
package mx.dramevia.frontend.mis.cat.tree;

import javax.swing.tree.DefaultMutableTreeNode;

class PD1Node extends DefaultMutableTreeNode {
    int[] inx;
    Object data;

    PD1Node(int[] inx, Object data, Object name) {
        super(name);

        this.inx = inx;
        this.data = data;
    }
}
