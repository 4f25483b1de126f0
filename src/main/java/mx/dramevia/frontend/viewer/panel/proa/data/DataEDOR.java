/*
 * Describes a fixed table of 39 budget/real pairs stored interleaved, so its 78 slots are
 * addressed through the static budget and real helpers rather than through any per-instance state.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataEDOR implements DataTableInterfase<DataEDOR> {

	public final Color[] ALLCOLORS;

	@SuppressWarnings("unused")
	public DataEDOR(int inx, Color[] colors) {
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
		return 39;
	}

	@Override
	public int last() {
		return 0;
	}

	public int dsize() {
		return 78;
	}

	public int dsizeData() {
		return 39;
	}

	/**
	 * Pair inx occupies slots 2*inx and 2*inx+1; for example, inx 5 gives 10 and 11, and inx must
	 * stay within 0..38 to fit inside dsize.
	 */
	public static int budget(int inx) {
		return 2 * inx;
	}

	public static int real(int inx) {
		return 2 * inx + 1;
	}

}
