/*
 * Builds a modal box showing the title and version read from Settings, with one accept button
 * whose action calls exit() and which is passed to setOkDefaultButton.
 */
package mx.dramevia.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mx.dramevia.Settings;
import mx.dramevia.ide.IDEAdmin;
import mx.dramevia.ide.display.ModalJPanel;

/**
 * The modal box with the program's name and version.
 */
public class AboutDlg extends ModalJPanel {

  public AboutDlg(IDEAdmin admin, String title) {
    // No ModalParentInterfase is given, so exit() only closes the dialog.
    super(admin, title, null, 0);
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(16, 24, 8, 24));
    add(new JLabel("<html><b>" + Settings.get("title") + "</b><br>Versión " + Settings.get("version") + "</html>"), BorderLayout.CENTER);
    JButton ok = new JButton("Aceptar");
    ok.addActionListener(e -> exit());
    JPanel buttons = new JPanel(new FlowLayout());
    buttons.add(ok);
    add(buttons, BorderLayout.SOUTH);
    setOkDefaultButton(ok);
  }
}
