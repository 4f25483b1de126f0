/*
 * Tree node holding an index path, a data object and a RepoLevel, with the name as user object;
 * sort() orders nodes ascending by comparing paths element by element.
 */
package mx.dramevia.frontend.viewer.panel.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import mx.dramevia.shared.objects.RepoLevel;

class PDNode extends DefaultMutableTreeNode {
    int []inx;
    Object data;
    RepoLevel level;

    PDNode(int []inx, Object data, Object name, RepoLevel level) {
		super(name);
		this.inx = inx; 
		this.data = data;
		this.level = level;
    }

    /**
     * Returns false for equal paths, or when one path is a prefix of the other, e.g. {1,2} against
     * {1,2,5}.
     */
    boolean lessThan(PDNode node) {
		for ( int i = 0 ; i < inx.length && i < node.inx.length ; i++ ) {
		    if ( inx[i] < node.inx[i] ) {
				return true;
		    }
		    else if ( inx[i] > node.inx[i] ) {
				return false;
		    }
		}
		return false;
    }

    static void sort( PDNode []nodes ) {
		for ( int i = 0 ;  i < nodes.length ; i++ ) {
		    for ( int j = i + 1 ;  j < nodes.length ; j++ ) {
				if ( !nodes[i].lessThan(nodes[j])) {
					PDNode tmp = nodes[i];
					nodes[i] = nodes[j];
					nodes[j] = tmp;
				}
		    }
		 }
	}
}
