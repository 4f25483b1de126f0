/*
 * A profile module that handles only two menu ids: "MISCOBRANZA" and "MISENCARGOS". For each one
 * it adds a menu item whose action enters the module on the IDE frame and then opens the matching
 * form. The encargos form receives the week id that FEMain holds for the session. The module
 * supplies no catalog objects.
 */
package mx.dramevia.frontend.mis;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.piz.MCCobranzaForm;
import mx.dramevia.frontend.mis.prc.AsignaEncargosForm;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.profile.CatalogObject;
import mx.dramevia.ide.profile.FEModule;
import mx.dramevia.shared.io.ProfileMenuItem;

/**
 * Front-end module that adds the MIS entries to the menu: "MISCOBRANZA" opens the collections of
 * the login's week (MCCobranzaForm) and "MISENCARGOS" the encargos assignment (AsignaEncargosForm).
 */
public class MISModule implements FEModule
{ final FEMain main;

  public MISModule(FEMain main)
  { this.main = main;
  }

  @Override
  public CatalogObject getCatalogModule(int level,String id,JTabbedPane panel,ProfileMenuItem item,ProfileMenuItem[] modules,CatalogObject parent)
  {
    // This module contributes no catalog object for any level or id.
    return null;
  }

  @Override
  public boolean append(JMenu submenumn,ProfileMenuItem item,ProfileMenuItem[] modules)
  { if (!item.id.equals("MISCOBRANZA") && !item.id.equals("MISENCARGOS"))
      return false;
    // The item shows the name from the profile entry; only the entry's id selects the form.
    JMenuItem itemmn = new JMenuItem(item.name);
    submenumn.add(itemmn);
    itemmn.addActionListener(new java.awt.event.ActionListener()
    { @Override
      public void actionPerformed(ActionEvent evt)
      { final IDEDramevia frame = (IDEDramevia) main.getInterfase();

        // The module is entered on the frame before its form is displayed.
        frame.enterModule(item.id);
        if (item.id.equals("MISCOBRANZA"))
          MCCobranzaForm.display(main, frame, item.name);
        else
          AsignaEncargosForm.display(main, frame, item.name, main.getSemanaId());
      }
    });
    return true;
  }
}
