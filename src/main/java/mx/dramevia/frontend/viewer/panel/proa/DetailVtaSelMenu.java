/*
 * Builds a popup menu with one entry per report name and turns a click on an entry into a
 * confirmed report request. The constructor stores every context value in fields and gives each
 * entry a listener that opens the shared DetailVtaSelDlg, with the entry's index as the report
 * choice. If the dialog returns null the click ends there; otherwise the listener forwards the
 * stored values and the chosen comparison index to ProdInterfase.detailExec. show and isVisible
 * act on the popup currently held in menu.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import mx.dramevia.frontend.viewer.panel.adhoc.ProdInterfase;
import mx.dramevia.shared.objects.RepoLevel;

public class DetailVtaSelMenu {

    protected JPopupMenu menu;
    DetailVtaSelDlg n0dialog;
    protected Component c;
    private JMenuItem[] items;
    String[] n0itemsStr;
    String[] n0optionsStr;
    
    /**
     * Context values copied from the constructor and read by the item listeners at click time,
     * then passed unchanged to the dialog and to detailExec; the constructor assigns every one of
     * them.
     */
    int n0v1 = -1;
    int n0v2 = -1;
    int n0index = -1;
	int n0nsel = -1;
	int n0indicator = -1;
	int n0segSel = -1;
	int n0segInx = -1;
	int n0segVar = -1;
	int n0pinx = -1;
	int n0vinx = -1;
	int n0pnt = -1;
	
	/**
	 * Replaced by the constructor's array; that same array is then passed to both the dialog and
	 * detailExec.
	 */
	int[][] n0datesinx = new int[3][2];
    String n0periodStr = null;
    String n0viewStr = null;
    String n0segmentoStr = null;
    RepoLevel[] n0drlevelD1 = null;
    RepoLevel[] n0drlevelD2 = null;
    ProdInterfase n0interfase = null;
    
    public DetailVtaSelMenu(DetailVtaSelDlg dialog, Component c, int v1, int v2, Icon icon, String[] itemsStr, String[] optionsStr, 
    		boolean plain, int index,
			int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, 
    		String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2, ProdInterfase interfase) {

    	this.c = c;
    	n0dialog = dialog;
    	n0v1 = v1;
    	n0v2 = v2;
    	n0itemsStr = itemsStr;
    	n0optionsStr = optionsStr;
        
    	n0index = index;
    	n0nsel = nsel;
    	n0indicator = indicator;
    	n0segSel = segSel;
    	n0segInx = segInx;
    	n0segVar = segVar;
    	n0pinx = pinx;
    	n0vinx = vinx;
    	n0pnt = pnt;
    	n0datesinx = datesinx;
        n0periodStr = periodStr;
        n0viewStr = viewStr;
        n0segmentoStr = segmentoStr;
        n0drlevelD1 = drlevelD1;
        n0drlevelD2 = drlevelD2;
        n0interfase = interfase;
        
        menu = new TranslucentPopupMenu();
        // items and itemsStr line up by index; an empty itemsStr gives an empty menu.
        items = new JMenuItem[itemsStr.length];

        for (int i = 0; i < itemsStr.length; i++) {
        	// Copied to a final local so each listener keeps its own index. The index becomes v0
        	// in the dialog, selects the title text, and is the first argument to detailExec.
        	final int inx = i;
        	
        	items[i] = new JMenuItem(itemsStr[i], icon);
            menu.add(items[i]);

            items[i].addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent event) {
                	
                    // The title joins the clicked report name with the option at n0v2, so n0v2
                    // must be a valid index into n0optionsStr.
                    int[] result = DetailVtaSelMenu.this.n0dialog.display("Informe: "+DetailVtaSelMenu.this.n0itemsStr[inx]+"-"+DetailVtaSelMenu.this.n0optionsStr[DetailVtaSelMenu.this.n0v2], 
                    		inx, DetailVtaSelMenu.this.n0v1, DetailVtaSelMenu.this.n0v2, DetailVtaSelMenu.this.n0itemsStr, DetailVtaSelMenu.this.n0optionsStr, 
                    		DetailVtaSelMenu.this.n0index, DetailVtaSelMenu.this.n0nsel, DetailVtaSelMenu.this.n0indicator, DetailVtaSelMenu.this.n0segSel, DetailVtaSelMenu.this.n0segInx, DetailVtaSelMenu.this.n0segVar, DetailVtaSelMenu.this.n0pinx, DetailVtaSelMenu.this.n0vinx, DetailVtaSelMenu.this.n0pnt, DetailVtaSelMenu.this.n0datesinx, 
                    		DetailVtaSelMenu.this.n0periodStr, DetailVtaSelMenu.this.n0viewStr, DetailVtaSelMenu.this.n0segmentoStr, DetailVtaSelMenu.this.n0drlevelD1, DetailVtaSelMenu.this.n0drlevelD2);
                    
                    // null means the dialog was cancelled, so nothing is sent.
                    if(result == null) {
                    	return;
                    }
                    
                    // Only result[0], the chosen comparison index, comes from the dialog; every
                    // other argument is a stored value, which the rest of result only repeats.
                    DetailVtaSelMenu.this.n0interfase.detailExec(inx, DetailVtaSelMenu.this.n0v1, DetailVtaSelMenu.this.n0v2, DetailVtaSelMenu.this.n0index, DetailVtaSelMenu.this.n0nsel, DetailVtaSelMenu.this.n0indicator, DetailVtaSelMenu.this.n0segSel, DetailVtaSelMenu.this.n0segInx, DetailVtaSelMenu.this.n0segVar, 
                    		DetailVtaSelMenu.this.n0pinx, DetailVtaSelMenu.this.n0vinx, DetailVtaSelMenu.this.n0pnt, DetailVtaSelMenu.this.n0datesinx, result[0], 
                    		DetailVtaSelMenu.this.n0periodStr, DetailVtaSelMenu.this.n0viewStr, DetailVtaSelMenu.this.n0segmentoStr, DetailVtaSelMenu.this.n0drlevelD1, DetailVtaSelMenu.this.n0drlevelD2);
                }
            });
        }
    }

    /**
     * x and y are relative to component c.
     */
    public void show(int x, int y) {
        menu.show(c, x, y);
    }
    
    public boolean isVisible() {
        return menu.isVisible();
    }
    
    public void enable(boolean b) {
    }
    
    /**
     * Replaces menu with a new, empty popup and returns it. After this, show and isVisible act on
     * the new popup, which holds none of the items built in the constructor.
     */
    public JPopupMenu makePopupMenu() {
        menu = new TranslucentPopupMenu();
        return menu;
    }
}
