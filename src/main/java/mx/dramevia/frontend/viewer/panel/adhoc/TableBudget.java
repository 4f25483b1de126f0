/*
 * Builds a scrollable budget-style pivot table from Swing components on four absolute-layout
 * panels: a column header (hcolpn), a row header (hrowpn), a fixed corner (hdrpn) and the main
 * grid (main0pn), all inside the scroll pane d0pn. Components are created once by the overloads of
 * header, subheader and acumulates that take names and colors. The placement overloads that take
 * panels then position them, sending each column to the scrolling side (panel, xoffset[0]) or the
 * frozen side (rpanel, xoffset[1]) according to its boolean flag. update() empties the four panels
 * and re-runs placement, so every toggle, sort or font change only edits flags, icons or groupmaps
 * and rebuilds. set() computes values, percentages and divisors into the g-prefixed fields, show()
 * writes them as text into lvalues, and the ReportInfo methods export those label texts.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.ide.IDEDramevia;

import org.jdesktop.layout.GroupLayout;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Panel para mostrar tablas dinamicas para definicion de reportes
 */
public class TableBudget extends javax.swing.JPanel {

    /**
     * Host window; colorRec() on it supplies every icon and the base background colors read by
     * this panel.
     */
    private final IDEDramevia         frame;
    /**
     * Receives callbacks: startWaiting/stopWaiting around slow actions, dataChanged when the
     * selected accumulate, group or real column changes, and detailSelected for detail buttons.
     */
    private final VAdhocInterfase      panel;
    /**
     * Source of layout sizes, fonts, number formats and per-column options; most decisions in this
     * class branch on its answers, realSel() and realIndex() above all.
     */
    private final ProdInterfase interfase;
    /**
     * Thresholds and colors read by prc2color for compare rows: prcmax with prccmax serve values
     * of zero or more, prcmin with prccmin serve negatives, matched by index.
     */
    private final double[]    prcmax;
    private final Color[]    prccmax;
    private final double[]    prcmin;
    private final Color[]    prccmin;
    private final double[]    valmax;
    private final Color[]    valcmax;
    private final double[]    valmin;
    private final Color[]    valcmin;
    /**
     * Background colors handed to the creation methods; the compare, real and compare2 arrays are
     * indexed by column, and columns past an array's end fall back to a single default color.
     */
    private final Color[]    compareHeaderBackground;
    private final Color      realBackgroundSelected;
    private final Color[]    realHeaderBackground;
    private final Color      conceptHeaderBackground;
    private final Color[]    compare2HeaderBackground;
    private final Color[]    compareBackground;
    private final Color[]    realBackground;
    private final Color      conceptBackground;
    private final Color[][]  compare2Background;

    /**
     * Icon identity also serves as state: sort buttons are tested with == against adownIcon and
     * aupIcon, and concept toggles against plusIcon, minusIcon and nullIcon, so these fields must
     * keep the same instances for the life of the panel.
     */
    private ImageIcon checkIcon   = null;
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
     * Created only when a title is given; both the header placement and the text setter check it
     * for null.
     */
    private JLabel ltitle;

    /**
     * One radio per accumulate block; their selected state and checkIcon/uncheckIcon are kept
     * consistent by selectAcumulate.
     */
    private JRadioButton[]   selacumulates;
    /**
     * Indexed [accumulate][group row, with the total as the last row][real column]; the inner
     * arrays are filled by the creation form of group.
     */
    private JRadioButton     [][][] selgroups;
    /**
     * Indexed like selgroups; only slot [a][g][0] receives a detail button and a listener.
     */
    private JButton          [][][] detlgroups;

    /**
     * One move toggle per compare column; when selected, selectMoveCompare sets that column's bh1
     * flag so placement puts it on the frozen side.
     */
    private JRadioButton[]   mvcompare;
    private JLabel      [][] lcompare;

    /**
     * Per accumulate and per column: a sort radio (srt*), the sub-column labels (lx*) and a
     * divisor radio (vx*); compare2 arrays are in reverse compare order.
     */
    private JRadioButton    [][] srtcompareval;
    private JLabel      [][][] lxcompareval;
    private JLabel      [][][] lxrealval;
    private JLabel     [][][] lxcompare2val;
    private JRadioButton    [][] vxcompareval;
    private JRadioButton    [][] vxrealval;
    private JRadioButton   [][] vxcompare2val;

    /**
     * Per real column: move toggle, close toggle, header labels and the header buttons whose
     * clicks select that real column.
     */
    private JRadioButton[]   mvreal;
    private JRadioButton[]   clsreal;
    private JLabel      [][] lreal;
    private JButton    [][] selreal;
    private JRadioButton[][] srtrealval;

    /**
     * Single toggle that moves the concept column between the frozen and scrolling sides; its
     * state is mirrored into bc.
     */
    private JRadioButton   mvconcept;
    private JRadioButton   [][]clsconcept;
    private JLabel      []  lconcept;
    private JRadioButton    [] srtconceptval;

    /**
     * Compare2 header labels in reverse compare order; slot [0][0] is replaced by the
     * "Comparativo: " label that spans the compare2 block.
     */
    private JLabel         [][]lcompare2;
    private JRadioButton   [][]srtcompare2val;
    /**
     * Indexed [accumulate][group row with the total last][value column][0 for the value, 1 for the
     * percentage]. Value columns run compare, then real, then compare2, and the last index holds
     * the concept label, whose slot 1 stays null.
     */
    private JLabel       [][][][]lvalues;
    /**
     * Grid of labels read only by getTable; it is sized in the constructor from the column counts.
     */
    private JLabel       [][] table;

    /**
     * Origin of every placement; both entries of each xoffset pair start at xofs, and header rows
     * start at yofs.
     */
    private int xofs;
    private int yofs;

    /**
     * Current selection as indexes into selgroups; -1 until selectAcumulate first runs, which the
     * constructor does whenever at least one accumulate exists.
     */
    private int selectedAcum  = -1;
    private int selectedGroup = -1;
    private int selectedReal  = -1;

    /**
     * Constructor inputs kept so that update and restart2 can rebuild the layout without being
     * given them again.
     */
    String title;
    boolean bgrupovista;
    boolean[]       bh1;
    boolean[]      brh1;
    boolean[]      bsh1;
    boolean        bc;
    String  []      h1;
    String  []     rh1;
    String  []      ch;
    String  []  groups;
    /**
     * Permutation of group indexes: entry nx is the group drawn at position nx. It is the identity
     * until a sort rewrites it.
     */
    int     []groupmaps;
    String  [] acums;
    String            total;
    int wsize;
    int rsize;
    int csize;
    int hsize;
    /**
     * When realext is null or non-empty, brealext is true and every header gets a third label row
     * carrying that text.
     */
    String realext = null;
    boolean brealext = false;
    int  level = 0;

