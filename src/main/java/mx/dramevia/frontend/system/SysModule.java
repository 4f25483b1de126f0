/*
 * Builds the system entries of a profile-driven menu and wires each one to its action. append
 * matches a ProfileMenuItem id against four known ids, adds a JMenuItem labelled with the item
 * name to the submenu, and passes it to a helper that attaches the click listener. Ids it does not
 * know are left for other modules. Every listener uses the frontend and logout handler given at
 * construction.
 */
package mx.dramevia.frontend.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.security.FELogout;
import mx.dramevia.frontend.security.FEPassword;
import mx.dramevia.ide.IDEAdmin;
import mx.dramevia.ide.dialogs.AboutDlg;
import mx.dramevia.ide.profile.CatalogObject;
import mx.dramevia.ide.profile.FEModule;
import mx.dramevia.ide.profile.Profile;
import mx.dramevia.shared.io.ProfileMenuItem;

public class SysModule implements FEModule {
	final FEMain main;
	final Profile profile;
	final FELogout logout;
	
	public SysModule(FEMain main, Profile profile, FELogout logout) {
		this.main = main;
		this.profile = profile;
		this.logout = logout;
	}
	
	@Override
	public CatalogObject getCatalogModule(int level, String id,
			JTabbedPane panel, ProfileMenuItem item,
			ProfileMenuItem[] modules, CatalogObject parent) {
		// This module supplies no catalog entries and returns null for every request.
		return null;
	}

	@Override
	public boolean append(JMenu subMenu, ProfileMenuItem item, ProfileMenuItem[] modules) {
		// Matching is exact and case-sensitive on item.id. Any id outside the four listed here
		// falls through to the final branch.
		if (item.id.equals("SYSSUPPORT")) {
			JMenuItem miSupport = new JMenuItem();
			miSupport.setText(item.name);
			subMenu.add(miSupport);
			Maintenance(miSupport, item);
		} else if (item.id.equals("SYSPSWD")) {
			JMenuItem miPassword = new JMenuItem();
			miPassword.setText(item.name);
			subMenu.add(miPassword);
			ChangePassword(miPassword, item);
		} else if (item.id.equals("SYSCLOSE")) {
			JMenuItem miClose = new JMenuItem();
			miClose.setText(item.name);
			subMenu.add(miClose);
			CloseSession(miClose, item);
		} else if (item.id.equals("SYSABOUT")) {
			JMenuItem miAbout = new JMenuItem();
			miAbout.setText(item.name);
			subMenu.add(miAbout);
			About(miAbout, item);
		} else {
			// Returning false tells the caller that the item was not handled and that nothing was
			// added to subMenu.
			return false;
		}
		return true;
	}
	
	public void Maintenance(JMenuItem menuItem, ProfileMenuItem item) {
		// The label is copied into a final local when the listener is wired, so the anonymous
		// class can read it.
		final String name = item.name;
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ModuleSupport.create(main, name);
			}
		});
	}

	public void ChangePassword(JMenuItem menuItem, ProfileMenuItem item) {
		final String name = item.name;
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FEPassword.create(main, name);
			}
		});
	}

	public void CloseSession(JMenuItem menuItem, ProfileMenuItem item) {
		final String name = item.name;
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				logout.start();
			}
		});
	}

	public void About(JMenuItem menuItem, ProfileMenuItem item) {
		final String name = item.name;
		menuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
		        // The dialog is built in a separate task queued on the Swing event thread, after
		        // the current click event finishes.
		        SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		        		// main.getInterfase() must be an IDEAdmin, or the cast throws
		        		// ClassCastException.
		        		AboutDlg about = new AboutDlg((IDEAdmin) main.getInterfase(), "Versi\u00f3n");
		        		about.push();
		            }
		        });				
			}
		});
	}
	
}
