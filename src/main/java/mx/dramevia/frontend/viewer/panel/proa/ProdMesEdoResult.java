/*
 * Builds a monthly income-statement panel over the data supplied by a DataEDOR, with 38 fixed
 * lines (volumes, income, costs, expenses, results and average prices), their subtotals,
 * comparisons and per-line percentages. The constructor fills the per-line arrays, derives refmap
 * from maps and sets up comparisons and periods on the ProdBudget parent. It then calls calcCVars
 * before initialize, because the computed column indexes depend on cvars. setGroupSegment repeats
 * calcCVars, initialize and setnoacumulates for a newly selected variant. loaded and totals size
 * and fill the extra computed columns using the compacted cvars numbering, and most layout
 * overrides use the fixed concept tables only when totals equals 1.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Font;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataEDOR;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdMesEdoResult extends ProdBudget {
	private final Report report;
	private final DataEDOR vdata;
	/**
	 * Per-variant line selections, indexed by nxrealSel; the constructor builds them from
	 * report.attrs before the first calcCVars, which reads them.
	 */
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	/**
	 * Currently selected variant. calcCVars sets it, and the initialize calls use it to pick from
	 * nxreals and nxbudgets.
	 */
	private int nxrealSel = 0;

	private static final boolean grupovista = true;
	private final int[] refmap;
	// renglones que forman cada sub-total (por renglon)
	private final int[][] maps = new int[][] { 
		new int[0], 
		new int[0], 
		new int[] {0,1}, 
		new int[0], 
		new int[0],
		new int[] {3,4}, 
		new int[0], 
		new int[0], 
		new int[] {6,7}, 
		new int[0], 
		new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], 
		new int[] {10,11,12,13,14,15}, 
		new int[0], new int[0], new int[0], new int[0], 
		new int[] {18,19,20}, 
		new int[0], new int[0], new int[0], new int[0], new int[0], 
		new int[] {23,24,25,26}, 
		new int[0], 
		new int[] {28}, 
		new int[0], new int[0], new int[0], new int[0], 
		new int[] {32,33}, 
		new int[0], new int[0], 
		new int[] {35,36}
		};

	private final int[] map = new int[] { 
			29, 	30, 31, 
			0, 1, 	2, 3, 4, 5, 6, 7,  8, 9,  
			10, 11, 12, 13, 14, 15, 16, 17, 
			18, 19, 20, 21, 22, 23, 24, 25, 26, 
			27, 
			28,
			32, 33, 34, 35, 36, 37 };

	private final int[] mapPrc = new int[] { 
			2, 2, 2, // volumens
			5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5,
			-1, -1, -1, -1, -1, -1
			};
	/**
	 * Per-line divisor multiplier read by divisorMult0: 1 for the three volume lines and 1000 for
	 * the rest.
	 */
	private final int[] mults = new int[] { 
			1,1,1, // volumens
			1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000, 1000, 1000,
			1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000
			}; 
	
	private final boolean[] minus = new boolean[] { 
			false, false, false, // volumens
			false, false, false, true, true, true, false,
			true, true, true, true, true, true, true, false,
			true, true, true, true, false, true, true, true, true, false,
			true, false, false, false, false, false,
			false, true, true, true
			};
	
	private final String[] names = new String[] { 
			"Volumen Laboratorio",
			"Volumen Gabinete",
			"Volumen Pruebas",
			"Ingresos Laboratorio",
			"Ingresos Gabinete",
			"Ingresos Netos",
			"Costo Elaboración Laboratorio",
			"Costo Elaboración Gabinete",
			"Costo Elaboración",
			"Utilidad Bruta",
			"Honorarios Médico", 
			"Gastos de Personal", 
			"Gastos de Ocupación", 
			"Arrendamiento de Equipos", 
			"Servicios y Suministros", 
			"Mnto Especialidades Médicas", 
			"Gastos Operación Sucursal",
			"Rdo de Operación Dir de Sucursal",
			"Proceso de Apoyo Comercialización", 
			"Proceso de Apoyo Operación",
			"Gastos Admin y Corporativos", 
			"Procesos y Gastos Adm y Corp",
			"Rdo de Oper antes Depns y Amorts",
			"Depreciación y Amortización", 
			"Cuota PROA", 
			"Resultado Int de Financiamiento", 
			"Otros Gastos y Prod y Gastos Fin",
			"Utilidad antes de Impuesto", 
			"Impuesto a la Utilidad",
			"Utilidad (Pérdida) Neta", 
			"EBITDA Con Servicios Compartidos", 
			"EBITDA Sin Servicios Compartidos", 
			"Precio Promedio Laboratorio", 
			"Precio Promedio Gabinete", 
			"Precio Promedio Total", 
			"Costo Promedio Laboratorio", 
			"Costo Promedio Gabinete", 
			"Costo Promedio Total" };
	private final String[] types;
	private final String[] formulas;
	private final boolean[] negatives;
	private static final int realIndex = 0;

	/**
	 * Pairs of budget and real column indexes that the parent must not accumulate; setnoacumulates
	 * fills it.
	 */
	private int[] noacumulate = new int[0];

	private int maxcvars = 0;
	private int lastcvars = 0;
	/**
	 * Maps each computed-column slot (twice dsizeData) to a compacted index, or to -10000 when no
	 * line uses the slot.
	 */
	private int[] cvars;

	private Font fntsubtotal;
	private Font fntsubtotal2;
	private Font fntsubtotalChk;
	private Font fntsubtotal2Chk;

	public ProdMesEdoResult(FEMain caller, IDEDramevia callera, VAdhocInterfase viewer, String pnlId, String pnlName, Color bgBudget, Color bgBudgetSelect,
			Color[][] colorPrc, double[] colorPos, Color[] colorPosc, double[] colorNeg, Color[] colorNegc, 
			double[] colorPos2, Color[] colorPosc2, double[] colorNeg2, Color[] colorNegc2, Color[] cgraphs, 
			Report report, DataEDOR vdata) {
		super(caller, callera, viewer, pnlId, pnlName, true, bgBudget, bgBudgetSelect, colorPrc, colorPos, colorPosc, colorNeg, colorNegc, 
				colorPos2, colorPosc2, colorNeg2, colorNegc2, cgraphs, 
				vdata.start(), vdata.size(), vdata.last());
		this.report = report;
		types = new String[names.length];
		formulas = new String[names.length];
		negatives = new boolean[names.length];
		for (int i=0; i<names.length; i++) {
			types[i] = "Q;REAL;";
			formulas[i] = "";
			negatives[i] = true;
		}

		// refmap: para cada renglon, el sub-total al que pertenece (-1 si ninguno)
		refmap = new int[ maps.length ];
		for (int i=0; i<refmap.length; i++)
			refmap[i] = -1;
		
		for (int i=0; i<maps.length;i++ )
			for (int ii=0; ii < maps[i].length; ii++)
				if (maps[i][ii] >= 0 && maps[i][ii] < refmap.length) 
					refmap[maps[i][ii]] = i;

		super.compare0s(new String[] { " Año Anterior", " Mes Anterior", " Presupuesto" });
		super.compare2s(new String[] { " Año Anterior", " Mes Anterior", " Presupuesto" });

		super.periods(new String[] { "Mensual" });
		super.periodclass(new String[] { "MM" });

		super.acumulates(new String[][] { { "Mensual", "Acumulado anual" } });
		super.periodsacumulates(new String[][] { 
				{ "MM", "MA" } });

		this.vdata = vdata;
		// Sized before calcCVars, which writes every slot.
		cvars = new int[ last() ];
		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		
		// Must run before initialize, because reals, realPrevs and realP100s read cvars through
		// realPrev and realP100.
		calcCVars(0);

		initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),	
				values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
				values( reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values( realPrevs(0),         nxreals[nxrealSel]),		
				values( realP100s(0),         nxreals[nxrealSel]));		
		start(0);
		
		setnoacumulates();
				
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}
	
	// compacta las columnas calculadas que realmente se usan en la seleccion actual
	private void calcCVars(int sel) {
		nxrealSel = sel;
		for (int i=0; i<cvars.length; i++)
			cvars[i] = i;
		maxcvars = cvars.length;
		lastcvars = vdata.dsize();
		
		boolean bvars[] = new boolean[cvars.length];
		int[] reals = values(reals(0),         nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		int[] realP100s = values( realP100s(0),         nxreals[nxrealSel]);		
		int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		
		for (int i=0; i< reals.length; i++) {
			// Only indexes at or above dsize are computed columns, so they are shifted to a slot
			// number before being marked.
			if (reals[i] >= vdata.dsize()) 
			bvars[ reals[i]-vdata.dsize() ] = true;
		}
		for (int i=0; i<realPrevs.length; i++) {
			if (realPrevs[i] >= vdata.dsize()) 
			bvars[ realPrevs[i]-vdata.dsize() ] = true;
		}
		for (int i=0; i<realP100s.length; i++) {
			if (realP100s[i] >= vdata.dsize()) 
			bvars[ realP100s[i]-vdata.dsize() ] = true;
		}
		for (int i=0; i<realBudgets.length; i++) {
			if (realBudgets[i] >= vdata.dsize()) 
			bvars[ realBudgets[i]-vdata.dsize() ] = true;
		}
		
		
		maxcvars=0;
		for (int i=0; i<bvars.length; i++) {
			if (bvars[i])
				cvars[i] = maxcvars++;
			else 
				cvars[i] = -10000;
		}
		
		// Computed from the renumbered cvars, so it equals dsize plus the highest compacted index,
		// or dsize when nothing is marked.
		lastcvars = lastCVars();
	}

	private int[] reals(int inx) {
		int[] data = new int[names.length];

		for (int i = 0; i < names.length; i++)
			data[i] = vdata.real( map[i] ); 
		return data;
	}

	private int[] budgets(int inx) {
		int[] data = new int[names.length];

		for (int i = 0; i < names.length; i++)
			data[i] = vdata.budget( map[i]); 
		return data;
	}

	/**
	 * Uses the mapped data row, whereas realP100s passes the display line index itself.
	 */
	private int[] realPrevs(int inx) {
		int[] data = new int[names.length];

		for (int i = 0; i < names.length; i++)
			data[i] = realPrev(map[i]);
		return data;
	}

	private int[] realP100s(int inx) {
		int[] data = new int[names.length];

		for (int i = 0; i < names.length; i++)
			data[i] = realP100(i);
		return data;
	}

	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		// The new selection changes which computed columns are used, so cvars must be rebuilt
		// before initializing again with the same arrays as the constructor.
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),	
				values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
				values( reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values( realPrevs(0),         nxreals[nxrealSel]),		
				values( realP100s(0),         nxreals[nxrealSel]));		
		setnoacumulates();
	}

	private void setnoacumulates() {
		// The average prices and costs (data rows 32-37) keep the month's figure instead of a sum.
		noacumulate = new int[12];
		// Even slots hold the budget column and odd slots the real column, so i = 0 fills slots 0
		// and 1 for data row 32.
		for (int i = 0; i < 6; i++) {
			noacumulate[2 * i] = vdata.budget(32 + i);
			noacumulate[2 * i + 1] = vdata.real(32 + i);
		}
		super.acumulate(noacumulate);
	}
	
	/**
	 * The result is negative when the slot was dropped by calcCVars, so callers test for >= 0
	 * before indexing.
	 */
	public int realPrev(int inx) { 		return vdata.dsize() + cvars[2*inx]; }
	public int realP100(int inx) { 		return vdata.dsize() + cvars[2*inx+1]; }
	/**
	 * Two computed slots per data row: one for the previous value and one for the percentage.
	 */
	public int last() { return 2 * vdata.dsizeData(); }
	public int lastCVars() {
		int last = vdata.dsize();
		for  (int i=0; i<cvars.length; i++)
			last = Math.max(last, vdata.dsize() + cvars[i]);
		return last;
	}
	
	@Override
	public void loaded(Report report, Report source) {
		
		// One entry for each column up to lastcvars. Source columns beyond that are cut off, and
		// missing ones stay null until the loops below fill the computed slots.
		TableColumn[] columns = new TableColumn[ lastcvars + 1 ];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length) );
		
		// This only prints a warning; processing continues with whatever columns were copied.
		if (source.tabcolumns.length != vdata.dsize() && 
			source.tabcolumns.length != vdata.dsizeData() + source.columnFixed)
			System.err.println("tamaño columnas invalido");
		
		int size = vdata.dsizeData();
		
		for  (int i=0; i<size; i++) {
			if ( realPrev(i)>=0 )
				columns[ realPrev(i) ] = get("REAL;");
		}
		
		for  (int i=0; i<size; i++) {
			if ( realP100(i)>=0 )
				columns[ realP100(i) ] = get("REAL;");
		}

		report.tabcolumns = columns;
	}
	
	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364,
			double[] pdata364, int ndata) {
		// Sized like the columns built in loaded. The first dsize values are copied unchanged, and
		// the computed slots are filled per line.
		double[] data2 = new double[ lastcvars+1 ];
		
		boolean found = false;
		for (int i = 0; i < data364.length ; i++) {
			if (data364[i] != 0) {
				found = true;
				break;
			}
		}

		System.arraycopy(data, 0, data2, 0, vdata.dsize() );
		int size = names.length;

		for (int i = 0; i < size; i++) {
			if (realPrev(i) >= 0 )
				data2[realPrev(i)] = data364[ vdata.real(i) ];
			else
				System.out.println("totals " + i);
			
			
			if (realP100(i) >= 0) {
				// porcentaje respecto al sub-total de su grupo
				int grps = groupPrcInx(i);
				if (grps >= 0 && data[ vdata.real( map[grps]) ] != 0)
					data2[realP100(i)] = 100.0 * data[ vdata.real( map[i]) ] / data[ vdata.real( map[grps]) ];
				else
					data2[realP100(i)] = 0;
			} else
				System.out.println("p100 " + i);
		}

		return data2;
	}

	@Override
	public int conceptSize( int level) {
		if (totals != 1)
			return super.conceptSize(level);
		// Widens concepts by 4% in the fixed statement layout, so 200 becomes 208.
		return (int) ((double) super.conceptSize(level)*1.04);
	}
	
	@Override
	public int[] conceptRefMaps( ) {
		if (totals != 1)
			return super.conceptRefMaps();
		else 
			return refmap;
	}
	
	@Override
	public int[][] conceptMaps( ) {
		if (totals != 1)
			return super.conceptMaps();
		else 
			return maps;
	}
	
	@Override
	public void fontInitialize(int level) {
		super.fontInitialize(level);
		int size = FONTSIZES[level];
		fntsubtotal = getFontDefault( size, Font.ITALIC);
		fntsubtotalChk = getFontDefault( size - 0, Font.ITALIC);
		fntsubtotal2 = getFontDefault( size, Font.BOLD | Font.ITALIC);
		fntsubtotal2Chk = getFontDefault( size - 0, Font.BOLD | Font.ITALIC);	
	}
	
	@Override
	public Font[] fontHeader( ) {
		return super.fontHeader();
	}

	@Override
	public Font[] fontText( ) {
		return fontTotal();
	}
	
	@Override
	public Font[] fontSubTotal( int group ) {
		if (totals != 1)
			return fontText();
		
		if (group >= refmap.length)
			return fontText();
		
		if (refmap[group] >= 0 )
			return new Font[] { fntsubtotal, fntsubtotalChk };
		if (maps[group].length > 0 )
			return new Font[] { fntsubtotal2, fntsubtotal2Chk };
		return fontText();
	}
	
	@Override
	public Font[] fontTotal() {
		return super.fontTotal();
	}
	
	@Override
	public int divisorMult(int row, int realNo) {
		// TableBudget asks this per column with row 0, so one multiplier serves every line: the
		// amounts come in thousands and show undivided under "Miles", volumes and prices as they come.
		return 1000;
	}

	/**
	 * Indexes mults by row in the fixed layout and by realNo otherwise. Out-of-range indexes give
	 * 1000, so row 1 gives 1 and row 40 gives 1000.
	 */
	public int divisorMult0(int row, int realNo) {
		if (totals==1) {
			if (row >= mults.length )
				return 1000;
			return mults[row];
		} else {
			if (realNo >= mults.length )
				return 1000;
			return mults[realNo];
		}
	}
	
	@Override
	public boolean showDivisor( ) {
		return false;
	}

	@Override
	public boolean fixedConcept( ) {
		if (totals != 1)
			return super.fixedConcept();
		return true;
	}
	
	@Override
	public boolean colorConcept() {
		if (totals != 1)
			return super.colorConcept();
		return false;
	}

	@Override
	public boolean subTotalConcept( int group ) {
		if (totals != 1)
			return super.subTotalConcept(group);
		// Rows past the table are treated as subtotals.
		if (group >= maps.length)
			return true;
		
		return maps[group].length > 0;
	}
	
	@Override
	public boolean showCheck( ) {
		if (totals != 1)
			return super.showCheck();
		
		return true;
	}
	
	@Override
	public int divide(int pinx, int vinx) {
		return 0;
	}

	@Override
	public boolean hidePrc(int row, int realNo) {
		// Outside the fixed layout, every percentage is hidden.
		if (totals != 1)
			return true;
		if (row >= 0 && row < mapPrc.length)
			return mapPrc[row] < 0;
		return true;
	}
	
	@Override
	public int groupPrcInx(int row) {
		if (totals != 1)
			return -1;
		if (row >= 0 && row < mapPrc.length)
			return mapPrc[row];
		return -1;
	}
	
	@Override
	public int grpPntIndex(int period, int grppnt) {
		// A negative group point falls back to index 3.
		if (grppnt < 0)
			return 3;
		return grppnt;
	}
	
	@Override
	public boolean minusCompare(int row, int realNo) {
		// Chooses the index the same way as divisorMult0, but out-of-range indexes give false.
		if (totals==1) {
			if (row >= minus.length)
				return false;
			return minus[row];
		} else {
			if (realNo >= minus.length )
				return false;
			return minus[realNo];
		}
	}
	
	
}
