/*
 * Describes a fixed eleven-value table with no segments: the constructor keeps only the colors,
 * change does nothing, and each accessor returns a constant slot.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataEX implements DataTableInterfase<DataEX> {

	public final Color[] ALLCOLORS;

	@SuppressWarnings("unused")
	public DataEX(int inx, Color[] colors) {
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
	 * Slots 0 to 10 each belong to exactly one accessor below: the budget values, then the real
	 * totals, the cash/credit split, discount, overquota and cost.
	 */
	public int dsize() {
		return 11;
	}

	public int dsizeData() {
		return dsize();
	}

	public int budgetVolumen() {
		return 0;
	}

	public int budgetVenta() {
		return 1;
	}

	public int realVolumen() {
		return 2;
	}

	public int realVenta() {
		return 3;
	}

	public int realVolumenContado() {
		return 4;
	}

	public int realVentaContado() {
		return 5;
	}

	public int realVolumenCredito() {
		return 6;
	}

	public int realVentaCredito() {
		return 7;
	}

	public int realDescuento() {
		return 8;
	}

	public int realSobrecuota() {
		return 9;
	}

	public int realCosto() {
		return 10;
	}
}
