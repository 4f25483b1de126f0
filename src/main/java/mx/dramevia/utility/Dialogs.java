package mx.dramevia.utility;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Message boxes.
 */
public class Dialogs {

  /**
   * Shows message with a JOptionPane message type (e.g. JOptionPane.ERROR_MESSAGE), on the event
   * thread; from any other thread it does not wait.
   */
  public static void message(final JFrame frame, final String title, final String message, final int type) {
    Runnable show = new Runnable() {
      @Override
      public void run() {
        JOptionPane.showMessageDialog(frame, message, title, type);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) show.run();
    else SwingUtilities.invokeLater(show);
  }
}
