/*
 * Declares the operations and constants that a production report panel implementation supplies to
 * the viewer: period and comparison setup, computed real and compare values written into
 * caller-supplied labels and arrays, number formats, threshold and background colors, fonts and
 * layout sizes, configuration storage, drill-down detail and external reports. The interface holds
 * no state and no method bodies, so every result, and any order in which these calls must be made,
 * is decided by the implementing class. The string constants are semicolon-terminated tags for
 * value kinds and data types, and two int codes select a calculation mode.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JLabel;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;

import org.json.JSONObject;

public interface ProdInterfase {
	/**
	 * Each value-kind tag, like each type tag below, ends in a semicolon, so code that compares,
	 * splits or joins these tags must keep that trailing character.
	 */
	public static final String QUANTITY = "Q;";
	public static final String BALANCEFST = "BF;";
	public static final String BALANCEEND = "BE;";
	public static final String BALANCEAVG = "BA;";
	public static final String PERCENTAJE = "P;";

	public static final String TYPEINTEGER = "INT;";
	public static final String TYPEDATE = "DATE;";
	public static final String TYPEREAL = "REAL;";
	public static final String TYPEPERCENTAJE = "PERCENTAJE;";
	public static final String TYPEPRICE = "PRICE;";
	public static final String TYPESTRING = "STRING;";
	public static final String TYPEICON = "ICON;";
	
	/**
	 * CALCNONE is -1 and CALCPRC is 0, so a test for a non-negative code tells the two apart.
	 */
	public static final int CALCNONE = -1;
	public static final int CALCPRC = 0;

	/**
	 * Both day counts take the same period argument, so one period can be asked for its current
	 * and its previous count in turn.
	 */
	public int daysActual364(int period);
	public int daysPrev364(int period);
	public void setGroupSegment(int group, int segment, DataTableInterfase data);
	
	public SelectorPanel[] selectors();
	/**
	 * Takes the same cell coordinates and level arrays that detail and detailExec take, but
	 * returns only a boolean and needs no parent component, rules or URL data.
	 */
	public boolean detailactive(int report, int group, int concept, int period, int compare, int real, 
			int total, int segment, int column, int row, RepoLevel[] configNo, RepoLevel[] building);
	public void detail(int report, Component parent, int group, int concept, int period, int compare, int real, 
			int total, int segment, int column, int row, int level, int valInx, int[][] rules, String surl, String spost,
			RepoLevel[] configNo, RepoLevel[] building);
	/**
	 * Differs from detail by taking an axis and a name in place of a parent Component; the other
	 * coordinates, rules and URL strings match.
	 */
	public void detailExec(int report, int group, int concept, int period, int compare, int real, 
			int total, int segment, int column, int row, int level, int valInx, int[][] rules, int axis, String name, String surl, String spost,
			RepoLevel[] configNo, RepoLevel[] building);
	public boolean selactive(int report);
	
	/**
	 * saveConfig takes no arguments, so whatever it saves is the state that the preceding change
	 * and update calls left in the implementation.
	 */
	public void changeConfigNo(int configNo);
	public void changeConfig(String config);
	public void updateConfig(String sitem, String sdefault);
	public String getConfig(String key);
	public void saveConfig();
	
	public String titulo();
	
	public boolean grupovista();
	
	public boolean realSel();
	public boolean segmentSel();
	public boolean totalSel(int total);
	public boolean hidePrc(int group, int subtotal);

	public int groupValInx(int group);
	public int groupPrcInx(int group);
	public String nombre();
	public int bsegmentinx();
	
	/**
	 * The setters below address these flag arrays by position; brealSet takes an int value where
	 * the other setters take a boolean.
	 */
	public boolean[] bcompares();
	public boolean[] breales();
	public boolean[] bxreales();
	public boolean bconcept();
	public void brealSet(int inx, int real);
	public void bcompareSet(int index, boolean on);
	public void brealMoveSet(int index, boolean on);
	public void brealCloseSet(int index, boolean on);
	public void bconceptSet(boolean on);
	public void graphLabels(String snegative, String sfont);
	public void graphLabelReal(String sreal);
	public String labelReal();

	/**
	 * compare0s, compare2s, periods, periodclass, acumulates, periodsacumulates and periodBase
	 * each come as a one-argument setter and a no-argument getter sharing one name.
	 */
	public void compare0s(String[] attrs);
	public void compare2s(String[] plot);
	public String[] compare0s();
	public String[] compare2s();
	public String realExt();
	public String[] reales();
	public int divide(int num, int den);
	public void periods(String[] ids);
	public String[] periods();
	public void periodclass(String[] ids);
	public String[] periodclass();
	public int periodInx(String period);
	public void acumulates(String[][] list);
	public String[][] acumulates();
	public void periodsacumulates(String[][] list);
	public String[][] periodsacumulates();
	public void periodBase(int period);
	public int periodBase();
	
	/**
	 * These four methods return void, so their results reach the caller only through the labels
	 * and arrays passed in; realEndValues also receives a boolean[][][] alongside the value
	 * arrays.
	 */
	public void realCompare(int xInx, int pInx, int oInx, JLabel compare, JLabel[] value, JLabel compare2, JLabel[] value2);
	public void realHeader(int xInx, int pInx, int oInx, JLabel period, JLabel[] compare);
	public void realValues(int xInx, int pInx, int oInx, double[][] realval, Double[][] compare);
	public void realEndValues(int xInx, double[][][] realval, Double[][][][] compare, boolean[][][] def);
	public boolean recovery(int segment, int rowInx, int rowPrdInx, int rowCntInx);

	/**
	 * The two loaded overloads differ only in the trailing ReportList header argument.
	 */
	public void loaded(Report record, Report baseline);
	public void totals(boolean show, int period, int real, int month, int comp, DataRow[] rows, int segment);
	public void loaded(Report record, Report baseline, ReportList header);
	public int[] variable();

	public int realPrev(int inx, int month, boolean dayInx);
	public int budgetTable(int compareInx, int month, boolean dayInx);
	public int budget(int compareInx, int month, boolean dayInx);
	public int real(int compareInx, int month);
	public int rowIndex(int id);
	public int realIndex();
	public int grpPntIndex(int period, int rowInx);
	public boolean minusCompare(int xInx, int pInx);		//Cambia porcentaje positivo a negativo y viceversa
	
	public DecimalFormat prcformat();
	/**
	 * Takes the value itself as well as the two indices, so the chosen format can differ from one
	 * value to the next.
	 */
	public DecimalFormat format(int sInx, int pInx, double val);
	public DecimalFormat prcformat2();

	public boolean changeRealIndex(int period, int oInx);
	/**
	 * The realType queries share the same pInx and oInx pair, so one column can be checked for
	 * percentage, integer, minimum and fixed settings together.
	 */
	public boolean realTypePercentaje(int pInx, int oInx);
	public boolean realTypeInteger(int pInx, int oInx);
	public double realTypeMin(int pInx, int oInx);
	public double realTypeFixed(int pInx, int oInx);
	
	/**
	 * Each threshold-array method has a Color[] counterpart taking the same type argument, for
	 * value minimums and maximums and for percentage minimums and maximums.
	 */
	public double[] rangeValMin(int type);
	public Color[] rangeValMinColor(int type);
	public double[] rangeValMax(int type);
	public Color[] rangeValMaxColor(int type);
	public double[] rangePrcMin(int type);
	public Color[] rangePrcMinColor(int type);
	public double[] rangePrcMax(int type);
	public Color[] rangePrcMaxColor(int type);
	
	/**
	 * Backgrounds are chosen per period; only graphBackground also takes a month.
	 */
	public Color[] compareHeaderBackground(int period);
	public Color realHeaderBackgroundSelected(int period);
	public Color[] realHeaderBackground(int period);
	public Color conceptHeaderBackground(int period);
	public Color[] compare2HeaderBackground(int period);
	public Color[] compareBackground(int period);
	public Color[] realBackground(int period);
	public Color conceptBackground(int period);
	public Color[][] compare2Background(int period);
	public Color graphBackground(int period, int month);
	public Color color(int inx);

	public int levelDefault();
	public int fontsSize();
	/**
	 * fontInitialize receives a size from outside; fontsSize returns an int to the caller.
	 */
	public void fontInitialize(int size);
	public Font[] fontHeader();
	public Font[] fontText();
	public Font[] fontSubTotal(int level);
	public Font[] fontTotal();
	public int divisorMult(int period, int montRef);
	public boolean showDivisor();
	public int[] conceptRefMaps();
	public int[][] conceptMaps();
	public int lineSizeHeader(int level);
	public int lineSizeText(int level);
	public int columnSize(int month);
	public String[] columnInter();
	public int[] columnInterSize(int group);
	public int conceptSize(int level);
	public boolean fixedConcept();
	public boolean colorConcept();
	public boolean subTotalConcept(int level);
	public boolean showCheck();
	public boolean showDetail();
	public void detailSet(int group, int level, int index);
	public Color[] colors2();
	/**
	 * ids, colors and names share the level, limite and array argument pattern; the second colors
	 * overload differs in its parameters and returns int[] instead of Color[].
	 */
	public String[] ids(int level, int limite, String id[]);
	public Color[] colors(int level, int limite, String colors[]);
	public String[] names(int level, int limite, String names[]);
	public int[] rows(int level, int limite, int rows);
	public int[] columns(int period, int level, int columns);
	public int[] refs(int period, int month, int refs);
	public int[] offsets(int period, int month, int offset);
	public int[] escales(int period, int month, int inxs);
	public int[] colors(int level, int limite, int period, Color[] colors);
	public String[] grpescales(int period, int month);
	public int[] grpescalecolors(int period, int month);
	public int[][] grpranges(int period, int month, int level, int lmin, int lmax);

	public String attrs(int sInx, int pInx, int oInx);
	public int acumulate(int period, String id);
	public boolean weekSameYear(int group);
	
	/**
	 * external and externalOptions are keyed by an index, while externalReports is keyed by a name
	 * and JSON parameters and returns an array of JSON objects.
	 */
	public boolean external(int inx);
	public String[] externalOptions(int inx);
	public JSONObject[] externalReports(String name, JSONObject params);
	public int[] columnTotls();
}
