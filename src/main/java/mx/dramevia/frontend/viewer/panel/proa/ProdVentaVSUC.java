/*
 * Extends the budget panel with volume, net sales and average net price per segment, adding
 * derived columns after the vdata.dsize() data columns for previous-period values and prices.
 * calcCVars decides which of five derived slots the selected variable set uses and packs them into
 * a block of maxcvars columns per segment, plus one more block at index segments.length for the
 * total. loaded sizes the column descriptors and totals fills values to that same layout, so both
 * rely on cvars and maxcvars being set first. changeSegment points the base class's real, previous
 * and budget columns at the current segment and their "2" variants at the total block.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.util.Hashtable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

public class ProdVentaVSUC extends ProdBudget 
{
	protected final Report report;
	protected final DataVSUC vdata;

	/**
	 * One column-index map per variable selection, chosen by nxrealSel and applied through
	 * values(); nxbudgets holds the matching budget maps.
	 */
	protected final int[][][] nxreals;
	protected final int[][][] nxbudgets;

	protected final String[] nxrealNames;

	/**
	 * Index into nxreals, nxbudgets and nxrealNames; set by calcCVars and reported by varSel.
	 */
	protected int nxrealSel = 0;
	
	protected final static boolean grupovista = true;
	
	// Datos
	protected final static String[] names = new String[]{"Volumen", "Venta Neta", "Precio Neto Promedio"};
	/**
	 * Column type strings, passed for both type arguments of initialize.
	 */
	protected final static String[] typesReal = new String[] { "Q;INT;", "Q;REAL;", "Q;PRICE;"};
	protected final static String[] formulas = new String[] { "", "", ""};
	protected final static boolean[] negatives = new boolean[] { false, false, false};

	// Indice al valor unico
	protected final static int realIndex = 0;

	protected int[] noacumulate;

	/**
	 * Segment whose columns are currently shown; vdata.segments.length means the total block.
	 */
	protected int segmento;
	
	public ProdVentaVSUC(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, 
							String reportId, String nombre,
							Color realBackground, Color realBackgroundSelected, Color[][] colors,
							double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin,
							double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin,
							Color[] bggraph,
							Report report, 
							DataVSUC vdata)
	{
		super(main, frame, viewer, reportId, nombre, grupovista, 
				realBackground, realBackgroundSelected, colors,
				valmax, valcmax, valmin, valcmin,
				prcmax, prccmax, prcmin, prccmin, 
				bggraph,
					vdata.start(), vdata.size() ,vdata.last());

		this.report = report;

		// Runs before vdata is assigned, which works because it reads only the report attributes.
		loadSegmentPrc(report.attrs);
	
		this.vdata = vdata;

		// One slot per derived column kind, as counted by last().
		cvars = new int[last()];

		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);

		// Must run before initialize and changeSegment, since the price and previous-period
		// indices read cvars and maxcvars.
		calcCVars(0);
		
		segmento = vdata.segments.length;
		
		// typesReal fills both type positions; every array goes through values() with the current
		// selection's map.
		initialize(values(names, this.nxreals[nxrealSel]), 
						values(typesReal, this.nxreals[nxrealSel]), 
						values(typesReal, this.nxreals[nxrealSel]), 
						values(formulas, this.nxreals[nxrealSel]), 
						values(negatives, this.nxreals[nxrealSel]), 
						
						values(reals(0), nxreals[nxrealSel]),
						values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
						values(realPrevs(0), nxreals[nxrealSel]),
						values(realNull(names.length), nxreals[nxrealSel]));
	
		start(0);
		
		// Starts on the total block.
		changeSegment(vdata.segments.length);
	}

	// Porcentaje por nombre de segmento
	protected Hashtable<String, Double> prcs = new Hashtable<>();
	/**
	 * Parses the PRCS option as pipe-separated name=value pairs into prcs, e.g. "A=80|B=20" gives
	 * A to 80.0 and B to 20.0; entries that don't split into exactly two tokens are skipped, and a
	 * null or empty token list leaves the table empty.
	 */
	private void loadSegmentPrc(String option)
	{
		prcs = new Hashtable<>();
		
		String body = OptionsString.getOptionsString(";PRCS=", "", option);
		String[] prc = Strings.tokenizer(body, "|");
		
		if(prc == null || prc.length == 0)
			prc = new String[0];
		
		for(int i = 0; i < prc.length; i++)
		{
			String[] segs = Strings.tokenizer(prc[i], "=");
			if(segs.length == 2)
				prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
		}
	}
	
	/**
	 * Maps each of the five derived slots to its offset inside a segment block, or -10000 when
	 * unused; maxcvars is the block width and lastcvars the highest derived column index.
	 */
	protected int[] cvars; 
	protected int maxcvars = 0;
	protected int lastcvars = 0;

	/**
	 * Resets cvars to identity with width five so the index helpers give dsize + k for segment 0,
	 * records which slots the selection references, then packs the used ones. Example: if slots 0,
	 * 1 and 3 are used, cvars becomes {0,1,-10000,2,-10000} and maxcvars 3.
	 */
	private void calcCVars(int sel)
	{
		nxrealSel = sel;

		for(int i = 0; i < cvars.length; i++)
			cvars[i] = i;
		
		maxcvars = cvars.length;
		
		lastcvars = vdata.dsize();
		// Asignar columnas

		boolean[] bvars = new boolean[cvars.length];
		int[] reals = values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		
		// An index at or past dsize is a derived slot; with identity cvars at segment 0 its offset
		// from dsize is the slot number.
		for(int i = 0; i < reals.length; i++)
			if(reals[i] >= vdata.dsize())
				bvars[reals[i]-vdata.dsize()] = true;

		for(int i = 0; i < realPrevs.length; i++)
			if(realPrevs[i] >= vdata.dsize())
				bvars[realPrevs[i]-vdata.dsize()] = true;
		
		// recovery para acumular con presupuesto
		boolean[] recovery = new boolean[reals.length];
		boolean budget = false;
		boolean nobudget = false;
		
		// Budgets pointing at a real data column are flagged for recovery, which is handed to the
		// base class.
		for(int i = 0; i < realBudgets.length; i++)
		{
			if(realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize()) { recovery[i] = true; budget = true; }
			if(realBudgets[i] >= vdata.dsize()) { nobudget = true; }
			if(realBudgets[i] >= vdata.dsize())
				bvars[realBudgets[i]-vdata.dsize()] = true;
		}
		
		
		maxcvars = 0;
		
		// Unused slots get -10000, pushing their computed index far below the used ones; loaded
		// and totals write only indices that are >= 0.
		for(int i = 0; i < bvars.length; i++)
			if(bvars[i]) cvars[i] = maxcvars++;
			else cvars[i] = -10000;

		lastcvars = lastCVars(); 
		
		super.recovery(recovery);
	}

	
	public int varSel() { return nxrealSel; }

	public String[] varList() { return nxrealNames; }	

	/**
	 * Volume and sales are vdata's own columns for the segment; only the price is derived.
	 */
	private int[] reals(int inx)
	{
		return new int[] { vdata.realVolumen(inx), vdata.realVenta(inx), realPrecio(inx)};
	}

	private int[] budgets(int inx)
	{
		return new int[] { vdata.budgetVolumen(inx), vdata.budgetVenta(inx), budgetPrecio(inx)};
	}
	/**
	 * Last config id passed to changeConfig, checked by budget.
	 */
	private String extId2 ="";
	public void changeConfig(String extId2)
	{
		this.extId2 = extId2;
		super.changeConfig(extId2);
	}
	/**
	 * When showing, hides the budget by returning -1 unless the config id is "3" or bsegmentinx()
	 * has reached vdata.last().
	 */
	public int budget(int row, int realNo, boolean show)
	{
		if( show && ! extId2.equals("3") && bsegmentinx() < vdata.last()) return -1;  
		
		return super.budget(row, realNo, show);
	}
	/**
	 * All three previous-period values are derived columns.
	 */
	private int[] realPrevs(int inx)
	{
		return new int[] { realPrevVolumen(inx), realPrevVenta(inx), realPrevPrecio(inx)};
	}

	/**
	 * vinx chooses the variable set; the panel is rebuilt for it and returned to the total block.
	 */
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase)
	{
		super.setGroupSegment(inx, vinx, datainterfase);
		
		calcCVars(vinx);

		initialize(values(names, this.nxreals[nxrealSel]), 
						values(typesReal, this.nxreals[nxrealSel]), 
						values(typesReal, this.nxreals[nxrealSel]), 
						values(formulas, this.nxreals[nxrealSel]), 
						values(negatives, this.nxreals[nxrealSel]), 
						
						values(reals(0), nxreals[nxrealSel]),
						values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
						values(realPrevs(0), nxreals[nxrealSel]),
						values(realNull(names.length), nxreals[nxrealSel]));
		
		int[] cvars = new int[last()];

		super.browSet(vdata.segments.length);
		
		changeSegment(vdata.segments.length);
	}

	/**
	 * Accumulation is reset with an empty list and end -1; then reals, realPrevs and budgets
	 * follow the chosen segment while the "2" variants always use the total block at
	 * segments.length.
	 */
	private void changeSegment(int nsegment)
	{
		segmento = nsegment;
		
		noacumulate = new int[0];
		int inx = 0;
		for(int i = 0; i <= vdata.segments.length; i++) {}
		
		super.acumulate(noacumulate);
		super.acumulateEnd(-1);
		
		super.reals(values(reals(segmento), nxreals[nxrealSel]));
		super.real2s(values(reals(vdata.segments.length), nxreals[nxrealSel]));

		super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
		super.realPrev2s(values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));

		super.budgets(values(budgets(segmento), nxreals[nxrealSel], nxbudgets[nxrealSel]));
		super.budget2s(values(budgets(vdata.segments.length), nxreals[nxrealSel], nxbudgets[nxrealSel]));
	}
	
	/**
	 * With segment selection active, the row is clamped to 0..segments.length and used as the
	 * segment, e.g. row 7 with three segments becomes 3, the total.
	 */
	public void brealSet(int row, int realNo)
	{
		if(super.segmentSel())
		{
			if(row > segments().length) row = segments().length;
			if(row < 0) row = 0;		

			if(row != segmento)
				changeSegment(row);
		}
		
		super.brealSet(row, realNo);
	}

	/**
	 * Derived index: data columns first, then one maxcvars-wide block per segment. Example: dsize
	 * 10, maxcvars 3 and cvars[0] 0 give 16 for segment 2.
	 */
	private int realPrevVolumen(int segmento) { return vdata.dsize() + segmento*maxcvars + cvars[0]; }
	private int realPrevVenta(int segmento) { return vdata.dsize() + segmento*maxcvars + cvars[1]; }
	private int realPrevPrecio(int segmento) { return vdata.dsize() + segmento*maxcvars + cvars[2]; }
	
	private int realPrecio(int segmento) { return vdata.dsize() + segmento*maxcvars + cvars[3]; }
	private int budgetPrecio(int segmento) { return vdata.dsize() + segmento*maxcvars + cvars[4]; }

	private int last() {  return 5; }
	/**
	 * Highest derived index over all slots in the total block; unused slots are negative and lose
	 * the max, and with none used the result is dsize.
	 */
	private int lastCVars()
	{ 
		int last = vdata.dsize();
		for(int i = 0; i < last(); i++)
			last = Math.max(last, vdata.dsize() + vdata.segments.length*maxcvars + cvars[i]); 
		
		return last;
	}
	
	/**
	 * Builds descriptors for lastcvars+1 columns: source ones are copied up to the shorter length,
	 * and derived slots of every block get their type; a source count other than dsize or
	 * dsizeData only logs a warning.
	 */
	public void loaded(Report report, Report source)
	{
		TableColumn[] columns = new TableColumn[lastcvars+1];

		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		
		if(source.tabcolumns.length != vdata.dsize() && source.tabcolumns.length != vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		
		for(int i = 0; i <= vdata.segments.length; i++)
		{
			if(realPrevVolumen(i) >= 0) columns[realPrevVolumen(i)] = get("INT;");
			if(realPrevVenta(i) >= 0) columns[realPrevVenta(i)] = get("REAL;");

			if(realPrecio(i) >= 0) columns[realPrecio(i)] = get("REAL;");
			if(realPrevPrecio(i) >= 0) columns[realPrevPrecio(i)] = get("REAL;");

			if(budgetPrecio(i) >= 0) columns[budgetPrecio(i)] = get("REAL;");
		}
		
		report.tabcolumns = columns;
	}
	
	int days = 0;
	int acumulate = 0;
	
	/**
	 * Keeps days and acumulate for getSegmentPrc before delegating.
	 */
	public void totals(boolean append, int ntype, int days, int acumulate, int rows, DataRow[] nodes, int realNo)
	{
		this.days = days;
		this.acumulate = acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	}
	
	/**
	 * Widens a totals row to the derived layout: the first dsize values come from data,
	 * previous-period columns take data364 at the same real columns, and prices are sales divided
	 * by volume, 0 when volume is 0. Example: sales 1500 over volume 300 gives 5.0.
	 */
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata)
	{
		double[] data2 = new double[lastcvars+1];
		System.arraycopy(data, 0, data2, 0, vdata.dsize());

		for(int i = 0; i <= vdata.segments.length; i++)
		{
			if(realPrevVolumen(i) >= 0) data2[realPrevVolumen(i)] = data364[vdata.realVolumen(i)];
			if(realPrevVenta(i) >= 0) data2[realPrevVenta(i)] = data364[vdata.realVenta(i)];
			if(realPrecio(i) >= 0) data2[realPrecio(i)] = data2[vdata.realVolumen(i)] == 0? 0: data2[vdata.realVenta(i)]/data2[vdata.realVolumen(i)];
			if(realPrevPrecio(i) >= 0) data2[realPrevPrecio(i)] = data364[vdata.realVolumen(i)] == 0? 0: data364[vdata.realVenta(i)]/data364[vdata.realVolumen(i)];

			if(budgetPrecio(i) >= 0) data2[budgetPrecio(i)] = data2[vdata.budgetVolumen(i)] == 0? 0: data2[vdata.budgetVenta(i)]/data2[vdata.budgetVolumen(i)];
			
			if(this.nextId == 3 && i == vdata.segments.length)
			{
				int realInx = ndata;
				if(realInx < 0 || realInx > vdata.segments.length) realInx = vdata.segments.length;
			}
		}

		return data2;
	}

	/**
	 * Returns 0 unless days is 7; otherwise the PRCS percentage for the segment name, where an
	 * out-of-range index looks up the empty name and a missing name gives 100.
	 */
	private double getSegmentPrc(int inx)
	{
		if(days != 7) return 0.0;

		String segment = "";
		if(inx >= 0 && inx < vdata.segments.length) segment = vdata.segments[inx];

		Double val = prcs.get(segment);
		if(val == null) return 100.0;

		return val;
	}
	
	/**
	 * Every selection is treated as active.
	 */
	public boolean selactive(int nsel) { return true; }

	// DESIGN TIME NOT RUN TIME
	public String[] dataSegments() 
	{ 
		// Design-time lists come from DataVSUC constants, run-time ones from vdata.
		return DataVSUC.DATASEGMENTS;
	}

	public int dataVarSegments()
	{
		return DataVSUC.DATAVARS;
	}

	public int[][] mapSegments()
	{
		return vdata.maps;
	}
	
	public int[] varSegments()
	{
		return vdata.vars;
	}
	
	// RUN TIME
	public String[] segments() { return vdata.segments; }
	
	/**
	 * Detail view is turned off for this panel.
	 */
	public boolean showDetail() 
	{ 
		return false;
	}

}
