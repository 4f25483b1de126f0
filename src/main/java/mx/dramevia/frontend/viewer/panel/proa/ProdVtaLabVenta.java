/*
 * Builds a sales report panel with seven measures (volume, sales, average price and their MXP and
 * USD splits) on the column layout of a DataV3LAB source. Source columns sit below vdata.dsize();
 * eight calculated slots (current average price plus seven prior-period values) are mapped through
 * cvars to compact indices after them, and only slots the selected variant uses get one. calcCVars
 * must run before initialize, loaded and totals, because those read the mapping and lastcvars.
 * setGroupSegment reruns that sequence when the variant changes, loaded widens the column list and
 * totals fills the calculated values.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataV3LAB;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdVtaLabVenta extends ProdBudget {
    private final Report report;
    private final DataV3LAB vdata;
    /**
     * One entry per variant, read from the report attributes; nxrealSel picks the entry that every
     * values() call receives.
     */
    private final int[][][] nxreals;
    private final int[][][] nxbudgets;
    private final String[] nxrealNames;
    private int nxrealSel = 0;
    private static final boolean grupovista = true;

    /**
     * The seven measures; types, formulas and negatives line up with it by position, as do the
     * arrays returned by reals, budgets and realPrevs.
     */
    private static final String[] names = new String[]{"Volumen", "Venta",
            "Precio Promedio", "Volumen MXP", "Venta MXP", "Volumen USD",
            "Venta USD"};
    private static final String[] types = new String[]{"Q;INT;", "Q;REAL;",
            "Q;PRICE;", "Q;INT;", "Q;REAL;", "Q;INT;", "Q;REAL;"};
    private static final String[] formulas = new String[]{"", "", "", "", "",
            "", ""};
    private static final boolean[] negatives = new boolean[]{false, false,
            false, false, false, false, false};
    private static final int realIndex = 0;
    private int[] noacumulate = new int[0];

    public ProdVtaLabVenta(FEMain main, IDEDramevia frame,
            VAdhocInterfase viewer, String reportId, String nameMenu,
            Color realBackground, Color realBackgroundSelected,
            Color[][] realForegrounds,
            double[] realMax, Color[] realMaxBG, double[] realMin,
            Color[] realMinBG, double[] prevMax, Color[] prevMaxBG,
            double[] prevMin, Color[] prevMinBG, Color[] bggraph,
            Report reportInput, DataV3LAB vdata) {
        super(main, frame, viewer, reportId, nameMenu, true, realBackground,
                realBackgroundSelected,
                realForegrounds,
                realMax, realMaxBG, realMin, realMinBG, prevMax, prevMaxBG,
                prevMin, prevMinBG, bggraph,
                vdata.start(), vdata.size(), vdata.last());
        this.report = reportInput;
        this.vdata = vdata;
        // One slot per calculated column (last() is 8); it must be allocated before calcCVars
        // writes it.
        this.cvars = new int[last()];
        // nxreals is built before nxbudgets because getBudgets takes it, and both must exist
        // before calcCVars reads nxreals[nxrealSel].
        this.nxrealNames = getRealNames(this.report.attrs);
        this.nxreals = getReals(names.length, this.report.attrs);
        this.nxbudgets = getBudgets(names.length, this.report.attrs,
                this.nxreals);
        // Selects variant 0 and compacts the calculated indices before initialize, since reals(0)
        // and realPrevs(0) resolve their calculated entries through cvars.
        calcCVars(0);
        initialize(
                values(names, nxreals[nxrealSel]),
                values(types, nxreals[nxrealSel]),
                values(types, nxreals[nxrealSel]),
                values(formulas, nxreals[nxrealSel]),
                values(negatives, nxreals[nxrealSel]),
                values(reals(0), nxreals[nxrealSel]),
                values(budgets(0), nxreals[nxrealSel],
                        nxbudgets[nxrealSel]),
                values(realPrevs(0), nxreals[nxrealSel]),
                values(realNull(names.length), nxreals[nxrealSel]));
        start(0);
        setnoacumulates();
    }

    public int varSel() {
        return this.nxrealSel;
    }

    public String[] varList() {
        return this.nxrealNames;
    }

    /**
     * Maps each calculated slot to its offset after vdata.dsize(), or to -10000 when the selected
     * variant does not use that slot.
     */
    private int[] cvars;
    private int maxcvars = 0;
    private int lastcvars = 0;

    private void calcCVars(int sel) {
        this.nxrealSel = sel;
        // Identity mapping first, so the index lists built below show each calculated slot as
        // dsize plus its slot number.
        for (int i = 0; i < cvars.length; i++)
            cvars[i] = i;
        this.maxcvars = cvars.length;
        this.lastcvars = this.vdata.dsize();
        final boolean[] bvars = new boolean[cvars.length];
        final int[] reals = values(reals(0), nxreals[nxrealSel]);
        final int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
        final int[] realBudgets = values(budgets(0), nxreals[nxrealSel],
                nxbudgets[nxrealSel]);
        // Any returned index at or above dsize is a calculated slot, and its flag records that the
        // variant needs it. Budget entries of -1 fall below dsize and are skipped.
        for (int i = 0; i < reals.length; i++) {
            if (reals[i] >= this.vdata.dsize())
                bvars[reals[i] - this.vdata.dsize()] = true;
        }
        for (int i = 0; i < realPrevs.length; i++) {
            if (realPrevs[i] >= this.vdata.dsize())
                bvars[realPrevs[i] - this.vdata.dsize()] = true;
        }
        for (int i = 0; i < realBudgets.length; i++) {
            if (realBudgets[i] >= this.vdata.dsize())
                bvars[realBudgets[i] - this.vdata.dsize()] = true;
        }
        // Used slots get consecutive offsets in slot order. If the flagged slots are 0, 1 and 3,
        // cvars becomes [0, 1, -10000, 2, -10000, -10000, -10000, -10000] and maxcvars ends at 3.
        this.maxcvars = 0;
        for (int i = 0; i < bvars.length; i++) {
            if (bvars[i])
                this.cvars[i] = this.maxcvars++;
            else
                this.cvars[i] = -10000;
        }
        // Must follow the compaction, because lastCVars reads the final cvars values.
        this.lastcvars = lastCVars();
    }

    /* reales origen */
    private int[] reals(int inx) {
        return new int[]{vdata.realVolumen(),
                vdata.realVenta(),
                realPrecioNetoPromedio(),
                vdata.realVolumenMXP(),
                vdata.realVentaMXP(),
                vdata.realVolumenUSD(),
                vdata.realVentaUSD()
        };
    }

    /* presupuestos origen */
    private int[] budgets(int inx) {
        // Only volume and sales have a budget source column; -1 marks the other five as having
        // none.
        return new int[]{vdata.budgetVolumen(),
                vdata.budgetVenta(),
                -1,
                -1,
                -1,
                -1,
                -1
        };
    }

    private int[] realPrevs(int inx) {
        return new int[]{realPrevVolumen(),
                realPrevVenta(),
                realPrevPrecioNetoPromedio(),
                realPrevVolumenMXP(),
                realPrevVentaMXP(),
                realPrevVolumenUSD(),
                realPrevVentaUSD()
        };
    }

    /**
     * vinx is the variant index; the panel is rebuilt with the same steps and order as in the
     * constructor.
     */
    @Override
    public void setGroupSegment(int inx, int vinx,
                                DataTableInterfase datainterfase) {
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
                values(realNull(names.length), nxreals[nxrealSel]));
        setnoacumulates();
    }

    /**
     * A fresh empty array is passed each time, so no column index is named to acumulate.
     */
    private void setnoacumulates() {
        this.noacumulate = new int[0];
        super.acumulate(noacumulate);
    }

    // indices elementales
    private int realPrecioNetoPromedio() {
        // Negative for an unused slot whenever dsize is below 10000, which is why loaded and
        // totals guard every calculated index with >= 0.
        return vdata.dsize() + cvars[0];
    }

    private int realPrevVolumen() {
        return vdata.dsize() + cvars[1];
    }

    private int realPrevVenta() {
        return vdata.dsize() + cvars[2];
    }

    private int realPrevPrecioNetoPromedio() {
        return vdata.dsize() + cvars[3];
    }

    private int realPrevVolumenMXP() {
        return vdata.dsize() + cvars[4];
    }

    private int realPrevVentaMXP() {
        return vdata.dsize() + cvars[5];
    }

    private int realPrevVolumenUSD() {
        return vdata.dsize() + cvars[6];
    }

    private int realPrevVentaUSD() {
        return vdata.dsize() + cvars[7];
    }

    public int last() {
        return 8;
    }

    /**
     * Highest index of a used calculated column, or dsize when none is used. With dsize 10 and
     * maxcvars 3 it returns 12, so loaded and totals build arrays of length 13.
     */
    public int lastCVars() {
        int last = vdata.dsize();
        for (int i = 0; i < last(); i++)
            last = Math.max(last, vdata.dsize() + cvars[i]);
        return last;
    }

    /* columnas origen */
    @Override
    public void loaded(Report report, Report source) {
        // Copies as many source columns as fit, leaving the calculated positions to be filled
        // below.
        final TableColumn[] columns = new TableColumn[this.lastcvars
                + 1];
        System.arraycopy(source.tabcolumns, 0, columns, 0,
                Math.min(source.tabcolumns.length, columns.length));
        // Only prints a warning on standard error; the copy above has already run and processing
        // continues.
        if (source.tabcolumns.length != this.vdata.dsize()
                && source.tabcolumns.length != this.vdata.dsizeData())
            System.err.println("tamaño columnas invalido");

        // Each used calculated column gets a column definition from get(); prior volumes use the
        // INT type and prices and sales use REAL.
        if (realPrecioNetoPromedio() >= 0)
            columns[realPrecioNetoPromedio()] = get("REAL;");
        if (realPrevVolumen() >= 0)
            columns[realPrevVolumen()] = get("INT;");
        if (realPrevVenta() >= 0)
            columns[realPrevVenta()] = get("REAL;");
        if (realPrevPrecioNetoPromedio() >= 0)
            columns[realPrevPrecioNetoPromedio()] = get("REAL;");
        if (realPrevVolumenMXP() >= 0)
            columns[realPrevVolumenMXP()] = get("INT;");
        if (realPrevVentaMXP() >= 0)
            columns[realPrevVentaMXP()] = get("REAL;");
        if (realPrevVolumenUSD() >= 0)
            columns[realPrevVolumenUSD()] = get("INT;");
        if (realPrevVentaUSD() >= 0)
            columns[realPrevVentaUSD()] = get("REAL;");
        report.tabcolumns = columns;
    }

    /* calculo de totales origen */
    @Override
    public double[] totals(boolean byear, int offset, double[] data,
                              double[] pdata, double[] data364,
                              double[] pdata364, int ndata) {

        // Only the first dsize source values are copied; the calculated positions after them are
        // filled from the current and 364-based arrays.
        final double[] data2 = new double[this.lastcvars + 1];
        System.arraycopy(data, 0, data2, 0, this.vdata.dsize());
        // precio neto promedio
        if (realPrecioNetoPromedio() >= 0)
            data2[realPrecioNetoPromedio()] = data[vdata
                    .realVolumen()] == 0 ? 0 : (data[vdata
                    .realVentaMXP()]
                    + data[vdata.realVentaUSD()])
                    / data[vdata.realVolumen()];

        // prev volumenes
        if (realPrevVolumen() >= 0)
            data2[realPrevVolumen()] = data364[vdata.realVolumen()];
        // prev venta
        if (realPrevVenta() >= 0)
            data2[realPrevVenta()] = data364[vdata
                    .realVentaMXP()]
                    + data364[vdata.realVentaUSD()];
        // prev precio neto promedio
        if (realPrevPrecioNetoPromedio() >= 0)
            data2[realPrevPrecioNetoPromedio()] = data364[vdata
                    .realVolumen()] == 0 ? 0
                    : (data364[vdata.realVentaMXP()] + data364[vdata
                    .realVentaUSD()])
                    / data364[vdata.realVolumen()];

        // volumenes mxp
        if (realPrevVolumenMXP() >= 0)
            data2[realPrevVolumenMXP()] = data364[vdata.realVolumenMXP()];
        // venta mxp
        if (realPrevVentaMXP() >= 0)
            data2[realPrevVentaMXP()] = data364[vdata.realVentaMXP()];
        // volumenes usd
        if (realPrevVolumenUSD() >= 0)
            data2[realPrevVolumenUSD()] = data364[vdata.realVolumenUSD()];
        // venta usd
        if (realPrevVentaUSD() >= 0)
            data2[realPrevVentaUSD()] = data364[vdata.realVentaUSD()];

        return data2;
    }

}
