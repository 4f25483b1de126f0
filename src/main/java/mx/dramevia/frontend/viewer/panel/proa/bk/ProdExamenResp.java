/*
 * Builds a sales report panel on top of ProdBudget that shows seven measures per segment (volume,
 * net sales, average net price, and cash and credit volume and sales), adding derived columns
 * after the raw data columns. calcCVars decides which derived slots are in use and packs them into
 * one block per segment, plus one block for the total at index segments.length. The realXxx and
 * realPrevXxx helpers turn a segment and a slot into a column index within that layout. loaded
 * sizes and formats the column list to match, and the array-based totals fills each derived column
 * from the current and data364 arrays. The constructor and setGroupSegment call calcCVars before
 * initialize and changeSegment, since the helpers read cvars and maxcvars; detailNA fetches a
 * detail report and its data on a waiting task and opens a DetailDlg.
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
import mx.dramevia.frontend.viewer.panel.proa.data.bk.DataEXR;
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

public class ProdExamenResp extends ProdBudget {

	private final Report report;
	private final DataEXR vdata;

	/**
	 * Index tables from the ProdBudget helpers getReals and getBudgets, picked by nxrealSel and
	 * handed to values() to choose which measures the selected real set shows.
	 */
	private final int[][][] nxreals, nxbudgets;
	private final String[] nxrealNames;

	/**
	 * Index of the selected real set into nxreals, nxbudgets and nxrealNames; calcCVars sets it.
	 */
	private int nxrealSel = 0;

	private static final boolean grupovista = true;

	/**
	 * Seven measures; reals(), realPrevs() and budgets() return arrays in this same order, and
	 * typesReal, formulas and negatives keep the same length.
	 */
	private static final String[] names = { "Volumen", "Venta Neta", "Precio Neto Promedio", "Volumen Contado",
			"Venta Contado", "Volumen Crédito", "Venta Crédito" };
	private static final String[] typesReal = { "Q;INT;", "Q;REAL;", "Q;PRICE;", "Q;INT;", "Q;REAL;", "Q;INT;",
			"Q;REAL;" };
	private static final String[] formulas = { "", "", "", "", "", "", "" };
	private static final boolean[] negatives = { false, false, false, false, false, false, false };
	/**
	 * Segment used while calcCVars marks slots; segment 0 adds no block offset, so each helper
	 * index minus dsize is the bare slot number.
	 */
	private static final int realIndex = 0;

	/**
	 * Column list passed to super.acumulate; changeSegment resets it to an empty array each time.
	 */
	private int[] noacumulate;

	/**
	 * Segment currently shown; the value vdata.segments.length stands for the total block, which
	 * the constructor selects first.
	 */
	private int segmento;

	/**
	 * Width of one segment block, i.e. the count of derived slots in use; lastcvars is the highest
	 * derived column index, so column and data arrays are lastcvars + 1 long.
	 */
	private int maxcvars = 0;
	private int lastcvars = 0;
	// maps each computed variable to its slot within a segment block, or -10000 when unused
	private int cvars[];

	/**
	 * Per-segment percentages from the PRCS option, keyed by segment name.
	 */
	private Hashtable<String, Double> prcs = new Hashtable<>();

	public ProdExamenResp(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String nx1strateId, String nx1name,
			Color realBackground, Color realBackgroundSelected, Color[][] ncolor, double[] ngraphRvisMax,
			Color[] ngraphRcisMax, double[] ngraphRvisMin, Color[] ngraphRcisMin, double[] ngraphYvisMax,
			Color[] ngraphYcisMax, double[] ngraphYvisMin, Color[] ngraphYcisMin, Color[] nbggraph, Report reportDef,
			DataEXR vdata) {
		super(main, frame, viewer, nx1strateId, nx1name, grupovista, realBackground, realBackgroundSelected, ncolor,
				ngraphRvisMax, ngraphRcisMax, ngraphRvisMin, ngraphRcisMin, ngraphYvisMax, ngraphYcisMax, ngraphYvisMin,
				ngraphYcisMin, nbggraph, vdata.start(), vdata.size(), vdata.last());
		this.report = reportDef;
		loadSegmentPrc(this.report.attrs);
		this.vdata = vdata;
		this.cvars = new int[last()];
		nxrealNames = getRealNames(reportDef.attrs);
		nxreals = getReals(names.length, reportDef.attrs);
		nxbudgets = getBudgets(names.length, reportDef.attrs, nxreals);

		calcCVars(realIndex);
		this.segmento = vdata.segments.length;

		initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]),
				values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]), values(reals(realIndex), nxreals[nxrealSel]),
				values(budgets(realIndex), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(realIndex), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		start(0);
		changeSegment(vdata.segments.length);
	}

	/**
	 * Splits the ;PRCS= option on '|' and each piece on '='; a piece that does not give exactly
	 * two parts is skipped, and a repeated name keeps its last value.
	 */
	private void loadSegmentPrc(String option) {
		prcs = new Hashtable<String, Double>();
		String optn2 = OptionsString.getOptionsString(";PRCS=", "", option);
		String[] optn2s = Strings.tokenizer(optn2, "|");
		// A null tokenizer result becomes an empty array so the loop runs zero times.
		if (optn2s == null || optn2s.length == 0)
			optn2s = new String[0];
		for (int i = 0; i < optn2s.length; i++) {
			String[] segs = Strings.tokenizer(optn2s[i], "=");
			if (segs.length == 2) {
				prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
			}
		}
	}

	/**
	 * Returns 0 unless the last totals(append, ...) call set days to 7; otherwise the PRCS value
	 * for the segment name, or 100 when that name has none. An inx outside the segment range is
	 * not read from vdata.segments.
	 */
	private double getSegmentPrc(int inx) {
		if (days != 7) {
			return 0.0d;
		}
		String segment = "";
		if (inx >= 0 && inx < vdata.segments.length)
			segment = vdata.segments[inx];
		Double val = prcs.get(segment);
		if (val == null)
			return 100.0d;
		return val.doubleValue();
	}

	/**
	 * Two passes: first cvars is the identity and maxcvars is 11, so for segment 0 each helper
	 * yields dsize + slot and any index at or past dsize marks that slot as used. Then used slots
	 * get compact numbers in slot order, unused ones get -10000, and maxcvars becomes the used
	 * count.
	 */
	private void calcCVars(int sel) {
		this.nxrealSel = sel;
		for (int i = 0; i < cvars.length; i++)
			this.cvars[i] = i;
		this.maxcvars = cvars.length;
		this.lastcvars = vdata.dsize();
		boolean[] bvars = new boolean[cvars.length];
		// Built with the identity layout set just above, so an index minus dsize is the raw slot
		// number.
		int[] reals = values(reals(realIndex), nxreals[nxrealSel]);
		int[] realPrevs = values(realPrevs(realIndex), nxreals[nxrealSel]);
		int[] realBudgets = values(budgets(realIndex), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		for (int i = 0; i < reals.length; i++)
			if (reals[i] >= vdata.dsize())
				bvars[reals[i] - vdata.dsize()] = true;
		for (int i = 0; i < realPrevs.length; i++)
			if (realPrevs[i] >= vdata.dsize())
				bvars[realPrevs[i] - vdata.dsize()] = true;
		// recovery[i] is true when measure i's budget index lands in the raw data range 0 to dsize
		// - 1; a budget index at or past dsize instead marks its slot, as reals and prevs do.
		boolean[] recovery = new boolean[reals.length];
		boolean budget = false, nobudget = false;
		for (int i = 0; i < realBudgets.length; i++) {
			if (realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize()) {
				recovery[i] = true;
				budget = true;
			}
			if (realBudgets[i] >= vdata.dsize()) {
				nobudget = true;
			}
			if (realBudgets[i] >= vdata.dsize()) {
				bvars[realBudgets[i] - vdata.dsize()] = true;
			}
		}

		// Example: with slots 0 to 6 and 8 to 10 marked, slot 7 gets -10000, slots 8, 9 and 10 get
		// 7, 8 and 9, and maxcvars is 10. A -10000 slot makes every helper index negative, and the
		// >= 0 guards in loaded and totals skip it.
		this.maxcvars = 0;
		for (int i = 0; i < bvars.length; i++) {
			if (bvars[i]) {
				this.cvars[i] = (this.maxcvars++);
			} else
				this.cvars[i] = -10000;
		}
		// Must follow the renumbering, since lastCVars reads the compact cvars and the new
		// maxcvars.
		this.lastcvars = lastCVars();
		super.recovery(recovery);
	}

	public int varSel() {
		return nxrealSel;
	}

	public String[] varList() {
		return nxrealNames;
	}

	/**
	 * Column indexes of the seven current measures for a segment: the three net measures are
	 * derived slots 8 to 10, while the cash and credit measures come straight from vdata.
	 */
	private int[] reals(int inx) {
		return new int[] { realVolumenNeto(inx), realVentaNeta(inx), realPrecioNetoPromedio(inx),
				vdata.realVolumenContado(inx), vdata.realVentaContado(inx), vdata.realVolumenCredito(inx),
				vdata.realVentaCredito(inx) };
	}

	/**
	 * Each measure gets -1, meaning no budget column, whatever the segment.
	 */
	private int[] budgets(int inx) {
		return new int[] { -1, -1, -1, -1, -1, -1, -1 };
	}

	/**
	 * Previous-period columns, all derived: VolumenCredito uses slot 4 and VentaContado slot 5, so
	 * entries 3 to 6 of this array map to slots 3, 5, 4 and 6.
	 */
	private int[] realPrevs(int inx) {
		return new int[] { realPrevVolumenNeto(inx), realPrevVentaNeta(inx), realPrevPrecioNetoPromedio(inx),
				realPrevVolumenContado(inx), realPrevVentaContado(inx), realPrevVolumenCredito(inx),
				realPrevVentaCredito(inx) };
	}

	/**
	 * Switches to real set vinx. The layout is rebuilt first because initialize and changeSegment
	 * read the new cvars; the view then returns to the total block.
	 */
	@Override
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]), values(typesReal, nxreals[nxrealSel]),
				values(typesReal, nxreals[nxrealSel]), values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]), values(reals(realIndex), nxreals[nxrealSel]),
				values(budgets(realIndex), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(realIndex), nxreals[nxrealSel]), values(realNull(names.length), nxreals[nxrealSel]));
		int[] cvars = new int[last()];
		// Passes the total index, matching the changeSegment call that follows.
		super.browSet(vdata.segments.length);
		changeSegment(vdata.segments.length);
	}

	/**
	 * Points ProdBudget at one segment block: reals, realPrevs and budgets use nsegment, while the
	 * 2s variants always use the total block at segments.length. It also passes an empty
	 * accumulate list and an end of -1.
	 */
	private void changeSegment(int nsegment) {
		this.segmento = nsegment;
		this.noacumulate = new int[0];
		int inx = 0;
		for (int i = 0; i <= vdata.segments.length; i++) {
		}
		super.acumulate(this.noacumulate);
		super.acumulateEnd(-1);

		super.reals(values(reals(segmento), nxreals[nxrealSel]));
		super.real2s(values(reals(vdata.segments.length), nxreals[nxrealSel]));
		super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
		super.realPrev2s(values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));
		super.budgets(values(budgets(segmento), nxreals[nxrealSel], nxbudgets[nxrealSel]));
		super.budget2s(values(budgets(vdata.segments.length), nxreals[nxrealSel], nxbudgets[nxrealSel]));
	}

	/**
	 * With segment selection on, the row picks the segment. It is clamped to 0 through
	 * segments.length, the last being the total, and the layout only moves when it differs from
	 * segmento. Example: with 3 segments, row 7 becomes 3 and shows the total.
	 */
	@Override
	public void brealSet(int row, int realNo) {
		if (super.segmentSel()) {
			if (row > segments().length)
				row = segments().length;
			if (row < 0)
				row = 0;
			if (row != this.segmento) {
				changeSegment(row);
			}
		}
		super.brealSet(row, realNo);
	}

	/**
	 * Each helper computes dsize + segment * maxcvars + cvars[slot]: raw columns come first, then
	 * one block of maxcvars derived columns per segment. Example: dsize 20, maxcvars 10 and
	 * cvars[0] 0 give 40 for segment 2.
	 */
	private int realPrevVolumenNeto(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[0];
	}

	private int realPrevVentaNeta(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[1];
	}

	private int realPrevPrecioNetoPromedio(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[2];
	}

	private int realPrevVolumenContado(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[3];
	}

	private int realPrevVolumenCredito(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[4];
	}

	private int realPrevVentaContado(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[5];
	}

	private int realPrevVentaCredito(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[6];
	}

	/**
	 * Current net measures use slots 8 to 10; no helper here uses slot 7.
	 */
	private int realVolumenNeto(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[8];
	}

	private int realVentaNeta(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[9];
	}

	private int realPrecioNetoPromedio(int segmento) {
		return vdata.dsize() + segmento * this.maxcvars + this.cvars[10];
	}

	/**
	 * Number of derived slots; it sizes cvars and bounds the scan in lastCVars.
	 */
	private int last() {
		return 11;
	}

	/**
	 * Largest index in the total block at segment segments.length; starting from dsize keeps the
	 * result at dsize when no slot is used. Example: dsize 20, 3 segments, maxcvars 10 and highest
	 * compact slot 9 give 59.
	 */
	private int lastCVars() {
		int last = vdata.dsize();
		for (int i = 0; i < last(); i++) {
			last = Math.max(last, vdata.dsize() + vdata.segments.length * this.maxcvars + this.cvars[i]);
		}
		return last;
	}

	@Override
	public void loaded(Report report, Report source) {
		// The copy is capped at the new length, so source columns past lastcvars are dropped and
		// derived positions are filled below.
		TableColumn[] columns = new TableColumn[this.lastcvars + 1];
		System.arraycopy(source.tabcolumns, 0, columns, 0, Math.min(source.tabcolumns.length, columns.length));
		// Only logs; a source column count that matches neither dsize nor dsizeData does not stop
		// the load.
		if (source.tabcolumns.length != vdata.dsize() && source.tabcolumns.length != vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		// Runs to segments.length inclusive so the total block is formatted too.
		for (int i = 0; i <= vdata.segments.length; i++) {
			if (realVolumenNeto(i) >= 0)
				columns[realVolumenNeto(i)] = get("INT;");
			if (realPrevVolumenNeto(i) >= 0)
				columns[realPrevVolumenNeto(i)] = get("INT;");
			if (realVentaNeta(i) >= 0)
				columns[realVentaNeta(i)] = get("REAL;");
			if (realPrevVentaNeta(i) >= 0)
				columns[realPrevVentaNeta(i)] = get("REAL;");
			if (realPrecioNetoPromedio(i) >= 0)
				columns[realPrecioNetoPromedio(i)] = get("REAL;");
			if (realPrevPrecioNetoPromedio(i) >= 0)
				columns[realPrevPrecioNetoPromedio(i)] = get("REAL;");
			if (realPrevVolumenContado(i) >= 0)
				columns[realPrevVolumenContado(i)] = get("INT;");
			if (realPrevVolumenCredito(i) >= 0)
				columns[realPrevVolumenCredito(i)] = get("INT;");
			if (realPrevVentaContado(i) >= 0)
				columns[realPrevVentaContado(i)] = get("REAL;");
			if (realPrevVentaCredito(i) >= 0)
				columns[realPrevVentaCredito(i)] = get("REAL;");
		}
		// Replaces the target report's columns with the widened list.
		report.tabcolumns = columns;
	}

	/**
	 * Set by totals(append, ...) before it delegates; getSegmentPrc reads days.
	 */
	int days = 0;
	int acumulate = 0;

	@Override
	public void totals(boolean append, int ntype, int days, int acumulate, int rows, DataRow nodes[], int realNo) {
		this.days = days;
		this.acumulate = acumulate;
		super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
	}

	/**
	 * Widens a data row to lastcvars + 1 and fills the derived columns per segment, including the
	 * total: current net values from the copied data, previous ones from data364. Only the first
	 * dsize entries of data are copied, and later positions start at 0 until the loop sets them.
	 */
	@Override
	public double[] totals(boolean byear, int offset, double data[], double pdata[], double data364[],
			double pdata364[], int ndata) {
		double[] data2 = new double[this.lastcvars + 1];
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		// derived net values per segment: current from data, previous year from data364
		for (int i = 0; i <= vdata.segments.length; i++) {
			if (realVolumenNeto(i) >= 0)
				data2[realVolumenNeto(i)] = data2[vdata.realVolumenContado(i)]
						+ data2[vdata.realVolumenCredito(i)];
			// The previous net volume is written only when the current net volume column is in use
			// as well.
			if (realPrevVolumenNeto(i) >= 0 && realVolumenNeto(i) >= 0)
				data2[realPrevVolumenNeto(i)] = data364[vdata.realVolumenContado(i)]
						+ data364[vdata.realVolumenCredito(i)];
			if (realVentaNeta(i) >= 0)
				data2[realVentaNeta(i)] = data2[vdata.realVentaContado(i)] + data2[vdata.realVentaCredito(i)];
			if (realPrevVentaNeta(i) >= 0)
				data2[realPrevVentaNeta(i)] = data364[vdata.realVentaContado(i)]
						+ data364[vdata.realVentaCredito(i)];
			// Average price is net sales over net volume, or 0 when volume is 0. Example: cash 30
			// units for 600 and credit 10 for 200 give 800 / 40 = 20.
			if (realPrecioNetoPromedio(i) >= 0)
				data2[realPrecioNetoPromedio(i)] = (data2[vdata.realVolumenContado(i)]
						+ data2[vdata.realVolumenCredito(i)]) == 0.0d ? 0.0d
								: (data2[vdata.realVentaContado(i)] + data2[vdata.realVentaCredito(i)])
										/ (data2[vdata.realVolumenContado(i)] + data2[vdata.realVolumenCredito(i)]);
			if (realPrevPrecioNetoPromedio(i) >= 0)
				data2[realPrevPrecioNetoPromedio(i)] = (data364[vdata.realVolumenContado(i)]
						+ data364[vdata.realVolumenCredito(i)]) == 0.0d ? 0.0d
								: (data364[vdata.realVentaContado(i)] + data364[vdata.realVentaCredito(i)])
										/ (data364[vdata.realVolumenContado(i)] + data364[vdata.realVolumenCredito(i)]);
			// Previous cash and credit columns copy data364 directly, guarded on both the derived
			// index and the source index.
			if (realPrevVolumenContado(i) >= 0 && vdata.realVolumenContado(i) >= 0)
				data2[realPrevVolumenContado(i)] = data364[vdata.realVolumenContado(i)];
			if (realPrevVolumenCredito(i) >= 0 && vdata.realVolumenCredito(i) >= 0)
				data2[realPrevVolumenCredito(i)] = data364[vdata.realVolumenCredito(i)];
			if (realPrevVentaContado(i) >= 0 && vdata.realVentaContado(i) >= 0)
				data2[realPrevVentaContado(i)] = data364[vdata.realVentaContado(i)];
			if (realPrevVentaCredito(i) >= 0 && vdata.realVentaCredito(i) >= 0)
				data2[realPrevVentaCredito(i)] = data364[vdata.realVentaCredito(i)];

			if (nextId == 3 && i == vdata.segments.length) {
				int realInx = ndata;
				if (realInx < 0 || realInx > vdata.segments.length)
					realInx = vdata.segments.length;
			}
		}
		return data2;
	}

	/**
	 * Every selection is reported active.
	 */
	@Override
	public boolean selactive(int nsel) {
		return true;
	}

	/**
	 * Segment definitions come from DataEXR constants and the vdata instance.
	 */
	@Override
	public String[] dataSegments() {
		return DataEXR.DATASEGMENTS;
	}

	@Override
	public int dataVarSegments() {
		return DataEXR.DATAVARS;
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

	/**
	 * Details are offered only for period "01"; the level arguments are not checked.
	 */
	public boolean detailactiveNA(int nsel, String period, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		if (period != null && period.equals("01"))
			return true;
		return false;
	}

	/**
	 * Runs under the viewer's waiting indicator. The DETLINV definition and then its data are each
	 * fetched in two steps: a request with info true returns a descriptor used as the cache key,
	 * and only on a cache miss is the full request sent and its answer saved. Any error shows a
	 * dialog and returns, and stopWaiting runs in finally on each exit.
	 */
	public void detailNA(int nsel, String period, final int dateinx, final RepoLevel[] drlevelD1,
			final RepoLevel[] drlevelD2) {
		// viewer2 is null when viewer does not implement ViewerInterfase, so this method expects a
		// viewer that does.
		final ViewerInterfase viewer2 = viewer instanceof ViewerInterfase ? (ViewerInterfase) viewer : null;
		viewer2.startWaiting("Operaciones...", new Runnable() {
			@Override
			public void run() {
				try {
					long start = System.currentTimeMillis();
					ReportIn in;
					JSONObject jinfo;
					String error;
					JSONObject jreport;
					in = new ReportIn(new JSONObject());
					in.ticket = main.getTicket();
					in.id = "DETLINV";
					in.info = true;
					in.update();
					jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
					error = null;
					// An error under exception.error is read first, and a top-level error key
					// overrides it; invokeLater posts the dialog to the Swing event thread.
					if (jinfo.has("exception")) {
						JSONObject exception = jinfo.getJSONObject("exception");
						error = exception.getString("error");
					}
					if (jinfo.has("error"))
						error = jinfo.getString("error");
					if (error != null) {
						final String errorStr = error;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error",
										JOptionPane.ERROR_MESSAGE);
							}
						});
						return;
					}
					boolean save = false;
					// On a cache miss the same request is resent with info false to get the full
					// definition.
					jreport = viewer2.getCacheFile("report", jinfo);
					if (jreport == null) {
						save = true;
						in.info = false;
						in.update();
						jreport = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report",
								in.json());
					}
					error = null;
					if (jreport.has("exception")) {
						JSONObject exception = jreport.getJSONObject("exception");
						error = exception.getString("error");
					}
					if (jreport.has("error"))
						error = jreport.getString("error");
					if (error != null) {
						final String errorStr = error;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error",
										JOptionPane.ERROR_MESSAGE);
							}
						});
						return;
					}
					// Saving only after the error check keeps failed answers out of the cache.
					if (save)
						viewer2.saveCacheFile("report", jinfo, jreport);

					final Report report = new Report(jreport);
					String extId = "0";
					in = new ReportIn(new JSONObject());
					in.ticket = main.getTicket();
					in.id = "DETLINV";
					in.extid = extId;
					in.info = true;
					in.level01No = SIE.listLevels(drlevelD1);
					in.level01Id = SIE.listIds(drlevelD1);
					in.level02No = SIE.listLevels(drlevelD2);
					in.level02Id = SIE.listIds(drlevelD2);
					in.periodId = Integer.toString(dateinx);
					in.update();
					jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata",
							in.json());
					error = null;
					if (jinfo.has("exception")) {
						JSONObject exception = jinfo.getJSONObject("exception");
						error = exception.getString("error");
					}
					if (jinfo.has("error"))
						error = jinfo.getString("error");
					if (error != null) {
						final String errorStr = error;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error",
										JOptionPane.ERROR_MESSAGE);
							}
						});
						return;
					}
					save = false;
					JSONObject jdata = viewer2.getCacheFile("data", jinfo);
					if (jdata == null) {
						save = true;
						in.info = false;
						in.update();
						jdata = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata",
								in.json());
					}
					error = null;
					if (jdata.has("exception")) {
						JSONObject exception = jdata.getJSONObject("exception");
						error = exception.getString("error");
					}
					if (jdata.has("error"))
						error = jdata.getString("error");
					if (error != null) {
						final String errorStr = error;
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error",
										JOptionPane.ERROR_MESSAGE);
							}
						});
						return;
					}
					if (save)
						viewer2.saveCacheFile("data", jinfo, jdata);

					ReportList list = new ReportList(jdata);
					JSONArray onames = new JSONArray();
					// Each name is split on '|': a single part stays as it is, and two or more
					// become first$second, e.g. "A|B|C" becomes "A$B". onames receives the split
					// parts for updateNames.
					for (int i = 0; i < list.names.length; i++) {
						String[] name = Strings.tokenizer(list.names[i], "|");
						String xname = name[name.length - 1];
						if (name.length >= 2)
							xname = name[0] + "$" + name[1];
						list.names[i] = xname;
						onames.put(name);
					}
					list.updateNames(onames);

					// For ranking reports the rows follow the data: each name gets a copy of the
					// first template row, so at least one row must exist, and every view gets the
					// row order 0 to size - 1.
					boolean ranking = report.ranking();
					if (ranking) {
						int size = list.names.length;
						JSONArray orows = new JSONArray();
						TableRow tabrows[] = new TableRow[size];
						for (int n = 0; n < size; n++) {
							tabrows[n] = report.tabrows[0].copy(list.names[n]);
							orows.put(tabrows[n].json());
						}
						report.tabrows = tabrows;
						report.updateRows(orows);
						for (int v = 0; v < report.views.length; v++) {
							report.views[v].tabrows = new int[report.tabrows.length];
							for (int r = 0; r < report.views[v].tabrows.length; r++)
								report.views[v].tabrows[r] = r;
						}
					}

					final DetailDlg dialog = new DetailDlg(main, frame, viewer2, report);
					dialog.set(list);

					// The title uses the first entry of drlevelD1, which must exist. Levels 0, 1
					// and 2 add the bare name, a 'Región: ' prefix or a 'Sucursal: ' prefix; any
					// other level adds only " en " with no name.
					String name = drlevelD1[0].name;
					String text = "Operaciones de monto >= 100,000.00 en Ahorro ó Inversión al ";
					text += (Dates.getDateString(Dates.toLong(dateinx)));
					text += " en ";
					if (drlevelD1[0].level == 0)
						text += name;
					else if (drlevelD1[0].level == 1)
						text += "Región: " + name;
					else if (drlevelD1[0].level == 2)
						text += "Sucursal: " + name;
					final String textStr = text;
					final String nameStr = name;
					// The dialog is shown on the event thread, after the data is in place.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							dialog.display(textStr, nameStr);
						}
					});

				} catch (Exception ex) {
					// Any exception from the requests or parsing is printed and shown, and the
					// finally block still stops the waiting indicator.
					System.err.println("err=" + ex.toString());
					final String errorStr = ex.toString();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error",
									JOptionPane.ERROR_MESSAGE);
						}
					});
				} finally {
					viewer2.stopWaiting();
				}
			}
		});
	}
}
