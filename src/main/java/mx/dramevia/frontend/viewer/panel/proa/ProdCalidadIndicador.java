/*
 * Configures a ProdBudget panel for a single measure, "Valor Absoluto", over a DataCINX source,
 * with six calculated slots after the dsize() data columns: minimum and maximum bounds, previous
 * and current relative values, and previous and current absolute values. The constructor reads
 * selections from the report attributes, places the used slots with calcCVars, calls initialize
 * and sets the accumulate list. setGroupSegment redoes all of this for a new selection. totals
 * derives the current relative value as incidencia per volume scaled by 10000, and loaded types
 * every used calculated column with the same descriptor.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataCINX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdCalidadIndicador extends ProdBudget {

	private final Report report;
	private final DataCINX vdata;
	// Control de Reales y metas
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	// Control de Realeses
	private int nxrealSel = 0;
	private final static boolean grupovista = true;
	private final static String[] names= new String[] { "Valor Absoluto" };
	private final static String[] types = new String[] { "Q;INT;" };
	private final static String[] formulas = new String[] { "" };
	private final static boolean[] negatives = new boolean[] { false };
	private final static int realIndex = 0;

	public ProdCalidadIndicador(final FEMain fingerConnector, final IDEDramevia login, final VAdhocInterfase viewer, final String reportId,
			final String nombre,
			final Color realBackground, final Color realBackgroundSelected,
			final Color[][] colors, final double[] valmax, final Color[] valcmax,
			final double[] valmin, final Color[] valcmin,
			final double[] prcmax, final Color[] prccmax,
			final double[] prcmin, final Color[] prccmin,
			final Color[] bggraph, final Report reportArg, final DataCINX vdata) {
		super(fingerConnector, login, viewer, reportId, nombre, grupovista,
				realBackground, realBackgroundSelected,
				colors, valmax, valcmax, //rojas verdes
				valmin, valcmin, prcmax, prccmax, prcmin, prccmin, //amarillas
				bggraph, vdata.start(), vdata.size(), vdata.last());
		report = reportArg;
		this.vdata = vdata;
		// Six offset slots, one per calculated column accessor.
		cvars = new int[last()];
		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		// nxreals and nxbudgets must be set first, because calcCVars reads their selected entries.
		calcCVars(0);
		initialize(values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(budgetMins(names.length), nxreals[nxrealSel]),
				values(budgetMaxs(names.length), nxreals[nxrealSel]));
		start(0);
		setnoacumulates();
		// Labels, graph reference and colors are applied only here, after initialize and the
		// accumulate list; setGroupSegment does not repeat them.
		compare0s(new String[] { " Año Anterior", " Semana Anterior", "" });
		compare2s(new String[] { " Año Anterior", " Semana Anterior", ""});
		graphLabels("Año Anterior", "Valor Relativo");
		graphMinMaxLabel("Relativo");
		graphLabelReal("Indicador");
		graphRef(-4, -2);
		graphColor(new Color(100,100,255), new Color(255,100,100), new Color(128,128,128));
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}

	private int[] cvars; // desplazamiento de cada columna calculada tras los datos
	/**
	 * Count of used slots and highest used column index after calcCVars; lastcvars + 1 sizes the
	 * arrays in loaded and totals.
	 */
	private int maxcvars = 0;
	private int lastcvars = 0;

	/**
	 * Offsets are reset to 0 through 5 so the accessors return dsize to dsize+5 while the lists
	 * are read. Entries at or above dsize mark their slot. Marked slots are packed consecutively
	 * and unmarked slots get -10000. Example: with dsize 30 and every slot marked except slot 2,
	 * offsets become 0, 1, -10000, 2, 3, 4, giving columns 30, 31, -9970, 32, 33 and 34, with
	 * lastcvars 34.
	 */
	private void calcCVars(final int sel) {
		nxrealSel = sel;
		for (int i = 0; i < cvars.length; i++) {
			cvars[i] = i;
		}
		maxcvars = cvars.length;
		lastcvars = vdata.dsize();
		final boolean[] bvars = new boolean[cvars.length];
		final int[] reals = values(reals(0), nxreals[nxrealSel]);
		final int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		final int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		final int[] budgetMins = values(budgetMins(0), nxreals[nxrealSel]);
		final int[] budgetMaxs = values(budgetMaxs(0), nxreals[nxrealSel]);
		for (int i = 0; i < reals.length; i++) {
			if (reals[i] >= vdata.dsize()) {
				bvars[reals[i] - vdata.dsize()] = true;
			}
		}
		for (int i = 0; i < realPrevs.length; i++) {
			if (realPrevs[i] >= vdata.dsize()) {
				bvars[realPrevs[i] - vdata.dsize()] = true;
			}
		}
		for (int i = 0; i < realBudgets.length; i++) {
			if (realBudgets[i] >= vdata.dsize()) {
				bvars[realBudgets[i] - vdata.dsize()] = true;
			}
		}
		for (int i = 0; i < budgetMins.length; i++) {
			if (budgetMins[i] >= vdata.dsize()) {
				bvars[budgetMins[i] - vdata.dsize()] = true;
			}
		}
		for (int i = 0; i < budgetMaxs.length; i++) {
			if (budgetMaxs[i] >= vdata.dsize()) {
				bvars[budgetMaxs[i] - vdata.dsize()] = true;
			}
		}
		maxcvars = 0;
		for (int i = 0; i < bvars.length; i++) {
			if (bvars[i]) {
				cvars[i] = maxcvars++;
			} else {
				cvars[i] = -10000;
			}
		}
		// Must follow the packing loop so it sees the final offsets.
		lastcvars = lastCVars();
	}

	// Ahora van las metas
	private int[] reals(final int inx) {
		// The real list uses the current absolute column, slot 5.
		return new int[] { realVolumenAbs() };
	}

	private int[] budgets(final int inx) {
		// The budget list uses the current relative column, slot 3.
		return new int[] { realVolumen() };
	}

	private int[] realPrevs(final int inx) {
		// The previous real list uses the previous absolute column, slot 4.
		return new int[] { realPrevVolumenAbs() };
	}

	private int[] budgetMins(final int inx) {
		return new int[] { budgetMin() };
	}

	private int[] budgetMaxs(final int inx) {
		return new int[] { budgetMax() };
	}
	
	private int[] noacumulate = new int[0];

	/**
	 * Every row and real reports -1 from this panel.
	 */
	@Override
	public int budgetTable(final int row, final int realNo, final boolean show) {
		return -1;
	}

	@Override
	public void setGroupSegment(final int inx, final int vinx, final DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(budgetMins(names.length), nxreals[nxrealSel]),
				values(budgetMaxs(names.length), nxreals[nxrealSel]));
		setnoacumulates();
	}
	
	/**
	 * Lists the data's minimum and maximum volume columns and the calculated budgetMin and
	 * budgetMax columns. It must be called after calcCVars, because the last two depend on the
	 * offsets.
	 */
	private void setnoacumulates() {
		noacumulate = new int[] { 
				vdata.minimoVolumen(), vdata.maximoVolumen(),
				budgetMin(), budgetMax()};
		super.acumulate(noacumulate);
	}
	
	
	/**
	 * Slots 0 to 5 map in order to budgetMin, budgetMax, realPrevVolumen, realVolumen,
	 * realPrevVolumenAbs and realVolumenAbs; each accessor is negative when its slot is unused.
	 */
	public int budgetMin() {
		return vdata.dsize() + cvars[0];
	}

	public int budgetMax() {
		return vdata.dsize() + cvars[1];
	}
	
	private int realPrevVolumen() {
		return vdata.dsize() + cvars[2];
	}
	
	public int realVolumen() {
		return vdata.dsize() + cvars[3];
	}
	
	private int realPrevVolumenAbs() {
		return vdata.dsize() + cvars[4];
	}
	
	public int realVolumenAbs() {
		return vdata.dsize() + cvars[5];
	}
	
	public int last() {
		return 6;
	}

	/**
	 * Returns dsize when no slot is used, otherwise dsize plus the largest packed offset.
	 */
	public int lastCVars() {
		int last = vdata.dsize();
		for (int i = 0; i < last(); i++) {
			last = Math.max(last, vdata.dsize() + cvars[i]);
		}
		return last;
	}

	/**
	 * previous supplies the first columns, truncated or padded with null to lastcvars + 1, and
	 * each used calculated column is then typed with get("PRICE;").
	 */
	public void loaded(final Report report, final Report previous) {
		final TableColumn[] columns = new TableColumn[lastcvars + 1];
		System.arraycopy(previous.tabcolumns, 0, columns, 0, Math.min(previous.tabcolumns.length, columns.length));
		// A size mismatch only prints a warning.
		if (previous.tabcolumns.length != vdata.dsize() && previous.tabcolumns.length != vdata.dsizeData() ) {
			System.err.println("tama\u00f1o columnas invalido");
		}
		if (budgetMin() >= 0) {
			columns[budgetMin()] = get("PRICE;");
		}
		if (budgetMax() >= 0) {
			columns[budgetMax()] = get("PRICE;");
		}
		if (realPrevVolumen() >= 0) {
			columns[realPrevVolumen()] = get("PRICE;");
		}
		if (realVolumen() >= 0) {
			columns[realVolumen()] = get("PRICE;");
		}
		if (realPrevVolumenAbs() >= 0) {
			columns[realPrevVolumenAbs()] = get("PRICE;");
		}
		if (realVolumenAbs() >= 0) {
			columns[realVolumenAbs()] = get("PRICE;");
		}
		
		report.tabcolumns = columns;
	}

	/**
	 * The relative value is 10000 * incidencia / (volumen + 1) when minimoVolumen is positive,
	 * else 0. The +1 keeps a zero volumen from dividing by zero. Example: incidencia 3 and volumen
	 * 1999 give 30000 / 2000 = 15. pdata, pdata364, byear, offset and ndata are not read.
	 */
	public double[] totals(final boolean byear, final int offset, final double[] data, final double[] pdata,
			final double[] data364, final double[] pdata364, final int ndata) {
		final double[] data2 = new double[lastcvars + 1];
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		// This branch also writes the relative value to realVolumen, and sets the previous
		// absolute column to incidencia from data364.
		if (realPrevVolumenAbs() >= 0) {
			if ( data[vdata.minimoVolumen()] > 0 ) {
				data2[realVolumen()] = 10000 * data[vdata.incidencia()] / (data[vdata.volumen()] + 1);
			} else {
				data2[realVolumen()] = 0;
			}
			data2[realPrevVolumenAbs()] = data364[vdata.incidencia()];
		}
		// Minimum and maximum copy the data's minimoVolumen and maximoVolumen values.
		if ( budgetMin() >= 0) {
			data2[budgetMin()] = data[vdata.minimoVolumen()];
		}
		if ( budgetMax() >= 0 ) {
			data2[budgetMax()] = data[vdata.maximoVolumen()];
		}
		// The current absolute column takes the raw incidencia from data.
		if (realVolumen() >= 0) {
			if ( data[vdata.minimoVolumen()] > 0 ) {
				data2[realVolumen()] = 10000 * data[vdata.incidencia()] / (data[vdata.volumen()] + 1);
			} else {
				data2[realVolumen()] = 0;
			}
			data2[realVolumenAbs()] = data[vdata.incidencia()];
		}
		return data2;
	}
	
	public boolean hideMinMax(final int row, final int realNo) {
		return false;
	}
	
	public boolean minusCompare(final int row, final int realNo) {
		return true;
	}
	

}
