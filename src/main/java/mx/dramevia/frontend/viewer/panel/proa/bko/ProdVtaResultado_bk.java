/*
 * Builds a sales-and-volume results view on top of ProdBudget with nine indicator rows: branch
 * volume, referenced volume, volume by reference, results volume, the same four for net sales, and
 * average net price, each with current, prior-year and budget values. Those values live in up to
 * 23 computed slots placed after the first vdata.dsizeData() source columns. calcCVars keeps only
 * the slots the selected variant uses and packs them together, loaded declares their column types,
 * and totals fills them from the source data. calcCVars must run before initialize, because the
 * row-to-column arrays given to initialize are read through the packed cvars. When meta is set,
 * picking row 7 switches the comparison labels to the goal wording and turns the last series color
 * blue.
 */
package mx.dramevia.frontend.viewer.panel.proa.bko;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaDlg;
import mx.dramevia.frontend.viewer.panel.proa.DetailVtaSelDlg;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.utility.Strings;

public class ProdVtaResultado_bk extends ProdBudget {

    private final Report report;
    private final DataVSUC vdata;
    /**
     * Per-variant selectors built from report.attrs; nxrealSel picks the one passed to every
     * values(...) call, and setGroupSegment changes it through its vinx argument.
     */
    private final int[][][] nxreals;
    /**
     * Budget selectors built next to nxreals and indexed by the same variant; used only together
     * with the budgets(0) array.
     */
    private final int[][][] nxbudgets;
    private final String[] nxrealNames;
    private int nxrealSel = 0;
    private static final boolean grupovista = true;

    /**
     * Row captions; the order is shared with types, formulas, negatives and the reals, budgets and
     * realPrevs arrays, so all of them must keep nine entries in the same order.
     */
    private static final String[] names = {
       "Volumen de Vta en Sucursal",
       "Volumen Referenciado",
       "Volumen por Referencia",
       "Volumen para Resultados",
       "Venta Neta en Sucursal",
       "Venta Referenciada",
       "Venta por Referencia",
       "Venta para Resultados",
       "Precio Neto Promedio"
    };
    
