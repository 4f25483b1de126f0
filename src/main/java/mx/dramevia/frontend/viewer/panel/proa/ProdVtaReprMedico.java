/*
 * Sets up a ProdBudget panel that shows three indicators, volume, net sales and net price, for
 * each segment of a DataREPR source, with derived columns placed after the source's dsize() data
 * columns. The constructor reads segment percentages and variable selections from the report
 * attributes. calcCVars then lays out which derived columns exist, initialize fills the parent's
 * series, and changeSegment points them at one segment block; setGroupSegment repeats this chain
 * when the variable changes. loaded sets the types of the derived columns and totals fills their
 * values in each row. Detail requests go to DetailVtaDlg.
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
import mx.dramevia.frontend.viewer.panel.proa.data.DataREPR;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

import org.json.JSONObject;

public class ProdVtaReprMedico extends ProdBudget {
	/**
	 * False when the report id ends in "ZZ"; selactive then disables selection 1.
	 */
	private final boolean rank01;
    private final Report report;
    private final DataREPR vdata;
    /**
     * Indexed by nxrealSel; the selected entry is passed to every values(...) call alongside the
     * per-indicator arrays.
     */
    private final int[][][] nxreals;
    private final int[][][] nxbudgets;
    private final String[] nxrealNames;
    /**
     * Written only by calcCVars, which must run before any re-initialization that reads it.
     */
    private int nxrealSel = 0;

    private final static boolean grupovista=true;
    
	/**
	 * names, typesReal, formulas and negatives are parallel, one entry per indicator, in the same
	 * order as the arrays from reals, budgets and realPrevs.
	 */
	private final static String[] names = new String[] {"Volumen", "Venta Neta", "Precio Neto Promedio"};
	private final static String[] typesReal  = new String[] {"Q;INT;", "Q;REAL;", "Q;PRICE;"};
    private final static String[] formulas = new String    [] {""      , ""        , ""    };
    private final static boolean[] negatives = new boolean []{false    , false     , false };



    private final static int realIndex=0;
	
    private int[] noacumulate;
    
    private int segmento;		
    /**
     * cvars maps the five derived slots (0 previous volume, 1 previous sales, 2 previous price, 3
     * price, 4 budget price) to an offset inside one segment block, maxcvars is the block width
     * and lastcvars the highest derived column index.
     */
    private int maxcvars=0, lastcvars=0;
    private int[] cvars;
    /**
     * Percent per segment name, filled by loadSegmentPrc.
     */
    private Hashtable<String, Double> prcs=new Hashtable<String, Double>();  

	public ProdVtaReprMedico(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre, Color realBackground, Color realBackgroundSelected, Color[][] colors,
			double[] valmax,Color[] valcmax, double[] valmin,Color[] valcmin,double[] prcmax,Color[] prccmax, double[] prcmin,Color[] prccmin,
			Color[] bggraph, Report reportDefault, DataREPR vdata) {
		super(main, frame, viewer, reportId, nombre, true, 
				realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());

		this.report=reportDefault;
        rank01= !reportId.endsWith("ZZ");
        // Runs before vdata is assigned, which works because it reads only the attribute string.
        loadSegmentPrc(report.attrs);

		this.vdata=vdata;
		
		this.cvars=new int[last()];
		
		nxrealNames  = getRealNames(report.attrs);
		nxreals      = getReals(names.length      , report.attrs);
		nxbudgets    = getBudgets(names.length      , report.attrs, nxreals);
		// Must precede initialize and changeSegment, because the column indices from reals and
		// realPrevs depend on cvars and maxcvars.
		calcCVars(realIndex);
		segmento = vdata.segments.length;
		initialize(values(names         , nxreals[nxrealSel]), values(typesReal , nxreals[nxrealSel]), values(typesReal , nxreals[nxrealSel]), 
				values(formulas      , nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]), 
				values(reals(0)      , nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
				values(realPrevs(0) , nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		
		
		start(realIndex);
		// Starts on the block at index segments.length, the same block that feeds the second
		// series.
		changeSegment(vdata.segments.length);
	}
	
	  
    // Reads the ";PRCS=" option as a list of "segment=percent" pairs separated by '|'
    private void loadSegmentPrc(String option) {
		this.prcs=new Hashtable<String, Double>();
		String prcOptions=OptionsString.getOptionsString(";PRCS=", "", option);
		String[] prcTokens=Strings.tokenizer(prcOptions, "|");
		
		// A missing or empty option leaves the table empty.
		if(prcTokens==null||prcTokens.length==0) {
			prcTokens=new String[0];
		}
		
		for(int i=0; i<prcTokens.length; i++) {
			String[] pair=Strings.tokenizer(prcTokens[i], "=");
			if(pair.length==2) {
				// For "A=80|B=120" this stores A→80.0 and B→120.0; tokens without exactly one '='
				// are skipped, and a repeated key keeps its last value.
				this.prcs.put(pair[0], new Double(Strings.getDouble(pair[1])));
			}
		}						
	}


	/**
	 * Returns 0 unless totals last received days 7; otherwise it returns the percent for the
	 * segment at inx, where an out-of-range inx looks up "", and 100 when no percent is stored.
	 */
	private double getSegmentPrc(int inx) {
		if(this.days!=7)
			return 0.0;
		
		String segment="";
		if(inx>=0&&inx<this.vdata.segments.length)
			segment=vdata.segments[inx];
		
    	Double val=prcs.get(segment);
    	if(val==null)
    		return 100.0;

    	return val.doubleValue();
    }
    

	private void calcCVars(int sel) {
		nxrealSel=sel;
		
		// The identity mapping with maxcvars 5 makes segment 0's derived index equal dsize plus
		// the slot number, so subtracting dsize below recovers the slot, e.g. realPrecio(0) −
		// dsize = 3.
		for (int i = 0; i < cvars.length; i++) {
			cvars[i]=i;
		}
		
		maxcvars = cvars.length;
		lastcvars=vdata.dsize();

		boolean[] bvars=new boolean[cvars.length];
		int[] reals  	   = values(reals(0)          , nxreals[nxrealSel]);
		int[] realPrevs  = values(realPrevs(0)      , nxreals[nxrealSel]);
		int[] realBudgets  = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		
		// Marks the slots referenced by the selected series; indices below dsize are data columns,
		// not slots.
		for (int i = 0; i < reals.length; i++) {
			if(reals[i]>=vdata.dsize())
				bvars[reals[i]-vdata.dsize()] = true;
		}			

		for (int i = 0; i < realPrevs.length; i++) {
			if(realPrevs[i]>=vdata.dsize())
				bvars[realPrevs[i]-vdata.dsize()] = true;
		}

		boolean[] recovery = new boolean[reals.length];
		
		boolean budget=false;
		boolean nobudget=false;

		// Budgets pointing at real data columns are flagged for recovery in the parent.
		for (int i = 0; i < realBudgets.length; i++) {
			if(realBudgets[i]>=0&&realBudgets[i]<vdata.dsize()) {
				recovery[i]=true;
				budget=true;
			}
			if(realBudgets[i]>=vdata.dsize()) {
				nobudget=true;
			}
			if(realBudgets[i]>=vdata.dsize())
				bvars[realBudgets[i]-vdata.dsize()] = true;
		}	

		maxcvars = 0;
		
		// Compacts the used slots: if slots 0 to 3 are used, cvars becomes {0,1,2,3,-10000} and
		// maxcvars 4, and the unused slot's index goes negative while dsize plus the blocks stay
		// under 10000.
		for (int i = 0; i < bvars.length; i++) {
			if(bvars[i])
				cvars[i]=maxcvars++;
			else
				cvars[i]=-10000;
		}
		
		lastcvars=lastCVars();
		
		super.recovery(recovery);
	}
	

	public int varSel() {
		return this.nxrealSel;
	}
	public String[] varList() {
		return this.nxrealNames;
	}
	
	private int[] reals(int inx) {
		return new int[] {vdata.realVolumen(inx), vdata.realVenta(inx), realPrecio(inx)};
	}

	private int[] budgets(int inx) {
		return new int[] {-1, vdata.budgetVenta(inx), -1};
	}
	
	private String extId2="";	
	
	public void changeConfig(String extId2) {
		this.extId2=extId2;
		super.changeConfig(extId2);
	}
	/**
	 * Hides shown budgets when extId2 is not "3" and the budget segment index is below
	 * vdata.last(); otherwise it calls the parent directly, bypassing this class's budget filter.
	 */
	public int todo_budget(int row, int realNo, boolean show) {
		if(show&&!extId2.equals("3")&&bsegmentinx()<vdata.last())
			return -1;
		
		return super.budget(row, realNo, show);
	}
	@Override
	public int budget(int row, int realNo, boolean show) {
		if(show) {
			if(extId2.equals("3")) {
				if(row!=1||realNo!=1)
					return -1;
			}else {
				if(bsegmentinx()!=1)
					return -1;			}				
		}		
		return super.budget(row, realNo, show);
	}
	private int[] realPrevs(int inx) {
		return new int[] {realPrevVolumen(inx), realPrevVenta(inx), realPrevPrecio(inx)};
	}

	/**
	 * The parent runs first, then the layout is rebuilt for variable vinx, and the series are
	 * re-initialized and moved to the last segment block.
	 */
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);

		this.initialize(values(names         , nxreals[nxrealSel]), values(typesReal , nxreals[nxrealSel]), values(typesReal , nxreals[nxrealSel]), 
				values(formulas      , nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]), 
				values(reals(0)      , nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
				values(realPrevs(0) , nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		
		int[] cvars=new int[last()];
		super.browSet(vdata.segments.length);
		changeSegment(vdata.segments.length);		
	}
	
	/**
	 * Clears the non-accumulating list and the accumulate end, then sends column indices for the
	 * chosen segment and for the block at segments.length.
	 */
	private void changeSegment(int nsegment) {
		this.segmento=nsegment;
		this.noacumulate=new int[0];
		int inx=0;
		for (int i = 0; i <= vdata.segments.length; i++) {
		}
		
		super.acumulate(noacumulate);
		super.acumulateEnd(-1);
		
		// The chosen segment feeds the main series, and the block at segments.length feeds the *2s
		// series.
		super.reals    		   (values(reals(this.segmento)          , nxreals[nxrealSel]));
		super.real2s    	   (values(reals(vdata.segments.length)  , nxreals[nxrealSel]));
		super.realPrevs     (values(realPrevs(this.segmento)      , nxreals[nxrealSel]));
		super.realPrev2s    (values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));
		super.budgets(values(budgets(this.segmento)          , nxreals[nxrealSel], nxbudgets[nxrealSel]));
		super.budget2s(values(budgets(vdata.segments.length), nxreals[nxrealSel], nxbudgets[nxrealSel]));
	}

		
	public void brealSet(int row, int realNo) {
        // Row is clamped to 0..segments().length, e.g. 9 with 3 segments becomes 3, and the series
        // are only rebuilt when the row changes.
        if(segmentSel()) {
    		if(row>segments().length)
    			row=segments().length;
    		if(row<0)
    			row=0;
    		
    		if(row!=segmento)
    			changeSegment(row);
    	}

		super.brealSet(row, realNo);
	}

	// Computed columns follow the data columns, one block of maxcvars columns per segment
	private int realPrevVolumen(int segmento) {
		// With dsize 20, maxcvars 4 and cvars[0] 0, segment 2 maps to 20+8+0 = 28.
		return vdata.dsize() + segmento*maxcvars + cvars[0]; 
	}	
	private int realPrevVenta(int segmento) {
		return vdata.dsize() + segmento*maxcvars + cvars[1]; 
	}	
	private int realPrevPrecio(int segmento) {
		return vdata.dsize() + segmento*maxcvars + cvars[2]; 
	}	
	private int realPrecio(int segmento) {
		return vdata.dsize() + segmento*maxcvars + cvars[3]; 
	}		
	/**
	 * budgets() never references slot 4, so calcCVars leaves cvars[4] at -10000.
	 */
	private int budgetPrecio(int segmento) {
		return vdata.dsize() + segmento*maxcvars + cvars[4]; 
	}		

	

	private int last() {
		return 5;
	}
	
	/**
	 * Highest derived index in the block at segments.length, e.g. dsize 20, 3 segments, maxcvars 4
	 * and offset 3 give 35; arrays are sized lastcvars+1.
	 */
	private int lastCVars() {
		int last=vdata.dsize();
		for (int i = 0; i < last(); i++) {
			last=Math.max(last, vdata.dsize() + vdata.segments.length*maxcvars + cvars[i]);
		}
		return last;
	}


	@Override
	public void loaded(Report report, Report previous) {
		// Keeps the previous data column definitions and adds types for the derived columns, with
		// volume as INT and every other derived column as REAL.
		TableColumn[] columns = new TableColumn[lastcvars+1];
		System.arraycopy(previous.tabcolumns, 0, columns, 0, Math.min(previous.tabcolumns.length, columns.length));
		// Only logs a size mismatch; the copy still truncates or pads with nulls.
		if(previous.tabcolumns.length!=vdata.dsize()&&previous.tabcolumns.length!=vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		
		for (int i = 0; i <= vdata.segments.length; i++) {
			if(realPrevVolumen(i)>=0)
				columns[realPrevVolumen(i)]=get("INT;");
			if(realPrevVenta(i)>=0)
				columns[realPrevVenta(i)]=get("REAL;");
			if(realPrecio(i)>=0)
				columns[realPrecio(i)]=get("REAL;");
			if(realPrevPrecio(i)>=0)
				columns[realPrevPrecio(i)]=get("REAL;");
			if(budgetPrecio(i)>=0)
				columns[budgetPrecio(i)]=get("REAL;");
		}
		report.tabcolumns=columns;
	}
	
	/**
	 * days is read by getSegmentPrc.
	 */
	int days=0, acumulate=0;
	@Override
	public void totals(boolean append, int ntype,int days, int acumulate, int rows, DataRow[] nodes, int realNo) {
		this.days=days;
		this.acumulate=acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	}

	/**
	 * Returns a row sized lastcvars+1: data columns are copied, previous values come from data364,
	 * and prices are sales divided by volume.
	 */
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
		double[] data2 = new double[lastcvars+1];
			
		// Must come first, since the price formulas read the copied columns from data2.
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		for (int i = 0; i <= vdata.segments.length; i++) {
			if(realPrevVolumen(i)>=0)
				data2[realPrevVolumen(i)] = data364[vdata.realVolumen(i)];
			
			if(realPrevVenta(i)>=0)
				data2[realPrevVenta(i)] = data364[vdata.realVenta(i)];
			
			if(realPrecio(i)>=0) 
				data2[realPrecio(i)] = (data2[vdata.realVolumen(i)]==0.0?0:(data2[vdata.realVenta(i) ]/data2[vdata.realVolumen(i)]));
			
			if(realPrevPrecio(i)>=0) 
				data2[realPrevPrecio(i)] = (data364[vdata.realVolumen(i)]==0.0?0:(data364[vdata.realVenta(i) ]/data364[vdata.realVolumen(i)]));

			if(budgetPrecio(i)>=0) 
				data2[budgetPrecio(i)] = (data2[vdata.budgetVolumen(i)]==0.0?0:(data2[vdata.budgetVenta(i) ]/data2[vdata.budgetVolumen(i)]));

			if(nextId==3&&i==vdata.segments.length) {
				int realInx=ndata;
				if(realInx<0||realInx>vdata.segments.length)
					realInx=vdata.segments.length;
							
				
			}
		}
		
		return data2;
	}	
	
	@Override
	public boolean selactive(int nsel) {		
		// Selection 1 is active only for ranked reports.
		return (rank01||nsel!=1);
	}
	
	@Override 
	public String[] dataSegments() {
		return vdata.DATASEGMENTS;
	}	

	@Override 
	public int dataVarSegments() {
		return vdata.DATAVARS;
	}	
	
	@Override
	public int[][] mapSegments() {
		return vdata.maps;
	}
	
	@Override
	public int[] varSegments() {
		return vdata.vars;
	}
	
	@Override 
	public String[] segments() {
		return vdata.segments;
	}

	public boolean showDetail() {
		return false;
	}
	
	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// nsel is forwarded only when nsel < 3 or segSel is 0, and only if segSel is 0 with segInx
		// in 0..length; every other case sends -1.
		int nselD=-1;

		if(nsel<3||segSel==0) {
			nselD=nsel;			
		}
		
		int seg=0;
		String segmentoStr = "";
		if(nsel<3||segSel==0) {
			if(segSel < 0 || segSel > vdata.LISTSEGMENTS.length) {
				nselD=-1;
			} else if(segSel == 0 && segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length) {
				if(segInx == vdata.LISTSEGMENTS[segSel].length) {
					seg=0;
				} else {
					seg=segInx+1;
					segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
				}
			} else {
				nselD=-1;
			}
		}		
		return DetailVtaDlg.detailactive(bt, nselD, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}
	

	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt,
			int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2
	) {
		int indicatorType = 0;
		// Indicator from config "brealinx": a negative index becomes 0 and one past typesReal
		// becomes 1, so "0" gives 0 (INT) while "2" or "7" give 1; with no config it stays 0.
		String value=getConfig("brealinx");
		if(value!=null) {
			int inx=Strings.getInt(value);
			if(inx<0)
				inx=0;
			
			if(inx>=typesReal.length)
				inx=1;
			
			if(typesReal[inx].indexOf("INT;")>=0)
				indicatorType = 0;
			else
				indicatorType = 1;
		}
		
		int seg=0;
		String segmentoStr = "";
		
		if(nsel<3||segSel==0) {
			if(segSel < 0 || segSel > vdata.LISTSEGMENTS.length) {
			} else if(segSel == 0 && segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length) {
				// segInx equal to the list length means all segments (seg 0); otherwise seg is
				// shifted by one and the segment name is passed along.
				if(segInx == vdata.LISTSEGMENTS[segSel].length) {
					seg=0;
				} else {
					seg=segInx+1;
					segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
				}
			}
		}
			
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.COMERCIAL, bt, seg, c, x, y, index, nsel, indicatorType, segSel, segInx, segVar, pinx, vinx, pnt,
				datesinx, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, this);
	}

	
	public void detailExec(int value0, int value1, int value2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt,
			int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Viewers that are not ViewerInterfase are passed as null.
		ViewerInterfase viewer2=(viewer instanceof ViewerInterfase)?((ViewerInterfase)viewer):null;		
		DetailVtaDlg.detailExec(DetailVtaDlg.COMERCIAL, value0, value1, value2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr,
				viewStr, segmentoStr, drlevelD1, drlevelD2, main, this.frame, viewer2, this.report); 
	}
	

	/**
	 * Only option 0 has an external action, and externalOptions offers a single entry for any n.
	 */
	public boolean external(int n) {
		return (n==0);
	}
	
	public String[] externalOptions(int n) {
		return new String[] {"Consulta de Médicos"};
	}


	public JSONObject[] externalReports(String option, JSONObject report) {
		// Returns the given report unchanged, wrapped in a one-element array.
		JSONObject jreport[]= {report};
				
		return jreport;
	}
	
	
	/**
	 * Net sales column for each of vdata.last() segments.
	 */
	public int[] columnTotls() {
		int segmentos=vdata.last();
		int[] cols = new int[segmentos];
		for (int i = 0; i < segmentos; i++) {
			cols[i] = vdata.realVenta(i);
		}		
		return cols;
	}
}
