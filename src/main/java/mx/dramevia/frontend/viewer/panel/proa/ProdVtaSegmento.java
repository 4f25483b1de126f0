/*
 * Builds a sales-by-segment budget panel with seven indicators: volume, net sales, average net
 * price, and cash and credit volume and sales. The indicators draw on data columns supplied by
 * DataVSEG plus nine computed columns appended after the first dsize data columns. Whenever a
 * variable set is selected, calcCVars packs the computed columns the set needs into consecutive
 * slots, and the parent is reinitialised with the filtered indicator arrays. loaded and totals
 * then size and fill the columns using that packing, and the detail methods pass drill-down
 * requests to DetailVtaDlg in COMERCIAL mode.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSEG;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Strings;

public class ProdVtaSegmento extends ProdBudget {
	private final Report report;
	private final DataVSEG vdata; 
	/**
	 * Holds one entry per variable set and is indexed by nxrealSel; the entries filter the seven
	 * indicator arrays through values().
	 */
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	/**
	 * Holds the selected variable-set index, which calcCVars sets and varSel reports.
	 */
	private int nxrealSel = 0;
	
	private final static boolean grupovista = true;
	
	/**
	 * The arrays names, types, formulas and negatives run in parallel with seven entries each,
	 * aligned with the entries returned by reals, budgets and realPrevs.
	 */
	private final static String[] names = new String[] {
		"Volumen", "Venta Neta", "Precio Neto Promedio", 
		"Volumen Contado", "Venta Contado", 
		"Volumen Cr\u00e9dito", "Venta Cr\u00e9dito" };
	
	private final static String[] types = new String[] {
			 "Q;INT;", "Q;REAL;", "Q;PRICE;", 
			 "Q;INT;", "Q;REAL;", 
			 "Q;INT;", "Q;REAL;" };

	private final static String[] formulas = new String[] {
			"", "", "", 
			"", "", 
			"", "" };
	
	private final static boolean[] negatives = new boolean[] {
			false, false, false, 
			false, false, 
			false, false };
	
	private final static int realIndex = 0;

	private int[] noacumulate = new int[0];
	
	private int maxcvars = 0;
	private int lastcvars = 0;
	/**
	 * Maps each of the nine computed slots to its packed position after dsize, or to -10000 when
	 * the current set does not use the slot.
	 */
	private int[] cvars;

	public ProdVtaSegmento(FEMain main, IDEDramevia frame, 
		VAdhocInterfase viewer,
		String reportId,
		String nombre,
		Color realBackground,
		Color realBackgroundSelected,
		Color[][] colors,
		double[] valmax, 
		Color[] valcmax, 
		double[] valmin, 
		Color[] valcmin, 
		double[] prcmax, 
		Color[] prccmax, 
		double[] prcmin, 
		Color[] prccmin, 
		Color[] bggraph,
		Report reportIn,
		DataVSEG vdata) {
		super(main, frame, viewer, reportId, nombre, grupovista, 
			realBackground, realBackgroundSelected,
			colors, valmax, valcmax, valmin, valcmin, 
			prcmax, prccmax, prcmin, prccmin, bggraph, 
			vdata.start(), vdata.size(), vdata.last());
		this.report = reportIn;
		this.vdata = vdata;
		
		// Must be allocated before calcCVars, because every computed-column accessor reads cvars.
		cvars = new int[last()];
		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		calcCVars(0); // se requiere para inicializar valores de initialize
		
		super.initialize(
			values(names, nxreals[nxrealSel]), 
			values(types, nxreals[nxrealSel]), 
			values(types, nxreals[nxrealSel]), 
			values(formulas, nxreals[nxrealSel]), 
			values(negatives, nxreals[nxrealSel]), 
			values(reals(0), nxreals[nxrealSel]),
			values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
			values(realPrevs(0), nxreals[nxrealSel]),
			values(realNull(names.length), nxreals[nxrealSel]));
		// Runs after initialize so that the parent starts from a configured indicator set.
		start(0);

		setnoacumulates();
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}
	
	/**
	 * Resets cvars to identity first, so that each accessor returns dsize+i and reals[i]-dsize
	 * lands on the slot's own index. Without the reset, a mapping packed for the previous
	 * selection would mark the wrong slots. Example: if only slots 0 and 4 are flagged, cvars
	 * becomes {0,-10000,-10000,-10000,1,-10000,...} and lastcvars becomes dsize+1.
	 */
	private void calcCVars(final int sel) {
		nxrealSel = sel;
		for (int i=0; i<cvars.length; i++) {
			cvars[i] = i;  //variable (siempre ocupado de inicio)
		}
		maxcvars = cvars.length;
		lastcvars = vdata.dsize();
		
		boolean[] bvars = new boolean[cvars.length];
		final int[] reals = values(reals(0), nxreals[nxrealSel]);
		final int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		final int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		
		for (int i=0; i<reals.length; i++) {
			// Only indices at or past dsize are computed columns; plain data columns need no slot.
			if (reals[i]>=vdata.dsize())
				bvars[reals[i] - vdata.dsize()] = true;
		}
		
		for (int i=0; i<realPrevs.length; i++) {
			if (realPrevs[i]>=vdata.dsize())
				bvars[realPrevs[i] - vdata.dsize()] = true;
		}
		
		for (int i=0; i<realBudgets.length; i++) {
			if (realBudgets[i]>=vdata.dsize())
				bvars[realBudgets[i] - vdata.dsize()] = true;
		}
		
		maxcvars = 0;
		for (int i=0; i<bvars.length; i++) {
			if (bvars[i]) {
				cvars[i] = maxcvars++;
			} else {
				// While dsize stays below 10000, this sentinel makes the accessor return a
				// negative index, which the >=0 guards in loaded and totals skip.
				cvars[i] = -10000;
			}
		}
		lastcvars = lastCVars();
	}
	
	private int[] reals(int inx) {
		return new int[] { vdata.realVolumen(), realVentaNeta(), realPrecioNetoPromedio(), 
			vdata.realVolumenContado(), 
			vdata.realVentaContado(), 
			vdata.realVolumenCredito(), 
			vdata.realVentaCredito() };
	}

	private int[] budgets(int inx) {
		// Only net sales has a budget column; -1 marks the entries that have none.
		return new int[] { -1, vdata.budgetVenta(), -1, -1, -1, -1, -1 };
	}
	
	private int[] realPrevs(int inx) {
		return new int[] { 
			realPrevVolumen(), realPrevVentaNeta(), realPrevPrecioNetoPromedio(), 
			realPrevVolumenContado(), 
			realPrevVentaContado(), 
			realPrevVolumenCredito(), 
			realPrevVentaCredito() };
	}

	@Override
	public void setGroupSegment(final int inx, final int vinx, final DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		
		// Must run before initialize, because reals(0) and realPrevs(0) read the new cvars
		// mapping.
		calcCVars(vinx);
		super.initialize(
			values(names, nxreals[nxrealSel]), 
			values(types, nxreals[nxrealSel]), 
			values(types, nxreals[nxrealSel]), 
			values(formulas, nxreals[nxrealSel]), 
			values(negatives, nxreals[nxrealSel]), 
			values(reals(0), nxreals[nxrealSel]),
			values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
			values(realPrevs(0), nxreals[nxrealSel]),
			values(realNull(names.length), nxreals[nxrealSel]));
		setnoacumulates();
	}
	
	private void setnoacumulates() {
		// Passes an empty list to the parent, so no indicator is excluded from accumulation.
		this.noacumulate = new int[0];
		super.acumulate(noacumulate);
	}
	
	private int realVentaNeta() {
		return vdata.dsize() + cvars[0];
	}
	
	private int realPrecioNetoPromedio() {
		return vdata.dsize() + cvars[1];
	}
	
	private int realPrevVolumen() {
		return vdata.dsize() + cvars[2];
	}
	
	private int realPrevVentaNeta() {
		return vdata.dsize() + cvars[3];
	}
	
	private int realPrevPrecioNetoPromedio() {
		return vdata.dsize() + cvars[4];
	}
	
	private int realPrevVolumenContado() {
		return vdata.dsize() + cvars[5];
	}
	
	private int realPrevVentaContado() {
		return vdata.dsize() + cvars[6];
	}
	
	private int realPrevVolumenCredito() {
		return vdata.dsize() + cvars[7];
	}
	
	private int realPrevVentaCredito() {
		return vdata.dsize() + cvars[8];
	}
	
	/**
	 * Gives the number of computed slots, which is the length of cvars.
	 */
	public int last() {
		return 9;
	}
	
	/**
	 * Returns the highest computed column index in use, or dsize when no slot is used; loaded and
	 * totals size their arrays one past this value.
	 */
	public int lastCVars() {
		int last = vdata.dsize();
		for (int i=0; i<last(); i++) {
			last = Math.max(last, vdata.dsize()+cvars[i]);
		}
		return last;
	}
	
	@Override
	public void loaded(Report report, Report source) {
		// Copies the source columns, truncated to fit, then sets a type descriptor for each
		// computed column that the current set uses.
		final TableColumn[] columns = new TableColumn[lastcvars+1];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		
		// Only logs a size mismatch and does not stop; any data columns missing from the source
		// stay null.
		if (source.tabcolumns.length!=vdata.dsize() && 
			source.tabcolumns.length!=vdata.dsizeData()) {
			System.err.println("tamaño columnas invalido");
		}
		
		if (realVentaNeta()>=0)
			columns[realVentaNeta()] = get("REAL;"); 
		if (realPrecioNetoPromedio()>=0)
			columns[realPrecioNetoPromedio()] = get("REAL;");
		if (realPrevVolumen()>=0)
			columns[realPrevVolumen()] = get("INT;");
		if (realPrevVentaNeta()>=0)
			columns[realPrevVentaNeta()] = get("REAL;");
		if (realPrevPrecioNetoPromedio()>=0)
			columns[realPrevPrecioNetoPromedio()] = get("REAL;");
		if (realPrevVolumenContado()>=0)
			columns[realPrevVolumenContado()] = get("INT;");
		if (realPrevVentaContado()>=0)
			columns[realPrevVentaContado()] = get("REAL;");
		if (realPrevVolumenCredito()>=0)
			columns[realPrevVolumenCredito()] = get("INT;");
		if (realPrevVentaCredito()>=0)
			columns[realPrevVentaCredito()] = get("REAL;");
		report.tabcolumns = columns;
	}
	
	/**
	 * Widens one row of data to the packed layout: the first dsize values are copied, and each
	 * used computed slot is derived from data or from data364.
	 */
	@Override
	public double[] totals(final boolean byear, final int offset, 
			double[] data, double[] pdata, double[] data364, double[] pdata364,
			int ndata) {
		final double[] data2 = new double[lastcvars+1];
		
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		if (realVentaNeta()>=0)
			data2[realVentaNeta()] = data[vdata.realVentaContado()] + data[vdata.realVentaCredito()];
		if (realPrecioNetoPromedio()>=0)
			data2[realPrecioNetoPromedio()] = data[vdata.realVolumen()]==0? 0: data[vdata.realVenta()]/data[vdata.realVolumen()];
		
		// The prior-period slots read the same source columns from data364 instead of data.
		if (realPrevVolumen()>=0)
			data2[realPrevVolumen()] = data364[vdata.realVolumen()];
		if (realPrevVentaNeta()>=0)
			data2[realPrevVentaNeta()] = data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()];
		if (realPrevPrecioNetoPromedio()>=0)
			data2[realPrevPrecioNetoPromedio()] = data364[vdata.realVolumen()]==0? 0: data364[vdata.realVenta()]/data364[vdata.realVolumen()];
		if (realPrevVolumenContado()>=0)
			data2[realPrevVolumenContado()] = data364[vdata.realVolumenContado()];
		if (realPrevVentaContado()>=0)
			data2[realPrevVentaContado()] = data364[vdata.realVentaContado()];
		if (realPrevVolumenCredito()>=0)
			data2[realPrevVolumenCredito()] = data364[vdata.realVolumenCredito()];
		if (realPrevVentaCredito()>=0)
			data2[realPrevVentaCredito()] = data364[vdata.realVentaCredito()];
		return data2;
	}
	
	@Override
	public boolean detailactive(final int bt, 
			final int nsel,
			final int indicator, 
			final int segSel,
			final int segInx, 
			final int segVar, 
			final int pinx, 
			final int vinx,
			final int pnt, 
			final int dateinx, 
			final RepoLevel[] drlevelD1, 
			final RepoLevel[] drlevelD2) {
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}
	
	@Override
	public void detail(final int bt, final Component c, final int x, final int y, final int index, 
			final int nsel,
			final int indicator, 
			final int segSel,
			final int segInx, 
			final int segVar, 
			final int pinx, 
			final int vinx,
			final int pnt, 
			final int[][] datesinx,
			final String periodStr,
			final String viewStr,
			final RepoLevel[] drlevelD1,
			final RepoLevel[] drlevelD2) {
		// Derives the drill-down indicator from the brealinx setting: 0 for integer-typed
		// indicators and 1 for all others.
		int n0indicator = 0; //brealinx
		String value = getConfig("brealinx");
		if (value!=null) {
			int inx = Strings.getInt(value);
			// Clamps the value: a negative index becomes 0, and an index past the seven types
			// becomes 1. For example, "9" becomes 1, which is REAL, so the result is 1; "2" gives
			// PRICE, which is also 1.
			if (inx<0) inx = 0;
			if (inx>=types.length) inx = 1;
			if (types[inx].indexOf("INT;")>=0)
				n0indicator = 0;
			else
				n0indicator = 1; // REAL
		}
		
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.COMERCIAL, bt,
			0, c, x, y, index, nsel, 
			n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, 
			datesinx, periodStr, viewStr, "", drlevelD1, drlevelD2, this);
	}
	
	@Override
	public void detailExec(
		final int v0, 
		final int v1, 
		final int v2,
		final int index, 
		final int nsel, 
		final int indicator, 
		final int segSel,
		final int segInx, 
		final int segVar,
		final int pinx, 
		final int vinx, 
		final int pnt, 
		final int[][] datesinx,
		final int datesel, 
		final String periodStr, 
		final String viewStr,
		final String segmentoStr, 
		RepoLevel[] drlevelD1,
		RepoLevel[] drlevelD2) {
		// The viewer is passed only when it also implements ViewerInterfase; otherwise
		// DetailVtaDlg receives null.
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase? (ViewerInterfase)viewer: null;
		DetailVtaDlg.detailExec(DetailVtaDlg.COMERCIAL, v0, v1, v2, 
			index, nsel, indicator, segSel, segInx, segVar, 
			pinx, vinx, pnt, datesinx, datesel, 
			periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
	
}
