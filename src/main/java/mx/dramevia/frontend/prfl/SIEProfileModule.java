/*
 * Adds the profile entry to the application menu and opens the profile form when it is clicked.
 * The menu builder passes entries to append, which builds a menu item only for the entry whose id
 * is "PERFIL" and returns true to claim it. Profile then attaches the click handler, which uses
 * the FEMain given at construction. getCatalogModule returns null, so this module supplies no
 * catalog objects.
 */
package mx.dramevia.frontend.prfl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEAdmin;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.profile.CatalogObject;
import mx.dramevia.ide.profile.FEModule;
import mx.dramevia.shared.io.ProfileMenuItem;

public class SIEProfileModule implements FEModule
{ final FEMain main;
  
  public SIEProfileModule(FEMain main)
  { this.main = main;
  }

  @Override
  public CatalogObject getCatalogModule(int level,String id,JTabbedPane panel,ProfileMenuItem item,ProfileMenuItem[] modules,CatalogObject parent) 
  {
    return null;
  }

  @Override
  public boolean append(JMenu submenumn,ProfileMenuItem item,ProfileMenuItem[] modules)
  { JMenuItem itemmn;
    
    // item.id must be non-null because equals is called on it. For any other id, false tells the
    // caller this module did not handle the entry.
    if (item.id.equals("PERFIL"))
    { itemmn = new JMenuItem(); 
      itemmn.setText(item.name);
      submenumn.add(itemmn);
      // The listener is attached after the item is added to the submenu; the item's name becomes
      // the form title.
      Profile(itemmn, item);
      return true;
    }
    return false;
  }

  /**
   * The interface is fetched on each click, and it must be both an IDEDramevia and an IDEAdmin or
   * the casts fail. The module is entered before the form opens.
   */
  public void Profile(JMenuItem itemmn,ProfileMenuItem item)
  { final String name = item.name;
    
    // name is captured as a final local, so every click opens the form with the menu entry's name
    // as its title.
    itemmn.addActionListener(new java.awt.event.ActionListener()
    { @Override
      public void actionPerformed(ActionEvent evt) 
      { final IDEDramevia frame = (IDEDramevia) main.getInterfase();
        
        frame.enterModule("PERFIL");
        String adminTitle = name;
        ProfileForm.create(main, (IDEAdmin) frame, adminTitle);
      }
    });
  }
}
