/*
 * Shows volume, net sales and average net price for each segment of a DataVSUC source as a
 * ProdBudget table, with computed columns placed after the source's dsize raw columns. calcCVars
 * works out which computed values (previous volume, previous sales, previous price, current price,
 * budget price) the selected variable set uses, and packs them into one block per segment. The
 * private index helpers turn a segment number into a column number within that layout. The
 * constructor and setGroupSegment rebuild the layout before passing column indexes to the base
 * class through initialize and changeSegment. loaded and the array form of totals then size column
 * types and values to lastcvars+1, and detail calls are reduced to segment and indicator arguments
 * for DetailVtaDlg.
 */
package mx.dramevia.frontend.viewer.panel.proa.bko;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaDlg;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaSelDlg;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

/*
 * Tabla price suc con vtas netas
 */
public class ProdVtaSucursalX extends ProdBudget {

    private final Report report;
    private final DataVSUC vdata;
    
    /**
     * Selectable variable sets built by getReals from the report attrs; nxrealSel picks the one in
     * use, and values(...) is always given the selected set.
     */
    private final int[][][] nxreals;
    private final int[][][] nxbudgets;
    /**
     * Names of the variable sets, returned by varList so a caller can choose a value to pass to
     * setGroupSegment.
     */
    private final String[] nxrealNames;
    
    private int nxrealSel = 0;
    
    private static final boolean grupovista = true;
    private static final String[] names = { "Volumen", "Venta Neta", "Precio Neto Promedio" };
    /**
     * Type tags for the three measures, in the same order as names; detail also reads them to
     * choose between the integer indicator and the amount indicator.
     */
    private static final String[] typesReal = { "Q;INT;", "Q;REAL;", "Q;PRICE;" };
    private static final String[] formulas = { "", "", "" };
    private static final boolean[] negatives = { false, false, false };

    private static final int realIndex = 0;

    /**
     * Passed to the base class by changeSegment, which always resets it to an empty array.
     */
    private int[] noacumulate; 

    /**
     * Segment whose columns are currently pushed to the base class; the value
     * vdata.segments.length selects the block stored after the last named segment.
     */
    private int segmento;
    /**
     * Number of computed columns each segment block holds once calcCVars has run, so the stride
     * between one segment's columns and the next.
     */
    private int maxcvars = 0; 
    /**
     * Highest column index in use, so column and value arrays are built with lastcvars+1 entries.
     */
    private int lastcvars = 0;
    /**
     * Maps each computed value (0 previous volume, 1 previous sales, 2 previous price, 3 current
     * price, 4 budget price) to its slot inside a segment block.
     */
    private int[] cvars;
    
    /**
     * Percentage per segment name, parsed from the PRCS option and read by getSegmentPrc.
     */
    private Hashtable<String, Double> prcs = new Hashtable<String, Double>();   
    
    public ProdVtaSucursalX(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre, Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph, Report reportDef, DataVSUC vdata) {
        super(main, frame, viewer, reportId, nombre, true, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, vdata.start(), vdata.size(), vdata.last());
        this.report = reportDef;
        // Runs before vdata is set because it only parses the attrs string; cvars, nxreals and
        // nxbudgets must exist before calcCVars, which reads all three.
        this.loadSegmentPrc(this.report.attrs);
        this.vdata = vdata;
        this.cvars = new int[last()];
        this.nxrealNames = getRealNames(report.attrs);
        this.nxreals = getReals(names.length, report.attrs);
        this.nxbudgets = getBudgets(names.length, report.attrs, this.nxreals);
        calcCVars(0);
        segmento = vdata.segments.length;
        initialize(
            values(names, this.nxreals[nxrealSel]), 
            values(typesReal, this.nxreals[nxrealSel]), 
            values(typesReal, this.nxreals[nxrealSel]), 
            values(formulas, this.nxreals[nxrealSel]), 
            values(negatives, this.nxreals[nxrealSel]), 
            values(reals(0), this.nxreals[nxrealSel]), 
            values(budgets(0), this.nxreals[nxrealSel], this.nxbudgets[nxrealSel]),     
            values(realPrevs(0), this.nxreals[nxrealSel]), 
            values(realNull(names.length), this.nxreals[nxrealSel]));
        start(0);
        changeSegment(vdata.segments.length);        
    }
    
