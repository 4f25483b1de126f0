/*
 * Builds a sales-by-company budget view over DataEMPR data with seven indicators: volume, net
 * sale, average net price, and cash and credit volume and sale. Net sale, average price and the
 * previous-period figures are calculated columns placed after the data columns. The constructor
 * and setGroupSegment both choose a variant from the report attributes, call calcCVars to give
 * each calculated column that variant uses a compact slot, then initialize the superclass with
 * that variant's indicator lists. loaded widens the column descriptors and totals widens each data
 * row to the same lastcvars+1 width, filling the calculated slots from the current and data364
 * rows. Detail requests go to DetailVtaDlg in COMERCIAL mode.
 */
package mx.dramevia.frontend.viewer.panel.proa.bk;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaDlg;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaSelDlg;
import mx.dramevia.frontend.viewer.panel.proa.data.bk.DataEMPR;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Strings;

public class ProdVtaEmpresa extends ProdBudget
{
    private final Report report;
    private final DataEMPR vdata;
    /**
     * Per-variant index sets read from the report attributes; nxrealSel picks the entry that every
     * values(...) call in this class filters by.
     */
    private final int[][][] nxreals;
    private final int[][][] nxbudgets;
    private final String[] nxrealNames;
    /**
     * Changed only by calcCVars, so it always matches the current cvars layout.
     */
    private int nxrealSel=0;
    //-------------------------------------------------------
    private static final boolean grupovista= true;
    //-------------------------------------------------------
    private static final String[] names   ={"Volumen" ,"Venta Neta" , "Precio Neto Promedio", "Volumen Contado", "Venta Contado", "Volumen Crédito" , "Venta Crédito" };
    /**
     * Also read by detail, where an "INT;" type selects indicator 0 and any other type selects 1.
     */
    private static final String[] types   ={"Q;INT;"  ,  "Q;REAL;"  ,"Q;PRICE;"  			, "Q;INT;"  		, "Q;REAL;"     , "Q;INT;"    	 , "Q;REAL;"     };
    private static final String[] formulas={""        ,  ""         ,        "" 			, "" 				, ""            , "" 	             , "" 	         };
    private static final boolean[] negatives={false   ,  false      ,        false 	    , false     		, false     	 , false 	         , false       };

    private static final int realIndex = 0;
    //---------------------------------------------------------
    private int[] noacumulate=new int[0];
    /**
     * Number of calculated columns the current variant uses, counted by calcCVars.
     */
    private int maxcvars=0;
    private int lastcvars=0; //datasize real
    /**
     * Maps each of the nine calculated columns (cvars[0] to cvars[8], read by realVentaNeta
     * through realPrevVentaCredito) to its slot after dsize. An unused column gets -10000, which
     * makes dsize+cvars[i] negative as long as dsize is below 10000, so the >=0 checks in loaded
     * and totals skip it.
     */
    private int[] cvars;

	public ProdVtaEmpresa(FEMain main,
			IDEDramevia frame, 
			VAdhocInterfase viewer,
			String reportId, String nombre, 
			Color realBackground, Color realBackgroundSelected,
			Color[][] colors, 
			double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin,
			double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph,
			Report reportData, DataEMPR vdata) 
	{
		// The superclass receives vdata.last(), not this class's last(), which counts calculated
		// columns.
		super(main,frame, viewer,reportId, nombre, grupovista, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin,
				prcmax, prccmax, prcmin, prccmin, bggraph, 
				vdata.start(), 
				vdata.size(), 
				vdata.last());
		
		this.report=reportData;
		this.vdata=vdata;
		// Allocated before calcCVars runs and sized by last(), which gives one entry per
		// calculated column.
		this.cvars=new int[last()];
		
		nxrealNames=getRealNames(report.attrs);
		nxreals=getReals(names.length,report.attrs);
		// getBudgets takes nxreals, so the reals must be built first.
		nxbudgets=getBudgets(names.length,report.attrs,nxreals);
		
		// Must run before initialize, because reals(0) and realPrevs(0) read cvars through the
		// calculated-column accessors.
		calcCVars(0);
		
		initialize(values(names, nxreals[nxrealSel] ), 
		           values(types, nxreals[nxrealSel]),
		           values(types, nxreals[nxrealSel]), 
		           values(formulas, nxreals[nxrealSel]),
		           values(negatives, nxreals[nxrealSel]),
		           values(reals(0), nxreals[nxrealSel]), 
		           values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
		           values(realPrevs(0),nxreals[nxrealSel]),
		           values(realNull(names.length),nxreals[nxrealSel]));  
		start(0);
		setnoacumulates();
	}
	
