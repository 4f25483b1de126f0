/*
 * Builds a segmented sales budget view with seven measures: volume, net sales, average price, and
 * cash and credit volume and sales. Raw data columns come from DataEXS. Derived columns are stored
 * after them, one block per segment plus one extra block. calcCVars decides which derived slots
 * the selected measure set needs and packs them into consecutive positions. Every index method,
 * loaded and totals then read that packing through cvars and maxcvars. Because of that, calcCVars
 * must run before initialize, changeSegment, loaded or totals whenever the selection changes.
 */
package mx.dramevia.frontend.viewer.panel.proa.bk;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.proa.data.bk.DataEXS;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportIn;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The seven entries of names, typesReal, formulas and negatives are parallel, so they must keep
 * the same order as the arrays built by reals, budgets and realPrevs.
 */
public class ProdExamenSeg extends ProdBudget {

	private final Report							report;

	private final DataEXS vdata2;
	/**
	 * Indexed first by the measure set chosen in nxrealSel; values() uses each entry to filter and
	 * reorder the seven-entry arrays.
	 */
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	/**
	 * Index into nxreals and nxbudgets; only calcCVars changes it.
	 */
	private int nxrealSel = 0;

	private static final boolean grupovista = true;
	private final static String[] names =     				{ "Volumen",	"Venta Neta", 	"Precio Venta Promedio",	"Volumen Contado",	"Venta Contado",	"Volumen Crédito",	"Venta Crédito"	};				
	private final static String[] typesReal = 				{ "Q;INT;",		"Q;REAL;", 		"Q;PRICE;",					"Q;INT;",			"Q;REAL;",			"Q;INT;",			"Q;REAL;"		};
	private final static String[] formulas = 				{ "",			"",  			"",							"",					"",					"",					""		};
	private final static boolean[] negatives =				{ false,		false,  		false,						false,				false,				false,				false	};
	private final static int realIndex = 0;
	/**
	 * Always set to an empty array by changeSegment, so no column is excluded from accumulation.
	 */
	private int[] noacumulate;

	/**
	 * The block shown as the main series, from 0 to segments.length; the constructor starts it at
	 * segments.length.
	 */
	private int segmento;

	/**
	 * Number of derived slots the current selection uses; this is the stride between consecutive
	 * segment blocks.
	 */
	private int maxcvars = 0;
	/**
	 * Highest derived column index, so arrays built from it are sized lastcvars+1.
	 */
	private int lastcvars = 0;
	/**
	 * Maps each of the 11 slot numbers to its packed position inside a block, or to -10000 when
	 * the slot is not used.
	 */
	private int[] cvars;
	/**
	 * Segment name to value, filled from the PRCS option of the report attributes.
	 */
	private Hashtable<String, Double> prcs = new Hashtable<>();

