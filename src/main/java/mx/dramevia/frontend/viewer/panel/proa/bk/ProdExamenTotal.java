/*
 * Builds a sales examination panel on top of ProdBudget. It shows ten measures (volume, net and
 * gross sales, cash and credit splits, discount, over-quota and cost) next to budgets where they
 * exist and to values taken from data364. Besides the dsize raw columns of DataEX, it defines
 * eleven computed slots: net sales, plus one prev value for each measure. calcCVars packs only the
 * slots the current selection uses right after the raw columns, and the index helpers, loaded and
 * totals all read that packing through cvars. For this reason calcCVars must run before
 * initialize, and again in setGroupSegment whenever the selection changes.
 */
package mx.dramevia.frontend.viewer.panel.proa.bk;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataEX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdExamenTotal extends ProdBudget {
	final private Report report;
	final private DataEX vdata;
	
	/**
	 * Indexed first by selection (nxrealSel); the chosen entry is passed to values to filter every
	 * per-measure array.
	 */
	final private int nxreals[][][];
		
	/**
	 * Budget counterpart of nxreals, built from it by getBudgets and passed alongside it when
	 * budgets are filtered.
	 */
	final private int nxbudgets[][][];

	final private String[] nxrealNames;

	/**
	 * Set by calcCVars, to 0 from the constructor and to vinx from setGroupSegment.
	 */
	private int nxrealSel=0;
	
	final private static boolean grupovista=true;
	
	/**
	 * Parallel arrays: entry i of names, types, formulas, negatives, reals, budgets and realPrevs
	 * all describe the same measure, so each must keep ten entries in this order.
	 */
	final private static String[] names=new String[] {"Volumen","Venta Neta","Venta Bruta","Volumen Contado","Venta Contado","Volumen Crédito","Venta Crédito","Descuento","Sobrecuota","Costo"};
	final private static String[] types=new String[] {"Q;INT;","Q;REAL;","Q;REAL;","Q;INT;","Q;REAL;","Q;INT;","Q;REAL;","Q;REAL;","Q;REAL;","Q;REAL;"};
	final private static String[] formulas=new String[] {"","","","","","","","","",""};
	final private static boolean[] negatives=new boolean[] {false,false,false,false,false,false,false,false,false,false};
	
	final private static int realIndex = 0;
	
	private int[] noacumulate=new int[0];
	
	/**
	 * Number of computed slots in use after calcCVars.
	 */
	private int maxcvars=0;
	
	/**
	 * Highest column index in use; loaded and totals build arrays of lastcvars+1 entries.
	 */
	private int lastcvars=0;
	
	/**
	 * Maps each computed slot (0 is net sales, 1 to 10 are the prev of each measure in names
	 * order) to its packed offset after dsize, or to -10000 when unused.
	 */
	private int[] cvars;
	
	public ProdExamenTotal(FEMain main,IDEDramevia frame,VAdhocInterfase viewer,String reportId,String nombre,
			Color realBackground,Color realBackgroundSelected,Color[][] colors,
			double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin,
			double[] prcmax, Color[] prccmax, double[] prcmin,Color[] prccmin,
			Color[] bggraph,Report reportDef,DataEX vdata) {
		
		super(main,frame,viewer,reportId,nombre,grupovista,
				realBackground,realBackgroundSelected,colors,
				valmax,valcmax,valmin,valcmin,prcmax,prccmax,prcmin,prccmin,bggraph,
				vdata.start(),vdata.size(),vdata.last());
		
		this.report=reportDef;
		this.vdata=vdata;

		// Must exist before calcCVars and the index helpers read it; one entry per computed slot.
		this.cvars=new int[last()];
		
		this.nxrealNames=getRealNames(report.attrs);
		
		this.nxreals=getReals(names.length,report.attrs);
		
		this.nxbudgets=getBudgets(names.length,report.attrs,nxreals);

		// Runs before initialize because reals(0) and realPrevs(0) read cvars.
		calcCVars(0);

		initialize(
				values(names,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(formulas,nxreals[nxrealSel]),
				values(negatives,nxreals[nxrealSel]),
				values(reals(0),nxreals[nxrealSel]),
				values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]),
				values(realPrevs(0),nxreals[nxrealSel]),
				values(realNull(names.length),nxreals[nxrealSel])
				);
		
		start(0);
		
		setnoacumulates();
		
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}
	
	private void calcCVars(int sel) {
		nxrealSel=sel;
		
		// Starting from identity makes the helpers return dsize+slot, so the loops below can
		// recover each slot number.
		for(int i=0;i<cvars.length;i++) cvars[i]=i;
		maxcvars=cvars.length;
		lastcvars=vdata.dsize();
		
		boolean[] bvars=new boolean[cvars.length];

		int[] reals=values(reals(0),nxreals[nxrealSel]);
		int[] realPrevs=values(realPrevs(0),nxreals[nxrealSel]);
		int[] realBudgets=values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]);
		
		// Any index at or past dsize is a computed column, while the -1 budget entries never
		// qualify. Example: with dsize 40, selected entries 40 and 42 mark slots 0 and 2.
		for(int i=0;i<reals.length;i++) if (reals[i]>=vdata.dsize()) bvars[reals[i]-vdata.dsize()]=true;
		for(int i=0;i<realPrevs.length;i++) if (realPrevs[i]>=vdata.dsize()) bvars[realPrevs[i]-vdata.dsize()]=true;
		for(int i=0;i<realBudgets.length;i++) if (realBudgets[i]>=vdata.dsize()) bvars[realBudgets[i]-vdata.dsize()]=true;

		// unused computed columns get a large negative offset so their index stays below zero
		maxcvars=0;
		// Continuing the example, slot 0 gets offset 0 and slot 2 gets offset 1, so net sales
		// lands at 40, prev net sales at 41, and lastcvars becomes 41.
		for(int i=0;i<bvars.length;i++) {
			if (bvars[i]) cvars[i]=maxcvars++;
			else cvars[i]=-10000;
		}
		
		lastcvars=lastCVars();
		
	}

	private int[] reals(int inx) {
		return new int[] {
				vdata.realVolumen(),
				realVentaNeta(),
				vdata.realVenta(),				
				vdata.realVolumenContado(),
				vdata.realVentaContado(),
				vdata.realVolumenCredito(),				
				vdata.realVentaCredito(),				
				vdata.realDescuento(),
				vdata.realSobrecuota(),		
				vdata.realCosto()
		};
	}

	/**
	 * Only volume and the two sales measures have a budget; -1 marks a measure with no budget
	 * column.
	 */
	private int[] budgets(int inx) {
		return new int[] {
				vdata.budgetVolumen(),
				vdata.budgetVenta(),
				vdata.budgetVenta(),				
				-1,
				-1,
				-1,				
				-1,				
				-1,
				-1,		
				-1
		};
	}

	private int[] realPrevs(int inx) {
		return new int[] {
			realPrevVolumen(),
			realPrevVentaNeta(),
			realPrevVenta(),
			realPrevVolumenContado(),
			realPrevVentaContado(),
			realPrevVolumenCredito(),								
			realPrevVentaCredito(),
			realPrevDescuento(),
			realPrevSobrecuota(),
			realPrevCosto()
		};
	}


	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		// The selection follows vinx, so the packing is recomputed and the panel reinitialized to
		// match the new measures.
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		initialize(
				values(names,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(formulas,nxreals[nxrealSel]),
				values(negatives,nxreals[nxrealSel]),
				values(reals(0),nxreals[nxrealSel]),
				values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]),
				values(realPrevs(0),nxreals[nxrealSel]),
				values(realNull(names.length),nxreals[nxrealSel]));
		setnoacumulates();
	}

	private void setnoacumulates() {
		noacumulate=new int[0];
		super.acumulate(noacumulate);

	}

	private int realVentaNeta() {
		return vdata.dsize()+cvars[0];
	}
	
	private int realPrevVolumen() {
		return vdata.dsize()+cvars[1];
	}

	private int realPrevVentaNeta() {
		return vdata.dsize()+cvars[2];
	}

	private int realPrevVenta() {
		return vdata.dsize()+cvars[3];
	}

	private int realPrevVolumenContado() {
		return vdata.dsize()+cvars[4];
	}

	private int realPrevVentaContado() {
		return vdata.dsize()+cvars[5];
	}

	private int realPrevVolumenCredito() {
		return vdata.dsize()+cvars[6];
	}

	private int realPrevVentaCredito() {
		return vdata.dsize()+cvars[7];
	}

	private int realPrevDescuento() {
		return vdata.dsize()+cvars[8];
	}
	
	private int realPrevSobrecuota() {
		return vdata.dsize()+cvars[9];
	}	

	private int realPrevCosto() {
		return vdata.dsize()+cvars[10];
	}	
	
	public int last() {
		return 11;
	}
	
	/**
	 * Unused slots add -10000 and so never raise the maximum; with no slot in use the result is
	 * dsize.
	 */
	public int lastCVars() {
		int last=vdata.dsize();
		for(int i=0;i<last();i++) last=Math.max(last,vdata.dsize()+cvars[i]);
		return last;
	}
	
	@Override
	public void loaded(Report report, Report source) {
		// Sized to the packed layout; Math.min cuts off any source columns past lastcvars.
		TableColumn[] columns=new TableColumn[lastcvars+1];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		// The source should carry either dsize or dsizeData columns; on a mismatch only a warning
		// is printed and processing continues.
		if (source.tabcolumns.length!=vdata.dsize() && source.tabcolumns.length!=vdata.dsizeData()) 
			System.err.println("tamaño columnas invalido");


		// Each computed column gets the type given in types, INT for volumes and REAL for amounts;
		// a negative index means the slot is unused and is skipped.
		if (realVentaNeta()>=0) columns[realVentaNeta()]=get("REAL;");
		
		if (realPrevVolumen()>=0) columns[realPrevVolumen()]=get("INT;");
		if (realPrevVentaNeta()>=0) columns[realPrevVentaNeta()]=get("REAL;");		
		if (realPrevVenta()>=0) columns[realPrevVenta()]=get("REAL;");

		if (realPrevVolumenContado()>=0) columns[realPrevVolumenContado()]=get("INT;");
		if (realPrevVentaContado()>=0) columns[realPrevVentaContado()]=get("REAL;");
		if (realPrevVolumenCredito()>=0) columns[realPrevVolumenCredito()]=get("INT;");
		if (realPrevVentaCredito()>=0) columns[realPrevVentaCredito()]=get("REAL;");		
		
		if (realPrevDescuento()>=0) columns[realPrevDescuento()]=get("REAL;");
		if (realPrevSobrecuota()>=0) columns[realPrevSobrecuota()]=get("REAL;");
		if (realPrevCosto()>=0) columns[realPrevCosto()]=get("REAL;");
		
		// Assigns to the report parameter, which shadows the field of the same name.
		report.tabcolumns=columns;		
	}
	
	@Override
	public double[] totals(boolean byear, int offset,
			double[] data,double[] pdata,
			double[] data364,double[] pdata364,int ndata) {
		// Raw values are copied unchanged; computed entries are filled only where their slot is in
		// use.
		double[] data2=new double[lastcvars+1];
		
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		
		// Net sales is cash plus credit sales from the current data; for example, 700 + 300 gives
		// 1000.
		if (realVentaNeta()>=0) data2[realVentaNeta()]=
				data[vdata.realVentaContado()]+
				data[vdata.realVentaCredito()];

		// Each prev column reads the same raw measure from data364.
		if (realPrevVolumen()>=0) 
			data2[realPrevVolumen()]=data364[vdata.realVolumen()];
		
		// Prev net sales is rebuilt as data364 cash plus credit, because data364 has no net sales
		// column of its own.
		if (realPrevVentaNeta()>=0) 
			data2[realPrevVentaNeta()]=data364[vdata.realVentaContado()]+
						data364[vdata.realVentaCredito()];
		
		if (realPrevVenta()>=0) 
			data2[realPrevVenta()]=data364[vdata.realVenta()];

		if (realPrevVolumenContado()>=0) 
			data2[realPrevVolumenContado()]=data364[vdata.realVolumenContado()];

		if (realPrevVentaContado()>=0) 
			data2[realPrevVentaContado()]=data364[vdata.realVentaContado()];

		if (realPrevVolumenCredito()>=0) 
			data2[realPrevVolumenCredito()]=data364[vdata.realVolumenCredito()];

		if (realPrevVentaCredito()>=0) 
			data2[realPrevVentaCredito()]=data364[vdata.realVentaCredito()];
		
		if (realPrevDescuento()>=0) 
			data2[realPrevDescuento()]=data364[vdata.realDescuento()];
		
		if (realPrevSobrecuota()>=0) 
			data2[realPrevSobrecuota()]=data364[vdata.realSobrecuota()];

		if (realPrevCosto()>=0) 
			data2[realPrevCosto()]=data364[vdata.realCosto()];

		return data2;
	}
	
	
}
