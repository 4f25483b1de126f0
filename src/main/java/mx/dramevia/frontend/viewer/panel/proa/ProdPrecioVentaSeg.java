/*
 * Builds a sales-price panel that adds derived columns for each segment, plus one extra slot at
 * index segments.length: volume, net sales, average list price, average net price and sales
 * discount. Each appears for the current period and for the comparison data the second totals
 * receives as data364. The derived columns sit after the vdata.dsize() base columns, and each
 * segment gets maxcvars consecutive slots. loaded sizes and types these columns, the second totals
 * fills them, and changeSegment hands the parent the indices for the chosen segment and for the
 * extra slot. calcCVars must run before any index is computed, since every index reads cvars and
 * maxcvars.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.util.Hashtable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.proa.data.DataPVTA;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

public class ProdPrecioVentaSeg extends ProdBudget
{
	private final Report report;
	private final DataPVTA vdata;

	//por variable de seleccion
	private final int[][][] nxreals, nxbudgets;
	private final String[] nxrealNames;

	//variables a calcular				   
	private int nxrealSel= 0;         //variable a mostrar
	private static final boolean grupovista= true;

	//data nacional
	private static final String[] names= { "Volumen", "Venta Neta", "Precio Lista Promedio", "Precio Venta Promedio", "Descuento en Venta" };
	private static final String[] typesReal= { "Q;INT;", "Q;REAL;", "Q;PRICE;", "Q;PRICE;", "Q;REAL;" };
	private static final String[] formulas= { "", "", "", "", "" };
	private static final boolean[] negatives= { false, false, false, false, false };

	//totales
	private static final int realIndex= 0;

	private int[] noacumulate;
	/**
	 * Segment whose columns are shown; the value segments.length selects the extra slot.
	 */
	private int segmento;
	private int maxcvars;
	private int lastcvars;
	/**
	 * Maps each of the last() variables (0-4 previous period, 5-9 current) to its slot within a
	 * segment's block, or to -10000 when unused.
	 */
	private int[] cvars;
	/**
	 * Segment name to a number, parsed from the PRCS option of the report attributes.
	 */
	private Hashtable<String, Double> prcs;

	public ProdPrecioVentaSeg(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre, Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph, Report segReport, DataPVTA vdata)
	{
		super(main, frame, viewer, reportId, nombre, grupovista, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());
		this.maxcvars= 0;
		this.lastcvars= 0;
		this.prcs= new Hashtable<String, Double>();

		this.report= segReport;
		// Called before vdata is assigned, so it reads nothing from vdata.
		loadSegmentPrc(segReport.attrs);
		this.vdata= vdata;

		// Sized before calcCVars, which writes every entry.
		this.cvars= new int[last()];

		this.nxrealNames= getRealNames(segReport.attrs);
		this.nxreals= getReals(names.length, segReport.attrs);
		this.nxbudgets= getBudgets(names.length, segReport.attrs, nxreals);

		calcCVars(0);

		this.segmento= vdata.segments.length;

		super.initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]), values(reals(0), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(0), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		//fin inicializar
		super.start(0);
		// Starts on the extra slot, the same segment setGroupSegment selects.
		changeSegment(vdata.segments.length);
	}

	private void loadSegmentPrc(String option)
	{
		this.prcs= new Hashtable<String, Double>();
		// Parses entries shaped like ";PRCS=A=1.5|B=2", separated by "|", each split on "=".
		String optn2= OptionsString.getOptionsString(";PRCS=", "", option);
		String[] optn2s= Strings.tokenizer(optn2, "|");
		if(optn2s == null || optn2s.length == 0)
			optn2s= new String[] { };
		for(int i= 0; i < optn2s.length; i++)
		{
			String[] segs= Strings.tokenizer(optn2s[i], "=");
			// Entries without exactly one "=" are dropped; a repeated name keeps its last value.
			if(segs.length == 2)
				this.prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
		}
	}

	private double getSegmentPrc(int inx)
	{
		// Returns 0 unless the last totals call passed days equal to 7; an unknown or out-of-range
		// segment looks up the empty name and gets 100 when that is absent.
		if(days != 7)
			return 0;
		String segment= "";
		if(inx >= 0 && inx < vdata.segments.length)
			segment= vdata.segments[inx];
		Double val= prcs.get(segment);
		if(val == null)
			return 100;
		return val.doubleValue();
	}

	/**
	 * Recomputes cvars, maxcvars and lastcvars for variable sel, then passes the parent one flag
	 * per real telling whether it has a budget column.
	 */
	private void calcCVars(int sel)
	{
		this.nxrealSel= sel;
		// The identity map with maxcvars = 10 is needed first: reals(0) then yields dsize + k for
		// variable k, so idx - dsize below is the variable number.
		for(int i= 0; i < cvars.length; i++)
			cvars[i]= i;
		this.maxcvars= cvars.length;
		this.lastcvars= vdata.dsize();

		boolean[] bvars= new boolean[cvars.length];
		//determinar variables a usar
		int[] reals= values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs= values(realPrevs(0), nxreals[nxrealSel]);
		int[] realBudgets= values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);

		for(int i= 0; i < reals.length; i++)
			if(reals[i] >= vdata.dsize())
				bvars[reals[i] - vdata.dsize()]= true;
		for(int i= 0; i < realPrevs.length; i++)
			if(realPrevs[i] >= vdata.dsize())
				bvars[realPrevs[i] - vdata.dsize()]= true;
		boolean[] recovery= new boolean[reals.length];
		boolean budget= false;
		boolean nobudget= false;
		for(int i= 0; i < realBudgets.length; i++)
		{
			if(realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize())
			{
				recovery[i]= true;
				budget= true;
			}
			if(realBudgets[i] >= vdata.dsize())
				nobudget= true;
			if(realBudgets[i] >= vdata.dsize())
				bvars[realBudgets[i] - vdata.dsize()]= true;
		}

		// Packs the used variables into consecutive slots. Example: if only variables 5 and 7 are
		// used, cvars[5] = 0, cvars[7] = 1, maxcvars = 2, and segment 3's list price lands at
		// dsize + 3*2 + 1.
		maxcvars= 0;
		for(int i= 0; i < bvars.length; i++)
			if(bvars[i])
				cvars[i]= maxcvars++;
			else
				cvars[i]= -10000;
		// Uses the packed cvars, so this must follow the loop above.
		lastcvars= lastCVars();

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
		return new int[] { realVolumenNeto(inx), realVentaNeta(inx), realPrecioListaPromedio(inx), realPrecioNetoPromedio(inx), realVentaDescuento(inx) };
	}

	private int[] budgets(int inx)
	{
		// No variable has a budget column, so calcCVars leaves every recovery flag false.
		return new int[] { -1, -1, -1, -1, -1 };
	}

	private String extId2= "";

	@Override
	public void changeConfig(String extId2)
	{
		this.extId2= extId2;
		super.changeConfig(extId2);
	}

	@Override
	public int budget(int row, int realNo, boolean show)
	{
		// With extId2 equal to "3" the row decides; otherwise the selected budget segment does. In
		// either case, an index below vdata.last() hides the budget.
		if(show && (extId2.equals("3") ?
					row < vdata.last() :
					bsegmentinx() < vdata.last()))
			return -1;
		else
			return super.budget(row, realNo, show);
	}

	private int[] realPrevs(int inx)
	{
		return new int[] { realPrevVolumenNeto(inx), realPrevVentaNeta(inx), realPrevPrecioListaPromedio(inx), realPrevPrecioNetoPromedio(inx), realPrevVentaDescuento(inx) };
	}

	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase)
	{
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		// Rebuilds the parent's column lists, since calcCVars may have changed every derived
		// index.
		super.initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]), values(reals(0), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(0), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		int[] cvars= new int[last()];

		super.browSet(vdata.segments.length);
		changeSegment(vdata.segments.length);
	}

	private void changeSegment(int nsegment)
	{
		segmento= nsegment;
		noacumulate= new int[0];
		int inx= 0;
		// The loop body is empty, so noacumulate stays empty.
		for(int i= 0; i <= vdata.segments.length; i++)
		{
		}
		super.acumulate(noacumulate);
		super.acumulateEnd(-1);
		// The plain setters take the selected segment and the "2" setters take the extra slot, so
		// both sets of columns are available to the parent.
		super.reals(values(reals(segmento), nxreals[nxrealSel]));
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
			// Clamps the row to 0..segments.length and rebuilds indices only when the segment
			// changes.
			if(row > segments().length)
				row= segments().length;
			if(row < 0)
				row= 0;
			if(row != segmento)
				changeSegment(row);
		}
		super.brealSet(row, realNo);
	}

	//-1- reales del periodo anterior
	private int realPrevVolumenNeto(int segmento)
	{
		// Column index = dsize + segment * maxcvars + slot. An unused variable's slot is -10000,
		// which makes the index negative whenever dsize + segment * maxcvars is below 10000.
		return vdata.dsize()+segmento*maxcvars+cvars[0];
	}

	private int realPrevVentaNeta(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[1];
	}

	private int realPrevPrecioListaPromedio(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[2];
	}

	private int realPrevPrecioNetoPromedio(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[3];
	}

	private int realPrevVentaDescuento(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[4];
	}

	//-2- reales del periodo actual
	private int realVolumenNeto(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[5];
	}

	private int realVentaNeta(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[6];
	}

	private int realPrecioListaPromedio(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[7];
	}

	private int realPrecioNetoPromedio(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[8];
	}

	private int realVentaDescuento(int segmento)
	{
		return vdata.dsize()+segmento*maxcvars+cvars[9];
	}

	private int last()
	{
		return 10;
	}

	/**
	 * Highest derived index, found in the block of the extra slot; loaded and totals allocate one
	 * more than this.
	 */
	private int lastCVars()
	{
		int last= vdata.dsize();
		for(int i= 0; i < last(); i++)
			last= Math.max(last, vdata.dsize()+vdata.segments.length*maxcvars+cvars[i]);
		return last;
	}

	@Override
	public void loaded(Report report, Report oldReport)
	{
		TableColumn[] columns= new TableColumn[lastcvars+1];
		// Keeps the old base columns; slots not set below stay null.
		System.arraycopy(oldReport.tabcolumns, 0, columns, 0, Math.min(oldReport.tabcolumns.length, columns.length));
		// A base width matching neither dsize() nor dsizeData() only prints a warning; building
		// continues.
		if(oldReport.tabcolumns.length != vdata.dsize() && oldReport.tabcolumns.length != vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		for(int i= 0; i <= vdata.segments.length; i++)
		{
			// The volume columns are integer and the others real; the >= 0 tests skip variables
			// mapped to -10000.
			if(realVolumenNeto(i) >= 0)
				columns[realVolumenNeto(i)]= get("INT;");
			if(realPrevVolumenNeto(i) >= 0)
				columns[realPrevVolumenNeto(i)]= get("INT;");
			if(realVentaNeta(i) >= 0)
				columns[realVentaNeta(i)]= get("REAL;");
			if(realPrevVentaNeta(i) >= 0)
				columns[realPrevVentaNeta(i)]= get("REAL;");
			if(realPrecioListaPromedio(i) >= 0)
				columns[realPrecioListaPromedio(i)]= get("REAL;");
			if(realPrevPrecioListaPromedio(i) >= 0)
				columns[realPrevPrecioListaPromedio(i)]= get("REAL;");
			if(realPrecioNetoPromedio(i) >= 0)
				columns[realPrecioNetoPromedio(i)]= get("REAL;");
			if(realPrevPrecioNetoPromedio(i) >= 0)
				columns[realPrevPrecioNetoPromedio(i)]= get("REAL;");
			if(realVentaDescuento(i) >= 0)
				columns[realVentaDescuento(i)]= get("REAL;");
			if(realPrevVentaDescuento(i) >= 0)
				columns[realPrevVentaDescuento(i)]= get("REAL;");
		}
		report.tabcolumns= columns;
	}

	/**
	 * Stored by the first totals and read by getSegmentPrc.
	 */
	int days= 0;
	int acumulate= 0;

	@Override
	public void totals(boolean append, int ntype, int days, int acumulate, int rows, DataRow[] nodes, int realNo)
	{
		this.days= days;
		this.acumulate= acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	}

	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata)
	{
		// Only the first dsize values are copied, so reads of base columns from data2 below see
		// real data only at indices under dsize.
		double[] data2= new double[lastcvars+1];

		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		for(int i= 0; i <= vdata.segments.length; i++)
		{
			if(realVolumenNeto(i) >= 0)
				data2[realVolumenNeto(i)]= data2[vdata.realVolumenContado(i)]+data2[vdata.realVolumenCredito(i)];
			// The previous volume is also skipped when the current volume column is unused.
			if(realPrevVolumenNeto(i) >= 0 && realVolumenNeto(i) >= 0)
				data2[realPrevVolumenNeto(i)]= data364[vdata.realVolumenContado(i)]+data364[vdata.realVolumenCredito(i)];
			if(realVentaNeta(i) >= 0)
				data2[realVentaNeta(i)]= data2[vdata.realVentaContado(i)]+data2[vdata.realVentaCredito(i)];
			if(realPrevVentaNeta(i) >= 0)
				data2[realPrevVentaNeta(i)]= data364[vdata.realVentaContado(i)]+data364[vdata.realVentaCredito(i)];
			// List price is gross sales over net volume, 0 when volume is 0; for example, 1200
			// over 30 + 10 gives 30.
			if(realPrecioListaPromedio(i) >= 0)
				data2[realPrecioListaPromedio(i)]= (data2[vdata.realVolumenContado(i)]+data2[vdata.realVolumenCredito(i)])==0?0:data2[vdata.realVentaBruta(i)] /(data2[vdata.realVolumenContado(i)]+data2[vdata.realVolumenCredito(i)]);
			if(realPrevPrecioListaPromedio(i) >= 0)
				data2[realPrevPrecioListaPromedio(i)]= (data364[vdata.realVolumenContado(i)]+data364[vdata.realVolumenCredito(i)])==0?0:data364[vdata.realVentaBruta(i)] /(data364[vdata.realVolumenContado(i)]+data364[vdata.realVolumenCredito(i)]);
			// Net price divides cash plus credit sales by the same volume; for example, 900 over
			// 40 gives 22.5.
			if(realPrecioNetoPromedio(i) >= 0)
				data2[realPrecioNetoPromedio(i)]= (data2[vdata.realVolumenContado(i)]+data2[vdata.realVolumenCredito(i)])==0?0:(data2[vdata.realVentaContado(i)]+data2[vdata.realVentaCredito(i)]) /(data2[vdata.realVolumenContado(i)]+data2[vdata.realVolumenCredito(i)]);
			if(realPrevPrecioNetoPromedio(i) >= 0)
				data2[realPrevPrecioNetoPromedio(i)]= ((data364[vdata.realVolumenContado(i)]+data364[vdata.realVolumenCredito(i)])==0?0:(data364[vdata.realVentaContado(i)]+data364[vdata.realVentaCredito(i)]) /(data364[vdata.realVolumenContado(i)]+data364[vdata.realVolumenCredito(i)]));
			if(realVentaDescuento(i) >= 0)
				data2[realVentaDescuento(i)]= data2[vdata.realVentaDescuento(i)];
			if(realPrevVentaDescuento(i) >= 0)
				data2[realPrevVentaDescuento(i)]= data364[vdata.realVentaDescuento(i)];

			if(nextId == 3 && i == vdata.segments.length)
			{
				int realInx= ndata;
				if(realInx < 0 || realInx > vdata.segments.length)
					realInx= vdata.segments.length;
			}
		}
		return data2;
	}

	@Override public boolean selactive(int nsel)
	{
		// Every selection is reported as active.
		return true;
	}

	@Override
	public String[] dataSegments()
	{
		return DataPVTA.DATASEGMENTS;
	}

	@Override
	public int dataVarSegments()
	{
		return DataPVTA.DATAVARS;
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
}
