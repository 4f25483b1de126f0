/*
 * Supplies a modal dialog that takes its content panel's preferred size and cannot be resized,
 * plus static helpers that search a component's parent chain. The search always starts at the
 * given component's parent, so the component itself is never matched. It stops at the first
 * ancestor of the wanted type. exit uses this search to dispose the enclosing dialog. error uses
 * it to find the owner of an error message box.
 */
package mx.dramevia.frontend.mis.prc;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Dialog extends JDialog {

  /**
   * Modal over a frame. The size is taken from the panel's preferred size and set before
   * setLocationRelativeTo, so centering uses the final size.
   */
  public Dialog(String name, JFrame frame, JPanel panel)
  { super(frame,true);
    setContentPane(panel);
    setTitle(name);
    Dimension dm = panel.getPreferredSize();
    setSize(dm.width,dm.height);
    setResizable(false);
    setLocationRelativeTo(frame);
  }

  /**
   * Same setup for a dialog opened from another dialog, so modal dialogs can be nested.
   */
  public Dialog(String name, JDialog frame, JPanel panel)
  { super(frame,true);
    setContentPane(panel);
    setTitle(name);
    Dimension dm = panel.getPreferredSize();
    setSize(dm.width,dm.height);
    setResizable(false);
    setLocationRelativeTo(frame);
  }

  public static boolean exit(Container panel)
  { for (panel = panel.getParent();panel!=null && ! (panel instanceof JDialog);panel=panel.getParent());
    if (panel!=null)
    { JDialog frame = (JDialog) panel;
      frame.dispose();
      return true;
    }
    else
    { System.err.println("panel not found");
      return false;
    }
  }

  public static JFrame parentFrame(Container panel)
  { for (panel = panel.getParent();panel!=null && ! (panel instanceof JFrame);panel=panel.getParent());
    if (panel!=null)
      return (JFrame) panel;
    else
      return null;
  }

  public static JDialog parentDialog(Container panel)
  { for (panel = panel.getParent();panel!=null && ! (panel instanceof JDialog);panel=panel.getParent());
    if (panel!=null)
      return (JDialog) panel;
    else
      return null;
  }
  

  public static void error(JPanel panel, String errorStr) {
    // parentDialog may return null here; JOptionPane accepts a null owner.
    JOptionPane.showMessageDialog(parentDialog(panel), errorStr, "ERROR", JOptionPane.ERROR_MESSAGE, UIManager.getIcon("OptionPane.errorIcon"));

  }
}