    /**
     * Volume rows are integer quantities, sales rows are real amounts and the last row is a price;
     * detail() checks for the INT marker here to pick its detail mode.
     */
    private static final String[] types = {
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
    private static final String[] formulas = {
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
    private static final boolean[] negatives = {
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

    private static final int realIndex = 0;
    
    private int[] noacumulate = new int[0];
    /**
     * Number of computed slots in use after calcCVars; lastcvars is the highest column index in
     * use and sizes the arrays built in loaded and totals.
     */
    private int maxcvars = 0;
    private int lastcvars = 0;
    /**
     * Maps each of the 23 slot numbers to its packed position after the source columns, or to
     * -10000 when unused, so that dsizeData()+cvars[k] goes negative and the >= 0 guards skip that
     * slot.
     */
    private int[] cvars;
    private String label364 = "Año Anterior";
    private String labelBudget = "Presupuesto";
    private String[] compare0s = {" Año Anterior", " Semana Anterior", "Presupuesto"};
    private String[] compare2s = {" Año Anterior", " Semana Anterior", "Presupuesto"};
    
    /**
     * Goal wording used instead of the budget wording when meta is on and row 7 is the active
     * indicator.
     */
    private String zlabelBudget = "Meta";
    private String[] zcompare0s = {" Año Anterior", " Semana Anterior", "Meta"};
    private String[] zcompare2s = {" Año Anterior", " Semana Anterior", "Meta"};
    private boolean meta;
    
    /**
     * Inverse of maps, filled in the constructor: refmap[0..2] is 3, refmap[4..6] is 7 and every
     * other row stays -1.
     */
    private final int[] refmap;
    /**
     * Rows 3 and 7 are the results rows that group rows 0 to 2 and rows 4 to 6; these groupings
     * are only returned when totals is 1.
     */
    private final int[][] maps = {
        { }, 
        { }, 
        { },
        { 0, 1, 2 },
        { },
        { },
        { },
        { 4, 5, 6 },
        { }
    };

    public ProdVtaResultado_bk(
            FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre, 
            Color realBackground, Color realBackgroundSelected, Color[][] colors, 
            double[] valmax, Color[] valcmax, double[] valmin, Color[] valcmin, 
            double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin, Color[] bggraph,
            Report viewReport, DataVSUC vdata, boolean meta) {
        super(main, frame, viewer, reportId, nombre, grupovista, 
                realBackground, realBackgroundSelected, colors, 
                valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, 
                bggraph,
                vdata.start(), vdata.size(), vdata.last());
        // The report must be stored before getRealNames, getReals and getBudgets read its attrs a
        // few lines below.
        this.report = viewReport;
        refmap = new int[maps.length];
        for(int i = 0;i < refmap.length;i++)
            refmap[i] = -1;
        // The bounds check drops any map entry that is not a valid row, so such an entry never
        // causes an out-of-range write.
        for(int i = 0;i < maps.length;i++)
            for(int ii = 0;ii < maps[i].length;ii++)
                if(maps[i][ii] >= 0 && maps[i][ii] < refmap.length)
                    refmap[maps[i][ii]] = i;
        this.vdata = vdata;
        this.meta = meta;
        // Sized to last(), so there is one entry for each of the 23 slot accessors.
        this.cvars = new int[last()];
        nxrealNames = getRealNames(report.attrs);
        nxreals = getReals(names.length, report.attrs);
        nxbudgets = getBudgets(names.length, report.attrs, nxreals);
        super.graphLabels(label364, labelBudget);
        super.compare0s(compare0s);
        super.compare2s(compare2s);
        // Must come before initialize: reals(0), budgets(0) and realPrevs(0) below return columns
        // computed through cvars, which calcCVars packs.
        calcCVars(0);
        initialize(
            values(names, nxreals[nxrealSel]),
            values(types, nxreals[nxrealSel]),
            values(types, nxreals[nxrealSel]),
            values(formulas, nxreals[nxrealSel]),
            values(negatives, nxreals[nxrealSel]),
            values(reals(0), nxreals[nxrealSel]),
            values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
            values(realPrevs(0), nxreals[nxrealSel]),
            values(realNull(names.length), nxreals[nxrealSel])
        );
        start(0);
        setnoacumulates();
     }
    
    /**
     * Last row applied by changeIndicator; it stays -1 while meta is false, so colors() then never
     * changes anything.
     */
    private int indicator = -1;

    /**
     * Switches labels only on a real change of row and only in meta mode; repeated calls with the
     * same row return early without touching the parent.
     */
    private void changeIndicator(int row) {
        if (!meta || row == indicator)
            return;

        indicator = row;
        
        // Row 7 is the sales-for-results row, whose budget totals() takes from budgetVenta(9) when
        // meta is on, so its labels say goal instead of budget.
        if (row == 7) {
            super.graphLabels(label364, zlabelBudget);
            super.compare0s(zcompare0s);
            super.compare2s(zcompare2s);
        } else {
            super.graphLabels(label364, labelBudget);
            super.compare0s(compare0s);
            super.compare2s(compare2s);
        }
    }

    @Override
    public void changeConfigNo(int brealinx) {
        super.changeConfigNo(brealinx);
        changeIndicator(brealinx);
    }

    @Override
    public void changeConfig(String extId) {
        super.changeConfig(extId);
        // Any extId other than "0", including null, refreshes the labels from the parent's current
        // realIndex().
        if (extId == null || !extId.equals("0"))
            changeIndicator(realIndex());
    }

    @Override
    public void brealSet(int row, int realNo) {
        // Only selections with realNo 0 move the indicator, and the labels are switched before
        // super.brealSet runs.
        if (realNo == 0)
            changeIndicator(row);
        super.brealSet(row, realNo);
    }

    public int varSel() {
        return nxrealSel;
    }

    public String[] varList() {
        return nxrealNames;
    }

    /**
     * Chooses the variant and packs the slots it uses, e.g. with dsizeData() 40 and only slots 3,
     * 7 and 9 used, cvars becomes 0, 1 and 2 for those slots and -10000 elsewhere, so their
     * columns are 40, 41 and 42 and lastcvars is 42.
     */
    private void calcCVars(int sel) {
        nxrealSel = sel;
        // pone la primera aparicion en la conf
        for(int i = 0;i < cvars.length;i++)
            cvars[i] = i;
        maxcvars = cvars.length;
        lastcvars = vdata.dsizeData();
        // prepara el vector de utilizadas
        boolean[] bvars = new boolean[cvars.length];
        // recopila la utilizacion de variables
        int[] reals = values(reals(0), nxreals[nxrealSel]);
        int[] realPrevs = values(realPrevs(0), nxreals[nxrealSel]);
        int[] realBudgets = values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);
        // Any column at or past dsizeData() is a computed slot; the -1 placeholders in budgets
        // fall below that limit and are never marked.
        for(int i = 0;i < reals.length;i++)
            if(reals[i] >= vdata.dsizeData())
                bvars[reals[i] - vdata.dsizeData()] = true;
        for(int i = 0;i < realPrevs.length;i++)
            if(realPrevs[i] >= vdata.dsizeData())
                bvars[realPrevs[i] - vdata.dsizeData()] = true;
        for(int i = 0;i < realBudgets.length;i++)
            if(realBudgets[i] >= vdata.dsizeData())
                bvars[realBudgets[i] - vdata.dsizeData()] = true;
        // quita las no utilizadas
        maxcvars = 0;
        // Used slots get consecutive positions in slot order, which keeps the computed columns
        // contiguous right after the source columns.
        for(int i = 0;i < bvars.length;i++) {
            if(bvars[i])
                cvars[i] = maxcvars ++;
            else
                cvars[i] = -10000;
        }
        lastcvars = lastCVars();
    }
    
    /**
     * Current-period column for each row in names order; it is rebuilt on every call because the
     * accessors depend on the current cvars.
     */
    private int[] reals(int inx) {
        return new int[] {
            realVolumen(),
            realVolRef(),
            realVolXRef(),
            realVolResultado(),
            realVenta(),
            realVtaRef(),
            realVtaXRef(),
            realVtaResultado(),
            realPrecio()
        };
    }
    
    /**
     * Rows 1, 2, 5 and 6 have no budget and hold -1 in place of a column.
     */
    private int[] budgets(int inx) {
        return new int[] {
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
     * Prior-year column for each row in names order, filled in totals from data364.
     */
    private int[] realPrevs(int inx) {
        return new int[] {
            realPrevVolumen(),
            realPrevVolRef(),
            realPrevVolXRef(),
            realPrevVolResultado(),
            realPrevVenta(),
            realPrevVtaRef(),
            realPrevVtaXRef(),
            realPrevVtaResultado(),
            realPrevPrecio()
        };
    }
    
    /**
     * Re-runs the constructor's row setup for the variant given by vinx, in the same order: pack
     * the slots, then initialize, then reset the accumulation list.
     */
    @Override
    public void setGroupSegment(int inx, int vinx, DataTableInterfase datainterfase) {
        super.setGroupSegment(inx, vinx, datainterfase);
        calcCVars(vinx);
        initialize(
            values(names, nxreals[nxrealSel]),
            values(types, nxreals[nxrealSel]),
            values(types, nxreals[nxrealSel]),
            values(formulas, nxreals[nxrealSel]),
            values(negatives, nxreals[nxrealSel]),
            values(reals(0), nxreals[nxrealSel]),
            values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
            values(realPrevs(0), nxreals[nxrealSel]),
            values(realNull(names.length), nxreals[nxrealSel])
        );        
        setnoacumulates();
    }
    
    /**
     * Passes a fresh empty array to acumulate every time the rows are initialized.
     */
    private void setnoacumulates() {
        noacumulate = new int[0];
        super.acumulate(noacumulate);
    }
    
    /**
     * Fixed slot layout: 0-3 prior-year volume, 4-7 current volume, 8-9 budget volume, 10-13
     * prior-year sales, 14-17 current sales, 18-19 budget sales, 20-22 prices; last() must stay
     * one past the highest slot.
     */
    private int realPrevVolResultado() { return vdata.dsizeData() + cvars[0];  }
    private int realPrevVolRef() { return vdata.dsizeData() + cvars[1];  }
    private int realPrevVolXRef() { return vdata.dsizeData() + cvars[2];  }
    private int realPrevVolumen() { return vdata.dsizeData() + cvars[3];  }
    
    private int realVolResultado() { return vdata.dsizeData() + cvars[4];  }
    private int realVolRef() { return vdata.dsizeData() + cvars[5];  }
    private int realVolXRef() { return vdata.dsizeData() + cvars[6];  }
    private int realVolumen() { return vdata.dsizeData() + cvars[7];  }
    
    private int budgetVolResultado() { return vdata.dsizeData() + cvars[8];  }
    private int budgetVolumen() { return vdata.dsizeData() + cvars[9];  }
    
    private int realPrevVtaResultado() { return vdata.dsizeData() + cvars[10];  }
    private int realPrevVtaRef() { return vdata.dsizeData() + cvars[11];  }
    private int realPrevVtaXRef() { return vdata.dsizeData() + cvars[12];  }
    private int realPrevVenta() { return vdata.dsizeData() + cvars[13];  }
    
    private int realVtaResultado() { return vdata.dsizeData() + cvars[14];  }
    private int realVtaRef() { return vdata.dsizeData() + cvars[15];  }
    private int realVtaXRef() { return vdata.dsizeData() + cvars[16];  }
    private int realVenta() { return vdata.dsizeData() + cvars[17];  }
    
    private int budgetVtaResultado() { return vdata.dsizeData() + cvars[18];  }
    private int budgetVenta() { return vdata.dsizeData() + cvars[19];  }

    private int realPrevPrecio() { return vdata.dsizeData() + cvars[20];  }
    private int realPrecio() { return vdata.dsizeData() + cvars[21];  }
    private int budgetPrecio() { return vdata.dsizeData() + cvars[22];  }
    
    /**
     * Number of slot accessors; cvars is sized from it and lastCVars scans this many entries.
     */
    public int last() { return 23; }
    
    /**
     * Highest column in use, never below dsizeData(); unused slots give dsizeData()-10000 and drop
     * out of the max, so with no slot in use the result is dsizeData() itself.
     */
    public int lastCVars() {
        int last = vdata.dsizeData();
        for(int i = 0;i < last();i++)
            last = Math.max(last, vdata.dsizeData() + cvars[i]);
        return last;
    }
    
    /**
     * Builds the column list for the computed slots: source column definitions are copied from
     * prevReport, and each slot in use gets a type.
     */
    @Override
    public void loaded(Report report, Report prevReport) {
        // One entry per column up to lastcvars; copying stops at the shorter of the two arrays, so
        // the extra source columns or missing slots are not copied.
        TableColumn[] columns = new TableColumn[lastcvars + 1];
        System.arraycopy(prevReport.tabcolumns, 0, 
                columns, 0, 
                Math.min(prevReport.tabcolumns.length, columns.length));
        if (prevReport.tabcolumns.length == vdata.dsizeData() || prevReport.tabcolumns.length == vdata.dsizeData())
           ; // tamaño esperado
        else
            System.err.println("tamaño columnas invalido");

        // Unused slots have negative columns and are skipped; volume slots are INT, while sales
        // and price slots are REAL.
        if(realPrevVolResultado() >= 0) columns[realPrevVolResultado()] = get("INT;");
        if(realPrevVolRef() >= 0) columns[realPrevVolRef()] = get("INT;");
        if(realPrevVolXRef() >= 0) columns[realPrevVolXRef()] = get("INT;");
        if(realPrevVolumen() >= 0) columns[realPrevVolumen()] = get("INT;");
    
        if(realVolResultado() >= 0) columns[realVolResultado()] = get("INT;");
        if(realVolRef() >= 0) columns[realVolRef()] = get("INT;");
        if(realVolXRef() >= 0) columns[realVolXRef()] = get("INT;");
        if(realVolumen() >= 0) columns[realVolumen()] = get("INT;");
        
        if(budgetVolResultado() >= 0) columns[budgetVolResultado()] = get("INT;");
        if(budgetVolumen() >= 0) columns[budgetVolumen()] = get("INT;");

        if(realPrevVtaResultado() >= 0) columns[realPrevVtaResultado()] = get("REAL;");
        if(realPrevVtaRef() >= 0) columns[realPrevVtaRef()] = get("REAL;");
        if(realPrevVtaXRef() >= 0) columns[realPrevVtaXRef()] = get("REAL;");
        if(realPrevVenta() >= 0) columns[realPrevVenta()] = get("REAL;");
    
        if(realVtaResultado() >= 0) columns[realVtaResultado()] = get("REAL;");
        if(realVtaRef() >= 0) columns[realVtaRef()] = get("REAL;");
        if(realVtaXRef() >= 0) columns[realVtaXRef()] = get("REAL;");
        if(realVenta() >= 0) columns[realVenta()] = get("REAL;");
        
        if(budgetVtaResultado() >= 0) columns[budgetVtaResultado()] = get("REAL;");
        if(budgetVenta() >= 0) columns[budgetVenta()] = get("REAL;");

        if(realPrevPrecio() >= 0) columns[realPrevPrecio()] = get("REAL;");
        if(realPrecio() >= 0) columns[realPrecio()] = get("REAL;");
        if(budgetPrecio() >= 0) columns[budgetPrecio()] = get("REAL;");

        // Writes to the report parameter, which hides the field of the same name.
        report.tabcolumns = columns;
    }
    
    /**
     * Returns a row of totals: the first dsizeData() values copied from data, followed by each
     * computed slot in use derived from source columns of data or data364.
     */
    @Override
    public double[] totals(boolean byear, int offset, 
            double[] data, double[] pdata, double[] data364, double[] pdata364, int ndata) {
        // Sized to lastcvars + 1 so every packed slot has a place; slots not in use are left at 0.
        double[] data2 = new double[lastcvars + 1];
        System.arraycopy(data, 0, 
                data2, 0, 
                vdata.dsizeData());
        
        // Prior-year slots read data364, while current slots read the copied source part of data2,
        // so the source indices given by vdata must fall within the first dsizeData() entries.
        if(realPrevVolResultado() >= 0) data2[realPrevVolResultado()] = 
                data364[vdata.realVolumen(8)] + data364[vdata.realVolumen(9)] + data364[vdata.realVolumen(10)];
        if(realPrevVolRef() >= 0) data2[realPrevVolRef()] = 
                data364[vdata.realVolumen(9)];
        if(realPrevVolXRef() >= 0) data2[realPrevVolXRef()] = 
                data364[vdata.realVolumen(10)];
        if(realPrevVolumen() >= 0) data2[realPrevVolumen()] = 
                data364[vdata.realVolumen(8)];
        
        // The results value is the sum of the three source columns that fill the other three
        // volume slots, e.g. 100, 30 and 20 give 150.
        if(realVolResultado() >= 0) data2[realVolResultado()] = 
                data2[vdata.realVolumen(8)] + data2[vdata.realVolumen(9)] + data2[vdata.realVolumen(10)];
        if(realVolRef() >= 0) data2[realVolRef()] = 
                data2[vdata.realVolumen(9)];
        if(realVolXRef() >= 0) data2[realVolXRef()] = 
                data2[vdata.realVolumen(10)];
        if(realVolumen() >= 0) data2[realVolumen()] = 
                data2[vdata.realVolumen(8)];

        // Both budget volume slots read the same source column.
        if(budgetVolResultado() >= 0) data2[budgetVolResultado()] = 
                data2[vdata.budgetVolumen(8)];
        if(budgetVolumen() >= 0) data2[budgetVolumen()] = 
                data2[vdata.budgetVolumen(8)];
        
        if(realPrevVtaResultado() >= 0) data2[realPrevVtaResultado()] = 
                data364[vdata.realVenta(8)] + data364[vdata.realVenta(9)] + data364[vdata.realVenta(10)];
        if(realPrevVtaRef() >= 0) data2[realPrevVtaRef()] = 
                data364[vdata.realVenta(9)];
        if(realPrevVtaXRef() >= 0) data2[realPrevVtaXRef()] = 
                data364[vdata.realVenta(10)];
        if(realPrevVenta() >= 0) data2[realPrevVenta()] = 
                data364[vdata.realVenta(8)];
        
        if(realVtaResultado() >= 0) data2[realVtaResultado()] = 
                data2[vdata.realVenta(8)] + data2[vdata.realVenta(9)] + data2[vdata.realVenta(10)];
        if(realVtaRef() >= 0) data2[realVtaRef()] = 
                data2[vdata.realVenta(9)];
        if(realVtaXRef() >= 0) data2[realVtaXRef()] = 
                data2[vdata.realVenta(10)];
        if(realVenta() >= 0) data2[realVenta()] = 
                data2[vdata.realVenta(8)];

        // In meta mode the results budget comes from budgetVenta(9), in place of the
        // budgetVenta(8) used for the plain sales budget.
        if(budgetVtaResultado() >= 0) data2[budgetVtaResultado()] = 
                meta ? data2[vdata.budgetVenta(9)] : data2[vdata.budgetVenta(8)];
        if(budgetVenta() >= 0) data2[budgetVenta()] = 
                data2[vdata.budgetVenta(8)];
        
        // Prices read the same source values as the volume and sales slots, so they work even
        // when those slots are not in use. A zero volume gives 0 instead of an infinite or NaN value.
        if(realPrevPrecio() >= 0) data2[realPrevPrecio()] = 
                data364[vdata.realVolumen(8)] == 0 ? 0 : data364[vdata.realVenta(8)] / data364[vdata.realVolumen(8)];
        // e.g. current sales 2500 over volume 100 gives a price of 25.
        if(realPrecio() >= 0) data2[realPrecio()] = 
                data2[vdata.realVolumen(8)] == 0 ? 0 : data2[vdata.realVenta(8)] / data2[vdata.realVolumen(8)];
        if(budgetPrecio() >= 0) data2[budgetPrecio()] = 
                data2[vdata.budgetVolumen(8)] == 0 ? 0 : data2[vdata.budgetVenta(8)] / data2[vdata.budgetVolumen(8)];
        
        return data2;
    }

    /**
     * Adjusts the parent's colors; only in meta mode with row 7 active and more than two entries
     * is the last color forced to blue.
     */
    @Override
    public int[] colors(int row, int realNo, int items, Color[] ncolors) {
        int[] zcolors = super.colors(row, realNo, items, ncolors);
        if (zcolors.length > 2 && indicator == 7)
            zcolors[zcolors.length - 1] = Color.BLUE.getRGB();
        return zcolors;
    }

    /**
     * When totals is 1 the concept layout is fixed to this class's results grouping; in every
     * other case the parent decides.
     */
    @Override
    public boolean fixedConcept() {
        if(totals != 1)
            return super.fixedConcept();
        else
            return true;
     }

    /**
     * Gives refmap, the row-to-group inverse of maps, only when totals is 1.
     */
    @Override
    public int[] conceptRefMaps() {
        if(totals != 1)
            return super.conceptRefMaps();
        else
            return refmap;
    }
    
    /**
     * Gives the row groups of maps only when totals is 1; otherwise the parent's maps are used.
     */
    @Override
    public int[][] conceptMaps() {
        if(totals != 1)
            return super.conceptMaps();
        else
            return maps;
    }

    /**
     * Left fully to DetailVtaDlg, which receives the same arguments.
     */
    @Override
    public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, 
            int tInx, int pinx, int vinx, int pnt, int dateinx, 
            RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, tInx, pinx, vinx, pnt, dateinx, 
            drlevelD1, drlevelD2);
    }
        
    /**
     * Opens the sales detail dialog in OPERACION mode, with the detail mode taken from the
     * configured row's type, and passes this view as the callback that later receives detailExec.
     */
    @Override
    public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, 
            int segSel, int segInx, int tInx, int pinx, int vinx, int pnt, 
            int[][] datesinx, String periodStr, String viewStr, 
            RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        // Stays 0 when no brealinx setting exists.
        int n0indicator = 0;
        String value = getConfig("brealinx");
        if(value != null) {
            int inx = Strings.getInt(value);
            if (inx < 0) inx = 0;
            // Negative values become 0 and values past the end become 1; e.g. "5" reads "Q;REAL;",
            // so n0indicator is 1, while "2" reads an INT type and gives 0.
            if (inx >= types.length) inx = 1;
            if (types[inx].indexOf("INT;") >= 0) n0indicator = 0;
            else n0indicator = 1;
        }
        DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.OPERACION, bt, 0,
            c, x, y, index, nsel, n0indicator, segSel, segInx, 
            tInx, pinx, vinx, pnt, datesinx, periodStr, viewStr, "", 
            drlevelD1, drlevelD2, this);
    }
    
    @Override
    public void detailExec(int v0, int v1, int v2, 
        int index, int nsel, int indicator, int segSel, int segInx, int tInx, 
        int pinx, int vinx, int pnt, int[][] datesinx, int datesel,
        String periodStr, String viewStr, String segmentoStr, 
        RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
        // Passes the viewer only when it is a ViewerInterfase; otherwise null is passed.
        ViewerInterfase viewer2 = viewer instanceof ViewerInterfase ? (ViewerInterfase)viewer : null;
        DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2,
            index, nsel, indicator, segSel, segInx, tInx,
            pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr,
            drlevelD1, drlevelD2, main, frame, viewer2, report);
    }
    
}
