package mx.dramevia.ide.display;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Puts a panel in a holder laid out in a form designer, filling it.
 */
public class PanelUtility {

  public static void set(JPanel holder, JPanel content) {
    holder.removeAll();
    holder.setLayout(new BorderLayout());
    holder.add(content, BorderLayout.CENTER);
    holder.revalidate();
  }
}
