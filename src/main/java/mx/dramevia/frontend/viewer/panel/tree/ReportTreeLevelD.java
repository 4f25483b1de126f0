/*
 * Shows one level hierarchy of a Report, the one at index inx of report.levels, in a JTree of
 * PDNode objects, and reports the user's selections to the owning panel. set builds the model by
 * recursion over RepoLevel.levels, while empty and clear swap in a placeholder root. valueChanged
 * does most of the work. It enforces the enabled, detail and multi-selection rules and turns the
 * selected nodes into level indices, RepoLevel arrays and label paths. For report or level
 * selections it calls the panel only when the node set differs from the previous event's. In
 * external mode the same selection context feeds a popup menu whose chosen item goes back to the
 * panel, and the inner renderer draws check-style icons from the shared flags.
 */
package mx.dramevia.frontend.viewer.panel.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import mx.dramevia.frontend.viewer.panel.VTreeInterfase;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class ReportTreeLevelD implements KeyListener, TreeSelectionListener, ActionListener, TreeInterfase {

	/*private =======================================================================================================*/

	private final IDEDramevia            frame;
	private final VTreeInterfase        panel;
	private final JTree                 ptree;
	private final JCheckBox             mlevel;
	/**
	 * Index of the level this tree shows within report.levels and report.levelIds; it is also
	 * passed to every panel callback so the panel knows which tree fired.
	 */
	private final int                   inx;
	
	private boolean                     multi       = false;
	/**
	 * When true, nodes at the deepest depth (inx length equal to maxlevel) cannot stay selected
	 * and are drawn with nullIcon.
	 */
	private boolean                     detail      = false;
	private boolean                     empty       = true;
	/**
	 * While enabled is false, valueChanged undoes selection changes by restoring enabledsels, the
	 * paths saved by setEnabled; forced lets set's own row-0 selection through and keeps it from
	 * notifying the panel.
	 */
	private boolean                     enabled     = true;
	private boolean                     forced      = false;
	private TreePath[]                  enabledsels = null;
	
	Report                              report;
	String                              nlevel;
	/**
	 * Depth of the deepest node, measured as the length of its inx array; 0 when the level has no
	 * children.
	 */
	int                                 maxlevel;
	RepoLevel                           rlevel;	// new nodes 
	RepoLevel[]                         level;	// new nodes
	RepoLevel                           levelrow;// select row
	int                                 index       = -1;
	Object                              selected0   = null;
	TreeNode[]                          path        = null;
	
	/**
	 * Returned as-is by getWidth and getHeight.
	 */
	int                                 treewidth   = 140;
	int                                 treeheight  = 400;

	/**
	 * Current selection, rebuilt in each valueChanged; its first entry after sorting chooses the
	 * root or level branch.
	 */
	PDNode[]                            nodeSelected=null; //new nodes
	PDNode                              nodeParent  =null;
	DefaultTreeModel                    model;          
	final TreeSelectionModel            selectionModel; 
	TreeCellRenderer                    renderer;       
	
	/**
	 * Root node of the current model: the report root after set, or a placeholder with null data
	 * and level after empty or clear.
	 */
	PDNode                              pub         = null;
	boolean                             editable    = false;
	/**
	 * Selection from the last handled event, compared with nodeSelected through equal to decide
	 * whether the panel must be told.
	 */
	PDNode[]                            nselected   = null; //old nodes
	
	ImageIcon                           checkIcon   = null;
	ImageIcon                           uncheckIcon = null;
	ImageIcon                           undefcheckIcon= null;
	ImageIcon                           nullIcon    = null;
	ImageIcon                           externalIcon= null;
	
	boolean                             shift       = false; // shift
	boolean                             ctrl        = false; // ctrl
	boolean                             alt         = false; // alt
	boolean									external 		= false;
	/**
	 * Popup item labels; when null or empty, a single item labelled with the selected level's desc
	 * is built instead.
	 */
	String[]									options			= null;

	private final JPopupMenu                popupMenu;
    private JMenuItem[]                     menuItems   =new JMenuItem[0];
    private int[]                           menuIds     =new int[0];

	/**
	 * Context of the selection that last built the popup, kept so actionPerformed can forward it
	 * together with the chosen item's command.
	 */
	int                                 inxMnu;
	int[]                               ainxMnu;
	RepoLevel[]                         levelMnu;
	String[][]                          nodesMnu;
	
	/*constructor ===================================================================================================*/

	public ReportTreeLevelD(final IDEDramevia frame, final VTreeInterfase panel, final int inx, final JCheckBox mlevel, final JTree ptree) {

		this.frame	             = frame    ;
		this.panel	             = panel    ;
		this.inx                 = inx      ;
		this.mlevel              = mlevel   ;
		this.ptree               = ptree    ;
		
		// Selection events of this tree arrive in valueChanged.
		ptree                   .addTreeSelectionListener(this);
		// Cached once; the selection-mode changes in set, empty, clear and change all go through
		// this model.
		selectionModel          = ptree.getSelectionModel();
		
		checkIcon               = frame.colorRec().checkicon;
		uncheckIcon             = frame.colorRec().uncheckicon;
		undefcheckIcon          = frame.colorRec().undefcheckicon;
		nullIcon                = frame.colorRec().inull;
		externalIcon            = frame.colorRec().plus;
		
		renderer                = new OwnDTreeCellRenderer(ptree);
		ptree                   .setCellRenderer(renderer);
		// Each mouse move over the tree tells the panel which tree, by inx, is under the pointer.
		ptree                   .addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent e) {
                ReportTreeLevelD.this.panel.mouseTreeDSelected(ReportTreeLevelD.this.inx);
            }
        });
		if (multi)
		ptree                   .addKeyListener(this);

		// Starts with no items; valueChanged adds them in external mode once a level without
		// children is selected.
		popupMenu              = new JPopupMenu("Opciones");
		popupMenu.removeAll();
	}
	
	/*===============================================================================================================*/

	public void actionPerformed(final ActionEvent e) { //popupmenu

		// A JMenuItem's action command defaults to its text, so the panel receives the chosen
		// option label (or level desc) with the context makeMenuItem stored; without stored levels
		// nothing is sent.
		if (e.getActionCommand() == null) {
		    return;
		}
		
		if (levelMnu != null && levelMnu.length > 0) {

	        panel.changeTreeDExecute(inxMnu, ainxMnu, levelMnu, nodesMnu, e.getActionCommand());
	    }
		else {
			return;
		}
	}
	
	/*===============================================================================================================*/

	private JMenuItem[]                     makeMenuItem( final int inx, final int[] ainx, final RepoLevel[] level, final String[][] nodes ) {
		
		// The items carry only text, so the selection context is stored in fields for
		// actionPerformed to read when an item is clicked.
		inxMnu=inx;
		ainxMnu=ainx;
		levelMnu=level;
		nodesMnu=nodes;
		
		// Without options one item is made, labelled with the first level's desc, or "?" when
		// there are no levels.
		if (options==null||options.length==0) {

			final JMenuItem item0 = new JMenuItem(levelMnu!=null&&levelMnu.length>0?levelMnu[0].desc:"?");
		    item0.addActionListener(this);
		    return new JMenuItem[]{ item0 };
		}
		else {
			final JMenuItem[] items = new JMenuItem[options.length];
			for (int i=0; i<options.length; i++) {

				items[i] = new JMenuItem(options[i]);
		        items[i].addActionListener(this);
			}
			return items;
		}
		
	}
	
	/*===============================================================================================================*/

	public void setExternal( final boolean external, final String[] options ) {
		 
		this.external        = external;
		this.options		 = options;
		
		// The popup is attached only in external mode; passing null removes it from the tree.
		ptree.setComponentPopupMenu(external?popupMenu:null);
	}

	/*===============================================================================================================*/

	public static  int[] append( final int[] list, int node ) {
		
		// Returns a new array one longer with node at the end, e.g. append({0,2}, 1) gives
		// {0,2,1}; the input array is not modified and must not be null.
		final int[] nchild =
				new int[list.length+1];
		
		System.arraycopy(list, 0, nchild, 0, list.length);

		nchild[list.length] = node;
		
		return nchild;
	}

	/*===============================================================================================================*/

	private int length( final RepoLevel level, int length ) {

		// Recursively takes the longest name among all descendants of level, not counting level's
		// own name; the caller starts with 0.
		for (int i=level.levels.length-1; i>=0; --i) {
		
			length = Math.max(level.levels[i].name.length(), length);
			length = length(level.levels[i], length);
		}
		
		return length;
	}
	
	private int set( final PDNode parent, final RepoLevel level, final Report report, final boolean editable, int maxlevel ) {
		
		// Walks children from last to first and inserts each at position 0, so the final child
		// order matches level.levels. Each child's inx is its parent's inx plus its own index, so
		// inx length is its depth; e.g. root, child 0, grandchild 1 give inx {0} and {0,1} and a
		// maxlevel of 2.
		for (int i=level.levels.length-1; i>=0; --i) {
		
			final PDNode child;
			{
				child = new PDNode(append(parent.inx, i), level.levels[i], level.levels[i].name, level.levels[i]);
				model.insertNodeInto(child, parent, 0);
			}
			maxlevel = set(child, level.levels[i], report, editable, Math.max(maxlevel, child.inx.length));
		}
		return maxlevel;
	}
	
	public void setEnabled( final boolean enabled ) {

		this.enabled = enabled;
		// Saves the selection at the moment of the change; while disabled, valueChanged restores
		// these paths after any user change. The repaint lets the renderer grey the cells.
		enabledsels  = ptree.getSelectionPaths();
		ptree.repaint();
	}

	public void empty () { 

		report          = null                      ;
		editable        = false                     ;
		empty           = true                      ;
		// Placeholder root with no data and no level, its label padded to 100 characters;
		// selecting it leads valueChanged to the none branch.
		pub             = new PDNode( new int[0], null,                     adjustSize(""), null );
		model           = new DefaultTreeModel      (  pub      );
		ptree.setModel      (     model     )     ;
		selectionModel.setSelectionMode(multi? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION: TreeSelectionModel.SINGLE_TREE_SELECTION);
		selected0       = null                      ;
		nodeSelected    = new PDNode[]{ pub }       ;
	}

	public void clear () { 

		report          = null                      ;
		editable        = false                     ;
		empty           = true                      ;
		// Same placeholder as empty, but with a label text.
		pub             = new PDNode( new int[0], null,                     adjustSize("Cargando..."), null );
		model           = new DefaultTreeModel      (  pub      );
		ptree.setModel      (     model     )     ;
		selectionModel.setSelectionMode(multi? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION: TreeSelectionModel.SINGLE_TREE_SELECTION);
		selected0       = null                      ;
		nodeSelected    = new PDNode[]{ pub }       ;
		// Selecting row 0 fires valueChanged, which sends changeTreeDSelectionNone because the
		// placeholder carries no data.
		ptree.setSelectionRow(0);
	}

	private String  adjustSize( final String value, final int size ) {
		
		String r = value;
		// Pads with spaces up to twice size; e.g. size 10 pads "abc" to 20 characters, and a value
		// already that long comes back unchanged.
		while (r.length() < size*2) {

			r += " ";
		}
		return r;
	}
	
	private String  adjustSize( final String value ) {

		return adjustSize( value, 50 );
	}
	
	public void detailed( final boolean detail ) {
		
		// Acts only when the flag actually flips.
		if (detail^this.detail) {
			
			// Turning detail on while a deepest-level node is selected resets the selection to the
			// root row; this.detail is still false during that selection event, so the detail
			// filter in valueChanged does not run for it.
			if (detail && nodeSelected != null) {
				
				for (int i=0; i<nodeSelected.length; ++i) {
					
					if (nodeSelected[i].inx.length == maxlevel) {

						selected0 = null;
						nodeSelected = new PDNode[]{ pub };
						ptree.setSelectionRow(0);
						break;
					}
				}
			}

			this.detail = detail;
			ptree.repaint();
		}
	}
	
	public void change( final boolean multi ) {
		
		this.multi = multi;
		// Switching mode resets the selection to the root row, which fires valueChanged and
		// notifies the panel if the node set changed.
		selectionModel.setSelectionMode(multi? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION: TreeSelectionModel.SINGLE_TREE_SELECTION);
		selected0 = null;
		nodeSelected = new PDNode[]{ pub };
		ptree.setSelectionRow(0);
	}
	
	private int maxlevel( RepoLevel level, int maxlevel ) {

		// Follows only the first child at each step, adding one per step; e.g. a level whose first
		// child has one child returns maxlevel+2.
		int i=0;
		if (i<level.levels.length) {

			maxlevel     =  maxlevel(level.levels[i], maxlevel+1);
		}
		return maxlevel;
	}
	
	public boolean  set( final Report report, final boolean multi, final boolean detail, final boolean editable ) {

		this.report      = report									       ;
		// report must not be null, and inx must be within both levelIds and levels.
		nlevel           = report.levelIds[inx]                            ;
		rlevel           = report.levels[inx]                              ;
		empty            = false                                           ;
		this.editable    = editable                                        ;
		this.multi       = multi                                           ;
		this.detail      = detail                                          ;

		// strsize is the longest descendant name; the root label is padded to 2*(strsize+8)
		// characters, e.g. 40 for a longest name of 12.
		final int strsize= length(rlevel, 0)                               ;
		
		pub              = new PDNode( new int[0], report,  adjustSize(rlevel.name, strsize+8), rlevel );
		model            = new DefaultTreeModel(pub);
		// A failure in setModel is printed, and building continues on the new model.
		try {
		ptree.setModel(model)                                           ;
		} catch(Exception ex) {
		    System.err.println(ex.toString());
		}

		// Fills the model below the root and records the deepest inx length.
		maxlevel         = set( pub, rlevel, report, editable, 0 )         ; 
		selectionModel.setSelectionMode(multi? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION: TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		int row = 0;
		// Expands only the root so its direct children show.
		ptree.expandRow(row);
		for ( ; row<ptree.getRowCount(); ++row);

		selected0       = null;
		nodeSelected    = new PDNode[]{ pub };
		// forced lets this programmatic selection pass the enabled check and keeps valueChanged
		// from notifying the panel; it can be reset right after because the selection event fires
		// synchronously.
		forced          = true;
		ptree.setSelectionRow(0);
		forced          = false;
		// True only when the level has at least one child.
		return maxlevel > 0;
	}
	
	private String[]              getNodes( PDNode nodeSelected ) {
		
		// Walks from the node up to the root, storing "id - name" at each RepoLevel's level value
		// and the report level's label at slot 0; level values must be below 10, and the walk
		// stops only at a node whose data is the Report. max is one past the highest level seen.
		final String[] nodes = new String[10];
		int max=0;
		
		while( true ) {
		
			if (nodeSelected.data instanceof Report) {
				nodes[0] = rlevel.id+" - "+rlevel.name;
				max = Math.max(max,rlevel.level+1);
				break;
			}
			else if (nodeSelected.data instanceof RepoLevel) {
				final RepoLevel level = (RepoLevel)nodeSelected.data;
				nodes[level.level]  = level.getId()+" - "+level.getName();
				max = Math.max(max,level.level+1);
				
				nodeSelected    = (PDNode)nodeSelected.getParent();
			}
		}
		
		return Arrays.sub(nodes,max);
	}
	
	private boolean               equal( final PDNode[] list, final PDNode[] other ) {

		// Null equals only null; otherwise the lengths must match and each entry of list must be
		// found in other by identity, in any order.
		if (list==null && other==null) {
			return true;
		}
		else if (list!=null&&other==null) {
			return false;
		}
		else if (list==null&&other!=null) {
			return false;
		}
		else if (list.length!=other.length) {
			return false;
		}
		
		for(int i=0; i<list.length; ++i) {
			
			boolean find = false;
			for (int j=0; j<other.length; ++j) {
				if (list[i]==other[j]) {
					find=true;
					break;
				}
			}
			if (!find) {
				return false;
			}
		}
		return true;
	}
	
	public void valueChanged(final TreeSelectionEvent e) {

		// While disabled, any selection change not made by set is undone by restoring the paths
		// saved in setEnabled; that restore fires another event, which returns here too.
		if (!enabled&&!forced) {

			if (enabledsels!=null)
				ptree.setSelectionPaths(enabledsels);
			return;
		}
		// selections are the paths changed by this event; xselections is the tree's full current
		// selection.
		final TreePath lastselection = e.getPath();
		TreePath[]      selections   = e.getPaths();
		if (selections==null) {
			selections   = new TreePath[0];
		}
		
		TreePath[]      xselections  = ptree.getSelectionPaths();
		if (xselections==null) {
			xselections   = new TreePath[0];
		}
		
		// In detail mode the first deepest-level path found is dropped from xselections, which is
		// compared further below; if it was the only path, its parent is selected instead and this
		// call ends, since that change fires a new event.
		if (detail) {
			
			for (int i=0; i<xselections.length; ++i) {
				
				final PDNode selection = (PDNode)xselections[i].getLastPathComponent();
				
				if (selection.inx.length == maxlevel) {
					
					TreePath[] reduced  = new TreePath[xselections.length-1];
					if (reduced.length>0) {
						System.arraycopy(xselections, 0, reduced, 0, i);
						System.arraycopy(xselections, i+1, reduced, i, xselections.length-(i+1));
						xselections = reduced;
						break;
					}
					else {
						xselections = new TreePath[]{xselections[0].getParentPath()};
						ptree.setSelectionPath(xselections[0]);
						return;
					}
				}
			}
		}
		
		// When several paths are added at once, the placeholder root is dropped and each
		// ancestor/descendant pair is reduced to one path: if the descendant is the lead path, the
		// ancestor goes; otherwise the descendant goes. E.g. adding A and A/B with A/B as lead
		// keeps A/B. Paths are matched by identity.
		if (e.isAddedPath()&&selections!=null&&selections.length>1) {
			// remove redundant elements
			TreePath[] filtered = new TreePath[0];
			for (int i=0; i<selections.length; ++i) {
				if (selections[i]==null)
					continue;
				
				TreePath selection = selections[i];
				TreePath parent    = selection.getParentPath();
				
				if (parent==null && selection.getLastPathComponent() instanceof PDNode) {

					final PDNode nodex    = (PDNode)selection.getLastPathComponent();
					if (nodex.data==null && nodex.level==null) {

						selections[i] = null;
					}
				}
				
				while (parent!=null) {
					
					for (int j=0; j<selections.length; ++j) {
						if (selections[j]==null)
							continue;
						
						if (parent == selections[j]) {
							
							if (selection == lastselection) {
								selection = selections[j];
								final PDNode selectedNode = (PDNode)selection.getLastPathComponent();
								selections[j] = null;
								selection = null;
							}
							else {
								final PDNode selectedNode = (PDNode)selection.getLastPathComponent();
								selections[i] = null;
								selection = null;
							}
							break;
						}
					}
					
					if (selection == null)
						break;
					
					parent = parent.getParentPath();
				}
				
				if (selections[i]!=null) {
					
					TreePath[] nfiltered = new TreePath[filtered.length+1];
					System.arraycopy(filtered, 0, nfiltered, 0, filtered.length);
					
					nfiltered[filtered.length] = selections[i];
					filtered                   = nfiltered;
				}
			}

			// Compared by identity and in any order; only when the filtered set differs is the
			// selection model rewritten, which fires further selection events.
			boolean equal = xselections.length==filtered.length;
			for (int i = 0; i < xselections.length&&equal; ++i) {
				
				boolean find = false;
				for (int j = 0; j < filtered.length; ++j) {
					
					if (filtered[j]==xselections[i]) {
						find = true;
						break;
					}
				}
				if (!find) {
					equal = false;
				}
			}
			if (!equal) {
				selectionModel.removeSelectionPaths(xselections);
				selectionModel.addSelectionPaths(filtered);

				for (int j=0; j<filtered.length; ++j) {
					
					final TreePath selection = filtered[j];
					
					final PDNode selectedNode = (PDNode)selection.getLastPathComponent();
				}
			}
		}
		
		// Reset on every event; nodeParent and path are set again for a non-empty selection, and
		// level only when levels are selected.
		level       = null;
		levelrow    = null;
		nodeParent  =null;
		path        = null;
		
		// No selection, or a lead node that is not a PDNode, clears the previous-selection record
		// without telling the panel.
		if (ptree.getLastSelectedPathComponent() == null) {
			nselected = null;
			return;
		}

		if (!(ptree.getLastSelectedPathComponent() instanceof PDNode)) {
			nselected = null;
			return;
		}
		final TreePath[] selection = ptree.getSelectionPaths();
		
		// Built from the tree's current selection rather than from the event, then sorted with
		// PDNode.sort; the first entry decides which branch runs.
		nodeSelected = new PDNode[selection==null?0:selection.length];
		for (int i = 0; i < nodeSelected.length; ++i) {
			
			nodeSelected[i] = (PDNode)selection[i].getLastPathComponent();
		}
		PDNode.sort(nodeSelected);

		String list = "sel:";
		for (int i=0; i<nodeSelected.length; ++i) {

			if (nodeSelected[0].inx.length == maxlevel && detail) {

				list += "ERR";
			}
			list += " "+nodeSelected[i].getUserObject().toString();
		}
		
		if (nodeSelected.length==0) {
			nodeSelected = null;
			nselected = null;
			return;
		}
		
		// nodeParent and path describe the first selected node only.
		nodeParent = (PDNode)nodeSelected[0].getParent();
		path       = nodeSelected[0].getPath();
		
		if (nodeSelected == null) {

			if (!equal(nselected, nodeSelected)&&!forced) {
				panel.changeTreeDSelectionNone(inx);
			}
		}
		else if (nodeSelected[0].data instanceof Report) {
			// root selected
			int ainx = -1;
			// ainx is the position in report.levels whose id equals this tree's level id, or -1 if
			// none matches.
			for (int i=0; i<report.levels.length; ++i) {
				
				if (rlevel.id.equals(report.levels[i].id)) {
					ainx = i;
					break;
				}
			}
			
			// The panel is told only when the node set differs from the last event's and the
			// selection was not forced by set.
			if (!equal(nselected, nodeSelected)&&!forced) {
				panel.changeTreeDSelection(inx, new int[]{ainx}, new RepoLevel[]{rlevel}, new String[][]{getNodes(nodeSelected[0])});

				// In external mode the popup is rebuilt when the root level has no child levels,
				// with each item id set to -1.
				if (external&&rlevel!=null&&(rlevel.levels==null||rlevel.levels.length==0)) {	

					popupMenu.removeAll();
					menuItems = makeMenuItem(inx, new int[]{ainx}, new RepoLevel[]{rlevel}, new String[][]{getNodes(nodeSelected[0])});
					menuIds = new int[menuItems.length];
					for (int i=0; i<menuItems.length; ++i) {
						
						menuIds[i] = -1;
						popupMenu.add(menuItems[i]);
					}
				}
			}
		}
		else if (nodeSelected[0].data instanceof RepoLevel) {
			// level selected
			level       = new RepoLevel[nodeSelected.length];
			// One entry per selected node; every ainx entry gets the same index, because the
			// lookup uses this tree's rlevel rather than the node's own level.
			final int[]   ainx    = new int[nodeSelected.length];
			final String[][] nodes = new String[nodeSelected.length][];
			for (int i = 0; i < level.length; ++i) {

				level[i] = (RepoLevel) nodeSelected[i].data;

				for (int j = 0; j < report.levels.length; ++j) {

					if (rlevel.id.equals(report.levels[j].id)) {
						ainx[i] = j;
						break;
					}
				}
				
				nodes[i] = getNodes(nodeSelected[i]);
			}
			if (!equal(nselected, nodeSelected)&&!forced) {

				panel.changeTreeDSelection(inx, ainx, level, nodes);
				// Popup items are rebuilt only when the first selected level has no children.
				if (external&&level!=null&&level.length>0&&(level[0].levels==null||level[0].levels.length==0)) {	

					popupMenu.removeAll();
					menuItems = makeMenuItem(inx, ainx, level, nodes);
					menuIds = new int[menuItems.length];
					for (int i=0; i<menuItems.length; ++i) {
						
						menuIds[i] = -1;
						popupMenu.add(menuItems[i]);
					}
				}
			}
		}
		else {

			// Nodes whose data is neither Report nor RepoLevel, such as the placeholder root,
			// notify the panel of an empty selection.
			if (!forced)
				panel.changeTreeDSelectionNone(inx);
		}

		// Remembered so the next event can tell whether the selection changed.
		selected0 = nodeSelected[0].data;
		nselected = nodeSelected;
	}

	public int getWidth  () { return treewidth ; }
	public int getHeight () { return treeheight; }
	
	/*===============================================================================================================*/

	class OwnDTreeCellRenderer extends DefaultTreeCellRenderer {

		final JTree                         ptree;
		/**
		 * Cells come from this separate default renderer, not the inherited one, and are then
		 * restyled below.
		 */
		DefaultTreeCellRenderer             defaultRenderer = new DefaultTreeCellRenderer();
		Color                               backgroundSelColor, backgroundNonSelColor;
		Color                               foregroundSelColor, foregroundNonSelColor;

		public OwnDTreeCellRenderer( final JTree ptree ) {
			
			super();
			this.ptree = ptree;
			
			// Selected and unselected backgrounds come from the frame's color record; the text
			// stays black in both states.
			backgroundSelColor = frame.colorRec().background0Dark ;
			backgroundNonSelColor = frame.colorRec().backgroundDark;
			
			foregroundSelColor    = Color.BLACK                            ;
			foregroundNonSelColor = Color.BLACK                            ;
		}
		
		public Component getTreeCellRendererComponent( 
			final JTree     tree, 
			final Object    value, 
			final boolean   selected, 
			final boolean   expanded, 
			boolean         leaf, 
			final int       row, 
			final boolean   hasFocus) {

			Component returnValue      = null    ;
			Object    userObject       = null    ;
			int       nsize            = 0       ;

			// nsize is the node's depth (inx length), used to spot deepest-level nodes.
			if ((value != null) && (value instanceof PDNode)) {
				
				userObject = ((PDNode)value).data;
				nsize      = ((PDNode)value).inx.length;
			}
			
			if (returnValue == null) {
				
				// Nodes holding a Report or RepoLevel are passed as non-leaf even when they have
				// no children.
				if (leaf&&userObject!=null&&(userObject instanceof Report||userObject instanceof RepoLevel)) {
					
					leaf = false;
				}
				returnValue = defaultRenderer.getTreeCellRendererComponent(
					tree,
					value,
					selected,
					expanded,
					leaf,
					row,
					hasFocus);
			}

			// Cells are greyed while the tree is disabled through setEnabled.
			returnValue.setEnabled(enabled);

			final JLabel    label = (JLabel)returnValue;

    		// When expanded, a selected node shows checkIcon and an unselected one undefcheckIcon.
    		// When collapsed, a selected node shows externalIcon in external mode and checkIcon
    		// otherwise, and an unselected one shows uncheckIcon. E.g. a selected leaf in external
    		// mode gets externalIcon.
    		if (expanded) {

				if (selected) {

						label.setIcon(checkIcon);
				}
				else {
						label.setIcon(undefcheckIcon);
				}
			}
			else if (selected) {

    		    if (external) {

    		        label.setIcon(externalIcon);
    		    }
    		    else {

					label.setIcon(checkIcon);
    		    }
			}
			else {
				
				label.setIcon(uncheckIcon);
			}
    		// In detail mode the deepest nodes get nullIcon, overriding the choice above.
    		if (nsize==ReportTreeLevelD.this.maxlevel && ReportTreeLevelD.this.detail) {

				label.setIcon(nullIcon);
    		}
    		
			// Made opaque so the background colors below are painted.
			label.setOpaque(true);

			label.setBackground(selected ? backgroundSelColor : backgroundNonSelColor);
			label.setForeground(selected ? foregroundSelColor : foregroundNonSelColor);

			label.setEnabled(enabled);
			return returnValue;
		}
	}
	
	/* Key Events ===================================================================================================*/

    public  void keyTyped   (final KeyEvent e) {
    }
    public  void keyPressed     (final KeyEvent e) {
        // Tracks modifier state while keys are held: pressing Shift, Ctrl or Alt sets its flag,
        // and releasing that key clears it.
        if( e.getKeyCode() == KeyEvent.VK_SHIFT   ) {
            shift = true;
        }
        if( e.getKeyCode() == KeyEvent.VK_CONTROL ) {
            ctrl  = true;
        }
        if( e.getKeyCode() == KeyEvent.VK_ALT     ) {
            alt   = true;
        }
    }
    public  void keyReleased(final KeyEvent e) {
        if( e.getKeyCode() == KeyEvent.VK_SHIFT   ) {
            shift = false;
        }
        if( e.getKeyCode() == KeyEvent.VK_CONTROL ) {
            ctrl  = false;
        }
        if( e.getKeyCode() == KeyEvent.VK_ALT     ) {
            alt   = false;
        }
    }

}
