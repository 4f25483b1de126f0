/*
 * Configures a ProdBudget panel for a single measure, "Incidencias", over a DataCINC source whose
 * first dsize() columns are data, followed by up to three calculated columns: a previous volume
 * and fixed minimum and maximum bounds. The constructor reads the real and budget selections from
 * the report attributes, places the calculated columns with calcCVars, and passes per-real lists
 * to initialize. setGroupSegment repeats that for a new selection. loaded and totals then build
 * arrays of lastcvars + 1 entries and fill only calculated columns whose index is not negative.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataCINC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdCalIncidencia extends ProdBudget {

	/**
	 * Read only in the constructor, where its attrs supply the real names, the real selections and
	 * the budget selections.
	 */
	private final Report report;
	private final DataCINC vdata;
	// Control de Reales y metas
	private final int[][][] nxreals;
	private final int[][][] nxbudgets;
	private final String[] nxrealNames;
	// Control de Realeses
	private int nxrealSel = 0;
	private final static boolean grupovista = true;
	private final static String[] names= new String[] { "Incidencias" };
	private final static String[] types = new String[] { "Q;INT;" };
	private final static String[] formulas = new String[] { "" };
	private final static boolean[] negatives = new boolean[] { false };
	private final static int realIndex = 0;

	public ProdCalIncidencia(final FEMain fingerConnector, final IDEDramevia login, final VAdhocInterfase viewer, final String reportId,
			final String nombre,
			final Color realBackground, final Color realBackgroundSelected,
			final Color[][] colors, final double[] valmax, final Color[] valcmax,
			final double[] valmin, final Color[] valcmin,
			final double[] prcmax, final Color[] prccmax,
			final double[] prcmin, final Color[] prccmin,
			final Color[] bggraph, final Report reportArg, final DataCINC vdata) {
		super(fingerConnector, login, viewer, reportId, nombre, grupovista,
				realBackground, realBackgroundSelected,
				colors, valmax, valcmax, //rojas verdes
				valmin, valcmin, prcmax, prccmax, prcmin, prccmin, //amarillas
				bggraph, vdata.start(), vdata.size(), vdata.last());
		report = reportArg;
		this.vdata = vdata;
		// cvars must hold last() entries before calcCVars runs, because the column accessors index
		// it directly.
		cvars = new int[last()];
		// These three lists must be read before calcCVars, which dereferences nxreals[nxrealSel]
		// and nxbudgets[nxrealSel].
		nxrealNames = getRealNames(report.attrs);
		nxreals = getReals(names.length, report.attrs);
		nxbudgets = getBudgets(names.length, report.attrs, nxreals);
		calcCVars(0);
		// types is passed twice, and budgetMins and budgetMaxs receive names.length but ignore
		// their argument.
		initialize(values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(budgetMins(names.length), nxreals[nxrealSel]),
				values(budgetMaxs(names.length), nxreals[nxrealSel]));
		start(0);
		setnoacumulates();
	}
	
	public int varSel() {
		return nxrealSel;
	}
	
	public String[] varList() {
		return nxrealNames;
	}

	private int[] cvars; // desplazamiento de cada columna calculada tras los datos
	/**
	 * maxcvars counts the used calculated slots. lastcvars is the highest used column index, so
	 * output arrays hold lastcvars + 1 entries.
	 */
	private int maxcvars = 0;
	private int lastcvars = 0;

	/**
	 * Marks which calculated slots the selected real uses and packs them right after the data.
	 * Offsets are first reset to 0, 1, 2, so the accessors yield dsize, dsize+1 and dsize+2 while
	 * the lists are built. Any list entry at or above dsize marks its slot. Marked slots then get
	 * consecutive offsets and unmarked slots get -10000, which makes their column index negative.
	 * Example: with dsize 20 and only slots 0 and 2 marked, offsets become 0, -10000, 1, giving
	 * columns 20, -9980 and 21, and lastcvars becomes 21.
	 */
	private void calcCVars(final int sel) {
		nxrealSel = sel;
		for (int i = 0; i < cvars.length; i++) {
			cvars[i] = i;
		}
		maxcvars = cvars.length;
		lastcvars = vdata.dsize();
		final boolean[] bvars = new boolean[cvars.length];
		final int[] reals = values(reals(0), nxreals[nxrealSel]);
		final int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
		final int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
		final int[] budgetMins = values(budgetMins(0), nxreals[nxrealSel]);
		final int[] budgetMaxs = values(budgetMaxs(0), nxreals[nxrealSel]);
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
		for (int i = 0; i < budgetMins.length; i++) {
			if (budgetMins[i] >= vdata.dsize()) {
				bvars[budgetMins[i] - vdata.dsize()] = true;
			}
		}
		for (int i = 0; i < budgetMaxs.length; i++) {
			if (budgetMaxs[i] >= vdata.dsize()) {
				bvars[budgetMaxs[i] - vdata.dsize()] = true;
			}
		}
		maxcvars = 0;
		for (int i = 0; i < bvars.length; i++) {
			if (bvars[i]) {
				cvars[i] = maxcvars++;
			} else {
				cvars[i] = -10000;
			}
		}
		// Must run after the packing loop, since it reads the final offsets.
		lastcvars = lastCVars();
	}

	// Ahora van las metas
	private int[] reals(final int inx) {
		// A single real column at DataCINC's realVolumen index; inx is not read.
		return new int[] { vdata.realVolumen() };
	}

	private int[] budgets(final int inx) {
		return new int[] { -1 };
	}

	private int[] realPrevs(final int inx) {
		return new int[] { realPrevVolumen() };
	}

	private int[] budgetMins(final int inx) {
		return new int[] { budgetMin() };
	}

	private int[] budgetMaxs(final int inx) {
		return new int[] { budgetMax() };
	}
	
	private int[] noacumulate = new int[0];

	/**
	 * The base class handles the segment first. vinx then becomes the selected real, offsets are
	 * recomputed, and the panel is re-initialized with the new lists. inx only reaches the base
	 * class.
	 */
	public void setGroupSegment(final int inx, final int vinx, final DataTableInterfase datainterfase) {
		super.setGroupSegment(inx, vinx, datainterfase);
		calcCVars(vinx);
		initialize(values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(budgetMins(names.length), nxreals[nxrealSel]),
				values(budgetMaxs(names.length), nxreals[nxrealSel]));
		setnoacumulates();
	}
	
	/**
	 * The accumulate list for this panel is always empty.
	 */
	private void setnoacumulates() {
		noacumulate = new int[0];
		super.acumulate(noacumulate);
	}
	
	
	/**
	 * Offset slot 0 added to dsize; the result is negative when the slot is unused.
	 */
	private int realPrevVolumen() {
		return vdata.dsize() + cvars[0];
	}

	public int budgetMin() {
		return vdata.dsize() + cvars[1];
	}

	public int budgetMax() {
		return vdata.dsize() + cvars[2];
	}

	/**
	 * Fixed number of calculated slots, used to size cvars and to bound lastCVars.
	 */
	public int last() {
		return 3;
	}

	/**
	 * Returns dsize when no slot is used, otherwise dsize plus the largest packed offset. Unused
	 * slots add -10000 and never win the max.
	 */
	public int lastCVars() {
		int last = vdata.dsize();
		for (int i = 0; i < last(); i++) {
			last = Math.max(last, vdata.dsize() + cvars[i]);
		}
		return last;
	}

	/**
	 * Builds report's columns from previous, resized to lastcvars + 1. Extra previous columns are
	 * dropped, and new slots stay null unless typed below.
	 */
	public void loaded(final Report report, final Report previous) {
		final TableColumn[] columns = new TableColumn[lastcvars + 1];
		System.arraycopy(previous.tabcolumns, 0, columns, 0, Math.min(previous.tabcolumns.length, columns.length));
		// A mismatch against both dsize and dsizeData only prints a warning, and processing
		// continues.
		if (previous.tabcolumns.length != vdata.dsize() && previous.tabcolumns.length != vdata.dsizeData() ) {
			System.err.println("tama\u00f1o columnas invalido");
		}
		if (realPrevVolumen() >= 0) {
			columns[realPrevVolumen()] = get("INT;");
		}
		if (budgetMin() >= 0) {
			columns[budgetMin()] = get("REAL;");
		}
		if (budgetMax() >= 0) {
			columns[budgetMax()] = get("REAL;");
		}
		
		report.tabcolumns = columns;
	}

	/**
	 * Returns lastcvars + 1 values. The first dsize come from data, so data needs at least dsize
	 * entries. The previous-volume column takes data364 at the realVolumen index, and the minimum
	 * and maximum columns are fixed at 1 and 10. byear, offset, pdata, pdata364 and ndata are not
	 * read.
	 */
	public double[] totals(final boolean byear, final int offset, final double[] data, final double[] pdata,
			final double[] data364, final double[] pdata364, final int ndata) {
		final double[] data2 = new double[lastcvars + 1];
		System.arraycopy(data, 0, data2, 0, vdata.dsize());
		if (realPrevVolumen() >= 0) {
			data2[realPrevVolumen()] = data364[vdata.realVolumen()];
		}
		if (budgetMin() >= 0) {
			data2[budgetMin()] = 1;
		}
		if (budgetMax() >= 0) {
			data2[budgetMax()] = 10;
		}
		return data2;
	}
	
	public boolean hideMinMax(final int row, final int realNo) {
		return false;
	}
	
	public boolean minusCompare(final int row, final int realNo) {
		return true;
	}

}
