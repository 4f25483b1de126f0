package mx.dramevia.ide.display;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.IDEFrame;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditableJPanel;

/**
 * A form shown as a tab of the main window. activate() is called once each time it is shown
 * (not again on a tab switch); ok() closes its tab and returns to the tab it was opened from.
 */
public class ModelessJPanel extends EditableJPanel {
  protected IDEDramevia frame;
  public String name;
  private boolean activated = false;
  private Component previous;

  public ModelessJPanel(IDEDramevia frame, String name) {
    this.frame = frame;
    this.name = name;
    addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && !activated) {
        activated = true;
        activate();
      }
      if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && getParent() == null) {
        activated = false;
      }
    });
  }

  public ModelessJPanel(IDEDramevia frame, String name, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
    this(frame, name);
  }

  private FEMain main() {
    return ((IDEFrame) frame).getMain();
  }

  /**
   * Opens the panel as a tab titled with its name and selects it.
   */
  public void pushThis(DialogModelessJPanel dialog) {
    SwingUtilities.invokeLater(() -> {
      FEMain main = main();
      previous = main.getSelectedComponent();
      main.addTab(name, this);
      main.setSelectedComponent(this);
    });
  }

  public void activate() {
  }

  public void deactivate(boolean canceled) {
  }

  /**
   * Closes the panel's tab.
   */
  public void ok() {
    SwingUtilities.invokeLater(() -> {
      deactivate(false);
      FEMain main = main();
      main.remove(this);
      if (previous != null && main.indexOfComponent(previous) >= 0) main.setSelectedComponent(previous);
    });
  }
}