	//---------------------------------------------------------------------------------
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}
	
	private void calcCVars(int sel) {
		nxrealSel=sel;
		
		// The identity mapping first makes calculated column i resolve to dsize+i, so the loops
		// below can turn any index at or above dsize back into its calculated-column number.
		for(int i=0;i< cvars.length;i++)
			this.cvars[i]=i;
		this.maxcvars=cvars.length;
		this.lastcvars=this.vdata.dsize();
		
		boolean[] bvars=new boolean[cvars.length];
		int[] reals=values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs=values(realPrevs(0),nxreals[nxrealSel]);
		int[] realBudgets=values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		
		// Data columns below dsize and the -1 budget entries fail the test, so only calculated
		// columns are marked.
		for(int i=0;i< reals.length;i++)
			if(reals[i]>=vdata.dsize())
				bvars[reals[i]-this.vdata.dsize()]=true;
		
		for(int i=0;i< realPrevs.length;i++)
			if(realPrevs[i]>=vdata.dsize())
				bvars[realPrevs[i]-this.vdata.dsize()]=true;
		
		for(int i=0;i< realBudgets.length;i++)
			if(realBudgets[i]>=vdata.dsize())
				bvars[realBudgets[i]-this.vdata.dsize()]=true;
		
		// Renumbers the marked columns in order. For example, if only bvars[0] and bvars[2] are
		// set, then cvars[0]=0 and cvars[2]=1, so net sale lands at dsize and previous volume at
		// dsize+1.
		this.maxcvars=0;
		for(int i=0;i< bvars.length;i++)
			if(bvars[i])
				this.cvars[i]=this.maxcvars++;
			else
				this.cvars[i]=-10000;
		
		// With the compact mapping in place, this is the highest column index in use.
		this.lastcvars=lastCVars();
	}
	
	private int[] reals(int inx) {
		// Entry k is the column for names[k]; net sale and average price come from calculated
		// columns, the rest from vdata.
		return new int[] {vdata.realVolumen(), realVentaNeta(), realPrecioNetoPromedio(), vdata.realVolumenContado(), vdata.realVentaContado(), vdata.realVolumenCredito(), vdata.realVentaCredito()};
	}
	
	private int[] budgets(int inx) {
		// Only volume and sale have budget columns, and calcCVars ignores the -1 entries.
		return new int[] {vdata.budgetVolumen(), vdata.budgetVenta(), -1, -1, -1, -1, -1};
	}
	
	private int[] realPrevs(int inx) {
		return new int[] {realPrevVolumen(), realPrevVentaNeta(), realPrevPrecioNetoPromedio(), realPrevVolumenContado(), realPrevVentaContado(), realPrevVolumenCredito(), realPrevVentaCredito()};
	}
	
	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		// vinx becomes the selected variant, so it must be a valid index into nxreals or the
		// lookups below throw.
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]), 
		           values(types, nxreals[nxrealSel]),
		           values(types, nxreals[nxrealSel]), 
		           values(formulas, nxreals[nxrealSel]),
		           values(negatives, nxreals[nxrealSel]), 
		           values(reals(0), nxreals[nxrealSel]), 
		           values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
		           values(realPrevs(0), nxreals[nxrealSel]), 
		           values(realNull(names.length),nxreals[nxrealSel]));
		
		setnoacumulates();
	}
	
	private void setnoacumulates() {
		// Passes a fresh empty array to the superclass's acumulate after every initialize.
		this.noacumulate=new int[0];
		super.acumulate(noacumulate);
	}
	
	//Columnas calculadas, ubicadas despues de las columnas de datos segun cvars
	private int realVentaNeta() {
		return vdata.dsize() + this.cvars[0];
	}
	
	private int realPrecioNetoPromedio() {
		return vdata.dsize() + this.cvars[1];
	}
	
	private int realPrevVolumen() {
		return vdata.dsize() + this.cvars[2];
	}
	
	private int realPrevVentaNeta() {
		return vdata.dsize() + this.cvars[3];
	}
	
	private int realPrevPrecioNetoPromedio() {
		return vdata.dsize() + this.cvars[4];
	}
	
	private int realPrevVolumenContado() {
		return vdata.dsize() + this.cvars[5];
	}
	
	private int realPrevVentaContado() {
		return vdata.dsize() + this.cvars[6];
	}
	
	private int realPrevVolumenCredito() {
		return vdata.dsize() + this.cvars[7];
	}
	
	private int realPrevVentaCredito() {
		return vdata.dsize() + this.cvars[8];
	}
	
	public int last() {
		// One current-period price column plus eight other calculated columns: net sale and the
		// seven previous-period figures.
		return 1 + 8;
	}
	
	public int lastCVars() {
		// Starts from dsize, so with no calculated column in use the result is dsize and arrays
		// sized lastcvars+1 hold dsize+1 entries.
		int last=this.vdata.dsize();
		
		for(int i=0;i<last();i++)
			last=Math.max(last, vdata.dsize()+this.cvars[i]);
		
		return last;
	}
	
	@Override
	public void loaded(Report report, Report source) {
		// Same width as the rows totals returns, so each column descriptor lines up with its
		// value.
		TableColumn[] columns = new TableColumn[lastcvars+1];
		// Extra source columns are dropped; missing ones stay null unless a calculated column
		// fills that slot.
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		
		// A width mismatch is only reported, and the layout is built anyway.
		if(source.tabcolumns.length!=this.vdata.dsize() && source.tabcolumns.length!=this.vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		
		if(this.realVentaNeta()>=0)
			columns[realVentaNeta()] = get("REAL;");
		if(this.realPrecioNetoPromedio()>=0)
			columns[realPrecioNetoPromedio()] = get("REAL;");
		if(this.realPrevVolumen()>=0)
			columns[realPrevVolumen()] = get("INT;");
		if(this.realPrevVentaNeta()>=0)
			columns[realPrevVentaNeta()] = get("REAL;");
		if(this.realPrevPrecioNetoPromedio()>=0)
			columns[realPrevPrecioNetoPromedio()] = get("REAL;");
		if(this.realPrevVolumenContado()>=0)
			columns[realPrevVolumenContado()] = get("INT;");
		if(this.realPrevVentaContado()>=0)
			columns[realPrevVentaContado()] = get("REAL;");
		if(this.realPrevVolumenCredito()>=0)
			columns[realPrevVolumenCredito()] = get("INT;");
		if(this.realPrevVentaCredito()>=0)
			columns[realPrevVentaCredito()] = get("REAL;");
		
		report.tabcolumns = columns;
	}
	
	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
		double[] data2=new double[this.lastcvars+1];
		// Only the first dsize values are copied; calculated slots are filled below.
		System.arraycopy(data, 0, data2, 0, this.vdata.dsize());
		
		if(this.realVentaNeta()>=0)
			data2[realVentaNeta()] = data[this.vdata.realVentaContado()]+ data[vdata.realVentaCredito()];
		if(this.realPrecioNetoPromedio()>=0)
			data2[realPrecioNetoPromedio()] = data[vdata.realVolumen()]==0?0:(data[this.vdata.realVentaContado()]+ data[vdata.realVentaCredito()])/data[vdata.realVolumen()];
		if(this.realPrevVolumen()>=0)
			data2[realPrevVolumen()] = data364[vdata.realVolumen()];
		if(this.realPrevVentaNeta()>=0)
			data2[realPrevVentaNeta()] = data364[this.vdata.realVentaContado()]+ data364[vdata.realVentaCredito()];
		if(this.realPrevPrecioNetoPromedio()>=0)
			data2[realPrevPrecioNetoPromedio()] = data364[vdata.realVolumen()]==0?0:(data364[this.vdata.realVentaContado()]+ data364[vdata.realVentaCredito()])/data364[vdata.realVolumen()];
		if(this.realPrevVolumenContado()>=0)
			data2[realPrevVolumenContado()] = data364[vdata.realVolumenContado()];
		if(this.realPrevVentaContado()>=0)
			data2[realPrevVentaContado()] = data364[vdata.realVentaContado()];
		if(this.realPrevVolumenCredito()>=0)
			data2[realPrevVolumenCredito()] = data364[vdata.realVolumenCredito()];
		if(this.realPrevVentaCredito()>=0)
			data2[realPrevVentaCredito()] = data364[vdata.realVentaCredito()];
		
		return data2;
	}
	
	@Override
	public boolean detailactive(int bt,int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}

	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator,
			int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr,
			String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		int n0indicator=0;
		// With no "brealinx" setting, the detail opens with indicator 0.
		String value=this.getConfig("brealinx");
		if(value!=null) {
			int inx=Strings.getInt(value);
			if(inx<0)
				inx=0;
			// A negative index is clamped to 0, while one past the seven types falls back to 1.
			// For example, "9" becomes 1, which is "Q;REAL;" and so gives indicator 1.
			if(inx>=types.length)
				inx=1;
			
			if(types[inx].indexOf("INT;")>=0)
				n0indicator= 0;
			else
				n0indicator= 1;
		}
		
		// The computed n0indicator replaces the incoming indicator argument.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.COMERCIAL, bt, 0, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, "", drlevelD1, drlevelD2, this);
	}

	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar,
			int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1,
			RepoLevel[] drlevelD2) {
		// The viewer is passed on only when it implements ViewerInterfase; otherwise null is
		// passed.
		ViewerInterfase viewer2=this.viewer instanceof ViewerInterfase?(ViewerInterfase)this.viewer:null;	
		DetailVtaDlg.detailExec(DetailVtaDlg.COMERCIAL,v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, this.report);
	}
}
