package mx.dramevia.ide.profile;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import mx.dramevia.shared.io.ProfileMenuItem;

/**
 * A part of the program that adds its entries to the menu built from the user's profile.
 */
public interface FEModule {
  CatalogObject getCatalogModule(int level, String id, JTabbedPane panel, ProfileMenuItem item, ProfileMenuItem[] modules, CatalogObject parent);

  boolean append(JMenu subMenu, ProfileMenuItem item, ProfileMenuItem[] modules);
}
