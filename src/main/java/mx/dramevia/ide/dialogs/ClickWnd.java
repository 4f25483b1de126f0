package mx.dramevia.ide.dialogs;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import mx.dramevia.ide.IDEDramevia;

/**
 * A small "processing" window shown while a job runs on the event thread. start() shows it and
 * then runs the job; stop() hides it.
 */
public class ClickWnd {
  private final IDEDramevia frame;
  private final String text;
  private final Runnable job;
  private JWindow window;

  public ClickWnd(IDEDramevia frame, String text, Runnable job) {
    this.frame = frame;
    this.text = text;
    this.job = job;
  }

  public void start() {
    SwingUtilities.invokeLater(() -> {
      window = new JWindow(frame.getFrame());
      JLabel label = new JLabel(text, JLabel.CENTER);
      label.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
      window.getContentPane().add(label, BorderLayout.CENTER);
      window.pack();
      window.setLocationRelativeTo(frame.getFrame());
      window.setVisible(true);
      SwingUtilities.invokeLater(job);
    });
  }

  public void stop() {
    SwingUtilities.invokeLater(() -> {
      if (window != null) window.dispose();
      window = null;
    });
  }
}
