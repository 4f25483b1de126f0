/*
 * Builds a budget-comparison panel of nine sales concepts (four volumes, four sales amounts and an
 * average price) whose values are up to 23 calculated slots appended after the DataVSUC base
 * width. calcCVars finds the slots the selected variant uses and packs them into consecutive
 * positions. The slot accessors turn those positions into column indexes. loaded then sizes and
 * types the table columns, and the seven-argument totals fills each row from the current and
 * previous-period nodes. The constructor and setGroupSegment both run calcCVars before initialize,
 * because the index arrays handed to initialize are read from the packed positions.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportListRow;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Dates;

/**
 * Conceptos de Venta P&L Ventas vs Indicadores
 *
 */
public class ProdVenta2VSUC extends ProdBudget {

    // local params
    protected final Report report;
    // controls attributes
    protected final DataVSUC vdata;
    /**
     * Per-variant index arrays built by getReals from the report attributes; nxreals[nxrealSel] is
     * the selector given to every values call, so all per-concept arrays follow the selected
     * variant.
     */
    protected final int nxreals[][][]; // integer together
    /**
     * Budget counterpart of nxreals, built after it because getBudgets receives nxreals; indexed
     * by the same variant number.
     */
    protected final int nxbudgets[][][]; // integer together
    /**
     * Variant names returned by varList; varSel returns the position of the selected one.
     */
    protected final String nxrealNames[]; // names
    /**
     * Selected variant; set only in calcCVars, which setGroupSegment calls with its inx.
     */
    protected int nxrealSel = 0;

    // customization
    protected static final boolean grupovista = true;
    /**
     * One entry per concept; names, types, formulas, negatives and the arrays from reals, budgets
     * and realPrevs are parallel, so position k is the same concept in all of them and each must
     * keep nine entries.
     */
    protected static final String[] names = {
        "Volumen de Vta en Sucursal",
        "Volumen Referenciado",
        "Volumen por Referencia",
        "Volumen para Resultados",
        "Venta Neta en Sucursal",
        "Venta Referenciada",
        "Venta por Referencia",
        "Venta para Resultados",
        "Precio Neto Promedio",};

    /**
     * Table type per concept: the four volumes INT, the four sales REAL and the average price
     * PRICE.
     */
    protected static final String types[] = {
        "Q;INT;",
        "Q;INT;",
        "Q;INT;",
        "Q;INT;",
        "Q;REAL;",
        "Q;REAL;",
        "Q;REAL;",
        "Q;REAL;",
        "Q;PRICE;"
    };

