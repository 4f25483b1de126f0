/*
 * Builds a ProdBudget panel that shows seven sales measures: volume, net sale, average net price,
 * and cash and credit volume and sale. Some of these are derived as virtual columns placed after
 * the vdata.dsize() base columns. calcCVars works out which of ten virtual slots the selected row
 * of nxreals and nxbudgets refers to, and packs those slots into consecutive column indices. Every
 * address method reads cvars, so calcCVars must run before initialize, loaded and totals. loaded
 * then widens the report's columns to lastcvars+1, totals fills the virtual values, and detail
 * requests go to DetailVtaDlg.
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

/**
 * 
 Clase    : ProdExamen
 
 Proposito : Modulo Examen model
 
 Los reales son: 
 	Volumen, Venta Neta, Precio_Neto_Promedio, Contado/V, Contado/$, Credito/V, Credito/$
 */ 

public class ProdExamen extends ProdBudget {
	/**
	 * Held so that detailExec can pass it on to DetailVtaDlg.
	 */
	private final Report report;
	/**
	 * Supplies the base column indices, dsize() (the first free index for virtual columns), and
	 * the start, size and last values given to the superclass.
	 */
	private final DataEX vdata;
	/**
	 * Rows built by getReals from the report attributes; the row at nxrealSel chooses which
	 * measures are shown.
	 */
	private final int[][][] nxreals;
	/**
	 * Budget rows built by getBudgets, parallel to nxreals and read at the same nxrealSel.
	 */
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	/**
	 * Set by calcCVars, from 0 in the constructor or from vinx in setGroupSegment; varSel returns
	 * it.
	 */
	private int nxrealSel = 0; //inicial
	
	//---- Cada atributo debe configurarse segun el indicador
	private final static boolean grupovista = true; //flag solo vista filtrada por Grupo para todos
	
	/**
	 * Parallel with types, formulas, negatives and with the arrays returned by reals, budgets and
	 * realPrevs, so position k describes the same measure in all of them.
	 */
	private final static String[] names = new String [] { "Volumen", "Venta Neta", "Precio Neto Promedio", "Volumen Contado", "Venta Contado", "Volumen Crédito", "Venta Crédito" };
	/**
	 * Also read by detail, which picks a detail mode by checking whether an entry contains "INT;".
	 */
	private final static String[] types = new String [] { "Q;INT;", "Q;REAL;", "Q;PRICE;", "Q;INT;", "Q;REAL;", "Q;INT;", "Q;REAL;" };
	private final static String[] formulas = new String [] {   "",    ""    ,             ""    ,   ""    ,   ""    ,   ""    ,   ""    };
	private final static boolean[] negatives = new boolean [] {false, false , false, false, false, false, false};
	
	private final static int realIndex = 0; //visualiza apartir de real 0 por inicial
	///--- FIN cada atributo debe configurarse
	
	private int[] noacumulate = new int[0];
	/**
	 * After calcCVars, the number of virtual slots in use.
	 */
	private int maxcvars = 0;
	/**
	 * Highest column index in use, never below dsize(); loaded and totals size their arrays as
	 * lastcvars+1.
	 */
	private int lastcvars = 0;
	/**
	 * Maps each of the last() slots to a packed offset after dsize(), or to -10000 when the slot
	 * is unused; the slot order follows the address methods, 0 for VentaNeta up to 9 for
	 * budgetPrecioNetoPromedio.
	 */
	private int[] cvars; // indicara numero de variable a asociar desde dsize() para cada real
	
