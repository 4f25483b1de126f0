package mx.dramevia.ide.panels;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;

/**
 * The holder handed to ModelessJPanel.pushThis: the panel to show, as a tab of the main window.
 */
public class DialogModelessJPanel extends ModelessJPanel {
  public final ModelessJPanel panel;

  public DialogModelessJPanel(IDEDramevia frame, ModelessJPanel panel) {
    super(frame, panel.name);
    this.panel = panel;
  }
}
