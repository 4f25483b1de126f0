/*
 * Builds a tab that shows, as label and value pairs, the version, system id, server URL, user and
 * company that FEMain reports when the panel is made. The constructor fills the grid, adds the
 * panel as a tab and selects it. create looks through the open tabs for a ModuleSupport with the
 * same name and selects it, so calling create again with that name shows the existing tab instead
 * of adding a second one. The values are read once and not refreshed afterwards.
 */
package mx.dramevia.frontend.system;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.utility.EditableJPanel;

/**
 * Support tab (SYSSUPPORT): the facts about this program and its session that support asks for.
 */
public class ModuleSupport extends EditableJPanel {
	final String name;

	public ModuleSupport(FEMain main, String name) {
		this.name = name;
		IDEDramevia frame = (IDEDramevia) main.getInterfase();
		setBackground(frame.colorRec().backgroundDark);
		// Zero rows with two columns lets the grid grow one row per label pair, with 12 px between
		// columns and 6 px between rows.
		JPanel facts = new JPanel(new GridLayout(0, 2, 12, 6));
		facts.setBackground(frame.colorRec().background2Dark);
		facts.setBorder(BorderFactory.createTitledBorder(name));
		// In the user row the name is added in parentheses after the id only when it is not null,
		// giving "id (name)" or just "id".
		String[][] rows = {
			{ "Versión:", main.getVersion() },
			{ "Sistema:", main.getSystemId() },
			{ "Servidor:", main.getURL() },
			{ "Usuario:", main.getUserId() + (main.getUserName() == null ? "" : " (" + main.getUserName() + ")") },
			{ "Compañía:", main.getCorporateName() } };
		for (String[] row : rows) {
			facts.add(new JLabel(row[0], JLabel.RIGHT));
			facts.add(new JLabel(row[1]));
		}
		add(facts);
		main.addTab(name, this);
		main.setSelectedComponent(this);
	}

	public static ModuleSupport create(FEMain main, String name) {
		for (int i = 0; i < main.getTabCount(); i++) {
			Component tab = main.getComponentAt(i);
			// Matching is by the stored name, so tabs made with different names are all kept.
			if (tab instanceof ModuleSupport && ((ModuleSupport) tab).name.equals(name)) {
				main.setSelectedComponent(tab);
				return (ModuleSupport) tab;
			}
		}
		return new ModuleSupport(main, name);
	}
}
