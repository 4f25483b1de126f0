/*
 * Security module hook that contributes nothing to the profile catalogs or menus: getCatalogModule
 * returns null and append returns false for any arguments, while main and profile are only stored.
 */
package mx.dramevia.frontend.security;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.profile.CatalogObject;
import mx.dramevia.ide.profile.FEModule;
import mx.dramevia.ide.profile.Profile;
import mx.dramevia.shared.io.ProfileMenuItem;

public class SecModule implements FEModule {

    final FEMain main;

    final Profile profile;

    public SecModule(final FEMain main, final Profile profile) {
        this.main = main;
        this.profile = profile;
    }

    @Override
    public CatalogObject getCatalogModule(final int level, final String id, final JTabbedPane panel, final ProfileMenuItem item, final ProfileMenuItem[] modules, final CatalogObject parent) {
        return null;
    }

    @Override
    public boolean append(final JMenu submenumn, final ProfileMenuItem item, final ProfileMenuItem[] modules) {
        return false;
    }

}