    /**
     * Parses an option of the form name=value|name=value into prcs; an entry that does not split
     * into exactly two parts on '=' is skipped, and a missing option leaves the table empty.
     */
    private void loadSegmentPrc(String option) {
        this.prcs = new Hashtable<String, Double>();
        String optn2 = OptionsString.getOptionsString(";PRCS=", "", option);
        String[] optn2s = Strings.tokenizer(optn2, "|");
        if (optn2s == null || optn2s.length == 0) {
            optn2s = new String[0];
        }
        for (int i = 0; i < optn2s.length; i++) {
            String[] segs = Strings.tokenizer(optn2s[i], "=");
            if (segs.length == 2) {
                this.prcs.put(segs[0], new Double(Strings.getDouble(segs[1])));
            }
        }
    }

    /**
     * Returns 0 unless the last totals call reported 7 days; otherwise it returns the configured
     * value for the segment name, or 100 when that name is absent. An index outside the segments
     * looks up the empty name.
     */
    private double getSegmentPrc(int inx) {
        if (days != 7) {
            return 0.0D;
        }
        String segment = "";
        if (inx >= 0 && inx < vdata.segments.length) {
            segment = vdata.segments[inx];
        }
        Double val = prcs.get(segment);
        if (val == null) {
            return 100.0D;
        }
        return val.doubleValue();
    }

    /**
     * First assigns provisional slots 0..4 with a stride of 5, so reals, realPrevs and budgets
     * yield candidate column indexes. Any index at or above dsize marks that computed value as
     * used; used values then get packed slots. For example, if only current price and previous
     * sales are used, cvars becomes {-10000, 0, -10000, 1, -10000} and maxcvars becomes 2.
     */
    private void calcCVars(int sel) {
        nxrealSel = sel;
        for (int i = 0; i < cvars.length; i++) {
            cvars[i] = i;
        }
        maxcvars = cvars.length;
        lastcvars = this.vdata.dsize();
        boolean[] bvars = new boolean[cvars.length];
        int[] reals = values(reals(0), this.nxreals[nxrealSel]);
        int[] realPrevs = values(realPrevs(0), this.nxreals[nxrealSel]);
        int[] realBudgets = values(budgets(0), this.nxreals[nxrealSel], this.nxbudgets[nxrealSel]);
        for (int i = 0; i < reals.length; i++) {
            if (reals[i] >= vdata.dsize()) {
                bvars[reals[i] - this.vdata.dsize()] = true;
            }
        }
        for (int i = 0; i < realPrevs.length; i++) {
            if (realPrevs[i] >= vdata.dsize()) {
                bvars[realPrevs[i] - this.vdata.dsize()] = true;
            }
        }
        // Marks each measure whose budget column lies inside the raw data range, and the base
        // class receives these flags.
        boolean[] recovery = new boolean[reals.length];
        boolean budget = false;
        boolean nobudget = false;
        for (int i = 0; i < realBudgets.length; i++) {
            if (realBudgets[i] >= 0 && realBudgets[i] < vdata.dsize()) {
                recovery[i] = true;
                budget = true;
            }
            if (realBudgets[i] >= vdata.dsize()) {
                nobudget = true;
            }
            if (realBudgets[i] >= vdata.dsize()) {
                bvars[realBudgets[i] - this.vdata.dsize()] = true;
            }
        }
        
        // computed variables that are not referenced get an out-of-range slot
        maxcvars = 0;
        for (int i = 0; i < bvars.length; i++) {
            if (bvars[i]) {
                cvars[i] = maxcvars++;
            } else {
                cvars[i] = -10000;
            }
        }
        // Has to run after the slots are packed, since lastCVars reads the final maxcvars and
        // cvars.
        lastcvars = lastCVars();
        super.recovery(recovery);
    }

