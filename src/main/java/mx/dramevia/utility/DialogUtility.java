package mx.dramevia.utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modal dialog that holds one panel. The panel closes it with {@link #exit(JPanel)}.
 */
public class DialogUtility extends JDialog {
  private static final long serialVersionUID = 1L;

  /** Modal dialog titled title holding content, packed and centred on owner. */
  public DialogUtility(String title, JFrame owner, JPanel content) {
    super(owner, title, true);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(content, BorderLayout.CENTER);
    pack();
    setLocationRelativeTo(owner);
  }

  /** Closes the dialog (or window) that holds panel. */
  public static void exit(JPanel panel) {
    Window window = SwingUtilities.getWindowAncestor(panel);
    if (window != null) {
      window.setVisible(false);
      window.dispose();
    }
  }

  /** Shows an error message on the event thread; from any other thread it does not wait. */
  public static void error(final Component parent, final String message) {
    Runnable show = new Runnable() {
      @Override
      public void run() {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) show.run();
    else SwingUtilities.invokeLater(show);
  }
}
