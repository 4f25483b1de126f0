package mx.dramevia.frontend.viewer.panel.proa;

import javax.swing.JPopupMenu;

/**
 * Popup menu of the detail choices (DetailVtaSelMenu).
 */
public class TranslucentPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;

	public TranslucentPopupMenu() {
		super();
	}
}