    /**
     * Components must be built in this order: initComponents creates the panels, the creation
     * overloads build the components, the placement overloads lay them out, and setListener wires
     * them. Only after that can selectAcumulate and the select methods sync icons and flags.
     */
    public TableBudget   (
            IDEDramevia                  frame,
            VAdhocInterfase                panel,
            ProdInterfase         interfase,
            int                        xofs,
            int                        yofs,
            int                     acumNo,
            int                    groupNo,
            String                   title,
            boolean           bgrupovista,
            boolean[]                 bh1,
            boolean[]                brh1,
            boolean[]                bsh1,
            boolean                   bc,
            String[]                  h1,
            String[]                 rh1,
            String[]                  ch,
            int                    level,
            String[]              groups,
            String                 total,
            String[]                acums,
            double[]               valmax,
            Color[]               valcmax,
            double[]               valmin,
            Color[]               valcmin,
            double[]               prcmax,
            Color[]               prccmax,
            double[]               prcmin,
            Color[]               prccmin,
            Color[]  compareHeaderBackground,
            Color      realBackgroundSelected,
            Color[]    realHeaderBackground,
            Color      conceptHeaderBackground, 
            Color[]  compare2HeaderBackground,
            Color[]         compareBackground,
            Color[]             realBackground,
            Color           conceptBackground,
            Color[][]       compare2Background) {
        this.frame                   = frame;
        this.panel                   = panel;
        this.interfase               = interfase;
        this.valmax                  = valmax;
        this.valcmax                 = valcmax;
        this.valmin                  = valmin;
        this.valcmin                 = valcmin;
        this.prcmax                  = prcmax;
        this.prccmax                 = prccmax;
        this.prcmin                  = prcmin;
        this.prccmin                 = prccmin;
        this.compareHeaderBackground = compareHeaderBackground;
        this.realBackgroundSelected  = realBackgroundSelected;
        this.realHeaderBackground    = realHeaderBackground;
        this.conceptHeaderBackground = conceptHeaderBackground;
        this.compare2HeaderBackground= compare2HeaderBackground; 
        this.compareBackground       = compareBackground;
        this.realBackground          = realBackground;
        this.conceptBackground       = conceptBackground;
        this.compare2Background      = compare2Background;
        
        // All icons are fetched once here, so later == comparisons against these fields keep
        // working.
        this.checkIcon               = frame.colorRec().checkicon;
        this.uncheckIcon             = frame.colorRec().uncheckicon;
        this.adownIcon               = frame.colorRec().adown;
        this.aupIcon                 = frame.colorRec().aup;
        this.aleftIcon               = frame.colorRec().aleft;
        this.arightIcon              = frame.colorRec().aright;
        this.circleIcon              = frame.colorRec().circle;
        this.outlineIcon             = frame.colorRec().outline;
        this.plusIcon                = frame.colorRec().plus;
        this.minusIcon               = frame.colorRec().minus;
        this.detailIcon              = frame.colorRec().xeval;
        this.closeIcon               = frame.colorRec().xclose;
        this.refreshIcon             = frame.colorRec().refresh;
        this.nullIcon                = frame.colorRec().inull;
       
        // Runs before any use of d0pn or main0pn, which it creates.
        initComponents();

        this.xofs                    = xofs;
        this.yofs                    = yofs;
        this.title                   = title;
        this.bgrupovista             = bgrupovista;
        this.bh1                     = bh1;
        this.brh1                    = brh1;
        // Forces the currently selected real column's visibility flag on, so that column is never
        // skipped by placement.
        if (bsh1 != null && interfase.realIndex() >= 0  && interfase.realIndex() < bsh1.length)
            bsh1[interfase.realIndex()] = true; 
        this.bsh1                    = bsh1;
        this.bc                      = bc;
        this.h1                      = h1;
        this.rh1                     = rh1;
        this.ch                      = ch;
        this.level                   = level;
        this.groups                  = groups;
        // Starts groupmaps as the identity, e.g. three groups give {0,1,2}; sortvalues later
        // rewrites it.
        this.groupmaps               = new int[groups.length];
        for (int i = 0; i < groups.length; i++)
             groupmaps[i] = i;
        this.total                   = total;
        this.acums                   = acums;
        // A small unit increment makes each wheel or arrow step scroll only 6 pixels.
        d0pn                .getVerticalScrollBar().setUnitIncrement(6);

        // Example: 2 compare and 1 real column with 3 accumulates and 4 groups give a grid of
        // (1+8+2) by (2+3*6), that is 11 by 20 labels.
        this.table             = new JLabel[1 + (h1.length * 4) + (rh1.length * 2)][2 + (acums.length * (groups.length + 2))];
        main0pn.setBackground(frame.colorRec().background);
        main0pn.setOpaque(true);

        this.interfase.realIndex();
        realext = interfase.realExt();
        // Example: realext "" gives false and two-row headers; null or "Ext" gives true and a
        // third row.
        brealext = realext == null || realext.length() > 0;
        interfase.fontInitialize(level);

        // Creation pass only: allocates the header labels and toggles without adding anything to a
        // panel.
        header(title, h1, rh1, brealext, realext, ch, 
                interfase.fontHeader(),
                compareHeaderBackground,
                realBackgroundSelected,
                realHeaderBackground,
                conceptHeaderBackground,
                compare2HeaderBackground);
        // The placement pass returns {scrolling x end, frozen x end, header height}. The 18
        // reserves a title line only when a title exists.
        int[] xsize = header(
                hcolpn,
                hdrpn,
                interfase.fontHeader(), 
                bh1, 
                brh1, 
                bsh1,
                bc,
                h1, 
                rh1, 
                ch, 
                title != null ? 18 : 0,
                interfase.lineSizeHeader(level),
                interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];

        // Builds each accumulate's subheader labels and sort/divisor radios, then the value
        // labels, toggles and buttons of every row.
        subheader(acums, h1, 
                rh1, 
                interfase.columnInter(),
                interfase.fontHeader(), 
                compareHeaderBackground,
                realBackgroundSelected,
                realHeaderBackground,
                conceptBackground,
                compare2HeaderBackground);
        acumulates(acums, groups, 
                total, 
                h1.length, 
                rh1.length,
                interfase.fontText(),
                compareBackground,
                realBackgroundSelected,
                realBackground,
                conceptBackground,
                compare2Background);

        // In grouped view the subheader row of every accumulate goes into the column header
        // panels, one text line below the titles, and all accumulate blocks are drawn over each
        // other in the main panel. Otherwise each subheader is placed in the main panel above its
        // own rows.
        if (bgrupovista) {
            // The header grows by one text line, and the subheader is placed at the old height
            // (csize minus that line), directly under the column titles.
            csize += interfase.lineSizeText(level);
            subheader(hcolpn,
                    hdrpn,
                    interfase.fontHeader(),
                    csize - interfase.lineSizeText(level), 
                    bgrupovista,
                    bh1, 
                    brh1, 
                    bsh1,
                    bc,
                    acums, 
                    groups, 
                    h1, 
                    rh1, 
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            // hsize is the largest y any accumulate block reached; it sizes the main and row
            // header panels below.
            hsize = acumulates(main0pn,
                    hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level), 
                    bgrupovista,
                    groupmaps,
                    bh1, 
                    brh1, 
                    bsh1,
                    bc,
                    acums, 
                    groups, 
                    h1.length, 
                    rh1.length, 
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }
        else {
            // Non-grouped view: subheaders start at yofs inside the main and row header panels and
            // are interleaved with each accumulate's rows.
            subheader(main0pn,
                    hrowpn,
                    interfase.fontHeader(),
                    yofs, 
                    bgrupovista,
                    bh1, 
                    brh1, 
                    bsh1,
                    bc,
                    acums, 
                    groups, 
                    h1, 
                    rh1, 
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            // Uses the same block spacing as the subheader loop, one text line plus the drawn
            // rows, so each subheader lands directly above its own rows.
            hsize = acumulates(main0pn,
                    hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level), 
                    bgrupovista,
                    groupmaps,
                    bh1, 
                    brh1, 
                    bsh1,
                    bc,
                    acums, 
                    groups, 
                    h1.length, 
                    rh1.length, 
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }

        // The scroll pane keeps hcolpn horizontally aligned and hrowpn vertically aligned with
        // main0pn, and keeps hdrpn fixed in the upper-left corner. The extra 10 pixels pad the
        // right and bottom edges.
        d0pn.setColumnHeaderView       (hcolpn);
        hcolpn.setBackground           (frame.colorRec().backgroundDark);
        hcolpn.setOpaque               (true);
        hcolpn.setPreferredSize        (new java.awt.Dimension(wsize + 10, csize));
        main0pn.setPreferredSize       (new java.awt.Dimension(wsize + 10, hsize + 10));

        d0pn.setRowHeaderView          (hrowpn);
        hrowpn.setBackground           (frame.colorRec().backgroundDark);
        hrowpn.setOpaque               (true);
        hrowpn.setPreferredSize        (new java.awt.Dimension(rsize, hsize + 10));

        d0pn.setCorner(JScrollPane.UPPER_LEFT_CORNER, hdrpn);

        setListener();

        // Guards against an empty accumulate list, since selectAcumulate indexes selacumulates
        // directly.
        if (selacumulates.length > 0) {
            selectAcumulate(acumNo, groupNo, true); 
        }
        // Passes -1 with update false so icons and flags are synced to the toggles' initial state
        // without a rebuild.
        selectMoveCompare(-1, true, false);
        selectMoveReal(-1, true, false);
        selectMoveConcept(true, false);
        selectCloseReal(-1, true, false);
        // Passing the current acums keeps the lengths equal, so no rebuild happens; this only
        // applies the real-column colors and close icons and then re-places everything once.
        restart2(false, acums);
    }

    public void dispose() {
        removeAll();
    }
    
    /**
     * Stores the new level, asks interfase to prepare fonts for it, then rebuilds; every size and
     * font call passes this level.
     */
    public void fontSize(int level) {
        this.level = level;
        interfase.fontInitialize(level);
        update(true, bh1, brh1, bsh1, bc);
    }
    
    /**
     * Rebuilds the subheader and row components when changed is true or the number of accumulates
     * differs, e.g. going from 3 to 2 accumulates. It then recolors the real columns and re-places
     * the whole table.
     */
    public void restart2(boolean changed, String[] nacums) {
        if (changed || nacums.length != acums.length) {
            // Removing the old row components first means the creation calls below replace them
            // completely.
            main0pn.removeAll();
            this.acums = nacums;
            subheader(acums, h1, 
                    rh1, 
                    interfase.columnInter(),
                    interfase.fontHeader(), 
                    compareHeaderBackground,
                    realBackgroundSelected,
                    realHeaderBackground,
                    conceptBackground,
                    compare2HeaderBackground);
            acumulates(acums, groups, 
                    total, 
                    h1.length, 
                    rh1.length,
                    interfase.fontText(),
                    compareBackground,
                    realBackgroundSelected,
                    realBackground,
                    conceptBackground,
                    compare2Background);
            // The header toggles survive the rebuild, so their old listeners are removed before
            // setListener adds new ones; otherwise each click would run its handler twice.
            clearListeners(mvcompare);
            clearListeners(mvreal);
            clearListeners(clsreal);
            clearListeners(new javax.swing.AbstractButton[] { mvconcept });
            for (int h = 0; h < selreal.length; h++)
                clearListeners(selreal[h]);
            setListener();
            // Resetting selectedAcum to -1 stops selectAcumulate from returning early on the same
            // index; Math.max turns -1 into 0.
            int acum = selectedAcum;
            selectedAcum = -1;
            if (selacumulates.length > 0)
                selectAcumulate(Math.max(0, acum), selectedGroup, true);
        }
        // Color rule used by every loop below: the selected real column uses
        // realBackgroundSelected, and any other column uses its own realBackground entry, falling
        // back to the selected color when the array is null or too short.
        int header = interfase.realIndex();
        for (int r = 0; r < mvreal.length; r++) {
            Color color = realBackgroundSelected;
            if (r != header && realBackground != null && r < realBackground.length)
                color = realBackground[r];
            mvreal[ r].setBackground(color);
            clsreal[r].setBackground(color);
            for (int r2 = 0; r2 < lreal[r].length; r2++)
                lreal[r][r2].setBackground(color);
            for (int r2 = 0; r2 < selreal[r].length; r2++) {
                selreal[r][r2].setOpaque(true);
                selreal[r][r2].setContentAreaFilled(false);
                selreal[r][r2].setBackground(color);
            }
                
        }
        for (int a = 0; a < lxrealval.length; a++) {
            for (int r = 0; r < lxrealval[a].length; r++) {
                Color color = realBackgroundSelected;
                if (r != header && realBackground != null && r < realBackground.length)
                    color = realBackground[r];
                srtrealval[a][r].setBackground(color);
                vxrealval[a][r].setBackground(color);
                for (int n = 0; n < lxrealval[a][r].length; n++)
                    lxrealval[a][r][n].setBackground(color);
            }
        }
        for (int a = 0; a < lvalues.length; a++) {
            for (int g = 0; g < lvalues[a].length; g++) {
                for (int r = 0; r < selgroups[a][g].length; r++) {
                    Color color = realBackgroundSelected;
                    if (r != header && realBackground != null && r < realBackground.length)
                        color = realBackground[r];
                    selgroups[a][g][r].setBackground(color);
                }
            }
        }
        for (int a = 0; a < lvalues.length; a++) {
            for (int g = 0; g < lvalues[a].length; g++) {
                for (int n = 0; n < selgroups[a][g].length; n++) {
                }
                // Real values sit after the compare columns in lvalues, so real column r is found
                // at index r plus the number of compare columns.
                for (int r = 0; r < rh1.length; r++) {
                    Color color = realBackgroundSelected;
                    if (r != header && realBackground != null && r < realBackground.length)
                        color = realBackground[r];
                    int rx = r + h1.length;
                    for (int n = 0; n < lvalues[a][g][rx].length; n++)
                        lvalues[a][g][rx][n].setBackground(color);
                }
            }
        }
        // Every real column except the selected one gets the close icon; the selected one keeps
        // the plus or minus icon set by selectCloseReal.
        for (int h = 0; h < clsreal.length; h++) {
            if (clsreal[h] != null && h != header)
                clsreal[h].setIcon(closeIcon);
        }
        // After a forced change the selected real column is shown expanded (minus icon), and
        // interfase is told the same.
        if (changed) {
            clsreal[header].setIcon(minusIcon);
            interfase.brealCloseSet(header, true);
        }
            
        update(bh1, brh1, bsh1, bc);
    }

    /**
     * Full relayout: applies the selected-column rule to bsh1, empties the four panels and repeats
     * the constructor's placement with the stored component arrays. It then resizes and
     * revalidates the panels.
     */
    private void update(
            boolean[]                 bh1,
            boolean[]                brh1,
            boolean[]                bsh1,
            boolean                   bc) {
        acums                         = acums;
        this.bh1                      = bh1;
        this.brh1                     = brh1;
        if (bsh1 != null && interfase.realIndex() >= 0 && interfase.realIndex() < bsh1.length)
            bsh1[interfase.realIndex()] = true; 
        this.bsh1                     = bsh1;
        this.bc                       = bc;
        
        long start = System.currentTimeMillis();
        // The scroll pane stays hidden from the removeAll calls until every panel is refilled and
        // revalidated, and is shown again only at the end.
        d0pn.setVisible(false);
        hcolpn.removeAll();
        hdrpn.removeAll();
        main0pn.removeAll();
        hrowpn.removeAll();
        
        start = System.currentTimeMillis();
        int[] xsize = header(
                hcolpn,
                hdrpn,
                interfase.fontHeader(), 
                bh1, 
                brh1, 
                bsh1,
                bc,
                h1, 
                rh1, 
                ch, 
                title != null ? 18 : 0,
                interfase.lineSizeHeader(level),
                interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];
        
        // Same grouped and non-grouped branches as the constructor, except that in grouped view
        // the value rows restart at y 0 of the main panel.
        if (bgrupovista) {
            csize += interfase.lineSizeText(level);
            subheader(hcolpn,
                    hdrpn,
                    interfase.fontHeader(),
                    csize - interfase.lineSizeText(level), 
                    bgrupovista,
                    bh1,
                    brh1,
                    bsh1,
                    bc,
                    acums,
                    groups, 
                    h1, 
                    rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            hsize = acumulates(main0pn,
                    hrowpn,
                    interfase.fontText(),
                    0, 
                    bgrupovista,
                    groupmaps,
                    bh1,
                    brh1,
                    bsh1,
                    bc,
                    acums,
                    groups, 
                    h1.length, 
                    rh1.length, 
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }
        else {
            subheader(main0pn,
                    hrowpn,
                    interfase.fontHeader(),
                    yofs, 
                    bgrupovista,
                    bh1,
                    brh1,
                    bsh1,
                    bc,
                    acums,
                    groups, 
                    h1, 
                    rh1,
                    interfase.columnInter(),
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
            hsize = acumulates(main0pn,
                    hrowpn,
                    interfase.fontText(),
                    interfase.lineSizeText(level), 
                    bgrupovista,
                    groupmaps,
                    bh1,
                    brh1,
                    bsh1,
                    bc,
                    acums,
                    groups, 
                    h1.length, 
                    rh1.length, 
                    interfase.columnInterSize(level),
                    interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level),
                    interfase.columnSize(level),
                    interfase.conceptSize(level));
        }
        // The new preferred sizes let the scroll pane update its scroll ranges to the new content.
        hcolpn.setPreferredSize        (new java.awt.Dimension(wsize + 10, csize));
        hrowpn.setPreferredSize        (new java.awt.Dimension(rsize, hsize + 10));
        main0pn.setPreferredSize       (new java.awt.Dimension(wsize + 10, hsize + 10));
        d0pn.setColumnHeaderView       (hcolpn);
        d0pn.setRowHeaderView          (hrowpn);
        d0pn.setCorner(JScrollPane.UPPER_LEFT_CORNER, hdrpn);
        
        // AbsoluteLayout lays out components added after the last layout pass only once the panel
        // is revalidated.
        hcolpn.revalidate();
        hdrpn.revalidate();
        main0pn.revalidate();
        hrowpn.revalidate();
        d0pn.setVisible(true);
    }
    
    /**
     * Forwards to the four-argument update; the toggle, sort and font handlers all call this
     * overload.
     */
    private void update(
            boolean                   wait,
            boolean[]                 bh1,
            boolean[]                brh1,
            boolean[]                bsh1,
            boolean                   bc) {
        long start = System.currentTimeMillis();
        update(bh1, brh1, bsh1, bc);
    }

    /**
     * Removes every ActionListener from each non-null button; null entries are skipped.
     */
    private void clearListeners(javax.swing.AbstractButton[] buttons) {
        for (int i = 0; i < buttons.length; i++)
            if (buttons[i] != null)
                for (ActionListener l : buttons[i].getActionListeners())
                    buttons[i].removeActionListener(l);
    }

    /** Captura de eventos **/
    private void setListener() {
        // Selection, sort, divisor and detail clicks run inside panel.startWaiting. Their
        // Runnables pause 100 ms, swallow any exception and always call stopWaiting in finally.
        // Move, close and concept toggles run their handlers directly.
        for (int n = 0; n < selacumulates.length; n++) {
            // The loop variable is copied into a final local because the anonymous listeners
            // capture it.
            final int index = n;
            if (selacumulates[n] != null) {
                selacumulates[n].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        panel.startWaiting("Procesando...", new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    selectAcumulate(index, -1, false);
                                }
                                catch (Exception ex) {}
                                finally {
                                    panel.stopWaiting();
                                }
                            }
                        });
                    }
                });
            }
            // Runs over groups.length + 1 rows, so the total row's real radios are wired too.
            for (int g = 0; g < selgroups[n].length; g++) {
                final int group = g;
                if (selgroups[n] != null) {
                    for (int r = 0; r < selgroups[n][g].length; r++) {
                        final int real = r;
                        selgroups[n][g][r].addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                panel.startWaiting("Procesando...", new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(100);
                                            selectGroup(index, group, real);
                                        }
                                        catch (Exception ex) {}
                                        finally {
                                            panel.stopWaiting();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
            for (int g = 0; g < detlgroups[n].length; g++) {
                final int group = g;
                if (detlgroups[n] != null) {
                    // Only slot 0 of each row holds a detail button; rows without one are skipped.
                    if (detlgroups[n][g] != null && detlgroups[n][g].length > 0) {
                        if (detlgroups[n][g][0] != null) {
                            detlgroups[n][g][0].addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                    panel.startWaiting("Procesando...", new Runnable() {
                                        public void run() {
                                            try {
                                                Thread.sleep(100);
                                                java.awt.Point pnt = null;
                                                if (pnt == null)
                                                    pnt = detlgroups[index][group][0].getMousePosition();
                                                // getMousePosition returns null when the pointer is
                                                // not over the button, e.g. after keyboard
                                                // activation; the button's center is used instead.
                                                if (pnt == null)
                                                    pnt = new java.awt.Point(detlgroups[index][group][0].getWidth() / 2, detlgroups[index][group][0].getHeight() / 2);
                                                selectDetail(index, group, detlgroups[index][group][0], pnt.x, pnt.y);
                                            }
                                            catch (Exception ex) {}
                                            finally {
                                                panel.stopWaiting();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            // A sort click cycles that column through ascending, descending and unsorted; see
            // selectSortCompare.
            for (int h = 0; h < srtcompareval[n].length; h++) {
                if (srtcompareval[n][h] != null) {
                    final int header = h;
                    srtcompareval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for (int h = 0; h < srtrealval[n].length; h++) {
                if (srtrealval[n][h] != null) {
                    final int header = h;
                    srtrealval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortReal(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            srtconceptval[n].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    panel.startWaiting("Procesando...", new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(100);
                                selectSortConcept(index, true);
                            }
                            catch (Exception ex) {}
                            finally {
                                panel.stopWaiting();
                            }
                        }
                    });
                }
            });
            for (int h = 0; h < srtcompare2val[n].length; h++) {
                if (srtcompare2val[n][h] != null) {
                    final int header = h;
                    srtcompare2val[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare2(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }

            // A divisor click advances that column's divisor and redraws values from the data
            // saved by set.
            for (int h = 0; h < vxcompareval[n].length; h++) {
                if (vxcompareval[n][h] != null) {
                    final int header = h;
                    vxcompareval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivCompare(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for (int h = 0; h < vxrealval[n].length; h++) {
                if (vxrealval[n][h] != null) {
                    final int header = h;
                    vxrealval[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivReal(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            for (int h = 0; h < vxcompare2val[n].length; h++) {
                if (vxcompare2val[n][h] != null) {
                    final int header = h;
                    vxcompare2val[n][h].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectDivCompare2(index, header, true);
                                    }
                                    catch (Exception ex) {}
                                    finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
        // The move handlers re-read every toggle, not only the clicked one, so the header argument
        // only identifies the click.
        for (int h = 0; h < mvcompare.length; h++) {
            if (mvcompare[h] != null) {
                final int header = h;
                mvcompare[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        selectMoveCompare(header, true, true);
                    }
                });
            }
        }
        for (int h = 0; h < mvreal.length; h++) {
            if (mvreal[h] != null) {
                final int header = h;
                mvreal[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        selectMoveReal(header, true, true);
                    }
                });
            }
        }
        for (int h = 0; h < clsreal.length; h++) {
            if (clsreal[h] != null) {
                final int header = h;
                clsreal[h].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        selectCloseReal(header, true, true);
                    }
                });
            }
        }
        mvconcept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectMoveConcept(true, true);
            }
        });
        // Clicking a real column's header button acts like clicking that column's radio in the
        // current group row. It does nothing when interfase.realSel() is true, and it relies on
        // selectedAcum and selectedGroup already being valid.
        for (int h = 0; h < selreal.length; h++) {
            for (int n = 0; n < selreal[h].length; n++) {
                if (selreal[h][n] != null) {
                    final int header = h;
                    selreal[h][n].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            if (interfase.realSel() == false) {
                                selgroups[selectedAcum][selectedGroup][header].setSelected(true);
                                selectGroup(selectedAcum, selectedGroup, header);
                            }
                        }
                    });
                }
            }
        }
        // h is the accumulate and n the concept; selectCloseConcept keeps the same concept toggle
        // in sync across all accumulates.
        for (int h = 0; h < clsconcept.length; h++) {
            for (int n = 0; n < clsconcept[h].length; n++) {
                if (clsconcept[h][n] != null) {
                    final int header = h;
                    final int concept  = n;
                    clsconcept[h][n].addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            selectCloseConcept(header, concept, true, true);
                        }
                    });
                }
            }
        }
    }

    /** Valor y Orden **/

    class Row {
        /**
         * Pairs a group's original index with its sort key, so the sorted order can be written
         * back to groupmaps.
         */
        int    index;
        Object    value;

        Row(int index, Object value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Parses a displayed cell back into a number. Empty text, null or "-" give 0. A leading "("
     * makes the result negative, and every character other than digits and '.' is dropped.
     * Example: "(1,234.5)" keeps "1234.5" and returns -1234.5; "12.3%" returns 12.3.
     */
    private Double getDoubleString(String val) {
        if (val == null || val.length() == 0)
            return new Double(0);

        if (val.equals("-"))
            return new Double(0);

        double mult  = 1;
        if (val.startsWith("("))
            mult  = -1;

        char[] cval = val.toCharArray();

        char[] xval = new char[cval.length];
        int inx = 0;

        for (int i = 0; i < cval.length; i++) {
            if (cval[i] >= '0' && cval[i] <= '9' || cval[i] == '.') {
                xval[inx++] = cval[i];
            }
        }

        String sval = String.copyValueOf(xval, 0, inx);

        return new Double(mult * mx.dramevia.utility.Strings.getDouble(sval));
    }

    /**
     * Restores the identity order, undoing any sort.
     */
    private void resetValues() {
        for (int i = 0; i < groups.length; i++)
            groupmaps[i] = i;
    }

    /**
     * Sorts one Row per group by vals, then writes the original indexes in sorted order to
     * groupmaps. vals needs groupmaps.length entries. Under sortOrder 1: null keys sort after all
     * others, Strings by compareTo, Integers before non-Integers, and Doubles within 0.00001 count
     * as equal. sortOrder -1 reverses every result. Example: keys {5.0, 2.0, 9.0} ascending give
     * groupmaps {1,0,2}.
     */
    private void sortvalues(final Object[] vals, final int sortOrder) {
        Row[] values = new Row[groupmaps.length];
        for (int i = 0; i < values.length; i++)
            values[i] = new Row(i, vals[i]);
        if (values.length >= 0) { 
        	mx.dramevia.utility.Sort.sort(values, 0, values.length, new mx.dramevia.utility.Comparator() {

                public int compare(Object o1, Object o2) {
                	Row v1 = (Row)o1;
                	Row v2 = (Row)o2;
                	Object obj1  = v1.value;
                	Object obj2  = v2.value;

                	if (obj1 == null)
                		return sortOrder * 1;
                	if (obj2 == null)
                		return sortOrder * -1;
                	if (obj1 instanceof String && obj2 instanceof String)
                		return sortOrder *((String)obj1).compareTo((String)obj2);

                	if (obj1 instanceof Integer || obj2 instanceof Integer) {
                		if (obj1 instanceof Integer && obj2 instanceof Integer)
                			return sortOrder *(((Integer)obj1).intValue() - (((Integer)obj2).intValue()));
                		if (obj1 instanceof Integer)
                			return sortOrder *-1;
                		return sortOrder *1;
                	}

                	if (obj1 instanceof Double || obj2 instanceof Double) {
                		double dif  = 0;
                		int    ndif = 0;
                		if (obj1 instanceof Double && obj2 instanceof Double) {
                			dif = ((Double)obj1).doubleValue() - ((Double)obj2).doubleValue();
                			if (dif > 0.00001)
                				ndif = 1;
                			else if (dif < -0.00001)
                				ndif = -1;
                			else
                				ndif = 0;
                		}
                		else if (obj1 instanceof Double) {
                			ndif = -1;
                		}
                		else {
                			ndif = 1;
                		}
                		int result = sortOrder *ndif;
                		return result;
                	}

                	return 0;
                }
            });
            for (int i = 0; i < values.length; i++)
                groupmaps[i] = values[i].index;
        }
    }

    /**
     * Puts every sort radio of one accumulate back to unsorted: outlineIcon, or nullIcon under
     * realSel, where sorting is disabled.
     */
    public void resetSort(int index) {
        for (int h = 0; h < srtcompareval[index].length; h++)
            srtcompareval[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        for (int h = 0; h < srtrealval[index].length; h++)
            srtrealval[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        srtconceptval[index].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
        for (int h = 0; h < srtcompare2val[index].length; h++)
            srtcompare2val[index][h].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
    }

    /**
     * The icon holds the sort state. Outline gives ascending (adownIcon), adownIcon gives
     * descending (aupIcon), and aupIcon restores the original order. Keys are the displayed texts
     * of compare column header, parsed by getDoubleString for each group row.
     */
    public void selectSortCompare(int index, int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        // Trace from the outline icon: end is false and asc becomes true, so adownIcon is set and
        // the sort ascends. From adownIcon asc becomes false, so aupIcon is set and the sort
        // descends. From aupIcon end is true, so the order is reset.
        boolean end = (srtcompareval[index][header].getIcon() == aupIcon);
        boolean asc = (srtcompareval[index][header].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtcompareval[index][header].setIcon(asc ? adownIcon : aupIcon);
            Object[] vals = new Object[groupmaps.length];
            int inx = header;
            for (int i = 0; i < vals.length; i++) {
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            sortvalues(vals, asc ? 1 : -1);
        }
        else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle as selectSortCompare; real column header is read at value index h1.length +
     * header.
     */
    public void selectSortReal(int index, int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtrealval[index][header].getIcon() == aupIcon);
        boolean asc = (srtrealval[index][header].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtrealval[index][header].setIcon(asc ? adownIcon : aupIcon);
            Object[] vals = new Object[groupmaps.length];
            int inx = h1.length + header;
            for (int i = 0; i < vals.length; i++) {
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            sortvalues(vals, asc ? 1 : -1);
        }
        else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle, keyed on the group names themselves, so the rows sort as Strings.
     */
    public void selectSortConcept(int index, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtconceptval[index].getIcon() == aupIcon);
        boolean asc = (srtconceptval[index].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtconceptval[index].setIcon(asc ? adownIcon : aupIcon);
            Object[] vals = new Object[groupmaps.length];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = groups[i];
            }
            sortvalues(vals, asc ? 1 : -1);
        }
        else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle for a compare2 column at index h1.length + rh1.length + header. The key is the
     * percentage cell when any row's percentage is non-zero, and the value cell otherwise.
     */
    public void selectSortCompare2(final int index, final int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = (srtcompare2val[index][header].getIcon() == aupIcon);
        boolean asc = (srtcompare2val[index][header].getIcon() == adownIcon);
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtcompare2val[index][header].setIcon(asc ? adownIcon : aupIcon);
            Object[] prcvals = new Object[groupmaps.length];
            Object[] vals    = new Object[groupmaps.length];
            int inx = h1.length + rh1.length + header;
            boolean valid = false;
            for (int i = 0; i < vals.length; i++) {
                prcvals[i] = getDoubleString(lvalues[index][i][inx][1].getText());
                if (prcvals[i] instanceof Double && (((Double)prcvals[i]).doubleValue() != 0))
                    valid = true;
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            sortvalues(valid ? prcvals : vals, asc ? 1 : -1);
        }
        else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /** Valor y Orden **/

    /** Divisor **/

    private void showDivisor(int i) {
        // Cycles the divisor of value column i for every accumulate, using the state saved by the
        // last set(), and redraws. rinx is the real column for rows in the real block, otherwise
        // the stored real index. With divisorMult 1 the sequence is 1, 1000, 1000000, 1. With
        // another multiplier 1000 becomes 1 over that multiplier, and any other value returns to
        // 1.
        int rinx = grlinx;
        if (i >= gh1s && i < gh1s + grls)
            rinx = i - gh1s;
        int row = 0;
        for (int ii = 0; ii < gxdivs[i].length; ii++) {
            if (gxdivs[i][ii] == 1) {
                gxdivs[i][ii] = 1000;
            }
            else if (gxdivs[i][ii] == 1000) {
                if (interfase.divisorMult(row, rinx) == 1)
                    gxdivs[i][ii] = 1000000;
                else
                    gxdivs[i][ii] = 1.0 / interfase.divisorMult(row, rinx);
            }
            else if (gxdivs[i][ii] == 1000000) {
                gxdivs[i][ii] = 1;
            }
            else if (gxdivs[i][ii] == 0.1) {
                gxdivs[i][ii] = 1;
            }
            else {
                gxdivs[i][ii] = 1;
            }
            // Titles are recomputed so the subheader shows "Miles", "Millones" or nothing for the
            // new divisor.
            gxsdivs[i][ii] = divisorTitle(gxdivs[i][ii], interfase.divisorMult(row, rinx));
            gxndivs[i][ii] = divisorTitleIndex(gxdivs[i][ii], interfase.divisorMult(row, rinx));
        }
        show(gxdivs,
                gxsdivs,
                gprevnull,
                gacums,
                ggroups,
                gh1s,
                grls,
                grlinx,
                gxvalues,
                gbvalues);
    }

    /**
     * Compare column header maps directly to divisor row header.
     */
    public void selectDivCompare(int index, int header, boolean force) {
        if (interfase.realSel())
            return;
        showDivisor(header);
    }

    /**
     * Real columns follow the gh1s compare rows in the saved data.
     */
    public void selectDivReal(int index, int header, boolean force) {
        if (interfase.realSel())
            return;
        showDivisor(gh1s + header);
    }

    /**
     * gxdivs holds 2*gh1s + grls rows, so this index equals gh1s + grls + header, the start of the
     * compare2 rows.
     */
    public void selectDivCompare2(final int index, final int header, boolean force) {
        if (interfase.realSel())
            return;
        showDivisor(gxdivs.length - gh1s + header);
    }

    /** Columnas y filas activas **/

    private boolean selected() {
        // True when any real column other than the selected one is marked visible in bsh1.
        boolean selected = false;
        for (int h = 0; h < bsh1.length; h++)
            if (h != interfase.realIndex() && bsh1[h] == true)
                return true;
        return selected;
    }

    /**
     * header below 0 only refreshes the selected column's icon: minus when others are visible,
     * plus when not. Clicking the selected column's toggle hides all other real columns when any
     * is visible, and shows them all otherwise. Clicking any other column hides just that one.
     * Example: bsh1 {true,false,false} with real index 0 shows columns 1 and 2 and sets the minus
     * icon.
     */
    public void selectCloseReal(int header, boolean force, boolean update) {
        boolean changed = false;
        if (bsh1 == null || interfase.realIndex() < 0 || interfase.realIndex() >= bsh1.length)
            return;
        boolean selected = (header == interfase.realIndex());
        if (header < 0) {
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        }
        else if (selected) {
            changed = true;
            boolean isselected = selected();
            for (int h = 0; h < clsreal.length; h++) {
                if (clsreal[h] != null && h != header) {
                    bsh1[h] = !isselected;
                    clsreal[h].setIcon(closeIcon);
                    interfase.brealCloseSet(h, bsh1[h]);
                }
            }
            clsreal[header].setIcon(!isselected ? minusIcon : plusIcon);
            interfase.brealCloseSet(header, !isselected);
        }
        else {
            changed = true;
            bsh1[header] = false;
            clsreal[header].setIcon(closeIcon);
            interfase.brealCloseSet(header, false);
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        }
        if (changed && update)
            update(true, bh1, brh1, bsh1, bc);
    }

    /** Columnas y filas **/

    public void selectMoveCompare(int header, boolean force, boolean update) {
        // Copies each toggle's selected state into bh1, sets a right arrow when the column is
        // frozen and a left arrow otherwise, and tells interfase. It rebuilds only when some flag
        // actually changed and update is true.
        boolean changed = false;
        for (int h = 0; h < mvcompare.length; h++) {
            if (mvcompare[h] != null) {
                mvcompare[h].setIcon(mvcompare[h].isSelected() ? arightIcon : aleftIcon);
                if (bh1[h] ^ mvcompare[h].isSelected()) {
                    bh1[h] = mvcompare[h].isSelected();
                    changed = true;
                    interfase.bcompareSet(h, mvcompare[h].isSelected());
                }
            }
        }
        if (changed && update)
            update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same as selectMoveCompare for real columns, writing brh1 and calling brealMoveSet.
     */
    public void selectMoveReal(int header, boolean force, boolean update) {
        boolean changed = false;
        for (int h = 0; h < mvreal.length; h++) {
            if (mvreal[h] != null) {
                mvreal[h].setIcon(mvreal[h].isSelected() ? arightIcon : aleftIcon);
                if (brh1[h] ^ mvreal[h].isSelected()) {
                    brh1[h] = mvreal[h].isSelected();
                    changed = true;
                    interfase.brealMoveSet(h, mvreal[h].isSelected());
                }
            }
        }
        if (changed && update)
            update(true, bh1, brh1, bsh1, bc);
    }

    public void selectMoveConcept(boolean force, boolean update) {
        // The rebuild receives the toggle state directly as bc, so the concept column moves to the
        // matching side before interfase is told.
        mvconcept.setIcon(mvconcept.isSelected() ? arightIcon : aleftIcon);
        boolean changed = bc ^ mvconcept.isSelected();
        if (changed) {
            if (update)
                update(true, bh1, brh1, bsh1, mvconcept.isSelected());
            interfase.bconceptSet(mvconcept.isSelected());
        }
    }

    /** Subniveles de Concepto **/

    public void selectCloseConcept(int header, int concept, boolean force, boolean update) {
        // Every other accumulate's toggle for this concept gets the state the clicked toggle is
        // about to take, then the clicked toggle flips and the table rebuilds. Toggles showing
        // nullIcon have no children and are left alone.
        for (int i = 0; i< clsconcept.length; i++) {
            if (i != header) {
                if (clsconcept[header][concept].getIcon() == plusIcon)
                    clsconcept[i][concept].setIcon(minusIcon);
                else if (clsconcept[header][concept].getIcon() == minusIcon)
                    clsconcept[i][concept].setIcon(plusIcon);
            }
        }
        if (clsconcept[header][concept].getIcon() == plusIcon) {
            clsconcept[header][concept].setIcon(minusIcon);
            update(true, bh1, brh1, bsh1, bc);
        }
        else if (clsconcept[header][concept].getIcon() == minusIcon) {
            clsconcept[header][concept].setIcon(plusIcon);
            update(true, bh1, brh1, bsh1, bc);
        }
    }

    /** Acumulados y Grupos Activos **/
    public void selectAcumulate(int index,
                                int grp,
                                boolean force) {
        // An index past the end is clamped to the last accumulate.
        if (index  >= selacumulates.length) {
            System.out.println("error selectAcumulate");
            index = selacumulates.length - 1;
        }
        // A click that deselects the current accumulate re-selects it, so one block always stays
        // selected. A deselect click on any other block does nothing.
        if (selacumulates[index].isSelected() || force) {
            if (index == selectedAcum)
                return;
        }
        else {
            if (index == selectedAcum) {
                selacumulates[selectedAcum].setSelected(true);
                selacumulates[selectedAcum].setIcon(!bgrupovista ? checkIcon : nullIcon);
                hideAcumulate(selectedAcum);
            }
            return;
        }
        selectedAcum = index;
        for (int i = 0; i < selacumulates.length; i++) {
            selacumulates[i].setSelected        (i == index);
            selacumulates[i].setIcon(!bgrupovista ? (i == index ? checkIcon : uncheckIcon) : nullIcon);
        }
        // Without realSel the default group is the last row, the total, e.g. index 5 when there
        // are 5 groups. With realSel the total row is not drawn, so only the first length - 1 rows
        // are accepted and the default is 0.
        if (!interfase.realSel()) {
            if (grp >= 0 && grp < selgroups[index].length)
                selectedGroup = grp;
            else 
                selectedGroup = selgroups[index].length - 1;
        }
        else {
            if (grp >= 0 && grp < selgroups[index].length - 1)
                selectedGroup = grp;
            else 
                selectedGroup = 0;
        }
        // Any accumulate change resets the real column to the selected real index.
        selectedReal  = interfase.realIndex();
        for (int i = 0; i < selgroups.length; i++) {
            for (int ii = 0; ii < selgroups[i].length; ii++) {
                for (int iii = 0; iii < selgroups[i][ii].length; iii++) {
                    selgroups[i][ii][iii].setSelected        (i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                    selgroups[i][ii][iii].setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon : uncheckIcon);
                }
            }
        }
        hideAcumulate(selectedAcum);
        // Forced calls come from setup or rebuilds and send no notification; only user clicks
        // report the new selection.
        if (force == false) 
            panel.dataChanged(new Integer[] { new Integer(selectedAcum), new Integer(selectedGroup), new Integer(selectedReal) });
    }

    /**
     * Handles a group radio click. A click that turns the current radio off turns it back on, and
     * other deselect clicks are ignored. Otherwise it switches accumulate if needed, updates the
     * selection and all radio icons, and always notifies the panel once.
     */
    private void selectGroup(final int index, final int group, final int real) {
        if (!selgroups[index][group][real].isSelected()) {
            if (index == selectedAcum && group == selectedGroup && real == selectedReal) {
                selgroups[selectedAcum][selectedGroup][real].setSelected(true);
                selgroups[selectedAcum][selectedGroup][real].setIcon(checkIcon);
            }
            return;
        }
        if (index != selectedAcum)
            selectAcumulate(index, -1, true);
        if (group != selectedGroup || real != selectedReal) {
            selectedGroup = group;
            selectedReal  = real;
            interfase.brealSet(selectedGroup, selectedReal);
            for (int i = 0; i < selgroups.length; i++) {
                for (int ii = 0; ii < selgroups[i].length; ii++) {
                    for (int iii = 0; iii < selgroups[i][ii].length; iii++) {
                        selgroups[i][ii][iii].setSelected        (i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                        selgroups[i][ii][iii].setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon : uncheckIcon);
                    }
                }
            }
        }
        panel.dataChanged(new Integer[] { new Integer(selectedAcum), new Integer(selectedGroup), new Integer(selectedReal) });
    }

    /**
     * Switches to the clicked button's accumulate first, so the detail request refers to the
     * visible block.
     */
    private void selectDetail(final int index, final int group, final Component c, int x, int y) {
        if (index != selectedAcum)
            selectAcumulate(index, -1, true);

        panel.detailSelected(c, x, y, group);
    }


    /** Utilerias para graficos, texto y formato **/

    /** Cambia color a una imagen **/
    public static void changeColor(java.awt.image.BufferedImage img, java.awt.Color color) {
        // Fills every pixel of the image with one ARGB color, giving a solid swatch.
        int colorRGB = color.getRGB();
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, colorRGB);
            }
        }
    }

    /* Nombre del divisor */
    private String divText(String div) {
        if (div == null || div.length() == 0)
            return div;
        return div;
    }

    /* Imagen a icono */
    public ImageIcon getImageIcon(java.awt.Color color) {
        // The swatch takes its width and height from the image held in colorRec().color.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(frame.colorRec().color.getWidth(), frame.colorRec().color.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        changeColor(img, color);
        return new ImageIcon(img);
    }

    /** Porcentaje de */
    private double prc(double val, double totl) {
        // Percentage of val in totl, or 0 when totl is 0; e.g. prc(25, 200) gives 12.5.
        if (totl != 0)
            return (100 * val) / totl;
        return 0;
    }

    /** Agrega los valores **/

    double                   [][] gxdivs   = null;
    /**
     * State saved by set() for showDivisor: divisors, titles and title indexes per value row and
     * accumulate, the values indexed [row][accumulate][group with the total last][value,
     * percentage], the flags that blank percentages, and the sizes used.
     */
    String                   [][] gxsdivs  = null;
    int                      [][] gxndivs  = null;
    Double              [][][][] gxvalues  = null;
    boolean                [][][] gbvalues  = null;
    boolean gprevnull;
    int          gacums;
    int          ggroups;
    int          gh1s;
    int          grls;
    int          grlinx;
    private JScrollPane d0pn;
    private JPanel hcolpn;
    private JPanel hdrpn;
    private JPanel hrowpn;
    private JPanel main0pn;
    
    /**
     * values is indexed [accumulate][group][row]; rows below h1s are compare rows and the next rls
     * rows are real rows. The result rows are compare, then real, then compare2 in reverse compare
     * order. Each compare2 row holds the real value at rlinx minus the compare value. The extra
     * group slot at index groups holds the sum of all groups. Slot 1 holds percentages.
     */
    public void set(boolean prevnull, int acums, int groups, int h1s, int rls, int rlinx, int vcxs, double[][][] values) {
        try {
        	double[][] xmaxs;
        	double[][] xdivs;
        	String[][] xsdivs;
        	int   [][] xndivs;
            for (int i = 0; i < lvalues.length; i++) {
                lvalues[i][lvalues[i].length - 1][lvalues[i][lvalues[i].length - 1].length - 1][0].getIcon();
            }
            for (int a = 0; a < acums; a++) { 
                for (int i = 0; i < h1s; i++) {
                	// Hands the header labels of each compare, compare2 and real column to
                	// interfase once per accumulate before any values are computed.
                	interfase.realCompare(i, i, a, lcompare[i][1], lxcompareval[a][i], lcompare2[i][1], lxcompare2val[a][i]);
                }
                for (int i = 0; i < rls; i++) {
                	interfase.realHeader(i, i, a, lreal[i][1], lxrealval[a][i]);
                }
            }
            // Every slot starts at 0, so the running totals below can add without null checks.
            Double[][][][] xvalues = new Double[h1s * 2 + rls][acums][groups + 1][vcxs];
            for (int rowi = 0; rowi < xvalues.length; rowi++) {
                for (int acumi = 0; acumi < xvalues[rowi].length; acumi++) {
                    for (int groupi = 0; groupi < xvalues[rowi][acumi].length; groupi++) {
                        for (int valuei = 0; valuei < xvalues[rowi][acumi][groupi].length; valuei++) {
                            xvalues[rowi][acumi][groupi][valuei] = new Double(0);
                        }
                    }
                }
            }
            boolean[][][] bvalues = new boolean[h1s * 2 + rls][acums][groups + 1];
            for (int r = h1s; r < h1s + rls; r++) {
                for (int i = 0; i < acums; i++) {
                    for (int ii = 0; ii < groups; ii++) {
                        xvalues[r][i][ii     ][0] = new Double(values[i][ii][r]);
                        // A group whose groupPrcInx is negative gets its percentage as a share of
                        // the total. Otherwise it is a share of the group named by that index,
                        // whose own percentage is set to 100. Example: groups 30 and 70 give a
                        // total of 100 and percentages 30 and 70.
                        int grps = interfase.groupPrcInx(ii);
                        if (grps < 0) 
                        	xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                        else    
                        	xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                    }
                    for (int ii = 0; ii < groups; ii++) {
                        int grps = interfase.groupPrcInx(ii);
                        
                        if (grps < 0) {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][groups][0].doubleValue()));
                            xvalues[r][i][groups][1] = new Double(100);
                        }
                        else {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][grps][0].doubleValue()));
                            xvalues[r][i][grps][1] = new Double(100);
                        }
                        
                    }
                    interfase.realValues(r - h1s, r - h1s, i, values[i], xvalues[r][i]);
                }
            }
            for (int r = 0; r < h1s; r++) {
                for (int i = 0; i < acums; i++) {
                    for (int ii = 0; ii < groups; ii++) {
                        // Compare row r is mirrored to row xvalues.length - 1 - r. Example: real
                        // 100 and compare 80 give a compare2 value of 20 and a percentage of
                        // prc(20, 80), which is 25.
                        int r0   = xvalues.length - 1 - r;
                        xvalues[r][i][ii][0] = new Double(values[i][ii][r]);
                        xvalues[r0][i][ii][0] = new Double(xvalues[h1s + rlinx][i][ii][0].doubleValue() - values[i][ii][r]);
                        int grps = interfase.groupPrcInx(ii);
                        if (grps < 0) {
                            xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                            xvalues[r0][i][groups][0] = new Double(xvalues[r0][i][groups][0].doubleValue() + xvalues[h1s + rlinx][i][ii][0].doubleValue() - values[i][ii][r]);
                        }
                        else {
                            xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                            xvalues[r0][i][groups][0] = new Double(xvalues[r0][i][groups][0].doubleValue() + xvalues[h1s + rlinx][i][ii][0].doubleValue() - values[i][ii][r]);
                        }
                        
                    }
                    for (int ii = 0; ii < groups; ii++) {
                        bvalues[r + rls][i][ii] = values[i][ii][r + rls] == 0;
                        int r0 = xvalues.length - 1 - r;
                        xvalues[r0][i][ii][1] =
                        	new Double(prc(xvalues[r0][i][ii][0].doubleValue(),
                        			xvalues[r][i][ii][0].doubleValue()));
                        int grps = interfase.groupPrcInx(ii);
                        if (grps < 0) {
                            xvalues[r][i][ii][1] =
                            	new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                            			xvalues[r][i][groups][0].doubleValue()));
                            xvalues[r][i][groups][1] = new Double(100);
                            xvalues[r0][i][groups][1] =
                            	new Double(prc(xvalues[r0][i][groups][0].doubleValue(),
                            			xvalues[r][i][groups][0].doubleValue()));
                        }
                        else {
                            xvalues[r][i][ii][1] =
                            	new Double(prc(xvalues[r][i][ii][0].doubleValue(),
                            			xvalues[r][i][grps][0].doubleValue()));
                            xvalues[r][i][grps][1] = new Double(100);
                            xvalues[r0][i][grps][1] =
                            	new Double(prc(xvalues[r0][i][grps][0].doubleValue(),
                            			xvalues[r][i][grps][0].doubleValue()));
                        }
                    }
                    int      rinx  = rlinx;
                    if (r >= h1s && r < h1s + rls)
                        rinx  = r - h1s;
                    for (int ii = 0; ii < groups; ii++) {
                        // When minusCompare is true for a group, its compare2 value and percentage
                        // are negated.
                        boolean minus = interfase.minusCompare(ii, rinx);
                        int r0   = xvalues.length - 1 - r;
                        if (minus) {
                            xvalues[r0][i][ii][0] = new Double(-1 * xvalues[r0][i][ii][0].doubleValue());
                            xvalues[r0][i][ii][1] = new Double(-1 * xvalues[r0][i][ii][1].doubleValue());
                        }
                    }
                }
            }
            interfase.realEndValues(rlinx, values, xvalues, bvalues);
            xmaxs = new double[xvalues.length][acums];
            xdivs = new double[xvalues.length][acums];
            xsdivs = new String[xvalues.length][acums];
            xndivs = new int   [xvalues.length][acums];
            // xmaxs keeps the largest absolute value of each row and accumulate across all groups
            // and the total; it drives the automatic divisor.
            if (!interfase.realSel()) {
                for (int r = 0; r < xvalues.length; r++) {
                    for (int i = 0; i < xvalues[r].length; i++) {
                        for (int ii = 0; ii < xvalues[r][i].length; ii++) {
                            xmaxs[r][i] = Math.max(xmaxs[r][i], Math.abs(xvalues[r][i][ii][0].doubleValue()));
                        }
                    }
                }
                for (int r = 0; r < xvalues.length; r++) {
                    boolean compare = (r >= h1s + rls);
                    for (int i = 0; i < xvalues[r].length; i++) {
                        for (int rr = 0; rr < xvalues.length; rr++) {
                            boolean rcompare = (rr >= h1s + rls);
                        }
                    }
                }
            }
            for (int i = 0; i < xdivs.length; i++) {
                int rinx = rlinx;
                if (i >= h1s && i < h1s + rls)
                    rinx = i - h1s;
                int row = 0;
                double min = interfase.realTypeMin(row, rinx);
                double fixed = interfase.realTypeFixed(row, rinx);
                for (int ii = 0; ii < xdivs[i].length; ii++) {
                    // With no fixed divisor it is chosen from the row maximum; otherwise the fixed
                    // value is used, divided by divisorMult when that is above 1. Example: maximum
                    // 250000000 with minimum 0 gives 1000000, titled "Millones" when divisorMult
                    // is 1.
                    if (fixed == 0) {
                        xdivs[i][ii] = divisor(xmaxs[i][ii], min);
                    }
                    else {
                        xdivs[i][ii] = fixed;
                        if (interfase.divisorMult(row, rinx) > 1) {
                            xdivs[i][ii] = fixed / interfase.divisorMult(row, rinx);
                        }
                    }
                    xsdivs[i][ii] = divisorTitle(xdivs[i][ii], interfase.divisorMult(row, rinx));
                    xndivs[i][ii] = divisorTitleIndex(xdivs[i][ii], interfase.divisorMult(row, rinx));
                }
            }
            // Saved for showDivisor, which redraws with a changed divisor without recomputing.
            gprevnull = prevnull;
            gacums =  acums;
            ggroups = groups;
            gh1s = h1s;
            grls = rls;
            grlinx = rlinx;
            gxdivs = xdivs;
            gxndivs = xndivs;
            gxsdivs = xsdivs;
            gxvalues = xvalues;
            gbvalues = bvalues;
            show(xdivs, xsdivs, prevnull, acums, groups, h1s, rls, rlinx, xvalues, bvalues);
        }
        catch (Exception ex) {
            System.err.println("err tablebudget set:" +   ex.toString());
        }
    }

    /**
     * Writes the divisor titles into the subheaders, then every value and percentage into lvalues.
     * The arrays are swapped: x0values[r][i][row] maps to lvalues[i][row][r]. The total row is
     * written only when totalSel is true for that column.
     */
    private void show(double[][] xdivs, String[][] xsdivs, boolean prevnull, int acums, int groups, int h1s, int rls, int rlinx, Double[][][][] x0values, boolean[][][] bvalues) {
        try {
            for (int a = 0; a < acums; a++) { 
                for (int i = 0; i < h1s; i++) {
                	String text0 = lcompare[i][0].getText();
                	String text1 = lcompare[i][1].getText();
                	// A compare column gets a divisor title only when one of its two header labels
                	// has text.
                	boolean text = ((text0 != null  && text0.length() > 0) || (text1 != null  && text1.length() > 0));  
                    if (text)
                    	lxcompareval[a][i][0].setText(divText(xsdivs[i][a]));
                    else
                    	lxcompareval[a][i][0].setText("");                    	
                }
                for (int i = 0; i < rls; i++) {
                    lxrealval[a][i][0].setText(divText(xsdivs[h1s + i][a]));
                }
                for (int i = 0; i < h1s; i++) {
                	String text1 = lcompare2[i][1].getText();
                	boolean text = (text1 != null  && text1.length() > 0);  
                    if (text)
                    	lxcompare2val[a][i][0].setText(divText(xsdivs[i + h1s + rls][a]));
                    else
                    	lxcompare2val[a][i][0].setText("");                    	
                }
            }
            for (int r = 0; r < x0values.length; r++) {
                int rinx = rlinx;
                if (r >= h1s && r < h1s + rls)
                    rinx = r - h1s;
                for (int i = 0; i < x0values[r].length; i++) {
                    for (int row = 0; row < x0values[r][i].length; row++) {
                        if (row < groups || interfase.totalSel(rinx)) {
                            boolean nulo = false;
                            // The last compare row and the first compare2 row show "- " when
                            // budgetTable is negative; the rows next to them show "- " when
                            // prevnull is set.
                            if (r == h1s - 1 || r == h1s + rls) {
                                nulo = interfase.budgetTable(row, interfase.realIndex(), true) < 0;
                            }
                            else if (r == h1s - 2 || r == h1s + rls + 1) {
                                nulo = prevnull;
                            }
                            boolean percentaje = interfase.realTypePercentaje(row, rinx);
                            boolean compare    = (r >= h1s + rls);
                            boolean hideprc    = !compare && interfase.hidePrc(row, rinx) && (percentaje || interfase.realSel());
                            // Raw value divided by the column's divisor, e.g. 2500000 with divisor
                            // 1000 gives 2500.
                            double value    = x0values[r][i][row][0] / xdivs[r][i];
                            if (nulo) {
                                lvalues[i][row][r][0].setText("- ");
                                lvalues[i][row][r][1].setText("- ");
                            }
                            else {
                                if (interfase.recovery(r, i, rlinx, x0values.length)) {
                                    lvalues[i][row][r][0].setForeground(java.awt.Color.BLACK);
                                    lvalues[i][row][r][0].setText(prcformat2(rinx, "", "%", value));
                                    lvalues[i][row][r][1].setText(" ");
                                }
                                else {
                                    lvalues[i][row][r][0].setForeground(prc2color(compare, value));
                                    // Without realSel the value is formatted with its divisor, or
                                    // with -1 for percentage columns. With realSel formatMM
                                    // shortens large values with "M" suffixes.
                                    if (interfase.realSel() == false) {
                                        lvalues[i][row][r][0].setText(format(row, rinx, "", percentaje ? "%" : "", percentaje ? -1 : xdivs[r][i], value));
                                    }
                                    else {
                                        double tmin = interfase.realTypeMin(row, rinx);
                                        double mult = interfase.divisorMult(row, rinx);
                                        double dfixed = interfase.realTypeFixed(row, rinx);
                                        boolean fixed = (dfixed > 0 || mult > 1); 
                                        int number = (int)Math.round(dfixed / 1000);
                                        if (mult > 1)
                                        	number -= (int)Math.round(mult / 1000);
                                        lvalues[i][row][r][0].setText(formatMM(row, rinx, "", percentaje ? "%" : "", value, fixed, number));
                                    }
                                    // The percentage cell shows "- " when the row's flag is set or
                                    // when hideprc applies, which happens only outside compare
                                    // rows.
                                    if (bvalues[r][i][row] == false && hideprc == false) {
                                        lvalues[i][row][r][1].setForeground(prc2color(compare, x0values[r][i][row][1]));
                                        lvalues[i][row][r][1].setText(prcformat(rinx, "", "%", x0values[r][i][row][1]) + " ");
                                    }
                                    else {
                                        lvalues[i][row][r][1].setForeground(prccmax[0]);
                                        lvalues[i][row][r][1].setText("- ");
                                    }
                                }
                            }
                        }
                    }
                }
            } 
        }
        catch (Exception ex) {
            System.err.println("err tablebudget set:" +   ex.toString());
        }
    }

    // Obtiene el Maximo absoluto de un arreglo //
    public double max(double max0, double[] values, int from, int size) {
        // Largest absolute value from index from, over at most size entries, or to the end when
        // size is negative; starts at max0. Example: max(0, {3,-7,5}, 1, 1) gives 7.
        double max = max0;
        for (int i = from; i < values.length && (size < 0 || (i - from) < size); i++) {
            max = Math.max(max, Math.abs(values[i]));
        }
        return max;
    }

    // Obtiene el divisor adecuado //
    public double divisor(double max, double min) {
        // 1 unless max exceeds min; then 1000, or 1000000 when max is above 100000000.
        double div = 1;
        if (max > min) {
            div = 1000;
            if (max > 100000000)
                div = 1000000;
        }
        return div;
    }

    // Obtiene el titulo el divisor //
    public String divisorTitle(double div, double mult) {
        // The title uses the effective divisor div times mult: 1000 gives "Miles", 1000000 gives
        // "Millones", anything else "". Example: div 1 with mult 1000 gives "Miles".
        div = div * mult;
        if (div == 1000)
            return "Miles";
        if (div == 1000000)
            return "Millones";
        return "";
    }

    // Obtiene el titulo el divisor //
    public int divisorTitleIndex(double div, double mult) {
        // Same effective divisor as divisorTitle, mapped to 1, 2 or 0.
        div = div * mult;
        if (div == 1000)
            return 1;
        if (div == 1000000)
            return 2;
        return 0;
    }

    /**
     * Replaces header texts in place. h10 and h1 fill compare label rows 0 and 1, h10 reversed
     * fills compare2 row 1, and rh1 fills both the real labels and buttons. The input arrays must
     * not be longer than the label arrays.
     */
    public void set(String  title,
            String[]    cx,
            String[]   h10,
            String[]    h1,
            String[]   rh1) {
        if (ltitle != null)
        	ltitle.setText(title);

        String[] h120 = new String[h10.length];
        for (int i = 0; i < h120.length; i++)
            h120[i] = h10[h10.length - (i + 1)];

        String[] h12 = new String[h1.length];
        for (int i = 0; i < h12.length; i++)
            h12[i] = h1[h1.length - (i + 1)];

        for (int i = 0; i < rh1.length; i++) {
            lreal[i][1].setText(rh1[i]);
            selreal[i][1].setText(rh1[i]);
        }

        for (int i = 0; i < h10.length; i++) {
            lcompare[i][0].setText(h10[i]);
        }

        for (int i = 0; i < h1.length; i++) {
            lcompare[i][1].setText(h1[i]);
        }

        for (int ii = 0; ii < cx.length; ii++) {
            lconcept[ii].setText(cx[ii]);
        }

        for (int i = 0; i < h120.length; i++) {
            lcompare2[i][1].setText(h120[i]);
        }
    }

    /** Celdas **/

    private Font getFontDefault(int hsize, int fonttype) {
        // The font size comes from the first argument, the style from the second.
        return new Font("Lucida Grande", fonttype, hsize);
    }

    /**
     * Each border side is 1 pixel when its flag is set. Cells mostly draw top and right only, with
     * left only on the first cell of a line, so neighbouring borders do not double.
     */
    private JRadioButton check(String   title,
            Font      font,
            Color    color,
            boolean      top,
            boolean     left,
            boolean   bottom,
            boolean    right,
            Color matteColor) {
        JRadioButton check = check(title, font, color)     ;

        check.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        check.setBorderPainted(true);
        return check;
    }

    private JRadioButton check(String  title, Font font, Color color) {
        JRadioButton check = new JRadioButton ();
        check.setFont                         (font);
        check.setHorizontalAlignment          (javax.swing.SwingConstants.CENTER);
        check.setText                         (title);
        check.setBackground                   (color);
        check.setOpaque                       (true);
        return check;
    }

    private JLabel label(String   title,
            Font      font,
            Color    color,
            boolean      top,
            boolean     left,
            boolean   bottom,
            boolean    right,
            Color matteColor) {
        JLabel label = label(title, font, color);

        label.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        return label;
    }

    private JLabel label(String  title, Font font, Color color) {
        JLabel label = new JLabel ();
        label.setFont                         (font);
        label.setHorizontalAlignment          (javax.swing.SwingConstants.CENTER);
        label.setText                         (title);
        label.setBackground                   (color);
        label.setOpaque                       (true);
        return label;
    }

    private JButton button(String   title,
            Font      font,
            Color    color,
            boolean      top,
            boolean     left,
            boolean   bottom,
            boolean    right,
            Color matteColor) {
        JButton button = button(title, font, color);

        button.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        return button;
    }

    /**
     * The content area is not filled, so only the opaque background color and the matte border
     * show.
     */
    private JButton button(String  title, Font font, Color color) {
        JButton button = new JButton ();
        button.setFont                         (font);
        button.setHorizontalAlignment          (javax.swing.SwingConstants.CENTER);
        button.setText                         (title);
        button.setBackground                   (color);
        button.setOpaque                       (true);
        button.setContentAreaFilled(false);
        return button;
    }

    /**
     * Creates the header components of one column block. label0 shows hdrs[n], or the last entry
     * when hdrs is shorter: the real block passes one label that repeats over all its columns.
     * label1 shows the column name, and label2 is made only when bext. Buttons exist only when a
     * buttons array is given, and move and close toggles only when hdrs is non-null.
     */
    private void lineheader(String[]     hdrs, 
            JRadioButton[] checks, 
            JRadioButton[] closes, 
            JLabel  [][] labels,
            JButton[][] buttons,
            boolean         bext, 
            String          sext,
            String[]          h1,
            boolean         left,
            Font[]          font,
            Color         ncolor,
            Color[]      colors) {
        for (int n = 0; n < h1.length; n++) {
            Color color = ncolor;
            if (colors != null && n < colors.length)
                color = colors[n];
            JLabel  label0 = null;
            JButton button0 = null;
            if (hdrs != null && hdrs.length > 0) {
                String txt = hdrs[hdrs.length - 1];
                if (n < hdrs.length)
                    txt = hdrs[n];
                label0 = label(txt, font[0], color, true, left && n == 0, false, true, java.awt.Color.BLACK);
                if (buttons != null)
                    button0 = button(txt, font[1], color, true, left && n == 0, false, true, java.awt.Color.BLACK);
            }
            // label1 draws a bottom border only when no third row follows it.
            JLabel  label1 = label(h1[n], font[0], color, true,  false, !bext,  true, java.awt.Color.BLACK);
            JButton button1 = null;
            if (buttons != null)
                button1 = button(h1[n], font[1], color, true,  false, true,  true, java.awt.Color.BLACK);
            if (hdrs != null) {
                if (checks != null) {
                    checks[n] = check("", font[1], color, true,  false, false, true, java.awt.Color.BLACK);
                    checks[n].setIcon(nullIcon);
                }
                if (closes != null) {
                    closes[n] = check("", font[1], color, true,  false, false, true, java.awt.Color.BLACK);
                    closes[n].setIcon(closeIcon);
                }
            }
            labels[n][0] = label0;
            labels[n][1] = label1;
            if (bext) {
            	JLabel  label2 = label(sext, font[0], color, false, false, true, true,  java.awt.Color.BLACK);
                labels[n][2] = label2;
            }
            if (buttons != null) {
                buttons[n][0] = button0;
                buttons[n][1] = button1;
            }
        }
    }

    /**
     * Places one column block. Columns whose sbh flag is false are skipped. Each column is cx
     * wide, columnSize plus 20 for real columns. The top row holds the move toggle, the label or
     * button and the close toggle when showCheck; the name row and the optional third row follow.
     * Flagged columns go to rpanel at xoffset[1], others to panel at xoffset[0].
     */
    private int[] lineheader(JPanel panel, 
            JPanel rpanel, 
            Font[] font, 
            boolean           real,
            String[]           hdrs, 
            boolean[]            bh, 
            boolean[]          sbh, 
            JRadioButton[] checks, 
            JRadioButton[] closes, 
            JLabel   [][] labels,
            JButton[][] buttons,
            int[] xoffset,
            int yoffset,
            int    columnSize,
            int    lineSizeHeader) {
        for (int n = 0; n < labels.length; n++) {
            JLabel label0 = labels[n][0];
            JLabel label1 = labels[n][1];
            JLabel label2 = null;
            if (labels[n].length > 2)
                label2 = labels[n][2];
            JButton button0 = null;
            JButton button1 = null;
            if (buttons != null) {
                button0 = buttons[n][0];
                button1 = buttons[n][1];
            }
            int cx = columnSize;
            if (real)
                cx += 20;
            if (sbh == null || sbh[n]) {
                int cy = 0;
                if (hdrs != null) {
                    if (checks != null && checks[n] != null) {
                        if (bh != null && bh[n]) {
                            checks[n].setSelected(bh[n]);
                            checks[n].setFont(font[1]);
                            rpanel.add(checks[n], new AbsoluteConstraints(xoffset[1], yoffset, lineSizeHeader, lineSizeHeader));
                        }
                        else {
                            checks[n].setSelected(bh[n]);
                            checks[n].setFont(font[1]);
                            panel.add(checks[n], new AbsoluteConstraints(xoffset[0], yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    }
                    int cx2 = 0;
                    if (closes != null && closes[n] != null && interfase.showCheck())
                        cx2 = lineSizeHeader;
                    if (bh != null && bh[n]) {
                        if (button0 != null) {
                            button0.setFont(font[1]);
                            rpanel.add(button0, new AbsoluteConstraints(xoffset[1] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        }
                        else {
                            label0.setFont(font[0]);
                            rpanel.add(label0, new AbsoluteConstraints(xoffset[1] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        }
                    }
                    else {
                        if (button0 != null) {
                            button0.setFont(font[1]);
                            panel.add(button0, new AbsoluteConstraints(xoffset[0] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        }
                        else {
                            label0.setFont(font[0]);
                            panel.add(label0, new AbsoluteConstraints(xoffset[0] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        }
                    }
                    if (closes != null && closes[n] != null && interfase.showCheck()) {
                        if (bh != null && bh[n]) {
                            closes[n].setSelected(bh[n]);
                            closes[n].setFont(font[1]);
                            rpanel.add(closes[n], new AbsoluteConstraints(xoffset[1] + cx - cx2, yoffset, lineSizeHeader, lineSizeHeader));
                        }
                        else {
                            closes[n].setSelected(bh[n]);
                            closes[n].setFont(font[1]);
                            panel.add(closes[n], new AbsoluteConstraints(xoffset[0] + cx - cx2, yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    }
                    cy = lineSizeHeader;
                }
                if (bh != null && bh[n]) {
                    if (button1 != null) {
                        button1.setFont(font[1]);
                        rpanel.add(button1, new AbsoluteConstraints(xoffset[1], yoffset + cy, cx, lineSizeHeader));
                    }
                    else {
                        label1.setFont(font[0]);
                        rpanel.add(label1, new AbsoluteConstraints(xoffset[1], yoffset + cy, cx, lineSizeHeader));
                    }
                }
                else {
                    if (button1 != null) {
                        button1.setFont(font[1]);
                        panel.add(button1, new AbsoluteConstraints(xoffset[0], yoffset + cy, cx, lineSizeHeader));
                    }
                    else {
                        label1.setFont(font[0]);
                        panel.add(label1, new AbsoluteConstraints(xoffset[0], yoffset + cy, cx, lineSizeHeader));
                    }
                }
                if (bh != null && bh[n]) {
                    if (label2 != null) {
                        label2.setFont(font[0]);
                        rpanel.add(label2, new AbsoluteConstraints(xoffset[1], yoffset + cy + lineSizeHeader, cx, lineSizeHeader));
                    }
                }
                else {
                    if (label2 != null) {
                        label2.setFont(font[0]);
                        panel.add(label2, new AbsoluteConstraints(xoffset[0], yoffset + cy + lineSizeHeader, cx, lineSizeHeader));
                    }
                }

                if (bh != null && bh[n])     
                    xoffset[1] += cx; 
                else
                    xoffset[0] += cx; 
            }
        }
        return xoffset;
    }

    /**
     * Creation pass for the header. Compare2 labels use the reversed compare names so they match
     * the reversed compare2 value rows. The "Comparativo: " label with the selected real column's
     * name replaces compare2 slot [0][0].
     */
    private void header(String  title,
            String[]    h1,
            String[]   rh1,
            boolean   bext,
            String    sext,
            String[]     ch,
            Font[]     font,
            Color[]    compareBackground,
            Color      realBackgroundSelected,
            Color[]    realBackground,
            Color      conceptBackground,
            Color[]    compare2Background) {
        mvcompare           = new JRadioButton[h1.length];
        mvreal              = new JRadioButton[rh1.length];
        clsreal             = new JRadioButton[rh1.length];
        mvconcept           = check("", interfase.fontText()[1], frame.colorRec().backgroundDark, true,  false, true,  true,    Color.BLACK);
        mvconcept.setIcon(nullIcon);
        lcompare            = new JLabel  [h1.length][bext ? 3 : 2];
        lreal               = new JLabel  [rh1.length][bext ? 3 : 2];
        selreal             = new JButton  [rh1.length][2];
        // With bext one extra concept label is made; placement puts it on the last header row.
        lconcept            = new JLabel        [bext ? ch.length + 1 : ch.length];
        lcompare2           = new JLabel  [h1.length][bext ? 3 : 2];
        lineheader(h1, mvcompare, null, lcompare, (JButton[][])null, bext, "", h1, false, font, frame.colorRec().backgroundDark, compareBackground);
        lineheader(new String[] { interfase.labelReal() }, mvreal, clsreal, lreal, selreal, bext, sext, rh1, false, font, realBackgroundSelected, realBackground);

        for (int nv = 0; nv < lconcept.length; nv++) {
        	JLabel con2 = label(nv >= ch.length ? "" : ch[nv], font[0], conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground, nv == 0, false, true,  true,  Color.BLACK);
            lconcept[nv] = con2;
        }
        
        JLabel log2 = label("Comparativo: " +  rh1[interfase.realIndex()], font[0], frame.colorRec().backgroundDark, true, false, false, true, Color.BLACK);
        String[] h12 = new String[h1.length];
        for (int i = 0; i < h12.length; i++)
            h12[i] = h1[h1.length - (i + 1)];
        lineheader(null, null, null, lcompare2, (JButton[][])null, bext, "", h12, false, font, frame.colorRec().backgroundDark, compare2Background);
        lcompare2[0][0] = log2;

        if (title !=  null)
        	ltitle = label(title, font[0], frame.colorRec().backgroundDark);
    }

    /**
     * Placement pass for the header. The concept column comes first on the frozen side when bc is
     * set, otherwise after the real columns on the scrolling side. Compare2 columns always go to
     * the scrolling panel. Returns both x ends and the header height, yofs + lineSizeText +
     * lineSizeHeader times the label rows. Example: yofs 0, lineSizeText 18 and three rows of 18
     * give 72.
     */
    private int[] header(JPanel      panel, 
            JPanel      rpanel,
            Font[]        font, 
            boolean[]      bh1,
            boolean[]     brh1,
            boolean[]     bsh1,
            boolean         bc,
            String[]         h1, 
            String[]        rh1,
            String[]         ch,
            int                        lineSizeText,
            int                        lineSizeHeader,
            int                        columnSize,
            int                        conceptSize) {
        mvconcept.setSelected(bc);
        int[] xoffset = new int[] { xofs, xofs };
        if (bc) {
            for (int nv = 0; nv < ch.length; nv++) {
            	JLabel con2 = lconcept[nv];
                int c0 = 0;
                if (nv == 0) {
                	mvconcept.setFont(font[0]);
                    rpanel.add(mvconcept, new AbsoluteConstraints(xoffset[1], yofs + lineSizeText + (lineSizeHeader * nv), lineSizeHeader, lineSizeHeader));
                    c0 = lineSizeHeader;
                }
                con2.setFont(font[0]);
                rpanel.add(con2, new AbsoluteConstraints(xoffset[1] + c0, yofs + lineSizeText + (lineSizeHeader * nv), conceptSize - c0, lineSizeHeader));
            }
            xoffset[1] += conceptSize;
        }
        xoffset = lineheader(panel, rpanel, font, false, h1, bh1, null, mvcompare, null, lcompare, (JButton[][])null, xoffset, yofs + lineSizeText, columnSize, lineSizeHeader);
        // sh is the sum of both x ends less xofs; it is used as the width of the label spanning
        // the compare2 block.
        int sh = xoffset[0] + xoffset[1] - xofs;

        xoffset = lineheader(panel, rpanel, font, true, new String[] { interfase.labelReal() }, brh1, bsh1, mvreal, clsreal, lreal, selreal, xoffset, yofs + lineSizeText, columnSize, lineSizeHeader);
        if (bc == false) {
            for (int nv = 0; nv < ch.length; nv++) {
            	JLabel con2 = lconcept[nv];
                int c0 = 0;
                if (nv == 0) {
                	mvconcept.setFont(font[0]);
                    panel.add(mvconcept, new AbsoluteConstraints(xoffset[0], yofs + lineSizeText + (lineSizeHeader * nv), lineSizeHeader, lineSizeHeader));
                    c0 = lineSizeHeader;
                }
                con2.setFont(font[0]);
                panel.add(con2, new AbsoluteConstraints(xoffset[0] + c0, yofs + lineSizeText + (lineSizeHeader * nv), conceptSize - c0, lineSizeHeader));
            }
            if (lconcept.length > ch.length) {
            	JLabel con3 = lconcept[lconcept.length - 1];
                con3.setFont(font[0]);
                panel.add(con3, new AbsoluteConstraints(xoffset[0], yofs + lineSizeText + (lineSizeHeader * (lconcept.length - 1)), conceptSize, lineSizeHeader));
            }
            xoffset[0] += conceptSize;
        }

        JLabel log2 = lcompare2[0][0];
        if (log2 != null) {
            log2.setFont(font[0]);
            panel.add(log2, new AbsoluteConstraints(xoffset[0], yofs + lineSizeText, sh, lineSizeHeader));
        }
        String[] h12 = new String[h1.length];
        for (int i = 0; i < h12.length; i++)
            h12[i] = h1[h1.length - (i + 1)];
        xoffset = lineheader(panel, rpanel, font, false, null, null, null, null, null, lcompare2, (JButton[][])null, xoffset, yofs + lineSizeText + lineSizeHeader, columnSize, lineSizeHeader);

        if (ltitle != null) {
        	ltitle.setFont(font[0]);
            // The title spans from xofs to the scrolling panel's x end.
            panel.add(ltitle, new AbsoluteConstraints(xofs, yofs, xoffset[0], lineSizeText));
        }

        return new int[] {xoffset[0], xoffset[1], yofs + lineSizeText + (lineSizeHeader * lreal[0].length)};
    }

    /**
     * Creates one right-aligned label per sub-column name in vhx for each column. The first
     * sub-column also gets the sort radio and the divisor radio, whose icons stay null under
     * realSel.
     */
    private void linesubheader(JRadioButton[]        radioval,
            JLabel  [][]        labelsval, 
            JRadioButton[]        checksval, 
            String[]            vhx,
            boolean           left,
            Font[]            font,
            Color       ncolor,
            Color[]     colors) {
        for (int n = 0; n < labelsval.length; n++) {
            Color color = ncolor;
            if (colors != null && n < colors.length)
                color = colors[n];
            for (int nv = 0; nv < vhx.length; nv++) {
                JLabel label2 = label(vhx[nv], font[0], color, false,  false, true,  false, java.awt.Color.BLACK);
                label2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                if (nv == 0) {
                    radioval[n] = check("", font[1], color, false, false, true, true, java.awt.Color.BLACK);
                    radioval[n].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
                    checksval[n] = check("", font[1], color, false, left && n == 0 && nv == 0, true, false, java.awt.Color.BLACK);
                    checksval[n].setIcon(!interfase.realSel() ? refreshIcon : nullIcon);
                }
                labelsval[n][nv] = label2;
            }
        }
    }

    /**
     * Lays sub-labels side by side using columnInterSize widths. The last sub-column of non-real
     * blocks is narrowed by cxreal. The divisor radio takes the left of the first label: always on
     * the frozen side, but only when showDivisor on the scrolling side. The sort radio follows the
     * last label. Each column advances by columnSize, plus cxreal for real columns.
     */
    private int[] linesubheader(JPanel        panel, 
            JPanel        rpanel, 
            Font[]          font, 
            boolean          real,
            boolean[]         bh,
            boolean[]        sbh,
            JRadioButton[] radioval,
            JLabel  [][] labelsval, 
            JRadioButton[] checksval, 
            int[]         xoffset,
            int           yoffset,
            int columnSize,
            int[] columnInterSize,
            int cxreal,
            int lineSizeHeader) {
        for (int n = 0; n < labelsval.length; n++) {
            if (sbh == null || sbh[n]) {
                int cx0 = 0;
                for (int nv = 0; nv < labelsval[n].length; nv++) {
                	JLabel label2 = labelsval[n][nv];
                    int cx = columnInterSize[nv];
                    if (!real && nv == labelsval[n].length - 1)
                        cx -= cxreal;

                    int cx00 = cx;

                    if (bh != null && bh[n]) {
                        label2.setFont(font[0]);
                        if (nv == 0) {
                            checksval[n].setFont(font[1]);
                            rpanel.add(checksval[n], new AbsoluteConstraints(xoffset[1] + cx0, yoffset, lineSizeHeader, lineSizeHeader));
                            rpanel.add(label2, new AbsoluteConstraints(xoffset[1] + cx0 + lineSizeHeader, yoffset, cx00 - lineSizeHeader, lineSizeHeader));
                        }
                        else {
                            rpanel.add(label2, new AbsoluteConstraints(xoffset[1] + cx0, yoffset, cx00, lineSizeHeader));
                        }

                        if (nv == labelsval[n].length - 1) {
                            radioval[n].setFont(font[1]);
                            rpanel.add(radioval[n], new AbsoluteConstraints(xoffset[1] + cx0 + cx00, yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    } 
                    else {
                        label2.setFont(font[0]);
                        if (nv == 0 && interfase.showDivisor()) {
                            checksval[n].setFont(font[1]);
                            panel.add(checksval[n], new AbsoluteConstraints(xoffset[0] + cx0, yoffset, lineSizeHeader, lineSizeHeader));
                            panel.add(label2, new AbsoluteConstraints(xoffset[0] + cx0 + lineSizeHeader, yoffset, cx00 - lineSizeHeader, lineSizeHeader));
                        }
                        else {
                            panel.add(label2, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, cx00, lineSizeHeader));
                        }

                        if (nv == labelsval[n].length - 1) {
                            radioval[n].setFont(font[1]);
                            panel.add(radioval[n], new AbsoluteConstraints(xoffset[0] + cx0 + cx00, yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    }
                    cx0 += columnInterSize[nv];
                }

                int cx = columnSize;
                if (real)
                    cx += cxreal;
                if (bh != null && bh[n])     
                    xoffset[1] += cx; 
                else
                    xoffset[0] += cx; 
            }
        }
        return xoffset;
    }

    /**
     * Creation pass for all subheaders, one set of arrays per accumulate. The accumulate radio
     * shows its name outside grouped view; in grouped view it shows "Concepto", or labelReal under
     * realSel.
     */
    private void subheader(String[] acumulates, 
            String[] h1, 
            String[] rh1, 
            String[] vhx,
            Font[] font, 
            Color[] compareBackground,
            Color realBackgroundSelected,
            Color[] realBackground,
            Color conceptBackground,
            Color[] compare2Background) {
        selacumulates      = new JRadioButton  [acumulates.length];
        lxcompareval       = new JLabel[acumulates.length][h1.length][vhx.length];
        lxrealval          = new JLabel   [acumulates.length][rh1.length][vhx.length];
        lxcompare2val      = new JLabel  [acumulates.length][h1.length][vhx.length];
        vxcompareval       = new JRadioButton[acumulates.length][h1.length];
        vxrealval          = new JRadioButton   [acumulates.length][rh1.length];
        vxcompare2val      = new JRadioButton[acumulates.length][h1.length];
        srtcompareval      = new JRadioButton[acumulates.length][h1.length];
        srtrealval         = new JRadioButton  [acumulates.length][rh1.length];
        srtconceptval      = new JRadioButton[acumulates.length];
        srtcompare2val     = new JRadioButton[acumulates.length][h1.length];
        for (int n = 0; n < acumulates.length; n++) {
            linesubheader(srtcompareval[n], lxcompareval[n], vxcompareval[n], vhx, false, font, frame.colorRec().backgroundDark,         compareBackground);
            linesubheader(srtrealval[n],    lxrealval[n],    vxrealval[n],    vhx, false, font, frame.colorRec().backgroundDark,         realBackground);

            String[] h12 = new String[h1.length];
            for (int i = 0; i < h12.length; i++)
                h12[i] = h1[h1.length - (i + 1)];
            srtconceptval[n] = check("", font[1], conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground, false, false, true,  true, java.awt.Color.BLACK);
            srtconceptval[n].setIcon(!interfase.realSel() ? outlineIcon : nullIcon);
            selacumulates[n] = check(!bgrupovista ? acumulates[n] : !interfase.realSel() ? "Concepto" : interfase.labelReal(), font[1], conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground, false, false, true,  false, java.awt.Color.BLACK);
            if (!bgrupovista)
                selacumulates[n].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            linesubheader(srtcompare2val[n], lxcompare2val[n],vxcompare2val[n], vhx, false, font, frame.colorRec().backgroundDark, compare2Background);
        }
    }

    /**
     * Places each accumulate's subheader: compare, then real, then the accumulate radio and
     * concept sort radio on the concept column's side, then compare2.
     */
    private void subheader(JPanel        panel, 
            JPanel        rpanel, 
            Font[]          font,
            int        yofs,
            boolean   bgrupovista, 
            boolean[]        bh1,
            boolean[]       brh1,
            boolean[]       bsh1,
            boolean          bc,
            String[]     acumulates, 
            String[]         groups, 
            String[]             h1, 
            String[]            rh1, 
            String[]            vhx,
            int[]    columnInterSize,
            int             lineSizeText,
            int             lineSizeHeader,
            int             columnSize,
            int             conceptSize) {
        int yoffset = yofs;
        for (int n = 0; n < acumulates.length; n++) {
            // In grouped view every acumulate subheader is drawn at the same y. Otherwise each
            // block moves down by the rows that the block above drew.
            if (bgrupovista)
                yoffset = yofs;

            int[] xoffset = new int[] { xofs, xofs };
            if (bc)
                xoffset[1] += conceptSize;

            xoffset = linesubheader(panel, rpanel, font, false, bh1, null, srtcompareval[n], lxcompareval[n], vxcompareval[n], xoffset, yoffset, columnSize, columnInterSize, lineSizeText, lineSizeHeader);
            int sh = xoffset[0] - xofs;
            xoffset = linesubheader(panel, rpanel, font, true,  brh1, bsh1, srtrealval[n],    lxrealval[n],    vxrealval[n],    xoffset, yoffset, columnSize, columnInterSize, 20, lineSizeHeader);

            String[] h12 = new String[h1.length];
            for (int i = 0; i < h12.length; i++)
                h12[i] = h1[h1.length - (i + 1)];

            selacumulates[n].setFont(font[0]);
            if (bc == false) {
                panel.add(selacumulates[n], new AbsoluteConstraints(xoffset[0],                                yoffset, conceptSize - lineSizeHeader, lineSizeText));
            }
            else {
                rpanel.add(selacumulates[n], new AbsoluteConstraints(xofs,                                   yoffset, conceptSize - lineSizeHeader, lineSizeText));
            }
            srtconceptval[n].setFont(font[0]);
            if (bc == false)  {
                panel.add(srtconceptval[n], new AbsoluteConstraints(xoffset[0] + conceptSize - lineSizeHeader, yoffset, lineSizeHeader,           lineSizeText));
            }
            else {
                rpanel.add(srtconceptval[n], new AbsoluteConstraints(xofs + conceptSize - lineSizeHeader,      yoffset, lineSizeHeader,           lineSizeText));
            }
            if (bc == false) 
                xoffset[0] += conceptSize;
            xoffset = linesubheader(panel, rpanel, font, false, null, null, srtcompare2val[n], lxcompare2val[n], vxcompare2val[n], xoffset, yoffset, columnSize, columnInterSize, lineSizeText, lineSizeHeader);
            // drawnRows must count exactly the rows group() places, or the next subheader would
            // overlap or leave a gap.
            yoffset += lineSizeText;
            yoffset += (lineSizeHeader * drawnRows(n));
        }
    }

    /**
     * Counts the rows group() draws for block a, skipping collapsed children and the total under
     * realSel.
     */
    private int drawnRows(int a) {
        // The total row counts as one unless realSel hides it.
        int rows = interfase.realSel() ? 0 : 1;
        int[] refmaps = interfase.conceptRefMaps();
        int[][] maps = interfase.conceptMaps();
        for (int n = 0; n < groups.length; n++) {
            if (interfase.fixedConcept() && refmaps != null && refmaps[n] >= 0 && refmaps[n] < clsconcept[a].length) {
                int p = refmaps[n];
                boolean children = maps != null && maps[p].length > 0;
                if (children && (clsconcept[a][p].getIcon() == plusIcon || clsconcept[a][p].getIcon() == nullIcon))
                    continue;
            }
            rows++;
        }
        return rows;
    }

    /**
     * Value cells are right-aligned labels with the same matte border scheme as header cells.
     */
    private JLabel value(String  title, Font font, Color color, boolean top, boolean left, boolean bottom, boolean right, Color matteColor) {
        JLabel label = label(title, font, color);
        label.setHorizontalAlignment          (javax.swing.SwingConstants.RIGHT);
        label.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        return label;
    }

    /**
     * Creates the value labels of h1s columns starting at index lofs in a row. There is one label
     * per slot (value and percentage), and only the last slot draws a right border. When checks is
     * given, the last slot of each column also gets a radio, as real columns do.
     */
    private void linevalue(int       lofs, 
            JLabel[][] labels, 
            JRadioButton[] checks, 
            int h1s, 
            boolean top,
            boolean left,
            boolean bottom,
            Font[] font,
            Color ncolor,
            Color[]colors) {
        for (int n = 0; n < h1s; n++) {
            for (int nv = 0; nv < labels[lofs + n].length; nv++) {
                Color color = ncolor;
                if (colors != null && n < colors.length)
                    color = colors[n];
                JLabel label2 = value("", font[0], color, top, left && n ==  0 && nv == 0, bottom, nv == labels[lofs + n].length - 1, Color.BLACK);
                labels[lofs + n][nv] = label2;
                if (checks != null && nv == labels[lofs + n].length - 1) {
                    JRadioButton chk = check("", font[1], color, top, false, bottom, true, Color.BLACK);
                    chk.setIcon(nullIcon);
                    checks[n] = chk;
                }
            }
        }
    }
    /**
     * Places value labels for h1s columns from index lofs. Columns with a radio are 20 wider. When
     * showCheck is false those labels grow by 20 to cover the gap where the radio would sit.
     * Columns with a false sbh flag are skipped, matching the header.
     */
    private int[] linevalue(JPanel        panel, 
            JPanel        rpanel, 
            Font[]        font, 
            boolean[]       bh, 
            boolean[]      sbh, 
            int           lofs, 
            JLabel[][]  labels, 
            JRadioButton[] checks, 
            int[]        xoffset, 
            int          yoffset, 
            int     columnSize, 
            int              h1s,
            int[]   columnInterSize,
            int             cy2) {
        if (checks != null)
            columnSize += 20;
        for (int n = 0; n < h1s; n++) {
            if (sbh == null || sbh[n]) {
                int cxx = (checks != null && !interfase.showCheck()) ? 20 : 0;
                int cx0 = 0;
                for (int nv = 0; nv < columnInterSize.length; nv++) {
                    JLabel label2 = labels[lofs + n][nv];
                    label2.setFont(font[0]);
                    if (bh != null && bh[n]) {
                        rpanel.add(label2, new AbsoluteConstraints(xoffset[1] + cx0, yoffset, columnInterSize[nv] + cxx, cy2));
                    }
                    else {
                        panel.add(label2, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, columnInterSize[nv] + cxx, cy2));
                    }
                    cx0 += columnInterSize[nv];

                    if (checks != null && interfase.showCheck() && nv == columnInterSize.length - 1) {
                        JRadioButton chk = checks[n];
                        if (chk != null && bh == null || !bh[n]) {
                            chk.setFont(font[1]);
                            panel.add(chk, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, 20, cy2));
                        }
                        else if (chk != null) {
                            chk.setFont(font[1]);
                            rpanel.add(chk, new AbsoluteConstraints(xoffset[1] + cx0, yoffset, 20, cy2));
                        }
                    }
                }
                if (bh != null && bh[n])     
                    xoffset[1] += columnSize; 
                else
                    xoffset[0] += columnSize; 
            }
        }
        return xoffset;
    }

    /**
     * Creates one row. Compare labels start at index 0, real labels at h1s and compare2 labels at
     * h1s + r1s. The concept label sits in the last index with slot 1 null. The concept label
     * shows a color swatch when colorConcept is set and groupNo is at least 0, and is left-aligned
     * when colorConcept is off.
     */
    private void line(JRadioButton[] checks, JButton[] details, JLabel[][] labels, int groupNo, String group, int h1s, int r1s, boolean  top, boolean bottom, Font[] font, Color[] compareBackground, Color realBackgroundSelected, Color[] realBackground, Color[] compare2Background) {
        linevalue     (0,    labels,              null, h1s,  top,  true, bottom, font, frame.colorRec().background, compareBackground);
        linevalue     (h1s,  labels, checks,          r1s,  top, false,  bottom, font, realBackgroundSelected, realBackground);

        JLabel con2 = label(group, font[0], frame.colorRec().background, top, false, bottom, !interfase.showDetail(), java.awt.Color.BLACK);
        if (groupNo >= 0 && interfase.colorConcept()) {
            javax.swing.Icon icon = getImageIcon(interfase.color(groupNo));
            con2.setIcon(icon);
        }
        else if (interfase.colorConcept() == false) {
            con2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        }
        labels[labels.length - 1][0] = con2;
        labels[labels.length - 1][1] = null;

        if (details != null && details.length > 0) { 
            JButton chk = button("", font[1], frame.colorRec().background, top, false, bottom, true, java.awt.Color.BLACK);
            chk.setIcon(detailIcon);
            details[0] = chk;
        }
        linevalue     (h1s + r1s,  labels, null,          h1s,  top, false, bottom, font, frame.colorRec().background, compare2Background);
    }

    /**
     * Places one row in the same column order as the header. clsofs indents the concept text: 20
     * for a top-level concept with a toggle, 40 for a child. With showDetail the detail button
     * takes the last 20 pixels of the concept cell. Returns the row height.
     */
    private int line(JPanel panel,
            JPanel rpanel,
            Font[] font,
            boolean[] bh1,
            boolean[] brh1,
            boolean[] bsh1,
            boolean bc,
            JRadioButton[] checks,
            JButton       details,
            JLabel[][]     labels,
            int            clsofs,
            JRadioButton clsconcept,
            int              yoffset, 
            int                h1s, 
            int                r1s, 
            int[]   columnInterSize, 
            int            lineSizeHeader, 
            int               columnSize, 
            int               conceptSize) {
        int[] xoffset = new int[] { xofs, xofs };
        JLabel con2 = labels[labels.length - 1][0];

        if (bc) {
            if (clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                rpanel.add(clsconcept, new AbsoluteConstraints(xoffset[1], yoffset, 20, lineSizeHeader));
            }
            con2.setFont(font[0]);
            rpanel.add(con2, new AbsoluteConstraints(xoffset[1] + clsofs, yoffset, conceptSize - clsofs, lineSizeHeader)); 
            xoffset[1] += conceptSize;
        }

        xoffset = linevalue(panel, rpanel, font, bh1, null,    0,       labels, null,   xoffset, yoffset, columnSize, h1s, columnInterSize, lineSizeHeader);
        xoffset = linevalue(panel, rpanel, font, brh1, bsh1,   h1s,     labels, checks, xoffset, yoffset, columnSize, r1s, columnInterSize, lineSizeHeader);

        if (bc == false) {
            if (clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                panel.add(clsconcept, new AbsoluteConstraints(xoffset[0], yoffset, 20, lineSizeHeader));
            }
            if (clsconcept != null && details != null && interfase.showDetail()) {
                con2.setFont(font[0]);
                details.setFont(font[0]);
                panel.add(con2, new AbsoluteConstraints(xoffset[0] + clsofs,             yoffset, conceptSize - clsofs - 20, lineSizeHeader));
                panel.add(details, new AbsoluteConstraints(xoffset[0] + conceptSize - 20, yoffset, 20,                        lineSizeHeader));
            }
            else {
                con2.setFont(font[0]);
                panel.add(con2, new AbsoluteConstraints(xoffset[0] + clsofs, yoffset, conceptSize - clsofs, lineSizeHeader)); 
            }
            xoffset[0] += conceptSize;
        }

        xoffset = linevalue(panel, rpanel, font, null, null, h1s + r1s, labels, null, xoffset, yoffset, columnSize, h1s, columnInterSize, lineSizeHeader);
        return lineSizeHeader;
    }

    /**
     * Creates one line per group, then the total line, which uses the total font and always a
     * bottom border. Group lines draw a top border on the first row or on a subtotal concept, and
     * a bottom border on the last group when top or realSel is set.
     */
    private void group(JRadioButton[][] checks, JButton[][] details, JLabel[][][] labels, String[] groups, String total, int h1s, int r1s, boolean top, Font[] font, Color[] compareBackground, Color realBackgroundSelected, Color[] realBackground, Color[] compare2Background) {
        for (int n = 0; n < groups.length; n++) {
            checks [n] = new JRadioButton[r1s];
            details[n] = new JButton[r1s];
            line(checks[n], details[n], labels[n], n, groups[n], h1s, r1s, (top && n == 0) || (interfase.fixedConcept() && interfase.subTotalConcept(n)), (top || interfase.realSel()) && n == groups.length - 1, interfase.fixedConcept() ? interfase.fontSubTotal(n) : font, compareBackground, realBackgroundSelected, realBackground, compare2Background);
        }
        checks [groups.length] = new JRadioButton[r1s];
        details[groups.length] = new JButton[1];
        line(checks[groups.length], details[groups.length], labels[groups.length], groups.length, total, h1s, r1s,  !top, true, interfase.fontTotal(), compareBackground, realBackgroundSelected, realBackground, compare2Background);
    }

    /**
     * Places rows in groupmaps order, so sorting changes the drawn order. With fixed concepts a
     * concept that has children gets the plus icon the first time, and children of a collapsed
     * parent (plus icon) are skipped. The total row is placed only without realSel. Returns the y
     * after the last row.
     */
    private int group(JPanel panel,
    		JPanel rpanel,
            Font[] font,
            int[] groupmaps,
            boolean[] bh1,
            boolean[] brh1,
            boolean[] bsh1,
            boolean bc,
            JRadioButton[][] checks,
            JButton[][] details,
            JLabel[][][] labels,
            JRadioButton[] clsconcept,
            int            yoffset, 
            String[] groups,
            int                h1s, 
            int                r1s, 
            int[]   columnInterSize, 
            int            lineSizeHeader, 
            int               columnSize, 
            int               conceptSize) {
    	int[] refmaps = interfase.conceptRefMaps();
    	int[][] maps =interfase.conceptMaps();

        for (int nx = 0; nx < groups.length; nx++) {
            int n = groupmaps[nx];
            int clsofs = 0;
            if (interfase.fixedConcept()) {
                if (maps != null && maps[n].length > 0) {
                    if (clsconcept[n].getIcon() == nullIcon)
                        clsconcept[n].setIcon(plusIcon);
                }
                else {
                    clsconcept[n].setIcon(nullIcon);
                }
                if (   refmaps       != null 
                    && refmaps[n]    >= 0 
                    && refmaps[n]    < clsconcept.length
                    && clsconcept[refmaps[n]].getIcon() == plusIcon)
                    continue;

                if (clsconcept[n] != null && refmaps != null) {
                    if (refmaps[n] < 0) 
                        clsofs             = 20;
                    else     
                        clsofs             = 40;
                }
            }
            yoffset           += line(panel, rpanel, interfase.fixedConcept() ? interfase.fontSubTotal(n) : font, bh1, brh1, bsh1, bc, checks[n], details[n].length > 0 ? details[n][0] : null, labels[n], clsofs, clsconcept[n], yoffset, h1s, r1s, columnInterSize, lineSizeHeader, columnSize, conceptSize);
        }
        if (interfase.realSel() == false) {
            yoffset           += line(panel, rpanel, interfase.fontTotal(), bh1, brh1, bsh1, bc, checks[groups.length], details[groups.length].length > 0 ? details[groups.length][0] : null, labels[groups.length], 0, null, yoffset, h1s, r1s, columnInterSize, lineSizeHeader, columnSize, conceptSize);
        }
        return yoffset;
    }

    /**
     * Creation pass for all rows of every accumulate. The selgroups and detlgroups inner arrays
     * start empty and are replaced by group(). lvalues gets groups + 1 rows of 2*h1s + r1s + 1
     * value columns, each with two slots.
     */
    private void acumulates(String[]        acumulates, 
            String[]            groups, 
            String             total, 
            int                  h1s, 
            int                  r1s,
            Font[]                font,
            Color[]  compareBackground,
            Color    realBackgroundSelected,
            Color[]  realBackground,
            Color    conceptBackground,
            Color[][] compare2Background) {
        selgroups                     = new JRadioButton[acumulates.length][groups.length + 1][0];
        detlgroups                    = new JButton[acumulates.length][groups.length + 1][0];
        clsconcept                    = new JRadioButton[acumulates.length][groups.length];  
        lvalues                       = new JLabel[acumulates.length][groups.length + 1][h1s * 2 + r1s + 1][2]; 

        for (int i = 0; i < clsconcept.length; i++) {
            for (int ii = 0; ii < clsconcept[i].length; ii++) {
                // Concept toggles draw a top border for subtotal concepts and a bottom border on
                // the last concept.
                clsconcept[i][ii] = check("", font[1], conceptBackground, interfase.fixedConcept() && interfase.subTotalConcept(ii), false, ii == clsconcept[i].length - 1,  false, java.awt.Color.BLACK);
                clsconcept[i][ii].setIcon(nullIcon);
            }
        }

        for (int n = 0; n < acumulates.length; n++) {
            group(selgroups[n], detlgroups[n], lvalues[n], groups, total, h1s, r1s, false, font, compareBackground, realBackgroundSelected, realBackground, compare2Background == null ? null : compare2Background[n]);
        }
    }

    private void hideAcumulate(int selected) {
        // In grouped view all blocks are drawn at the same place, so only the selected
        // accumulate's cells, radios and subheader labels stay visible; hide is true for that
        // block.
        if (!bgrupovista)
            return;
        for (int a = 0; a < acums.length; a++) {
        	boolean hide = a == selected; 
            srtconceptval[a].setVisible(hide);
            selacumulates[a].setVisible(hide);
            for (int g = 0; g < lvalues[a].length; g++) {
                for (int l = 0; l < lvalues[a][g].length; l++) {
                    for (int i = 0; i < lvalues[a][g][l].length; i++) {
                        if (lvalues[a][g][l][i] != null)
                            lvalues[a][g][l][i].setVisible(hide);
                    }
                }
            }
            for (int g = 0; g < selgroups[a].length; g++) {
                for (int l = 0; l < selgroups[a][g].length; l++) {
                    if (selgroups[a][g][l] != null)
                        selgroups[a][g][l].setVisible(hide);
                }
            }
            for (int g = 0; g < lxrealval[a].length; g++) {
                for (int l = 0; l < lxrealval[a][g].length; l++) {
                    if (lxrealval[a][g][l] != null)
                    	lxrealval[a][g][l].setVisible(hide);
                }
            }
            for (int g = 0; g < lxcompareval[a].length; g++) {
                for (int l = 0; l < lxcompareval[a][g].length; l++) {
                    if (lxcompareval[a][g][l] != null)
                    	lxcompareval[a][g][l].setVisible(hide);
                }
            }
            for (int g = 0; g < lxcompare2val[a].length; g++) {
                for (int l = 0; l < lxcompare2val[a][g].length; l++) {
                    if (lxcompare2val[a][g][l] != null)
                    	lxcompare2val[a][g][l].setVisible(hide);
                }
            }
            for (int g = 0; g < srtrealval[a].length; g++) {
                if (srtrealval[a][g] != null)
                    srtrealval[a][g].setVisible(hide);
            }
            for (int g = 0; g < srtcompareval[a].length; g++) {
                if (srtcompareval[a][g] != null)
                	srtcompareval[a][g].setVisible(hide);
            }
            for (int g = 0; g < srtcompare2val[a].length; g++) {
                if (srtcompare2val[a][g] != null)
                	srtcompare2val[a][g].setVisible(hide);
            }
        }
    }

    /**
     * Places every accumulate block. Grouped view restarts each block at the starting y so the
     * blocks overlap; otherwise blocks stack with one text line between them for the next
     * subheader. Returns the largest y reached, which becomes the content height.
     */
    private int acumulates(JPanel        panel, 
            JPanel        rpanel, 
            Font[]          font, 
            int           yofs,
            boolean   bgrupovista,
            int[]      groupmaps,
            boolean[]        bh1,
            boolean[]       brh1,
            boolean[]       bsh1,
            boolean          bc,
            String[]     acumulates, 
            String[]         groups, 
            int                  h1, 
            int                  r1, 
            int[]   columnInterSize,
            int             lineSizeText,
            int             lineSizeHeader,
            int             columnSize,
            int             conceptSize) {
        int yoffset0 = yofs;
        int size = 0;
        for (int n = 0; n < acumulates.length; n++) {
            yofs = group(panel, rpanel, font, groupmaps, bh1, brh1, bsh1, bc, selgroups[n], detlgroups[n], lvalues[n], clsconcept[n], yofs, groups, h1, r1, columnInterSize, lineSizeHeader, columnSize, conceptSize);
            size = Math.max(size, yofs);
            if (bgrupovista)
                yofs = yoffset0;
            else
                yofs += lineSizeText;
        }
        return size;
    }

    /** Formato **/

    private java.awt.Color prc2color(boolean compare, Double value) {
    	// Only compare values are colored; everything else is black. More than three colors means
    	// the fourth is always used. Otherwise the first threshold at or above the absolute value
    	// picks the color, and the last color is used past all thresholds. Example: thresholds
    	// {5,10} with colors {c0,c1,c2} give c1 for 7 and c2 for 12; null thresholds give gray.
    	if (compare  && value != null) {
    		double[]   vals;
    		java.awt.Color[]   cols;
    		if (value >= 0) {
    			vals = prcmax;
    			cols = prccmax;
    		}
    		else {
    			vals = prcmin;
    			cols = prccmin;
    		}
    		if (cols.length > 3) {
    			return cols[3];
    		}
    		else {
                value = Math.abs(value);
                if (vals != null) {
        			for (int i = 0; i < vals.length; i++) {
        				if (value <= vals[i])
        					return cols[i];
        			}
        			return cols[cols.length - 1];
                }
                else   
                	return java.awt.Color.GRAY;  
    		}
    	}
        return java.awt.Color.BLACK;
    }
    
    private String formatMM(int row, int realNo, String pre, String post, Double value, boolean fixed, int number) {
        if (value == null)
            return "";
        // Divides by 1000 and adds "M" while the value is above one million. Example: 2500000000
        // becomes 2500000 "M", then 2500 "MM".
        while (Math.abs(value) > 1000000) {
            value /= 1000.0;
            post  += "M";
        }
        return format(row, realNo, pre, post, 0, value);
    }

    private String format(int row, int realNo, String pre, String post, double div, Double value) {
        if (value == null)
            return "";
        // Formats the absolute value with the interfase format for this row, column and divisor,
        // and wraps negatives in parentheses: -1234 gives "(" + the formatted 1234 + ")".
        String val = interfase.format(row, realNo, div).format(java.lang.Math.abs(value));
        if (value < 0) {
            return "(" + pre + val + post + ")";
        }
        else {
            return pre + val + post;
        }
    }

    private String prcformat(int realNo, String pre, String post, Double value) {
        if (value == null)
            return "";
        // Percentages are clamped to ±999.9, e.g. 1500 prints as 999.9, and negatives are wrapped
        // in parentheses.
        if (value > 999.9)
            value = 999.9;
        if (value < -999.9)
            value = -999.9;
        String val = interfase.prcformat().format(java.lang.Math.abs(value));
        if (value < 0) {
            return "(" + pre + val + post + ")";
        }
        else {
            return pre + val + post;
        }
    }

    private String prcformat2(int realNo, String pre, String post, Double value) {
        if (value == null)
            return "";
        // Same clamping and sign rule as prcformat, using the second percentage format from
        // interfase.
        if (value > 999.9)
            value = 999.9;
        if (value < -999.9)
            value = -999.9;
        String val = interfase.prcformat2().format(java.lang.Math.abs(value));
        if (value < 0) {
            return "(" + pre + val + post + ")";
        }
        else {
            return pre + val + post;
        }
    }

    protected String title() { return ""; }
    protected String[][] columns() { return new String[0][]; }
    protected Object[][] rows() { return new Object[0][]; }
    
    /**
     * Copies the text of every cell in table into a JTable with blank column names; empty cells
     * become "".
     */
    protected JTable getTable() {
        String[] header = new String[table[0].length];
        for (int i = 0; i < header.length; i++)
            header[i] = ""; 

        Object[][] data = new Object[table.length][table[0].length];
        for (int i = 0; i < table.length; i++) {
            for (int ii = 0; ii < table[i].length; ii++) {
                if (table[i][ii] == null)
                	data[i][ii] = "";   
                else
                    data[i][ii] = table[i][ii].getText();
            }
        }
        JTable d1pn = new JTable ();

        d1pn.setModel(new DefaultTableModel(data, header));
        return d1pn;
    }

    public boolean markGroups() {
        return !interfase.realSel();
    }

    /**
     * Returns the concept texts of accumulate 0 in the current sorted order, one per group. The
     * total row is left out by the length - 1.
     */
    public String[] getGroups() {
        boolean footer = !interfase.realSel();
        int a = 0;    	
        String[] labels = new String[lvalues[a].length - 1];
        for (int i = 0; i < labels.length; i++) {
            int inx = i;
            if (i < groupmaps.length)
                inx = groupmaps[i];
            if (inx >= 0 && inx < lvalues[a].length) {
                if (lvalues[a][inx][lvalues[a][inx].length - 1][0] != null)
                    labels[i] = lvalues[a][inx][lvalues[a][inx].length - 1][0].getText();
                else
                    labels[i] = "";
            }
        }
        return labels;
    }

    /**
     * Counts the true entries of group, or returns size when group is null or empty. Example:
     * {true,false,true} gives 2.
     */
    private static int getGroups(int size, boolean[] group) {
        if (group != null && group.length > 0) {
            int num = 0;
            for (int i = 0; i < group.length; i++) {
                if (group[i]) 
                    num++;
            }
            return num;
        }
        else  {
            return size;
        }
    }
    
    /**
     * Indexes past the end of the array, or a null array, count as included; this is how the total
     * row is kept.
     */
    private static boolean isGroup(int inx, boolean[] group) {
        if (group != null && inx < group.length) {
            return group[inx];
        }
        else  {
            return true;
        }
    }
    
    /**
     * Exports accumulate a with only real column lr. Header rows come one per compare label row,
     * plus a final row of divisor titles. Each row lists compare, the one real column, then
     * compare2, with row 0 of compare2 showing "Comparativo" at its second column. Data rows
     * follow the groups kept by bgroup, in groupmaps order, plus a footer row without realSel.
     * Concept rows past ngroups go to the footer fields.
     */
    private void setInfoTable(String name, int a, int lr, int ngroups, boolean[] bgroup, ReportInfo.ReportInfoTable rinfo) {
    	rinfo.name              = name;
        rinfo.headergroupcols   = lcompare.length;
        rinfo.headerreal        = 1;
        rinfo.header            = new String[lcompare[0].length + 1][][];
        for (int row = 0; row < rinfo.header.length - 1; row++) {
            rinfo.header[row]      = new String[0][];
            for (int ii = 0; ii < lcompare.length; ii++) {
                if (row < lcompare[ii].length && lcompare[ii][row] != null)
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { lcompare[ii][row].getText() });
                else
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { "" });
            }
            if (row < lreal[lr].length && lreal[lr][row] != null)
                rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                		new String[] { lreal[lr][row].getText() });
            else
                rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], new String[] { "" });
            for (int ii = 0; ii < lcompare2.length; ii++) {
                if (row < lcompare2[ii].length && lcompare2[ii][row] != null) {
                    if (row == 0) {
                        rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                        		new String[] { (ii == 1) ? "Comparativo" : ""});   
                    } 
                    else {
                        rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                        		new String[] { lcompare2[ii][row].getText() });
                    }
                }
                else {
                	if (row == 0) {
                        rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                        		new String[] { (ii == 1) ? "Comparativo" : ""});
                    }
                	else {
                        rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                        		new String[] { "" });
                	}
                }    
            }
        }
        for (int row = rinfo.header.length - 1; row < rinfo.header.length; row++) {
            rinfo.header[row]      = new String[0][];
            for (int ii = 0; ii < lxcompareval[a].length; ii++) {
                if (0 < lxcompareval[a][ii].length && lxcompareval[a][ii][0] != null)
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { lxcompareval[a][ii][0].getText() });
                else
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { "" });
            }
            if (0 < lxrealval[a][lr].length && lxrealval[a][lr][0] != null)
                rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                		new String[] { lxrealval[a][lr][0].getText() });
            else
                rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                		new String[] { "" });
            for (int ii = 0; ii < lxcompare2val[a].length; ii++) {
                if (0 < lxcompare2val[a][ii].length && lxcompare2val[a][ii][0] != null)
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { lxcompare2val[a][ii][0].getText() });
                else
                    rinfo.header[row] = mx.dramevia.utility.Arrays.append(rinfo.header[row], 
                    		new String[] { "" });
            }
        }
        rinfo.headerconcept = new String[lconcept.length];
        for (int i = 0; i < rinfo.headerconcept.length; i++) {
            if (lconcept[i] != null)
                rinfo.headerconcept[i] = lconcept[i].getText();
            else
                rinfo.headerconcept[i] = "";
        }
        boolean footer = !interfase.realSel();
        // Example: bgroup of length 10 with 7 groups kept gives rowleft 3, and the footer text
        // becomes "+3... " followed by the total's concept text.
        int rowleft = footer ? bgroup.length - ngroups : 0;
        rinfo.data              = new String[footer ? ngroups + 1 : ngroups][][];
        int inxn = -1;
        for (int row0 = 0; row0 < lvalues[a].length; row0++) {
            if (isGroup(row0, bgroup)) {
            	int row = row0;
            	if (row0 < groupmaps.length)
            		row = groupmaps[row0];
                // inxn counts kept rows, and any row beyond the allocated data rows is not
                // written.
                if (++inxn >= 0 && inxn < rinfo.data.length) {
                    rinfo.data[inxn] = new String[lxcompareval[a].length + 1 + lxcompare2val[a].length][];
                    for (int r = 0; r < lxcompareval[a].length; r++) {
                        rinfo.data[inxn][r] = new String[lvalues[a][row][r].length];
                        for (int n = 0; n < lvalues[a][row][r].length; n++) {
                            if (lvalues[a][row][r][n] != null)
                                rinfo.data[inxn][r][n] = lvalues[a][row][r][n].getText();
                            else
                                rinfo.data[inxn][r][n] = "";
                        }
                    }
                    rinfo.data[inxn][lxcompareval[a].length] = new String[lvalues[a][row][lxcompareval[a].length + lr].length];
                    for (int n = 0; n < lvalues[a][row][lxcompareval[a].length + lr].length; n++) {
                        if (lvalues[a][row][lxcompareval[a].length + lr][n] != null)
                        	rinfo.data[inxn][lxcompareval[a].length][n] = lvalues[a][row][lxcompareval[a].length + lr][n].getText();
                        else
                        	rinfo.data[inxn][lxcompareval[a].length][n] = "";
                    }
                    for (int r = 0; r < lxcompare2val[a].length; r++) {
                        rinfo.data[inxn][lxcompareval[a].length + 1 + r] = 
                        	new String[lvalues[a][row][lxcompareval[a].length + 1 + r].length];
                        for (int n = 0; n < lvalues[a][row][lxcompareval[a].length + 1 + r].length; n++) {
                            if (lvalues[a][row][lxcompareval[a].length + lxrealval[a].length + r][n] != null)
                            	rinfo.data[inxn][lxcompareval[a].length + 1 + r][n] = lvalues[a][row][lxcompareval[a].length + lxrealval[a].length + r][n].getText();
                            else
                            	rinfo.data[inxn][lxcompareval[a].length + 1 + r][n] = "";
                        }
                    }
                }
            }
        }

        rinfo.dataconcepttext  = new String[ngroups];
        rinfo.dataconceptimage = new byte[ngroups][]; 
        inxn = -1;
        for (int row0 = 0; row0 < lvalues[a].length; row0++) {
            if (isGroup(row0, bgroup)) {
            	int row = row0;
            	if (row0 < groupmaps.length)
            		row = groupmaps[row0];
            	inxn++;
                if (lvalues[a][row][lvalues[a][row].length - 1][0] != null) {
                    if (inxn >= rinfo.dataconcepttext.length) {
                    	rinfo.footerconcepttext  = lvalues[a][row][lvalues[a][row].length - 1][0].getText();
                    	rinfo.footerconceptimage = mx.dramevia.pdf.viewer.PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length - 1][0].getIcon());
                    }
                    else {
                    	rinfo.dataconcepttext[inxn] = lvalues[a][row][lvalues[a][row].length - 1][0].getText();
                    	rinfo.dataconceptimage[inxn] = mx.dramevia.pdf.viewer.PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length - 1][0].getIcon());
                    }
                }
                else {
                    if (inxn >= rinfo.dataconcepttext.length) {
                    	rinfo.footerconcepttext = "";
                    	rinfo.footerconceptimage = null;
                    }
                    else {
                    	rinfo.dataconcepttext[inxn] = "";
                    	rinfo.dataconceptimage[inxn] = null;
                    }
                }
            }
        }
        if (rowleft > 0)
        	rinfo.footerconcepttext = "+" + Integer.toString(rowleft) + "... " +  rinfo.footerconcepttext;
        
        boolean[] zeros = new boolean[rinfo.data.length]; 
        for (int n = 0; n < rinfo.data.length; n++) {
            zeros[n] = true;
            for (int n0 = 0; n0 < rinfo.data[n].length; n0++) {
                if (!rinfo.data[n][n0][0].equals("0")) {
                    zeros[n] = false;
                    break;
                }
            }
        }
        if (footer)
            zeros[zeros.length - 1] = false; 
    }
    
    public int getInfoGroups(int a, boolean[] group) {
        int groups = getGroups(lvalues[a].length - 1, group);    	
        return groups;
    }
    
    /**
     * Fills rinfo.tables[i], which must already exist, e.g. after setInfo allocated the array.
     */
    public void setInfoTable(int a, int lr, int groups, boolean[] group, int i, ReportInfo rinfo) {
        setInfoTable(acums[a], a, lr, groups, group, rinfo.tables[i]);
    }

    /**
     * Exports one table per accumulate marked true. Example: mark {true,false,true} exports
     * accumulates 0 and 2 into tables 0 and 1. The group count for each comes from getGroups,
     * defaulting to every group when group is null or empty.
     */
    public void setInfo(boolean[] mark, boolean[] group, ReportInfo rinfo) {
        int lr = interfase.realIndex();
    	int[] as = new int[0];  
    	for (int i = 0; i < acums.length; i++) {
            if (i < mark.length && mark[i])
                as = mx.dramevia.utility.Arrays.append(as, i);
        }
        rinfo.tables            = new ReportInfo.ReportInfoTable[as.length];
        for (int i = 0; i < rinfo.tables.length; i++) {
            rinfo.tables[i] = rinfo.getReportTable();
            int a = as[i];
            int groups = getGroups(lvalues[a].length - 1, group);
            setInfoTable(acums[a], a, lr, groups, group, rinfo.tables[i]);
        }
    }

    
    protected JPanel getPanel()
    {
        return this;
    }
    

    /**
     * Creates the four absolute-layout panels, puts main0pn in the scroll pane's viewport, and
     * lets a GroupLayout stretch the scroll pane over this panel. The 820 by 260 size is only a
     * starting value, replaced once placement runs.
     */
    private void initComponents() {
        hrowpn = new JPanel();
        hcolpn = new JPanel();
        hdrpn = new JPanel();
        d0pn = new JScrollPane();
        main0pn = new JPanel();

        hrowpn.setBackground(new java.awt.Color(255, 255, 255));
        hrowpn.setLayout(new AbsoluteLayout());

        hcolpn.setBackground(new java.awt.Color(255, 255, 255));
        hcolpn.setLayout(new AbsoluteLayout());

        hdrpn.setBackground(new java.awt.Color(255, 255, 255));
        hdrpn.setLayout(new AbsoluteLayout());

        main0pn.setBackground(new java.awt.Color(255, 255, 255));
        main0pn.setPreferredSize(new java.awt.Dimension(820, 260));
        main0pn.setLayout(new AbsoluteLayout());
        d0pn.setViewportView(main0pn);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, d0pn)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(d0pn)
        );
    }

}
