/*
 * Builds a sales-and-volume budget panel on top of ProdBudget that shows nine concepts: volume and
 * net sales, each in four variants, plus an average price. The constructor and setGroupSegment
 * pick a concept set from the report attributes. calcCVars then decides which of 27 derived slots
 * are needed and packs them into columns that follow the dsizeData() source columns. loaded()
 * declares the column types for those slots. totals() fills them from the current row and from the
 * row of the prior year. changeIndicator, driven by changeConfigNo, changeConfig and brealSet,
 * swaps graph and comparison labels when row 7 is selected and ppto is set.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUCX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportListRow;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Dates;

public class ProdVenta2VSUCX extends ProdBudget {
	
	final protected Report report ;
	final protected DataVSUCX vdata;
	/**
	 * Per-selection index tables built from report.attrs; nxreals[nxrealSel] is the concept set
	 * handed to values(), and nxbudgets[nxrealSel] is its matching budget set.
	 */
	final protected int[][][] nxreals, nxbudgets;
	final protected String[] nxrealNames;
	/**
	 * Index into nxreals, nxbudgets and nxrealNames; calcCVars sets it, and varSel() reports it.
	 */
	protected int nxrealSel=0;
	
	
	protected final static boolean grupovista = true;
	/**
	 * names, types, formulas and negatives run in parallel with the nine entries returned by
	 * reals, budgets and realPrevs, so a new concept must be added at the same position in all of
	 * them.
	 */
	protected final static String[] names = {"Volumen de Vta en Sucursal","Volumen Referenciado","Volumen por Referencia", "Volumen para Resultados","Venta Neta en Sucursal","Venta Referenciada", "Venta por Referencia", "Venta para Resultados","Precio Neto Promedio"};
	protected final static String[] types = {"Q;INT;","Q;INT;","Q;INT;","Q;INT;","Q;REAL;","Q;REAL;", "Q;REAL;","Q;REAL;","Q;PRICE;"};
	protected final static String[] formulas = {"","","","","","","","",""};
	protected final static boolean[] negatives = {false,false,false,false,false,false,false,false,false};
	
	protected final static int realIndex = 0;

	/**
	 * Stays empty; setnoacumulates passes it to acumulate on every (re)initialization.
	 */
	protected int[] noacumulate = new int[0];
	protected int maxcvars=0;
	protected int lastcvars = 0 ;
	/**
	 * Maps each of the 27 slot numbers (0..last()-1) to a packed offset after the source columns,
	 * or to -10000 when the slot is not used by the current selection.
	 */
	protected int[] cvars;
	protected String label364 = "Año Anterior";
	protected String labelBudget = "Presupuesto";
	protected String[] compare0s = {" Año Anterior"," Semana Anterior", "Presupuesto"};
	protected String[] compare2s = {" Año Anterior"," Semana Anterior", "Presupuesto"};

	protected String zlabelBudget = "Meta";
	protected String[] zcompare0s = {" Año Anterior"," Semana Anterior", "Meta"};
	protected String[] zcompare2s = {" Año Anterior"," Semana Anterior", "Meta"};

	
	protected boolean meta = false;
	/**
	 * Holds the constructor's meta argument; it gates the label switching in changeIndicator and
	 * the row copy in the eight-argument totals.
	 */
	protected boolean ppto;
	
	public ProdVenta2VSUCX(FEMain main, IDEDramevia frame,VAdhocInterfase viewer, String reportId, String nombre, Color realBackground,Color  realBackgroundSelected
			, Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin
			, double[] prcmax, Color[] prccmax, double[]prcmin, Color[] prccmin, Color[] bggraph, Report viewReport, DataVSUCX vdata, boolean meta) {
		super(main,frame, viewer, reportId, nombre, true, realBackground,realBackgroundSelected,colors, valmax, valcmax
				,valmin, valcmin, prcmax, prccmax,prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());
		report = viewReport;

		// Inverts maps so each concept points to the row that groups it; with maps as declared,
		// refmap[0..2] = 3, refmap[4..6] = 7 and every other entry stays -1.
		refmap = new int[maps.length];
		for(int i=0;i<refmap.length;i++) {
			refmap[i] = -1;
		}

		for(int i=0;i<maps.length;i++) {	
			for(int ii=0;ii<maps[i].length;ii++) {
				if ( maps[i][ii]>=0 && maps[i][ii]<refmap.length )
					refmap[maps[i][ii]]=i;
			}
		}

		this.vdata= vdata;
		// The parameter is copied into ppto and then reset, so the meta field ends false and
		// totals takes the budgetVenta(8) branch for budgetVtaResultado.
		this.ppto = meta;
		meta = false;
		this.meta = meta;

		// One entry per slot number; last() returns 27, so valid slot numbers are 0..26.
		cvars = new int[last()];
		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);

		super.graphLabels(label364, labelBudget);
		super.compare0s(compare0s);
		super.compare2s(compare2s);
		// Must run before initialize, because reals(), budgets() and the other index builders read
		// cvars through the slot accessors.
		calcCVars(0);

		initialize(values(names,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(formulas,nxreals[nxrealSel]),
				values(negatives,nxreals[nxrealSel]),
				values(reals(0),nxreals[nxrealSel]),
				values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]),
				values(realPrevs(0),nxreals[nxrealSel]),
				values(budgetMins(names.length),nxreals[nxrealSel]),
				values(budgetMaxs(names.length),nxreals[nxrealSel]));

		start(0);
		
		setnoacumulates();
		
	}
	
	/**
	 * Starts at -1 so the first changeIndicator call with any row applies its labels.
	 */
	private int indicator = -1 ;
	private void changeIndicator(int row) {
		if (ppto) {
			if ( row != indicator) {
				indicator = row;
				// Row 7 switches to the zlabel set, so the budget comparison reads "Meta" instead
				// of "Presupuesto"; any other row restores the default set. Repeated calls with
				// the same row change nothing.
				if (row==7) {
					super.graphLabelReal("2015");
					super.graphLabels(label364, zlabelBudget);
					super.compare0s(zcompare0s);
					super.compare2s(zcompare2s);
				} else 
				{
					super.graphLabels(label364, labelBudget);
					super.compare0s(compare0s);
					super.compare2s(compare2s);
				}
			}
		}

	}

	@Override
	public void changeConfigNo(int row) {
		super.changeConfigNo(row);
		changeIndicator(row);

	}
	
	@Override
	public void changeConfig(String extId) {
		super.changeConfig(extId);
		// A null extId also triggers the update; only "0" skips it.
		if ( extId == null||!extId.equals("0")) {
			changeIndicator(realIndex());	
		}
	}

	
	

	@Override
	public void brealSet(int row, int realNo) {
		// The label switch happens before super.brealSet, so the parent's redraw already sees the
		// new labels.
		if ( realNo==0)
			changeIndicator(row);
		super.brealSet(row, realNo);
	}

	public int varSel() {
		return nxrealSel;
	}

	public String[] varList() {
		return nxrealNames;
	}
	
	/**
	 * Works in two passes. First it sets cvars to the identity, so each accessor returns
	 * dsizeData()+slot and subtracting dsizeData() recovers the slot number. Then it marks every
	 * slot that the selected concepts reference and compacts the marked ones.
	 */
	private void calcCVars(int sel) {
		this.nxrealSel = sel;
		for(int i=0;i<cvars.length;i++)
			cvars[i]= i;
		maxcvars = cvars.length;
		lastcvars = vdata.dsizeData();
		boolean[] bvars = new boolean[cvars.length];
		int[] reals = values(reals(0),nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0),nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]);
		
		int[] budgetMins = values(budgetMins(0),nxreals[nxrealSel]);
		int[] budgetMaxs = values(budgetMaxs(0),nxreals[nxrealSel]);

		// Indexes below dsizeData(), including the -1 placeholders, are skipped because they do
		// not name a derived slot.
		for(int i=0;i<reals.length;i++) {
			if( reals[i] >= vdata.dsizeData() )
				bvars[reals[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<realPrevs.length;i++) {
			if( realPrevs[i] >= vdata.dsizeData()  )
				bvars[realPrevs[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<realBudgets.length;i++) {
			if( realBudgets[i] >= vdata.dsizeData() )
				bvars[realBudgets[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<budgetMins.length;i++) {
			if( budgetMins[i] >= vdata.dsizeData() )
				bvars[budgetMins[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<budgetMaxs.length;i++) {
			if( budgetMaxs[i] >= vdata.dsizeData() )
				bvars[budgetMaxs[i]-vdata.dsizeData()] = true;
		}
		// Price slots also need the volume and sales slots they divide in totals.
		if( bvars[20] ) bvars[3] = bvars[13] = true;
		// realPrecio divides the raw source sales column directly, so only its volume slot 7 has
		// to be forced.
		if( bvars[21] ) bvars[7] = true;
		if( bvars[22] ) bvars[9] = bvars[19] = true;

		// las variables no usadas quedan con indice negativo
		maxcvars=0;
		// Marked slots are renumbered in slot order. For example, if only slots 3, 7 and 13 are
		// marked, cvars becomes 0, 1 and 2 for them. realPrevVolumen() then returns dsizeData()+0,
		// and every other accessor returns a negative index whenever dsizeData() is below 10000.
		for(int i=0;i<bvars.length;i++) {
			if ( bvars[i] ) {
				 cvars[i] = maxcvars++;
			}
			else {
				cvars[i] = -10000;
			}
		}
		
		// Recomputed from the packed cvars, so loaded() and totals() size their arrays to the
		// highest used slot plus one.
		lastcvars= this.lastCVars();
	}
	
	/**
	 * Same packing as calcCVars, but it marks only the reals, realPrevs and budgets slots and
	 * skips the min/max marking and the price dependencies.
	 */
	private void _calcCVars(int sel) {
		this.nxrealSel = sel;
		for(int i=0;i<cvars.length;i++)
			cvars[i]= i;
		maxcvars = cvars.length;
		lastcvars = vdata.dsizeData();
		boolean[] bvars = new boolean[cvars.length];
		int[] reals = values(reals(0),nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0),nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]);

		for(int i=0;i<reals.length;i++) {
			if( reals[i] >= vdata.dsizeData() )
				bvars[reals[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<realPrevs.length;i++) {
			if( realPrevs[i] >= vdata.dsizeData()  )
				bvars[realPrevs[i]-vdata.dsizeData()] = true;
		}
		for(int i=0;i<realBudgets.length;i++) {
			if( realBudgets[i] >= vdata.dsizeData() )
				bvars[realBudgets[i]-vdata.dsizeData()] = true;
		}

		maxcvars=0;
		for(int i=0;i<bvars.length;i++) {
			if ( bvars[i] ) {
				 cvars[i] = maxcvars++;
			}
			else {
				cvars[i] = -10000;
			}
		}
		
		lastcvars= this.lastCVars();
	}

	/**
	 * The inx argument is ignored; the order matches names: four volume concepts, four sales
	 * concepts, then price.
	 */
	private int[] reals(int inx) {	
		return new int[] {
		realVolumen(),realVolRef(),realVolXRef(), realVolResultado(),
		realVenta(),realVtaRef(),realVtaXRef(),realVtaResultado(),
		 realPrecio()};	
	}


	/**
	 * A -1 marks a concept with no budget slot; it stays below dsizeData(), so calcCVars never
	 * marks it.
	 */
	private int[] budgets(int inx) {
		return new int[]{ budgetVolumen(), -1,-1,budgetVolResultado()
			, budgetVenta(),-1,-1,budgetVtaResultado(),
			budgetPrecio()};
	}
	
	private int[] realPrevs(int inx) {
		return new int[] { realPrevVolumen(),realPrevVolRef(),realPrevVolXRef(),realPrevVolResultado(),
				realPrevVenta(), realPrevVtaRef(), realPrevVtaXRef(), realPrevVtaResultado(), realPrevPrecio()};
	}
	private int[] budgetMins(int inx) {
		return new int[] { minimoVolumen(),-1,-1,minimoVolumen(), minimoVenta(),-1,-1,minimoVenta(), -1 };
	}

	/**
	 * Every entry is -1, so slots 25 and 26 are never marked and the maximum columns stay negative
	 * and are skipped in loaded() and totals().
	 */
	private int[] budgetMaxs(int inx) {
		return new int[] { -1,-1,-1,-1,-1,-1,-1,-1,-1 };
	}

	/**
	 * Lists the maximum slots for volume and sales in the same positions that budgetMins uses for
	 * the minimum slots.
	 */
	private int[] _budgetMaxs(int inx) {
		return new int[] { maximoVolumen(),-1,-1,maximoVolumen(), maximoVenta(),-1,-1,maximoVenta(), -1 };
	}

	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		// A new segment can select a different concept set, so the slots are repacked before
		// initialize rebuilds the rows from the new indexes.
		calcCVars(vinx);
		initialize(values(names,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(types,nxreals[nxrealSel]),
				values(formulas,nxreals[nxrealSel]),
				values(negatives,nxreals[nxrealSel]),
				values(reals(0),nxreals[nxrealSel]),
				values(budgets(0),nxreals[nxrealSel],nxbudgets[nxrealSel]),
				values(realPrevs(0),nxreals[nxrealSel]),
				values(budgetMins(names.length),nxreals[nxrealSel]),
				values(budgetMaxs(names.length),nxreals[nxrealSel]));
		setnoacumulates();
	}

	
	/**
	 * Variant that reinitializes with realNull in place of the separate minimum and maximum lists.
	 */
	public void _setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		initialize(values(names,nxreals[nxrealSel]),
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
			this.noacumulate = new int[0];
		super.acumulate(noacumulate);
	}
	
	/**
	 * Each accessor pairs a fixed slot number (0..26) with its packed column:
	 * dsizeData()+cvars[slot]. calcCVars depends on this exact slot numbering, as do the forced
	 * dependencies on slots 20..22.
	 */
	private int realPrevVolResultado(){ return vdata.dsizeData()+cvars[0]; }
	private int realPrevVolRef(){ return vdata.dsizeData()+cvars[1]; }
	private int realPrevVolXRef(){ return vdata.dsizeData()+cvars[2]; }
	
	private int realPrevVolumen(){ return vdata.dsizeData()+cvars[3]; }

	private int realVolResultado(){ return vdata.dsizeData()+cvars[4]; }
	private int realVolRef(){ return vdata.dsizeData()+cvars[5]; }
	private int realVolXRef(){ return vdata.dsizeData()+cvars[6]; }
	
	private int realVolumen(){ return vdata.dsizeData()+cvars[7]; }
	
	private int budgetVolResultado(){ return vdata.dsizeData()+cvars[8]; }
	private int budgetVolumen(){ return vdata.dsizeData()+cvars[9]; }

	private int realPrevVtaResultado(){ return vdata.dsizeData()+cvars[10]; }
	private int realPrevVtaRef(){ return vdata.dsizeData()+cvars[11]; }
	private int realPrevVtaXRef(){ return vdata.dsizeData()+cvars[12]; }
	
	private int realPrevVenta(){ return vdata.dsizeData()+cvars[13]; }
	
	private int realVtaResultado(){ return vdata.dsizeData()+cvars[14]; }
	private int realVtaRef(){ return vdata.dsizeData()+cvars[15]; }
	private int realVtaXRef(){ return vdata.dsizeData()+cvars[16]; }

	private int realVenta(){ return vdata.dsizeData()+cvars[17]; }

	private int budgetVtaResultado(){ return vdata.dsizeData()+cvars[18]; }
	private int budgetVenta(){ return vdata.dsizeData()+cvars[19]; }
	
	private int realPrevPrecio(){ return vdata.dsizeData()+cvars[20]; }

	private int realPrecio(){ return vdata.dsizeData()+cvars[21]; }
	
	private int budgetPrecio(){ return vdata.dsizeData()+cvars[22]; }
	
	private int minimoVolumen(){ return vdata.dsizeData()+cvars[23]; }
	private int minimoVenta(){ return vdata.dsizeData()+cvars[24]; }
	
	private int maximoVolumen(){ return vdata.dsizeData()+cvars[25]; }
	private int maximoVenta(){ return vdata.dsizeData()+cvars[26]; }
	
	public int last(){return 27;}
	
	/**
	 * Never below dsizeData(). With dsizeData()=40 and three packed slots (0, 1, 2), the result is
	 * 42, so arrays of lastcvars+1 = 43 hold every column.
	 */
	public int lastCVars(){ 
		int last = vdata.dsizeData(); 
		for(int i=0;i<last();i++)
			last=Math.max(last, vdata.dsizeData() + cvars[i]);
		
		return last;
	}
	
	@Override
	public void loaded(Report report, Report source) {
		// The source columns are copied first; each derived slot whose accessor is non-negative
		// then gets an INT or REAL column type matching its concept.
		TableColumn[] columns = new TableColumn[lastcvars+1];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));

		// A mismatch is only reported; processing continues with whatever was copied.
		if ( source.tabcolumns.length != this.vdata.dsizeData() ) {
			if ( source.tabcolumns.length != this.vdata.dsizeData() )
				System.err.println("tamaño columnas invalido");
		}

		
		if ( realPrevVolResultado() >= 0) 
			columns[realPrevVolResultado()] = get("INT;");
		if ( realPrevVolRef() >= 0)
			columns[realPrevVolRef()] = get("INT;");
		if ( realPrevVolXRef() >= 0)
			columns[realPrevVolXRef()] = get("INT;");
		
		if ( realPrevVolumen() >= 0)
			columns[realPrevVolumen()] = get("INT;");

		if ( realVolResultado() >= 0)
			columns[realVolResultado()] = get("INT;");
		
		if ( realVolRef() >= 0)
			columns[realVolRef()] = get("INT;");
		if ( realVolXRef() >= 0)
			columns[realVolXRef()] = get("INT;");

		if ( realVolumen() >= 0)
			columns[realVolumen()] = get("INT;");

		if ( budgetVolResultado() >= 0)
			columns[budgetVolResultado()] = get("INT;");
		if ( budgetVolumen() >= 0)
			columns[budgetVolumen()] = get("INT;");

		if ( realPrevVtaResultado() >= 0)
			columns[realPrevVtaResultado()] = get("REAL;");
		if ( realPrevVtaRef() >= 0)
			columns[realPrevVtaRef()] = get("REAL;");
		if ( realPrevVtaXRef() >= 0)
			columns[realPrevVtaXRef()] = get("REAL;");
		if ( realPrevVenta() >= 0)
			columns[realPrevVenta()] = get("REAL;");

		if ( realVtaResultado() >= 0)
			columns[realVtaResultado()] = get("REAL;");
		if ( realVtaRef() >= 0)
			columns[realVtaRef()] = get("REAL;");
		if ( realVtaXRef() >= 0)
			columns[realVtaXRef()] = get("REAL;");
		
		if ( realVenta() >= 0)
			columns[realVenta()] = get("REAL;");

		if ( budgetVtaResultado() >= 0)
			columns[budgetVtaResultado()] = get("REAL;");
		if ( budgetVenta() >= 0)
			columns[budgetVenta()] = get("REAL;");

		if ( realPrevPrecio() >= 0)
			columns[realPrevPrecio()] = get("REAL;");

		if ( realPrecio() >= 0)
			columns[realPrecio()] = get("REAL;");

		if ( budgetPrecio() >= 0)
			columns[budgetPrecio()] = get("REAL;");
		
		if ( minimoVolumen() >= 0)
			columns[minimoVolumen()] = get("INT;");
		if ( minimoVenta() >= 0)
			columns[minimoVenta()] = get("REAL;");

		if ( maximoVolumen() >= 0)
			columns[maximoVolumen()] = get("INT;");
		if ( maximoVenta() >= 0)
			columns[maximoVenta()] = get("REAL;");


		report.tabcolumns = columns;
}

	
	@Override
	public double[] totals(boolean byear, int offset,double[] data, double[] data364, ReportListRow[] nodes, int row
			,int row364, int ndata) {

		if ( ppto) {
			// From this fixed date on, and only when ppto is set, the row's values are overwritten
			// with those of the prior-year row before the parent computes totals.
			final int date0inx = Dates.toInt(Dates.getDateValue("01/01/2016"));
				
			// desde 2016 se copian los valores del año anterior, excepto las columnas 32 y 33
			if (row>=0 && row<nodes.length-1 && nodes[row].dateinx>=date0inx
				&& row>=0 && row<nodes.length-1 && row364>=0 && row364<nodes.length-1
					) {
				// Nodes are offset by one relative to row and row364, which is why both indexes
				// must be below nodes.length-1.
				for(int n=0;n<nodes[row+1].values[ndata].length;n++) {
					// Positions 32 and 33 keep their own values; all the others are taken from the
					// prior-year row.
					if ( n!= 32 && n != 33 ) 
						nodes[row+1].values[ndata][n] = nodes[row364+1].values[ndata][n];
				}
			}	
		}
		
		return super.totals(byear, offset, data, data364, nodes, row, row364, ndata);
	}
	
	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364,double[] pdata364, int ndata) {
		
		// The result has the source values first and the packed derived slots after them, up to
		// lastcvars.
		double[] data2 = new double[lastcvars+1];
		int xsize = vdata.dsizeData();
		if ( data.length < xsize ) {
			System.out.println("menor");
		}
		
		System.arraycopy(data, 0, data2, 0, vdata.dsizeData());
		
		// The prior-year slots read data364, and the current slots read the raw values copied into
		// data2. The Resultado variants add the 8, 9 and 10 columns, while the Ref and XRef
		// variants take 9 and 10 alone.
		if ( realPrevVolResultado() >= 0 ) 
			data2[realPrevVolResultado()] = data364[vdata.realVolumen(8)] + data364[vdata.realVolumen(9)] + data364[vdata.realVolumen(10)];
		if ( realPrevVolRef() >= 0 )
			data2[realPrevVolRef()] = data364[vdata.realVolumen(9)];
		if ( realPrevVolXRef() >=0 )
			data2[realPrevVolXRef()] = data364[vdata.realVolumen(10)];
		if ( realPrevVolumen() >= 0 )
			data2[realPrevVolumen()] = data364[vdata.realVolumen(8)];
		
		// ESTOS SON CALCULADOS
		if ( realVolResultado() >= 0 ) 
			data2[realVolResultado()] = data2[vdata.realVolumen(8)] + data2[vdata.realVolumen(9)] + data2[vdata.realVolumen(10)];
		if ( realVolRef() >= 0 )
			data2[realVolRef()] = data2[vdata.realVolumen(9)];
		if ( realVolXRef() >=0 )
			data2[realVolXRef()] = data2[vdata.realVolumen(10)];
		if ( realVolumen() >= 0 )
			data2[realVolumen()] = data2[vdata.realVolumen(8)];

		// Both budget volume slots take the same source column, budgetVolumen(8).
		if ( budgetVolResultado() >= 0 ) 
			data2[budgetVolResultado()] = data2[vdata.budgetVolumen(8)];

		if ( budgetVolumen() >= 0 ) 
			data2[budgetVolumen()] = data2[vdata.budgetVolumen(8)];
		
		if ( realPrevVtaResultado() >= 0 ) 
			data2[realPrevVtaResultado()] = data364[vdata.realVenta(8)] + data364[vdata.realVenta(9)] + data364[vdata.realVenta(10)];
		if ( realPrevVtaRef() >= 0 )
			data2[realPrevVtaRef()] = data364[vdata.realVenta(9)];
		if ( realPrevVtaXRef() >=0 )
			data2[realPrevVtaXRef()] = data364[vdata.realVenta(10)];
		if ( realPrevVenta() >= 0 )
			data2[realPrevVenta()] = data364[vdata.realVenta(8)];

		if ( realVtaResultado() >= 0 ) 
			data2[realVtaResultado()] = data2[vdata.realVenta(8)] + data2[vdata.realVenta(9)] + data2[vdata.realVenta(10)];
		if ( realVtaRef() >= 0 )
			data2[realVtaRef()] = data2[vdata.realVenta(9)];
		if ( realVtaXRef() >=0 )
			data2[realVtaXRef()] = data2[vdata.realVenta(10)];
		if ( realVenta() >= 0 )
			data2[realVenta()] = data2[vdata.realVenta(8)];

		if ( budgetVtaResultado() >= 0 ) 
			data2[budgetVtaResultado()] = meta?data2[vdata.budgetVenta(9)]
					:data2[vdata.budgetVenta(8)];

		if ( budgetVenta() >= 0 ) 
			data2[budgetVenta()] = data2[vdata.budgetVenta(8)];

		
		// These divisions run after the volume and sales slots are filled, which is why calcCVars
		// forces those slots whenever a price slot is used. A zero volume yields 0; for example,
		// sales of 1000 over a volume of 250 give a price of 4.
		if ( realPrevPrecio() >= 0 )
			data2[realPrevPrecio()] =  data2[realPrevVolumen()]==0?0:data2[realPrevVenta()]/data2[realPrevVolumen()];
		// The numerator is the raw sales column vdata.realVenta(8), not the realVenta() slot.
		if ( realPrecio() >= 0 )
			data2[realPrecio()] =  data2[realVolumen()]==0?0:data2[vdata.realVenta(8)]/data2[realVolumen()];
		
		if ( budgetPrecio() >= 0 ) 
			data2[budgetPrecio()] = data2[budgetVolumen()]==0?0:data2[budgetVenta()]/data2[budgetVolumen()];
		
		if ( minimoVolumen() >= 0 ) 
			data2[minimoVolumen()]=data2[vdata.minimoVolumen(8)];
		// Depends on budgetPrecio and minimoVolumen, both computed earlier in this method; for
		// example, a price of 4 and a minimum volume of 100 give 400.
		if ( minimoVenta() >= 0 ) 
			data2[minimoVenta()]=data2[budgetPrecio()]*data2[minimoVolumen()];	
		if ( maximoVolumen() >= 0 ) 
			data2[maximoVolumen()]=data2[vdata.maximoVolumen(8)];
		if ( maximoVenta() >= 0 ) 
			data2[maximoVenta()]=data2[budgetPrecio()]*data2[maximoVolumen()];	
		return data2;
	}
	
	
	@Override
	public int[] colors(int row, int realNo,int items,Color[] ncolors) {
		int[] zcolors = super.colors(row, realNo,items, ncolors);
		// Only when there are more than two colors and row 7 is the active indicator is the last
		// color replaced with blue.
		if ( zcolors.length>2 )
			if ( this.indicator == 7 )
				zcolors[zcolors.length-1] = Color.BLUE.getRGB();
		return zcolors;
	}
	
	
	
	// para conceptos triples
	@Override
	public boolean fixedConcept () {
		// When the inherited totals field is 1, the concepts are treated as fixed groups described
		// by maps and refmap; otherwise the parent decides.
		if ( this.totals != 1 )
			return super.fixedConcept();

		return true;
	}
	
	final protected int[] refmap;

	/**
	 * One entry per concept row: row 3 groups rows 0-2 and row 7 groups rows 4-6, and the other
	 * rows group nothing.
	 */
	protected final int[][] maps = {
			new int[] {},new int[] {},new int[]{},new int[] {0,1,2},new int[] {},new int[] {},new int[]{},new int[] {4,5,6}, new int[] {}
	};

	
	@Override
	public int[] conceptRefMaps() {
		// With totals set to 1 this returns the refmap built in the constructor; otherwise the
		// parent's map is used.
		if ( this.totals != 1 )
			return super.conceptRefMaps();

		return refmap;
	}

	@Override
	public int[][] conceptMaps() {
		if ( this.totals != 1 )
			return super.conceptMaps();
		return maps;
	}
	
	
	/**
	 * Returns false for every row and realNo, so min/max values are never hidden in this panel.
	 */
	@Override
	public boolean hideMinMax(int row,int realNo) {
		return false;
	}
	

}
