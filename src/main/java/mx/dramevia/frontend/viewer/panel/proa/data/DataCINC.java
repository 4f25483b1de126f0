/*
 * Describes a fixed two-value table layout with no segments: the constructor keeps only the given
 * colors, change does nothing, and each accessor returns a constant slot position.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataCINC implements DataTableInterfase<DataCINC> {

	public final Color[] ALLCOLORS;

	@SuppressWarnings("unused")
	public DataCINC(int inx, Color[] colors) {
		ALLCOLORS = colors;
	}

	@Override
	public void change(int inx, boolean[] dataSelectVars) {
	}

	@Override
	public Color[] getColors() {
		return ALLCOLORS;
	}

	@Override
	public int start() {
		return 0;
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	public int last() {
		return 0;
	}

	/**
	 * Two slots in all, one per accessor below: budgetVolumen at 0 and realVolumen at 1.
	 */
	public int dsize() {
		return 2;
	}

	public int dsizeData() {
		return dsize();
	}

	public int budgetVolumen() {
		return 0;
	}

	public int realVolumen() {
		return 1;
	}
}
