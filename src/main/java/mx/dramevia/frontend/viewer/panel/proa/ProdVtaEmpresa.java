/*
 * Builds a sales-by-company-segment panel on ProdBudget with three measures: volume, net sales and
 * average net price. The constructor reads report options, lays out extra computed columns with
 * calcCVars, initializes the base with measure arrays filtered by the selected option, and points
 * it at the total segment. The extra columns (previous-year volume, sales and price, current price
 * and budget price) sit after the vdata.dsize() data columns, in one block of maxcvars slots per
 * segment. loaded() types those columns and totals() fills them from current and 364-day data.
 * changeSegment re-points the base index arrays when a row selects a segment, and the detail
 * methods delegate to DetailVtaDlg in COMERCIAL mode.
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
import mx.dramevia.frontend.viewer.panel.proa.data.DataEMPR;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

/**
 * <p>Descripció: Venta por segmento de empresa.
 */
public class ProdVtaEmpresa extends ProdBudget {
  /**
   * True unless the report id ends with "ZZ"; selactive uses it so that selection 1 is active only
   * when this is true.
   */
  private final boolean rank01;
  private final Report report;
  private final DataEMPR vdata;
  /**
   * One index list per presentation option; the entry at nxrealSel is passed with every
   * per-measure array to values(...) to build what the base receives.
   */
  private final int[][][] nxreals;
  private final int[][][] nxbudgets;
  private final String[] nxrealNames;
  /**
   * Current presentation option, set by calcCVars; it is 0 after construction.
   */
  private int nxrealSel=0;

  private static final boolean grupovista = true;

  /**
   * Parallel per-measure arrays: index 0 is volume, 1 is net sales and 2 is average price. They
   * must keep the same length and order as the arrays built by reals(), budgets() and realPrevs().
   */
  private static final String names[] = {
    "Volumen", "Venta Neta","Precio Neto Promedio",  };
  private static final String typesReal[] = {
    "Q;INT;", "Q;REAL;","Q;PRICE;", };
  private static final String formulas[] = {
    "", "", "", };
  private static final boolean negatives[] = {
    false, false, false };
  /**
   * indice del campo principal
   */
  private static final int realIndex = 0;

  private int[] noacumulate;
  private int segmento;
  private int maxcvars=0;
  private int lastcvars=0;
  /**
   * Maps each of the five extra kinds (0 previous volume, 1 previous sales, 2 previous price, 3
   * price, 4 budget price) to its slot inside a segment block, or to -10000 when the kind is
   * unused. The large negative slot makes the derived column index negative, so loaded() and
   * totals() skip it through their >= 0 checks.
   */
  private int[] cvars;
  /**
   * Segment name to percentage, filled from the ";PRCS=" report option.
   */
  private Hashtable<String,Double> prcs = new Hashtable<String,Double>();

  public ProdVtaEmpresa(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId,
		                    String nombre,
                     Color realBackground, Color realBackgroundSelected,
                     Color [][] colors,
                     double[] valmax, Color[] valcmax,
                     double[] valmin, Color[] valcmin,
                     double[] prcmax, Color[] prccmax,
                     double[] prcmin, Color[] prccmin,
                     Color[] bggraph, Report report, DataEMPR vdata) {
    // The base is sized from vdata.start(), vdata.size() and vdata.last().
    super(main, frame, viewer, reportId, nombre, true,
          realBackground,realBackgroundSelected,
          colors,
          valmax, valcmax,
          valmin, valcmin,
          prcmax, prccmax,
          prcmin, prccmin,
          bggraph, vdata.start(), vdata.size(), vdata.last());
    this.report = report;
    rank01 = !reportId.endsWith("ZZ");
    loadSegmentPrc(report.attrs);
    this.vdata = vdata;
    cvars = new int[ last() ];
    nxrealNames = getRealNames(report.attrs);
    nxreals = getReals(names.length,report.attrs);
    nxbudgets = getBudgets(names.length,report.attrs, nxreals);
    // Must run before initialize: reals(0) and realPrevs(0) below read cvars and maxcvars, which
    // this call sets.
    calcCVars(0);

    segmento = vdata.segments.length;
    initialize(
    							 values(names, nxreals[nxrealSel]),
                   values(this.typesReal,nxreals[nxrealSel]),
                   values(this.typesReal,nxreals[nxrealSel]),
                   values(this.formulas,nxreals[nxrealSel]),
                   values(this.negatives,nxreals[nxrealSel]),
                   values(reals(0),nxreals[nxrealSel]),
                   values(budgets(0), nxreals[nxrealSel],nxbudgets[nxrealSel]),
                   values(realPrevs(0),nxreals[nxrealSel]),
                   values(realNull(names.length),nxreals[nxrealSel]));
    start(0);
    // Index segments.length, one past the last named segment, selects the total.
    changeSegment(vdata.segments.length);
  }

