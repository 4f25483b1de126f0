/*
 * Adapts a report viewer to show actual ("real") metrics against budget, prior-year, percentage
 * and min/max columns, using column-index arrays supplied at construction or through initialize.
 * Each index array is held twice: the 0 copies are re-copied into the n working arrays by every
 * changeConfig, and the 2 copies are read directly in segment mode. The mode is the totals field,
 * chosen from the report's extId: 0 per metric, 1 one row per metric, 2 segments. User choices
 * live in a string map that is saved as JSON in the frame cache under reportId + "_CFG.json" after
 * every change. On load, value rows are remapped to segments and regrouped as the mode needs, then
 * updateAllData fills each row's comparison data through the totals hooks. The graph-layout
 * methods (names, rows, columns, refs, offsets, escales, colors, grpranges) all build arrays in
 * one slot order: prior-year, the items, percentage, min, max, budget.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Config;
import mx.dramevia.shared.objects.viewer.ObjectClass;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.ReportListRow;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;
import mx.dramevia.utility.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

//=============================================================================
public class ProdBudget implements ProdInterfase {
  
  //=========================================================================
  //===== DECLARATIONS =====
  //=========================================================================
  
  protected final FEMain main;
  /**
   * Source of the cache that loadConfig and saveConfig read and write.
   */
  protected final IDEDramevia frame;
  protected final VAdhocInterfase viewer;
  /**
   * Together with the "_CFG.json" suffix, forms the cache key of the persisted configuration.
   */
  protected final String reportId;
  /**
   * Returned as is by grupovista().
   */
  private final boolean grupovista;
  
  /**
   * Integer parsed from extId in changeConfig; selects the palette row used by color() and
   * colors2().
   */
  protected int nextId = 0;
  /**
   * Last extId passed to changeConfig; the values "0" and "3" pick modes 1 and 2.
   */
  protected String extId = "";
  /**
   * Display mode: 1 when extId is "0" (realSel true), 2 when extId is "3" (segmentSel true), 0 for
   * any other value, including null.
   */
  protected int totals = 0;
  /**
   * An explicit metric index; while it is -1, brealinx() reads the persisted "brealinx" value
   * instead.
   */
  protected int brealinx = -1;
  
  /**
   * Returned by nombre().
   */
  private final String nombre; 
  /**
   * titulo() returns this field, so the title is always null.
   */
  private final String TITLE = null;
  /**
   * Appended to the metric name in the prior-year slot built by names().
   */
  private String label364 = "Año Anterior";
  /**
   * Used as the whole name of the budget slot in names().
   */
  private String labelBudget = "Presupuesto";
  /**
   * Stored by graphLabelReal and returned by labelReal().
   */
  private String labelReal = "Real";
  /**
   * Its length sets how many flags bcompares() returns, one per "bcompare.i" key.
   */
  private String[] compare0s = { " Año Anterior" , " Semana Anterior", "Presupuesto" };
  private String[] compare2s = { " Año Anterior" , " Semana Anterior", "Presupuesto" };
  /**
   * Labels that run parallel to periodclass: periodInx returns a position that is valid in both
   * arrays.
   */
  private String[] periods = { "Diaria", "Semanal", "Mensual" };
  /**
   * Period codes searched by periodInx; an unknown code maps to position 0.
   */
  private String[] periodclass = { "01", "SM", "MS" };
  /**
   * For each period, its accumulation labels; periodsacumulates below holds the matching codes at
   * the same positions.
   */
  private String[][] acumulates = {
    { "Diaria", "Acumulado semanal", "Acumulado mensual", "Acumulado anual" },
    { "Semanal", "Acumulado anual" },
    { "Mensual", "Acumulado anual" }
  };
  /**
   * Accumulation codes parallel to acumulates, for example periodsacumulates[1][1] "AA" matches
   * "Acumulado anual".
   */
  private String[][] periodsacumulates = {
    { "01", "AS", "AM", "AA"},
    { "SM", "AA" },
    { "MS", "AA"}
  };
  private int periodBase = 0;
  /**
   * Per-real-index flags read by recovery(); empty by default, so recovery() returns false until
   * recovery(boolean[]) is called.
   */
  private boolean[] recovery = {};
  /**
   * Base metric names; changeConfig points nrealNames at this same array, so reales() in modes 0
   * and 2 returns it.
   */
  private String[] real0Names;
  /**
   * Metric type strings, searched by substring for markers such as "PERCENTAJE;", "INT;", "PRICE;"
   * and "Q;".
   */
  private String[] real1Types;
  private String[] budget0Types;
  private String[] real0Formula;
  private boolean[] real0Negative;
  /**
   * Column indexes of the actual values, one per metric; changeConfig copies them into nreals.
   */
  private int[] real0s;
  /**
   * Segment-mode copy of the actual columns, read by real() when totals is 2.
   */
  private int[] real2s;
  /**
   * Copied into nrealIndex by changeConfig, which then overwrites nrealIndex with the brealinx()
   * result.
   */
  private int real0Index;
  private int[] budget0s;
  private int[] budget2s;
  /**
   * Prior-year column per metric; a negative entry removes the prior-year slot from the graph
   * layouts.
   */
  private int[] realPrev0s;
  private int[] realPrev2s;
  private int[] realP1000s;
  private int[] realP1002s;
  private int[] budgetMin0s;
  private int[] budgetMin2s;
  private int[] budgetMax0s;
  private int[] budgetMax2s;
  /**
   * Working set rebuilt from the 0 arrays on every changeConfig; every getter reads these, so
   * edits to the 0 arrays show only after the next changeConfig.
   */
  private String[] nrealNames;
  private String[] nrealXTypes;
  private String[] nrealFormula;
  private boolean[] nrealNegative;
  private int[] nreals;
  /**
   * Selected metric index, returned by realIndex() and changed by changeRealIndex.
   */
  private int nrealIndex;
  private String[] nbudgetTypes;
  private int[] nbudgets;
  private int[] nrealPrevs;
  private int[] nrealP100s;
  private int[] nbudgetMins;
  private int[] nbudgetMaxs;
  
  /**
   * Every entry that realHeaderBackground and realBackground return is this color.
   */
  private final Color realBackground;
  private final Color realBackgroundSelected;
  
  /**
   * Palette rows indexed by nextId; setGroupSegment replaces the last row with the data table's
   * colors.
   */
  private final Color[][] colors;
  
  /**
   * Range thresholds and their colors are returned unchanged by the rangePrc and rangeVal getters,
   * whatever pinx is given.
   */
  private final double[] prcmax;
  private final Color[] prccmax;
  
  private final double[] prcmin;
  private final Color[] prccmin;
  
  private final double[] valmax;
  private final Color[] valcmax;
  
  private final double[] valmin;
  private final Color[] valcmin;
  
  /**
   * compare2Background reads its first four entries, one per row of its 4x3 grid.
   */
  private final Color[] bggraph;
  
  private final boolean FIXEDUNITS = true;
  /**
   * Whole percent, for example 12.6 shows as "13".
   */
  protected final DecimalFormat dprc = new DecimalFormat("####0");
  protected final DecimalFormat dprc2 = new DecimalFormat("####0.00");
  /**
   * Grouped whole numbers, chosen by format() when the divisor is below 1,000,000.
   */
  protected final DecimalFormat df0 = new DecimalFormat("###,###,###,##0");
  /**
   * Grouped numbers with one decimal, chosen by format() when the divisor is 1,000,000 or more.
   */
  protected final DecimalFormat df1 = new DecimalFormat("###,###,###,##0.0");
  protected final DecimalFormat dfprc = new DecimalFormat("#,##0 %");
  
  /**
   * In segment mode, loaded reads segment blocks of varsize columns starting at varstart, and
   * writes each one at column varstart + varlast * varsize.
   */
  protected int varstart;
  protected int varsize;
  protected int varlast;
  
  /**
   * Persisted configuration object; hconfig mirrors its vars and values as key/value pairs.
   */
  private Config config;
  /**
   * In-memory settings read by every getter; each updateConfig writes the whole map back to the
   * cache.
   */
  protected Hashtable<String, String> hconfig = new Hashtable<>();
  
  //=========================================================================
  //===== CONSTRUCTORS =====
  //=========================================================================
  
  public ProdBudget(final FEMain main, final IDEDramevia frame
      , final VAdhocInterfase viewer, final String reportId, final String nombre
      , final boolean grupovista, final Color realBackground
      , final Color realBackgroundSelected, final String[] realNames
      , final String[] realTypes, final String[] budgetTypes, final String[] realFormula
      , final boolean[] realNegative, final int[] reals, final int realIndex
      , final int[] budgets, final int[] realPrevs, final int[] realP100s
      , final int[] budgetMins, final int[] budgetMaxs, final Color[][] colors
      , final double[] valmax, final Color[] valcmax
      , final double[] valmin, final Color[] valcmin
      , final double[] prcmax, final Color[] prccmax
      , final double[] prcmin, final Color[] prccmin
      , final Color[] bggraph, int varstart, int varsize, int varlast ) {
    // Main constructor: stores the settings, copies the index arrays and then sets up
    // configuration, so the object is ready to use.
    this.main = main;
    this.frame = frame;
    this.viewer = viewer;
    this.reportId = reportId;
    this.nombre = nombre;
    this.grupovista = grupovista;
    this.real0Names = realNames;
    this.real1Types = realTypes;
    this.budget0Types = budgetTypes;
    this.real0Formula = realFormula;
    this.real0Negative = realNegative;
    // Each index array is copied into two new arrays, so later writes through reals(), real2s(),
    // budgets() and similar setters touch neither the caller's array nor the other copy; the name,
    // type and formula arrays are kept by reference.
    this.real0s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real0s , 0, this.real0s.length );
    this.real2s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real2s , 0, this.real2s.length );
    this.real0Index = realIndex;
    this.budget0s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget0s , 0, this.budget0s.length );
    this.budget2s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget2s , 0, this.budget2s.length );
    this.realPrev0s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev0s , 0, this.realPrev0s.length );
    this.realPrev2s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev2s , 0, this.realPrev2s.length );
    this.realP1000s = new int[ realP100s.length ];
    System.arraycopy( realP100s , 0 , this.realP1000s , 0, this.realP1000s.length );
    this.realP1002s = new int[ realP100s.length ];
    System.arraycopy( realP100s , 0 , this.realP1002s , 0, this.realP1002s.length );
    this.budgetMin0s = new int[ budgetMins.length ];
    System.arraycopy( budgetMins , 0 , this.budgetMin0s , 0, this.budgetMin0s.length );
    this.budgetMin2s = new int[ budgetMins.length ];
    System.arraycopy( budgetMins , 0 , this.budgetMin2s , 0, this.budgetMin2s.length );
    this.budgetMax0s = new int[ budgetMaxs.length ];
    System.arraycopy( budgetMaxs , 0 , this.budgetMax0s , 0, this.budgetMax0s.length );
    this.budgetMax2s = new int[ budgetMaxs.length ];
    System.arraycopy( budgetMaxs , 0 , this.budgetMax2s , 0, this.budgetMax2s.length );
    this.realBackground = realBackground;
    this.realBackgroundSelected = realBackgroundSelected;
    this.colors = colors;
    this.valmax = valmax;
    this.valcmax = valcmax;
    this.valmin = valmin;
    this.valcmin = valcmin;
    this.prcmax = prcmax;
    this.prccmax = prccmax;
    this.prcmin = prcmin;
    this.prccmin = prccmin;
    this.bggraph = bggraph;
    this.varstart = varstart;
    this.varsize = varsize;
    this.varlast = varlast;
    // loadConfig must come first: changeConfig calls brealinx(), which reads hconfig. Resetting
    // "bsegmentinx" to "" makes bsegmentinx() fall back to segments().length, and it saves the
    // configuration again.
    loadConfig();
    changeConfig("");
    updateConfig("bsegmentinx", "");
  }

  public ProdBudget(final FEMain main, final IDEDramevia frame
      , final VAdhocInterfase viewer, final String reportId, final String nombre
      , final boolean grupovista, final Color realBackground
      , final Color realBackgroundSelected, final String[] realNames
      , final String[] realTypes, final String[] budgetTypes, final String[] realFormula
      , final boolean[] realNegative , final int[] reals , final int realIndex
      , final int[] budgets, final int[] realPrevs, final int[] realP100s
      , final Color[][] colors
      , final double[] valmax, final Color[] valcmax
      , final double[] valmin, final Color[] valcmin
      , final double[] prcmax, final Color[] prccmax
      , final double[] prcmin, final Color[] prccmin
      , final Color[] bggraph, int varstart, int varsize, int varlast ) {
      
    // Delegates with empty min and max arrays; budgetMin and budgetMax then return 0 in modes 0
    // and 1, and hideMinMax keeps those slots out of the layouts anyway.
    this( main , frame , viewer , reportId , nombre, grupovista
        , realBackground, realBackgroundSelected, realNames
        , realTypes, budgetTypes, realFormula, realNegative
        , reals, realIndex, budgets, realPrevs, realP100s
        , new int[0], new int[0], colors
        , valmax, valcmax
        , valmin, valcmin
        , prcmax, prccmax
        , prcmin, prccmin
        , bggraph, varstart, varsize, varlast );
  }

  public ProdBudget(final FEMain main, final IDEDramevia frame
      , final VAdhocInterfase viewer, final String reportId, final String nombre
      , final boolean grupovista, final Color realBackground
      , final Color realBackgroundSelected, final Color[][] colors
      , final double[] valmax, final Color[] valcmax
      , final double[] valmin, final Color[] valcmin
      , final double[] prcmax, final Color[] prccmax
      , final double[] prcmin, final Color[] prccmin
      , final Color[] bggraph, int varstart, int varsize, int varlast ) {
    // Leaves every metric array null and loads no configuration; one of the initialize overloads
    // must run before start, changeConfig or any getter, because changeConfig reads real0s.length.
    this.main = main;
    this.frame = frame;
    this.viewer = viewer;
    this.reportId = reportId;
    this.nombre = nombre;
    this.grupovista = grupovista;
    this.realBackground = realBackground;
    this.realBackgroundSelected = realBackgroundSelected;
    this.colors = colors;
    this.valmax = valmax;
    this.valcmax = valcmax;
    this.valmin = valmin;
    this.valcmin = valcmin;
    this.prcmax = prcmax;
    this.prccmax = prccmax;
    this.prcmin = prcmin;
    this.prccmin = prccmin;
    this.bggraph = bggraph;
    this.varstart = varstart;
    this.varsize = varsize;
    this.varlast = varlast;
  }

  /**
   * Variant with percentage columns: it copies actual, budget, prior-year and percentage indexes,
   * clears min and max to empty arrays, then runs the same configuration steps as the main
   * constructor.
   */
  public void initialize( final String[] realNames
      , final String[] realTypes, final String[] budgetTypes, final String[] realFormula
      , final boolean[] realNegative, final int[] reals, final int[] budgets
      , final int[] realPrevs, final int[] realP100s ) {
    this.real0Names = realNames;
    this.real1Types = realTypes;
    this.budget0Types = budgetTypes;
    this.real0Formula = realFormula;
    this.real0Negative = realNegative;
    this.real0s = new int[ reals.length ];
    this.real0s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real0s , 0, this.real0s.length );
    this.real2s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real2s , 0, this.real2s.length );
    this.budget0s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget0s , 0, this.budget0s.length );
    this.budget2s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget2s , 0, this.budget2s.length );
    this.realPrev0s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev0s , 0, this.realPrev0s.length );
    this.realPrev2s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev2s , 0, this.realPrev2s.length );
    this.realP1000s = new int[ realP100s.length ];
    System.arraycopy( realP100s , 0 , this.realP1000s , 0, this.realP1000s.length );
    this.realP1002s = new int[ realP100s.length ];
    System.arraycopy( realP100s , 0 , this.realP1002s , 0, this.realP1002s.length );
    // Empty arrays make budgetMin and budgetMax return 0 in modes 0 and 1, because their index
    // falls outside the array.
    this.budgetMin0s = new int[0];
    this.budgetMin2s = new int[0];
    this.budgetMax0s = new int[0];
    this.budgetMax2s = new int[0];

    loadConfig();
    changeConfig("");
    updateConfig("bsegmentinx", "");
  }

  /**
   * Variant with min and max columns: percentage columns become empty arrays, so realP100 returns
   * 0 in modes 0 and 1.
   */
  public void initialize( final String[] realNames
      , final String[] realTypes, final String[] budgetTypes, final String[] realFormula
      , final boolean[] realNegative, final int[] reals, final int[] budgets
      , final int[] realPrevs, final int[] budgetMins, final int[] budgetMaxs ) {
    this.real0Names = realNames;
    this.real1Types = realTypes;
    this.budget0Types = budgetTypes;
    this.real0Formula = realFormula;
    this.real0Negative = realNegative;
    this.real0s = new int[ reals.length ];
    this.real0s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real0s , 0, this.real0s.length );
    this.real2s = new int[ reals.length ];
    System.arraycopy( reals , 0 , this.real2s , 0, this.real2s.length );
    this.budget0s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget0s , 0, this.budget0s.length );
    this.budget2s = new int[ budgets.length ];
    System.arraycopy( budgets , 0 , this.budget2s , 0, this.budget2s.length );
    this.realPrev0s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev0s , 0, this.realPrev0s.length );
    this.realPrev2s = new int[ realPrevs.length ];
    System.arraycopy( realPrevs , 0 , this.realPrev2s , 0, this.realPrev2s.length );
    this.realP1000s = new int[0];
    this.realP1002s = new int[0];
    this.budgetMin0s = new int[ budgetMins.length ];
    System.arraycopy( budgetMins , 0 , this.budgetMin0s , 0, this.budgetMin0s.length );
    this.budgetMin2s = new int[ budgetMins.length ];
    System.arraycopy( budgetMins , 0 , this.budgetMin2s , 0, this.budgetMin2s.length );
    this.budgetMax0s = new int[ budgetMaxs.length ];
    System.arraycopy( budgetMaxs , 0 , this.budgetMax0s , 0, this.budgetMax0s.length );
    this.budgetMax2s = new int[ budgetMaxs.length ];
    System.arraycopy( budgetMaxs , 0 , this.budgetMax2s , 0, this.budgetMax2s.length );

    // Same order as in the constructor: load before changeConfig, because brealinx() reads the
    // loaded map.
    loadConfig();
    changeConfig("");
    updateConfig("bsegmentinx", "");
  }

  @Override
  public int daysActual364( final int dateinx ) {
    // Length of the year that holds dateinx, decided only by (year - 2000) % 4: 2024 gives 0, so
    // 366, and 2023 gives 365.
    final int year = Dates.getYear( Dates.toLong( dateinx ) );
    if ( (year-2000) % 4 == 0 ) return 366;  
    return 365;
  }

  @Override
  public int daysPrev364( final int dateinx ) {
    // Returns 366 when the remainder is 1, the year after a year that daysActual364 counts as 366:
    // 2025 gives 25 % 4 = 1, so 366.
    final int year = Dates.getYear( Dates.toLong( dateinx ) );
    if ( (year-2000) % 4 == 1 ) return 366;  
    return 365;
  }

  /**
   * Re-runs the configuration steps; nrealIndex still ends as the brealinx() result, not
   * realIndex.
   */
  public void start( final int realIndex ) {
    this.real0Index = realIndex;
    loadConfig();
    changeConfig("");
    updateConfig("bsegmentinx", "");
  }

  @Override
  public void setGroupSegment( final int inx, final int vinx, final DataTableInterfase datainterfase ) {
    // The data table is told to change first, so the palette and the start, size and last values
    // read below are its updated ones.
    datainterfase.change( inx, null );
    
    // Overwrites the last palette row, which color() uses when nextId equals colors.length - 1.
    this.colors[ this.colors.length - 1 ] = datainterfase.getColors();
    this.varstart           = datainterfase.start();
    this.varsize            = datainterfase.size();
    this.varlast            = datainterfase.last();
  }

  /**
   * An explicit index set here overrides the persisted default inside brealinx(), and it is also
   * saved as "brealinx".
   */
  @Override
  public void changeConfigNo( final int brealinx ) {
    this.brealinx = brealinx;
    updateConfig( "brealinx", Integer.toString( brealinx ) );
  }

  public int getRealInx() { return this.brealinx; }

  /**
   * Chooses the display mode from extId and rebuilds the n working arrays from the 0 copies,
   * dropping any value previously held in them.
   */
  @Override
  public void changeConfig( final String extId ) {
    this.extId = extId;
    // Parsed before the mode is chosen; it selects the palette row for color().
    this.nextId = Strings.getInt( this.extId );
    if ( this.extId == null ) this.totals = 0;
    else if ( this.extId.equals("0") ) this.totals = 1;
    else if ( this.extId.equals("3") ) this.totals = 2;
    else this.totals = 0;

    // Must come before brealinx() below: in modes 0 and 2, brealinx() clamps against reales(),
    // which returns nrealNames.
    this.nrealNames = this.real0Names;
    this.nrealXTypes = this.real1Types;
    this.nrealFormula = this.real0Formula;
    this.nrealNegative = this.real0Negative;
    // Fresh copies, so changes made to the working arrays never reach the 0 arrays.
    this.nreals = new int[ this.real0s.length ];
    System.arraycopy( this.real0s , 0 , this.nreals , 0, this.nreals.length );
    this.nrealIndex = real0Index;
    this.nbudgetTypes = this.budget0Types;
    this.nbudgets = new int[ this.budget0s.length ];
    System.arraycopy( this.budget0s , 0 , this.nbudgets , 0, this.nbudgets.length );
    this.nrealPrevs = new int[ this.realPrev0s.length ];
    System.arraycopy( this.realPrev0s , 0 , this.nrealPrevs , 0, this.nrealPrevs.length );
    this.nrealP100s = new int[ this.realP1000s.length ];
    System.arraycopy( this.realP1000s , 0 , this.nrealP100s , 0, this.nrealP100s.length );
    this.nbudgetMins = new int[ this.budgetMin0s.length ];
    System.arraycopy( this.budgetMin0s , 0 , this.nbudgetMins , 0, this.nbudgetMins.length );
    this.nbudgetMaxs = new int[ this.budgetMax0s.length ];
    System.arraycopy( this.budgetMax0s , 0 , this.nbudgetMaxs , 0, this.nbudgetMaxs.length );

    // Replaces the index copied from real0Index, so the selection comes from brealinx, the config
    // or mode 1's fixed 0.
    this.nrealIndex = brealinx();
  }

  /**
   * No selector panels; selectors() returns this empty array.
   */
  private SelectorPanel[] selectors = new SelectorPanel[0];

  @Override
	public void loaded( final Report vreport, final Report report ) {
  }

  @Override
	public SelectorPanel[] selectors() { return selectors; }

  @Override
	public boolean detailactive( final int bt, final int nsel, final int index, final int segSel, final int segInx, final int segVarx, final int pinx, final int vinx, final int dvpnt, final int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2 ) { return false; }

  @Override
	public void detail( final int bt, final Component c, final int x, final int y, final int index, final int nsel, final int indicator, final int segSel, final int segInx, final int segVarx, final int pinx, final int vinx, final int dvpnt, final int[][] datesinx, final String periodStr, final String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2 ) {
  }

  @Override
	public void detailExec( final int v0, final int v1
      , final int v2, final int index, final int nsel
      , final int indicator, final int segSel, final int segInx
      , final int segVarx, final int pinx, final int vinx
      , final int dvpnt, final int[][] datesinx, final int poptionSel
      , final String periodStr, final String viewStr, final String segmentoStr
      , final RepoLevel[] drlevelD1, final RepoLevel[] drlevelD2 ) {
    
  }

  /**
   * True for nsel below 3, negative values included.
   */
  @Override
	public boolean selactive( final int nsel ) { return ( nsel >= 3 ? false : true ); }

  /**
   * Reads the cached JSON configuration or, if the cache has no entry, creates one with this
   * reportId and saves it at once; it then rebuilds hconfig and returns whether a cached entry
   * existed.
   */
  public boolean loadConfig() {
    boolean found = false;
    final byte[] data = this.frame.getCache( "report", this.reportId + "_CFG.json" );
    if ( data != null ) {
      found = true;
      final JSONObject jresponse = new JSONObject(new JSONTokener( Utility.toString( data ) ) );
      this.config = new Config( jresponse );
    }
    else {
      this.config = new Config( new JSONObject() );
      this.config.id = this.reportId ;

      // hconfig has not been cleared yet at this point, so this save writes whatever entries the
      // map already holds.
      saveConfig();
    }
    hconfig.clear();
    // Pairs whose index is beyond values.length are dropped, so a vars array longer than values
    // loses its tail keys.
    for ( int i=0; i<config.vars.length; i++ ) {
      if ( i<config.values.length ) hconfig.put( config.vars[i], config.values[i] );
    }
    return found;
  }
  
  @Override
  public void saveConfig() {
    final JSONArray jvars = new JSONArray();
    final JSONArray jvalues = new JSONArray();
    Set set02 = hconfig.entrySet();
    Iterator it02 = set02.iterator();
    while ( it02.hasNext() ) {
      Map.Entry entry02 = ( Map.Entry ) it02.next( );
      String key = ( String ) entry02.getKey( );
      String value = ( String ) entry02.getValue( );
      jvars.put( key );
      jvalues.put( value );
    }
    config.update( jvars, jvalues );
    
    String sdata = config.json().toString();
    final byte[] data = Utility.toBytes( sdata );
    // Same cache key that loadConfig reads, so the next load restores this map.
    this.frame.setCache( "report", this.reportId + "_CFG.json", data );
  }

  @Override
  public String getConfig( String var ) {
    // Null for a key that was never set; callers such as brealinx and bsegmentinx supply their own
    // defaults.
    return hconfig.get( var );
  }
  
  @Override
  public void updateConfig( String var, String value ) {
    // Every call rewrites the whole cached configuration, not just this key.
    hconfig.put( var, value );
    saveConfig();
  }
  
  @Override
  public String titulo() { return TITLE; }
  
  @Override
  public boolean grupovista() { return this.grupovista; }
  
  @Override
  public boolean realSel() { return ( this.totals == 1 ); }

  @Override
  public boolean segmentSel() { return ( this.totals == 2 ); }
  
  @Override
  public boolean totalSel( final int inx ) {
    // In mode 1 the type lookup is skipped, and the method returns false at once. In other modes
    // it returns false only for percentage-typed metrics; inx is used as both row and metric
    // number.
    final String type = ( this.totals == 1 ? "" : realXType( inx, inx ) );
    return !( this.totals == 1 || type.indexOf("PERCENTAJE;") >= 0 );
  }
  
  @Override
  public boolean hidePrc( final int row, final int realNo ) { return true; }
  /**
   * Returning true makes size02 zero in every layout method, so no min or max slots appear.
   */
  public boolean hideMinMax( final int row, final int realNo ) { return true; }
  
  @Override
  public int groupValInx( final int inx ) { return -1; }
  @Override
  public int groupPrcInx( final int inx ) { return -1; }
  @Override
  public boolean minusCompare( final int inx, final int vinx ) { return false; }
  
  @Override
  public String nombre() { return nombre; }

  /**
   * Identity hook, called by loaded for each segment's value array after its block has been
   * copied.
   */
  public double[] budgetData( final int segment, final double[] data ) { return data; }

  /**
   * Final stage of the first-pass totals chain; returns data unchanged, so no row values change
   * here.
   */
  public double[] totals( final boolean byear, final int offset
      , final double[] data, final double[] pdata, final double[] data364
      , final double[] pdata364, final int ndata ) { return data; }

  /**
   * End-pass hook, reached when end is true in the private totals and in updateData; it returns
   * data unchanged.
   */
  public double[] totals( final boolean byear, final int offset
      , final double[] data, final DataRow[] nodes , final int row
      , final int row364, final int ndata ) {
    return data;
  }
  
  public double[] totals( final boolean byear, final int offset
      , final double[] data, final double[] data364, final DataRow[] nodes
      , final int row, final int row364, final int ndata ) {
    
    // The next row (row + 1) serves as the preceding period. With 10 nodes, row 5 reads nodes[6],
    // while row 9 gets null because 9 < 9 fails.
    double[] pdata = null;
    double[] pdata364 = null;
    
    if ( row >= 0 && row < nodes.length-1 ) pdata = nodes[ row + 1 ].values[ ndata ];
    // The comparison row's neighbour is looked up the same way and stays null when row364 is -1 or
    // on the last row.
    if ( row364 >= 0 && row364 < nodes.length-1 ) pdata364 = nodes[ row364 + 1 ].values[ ndata ];
    return totals( byear, offset, data, pdata, data364, pdata364, ndata );
  }
  
  public double[] totals( final boolean byear, final int offset
      , final double[] data, final ReportListRow[] nodes , final int row
      , final int row364, final int ndata ) {
    return data;
  }
  
  public double[] totals( final boolean byear, final int offset
      , final double[] data, final double[] data364, final ReportListRow[] nodes
      , final int row, final int row364, final int ndata ) {
    
    // Same neighbour lookup as the DataRow overload, for report list rows.
    double[] pdata = null;
    double[] pdata364 = null;
    
    if ( row >= 0 && row < nodes.length-1 ) pdata = nodes[ row + 1 ].values[ ndata ];
    if ( row364 >= 0 && row364 < nodes.length-1 ) pdata364 = nodes[ row364 + 1 ].values[ ndata ];
    return totals( byear, offset, data, pdata, data364, pdata364, ndata );
  }
  
  // Row offsets back to the same day of the previous year, allowing for leap years
  private int[] dayOffset364( final int inx, final int dateinx ) {
    // Offsets depend on whether this year or the previous one is counted as 366 days; when the
    // previous year is long and the date is the 28th of month 1, both 365 and 366 are returned and
    // the caller adds both rows.
    final int y0days = daysActual364( dateinx );
    final int y1days = daysPrev364( dateinx );
    final int month = Dates.getMonth( Dates.toLong( dateinx ) );
    final int dayOfMonth = Dates.getDayOfMonth( Dates.toLong( dateinx ) );
    if ( y0days == 366 && ( month > 1 || ( month == 1 && dayOfMonth == 29 ) ) ) return new int[] { 366 };
    else if ( y1days == 366 && ( month < 1 || ( month == 1 && dayOfMonth < 28 ) ) ) return new int[] { 366 };
    else if ( y1days == 366 && month == 1 && dayOfMonth == 28 ) return new int[] { 365, 366 };
    else return new int[] { 365 };
  }
  
  /**
   * Fills one DataRow's value arrays with comparison data; the row to compare against sits a fixed
   * number of rows further along the array, and that number depends on type, period length and
   * accumulation.
   */
  private void totals( final boolean end, final boolean append, final int offset, final int ntype
      , final int days, final int acum, final int colsize, final DataRow[] nodes, final int row, final int r ) {
    // Zero-based day of year, so byear is true only on the first day of the year.
    final int doy = Dates.getDayOfYear( Dates.toLong( nodes[row].dateinx ) ) - 1;
    final boolean byear =  ( doy == 0 );
    // Runs before values is read, so the loop below iterates whatever arrays these calls leave on
    // the row.
    if( append ) nodes[row].appendtotals(  );
    nodes[row].totals( colsize );
    for( int ndata = 0; ndata < nodes[row].values.length; ndata++ ) {
      int row364 = -1;
      final double[] data = nodes[row].values[ ndata ];
      // Stays an all-zero array of the same length when no comparison row exists, so the
      // first-pass hook always receives a non-null array.
      double[] data364 = new double[ data.length ];
      
      // Type 1 compares daily rows 12 positions away; for any other days value it keeps the zero
      // array.
      if ( ntype == 1 ) {
        if ( days == 1 ) {
          if ( row+12 < nodes.length ) {
            row364 = row + 12;
            if( ndata < nodes[row364].values.length ) data364 = nodes[row364].values[ ndata ];
          }
        }
      }
      else {
        // Daily rows: with accumulation 30 or 364 the leap-aware offsets are used, otherwise a
        // flat 364 rows.
        if ( days == 1 ) {
          if ( acum == 30 || acum == 364 ) {
            final int[] dayoffset = dayOffset364( row, nodes[row].dateinx );
            if( dayoffset.length > 0 && row + dayoffset[0] < nodes.length && ndata < nodes[row+dayoffset[0]].values.length ) {
              row364 = row + dayoffset[0];
              // Cloned because the second offset's values are added into it, and the stored node
              // data must stay untouched.
              data364 = nodes[ row364 ].values[ ndata ].clone();
              if ( dayoffset.length > 1 ) {
                if ( row + dayoffset[1] < nodes.length && ndata < nodes[row+dayoffset[1]].values.length ) {
                  row364 = row + dayoffset[1];
                  for( int n=0; n<data364.length; n++ ) data364[n] += nodes[ row364 ].values[ ndata ][n];
                }
              }
            }
          }
          else {
            if( row+364 < nodes.length && ndata < nodes[row+364].values.length ) {
              row364 = row + 364;
              data364 = nodes[ row364 ].values[ ndata ];
            }
          }
        }
        else if ( days == 7 ) {
          if( row+52 < nodes.length ) {
            row364 = row + 52;
            if( ndata < nodes[row364].values.length ) data364 = nodes[ row364 ].values[ ndata ];
          }
        }
        else if ( days == 30 ){
          if( row+12 < nodes.length ) {
            row364 = row + 12;
            if( ndata < nodes[row364].values.length ) data364 = nodes[ row364 ].values[ ndata ];
          }
        }
      }
      // The end pass passes the comparison row index only; the first pass also passes the gathered
      // data364.
      if ( end ) nodes[ row ].values[ ndata ] = totals( byear, offset, data, nodes, row, row364, ndata );
      else nodes[ row ].values[ ndata ] = totals( byear, offset, data, data364, nodes, row, row364, ndata );
    }
  }
  
  /**
   * Two full passes over all rows, each from the last row to the first: the first pass handles
   * every row before any end-pass step runs.
   */
  @Override
  public void totals( final boolean append, final int ntype, final int days, final int acum, final int colsize, final DataRow[] nodes, final int realNo ) {
    final int offset = 0;
    // Going from the highest index down means row + 1 and the comparison row have already been
    // through the same pass when a row is handled.
    for( int row=nodes.length-1; row>=0; row-- ) totals( false, append, offset, ntype, days, acum, colsize, nodes, row, realNo );
    for( int row=nodes.length-1; row>=0; row-- ) totals( true, append, offset, ntype, days, acum, colsize, nodes, row, realNo );
  }
  
  /**
   * Report-list version of the per-row comparison, done for one value array: it checks days 30 and
   * 7 before the accumulation, and type 1 always uses 12 rows, whatever days is.
   */
  protected void updateData( final boolean end, final boolean byear, final int offset, final int ntype
      , final int days, final int acum, final ReportListRow[] nodes, final int row, final int ndata ) {
    
    int row364 = -1;
    final double[] data = nodes[row].values[ ndata ];
    // Zero array of matching length, kept when the comparison row lies past the end.
    double[] data364 = new double[ data.length ];
    
    if ( ntype == 1 ) {
      if ( row+12 < nodes.length ) {
        row364 = row + 12;
        data364 = nodes[ row364 ].values[ ndata ];
      }
    }
    else {
      if ( days == 30 ) {
        if( row+12 < nodes.length ) {
          row364 = row + 12;
          data364 = nodes[ row364 ].values[ ndata ];
        }
      }
      else if ( days == 7 ) {
        if( row+52 < nodes.length ) {
          row364 = row + 52;
          data364 = nodes[ row364 ].values[ ndata ];
        }
      }
      else if ( acum == 30 || acum == 364 ) {
        final int[] dayoffset = dayOffset364( row, nodes[row].dateinx );
        if( dayoffset.length > 0 && row + dayoffset[0] < nodes.length && ndata < nodes[row+dayoffset[0]].values.length ) {
          row364 = row + dayoffset[0];
          data364 = nodes[ row364 ].values[ ndata ].clone();
          if ( dayoffset.length > 1 ) {
            if ( row + dayoffset[1] < nodes.length && ndata < nodes[row+dayoffset[1]].values.length ) {
              row364 = row + dayoffset[1];
              for( int n=0; n<data364.length; n++ ) data364[n] += nodes[ row364 ].values[ ndata ][n];
            }
          }
        }
      }
      else {
        // Remaining case: a flat 364-row offset.
        if( row+364 < nodes.length ) {
          row364 = row + 364;
          data364 = nodes[ row364 ].values[ ndata ];
        }
      }
    }
    if ( end ) nodes[ row ].values[ ndata ] = totals( byear, offset, data, nodes, row, row364, ndata );
    else nodes[ row ].values[ ndata ] = totals( byear, offset, data, data364, nodes, row, row364, ndata );
  }
  
  /**
   * Rebuilds columns when the data's segments differ from the displayed ones: the source block of
   * each segment s is added into every target block listed in mapSegments()[s], and one extra
   * target block is reserved beyond the segment count.
   */
  public void changeSegments( final Report vreport, final Report report, final ReportList rlist ) {
    final String[] dataSeg = dataSegments();
    final int dataVars = dataVarSegments();
    final String[] seg = segments();
    final int[] vars = varSegments();
    // With the defaults (dataSegments equals segments, one data var, one var segment) this always
    // returns early, leaving the report untouched.
    if ( seg.length == dataSeg.length && dataVars == vars.length ) return;
    final int[][] maps = mapSegments();
    // One block of dataVars columns per segment plus one more; with 3 segments and 2 vars that
    // gives 8 columns, each a copy of the first dataVars report columns.
    final TableColumn[] columns = new TableColumn[ ( seg.length + 1 ) * dataVars ];
    int inx = 0;
    for ( int i=0; i<=seg.length; i++ ) {
      for( int ii=0; ii<dataVars; ii++ ) {
        columns[inx] = new TableColumn( report.tabcolumns[ii].json() );
        inx++;
      }
    }
    vreport.tabcolumns = columns;
    for ( int i=0; i<rlist.values.length; i++ ) {
      for ( int ii=0; ii<rlist.values[i].values.length; ii++ ) {
        for ( int iii=0; iii<rlist.values[i].values[ii].values.length; iii++ ) {
          final double[] rvalues = rlist.values[i].values[ii].values[iii];
          final double[] values = new double[ columns.length ];
          // Source values are read as consecutive blocks of dataVars; any trailing remainder
          // shorter than a block is ignored.
          final int nsegs = rvalues.length / dataVars;
          for ( int s=0; s<nsegs; s++ ) {
            if ( s < maps.length ) {
              for( int v=0; v<dataVars; v++ ) {
                for ( int sx=0; sx<maps[s].length; sx++ ) {
                  // Both checks print a marker before the addition below whenever an index falls
                  // outside its array.
                  if ( ( s * dataVars ) + v >= rvalues.length ) System.out.println( "rvalues" );
                  if ( ( maps[s][sx] * dataVars ) + v >= values.length ) System.out.println( "values" );
                  // Example with dataVars 2 and maps[1] = {0, 3}: rvalues[2] and rvalues[3] are
                  // added into values[0], values[1], values[6] and values[7].
                  values[ ( maps[s][sx] * dataVars ) + v ] += rvalues[ ( s * dataVars ) + v ];
                }
              }
            }
          }
          rlist.values[i].values[ii].values[iii] = values;
        }
      }
    }
  }
  
  @Override
  public void loaded( final Report vreport, final Report report, final ReportList rlist ) {
    changeSegments( vreport, report, rlist );

    // Segment split needs a nonzero varsize, as set by setGroupSegment, and extId "3"; the local
    // real0Names declared below holds segment names and shadows the field only inside this block.
    if ( this.varsize > 0 && rlist.extId != null && rlist.extId.equals("3") ) {
      final String[] real0Names = segments();
      rlist.names = new String[ real0Names.length ];
      vreport.tabrows = new TableRow[ rlist.names.length ];
      System.arraycopy( real0Names , 0 , rlist.names , 0, rlist.names.length );
      for ( int i=0; i<rlist.names.length; i++ ) {
        vreport.tabrows[i] = new TableRow( report.tabrows[0].json() );
        vreport.tabrows[i].name = rlist.names[i];
      }  
      for ( int i=0; i<rlist.values.length; i++ ) {
        for ( int ii=rlist.values[i].values.length-1; ii>=0; ii-- ) {
          final ReportListRow row = rlist.values[i].values[ii];
          // Sums all of the row's value arrays column by column, so each segment row starts from
          // the combined totals; row.values[0] must exist here.
          final double[] xvalues = new double[ row.values[0].length ];
          for ( int x1=0; x1<row.values.length; x1++ ) {
            for ( int x0=0; x0<row.values[x1].length; x0++ ) xvalues[x0] += row.values[x1][x0];
          }  
          final double[][] values = new double[ rlist.names.length ][];
          // Example with varstart 2, varsize 3, varlast 1: the target block starts at column 5,
          // segment 0 copies xvalues[2..4] there, segment 1 copies [5..7] and segment 2 copies
          // [8..10].
          int inx = varstart;
          for ( int n=0; n<values.length; n++ ) {
            if ( row.values.length > 0 ) {
              values[n] = new double[ xvalues.length ];
              System.arraycopy( xvalues , 0 , values[n] , 0, values[n].length );
              System.arraycopy( xvalues , inx , values[n] , varstart+(varlast*varsize) , varsize );
              values[n] = budgetData( n , values[n] );
              inx += varsize;
            }
            else values[n] = new double[ report.tabcolumns.length ];
          }
          row.values = values;
        }
      }
    }

    // Called after the split so the mode follows rlist.extId; the mode-1 branch below depends on
    // this call.
    changeConfig( rlist.extId );
    
    // Mode 1 replaces rows with one per metric name (the real0Names field here), and every such
    // row receives the sum of all original value arrays.
    if ( this.totals == 1 ) {
      rlist.names = new String[ real0Names.length ];
      vreport.tabrows = new TableRow[ rlist.names.length ];
      System.arraycopy( real0Names , 0 , rlist.names , 0, rlist.names.length );

      for ( int i=0; i<rlist.names.length; i++ ) {
        vreport.tabrows[i] = new TableRow( report.tabrows[0].json() );
        vreport.tabrows[i].name = rlist.names[i];
      }

      for ( int i=0; i<rlist.values.length; i++ ) {
        for ( int ii=0; ii<rlist.values[i].values.length; ii++ ) {
          final ReportListRow row = rlist.values[i].values[ii];
          final double[][] values = new double[ rlist.names.length ][];
          for ( int n=0; n<values.length; n++ ) {
            // With several value arrays they are added column by column; with one it is copied;
            // with none a zero row sized to the report columns is used.
            if ( row.values.length > 1 ) {
              values[n] = new double[ row.values[0].length ];
              System.arraycopy( row.values[0] , 0 , values[n] , 0, row.values[0].length );
              for ( int n0=1; n0<row.values.length; n0++ ) {
                for ( int n1=0; n1<row.values[n0].length; n1++ ) values[n][n1] += row.values[n0][n1];
              }
            }
            else if ( row.values.length > 0 ) {
              values[n] = new double[ row.values[0].length ];
              System.arraycopy( row.values[0] , 0 , values[n] , 0, row.values[0].length );
            }
            else values[n] = new double[ report.tabcolumns.length ];
          }
          row.values = values;
        }
      }
    }

    // Run last, so comparison data is computed on the regrouped rows.
    updateAllData( rlist );
  }

  /**
   * Same flow as loaded, except that both branches also require at least one segment, and in mode
   * 1 the rows are named after segments() rather than after the metric names.
   */
  public void _loaded( final Report vreport, final Report report, final ReportList rlist ) {
    changeSegments( vreport, report, rlist );

    // Declared for the whole method, so the mode-1 block below also uses segment names.
    final String[] real0Names = segments();
    if ( real0Names.length > 0 && this.varsize > 0 && rlist.extId != null && rlist.extId.equals("3") ) {
      rlist.names = new String[ real0Names.length ];
      vreport.tabrows = new TableRow[ rlist.names.length ];
      System.arraycopy( real0Names , 0 , rlist.names , 0, rlist.names.length );
      for ( int i=0; i<rlist.names.length; i++ ) {
        vreport.tabrows[i] = new TableRow( report.tabrows[0].json() );
        vreport.tabrows[i].name = rlist.names[i];
      }
      for ( int i=0; i<rlist.values.length; i++ ) {
        for ( int ii=rlist.values[i].values.length-1; ii>=0; ii-- ) {
          final ReportListRow row = rlist.values[i].values[ii];
          final double[] xvalues = new double[ row.values[0].length ];
          for ( int x1=0; x1<row.values.length; x1++ ) {
            for ( int x0=0; x0<row.values[x1].length; x0++ ) xvalues[x0] += row.values[x1][x0];
          }
          final double[][] values = new double[ rlist.names.length ][];
          int inx = varstart;
          for ( int n=0; n<values.length; n++ ) {
            if ( row.values.length > 0 ) {
              values[n] = new double[ xvalues.length ];
              System.arraycopy( xvalues , 0 , values[n] , 0, values[n].length );
              System.arraycopy( xvalues , inx , values[n] , varstart+(varlast*varsize) , varsize );
              values[n] = budgetData( n , values[n] );
              inx += varsize;
            }
            else values[n] = new double[ report.tabcolumns.length ];
          }
          row.values = values;
        }
      }
    }

    changeConfig( rlist.extId );
    
    if ( real0Names.length > 0 && this.totals == 1 ) {
      rlist.names = new String[ real0Names.length ];
      vreport.tabrows = new TableRow[ rlist.names.length ];
      System.arraycopy( real0Names , 0 , rlist.names , 0, rlist.names.length );

      for ( int i=0; i<rlist.names.length; i++ ) {
        vreport.tabrows[i] = new TableRow( report.tabrows[0].json() );
        vreport.tabrows[i].name = rlist.names[i];
      }

      for ( int i=0; i<rlist.values.length; i++ ) {
        for ( int ii=0; ii<rlist.values[i].values.length; ii++ ) {
          final ReportListRow row = rlist.values[i].values[ii];
          final double[][] values = new double[ rlist.names.length ][];
          for ( int n=0; n<values.length; n++ ) {
            if ( row.values.length > 1 ) {
              values[n] = new double[ row.values[0].length ];
              System.arraycopy( row.values[0] , 0 , values[n] , 0, row.values[0].length );
              for ( int n0=1; n0<row.values.length; n0++ ) {
                for ( int n1=0; n1<row.values[n0].length; n1++ ) values[n][n1] += row.values[n0][n1];
              }
            }
            else if ( row.values.length > 0 ) {
              values[n] = new double[ row.values[0].length ];
              System.arraycopy( row.values[0] , 0 , values[n] , 0, row.values[0].length );
            }
            else values[n] = new double[ report.tabcolumns.length ];
          }
          row.values = values;
        }
      }
    }

    updateAllData( rlist );
  }
  
  /**
   * Derives days, type and accumulation from the list's period code, then runs the first and end
   * comparison passes over each row, from the last row back to the first.
   */
  private void updateAllData( final ReportList rlist ) {
    final int days = ObjectClass.days( rlist.period );
    final int ntype = ObjectClass.type( rlist.period );
    final int acumulate = ObjectClass.acumulate( rlist.period );
    final int offset = 0;
    
    for ( int i=0; i<rlist.values.length; i++ ) {
      for ( int ii=rlist.values[i].values.length-1; ii>=0; ii-- ) {
        if ( rlist.values[i].values[ii].dateinx == 16155 ) {
          final double xvalues[][]  = rlist.values[i].values[ii].values;
        }
        if ( rlist.values[i].values[ii] != null && rlist.values[i].values[ii].values != null ) {
          // Each call adds five to cols, so processing the same list twice adds ten.
          rlist.values[i].values[ii].cols += 5;
          final int dateinx = rlist.values[i].values[ii].dateinx;
          // The row position is added to the zero-based day of year and the result is clamped to
          // the last index. With 100 rows, row 3 on day 0 gives 3, which equals the position, so
          // year is true; row 3 on day 31 gives 34, so year is false.
          int doy = Dates.getDayOfYear( Dates.toLong( dateinx ) ) - 1;
          doy += ii;
          if ( doy >= rlist.values[i].values.length ) doy = rlist.values[i].values.length - 1;
          final boolean year = ( ( doy == ii || doy == rlist.values[i].values.length - 1 ) );
          
          // All value arrays of a row get the first pass before any of them gets the end pass.
          for( int iii=0; iii<rlist.values[i].values[ii].values.length; iii++ ) updateData( false, year, offset, ntype, days, acumulate, rlist.values[i].values, ii, iii );
          for( int iii=0; iii<rlist.values[i].values[ii].values.length; iii++ ) updateData( true, year, offset, ntype, days, acumulate, rlist.values[i].values, ii, iii );
        }
      }
    }
  }
  
  public boolean order() { return false; } 
  
  /**
   * Metric index to show: 0 in mode 1, else the explicit brealinx field, else the persisted
   * "brealinx" value defaulting to "7". Each is clamped to [0, reales().length - 1]; with 3
   * metrics the default 7 gives 2, and with none it ends at 0.
   */
  public int brealinx() {
    if ( this.totals == 1 ) return 0;
    
    String value;
    
    if ( this.brealinx >= 0 ) {
      int real = this.brealinx;
      if ( real >= this.reales().length ) real = this.reales().length - 1;
      if ( real < 0 ) real = 0;
      return real;
    }

    value = getConfig("brealinx");
    if ( value == null ) value = "7";
    if ( value != null ) {
      int real = Strings.getInt( value );
      if ( real >= this.reales().length ) real = this.reales().length - 1;
      if ( real < 0 ) real = 0;
      return real;
    }
    return realIndex();
  }

  @Override
  public int bsegmentinx() {
    String value;
    
    value = getConfig("bsegmentinx");
    if ( value != null && value.length() > 0 ) {
      int real = Strings.getInt( value );
      if ( real > this.segments().length ) real = this.segments().length;
      else if ( real < 0 ) real = 0;
      return real;
    }
    return this.segments().length;
  }

  /**
   * Reads the same "brealinx" key as brealinx() but clamps it to the given length; it returns 0
   * when the key is missing.
   */
  public int browinx( final int length ) {
    String value = getConfig("brealinx");
    if ( value != null ) {
      int row = Strings.getInt( value );
      if ( row >= length ) row = length - 1;
      if ( row < 0 ) row = 0;
      return row;
    }
    return 0;
  }
  
  @Override
  public boolean[] bcompares() {
    final boolean[] bcompares = new boolean[ this.compare0s.length ];
    for ( int i=0; i<bcompares.length; i++ ) {
      String value = getConfig("bcompare."+i);
      if ( value != null ) {
        if ( value.equalsIgnoreCase("true") ) bcompares[i] = true;
      }
    }
    return bcompares;
  }
  
  @Override
  public boolean[] breales() {
    final boolean[] breales = new boolean[ this.reales().length ];
    for ( int i=0; i<breales.length; i++ ) {
      String value = getConfig("breal."+i);
      if ( value != null ) {
        if ( value.equalsIgnoreCase("true") ) breales[i] = true;
      }
    }
    return breales;
  }

  @Override
  public boolean[] bxreales() {
    final boolean[] breales = new boolean[ this.reales().length ];
    for ( int i=0; i<breales.length; i++ ) {
      String value = getConfig("bxreal."+i);
      realIndex();
      if ( i != this.realIndex() ) {
        if ( value != null ) {
          if ( value.equalsIgnoreCase("true") ) breales[i] = true;
        }
      }
    }
    return breales;
  }

  @Override
  public boolean bconcept() {
    String value = getConfig("bconcept");
    if ( value != null ) {
      if ( value.equalsIgnoreCase("true") ) return true;
    }
    return false;
  }
  
  /**
   * Clamps to [0, segments().length], so the value one past the last segment, meaning the total,
   * can be stored.
   */
  public void browSet( int row ) {
    if ( row > this.segments().length ) row = this.segments().length;
    if ( row < 0 ) row = 0;
    updateConfig("bsegmentinx", Integer.toString( row ) );
  }
  
  @Override
  public void brealSet( final int row, final int realNo ) {
    if ( this.totals == 0 ) updateConfig("brealinx", Integer.toString( realNo ) );
    else if ( this.totals == 2 ) browSet( row );
    else updateConfig("brealinx", Integer.toString( row ) );
  }
  
  @Override
  public void bcompareSet( final int inx, final boolean value ) {
    // Each of these setters persists its flag immediately through updateConfig.
    updateConfig("bcompare."+inx, Boolean.toString( value ) );
  }
  
  @Override
  public void brealMoveSet( final int inx, final boolean value ) {
    updateConfig("breal."+inx, Boolean.toString( value ) );
  }
  
  @Override
  public void brealCloseSet( final int inx, final boolean value ) {
    updateConfig("bxreal."+inx, Boolean.toString( value ) );
  }
  
  @Override
  public void bconceptSet( final boolean value ) {
    updateConfig("bconcept", Boolean.toString( value ) );
  }
  
  public void recovery( final boolean[] recovery ) {
    this.recovery = recovery;
  }
  
  /**
   * Every entry -1; a negative column index makes the layout methods leave out the matching slot.
   */
  public int[] realNull( final int size ) {
    final int[] data = new int[ size ];
    for( int i=0; i<size; i++ ) data[i] = -1;
    return data;
  }

  @Override
  public void graphLabels( final String label364, final String labelBudget ) {
    this.label364 = label364;
    this.labelBudget = labelBudget;
  }
  
  @Override
  public void compare0s( final String[] compares ) {
    this.compare0s = compares;
  }
  
  @Override
  public void compare2s( final String[] compares ) {
    this.compare2s = compares;
  }
  
  @Override
  public String[] compare0s() { return this.compare0s; }
  
  @Override
  public String[] compare2s() { return this.compare2s; }

  /**
   * Defaults to segments(), which is one of the conditions for changeSegments to return early.
   */
  public String[] dataSegments() { return segments(); }

  public int dataVarSegments() { return 1; }
  
  /**
   * Rows are left null; changeSegments reads them only when the segment counts differ.
   */
  public int[][] mapSegments() {
    return new int[segments().length][];
  }
  
  public int[] varSegments() {
    return new int[] { 0 };
  }
  
  /**
   * No segments by default, so bsegmentinx returns 0 and realExt returns "".
   */
  public String[] segments() { return new String[0]; }

  @Override
  public String realExt() {
    String nreal = "";
    if ( this.totals == 0 ) {
      if ( segments().length > 0 ) {
        final int seg = bsegmentinx();
        if ( seg >= 0 && seg < segments().length ) {
          nreal = segments()[seg];
        }
      }
    }
    return nreal;
  }

  @Override
  public String[] reales() {
    if ( this.totals == 1 ) {
      String nreal = "";
      if ( segments().length > 0 ) {
        final int seg = bsegmentinx();
        if ( seg >= 0 && seg < segments().length ) {
          nreal = segments()[seg];
        }
        else nreal = "TOTAL";
      }
      return new String[] { nreal };
    }
    else return this.nrealNames;
  }
  
  @Override
  public int divide( final int pinx, final int vinx ) { return 0; }
  
  @Override
  public void periods( final String[] periods ) {
    this.periods = periods;
  }
  
  @Override
  public String[] periods() { return this.periods; }
  
  @Override
  public void periodclass( final String[] periodclass ) {
    this.periodclass = periodclass;
  }
  
  @Override
  public String[] periodclass() { return this.periodclass; }

  @Override
  public int periodInx( final String id ) {
    for ( int i=0; i<this.periodclass.length; i++ ) {
      if ( this.periodclass[i].equals( id ) ) return i;
    }
    return 0;
  }
  
  @Override
  public int[] variable() { return null; }
  
  @Override
  public int realPrev( final int row, final int realNo, final boolean show ) {
    if ( this.totals == 2 ) {
      if ( this.realPrev2s == null || realNo >= this.realPrev2s.length ) return this.nrealPrevs[ realNo  ];
      return this.realPrev2s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nrealPrevs.length ) return 0;
      return this.nrealPrevs[row];
    }
    else {
      if ( realNo >= 0 && realNo < this.nrealPrevs.length ) return this.nrealPrevs[ realNo  ];
      return 0;
    }
  }
  
  public int realP100( final int row, final int realNo, final boolean show ) {
    // Same mode rules as realPrev, applied to the percentage columns.
    if ( this.totals == 2 ) {
      if ( this.realP1002s == null || realNo >= this.realP1002s.length ) return this.nrealP100s[ realNo  ];
      return this.realP1002s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nrealP100s.length ) return 0;
      return this.nrealP100s[row];
    }
    else {
      if ( realNo >= 0 && realNo < this.nrealP100s.length ) return this.nrealP100s[ realNo  ];
      return 0;
    }
  }
  
  public int budgetMin( final int row, final int realNo, final boolean show ) {
    // Same mode rules as realPrev, applied to the min columns.
    if ( this.totals == 2 ) {
      if ( this.budgetMin2s == null || realNo >= this.budgetMin2s.length ) return this.nbudgetMins[ realNo  ];
      return this.budgetMin2s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nbudgetMins.length ) return 0;
      return this.nbudgetMins[row];
    }
    else {
      if ( realNo >= 0 && realNo < this.nbudgetMins.length ) return this.nbudgetMins[ realNo  ];
      return 0;
    }
  }
  
  public int budgetMax( final int row, final int realNo, final boolean show ) {
    // Same mode rules as realPrev, applied to the max columns.
    if ( this.totals == 2 ) {
      if ( this.budgetMax2s == null || realNo >= this.budgetMax2s.length ) return this.nbudgetMaxs[ realNo  ];
      return this.budgetMax2s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nbudgetMaxs.length ) return 0;
      return this.nbudgetMaxs[row];
    }
    else {
      if ( realNo >= 0 && realNo < this.nbudgetMaxs.length ) return this.nbudgetMaxs[ realNo  ];
      return 0;
    }
  }
  
  @Override
  public int budgetTable( final int row, final int realNo, final boolean show ) {
    return this.budget( row, realNo, show );
  }
  
  @Override
  public int budget( final int row, final int realNo, final boolean show ) {
    if ( this.totals == 2 ) {
      if ( this.budget2s == null || realNo >= this.budget2s.length ) return this.nbudgets[ realNo  ];
      return this.budget2s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nbudgets.length ) return -1;
      return this.nbudgets[row];
    }
    else return this.nbudgets[ realNo  ];
  }
  
  @Override
  public int real( final int row, final int realNo ) {
    if ( this.totals == 2 ) {
      if ( this.real2s == null || realNo >= this.real2s.length ) return this.nreals[ realNo  ];
      return this.real2s[ realNo  ];
    }
    else if ( this.totals == 1 ) {
      if ( row >= this.nreals.length ) return 0;
      return this.nreals[row];
    }
    else return this.nreals[ realNo  ];
  }
  
  @Override
  public int rowIndex( final int defl ) {
    if ( this.totals == 1 ) return browinx( defl );
    else return defl;
  }
  
  @Override
  public int realIndex() { return this.nrealIndex; }

  @Override
  public int grpPntIndex( final int period, final int grppnt ) {
    return grppnt;
  }

  /**
   * Mode 1 looks up by row and returns "" past the end, after printing a marker; the other modes
   * index by metric number.
   */
  private String realXType( final int row, final int realNo ) {
    if ( this.totals == 1 ) {
      if ( row >= this.nrealXTypes.length ) {
        System.err.println( "row realXType" );
        return "";
      }
      return this.nrealXTypes[ row ]; 
    }
    else return this.nrealXTypes[ realNo ]; 
  }
  
  private String budgetType( final int row, final int realNo ) {
    if ( this.totals == 1 ) {
      if ( row >= this.nbudgetTypes.length ) {
        System.err.println( "row budgetType" );
        return "";
      }
      return this.nbudgetTypes[ row ]; 
    }
    return this.nbudgetTypes[ realNo ];
  }
  
  /**
   * Mode 1 indexes by row and the others by metric number, both without bounds checks.
   */
  public boolean realNegative( final int row, final int realNo ) {
    if ( this.totals == 1 ) return this.nrealNegative[ row ];
    return this.nrealNegative[ realNo ];
  }

  @Override
  public DecimalFormat prcformat() { return this.dprc; }
  @Override
  public DecimalFormat prcformat2() { return this.dprc2; }
  /**
   * Percentage types always get two decimals; every other type gets whole numbers while div is
   * below 1,000,000 and one decimal from then on, so 1234.5 shows as 1,235 with div 1000 and as
   * 1,234.5 with div 1000000.
   */
  public DecimalFormat format( final String type, final double div ) {
    if ( type.indexOf("PERCENTAJE;") >= 0 ) return prcformat2();
    if ( div < 1000000 ) {
      if ( type.indexOf("INT;") >= 0 ) return this.df0;
      else return this.df0;
    }
    else return this.df1;
  }
  @Override
  public DecimalFormat format( final int row, final int realNo, final double div ) { return format( realXType( row, realNo ), div ); }
  
  @Override
  public boolean changeRealIndex( final int row, final int realNo ) {
    if ( realNo == this.nrealIndex ) return false;
    this.nrealIndex = realNo; 
    brealSet( row, realNo );
    return true;
  }
  
  public int calcType2( final int inx ) {
    return -1;
  }
  
  private int[] calcInxs( final int inx ) {
    return new int[0];
  }
  
  @Override
  public boolean realTypePercentaje( final int row, final int realNo ) { return realXType( row, realNo ).indexOf("PERCENTAJE;") >= 0; }
  
  @Override
  public boolean realTypeInteger( final int row, final int realNo ) { return realXType( row, realNo ).indexOf("INT;") >= 0; }
  
  @Override
  public double realTypeMin( final int row, final int realNo ) {
    // Markers are checked in order: PRICE or PERCENTAJE give 100000, INT gives 1000000, any other
    // type 10000.
    if ( realXType( row, realNo ).indexOf("PRICE;") >= 0 || realXType( row, realNo ).indexOf("PERCENTAJE;") >= 0 ) return 100000;
    else if ( realXType( row, realNo ).indexOf("INT;") >= 0 ) return 1000000;
    else return 10000;
  }
  
  @Override
  public double realTypeFixed( final int row, final int realNo ) {
    // PRICE, PERCENTAJE and INT types give 1; every other type gives 1000.
    if ( realXType( row, realNo ).indexOf("PRICE;") >= 0 || realXType( row, realNo ).indexOf("PERCENTAJE;") >= 0 ) return 1;
    else if ( realXType( row, realNo ).indexOf("INT;") >= 0 ) return 1;
    else return 1000;
  }
  
  private boolean isBalance() {
    return false;
  }
  
  @Override
  public void acumulates( final String[][] acumulates ) {
    this.acumulates = acumulates;
  }
  
  @Override
  public String[][] acumulates() {
    // Returns new outer and inner arrays sharing the label strings; because isBalance() is false,
    // each inner array keeps its full length.
    final String[][] nacumulates = new String[ this.acumulates.length ][];
    for( int i=0; i<nacumulates.length; i++ ) {
      int size = this.acumulates[i].length;
      if ( isBalance() ) size = 1;
      nacumulates[i] = new String[ size ];
      for( int ii=0; ii<nacumulates[i].length; ii++ ) nacumulates[i][ii] = this.acumulates[i][ii];
    }
    return nacumulates;
  }
  
  @Override
  public void periodsacumulates( final String[][] periodsacumulates ) {
    this.periodsacumulates = periodsacumulates;
  }
  
  @Override
  public String[][] periodsacumulates() {
    // Same copying as acumulates(), applied to the codes.
    final String[][] nacumulates = new String[ this.periodsacumulates.length ][];
    for( int i=0; i<nacumulates.length; i++ ) {
      int size = this.periodsacumulates[i].length;
      if ( isBalance() ) size = 1;
      nacumulates[i] = new String[ size ];
      for( int ii=0; ii<nacumulates[i].length; ii++ ) nacumulates[i][ii] = this.periodsacumulates[i][ii];
    }
    return nacumulates;
  }
  
  @Override
  public void periodBase( final int periodBase ) {
    this.periodBase = periodBase;
  }
  
  @Override
  public int periodBase() { return this.periodBase; }
  
  public TableColumn get( final String type ) {
    // Builds a column with id "0", the given type and empty attrs, then calls update() so it takes
    // the new fields into account.
    final TableColumn column = new TableColumn( new JSONObject() );
    column.id = "0";
    column.type = type;
    column.attrs = "";
    column.update();
    return column;
  }

  @Override
  public double[] rangeValMin( final int pinx ) { return this.valmin; }
  @Override
  public Color[] rangeValMinColor( final int pinx ) { return this.valcmin; }
  @Override
  public double[] rangeValMax( final int pinx ) { return this.valmax; }
  @Override
  public Color[] rangeValMaxColor( final int pinx ) { return this.valcmax; }

  @Override
  public double[] rangePrcMin( final int pinx ) { return this.prcmin; }
  @Override
  public Color[] rangePrcMinColor( final int pinx ) { return this.prccmin; }
  @Override
  public double[] rangePrcMax( final int pinx ) { return this.prcmax; }
  @Override
  public Color[] rangePrcMaxColor( final int pinx ) { return this.prccmax; }

  @Override
  public Color[] compareHeaderBackground( final int pinx ) { return null; }
  @Override
  public Color realHeaderBackgroundSelected( final int pinx ) { return this.realBackgroundSelected; }
  @Override
  public Color[] realHeaderBackground( final int pinx ) {
    // Length follows reales(); every entry is realBackground.
    final Color[] colors = new Color[ this.reales().length ];
    for ( int inx=0; inx<colors.length; inx++ ) {
      colors[inx] = ( inx == this.realIndex() ? this.realBackground : this.realBackground );
    }
    return colors;
  }
  
  @Override
  public Color conceptHeaderBackground( final int pinx ) { return null; }
  
  @Override
  public Color[] compare2HeaderBackground( final int pinx ) { return null; }
  
  @Override
  public Color[] compareBackground( final int pinx ) { return null; }
  @Override
  public Color[] realBackground( final int pinx ) {
    final Color[] colors = new Color[ this.reales().length ];
    for ( int inx=0; inx<colors.length; inx++ ) {
      colors[inx] = ( inx == this.realIndex() ? this.realBackground : this.realBackground );
    }
    return colors;
  }
  
  @Override
  public Color conceptBackground( final int pinx ) { return null; }
  
  @Override
  public Color[][] compare2Background( final int pinx ) {
    // Builds a 4x3 grid where every cell of row i is bggraph[i], so bggraph needs at least four
    // entries when it is not null.
    if ( this.bggraph == null ) return null;
    Color[][] colors = new Color[4][3];
    for ( int i=0; i<colors.length; i++ ) {
      for ( int ii=0; ii<colors[ i ].length; ii++ ) {
        colors[ i ][ ii ] = this.bggraph[i];
      }
    }
    return colors;
  }
  
  @Override
  public Color graphBackground( final int pinx, final int vinx ) {
    return Color.WHITE;
  }

  public Font getFontDefault( final int hsize, final int fonttype ) {
    return new Font( "Lucida Grande", fonttype, hsize ); 
  }
  
  @Override
  public int levelDefault() {
    final String size = getConfig("fontlevel");
    if ( size != null && size.length() > 0 ) return Strings.getInt( size );
    return 0;
  }
  
  /**
   * Per-level sizes: font points, line height, value column width, the widths returned by
   * columnInterSize, and concept column width.
   */
  public int[] FONTSIZES = { 10, 12, 14, 16 };
  public int[] YFONTSIZE0 = { 20, 20, 20, 20 };
  public int[] XFONTSIZE2 = { 112, 132, 154, 182 };
  public int[][] XFONTSIZEV2 = { { 70, 42 }, { 82, 50 }, { 96, 58 }, { 114, 68 } };
  public int[] XFONTSIZEC = { 200, 230, 264, 310 };
  
  private Font fntheader;
  private Font fnttext;
  private Font fnttext2;
  private Font fntsubtotal;
  private Font fntsubtotal2;
  private Font fnttotal;
  private Font fntheaderChk;
  private Font fnttextChk;
  private Font fnttext2Chk;
  private Font fntsubtotalChk;
  private Font fntsubtotal2Chk;
  private Font fnttotalChk;
  
  @Override
  public int fontsSize() { return FONTSIZES.length; }
  
  @Override
  public void fontInitialize( final int level ) {
    
    final int size = FONTSIZES[ level ];
    fntheader = getFontDefault( size, Font.BOLD );
    fntheaderChk = getFontDefault( size-0, Font.BOLD );
    fnttext = getFontDefault( size, Font.BOLD );
    fnttextChk = getFontDefault( size-0, Font.BOLD );
    fnttext2 = getFontDefault( size, Font.BOLD );
    fnttext2Chk = getFontDefault( size-0, Font.BOLD );
    fntsubtotal = getFontDefault( size, Font.BOLD );
    fntsubtotalChk = getFontDefault( size-0, Font.BOLD );
    fntsubtotal2 = getFontDefault( size, Font.BOLD );
    fntsubtotal2Chk = getFontDefault( size-0, Font.BOLD );
    fnttotal = getFontDefault( size, Font.BOLD );
    fnttotalChk = getFontDefault( size-0, Font.BOLD );
  }
  
  @Override
  public Font[] fontHeader() {
    return new Font[] { fntheader, fntheaderChk };
  }
  
  @Override
  public Font[] fontText() {
    // Mode 1 uses the second text font pair and other modes the first; fontSubTotal follows the
    // same rule.
    if ( this.totals == 1 ) return new Font[] { fnttext2, fnttext2Chk };
    return new Font[] { fnttext, fnttextChk };
  }
  
  @Override
  public Font[] fontSubTotal( final int group ) {
    if ( this.totals == 1 ) return new Font[] { fntsubtotal2, fntsubtotal2Chk };
    return new Font[] { fntsubtotal, fntsubtotalChk };
  }
  
  @Override
  public Font[] fontTotal() {
    return new Font[] { fnttotal, fnttotalChk };
  }
  
  @Override
  public int divisorMult( final int row, final int realNo ) {
    return 1;
  }
  
  @Override
  public boolean showDivisor() { return true; }
  @Override
  public int lineSizeHeader( final int level ) { return this.YFONTSIZE0[level];  }
  @Override
  public int lineSizeText( final int level ) { return this.YFONTSIZE0[level];  }
  @Override
  public int columnSize( final int level ) { return XFONTSIZE2[level]; }
  @Override
  public String[] columnInter() { return new String[] { "", "" }; }
  @Override
  public int[] columnInterSize( final int level ) { return XFONTSIZEV2[level]; }
  @Override
  public int conceptSize( final int level ) { return XFONTSIZEC[level]; }
  
  @Override
  public int[] conceptRefMaps() { return null; }
  @Override
  public int[][] conceptMaps() { return null; }
  
  @Override
  public boolean fixedConcept() { return false; }
  @Override
  public boolean colorConcept() { return true; }
  @Override
  public boolean subTotalConcept( final int group ) { return false; }
  @Override
  public boolean showCheck() { return true; }
  @Override
  public boolean showDetail() { return false; }
  @Override
  public void detailSet( final int acum, final int group, final int real ) {
  }
  
  @Override
  public Color color( final int inx ) {
    // Uses palette row nextId when it exists, else row 0. A null row gives CYAN, one color is
    // returned for every inx, an empty row gives MAGENTA, and otherwise colors cycle: with 3
    // colors, inx 4 gives array[1].
    Color[] array = this.colors[0];
    if ( this.nextId < this.colors.length ) array = this.colors[ this.nextId ];
    if ( array == null ) return Color.CYAN;
    if ( array.length == 1 ) return array[0];
    if ( array.length == 0 ) return Color.MAGENTA;
    return array[ inx % array.length ];
  }
  
  @Override
  public Color[] colors2() {
    // Falls back to row 0 when nextId is past the palette; the returned row can be null.
    if ( this.nextId >= this.colors.length ) return this.colors[0];
    else return this.colors[ this.nextId ];
  }

  @Override
  public String[] ids( final int row, final int realNo, final String[] xids ) {
    String[] ids = new String[ xids.length + 1 ];
    System.arraycopy( xids , 0 , ids , 0, xids.length );
    ids[xids.length] = "TOTAL";
    if ( row < xids.length || realTypePercentaje( row, realNo ) ) ids = new String[] { ids[row] };
    return ids;
  }  
  
  @Override
  public Color[] colors( final int row, final int realNo, final String[] xids ) {
    // One color per id plus one for the total; a single id gives a single color(row).
    Color[] xcolors = new Color[ xids.length + 1 ];
    for ( int i=0; i<xcolors.length; i++ ) xcolors[i] = this.color(i);
    if ( xids.length == 1 ) xcolors = new Color[] { this.color(row) };    
    return xcolors;
  }  

  @Override
  public void graphLabelReal( final String labelReal ) {
    this.labelReal = labelReal;
  }
  @Override
  public String labelReal() { return this.labelReal; }
  
  /**
   * When empty, min and max names use the last item's label instead.
   */
  String minmaxLabel = "";
  public void graphMinMaxLabel( final String minmaxLabel ) {
    this.minmaxLabel = minmaxLabel;
  }
  
  @Override
  public String[] names( final int row, final int realNo, final String[] items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0 
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    // Length is the optional slots plus items; later writes use the same offsets as the other
    // layout methods, so the arrays stay aligned.
    final String[] names = new String[ size0 + size1 + items.length ];
    if ( size00 > 0 ) names[0] = reales()[realNo] + " " + label364;
    if ( size01 > 0 ) names[size00 + items.length] = reales()[realNo] + " % " + items[ items.length - 1 ];
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) names[size00 + size01 + items.length] = reales()[realNo] + " Min " + ( this.minmaxLabel.length() == 0 ? items[items.length-1] : minmaxLabel );
      else names[size00 + size01 + items.length] = reales()[realNo] + " Max " + ( this.minmaxLabel.length() == 0 ? items[items.length-1] : minmaxLabel );
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) names[size00 + size01 + 1 + items.length] = reales()[realNo] + " Max " + ( this.minmaxLabel.length() == 0 ? items[items.length-1] : minmaxLabel );
    }
    
    for( int i=0; i<items.length; i++ ) {
      names[i + size00] = reales()[realNo];
      // The ": " separator is added only when the metric name is not empty.
      if (names[i + size00].length() > 0) names[i + size00] += ": ";
      names[i + size00] += items[i];
    }
    if ( size1 > 0 ) names[ names.length - size1 ] = this.labelBudget;
    return names;
  }  
  
  @Override
  public int[] rows( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] values = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) values[0] = row;
    if ( size01 > 0 ) values[size00 + items] = row;
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items] = row;
      else values[size00 + size01 + items] = row;
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) values[size00 + size01 + 1 + items] = row;
    }
    for( int i=0; i<items; i++ ) values[ i + size00 ] = ( items > 1 ? i : row );
    if ( size1 > 0 ) values[ values.length - size1 ] = row;
    return values;
  }  
  
  @Override
  public int[] columns( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] values = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) values[0] = realPrev( row, realNo, true );
    if ( size01 > 0 ) values[size00 + items] = realP100( row, realNo, true );
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items] = budgetMin( row, realNo, true );
      else values[size00 + size01 + items] = budgetMax( row, realNo, true );
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) values[size00 + size01 + 1 + items] = budgetMax( row, realNo, true );
    }
    for( int i=0; i<items; i++ ) values[ i + size00 ] = real( row, realNo );
    if ( size1 > 0 ) values[ values.length - size1 ] = budget( row, realNo, true );
    return values;
  }  

  /**
   * Reference codes for min/max and budget slots, used by refs() and replaceable through graphRef.
   */
  private int minmaxRef = -4;
  private int budgetRef = -2;
  
  public void graphRef( final int minmaxRef, final int budgetRef ) {
    this.minmaxRef = minmaxRef;
    this.budgetRef = budgetRef;
  }
  
  @Override
  public int[] refs( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] values = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) values[0] = -3;
    if ( size01 > 0 ) values[size00 + items] = -2;
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items] = this.minmaxRef;
      else values[size00 + size01 + items] = this.minmaxRef;
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) values[size00 + size01 + 1 + items] = minmaxRef;
    }
    for( int i=0; i<items; i++ ) {
      if ( realTypePercentaje( row, realNo ) ) values[i + size00] = -2;
      else {
        if ( realNegative( row, realNo ) ) {
          if ( i == items - 1 ) values[ i + size00 ] = -1;
          else values[ i + size00 ] = -99;
        }
        else {
          // Example with 3 items and size00 1: item 0 gets -1, item 1 gets 1 and item 2 gets -99.
          if ( items > 1 && i == items - 1 ) values[ i + size00 ] = -99;
          else values[ i + size00 ] = ( i == 0 ? -1 : i - 1 + size00 );
        }
      }
    }
    if ( size1 > 0 ) values[ values.length - size1 ] = this.budgetRef;
    return values;
  }

  @Override
  public int[] offsets( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] values = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) values[0] = 0;
    if ( size01 > 0 ) values[size00 + items] = -1;
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items] = -1;
      else values[size00 + size01 + items] = -1;
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) values[size00 + size01 + 1 + items] = -1;
    }
    for( int i=0; i<items; i++ ) {
      values[ i + size00 ] = 0;
    }
    if ( size1 > 0 ) values[ values.length - size1 ] = -1;
    return values;
  }
  
  @Override
  public int[] escales( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] values = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) values[0] = 0;
    if ( size01 > 0 ) values[size00 + items] = 1;
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items] = 0;
      else values[size00 + size01 + items] = 0;
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) values[size00 + size01 + 1 + items] = 0;
    }
    for( int i=0; i<items; i++ ) {
      values[ i + size00 ] = 0;
    }
    if ( size1 > 0 ) values[ values.length - size1 ] = 0;
    return values;
  }

  /**
   * Min, max and budget slot colors used by colors(), replaceable through graphColor.
   */
  private Color minColor = Color.BLUE;
  private Color maxColor = Color.MAGENTA;
  private Color budgetColor = Color.RED;
  private static final int quantity = 0;
  private static final int balancefst = 1;
  private static final int balanceend = 2;
  private static final int balanceavg = 3;
  private static final int counter = 4;

  public void graphColor( final Color minColor, final Color maxColor, final Color budgetColor ) {
    this.minColor = minColor;
    this.maxColor = maxColor;
    this.budgetColor = budgetColor;
  }

  @Override
  public int[] colors( final int row, final int realNo, final int items, final Color[] ncolors ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[] colors = new int[ size0 + size1 + items ];
    if ( size00 > 0 ) colors[0] = Color.LIGHT_GRAY.getRGB();
    if ( size01 > 0 ) colors[size00+items] = Color.BLUE.getRGB();
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) colors[size00 + size01 + items] = minColor.getRGB();
      else colors[size00 + size01 + items] = maxColor.getRGB();
      if ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 ) colors[size00 + size01 + 1 + items] = maxColor.getRGB();
    }
    for( int i=0; i<items; i++ ) colors[ i + size00 ] = ncolors[i % ncolors.length].getRGB();
    if ( size1 > 0 ) colors[ colors.length - size1 ] = budgetColor.getRGB();
    return colors;
  }  

  @Override
  public String[] grpescales( final int row, final int realNo ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    if( realTypePercentaje( row, realNo ) ) {
      if ( size01 > 0 ) return new String[] { "%", "%" };
      else return new String[] { "%" };
    }
    else if( realTypeInteger( row, realNo ) ) {
      if ( size01 > 0 ) return new String[] { "#", "%" };
      else return new String[] { "#" };
    }
    else {
      if ( size01 > 0  ) return new String[] { "$", "%" };
      else return new String[] { "$" };
    }
  }

  @Override
  public int[] grpescalecolors( final int row, final int realNo ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    if ( size01 > 0 ) return new int[] { Color.BLACK.getRGB(), Color.BLUE.getRGB() };
    else return new int[] { Color.BLACK.getRGB() };
  }

  @Override
  public int[][] grpranges( final int row, final int realNo, final int items, final int max, final int deft ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    final int size1 = ( budget( row, realNo, true ) >= 0 ? 1 : 0 );
    final int[][] values = new int[ size0 + size1 + items ][2];
    if ( size00 > 0 ) values[0] = null;
    if ( size01 > 0 ) values[size00+items] = new int[] { 0, 100 };
    if ( size02 > 0 ) {
      if ( budgetMin( row, realNo, true ) >= 0 ) values[size00 + size01 + items]     = null;
      else values[size00 + size01 + items]                                          = null;
      if (    budgetMin( row, realNo, true )  >= 0
           && budgetMax( row, realNo, true )  >= 0 ) values[size00 + size01 + 1 + items]  = null;
    }
    for( int i=0; i<items; i++ ) values[ i + size00 ] = new int[] { 0, 10000 };
    if ( size1 > 0 ) values[ values.length - size1 ] = null;
    return values;
  }  

  @Override
  public String attrs( final int row, final int realNo, final int items ) {
    final int size00 = ( realPrev( row, realNo, true ) >= 0 ? 1 : 0 );
    final int size01 = ( hidePrc( row, realNo ) || realP100( row, realNo, true ) < 0 ? 0 : 1 );
    final int size02 = ( hideMinMax( row, realNo ) ? 0
        : ( budgetMin( row, realNo, true ) >= 0 && budgetMax( row, realNo, true ) >= 0 
          ? 2 : ( budgetMin( row, realNo, true ) >= 0 ? 1 : ( budgetMax( row, realNo, true ) >= 0 ? 1 : 0 ) ) )
        );
    final int size0 = size00 + size01 + size02;
    String attrs = ";VAL="+Integer.toString( size0 );
    if ( items > 0) attrs = ";VAL="+Integer.toString( size0 + items - 1 );
    return attrs;
  }

  @Override
  public String[] externalOptions( final int inx ) {
    return null;  
  }
  
  @Override
  public boolean external( final int inx ) {
    return false;  
  }

  @Override
  public int[] columnTotls() {
    final int[] nvalues = {};  
    return nvalues;  
  }
  
  @Override
  public boolean weekSameYear( final int vinx ) {
    return true;  
  }
  
  @Override
  public JSONObject[] externalReports( final String option, final JSONObject report ) {
    return null;  
  }
  
  @Override
  public void realCompare( final int row, final int realNo, final int acum, final JLabel h1, final JLabel[] h2, final JLabel ch1, final JLabel[] ch2 ) {
  }
  
  @Override
  public void realHeader( final int row, final int realNo, final int acum, final JLabel h1, final JLabel[] h2 ) {
  }
  
  @Override
  public void realValues( final int row, final int realNo, final int acum, final double[][] val, final Double[][] xval ) {
  }
  
  @Override
  public void realEndValues( final int realIndex, final double[][][] val, final Double[][][][] xval, boolean[][][] xbval ) {
    for ( int a=0; a<xval[xval.length-3].length; a++ ) {
      // The row passed is xval.length - 3 and rows is xval.length, so the row test in recovery()
      // always holds and only the per-index flag decides.
      if ( recovery( xval.length-3, a, realIndex, xval.length ) ) {
        for ( int group=0; group<xval[xval.length-3][a].length; group++ ) {
          xval[xval.length-3][a][group][0] = ( xval[2][a][group][0] == 0.0 ? 0.0 
              : ( xval[realIndex+3][a][group][0] * 100.0 ) / xval[2][a][group][0] 
              );
          xval[xval.length-3][a][group][1] = 0.0;
          xbval[xbval.length-3][a][group] = true;
        }
      }
    }
  }

  @Override
  public boolean recovery( final int row, final int acum, final int realIndex, final int rows ) {
    if ( realIndex >= 0 && realIndex < this.recovery.length ) return this.recovery[ realIndex ] && row == rows-3;
    else return false;
  }
  
  /**
   * Zeroed accumulators of five slots, each a value/count pair, as filled by valueset.
   */
  public double[][] values() { return new double[5][2]; }
  public double[][][] values( final int n ) { return new double[n][5][2]; }
  public double[][][][] values( final int n, final int m ) { return new double[n][m][5][2]; }
  /**
   * Slot 0 sums every value, zeros included. For nonzero values, slot 3 keeps sum and count, slot
   * 1 the latest and slot 2 the first. Feeding 4, 0, 6 gives slot 0 = 10, slot 1 = 6, slot 2 = 4
   * and slot 3 = (10, 2).
   */
  public double[][] valueset( final int dateinx, final double val, double[][] value ) { 
    value[0][0] += val;
    if ( val != 0 ) {
      value[3][0] += val;
      value[3][1] += 1;
      value[1][0] = val;
      if ( value[2][0] == 0.0 ) value[2][0] = val; 
    }
    return value;
  }
  /**
   * val must have at least the first two dimensions of value, since each value[v][v1] is fed
   * val[v][v1].
   */
  public double[][][][] valueset( final int dateinx, final double[][] val, double[][][][] value ) {
    for ( int v=0; v<value.length; v++ ) {
      for ( int v1=0; v1<value[v].length; v1++ ) {
        valueset( dateinx, val[v][v1], value[v][v1] );
      }
    }
    return value;
  }

  public double[][] valueend( final double[][] value  ) {
    // Divides each slot by its count when the count is nonzero, so slot 3 from the valueset
    // example becomes 10 / 2 = 5; slots 0 to 2 keep count 0 and stay as they are.
    for ( int i=0; i<value.length; i++ ) {
      if ( value[i][1] != 0.0 ) value[i][0] /= value[i][1];
    }
    return value;
  }
  
  public double[][][][] valueend( final double[][][][] value ) {
    for ( int v=0; v<value.length; v++ ) {
      for ( int v1=0; v1<value[v].length; v1++ ) {
        valueend( value[v][v1] );
      }
    }
    return value;
  }
  
  private int getvaluerealindex( final int row, final int realNo ) {
    // First marker found wins, in the order Q, BF, BE, BA; a type with none maps to slot 0.
    String type = realXType( row, realNo );
    if ( type.indexOf("Q;") >= 0 ) return 0;
    if ( type.indexOf("BF;") >= 0 ) return 1;
    if ( type.indexOf("BE;") >= 0 ) return 2;
    if ( type.indexOf("BA;") >= 0 ) return 3;
    return 0;
  }

  private int getvaluebudgetindex( final int row, final int realNo ) {
    // Same mapping as the real index, so budget and actual values are read from the same slot.
    String type = realXType( row, realNo );
    if ( type.indexOf("Q;") >= 0 ) return 0;
    if ( type.indexOf("BF;") >= 0 ) return 1;
    if ( type.indexOf("BE;") >= 0 ) return 2;
    if ( type.indexOf("BA;") >= 0 ) return 3;
    return 0;
  }

  public double valueRealGet( final int row, final int realNo, final double[][] value ) {
    final int inx = getvaluerealindex( row, realNo );
    return value[inx][0];
  }

  public double valueBudgetGet( final int row, final int realNo, final int realInx, final double[][] value ) {
    // The slot is chosen from the type of metric realInx, not from realNo.
    return value[ getvaluebudgetindex( row, realInx ) ][0];
  }

  /**
   * Columns for which acumulate() returns noacumulate2end; any other column returns 0.
   */
  private int[] noacumulate2 = {};  
  private int noacumulate2end = 1;
  
  public void acumulate( final int[] noacumulate ) {
    this.noacumulate2 = noacumulate;  
  }
  public void acumulateEnd( final int noacumulate ) {
    this.noacumulate2end = noacumulate;  
  }

  public void realPrevs( final int[] realPrevs ) {
    // Replaces values in place only when the lengths match and otherwise does nothing; the working
    // arrays see the change only after the next changeConfig.
    if ( this.realPrev0s.length != realPrevs.length  ) return;
    for (int i=0; i<realPrevs.length; i++ ) this.realPrev0s[i] = realPrevs[i];
  }

  public void realPrev2s( final int[] realPrevs ) {
    // Writes the segment copy, which mode 2 reads directly without any changeConfig.
    if ( this.realPrev2s.length != realPrevs.length  ) return;
    for (int i=0; i<realPrevs.length; i++ ) this.realPrev2s[i] = realPrevs[i];
  }

  public void budgets( final int[] budgets ) {
    // Unlike the other setters, a null target array is also skipped.
    if ( this.budget0s == null || this.budget0s.length != budgets.length ) return;
    for (int i=0; i<budgets.length; i++ ) this.budget0s[i] = budgets[i];
  }

  public void budget2s( final int[] budgets ) {
    if ( this.budget2s == null || this.budget2s.length != budgets.length ) return;
    for (int i=0; i<budgets.length; i++ ) this.budget2s[i] = budgets[i];
  }

  public void reals( final int[] reals ) {
    if ( this.real0s.length != reals.length  ) return;
    for (int i=0; i<reals.length; i++ ) this.real0s[i] = reals[i];
  }

  public void real2s( final int[] reals ) {
    if ( this.real2s.length != reals.length  ) return;
    for (int i=0; i<reals.length; i++ ) this.real2s[i] = reals[i];
  }

  @Override
  public int acumulate( final int colNo, final String attrs ) {
    for ( int i=0; i<this.noacumulate2.length; i++ ) {
      if ( this.noacumulate2[i] == colNo ) return this.noacumulate2end;
    }
    return 0;  
  }

  /**
   * One flag per position of the option value for key (empty when missing): '0' gives false, any
   * other character true, and positions past the string true. For "101" with size 5 the result is
   * true, false, true, true, true.
   */
  public static boolean[] getList( final int size, final String key, final String option ) {
    final String val = OptionsString.getOptionsString( key, "", option );
    final boolean[] vals = new boolean[ size ];
    char[] cnval2 = val.toCharArray();
    for ( int i=0; i<size; i++ ) {
      if( i < cnval2.length ) vals[i] = (cnval2[i] != '0');
      else vals[i] = true;
    }
    return vals;
  }
  
  /**
   * Keeps the entries whose flag is true and whose index is inside the list, in order; flags past
   * the list are ignored.
   */
  public static String[] getSelected( final boolean[] sel, final String[] list ) {
    String[] list2 = new String[0];
    for ( int i=0; i<sel.length; i++ ) {
      if ( i<list.length && sel[i] ) list2 = Arrays.append( list2, list[i] );
    }
    return list2;
  }
  public static String[][] getSelected( final boolean[] sel, final String[][] list ) {
    String[][] list2 = new String[0][];
    for ( int i=0; i<sel.length; i++ ) {
      if ( i<list.length && sel[i] ) list2 = Arrays.append( list2, list[i] );
    }
    return list2;
  }
  public static int[][][] getSelected( final boolean[] sel, final int[][][] list ) {
    int[][][] list2 = new int[0][][];
    for ( int i=0; i<sel.length; i++ ) {
      if ( i<list.length && sel[i] ) list2 = Arrays.append( list2, list[i] );
    }
    return list2;
  }

  public static String[] getRealNames( final String option ) {
    // Names from ";REALNAME=" split on "|", padded with "" until there are as many as ";REAL="
    // entries; a longer name list is kept as is.
    String optn2 = OptionsString.getOptionsString( ";REAL=", "", option );
    String[] optn2s = Strings.tokenizer( optn2, "|" );
    if ( optn2s == null || optn2s.length == 0 ) optn2s = new String[] { "" };
    String optn = OptionsString.getOptionsString( ";REALNAME=", "", option );
    String[] optns = Strings.tokenizer( optn, "|" );
    if ( optns == null || optns.length == 0 ) optns = new String[] { "" };
    while ( optns.length < optn2s.length ) optns = Arrays.append( optns, "" );
    return optns;
  }

  public static int[][][] getReals( final int size, final String option ) {
    // ";REAL=" entries are padded with "" up to the ";REALNAME=" count, and each is parsed by
    // getValues into (position, weight) pairs.
    String optn2 = OptionsString.getOptionsString( ";REALNAME=", "", option );
    String[] optn2s = Strings.tokenizer( optn2, "|" );
    if ( optn2s == null || optn2s.length == 0 ) optn2s = new String[] { "" };
    String optn = OptionsString.getOptionsString( ";REAL=", "", option );
    String[] optns = Strings.tokenizer( optn, "|" );
    if ( optns == null || optns.length == 0 ) optns = new String[] { "" };
    while ( optns.length < optn2s.length ) optns = Arrays.append( optns, "" );
    final int[][][] reals = new int[ optns.length ][][];
    for ( int i=0; i<reals.length; i++ ) reals[i] = getValues( optns[i], size );
    return reals;
  }

  public static int[][][] getBudgets( final int size, final String option, final int[][][] used ) {
    // ";BUDG=" entries are padded by repeating the last one until there is one per used entry, so
    // a single entry applies to every metric.
    String optn = OptionsString.getOptionsString( ";BUDG=", "", option );
    String[] optns = Strings.tokenizer( optn, "|" );
    if ( optns == null || optns.length == 0 ) optns = new String[] { "" };
    while ( optns.length < used.length ) optns = Arrays.append( optns, optns[optns.length-1] );
    final int[][][] vals = new int[ used.length ][][];
    for ( int i=0; i<vals.length; i++ ) vals[i] = getValues( optns[i], size, used[i] );
    return vals;
  }

  /**
   * For each position below size: a digit 1 to 9 gives the pair {position, digit}, '0' or any
   * other character gives no pair, and positions past the string give {position, 1}. For "102"
   * with size 4 this gives {0,1}, {2,2}, {3,1}.
   */
  private static int[][] getValues( String val, final int size ) {
    int[][]vals = new int[0][];
    char[] cnval2 = val.toCharArray();
    for ( int i=0; i<size; i++ ) {
      if( i < cnval2.length ) {
        if ( cnval2[i] >= '0' && cnval2[i] <= '9' && ( ( cnval2[i] - '0' ) > 0 ) ) vals = Arrays.append( vals, new int[] { i, cnval2[i] - '0' } );
      }
      else vals = Arrays.append( vals, new int[] { i, 1 } );
    }
    return vals;
  }

  /**
   * One pair per used entry, at that entry's position: a digit (0 included) is kept, any other
   * character gives 0, and a position past the string gives 1, so the result always matches used
   * in length.
   */
  private static int[][] getValues( String val, final int size, final int[][] used ) {
    final int[][]vals = new int[ used.length ][];
    char[] cnval2 = val.toCharArray();
    for ( int ii=0; ii<used.length; ii++ ) {  
      int i = used[ii][0];  
      if( i < cnval2.length ) {
        if ( cnval2[i] >= '0' && cnval2[i] <= '9' ) vals[ii] = new int[] { i, cnval2[i] - '0' };
        else vals[ii] = new int[] { i, 0 };
      }
      else vals[ii] = new int[] { i, 1 };
    }
    return vals;
  }

  /**
   * Keeps inxs[i] for each pair whose weight is positive. With inxs {10,20,30} and pairs {0,1},
   * {2,0} the result is {10}.
   */
  public static int[] values( final int[] inxs, final int[][] vals ) {
    int[] inx2s = new int[0];
    for ( int ii=0; ii<vals.length; ii++ ) {
      int i = vals[ii][0]; 
      int v = vals[ii][1]; 
      if ( v > 0 ) inx2s = Arrays.append( inx2s, inxs[i] );
    }
    return inx2s;
  }
  /**
   * For each pair with a positive weight, appends inxs[i] when the check pair's weight at the same
   * position is positive, else -1; check must have at least as many rows as vals.
   */
  public static int[] values( final int[] inxs, final int[][] vals, final int[][] check ) {
    int[] inx2s = new int[0];
    for ( int ii=0; ii<vals.length; ii++ ) {
      int i = vals[ii][0]; 
      int v = vals[ii][1]; 
      int c = check[ii][1]; 
      if ( v > 0 ) inx2s = Arrays.append( inx2s, c > 0 ? inxs[i] : -1 );
    }
    return inx2s;
  }

  /**
   * bvars is not consulted; the result equals the two-argument overload.
   */
  public static String[] values( final String[] inxs, final int[][] vals, final boolean[] bvars ) {
    final String[] val = values( inxs, vals );
    final String[] val2 = new String[0];
    return val;
  }

  /**
   * String version of the positive-weight selection.
   */
  public static String[] values( final String[] inxs, final int[][] vals ) {
    String[] inx2s = new String[0];
    for ( int ii=0; ii<vals.length; ii++ ) {
      int i = vals[ii][0]; 
      int v = vals[ii][1]; 
      if ( v > 0 ) inx2s = Arrays.append( inx2s, inxs[i] );
    }
    return inx2s;
  }

  /**
   * Boolean version of the positive-weight selection.
   */
  public static boolean[] values( final boolean[] inxs, final int[][] vals ) {
    boolean[] inx2s = new boolean[0];
    for ( int ii=0; ii<vals.length; ii++ ) {
      int i = vals[ii][0]; 
      int v = vals[ii][1]; 
      if ( v > 0 ) inx2s = Arrays.append( inx2s, inxs[i] );
    }
    return inx2s;
  }

}
