/*
 * Lays out the slots and picks the colors for a sales table whose data rows are grouped into a
 * single segment list. The constructor reads group flags from the report attributes into LIST,
 * LISTSEGMENTS and LISTMAPS. change(inx) then fixes six variable positions and colors each shown
 * segment. The accessors turn a segment number into a flat slot, segment by segment, with
 * vars.length values each.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataPVTA implements DataTableInterfase<DataPVTA> {

	public static String DATASEGMENTS[] = { "PUBLICO", "REP. MEDICO", "BANCOS Y ASEGURADORA", "INDUSTRIAS", "GOBIERNO", "DESC. TARJETEROS", "DESC. ALPABI" };
	public static int DATAMAPS[][] = { { 0, 7 }, { 1, 7 }, { 2, 7 }, { 3, 7 }, { 4, 7 }, { 5, 7 }, { 6, 7 } };
	public static int DATAVARS = 6;
	public static String SEGSEGMENTOS[] = { "PUBLICO", "REP. MEDICO", "BANCOS Y ASEGURADORA", "INDUSTRIAS", "GOBIERNO" };
	/**
	 * The last two data rows, DESC. TARJETEROS and DESC. ALPABI, feed segment 0 as well as the
	 * trailing slot 5.
	 */
	public static int SEGMAPS[][] = { { 0, 5 }, { 1, 5 }, { 2, 5 }, { 3, 5 }, { 4, 5 }, { 0, 5 }, { 0, 5 } };

	public static String ALLLIST[] = new String[] { "Segmento" };
	public static String ALLLISTsegments[][] = new String[][] { SEGSEGMENTOS };
	public static int ALLLISTMAPS[][][] = new int[][][] { SEGMAPS };

	public String LIST[] = new String[] {};
	public String LISTSEGMENTS[][] = new String[][] {};
	public int LISTMAPS[][][] = new int[][][] {};

	public final Color[] ALLCOLORS;

	public final Report report;

	public int index = 0;

	public String segments[] = new String[] {};
	public int[] vars = new int[] {};
	public int[][] maps = new int[][] {};
	public Color colors[] = new Color[] {};

	public int datavars[] = new int[] {};

	public DataPVTA(int inx, Color[] colors, Report report) {
		this.report = report;
		ALLCOLORS = colors;
		// The GROUP entry is appended to the caller's report object each time an instance is
		// built.
		this.report.attrs += ";GROUP=11111";
		boolean[] sv = ProdBudget.getList(ALLLIST.length, ";GROUP=", this.report.attrs);
		LIST = ProdBudget.getSelected(sv, ALLLIST);
		LISTSEGMENTS = ProdBudget.getSelected(sv, ALLLISTsegments);
		LISTMAPS = ProdBudget.getSelected(sv, ALLLISTMAPS);
		// change indexes LISTSEGMENTS and LISTMAPS with inx, so both must be filled first and inx
		// must be a valid index into them.
		change(inx, null);
	}

	@Override
	public void change(int inx, boolean[] dataSelectVars) {
		// variable selection is ignored: all variables are always included
		dataSelectVars = null;
		index = inx;
		{
			// With no flags, all six variables are kept, so vars becomes {0,...,5} and datavars
			// holds each variable's position.
			datavars = new int[DATAVARS];
			vars = new int[] {};
			for (int i = 0; i < datavars.length; i++)
				if (dataSelectVars != null && i < dataSelectVars.length && !dataSelectVars[i]) {
					datavars[i] = -1;
				} else {
					datavars[i] = vars.length;
					vars = Arrays.append(vars, i);
				}
		}
		segments = LISTSEGMENTS[inx];
		maps = LISTMAPS[inx];
		// Each segment gets one color, plus a trailing black one for the slot at last().
		colors = new Color[segments.length + 1];
		// The first matching row sets the color: segment 0 is listed by rows 0, 5 and 6 but takes
		// ALLCOLORS[0] from row 0.
		for (int i = 0; i < colors.length - 1; i++) {
			for (int j = 0; j < maps.length; j++)
				if (j < maps.length) {
					for (int k = 0; k < maps[j].length; k++)
						if (i == maps[j][k]) {
							colors[i] = ALLCOLORS[j % ALLCOLORS.length];
							break;
						}
					if (colors[i] != null)
						break;
				}
			// A segment that no row maps to is drawn black.
			if (colors[i] == null)
				colors[i] = Color.BLACK;
		}
		colors[colors.length - 1] = Color.BLACK;
	}

	public Color[] getColors() {
		return colors;
	}

	public int start() {
		return 0;
	}

	public int size() {
		return vars.length;
	}

	public int last() {
		return segments.length;
	}

	public int dsize() {
		// This is (5 + 1) * 6 = 36 slots.
		return (segments.length + 1) * vars.length;
	}

	public int dsizeData() {
		// Counts the full data set: (7 + 1) * 6 = 48.
		return (DATASEGMENTS.length + 1) * DATAVARS;
	}

	/**
	 * Each accessor adds the segment's block start to the variable's position; for example,
	 * realVentaCredito(3) is 3 * 6 + 5 = 23, and segment last() addresses the trailing block.
	 */
	public int realVentaBruta(int segmento) {
		return segmento * vars.length + datavars[0];
	}

	public int realVentaDescuento(int segmento) {
		return segmento * vars.length + datavars[1];
	}

	public int realVolumenContado(int segmento) {
		return segmento * vars.length + datavars[2];
	}

	public int realVentaContado(int segmento) {
		return segmento * vars.length + datavars[3];
	}

	public int realVolumenCredito(int segmento) {
		return segmento * vars.length + datavars[4];
	}

	public int realVentaCredito(int segmento) {
		return segmento * vars.length + datavars[5];
	}

}
