/*
 * Draws a budget grid in a scroll pane made of four absolute-layout panels: the scrolling body, a
 * row header, a column header and a corner. Pinned compare, real and concept columns go to the row
 * header and corner, and the rest scroll. The cell components are created once by the no-panel
 * overloads of header, subheader and acumulates and kept in arrays indexed by accumulation, group
 * and column. The panel overloads then place those cells at computed pixel offsets, and update()
 * empties the four panels and places everything again after any flag, sort, collapse or font
 * change. set(values) derives totals, percents and real-minus-compare differences, picks a divisor
 * per column, caches the results in the g* fields and writes text through show(). Selection
 * changes go to the owning panel through dataChanged, and setInfo copies the displayed text into
 * report tables.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.pdf.viewer.PDFUtility;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Comparator;
import mx.dramevia.utility.Sort;
import mx.dramevia.utility.Strings;

import org.jdesktop.layout.GroupLayout;

/**
 * Scrollable budget table. For each accumulation it shows one row per group plus a total, with
 * compare columns, real columns, a concept column and mirrored difference (compare2) columns.
 * Cells are built once and re-laid out by absolute position on each change; columns can be pinned
 * to the row header, which does not scroll horizontally.
 */
public class TableBudget_bk extends JPanel {
    /**
     * Every icon, both background shades and the size of the color squares are read from
     * frame.colorRec().
     */
    private final IDEDramevia frame;
    private final VAdhocInterfase panel;
    /**
     * Fonts, sizes, number formats, per-row flags and divisors are read from interfase on nearly
     * every layout and paint. It is also told about each move, close and selection change made
     * here.
     */
    private final ProdInterfase interfase;
    /**
     * Percent thresholds used with prccmax by prc2color for non-negative differences. They are
     * walked in order, so they are expected to ascend. prccmax[0] also colors the dash that show()
     * writes when a percent is suppressed.
     */
    private final double[] prcmax;
    private final java.awt.Color[] prccmax;
    /**
     * Same threshold and color pair for negative differences, compared against the absolute value
     * of the percent.
     */
    private final double[] prcmin;
    private final java.awt.Color[] prccmin;
    private final double[] valmax;
    private final java.awt.Color[] valcmax;
    private final double[] valmin;
    private final java.awt.Color[] valcmin;
    /**
     * Per-column header colors. A column past the array's end, or any column when the array is
     * null, falls back to backgroundDark in lineheader and linesubheader.
     */
    private final java.awt.Color[] compareHeaderBackground;
    /**
     * Color of the main real column (interfase.realIndex()). restart2 also gives it to any real
     * column that has no entry in realBackground.
     */
    private final java.awt.Color realBackgroundSelected;
    private final java.awt.Color[] realHeaderBackground;
    private final java.awt.Color conceptHeaderBackground;
    private final java.awt.Color[] compare2HeaderBackground;
    private final java.awt.Color[] compareBackground;
    private final java.awt.Color[] realBackground;
    private final java.awt.Color conceptBackground;
    /**
     * Indexed by accumulation first, then by column. acumulates passes row n to the difference
     * cells of accumulation n, and a null array leaves all of them on the plain background.
     */
    private final java.awt.Color[][] compare2Background;
    /**
     * Toggle and sort state is stored by comparing icons by identity (getIcon() == plusIcon and so
     * on). These fields must therefore keep the same objects for the component's whole life.
     */
    private ImageIcon checkIcon = null;
    private ImageIcon uncheckIcon = null;
    private ImageIcon adownIcon;
    private ImageIcon aupIcon;
    private ImageIcon aleftIcon;
    private ImageIcon arightIcon;
    private ImageIcon circleIcon;
    private ImageIcon outlineIcon;
    private ImageIcon plusIcon;
    private ImageIcon minusIcon;
    private ImageIcon detailIcon;
    private ImageIcon closeIcon;
    private ImageIcon refreshIcon;
    private ImageIcon nullIcon;
    /**
     * Created only when the constructor receives a title; set(title, ...) skips the text when it
     * is null.
     */
    private javax.swing.JLabel ltitle;
    /**
     * One radio per accumulation. subheader(String[], ...) creates these again whenever restart2
     * rebuilds the cells.
     */
    private javax.swing.JRadioButton[] selacumulates;
    /**
     * Shape [acum][group or total][real]. Index groups.length is the total row, and the last
     * dimension holds one radio per real column, created by linevalue.
     */
    private javax.swing.JRadioButton[][][] selgroups;
    /**
     * [acum][group or total][slot]. Group rows get r1s slots and the total row gets one, but only
     * slot 0 ever receives a detail button.
     */
    private javax.swing.JButton[][][] detlgroups;
    /**
     * Move radios for compare columns. Their selected state is what selectMoveCompare copies into
     * bh1.
     */
    private javax.swing.JRadioButton[] mvcompare;
    /**
     * [column][header row]: row 0 is the top header, row 1 the name and row 2 the extension line
     * when brealext is set.
     */
    private javax.swing.JLabel[][] lcompare;
    private javax.swing.JRadioButton[][] srtcompareval;
    /**
     * [acum][column][sub-column] labels under each column header. Entry 0 receives the divisor
     * title in show().
     */
    private javax.swing.JLabel[][][] lxcompareval;
    private javax.swing.JLabel[][][] lxrealval;
    private javax.swing.JLabel[][][] lxcompare2val;
    /**
     * Divisor radios, one per column and accumulation, created next to the first sub-label.
     */
    private javax.swing.JRadioButton[][] vxcompareval;
    private javax.swing.JRadioButton[][] vxrealval;
    private javax.swing.JRadioButton[][] vxcompare2val;
    /**
     * Move and close radios for real columns. They are created once by header() and survive
     * restart2.
     */
    private javax.swing.JRadioButton[] mvreal;
    private javax.swing.JRadioButton[] clsreal;
    private javax.swing.JLabel[][] lreal;
    /**
     * [real][row] buttons that repeat the real header texts: index 0 shows "Real" and index 1 the
     * real's name.
     */
    private javax.swing.JButton[][] selreal;
    private javax.swing.JRadioButton[][] srtrealval;
    private javax.swing.JRadioButton mvconcept;
    private javax.swing.JRadioButton[][] clsconcept;
    private javax.swing.JLabel[] lconcept;
    /**
     * One concept sort radio per accumulation.
     */
    private javax.swing.JRadioButton[] srtconceptval;
    private javax.swing.JLabel[][] lcompare2;
    private javax.swing.JRadioButton[][] srtcompare2val;
    /**
     * The formatted strings in these labels are the only copy of the displayed numbers. The sort
     * methods and setInfoTable read them back as text.
     */
    private javax.swing.JLabel[][][][] lvalues;
    /**
     * getTable() copies the text of each cell, using an empty string for null entries.
     */
    private javax.swing.JLabel[][] table;
    /**
     * Left and top pixel offsets from which every placement starts.
     */
    private int xofs;
    private int yofs;
    /**
     * Stays -1 until the first selectAcumulate.
     */
    private int selectedAcum = -1;
    /**
     * Group index of the current selection, where groups.length means the total row.
     */
    private int selectedGroup = -1;
    /**
     * Real column of the current selection. selectAcumulate resets it to interfase.realIndex().
     */
    private int selectedReal = -1;
    /**
     * Header radios and buttons are created only once, so this flag lets setListener wire them on
     * its first call only.
     */
    private boolean headerListened = false;
    String title;
    /**
     * Group view: every accumulation block is placed at the same y, and hideAcumulate leaves only
     * the selected block visible.
     */
    boolean bgrupovista;
    /**
     * Pin flag per compare column. True places the column in the row header and corner, which do
     * not scroll horizontally.
     */
    boolean[] bh1;
    /**
     * Pin flag per real column, with the same meaning as bh1.
     */
    boolean[] brh1;
    /**
     * Show flag per real column. A false entry gives the column no width at all.
     */
    boolean[] bsh1;
    /**
     * True pins the concept column as the leftmost block of the non-scrolling part.
     */
    boolean bc;
    /**
     * Compare column names. Reversed, they also give the difference (compare2) column order.
     */
    String[] h1;
    String[] rh1;
    String[] ch;
    String[] groups;
    /**
     * groupmaps[position] is the group index drawn at that position; sorting permutes it.
     */
    int[] groupmaps;
    String total;
    String[] acums;
    /**
     * wsize is the scrolling width, rsize the pinned width, csize the column-header height and
     * hsize the body height. All four are recomputed on every layout.
     */
    int wsize;
    int rsize;
    int csize;
    int hsize;
    /**
     * Text of the third header row of the real columns. brealext records whether that row exists.
     */
    String realext = null;
    boolean brealext = false;
    /**
     * Font level passed to every interfase size and font lookup.
     */
    int level = 0;
    