	/**
	 * The super call needs the vdata values before any field is set. After that the order matters:
	 * cvars is allocated, the rows are built, calcCVars fills cvars, and only then does initialize
	 * read the index arrays.
	 */
	public ProdExamen(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String instName, Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph, Report report, DataEX vdata) {
		super(main, frame, viewer, reportId, instName, grupovista, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph
				, vdata.start(), vdata.size(), vdata.last());
		this.report = report;
		this.vdata = vdata;
		cvars = new int[last()];
		nxrealNames = getRealNames(report.attrs); 
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		calcCVars(0); //cargar con la seleccion inicial
		// types is passed twice, once for each of two initialize parameters.
		initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]),
						values(negatives, nxreals[nxrealSel]), values(reals(0), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(0), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		start(realIndex);
		setnoacumulates();
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}
	
	/**
	 * First fills cvars with the identity, so each address method gives dsize()+k. It then marks
	 * every slot k whose index comes back from values for reals, prevs or budgets, and finally
	 * gives the marked slots consecutive offsets. Example: dsize()=20 with slots 0 and 3 marked
	 * gives cvars[0]=0 and cvars[3]=1, so realVentaNeta()=20, realPrevVentaNeta()=21 and
	 * lastcvars=21.
	 */
	private void calcCVars(int sel) {
		//inicializar y localiza las variables de index >= vdata.dsize()
		nxrealSel = sel;
		for(int i=0;i<cvars.length;i++) cvars[i] = i;
		maxcvars = cvars.length;
		lastcvars  = vdata.dsize();
		boolean[] bvars = new boolean[cvars.length];
		int[] reals = values(reals(0), nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		// Base indices and the -1 budget placeholders are below dsize() and so never mark a slot.
		for(int i=0;i<reals.length;i++) if(reals[i] >= vdata.dsize()) bvars[reals[i]-vdata.dsize()] = true;
		for(int i=0;i<realPrevs.length;i++) if(realPrevs[i] >= vdata.dsize()) bvars[realPrevs[i]-vdata.dsize()] = true;
		for(int i=0;i<realBudgets.length;i++) if(realBudgets[i] >= vdata.dsize()) bvars[realBudgets[i]-vdata.dsize()] = true;
		maxcvars = 0;
		// -10000 makes dsize()+cvars[k] negative whenever dsize() is below 10000, and the >= 0
		// checks in loaded and totals then skip that slot.
		for(int i=0;i<bvars.length;i++) if(bvars[i]) cvars[i] = maxcvars++; else cvars[i] = -10000;
		lastcvars = lastCVars();
	}
	
	//---- Cada atributo debe configurarse segun el indicador
	//-- Metodos de atributos reales, NOTA asignar indices -1 si no se usan
	private int[] reals(int inx) { return new int[] {
			vdata.realVolumen(), realVentaNeta(), realPrecioNetoPromedio(), vdata.realVolumenContado(), vdata.realVentaContado(), vdata.realVolumenCredito(), vdata.realVentaCredito()}; }
	/**
	 * The inx argument of these three builders is not read; -1 marks measures that have no budget.
	 */
	private int[] budgets(int inx) { return new int[] {
			vdata.budgetVolumen(), vdata.budgetVenta(), budgetPrecioNetoPromedio(), -1, -1, -1, -1}; }
	private int[] realPrevs(int inx) { return new int[] {
			realPrevVolumen(), realPrevVentaNeta(), realPrevPrecioNetoPromedio(), realPrevVolumenContado(), realPrevVentaContado(), realPrevVolumenCredito(), realPrevVentaCredito()}; }
	//--- FIN cada atributo debe configurarse
	
	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		//indica en panel si un segmento superior esta seleccionado, solo si grupovista
		super.setGroupSegment(inx, vinx, datainterfase);
		// vinx becomes the selected row, so the indices, initialize and the accumulation settings
		// are all rebuilt for it.
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]), values(reals(0), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(0), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		setnoacumulates(); //siempre recalcular:
	}
	
	/**
	 * Rebuilds noacumulate as an empty array on every call and hands it to the superclass's
	 * acumulate.
	 */
	private void setnoacumulates() {
		//----- recalcular noacumulates
		noacumulate = new int[0];
		super.acumulate(noacumulate);
		///--- FIN opcional por atributo
	}
	
	//---- Cada atributo debe configurarse segun el indicador
	//Direccion de atributos
	private int realVentaNeta() { return vdata.dsize() + cvars[0]; }
	/**
	 * Each address is dsize() plus the slot's packed offset, so the result is valid only after
	 * calcCVars has run for the current selection.
	 */
	private int realPrecioNetoPromedio() { return vdata.dsize() + cvars[1]; }
	private int realPrevVolumen() { return vdata.dsize() + cvars[2]; }
	private int realPrevVentaNeta() { return vdata.dsize() + cvars[3]; }
	private int realPrevPrecioNetoPromedio() { return vdata.dsize() + cvars[4]; }
	private int realPrevVolumenContado() { return vdata.dsize() + cvars[5]; }
	private int realPrevVentaContado() { return vdata.dsize() + cvars[6]; }
	private int realPrevVolumenCredito() { return vdata.dsize() + cvars[7]; }
	private int realPrevVentaCredito() { return vdata.dsize() + cvars[8]; }
	private int budgetPrecioNetoPromedio() { return vdata.dsize() + cvars[9]; }
	//ultimo numero segun los tipos basados en dsize(), debe incrementar
	public int last() { return  10; }
	//modifica la funcion para calcular el numero de columnas dinamicas
	public int lastCVars() { 
		// The result starts at dsize(), so with no slot in use it stays at dsize().
		int last = vdata.dsize();
		for(int i=0;i<last();i++) last = Math.max(last, vdata.dsize() + cvars[i]);
		return last;
	}
	@Override
	public void loaded(Report report, Report source) {
		// Keeps the source's base columns and adds room for every virtual index up to lastcvars.
		TableColumn[] columns = new TableColumn[lastcvars+1];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		// Only prints a warning; the copy above has already been made.
		if(source.tabcolumns.length != vdata.dsize() && source.tabcolumns.length != vdata.dsizeData()) System.err.println("tamaño columnas invalido");
		
		// creación de columnas virtuales (se implementan)
		if(realVentaNeta() >= 0) columns[realVentaNeta()] = get("REAL;");
		// Price and money slots get a "REAL;" column and volume slots get an "INT;" column,
		// matching the types array.
		if(realPrecioNetoPromedio() >= 0)  columns[realPrecioNetoPromedio()] = get("REAL;");
		if(realPrevVolumen() >= 0) columns[realPrevVolumen()] = get("INT;");
		if(realPrevVentaNeta() >= 0) columns[realPrevVentaNeta()] = get("REAL;");
		if(realPrevPrecioNetoPromedio() >= 0) columns[realPrevPrecioNetoPromedio()] = get("REAL;");
		if(realPrevVolumenContado() >= 0) columns[realPrevVolumenContado()] = get("INT;");
		if(realPrevVentaContado() >= 0) columns[realPrevVentaContado()] = get("REAL;");
		if(realPrevVolumenCredito() >= 0) columns[realPrevVolumenCredito()] = get("INT;");
		if(realPrevVentaCredito() >= 0) columns[realPrevVentaCredito()] = get("REAL;");
		if(budgetPrecioNetoPromedio() >= 0) columns[budgetPrecioNetoPromedio()] = get("REAL;");
		
		report.tabcolumns = columns;
	}
	//Metodo que calcula los valores virtuales
	@Override
	public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
		// Only data and data364 are read here. Base values are copied from data, and the prev
		// slots come from data364.
		double[] data2 = new double[lastcvars+1];
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		if(realVentaNeta() >= 0) data2[realVentaNeta()] = data[vdata.realVentaContado()] + data[vdata.realVentaCredito()];
		// A volume of zero gives 0 instead of dividing. Example: cash 600 plus credit 400 over a
		// volume of 50 gives 20.0.
		if(realPrecioNetoPromedio() >= 0) data2[realPrecioNetoPromedio()] = data[vdata.realVolumen()] == 0.0d ? 0.0d : (data[vdata.realVentaContado()] + data[vdata.realVentaCredito()]) / data[vdata.realVolumen()] ; // precio neto promedio
		if(realPrevVolumen() >= 0) data2[realPrevVolumen()] = data364[vdata.realVolumen()];
		if(realPrevVentaNeta() >= 0) data2[realPrevVentaNeta()] = data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()];
		if(realPrevPrecioNetoPromedio() >= 0) data2[realPrevPrecioNetoPromedio()] = data364[vdata.realVolumen()] == 0.0d ? 0.0d : (data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()])/data364[vdata.realVolumen()];
		if(realPrevVolumenContado() >= 0) data2[realPrevVolumenContado()] = data364[vdata.realVolumenContado()];
		if(realPrevVentaContado() >= 0) data2[realPrevVentaContado()] = data364[vdata.realVentaContado()];
		if(realPrevVolumenCredito() >= 0) data2[realPrevVolumenCredito()] = data364[vdata.realVolumenCredito()];
		if(realPrevVentaCredito() >= 0) data2[realPrevVentaCredito()] = data364[vdata.realVentaCredito()];
		// The budget price is budget sale divided by budget volume, with 0 when the budget volume
		// is zero.
		if(budgetPrecioNetoPromedio() >= 0) data2[budgetPrecioNetoPromedio()] = data[vdata.budgetVolumen()] == 0.0d ? 0.0d : data[vdata.budgetVenta()] / data[vdata.budgetVolumen()]; 
		return data2;
	}
	
	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Delegates straight to DetailVtaDlg with the same arguments.
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}
	
	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt
			, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		int n0indicator = 0;
		// With no "brealinx" setting, n0indicator stays 0.
		String value = getConfig("brealinx"); //cargar desde los configurados
		if(value != null) {
			int inx = Strings.getInt(value);
			// A negative index becomes 0 and one at or past types.length becomes 1. Example: "2"
			// points to "Q;PRICE;", which has no "INT;", so n0indicator is 1.
			if(inx < 0) inx = 0;
			if(inx >= types.length) inx = 1;
			if(types[inx].indexOf("INT;") >= 0) n0indicator = 0; else n0indicator = 1;
		}

		// Passes n0indicator where the indicator argument would go, together with a new
		// DetailVtaSelDlg and the OPERACION mode.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.OPERACION, bt, 0, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt  
				, datesinx, periodStr, viewStr, "", drlevelD1, drlevelD2, this);
	}
	
	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt
			, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Uses null when the viewer does not implement ViewerInterfase.
		final ViewerInterfase viewer2 = (viewer instanceof ViewerInterfase) ? (ViewerInterfase)viewer : null;
		DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt
				, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
	///--- FIN Cada atributo debe configurarse segun el indicador
}