    public int varSel() { return nxrealSel; }
    public String[] varList() { return nxrealNames; }

    /**
     * Column indexes for segment inx: volume and sales come from the raw data, and price comes
     * from the computed block.
     */
    private int[] reals(int inx) {
        return new int[] {
            vdata.realVolumen(inx),
            vdata.realVenta(inx), 
            realPrecio(inx) 
        };
    }

    private int[] budgets(int inx) {
        return new int[] {
            vdata.budgetVolumen(inx),
            vdata.budgetVenta(inx), 
            budgetPrecio(inx) 
        };
    }

    private String extId2 = "";
    @Override
    public void changeConfig(String extId2) { 
        this.extId2 = extId2;
        super.changeConfig(extId2); 
    }
    /**
     * When show is set, returns -1 instead of delegating if the checked index is below
     * vdata.last(). With config "3" the row itself is checked; otherwise the selected segment
     * index from bsegmentinx is checked.
     */
    @Override
    public int budget(int row, int realNo, boolean show) { 
        if (show) {
            if (this.extId2.equals("3")) {
                if (row < vdata.last()) return -1;
            } else {
                if (bsegmentinx() < (vdata.last())) return -1;
            }
        }
        return super.budget(row, realNo, show);
    }

    private int[] realPrevs(int inx) {
        return new int[] {
            realPrevVolumen(inx),
            realPrevVenta(inx), 
            realPrevPrecio(inx) 
        };
    }

