/*
 * Builds a budget-style view over DataEX data with six measures and seven computed columns placed
 * after the data columns. The computed columns hold the current net sale as cash plus credit sale,
 * and six realPrev columns whose values come from the data364 array. calcCVars works out which
 * computed columns the selected measure set uses and packs them into consecutive slots; loaded and
 * totals then size their arrays to lastcvars + 1 and fill only slots with a non-negative index.
 * The constructor and setGroupSegment must run calcCVars before initialize, because the index
 * lists passed to initialize read cvars.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataEX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdExamenBk extends ProdBudget{
  
  private final Report report;
  
  private final DataEX vdata;
  
  /**
   * One index list per selectable set, built from the report attributes; nxrealSel picks which set
   * values(...) applies.
   */
  private final int[][][] nxreals;
  private final int[][][] nxbudgets;
  
  private final String[] nxrealNames;
  
  /**
   * Set by calcCVars: 0 at construction, then the vinx given to setGroupSegment.
   */
  private int nxrealSel = 0;

  private static final boolean grupovista = true;

  /**
   * names, types, formulas and negatives run parallel to the lists from reals, budgets and
   * realPrevs, six entries in the same order; each is filtered with the same nxreals entry so they
   * stay aligned.
   */
  private static final String[] names = {
    
				"Volumen",
				"Venta Neta",
				"Volumen Contado",
				"Venta Contado",
				"Volumen Crédito",
				"Venta Crédito"
				};

  private static final String[] types = {

				 "Q;INT;",
				 "Q;REAL;",
				 "Q;INT;",
				 "Q;REAL;",
				 "Q;INT;",
				 "Q;REAL;"
				};

  private static final String[] formulas = {
    
				"",
				"",
				"",
				"",
				"",
				""
			      };

  private static final boolean[] negatives = {
    
				false,
				false,
				false,
				false,
				false,
				false
			      };

  private static final int realIndex = 0; 

  private int[] noacumulate = new int[0];

  private int maxcvars = 0;
  /**
   * Highest column index in use; loaded and totals build arrays of lastcvars + 1 entries.
   */
  private int lastcvars = 0;

  /**
   * Slot of each computed column: entry 0 is the net sale, entries 1 to 6 the realPrev columns in
   * measure order, and -10000 marks an unused one.
   */
  private int[] cvars;
  
  public ProdExamenBk(FEMain main, IDEDramevia frame, VAdhocInterfase viewer,
										  String reportId, String nombre,
										  Color realBackground, Color realBackgroundSelected, Color[][] colors, 
											double []  valmax, Color [] valcmax, 
											double []  valmin, Color [] valcmin, 
												double []  prcmax, Color [] prccmax, 
											double []  prcmin, Color [] prccmin, 
											Color[] bggraph,
										  Report report, DataEX vdata) {

    // Start, size and last are taken from the data before any field here is set.
    super(main, frame, viewer, reportId, nombre, true, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());
    
    this.report = report;
    this.vdata  = vdata;

    // Sized by last(), seven, before calcCVars fills it.
    cvars = new int[last()];

    nxrealNames = getRealNames(report.attrs);

    nxreals = getReals(names.length, report.attrs);
    nxbudgets = getBudgets(names.length, report.attrs, nxreals);

    // Must precede initialize, because reals and realPrevs compute their indices from cvars.
    calcCVars(0);
    

    // The same types list is passed for two parameters.
    initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
               values(reals(realIndex), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(realIndex), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));

    start(0);

    setnoacumulates();

  }

  public int varSel() {
    return nxrealSel;
  }

  public String[] varList() {
    return nxrealNames;
  }

  // Assigns each computed variable a slot after the data columns; unused ones get -10000.
  private void calcCVars(int sel) {

    nxrealSel = sel;

    // The identity reset is needed because the lists built just below read cvars: with dsize 10
    // the net sale is 10 and the realPrev columns 11 to 16, so each bvars index equals the
    // column's position.
    for (int i = 0; i < cvars.length; i++) {
      cvars[i] = i;
    }

    maxcvars = cvars.length;
    lastcvars = vdata.dsize();

    boolean[] bvars = new boolean[cvars.length];

    int[] reals   = values(reals(realIndex), nxreals[nxrealSel]);
    int[] realPrevs = values(realPrevs(realIndex), nxreals[nxrealSel]);
    int[] realBudgets = values(budgets(realIndex), nxreals[nxrealSel], nxbudgets[nxrealSel]);

    // Indices below dsize are plain data columns, as are the -1 budget entries, so only computed
    // columns get marked.
    for (int i = 0; i < reals.length; i++) {
      if (reals[i] >= vdata.dsize()) {
        bvars[reals[i] - vdata.dsize()] = true;
      }
    }

    for (int i = 0; i < realPrevs.length; i++) {
      if (realPrevs[i] >= vdata.dsize()) {
        bvars[realPrevs[i] - vdata.dsize()] = true;
      }
    }

    for (int i = 0; i < realBudgets.length; i++) {
      if (realBudgets[i] >= vdata.dsize()) {
        bvars[realBudgets[i] - vdata.dsize()] = true;
      }
    }

    maxcvars = 0;

    // Packing example: if filtering leaves only 10 and 12, cvars becomes 0, -10000, 1, -10000 and
    // so on, so the net sale stays 10, realPrevVentaNeta moves to 11 and the rest become about
    // -9990.
    for (int i = 0; i < bvars.length; i++) {
      if (bvars[i]) {
        cvars[i] = maxcvars++;
      } else {
        cvars[i] = -10000;
      }
    }

    // In that example lastcvars becomes 11, so later arrays hold 12 entries.
    lastcvars = lastCVars();

  }

  /**
   * Only the net sale is a computed column; the other five entries are data column indices from
   * vdata.
   */
  private int[] reals(int inx) {    
    return new int[]{
						vdata.realVolumen(),																																																								
						realVentaNeta(),																																																								
						vdata.realVolumenContado(),																																																				
						vdata.realVentaContado(),																																																				
						vdata.realVolumenCredito(),																																																				
						vdata.realVentaCredito()
							};
  }

  /**
   * Only the net sale measure has a budget column; the -1 entries mean none.
   */
  private int[] budgets(int inx) {
 
    return new int[]{
		-1,																																																								
		vdata.budgetVenta(),																																																								
		-1,																																																										
		-1,																																																										
		-1,																																																										
		-1
	};
  }

  private int[] realPrevs(int inx) {
  
    return new int[]{
		realPrevVolumen(),																																																								
		realPrevVentaNeta(),																																																								
		realPrevVolumenContado(),																																																				
		realPrevVentaContado(),																																																				
		realPrevVolumenCredito(),																																																				
		realPrevVentaCredito()
	};

  }

  @Override
  public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {

    // The superclass runs first; the computed slots are then rebuilt for the chosen set and the
    // measures initialized again with them.
    super.setGroupSegment(inx, vinx, datainterfase);

    calcCVars(vinx);

    initialize(values(names, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(types, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]), values(negatives, nxreals[nxrealSel]),
               values(reals(realIndex), nxreals[nxrealSel]), values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]), values(realPrevs(realIndex), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));

    setnoacumulates();

  }

  
  private void setnoacumulates() {

    noacumulate = new int[0];

    super.acumulate(noacumulate);

  }


  /**
   * A computed index is dsize plus its slot, which is negative when the slot holds -10000.
   */
  private int realVentaNeta() { return vdata.dsize() + cvars[0]; }	

  private int realPrevVolumen() { return vdata.dsize() + cvars[1]; } 
  private int realPrevVentaNeta() { return vdata.dsize() + cvars[2]; }
  private int realPrevVolumenContado() { return vdata.dsize() + cvars[3]; }
  private int realPrevVentaContado() { return vdata.dsize() + cvars[4]; }
  private int realPrevVolumenCredito() { return vdata.dsize() + cvars[5]; }
  private int realPrevVentaCredito() { return vdata.dsize() + cvars[6]; }


  /**
   * Seven computed columns: the net sale plus six realPrev columns.
   */
  public int last () { return 7; }

  
  /**
   * Returns dsize when no computed column is used, else the largest used index.
   */
  public int lastCVars() {    

    int last = vdata.dsize();

    for (int i = 0; i < last(); i++) {
      last = Math.max(last, vdata.dsize() + cvars[i]);
    }

    return last;
  }


  @Override
  public void loaded(Report report, Report source) {

    // Copying the smaller of the two lengths leaves trailing nulls for a short source and cuts off
    // a longer one.
    TableColumn [] columns = new TableColumn [lastcvars + 1];

    System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));

    // A size that matches neither dsize nor dsizeData is only reported; processing goes on.
    if (source.tabcolumns.length != vdata.dsize()
        && source.tabcolumns.length != vdata.dsizeData()) {
      System.err.println("tamaño columnas invalido");
    }

			// Computed columns get their types here; unused ones have negative indices and are
			// skipped.
			if (realVentaNeta() >= 0) columns[realVentaNeta()] = get("REAL;");							
			
			if (realPrevVolumen() >= 0) columns[realPrevVolumen()] = get("INT;");								
			if (realPrevVentaNeta() >= 0) columns[realPrevVentaNeta()] = get("REAL;");								
			if (realPrevVolumenContado() >= 0) columns[realPrevVolumenContado()] = get("INT;");						
			if (realPrevVentaContado() >= 0) columns[realPrevVentaContado()] = get("REAL;");						
			if (realPrevVolumenCredito() >= 0) columns[realPrevVolumenCredito()] = get("INT;");						
			if (realPrevVentaCredito() >= 0) columns[realPrevVentaCredito()] = get("REAL;");						

    // The new list replaces the columns of the report passed in, not the one held in the field.
    report.tabcolumns = columns;

  }

  @Override
  public double [] totals(boolean byear, int offset, double data[], double [] pdata, double [] data364, double [] pdata364, int ndata) {

    double [] data2 = new double [lastcvars + 1];

    // The first dsize values are copied as they are; the computed slots are filled below.
    System.arraycopy(data, 0, data2, 0, vdata.dsize());

    // Example: cash sale 120.5 and credit sale 79.5 give a net sale of 200.0.
    if (realVentaNeta() >= 0) data2[realVentaNeta()] = data[vdata.realVentaContado()] + data[vdata.realVentaCredito()];											

			// The realPrev slots take the same measures from data364, with the net sale again
			// built as cash plus credit.
			if (realPrevVolumen() >= 0)  data2[realPrevVolumen()] = data364[vdata.realVolumen()];																																																								
			if (realPrevVentaNeta() >= 0)  data2[realPrevVentaNeta()] = data364[vdata.realVentaContado()] + data364[vdata.realVentaCredito()];																																																								
			if (realPrevVolumenContado() >= 0)  data2[realPrevVolumenContado()] = data364[vdata.realVolumenContado()];																																																				
			if (realPrevVentaContado() >= 0)  data2[realPrevVentaContado()] = data364[vdata.realVentaContado()];																																																				
			if (realPrevVolumenCredito() >= 0)  data2[realPrevVolumenCredito()] = data364[vdata.realVolumenCredito()];																																																				
			if (realPrevVentaCredito() >= 0)  data2[realPrevVentaCredito()] = data364[vdata.realVentaCredito()];																																																				


    return data2;

  }

}
