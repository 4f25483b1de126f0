/*
 * Declares the operations a level tree offers its panel: loading a report, resetting to a
 * placeholder, switching selection mode and detail display, enabling, and external popup options.
 */
package mx.dramevia.frontend.viewer.panel.tree;

import mx.dramevia.shared.objects.viewer.Report;

public interface TreeInterfase {

	abstract void setExternal  ( boolean external, String[] options );

	abstract void setEnabled  ( boolean enabled );

	abstract void empty  ();
	abstract void clear  ();
	abstract boolean set     ( Report report, boolean multi, boolean detail, boolean editable );
	
	abstract void change    ( boolean multi         );
	abstract void detailed   ( boolean detail         );

}
