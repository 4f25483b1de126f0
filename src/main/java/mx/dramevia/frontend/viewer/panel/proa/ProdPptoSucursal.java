/*
 * Builds a branch sales-and-budget panel on top of ProdBudget with nine concepts: volume and
 * sales, each split into direct, referenced and by-reference amounts, plus their "for results"
 * sums, and an average net price. Each concept's real, prior-year and budget columns live in
 * derived slots that are appended after the base data columns. calcCVars decides which of the 23
 * slots the selected variable needs and packs them; loaded declares the column types for them and
 * totals fills in their values. When meta is set, choosing row 7 relabels the budget series as a
 * goal and paints its color blue.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataPPTO;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Strings;

public class ProdPptoSucursal extends ProdBudget
{
  /**
   * Source of the base column count (dsizeData) and of the base column indexes that totals reads
   * from.
   */
  private final DataPPTO vdata;

  private final Report report;

  /**
   * Per selectable variable, the concept index lists built by getReals; nxreals[nxrealSel] is
   * passed to every values(...) call to pick which concepts are shown.
   */
  private final int[][][] nxreals;
  private final int[][][] nxbudgets;

  /**
   * Display names of the selectable variables, returned by varList.
   */
  private final String[] nxrealNames;

  /**
   * Index into nxreals, nxbudgets and nxrealNames of the current variable; calcCVars changes it.
   */
  private int nxrealSel = 0;

  private final static boolean grupovista = true;

  private final static String[] names = {"Volumen de Vta en Sucursal","Volumen Referenciado",
      "Volumen por Referencia","Volumen para Resultados","Venta Neta en Sucursal","Venta Referenciada","Venta por Referencia",
      "Venta para Resultados","Precio Neto Promedio"};

  private final static String[] types = {"Q;INT;","Q;INT;","Q;INT;","Q;INT;","Q;REAL;","Q;REAL;","Q;REAL;","Q;REAL;","Q;PRICE;"};

  private final static String[] formulas = {"","","","","","","","",""};

  private final static boolean[] negatives = {false,false,false,false,false,false,false,false,false};

  private final static int realIndex = 0; // indica el real inicial para los budgets

  /**
   * Stays empty, so acumulate is always given an empty list by setnoacumulates.
   */
  private int[] noacumulate = new int[0];

  /**
   * Number of derived slots calcCVars marked as used, which equals the next free packed offset.
   */
  private int maxcvars = 0;

  /**
   * Highest column index used (base or derived); loaded and totals size their arrays to lastcvars
   * + 1.
   */
  private int lastcvars = 0;

  /**
   * Maps each of the 23 derived slots to a packed offset after the base columns, or to -10000 when
   * the slot is unused.
   */
  private int[] cvars;

  /**
   * Series labels and comparison captions for the budget case; the z-prefixed versions below
   * replace the budget caption with the goal caption.
   */
  private String label364 = "Año Anterior";

  private String labelBudget = "Presupuesto";

  private String[] compare0s = {" Año Anterior"," Semana Anterior","Presupuesto"};

  private String[] compare2s = {" Año Anterior"," Semana Anterior","Presupuesto"};

  private String zlabelBudget = "Meta";

  private String[] zcompare0s = {" Año Anterior"," Semana Anterior","Meta"};

  private String[] zcompare2s = {" Año Anterior"," Semana Anterior","Meta"};

  /**
   * When true, row 7 switches to the goal labels and colors, and totals takes the
   * sales-for-results budget from budgetVenta(9) instead of budgetVenta(8).
   */
  private boolean meta;

  /**
   * Inverse of maps: for each concept, the grouped concept that contains it, or -1. From the maps
   * below it is {3,3,3,-1,7,7,7,-1,-1}.
   */
  private final int[] refmap;

  // conceptos agrupados: 3 volumen para resultados, 7 venta para resultados
  private final int[][] maps =
  {
   {},
   {},
   {},
   {0,1,2},
   {},
   {},
   {},
   {4,5,6},
   {}
  };

  /**
   * The order of steps matters. cvars must be sized to last() before calcCVars(0) packs the slots,
   * and the accessors used inside initialize only return valid indexes after that packing.
   */
  public ProdPptoSucursal(final FEMain main,final IDEDramevia frame,final VAdhocInterfase viewer,final String reportId,
      final String nombre,final Color realBackground,final Color realBackgroundSelected,final Color[][] colors,final double[] valmax,
      final Color[] valcmax,final double[] valmin,final Color[] valcmin,final double[] prcmax,final Color[] prccmax,final double[] prcmin,
      final Color[] prccmin,final Color bggraph[],final Report report,final DataPPTO vdata,final boolean meta)
  {
    super(main,frame,viewer,reportId,nombre,true,realBackground,realBackgroundSelected,colors,valmax,valcmax,valmin,valcmin,prcmax,
        prccmax,prcmin,prccmin,bggraph,vdata.start(),vdata.size(),vdata.last());
    this.report = report;
    // Every entry starts at -1, so a concept that belongs to no group keeps -1. Only indexes
    // inside the array bounds are recorded.
    this.refmap = new int[this.maps.length];
    for (int i = 0; i<this.refmap.length; i++)
      this.refmap[i] = -1;
    for (int i = 0; i<this.maps.length; i++)
      for (int ii = 0; ii<this.maps[i].length; ii++)
        if (this.maps[i][ii]>=0&&this.maps[i][ii]<this.refmap.length)
          this.refmap[this.maps[i][ii]] = i;
    this.vdata = vdata;
    this.meta = meta;
    this.cvars = new int[last()];
    this.nxrealNames = getRealNames(report.attrs);
    this.nxreals = getReals(names.length,report.attrs);
    this.nxbudgets = getBudgets(names.length,report.attrs,nxreals);
    super.graphLabels(this.label364,this.labelBudget);
    super.compare0s(this.compare0s);
    super.compare2s(this.compare2s);
    calcCVars(0);
    initialize(values(names,nxreals[nxrealSel]),values(types,nxreals[nxrealSel]),values(types,nxreals[nxrealSel]),
        values(formulas,nxreals[nxrealSel]),values(negatives,nxreals[nxrealSel]),values(reals(realIndex),nxreals[nxrealSel]),
        values(budgets(realIndex),nxreals[nxrealSel],nxbudgets[nxrealSel]),values(realPrevs(realIndex),nxreals[nxrealSel]),
        values(realNull(names.length),nxreals[nxrealSel]));
    start(0);
    setnoacumulates();
  }
  
  /**
   * Row whose labels are currently applied; -1 until the first change. It is only updated while
   * meta is true, so colors never turns the series blue otherwise.
   */
  private int indicator = -1;
  
  /**
   * Does nothing unless meta is set and the row differs from the last one applied. Row 7 (Venta
   * para Resultados) gets the goal caption, and every other row gets the budget caption.
   */
  private void changeIndicator(int row)
  {
    if(meta && row != indicator)
    {
      indicator = row;
      if(row==7)
      {
        super.graphLabels(label364,zlabelBudget);
        super.compare0s(zcompare0s);
        super.compare2s(zcompare2s);
      }
      else
      {
        super.graphLabels(label364,labelBudget);
        super.compare0s(compare0s);
        super.compare2s(compare2s);
      }
    }
  }
  
  @Override
  public void changeConfigNo(final int brealinx)
  {
    super.changeConfigNo(brealinx);
    changeIndicator(brealinx);
  }

  @Override
  public void changeConfig(String extId)
  {
    super.changeConfig(extId);
    // An extId of "0" keeps the current labels. A null or any other id re-applies them for the row
    // from realIndex().
    if(extId==null||!extId.equals("0"))
      changeIndicator(realIndex());
  }
  
  @Override
  public void brealSet(final int row,final int realNo)
  {
    // Only a change to real 0 moves the label row, and the labels are set before the superclass
    // applies the selection.
    if(realNo==0)
      changeIndicator(row);
    super.brealSet(row,realNo);
  }

  public int varSel()
  {
    return nxrealSel;
  }

  public String[] varList()
  {
    return nxrealNames;
  }

  /**
   * Sets cvars to the identity first, so that the index arrays built next give each slot as
   * dsizeData()+slot. Slots reached by the selected variable are then marked. Budget entries of -1
   * fall below dsizeData and are skipped.
   */
  private void calcCVars(final int sel)
  {
    this.nxrealSel = sel;
    for (int i = 0; i<this.cvars.length; i++)
      this.cvars[i] = i;
    this.maxcvars = this.cvars.length;
    this.lastcvars = this.vdata.dsizeData();
    final boolean[] bvars = new boolean[this.cvars.length];
    final int[] reals = values(reals(realIndex),nxreals[nxrealSel]);
    final int[] realPrevs = values(realPrevs(realIndex),nxreals[nxrealSel]);
    final int[] realBudgets = values(budgets(realIndex),nxreals[nxrealSel],nxbudgets[nxrealSel]);
    for (int i = 0; i<reals.length; i++)
      if (reals[i]>=this.vdata.dsizeData())
        bvars[reals[i]-this.vdata.dsizeData()] = true;
    for (int i = 0; i<realPrevs.length; i++)
      if (realPrevs[i]>=this.vdata.dsizeData())
        bvars[realPrevs[i]-this.vdata.dsizeData()] = true;
    for (int i = 0; i<realBudgets.length; i++)
      if (realBudgets[i]>=this.vdata.dsizeData())
        bvars[realBudgets[i]-this.vdata.dsizeData()] = true;
    // Price slots also need the volume and sales slots they divide in totals.
    if (bvars[20])
      bvars[3] = bvars[13] = true;
    if (bvars[21])
      bvars[7] = bvars[17] = true;
    if (bvars[22])
      bvars[9] = bvars[19] = true;
    // Packs the marked slots in slot order. Example: if only slots 7 and 21 are marked, the price
    // rule adds 17, giving cvars[7]=0, cvars[17]=1 and cvars[21]=2, with dsizeData()+2 as the last
    // index. Unmarked slots get -10000, so their accessors return a negative index while dsizeData
    // stays below 10000.
    this.maxcvars = 0;
    for (int i = 0; i<bvars.length; i++)
      if (bvars[i])
        this.cvars[i] = this.maxcvars++;
      else
        this.cvars[i] = -10000;
    this.lastcvars = lastCVars();
  }

  /**
   * Real column indexes in the order of names; the argument is not read.
   */
  private int[] reals(final int inx)
  {
    return new int[] {realVolumen(),realVolRef(),realVolXRef(),realVolResultado(),realVenta(),realVtaRef(),realVtaXRef(),realVtaResultado(),
        realPrecio()};
  }

  /**
   * Budget indexes in the order of names; -1 marks the referenced and by-reference concepts, which
   * have no budget.
   */
  private int[] budgets(final int inx)
  {
    return new int[] {budgetVolumen(),-1,-1,budgetVolResultado(),budgetVenta(),-1,-1,budgetVtaResultado(),budgetPrecio()};
  }

  private int[] realPrevs(final int inx)
  {
    return new int[] {realPrevVolumen(),realPrevVolRef(),realPrevVolXRef(),realPrevVolResultado(),realPrevVenta(),realPrevVtaRef(),
        realPrevVtaXRef(),realPrevVtaResultado(),realPrevPrecio()};
  }

  @Override
  public void setGroupSegment(final int inx,final int vinx,final DataTableInterfase datainterfase)
  {
    super.setGroupSegment(inx,vinx,datainterfase);
    calcCVars(vinx);
    initialize(values(names,nxreals[nxrealSel]),values(types,nxreals[nxrealSel]),values(types,nxreals[nxrealSel]),
        values(formulas,nxreals[nxrealSel]),values(negatives,nxreals[nxrealSel]),values(reals(realIndex),nxreals[nxrealSel]),
        values(budgets(realIndex),nxreals[nxrealSel],nxbudgets[nxrealSel]),values(realPrevs(realIndex),nxreals[nxrealSel]),
        values(realNull(names.length),nxreals[nxrealSel]));
    setnoacumulates();
  }

  private void setnoacumulates()
  {
    noacumulate = new int[0];
    super.acumulate(noacumulate);
  }

  /**
   * Each accessor adds one fixed slot's packed offset to dsizeData(); slots 0–9 are volumes, 10–19
   * are sales and 20–22 are prices.
   */
  private int realPrevVolResultado()
  {
    return this.vdata.dsizeData()+cvars[0];
  }

  private int realPrevVolRef()
  {
    return this.vdata.dsizeData()+cvars[1];
  }

  private int realPrevVolXRef()
  {
    return this.vdata.dsizeData()+cvars[2];
  }

  private int realPrevVolumen()
  {
    return this.vdata.dsizeData()+cvars[3];
  }

  private int realVolResultado()
  {
    return this.vdata.dsizeData()+cvars[4];
  }

  private int realVolRef()
  {
    return this.vdata.dsizeData()+cvars[5];
  }

  private int realVolXRef()
  {
    return this.vdata.dsizeData()+cvars[6];
  }

  private int realVolumen()
  {
    return this.vdata.dsizeData()+cvars[7];
  }

  private int budgetVolResultado()
  {
    return this.vdata.dsizeData()+cvars[8];
  }

  private int budgetVolumen()
  {
    return this.vdata.dsizeData()+cvars[9];
  }

  private int realPrevVtaResultado()
  {
    return this.vdata.dsizeData()+cvars[10];
  }

  private int realPrevVtaRef()
  {
    return this.vdata.dsizeData()+cvars[11];
  }

  private int realPrevVtaXRef()
  {
    return this.vdata.dsizeData()+cvars[12];
  }

  private int realPrevVenta()
  {
    return this.vdata.dsizeData()+cvars[13];
  }

  private int realVtaResultado()
  {
    return this.vdata.dsizeData()+cvars[14];
  }

  private int realVtaRef()
  {
    return this.vdata.dsizeData()+cvars[15];
  }

  private int realVtaXRef()
  {
    return this.vdata.dsizeData()+cvars[16];
  }

  private int realVenta()
  {
    return this.vdata.dsizeData()+cvars[17];
  }

  private int budgetVtaResultado()
  {
    return this.vdata.dsizeData()+cvars[18];
  }

  private int budgetVenta()
  {
    return this.vdata.dsizeData()+cvars[19];
  }

  private int realPrevPrecio()
  {
    return this.vdata.dsizeData()+cvars[20];
  }

  private int realPrecio()
  {
    return this.vdata.dsizeData()+cvars[21];
  }

  private int budgetPrecio()
  {
    return this.vdata.dsizeData()+cvars[22];
  }

  /**
   * Number of derived slots that cvars covers.
   */
  public int last()
  {
    return 23;
  }

  /**
   * Starts from dsizeData(), so it returns at least the base column count when no slot is used;
   * unused slots add -10000 and never win the max.
   */
  public int lastCVars()
  {
    int last = this.vdata.dsizeData();
    for (int i = 0; i<last(); i++)
      last = Math.max(last,this.vdata.dsizeData()+this.cvars[i]);
    return last;
  }

  /**
   * Reuses the previous report's column descriptors for the base columns and then declares each
   * used derived slot as INT (volumes) or REAL (sales and prices). A slot with a negative index is
   * left out.
   */
  @Override
  public void loaded(final Report report,final Report prev)
  {
    final TableColumn[] columns = new TableColumn[this.lastcvars+1];
    System.arraycopy(prev.tabcolumns,0,columns,0,Math.min(prev.tabcolumns.length,columns.length));
    // Prints a message when the previous column count is not dsizeData().
    if (prev.tabcolumns.length!=this.vdata.dsizeData()&&prev.tabcolumns.length!=this.vdata.dsizeData())
      System.err.println("tamaño columnas invalido");
    if (realPrevVolResultado()>=0)
      columns[realPrevVolResultado()] = get("INT;");
    if (realPrevVolRef()>=0)
      columns[realPrevVolRef()] = get("INT;");
    if (realPrevVolXRef()>=0)
      columns[realPrevVolXRef()] = get("INT;");
    if (realPrevVolumen()>=0)
      columns[realPrevVolumen()] = get("INT;");
    if (realVolResultado()>=0)
      columns[realVolResultado()] = get("INT;");
    if (realVolRef()>=0)
      columns[realVolRef()] = get("INT;");
    if (realVolXRef()>=0)
      columns[realVolXRef()] = get("INT;");
    if (realVolumen()>=0)
      columns[realVolumen()] = get("INT;");
    if (budgetVolResultado()>=0)
      columns[budgetVolResultado()] = get("INT;");
    if (budgetVolumen()>=0)
      columns[budgetVolumen()] = get("INT;");
    if (realPrevVtaResultado()>=0)
      columns[realPrevVtaResultado()] = get("REAL;");
    if (realPrevVtaRef()>=0)
      columns[realPrevVtaRef()] = get("REAL;");
    if (realPrevVtaXRef()>=0)
      columns[realPrevVtaXRef()] = get("REAL;");
    if (realPrevVenta()>=0)
      columns[realPrevVenta()] = get("REAL;");
    if (realVtaResultado()>=0)
      columns[realVtaResultado()] = get("REAL;");
    if (realVtaRef()>=0)
      columns[realVtaRef()] = get("REAL;");
    if (realVtaXRef()>=0)
      columns[realVtaXRef()] = get("REAL;");
    if (realVenta()>=0)
      columns[realVenta()] = get("REAL;");
    if (budgetVtaResultado()>=0)
      columns[budgetVtaResultado()] = get("REAL;");
    if (budgetVenta()>=0)
      columns[budgetVenta()] = get("REAL;");
    if (realPrevPrecio()>=0)
      columns[realPrevPrecio()] = get("REAL;");
    if (realPrecio()>=0)
      columns[realPrecio()] = get("REAL;");
    if (budgetPrecio()>=0)
      columns[budgetPrecio()] = get("REAL;");
    report.tabcolumns = columns;
  }

  /**
   * Copies the base columns and computes each used derived slot. Prior-year figures come from
   * data364, and current and budget figures come from data. Base indexes 8, 9 and 10 are combined
   * in the same way for volume and sales: "Resultado" is the sum of all three, "Ref" is 9, "XRef"
   * is 10 and the plain concept is 8.
   */
  @Override
  public double[] totals(final boolean byear,final int offset,final double[] data,final double[] pdata,final double[] data364,
      final double[] pdata364,final int ndata)
  {
    final double[] data2 = new double[this.lastcvars+1];
    System.arraycopy(data,0,data2,0,this.vdata.dsizeData());

    if (realPrevVolResultado()>=0) 
      data2[realPrevVolResultado()] = data364[vdata.realVolumen(8)]+data364[vdata.realVolumen(9)]+data364[vdata.realVolumen(10)];
    if (realPrevVolRef()>=0)
      data2[realPrevVolRef()] = data364[vdata.realVolumen(9)];
    if (realPrevVolXRef()>=0)
      data2[realPrevVolXRef()] = data364[vdata.realVolumen(10)];
    if (realPrevVolumen()>=0)
      data2[realPrevVolumen()] = data364[vdata.realVolumen(8)];
    if (realVolResultado()>=0)
      data2[realVolResultado()] = data2[vdata.realVolumen(8)]+data2[vdata.realVolumen(9)]+data2[vdata.realVolumen(10)];
    if (realVolRef()>=0)
      data2[realVolRef()] = data2[vdata.realVolumen(9)];
    if (realVolXRef()>=0)
      data2[realVolXRef()] = data2[vdata.realVolumen(10)];
    if (realVolumen()>=0)
      data2[realVolumen()] = data2[vdata.realVolumen(8)];
    if (budgetVolResultado()>=0)
      data2[budgetVolResultado()] = data2[vdata.budgetVolumen(8)];
    if (budgetVolumen()>=0)
      data2[budgetVolumen()] = data2[vdata.budgetVolumen(8)];
    if (realPrevVtaResultado()>=0)
      data2[realPrevVtaResultado()] = data364[vdata.realVenta(8)]+data364[vdata.realVenta(9)]+data364[vdata.realVenta(10)];
    if (realPrevVtaRef()>=0)
      data2[realPrevVtaRef()] = data364[vdata.realVenta(9)];
    if (realPrevVtaXRef()>=0)
      data2[realPrevVtaXRef()] = data364[vdata.realVenta(10)];
    if (realPrevVenta()>=0)
      data2[realPrevVenta()] = data364[vdata.realVenta(8)];
    if (realVtaResultado()>=0)
      data2[realVtaResultado()] = data2[vdata.realVenta(8)]+data2[vdata.realVenta(9)]+data2[vdata.realVenta(10)];
    if (realVtaRef()>=0)
      data2[realVtaRef()] = data2[vdata.realVenta(9)];
    if (realVtaXRef()>=0)
      data2[realVtaXRef()] = data2[vdata.realVenta(10)];
    if (realVenta()>=0)
      data2[realVenta()] = data2[vdata.realVenta(8)];
    if (budgetVtaResultado()>=0) // aqui se diferencia meta o presupuesto
      data2[budgetVtaResultado()] = meta?data2[vdata.budgetVenta(9)]:data2[vdata.budgetVenta(8)];
    if (budgetVenta()>=0)
      data2[budgetVenta()] = data2[vdata.budgetVenta(8)];
    // Prices must be computed after the volume and sales slots, which calcCVars always marks along
    // with a price. A zero volume gives 0 instead of dividing, for example sales 500 over volume 0
    // gives 0, while 500 over 50 gives 10.
    if (realPrevPrecio()>=0)
      data2[realPrevPrecio()] = data2[realPrevVolumen()]==0?0:data2[realPrevVenta()]/data2[realPrevVolumen()];
    if (realPrecio()>=0)
      data2[realPrecio()] = data2[realVolumen()]==0?0:data2[realVenta()]/data2[realVolumen()];
    if (budgetPrecio()>=0)
      data2[budgetPrecio()] = data2[budgetVolumen()]==0?0:data2[budgetVenta()]/data2[budgetVolumen()];

    return data2;
  }

  @Override
  public int[] colors(final int row,final int realNo,final int items,final Color[] ncolors)
  {
    // Only results with more than two colors are changed, and the last color turns blue only after
    // changeIndicator has selected row 7.
    final int[] zcolors = super.colors(row,realNo,items,ncolors);
    if(zcolors.length > 2 && indicator==7)
    {
      // la meta se pinta en azul
      zcolors[zcolors.length - 1] = Color.BLUE.getRGB();
    }
    return zcolors;
  }
  
  /**
   * When the superclass field totals is 1, the fixed grouping from maps and refmap is used;
   * otherwise the superclass decides.
   */
  @Override
  public boolean fixedConcept()
  { return totals==1 ? true : super.fixedConcept(); }

  @Override
  public int[] conceptRefMaps()
  { return totals==1 ? refmap : super.conceptRefMaps(); }

  @Override
  public int[][] conceptMaps()
  { return totals==1 ? maps : super.conceptMaps(); }

  @Override
  public boolean detailactive(final int bt,final int nsel,final int indicator,final int segSel,final int segInx,final int segVar,int pinx,int vinx,int pnt,int dateinx,RepoLevel[] drlevelD1,RepoLevel[] drlevelD2)
  { return DetailVtaDlg.detailactive(bt,nsel,indicator,segSel,segInx,segVar,pinx,vinx,pnt,dateinx,drlevelD1,drlevelD2); }

  /**
   * Derives the detail indicator from the "brealinx" config. A negative value is clamped to 0 and
   * one past the last concept becomes 1. An INT concept gives 0 and any other gives 1; for example
   * "8" (price) gives 1 and "2" gives 0. With no config the indicator stays 0, and the indicator
   * argument is not used.
   */
  @Override
  public void detail(final int bt,final Component c,final int x,final int y,final int index,final int nsel,final int indicator,final int segSel,final int segInx,final int segVar,int pinx,int vinx,int pnt,final int[][] datesinx,final String periodStr,final String viewStr,final RepoLevel[] drlevelD1,final RepoLevel[] drlevelD2)
  {
    int n0indicator = 0;
    final String value = getConfig("brealinx");
    if (value!=null)
    {
      int inx = Strings.getInt(value);
      if (inx<0)
        inx = 0;
      if (inx>=types.length)
        inx = 1;
      if (types[inx].indexOf("INT;")>=0)
        n0indicator = 0;
      else
        n0indicator = 1;
    }
    DetailVtaDlg.detail(new DetailVtaSelDlg(this.frame),DetailVtaDlg.OPERACION,bt,0,c,x,y,index,nsel,n0indicator,segSel,segInx,segVar,pinx,vinx,pnt,datesinx,periodStr,viewStr,"",drlevelD1,drlevelD2,this);
  }

  @Override
  public void detailExec(final int value0,final int value1,final int value2,final int index,final int nsel,final int indicator,final int segSel,final int segInx,final int segVar,int pinx,int vinx,int pnt,final int[][] datesinx,final int datesel,final String periodStr,final String viewStr,final String segmentoStr,final RepoLevel[] drlevelD1,final RepoLevel[] drlevelD2)
  {
    // The viewer is passed on only when it also implements ViewerInterfase; otherwise null is
    // sent.
    final ViewerInterfase viewer = this.viewer instanceof ViewerInterfase?(ViewerInterfase)this.viewer:null;
    DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION,value0,value1,value2,index,nsel,indicator,segSel,segInx,segVar,pinx,vinx,pnt,datesinx,datesel,periodStr,viewStr,
                            segmentoStr,drlevelD1,drlevelD2,this.main,frame,viewer,this.report);
  }

}
