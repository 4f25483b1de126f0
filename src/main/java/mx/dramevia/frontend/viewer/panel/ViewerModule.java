package mx.dramevia.frontend.viewer.panel;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.profile.CatalogObject;
import mx.dramevia.ide.profile.FEModule;
import mx.dramevia.shared.io.ProfileMenuItem;

/**
 * Front-end module of the report viewer: every item of the profile's "REPORTES" module is a report
 * (the item's id is the report's id) and opens it in a ViewerForm.
 */
public class ViewerModule implements FEModule
{ final FEMain main;

  public ViewerModule(FEMain main)
  { this.main = main;
  }

  @Override
  public CatalogObject getCatalogModule(int level,String id,JTabbedPane panel,ProfileMenuItem item,ProfileMenuItem[] modules,CatalogObject parent)
  {
    return null;
  }

  @Override
  public boolean append(JMenu submenumn,ProfileMenuItem item,ProfileMenuItem[] modules)
  { for (ProfileMenuItem module : modules)
    { if (!module.id.equals("REPORTES")) continue;
      for (ProfileMenuItem report : module.items)
      { if (report == item)
        { JMenuItem itemmn = new JMenuItem(item.name);
          submenumn.add(itemmn);
          // The data exporter is the item that names its report (EXPORTER); the others are reports.
          if (item.id.equals("EXPORTER"))
            itemmn.addActionListener((ActionEvent evt) -> ViewerExporter.create(main, (IDEDramevia) main.getInterfase(), item.name));
          else
            itemmn.addActionListener((ActionEvent evt) -> ViewerForm.create(main, (IDEDramevia) main.getInterfase(), item.name, item.id));
          return true;
        }
      }
    }
    return false;
  }
}