	public ProdExamenSeg(final FEMain main, final IDEDramevia frame, VAdhocInterfase viewer,
			final String reportId, final String nombre,
			final Color realBackground,
			final Color realBackgroundSelected,
			final Color[][] colors,
			final double[] valmax, final Color[] valcmax,
			final double[] valmin, final Color[] valcmin,
			final double[] prcmax, final Color[] prccmax,
			final double[] prcmin, final Color[] prccmin,
			final Color[] bggraph, final Report reportDef, final DataEXS vdata) {
		// The superclass gets the data range from vdata before any field here is set, so the
		// superclass never sees cvars.
		super(main, frame, viewer, reportId, nombre, grupovista, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size() , vdata.last());
		this.report = reportDef;
		loadSegmentPrc(this.report.attrs);
		this.vdata2=vdata;
		cvars=new int[last()];

		nxrealNames=getRealNames(report.attrs);
		nxreals=getReals(names.length, report.attrs);
		this.nxbudgets=getBudgets(names.length, report.attrs, nxreals);

		// Must precede initialize: reals(0), budgets(0) and realPrevs(0) give correct indexes only
		// after the slots have been packed.
		calcCVars(0);
		
		this.segmento=vdata.segments.length;
		initialize(
				values(names, nxreals[nxrealSel]),
				values(typesReal, nxreals[nxrealSel]),
				values(typesReal, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(realNull(names.length), nxreals[nxrealSel]));
		start(0);
		// Loads the reals, budgets and previous arrays of every block into the superclass.
		changeSegment(vdata.segments.length);
	}

	private void loadSegmentPrc(String option) {
		prcs=new Hashtable<>();
		// Expects text such as ";PRCS=A=50|B=75", which gives entries A→50.0 and B→75.0; pairs
		// without exactly one '=' are skipped.
		String optn2= OptionsString.getOptionsString(";PRCS=", "", option);
		String []optn2s=Strings.tokenizer(optn2, "|");
		if (optn2s==null || optn2s.length==0)
			optn2s=new String[0];
		for (int i=0;i< optn2s.length;i++) {
			String segs[]= Strings.tokenizer(optn2s[i], "=");
			if (segs.length==2) 
				prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
		}
	}
	
	private double getSegmentPrc(int inx) {
		if (days!=7)
			return 0;
		String segment="";
		if (inx>=0 && inx<vdata2.segments.length)
			segment=vdata2.segments[inx];
		Double val= prcs.get(segment);
		if (val==null) 
			return  100;
		return val;
	}
	
	
	/**
	 * Runs in two passes. First it keeps cvars as the identity, so each index minus dsize equals
	 * the slot number for segment 0, and it marks the slots the selection touches. Then it packs
	 * those slots.
	 */
	private void calcCVars(int sel) {
		nxrealSel = sel;
		for(int i=0;i<cvars.length;i++) {
			cvars[i]=i;
		}
		// maxcvars is briefly 11 so that reals(0) and the other builders address slots directly.
		// For segment 0 the stride is not applied, so only the identity matters.
		maxcvars=cvars.length; lastcvars=vdata2.dsize();
		boolean[] bvars = new boolean[cvars.length];
		int[] reals=values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs=values(realPrevs(0), nxreals[nxrealSel]);
		int[] realBudgets=values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		// Indexes below dsize are raw data columns and need no derived slot.
		for(int i=0; i<reals.length; i++) {
			if (reals[i]>=vdata2.dsize())
				bvars[reals[i]-vdata2.dsize()]=true;
		}
		for(int i=0; i<realPrevs.length; i++) {
			if (realPrevs[i]>=vdata2.dsize())
				bvars[realPrevs[i]-vdata2.dsize()]=true;
		}
		boolean []recovery = new boolean[reals.length];
		boolean budget=false;
		boolean nobudget=false;
		for(int i=0; i<realBudgets.length; i++) {
			// A budget in a raw column is flagged for recovery; -1 entries are neither flagged nor
			// given a slot.
			if (realBudgets[i]>=0 && realBudgets[i]<vdata2.dsize()) { 
				recovery[i]=true;
				budget=true;
			}
			if (realBudgets[i]>=vdata2.dsize()) {
				nobudget=true;
			}
			if (realBudgets[i]>=vdata2.dsize())
				bvars[realBudgets[i]-vdata2.dsize()]=true;
		}
		// the calculated variables in use get consecutive slots, the rest are pushed out of range
		maxcvars=0;
		// Example: if slots 0, 1, 8 and 9 are used, they get positions 0, 1, 2 and 3 and maxcvars
		// becomes 4. With dsize 20, realVentaNeta(2) is 20+2*4+3=31.
		for (int i=0;i<bvars.length;i++) {
			if (bvars[i])
				cvars[i]=maxcvars++;
			else 
				cvars[i]=-10000;  
		}
		// Must follow the packing, because lastCVars reads the final cvars and maxcvars.
		lastcvars=lastCVars();
		super.recovery(recovery);
	}

	public int varSel() { 
		return nxrealSel;
	}
	
	public String[] varList() { 
		return nxrealNames;
	}
	
	/**
	 * The first three entries are derived slots 8, 9 and 10; the rest are raw DataEXS columns.
	 */
	private int[] reals(int inx) {
		return new int[] { realVolumenNeto(inx), realVentaNeta(inx), realPrecioNetoPromedio(inx), vdata2.realVolumenContado(inx), vdata2.realVentaContado(inx), vdata2.realVolumenCredito(inx), vdata2.realVentaCredito(inx)};
	}

	/**
	 * Only volume and net sales have a budget; -1 marks no budget for the other five measures.
	 */
	private int[] budgets(int inx) {
		return new int[] { vdata2.budgetVolumen(inx), vdata2.budgetVentaNeta(inx), -1, -1, -1, -1, -1};
	}
	private String extId2 = "";
	
	@Override
	public void changeConfig(String extId2) {
		this.extId2 = extId2;
		super.changeConfig(extId2);
	}
	
	/**
	 * When show is true and extId2 is "3", rows below vdata2.last() get -1 (no budget). For other
	 * configurations, bsegmentinx() is compared with vdata2.last() instead.
	 */
	@Override
	public int budget(int row, int realNo, boolean show) {
		if (show) {
			if (extId2.equals("3")) {
				if (row < vdata2.last())
					return -1;
			}	
			else {
				int nextInx=bsegmentinx(); 
				if (nextInx < vdata2.last()) 
					return -1; 
			}
		}
		return super.budget(row, realNo, show);
	}

	
	private int[] realPrevs(int inx) {
		return new int[] { realPrevVolumenNeto(inx), realPrevVentaNeta(inx),  realPrevPrecioNetoPromedio(inx), realPrevVolumenContado(inx), realPrevVentaContado(inx), realPrevVolumenCredito(inx), realPrevVentaCredito(inx) };
	}

	/**
	 * The superclass is updated first. Then the slots are repacked for the new measure set vinx,
	 * and the view is rebuilt with the new indexes.
	 */
	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
    	initialize(
    			values(names, nxreals[nxrealSel]), 
    			values(typesReal, nxreals[nxrealSel]), 
    			values(typesReal, nxreals[nxrealSel]), 
    			values(formulas, nxreals[nxrealSel]), 
    			values(negatives, nxreals[nxrealSel]), 
    			values(reals(0), nxreals[nxrealSel]), 
    			values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), 
    			values(realPrevs(0), nxreals[nxrealSel]), 
    			values(realNull(names.length), nxreals[nxrealSel])); 
    	int[] cvars = new int[last()];
		super.browSet(vdata2.segments.length);	
		changeSegment(vdata2.segments.length);
	}	
	
	/**
	 * The main series reads the block of nsegment, while every "2s" series always reads block
	 * segments.length, whatever segment is selected.
	 */
	private void changeSegment(int nsegment) {
		segmento=nsegment;
		noacumulate = new int[0];
		int inx=0;
		for (int i=0; i<=vdata2.segments.length; i++) {
		}
		super.acumulate(noacumulate);	
		super.acumulateEnd(-1);
		super.reals(values(reals(segmento), nxreals[nxrealSel]));
		super.real2s(values(reals(vdata2.segments.length), nxreals[nxrealSel]));
		super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
		super.realPrev2s(values(realPrevs(vdata2.segments.length), nxreals[nxrealSel]));
		super.budgets(values(budgets(segmento), nxreals[nxrealSel], nxbudgets[nxrealSel]));
		super.budget2s(values(budgets(vdata2.segments.length), nxreals[nxrealSel], nxbudgets[nxrealSel]));
	}

	
	
	
	/**
	 * When segment selection is active, row is clamped to 0..segments().length, so with 3 segments
	 * a row of 5 becomes 3. Blocks are reloaded only when the segment actually changes.
	 */
	@Override
	public void brealSet(int row, int realNo) {
		if (super.segmentSel()) {
			if (row>segments().length)
				row=segments().length;
			if (row < 0)
				row=0;
			if (row!=segmento)
				changeSegment(row);
		}
		super.brealSet(row, realNo);
	}


	/**
	 * Each index method uses the same formula: raw column count + segment × stride + packed slot.
	 * An unused slot gives -10000, which makes the index negative when the columns stay below that
	 * size.
	 */
	private int realPrevVolumenNeto(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[0];
	}
	private int realPrevVentaNeta(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[1];
	}
	
	private int realPrevPrecioNetoPromedio(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[2];
	}
	
	private int realPrevVolumenContado(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[3];
	}
	
	private int realPrevVolumenCredito(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[4];
	}
	
	private int realPrevVentaContado(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[5];
	}

	private int realPrevVentaCredito(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[6];
	}

	/**
	 * Slot 7 is never read by any index method, so it is never marked and always ends up at
	 * -10000.
	 */
	private int realVolumenNeto(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[8];
	}

	private int realVentaNeta(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[9];
	}
	
	private int realPrecioNetoPromedio(int segmento) {
		return vdata2.dsize()+segmento*maxcvars+cvars[10];
	}
	
	
	
	private int last() {
		return 11;
	}

	/**
	 * Takes the largest index over the last block, segments.length, and starts from dsize so that
	 * unused slots cannot lower it. Example: dsize 20, 3 segments, maxcvars 4 and top slot 3 give
	 * 20+12+3=35.
	 */
	private int lastCVars() {
		int last=vdata2.dsize();
		for (int i=0;i<last();i++) {
			last=Math.max(last, vdata2.dsize()+vdata2.segments.length*maxcvars+cvars[i]);
		}
		return last;
	}

	/**
	 * Adds column types for the derived columns of every block, including the extra block, so the
	 * table has lastcvars+1 typed columns.
	 */
	@Override
	public void loaded(Report report, Report oldReport) {
		
		
		TableColumn[] columns = new TableColumn[lastcvars+1];
		// The raw columns keep the types from the old report; a longer old array is truncated to
		// the new size.
		System.arraycopy(oldReport.tabcolumns, 0, columns, 0, Math.min(oldReport.tabcolumns.length, columns.length));

		if (oldReport.tabcolumns.length != vdata2.dsize() && oldReport.tabcolumns.length != vdata2.dsizeData())
			System.err.println("tamaño columnas invalido");
		
		
		// A negative index means the slot is unused for this selection, so no column is added for
		// it.
		for (int i=0;i<=vdata2.segments.length;i++) {
			if (realVolumenNeto(i)>=0)
				columns[realVolumenNeto(i)]=get("INT;");
			if (realPrevVolumenNeto(i)>=0)
				columns[realPrevVolumenNeto(i)]=get("INT;");
			
			if (realVentaNeta(i)>=0)
				columns[realVentaNeta(i)]=get("REAL;");
			if (realPrevVentaNeta(i)>=0)
				columns[realPrevVentaNeta(i)]=get("REAL;");

			if (realPrecioNetoPromedio(i)>=0)
				columns[realPrecioNetoPromedio(i)]=get("REAL;");
			if (realPrevPrecioNetoPromedio(i)>=0)
				columns[realPrevPrecioNetoPromedio(i)]=get("REAL;");
			
			
			if (realPrevVolumenContado(i)>=0)
				columns[realPrevVolumenContado(i)]=get("INT;");
			if (realPrevVolumenCredito(i)>=0)
				columns[realPrevVolumenCredito(i)]=get("INT;");
			if (realPrevVentaContado(i)>=0)
				columns[realPrevVentaContado(i)]=get("REAL;");
			if (realPrevVentaCredito(i)>=0)
				columns[realPrevVentaCredito(i)]=get("REAL;");
			
			
		}
		report.tabcolumns=columns;
	}

	/**
	 * Stored by the totals override below.
	 */
	int days=0;
	int acumulate=0;
	@Override
	public void totals(boolean append, int ntype, int days, 
			int acumulate, int rows,
			DataRow[] nodes, int realNo) { 
		this.days=days;
		this.acumulate=acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	} 

	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
		// Builds a new array instead of writing into data, because data holds only the raw columns
		// while the derived ones lie beyond dsize.
		double [] data2=new double[lastcvars+1];
		System.arraycopy(data, 0, data2, 0, vdata2.dsize());
		for (int i=0;i<=vdata2.segments.length;i++) {
			if (realVolumenNeto(i)>=0) {
				// Net volume is cash plus credit from the raw columns copied above. The previous
				// value uses the same sums taken from data364.
				data2[realVolumenNeto(i)]=data2[vdata2.realVolumenContado(i)]+data2[vdata2.realVolumenCredito(i)];
			}
			
			if (realPrevVolumenNeto(i)>=0 && realVolumenNeto(i)>=0) {
				data2[realPrevVolumenNeto(i)]=data364[vdata2.realVolumenContado(i)]+data364[vdata2.realVolumenCredito(i)];
			}
			
			if (realVentaNeta(i)>=0) {
				data2[realVentaNeta(i)]=data2[vdata2.realVentaContado(i)]+data2[vdata2.realVentaCredito(i)];
			}
			if (realPrevVentaNeta(i)>=0) {
				data2[realPrevVentaNeta(i)]=data364[vdata2.realVentaContado(i)]+data364[vdata2.realVentaCredito(i)];
			}
				

			
			if (realPrecioNetoPromedio(i)>=0) {
				// Average price is net sales divided by net volume, or 0 when volume is zero.
				// Example: volumes 30+10 and sales 600+200 give 800/40=20.
				data2[realPrecioNetoPromedio(i)]=(data2[vdata2.realVolumenContado(i)]+data2[vdata2.realVolumenCredito(i)])==0?0:(((double)(data2[vdata2.realVentaContado(i)]+data2[vdata2.realVentaCredito(i)]))/(data2[vdata2.realVolumenContado(i)]+data2[vdata2.realVolumenCredito(i)]));
			}
			if (realPrevPrecioNetoPromedio(i)>=0) {
				data2[realPrevPrecioNetoPromedio(i)]=(data364[vdata2.realVolumenContado(i)]+data364[vdata2.realVolumenCredito(i)])==0?0:(((double)(data364[vdata2.realVentaContado(i)]+data364[vdata2.realVentaCredito(i)]))/(data364[vdata2.realVolumenContado(i)]+data364[vdata2.realVolumenCredito(i)]));
			}
			
			// Each previous cash or credit value is copied straight from data364, but only when
			// both the derived slot and the raw column exist.
			if (realPrevVolumenContado(i)>=0 && vdata2.realVolumenContado(i)>=0) {
				data2[realPrevVolumenContado(i)]=data364[vdata2.realVolumenContado(i)];
			}	
			if (realPrevVolumenCredito(i)>=0 && vdata2.realVolumenCredito(i)>=0) {
				data2[realPrevVolumenCredito(i)]=data364[vdata2.realVolumenCredito(i)];
			}	
			if (realPrevVentaContado(i)>=0 && vdata2.realVentaContado(i)>=0) {
				data2[realPrevVentaContado(i)]=data364[vdata2.realVentaContado(i)];
			}	
			if (realPrevVentaCredito(i)>=0 && vdata2.realVentaCredito(i)>=0) {
				data2[realPrevVentaCredito(i)]=data364[vdata2.realVentaCredito(i)];
			}	
			
			if (nextId==3) {
				if (i==vdata2.segments.length) {
    				int realInx = ndata;
    				if (realInx <0 || realInx>vdata2.segments.length)
    					realInx=vdata2.segments.length;
    			}
			}
		}
		
		return data2;
	}

	/**
	 * Every selection counts as active.
	 */
	@Override
	public boolean selactive(int nsel) {
		return true;
	}

	@Override
	public String[] dataSegments() {
		return vdata2.DATASEGMENTS;
	}

	@Override
	public int dataVarSegments() {
		return vdata2.DATAVARS;
	}
	
		@Override
	public int[][] mapSegments() {
		return vdata2.maps;
	}

	@Override
	public int[] varSegments() {
		return vdata2.vars;
	}

	@Override
	public String[] segments() {
		return vdata2.segments;
	}
	
	/**
	 * Detail is offered only for period "01".
	 */
	public boolean detailactiveNA(int nsel, String period, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		if (period!=null && period.equals("01"))
			return true;
		return false;
	}
	
	/**
	 * Runs the whole request inside startWaiting. It fetches the DETLINV report definition, then
	 * its data filtered by both level lists and dateinx, and then opens a DetailDlg.
	 */
	public void detailNA(int nsel, String period, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase ? (ViewerInterfase) viewer : null;
		viewer2.startWaiting("Operaciones...", new Runnable() {
			public void run() {
		try {

			long start = System.currentTimeMillis();
			
			// The first request, with info set, returns a descriptor; getCacheFile uses it to find
			// a cached response.
			ReportIn in = new ReportIn(new JSONObject());
			in.ticket = main.getTicket();
			in.id="DETLINV";
			in.info=true;

			in.update();
	    	
	    	JSONObject jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
			String error = null;				
			if (jinfo.has("exception")) {
				JSONObject exception = jinfo.getJSONObject("exception");
				error = exception.getString("error");
			}
			if (jinfo.has("error"))
				error = jinfo.getString("error");		
			// An "error" field overrides an "exception" error. In either case a dialog is posted
			// to the Swing thread and the method returns; the finally block still calls
			// stopWaiting.
			if (error != null) {
				final String errorStr=error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
    					JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				return;
			}
			
			boolean save=false;
			
			JSONObject jreport = viewer2.getCacheFile("report", jinfo);
			// On a cache miss the same request is sent again with info cleared to get the full
			// content. That content is cached only after it passes the error check.
			if (jreport == null) {
				save = true; 
				in.info = false;
				in.update();
		    	jreport = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
			}
			
	    	error = null;				
			if (jreport.has("exception")) {
				JSONObject exception = jreport.getJSONObject("exception");
				error = exception.getString("error");
			}
			if (jreport.has("error"))
				error = jreport.getString("error");		
			if (error != null) {
				final String errorStr=error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
    					JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				return;
			}

			if (save) {
				viewer2.saveCacheFile("report", jinfo, jreport);
			}

			Report report = new Report(jreport);
			
			String extId="0";
			
			in = new ReportIn(new JSONObject());
			in.ticket = main.getTicket();
			in.id="DETLINV";
			in.extid=extId;
			in.info=true;

		
	    	// Restricts the data to the chosen levels and sends the date index as the period.
	    	in.level01No = SIE.listLevels(drlevelD1);
	    	in.level01Id = SIE.listIds(drlevelD1);
			
			in.level02No = SIE.listLevels(drlevelD2);
			in.level02Id = SIE.listIds(drlevelD2);

			in.periodId=Integer.toString(dateinx);
			in.update();
	    	
	    	jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata", in.json());
			error = null;				
			if (jinfo.has("exception")) {
				JSONObject exception = jinfo.getJSONObject("exception");
				error = exception.getString("error");
			}
			if (jinfo.has("error"))
				error = jinfo.getString("error");
			if (error != null) {
				final String errorStr=error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
    					JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				return;
			}

			save=false;

			JSONObject jdata = viewer2.getCacheFile("data", jinfo);
			if (jdata == null) {
				save = true;
				in.info=false;
				in.update();
		    	jdata = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata", in.json());
			}
			
	    	error = null;				
			if (jdata.has("exception")) {
				JSONObject exception = jdata.getJSONObject("exception");
				error = exception.getString("error");
			}
			if (jdata.has("error"))
				error = jdata.getString("error");
			if (error != null) {
				final String errorStr=error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
    					JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
					}
				});
				return;
			}
			
			if (save) {
				viewer2.saveCacheFile("data", jinfo, jdata);
			}
			
    		ReportList list = new ReportList(jdata);
			
			JSONArray onames = new JSONArray();
	        // A name "A|B|C" becomes "A$B" and a single-part name stays as it is. onames gets the
	        // token array, not xname.
	        for (int i=0;i<list.names.length;i++) {
	        	String []name=Strings.tokenizer(list.names[i], "|");
	        	String xname=name[name.length-1];
	        	if (name.length>=2)
	        		xname=name[0]+"$"+name[1];
	        	list.names[i]=xname;
	        	onames.put(name);
	        }
	 	    list.updateNames(onames);

		    boolean ranking = report.ranking();
	    	if (ranking) {
	    		int size = list.names.length; 
        		JSONArray orows = new JSONArray();
       			TableRow[] tabrows2 = new TableRow[size];

			    for (int n=0; n<size; n++) {
       				// For ranking reports there is one row per data name, each copied from the
       				// first row as a template. Each view then maps row r to r, so the row order
       				// matches the list.
       				tabrows2[n] = report.tabrows[0].copy(list.names[n]);
  					orows.put(tabrows2[n].json());
        		}
       			report.tabrows = tabrows2;
    			report.updateRows(orows);
    			for (int v=0; v<report.views.length; v++) {
    				report.views[v].tabrows = new int[report.tabrows.length];
    				for (int r=0; r<report.views[v].tabrows.length; r++)
    					report.views[v].tabrows[r] = r; 
    			}
		    }
			    
    		final DetailDlg dialog = new DetailDlg(main, frame, viewer2, report);
        	dialog.set(list);
		    
        	// The title uses only the first entry of drlevelD1: level 0 adds just the name, 1 adds
        	// a region prefix, 2 a branch prefix, and any other level adds nothing after " en ".
        	String name=drlevelD1[0].name;
        	
        	String table2 = "Operaciones de monto >= 100,000.00 en Ahorro ó Inversión al ";
        	
        	table2+=Dates.getDateString(Dates.toLong(dateinx));
        	table2+=" en ";
        	if (drlevelD1[0].level==0)
        		table2+=name;
        	else if (drlevelD1[0].level==1)
        		table2+="Región: "+name;
        	else if (drlevelD1[0].level==2)
        		table2+="Sucursal: "+name;

    		final String textStr = table2;
    		final String nameStr = name;
			// The dialog is built here but shown on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
    				dialog.display(textStr, nameStr);
				}
			});

		} catch(Exception e) {
			// Any failure is printed and shown as an error dialog.
			System.err.println("err="+e.toString());
			final String errorStr=e.toString();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
				}
			});
		} finally {
			// Runs on every exit, including the early returns after server errors.
			viewer2.stopWaiting();
		}
	}
			});
    }

		
}
