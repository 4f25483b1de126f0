/*
 * Turns the raw rows of a report into the period-grouped data, labels and value matrices that a
 * TableBudget in the left side of a split pane shows. set, called from dataLoaded, stores the rows
 * of the first value set of a ReportList as base. change then rebuilds each view's DataList from
 * base, using restartBase for one-day periods or restartPorDias for longer ones, and adds running
 * accumulation over each view's period. reportChanged works out labels and comparison date ranges
 * for the selected point, and graphChanged pushes value matrices into the table. The cached keys
 * p0id, v0id, n0data, real0No, n0days and n0acumulate, together with the per-period selection
 * arrays, decide when work can be skipped. tbudget must exist, through reportCreate, before
 * reportChanged runs, and change does nothing until set has stored a base period.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JSplitPane;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.data.DataList;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.ObjectClass;
import mx.dramevia.shared.objects.viewer.RepoPeriod;
import mx.dramevia.shared.objects.viewer.RepoView;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.Strings;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodBudget {

	private final IDEDramevia frame;
	private final VAdhocInterfase panel;
	/**
	 * Package-visible; graphChanged takes the row count from its report and the public
	 * reportChanged takes the period for its default selection from it.
	 */
	final ReportBudget rbudget;
	private final ReportData reportRow;

	protected RepoPeriod[] viewperiods = new RepoPeriod[0];
	protected String[] viewperiodnames = new String[0];

	/**
	 * Separate Report built from the caller's JSON; it is passed beside vreport on every
	 * interfase.loaded call.
	 */
	private final Report report0;
	/**
	 * The caller's own Report, changed in place: row and column ids, attrs, periods and views are
	 * all rewritten by the load methods.
	 */
	private final Report vreport;
	protected TableBudget tbudget;
	private final JSplitPane dataspn;
	/**
	 * Id of the period whose views are currently built; updateGraphics skips the rebuild while
	 * this, n0data and real0No are unchanged.
	 */
	private String p0id = "";
	private String v0id = "";
	/**
	 * Group index the current lists were built for; -1 until a load or restart sets it.
	 */
	private int n0data = -1;
	private int real0No = -1;
	/**
	 * Day count of the last rebuilt period; change compares it with the requested period before
	 * reusing a list.
	 */
	private int n0days = -1;
	/**
	 * Accumulation of the last rebuilt view; compared in change together with n0days and real0No.
	 */
	private int n0acumulate = -1;
	private int n0pnt = 0;
	/**
	 * True from reportCreate until reportChanged finishes, so show() reports the table as not
	 * ready in between.
	 */
	private boolean create = true;
	private final ProdInterfase interfase;

	static final String[] DAYOFWEEK = { "S", "D", "L", "M", "M", "J", "V", "S", "D", "L"};
	/**
	 * Indexed directly with values returned by Dates.getDayOfWeek to prefix dates in labels.
	 */
	private static final String[] DAYOFWEEKSTR = { "Sab", "Dom", "Lun", "Mar", "Mie", "Jue", "Vie", "Sab", "Dom"};

	/**
	 * Group names copied from the ReportList in set; getView uses its length to choose between a
	 * group name, TOTAL or no prefix.
	 */
	private String[] ids = new String[0];

	/**
	 * Date index bounds of the list passed to set; every list created afterwards starts with these
	 * bounds.
	 */
	private int baseDateInxFrom = 0;
	private int baseDateInxTo = 0;
	/**
	 * Period passed to set; while it is null, change cannot rebuild anything.
	 */
	private RepoPeriod basePeriod;
	/**
	 * One DataRow per entry of the first value set in the ReportList; restartBase copies it row by
	 * row and restartPorDias groups it into chunks.
	 */
	private DataRow[] base = new DataRow[0];
	/**
	 * For each output row, the first and last base row it covers; restartBase maps each row to
	 * itself.
	 */
	private int[] baseNoFrom = new int[0];
	private int[] baseNoTo = new int[0];

	/**
	 * Three slots indexed by interfase.periodInx; -1 means no selection is stored yet.
	 * reportLoaded and dataLoaded reset all of them.
	 */
	private int[] currentSels = new int[3];

	/**
	 * maxSels holds the row count and defaultSels the first default row for each period slot, both
	 * set only the first time a list is built for that slot.
	 */
	protected int[] maxSels = new int[3];
	protected int[] defaultSels = new int[3];

	/**
	 * Receives a copy of each list rebuilt by restartBase or restartPorDias.
	 */
	private DataList listPeriod = new DataList(0, new RepoPeriod(new JSONObject()));

	/**
	 * One DataList per view in vreport.views, kept parallel to viewperiods.
	 */
	private DataList[] listTmp = null;

	/**
	 * Only stores its arguments; views and data are built later by reportLoaded or dataLoaded.
	 */
	public PeriodBudget(IDEDramevia frame, VAdhocInterfase panel,
			ReportBudget rbudget,
			ProdInterfase interfase,
			ReportData reportRow,
			Report report,
			JSplitPane dataspn)
	{
		this.frame = frame;
		this.panel = panel;
		this.rbudget = rbudget;
		this.reportRow = reportRow;
		this.report0 = new Report(report.json());
		this.vreport = report;
		this.dataspn = dataspn;
		this.interfase = interfase;
	}

	public void dispose() {
	}

	/**
	 * After the group segment changes, reloads the report and sets n0data to the new segment
	 * index, so the next updateGraphics call compares against it.
	 */
	public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
		interfase.setGroupSegment(inx, vinx, datainterfase);
		interfase.loaded(vreport, report0);
		n0data = interfase.bsegmentinx();
	}

	/**
	 * Plain holder for the settings of one graph view; get converts it into a RepoView.
	 */
	public static class SRepoView {
		public String id;
		public String name;
		public String desc;
		public String attrs;
		public int divide;

		public int[] tabcolumns;
		public int[] tabrows;

		public int grppointsize;

		public String[] grppntnames;
		public int[] grppntrows;
		public int[] grppntcolumns;
		public int[] grppntrefs;
		public int[] grppntoffsets;
		public int[] grppntescales;
		public int[] grppntcolors;

		public String[] grpescales;
		public int[] grpescalecolors;

		public int[][] grpranges;

		public SRepoView(String id, String name, String desc, String attrs, int divide,
				int[] tabcolumns, int[] tabrows,
				int grppointsize,
				String[] grppntnames,
				int[] grppntrows,
				int[] grppntcolumns,
				int[] grppntsections,
				int[] grppntoffsets,
				int[] grppnescales,
				int[] grppntcolors,
				String[] grpescales,
				int[] grpescalecolors,
				int[][] grpranges
			) {
			this.id = id;
			this.name = name;
			this.desc = desc;
			this.attrs = attrs;
			this.divide = divide;

			this.tabcolumns = tabcolumns;
			this.tabrows = tabrows;

			this.grppointsize = grppointsize;

			this.grppntnames = grppntnames;
			this.grppntrows = grppntrows;
			this.grppntcolumns = grppntcolumns;
			// The grppntsections argument is stored as grppntrefs, and grppnescales is stored as
			// grppntescales.
			this.grppntrefs = grppntsections;
			this.grppntoffsets = grppntoffsets;
			this.grppntescales = grppnescales;
			this.grppntcolors = grppntcolors;

			this.grpescales = grpescales;
			this.grpescalecolors = grpescalecolors;
			this.grpranges = grpranges;
		}

		/**
		 * Assigns each array by reference to the new RepoView and mirrors it into a JSONArray. The
		 * JSONArrays are then passed to view.update in a fixed order. Every array except grpranges
		 * must be non-null, because each one's length is read. grpranges is assigned without a
		 * JSON mirror.
		 */
		public static RepoView get(SRepoView sview) {
			RepoView view = new RepoView(new JSONObject());

			view.id = sview.id;
			view.name = sview.name;
			view.desc = sview.desc;
			view.attrs = sview.attrs;
			view.divide = sview.divide;

			JSONArray ovcolumns = new JSONArray();
			view.tabcolumns = sview.tabcolumns;
			for (int i = 0; i < view.tabcolumns.length; i++) {
				ovcolumns.put(view.tabcolumns[i]);
			}
			JSONArray ovrows = new JSONArray();
			view.tabrows = sview.tabrows;
			for (int i = 0; i < view.tabrows.length; i++) {
				ovrows.put(view.tabrows[i]);
			}

			view.grppointsize = sview.grppointsize;

			JSONArray ovgrppntnames = new JSONArray();
			view.grppntnames = sview.grppntnames;
			for (int i = 0; i < view.grppntnames.length; i++) {
				ovgrppntnames.put(view.grppntnames[i]);
			}
			JSONArray ovgrppntrows = new JSONArray();
			view.grppntrows = sview.grppntrows;
			for (int i = 0; i < view.grppntrows.length; i++) {
				ovgrppntrows.put(view.grppntrows[i]);
			}
			JSONArray ovgrppntcolumns = new JSONArray();
			view.grppntcolumns = sview.grppntcolumns;
			for (int i = 0; i < view.grppntcolumns.length; i++) {
				ovgrppntcolumns.put(view.grppntcolumns[i]);
			}
			JSONArray ovgrppntrefs = new JSONArray();
			view.grppntrefs = sview.grppntrefs;
			for (int i = 0; i < view.grppntrefs.length; i++) {
				ovgrppntrefs.put(view.grppntrefs[i]);
			}
			JSONArray ovgrppntoffsets = new JSONArray();
			view.grppntoffsets = sview.grppntoffsets;
			for (int i = 0; i < view.grppntoffsets.length; i++) {
				ovgrppntoffsets.put(view.grppntoffsets[i]);
			}
			JSONArray ovgrppntescales = new JSONArray();
			view.grppntescales = sview.grppntescales;
			for (int i = 0; i < view.grppntescales.length; i++) {
				ovgrppntescales.put(view.grppntescales[i]);
			}
			JSONArray ovgrppntcolors = new JSONArray();
			view.grppntcolors = sview.grppntcolors;
			for (int i = 0; i < view.grppntcolors.length; i++) {
				ovgrppntcolors.put(view.grppntcolors[i]);
			}

			JSONArray ovgrpescales = new JSONArray();
			view.grpescales = sview.grpescales;
			for (int i = 0; i < view.grpescales.length; i++) {
				ovgrpescales.put(view.grpescales[i]);
			}
			JSONArray ovgrpescalecolors = new JSONArray();
			view.grpescalecolors = sview.grpescalecolors;
			for (int i = 0; i < view.grpescalecolors.length; i++) {
				ovgrpescalecolors.put(view.grpescalecolors[i]);
			}
			view.grpranges = sview.grpranges;

			view.update(ovcolumns, ovrows, ovgrppntnames, ovgrppntrows, ovgrppntcolumns, ovgrppntrefs, ovgrppntoffsets,
				ovgrppntescales, ovgrppntcolors, ovgrpescales, ovgrpescalecolors);

			return view;
		}

	}

	private RepoPeriod getPeriod(String id) {
		RepoPeriod period = new RepoPeriod(new JSONObject());
		period.id = id;
		period.name = id;
		period.type = id;
		period.update();
		return period;
	}

	/**
	 * Builds the graph settings of one view for a group and a real index. Example: ids {"A","B"},
	 * ndata 1, reales[realNo] "R" and name "N" give the description "R: B/N". An empty real name
	 * gives "B/N", and a single group gives "R: N".
	 */
	private RepoView getView(RepoPeriod period,
			String name,
			int pinx,
			int inx,
			int ndata,
			int realNo,
			int grppntSize) {

		// The period's type selects which maxSels and defaultSels slot feeds grpranges.
		int vinx0 = interfase.periodInx(period.type);

		// With a real selection active, an index past the last group falls back to the first
		// group. Otherwise it keeps the TOTAL label below.
		if (interfase.realSel() && ndata >= this.ids.length) ndata = 0;

		// Out-of-range real indexes fall back to 0 so that reales()[realNo] stays valid.
		if (realNo >= interfase.reales().length) realNo = 0;
		String var = "TOTAL/";
		if (ndata < this.ids.length) {
			var = this.ids[ndata] + "/";
		}
		if (this.ids.length == 1) {
			var = "";
		}

		// The local ids, from the interface, hides the field; the field is still used for the
		// label above.
		String[] ids = interfase.ids(ndata, realNo, this.ids);
		interfase.names(ndata, realNo, ids);

		String desc = interfase.reales()[realNo];
		if (desc.length() > 0) desc += ": ";
		desc += var + name;

		Color[] colors = interfase.colors(ndata, realNo, ids);

		// tabcolumns and tabrows are left empty; the id is the view's position as text.
		SRepoView sview = new SRepoView(
				Integer.toString(inx),
				name,
				desc,
				interfase.attrs(ndata, realNo, ids.length),
				interfase.divide(pinx, inx),
				new int[0],
				new int[0],

				grppntSize,
				interfase.names(ndata, realNo, ids),
				interfase.rows(ndata, realNo, ids.length),
				interfase.columns(ndata, realNo, ids.length),
				interfase.refs(ndata, realNo, ids.length),
				interfase.offsets(ndata, realNo, ids.length),
				interfase.escales(ndata, realNo, ids.length),
				interfase.colors(ndata, realNo, ids.length, colors),

				interfase.grpescales(ndata, realNo),
				interfase.grpescalecolors(ndata, realNo),

				interfase.grpranges(ndata, realNo, ids.length, maxSels[vinx0], defaultSels[vinx0]));

		RepoView view = SRepoView.get(sview);

		return view;
	}

	/**
	 * Resets all selection slots, reloads the report, numbers rows and columns by position, and
	 * rebuilds periods and views from the interface configuration. The periods come from the
	 * parallel arrays periods() and periodclass(): id and type from periodclass, name from
	 * periods.
	 */
	public void reportLoaded(boolean started) {
		for (int i = 0; i < defaultSels.length; i++) {
			maxSels[i] = -1;
			defaultSels[i] = -1;
			currentSels[i] = -1;
		}

		this.interfase.loaded(vreport, report0);

		for (int n = 0; n < vreport.tabrows.length; n++) {
			vreport.tabrows[n].id = Integer.toString(n);
		}
		for (int n = 0; n < vreport.tabcolumns.length; n++) {
			vreport.tabcolumns[n].id = Integer.toString(n);
		}

		StringBuilder sbuild = new StringBuilder();
		// Each call appends again; for example attrs "X" becomes "X;RANK".
		vreport.attrs = sbuild.append(vreport.attrs).append(";").append("RANK").toString();

		vreport.views = new RepoView[] { new RepoView(new JSONObject())};
		vreport.views[0].id = "0";
		vreport.views[0].name = this.interfase.nombre();

		String[] periods = interfase.periods();
		String[] periodclass = interfase.periodclass();
		vreport.periods = new RepoPeriod[periods.length];
		for (int n = 0; n < periods.length; n++) {
			vreport.periods[n] = new RepoPeriod(new JSONObject());
			vreport.periods[n].id = periodclass[n];
			vreport.periods[n].name = periods[n];
			vreport.periods[n].type = periodclass[n];
		}

		// The base period from the interface becomes the period of any newly created lists.
		int periodInx = interfase.periodBase();
		RepoPeriod period = vreport.periods[periodInx];
		p0id = vreport.periods[0].id;

		String[][] acumulates = interfase.acumulates();
		String[][] periodsacumulates = interfase.periodsacumulates();
		// Views are built from the first row of periodsacumulates, with group 0, the interface's
		// real index and a point size of 5.
		viewperiods = new RepoPeriod[periodsacumulates[0].length];
		viewperiodnames = new String[periodsacumulates[0].length];

		vreport.views = new RepoView[viewperiods.length];
		for (int n = 0; n < viewperiods.length; n++) {
			viewperiods[n] = getPeriod(periodsacumulates[0][n]);
			viewperiodnames[n] = acumulates[0][n];
			vreport.views[n] = getView(viewperiods[n], viewperiodnames[n],
					0, n,
					0, interfase.realIndex(), 5);
		}

		// Existing lists are kept when the view count is unchanged, so a reload does not discard
		// already built data.
		if (listTmp == null || listTmp.length != vreport.views.length) {
			listTmp = new DataList[vreport.views.length];
			for (int n = 0; n < listTmp.length; n++) {
				listTmp[n] = new DataList(0, period,
						baseDateInxFrom,
						baseDateInxTo);
			}
		}
		// Caches the first view's period id, which checkGraphics and updateGraphics compare
		// against.
		RepoPeriod vperiod = viewperiods[0];
		v0id = vperiod.id;
	}

	/**
	 * Rebuilds the settings of the chosen view, shows its list, then rebuilds that list through
	 * change and returns change's selection index.
	 */
	public int viewRestart(int pinx, int vpinx, int ndata, int realNo, int grppntSize) {
		tbudget.selectAcumulate(vpinx, ndata, true);
		vreport.views[vpinx] = getView(viewperiods[vpinx], viewperiodnames[vpinx],
				pinx, vpinx,
				ndata, realNo, grppntSize);
		reportRow.list(listTmp[vpinx]);
		// change returns at once when its first argument is false, so this loop leaves the other
		// views' lists as they are.
		for (int n = 0; n < listTmp.length; n++) {
			if (n != vpinx) {
				change(false, vreport.periods[pinx], viewperiods[n], ndata, realNo, vreport.tabrows.length, listTmp[n]);
			}
		}
		return change(true, vreport.periods[pinx], viewperiods[vpinx], ndata, realNo, vreport.tabrows.length, listTmp[vpinx]);
	}

	/**
	 * Full data load: resets the selection slots, reloads with the new list, stores base through
	 * set, then builds one list per view with restartBase. Returns the group index used.
	 */
	public int dataLoaded(ReportList rlist) {
		for (int i = 0; i < defaultSels.length; i++) {
			maxSels[i] = -1;
			defaultSels[i] = -1;
			currentSels[i] = -1;
		}

		interfase.loaded(vreport, report0, rlist);
		for (int n = 0; n < vreport.tabrows.length; n++) {
			vreport.tabrows[n].id = Integer.toString(n);
		}
		for (int c = 0; c < vreport.tabcolumns.length; c++) {
			vreport.tabcolumns[c].id = Integer.toString(c);
		}

		// The list period is built from the interface's base period index rather than from
		// vreport.periods.
		RepoPeriod period = new RepoPeriod(new JSONObject());
		String[] periods = interfase.periods();
		String[] periodclass = interfase.periodclass();
		period.id = periodclass[interfase.periodBase()];
		period.name = periods[interfase.periodBase()];
		period.type = periodclass[interfase.periodBase()];

		// By default the index is one past the last group, which getView labels TOTAL; with three
		// names it is 3.
		int ndata = rlist.names.length;
		if (interfase.realSel()) {
			ndata = interfase.rowIndex(vreport.tabrows.length);
		} else if (interfase.segmentSel()) {
			// A segment selection uses the interface's current segment index instead.
			ndata = interfase.bsegmentinx();
		}

		set(period, rlist, ndata, interfase.realIndex(), reportRow.list());

		// Every list gets the date bounds captured by set just above, so set must run first.
		listTmp = new DataList[vreport.views.length];
		for (int n = 0; n < listTmp.length; n++) {
			listTmp[n] = new DataList(0, period,
					baseDateInxFrom,
					baseDateInxTo);
			restartBase(ndata, interfase.realIndex(), listTmp[n]);
		}

		// The first view's list is shown by default.
		reportRow.list(listTmp[0]);
		return ndata;
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public DataList[] list() {
		return listTmp;
	}

	/**
	 * Returns the stored selection without rebuilding when the period id, group and real index
	 * match the last build. Otherwise it rebuilds every view of periods-set pinx, recreates all
	 * lists and rebuilds the chosen one.
	 */
	private int updateGraphics(int pinx, RepoPeriod period, int vpinx, RepoPeriod vperiod, int ndata, int realNo, int grppntSize) {
		// Computed from the previous p0id, before it may be replaced below.
		int inx0 = interfase.periodInx(p0id);
		if (p0id.equals(period.id) && n0data == ndata && real0No == realNo) {
			if (!v0id.equals(vperiod.id)) {
				v0id = vperiod.id;
			}
			return currentSels[inx0];
		}
		p0id = period.id;

		String[][] acumulates = interfase.acumulates();
		String[][] periodsacumulates = interfase.periodsacumulates();
		// The row of periodsacumulates for pinx decides how many views exist, so vpinx must be
		// below its length.
		viewperiods = new RepoPeriod[periodsacumulates[pinx].length];
		viewperiodnames = new String[periodsacumulates[pinx].length];

		vreport.views = new RepoView[viewperiods.length];
		for (int n = 0; n < viewperiods.length; n++) {
			viewperiods[n] = getPeriod(periodsacumulates[pinx][n]);
			viewperiodnames[n] = acumulates[pinx][n];
			vreport.views[n] = getView(viewperiods[n], viewperiodnames[n], pinx, n,
					ndata, realNo, grppntSize);
		}
		// The passed vperiod is replaced by the newly built one at vpinx.
		vperiod = viewperiods[vpinx];
		v0id = vperiod.id;

		listTmp = new DataList[vreport.views.length];
		for (int n = 0; n < listTmp.length; n++) {
			listTmp[n] = new DataList(0, period,
					baseDateInxFrom,
					baseDateInxTo);
			if (n != vpinx) {
				change(false, period, viewperiods[n], ndata, realNo, vreport.tabrows.length, listTmp[n]);
			}
		}
		// The chosen list is shown before change fills it; change shows it again when done.
		reportRow.list(listTmp[vpinx]);

		return change(true, period, vperiod, ndata, realNo, vreport.tabrows.length, listTmp[vpinx]);
	}

	/**
	 * Builds a new TableBudget with the interface's titles, groups and colours. It swaps the table
	 * into the left side of the split pane and marks the view as not ready until reportChanged
	 * runs.
	 */
	public void reportCreate(int pinx, int vpinx, int ndata, double divide, int level) {
		// Only the acumulates lookup uses the clamped index; the range and colour getters receive
		// pinx unchanged.
		int prd = (pinx < 0 || pinx >= interfase.acumulates().length) ? 0 : pinx;

		String[] name = new String[] {"", ""};
		if (tbudget != null) {
			tbudget = null;
		}
		tbudget = new TableBudget(frame, panel, interfase, 0, 0, vpinx, ndata,
				interfase.titulo(),
				interfase.grupovista(),
				interfase.bcompares(), interfase.breales(), interfase.bxreales(), interfase.bconcept(),
				interfase.compare0s(), interfase.reales(), name, level,
				this.groups(), "TOTAL",
				interfase.acumulates()[prd],
				interfase.rangeValMax(pinx),
				interfase.rangeValMaxColor(pinx),
				interfase.rangeValMin(pinx),
				interfase.rangeValMinColor(pinx),
				interfase.rangePrcMax(pinx),
				interfase.rangePrcMaxColor(pinx),
				interfase.rangePrcMin(pinx),
				interfase.rangePrcMinColor(pinx),
				interfase.compareHeaderBackground(pinx),
				interfase.realHeaderBackgroundSelected(pinx),
				interfase.realHeaderBackground(pinx),
				interfase.conceptHeaderBackground(pinx),
				interfase.compare2HeaderBackground(pinx),
				interfase.compareBackground(pinx),
				interfase.realBackground(pinx),
				interfase.conceptBackground(pinx),
				interfase.compare2Background(pinx));

		// The divider position is saved and reapplied after the left component is replaced.
		int location = dataspn.getDividerLocation();
		Component c = dataspn.getLeftComponent();
		// The previous left component is hidden before being replaced.
		if (c != null && c != tbudget) {
			c.setVisible(false);
		}
		dataspn.setLeftComponent(tbudget);
		dataspn.setDividerLocation(location);

		create = true;
	}

	/**
	 * Same steps as reportCreate.
	 */
	public void reportRestart(int pinx, int vpinx, int ndata, double divide, int level) {
		reportCreate(pinx, vpinx, ndata, divide, level);
	}

	// day of week of the row, 0 for Monday
	private static int dow(int pnt, DataRow[] array) {
		// An out-of-range index returns 0.
		if (pnt >= 0 && pnt < array.length) {
			int dow = Dates.getDayOfWeek(Dates.toLong(array[pnt].dateinx));
			// The raw day-of-week value is shifted by 2 and wrapped into 0 to 6: 2 gives 0, 7
			// gives 5, and 1 gives -1 plus 7, which is 6.
			dow -= 2;
			if (dow < 0) dow += 7;
			return dow;
		} else {
			return 0;
		}
	}

	/**
	 * Returns -1 without touching any state when either index is out of range. Otherwise returns
	 * the selection from updateGraphics.
	 */
	public int graphicsChanged(int pinx, int vpinx, int ndata, int realNo, int grppntSize) {
		if (pinx < 0 || pinx >= vreport.periods.length) {
			return -1;
		}
		if (vpinx < 0 || vpinx >= viewperiods.length) {
			return -1;
		}
		return updateGraphics(pinx, vreport.periods[pinx], vpinx, viewperiods[vpinx], ndata, realNo, grppntSize);
	}

	/**
	 * Builds one matrix per view period and hands it to the table. In each matrix, row n holds:
	 * column 0, the previous-real value at pnt; column 1, the real value at the comparison point
	 * pnt2; column 2, the budget value at pnt; and from column 3, every real value at pnt.
	 */
	private void graphChanged(int pinx, int vpinx, int pnt, int pnt2, int realNo, DataList[] list) {

		int prd = (pinx < 0 || pinx >= interfase.acumulates().length) ? 0 : pinx;

		int reals = interfase.reales().length;

		attrs();

		String[][] periodsacumulates = interfase.periodsacumulates();
		String[] periodIds = periodsacumulates[prd];
		// A mismatch between the expected view period and the shown period is only logged; drawing
		// goes on.
		if (!periodIds[vpinx].equals(reportRow.period.id)) System.err.println("period Id " + periodIds[vpinx] + " " + reportRow.period.id);
		int inx = interfase.periodInx(reportRow.period.id);

		// Stores pnt as the current selection of the shown period's slot.
		currentSels[inx] = pnt;

		int acumulate = ObjectClass.acumulate(periodIds[vpinx]);
		int ntype = ObjectClass.type(periodIds[vpinx]);

		// Matrix sizes come from base[0], so base must hold at least one row.
		double[][][] nvalues = new double[periodIds.length][][];
		double[][][] n2values = new double[periodIds.length][][];
		for (int n2 = 0; n2 < nvalues.length; n2++) {
			nvalues[n2] = new double[base[0].values.length][base[0].values[0].length];
			n2values[n2] = new double[base[0].values.length][base[0].values[0].length];
			// System.arraycopy on a double[][] copies row references, so each matrix ends up
			// sharing the list's row arrays. A point outside a list leaves that matrix at zero.
			if (pnt >= 0 && pnt < list[n2].array.length) {
				System.arraycopy(list[n2].array[pnt].values, 0, nvalues[n2], 0, nvalues[n2].length);
			}
			if (pnt2 >= 0 && pnt2 < list[n2].array.length) {
				System.arraycopy(list[n2].array[pnt2].values, 0, n2values[n2], 0, n2values[n2].length);
			}
		}

		double[][][] d2values = new double[periodIds.length][][];
		for (int n2 = 0; n2 < d2values.length; n2++) {
			d2values[n2] = new double[nvalues[n2].length][];
			for (int n = 0; n < d2values[n2].length; n++) {
				// The layout puts three compare columns ahead of the reals, then one column per
				// real.
				d2values[n2][n] = new double[interfase.compare0s().length + reals];

				// A negative column index from realPrev or budget leaves that cell at 0.
				int x = interfase.realPrev(n, realNo, false);
				int y = interfase.budget(n, realNo, false);
				if (x >= 0) {
					d2values[n2][n][0] = nvalues[n2][n][x];
				}
				d2values[n2][n][1] = n2values[n2][n][interfase.real(n, realNo)];
				if (y >= 0) {
					d2values[n2][n][2] = nvalues[n2][n][y];
				}
				for (int r = 0; r < reals; r++) {
					d2values[n2][n][3 + r] = nvalues[n2][n][interfase.real(n, r)];
				}
			}
		}

		// The first flag is true for type 0 with accumulation 364, or for type 1 with accumulation
		// 12.
		tbudget.set((ntype == 0 && acumulate == 364) ||
				(ntype == 1 && acumulate == 12),
				interfase.acumulates()[prd].length,
				rbudget.report.tabrows.length, interfase.compare0s().length, reals, interfase.realIndex(), interfase.columnInter().length, d2values);
		tbudget.repaint();
	}

	/**
	 * True once reportChanged has completed after the last reportCreate.
	 */
	public boolean show() {
		return !create;
	}

	/**
	 * Before start, an out-of-range point is returned unchanged and nothing is redrawn. On start,
	 * the point is replaced by the stored default selection for the period, or by 0.
	 */
	public int reportChanged(int pinx, int vpinx, int pnt, boolean started, int realNo) {
		if (!started) {
			if (pnt < 0 || pnt >= listTmp[vpinx].array.length) return pnt;
			if (listTmp.length == 0) return pnt;
		} else {
			pnt = defaultSel(rbudget.report.periods[pinx], listTmp[vpinx]);
		}
		return reportChanged(pinx, vpinx, pnt, realNo);
	}

	/**
	 * Writes the value as plain decimal digits, as used in the hour labels.
	 */
	private String hour(long nhour) {
		return Long.toString(nhour);
	}
	private long toLong(int min) {
		return min;
	}
	private long toInt(long min) {
		return (int) min;
	}

	/**
	 * Three pairs, each holding a later and then an earlier date index: the selection first, then
	 * the range labelled by ncompare0s[1], then the range labelled by ncompare0s[0].
	 */
	int[][] datesinx = new int[3][2];
	/**
	 * Returns the live array, which every reportChanged call overwrites.
	 */
	public int[][] getSelectedDates() {
		return datesinx;
	}

	/**
	 * Computes, for the selected row, the selection title, the two comparison labels and date
	 * ranges, and pnt2, the row whose real value fills the comparison column. The branch taken
	 * depends on the view type, on the period's day count and on the view's accumulation.
	 */
	private int reportChanged(int pinx, int vpinx, int pnt, int realNo) {

		String[] periods = interfase.periodclass();
		String[][] periodsacumulates = interfase.periodsacumulates();
		String[] periodIds = periodsacumulates[pinx];

		int ndays = ObjectClass.days(periods[pinx]);
		int nacumulate = ObjectClass.acumulate(periodIds[vpinx]);
		int ntype = ObjectClass.type(periodIds[vpinx]);

		// An out-of-range point or view is logged and returns 0 without changing labels or the
		// table.
		if (listTmp.length <= vpinx || listTmp[vpinx].array.length <= pnt) {
			System.err.println("pnt " + pnt);
			return 0;
		}

		int dateinx = listTmp[vpinx].array[pnt].dateinx;

		// ncompares starts as the compare0s labels; the type 1 branch and the last branch replace
		// them with compare2s entries.
		String[] ncompares = new String[interfase.compare0s().length];
		for (int i = 0; i < ncompares.length; i++) {
			ncompares[i] = interfase.compare0s()[i];
		}

		String[] ncompare0s = new String[interfase.compare0s().length];
		for (int i = 0; i < ncompare0s.length; i++) {
			ncompare0s[i] = interfase.compare0s()[i];
		}

		String[] name = new String[] {"", ""};

		int pnt1 = pnt;
		int pnt2 = pnt;

		// Type 2 works on plain index arithmetic, with no calendar lookups.
		if (ntype == 2) {
			ncompare0s[2] = interfase.reales()[interfase.realIndex()];
			// Here dom is 0, so the selection is dateinx, the second comparison is dateinx - 1 and
			// the first is dateinx - 60. For dateinx 1000 the labels read 1000, 999 and 940.
			if (ndays == 60) {
				pnt2 = pnt + 1;

				int dom = 0;
				int days = 0;
				long ldateinx = toLong(dateinx - dom);
				long l0dateinx = toLong(dateinx - dom);
				long ldateinx2 = toLong(dateinx - dom - 1);
				long l0dateinx2 = toLong(dateinx - dom - 1);
				long ldateinx1 = toLong(dateinx - dom - 60);
				long l0dateinx1 = toLong(dateinx - dom - 60);
				ncompare0s[0] = "Hora: " + hour(ldateinx1);
				ncompare0s[1] = "Hora: " + hour(ldateinx2);
				name = new String[] {"Hora: " + hour(ldateinx), Integer.toString(days) + "Minutos"};
				datesinx[0][0] = Dates.toInt(ldateinx);
				datesinx[0][1] = Dates.toInt(l0dateinx);
				datesinx[1][0] = Dates.toInt(ldateinx2);
				datesinx[1][1] = Dates.toInt(l0dateinx2);
				datesinx[2][0] = Dates.toInt(ldateinx1);
				datesinx[2][1] = Dates.toInt(l0dateinx1);

			} else if (ndays > 1) {
				pnt2 = pnt + 1;

				// Example with ndays 5 and dateinx 1003: dnofw is 3, so the selection spans 1000
				// to 1005, the second comparison 995 to 1000 and the first 940 to 945.
				int dnofw = dateinx % ndays;
				int mult = -1;
				long ldateinx = toLong(dateinx - dnofw - ndays * mult);
				long l0dateinx = toLong(dateinx - dnofw - ndays * (1 + mult));
				long ldateinx2 = toLong(dateinx - dnofw - ndays * (1 + mult));
				long l0dateinx2 = toLong(dateinx - dnofw - ndays * (2 + mult));
				long ldateinx1 = toLong(dateinx - dnofw - 60 - ndays * (mult));
				long l0dateinx1 = toLong(dateinx - dnofw - 60 - ndays * (1 + mult));
				ncompare0s[0] = DataRow.getXString(l0dateinx1) + "-" + DataRow.getXString(ldateinx1);
				ncompare0s[1] = DataRow.getXString(l0dateinx2) + "-" + DataRow.getXString(ldateinx2);
				name = new String[] {"Selección", DataRow.getXString(l0dateinx) + "-" + DataRow.getXString(ldateinx)};

				datesinx[0][0] = Dates.toInt(ldateinx);
				datesinx[0][1] = Dates.toInt(l0dateinx);
				datesinx[1][0] = Dates.toInt(ldateinx2);
				datesinx[1][1] = Dates.toInt(l0dateinx2);
				datesinx[2][0] = Dates.toInt(ldateinx1);
				datesinx[2][1] = Dates.toInt(l0dateinx1);
			} else {
				long ldateinx = toLong(dateinx);
				long l0dateinx = toLong(dateinx);
				pnt2 = pnt + 1;
				pnt1 = pnt + 60;
				long ldateinx2 = toLong(dateinx - 1);
				long l0dateinx2 = toLong(dateinx - 1);
				long ldateinx1 = toLong(dateinx - 60);
				long l0dateinx1 = toLong(dateinx - 60);
				ncompare0s[0] = DataRow.getXString(ldateinx1);
				ncompare0s[1] = DataRow.getXString(ldateinx2);
				name = new String[] {"Selección", DataRow.getXString(ldateinx)};
				datesinx[0][0] = Dates.toInt(ldateinx);
				datesinx[0][1] = Dates.toInt(l0dateinx);
				datesinx[1][0] = Dates.toInt(ldateinx2);
				datesinx[1][1] = Dates.toInt(l0dateinx2);
				datesinx[2][0] = Dates.toInt(ldateinx1);
				datesinx[2][1] = Dates.toInt(l0dateinx1);
			}

		} else if (ntype == 1) {
			for (int i = 0; i < ncompares.length; i++) {
				ncompares[i] = interfase.compare2s()[i];
				if (i == 1) {
					if (nacumulate == 1) {
						ncompares[i] = " Mes Anterior";
					} else if (nacumulate == 12) {
						ncompares[i] = "";
					}
				}
			}
			ncompare0s[2] = interfase.reales()[interfase.realIndex()];
			long ldateinx = Dates.toLong(dateinx);
			Dates.getDayOfWeek(ldateinx);
			// Year of months: both comparison ends are counted back from the day of year, 1 and
			// 364 days earlier. The second label is blanked when the view accumulates 364.
			if (ndays == 12) {
				long l0dateinx = Dates.toLong(dateinx);

				pnt2 = pnt + 1;
				int dom = Dates.getDayOfYear(ldateinx);
				int days = Dates.getDaysOfYear(ldateinx);
				long ldateinx2 = Dates.toLong(dateinx - dom - 1);
				long l0dateinx2 = Dates.toLong(dateinx - dom - 1);

				long ldateinx1 = Dates.toLong(dateinx - dom - 364);
				long l0dateinx1 = Dates.toLong(dateinx - dom - 364);
				ncompare0s[0] = "Año: " + Dates.getDateString(ldateinx1, "yyyy");
				ncompare0s[1] = nacumulate == 364 ? "" : "Año: " + Dates.getDateString(ldateinx2, "yyyy");
				name = new String[] {"Año: " + Dates.getDateString(ldateinx, "yyyy"), Integer.toString(days) + "Días"};
				datesinx[0][0] = Dates.toInt(ldateinx);
				datesinx[0][1] = Dates.toInt(l0dateinx);
				datesinx[1][0] = Dates.toInt(ldateinx2);
				datesinx[1][1] = Dates.toInt(l0dateinx2);
				datesinx[2][0] = Dates.toInt(ldateinx1);
				datesinx[2][1] = Dates.toInt(l0dateinx1);

			} else {
				int days = Dates.getDaysOfMonth(ldateinx);
				name = new String[] {"Mes: " + Dates.getDateString(ldateinx, "MMM/yyyy"), Integer.toString(days) + "Días"};

				// With accumulation 12 both comparisons fall 364 days before the start of the
				// month, and pnt2 jumps 12 rows.
				if (nacumulate == 12) {
					long l0dateinx = Dates.toLong(dateinx);
					int dom = Dates.getDayOfMonth(ldateinx);
					long ldateinx2 = Dates.toLong(dateinx - dom - 364);
					long l0dateinx2 = Dates.toLong(dateinx - dom - 364);
					long ldateinx1 = Dates.toLong(dateinx - dom - 364);
					long l0dateinx1 = Dates.toLong(dateinx - dom - 364);

					pnt2 = pnt + 12;
					ncompare0s[0] = "Mes: " + Dates.getDateString(ldateinx2, "MMM/yyyy");
					ncompare0s[1] = "";
					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				} else {
					// Otherwise the second comparison ends the day before the month's start, the
					// first 364 days before it, and pnt2 is the next row.
					long l0dateinx = Dates.toLong(dateinx);
					int dom = Dates.getDayOfMonth(ldateinx);
					long ldateinx2 = Dates.toLong(dateinx - dom - 1);
					long l0dateinx2 = Dates.toLong(dateinx - dom - 1);
					long ldateinx1 = Dates.toLong(dateinx - dom - 364);
					long l0dateinx1 = Dates.toLong(dateinx - dom - 364);
					pnt2 = pnt + 1;

					ncompare0s[0] = "Mes: " + Dates.getDateString(ldateinx1, "MMM/yyyy");
					ncompare0s[1] = "Mes: " + Dates.getDateString(ldateinx2, "MMM/yyyy");
					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				}
			}
		} else {
			// Day-based types: the text of the second compare label depends first on the view's
			// accumulation and then on the period's day count.
			for (int i = 0; i < ncompares.length; i++) {
				ncompares[i] = interfase.compare2s()[i];
				if (i == 1) {
					if (nacumulate == 30) {
						ncompares[i] = " Mes Anterior";
					} else if (nacumulate == 364) {
						ncompares[i] = "";
					} else if (ndays == 30) {
						ncompares[i] = " Mes Anterior";
					} else if (ndays == 364) {
						ncompares[i] = " Mes Anterior";
					}
				}
			}
			// The third compare label is always the name of the selected real.
			ncompare0s[2] = interfase.reales()[interfase.realIndex()];
			long ldateinx = Dates.toLong(dateinx);
			int dofw = Dates.getDayOfWeek(ldateinx);
			int days365 = 365;
			Dates.getDaysOfYear(ldateinx);
			long ldateinx365_1 = Dates.toLong(dateinx - days365);
			long ldateinx365_2 = Dates.toLong(dateinx - days365 - 1);
			// days back to the same date of the previous year
			int d1year = 365;
			// d1year stays 365 when dateinx - 365 falls in the same month. It becomes 366 only
			// when dateinx - 366 does instead.
			if (Dates.getMonth(ldateinx) == Dates.getMonth(ldateinx365_1)) {
				d1year = 365;
			} else if (Dates.getMonth(ldateinx) == Dates.getMonth(ldateinx365_2)) {
				d1year = 366;
			}

			// Year period: the selection runs from dateinx - 364 to dateinx. Both comparisons end
			// at dateinx - 365 and start dom days earlier, where dom is the day of year at dateinx
			// - 364.
			if (ndays == 364) {
				int days = 364;
				long l0dateinx = Dates.toLong(dateinx - days);

				pnt2 = pnt + 1;
				int dom = Dates.getDayOfYear(Dates.toLong(dateinx - days));
				long ldateinx2 = Dates.toLong(dateinx - days - 1);
				long l0dateinx2 = Dates.toLong(dateinx - days - 1 - dom);
				long ldateinx1 = Dates.toLong(dateinx - days - 1);
				long l0dateinx1 = Dates.toLong(dateinx - days - 1 - dom);

				ncompare0s[0] = "Año: " + Dates.getDateString(ldateinx1, "yyyy");
				ncompare0s[1] = nacumulate == 364 ? "" : "Año: " + Dates.getDateString(ldateinx2, "yyyy");
				name = new String[] {"Año: " + Dates.getDateString(ldateinx, "yyyy"), Integer.toString(days) + "Días"};
				datesinx[0][0] = Dates.toInt(ldateinx);
				datesinx[0][1] = Dates.toInt(l0dateinx);
				datesinx[1][0] = Dates.toInt(ldateinx2);
				datesinx[1][1] = Dates.toInt(l0dateinx2);
				datesinx[2][0] = Dates.toInt(ldateinx1);
				datesinx[2][1] = Dates.toInt(l0dateinx1);

			} else if (ndays == 30) {
				// Month period. The title shows the month and its number of days.
				int days = Dates.getDaysOfMonth(ldateinx);
				name = new String[] {"Mes: " + Dates.getDateString(ldateinx, "MMM/yyyy"), Integer.toString(days) + "Días"};

				// With accumulation 364 the selection runs from the first day of the year; both
				// comparisons run from the start of the year d1year days back up to that same
				// date, and pnt2 jumps 12 rows.
				if (nacumulate == 364) {
					int doy2 = Dates.getDayOfYear(ldateinx);
					long l0dateinx = Dates.toLong(dateinx - doy2 + 1);

					int doy = Dates.getDayOfYear(Dates.toLong(dateinx - d1year));
					long ldateinx2 = Dates.toLong(dateinx - d1year);
					long l0dateinx2 = Dates.toLong(dateinx - d1year - doy + 1);
					long ldateinx1 = Dates.toLong(dateinx - d1year);
					long l0dateinx1 = Dates.toLong(dateinx - d1year - doy + 1);

					pnt2 = pnt + 12;

					ncompare0s[0] = "Mes: " + Dates.getDateString(ldateinx2, "MMM/yyyy");
					ncompare0s[1] = "";
					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				} else {
					// Otherwise the selection starts on the first of the month. Example with dom
					// 15 and a 30-day previous month: the second comparison runs from dateinx - 44
					// to dateinx - 15, which is the whole previous month.
					int dom = Dates.getDayOfMonth(ldateinx);
					long l0dateinx = Dates.toLong(dateinx - dom + 1);

					int dom2 = Dates.getDayOfMonth(Dates.toLong(dateinx - dom));
					long ldateinx2 = Dates.toLong(dateinx - dom);
					long l0dateinx2 = Dates.toLong(dateinx - dom - dom2 + 1);

					// The first comparison runs from the start of the month d1year days back up to
					// that same date.
					int dom1 = Dates.getDayOfMonth(Dates.toLong(dateinx - d1year));
					long ldateinx1 = Dates.toLong(dateinx - d1year);
					long l0dateinx1 = Dates.toLong(dateinx - d1year - dom1 + 1);

					pnt2 = pnt + 1;
					ncompare0s[0] = "Mes: " + Dates.getDateString(ldateinx1, "MMM/yyyy");
					ncompare0s[1] = "Mes: " + Dates.getDateString(ldateinx2, "MMM/yyyy");
					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				}
			} else if (ndays == 7) {
				int dnofw = dow(dateinx, listTmp[vpinx].array);
				// Week period: by default the range starts at dateinx - dnofw - 6.
				long l00dateinx2 = Dates.toLong(dateinx - dnofw - 7 + 1);
				// The year-to-date start steps back one week per week number. Week 3 with dnofw 2
				// gives dateinx - 22. When the week must stay in the same year and that start
				// falls in an earlier year, it is clamped to the first day of the year of the
				// week's start.
				if (nacumulate == 364) {
					String week = Dates.getWeekString(ldateinx);
					int nweek = Strings.getInt(week.substring(0, 2));

					int datestart = dateinx - dnofw - 7 * nweek + 1;
					if (interfase.weekSameYear(vpinx) && Dates.getYear(Dates.toLong(datestart)) < Dates.getYear(l00dateinx2)) {
						datestart = Dates.toInt(l00dateinx2) - Dates.getDayOfYear(l00dateinx2) + 1;
					}

					l00dateinx2 = Dates.toLong(datestart);
				}

				// The title pairs the week string with the weekday and date of the range start and
				// of dateinx.
				int d0ofw2 = Dates.getDayOfWeek(l00dateinx2);
				name = new String[] {"Semana: " + Dates.getWeekString(ldateinx), DAYOFWEEKSTR[d0ofw2] + " " + Dates.getDateString(l00dateinx2) + "-" + DAYOFWEEKSTR[dofw] + " " + Dates.getDateString(ldateinx)};

				// Both comparisons end 364 days before the week's end. Their starts move back 364
				// days, or d1year days when weeks must stay in the same year, and pnt2 jumps 52
				// rows.
				if (nacumulate == 364) {
					long l0dateinx = Dates.toLong(Dates.toInt(l00dateinx2));
					String week = Dates.getWeekString(ldateinx);
					Strings.getInt(week.substring(0, 2));

					long ldateinx1 = Dates.toLong(dateinx - dnofw - 364);
					long l0dateinx1 = Dates.toLong(Dates.toInt(l00dateinx2) - 364);
					long ldateinx2 = Dates.toLong(dateinx - dnofw - 364);
					long l0dateinx2 = Dates.toLong(Dates.toInt(l00dateinx2) - 364);
					if (interfase.weekSameYear(vpinx)) {
						l0dateinx1 = Dates.toLong(Dates.toInt(l00dateinx2) - d1year);
						l0dateinx2 = Dates.toLong(Dates.toInt(l00dateinx2) - d1year);
					}

					pnt2 = pnt + 52;

					ncompare0s[0] = "Semana: " + Dates.getWeekString(ldateinx1);
					ncompare0s[1] = "";
					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);

				} else {
					// A plain week: the selection is dateinx - 6 to dateinx, the second comparison
					// the week before it and the first the same week 364 days back.
					long l0dateinx = Dates.toLong(dateinx - 7 + 1);

					long ldateinx1 = Dates.toLong(dateinx - 364);
					long l0dateinx1 = Dates.toLong(dateinx - 364 - 7 + 1);

					long ldateinx2 = Dates.toLong(dateinx - 7);
					long l0dateinx2 = Dates.toLong(dateinx - 7 - 7 + 1);

					pnt2 = pnt + 1;

					ncompare0s[0] = "Semana: " + Dates.getWeekString(ldateinx1);
					ncompare0s[1] = "Semana: " + Dates.getWeekString(ldateinx2);

					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				}

			} else {
				// Single-day period. The title shows the weekday and date, then the week.
				name = new String[] {DAYOFWEEKSTR[dofw] + " " + Dates.getDateString(ldateinx), "Semana: " + Dates.getWeekString(ldateinx)};

				if (nacumulate == 364) {
					// With accumulation 364 the selection runs from the first day of the year to
					// dateinx.
					int doy = Dates.getDayOfYear(ldateinx);
					long l0dateinx = Dates.toLong(dateinx - doy + 1);

					// The second comparison takes the same day number in the previous year,
					// clamped to that year's length. Example with doy 100 and a 365-day previous
					// year: it ends at dateinx - 365, starts at dateinx - 464, and pnt2 is pnt +
					// 365.
					int ydays = Dates.getDaysOfYear(Dates.toLong(dateinx - doy));
					int doy2 = doy < ydays ? doy : ydays;
					long ldateinx2 = Dates.toLong(dateinx - doy - ydays + doy2);
					long l0dateinx2 = Dates.toLong(dateinx - doy - ydays + 1);

					pnt2 = pnt + doy + ydays - doy2;
					Dates.getDayOfWeek(ldateinx2);

					int doy1 = Dates.getDayOfYear(ldateinx);
					int ydays1 = Dates.getDaysOfYear(Dates.toLong(dateinx - doy1));
					int doy12 = doy1 < ydays1 ? doy1 : ydays1;
					int days = 365;
					// days becomes 366 when the interface reports 366 for the current year and the
					// month and day pass the first check, or 366 for the previous year and they
					// pass the second. Otherwise the first comparison lies 365 days back.
					int y0days = interfase.daysActual364(dateinx);
					int y1days = interfase.daysPrev364(dateinx);
					int month = Dates.getMonth(Dates.toLong(dateinx));
					int dayOfMonth = Dates.getDayOfMonth(Dates.toLong(dateinx));
					if (y0days == 366 && (month >= 2 || (month == 1 && dayOfMonth == 29))) {
						days = 366;
					}
					if (y1days == 366 && (month < 1 || (month == 1 && dayOfMonth < 28))) {
						days = 366;
					}
					// The first comparison ends days before dateinx and starts at the first day of
					// that year.
					long ldateinx1 = Dates.toLong(dateinx - days);
					long l0dateinx1 = Dates.toLong(dateinx - days - doy12 + 1);
					int dofw1 = Dates.getDayOfWeek(ldateinx1);

					ncompare0s[0] = DAYOFWEEKSTR[dofw1] + " " + Dates.getDateString(ldateinx1);
					ncompare0s[1] = "";

					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);

				} else if (nacumulate == 30) {
					// With accumulation 30 the selection runs from the first of the month to
					// dateinx.
					int dom = Dates.getDayOfMonth(ldateinx);
					long l0dateinx = Dates.toLong(dateinx - dom + 1);

					// The second comparison takes the same day of the previous month, clamped to
					// its length. Example with dom 10 and a 30-day previous month: it ends at
					// dateinx - 30 and pnt2 is pnt + 30. With dom 31 it ends at dateinx - 31, the
					// last day of that month.
					int mdays2 = Dates.getDaysOfMonth(Dates.toLong(dateinx - dom));
					int dom2 = dom < mdays2 ? dom : mdays2;

					int y0days = interfase.daysActual364(dateinx);
					int y1days = interfase.daysPrev364(dateinx);
					int month = Dates.getMonth(Dates.toLong(dateinx));
					int dayOfMonth = Dates.getDayOfMonth(Dates.toLong(dateinx));
					int days = 365;
					if (y0days == 366 && (month >= 2 || (month == 1 && dayOfMonth == 29))) {
						days = 366;
					}
					if (y1days == 366 && (month < 1 || (month == 1 && dayOfMonth < 28))) {
						days = 366;
					}
					long ldateinx2 = Dates.toLong(dateinx - dom - mdays2 + dom2);
					long l0dateinx2 = Dates.toLong(dateinx - dom - mdays2 + 1);
					pnt2 = pnt + dom + mdays2 - dom2;
					int dofw2 = Dates.getDayOfWeek(ldateinx2);

					int doy = Dates.getDayOfYear(ldateinx);
					int ydays = Dates.getDaysOfYear(Dates.toLong(dateinx - doy));
					int doy2 = doy < ydays ? doy : ydays;

					// The first comparison ends days before dateinx and starts on the first of
					// that month, with the day clamped to the month's length.
					int mdays1 = Dates.getDaysOfMonth(Dates.toLong(dateinx - days));
					int dom1 = dom < mdays1 ? dom : mdays1;

					long ldateinx1 = Dates.toLong(dateinx - days);
					long l0dateinx1 = Dates.toLong(dateinx - days - dom1 + 1);
					int dofw1 = Dates.getDayOfWeek(ldateinx1);

					ncompare0s[0] = DAYOFWEEKSTR[dofw1] + " " + Dates.getDateString(ldateinx1);
					ncompare0s[1] = DAYOFWEEKSTR[dofw2] + " " + Dates.getDateString(ldateinx2);

					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);

				} else {
					// A plain day: the comparisons are 7 and 364 days back, and pnt2 is seven rows
					// on.
					long l0dateinx = Dates.toLong(dateinx);
					pnt2 = pnt + 7;
					long ldateinx2 = Dates.toLong(dateinx - 7);
					long l0dateinx2 = Dates.toLong(dateinx - 7);
					int dofw2 = Dates.getDayOfWeek(ldateinx2);
					long ldateinx1 = Dates.toLong(dateinx - 364);
					long l0dateinx1 = Dates.toLong(dateinx - 364);
					int dofw1 = Dates.getDayOfWeek(ldateinx1);
					// With accumulation 7, each start moves back (dofw + 5) % 7 days. For example
					// dofw 3 moves it back one day and dofw 2 leaves it in place.
					if (nacumulate == 7) {
						l0dateinx = Dates.toLong(dateinx - (dofw + 5) % 7);
						l0dateinx2 = Dates.toLong(dateinx - (dofw + 5) % 7 - 7);
						l0dateinx1 = Dates.toLong(dateinx - (dofw + 5) % 7 - 364);
					}
					ncompare0s[0] = DAYOFWEEKSTR[dofw1] + " " + Dates.getDateString(ldateinx1);
					ncompare0s[1] = DAYOFWEEKSTR[dofw2] + " " + Dates.getDateString(ldateinx2);

					datesinx[0][0] = Dates.toInt(ldateinx);
					datesinx[0][1] = Dates.toInt(l0dateinx);
					datesinx[1][0] = Dates.toInt(ldateinx2);
					datesinx[1][1] = Dates.toInt(l0dateinx2);
					datesinx[2][0] = Dates.toInt(ldateinx1);
					datesinx[2][1] = Dates.toInt(l0dateinx1);
				}
			}
		}

		// Labels are set before graphChanged pushes the matching values.
		tbudget.set(
				interfase.titulo(),
				name,
				ncompares,
				ncompare0s,
				interfase.reales());
		graphChanged(pinx, vpinx, pnt, pnt2, realNo, listTmp);

		create = false;
		return pnt;
	}

	/**
	 * Returns a new array holding the current group names.
	 */
	private String[] groups() {
		String[] groups = new String[ids.length];
		for (int n = 0; n < ids.length; n++) {
			groups[n] = ids[n];
		}
		return groups;
	}

	/**
	 * Stores the rows of the first value set in rlist as base, captures the list's date bounds and
	 * group names, then fills list through restartBase.
	 */
	public void set(RepoPeriod period, ReportList rlist, int ndata, int realNo, DataList list) {
		int index = 0;

		basePeriod = period;
		baseDateInxFrom = list.dateInxFrom;
		baseDateInxTo = list.dateInxTo;

		base = new DataRow[rlist.values[index].values.length];
		baseNoTo = new int[base.length];
		baseNoFrom = new int[base.length];
		int type = ObjectClass.type(period.id);
		int nvalues = 0;
		// nvalues becomes the widest first value row found across all entries.
		for (int n = 0; n < rlist.values[index].values.length; n++) {
			int r = 0;
			double[][] values = rlist.values[index].values[n].values;
			if (values.length > 0 && values[r].length > nvalues) nvalues = values[r].length;
		}
		for (int n = 0; n < rlist.values[index].values.length; n++) {
			double[][] values = rlist.values[index].values[n].values;
			// An entry without value rows gets one zero row as wide as nvalues. If no entry has
			// values, the width is the entry's own cols.
			if (values.length == 0) {
				if (nvalues == 0) {
					values = new double[1][rlist.values[index].values[n].cols];
				} else {
					values = new double[1][nvalues];
				}
			}

			base[n] = new DataRow(type, rlist.values[index].values[n].index, rlist.values[index].values[n].dateinx, values);

			baseNoTo[n] = n;
			baseNoFrom[n] = n;

			// For every type except 2, the date index is overwritten with the row index.
			if (type != 2 && base[n].index != base[n].dateinx) {
				base[n].dateinx = base[n].index;
			}
		}
		// Names are copied only when present, so a null leaves the previous groups in place.
		if (rlist.names != null) {
			ids = new String[rlist.names.length];
			System.arraycopy(rlist.names, 0, ids, 0, rlist.names.length);
		}
		this.restartBase(ndata, realNo, list);
	}

	/**
	 * Rebuilds the other views and then the chosen one, so reportRow ends up showing the chosen
	 * list, then recomputes labels and values for pnt.
	 */
	public void refresh(int pinx, int vpinx, int pnt, int ndata, int realNo) {
		for (int n = 0; n < viewperiods.length; n++) {
			if (n != vpinx) {
				change(true, vreport.periods[pinx], viewperiods[n], ndata, realNo, vreport.tabrows.length, listTmp[n]);
			}
		}
		change(true, vreport.periods[pinx], viewperiods[vpinx], ndata, realNo, vreport.tabrows.length, listTmp[vpinx]);

		reportChanged(pinx, vpinx, pnt, realNo);
	}

	/**
	 * Rebuilds the chosen view's list and returns true only when it is still the view cached in
	 * v0id. Otherwise returns false and changes nothing.
	 */
	public boolean checkGraphics(int pinx, int vpinx, int ndata, int realNo) {
		if (v0id.equals(viewperiods[vpinx].id)) {
			v0id = viewperiods[vpinx].id;
			for (int n = 0; n < viewperiods.length; n++) {
				if (vpinx != n) {
					change(false, vreport.periods[pinx], viewperiods[n], ndata, realNo, vreport.tabrows.length, listTmp[n]);
				}
			}
			change(true, vreport.periods[pinx], viewperiods[vpinx], ndata, realNo, vreport.tabrows.length, listTmp[vpinx]);
			return true;
		}
		return false;
	}

	/**
	 * Gives to a new row array with one new DataRow per source row, built from the source's index,
	 * date and values. from.period must be non-null.
	 */
	public void copy(DataList to, DataList from) {
		to.date = from.date;
		to.period = from.period;
		to.dateInxFrom = from.dateInxFrom;
		to.dateInxTo = from.dateInxTo;
		// to keeps the same array length as from.
		to.array = new DataRow[from.array.length];
		int type = ObjectClass.type(from.period.id);
		for (int n = 0; n < to.array.length; n++) {
			to.array[n] = new DataRow(type, from.array[n].index, from.array[n].dateinx);
			to.array[n].init(from.array[n].values);
		}
	}

	/**
	 * Every non-null range of view vinx becomes {default selection, 10000}, using the slot at
	 * pinx. A negative default is raised to 0, so an unset slot gives {0, 10000}. Returns null for
	 * an invalid view and otherwise the live array.
	 */
	public int[][] getViewRanges(int row, int realNo, int pinx, int vinx) {
		if (vinx < 0 || vinx >= vreport.views.length) return null;
		int inx = pinx;
		for (int n = 0; n < vreport.views[vinx].grpranges.length; n++) {
			if (vreport.views[vinx].grpranges[n] != null) {
				vreport.views[vinx].grpranges[n] = new int[] {Math.max(0, defaultSels[inx]), 10000};
			}
		}
		return vreport.views[vinx].grpranges;
	}

	/**
	 * Same reset for every view, without the clamp to 0. Called right after a default selection is
	 * first stored for the slot.
	 */
	private void updateViewRanges(int inx) {
		for (int n = 0; n < vreport.views.length; n++) {
			if (vreport.views[n].grpranges != null) {
				for (int i = 0; i < vreport.views[n].grpranges.length; i++) {
					if (vreport.views[n].grpranges[i] != null) {
						vreport.views[n].grpranges[i] = new int[] {defaultSels[inx], 10000};
					}
				}
			}
		}
	}

	/**
	 * Builds one output row per base row, computes totals and records the cache keys used by
	 * change and updateGraphics. Returns the selection to show: the first default on the slot's
	 * first build, the user's current selection after that.
	 */
	public int restartBase(int ndata, int realNo, DataList list) {
		int days = ObjectClass.days(basePeriod.id);
		int acumulate = ObjectClass.acumulate(basePeriod.id);
		int ntype = ObjectClass.type(basePeriod.id);

		n0data = ndata;
		real0No = realNo;

		n0days = days;
		n0acumulate = acumulate;
		// The target is the day before today, capped at the list's last date index.
		int dateinx = Dates.toInt(System.currentTimeMillis()) - 1;
		if (dateinx > list.dateInxTo) {
			dateinx = list.dateInxTo;
		}
		int defaultSel = -1;
		list.array = new DataRow[base.length];
		baseNoFrom = new int[base.length];
		baseNoTo = new int[base.length];

		for (int n = 0; n < list.array.length; n++) {
			if (days == 30) {
				list.array[n] = new DataRow(ntype, base[n].index, base[n].index, base[n].values);
			} else {
				list.array[n] = new DataRow(ntype, base[n].index, base[n].index, base[n].values);
			}
			list.array[n].init(base[n].values);

			baseNoFrom[n] = n;
			baseNoTo[n] = n;

			// The default is the first row, in array order, dated on or before the target. Example
			// with dates 1005, 1004, 1003 and target 1003: row 2.
			if (defaultSel < 0 && (dateinx >= list.array[n].dateinx)) {
				defaultSel = n;
			}
		}

		list.period = basePeriod;

		// Totals are computed over the rebuilt rows before the list is published to reportRow.
		interfase.totals(true, ntype, days, acumulate, vreport.tabrows.length, list.array, realNo);

		reportRow.period = list.period;
		reportRow.vperiod = list.period;
		copy(listPeriod, list);

		// When no row qualifies, the last row is selected.
		if (defaultSel < 0) defaultSel = list.array.length - 1;

		int inx0 = interfase.periodInx(basePeriod.id);

		// Only the first build of a slot stores max, default and current values and resets the
		// view ranges. Later builds keep the user's selection.
		if (defaultSels[inx0] < 0) {
			maxSels[inx0] = list.array.length;
			defaultSels[inx0] = defaultSel;
			currentSels[inx0] = defaultSel;
			updateViewRanges(inx0);
		} else {
			defaultSel = currentSels[inx0];
		}

		return defaultSel;
	}

	/**
	 * Groups base rows into chunks of the period's day count, sums or picks values per column,
	 * computes totals and stores the selection as restartBase does. Returns 0, leaving list
	 * untouched, when no chunk fits.
	 */
	public int restartPorDias(RepoPeriod pperiod, RepoPeriod vperiod, int ndata, int realNo, DataList list) {
		int inx0 = interfase.periodInx(pperiod.id);
		int days = ObjectClass.days(pperiod.id);
		int acumulate2 = ObjectClass.acumulate(vperiod.id);
		int ntype = ObjectClass.type(pperiod.id);

		n0data = ndata;
		real0No = realNo;

		n0days = days;
		n0acumulate = acumulate2;

		int dateinx = Dates.toInt(System.currentTimeMillis()) - 1;
		if (dateinx > list.dateInxTo) {
			dateinx = list.dateInxTo;
		}
		int defaultSel = -1;

		// first base row of the first complete period
		int inx = 0;
		// Type 2 scans index remainders and stops where one is 0 or is larger than the previous
		// one. It then steps back one row unless at the first row.
		if (ntype == 2) {
			int lastweek = days - 1;
			while (inx < base.length) {
				int dom = base[inx].dateinx % days;
				if (dom == 0 || lastweek < dom) {
					if (inx > 0) {
						inx--;
					}
					break;
				}
				lastweek = dom;
				inx++;
			}
		} else if (ntype == 1) {
			// month periods start at the first row
		} else {
			int lastdow = 8;
			int lastdom = 32;
			while (inx < base.length) {
				// For SM the scan stops at day-of-week 7 or where the value rises, then steps back
				// one row, or goes to row 6 when already at the first row.
				if (pperiod.id.equals("SM")) {
					int dow = Dates.getDayOfWeek(Dates.toLong(base[inx].dateinx));
					if (dow == 7 || lastdow < dow) {
						if (inx > 0) {
							inx--;
						} else {
							inx = 6;
						}
						break;
					}
					lastdow = dow;
				} else if (pperiod.id.equals("MS")) {
					// For MS it stops where the next date is the first of a month, or where the
					// day of month rises, without stepping back. Other ids start at row 0.
					int dom = Dates.getDayOfMonth(Dates.toLong(base[inx].dateinx + 1));
					if (dom == 1 || lastdom < dom) {
						break;
					}
					lastdom = dom;
				} else {
					break;
				}
				inx++;
			}
		}

		// Chunk count rounds up. Example: 100 base rows, inx 3 and 7 days give 97 / 7 = 13
		// remainder 6, so 14 chunks, and the last one, 94 to 100, is clamped to 99.
		int size = (base.length - inx) / days + (((base.length - inx) % days) > 0 ? 1 : 0);
		if (size == 0) {
			System.out.println("range zero");
			return 0;
		}
		int[][] ranges = new int[size][2];
		for (int n = 0; n < ranges.length; n++) {
			ranges[n][0] = inx + n * days;
			ranges[n][1] = inx + (n + 1) * days - 1;
			if (ranges[n][1] >= base.length) {
				ranges[n][1] = base.length - 1;
			}
			// For weeks that must stay in one year, a chunk whose first row lies in a later year
			// than its last is cut to dayOfYear(first) rows.
			if (n0days == 7) {
				if (interfase.weekSameYear(acumulate2 == 364 ? 1 : 0)) {
					if (Dates.getYear(Dates.toLong(base[ranges[n][0]].dateinx)) > Dates.getYear(Dates.toLong(base[ranges[n][1]].dateinx))) {
						int ndays = Dates.getDayOfYear(Dates.toLong(base[ranges[n][0]].dateinx));
						ranges[n][1] = ranges[n][0] + ndays - 1;
					}
				}
			}
		}
		// MS ignores fixed-size chunks: each range runs up to the row before the next one whose
		// following date is a month's first day.
		if (pperiod.id.equals("MS")) {
			ranges = new int[][] {{inx, base.length - 1}};
			for (int n = inx + 1; n < base.length; n++) {
				int dom = Dates.getDayOfMonth(Dates.toLong(base[n].dateinx + 1));
				if (dom == 1) {
					ranges[ranges.length - 1][1] = n - 1;
					ranges = Arrays.append(ranges, new int[] {n, base.length - 1});
				}
			}
			size = ranges.length;
		}

		list.array = new DataRow[size];
		baseNoFrom = new int[size];
		baseNoTo = new int[size];

		String[] attrs = new String[vreport.tabcolumns.length];
		for (int n = 0; n < attrs.length; n++) {
			attrs[n] = vreport.tabcolumns[n].attrs;
		}
		// Per-column rule from the interface: 0 sums all rows of a chunk; any other value takes a
		// single row's value instead.
		int[] aacums = new int[base[inx].values[0].length];
		for (int n2 = 0; n2 < aacums.length; n2++) {
			String attr = n2 < attrs.length ? attrs[n2] : "";
			aacums[n2] = interfase.acumulate(n2, attr);
		}

		for (int n = 0; n < list.array.length; n++) {
			baseNoFrom[n] = ranges[n][0];
			baseNoTo[n] = ranges[n][1];
			// The row index is the month for MS, the week value for SM, and the date index for
			// other ids.
			if (pperiod.id.equals("MS")) {
				list.array[n] = new DataRow(ntype, Dates.getMonth(Dates.toLong(base[baseNoFrom[n]].dateinx)), base[baseNoFrom[n]].dateinx, base[baseNoFrom[n]].values);
			} else if (pperiod.id.equals("SM")) {
				list.array[n] = new DataRow(ntype, Dates.getWeekValue(Dates.toLong(base[baseNoFrom[n]].dateinx)), base[baseNoFrom[n]].dateinx, base[baseNoFrom[n]].values);
			} else {
				list.array[n] = new DataRow(ntype, base[baseNoFrom[n]].dateinx, base[baseNoFrom[n]].dateinx, base[baseNoFrom[n]].values);
			}
			int ns = 0;
			for (int n2 = baseNoFrom[n]; n2 <= baseNoTo[n]; n2++) {
				// The default is the first chunk holding a row dated on or before the target,
				// provided its first row also is.
				if (defaultSel < 0 && (dateinx >= base[n2].dateinx) && (dateinx >= base[baseNoFrom[n]].dateinx)) {
					defaultSel = n;
				}
				if (base[n2].zero()) {
					ns++;
				}

				// The chunk's first row seeds the values. A non-summed column with a negative rule
				// reads from a later row when one exists: seven rows on for 7 days, or row inx +
				// 5, + 20 or + 60 for those day counts.
				if (n2 == baseNoFrom[n]) {
					list.array[n].init(base[n2].values);
					for (int v = 0; v < list.array[n].values.length; v++) {
						for (int n3 = 0; n3 < list.array[n].values[v].length; n3++) {
							if (aacums[n3] != 0) {
								int finx = n2;
								if (days == 7 && aacums[n3] < 0 && base.length > n2 + 7) {
									finx = n2 + 7;
								} else if (days == 5 && aacums[n3] < 0 && base.length > inx + 5) {
									finx = inx + 5;
								} else if (days == 20 && aacums[n3] < 0 && base.length > inx + 20) {
									finx = inx + 20;
								} else if (days == 60 && aacums[n3] < 0 && base.length > inx + 60) {
									finx = inx + 60;
								}
								list.array[n].values[v][n3] = base[finx].values[v][n3];
							}
						}
					}
				} else {
					// Later rows add into summed columns and fill a non-summed column only while
					// it is still 0.
					for (int v = 0; v < list.array[n].values.length; v++) {
						for (int n3 = 0; n3 < list.array[n].values[v].length; n3++) {
							if (aacums[n3] == 0) {
								list.array[n].values[v][n3] += base[n2].values[v][n3];
							} else if (aacums[n3] != 0 && list.array[n].values[v][n3] == 0) {
								list.array[n].values[v][n3] = base[n2].values[v][n3];
							}
						}
					}
				}
			}
		}
		// The list gets its own period object holding the requested period's id, name and type.
		list.period = new RepoPeriod(new JSONObject());
		list.period.id = pperiod.id;
		list.period.name = pperiod.name;
		list.period.type = pperiod.type;

		// Totals here are passed -1 as the accumulation.
		interfase.totals(true, ntype, days, -1, vreport.tabrows.length, list.array, realNo);

		reportRow.period = list.period;
		reportRow.vperiod = list.period;
		copy(listPeriod, list);
		// The rest mirrors restartBase: fall back to the last row, store the slot on first build,
		// otherwise keep the current selection.
		int defaultSel2 = defaultSel;
		if (defaultSel2 < 0) defaultSel2 = list.array.length - 1;

		if (defaultSels[inx0] < 0) {
			maxSels[inx0] = list.array.length;
			defaultSels[inx0] = defaultSel2;
			currentSels[inx0] = defaultSel2;
			updateViewRanges(inx0);
		} else {
			defaultSel2 = currentSels[inx0];
		}
		return defaultSel2;
	}

	/**
	 * One attrs string per report column, in column order.
	 */
	private String[] attrs() {
		String[] attrs = new String[vreport.tabcolumns.length];
		for (int n = 0; n < attrs.length; n++) {
			attrs[n] = vreport.tabcolumns[n].attrs;
		}
		return attrs;
	}

	/**
	 * Returns one flag per row; in change a true flag at row n adds row n+1 into row n. Type 2,
	 * type 1 and other types each have their own rules.
	 */
	private boolean[] bacumulates(int ntype, int days, int acumulate, DataRow[] base) {
		if (ntype == 2) {
			return bacumulatesHour(days, acumulate, base);
		} else if (ntype == 1) {
			return bacumulatesMonth(days, acumulate, base);
		}
		return bacumulatesDay(days, acumulate, base);
	}

	/**
	 * A row is flagged unless its date index divides evenly by the cycle. Example with days 1,
	 * accumulation 5 and dateinx 10: not flagged. With days 60 every row is flagged, and unlisted
	 * day counts flag nothing.
	 */
	private boolean[] bacumulatesHour(int days, int acumulate, DataRow[] base) {
		boolean[] acumulates = new boolean[base.length];
		for (int n = 0; n < acumulates.length; n++) {
			if (days == 1) {
				if (acumulate == 5) {
					acumulates[n] = base[n].dateinx % 5 != 0;
				} else if (acumulate == 20) {
					acumulates[n] = base[n].dateinx % 20 != 0;
				} else if (acumulate == 60) {
					acumulates[n] = base[n].dateinx % 60 != 0;
				} else if (acumulate == 364) {
					acumulates[n] = true;
				} else {
					acumulates[n] = true;
				}
			} else if (days == 5) {
				if (acumulate == 20) {
					acumulates[n] = base[n].dateinx % 20 != 0;
				} else if (acumulate == 60) {
					acumulates[n] = base[n].dateinx % 12 != 0;
				} else if (acumulate == 364) {
					acumulates[n] = true;
				} else {
					acumulates[n] = true;
				}
			} else if (days == 20) {
				if (acumulate == 60) {
					acumulates[n] = base[n].dateinx % 12 != 0;
				} else if (acumulate == 364) {
					acumulates[n] = true;
				} else {
					acumulates[n] = true;
				}
			} else if (days == 60) {
				if (acumulate == 364) {
					acumulates[n] = true;
				} else {
					acumulates[n] = true;
				}
			}
		}
		return acumulates;
	}

	/**
	 * Flags only for one-day periods with accumulation 12: every row whose month value is above 0.
	 */
	private boolean[] bacumulatesMonth(int days, int acumulate, DataRow[] base) {
		boolean[] acumulates = new boolean[base.length];
		for (int n = 0; n < acumulates.length; n++) {
			if (days == 1 && acumulate == 12) {
				int m = Dates.getMonth(Dates.toLong(base[n].dateinx));
				acumulates[n] = m > 0;
			}
		}
		return acumulates;
	}

	/**
	 * Flags run on within a cycle: a day that is not the first of its week, month or year, a week
	 * past week 1 (week value / 100 > 1), or a month past day 31 of the year. Other combinations
	 * flag nothing.
	 */
	private boolean[] bacumulatesDay(int days, int acumulate, DataRow[] base) {
		boolean[] acumulates = new boolean[base.length];
		for (int n = 0; n < acumulates.length; n++) {
			if (days == 1) {
				if (acumulate == 7) {
					int dow = dow(n, base);
					acumulates[n] = dow != 0;
				} else if (acumulate == 30) {
					int dom = Dates.getDayOfMonth(Dates.toLong(base[n].dateinx));
					acumulates[n] = dom > 1;
				} else if (acumulate == 364) {
					int doy = Dates.getDayOfYear(Dates.toLong(base[n].dateinx));
					acumulates[n] = doy > 1;
				}
			} else if (days == 7) {
				if (acumulate == 364) {
					int dow = Dates.getWeekValue(Dates.toLong(base[n].dateinx));
					dow = dow / 100;
					acumulates[n] = dow > 1;
				}
			} else if (days == 30) {
				if (acumulate == 364) {
					int doy = Dates.getDayOfYear(Dates.toLong(base[n].dateinx));
					acumulates[n] = doy > 31;
				}
			}
		}
		return acumulates;
	}

	/**
	 * Rebuilds list for the given period and view accumulation, adds running accumulation,
	 * computes totals and shows the list. Returns the slot's current selection.
	 */
	public int change(boolean defl, RepoPeriod pperiod, RepoPeriod vperiod, int ndata, int realNo, int rows, DataList list) {
		// With defl false nothing is rebuilt or shown.
		if (!defl) return 0;
		int inx0 = interfase.periodInx(pperiod.id);
		int days = ObjectClass.days(pperiod.id);
		int ntype = ObjectClass.type(pperiod.id);
		int acumulate = ObjectClass.acumulate(vperiod.id);
		// The list is reused when it already matches the period, day count, accumulation and real
		// index and the slot has a default. A new group index then only recomputes totals, and the
		// stored default is returned.
		if (list.array.length > 0 && pperiod.id.equals(list.period.id) && defaultSels[inx0] >= 0 && n0days == days && n0acumulate == acumulate && real0No == realNo) {
			if (n0data != ndata) {
				n0data = ndata;
				interfase.totals(false, ntype, days, acumulate, rows, list.array, realNo);
			}
			return defaultSels[inx0];
		}
		// Without a base period from set, nothing can be rebuilt.
		if (basePeriod == null) return defaultSels[inx0];
		// Multi-day periods are grouped from base; one-day periods copy base row by row.
		if (days > 1) {
			restartPorDias(pperiod, vperiod, ndata, realNo, list);
		} else {
			restartBase(ndata, realNo, list);
		}
		reportRow.vperiod = vperiod;
		// Overwrites the accumulation restartBase stored, so the cache in the next call matches
		// this view.
		n0acumulate = acumulate;

		if (acumulate > 0) {
			// One-day periods with accumulation 30 or 364 get totals once before accumulating, and
			// again after.
			if (days == 1 && (acumulate == 30 || acumulate == 364)) {
				interfase.totals(true, ntype, days, acumulate, vreport.tabrows.length, list.array, realNo);
			}
			// running accumulation from the end of each period backwards
			boolean[] acumulates = bacumulates(ntype, days, acumulate, list.array);
			// The per-column accumulation rules are read once, from the first row checked, and
			// reused for all rows.
			int[] pacumulates = null;
			String[] attrs = attrs();
			// Walking backwards makes each flagged row a running sum of itself and every flagged
			// row after it until an unflagged row. Example: flags T,T,F for values 1,2,3,4 turn
			// rows 1 and 0 into 5 and 6, while rows 2 and 3 keep 3 and 4.
			for (int n = acumulates.length - 2; n >= 0; n--) {
				if (acumulates[n]) {
					for (int v = 0; v < list.array[n + 1].values.length; v++) {
						if (pacumulates == null) {
							pacumulates = new int[list.array[n + 1].values[v].length];
							for (int n2 = 0; n2 < list.array[n + 1].values[v].length; n2++) {
								String attr = n2 < attrs.length ? attrs[n2] : "";
								pacumulates[n2] = interfase.acumulate(n2, attr);
							}
						}
						for (int n2 = 0; n2 < list.array[n + 1].values[v].length; n2++) {
							String attr = n2 < attrs.length ? attrs[n2] : "";
							// Only columns with rule 0 are accumulated; other columns keep their
							// own values.
							if (pacumulates[n2] == 0) {
								list.array[n].values[v][n2] += list.array[n + 1].values[v][n2];
							}
						}
					}
				}
			}
		}

		interfase.totals(true, ntype, days, acumulate, vreport.tabrows.length, list.array, realNo);

		if (defl) {
			reportRow.list(list);
		}

		// Returns the current selection, which can differ from the default returned on a cache
		// hit.
		return currentSels[inx0];
	}

	/**
	 * Returns the stored default selection for the period's slot, or 0 when none is stored.
	 */
	public int defaultSel(RepoPeriod period, DataList list) {
		int inx0 = interfase.periodInx(period.id);
		int defaultSel = 0;
		if (defaultSels[inx0] >= 0) {
			defaultSel = defaultSels[inx0];
		}
		return defaultSel;
	}

}