  private void loadSegmentPrc(String option ) {
    prcs = new Hashtable<String,Double>();
    // Expected form is name=value pairs joined by "|". For example "A=80|B=95" stores A as 80.0
    // and B as 95.0, and a piece without exactly one "=" is ignored.
    String optn2 = OptionsString.getOptionsString(";PRCS=","",option);
    String[] optn2s = Strings.tokenizer(optn2,"|");
    // A null tokenizer result is treated as an empty list, so the loop simply stores nothing.
    if (optn2s == null || optn2s.length==0) {
      optn2s = new String[0];
    }
    for (int i=0; i<optn2s.length; i++) {
      String[] segs = Strings.tokenizer(optn2s[i],"=");
      if (segs.length == 2)
        prcs.put(segs[0], new Double( Strings.getDouble(segs[1]) ) );
    }
  }

  private double getSegmentPrc(int inx) {
    if (days != 7) return 0 ;
    String segment = "";
    if (inx >= 0 && inx < vdata.segments.length)
      segment = vdata.segments[inx];
    Double val = prcs.get(segment);
    if (val==null) return 100;
    return val.doubleValue();
  }

  /**
   * calcula los indices de las variables extras de los campos nxreals y nxbudgets
   * de la opcion de presentacion seleccionada
   * @param sel int
   */
  private void calcCVars(int sel) {
    nxrealSel=sel;
    // Resets cvars to the identity and maxcvars to 5 so that, for segment 0, each derived index
    // equals dsize plus the kind number; the loops below recover the kind by subtracting dsize.
    for (int i=0; i<cvars.length; i++)
      cvars[i] = i;
    maxcvars = cvars.length;
    lastcvars = vdata.dsize();
    boolean[] bvars = new boolean[ cvars.length ];
    int[] reals = values(reals(0), nxreals[nxrealSel]);
    int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
    int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
    // Marks every extra kind that the selected option actually uses, whether as a real, a
    // previous-year value or a budget.
    for (int i=0; i<reals.length; i++)
      if (reals[i] >= vdata.dsize() )
        bvars[reals[i]-vdata.dsize()] = true;
    for (int i=0; i<realPrevs.length; i++)
      if (realPrevs[i] >= vdata.dsize() )
        bvars[realPrevs[i]-vdata.dsize()] = true;
    // Marks measures whose budget is an ordinary data column (0 to dsize-1); the array is handed
    // to super.recovery.
    boolean[] recovery = new boolean[reals.length];
    boolean budget = false;
    boolean nobudget = false;
    for (int i=0; i<realBudgets.length; i++) {
    	if (realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize()) {
    		recovery[i] = true;
    		budget = true;
    	}
      if (realBudgets[i] >= vdata.dsize() ) nobudget = true;
      if (realBudgets[i] >= vdata.dsize() )
        bvars[realBudgets[i]-vdata.dsize()] = true;
    }

    // Compacts the used kinds into consecutive slots. For example, if kinds 0 to 3 are used and
    // kind 4 is not, maxcvars becomes 4, cvars becomes {0,1,2,3,-10000}, and segment s occupies
    // columns dsize+4s through dsize+4s+3.
    maxcvars = 0;
    for (int i=0; i<bvars.length; i++) {
   		if (bvars[i])
 				cvars[i] = maxcvars++;
 			else
 				cvars[i] = -10000;

    }

    // Depends on the compacted cvars and maxcvars, so it must come after the loop.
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
   * determina los indices de los campos reales de la venta del segmento inx
   * @param inx int
   * @return int[]
   */
  private int[] reals(int inx) {
    return new int[] { vdata.realVolumen(inx), vdata.realVenta(inx), realPrecio(inx) };
  }

  /**
   * determina los indices de los campos de presupuesto de la venta del segmento inx
   * @param inx int
   * @return int []
   */
  private int[] budgets(int inx) {
    return new int[] { -1, vdata.budgetVenta(inx), -1 };

  }

  private String extId2 = ""; 
  public void  changeConfig(String extId2) {
  	this.extId2 = extId2;
  	super.changeConfig(extId2);
  }
  
  /**
   * Sobre mapea el acceso al campo budget[row][realNo]; al mostrar, el presupuesto se oculta
   * salvo en la configuracion "3" o en el segmento total.
   * @param row int
   * @param realNo int
   * @param show boolean
   * @return int
   */
  public int budget(int row, int realNo, boolean show) {
  	// extId2 is the value last stored by changeConfig.
  	if (show && !extId2.equals("3") && bsegmentinx()<vdata.last()) return -1;
    return super.budget(row, realNo, show);
  }

  public int budget00(int row, int realNo, boolean show) {
  	if (show) {
	  	if (extId2.equals("3")) {
	  		if (row!=3) return -1;
	  	} else
	  		if (bsegmentinx()!=1) return -1;
  	} 
   	return super.budget(row, realNo, show);
  }

  
  /**
   * define los campos realPrev; para el mismo periodo del año anterior
   * @param inx int
   * @return int[]
   */
  private int[] realPrevs(int inx) {
    return new int[] { realPrevVolumen(inx), realPrevVenta(inx), realPrevPrecio(inx)};
  }

  public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
    super.setGroupSegment(inx, vinx, datainterfase);
    // vinx becomes the presentation option; the layout is recomputed and the base re-initialized
    // exactly as in the constructor, then browsing returns to the total.
    calcCVars(vinx);
    initialize(    values(names, nxreals[nxrealSel]),
                   values(this.typesReal,nxreals[nxrealSel]),
                   values(this.typesReal,nxreals[nxrealSel]),
                   values(this.formulas,nxreals[nxrealSel]),
                   values(this.negatives,nxreals[nxrealSel]),
                   values(reals(0),nxreals[nxrealSel]),
                   values(budgets(0), nxreals[nxrealSel],nxbudgets[nxrealSel]),
                   values(realPrevs(0),nxreals[nxrealSel]),
                   values(realNull(names.length),nxreals[nxrealSel]));

    int[] cvars = new int[ last() ];
    super.browSet(vdata.segments.length);
    changeSegment(vdata.segments.length);
  }

