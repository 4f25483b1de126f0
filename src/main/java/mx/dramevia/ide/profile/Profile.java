package mx.dramevia.ide.profile;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import mx.dramevia.shared.io.ProfileMenuItem;

/**
 * Builds the menu bar from the menu sent at login: one menu per module of the profile, and in it
 * the entries that the registered modules add for its items. logout() empties it.
 */
public class Profile {
  private final JMenuBar bar;
  private final List<FEModule> modules = new ArrayList<>();

  public Profile(JMenuBar bar) {
    this.bar = bar;
  }

  public void addModule(FEModule module) {
    modules.add(module);
  }

  public void login(ProfileMenuItem[] menu) {
    bar.removeAll();
    for (ProfileMenuItem module : menu) {
      JMenu submenu = new JMenu(module.name);
      for (ProfileMenuItem item : module.items) {
        for (FEModule fe : modules) {
          if (fe.append(submenu, item, menu)) break;
        }
      }
      if (submenu.getItemCount() > 0) bar.add(submenu);
    }
    bar.revalidate();
    bar.repaint();
  }

  /** Runs on the event thread: logout comes from the jobs' thread. */
  public void logout() {
    SwingUtilities.invokeLater(() -> {
      bar.removeAll();
      bar.revalidate();
      bar.repaint();
    });
  }
}
