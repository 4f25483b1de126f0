/*
 * Builds a monthly sales report panel on top of ProdBudget with three indicators: volume, net
 * sales and average net price. Net sales, average prices and the prior-period figures do not come
 * straight from the raw data; they are derived columns placed after the vdata.dsize() raw columns.
 * calcCVars numbers only the derived slots that the selected variable set uses, and the panel is
 * configured with those indexes. loaded sizes the column types to match those slots, and totals
 * fills their values. Detail requests go to DetailVtaDlg in OPERACION mode.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataEX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Strings;

public class ProdMesExamen extends ProdBudget {
	/**
	 * Kept so detailExec can pass the report on to DetailVtaDlg.
	 */
	private final Report report;
	
	private final DataEX vdata;

	/**
	 * Built from report.attrs in the constructor and indexed first by nxrealSel, so each variable
	 * set has its own slice. That slice goes to values together with the per-indicator arrays.
	 */
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	/**
	 * Selected variable set; calcCVars sets it from the vinx passed to setGroupSegment, and it
	 * starts at 0.
	 */
	private int nxrealSel = 0; 

	private static final  boolean grupovista = true;
	/**
	 * names, types, formulas and negatives are parallel by position: 0 is volume (INT), 1 is net
	 * sales (REAL), 2 is average net price (PRICE).
	 */
	private static final String[] names =     		{"Volumen", "Venta Neta", "Precio Neto Promedio"};
	private static final String[] types = 			{"Q;INT;",  "Q;REAL;",    "Q;PRICE;"};
	private static final String[] formulas =  {"",       "",                ""};
	private static final boolean[] negatives =     {false,    false,             false   };
	private static final int realIndex = 0;
	
	private int[] noacumulate = {};
	private int maxcvars = 0;
	private int lastcvars = 0;
	/**
	 * Maps each of the last() derived slots to a compact position after dsize(), or to -10000 when
	 * the current selection does not use that slot.
	 */
	private int [] cvars;
	
	public ProdMesExamen(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre, Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph, Report report, DataEX vdata) {
		super(main, frame, viewer, reportId, nombre, true, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());
		this.report = report;
		
		// Labels for the three comparison bases offered against the real figures.
		super.compare0s(new String[] { " Año Anterior",     " Mes Anterior",       " Presupuesto" } );
		super.compare2s(new String[] { " Año Anterior",     " Mes Anterior",       " Presupuesto" } );
		super.periods(new String[] { "Mensual" } );
		super.periodclass(new String[] { "MM" } );
		super.acumulates(new String[][] { {"Mensual", "Acumulado anual"} });
		super.periodsacumulates(new String[][] { {"MM", "MA" } });
				

		this.vdata = vdata;
		
		// Must exist before calcCVars and the real/budget index helpers run, since they all read
		// cvars.
		this.cvars = new int[last()];
		
		this.nxrealNames = getRealNames(report.attrs);
		this.nxreals = getReals(names.length, report.attrs);
		this.nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		
		// Runs before initialize because reals, budgets and realPrevs read cvars to build the
		// column indexes passed there.
		calcCVars(0);

		initialize(values(names, nxreals[nxrealSel]), 
				   values(types, nxreals[nxrealSel]), 
				   values(types, nxreals[nxrealSel]), 
				   values(formulas, nxreals[nxrealSel]), 
				   values(negatives, nxreals[nxrealSel]), 
				   values(reals(0), nxreals[nxrealSel]), 
				   values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
				   values(realPrevs(0), nxreals[nxrealSel]),
				   values(realNull(names.length), nxreals[nxrealSel]));
		start(0 );

		setnoacumulates();
	}

	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}

	/**
	 * Finds which derived slots the selected variable set references, then packs them after
	 * dsize(). For example, with dsize 20 and all three indicators kept, slots 0 to 4 and 9 are
	 * marked and become 20 to 25.
	 */
	private void calcCVars(int sel) {
		this.nxrealSel = sel;
		
		// Start from the identity mapping so each derived helper returns dsize()+slot, which lets
		// the loops below recover the slot number.
		for(int i = 0; i < cvars.length; i++) cvars[i] = i;
		
		maxcvars = cvars.length;
		lastcvars = vdata.dsize();
		
		boolean[] bvars = new boolean[cvars.length];
		
		int[] reals = values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]); 
		
		// Any index at or past dsize() is a derived column, and subtracting dsize() gives its slot
		// in bvars.
		for(int i = 0; i < reals.length; i++) {
			if(reals[i] >= vdata.dsize()) bvars[reals[i] - vdata.dsize()] = true;
		}
		for(int i = 0; i < realPrevs.length; i++) {
			if(realPrevs[i] >= vdata.dsize()) bvars[realPrevs[i] - vdata.dsize()] = true;
		}
		for(int i = 0; i < realBudgets.length; i++) {
			if(realBudgets[i] >= vdata.dsize()) bvars[realBudgets[i] - vdata.dsize()] = true;
		}
		
		// Used slots get consecutive numbers from 0. dsize()+(-10000) drops below zero whenever
		// dsize() is under 10000, which the >= 0 guards in loaded and totals test.
		maxcvars = 0;
		for(int i = 0; i < bvars.length; i++) {
			if (bvars[i]) {
				cvars[i] = maxcvars++;
			} else {
				cvars[i] = -10000;
			}
		}
		// Cached so loaded and totals size their arrays as lastcvars+1.
		lastcvars = lastCVars();
	}	

	/**
	 * Entries follow the order of names: volume comes straight from vdata, the other two are
	 * derived.
	 */
	private int[] reals(int inx) { // nxreal se aplica en la llamada y no aqui.
		return new int[] { vdata.realVolumen(),
						   realVentaNeta(),
						   realPrecioNetoPromedio()
		};
	}
	
	private int[] budgets(int inx) {
		return new int[] { vdata.budgetVolumen(),
						   vdata.budgetVenta(),
						   budgetPrecioNetoPromedio()
		};
	}
	
	private int[] realPrevs(int inx) {
		return new int[] { realPrevVolumen(),
						   realPrevVentaNeta(),
						   realPrevPrecioNetoPromedio()
		};
	}
	

	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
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
				   values(realNull(names.length), nxreals[nxrealSel]));

		setnoacumulates();
	}

	private void setnoacumulates() {
		noacumulate = new int[0];
		
		super.acumulate(noacumulate);
	}
	
	/**
	 * Each derived index is dsize() plus its cvars entry, so it is only valid after calcCVars has
	 * run.
	 */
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

	private int budgetPrecioNetoPromedio() {
		return vdata.dsize() + cvars[9];
	}

	/**
	 * One derived slot per cvars entry, 0 to 9.
	 */
	public int last() {
		return 10;
	}
	
	/**
	 * Highest derived index in use, or dsize() if none is used; in the calcCVars example this is
	 * 20+5 = 25.
	 */
	public int lastCVars() {
		int last = vdata.dsize();
		for(int i = 0; i < last(); i++) last =  Math.max(last, vdata.dsize() + cvars[i]);
		return last;
	}
	
	@Override
	public void loaded(Report report, Report oldReport) {
		// Copies as many old column definitions as fit, then overwrites the derived slots with
		// their numeric types.
		TableColumn[] columns = new TableColumn[lastcvars + 1];
		System.arraycopy(oldReport.tabcolumns, 0, columns, 0, Math.min(oldReport.tabcolumns.length, columns.length));
		
		// Only reports the size mismatch; processing continues anyway.
		if ( ! ( oldReport.tabcolumns.length == vdata.dsize() || oldReport.tabcolumns.length == vdata.dsizeData()) )
			System.err.println("tamaño columnas invalido");

		// Negative indexes mark unused slots and are skipped.
		if (realVentaNeta() >= 0) columns[realVentaNeta()] = get("REAL;");
		if (realPrecioNetoPromedio() >= 0) columns[realPrecioNetoPromedio()] = get("REAL;");
		if (realPrevVolumen() >= 0) columns[realPrevVolumen()] = get("INT;");
		if (realPrevVentaNeta() >= 0) columns[realPrevVentaNeta()] = get("REAL;");
		if (realPrevPrecioNetoPromedio() >= 0) columns[realPrevPrecioNetoPromedio()] = get("REAL;");
		if (realPrevVolumenContado() >= 0) columns[realPrevVolumenContado()] = get("INT;");
		if (realPrevVentaContado() >= 0) columns[realPrevVentaContado()] = get("REAL;");
		if (realPrevVolumenCredito() >= 0) columns[realPrevVolumenCredito()] = get("INT;");
		if (realPrevVentaCredito() >= 0) columns[realPrevVentaCredito()] = get("REAL;");
		if (budgetPrecioNetoPromedio() >= 0) columns[budgetPrecioNetoPromedio()] = get("REAL;");
			
		report.tabcolumns = columns;
	}		
	
	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
		// Calculando campos para esta vista únicamente.
		double[] data2 = new double [lastcvars + 1];
		
		// The raw columns pass through unchanged; the derived values are written after them.
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		

		// Net sales is cash sales plus credit sales.
		if (realVentaNeta() >= 0) data2[realVentaNeta()] = data[vdata.realVentaContado()] + data[vdata.realVentaCredito()];
		// Average price is net sales over volume, and 0 when volume is 0; cash 600 and credit 400
		// over volume 50 gives 20.
		if (realPrecioNetoPromedio() >= 0) data2[realPrecioNetoPromedio()] = (data[vdata.realVolumen()] == 0)? 0.0: (data[vdata.realVentaContado()] + data[vdata.realVentaCredito()]) / data[vdata.realVolumen()];
		// Prior-period values come from data364 rather than data.
		if (realPrevVolumen() >= 0) data2[realPrevVolumen()] = data364[vdata.realVolumen()]; 
		if (realPrevVentaNeta() >= 0) data2[realPrevVentaNeta()] = data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()];
		if (realPrevPrecioNetoPromedio() >= 0) data2[realPrevPrecioNetoPromedio()] = (data364[vdata.realVolumen()] == 0)? 0.0: (data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()]) / data364[vdata.realVolumen()];
		if (realPrevVolumenContado() >= 0) data2[realPrevVolumenContado()] = data364[vdata.realVolumenContado()]; 
		if (realPrevVentaContado() >= 0) data2[realPrevVentaContado()] = data364[vdata.realVentaContado()]; 
		if (realPrevVolumenCredito() >= 0) data2[realPrevVolumenCredito()] = data364[vdata.realVolumenCredito()]; 
		if (realPrevVentaCredito() >= 0) data2[realPrevVentaCredito()] = data364[vdata.realVentaCredito()]; 
		// Budget average price is budget sales over budget volume, with the same zero-volume
		// guard.
		if (budgetPrecioNetoPromedio() >= 0) data2[budgetPrecioNetoPromedio()] = (data[vdata.budgetVolumen()] == 0)? 0.0: data[vdata.budgetVenta()] / data[vdata.budgetVolumen()];
		
		return data2;
	}

	
	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Delegates to DetailVtaDlg with the arguments unchanged.
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}

	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		int n0indicator = 0;
		
		// The brealinx setting decides whether the dialog treats the indicator as a count (0) or
		// as an amount (1).
		String value = getConfig("brealinx");
		if (value != null) {
			int inx = Strings.getInt(value);

			if (inx < 0) inx = 0;
			// Out-of-range values are clamped: -3 becomes 0 (Q;INT; gives 0), 7 becomes 1 (Q;REAL;
			// gives 1), and 2 selects Q;PRICE; giving 1.
			if (inx >= types.length) inx = 1;
			
			if (types[inx].indexOf("INT;") >= 0) n0indicator = 0;
			else n0indicator = 1;
		}
		
		// Opens the selection dialog with segment 0 and an empty segment name.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.OPERACION, bt, 0, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, "", drlevelD1, drlevelD2, this);
	}

	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Passes the viewer only when it implements ViewerInterfase, and null otherwise.
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase? (ViewerInterfase) viewer: null;
		DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
}
