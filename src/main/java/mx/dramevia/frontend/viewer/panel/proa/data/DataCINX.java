/*
 * Describes a fixed four-value table layout with no segments: the constructor ignores inx, change
 * ignores its arguments, and each accessor returns a constant slot position.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataCINX implements DataTableInterfase<DataCINX> {

	public final Color[] ALLCOLORS;

	@SuppressWarnings("unused")
	public DataCINX(int inx, Color[] colors) {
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
	 * Four slots in all, one per accessor below: minimoVolumen 0, maximoVolumen 1, volumen 2,
	 * incidencia 3.
	 */
	public int dsize() {
		return 4;
	}

	public int dsizeData() {
		return dsize();
	}

	public int minimoVolumen() {
		return 0;
	}

	public int maximoVolumen() {
		return 1;
	}

	public int volumen() {
		return 2;
	}

	public int incidencia() {
		return 3;
	}
}