    /**
     * Builds all cells once, lays them out, hooks the listeners, then applies the initial
     * selection and colors. Color and threshold arrays are kept by reference. The name arrays must
     * not be null, and rh1Names must have an entry at interfase.realIndex().
     */
    public TableBudget_bk(IDEDramevia ideFrame, VAdhocInterfase adhocPanel, ProdInterfase interfase,
            int xOffset, int yOffset,
            int acumNo, int groupNo,
            String titleText,
            boolean groupView,
            boolean[] bhCols, boolean[] brhRows,
            boolean[] bshSel,
            boolean bcFlag,
            String[] h1Names,
            String[] rh1Names,
            String[] chNames,
            int fontLevel,
            String[] groupNames,
            String totalName,
            String[] acumNames,
            double[] valmax, java.awt.Color[] valcmax,
            double[] valmin, java.awt.Color[] valcmin,
            double[] prcmax, java.awt.Color[] prccmax,
            double[] prcmin, java.awt.Color[] prccmin,
            java.awt.Color[] compareHeaderColor,
            java.awt.Color realSelectedColor,
            java.awt.Color[] realHeaderColors,
            java.awt.Color conceptHeaderColor,
            java.awt.Color[] compare2HeaderColors,
            java.awt.Color[] compareColors,
            java.awt.Color[] realColors,
            java.awt.Color conceptColor,
            java.awt.Color[][] compare2Colors) {
        // Thresholds and colors are kept as given. Later changes the caller makes to these arrays
        // take effect on the next paint.
        this.frame = ideFrame;
        this.panel = adhocPanel;
        this.interfase = interfase;
        this.valmax = valmax;
        this.valcmax = valcmax;
        this.valmin = valmin;
        this.valcmin = valcmin;
        this.prcmax = prcmax;
        this.prccmax = prccmax;
        this.prcmin = prcmin;
        this.prccmin = prccmin;
        compareHeaderBackground = compareHeaderColor;
        realBackgroundSelected = realSelectedColor;
        realHeaderBackground = realHeaderColors;
        conceptHeaderBackground = conceptHeaderColor;
        compare2HeaderBackground = compare2HeaderColors;
        compareBackground = compareColors;
        realBackground = realColors;
        conceptBackground = conceptColor;
        compare2Background = compare2Colors;
        // icons
        checkIcon = frame.colorRec().checkicon;
        uncheckIcon = frame.colorRec().uncheckicon;
        adownIcon = frame.colorRec().adown;
        aupIcon = frame.colorRec().aup;
        aleftIcon = frame.colorRec().aleft;
        arightIcon = frame.colorRec().aright;
        circleIcon = frame.colorRec().circle;
        outlineIcon = frame.colorRec().outline;
        plusIcon = frame.colorRec().plus;
        minusIcon = frame.colorRec().minus;
        detailIcon = frame.colorRec().xeval;
        closeIcon = frame.colorRec().xclose;
        refreshIcon = frame.colorRec().refresh;
        nullIcon = frame.colorRec().inull;
        // ini
        initComponents();
        xofs = xOffset;
        yofs = yOffset;
        title = titleText;
        bgrupovista = groupView;
        bh1 = bhCols;
        brh1 = brhRows;
        // The main real column is always shown.
        if(bshSel != null && interfase.realIndex() >= 0 && interfase.realIndex() < bshSel.length) bshSel[interfase.realIndex()] = true;
        bsh1 = bshSel;
        bc = bcFlag;
        h1 = h1Names;
        rh1 = rh1Names;
        ch = chNames;
        level = fontLevel;
        groups = groupNames;
        // One slot per group. The total row is not part of the sortable order.
        groupmaps = new int[groupNames.length];
        // Identity mapping: groups start in their given order.
        for(int i=0;i<groupNames.length;i++) groupmaps[i] = i;
        total = totalName;
        acums = acumNames;
        // table
        d0pn.getVerticalScrollBar().setUnitIncrement(6);
        // Rows are 1 + 4 per compare + 2 per real column; columns are 2 + acums*(groups+2). With 2
        // compare columns, 1 real, and 3 accumulations of 4 groups, that gives 11 by 20.
        table = new javax.swing.JLabel[1+h1.length*4+rh1.length*2][2+(acums.length*(groups.length+2))];
        main0pn.setBackground(frame.colorRec().background);
        main0pn.setOpaque(true);
        // headers
        interfase.realIndex();
        realext = interfase.realExt();
        // A third header row, the real extension, exists unless realExt is empty; null counts as
        // present.
        brealext = realext == null || realext.length() > 0;
        // Must run before fontHeader() and fontText() are read below, since those depend on the
        // level set here.
        interfase.fontInitialize(level);
        // components
        header(title,
                h1,rh1,brealext,realext,
                ch,
                interfase.fontHeader(),
                compareHeaderBackground,
                realBackgroundSelected,
                realHeaderBackground,
                conceptHeaderBackground,
                compare2HeaderBackground);
        // A title reserves an 18 px line above the headers; without one, the headers start at
        // yofs.
        int[] xsize = header(hcolpn,hdrpn,
                interfase.fontHeader(),
                bh1,brh1,bsh1,bc,
                h1,rh1,ch,
                title != null ? 18 : 0,                
                interfase.lineSizeHeader(level),
                interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];
        // Builds the per-accumulation sort radios, divisor radios and sub-labels, one label per
        // interfase.columnInter() entry under each column.
        subheader(acums,h1,rh1,
                interfase.columnInter(),
                interfase.fontHeader(),
                compareHeaderBackground,
                realBackgroundSelected,
                realHeaderBackground,
                conceptBackground,
                compare2HeaderBackground);
        // Builds the value rows of every accumulation. lvalues, selgroups, detlgroups and
        // clsconcept exist only after this call.
        acumulates(acums,groups,total,h1.length,rh1.length,
                interfase.fontText(),
                compareBackground,
                realBackgroundSelected,
                realBackground,
                conceptBackground,
                compare2Background);
        // subheaders real 
        if(bgrupovista) {
            // subheaders real
            csize += interfase.lineSizeText(level);
            // Placed directly under the header rows: csize minus the line that was just added.
            subheader(hcolpn,hdrpn,
                    interfase.fontHeader(),
                    csize-interfase.lineSizeText(level),
                    bgrupovista,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1,rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            // hsize is the deepest y reached by any accumulation block, and it sets the body
            // panel's height.
            hsize = acumulates(main0pn,hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level),
                    bgrupovista,
                    groupmaps,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1.length,rh1.length,
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        } else {
            // subheaders real
            subheader(main0pn,hrowpn,
                    interfase.fontHeader(),
                    yofs,
                    bgrupovista,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1,rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            // values
            hsize = acumulates(main0pn,hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level),
                    bgrupovista,
                    groupmaps,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1.length,rh1.length,
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }
        // scroll pane headers
        d0pn.setColumnHeaderView(hcolpn);
        // The column header takes the dark background, so areas with no cell show dark rather than
        // white.
        hcolpn.setBackground(frame.colorRec().backgroundDark);
        hcolpn.setOpaque(true);
        // With AbsoluteLayout the preferred sizes drive scrolling; 10 px are added as spare.
        hcolpn.setPreferredSize(new java.awt.Dimension(wsize+10,csize));
        main0pn.setPreferredSize(new java.awt.Dimension(wsize+10,hsize+10));
        // The row header and the corner do not scroll horizontally, which keeps pinned columns in
        // view.
        d0pn.setRowHeaderView(hrowpn);
        hrowpn.setBackground(frame.colorRec().backgroundDark);
        hrowpn.setOpaque(true);
        hrowpn.setPreferredSize(new java.awt.Dimension(rsize,hsize+10));
        // The corner holds the header cells of pinned columns, directly above the pinned value
        // cells in the row header.
        d0pn.setCorner(javax.swing.JScrollPane.UPPER_LEFT_CORNER,hdrpn);
        // listener
        setListener();
        // initialization
        if(selacumulates.length > 0) selectAcumulate(acumNo,groupNo,true);
        // With header -1 and update false, each call only brings the flags and icons in line with
        // the radios' current state. restart2 below does the single layout.
        selectMoveCompare(-1,true,false);
        selectMoveReal(-1, true,false);
        selectMoveConcept(true, false);
        // Sets the main real's toggle to plus or minus, depending on whether other reals are
        // shown.
        selectCloseReal(-1,true,false);
        // The accumulation count is unchanged here, so nothing is rebuilt. The call recolors the
        // real columns and performs the first full layout.
        restart2(false,acums);
    }

    public void dispose() {
        // Detaches every child panel. The cell arrays still refer to the components.
        removeAll();
    }

    /**
     * Fonts and sizes are read from interfase per level, so the whole table is re-laid out.
     */
    public void fontSize(int level) {
        // The level is stored first, because update() reads every size through it.
        this.level = level;
        interfase.fontInitialize(level);
        update(true,bh1,brh1,bsh1,bc);
    }
    
    /**
     * Rebuilds the cell components when changed is set or the accumulation count differs. It then
     * recolors the real columns, using realBackgroundSelected for the main real and realBackground
     * for the others when it has an entry, and re-lays out.
     */
    public void restart2(boolean changed, String[] nacums) {
        // A different accumulation count requires a rebuild, because every per-accumulation array
        // is sized by acums.length.
        if(changed || nacums.length != acums.length) {
            // The old value cells are removed from the body before their arrays are replaced.
            main0pn.removeAll();
            acums = nacums;
            subheader(acums,h1,rh1,
                interfase.columnInter(),
                interfase.fontHeader(),
                compareHeaderBackground,
                realBackgroundSelected,
                realHeaderBackground,
                conceptBackground,
                compare2HeaderBackground);
        acumulates(acums,groups,total,h1.length,rh1.length,
                interfase.fontText(),
                compareBackground,
                realBackgroundSelected,
                realBackground,
                conceptBackground,
                compare2Background);
            // New cells need listeners. Header components are skipped through headerListened, so
            // they are not wired twice.
            setListener();
            // selectedAcum is cleared so selectAcumulate does not return early on the same index.
            // A previous index outside the new range falls back to 0.
            int acum = selectedAcum;
            selectedAcum = -1;
            if(selacumulates.length > 0)
                selectAcumulate(acum >= 0 && acum < selacumulates.length ? acum : 0,selectedGroup,true);
        }
        int header = interfase.realIndex();
        // Real column r gets realBackgroundSelected when it is the main real, otherwise
        // realBackground[r]. With realBackground {A,B,C} and main real 1, the columns become A,
        // selected, C.
        for(int r=0;r < mvreal.length;r++) {
            java.awt.Color color = realBackgroundSelected;
            if(r != header && realBackground != null && r < realBackground.length) 
                color = realBackground[r];
            mvreal[r].setBackground(color);
            clsreal[r].setBackground(color);
            for(int r2=0;r2 < lreal[r].length;r2++) 
                lreal[r][r2].setBackground(color);
            for(int r2=0;r2 < selreal[r].length;r2++) {
                // Opaque with the content area unfilled, the button paints just its background
                // color instead of the look-and-feel face.
                selreal[r][r2].setOpaque(true);
                selreal[r][r2].setContentAreaFilled(false);
                selreal[r][r2].setBackground(color);
            }
        }
        for(int a=0;a < lxrealval.length;a++) {
            for(int r=0;r < lxrealval[a].length;r++) {
                java.awt.Color color = realBackgroundSelected;
                if(r != header && realBackground != null && r < realBackground.length) 
                    color = realBackground[r];
                srtrealval[a][r].setBackground(color);
                vxrealval[a][r].setBackground(color);
                for(int n=0;n < lxrealval[a][r].length;n++) 
                    lxrealval[a][r][n].setBackground(color);
            }
        }
        // The group selection radios of each real column take that column's color as well.
        for(int a=0;a < lvalues.length;a++) {
            for(int g=0;g < lvalues[a].length;g++) {
                for(int r=0;r < selgroups[a][g].length;r++) {
                    java.awt.Color color = realBackgroundSelected;
                    if(r != header && realBackground != null && r < realBackground.length) 
                        color = realBackground[r];
                    selgroups[a][g][r].setBackground(color);
                }
            }
        }
        for(int a=0;a < lvalues.length;a++) {
            for(int g=0;g < lvalues[a].length;g++) {
                for(int n=0;n < selgroups[a][g].length;n++) {
                }
                for(int r=0;r < rh1.length;r++) {
                    java.awt.Color color = realBackgroundSelected;
                    if(r != header && realBackground != null && r < realBackground.length) 
                        color = realBackground[r];
                    // In lvalues the real columns sit after the h1.length compare columns.
                    int rx = r+h1.length;
                    for(int n=0;n < lvalues[a][g][rx].length;n++) 
                        lvalues[a][g][rx][n].setBackground(color);
                }
            }
        }
        // Every real except the main one shows the close icon. The main real keeps the plus or
        // minus set by selectCloseReal.
        for(int h=0;h < clsreal.length;h++) {
            if(clsreal[h] != null && h != header) clsreal[h].setIcon(closeIcon);
        }
        // With changed set, the main real shows minus and is reported as expanded.
        if(changed) {
            clsreal[header].setIcon(minusIcon);
            interfase.brealCloseSet(header,true);
        }
        // Lays out again with the current flags, so the recolored cells are placed.
        update(bh1,brh1,bsh1,bc);
    }

    /**
     * Re-lays out the existing components with the given visibility flags, keeping their text.
     */
    private void update(boolean[] bhCols, boolean[] brhRows, boolean[] bshSel, boolean bcFlag) {
        acums = acums;
        bh1 = bhCols;
        brh1 = brhRows;
        if(bshSel != null && interfase.realIndex() >= 0 && interfase.realIndex() < bshSel.length)
                bshSel[interfase.realIndex()] = true;
        bsh1 = bshSel;
        bc = bcFlag;
        // clean
        long init1 = System.currentTimeMillis();
        // Hidden while the four panels are cleared and refilled, then shown after revalidation.
        d0pn.setVisible(false);
        // All four panels are emptied. The components stay in their arrays and are added again
        // below with fresh positions and fonts.
        hcolpn.removeAll();
        hdrpn.removeAll();
        main0pn.removeAll();
        hrowpn.removeAll();
        // header
        init1 = System.currentTimeMillis();
        // Placing the headers first yields the widths and header height that size the panels
        // below.
        int[] xsize = header(hcolpn,hdrpn,
                interfase.fontHeader(),
                bh1,brh1,bsh1,bc,
                h1,rh1,ch,
                title != null ? 18 : 0,
                interfase.lineSizeHeader(level),
                interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];
        if(bgrupovista) {
            // subheader
            csize += interfase.lineSizeText(level);
            subheader(hcolpn,hdrpn,
                    interfase.fontHeader(),
                    csize-interfase.lineSizeText(level),
                    bgrupovista,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1,rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            // In group view the body starts at y 0, because the subheader line is now part of the
            // column header.
            hsize = acumulates(main0pn,hrowpn,
                    interfase.fontText(),
                    0,
                    bgrupovista,
                    groupmaps,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1.length,rh1.length,
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        } else {
            // subheader
            subheader(main0pn,hrowpn,
                    interfase.fontHeader(),
                    yofs,
                    bgrupovista,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1,rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        
            // values
            hsize = acumulates(main0pn,hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level),
                    bgrupovista,
                    groupmaps,
                    bh1,brh1,bsh1,bc,
                    acums,groups,h1.length,rh1.length,
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }
        // scroll pane headers
        hcolpn.setPreferredSize(new java.awt.Dimension(wsize+10,csize));
        // Pinning, hiding, collapsing or a new font level all change these sizes, so they are
        // recomputed on every layout.
        hrowpn.setPreferredSize(new java.awt.Dimension(rsize,hsize+10));
        main0pn.setPreferredSize(new java.awt.Dimension(wsize+10,hsize+10));
        d0pn.setColumnHeaderView(hcolpn);
        d0pn.setRowHeaderView(hrowpn);
        d0pn.setCorner(javax.swing.JScrollPane.UPPER_LEFT_CORNER,hdrpn);
        // All four panels are revalidated before the scroll pane is shown again, so it reappears
        // with the new layout.
        hcolpn.revalidate();
        hdrpn.revalidate();
        main0pn.revalidate();
        hrowpn.revalidate();
        d0pn.setVisible(true);
    }

    /**
     * wait is not used.
     */
    private void update(boolean wait, boolean[] bhCols, boolean[] brhRows, boolean[] bshSel, boolean bcFlag) {
        long init0 = System.currentTimeMillis();

        update(bhCols,brhRows,bshSel,bcFlag);
    }
    
    /**
     * Must run after the components are built, and each index is captured in a final local. Sort,
     * divisor, group and detail clicks go through panel.startWaiting: work starts after a 100 ms
     * pause, exceptions are dropped and stopWaiting always runs. Move, close and select-real
     * clicks run directly.
     */
    private void setListener() {
        // n is an accumulation index. Each inner loop wires the components that belong to
        // accumulation n.
        for(int n=0;n < selacumulates.length;n++) { // acums
            final int index = n;
            if(selacumulates[n] != null) {
                selacumulates[n].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        panel.startWaiting("Procesando...", new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    // grp -1 lets selectAcumulate choose the default group. force
                                    // false makes it report dataChanged.
                                    selectAcumulate(index,-1,false);
                                } catch(Exception ex) {
                                } finally {
                                    panel.stopWaiting();
                                }
                            }
                        });
                    }
                });
            }
            // selgroups[n] has groups+1 rows, so the total row's radios are wired as well.
            for(int g=0;g < selgroups[n].length;g++) { // groups
                final int group = g;
                if(selgroups[n] != null) {
                    for(int r=0;r < selgroups[n][g].length;r++) { // reals
                        final int real = r;
                        selgroups[n][g][r].addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                panel.startWaiting("Procesando...", new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(100);
                                            selectGroup(index,group,real);
                                        } catch(Exception ex) {
                                        } finally {
                                            panel.stopWaiting();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
            // The test skips rows whose slot 0 has no detail button, for example when there are no
            // real columns.
            for(int g=0;g < detlgroups[n].length;g++) { // groups details
                final int group = g;
                if(detlgroups[n] != null && detlgroups[n][g] != null && 
                        detlgroups[n][g].length > 0 && detlgroups[n][g][0] != null) {
                    detlgroups[n][g][0].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        java.awt.Point pnt = null;
                                        // getMousePosition is null once the pointer has left the
                                        // button; the detail then opens at the button's corner.
                                        if(pnt == null) pnt = detlgroups[index][group][0].getMousePosition();
                                        if(pnt == null) pnt = new java.awt.Point(0,0);
                                        // The point is relative to the button, and the button
                                        // itself is handed to panel.detailSelected with it.
                                        selectDetail(index,group,detlgroups[index][group][0],pnt.x,pnt.y);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for(int h=0;h < srtcompareval[n].length;h++) { // compare val sort
                if(srtcompareval[n][h] != null) {
                    final int header = h;
                    srtcompareval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for(int h=0;h < srtrealval[n].length;h++) {// real val sort
                if(srtrealval[n][h] != null) {
                    final int header = h;
                    srtrealval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortReal(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            // concept sort
            srtconceptval[n].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    panel.startWaiting("Procesando...", new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(100);
                                selectSortConcept(index,true);
                            } catch(Exception ex) {
                            } finally {
                                panel.stopWaiting();
                            }
                        }
                    });
                }
            });
            for(int h=0;h < srtcompare2val[n].length;h++) { // compare2 val sort
                if(srtcompare2val[n][h] != null) {
                    final int header = h;
                    srtcompare2val[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare2(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            // Inside this loop h1 is the column counter, not the array of compare names.
            for(int h1=0;h1 < vxcompareval[n].length;h1++) { // compare divisor
                if(vxcompareval[n][h1] != null) {
                    final int header = h1;
                    vxcompareval[n][h1].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivCompare(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for(int h1=0;h1 < vxrealval[n].length;h1++) { // real divisor
                if(vxrealval[n][h1] != null) {
                    final int header = h1;
                    vxrealval[n][h1].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivReal(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for(int h1=0;h1 < vxcompare2val[n].length;h1++) { // compare2 divisor
                if(vxcompare2val[n][h1] != null) {
                    final int header = h1;
                    vxcompare2val[n][h1].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivCompare2(index,header,true);
                                    } catch(Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
        // Move, close and select-real controls come from header(), which restart2 never calls
        // again, so they are wired only on the first call.
        if(!headerListened) {
        headerListened = true;
        // move compare
        for(int h=0;h < mvcompare.length;h++) {
            if(mvcompare[h] != null) {
                final int header = h;
                mvcompare[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Swing has already toggled the radio by now. selectMoveCompare reads its
                        // new state into bh1.
                        selectMoveCompare(header,true,true);
                    }
                });
            }
        }
        // move real
        for(int h=0;h < mvreal.length;h++) {
            if(mvreal[h] != null) {
                final int header = h;
                mvreal[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        selectMoveReal(header,true,true);
                    }
                });
            }
        }
        // close real
        for(int h=0;h < clsreal.length;h++) {
            if(clsreal[h] != null) {
                final int header = h;
                clsreal[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // The clicked index decides whether all other reals toggle (main real) or
                        // just this one closes.
                        selectCloseReal(header,true,true);
                    }
                });
            }
        }
        // move concept
            mvconcept.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // The radio's new state becomes the concept pin flag through update().
                    selectMoveConcept(true,true);
                }
            });
        // select real
        for(int h=0;h < selreal.length;h++) {
            for(int n=0;n < selreal[h].length;n++) {
                if(selreal[h][n] != null) {
                     final int header = h;
                     selreal[h][n].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // Relies on selectAcumulate having set selectedAcum and selectedGroup.
                            if(!interfase.realSel()) {
                                // Marking the radio selected first makes selectGroup treat the
                                // click as a new selection rather than a deselect.
                                selgroups[selectedAcum][selectedGroup][header].setSelected(true);
                                selectGroup(selectedAcum,selectedGroup,header);
                            }
                        }
                    });
               }
            }
        }
        }
        // close concept
        for(int h=0;h < clsconcept.length;h++) { // acums
            for(int n=0;n < clsconcept[h].length;n++) { // groups
                if(clsconcept[h][n] != null) {
                     final int header = h;
                     final int concept = n;
                     clsconcept[h][n].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // header is the accumulation index and concept the group index of the
                            // clicked toggle.
                            selectCloseConcept(header,concept,true,true);
                        }
                    });
               }
            }
        }
    }
    // sort
    class Row {
        /**
         * Pairs a group's original index with its sort key so the sorted order can be written back
         * into groupmaps.
         */
        int index;
        /**
         * Sort key: a Double, a String, an Integer or null. The comparator in sortvalues orders
         * mixed types.
         */
        Object value;
        Row(int index, Object value) {
            this.index = index;
            this.value = value;
        }
    }
    /**
     * Reads a number back from cell text. A leading "(" makes it negative, and every character
     * except digits and '.' is dropped, so "(1,234.5)" gives -1234.5 and "12.5%" gives 12.5. Null,
     * empty and "-" give 0.
     */
    private Double getDoubleString(String val) {
        if(val == null || val.length() == 0) return new Double(0.0);
        if(val.equals("-")) return new Double(0.0);
        double mult = 1;
        // Only a leading parenthesis marks a negative. A minus sign is dropped along with the
        // other symbols, so "-5" reads as 5.
        if(val.startsWith("(")) mult = -1;
        char[] cval = val.toCharArray();
        char[] xval = new char[cval.length];
        int inx = 0;
        for(int i=0;i < cval.length;i++) 
            if((cval[i] >= '0' && cval[i] <= '9') || cval[i] == '.')
                xval[inx++] = cval[i];
        String sval = String.copyValueOf(xval,0,inx);
        return new Double(mult*Strings.getDouble(sval));
    }
    private void resetValues() {
        // Restores identity order, which undoes any sort.
        for(int i=0;i < groups.length;i++) 
            groupmaps[i] = i;
    }
    /**
     * Reorders groupmaps by vals, where vals[i] belongs to group i; sort is 1 for ascending and -1
     * for descending. Only group rows take part, because the total row is not in vals.
     */
    private void sortvalues(Object[] vals, int sort) {
        // A final copy is needed so the anonymous comparator can read the direction.
        final int sortOrder = sort;
        // vals needs at least groupmaps.length entries, and vals[i] must belong to group i.
        Row[] values = new Row[groupmaps.length];
        for(int i=0;i < values.length;i++)  
            values[i] = new Row(i,vals[i]);
        if(values.length >= 0)  {
            Sort.sort(values,0,values.length,new Comparator() {
                public int compare(Object o1, Object o2) {
                    Row v1 = (Row)o1;
                    Row v2 = (Row)o2;
                    Object obj1 = v1.value;
                    Object obj2 = v2.value;
                    // Null keys go last when ascending and first when descending.
                    if(obj1 == null) return sortOrder*1;
                    if(obj2 == null) return sortOrder*-1;
                    // Strings compare lexically, so "Zinc" comes before "apple" because uppercase
                    // letters sort first.
                    if(obj1 instanceof String && obj2 instanceof String) return sortOrder*((String)obj1).compareTo((String)obj2);
                    // Integers compare by difference and come before any other type when
                    // ascending.
                    if((obj1 instanceof Integer) || (obj2 instanceof Integer)) {
                        if(obj1 instanceof Integer && obj2 instanceof Integer) return sortOrder*(((Integer)obj1).intValue()-((Integer)obj2).intValue());
                        if(obj1 instanceof Integer) return sortOrder*-1;
                        return sortOrder*1;
                    }
                    if((obj1 instanceof Double) || (obj2 instanceof Double)) {
                        double dif = 0;
                        int ndif = 0;
                        if(obj1 instanceof Double && obj2 instanceof Double) {
                            dif = (((Double)obj1).doubleValue() - ((Double)obj2).doubleValue());
                            // Doubles closer than 1e-5 count as equal.
                            if(dif > 0.00001) ndif = 1;
                            else if (dif < -0.00001) ndif = -1;
                            else ndif = 0;
                        } else if(obj1 instanceof Double) {
                            // A Double against a key that is neither Integer nor Double puts the
                            // Double first when ascending.
                            ndif = -1;
                        } else ndif = 1;
                        int result = sortOrder*ndif;
                        return result;
                    }
                    // Any other pair of types counts as equal.
                    return 0;
                }
            });
            // groupmaps[position] becomes a group index; row layout and report export read rows
            // through it.
            for(int i=0;i < values.length;i++)  
                groupmaps[i] = values[i].index;
        }
    }
    /**
     * Puts every sort radio of accumulation index back to the neutral icon, or to the blank icon
     * in realSel mode.
     */
    public void resetSort(int index) {
        for(int h=0;h < srtcompareval[index].length;h++) 
            srtcompareval[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        for(int h=0;h < srtrealval[index].length;h++) 
            srtrealval[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        srtconceptval[index].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        for(int h=0;h < srtcompare2val[index].length;h++) 
            srtcompare2val[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
    }
    /**
     * Each click cycles the column through ascending (down arrow), descending (up arrow) and the
     * original order. The arrow icon itself holds the state, and resetSort clears every other
     * column of this accumulation first. Sorting is off in realSel mode.
     */
    public void selectSortCompare(int index,int header,boolean force) {
        if(interfase.realSel()) {
            resetSort(index);
            return;
        }
        // end is true when the column already shows descending. This click then restores the
        // original order instead of sorting.
        boolean end = (srtcompareval[index][header].getIcon() == aupIcon);
        boolean asc = (srtcompareval[index][header].getIcon() == adownIcon);
        // From the neutral outline icon asc becomes true, so the first click sorts ascending. From
        // the down arrow it becomes false, so the second click sorts descending.
        asc = !asc;
        // Clears the arrows of every column in this accumulation, this one included, before the
        // new arrow is set.
        resetSort(index); 
        if(!end) {
            srtcompareval[index][header].setIcon(asc ? adownIcon : aupIcon);
            // sort
            Object[] vals = new Object[groupmaps.length];
            // Sort keys are read back from the displayed text of each group's compare cell.
            int inx = header;
            // Row i of lvalues is group i, not display position i, so vals[i] pairs with group i
            // as sortvalues expects.
            for(int i=0;i < vals.length;i++)  
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            // sort
            sortvalues(vals,asc ? 1 : -1);
        } else {
            resetValues();
        }
        // Places the rows again in the new groupmaps order.
        update(true,bh1,brh1,bsh1,bc);
    }
    public void selectSortReal(int index,int header,boolean force) {
        if(interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtrealval[index][header].getIcon() == aupIcon);
        boolean asc = (srtrealval[index][header].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index); 
        if(!end) {
            srtrealval[index][header].setIcon(asc ? adownIcon : aupIcon);
            // sort
            Object[] vals = new Object[groupmaps.length];
            // Real columns start after the h1.length compare columns.
            int inx = h1.length + header;
            for(int i=0;i < vals.length;i++)  
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            // sort
            sortvalues(vals,asc ? 1 : -1);
        } else {
            resetValues();
        }
        update(true,bh1,brh1,bsh1,bc);
    }
    public void selectSortConcept(int index, boolean force) {
        if(interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtconceptval[index].getIcon() == aupIcon);
        boolean asc = (srtconceptval[index].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index); 
        if(!end) {
            srtconceptval[index].setIcon(asc ? adownIcon : aupIcon);
            // sort
            Object[] vals = new Object[groupmaps.length];
            // Concept sort compares the group names as strings.
            for(int i=0;i < vals.length;i++)  
                vals[i] = groups[i];
            // sort
            sortvalues(vals,asc ? 1 : -1);
        } else {
            resetValues();
        }
        update(true,bh1,brh1,bsh1,bc);
    }
    public void selectSortCompare2(int index,int header,boolean force) {
        if(interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtcompare2val[index][header].getIcon() == aupIcon);
        boolean asc = (srtcompare2val[index][header].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index); 
        if(!end) {
            srtcompare2val[index][header].setIcon(asc ? adownIcon : aupIcon);
            // sort
            Object[] prcvals = new Object[groupmaps.length];
            Object[] vals = new Object[groupmaps.length];
            // Difference columns follow the compare and real columns.
            int inx = h1.length+rh1.length+header;
            boolean valid = false;
            for(int i=0;i < vals.length;i++)  {
                // Sub-cell 1 holds the percent. If every group's percent reads as 0, the sort
                // falls back to the values in sub-cell 0.
                prcvals[i] = getDoubleString(lvalues[index][i][inx][1].getText());
                if(prcvals[i] instanceof Double && ((Double)prcvals[i]).doubleValue() != 0) valid = true;
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            // With percents 0, 0, 0 but values 5, -2, 9, ascending order gives groups 1, 0, 2.
            sortvalues(valid ? prcvals : vals,asc ? 1 : -1);
        } else {
            resetValues();
        }
        update(true,bh1,brh1,bsh1,bc);
    }
    /**
     * Steps the divisor of column i, for every accumulation, through 1 → 1e3 → 1e6 → 1. When
     * interfase.divisorMult is not 1, the 1e3 step goes to 1/multiplier instead of 1e6, and any
     * other value goes back to 1. It repaints from the values stored by set(), so set() must have
     * run first.
     */
    private void showDivisor(int i) {
        // Real columns use their own real index for divisorMult; compare and difference columns
        // use the main real grlinx.
        int rinx = grlinx;
        if(i >= gh1s && i < gh1s+grls)
            rinx = i-gh1s;
        // Only row 0's multiplier is consulted, so all groups in a column share one divisor.
        int row = 0;
        for(int ii=0;ii < gxdivs[i].length;ii++) {
            // With divisorMult 10 the step after 1e3 is 0.1, and the 1e-1 branch then goes back to
            // 1.
            if(gxdivs[i][ii] == 1.0) {
                gxdivs[i][ii] = 1e3;
            } else if(gxdivs[i][ii] == 1e3) {
                if(interfase.divisorMult(row,rinx) == 1) gxdivs[i][ii] = 1e6;
                else gxdivs[i][ii] = 1/interfase.divisorMult(row,rinx);
            } else if(gxdivs[i][ii] == 1e6) {
                gxdivs[i][ii] = 1;
            } else if(gxdivs[i][ii] == 1e-1) {
                gxdivs[i][ii] = 1;
            } else gxdivs[i][ii] = 1;
            // The title and title index are recomputed from the new divisor times the multiplier.
            gxsdivs[i][ii] = divisorTitle(gxdivs[i][ii],interfase.divisorMult(row,rinx));
            gxndivs[i][ii] = divisorTitleIndex(gxdivs[i][ii],interfase.divisorMult(row,rinx));
        }
        // Repaints from the cached values. Totals and percents are not recomputed, and every
        // accumulation is repainted.
        show(gxdivs,gxsdivs,gprevnull,gacums,ggroups,gh1s,grls,grlinx,
                    gxvalues,
                    gbvalues);
    }
    /**
     * Ignored in realSel mode; index and force are not used.
     */
    public void selectDivCompare(int index,int header,boolean force) {
        if(interfase.realSel()) return;
        showDivisor(header);
    }

    public void selectDivReal(int index,int header,boolean force) {
        if(interfase.realSel()) return;
        // Real header h maps to result column gh1s+h.
        showDivisor(gh1s+header);
    }

    public void selectDivCompare2(int index,int header,boolean force) {
        if(interfase.realSel()) return;
        // gxdivs.length-gh1s equals gh1s+grls, the first difference column. With h1s=2 and rls=1,
        // header 0 maps to column 3.
        showDivisor(gxdivs.length-gh1s+header);
    }

    // movements
    private boolean selected() {
        // True when any real column other than the main one is shown.
        boolean selected = false;
        for(int h=0;h < bsh1.length;h++) {
            if(h != interfase.realIndex() && bsh1[h]) return true;
        }
        return selected;
    }
    /**
     * With header < 0, only the main real's icon is refreshed: minus when other reals are shown,
     * plus when none are. Clicking the main real shows all other reals when none is shown, and
     * hides them all otherwise. Clicking another real hides just that one. Nothing happens unless
     * bsh1 has an entry for the main real.
     */
    public void selectCloseReal(int header, boolean force,boolean update) {
        boolean changed = false;
        if(bsh1 == null || interfase.realIndex() < 0 || interfase.realIndex() >= bsh1.length) return;
        boolean selected = (header == interfase.realIndex());
        if(header < 0) {
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        } else if(selected) {
            changed = true;
            // isselected is read before the loop changes bsh1. If any other real was showing, all
            // of them are hidden; if none was, all are shown.
            boolean isselected = selected();
            for(int h=0;h < clsreal.length;h++) { 
                if(clsreal[h] != null && h != header) {
                    bsh1[h] = !isselected;
                    clsreal[h].setIcon(closeIcon);
                    // interfase receives each new flag as it is set.
                    interfase.brealCloseSet(h,bsh1[h]);
                }
            }
            clsreal[header].setIcon(!isselected ? minusIcon : plusIcon);
            interfase.brealCloseSet(header,!isselected);
        } else {
            changed = true;
            bsh1[header] = false;
            clsreal[header].setIcon(closeIcon);
            interfase.brealCloseSet(header,false);
            // The main real's icon is refreshed after the flag changes, so closing the last extra
            // real turns minus into plus.
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        }
        // No layout takes place when update is false or when header was negative.
        if(changed && update) update(true,bh1,brh1,bsh1,bc);
    }
    /**
     * Syncs bh1 with the move radios. A selected radio pins that column to the non-scrolling left
     * part and shows a right arrow. It rebuilds only when a flag changed and update is set.
     */
    public void selectMoveCompare(int header, boolean force,boolean update) {
        boolean changed = false;
        for(int h=0;h < mvcompare.length;h++) { 
            if(mvcompare[h] != null) {
                mvcompare[h].setIcon(mvcompare[h].isSelected() ? arightIcon : aleftIcon);
                // The XOR is true only where the stored flag and the radio differ. A pass with no
                // difference causes no new layout.
                if(bh1[h] ^ mvcompare[h].isSelected()) {
                    bh1[h] = mvcompare[h].isSelected();
                    changed = true;
                    // interfase is told about each column whose pin state changed.
                    interfase.bcompareSet(h,mvcompare[h].isSelected());
                }
            }
        }
        if(changed && update) update(true,bh1,brh1,bsh1,bc);
    }
    public void selectMoveReal(int header,boolean force,boolean update) {
        boolean changed = false;
        for(int h=0;h < mvreal.length;h++) { 
            if(mvreal[h] != null) {
                mvreal[h].setIcon(mvreal[h].isSelected() ? arightIcon : aleftIcon);
                if(brh1[h] ^ mvreal[h].isSelected()) {
                    brh1[h] = mvreal[h].isSelected();
                    changed = true;
                    interfase.brealMoveSet(h,mvreal[h].isSelected());
                }
            }
        }
        if(changed && update) update(true,bh1,brh1,bsh1,bc);
    }
    /**
     * bc itself is only assigned inside update(); interfase is told whenever the flag differs.
     */
    public void selectMoveConcept(boolean force,boolean update) {
        mvconcept.setIcon(mvconcept.isSelected() ? arightIcon : aleftIcon);
        boolean changed = bc ^ mvconcept.isSelected();
        if(changed) {
            if(update) update(true,bh1,brh1,bsh1,mvconcept.isSelected()); // bconcept 
            // interfase is told even when update is false, in which case bc keeps its old value
            // until the next update().
            interfase.bconceptSet(mvconcept.isSelected());
        }
    }
    /**
     * Applies the same collapse change to concept `concept` in every accumulation: plus
     * (collapsed) becomes minus (expanded), and back. Concepts showing nullIcon have no children
     * and are left alone.
     */
    public void selectCloseConcept(int header, int concept, boolean force,boolean update) {
        // The other accumulations are switched first. They read the clicked accumulation's icon,
        // which has not changed yet.
        for(int i=0;i < clsconcept.length;i++) {
            if(i == header) continue;
            if(clsconcept[header][concept].getIcon() == plusIcon) {
                clsconcept[i][concept].setIcon(minusIcon);
            } else if(clsconcept[header][concept].getIcon() == minusIcon) {
                clsconcept[i][concept].setIcon(plusIcon);
            }
        }
        // A new layout runs only for a real toggle. A concept showing nullIcon changes nothing.
        if(clsconcept[header][concept].getIcon() == plusIcon) {
            clsconcept[header][concept].setIcon(minusIcon);
            update(true,bh1,brh1,bsh1,bc);
        } else if(clsconcept[header][concept].getIcon() == minusIcon) {
            clsconcept[header][concept].setIcon(plusIcon);
            update(true,bh1,brh1,bsh1,bc);
        }
    }
    // movements - selected
    public void selectAcumulate(int index,int grp, boolean force) {
        // An index past the end is clamped to the last accumulation, and a console message is
        // printed.
        if(index >= selacumulates.length) {
            System.out.println("error selectAcumulate");
            index = selacumulates.length-1;
        }
        // A click that cleared the current radio puts it back and keeps the selection.
        if(!selacumulates[index].isSelected() && !force) {
            if(index == selectedAcum) {
                selacumulates[selectedAcum].setSelected(true);
                // In group view the accumulation radio shows no icon.
                selacumulates[selectedAcum].setIcon(!bgrupovista ? checkIcon : nullIcon);
                hideAcumulate(selectedAcum);
            }
            return;
        }
        // Selecting the current accumulation again does nothing, not even a dataChanged.
        if(index == selectedAcum) return;
        selectedAcum = index;
        for(int i=0;i < selacumulates.length;i++) {
            selacumulates[i].setSelected(i == index);
            selacumulates[i].setIcon(!bgrupovista ? (i == index ? checkIcon : uncheckIcon) : nullIcon);
        }
        // The default group is the total row outside realSel mode. In realSel mode it is the first
        // group, and the total row cannot be chosen.
        if(!interfase.realSel()) {
            // With grp -1 this chooses selgroups[index].length-1, which is the total row.
            if(grp >= 0 && grp < selgroups[index].length) selectedGroup = grp;
            else selectedGroup = selgroups[index].length-1;
        } else {
            if(grp >= 0 && grp < selgroups[index].length-1) selectedGroup = grp;
            else selectedGroup = 0;
        }
        // Changing accumulation always resets the real column to the main real.
        selectedReal = interfase.realIndex();
        for(int i=0;i < selgroups.length;i++) 
            for(int ii=0;ii < selgroups[i].length;ii++) 
                for(int iii=0;iii < selgroups[i][ii].length;iii++) {
                    // Exactly one group/real radio across all accumulations ends up selected.
                    selgroups[i][ii][iii].setSelected(i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                    selgroups[i][ii][iii].setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon : uncheckIcon);
                }
        // In group view this shows only the newly selected block.
        hideAcumulate(selectedAcum);
        // Only calls with force false, which come from a click, report the new triple to the
        // panel.
        if(!force) panel.dataChanged(new Integer[]{new Integer(selectedAcum),new Integer(selectedGroup),new Integer(selectedReal)});
    }
    /**
     * Selecting the same group and real again still reports dataChanged.
     */
    private void selectGroup(int index, int group, int real) {
        // An unselected radio means the click cleared it. If it was the current selection it is
        // switched back on; otherwise the click is ignored.
        if(!selgroups[index][group][real].isSelected()) {
            if(index == selectedAcum && group == selectedGroup && real == selectedReal) {
                selgroups[selectedAcum][selectedGroup][real].setSelected(true);
                selgroups[selectedAcum][selectedGroup][real].setIcon(checkIcon);
            }
            return;
        }
        // Changing accumulation first resets group and real, so the comparison below sees those
        // defaults.
        if(index != selectedAcum) selectAcumulate(index,-1,true);
        if(group == selectedGroup && real == selectedReal) {
            panel.dataChanged(new Integer[]{new Integer(selectedAcum),new Integer(selectedGroup),new Integer(selectedReal)});
            return;
        }
        selectedGroup = group;
        selectedReal = real;
        // interfase learns of the new selection before the radios are updated.
        interfase.brealSet(selectedGroup,selectedReal);
        for(int i=0;i < selgroups.length;i++) 
            for(int ii=0;ii < selgroups[i].length;ii++) 
                for(int iii=0;iii < selgroups[i][ii].length;iii++) {
                    selgroups[i][ii][iii].setSelected(i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                    selgroups[i][ii][iii].setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon : uncheckIcon);
                }
        panel.dataChanged(new Integer[]{new Integer(selectedAcum),new Integer(selectedGroup),new Integer(selectedReal)});
    }
    private void selectDetail(int index, int group, java.awt.Component c,int x, int y) {
        // selectedAcum matches the clicked row's accumulation by the time detailSelected runs.
        if(index != selectedAcum) selectAcumulate(index,-1,true);
        panel.detailSelected(c,x,y,group);
    }
    // icon
    public static void changeColor (java.awt.image.BufferedImage img, java.awt.Color color)  {
      // Every pixel is overwritten, so the image becomes a solid square, including the color's
      // alpha.
      int colorRGB = color.getRGB();
      for (int x = 0; x < img.getWidth(); x++) 
        for (int y = 0; y < img.getHeight(); y++) 
            img.setRGB(x,y,colorRGB);
    }
    private String divText(String div) {
        if(div == null || div.length() == 0) return div;
        return div;
    }
    /**
     * The square is sized like the image in colorRec().color.
     */
    public ImageIcon getImageIcon(java.awt.Color color){ 
        // The image size is taken from colorRec().color, so all concept squares match it.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(frame.colorRec().color.getWidth(),frame.colorRec().color.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB); 
        TableBudget_bk.changeColor(img,color);
        return new javax.swing.ImageIcon(img); 
    }
    // set
    private double prc(double val,double totl) {
        // Percent of val in totl: 25 of 200 gives 12.5. A zero total gives 0 instead of infinity
        // or NaN.
        if(totl != 0) return 100*val/totl;
        return 0;
    }
    
    /**
     * Results of the last set(), reused by showDivisor().
     */
    double[][] gxdivs = null;
    String[][] gxsdivs = null;
    int[][] gxndivs = null;
    Double[][][][] gxvalues = null;
    boolean[][][] gbvalues = null;
    /**
     * Arguments of the last set(), which showDivisor passes to show() again.
     */
    boolean gprevnull;
    int gacums;
    int ggroups;
    int gh1s;
    int grls;
    int grlinx;
    
    /**
     * Builds every displayed number for all accumulations from values[acum][group][column], picks
     * a divisor per column and accumulation, keeps the results in the g* fields and paints them
     * through show(). Result columns run 0..h1s-1 compare, h1s..h1s+rls-1 real, and the rest are
     * difference columns that mirror compare in reverse order. Any exception is printed and the
     * cells keep their previous text.
     */
    public void set(boolean prevnull, int acums, int groups, int h1s, int rls, int rlinx, int valueCount, double[][][] values) {
        try {
        for(int i=0;i < lvalues.length;i++) {
            Icon ii = lvalues[i][lvalues[i].length-1][lvalues[i][lvalues[i].length-1].length-1][0].getIcon();
        }
        // compare and real headers
        for(int a=0;a < acums;a++) {
            // interfase.realCompare receives each compare column's name label and that
            // accumulation's sub-labels for both the compare and the difference column.
            for(int i=0;i < h1s;i++) interfase.realCompare(i,i,a,lcompare[i][1],lxcompareval[a][i],lcompare2[i][1],lxcompare2val[a][i]);
            for(int i=0;i < rls;i++) interfase.realHeader(i,i,a,lreal[i][1],lxrealval[a][i]);
        }
        // Shape is [column][acum][group + total][value, percent, ...], and every cell starts at
        // 0.0 so totals can be summed in place. Example: h1s=2 and rls=1 give 5 columns, where 3
        // and 4 are the differences of compare columns 1 and 0.
        Double[][][][] xvalues = new Double[h1s*2+rls][acums][groups+1][valueCount];
        for(int r=0;r < xvalues.length;r++) // reals
            for(int i=0;i < xvalues[r].length;i++) // acums
                for(int ii=0;ii < xvalues[r][i].length;ii++) // groups
                    for(int iii=0;iii < xvalues[r][i][ii].length;iii++) {// values + prc
                        xvalues[r][i][ii][iii] = new Double(0.0);
                    }
        // Flags cells whose percent show() replaces with a dash. Only the entries assigned below
        // can become true.
        boolean[][][] bvalues = new boolean[h1s*2+rls][acums][groups+1];
        // Real columns are filled first, because the difference pass below reads the main real's
        // values.
        for(int r=h1s;r < h1s+rls;r++) { // reals
            for(int i=0;i < acums;i++) { // acums
                for(int ii=0;ii < groups;ii++) {  // groups
                    // values[i][ii][r] is read with the result column index, so the value columns
                    // must be ordered compare first, then reals.
                    xvalues[r][i][ii][0] = new Double(values[i][ii][r]);
                    // Index groups is the total row; it sums the raw value of every group.
                    xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue()+values[i][ii][r]);
                }
                for(int ii=0;ii < groups;ii++) { // groups0
                    // A negative index takes the group's percent over the total row. Any other
                    // index takes it over group grps, which then shows 100. prc() returns 0 for a
                    // zero base, so an empty total shows 0%.
                    int grps = interfase.groupPrcInx(ii);
                    if(grps < 0) {
                        xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                                                              xvalues[r][i][groups][0].doubleValue()));
                        xvalues[r][i][groups][1] = new Double(100.0);
                    } else {
                        xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                                                              xvalues[r][i][grps][0].doubleValue()));
                        xvalues[r][i][grps][1] = new Double(100.0);
                    }
                }
                // interfase.realValues receives the raw rows and this real's derived cells before
                // the compare pass reads them.
                interfase.realValues(r-h1s,r-h1s,i,values[i],xvalues[r][i]);
            }
        }
            // real post creation
        for(int r=0;r < h1s;r++) { 
            for(int i=0;i < acums;i++) { 
                for(int ii=0;ii < groups;ii++) {
                    xvalues[r][i][ii][0] = new Double(values[i][ii][r]);
                    xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue()+values[i][ii][r]);
                    // difference value
                    int r0 = xvalues.length-1-r;
                    // The difference is the main real column (h1s+rlinx) minus the compare value;
                    // real 120 and compare 100 give 20.
                    xvalues[r0][i][ii][0] = new Double(xvalues[h1s+rlinx][i][ii][0].doubleValue()-values[i][ii][r]);
                    // The difference total adds up per-group differences, so it equals the real
                    // total minus the compare total.
                    xvalues[r0][i][groups][0] = new Double(xvalues[r0][i][groups][0].doubleValue()+xvalues[h1s+rlinx][i][ii][0].doubleValue()-values[i][ii][r]);
                }
                for(int ii=0;ii < groups;ii++) { // groups0
                    int grps = interfase.groupPrcInx(ii);
                    if(grps < 0) {
                        xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                                                              xvalues[r][i][groups][0].doubleValue()));
                        xvalues[r][i][groups][1] = new Double(100.0);
                        // A zero source value flags this cell, so show() prints "- " in place of
                        // its percent.
                        bvalues[r+rls][i][ii] = values[i][ii][r+rls] == 0;
                        // difference prc
                        int r0 = xvalues.length-1-r;
                        // The difference percent is over the compare value: 20 over 100 gives 20%.
                        // A zero compare value gives 0.
                        xvalues[r0][i][ii][1] = new Double(prc(xvalues[r0][i][ii][0].doubleValue(),xvalues[r][i][ii][0].doubleValue()));
                        // The total's difference percent is over the compare total, just as each
                        // group's is over its own compare value.
                        xvalues[r0][i][groups][1] = new Double(prc(xvalues[r0][i][groups][0].doubleValue(),xvalues[r][i][groups][0].doubleValue()));
                    } else {
                        xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                                                              xvalues[r][i][grps][0].doubleValue()));
                        xvalues[r][i][grps][1] = new Double(100.0);
                        bvalues[r+rls][i][ii] = values[i][ii][r+rls] == 0;
                        // difference prc
                        int r0 = xvalues.length-1-r;
                        xvalues[r0][i][ii][1] = new Double(prc(xvalues[r0][i][ii][0].doubleValue(),xvalues[r][i][ii][0].doubleValue()));
                        // Under a group base, the base group's difference percent is over its own
                        // compare value.
                        xvalues[r0][i][grps][1] = new Double(prc(xvalues[r0][i][grps][0].doubleValue(),xvalues[r][i][grps][0].doubleValue()));
                    }
                }
                // Inside this loop r is always below h1s, so rinx is always rlinx.
                int rinx = rlinx;
                if(r >= h1s && r < h1s+rls) // reals
                    rinx = r-h1s;
                for(int ii=0;ii < groups;ii++) { // groups
                    // interfase.minusCompare decides, per group, whether the difference sign is
                    // flipped.
                    boolean minus = interfase.minusCompare(ii,rinx);
                    int r0 = xvalues.length-1-r;
                    // Where interfase.minusCompare says so, both the difference and its percent
                    // change sign.
                    if(minus) {
                        xvalues[r0][i][ii][0] = new Double(-1*xvalues[r0][i][ii][0].doubleValue());
                        xvalues[r0][i][ii][1] = new Double(-1*xvalues[r0][i][ii][1].doubleValue());
                    }
                }
            }
        }
        // end real  post creation
        interfase.realEndValues(rlinx,values,xvalues,bvalues);
        // maxs
        double[][] xmaxs = new double[xvalues.length][acums];
        double[][] xdivs = new double[xvalues.length][acums];
        String[][] xsdivs = new String[xvalues.length][acums];
        int[][] xndivs = new int[xvalues.length][acums];
        // Maxima are only gathered outside realSel mode. In realSel mode they stay 0, and
        // divisor() then returns 1 unless min is negative.
        if(!interfase.realSel()) { // accumulates
            // The maximum covers every row, total included, on absolute values.
            for(int r=0;r < xvalues.length;r++) // reals
                for(int i=0;i < xvalues[r].length;i++) // acums
                    for(int ii=0;ii < xvalues[r][i].length;ii++) // groups
                        xmaxs[r][i] = Math.max(xmaxs[r][i],Math.abs(xvalues[r][i][ii][0].doubleValue()));
            // post process
            for(int r=0;r < xvalues.length;r++) { // reals 
                boolean compare = r >= h1s+rls;
                for(int i=0;i < xvalues[r].length;i++) { // acums
                    for(int rr=0;rr < xvalues.length;rr++) { // reals 
                        boolean rcompare = rr >= h1s+rls; 
                    }
                }
            }
        }
        for(int i=0;i < xdivs.length;i++) {
            int rinx = rlinx;
            if(i >= h1s && i < h1s+rls)
                rinx = i-h1s;
            int row = 0;
            // Row 0 supplies the minimum and the fixed divisor for the whole column.
            double min = interfase.realTypeMin(row,rinx);
            double fixed = interfase.realTypeFixed(row,rinx);
            for(int ii=0;ii < xdivs[i].length;ii++) {
                // With no fixed divisor, the scale comes from the column maximum. A fixed divisor
                // is reduced by a multiplier above 1: fixed 1e6 with multiplier 1e3 stores 1e3,
                // and the title, built from div*mult, still reads Millones.
                if(fixed == 0)
                    xdivs[i][ii] = divisor(xmaxs[i][ii],min);
                else {
                    xdivs[i][ii] = fixed;
                    if(interfase.divisorMult(row,rinx) > 1)
                        xdivs[i][ii] = fixed/interfase.divisorMult(row,rinx);
                }
                // Titles use divisor times multiplier, so a reduced fixed divisor still gets the
                // title of its full scale.
                xsdivs[i][ii] = divisorTitle(xdivs[i][ii],interfase.divisorMult(row,rinx));
                xndivs[i][ii] = divisorTitleIndex(xdivs[i][ii],interfase.divisorMult(row,rinx));
            }
        }
        // post process end
        gprevnull = prevnull;
        gacums = acums;
        ggroups = groups;
        gh1s = h1s;
        grls = rls;
        grlinx = rlinx;
        gxdivs = xdivs;
        gxndivs = xndivs;
        gxsdivs = xsdivs;
        gxvalues = xvalues;
        gbvalues = bvalues;
        show(xdivs,xsdivs,
                prevnull,
                acums,groups,h1s,rls,rlinx,
                xvalues,
                bvalues);
        } catch (Exception ex) {
            System.err.println("err tablebudget set:" + ex.toString());
        }
    }
    // set
    private void show(double[][] xdivs, String[][] xsdivs, boolean prevnull, int acums, int groups, int h1s, int rls, int rlinx, Double[][][][] x0values, boolean[][][] bvalues) {
        try {
        // divisores y titulos
        for(int a=0;a < acums;a++) {
            for(int i=0;i < h1s;i++) {
                // Both rows are checked, because set(title, ...) fills the top header and the name
                // from separate arrays.
                String text0 = lcompare[i][0].getText();
                String text1 = lcompare[i][1].getText();
                boolean text = (text0 != null && text0.length() > 0) || 
                               (text1 != null && text1.length() > 0);
                // A compare column with no header text gets no divisor title.
                if(text)
                    lxcompareval[a][i][0].setText(divText(xsdivs[i][a]));
                else
                    lxcompareval[a][i][0].setText("");
            }
            for(int i=0;i < rls;i++) {
                // Real columns always receive their divisor title, empty or not.
                lxrealval[a][i][0].setText(divText(xsdivs[h1s+i][a]));
            }
            for(int i=0;i < h1s;i++) {
                // A difference column checks only its name row; row 0 of column 0 holds the shared
                // Comparativo label.
                String text1 = lcompare2[i][1].getText();
                boolean text = (text1 != null && text1.length() > 0);
                if(text)
                    lxcompare2val[a][i][0].setText(divText(xsdivs[i+h1s+rls][a]));
                else
                    lxcompare2val[a][i][0].setText("");
            }
        }
        for(int r=0;r < x0values.length;r++) { // reals
            // Real columns use their own real index for formats and rules; compare and difference
            // columns use the main one.
            int rinx = rlinx;
            if(r >= h1s && r < h1s+rls)
                rinx = r-h1s;
            // i is the accumulation and row the group, with index groups being the total.
            for(int i=0;i < x0values[r].length;i++) // acums
                for(int row=0;row < x0values[r][i].length;row++) { // groups
                    // The total row is drawn only when interfase.totalSel allows it for this real.
                    if(row >= groups && !interfase.totalSel(rinx)) continue;
                    boolean nulo = false;
                    // These are a compare column and its difference column: h1s-1 with h1s+rls,
                    // and h1s-2 with h1s+rls+1. With h1s=2 and rls=1 that is 1 with 3 and 0 with
                    // 4. The first pair shows "- " when the budget is negative, the second when
                    // prevnull is set.
                    if(r == h1s-1 || r == h1s+rls) {
                        nulo = interfase.budget(row,interfase.realIndex(),true) < 0;
                    } else if(r == h1s-2 || r == h1s+rls+1) {
                        nulo = prevnull;
                    }
                    boolean percentaje = interfase.realTypePercentaje(row,rinx);
                    boolean compare = r >= h1s+rls;
                    // hide prc                
                    boolean hideprc = !compare && interfase.hidePrc(row,rinx) && 
                            (percentaje || interfase.realSel());
                    // Values are shown scaled: 2,500,000 with divisor 1e3 shows as 2,500 under
                    // Miles.
                    double value = x0values[r][i][row][0]/xdivs[r][i];
                    if(nulo) {
                        lvalues[i][row][r][0].setText("- ");
                        lvalues[i][row][r][1].setText("- ");
                    } else {
                        // recovery
                        if(interfase.recovery(r,i,rlinx,x0values.length)) {
                            lvalues[i][row][r][0].setForeground(java.awt.Color.BLACK);
                            lvalues[i][row][r][0].setText(prcformat2(rinx,"","%",value));
                            lvalues[i][row][r][1].setText(" ");
                        } else {
                            // values
                            lvalues[i][row][r][0].setForeground(prc2color(compare,value));
                            if(!interfase.realSel()) {
                                // Outside realSel, percentage rows pass -1 as the divisor and get
                                // a % suffix; other rows pass the column divisor.
                                lvalues[i][row][r][0].setText(format(row,rinx,"",percentaje ? "%" : "",percentaje ? -1 : xdivs[r][i],value));
                            } else {
                                // dinero
                                double min = interfase.realTypeMin(row,rinx);
                                double mult = interfase.divisorMult(row,rinx);
                                double dfixed = interfase.realTypeFixed(row,rinx);
                                boolean fixed = dfixed > 0 || mult > 1;
                                int number = (int)Math.round(dfixed/1e3);
                                if(mult > 1)
                                    number -= (int)Math.round(mult/1e3);
                                // In realSel mode, values above a million are reduced by formatMM
                                // rather than by the column divisor.
                                lvalues[i][row][r][0].setText(formatMM(row,rinx,"",percentaje ? "%" : "",value,fixed,number));
                            }
                            // values prc
                            if(!bvalues[r][i][row] && !hideprc) {
                                lvalues[i][row][r][1].setForeground(prc2color(compare,x0values[r][i][row][1]));
                                lvalues[i][row][r][1].setText(prcformat(rinx,"","%",x0values[r][i][row][1]) + " ");
                            } else {
                                lvalues[i][row][r][1].setForeground(prccmax[0]);
                                lvalues[i][row][r][1].setText("- ");
                            }
                        }
                    }
                }
        }
        } catch (Exception ex) {
            System.err.println("err tablebudget set:" + ex.toString());
        }
    }
    /**
     * size < 0 scans to the end of values; absolute values are compared.
     */
    public double max(double max0, double[] values, int from, int size) {
        double max = max0;
        // Values {3,-8,5} starting from 0 with size 2 give 8.
        for(int i=from;i < values.length && (size < 0 || i-from < size);i++) 
            max = Math.max(max,Math.abs(values[i]));
        return max;
    }
    /**
     * Returns 1 up to min, 1e3 above it and 1e6 above 1e8; a maximum of 250,000,000 gives 1e6.
     */
    public double divisor(double max, double min) {
        // The test is strict, so a maximum equal to min still gives 1.
        double div = 1;
        if(max > min) {
            div = 1e3;
            if(max > 1e8)
                div = 1e6;
        }
        return div;
    }
    /**
     * Names the effective scale div*mult; only exact 1e3 and 1e6 get a title.
     */
    public String divisorTitle(double div, double mult) {
        // Exact equality is used: 0.5 times a multiplier of 2000 is exactly 1000 and is titled
        // Miles.
        div = div*mult;
        if(div == 1e3)
            return "Miles";
        if(div == 1e6)
            return "Millones";
        return "";
    }
    /**
     * 0 for no scale, 1 for 1e3, 2 for 1e6.
     */
    public int divisorTitleIndex(double div, double mult) {
        div = div*mult;
        if(div == 1e3)
            return 1;
        if(div == 1e6)
            return 2;
        return 0;
    }
    /**
     * y0 and y1 go to the compare rows, y2 to the reals and cx to the concepts. The compare2 name
     * row takes y0 reversed, because compare2 runs in reverse.
     */
    public void set(String title,String[] cx, 
                                    String[] y0, 
                                    String[] y1, 
                                    String[] y2) {
        if(ltitle != null) ltitle.setText(title);
        String[] y00 = new String[y0.length];
        for(int i=0;i < y00.length;i++) y00[i] = y0[y0.length - (i+1)];
        String[] y10 = new String[y1.length];
        for(int i=0;i < y10.length;i++) y10[i] = y1[y1.length - (i+1)];
        // y2 may not be longer than the real columns, and y0, y1 and cx may not be longer than
        // their label arrays.
        for(int i=0;i < y2.length;i++) {
            lreal[i][1].setText(y2[i]);
            // The real name buttons carry the same text as the name labels.
            selreal[i][1].setText(y2[i]);
        }
        for(int i=0;i < y0.length;i++) lcompare[i][0].setText(y0[i]);
        for(int i=0;i < y1.length;i++) lcompare[i][1].setText(y1[i]);
        for(int i=0;i < cx.length;i++) lconcept[i].setText(cx[i]);
        for(int i=0;i < y00.length;i++) {
            // Row 1 of the difference block receives y0 in reverse, which matches its column
            // order.
            lcompare2[i][1].setText(y00[i]);
        }
    }
    // methods
    private java.awt.Font getFontDefault(int hsize, int fonttype) {
        return new java.awt.Font("Lucida Grande",fonttype,hsize);
    }
    
    private JRadioButton check(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left, boolean bottom, boolean right,java.awt.Color matte) {
        JRadioButton check = check(title,font,color);
        // Each true flag draws a 1 px line of matte color on that side; a false flag leaves the
        // side bare.
        check.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0,left ? 1 : 0,bottom ? 1 : 0,right ? 1 : 0,matte));
        // Swing radio buttons do not paint their border by default, so without this the matte
        // border would not appear.
        check.setBorderPainted(true);
        return check;
    }
    private JRadioButton check(String title, java.awt.Font font, java.awt.Color color) {
        JRadioButton check = new JRadioButton();
        check.setFont(font);
        check.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        check.setText(title);
        check.setBackground(color);
        check.setOpaque(true);
        return check;
    }
    private JLabel label(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left, boolean bottom, boolean right,java.awt.Color matte) {
        JLabel label = label(title,font,color);
        label.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0,left ? 1 : 0,bottom ? 1 : 0,right ? 1 : 0,matte));
        return label;
    }
    private JLabel label(String title, java.awt.Font font, java.awt.Color color) {
        JLabel label = new JLabel();
        label.setFont(font);
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setText(title);
        label.setBackground(color);
        // JLabel is not opaque by default, and without this its background color would not be
        // painted.
        label.setOpaque(true);
        return label;
    }
    private JButton button(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left, boolean bottom, boolean right,java.awt.Color matte) {
        JButton button = button(title,font,color);
        button.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0,left ? 1 : 0,bottom ? 1 : 0,right ? 1 : 0,matte));
        return button;
    }
    private JButton button(String title, java.awt.Font font, java.awt.Color color) {
        JButton button = new JButton();
        button.setFont(font);
        button.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        button.setText(title);
        button.setBackground(color);
        button.setOpaque(true);
        // With the face unfilled and the button opaque, only the plain background color shows
        // behind the text.
        button.setContentAreaFilled(false);
        return button;
    }
    /**
     * For each column n it builds label0 (top header: hdrs[n], or hdrs' last entry), label1 (name)
     * and an optional label2 (extension). When hdrs is given it also builds the move and close
     * radios. Buttons get the same texts as the labels.
     */
    private void lineheader(String[] hdrs,
                            JRadioButton[] checks,
                            JRadioButton[] closes,
                            JLabel[][] labels, JButton[][] buttons, 
                            boolean bext, String sext, 
                            String[] h1, 
                            boolean left, 
                            java.awt.Font[] font,
                            java.awt.Color ncolor,
                            java.awt.Color[] colors) {
        for(int n=0;n < h1.length;n++) {
            java.awt.Color color = ncolor;
            // Each column's color is colors[n], or ncolor when colors is null or too short.
            if(colors != null && n < colors.length) color = colors[n];
            JLabel label0 = null;
            JButton button0 = null;
            if(hdrs != null && hdrs.length > 0) {
                String txt = hdrs[hdrs.length-1];
                if(n < hdrs.length) txt = hdrs[n];
                // Only the first column of a block draws a left border, and only when left is set.
                label0 = label(txt,font[0],color,
                                        true,left && n == 0,false,true,java.awt.Color.BLACK);
                if(buttons != null)
                button0 = button(txt,font[1],color,
                                        true,left && n == 0,false,true,java.awt.Color.BLACK);
            }
            // The name label closes the bottom border only when no extension row follows.
            JLabel label1 = label(h1[n],font[0],color,
                                  true,false,!bext,true,java.awt.Color.BLACK);
            JButton button1 = null;
            if(buttons != null)
            button1 = button(h1[n],font[1],color,
                                  true,false,true,true,java.awt.Color.BLACK);
            // A null hdrs creates no radios; this is how the difference columns are made without
            // move or close controls.
            if(hdrs != null) {
                if(checks != null) {
                    checks[n] = check("",font[1],color,
                                  true,false,false,true,java.awt.Color.BLACK);
                    // Move radios start with no icon; selectMove* later gives them an arrow based
                    // on their selected state.
                    checks[n].setIcon(nullIcon);
                }
                if(closes != null) {
                    closes[n] = check("",font[1],color,
                                  true,false,false,true,java.awt.Color.BLACK);
                    closes[n].setIcon(closeIcon);
                }
            }
            labels[n][0] = label0;
            labels[n][1] = label1;
            // labels[n] must have a third slot whenever bext is set.
            if(bext) {
                JLabel label2 = label(sext,font[0],color,
                              false,false,true,true,java.awt.Color.BLACK);
                labels[n][2] = label2;
            }
            if(buttons != null) {
                buttons[n][0] = button0;
                buttons[n][1] = button1;
        }
        }
    }
    /**
     * Places one column per entry, skipping columns whose sbh flag is false so they take no width.
     * Real columns are 20 px wider. Row 0 holds the move radio, the top header and the close
     * radio; row 1 the name; row 2 the extension. Mutates and returns xoffset.
     */
    private int[] lineheader(JPanel panel, JPanel rpanel,
                            java.awt.Font[] font,
                            boolean real, 
                            String[] hdrs, 
                            boolean[] bh, 
                            boolean[] sbh, 
                            JRadioButton[] checks, 
                            JRadioButton[] closes, 
                            JLabel[][] labels, JButton[][] buttons, 
                            int[] xoffset, 
                            int yoffset, 
                            int columnSize,
                            int lineSizeHeader) {
        for(int n=0;n < labels.length;n++) {
            JLabel label0 = labels[n][0];
            JLabel label1 = labels[n][1];
            JLabel label2 = null;
            if(labels[n].length > 2)
                label2 = labels[n][2];
            JButton button0 = null;
            JButton button1 = null;
            if(buttons != null) {
                button0 = buttons[n][0];
                button1 = buttons[n][1];
            }
            int cx = columnSize;
            if(real)
                cx += 20;
            if(sbh == null || sbh[n])
            {
            int cy = 0;
            if(hdrs != null) {
                if(checks != null && checks[n] != null) {
                    // Pinned columns (bh[n]) go to rpanel at xoffset[1], the others to panel at
                    // xoffset[0]. The two cursors advance separately.
                    if((bh != null && bh[n])) {
                        checks[n].setSelected(bh[n]);
                        checks[n].setFont(font[1]);
                        rpanel.add(checks[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yoffset, lineSizeHeader, lineSizeHeader));
                    } else {
                        checks[n].setSelected(bh[n]);
                        checks[n].setFont(font[1]);
                        panel.add(checks[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset, lineSizeHeader, lineSizeHeader));
                    }
                }
                // With showCheck on, the close radio takes the right lineSizeHeader; width 120 and
                // line 18 leave 84 for the top header.
                int cx2 = 0;
                if(closes != null && closes[n] != null && interfase.showCheck()) {
                    cx2 = lineSizeHeader;
                }
                // The top header starts after a lineSizeHeader-wide slot for the move radio,
                // whether or not a radio is placed there.
                int cxhx = lineSizeHeader;
                if(bh != null && bh[n]) {
                    if(button0 != null) {
                        button0.setFont(font[1]);
                        rpanel.add(button0,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cxhx,yoffset,cx-cxhx-cx2, lineSizeHeader));
                    } else {
                        label0.setFont(font[0]);
                        rpanel.add(label0,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cxhx,yoffset,cx-cxhx-cx2, lineSizeHeader));
                    }
                } else {
                    if(button0 != null) {
                        button0.setFont(font[1]);
                        panel.add(button0,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cxhx,yoffset,cx-cxhx-cx2, lineSizeHeader));
                    } else {
                        label0.setFont(font[0]);
                        panel.add(label0,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cxhx,yoffset,cx-cxhx-cx2, lineSizeHeader));
                    }
                }
                if(closes != null && closes[n] != null && interfase.showCheck()) {
                    if(bh != null && bh[n]) {
                        closes[n].setSelected(bh[n]);
                        closes[n].setFont(font[1]);
                        rpanel.add(closes[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx-cx2,yoffset, lineSizeHeader, lineSizeHeader));
                    } else {
                        closes[n].setSelected(bh[n]);
                        closes[n].setFont(font[1]);
                        panel.add(closes[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx-cx2,yoffset, lineSizeHeader, lineSizeHeader));
                    }
                }
                // Without hdrs the name goes on the first line. The difference block is called one
                // line lower, which leaves its top line for the Comparativo label.
                cy = lineSizeHeader;
            }
            if(bh != null && bh[n]) {
                if(button1 != null) {
                    button1.setFont(font[1]);
                    rpanel.add(button1,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yoffset+cy,cx, lineSizeHeader));
                } else {
                    label1.setFont(font[0]);
                    rpanel.add(label1,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yoffset+cy,cx, lineSizeHeader));
                }
            } else {
                if(button1 != null) {
                    button1.setFont(font[1]);
                    panel.add(button1,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset+cy,cx, lineSizeHeader));
                } else {
                    label1.setFont(font[0]);
                    panel.add(label1,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset+cy,cx, lineSizeHeader));
                }
            }
            if(bh != null && bh[n]) {
                if(label2 != null) {
                    label2.setFont(font[0]);
                    rpanel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yoffset+cy+lineSizeHeader, cx, lineSizeHeader));
                }
            } else {
                if(label2 != null) {
                    label2.setFont(font[0]);
                    panel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset+cy+lineSizeHeader, cx, lineSizeHeader));
                }
            }
            // Only the cursor of the side the column went to moves forward.
            if(bh != null && bh[n]) {
                xoffset[1] += cx;
            } else {
                xoffset[0] += cx;
            }
            }
        }
        return xoffset;
    }    
    /**
     * Creates header components without placing them: compare, real and reversed compare2 labels,
     * move and close radios, and concept labels. Each column has a third label row when bext is
     * set.
     */
    private void header(String title,
                        String[] h1, 
                        String[] rh1, 
                        boolean bext, 
                        String sext, 
                        String[] ch, 
                        java.awt.Font[] font,
                        java.awt.Color[] compareBackground, 
                        java.awt.Color realBackgroundSelected, 
                        java.awt.Color[] realBackground, 
                        java.awt.Color conceptBackground, 
                        java.awt.Color[] compare2Background) {
        // Header controls are created here only once. restart2 does not call this method, so the
        // move and close radios persist across rebuilds.
        mvcompare = new JRadioButton[h1.length];
        mvreal = new JRadioButton[rh1.length];
        clsreal = new JRadioButton[rh1.length];
        mvconcept = check("",interfase.fontText()[1],frame.colorRec().backgroundDark,
                                    true,false,true,true,java.awt.Color.BLACK);
        mvconcept.setIcon(nullIcon);
        // labels
        lcompare = new JLabel[h1.length][bext ? 3 : 2];
        lreal = new JLabel[rh1.length][bext ? 3 : 2];
        selreal = new JButton[rh1.length][2];
        // With the extension row, one extra concept label fills that row under the concept names.
        lconcept = new JLabel[bext ? ch.length+1 : ch.length];
        lcompare2 = new JLabel[h1.length][bext ? 3 : 2];
        /**
         * compare real
         */
        lineheader(h1,mvcompare,null,lcompare,null,bext,"",h1,false,font,frame.colorRec().backgroundDark,compareBackground);
        // Every real column gets "Real" as its top header, since lineheader repeats the last hdrs
        // entry.
        lineheader(new String[]{"Real"},mvreal,clsreal,lreal,selreal,bext,sext,rh1,false,font,realBackgroundSelected,realBackground);
        for(int nv=0;nv < lconcept.length;nv++) {
            JLabel con2 = label(nv >= ch.length ? "" : ch[nv],
                    font[0],
                    conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground,
                    nv == 0,false,true,true,java.awt.Color.BLACK);
            lconcept[nv] = con2;
        }
        // Spans the top row of the compare2 block.
        JLabel log2 = label("Comparativo: " + rh1[interfase.realIndex()],font[0],
                frame.colorRec().backgroundDark,
                                                    true,false,false,true,java.awt.Color.BLACK);
        String[] h1r = new String[h1.length];
        // compare2 columns are the compare columns in reverse order, matching the difference
        // columns built in set().
        for(int i=0;i < h1r.length;i++) h1r[i] = h1[h1.length-(i+1)];
        /**
         * compare2
         */
        lineheader(null,null,null,lcompare2,null,bext,"",h1r,false,font,frame.colorRec().backgroundDark,compare2Background);
        // Column 0 gets the Comparativo label as its top header. The other difference columns keep
        // a null row 0, because hdrs was null.
        lcompare2[0][0] = log2;
        if(title != null) {
            ltitle = label(title,font[0],frame.colorRec().backgroundDark);
        }
    }
    /**
     * Places the header components. Pinned columns go to rpanel at xoffset[1], the rest to panel
     * at xoffset[0]. Returns {panel width, rpanel width, header height}.
     */
    private int[] header(JPanel panel, JPanel rpanel, 
                        java.awt.Font[] font,
                        boolean[] bh1, 
                        boolean[] brh1,
                        boolean[] bsh1,
                        boolean bc,
                        String[] h1, 
                        String[] rh1, 
                        String[] ch, 
                        int lineSizeText,
                        int lineSizeHeader,
                        int columnSize,
                        int conceptSize) {
        // The concept move radio takes bc's state before it is placed.
        mvconcept.setSelected(bc);
        int[] xoffset = new int[]{xofs,xofs};
        // Pinned concept block comes first, with one label per header row and the move radio in
        // the first.
        if(bc) {
        for(int nv=0;nv < ch.length;nv++) {
            JLabel con2 = lconcept[nv];
            int c0 = 0;
            if(nv == 0) {
                mvconcept.setFont(font[0]);
                // Concept labels stack one per header row starting at the top; the first row
                // leaves room for the move radio.
                rpanel.add(mvconcept,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yofs+lineSizeText+lineSizeHeader*nv, lineSizeHeader, lineSizeHeader));
                c0 = lineSizeHeader;
            }
            con2.setFont(font[0]);
            rpanel.add(con2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+c0,yofs+lineSizeText+lineSizeHeader*nv, conceptSize-c0, lineSizeHeader));
        }
        // The pinned concept block takes conceptSize of pinned width before any pinned column.
        xoffset[1] += conceptSize;
        }
        xoffset = lineheader(panel,rpanel,font,
                false,
                h1, bh1,null,
                mvcompare,
                null,
                lcompare,null,
                xoffset,yofs+lineSizeText,columnSize,lineSizeHeader);
        // Width covered by the compare columns, used to span the compare2 title over the same
        // number of columns.
        int sh = xoffset[0]+xoffset[1]-xofs;
        // real
        xoffset = lineheader(panel,rpanel,font,
                true,
                new String[]{"Real"}, brh1,bsh1,
                mvreal,
                clsreal,
                lreal,
                selreal,
                xoffset,yofs+lineSizeText,columnSize,lineSizeHeader);
        // An unpinned concept block follows the real columns; the extra blank label of the
        // extension row goes at the bottom.
        if(!bc) {
        for(int nv=0;nv < ch.length;nv++) {
            JLabel con2 = lconcept[nv];
            int c0 = 0;
            if(nv == 0) {
                mvconcept.setFont(font[0]);
                panel.add(mvconcept,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yofs+lineSizeText+lineSizeHeader*nv, lineSizeHeader, lineSizeHeader));
                c0 = lineSizeHeader;
            }
            con2.setFont(font[0]);
            panel.add(con2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+c0,yofs+lineSizeText+lineSizeHeader*nv, conceptSize-c0, lineSizeHeader));
        }
        // The extra extension-row concept label is placed only in this unpinned branch.
        if(lconcept.length > ch.length) {
            JLabel con3 = lconcept[lconcept.length-1];// ultimo concepto
            con3.setFont(font[0]);
            panel.add(con3,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yofs+lineSizeText+lineSizeHeader*(lconcept.length-1), conceptSize, lineSizeHeader));
        }
        xoffset[0] += conceptSize;
        }
        JLabel log2 = lcompare2[0][0];
        if(log2 != null) {
            log2.setFont(font[0]);
            // Comparativo spans width sh, the width of the scrolling compare columns, starting at
            // the first difference column.
            panel.add(log2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yofs+lineSizeText, sh, lineSizeHeader));
        }
        String[] h1r = new String[h1.length];
        for(int i=0;i < h1r.length;i++) h1r[i] = h1[h1.length-(i+1)];
        xoffset = lineheader(panel,rpanel,font,
                false,
                null, null,null,
                null,
                null,
                lcompare2,null,
                xoffset,yofs+lineSizeText+lineSizeHeader,columnSize,lineSizeHeader);
        if(ltitle != null) {
            ltitle.setFont(font[0]);
            // The title starts at xofs and is as wide as the scrolling headers reached.
            panel.add(ltitle,new org.netbeans.lib.awtextra.AbsoluteConstraints(xofs,yofs,
                    xoffset[0],
                    lineSizeText));
        }
        // Height is yofs + title line + one lineSizeHeader per label row, e.g. 0 + 18 + 3*18 = 72;
        // there must be at least one real column.
        return new int[]{xoffset[0],xoffset[1],yofs+lineSizeText+lineSizeHeader*lreal[0].length};
    }
    /**
     * For every column it creates one right-aligned label per vhx entry. The first entry also gets
     * a sort radio (radioval) and a divisor radio (checksval), both blank in realSel mode.
     */
    private void linesubheader(JRadioButton[] radioval,
                            JLabel[][] labelsval,
                            JRadioButton[] checksval,
                            String[] vhx, 
                            boolean left, 
                            java.awt.Font[] font,
                            java.awt.Color ncolor,
                            java.awt.Color[] colors) {
        for(int n=0;n < labelsval.length;n++) {
            java.awt.Color color = ncolor;
            if(colors != null && n < colors.length) color = colors[n];
            // There is one sub-label per vhx entry, so every column has the same number of
            // sub-columns.
            for(int nv=0; nv < vhx.length;nv++) {
                JLabel label2 = label(vhx[nv],
                                        font[0],
                                        color,
                                        false,
                                        false,
                                        true,
                                        false,java.awt.Color.BLACK);
                label2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                if(nv == 0) {
                    // The sort radio draws a right border, which closes the column.
                    radioval[n] = check("",
                                        font[1],
                                        color,
                                        false,
                                        false,
                                        true,
                                        true,java.awt.Color.BLACK);
                    radioval[n].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
                    // The divisor radio draws a left border only at the first column of a block,
                    // and only when left is set.
                    checksval[n] = check("",
                                        font[1],
                                        color,
                                        false,
                                        left && n == 0 && nv == 0,
                                        true,
                                        false,java.awt.Color.BLACK);
                    checksval[n].setIcon(!interfase.realSel() ? refreshIcon : nullIcon);
                }
                labelsval[n][nv] = label2;
            }
        }
    }
    /**
     * Sub-column widths come from columnInterSize. Non-real columns give up cxreal from their last
     * sub-column for the sort radio; real columns advance by columnSize + cxreal. Hidden real
     * columns take no width.
     */
    private int[] linesubheader(JPanel panel, JPanel rpanel,
                            java.awt.Font[] font,
                            boolean real, 
                            boolean[] bh, 
                            boolean[] sbh, 
                            JRadioButton[] radioval, 
                            JLabel[][] labelsval, 
                            JRadioButton[] checksval,
                            int[] xoffset, 
                            int yoffset, 
                            int columnSize,
                            int[] columnInterSize,
                            int cxreal,
                            int lineSizeHeader) {
        for(int n=0;n < labelsval.length;n++) {
            if(sbh == null || sbh[n])
            {
            // cx0 is the sub-column's offset within the current column.
            int cx0 = 0;
            for(int nv=0; nv < labelsval[n].length;nv++) {
                JLabel label2 = labelsval[n][nv];
                int cx = columnInterSize[nv];
                // With columnInterSize {60,40} and cxreal 18, a compare column's second label
                // starts at 60 and is 22 wide, and the sort radio starts at 82.
                if(!real && nv == labelsval[n].length-1)
                    cx -= cxreal;
                int cx00 = cx;
                if(bh != null && bh[n]) {
                    label2.setFont(font[0]);
                    if(nv == 0) {
                        checksval[n].setFont(font[1]);
                        rpanel.add(checksval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0,yoffset, lineSizeHeader, lineSizeHeader));
                        // The first sub-label shares its cell with the divisor radio, giving up
                        // lineSizeHeader px on its left.
                        rpanel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0+lineSizeHeader,yoffset,cx00-lineSizeHeader, lineSizeHeader));
                    } else
                        rpanel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0,yoffset,cx00, lineSizeHeader));
                    if(nv == labelsval[n].length-1) {
                        radioval[n].setFont(font[1]);
                        rpanel.add(radioval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0+cx00,yoffset, lineSizeHeader, lineSizeHeader));
                    }
                } else {
                    label2.setFont(font[0]);
                    // Unpinned columns show the divisor radio only when interfase.showDivisor().
                    if(nv == 0 && interfase.showDivisor()) {
                        checksval[n].setFont(font[1]);
                        panel.add(checksval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0,yoffset, lineSizeHeader, lineSizeHeader));
                        panel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0+lineSizeHeader,yoffset,cx00-lineSizeHeader, lineSizeHeader));
                    } else
                        panel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0,yoffset,cx00, lineSizeHeader));
                    if(nv == labelsval[n].length-1) {
                        radioval[n].setFont(font[1]);
                        panel.add(radioval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0+cx00,yoffset, lineSizeHeader, lineSizeHeader));
                    }
                }
                // cx0 advances by the full sub-column width, so the cxreal cut only narrows the
                // label.
                cx0 += columnInterSize[nv];
            }
            // The column advances by columnSize, which need not equal the sum of columnInterSize.
            int cx = columnSize;
            if(real) 
                cx += cxreal;
            if(bh != null && bh[n]) xoffset[1] += cx;
            else xoffset[0] += cx;
            }
        }
        return xoffset;
    }
    private void subheader(String[] acumulates, 
                            String[] h1, 
                            String[] rh1, 
                            String[] vhx,
                            java.awt.Font[] font,
                            java.awt.Color[] compareBackground,
                            java.awt.Color realBackgroundSelected,
                            java.awt.Color[] realBackground,
                            java.awt.Color conceptBackground,
                            java.awt.Color[] compare2Background) {
        // Every array is allocated again, so in a rebuild this must run before acumulates and
        // setListener.
        selacumulates = new JRadioButton[acumulates.length];
        lxcompareval = new JLabel[acumulates.length][h1.length][vhx.length];
        lxrealval = new JLabel[acumulates.length][rh1.length][vhx.length];
        lxcompare2val = new JLabel[acumulates.length][h1.length][vhx.length];
        vxcompareval = new JRadioButton[acumulates.length][h1.length];
        vxrealval = new JRadioButton[acumulates.length][rh1.length];
        vxcompare2val = new JRadioButton[acumulates.length][h1.length];
        srtcompareval = new JRadioButton[acumulates.length][h1.length];
        srtrealval = new JRadioButton[acumulates.length][rh1.length];
        srtconceptval = new JRadioButton[acumulates.length];
        srtcompare2val = new JRadioButton[acumulates.length][h1.length];
        // acums, h1s, vhxs
        for(int n=0;n < acumulates.length;n++) {
            /**
             * compare
             */
            linesubheader(srtcompareval[n],lxcompareval[n],vxcompareval[n],vhx,false,font,frame.colorRec().backgroundDark,compareBackground);
            /**
             * real
             */
            linesubheader(srtrealval[n],lxrealval[n],vxrealval[n],vhx,false,font,frame.colorRec().backgroundDark,realBackground);
            /**
             * concept
             */
            String[] h1r = new String[h1.length];
            for(int i=0;i < h1r.length;i++) h1r[i] = h1[h1.length-(i+1)];
            srtconceptval[n] = check("",font[1],
                    conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground,
                                                false,false,true,true,java.awt.Color.BLACK);
            // Sort radios start at the neutral outline, or blank in realSel mode, where sorting is
            // off.
            srtconceptval[n].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
            // Shows the accumulation name. In group view, where only one block is visible, it
            // shows Concepto or Real instead.
            selacumulates[n] = check(!bgrupovista ? acumulates[n] : !interfase.realSel() ? "Concepto" : "Real",font[1],
                    conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground,
                    false,false,true,false,java.awt.Color.BLACK);
            // Outside group view the accumulation name is left-aligned.
            if(!bgrupovista) selacumulates[n].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            /**
             * compare2
             */
            linesubheader(srtcompare2val[n],lxcompare2val[n],vxcompare2val[n],vhx,false,font,frame.colorRec().backgroundDark,compare2Background);
        }
    }
    /**
     * In group view all accumulation blocks share yofs, and hideAcumulate shows only one of them;
     * otherwise each block starts below the previous one.
     */
    private void subheader(JPanel panel, JPanel rpanel,
                            java.awt.Font[] font,
                            int yofs,
                            boolean bgrupovista, 
                            boolean[] bh1, 
                            boolean[] brh1, 
                            boolean[] bsh1, 
                            boolean bc, 
                            String[] acumulates, 
                            String[] groups, 
                            String[] h1, 
                            String[] rh1, 
                            String[] vhx,
                            int[] columnInterSize,
                            int lineSizeText,
                            int lineSizeHeader,
                            int columnSize,
                            int conceptSize) {
        // acums, h1s, vhxs
        int yoffset = yofs;
        for(int n=0;n < acumulates.length;n++) {
            if(bgrupovista) yoffset = yofs;
            int[] xoffset = new int[]{xofs,xofs};
            // With bc the concept block is pinned first in rpanel, so pinned columns start after
            // it.
            if(bc) xoffset[1] += conceptSize;
            /**
             * compare
             */
            xoffset = linesubheader(panel,rpanel,font,false,bh1,null,srtcompareval[n],lxcompareval[n],vxcompareval[n],xoffset,yoffset,columnSize,
                    columnInterSize,
                    lineSizeText,
                    lineSizeHeader);
            int sh = xoffset[0]-xofs;
            /**
             * real
             */
            xoffset = linesubheader(panel,rpanel,font,true,brh1,bsh1,srtrealval[n],lxrealval[n],vxrealval[n],xoffset,yoffset,columnSize,
                    columnInterSize,
                    20,
                    lineSizeHeader);
            /**
             * concept
             */
            String[] h1r = new String[h1.length];
            for(int i=0;i < h1r.length;i++) h1r[i] = h1[h1.length-(i+1)];
            selacumulates[n].setFont(font[0]);
            // When the concept block is pinned, the accumulation radio and concept sort radio go
            // to rpanel at xofs, where that block starts.
            if(!bc)
            panel.add(selacumulates[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset,conceptSize-lineSizeHeader, lineSizeText));
            else
            rpanel.add(selacumulates[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xofs,yoffset,conceptSize-lineSizeHeader, lineSizeText));
            srtconceptval[n].setFont(font[0]);
            if(!bc)
            panel.add(srtconceptval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+conceptSize-lineSizeHeader,yoffset, lineSizeHeader, lineSizeText));
            else
            rpanel.add(srtconceptval[n],new org.netbeans.lib.awtextra.AbsoluteConstraints(xofs+conceptSize-lineSizeHeader,yoffset, lineSizeHeader, lineSizeText));
            // The scrolling cursor skips the concept width only when the concept block is
            // unpinned.
            if(!bc) xoffset[0] += conceptSize;
            /**
             * compare2
             */
            xoffset = linesubheader(panel,rpanel,font,false,null,null,srtcompare2val[n],lxcompare2val[n],vxcompare2val[n],xoffset,yoffset,columnSize,
                    columnInterSize,
                    lineSizeText,
                    lineSizeHeader);
            // Block height is one text line plus the value rows that group() draws for the block.
            yoffset += lineSizeText;
            yoffset += lineSizeHeader*drawnRows(n);
        }
    }
    /**
     * Counts the rows group() draws for block a, skipping collapsed children and the total under
     * realSel.
     */
    private int drawnRows(int a) {
        // Starts at 1 for the total row, which realSel hides.
        int rows = interfase.realSel() ? 0 : 1;
        int[] refmaps = interfase.conceptRefMaps();
        int[][] maps = interfase.conceptMaps();
        for(int n=0;n < groups.length;n++) {
            // A group is left out when its parent concept has children and the parent's toggle
            // shows plus or no icon.
            if(interfase.fixedConcept() && refmaps != null && refmaps[n] >= 0 && refmaps[n] < clsconcept[a].length) {
                int p = refmaps[n];
                boolean children = maps != null && maps[p].length > 0;
                if(children && (clsconcept[a][p].getIcon() == plusIcon || clsconcept[a][p].getIcon() == nullIcon)) continue;
            }
            rows++;
        }
        return rows;
    }
    private javax.swing.JLabel value(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left, boolean bottom, boolean right,java.awt.Color matte) {
        // Value cells are right-aligned so that numbers line up.
        javax.swing.JLabel label = label(title,font,color);
        label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0,left ? 1 : 0,bottom ? 1 : 0,right ? 1 : 0,matte));
        return label;
    }
    /**
     * Creates labels[lofs+n][nv] for h1s columns. Only the first label of a block has a left
     * border and only the last sub-label a right one. Real columns also get a radio at their last
     * sub-label.
     */
    private void linevalue(int lofs,
                            JLabel[][] labels,
                            JRadioButton[] checks,int h1s,
                            boolean top, boolean left, boolean bottom, 
                            java.awt.Font[] font,
                            java.awt.Color ncolor,java.awt.Color[] colors) {
        for(int n=0;n < h1s;n++) {
            for(int nv=0; nv < labels[lofs+n].length;nv++) {
                java.awt.Color color = ncolor;
                // The color comes from the column index, so every sub-label of a column matches.
                if(colors != null && n < colors.length) color = colors[n];
                javax.swing.JLabel label2 = value("",
                                                    font[0],
                                                    color,top,
                                                    left && n == 0 && nv == 0,
                                                    bottom,
                                                    nv == labels[lofs+n].length-1,java.awt.Color.BLACK);
                labels[lofs+n][nv] = label2;
                // A radio is added after the last sub-label only when checks is given, which is
                // the case for real columns.
                if(checks != null && nv == labels[lofs+n].length-1) {
                    JRadioButton chk = check("",
                                                font[1],
                                                color,
                                                top,
                                                false,
                                                bottom,
                                                true,java.awt.Color.BLACK);
                    chk.setIcon(nullIcon);
                    checks[n] = chk;
                }
            }
        }
    }
    /**
     * Columns with radios are 20 px wider.
     */
    private int[] linevalue(JPanel panel, JPanel rpanel,
                            java.awt.Font[] font,
                            boolean[] bh, 
                            boolean[] sbh, 
                            int lofs,
                            JLabel[][] labels,
                            JRadioButton[] checks,
                            int[] xoffset, 
                            int yoffset, 
                            int columnSize,
                            int h1s,
                            int[] columnInterSize,
                            int cy2) {
        // Columns with radios are 20 px wider to make room for the radio after the sub-labels.
        if(checks != null)
            columnSize += 20;
        for(int n=0;n < h1s;n++) {
            if(sbh == null || sbh[n]) {
            int cxx = 0;
            // When radios exist but showCheck is off, the labels widen by 20 to fill the unused
            // space.
            if(checks != null && !interfase.showCheck()) cxx = 20;
            int cx0 = 0;
            for(int nv=0; nv < columnInterSize.length;nv++) {
                javax.swing.JLabel label2 = labels[lofs+n][nv];
                label2.setFont(font[0]);
                if(bh != null && bh[n])
                    rpanel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0,yoffset, columnInterSize[nv]+cxx, cy2));
                else
                    panel.add(label2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0,yoffset, columnInterSize[nv]+cxx, cy2));
                // cx0 ends at the right edge of the last sub-label, which is where the radio goes.
                cx0 += columnInterSize[nv];
                 // checks
                if(checks != null && interfase.showCheck() && nv == columnInterSize.length-1) {
                    javax.swing.JRadioButton chk = checks[n];
                    if(chk != null && bh == null || !bh[n]) {
                        chk.setFont(font[1]);
                        panel.add(chk,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+cx0,yoffset,
                                20, cy2));
                    } else if(chk != null) {
                        chk.setFont(font[1]);
                        rpanel.add(chk,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+cx0,yoffset, 
                                20, cy2));
                    }
                }
            }
            // The column advances by its full width, 20 px more for real columns.
            if(bh != null && bh[n]) xoffset[1] += columnSize;
            else xoffset[0] += columnSize;
            }
        }
        return xoffset;
    }
    /**
     * Builds one row: compare cells, real cells, the concept label at labels[last][0]
     * (labels[last][1] is null) and compare2 cells. With colorConcept on, the concept label gets a
     * square in interfase.color(groupNo).
     */
    private void line(JRadioButton[] checks, JButton[] details,
                        JLabel[][] labels, 
                        int groupNo,
                        String group,
                        int h1s,
                        int r1s,
                        boolean top, boolean bottom,
                        java.awt.Font[] font,
                        java.awt.Color[] compareBackground,
                        java.awt.Color realBackgroundSelected,java.awt.Color[] realBackground,
                        java.awt.Color[] compare2Background) {
        // compare
        linevalue(0,labels,null,h1s,
                top,
                true,
                bottom,
                font,
                frame.colorRec().background,
                compareBackground);
        // real
        linevalue(h1s,labels,checks,r1s,
                top,
                false,
                bottom,
                font,
                realBackgroundSelected,
                realBackground);
        // concepts
        javax.swing.JLabel con2 = label(group,
                font[0],
                frame.colorRec().background,
                top,
                false,
                bottom,
                !interfase.showDetail(),
                java.awt.Color.BLACK);
        // colorea
        if(groupNo >= 0 && interfase.colorConcept()) {
            // The concept label carries a solid square in the group's color, made by getImageIcon.
            Icon icon = getImageIcon(interfase.color(groupNo));
            con2.setIcon(icon);
        } else if(!interfase.colorConcept()) con2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        labels[labels.length-1][0] = con2;
        labels[labels.length-1][1] = null;
        // detalles
        if(details != null && details.length > 0) {
            // Only rows with a non-empty details array get the detail button.
            JButton chk = button("",
                                    font[1],
                                    frame.colorRec().background,
                                    top,
                                    false,
                                    bottom,
                                    true,java.awt.Color.BLACK);
            // The detail button sits at slot 0 of the row's details array.
            chk.setIcon(detailIcon);
            details[0] = chk;
        }
        // compare 2
        linevalue(h1s+r1s,labels,null,h1s,
                top,
                false,
                bottom,
                font,
                frame.colorRec().background,
                compare2Background);
    }
    /**
     * Places one row at yoffset and returns its height. The concept label is indented by clsofs.
     */
    private int line(JPanel panel, JPanel rpanel,
                            java.awt.Font font[],
                    boolean[] bh1, 
                    boolean[] brh1, 
                    boolean[] bsh1, 
                    boolean bc,
                    JRadioButton[] checks, 
                    JButton details,
                    JLabel[][] labels, 
                    int clsofs,
                    JRadioButton clsconcept,
                    int yoffset, 
                    int h1s, 
                    int r1s,
                    int[] columnInterSize,
                    int lineSizeHeader,
                    int columnSize,
                    int conceptSize) {
        // Each row restarts both cursors at xofs.
        int[] xoffset = new int[]{xofs,xofs};
        javax.swing.JLabel con2 = labels[labels.length-1][0];
        if(bc) {
            // The collapse toggle is placed only for indented rows, and group() makes clsofs
            // positive only under fixedConcept.
            if(clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                rpanel.add(clsconcept,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1],yoffset, 20, lineSizeHeader));
            }
            con2.setFont(font[0]);
            rpanel.add(con2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[1]+clsofs,yoffset, conceptSize-clsofs, lineSizeHeader));
            xoffset[1] += conceptSize;
        }
        // Compare cells use labels 0 to h1s-1 and have no show flags.
        xoffset = linevalue(panel,rpanel,
                font,
                bh1,null,0,
                labels,null,xoffset,yoffset,columnSize,h1s,columnInterSize,lineSizeHeader);
        // Real cells start at label h1s and follow bsh1, so hidden reals take no width.
        xoffset = linevalue(panel,rpanel,
                font,
                brh1,bsh1,h1s,
                labels,checks,xoffset,yoffset,columnSize,r1s,columnInterSize,lineSizeHeader);
        if(!bc)
        {
            if(clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                panel.add(clsconcept,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0],yoffset, 20, lineSizeHeader));
            }
            // With showDetail on, the last 20 px of the concept column hold the detail button.
            if(clsconcept != null && details != null && interfase.showDetail()) {
                con2.setFont(font[0]);
                details.setFont(font[0]);
                panel.add(con2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+clsofs,yoffset, conceptSize-clsofs-20, lineSizeHeader));
                panel.add(details,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+conceptSize-20,yoffset, 20, lineSizeHeader));
            } else {
                con2.setFont(font[0]);
                panel.add(con2,new org.netbeans.lib.awtextra.AbsoluteConstraints(xoffset[0]+clsofs,yoffset, conceptSize-clsofs, lineSizeHeader));
            }
            xoffset[0] += conceptSize;
        }
        // Difference cells are never pinned, since bh is null.
        xoffset = linevalue(panel,rpanel,
                font,
                null, null, h1s+r1s,
                labels,null,xoffset,yoffset,columnSize,h1s,columnInterSize,lineSizeHeader);
        // Every row is exactly one lineSizeHeader tall.
        return lineSizeHeader;
    }
    /**
     * Builds the rows of each group, then the total at index groups.length, whose details array
     * has a single slot.
     */
    private void group(JRadioButton[][] checks, 
                        JButton[][] details,
                        JLabel[][][] labels,
                        String[] groups,
                        String total,
                        int h1s,
                        int r1s,
                        boolean top, java.awt.Font[] font,
                        java.awt.Color[] compareBackground,
                        java.awt.Color realBackgroundSelected,java.awt.Color[] realBackground,
                        java.awt.Color[] compare2Background) {
        // n is both the group index and the label row, so labels[n] belongs to group n whatever
        // the display order.
        for(int n=0;n < groups.length;n++) {
            checks[n] = new JRadioButton[r1s];
            // A group row gets r1s detail slots; line() fills only slot 0.
            details[n] = new JButton[r1s];
            // The first row gets a top border, as does each subtotal under fixedConcept. The last
            // group row gets a bottom border when top or realSel is set.
            line(checks[n],details[n],labels[n],n,groups[n],h1s,r1s,
                    (top && n == 0) || 
                    (interfase.fixedConcept() && interfase.subTotalConcept(n)),
                    (top || interfase.realSel()) && n == groups.length-1,
                    interfase.fixedConcept() ? interfase.fontSubTotal(n) : font,
                    compareBackground,
                    realBackgroundSelected,
                    realBackground,
                    compare2Background);
        }
        checks[groups.length] = new JRadioButton[r1s];
        details[groups.length] = new JButton[1];
        // The total row has a top border when top is not set, always has a bottom border, and uses
        // the total font.
        line(checks[groups.length],details[groups.length],labels[groups.length],
                // total index
                groups.length,total,h1s,r1s,!top,true,interfase.fontTotal(),
                    compareBackground,
                    realBackgroundSelected,
                    realBackground,
                    compare2Background);
    }
    /**
     * Lays rows out in display order through groupmaps, skipping children of collapsed concepts,
     * then adds the total row unless realSel is on. Returns the y below the last row.
     */
    private int group(JPanel panel, JPanel rpanel,
                            java.awt.Font[] font,
                            int[] groupmaps,
                        boolean[] bh1, 
                        boolean[] brh1,
                        boolean[] bsh1,
                        boolean bc,
                        JRadioButton[][] checks,
                        JButton[][] details,
                        JLabel[][][] labels,
                        JRadioButton[] clsconcept,
                        int yoffset, 
                        String[] groups,
                        int h1s,
                        int r1s,
                        int[] columnInterSize,
                        int lineSizeHeader,
                        int columnSize,
                        int conceptSize) {
        int[] refmaps = interfase.conceptRefMaps();
        int[][] maps = interfase.conceptMaps();
        for(int nx=0;nx < groups.length;nx++) {
            // nx is the display position and n the group drawn there, so labels, radios and
            // toggles are looked up by group index.
            int n = groupmaps[nx];
            // close
            int clsofs = 0;
            if(interfase.fixedConcept()) {
                // A concept with child maps starts collapsed (plus); one without children shows no
                // toggle.
                if(maps != null && maps[n].length > 0) {
                    // The plus icon is given only once, when the toggle is still blank, so a later
                    // minus survives new layouts.
                    if(clsconcept[n].getIcon() == nullIcon) {
                        clsconcept[n].setIcon(plusIcon);
                    }
                } else {
                        // Concepts without children get the blank icon on every layout.
                        clsconcept[n].setIcon(nullIcon);
                }
                // Rows whose parent concept shows plus are skipped and take no vertical space.
                if(refmaps != null && refmaps[n] >= 0)
                    if(refmaps[n] < clsconcept.length && clsconcept[refmaps[n]].getIcon() == plusIcon) continue;
                // Indent is 20 px for a top-level concept and 40 px for a child, leaving room for
                // the 20 px toggle.
                if(clsconcept[n] != null && refmaps != null) {
                    if(refmaps[n] < 0) clsofs = 20;
                    else clsofs = 40;
                }
            }
            // fonts
            yoffset += line(panel,rpanel,
                    (interfase.fixedConcept() ? interfase.fontSubTotal(n) : font),
                    bh1, 
                    brh1, 
                    bsh1,
                    bc, 
                    checks[n], 
                    details[n].length > 0 ? details[n][0] : null, 
                    labels[n],clsofs,clsconcept[n],
                    yoffset,
                    h1s,
                    r1s,columnInterSize,lineSizeHeader,columnSize,conceptSize);
        }
        // total
        if(!interfase.realSel())
        yoffset += line(panel,rpanel,
                interfase.fontTotal(),
                bh1, 
                brh1, 
                bsh1,
                bc, 
                checks[groups.length], 
                details[groups.length].length > 0 ? details[groups.length][0] : null, 
                labels[groups.length],0,null,yoffset,h1s,r1s,columnInterSize,lineSizeHeader,columnSize,conceptSize);
        // The returned y lies below the total row, or below the last group row in realSel mode.
        return yoffset;
    }
    private void acumulates(String[] acumulates, String[] groups, String total, int h1s, int r1s,
                           java.awt.Font[] font,
                        java.awt.Color[] compareBackground,
                        java.awt.Color realBackgroundSelected,java.awt.Color[] realBackground,java.awt.Color conceptBackground,
                        java.awt.Color[][] compare2Background) {
        // valores
        selgroups = new JRadioButton[acumulates.length][groups.length+1][0];
        detlgroups = new JButton[acumulates.length][groups.length+1][0];
        // Toggles exist only for groups; the total row has none.
        clsconcept = new JRadioButton[acumulates.length][groups.length];
        // lvalues has shape [acum][group + total][2*h1s + r1s + 1][value, percent]; the last
        // column index holds the concept label.
        lvalues = new JLabel[acumulates.length][groups.length+1][h1s*2+r1s+1][2];
        // Toggles start blank; group() gives plus to concepts with children at the first layout.
        for(int i=0;i < clsconcept.length;i++) {
            for(int ii=0;ii < clsconcept[i].length;ii++) {
                // A toggle draws a top border for subtotal concepts and a bottom border on the
                // last group.
                clsconcept[i][ii] = check("",font[1],
                        conceptBackground,
                        interfase.fixedConcept() && interfase.subTotalConcept(ii),
                                                false,ii == clsconcept[i].length-1,false,java.awt.Color.BLACK);
                clsconcept[i][ii].setIcon(nullIcon);
            }
        }
        for(int n=0;n < acumulates.length;n++) {
            // A null compare2 color table gives every accumulation's difference cells the plain
            // background.
            group(selgroups[n],detlgroups[n],lvalues[n],groups,total,h1s,r1s,
                false,
                font,
                        compareBackground,
                        realBackgroundSelected,
                        realBackground,
                        compare2Background == null ? null : compare2Background[n]);
        }
    }
    /**
     * In group view every accumulation occupies the same area, so only the selected one's cells
     * and subheaders stay visible.
     */
    private void hideAcumulate(int selected) {
        // Outside group view every block has its own area and nothing is hidden.
        if(!bgrupovista) return;
        for(int a=0;a < acums.length;a++) {
            // Only the selected accumulation receives setVisible(true); the others are hidden.
            boolean hide = a == selected;
            srtconceptval[a].setVisible(hide);
            selacumulates[a].setVisible(hide);
            for(int g=0;g < lvalues[a].length;g++) {
                for(int l=0;l < lvalues[a][g].length;l++) {
                    for(int i=0;i < lvalues[a][g][l].length;i++) {
                        if(lvalues[a][g][l][i] != null)
                        lvalues[a][g][l][i].setVisible(hide);
                    }
                }
            }
            for(int g=0;g < selgroups[a].length;g++) {
                for(int l=0;l < selgroups[a][g].length;l++) {
                    if(selgroups[a][g][l] != null)
                    selgroups[a][g][l].setVisible(hide);
                }
            }
            for(int g=0;g < lxrealval[a].length;g++) {
                for(int l=0;l < lxrealval[a][g].length;l++) {
                    if(lxrealval[a][g][l] != null)
                    lxrealval[a][g][l].setVisible(hide);
                }
            }
            for(int g=0;g < lxcompareval[a].length;g++) {
                for(int l=0;l < lxcompareval[a][g].length;l++) {
                    if(lxcompareval[a][g][l] != null)
                    lxcompareval[a][g][l].setVisible(hide);
                }
            }
            for(int g=0;g < lxcompare2val[a].length;g++) {
                for(int l=0;l < lxcompare2val[a][g].length;l++) {
                    if(lxcompare2val[a][g][l] != null)
                    lxcompare2val[a][g][l].setVisible(hide);
                }
            }
            for(int g=0;g < srtrealval[a].length;g++) {
                if(srtrealval[a][g] != null)
                srtrealval[a][g].setVisible(hide);
            }
            for(int g=0;g < srtcompareval[a].length;g++) {
                if(srtcompareval[a][g] != null)
                srtcompareval[a][g].setVisible(hide);
            }
            for(int g=0;g < srtcompare2val[a].length;g++) {
                if(srtcompare2val[a][g] != null)
                srtcompare2val[a][g].setVisible(hide);
            }
        }
    }
    /**
     * Returns the largest y reached. In group view each block restarts at yofs; otherwise blocks
     * are separated by lineSizeText.
     */
    private int acumulates(JPanel panel, JPanel rpanel, 
                        java.awt.Font[] font,
                        int yofs, 
                        boolean bgrupovista, 
                        int[] groupmaps, 
                        boolean[] bh1, 
                        boolean[] brh1,
                        boolean[] bsh1,
                        boolean bc,
                        String[] acumulates,
                        String[] groups,  
                        int h1s, 
                        int r1s,
                        int[] columnInterSize,
                        int lineSizeText,
                        int lineSizeHeader,
                        int columnSize,
                        int conceptSize) {
        // yoffset0 is kept so that in group view each block can return to the same start.
        int yoffset0 = yofs;
        int size = 0;
        for(int n=0;n < acumulates.length;n++) {
            yofs = group(panel,rpanel,
                    font,
                    groupmaps,
                    bh1, 
                    brh1, 
                    bsh1,
                    bc,
                    selgroups[n], 
                    detlgroups[n],
                    lvalues[n],
                    clsconcept[n],
                    yofs,
                    groups,
                    h1s,
                    r1s,
                    columnInterSize,
                    lineSizeHeader,
                    columnSize,
                    conceptSize);
            // size keeps the deepest y of any block, which in group view is the tallest block.
            size = Math.max(size,yofs);
            if(bgrupovista) yofs = yoffset0;
            else yofs += lineSizeText;
        }
        return size;
    }
    /**
     * Only difference columns are colored. Non-negative percents use prcmax/prccmax and negatives
     * use prcmin/prccmin, both on the absolute value. The first threshold at or above the value
     * picks its color, and past the last threshold the last color applies: with thresholds {5,10}
     * and three colors, 7 takes the second and 12 the third. With more than three colors the
     * fourth is always used, and null thresholds give gray.
     */
    private java.awt.Color prc2color(boolean compare, Double value) {
        if(compare && value != null) {
            double[] vals;
            java.awt.Color[] cols;
            // A percent of exactly 0 uses the max pair.
            if(value >= 0) {
                vals = prcmax;
                cols = prccmax;
            } else {
                vals = prcmin;
                cols = prccmin;
            }
            if(cols.length > 3)
                return cols[3];
            value = Math.abs(value.doubleValue());
            if(vals != null) {
                for(int i=0;i < vals.length;i++)
                    if(value <= vals[i]) return cols[i];
                return cols[cols.length-1];
            }
            return java.awt.Color.GRAY;
        }
        return java.awt.Color.BLACK;
    }
    /**
     * Divides by 1000 while the magnitude exceeds 1e6, adding one M each time: 2.5e9 becomes 2,500
     * with "MM".
     */
    private String formatMM(int row, int realNo, String pre, String post, Double value,boolean fixed, int number) {
        if(value == null) return "";
        // Each pass divides by 1000 and adds one M.
        while (Math.abs(value.doubleValue()) > 1e6) {
            value = value/1000;
            post += "M";
        }
        // Divisor 0 is passed to interfase.format, since the value has already been scaled here.
        return format(row,realNo,pre,post,0,value);
    }
    /**
     * Negatives are formatted as their absolute value inside parentheses, with pre and post
     * inside.
     */
    private String format(int row, int realNo, String pre, String post, double div, Double value) {
        if(value == null) return "";
        // interfase.format supplies a number format for the row, real and divisor; the sign is
        // applied here.
        String val = interfase.format(row,realNo,div).format(Math.abs(value.doubleValue()));
        if(value < 0) return "(" + pre + val + post + ")";
        return pre + val + post;
    }
    /**
     * The percent is clamped to ±999.9 first, so 1500 shows as 999.9 and -2000 as (999.9).
     */
    private String prcformat(int realNo, String pre, String post, Double value) {
        if(value == null) return "";
        if(value > 999.9) value = 999.9;
        if(value < -999.9) value = -999.9;
        String val = interfase.prcformat().format(Math.abs(value.doubleValue()));
        if(value < 0) return "(" + pre + val + post + ")";
        return pre + val + post;
    }
    private String prcformat2(int realNo, String pre, String post, Double value) {
        // Same clamping as prcformat, but using interfase.prcformat2().
        if(value == null) return "";
        if(value > 999.9) value = 999.9;
        if(value < -999.9) value = -999.9;
        String val = interfase.prcformat2().format(Math.abs(value.doubleValue()));
        if(value < 0) return "(" + pre + val + post + ")";
        return pre + val + post;
    }
    protected String title() {
        return "";
    }
    protected String[][] columns() {
        return new String[0][];
    }
    protected Object[][] rows() {
        return new Object[0][];
    }
    protected JTable getTable() {
        // Every column header is empty.
        String[] header = new String[table[0].length];
        for(int i=0;i < header.length;i++)
            header[i] = "";
        // One JTable row per row of the table array.
        Object[][] data = new Object[table.length][table[0].length];
        for(int i=0;i < table.length;i++) 
            for(int ii=0;ii < table[i].length;ii++)
                if(table[i][ii] == null) data[i][ii] = "";
                else data[i][ii] = table[i][ii].getText();
        JTable d1pn = new JTable();
        d1pn.setModel(new DefaultTableModel(data,header));
        return d1pn;
    }
    public boolean markGroups() {
        return !interfase.realSel();
    }
    /**
     * Concept texts of accumulation 0 in display order, with the total row left out.
     */
    public String[] getGroups() {
        boolean footer = !interfase.realSel();
        int a=0;
        // The array has one entry per group of accumulation 0, which must exist.
        String[] labels = new String[lvalues[a].length-1];// not total
        for(int i=0;i < labels.length;i++) {// not total
            int inx = i;
            // Position i is mapped through groupmaps, so the names come out in sorted order.
            if(i < groupmaps.length)
                inx = groupmaps[i];
            // An out-of-range index leaves that entry null.
            if(inx < 0 || inx >= lvalues[a].length)
                continue;
            if(lvalues[a][inx][lvalues[a][inx].length-1][0] != null)
                labels[i] = lvalues[a][inx][lvalues[a][inx].length-1][0].getText();
            else
                labels[i] = "";
        }
        return labels;
    }
    /**
     * Counts the true flags; no flags means all size groups, and {true,false,true} gives 2.
     */
    private static int getGroups(int size,boolean[] group) {
        if (group != null && group.length > 0) {
            int num = 0;
            for(int i=0;i < group.length;i++)
                if(group[i])
                    num++;
            return num;
        }
        return size;
    }
    /**
     * Indices past the flags count as included, so the total row is kept when the flags only cover
     * the groups.
     */
    private static boolean isGroup(int inx,boolean[] group) {
        // An index past the flags counts as included.
        if(group != null && inx < group.length)
            return group[inx];
        return true;
    }
    /**
     * Fills one report table for accumulation a with its compare columns, the single real column
     * lr and its compare2 columns.
     */
    private void setInfoTable(String name, int a, int lr, int ngroups, boolean[] bgroup, ReportInfo.ReportInfoTable rinfo) {
        rinfo.name = name;
        // The real block counts as one column, because only real lr is exported.
        rinfo.headergroupcols = lcompare.length;
        rinfo.headerreal = 1;
        // One row per header label row, plus one for the divisor titles.
        rinfo.header = new String[lcompare[0].length+1][][];
        // Each row collects the compare texts, then real lr's text, then the difference texts.
        for(int row=0;row < rinfo.header.length-1;row++) {
            rinfo.header[row] = new String[0][];
            for(int ii=0;ii < lcompare.length;ii++) {
                if(row < lcompare[ii].length && lcompare[ii][row] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{lcompare[ii][row].getText()});
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            }
            // A real column without this header row contributes an empty string.
            if(row < lreal[lr].length && lreal[lr][row] != null)
                rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{lreal[lr][row].getText()});
            else
                rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            for(int ii=0;ii < lcompare2.length;ii++) {
                // In row 0 of the compare2 block the report puts Comparativo in the second column
                // only.
                if(row < lcompare2[ii].length && lcompare2[ii][row] != null)
                    if(row == 0)
                        rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{
                                    ii == 1 ? "Comparativo" : ""});
                    else
                        rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{
                            lcompare2[ii][row].getText()});
                else if(row == 0)
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{
                                ii == 1 ? "Comparativo" : ""});
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            }
        }
        // This loop runs only once, for the last header row, which holds the divisor titles.
        for(int row=rinfo.header.length-1;row < rinfo.header.length;row++) {
            rinfo.header[row] = new String[0][];
            for(int ii=0;ii < lxcompareval[a].length;ii++) {
                if(0 < lxcompareval[a][ii].length && lxcompareval[a][ii][0] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{lxcompareval[a][ii][0].getText()});
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            }
            if(0 < lxrealval[a][lr].length && lxrealval[a][lr][0] != null)
                rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{lxrealval[a][lr][0].getText()});
            else
                rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            for(int ii=0;ii < lxcompare2val[a].length;ii++) {
                if(0 < lxcompare2val[a][ii].length && lxcompare2val[a][ii][0] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{lxcompare2val[a][ii][0].getText()});
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row],new String[]{""});
            }
        }
        // Null concept labels become empty strings.
        rinfo.headerconcept = new String[lconcept.length];
        for(int i=0;i < rinfo.headerconcept.length;i++)
                if(lconcept[i] != null)
                        rinfo.headerconcept[i] = lconcept[i].getText();
                else
                        rinfo.headerconcept[i] = "";
        boolean footer = !interfase.realSel();
        // Unchecked groups are counted and shown before the footer concept: 10 flags with 7 set
        // give "+3... " followed by the total's text.
        int rowleft = footer && bgroup != null ? bgroup.length - ngroups : 0; 
        // Outside realSel there is one extra row for the total.
        rinfo.data = new String[footer ? ngroups+1 : ngroups][][];
        // inxn counts every included row in display order, whether or not it fits.
        int inxn = -1;
        for(int row0=0;row0 < lvalues[a].length;row0++) {
            // Flags are tested by display position row0, while the cells come from group
            // groupmaps[row0].
            if(isGroup(row0,bgroup)) {
                int row = row0;
                if(row0 < groupmaps.length)
                    row = groupmaps[row0];
                // Included rows beyond the data length are skipped, but they still advance inxn.
                if(++inxn < 0 || inxn >= rinfo.data.length)
                    continue;
                // Each data row holds the compare columns, one real column and the difference
                // columns, in that order.
                rinfo.data[inxn] = new String[lxcompareval[a].length+1+lxcompare2val[a].length][];
                for(int r=0;r < lxcompareval[a].length;r++) {
                    rinfo.data[inxn][r] = new String[lvalues[a][row][r].length];
                    for(int n=0;n < lvalues[a][row][r].length;n++) {
                        if(lvalues[a][row][r][n] != null)
                            rinfo.data[inxn][r][n] = lvalues[a][row][r][n].getText();
                        else
                            rinfo.data[inxn][r][n] = "";
                    }
                }
                // The single real column comes from lvalues column compare count + lr.
                rinfo.data[inxn][lxcompareval[a].length] = new String[lvalues[a][row][lxcompareval[a].length+lr].length];
                for(int n=0;n < lvalues[a][row][lxcompareval[a].length+lr].length;n++) {
                    if(lvalues[a][row][lxcompareval[a].length+lr][n] != null)
                        rinfo.data[inxn][lxcompareval[a].length][n] = lvalues[a][row][lxcompareval[a].length+lr][n].getText();
                    else
                        rinfo.data[inxn][lxcompareval[a].length][n] = "";
                }
                // Difference cells are read at compare count + real count + r in lvalues, but
                // stored at compare count + 1 + r, because only one real is exported.
                for(int r=0;r < lxcompare2val[a].length;r++) {
                    rinfo.data[inxn][lxcompareval[a].length+1+r] = new String[lvalues[a][row][lxcompareval[a].length+1+r].length];
                    for(int n=0;n < lvalues[a][row][lxcompareval[a].length+1+r].length;n++) {
                        if(lvalues[a][row][lxcompareval[a].length+lxrealval[a].length+r][n] != null)
                            rinfo.data[inxn][lxcompareval[a].length+1+r][n] = lvalues[a][row][lxcompareval[a].length+lxrealval[a].length+r][n].getText();
                        else
                            rinfo.data[inxn][lxcompareval[a].length+1+r][n] = "";
                    }
                }
            }
        }
        // Concept text and image arrays have one entry per included group. An entry beyond them
        // fills the footer fields.
        rinfo.dataconcepttext = new String[ngroups];
        rinfo.dataconceptimage = new byte[ngroups][];
        inxn = -1;
        for(int row0=0;row0 < lvalues[a].length;row0++) {
            if(isGroup(row0,bgroup)) {
                int row = row0;
                if(row0 < groupmaps.length)
                    row = groupmaps[row0];
                // This second pass counts positions the same way as the data pass above.
                inxn = inxn+1;
                if(lvalues[a][row][lvalues[a][row].length-1][0] != null) {
                    // The row past the groups is the total, and its text and image go to the
                    // footer fields.
                    if(inxn >= rinfo.dataconcepttext.length) {
                        rinfo.footerconcepttext = lvalues[a][row][lvalues[a][row].length-1][0].getText();
                        rinfo.footerconceptimage = PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length-1][0].getIcon());
                    } else {
                        rinfo.dataconcepttext[inxn] = lvalues[a][row][lvalues[a][row].length-1][0].getText();
                        rinfo.dataconceptimage[inxn] = PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length-1][0].getIcon());
                    }
                } else {
                    if(inxn >= rinfo.dataconcepttext.length) {
                        rinfo.footerconcepttext = "";
                        rinfo.footerconceptimage = null;
                    } else {
                        rinfo.dataconcepttext[inxn] = "";
                        rinfo.dataconceptimage[inxn] = null;
                    }
                }
            }
        }
        if(rowleft > 0) rinfo.footerconcepttext = "+"+Integer.toString(rowleft)+"... "+rinfo.footerconcepttext;
    }

    public int getInfoGroups(int a, boolean[] group) {
        // The group count leaves out the total row.
        int groups = getGroups(lvalues[a].length-1,group);
        return groups;
    }

    public void setInfoTable(int a, int lr, int groups, boolean[] group, int i, ReportInfo rinfo) {
        // Fills rinfo.tables[i], which must already exist, as it does after setInfo.
        setInfoTable(acums[a],a,lr,groups,group,rinfo.tables[i]);
    }

    /**
     * Builds one report table per marked accumulation; accumulations past mark's length are left
     * out.
     */
    public void setInfo(boolean[] mark, boolean[] group, ReportInfo rinfo) {
        // title, header, data, img
        int lr = interfase.realIndex();
        int[] as = new int[0];
        // as collects the indices of the marked accumulations, in order.
        for(int i=0;i < acums.length;i++) 
            if(i < mark.length && mark[i])
                as = Arrays.append(as,i);
        rinfo.tables = new ReportInfo.ReportInfoTable[as.length];
        for(int i=0;i < rinfo.tables.length;i++) {
            // Each table comes from rinfo.getReportTable() before it is filled.
            rinfo.tables[i] = rinfo.getReportTable();
            int a = as[i];
            // The same group flags apply to every exported accumulation.
            int groups = getGroups(lvalues[a].length-1,group);
            setInfoTable(acums[a],a,lr,groups,group,rinfo.tables[i]);
        }
    }
    
    protected JPanel getPanel() {
        return this;
    }
    
    /**
     * Row header: holds the pinned value cells and does not scroll horizontally.
     */
    private javax.swing.JPanel hrowpn;
    /**
     * Column header: holds the scrolling header cells and, in group view, the subheader line.
     */
    private javax.swing.JPanel hcolpn;
    /**
     * Upper-left corner: holds the header cells of pinned columns.
     */
    private javax.swing.JPanel hdrpn;
    private javax.swing.JScrollPane d0pn;
    /**
     * Scrolled body: holds the value cells of unpinned columns.
     */
    private javax.swing.JPanel main0pn;
    
    /**
     * All content panels use AbsoluteLayout, so every add needs AbsoluteConstraints and panel
     * sizes are set by hand. main0pn is the scrolled view; the other panels are installed later as
     * row header, column header and corner.
     */
    private void initComponents() {
        hrowpn = new javax.swing.JPanel();
        hcolpn = new javax.swing.JPanel();
        hdrpn = new javax.swing.JPanel();
        d0pn = new javax.swing.JScrollPane();
        main0pn = new javax.swing.JPanel();

        // White is the initial background; the constructor switches the panels to the colorRec()
        // shades.
        hrowpn.setBackground(new java.awt.Color(255, 255, 255));
        hrowpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        hcolpn.setBackground(new java.awt.Color(255, 255, 255));
        hcolpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        hdrpn.setBackground(new java.awt.Color(255, 255, 255));
        hdrpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        main0pn.setBackground(new java.awt.Color(255, 255, 255));
        // The constructor replaces this with the computed size once the cells are laid out.
        main0pn.setPreferredSize(new java.awt.Dimension(820, 260));
        main0pn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        d0pn.setViewportView(main0pn);

        // The scroll pane is the panel's only child and fills it in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, d0pn)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(d0pn)
        );
    }
    
}