    @Override
    public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
        super.setGroupSegment(inx, vinx, datainterfase);
        // The chosen variable set can use different computed values, so the slots must be rebuilt
        // before the base class is reinitialized with new column indexes.
        calcCVars(vinx);
        initialize(
            values(names, this.nxreals[nxrealSel]), 
            values(typesReal, this.nxreals[nxrealSel]), 
            values(typesReal, this.nxreals[nxrealSel]), 
            values(formulas, this.nxreals[nxrealSel]), 
            values(negatives, this.nxreals[nxrealSel]), 
            values(reals(0), this.nxreals[nxrealSel]), 
            values(budgets(0), this.nxreals[nxrealSel], this.nxbudgets[nxrealSel]),     
            values(realPrevs(0), this.nxreals[nxrealSel]), 
            values(realNull(names.length), this.nxreals[nxrealSel]));
        int[] cvars = new int[last()];
        super.browSet(vdata.segments.length);
        changeSegment(vdata.segments.length);        
    }
    
    /**
     * Sends the base class the columns of segment nsegment as the primary reals, previous reals
     * and budgets, and the columns of the block at vdata.segments.length as the secondary (2s)
     * arrays.
     */
    private void changeSegment(int nsegment) {
        segmento = nsegment;
        noacumulate = new int[0];
        int inx = 0;
        for (int i = 0; i <= vdata.segments.length; i++) {
        }
        super.acumulate(this.noacumulate);
        super.acumulateEnd(-1);
        super.reals(values(reals(segmento), nxreals[nxrealSel]));
        super.real2s(values(reals(vdata.segments.length), nxreals[nxrealSel]));
        super.realPrevs(values(realPrevs(segmento), nxreals[nxrealSel]));
        super.realPrev2s(values(realPrevs(vdata.segments.length), nxreals[nxrealSel]));
        super.budgets(values(budgets(segmento), nxreals[nxrealSel], this.nxbudgets[nxrealSel]));
        super.budget2s(values(budgets(vdata.segments.length), nxreals[nxrealSel], this.nxbudgets[nxrealSel]));
    }

    @Override
    public void brealSet(int row, int realNo) {
        // The row is clamped to 0..segments().length, so the block at segments().length can also
        // be selected; the columns are only recomputed when the segment actually changes.
        if (super.segmentSel()) {
            if (row > segments().length) row = segments().length;
            if (row < 0) row = 0;
            if (row != segmento) {
                changeSegment(row);
            }
        }
        super.brealSet(row, realNo);
    }
    
    /**
     * Column = dsize + segment*maxcvars + slot. For example, with dsize 20, maxcvars 5 and segment
     * 2, previous volume is column 30.
     */
    private int realPrevVolumen(int segmento) {
        return vdata.dsize() + segmento * maxcvars + cvars[0]; 
    }
    private int realPrevVenta(int segmento) {
        return vdata.dsize() + segmento * maxcvars + cvars[1]; 
    }
    private int realPrevPrecio(int segmento) {
        return vdata.dsize() + segmento * maxcvars + cvars[2]; 
    }
    private int realPrecio(int segmento) {
        return vdata.dsize() + segmento * maxcvars + cvars[3]; 
    }
    private int budgetPrecio(int segmento) {
        return vdata.dsize() + segmento * maxcvars + cvars[4]; 
    }
    
    /**
     * Number of computed values per segment, which is also the length of cvars and of the
     * used-value flags in calcCVars.
     */
    private int last() {
        return 5;
    }

    /**
     * Largest column index reached by any slot in the block at segments.length, but never less
     * than dsize. With dsize 20, 3 segments and maxcvars 5, the largest slot 4 gives 20+15+4 = 39.
     */
    private int lastCVars() {
        int last = vdata.dsize();
        for (int i = 0; i < last(); i++) {
            last = Math.max(last, vdata.dsize() + vdata.segments.length * maxcvars + cvars[i]);
        }
        return last;
    }
    
    @Override
    public void loaded(Report report, Report oldReport) {
        // Keeps the old report's leading column types and assigns a type to each computed column.
        // Unused values have a -10000 slot, so the >= 0 checks skip their column.
        TableColumn[] columns = new TableColumn[lastcvars+1];
        System.arraycopy(oldReport.tabcolumns, 0, columns, 0, Math.min(oldReport.tabcolumns.length, columns.length));
        if (oldReport.tabcolumns.length != vdata.dsize() && oldReport.tabcolumns.length != vdata.dsizeData()) {
            // Only a warning is printed; processing goes on with whatever columns were copied.
            System.err.println("tamaño columnas invalido");
        }
        for (int i = 0; i <= vdata.segments.length; i++) {
            if (realPrevVolumen(i) >= 0) {
                columns[realPrevVolumen(i)] = get("INT;");
            }
            if (realPrevVenta(i) >= 0) {
                columns[realPrevVenta(i)] = get("REAL;");
            }
            if (realPrecio(i) >= 0) {
                columns[realPrecio(i)] = get("REAL;");
            }
            if (realPrevPrecio(i) >= 0) {
                columns[realPrevPrecio(i)] = get("REAL;");
            }
            if (budgetPrecio(i) >= 0) {
                columns[budgetPrecio(i)] = get("REAL;");
            }
        }
        report.tabcolumns = columns;
    }
    
    /**
     * Recorded by totals; getSegmentPrc reads days.
     */
    int days = 0; int acumulate = 0; 
    @Override
    public void totals(boolean append, int ntype, int days, int acumulate, int rows, DataRow[] nodes, int realNo) {
        this.days = days;
        this.acumulate = acumulate;
        super.totals(append, ntype, days, acumulate, rows, nodes, realNo);
    }
    
    @Override
    public double[] totals(boolean byear, int offset, double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
        double[] data2 = new double[lastcvars+1];
        System.arraycopy(data, 0, data2, 0, vdata.dsize());
        for (int i = 0; i <= vdata.segments.length; i++) {
            
            if (realPrevVolumen(i) >= 0) {
                data2[realPrevVolumen(i)] = data364[vdata.realVolumen(i)];
            }
            if (realPrevVenta(i) >= 0) {
                data2[realPrevVenta(i)] = data364[vdata.realVenta(i)];
            }

            if (realPrecio(i) >= 0) {
                data2[realPrecio(i)] = (data2[vdata.realVolumen(i)] == 0.0D) ? 0.0D : data2[vdata.realVenta(i)] / data2[vdata.realVolumen(i)];
            }
            if (realPrevPrecio(i) >= 0) {
                data2[realPrevPrecio(i)] = (data364[vdata.realVolumen(i)] == 0.0D) ? 0.0D : data364[vdata.realVenta(i)] / data364[vdata.realVolumen(i)];
            }
            if (budgetPrecio(i) >= 0) {
                data2[budgetPrecio(i)] = (data2[vdata.budgetVolumen(i)] == 0.0D) ? 0.0D : data2[vdata.budgetVenta(i)] / data2[vdata.budgetVolumen(i)];
            }
            
            if (nextId == 3 && i == vdata.segments.length) {
                int segmento = ndata;
                if (segmento < 0 || segmento > vdata.segments.length) {
                    segmento = vdata.segments.length;
                }
            }
        }
        return data2;
    }

    @Override
    public boolean selactive(int nsel) { return true; }
    @Override
    public String[] dataSegments() { 
        return DataVSUC.DATASEGMENTS; 
    }
    @Override
    public int dataVarSegments() { 
        return vdata.DATAVARS;
    }
    
    @Override
    public int[][] mapSegments() { return this.vdata.maps; }

    @Override
    public int[] varSegments() { return this.vdata.vars; }
    
    @Override
    public String[] segments() { 
        return this.vdata.segments; 
    }

    @Override
    public boolean showDetail() {
        return false;
    }
    
    @Override
    public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        int n0nsel = -1;
        if (nsel  < 3 || segSel == 0) n0nsel = nsel;
        int seg = 0;
        String segmentoStr = "";
        if (nsel  < 3 || segSel == 0) {
            if (segSel >= 0 && segSel <= this.vdata.LISTSEGMENTS.length && segSel == 0) {
                if (segInx >= 0 && segInx <= this.vdata.LISTSEGMENTS[segSel].length) {
                    if (segInx == this.vdata.LISTSEGMENTS[segSel].length) {
                        seg = 0;
                    } else {
                        seg = segInx + 1;
                        segmentoStr = this.vdata.LISTSEGMENTS[segSel][segInx];
                    }
                } else {
                    n0nsel = -1;
                }
            } else {
                n0nsel = -1;
            }
        }
        return DetailVtaDlg.detailactive(bt, n0nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
    }

    @Override
    public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        int n0indicator = 0;
        // Chooses indicator 0 when the stored brealinx measure has an INT type and 1 otherwise. A
        // negative index becomes 0 and an index past the end becomes 1, so "2" points to the PRICE
        // type and gives indicator 1. With no stored value the indicator stays 0.
        String value = getConfig("brealinx");
        if (value != null) {
            int inx = mx.dramevia.utility.Strings.getInt(value);
                if (inx < 0) inx = 0;
                if (inx >= typesReal.length) inx = 1;
            if (typesReal[inx].indexOf("INT;") >= 0) {
                n0indicator = 0;
            } else {
                n0indicator = 1;
            }
        }
        int seg = 0;
        String segmentoStr = "";
        // segInx equal to the list length means the whole list, so seg is 0 and no name is given;
        // any other valid segInx gives seg = segInx+1 along with that segment's name.
        if ((nsel  < 3 || segSel == 0) && segSel >= 0 && segSel <= this.vdata.LISTSEGMENTS.length && segSel == 0) {
            if (segInx >= 0 && segInx <= this.vdata.LISTSEGMENTS[segSel].length) {
                if (segInx == this.vdata.LISTSEGMENTS[segSel].length) {
                    seg = 0;
                } else {
                    seg = segInx + 1;
                    segmentoStr = this.vdata.LISTSEGMENTS[segSel][segInx];
                }
            }
        }
        DetailVtaDlg.detail(
            new DetailVtaSelDlg(frame), 
            DetailVtaDlg.OPERACION,
            bt,
            seg, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, this);
    }

    @Override
    public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        // The viewer is passed on only when it also implements ViewerInterfase; otherwise
        // DetailVtaDlg receives null.
        ViewerInterfase viewer2 = (viewer instanceof ViewerInterfase) ? (ViewerInterfase)viewer : null;
        DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
    }
}
