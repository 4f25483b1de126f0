/*
 * Sets up a budget panel with three measures (volume, net sales and average net price) over a
 * DataRM0V, adding derived columns after the vdata.dsize() raw data columns. calcCVars picks which
 * of five derived kinds are in use: previous volume, previous sales, previous price, real price
 * and budget price. It packs them into a block of maxcvars columns per segment, with one more
 * block at index segments.length. loaded types those columns and totals fills their values using
 * the same index methods, so both follow the one layout. changeSegment hands ProdBudget the
 * indices for the selected segment and for the block at segments.length, and brealSet and
 * setGroupSegment call it when the selection changes.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.proa.data.DataRM0V;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

public class ProdVtaReprMedico0V extends ProdBudget
{
	/**
	 * False when the report id ends in "ZZ"; selactive then disables selection 1.
	 */
	private final boolean rank01;
	private final Report report;
	private final DataRM0V vdata;
	/**
	 * One entry per selectable set of reals, chosen by nxrealSel; each filters the three measures
	 * through values().
	 */
	private final int[][][] nxreals, nxbudgets;
	private final String[] nxrealNames;
	private int nxrealSel = 0;

	private static final boolean grupovista = true;

	/**
	 * names, typesReal, formulas and negatives are parallel by measure, in the same order as the
	 * arrays built by reals, budgets and realPrevs.
	 */
	private static final String[] names	= {"Volumen", "Venta Neta", "Precio Neto Promedio"},
						typesReal = {"Q;INT;", "Q;REAL;", "Q;PRICE;"},
						formulas = {"", "", ""};
	private static final boolean[] negatives = {false, false, false};

	/**
	 * Fallback measure index used by detail when the "brealinx" config value is negative.
	 */
	private static final int realIndex = 0;

	private int[] noacumulate;
	private int segmento;

	private int maxcvars = 0, lastcvars = 0;
	/**
	 * Maps each of the five derived kinds to its offset inside a segment block, or to -10000 when
	 * the kind is not in use.
	 */
	private int[] cvars;

	private Hashtable<String, Double> prcs=new Hashtable<String, Double>();

	public ProdVtaReprMedico0V(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre,
			Color realBackground, Color realBackgroundSelected,
			Color[][] colors,
			double[] valmax, Color[] valcmax,
			double[] valmin, Color[] valcmin,
			double[] prcmax, Color[] prccmax,
			double[] prcmin, Color[] prccmin, Color[] bggraph,
			Report reportSrc, DataRM0V vdata)
	{
		// Passes the data window of vdata to ProdBudget before any local field is set, so nothing
		// here can be used by the super constructor.
		super(main, frame, viewer, reportId, nombre, true, realBackground, realBackgroundSelected, colors,
			valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph,
			vdata.start(), vdata.size(), vdata.last()
		);

		this.report = reportSrc;
		this.rank01 = !reportId.endsWith("ZZ");
		// report must be assigned first because the segment percentages are read from its attrs.
		loadSegmentPrc(report.attrs);

		this.vdata = vdata;
		// cvars must exist before calcCVars, and calcCVars must run before initialize, because the
		// realPrev and realPrecio indices read cvars and maxcvars.
		this.cvars = new int[last()];
		this.nxrealNames = getRealNames(report.attrs);
		this.nxreals = getReals(names.length, report.attrs);
		this.nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		calcCVars(0);
		this.segmento = vdata.segments.length;
		initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
			values(reals(0), nxreals[nxrealSel]),
			values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
			values(realPrevs(0), nxreals[nxrealSel]),
			values(realNull(names.length), nxreals[nxrealSel])
		);
		start(0);
		// The panel starts on the block at index segments.length.
		changeSegment(vdata.segments.length);
	}

	private void loadSegmentPrc(String option)
	{
		prcs =new Hashtable<String, Double>();

		// Reads the ";PRCS=" option as "|"-separated "segment=value" pairs, e.g. "A=80|B=95"
		// yields A→80.0 and B→95.0. Pairs without exactly one "=" are skipped, and an empty option
		// leaves the table empty.
		String optn2 = OptionsString.getOptionsString(";PRCS=", "", option);
		String[] optn2s =Strings.tokenizer(optn2, "|");
		if(optn2s ==null || optn2s.length ==0) optn2s =new String[0];

		for(int i=0; i<optn2s.length; i++)
		{
			String[] segs=Strings.tokenizer(optn2s[i], "=");
			if(segs.length==2)
				prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
		}
	}

	private double getSegmentPrc(int inx)
	{
		if(this.days!=7) return 0;
		String segment="";
		if(inx >=0 && inx <vdata.segments.length) segment=vdata.segments[inx];
		Double val=prcs.get(segment);
		if(val ==null) return 100;
		return val.doubleValue();
	}


	/**
	 * Before packing, cvars is the identity and maxcvars is 5, so for segment 0 each derived index
	 * is dsize()+kind. Subtracting dsize() below therefore recovers the kind number and marks it
	 * in bvars.
	 */
	private void calcCVars(int sel)
	{
		nxrealSel = sel;
		for(int i=0; i<cvars.length; i++) cvars[i]=i;
		this.maxcvars = cvars.length;
		this.lastcvars = vdata.dsize();

		boolean[] bvars = new boolean[cvars.length];
		int reals[]= values(reals(0), nxreals[nxrealSel]),
			realPrevs[]= values(realPrevs(0), nxreals[nxrealSel]),
			realBudgets[]= values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);

		for(int i=0; i<reals.length; i++)
		{
			if(reals[i] >= vdata.dsize())
				bvars[reals[i] - vdata.dsize()] = true;
		}

		for(int i=0; i<realPrevs.length; i++)
		{
			if(realPrevs[i] >= vdata.dsize())
				bvars[realPrevs[i] - vdata.dsize()] = true;
		}

		boolean[] recovery = new boolean[reals.length];
		boolean budget = false, nobudget = false;
		for(int i=0; i<realBudgets.length; i++)
		{
			// A budget index inside the raw data range marks that measure for recovery. Derived
			// budget indices are instead marked in bvars.
			if(realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize())
			{
				recovery[i] = true;
				budget = true;
			}
			if(realBudgets[i] >= vdata.dsize())
				nobudget = true;
			if(realBudgets[i] >= vdata.dsize())
				bvars[realBudgets[i] - vdata.dsize()] = true;
		}

		// compact the computed columns in use; unused ones get a negative index
		maxcvars = 0;
		// Example: if kinds 0, 1 and 3 are used, cvars becomes {0, 1, -10000, 2, -10000} and
		// maxcvars is 3. Indices for the unused kinds then come out negative as long as
		// dsize()+segments.length*maxcvars stays below 10000, and every user skips them with a >=
		// 0 check.
		for(int i=0; i<bvars.length; i++)
		{
			if(bvars[i])
				cvars[i] = maxcvars++;
			else
				cvars[i] = -10000;
		}
		// Must come after packing, since lastCVars reads the final cvars and maxcvars.
		lastcvars = lastCVars();
		super.recovery(recovery);
	}
	public int varSel()
	{
		return nxrealSel;
	}
	public String[] varList()
	{
		return nxrealNames;
	}

	private int[] reals(int inx)
	{
		return new int[] {
			 vdata.realVolumen(inx),
			 vdata.realVenta(inx),
			 realPrecio(inx)
		};
	}
	private int[] budgets(int inx)
	{
		return new int[] {
			-1,
			vdata.budgetVenta(inx),
			-1
		};
	}

	private String extId2="";
	@Override
	public void changeConfig(String extId2)
	{
		this.extId2 =extId2;
		super.changeConfig(extId2);
	}

	/**
	 * Returns -1 when shown with extId2 other than "3" and bsegmentinx() is below vdata.last();
	 * otherwise defers to ProdBudget.
	 */
	public int todo_budget(int row, int realNo, boolean show)
	{
		if(show && !extId2.equals("3"))
			if(bsegmentinx()< vdata.last()) return -1;

		return super.budget(row, realNo, show);
	}

	@Override
	public int budget(int row, int realNo, boolean show)
	{
		if(show)
		{
			if(extId2.equals("3"))
			{
				if(!(row ==1 || row ==2) || realNo!=1) return -1;
			}
			else if(bsegmentinx()!= 1) return -1;
		}
		return super.budget(row, realNo, show);
	}

	private int[] realPrevs(int inx)
	{
		return new int[] {
			 realPrevVolumen(inx),
			 realPrevVenta(inx),
			 realPrevPrecio(inx)
		};
	}

	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase)
	{
		super.setGroupSegment(inx, vinx, datainterfase);
		// vinx becomes the selected reals set, so the used derived columns are recomputed before
		// the panel is initialized again.
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
			values(reals(0), nxreals[nxrealSel]),
			values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
			values(realPrevs(0), nxreals[nxrealSel]),
			values(realNull(names.length), nxreals[nxrealSel])
		);

		int[] cvars =new int[last()];
		super.browSet(vdata.segments.length);
		changeSegment(vdata.segments.length);
	}

	private void changeSegment(int nsegment)
	{
		this.segmento = nsegment;

		// Clears the non-accumulating list on every change, and acumulateEnd(-1) is passed to
		// ProdBudget along with it.
		this.noacumulate = new int[0];
		int inx = 0;
		for(int i=0; i<=this.vdata.segments.length;i++)
		{
		}
		super.acumulate(noacumulate);
		super.acumulateEnd(-1);

		super.reals(values(reals(segmento), nxreals[nxrealSel]));
		// The "2s" sets always point at the block at index segments.length, whatever segment is
		// selected.
		super.real2s(values(reals(vdata.segments.length), nxreals[nxrealSel]));
		super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
		super.realPrev2s(values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));
		super.budgets(values(budgets(segmento), nxreals[nxrealSel], nxbudgets[nxrealSel]));
		super.budget2s(values(budgets(vdata.segments.length), nxreals[nxrealSel], nxbudgets[nxrealSel]));
	}

	@Override
	public void brealSet(int row, int realNo)
	{
		if(super.segmentSel()) 
		{
			// Clamps the row to 0..segments().length and rebuilds the index sets only when the
			// segment actually changes.
			if(row > segments().length)	row = segments().length;
			if(row < 0)					row = 0;
			if(row != this.segmento)	changeSegment(row);
		}
		super.brealSet(row, realNo);
	}

	private int realPrevVolumen(int segmento) {
		// Layout: raw columns first, then one block of maxcvars per segment, then the kind's
		// packed offset. Example: dsize 40, maxcvars 3, segment 2, cvars[0]=0 gives 46.
		return vdata.dsize() 	//todos los datos
				+ segmento * maxcvars			//segmento
				+ cvars[0];						// dato
	}
	private int realPrevVenta(int segmento) {
		return vdata.dsize() 	//todos los datos
				+ segmento * maxcvars			//segmento
				+ cvars[1];						// dato
	}
	private int realPrevPrecio(int segmento) {
		return vdata.dsize() 	//todos los datos
				+ segmento * maxcvars			//segmento
				+ cvars[2];						// dato
	}

	private int realPrecio(int segmento) {
		return vdata.dsize() 	//todos los datos
				+ segmento * maxcvars			//segmento
				+ cvars[3];						// dato
	}
	private int budgetPrecio(int segmento) {
		return vdata.dsize() 	//todos los datos
				+ segmento * maxcvars			//segmento
				+ cvars[4];						// dato
	}

	private int last()
	{
		return 5;
	}

	private int lastCVars()
	{
		// Largest derived index, found in the block at index segments.length. Example: dsize 40, 4
		// segments, maxcvars 3 gives at most 40+12+2=54. With no kinds in use it stays at dsize().
		int last = vdata.dsize();
		for(int i=0; i<last(); i++)
			last = Math.max(last, vdata.dsize() + vdata.segments.length * maxcvars + cvars[i]);

		return last;
	}

	@Override
	public void loaded(Report newReport, Report oldReport)
	{
		// Sized to hold every derived index; columns past the old report's length start as null
		// until the loop fills the derived ones.
		TableColumn[] columns = new TableColumn[lastcvars+1];

		System.arraycopy(oldReport.tabcolumns, 0, columns, 0, Math.min(oldReport.tabcolumns.length, columns.length));

		if(oldReport.tabcolumns.length != vdata.dsize() && oldReport.tabcolumns.length != vdata.dsizeData())
			System.err.println("tamaño columnas invalido");

		// Unused kinds have negative indices and are left untouched.
		for(int i=0; i<=vdata.segments.length;i++)
		{
			if(realPrevVolumen(i) >= 0) columns[realPrevVolumen(i)] = get("INT;");
			if(realPrevVenta(i) >= 0) columns[realPrevVenta(i)] = get("REAL;");
			if(realPrecio(i) >= 0) columns[realPrecio(i)] = get("REAL;");
			if(realPrevPrecio(i) >= 0) columns[realPrevPrecio(i)] = get("REAL;");
			if(budgetPrecio(i) >= 0) columns[budgetPrecio(i)] = get("REAL;");
		}

		newReport.tabcolumns = columns;
	}

	int days=0, acumulate=0;
	@Override
	public void totals(boolean append, int ntype, int days, int acumulate, int rows, DataRow[] nodes, int realNo)
	{
// Kept so getSegmentPrc can tell a 7-day view, where it returns the configured percentage (100
// when none is set) instead of 0.
this.days =days;
this.acumulate =acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	}

	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata)
	{
		// Raw values must be copied first, because the real and budget prices below divide columns
		// of data2 itself.
		double[] data2 = new double[lastcvars+1];


		System.arraycopy(data, 0, data2, 0, vdata.dsize());

		for(int i=0; i<=vdata.segments.length;i++)
		{
			// Previous volume and sales are taken from the same segment's real columns in data364.
			if(realPrevVolumen(i)>= 0) data2[realPrevVolumen (i)]= data364[vdata.realVolumen(i)];
			if(realPrevVenta (i)	>= 0) data2[realPrevVenta (i)]= data364[vdata.realVenta (i)];

			// Price is sales divided by volume, and 0 when volume is 0. Example: sales 1500 and
			// volume 300 give 5.
			if(realPrecio(i)		>= 0)  data2[realPrecio (i)]	= data2[vdata.realVolumen(i)]==0?0:data2[vdata.realVenta (i)]/data2[vdata.realVolumen(i)];
			if(realPrevPrecio (i)	>= 0)  data2[realPrevPrecio (i)]= data364[vdata.realVolumen(i)]==0?0:data364[vdata.realVenta (i)]/data364[vdata.realVolumen(i)];
			if(budgetPrecio (i)		>= 0)  data2[budgetPrecio (i)]= data2[vdata.budgetVolumen(i)]==0?0:data2[vdata.budgetVenta (i)]/data2[vdata.budgetVolumen(i)];

			if(nextId==3 && i == vdata.segments.length)
			{
				int realInx = ndata;
				if(realInx < 0 || realInx > vdata.segments.length) realInx = vdata.segments.length;
			}
		}

		return data2;
	}

	@Override
	public boolean selactive(int nsel)
	{
		// Selection 1 is active only when rank01 is true; every other selection is always active.
		return rank01 || nsel != 1;
	}
	@Override
	public String[] dataSegments()
	{
		return DataRM0V.DATASEGMENTS;
	}
	@Override
	public int dataVarSegments()
	{
		return DataRM0V.DATAVARS;
	}
	@Override
	public int[][] mapSegments()
	{
		return vdata.maps;
	}
	@Override
	public int[] varSegments()
	{
		return vdata.vars;
	}
	@Override
	public String[] segments()
	{
		return vdata.segments;
	}

	@Override
	public boolean showDetail()
	{
		return false;
	}
	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2)
	{
		int n0nsel = -1;
		// Keeps nsel only for selections below 3 or when segment selection 0 is active; otherwise
		// -1 is passed on.
		if(nsel < 3 || segSel == 0)
			n0nsel =nsel;


		int seg = 0;
		String segmentoStr = "";
		{
			if((nsel < 3 || segSel == 0))
			{
				// Also falls back to -1 unless segSel is 0 and segInx lies in
				// 0..LISTSEGMENTS[0].length.
				if(!(segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length && segSel == 0 && segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length))
					n0nsel =-1;
				else if(segInx == vdata.LISTSEGMENTS[segSel].length)
					seg = 0;
				else
				{
					seg = segInx+1;
					segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
				}
			}
		}
		return DetailVtaDlg.detailactive(bt, n0nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}
	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2)
	{
		int n0indicator = 0;
		{

			// Chooses indicator 1 unless the configured measure type contains "INT;". Example: "2"
			// gives "Q;PRICE;" and so 1, and values of 3 or more map to index 1. A missing value
			// leaves 0.
			String value = getConfig("brealinx");
			if(value != null)
			{
				int inx = Strings.getInt(value);
				if(inx < 0)							inx = realIndex;
				if(inx >= ProdVtaReprMedico0V.typesReal.length)	inx = 1;
				if(ProdVtaReprMedico0V.typesReal[inx].indexOf("INT;") >= 0)
					n0indicator = 0;
				else
					n0indicator = 1;
			}
		}

		int seg = 0;
		String segmentoStr = "";
		if((nsel < 3 || segSel == 0))
		{
			if(segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length && segSel == 0 && segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length)
			{
				// segInx equal to the list length means no single segment (seg 0). Otherwise seg
				// is segInx+1 and segmentoStr carries its name.
				if(segInx == vdata.LISTSEGMENTS[segSel].length)
					seg = 0;
				else
				{
					seg = segInx+1;
					segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
				}
			}
		}
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.COMERCIAL, bt, seg, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, this);
	}

	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2)
	{
		// Passes null to the dialog when the viewer does not implement ViewerInterfase.
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase ? (ViewerInterfase) viewer : null;
		DetailVtaDlg.detailExec(DetailVtaDlg.COMERCIAL, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
}