    /**
     * Every concept has an empty formula and no negative flag; the values come from the slot
     * columns filled in totals.
     */
    protected static final String[] formulas = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    };

    protected static final boolean[] negatives = {
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false
    };

    protected static final int realIndex = 0;

    /**
     * Handed to acumulate by setnoacumulates, which resets it to an empty array each time.
     */
    protected int noacumulate[] = new int[0];
    /**
     * Number of active slots after calcCVars.
     */
    protected int maxcvars = 0;
    /**
     * Highest column index in use, from lastCVars; the arrays built in loaded and totals have
     * lastcvars + 1 entries.
     */
    protected int lastcvars = 0;
    /**
     * Slot-to-position table with last() entries: active slots hold consecutive positions from 0,
     * inactive ones -10000.
     */
    protected int[] cvars;

    /**
     * Default graph and comparison labels, set in the constructor and restored by changeIndicator
     * for any row except 7.
     */
    protected String label364 = "A\u00f1o Anterior";
    protected String labelBudget = "Presupuesto";

    protected String[] compare0s = {" A\u00f1o Anterior", " Semana Anterior", "Presupuesto"};
    protected String[] compare2s = {" A\u00f1o Anterior", " Semana Anterior", "Presupuesto"};

    /**
     * Replacement budget labels that changeIndicator applies when row 7 is shown with ppto set.
     */
    protected String zlabelBudget = "Meta";
    protected String[] zcompare0s = {" A\u00f1o Anterior", " Semana Anterior", "Meta"};
    protected String[] zcompare2s = {" A\u00f1o Anterior", " Semana Anterior", "Meta"};

    /**
     * Chooses in totals whether the result budget slot takes budgetVenta(9) (true) or
     * budgetVenta(8) (false); the constructor sets it false.
     */
    protected boolean meta;
    /**
     * Holds the constructor's meta argument; it enables the label switching in changeIndicator and
     * the row copying in the eight-argument totals.
     */
    protected boolean ppto;

    /**
     * For each concept, the concept whose maps entry lists it, or -1.
     */
    protected final int[] refmap;
    /**
     * Concept composition: concept 3 lists concepts 0 to 2, and concept 7 lists concepts 4 to 6;
     * conceptMaps returns this table when totals is 1.
     */
    protected final int[][] maps = {new int[]{},
    new int[]{},
    new int[]{},
    new int[]{0, 1, 2},
    new int[]{},
    new int[]{},
    new int[]{},
    new int[]{4, 5, 6},
    new int[]{}};

    // inicializacion
    public ProdVenta2VSUC(
            // base
            FEMain m, IDEDramevia wnd,
            // configs
            VAdhocInterfase wnd2, String title2,
            // nombre
            String nombre,
            // colors
            Color background1, Color background2, Color[][] bgcolors,
            // max
            double[] dmax, Color cmax[],
            // min
            double[] dmin, Color cmin[],
            // maxprev
            double[] mpvmax, Color mpcvmax[],
            // minprev
            double[] mpvmin, Color mpcvmin[],
            // background of graph
            Color bggraph[],
            // controls envoltura
            Report report,
            // datos
            DataVSUC data1,
            // meta
            boolean meta
    ) {
        // The base data range comes from data1; the last() passed here is DataVSUC's, not this
        // class's slot count.
        super(m, wnd, wnd2, title2, nombre,
                // grafica
                true,
                // primera linea
                background1, background2,
                // bgcolors
                bgcolors,
                // max
                dmax, cmax,
                // min
                dmin, cmin,
                // maxprev
                mpvmax, mpcvmax,
                // minprev
                mpvmin, mpcvmin,
                // background of graph
                bggraph,
                // datos del report base principal
                data1.start(), data1.size(), data1.last()
        );

        this.report = report;

        // Inverts maps, ignoring entries outside 0..8; after both loops refmap is
        // {3,3,3,-1,7,7,7,-1,-1}.
        this.refmap = new int[this.maps.length];

        for (int i = 0; i < this.refmap.length; i++) {
            this.refmap[i] = -1;
        }

        for (int i = 0; i < this.maps.length; i++) {
            for (int ii = 0; ii < this.maps[i].length; ii++) {
                if (this.maps[i][ii] >= 0 && this.maps[i][ii] < this.refmap.length) {
                    this.refmap[this.maps[i][ii]] = i;
                }
            }
        }

        // vdata and cvars must exist before calcCVars, which reads vdata.dsizeData() and writes
        // every cvars entry.
        this.vdata = data1;
        // The incoming flag is kept in ppto; the parameter is then overwritten, so this.meta
        // starts false.
        this.ppto = meta;
        meta = false;
        this.meta = meta;
        this.cvars = new int[this.last()];

        // The variant tables are built before calcCVars because it indexes nxreals and nxbudgets
        // by the selected variant.
        nxrealNames = this.getRealNames(report.attrs);
        nxreals = this.getReals(ProdVenta2VSUC.names.length, report.attrs);
        nxbudgets = this.getBudgets(ProdVenta2VSUC.names.length, report.attrs, nxreals);

        super.graphLabels(this.label364, this.labelBudget);
        super.compare0s(this.compare0s);
        super.compare2s(this.compare2s);
        // Packs the slots for variant 0 so that reals(0), budgets(0) and realPrevs(0) below return
        // final column indexes.
        calcCVars(0);

        // The same nine-entry arrays are filtered by values against the selected variant; types is
        // passed twice, for the table and for the graph.
        this.initialize(
                // vars
                this.values(ProdVenta2VSUC.names, this.nxreals[nxrealSel]),
                // tipos
                this.values(ProdVenta2VSUC.types, this.nxreals[nxrealSel]),
                // tipos grafica
                this.values(ProdVenta2VSUC.types, this.nxreals[nxrealSel]),
                // formulas
                this.values(ProdVenta2VSUC.formulas, this.nxreals[nxrealSel]),
                // negativos
                this.values(ProdVenta2VSUC.negatives, this.nxreals[nxrealSel]),
                // reales
                this.values(reals(0), this.nxreals[nxrealSel]),
                // presupuestos
                this.values(budgets(0), this.nxreals[nxrealSel], nxbudgets[nxrealSel]),
                // reales anteriores
                this.values(realPrevs(0), this.nxreals[nxrealSel]),
                // barras secundarias
                this.values(this.realNull(ProdVenta2VSUC.names.length), this.nxreals[nxrealSel])
        );

        this.start(0);
        setnoacumulates();
    }

    /**
     * Last row applied by changeIndicator, starting at -1 so the first qualifying row is applied;
     * colors also reads it.
     */
    private int indicator = -1;

    /**
     * Does nothing unless ppto is set and the row differs from the last one, so repeated calls
     * with the same row leave the labels alone. Row 7 switches to the Meta label set and a fixed
     * real label; any other row restores the Presupuesto set.
     */
    private void changeIndicator(int row) {

        if (this.ppto && row != this.indicator) {
            this.indicator = row;
            if (row == 7) {
                super.graphLabelReal("2015");
                super.graphLabels(this.label364, this.zlabelBudget);
                super.compare0s(this.zcompare0s);
                super.compare2s(this.zcompare2s);
            } else {
                super.graphLabels(this.label364, this.labelBudget);
                super.compare0s(this.compare0s);
                super.compare2s(this.compare2s);
            }
        }
    }

    @Override
    public void changeConfigNo(int row) {
        // The superclass change runs first, then the labels follow the row.
        super.changeConfigNo(row);
        changeIndicator(row);
    }

    @Override
    public void changeConfig(String nId) {
        super.changeConfig(nId);
        // Configuration id "0" leaves the labels unchanged; any other id, null included,
        // re-evaluates them for realIndex().
        if (nId != null && nId.equals("0")) {
        } else {
            changeIndicator(this.realIndex());
        }
    }

    @Override
    public void brealSet(int row, int realNo) {
        // Only the primary real series (realNo 0) affects the labels, and the update happens
        // before the superclass call.
        if (realNo == 0) {
            changeIndicator(row);
        }
        super.brealSet(row, realNo);
    }

    public int varSel() {
        return this.nxrealSel;
    }

    public String[] varList() {
        return this.nxrealNames;
    }

    // asigna posiciones consecutivas, despues de los datos base, solo a las columnas calculadas en uso
    private void calcCVars(int sel) {
        // Works in two passes. First cvars is reset to identity, so each accessor returns
        // dsizeData + slot and the three arrays below show which slots the variant needs. Then the
        // marked slots get consecutive positions. Example with base width 40 where only slot 21 is
        // requested: slot 7 is added, cvars[7]=0 and cvars[21]=1, so realVolumen() is 40,
        // realPrecio() is 41, maxcvars is 2 and lastcvars is 41.
        this.nxrealSel = sel;

        for (int i = 0; i < this.cvars.length; i++) {
            this.cvars[i] = i;
        }
        // The identity state must hold while the three arrays are built, because they read cvars
        // through the accessors.
        this.maxcvars = this.cvars.length;
        this.lastcvars = this.vdata.dsizeData();

        boolean[] bvars = new boolean[this.cvars.length];

        int[] reals = this.values(reals(0), nxreals[this.nxrealSel]);
        int[] realPrevs = this.values(realPrevs(0), nxreals[this.nxrealSel]);
        int[] realBudgets = this.values(budgets(0), nxreals[this.nxrealSel], nxbudgets[this.nxrealSel]);

        for (int i = 0; i < reals.length; i++) {
            // With identity mapping, subtracting the base width gives the slot number; indexes
            // below the base width, such as the -1 budgets, mark nothing.
            if (reals[i] >= this.vdata.dsizeData()) {
                bvars[reals[i] - this.vdata.dsizeData()] = true;
            }
        }
        for (int i = 0; i < realPrevs.length; i++) {
            if (realPrevs[i] >= this.vdata.dsizeData()) {
                bvars[realPrevs[i] - this.vdata.dsizeData()] = true;
            }
        }
        for (int i = 0; i < realBudgets.length; i++) {
            if (realBudgets[i] >= this.vdata.dsizeData()) {
                bvars[realBudgets[i] - this.vdata.dsizeData()] = true;
            }
        }
        // Price slots also need the volume and sales slots they divide in totals.
        if (bvars[20]) bvars[3] = bvars[13] = true;
        // Slot 21 needs only slot 7, because totals divides the base sales column, not slot 17, by
        // it.
        if (bvars[21]) bvars[7] = true;
        if (bvars[22]) bvars[9] = bvars[19] = true;

        this.maxcvars = 0;
        for (int i = 0; i < bvars.length; i++) {
            if (bvars[i]) {
                this.cvars[i] = this.maxcvars++;
            } else {
                // With the sentinel, accessors return dsizeData - 10000, which is negative for any
                // base width under 10000; that is what the >= 0 guards in loaded and totals test.
                this.cvars[i] = -10000;
            }
        }

        this.lastcvars = lastCVars();
    }

    /**
     * Current-value column per concept, in names order; inx is not read.
     */
    private int[] reals(int inx) {
        return new int[]{
            realVolumen(),
            realVolRef(),
            realVolXRef(),
            realVolResultado(),
            realVenta(),
            realVtaRef(),
            realVtaXRef(),
            realVtaResultado(),
            realPrecio(),
        };

    }

    /**
     * Concepts 1, 2, 5 and 6 have no budget; their -1 stays below the base width, so calcCVars
     * marks no slot for them.
     */
    private int[] budgets(int inx) {
        return new int[]{
            budgetVolumen(),
            -1,
            -1,
            budgetVolResultado(),
            budgetVenta(),
            -1,
            -1,
            budgetVtaResultado(),
            budgetPrecio()
        };

    }

    /**
     * Previous-period column per concept, in names order.
     */
    private int[] realPrevs(int inx) {
        return new int[]{
            realPrevVolumen(),
            realPrevVolRef(),
            realPrevVolXRef(),
            realPrevVolResultado(),
            realPrevVenta(),
            realPrevVtaRef(),
            realPrevVtaXRef(),
            realPrevVtaResultado(),
            realPrevPrecio(),
        };

    }

    /**
     * A new group segment selects variant inx: slots are repacked before initialize receives the
     * index arrays, and acumulate is reset afterwards.
     */
    @Override
    public void setGroupSegment(int item, int inx, DataTableInterfase tbl) {

        super.setGroupSegment(item, inx, tbl);
        calcCVars(inx);
        this.initialize(
                // vars
                this.values(ProdVenta2VSUC.names, this.nxreals[nxrealSel]),
                // tipos
                this.values(ProdVenta2VSUC.types, this.nxreals[nxrealSel]),
                // tipos grafica
                this.values(ProdVenta2VSUC.types, this.nxreals[nxrealSel]),
                // formulas
                this.values(ProdVenta2VSUC.formulas, this.nxreals[nxrealSel]),
                // negativos
                this.values(ProdVenta2VSUC.negatives, this.nxreals[nxrealSel]),
                // reales
                this.values(reals(0), this.nxreals[nxrealSel]),
                // presupuestos
                this.values(budgets(0), this.nxreals[nxrealSel], nxbudgets[nxrealSel]),
                // reales anteriores
                this.values(realPrevs(0), this.nxreals[nxrealSel]),
                // barras secundarias
                this.values(this.realNull(ProdVenta2VSUC.names.length), this.nxreals[nxrealSel])
        );
        setnoacumulates();
    }

    /**
     * Runs after each initialize and always passes a fresh empty array to acumulate.
     */
    private void setnoacumulates() {
        this.noacumulate = new int[0];
        super.acumulate(this.noacumulate);
    }

    /**
     * Each accessor adds the packed position of its fixed slot (0 to 22) to the base width; these
     * slot numbers are the ones used by calcCVars and last().
     */
    private int realPrevVolResultado() {
        return this.vdata.dsizeData() + this.cvars[0];
    }

    private int realPrevVolRef() {
        return this.vdata.dsizeData() + this.cvars[1];
    }

    private int realPrevVolXRef() {
        return this.vdata.dsizeData() + this.cvars[2];
    }

    private int realPrevVolumen() {
        return this.vdata.dsizeData() + this.cvars[3];
    }

    private int realVolResultado() {
        return this.vdata.dsizeData() + this.cvars[4];
    }

    private int realVolRef() {
        return this.vdata.dsizeData() + this.cvars[5];
    }

    private int realVolXRef() {
        return this.vdata.dsizeData() + this.cvars[6];
    }

    private int realVolumen() {
        return this.vdata.dsizeData() + this.cvars[7];
    }

    private int budgetVolResultado() {
        return this.vdata.dsizeData() + this.cvars[8];
    }

    private int budgetVolumen() {
        return this.vdata.dsizeData() + this.cvars[9];
    }

    private int realPrevVtaResultado() {
        return this.vdata.dsizeData() + this.cvars[10];
    }

    private int realPrevVtaRef() {
        return this.vdata.dsizeData() + this.cvars[11];
    }

    private int realPrevVtaXRef() {
        return this.vdata.dsizeData() + this.cvars[12];
    }

    private int realPrevVenta() {
        return this.vdata.dsizeData() + this.cvars[13];
    }

    private int realVtaResultado() {
        return this.vdata.dsizeData() + this.cvars[14];
    }

    private int realVtaRef() {
        return this.vdata.dsizeData() + this.cvars[15];
    }

    private int realVtaXRef() {
        return this.vdata.dsizeData() + this.cvars[16];
    }

    private int realVenta() {
        return this.vdata.dsizeData() + this.cvars[17];
    }

    private int budgetVtaResultado() {
        return this.vdata.dsizeData() + this.cvars[18];
    }

    private int budgetVenta() {
        return this.vdata.dsizeData() + this.cvars[19];
    }

    private int realPrevPrecio() {
        return this.vdata.dsizeData() + this.cvars[20];
    }

    private int realPrecio() {
        return this.vdata.dsizeData() + this.cvars[21];
    }

    private int budgetPrecio() {
        return this.vdata.dsizeData() + this.cvars[22];
    }

    /**
     * Slot count; it sizes cvars, so it must exceed the highest slot number an accessor uses (22).
     */
    public int last() {
        return 23;
    }

    /**
     * Largest column index of any active slot, or the base width when none is active; with base
     * width 40 and positions 0 and 1 active it returns 41.
     */
    public int lastCVars() {
        int last = this.vdata.dsizeData();
        for (int i = 0; i < this.last(); i++) {
            last = Math.max(last, this.vdata.dsizeData() + this.cvars[i]);
        }
        return last;
    }

    @Override
    public void loaded(Report rp, Report other) {
        // One descriptor per base column and active slot; only as many of other's descriptors are
        // copied as fit.
        TableColumn[] columns = new TableColumn[this.lastcvars + 1];
        System.arraycopy(other.tabcolumns, 0, columns, 0, Math.min(other.tabcolumns.length, columns.length));

        // Only prints a warning, and processing continues with the copied columns.
        if (other.tabcolumns.length != this.vdata.dsizeData() && other.tabcolumns.length != this.vdata.dsizeData()) {
            System.err.println("tama\u00f1o columnas invalido");
        }
        // Volume slots get INT descriptors and sales and price slots REAL; the >= 0 guards skip
        // inactive slots.
        if (realPrevVolResultado() >= 0) {
            columns[realPrevVolResultado()] = this.get("INT;");
        }
        if (realPrevVolRef() >= 0) {
            columns[realPrevVolRef()] = this.get("INT;");
        }
        if (realPrevVolXRef() >= 0) {
            columns[realPrevVolXRef()] = this.get("INT;");
        }
        if (realPrevVolumen() >= 0) {
            columns[realPrevVolumen()] = this.get("INT;");
        }
        if (realVolResultado() >= 0) {
            columns[realVolResultado()] = this.get("INT;");
        }
        if (realVolRef() >= 0) {
            columns[realVolRef()] = this.get("INT;");
        }
        if (realVolXRef() >= 0) {
            columns[realVolXRef()] = this.get("INT;");
        }
        if (realVolumen() >= 0) {
            columns[realVolumen()] = this.get("INT;");
        }
        if (budgetVolResultado() >= 0) {
            columns[budgetVolResultado()] = this.get("INT;");
        }
        if (budgetVolumen() >= 0) {
            columns[budgetVolumen()] = this.get("INT;");
        }
        if (realPrevVtaResultado() >= 0) {
            columns[realPrevVtaResultado()] = this.get("REAL;");
        }
        if (realPrevVtaRef() >= 0) {
            columns[realPrevVtaRef()] = this.get("REAL;");
        }
        if (realPrevVtaXRef() >= 0) {
            columns[realPrevVtaXRef()] = this.get("REAL;");
        }
        if (realPrevVenta() >= 0) {
            columns[realPrevVenta()] = this.get("REAL;");
        }
        if (realVtaResultado() >= 0) {
            columns[realVtaResultado()] = this.get("REAL;");
        }
        if (realVtaRef() >= 0) {
            columns[realVtaRef()] = this.get("REAL;");
        }
        if (realVtaXRef() >= 0) {
            columns[realVtaXRef()] = this.get("REAL;");
        }
        if (realVenta() >= 0) {
            columns[realVenta()] = this.get("REAL;");
        }
        if (budgetVtaResultado() >= 0) {
            columns[budgetVtaResultado()] = this.get("REAL;");
        }
        if (budgetVenta() >= 0) {
            columns[budgetVenta()] = this.get("REAL;");
        }
        if (realPrevPrecio() >= 0) {
            columns[realPrevPrecio()] = this.get("REAL;");
        }
        if (realPrecio() >= 0) {
            columns[realPrecio()] = this.get("REAL;");
        }
        if (budgetPrecio() >= 0) {
            columns[budgetPrecio()] = this.get("REAL;");
        }

        // Replaces rp's columns; other's array is only read.
        rp.tabcolumns = columns;
    }

    @Override
    public double[] totals(boolean ppto, int serie, double[] nodes, double[] nodes364, ReportListRow[] values, int inx, int inx364, int ultimomas) {
        // When ppto is set and values[inx].dateinx is on or after the fixed cutoff, the values of
        // row inx364+1 in column ultimomas are copied over row inx+1, except positions 32 and 33.
        // The checks against values.length - 1 keep inx+1 and inx364+1 inside the array, and
        // values is changed in place.
        if (this.ppto) {
            // Para uso en presupuesto
            int date0inx = Dates.toInt(Dates.getDateValue("01/01/2016"));

            if (inx >= 0 && inx < values.length - 1 && values[inx].dateinx >= date0inx) {
                if (inx >= 0 && inx < values.length - 1 && inx364 >= 0 && inx364 < values.length - 1) {
                    for (int n = 0; n < values[inx + 1].values[ultimomas].length; n++) {
                        if (n != 32 && n != 33) {
                            values[inx + 1].values[ultimomas][n] = values[inx364 + 1].values[ultimomas][n];
                        }
                    }
                }
            }
        }
        // The superclass computes the totals in every case, after any copying.
        return super.totals(ppto, serie, nodes, nodes364, values, inx, inx364, ultimomas);
    }

    @Override
    public double[] totals(boolean ppto, int serie, double[] nodes, double[] totales, double[] nodes364, double[] totales364, int ultimomas) {
        // Base values are copied from nodes, then each active slot is derived. Current slots read
        // data2 and previous slots read nodes364. Each Resultado slot sums base columns 8, 9 and
        // 10, the Ref slot copies 9, the XRef slot copies 10, and the plain slot copies 8.
        double[] data2 = new double[this.lastcvars + 1];
        int xsize = this.vdata.dsizeData();
        // A shorter nodes array only prints a message; the arraycopy below then throws
        // IndexOutOfBoundsException.
        if (nodes.length < xsize) {
            System.out.println("menor");
        }
        System.arraycopy(nodes, 0, data2, 0, this.vdata.dsizeData());

        if (realPrevVolResultado() >= 0) {
            // Example: previous-period volumes 100, 20 and 5 in those three columns give 125.
            data2[realPrevVolResultado()] = nodes364[this.vdata.realVolumen(8)] + nodes364[this.vdata.realVolumen(9)] + nodes364[this.vdata.realVolumen(10)];
        }
        if (realPrevVolRef() >= 0) {
            data2[realPrevVolRef()] = nodes364[this.vdata.realVolumen(9)];
        }
        if (realPrevVolXRef() >= 0) {
            data2[realPrevVolXRef()] = nodes364[this.vdata.realVolumen(10)];
        }
        if (realPrevVolumen() >= 0) {
            data2[realPrevVolumen()] = nodes364[this.vdata.realVolumen(8)];
        }
        if (realVolResultado() >= 0) {
            data2[realVolResultado()] = data2[this.vdata.realVolumen(8)] + data2[this.vdata.realVolumen(9)] + data2[this.vdata.realVolumen(10)];
        }
        if (realVolRef() >= 0) {
            data2[realVolRef()] = data2[this.vdata.realVolumen(9)];
        }
        if (realVolXRef() >= 0) {
            data2[realVolXRef()] = data2[this.vdata.realVolumen(10)];
        }
        if (realVolumen() >= 0) {
            data2[realVolumen()] = data2[this.vdata.realVolumen(8)];
        }
        if (budgetVolResultado() >= 0) {
            data2[budgetVolResultado()] = data2[this.vdata.budgetVolumen(8)];
        }
        if (budgetVolumen() >= 0) {
            data2[budgetVolumen()] = data2[this.vdata.budgetVolumen(8)];
        }
        if (realPrevVtaResultado() >= 0) {
            data2[realPrevVtaResultado()] = nodes364[this.vdata.realVenta(8)] + nodes364[this.vdata.realVenta(9)] + nodes364[this.vdata.realVenta(10)];
        }
        if (realPrevVtaRef() >= 0) {
            data2[realPrevVtaRef()] = nodes364[this.vdata.realVenta(9)];
        }
        if (realPrevVtaXRef() >= 0) {
            data2[realPrevVtaXRef()] = nodes364[this.vdata.realVenta(10)];
        }
        if (realPrevVenta() >= 0) {
            data2[realPrevVenta()] = nodes364[this.vdata.realVenta(8)];
        }
        if (realVtaResultado() >= 0) {
            data2[realVtaResultado()] = data2[this.vdata.realVenta(8)] + data2[this.vdata.realVenta(9)] + data2[this.vdata.realVenta(10)];
        }
        if (realVtaRef() >= 0) {
            data2[realVtaRef()] = data2[this.vdata.realVenta(9)];
        }
        if (realVtaXRef() >= 0) {
            data2[realVtaXRef()] = data2[this.vdata.realVenta(10)];
        }
        if (realVenta() >= 0) {
            data2[realVenta()] = data2[this.vdata.realVenta(8)];
        }
        if (budgetVtaResultado() >= 0) {
            // this.meta picks budgetVenta(9) when true and budgetVenta(8) when false; the
            // constructor leaves it false.
            data2[budgetVtaResultado()] = this.meta ? data2[this.vdata.budgetVenta(9)] : data2[this.vdata.budgetVenta(8)];
        }
        if (budgetVenta() >= 0) {
            data2[budgetVenta()] = data2[this.vdata.budgetVenta(8)];
        }
        // Prices are computed last because they read slots filled above; calcCVars keeps those
        // slots active whenever a price slot is active. Example: sales of 1500 over a volume of
        // 300 give 5.0, and a zero volume gives 0.0 instead of dividing.
        if (realPrevPrecio() >= 0) {
            data2[realPrevPrecio()] = data2[realPrevVolumen()] == 0 ? 0.0 : data2[realPrevVenta()] / data2[realPrevVolumen()];
        }
        if (realPrecio() >= 0) {
            data2[realPrecio()] = data2[realVolumen()] == 0 ? 0.0 : data2[this.vdata.realVenta(8)] / data2[realVolumen()];
        }
        if (budgetPrecio() >= 0) {
            data2[budgetPrecio()] = data2[budgetVolumen()] == 0 ? 0.0 : data2[budgetVenta()] / data2[budgetVolumen()];
        }

        return data2;
    }

    @Override
    public int[] colors(int row, int realNo, int items, Color[] colores) {
        int[] colores2 = super.colors(row, realNo, items, colores);
        // Only when row 7 is the current indicator and there are more than two colors is the last
        // one replaced with blue.
        if (colores2.length > 2 && this.indicator == 7) {
            colores2[colores2.length - 1] = Color.BLUE.getRGB();
        }
        return colores2;
    }

    @Override
    public boolean fixedConcept() {
        // totals is inherited; with value 1 the panel fixes its concepts and supplies its own
        // maps, otherwise the superclass decides.
        if (this.totals != 1) {
            return super.fixedConcept();
        }
        return true;
    }

    @Override
    public int[] conceptRefMaps() {
        // refmap is returned only in the totals == 1 mode, matching fixedConcept and conceptMaps.
        if (this.totals != 1) {
            return super.conceptRefMaps();
        }
        return this.refmap;
    }

    @Override
    public int[][] conceptMaps() {
        if (this.totals != 1) {
            return super.conceptMaps();
        }
        return this.maps;
    }

}