  private void changeSegment(int nsegment) {
    segmento = nsegment;
    noacumulate = new int[ 0];
    int inx=0;
    for (int i=0; i<=vdata.segments.length; i++) {
    }
    super.acumulate(noacumulate);
    super.acumulateEnd(-1);
    // The base gets the selected segment's indices in reals, realPrevs and budgets, and the
    // total's indices in the *2s variants, all filtered by the current option.
    super.reals(values(reals(segmento),nxreals[nxrealSel]));
    super.real2s(values(reals(vdata.segments.length), nxreals[nxrealSel]));
    super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
    super.realPrev2s(values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));
    super.budgets(values(budgets(segmento), nxreals[nxrealSel], nxbudgets[nxrealSel]));
    super.budget2s(values(budgets(vdata.segments.length),
                          nxreals[nxrealSel], nxbudgets[nxrealSel]));
  }

  public void brealSet(int row, int realNo) {
    if (super.segmentSel()) {
      // Row is clamped to 0..segments().length, where segments().length means the total; the base
      // is re-pointed only when the segment changes.
      if (row > segments().length) row = segments().length;
      if (row < 0) row = 0;
      if (row!=segmento) {
        changeSegment(row);
      }
    }
    super.brealSet(row, realNo);
  }

  private int realPrevVolumen(int segmento) {
    // Column index is dsize + segment*maxcvars + slot. For example, with dsize 20, maxcvars 4,
    // segment 2 and slot 1, the result is 20+8+1 = 29; an unused slot gives a negative index.
    return vdata.dsize()+segmento*maxcvars+cvars[0];
  }

  private int realPrevVenta(int segmento) {
    return vdata.dsize()+segmento*maxcvars+cvars[1];
  }

  private int realPrevPrecio(int segmento) {
    return vdata.dsize()+segmento*maxcvars+cvars[2];
  }

  private int realPrecio(int segmento) {
    return vdata.dsize()+segmento*maxcvars+cvars[3];
  }

  private int budgetPrecio(int segmento) {
    return vdata.dsize()+segmento*maxcvars+cvars[4];
  }

  private int last() {
   // Number of extra kinds, and therefore the length of cvars.
   return 5;
  }

  private int lastCVars() {
    // Starts at dsize and takes the maximum over the total's block, which is the last block, so
    // the result is the highest extra column; unused kinds are negative and do not raise the
    // maximum.
    int last = vdata.dsize();
    for (int i=0; i<last(); i++) {
      last = Math.max(last, vdata.dsize()+vdata.segments.length*maxcvars+cvars[i]);
    }
    return last;
  }

   /**
    * Sobre mapea el metodo loaded agregando las columnas de los campos adicionales.
    * @see #totals
    * @param report Report
    * @param previous Report
    */
  public void loaded(Report report, Report previous) {

   // Sized lastcvars+1 so that the highest extra column index fits.
   TableColumn[] columns = new TableColumn[ lastcvars + 1 ];

   // The previous columns are kept in place at the front of the new array; only the extra slots
   // are overwritten below.
   System.arraycopy(previous.tabcolumns, 0, columns, 0, Math.min(previous.tabcolumns.length, columns.length) );

   // A size mismatch only prints a warning; processing continues.
   if (previous.tabcolumns.length != vdata.dsize() &&
       previous.tabcolumns.length != vdata.dsizeData())
      System.err.println("tamaño columnas invalido");
   // Runs through every segment plus the total; volume slots are typed INT and all the others
   // REAL.
   for (int i=0; i<=vdata.segments.length; i++) {
     if (realPrevVolumen(i) >= 0)
       columns[realPrevVolumen(i)] = get("INT;");
     if (realPrevVenta(i) >= 0)
       columns[realPrevVenta(i)] = get("REAL;");
     if (realPrecio(i) >= 0)
       columns[realPrecio(i)] = get("REAL;");
     if (realPrevPrecio(i) >= 0)
       columns[realPrevPrecio(i)] = get("REAL;");
     if (budgetPrecio(i) >= 0)
       columns[budgetPrecio(i)] = get("REAL;");
   }
   report.tabcolumns = columns;
  }

  int days=0;
  int acumulate=0;
  public void totals(boolean append, int ntype, int days, int acumulate,
                     int rows,
                     DataRow[] nodes, int realNo) {
  	// Keeps days and acumulate in fields before delegating to the base.
  	this.days = days;
  	this.acumulate=acumulate;
    super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
  }

  /**
   * Sobre mapea el calculo de totales de venta agregando volumen y venta del año anterior y precios
   * @param byear boolean
   * @param offset int
   * @param data double[]
   * @param pdata double[]
   * @param data364 double[]
   * @param pdata364 double[]
   * @param ndata int
   * @return double[]
   */
  public double[] totals(boolean byear, int offset, double[] data, double[] pdata,
                         double[] data364, double[] pdata364, int ndata) {
    // Copies the first dsize current values, then fills each segment's extra slots, including the
    // total's.
    double[] data2 = new double[ lastcvars + 1 ];
    System.arraycopy(data, 0, data2, 0, vdata.dsize() );
    for (int i=0; i<=vdata.segments.length; i++) {
      if (realPrevVolumen(i) >= 0)
        data2[realPrevVolumen(i)] = data364[vdata.realVolumen(i)];
      if (realPrevVenta(i) >= 0)
        data2[realPrevVenta(i)] = data364[vdata.realVenta(i)];
      if (realPrecio(i) >= 0)
        data2[realPrecio(i)] = (data2[vdata.realVolumen(i)]==0)? 0:data2[vdata.realVenta(i)]/data2[vdata.realVolumen(i)];
      if (realPrevPrecio(i) >= 0)
        data2[realPrevPrecio(i)] = (data364[vdata.realVolumen(i)]==0)? 0 : data364[vdata.realVenta(i)] / data364[vdata.realVolumen(i)];
      // Budget price uses the budget volume and budget sales columns of data2 in the same way.
      if (budgetPrecio(i) >= 0)
        data2[budgetPrecio(i)] = (data2[vdata.budgetVolumen(i)]==0)? 0:data2[vdata.budgetVenta(i)]/data2[vdata.budgetVolumen(i)];
        if (nextId == 3 && i==vdata.segments.length) {
          int realInx = ndata;
          if (realInx < 0 || realInx > vdata.segments.length) realInx = vdata.segments.length;
      }
    }
    return data2;
  }
  /**
   * Sobre mapea el descriptor de si se despliegan o no por detalles los campos de acumulacion
   * @return boolean
   */
  public boolean selactive(int nsel) {
    // Every selection except 1 is always active; selection 1 follows rank01.
    return rank01 || nsel != 1;
  }

  public String[] dataSegments() { return DataEMPR.DATASEGMENTS; }
  public int dataVarSegments() { return DataEMPR.DATAVARS; }
  public int[][] mapSegments() { return vdata.maps; }
  public int[] varSegments() { return vdata.vars; }
  public String[] segments() {return vdata.segments; }

  public boolean showDetail() {
    return false;
  }

  public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar,
                              int pinx, int vinx, int pnt,
                              int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
    int n0nsel = -1;

    // nsel is passed on only when nsel < 3 or segSel is 0, and the bounds check below also
    // requires segSel 0 with segInx within the list; otherwise -1 is sent to DetailVtaDlg.
    if (nsel<3 || segSel == 0) n0nsel = nsel;

    int seg = 0;
    String segmentoStr="";

    if (nsel<3 || segSel == 0) {
      if (segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length &&
          segSel == 0 && segInx >=0 &&
          segInx <= vdata.LISTSEGMENTS[segSel].length) {
        if (segInx==vdata.LISTSEGMENTS[segSel].length) {
          seg = 0;
        } else {
          seg = segInx+1;
          segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
        }
      } else
        n0nsel = -1;
    }
    return DetailVtaDlg.detailactive(bt, n0nsel, indicator, segSel, segInx, segVar,
                                     pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
  }

  public void detail(int bt, java.awt.Component c, int x, int y,
                     int index, int nsel, int indicator, int segSel, int segInx, int segVar,
                     int pinx, int vinx, int pnt, int[][] datesinx,
                     String periodStr, String viewStr,
                     RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
    int n0indicator = 0;
      // The "brealinx" config picks the measure. A negative value becomes 0 and one past the end
      // becomes 1; an INT type gives indicator 0 and any other type gives 1. For example, "2"
      // selects "Q;PRICE;" and so gives 1.
      String value = getConfig("brealinx");
      if (value != null) {
        int inx = Strings.getInt(value);
        if (inx<0) inx = 0;
        if (inx >= typesReal.length)
          inx = 1;
        if (typesReal[inx].indexOf("INT;")>= 0)
          n0indicator = 0;
        else
          n0indicator = 1; // 1 precio, 0 volumen
      }

    int seg = 0;
    String segmentoStr="";
    // seg is 0 when segInx equals the list length (the whole list); otherwise it is segInx+1 and
    // the segment name is passed along. For example, segInx 0 gives seg 1.
    if (nsel<3 || segSel == 0) {
      if (segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length &&
          segSel == 0 && segInx >=0 &&
          segInx <= vdata.LISTSEGMENTS[segSel].length) {
        if (segInx==vdata.LISTSEGMENTS[segSel].length) {
          seg = 0;
        } else {
          seg = segInx+1;
          segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
        }
      }
    }

    DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.COMERCIAL,
                        bt, seg,
                        c, x, y, index, nsel, n0indicator, segSel, segInx,
                        segVar, pinx, vinx, pnt,datesinx, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2,
                        this);
  }

  public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx,
                     int segVar, int pinx, int vinx, int pnt, int[][] datesinx,
                     int datesel,
                     String periodStr, String viewStr, String segmentoStr,
                     RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
    // The viewer is passed only when it implements ViewerInterfase; otherwise null is passed.
    ViewerInterfase viewer2 = (viewer instanceof ViewerInterfase) ? (ViewerInterfase)viewer : null;
    DetailVtaDlg.detailExec(DetailVtaDlg.COMERCIAL, v0, v1, v2, index, nsel, indicator,
                            segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel,
                            periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2,
                            main, frame, viewer2, report);
  }

  public int[] columnTotls() {
    // Returns one net-sales column index for each index from 0 to vdata.last()-1.
    int segmentos=vdata.last();
    int[] cols = new int[ segmentos ];
    for (int i=0; i<segmentos; i++) {
      cols[i] = vdata.realVenta(i);
    }
    return cols;
  }

}
