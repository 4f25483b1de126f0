package mx.dramevia.ide.display;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.utility.EditableJPanel;

/**
 * A panel shown in a modal dialog over the main window. ok() and exit() close it and tell the
 * parent, when there is one.
 */
public class ModalJPanel extends EditableJPanel {
  protected final IDEDramevia frame;
  protected String name;
  private final ModalParentInterfase parent;
  private final int ident;
  private JDialog dialog;

  public ModalJPanel(IDEDramevia frame, String name, ModalParentInterfase parent, int ident) {
    this.frame = frame;
    this.name = name;
    this.parent = parent;
    this.ident = ident;
  }

  /**
   * Shows the dialog on the event thread; the caller goes on at once.
   */
  public void push() {
    SwingUtilities.invokeLater(() -> {
      dialog = new JDialog(frame.getFrame(), name, true);
      dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      dialog.setContentPane(this);
      dialog.pack();
      dialog.setLocationRelativeTo(frame.getFrame());
      dialog.addWindowListener(new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
          activate();
          if (okButton != null) dialog.getRootPane().setDefaultButton(okButton);
          if (firstComponent != null) firstComponent.requestFocusInWindow();
        }
      });
      dialog.setVisible(true);
    });
  }

  public void activate() {
  }

  private void close() {
    SwingUtilities.invokeLater(() -> {
      if (dialog != null) dialog.dispose();
      dialog = null;
    });
  }

  public void ok() {
    close();
    if (parent != null) parent.ok(ident);
  }

  public void exit() {
    close();
    if (parent != null) parent.exit(ident);
  }
}
