/*
 * Lays out the slots and picks the colors for a table of sales segments that can be grouped by
 * sales segment, payment type or referencing. The constructor reads group flags from the report
 * attributes into LIST, LISTSEGMENTS and LISTMAPS. change(inx) then picks one grouping, fixes the
 * variable positions and colors each shown segment. The accessors turn a segment number into a
 * flat slot, segment by segment, with vars.length values each.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataPPTO implements DataTableInterfase<DataPPTO> {

	/**
	 * These three constants are the DATASEGMENTS positions of EN SUCURSAL, REFERENCIADO(-) and POR
	 * REFERENCIA(+).
	 */
	public static final int SEGMENTSUCURSAL = 8;
	public static final int SEGMENTREF = 9;
	public static final int SEGMENTXREF = 10;

	public static String DATASEGMENTS[] = { "PÚBLICO", "REPR MÉDICO", "BANCOS Y ASEGURADORA", "EMPRESAS", "GOBIERNO", "SIN ASIGNAR", "CONTADO", "CRÉDITO", "EN SUCURSAL", "REFERENCIADO(-)", "POR REFERENCIA(+)" };
	public static int DATAMAPS[][] = { { 0, 20 }, { 1, 20 }, { 2, 20 }, { 3, 20 }, { 4, 20 }, { 5, 20 }, { 6, 20 }, { 7, 20 }, { 8, 20 }, { 9, 20 }, { 10, 20 } };
	public static int DATAVARS = 4;
	public static String SEGSEGMENTOS[] = { "PÚBLICO", "REPR MÉDICO", "BANCOS Y ASEGURADORA", "EMPRESAS", "GOBIERNO", "SIN ASIGNAR" };
	/**
	 * Row j of each map lists the shown segments fed by data row j, with the grouping's trailing
	 * slot second; for example, REFMAPS sends rows 8, 9 and 10 to segments 0, 1 and 2 and to slot
	 * 3.
	 */
	public static int SEGMAPS[][] = { { 0, 6 }, { 1, 6 }, { 2, 6 }, { 3, 6 }, { 4, 6 }, { 5, 6 }, {}, {}, {}, {}, {} };
	public static String TPAGSEGMENTOS[] = { "CONTADO", "CRÉDITO" };
	public static int TPAGMAPS[][] = { {}, {}, {}, {}, {}, {}, { 0, 2 }, { 1, 2 }, {}, {}, {} };
	public static String REFSEGMENTOS[] = { "EN SUCURSAL", "REFERENCIADO(-)", "POR REFERENCIA(+)" };
	public static int REFMAPS[][] = { {}, {}, {}, {}, {}, {}, {}, {}, { 0, 3 }, { 1, 3 }, { 2, 3 } };

	public static String ALLLIST[] = new String[] { "Segmento Vta", "Tipo Pago", "Referenciados" };
	public static String ALLLISTsegments[][] = new String[][] { SEGSEGMENTOS, TPAGSEGMENTOS, REFSEGMENTOS };
	public static int ALLLISTMAPS[][][] = new int[][][] { SEGMAPS, TPAGMAPS, REFMAPS };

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

	public DataPPTO(int inx, Color[] colors, Report report) {
		this.report = report;
		ALLCOLORS = colors;
		// The GROUP entry is appended to the caller's report object each time an instance is
		// built.
		this.report.attrs += ";GROUP=1111111";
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
			// With no flags, every variable is kept, so vars becomes {0,1,2,3} and datavars holds
			// each variable's position.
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
		// Segment i takes the color of the first data row j whose map lists i: under
		// Referenciados, REFERENCIADO(-) is listed by row 9 and gets ALLCOLORS[9 %
		// ALLCOLORS.length].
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
		// Under Referenciados this is (3 + 1) * 4 = 16 slots.
		return (segments.length + 1) * vars.length;
	}

	public int dsizeData() {
		// Counts the full data set whatever the grouping: (11 + 1) * 4 = 48.
		return (DATASEGMENTS.length + 1) * DATAVARS;
	}

	/**
	 * Each accessor adds the segment's block start to the variable's position; for example,
	 * realVolumen(1) is 1 * 4 + 2 = 6, and segment last() addresses the trailing block.
	 */
	public int budgetVolumen(int segmento) {
		return segmento * vars.length + datavars[0];
	}

	public int budgetVenta(int segmento) {
		return segmento * vars.length + datavars[1];
	}

	public int realVolumen(int segmento) {
		return segmento * vars.length + datavars[2];
	}

	public int realVenta(int segmento) {
		return segmento * vars.length + datavars[3];
	}

}
