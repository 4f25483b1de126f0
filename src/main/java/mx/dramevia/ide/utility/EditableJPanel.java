package mx.dramevia.ide.utility;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEParent;

/**
 * Base of the panels with editable fields: the default button and the first field to focus.
 */
public class EditableJPanel extends JPanel implements FEParent {
  protected JButton okButton;
  protected Component firstComponent;

  public EditableJPanel() {
  }

  public void setOkDefaultButton(JButton button) {
    okButton = button;
    JRootPane root = getRootPane();
    if (root != null) root.setDefaultButton(button);
  }

  public void setFirstComponent(Component component) {
    firstComponent = component;
    if (component != null) SwingUtilities.invokeLater(component::requestFocusInWindow);
  }

  public void dispose() {
  }
}
