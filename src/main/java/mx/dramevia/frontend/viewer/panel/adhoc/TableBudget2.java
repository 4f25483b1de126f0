/*
 * Builds and drives a Swing budget table inside a scroll pane whose body, column header, row
 * header and upper-left corner are four absolute-layout panels. Columns run as compare columns,
 * real columns, a concept column and mirrored compare2 difference columns; compare, real and
 * concept columns can be moved to the frozen left side by the bh1, brh1 and bc flags, and rows
 * form one block per accumulate, each with its group lines and a total. Construction first creates
 * every label and button, then places them; update() empties the panels and places the same
 * components again whenever flags, sort order or font level change, while set(...) computes the
 * numbers and writes the cell texts. Selection, sort, move and close buttons keep their state in
 * component icons and shared fields and report changes to the surrounding panel and to the
 * interfase object, and setInfo copies the displayed text into report tables.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.pdf.viewer.PDFUtility;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Comparator;
import mx.dramevia.utility.Sort;
import mx.dramevia.utility.Strings;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Component arrays are indexed by block (accumulate), then group row with the last index being the
 * total, then column, then subcolumn. lvalues columns run compare, real, compare2 and finally the
 * concept label, so a table with 2 compare and 3 real columns has compare at 0 and 1, real at 2 to
 * 4, compare2 at 5 and 6 and the concept at 7.
 */
public class TableBudget2 extends JPanel {

    private final IDEDramevia frame;
    private final VAdhocInterfase panel;
    /**
     * Supplies fonts, sizes, formatters and display flags per level, row and column, and is told
     * about move, close and real-column changes through its setter calls.
     */
    private final ProdInterfase interfase;
    /**
     * Percentage colour thresholds for difference cells: prc2color uses prcmax/prccmax for
     * non-negative values and prcmin/prccmin for negative ones, matching by absolute value.
     */
    private final double[] prcmax, prcmin;
    private final Color[] prccmax, prccmin;
    private final double[] valmax, valmin;
    private final Color[] valcmax, valcmin;
    /**
     * Per-column header backgrounds; index n colours column n, and a null or short array falls
     * back to the default colour passed alongside it.
     */
    private final Color[] compareHeaderBackground;
    private final Color realBackgroundSelected;
    private final Color[] realHeaderBackground;
    private final Color conceptHeaderBackground;
    private final Color[] compare2HeaderBackground;
    private final Color[] compareBackground;
    private final Color[] realBackground;
    private final Color conceptBackground;
    /**
     * Difference-column backgrounds per block and then per column; acumulates(...) hands row n of
     * this array to block n, and a null array gives default colours.
     */
    private final Color[][] compare2Background;
    /**
     * Icons double as state markers and are compared by identity: the down arrow means ascending
     * sort, the up arrow descending, plus a collapsed parent row, minus an expanded one, the null
     * icon no state.
     */
    private javax.swing.ImageIcon checkIcon = null;
    private javax.swing.ImageIcon uncheckIcon = null;
    private javax.swing.ImageIcon adownIcon;
    private javax.swing.ImageIcon aupIcon;
    private javax.swing.ImageIcon aleftIcon;
    private javax.swing.ImageIcon arightIcon;
    private javax.swing.ImageIcon circleIcon;
    private javax.swing.ImageIcon outlineIcon;
    private javax.swing.ImageIcon plusIcon;
    private javax.swing.ImageIcon minusIcon;
    private javax.swing.ImageIcon detailIcon;
    private javax.swing.ImageIcon closeIcon;
    private javax.swing.ImageIcon nullIcon;
    private javax.swing.JLabel ltitle;
    /**
     * One radio per block that selects the current accumulate; recreated by subheader(String[],
     * ...) on every component rebuild.
     */
    private javax.swing.JRadioButton[] selacumulates;
    /**
     * Row radios by [block][group][real column]; exactly one of all of them is checked after
     * selectAcumulate or selectGroup.
     */
    private javax.swing.JRadioButton[][][] selgroups;
    /**
     * Detail buttons by [block][group][slot]; only slot 0 is created and wired.
     */
    private javax.swing.JButton[][][] detlgroups;
    /**
     * Move radios per compare column; selectMoveCompare copies their selected state into bh1.
     */
    private javax.swing.JRadioButton[] mvcompare;
    private javax.swing.JLabel[][] lcompare;
    /**
     * Sort radio per block and compare column; its icon holds that column's sort state.
     */
    private javax.swing.JRadioButton[][] srtcompareval;
    /**
     * Subheader labels by [block][column][subcolumn]; subcolumn 0 also receives the unit title
     * written by set(...).
     */
    private javax.swing.JLabel[][][] lxcompareval;
    private javax.swing.JRadioButton[] mvreal;
    /**
     * Close radios per real column; the one at the reference real index toggles all the others.
     */
    private javax.swing.JRadioButton[] clsreal;
    private javax.swing.JLabel[][] lreal;
    /**
     * Header buttons per real column, slots 0 and 1, mirroring the real header labels so a click
     * can select that real column.
     */
    private javax.swing.JButton[][] selreal;
    private javax.swing.JRadioButton[][] srtrealval;
    private javax.swing.JLabel[][][] lxrealval;
    private javax.swing.JRadioButton mvconcept;
    /**
     * Expand/collapse radios by [block][group], used only when the interfase reports fixed
     * concepts.
     */
    private javax.swing.JRadioButton[][] clsconcept;
    private javax.swing.JLabel[] lconcept;
    private javax.swing.JRadioButton[] srtconceptval;
    /**
     * Compare2 header labels by [column][line]; slot [0][0] holds the spanning comparison label
     * instead of a top label.
     */
    private javax.swing.JLabel[][] lcompare2;
    private javax.swing.JRadioButton[][] srtcompare2val;
    private javax.swing.JLabel[][][] lxcompare2val;
    private javax.swing.JLabel[][][][] lvalues;
    private javax.swing.JLabel[][] table;
    /**
     * d0pn is the scroll pane; hcolpn its column header, hdrpn the upper-left corner, hrowpn the
     * row header and main0pn the scrolled body.
     */
    private javax.swing.JScrollPane d0pn;
    private javax.swing.JPanel hcolpn;
    private javax.swing.JPanel hdrpn;
    private javax.swing.JPanel hrowpn;
    private javax.swing.JPanel main0pn;
    /**
     * All -1 until selectAcumulate runs; the real header button listeners index selgroups with
     * selectedAcum and selectedGroup, so they need valid values first.
     */
    private int selectedAcum = -1, selectedGroup = -1, selectedReal = -1;
    /**
     * Left and top origin for all placed cells; both the body and the frozen side start their x
     * position at xofs.
     */
    private int xofs, yofs;
    String title;
    /**
     * When true every block is drawn at the same height and only the selected one is visible, and
     * the subheader line moves into the column header.
     */
    boolean bgrupovista;
    /**
     * bh1[n] or brh1[n] puts compare or real column n on the frozen side, bsh1[n] shows real
     * column n; the constructor and update force bsh1 at interfase.realIndex() to true so the
     * reference real column stays shown.
     */
    boolean[] bh1, brh1, bsh1;
    /**
     * True puts the concept column on the frozen side, before the compare columns.
     */
    boolean bc;
    /**
     * Compare column titles, real column titles and the concept column's header lines.
     */
    String[] h1, rh1, ch;
    String[] groups;
    /**
     * Display order of group rows: position i shows group groupmaps[i]. Layout and report export
     * both read it, and only the sort methods change it.
     */
    int[] groupmaps;
    String total, acums[];
    /**
     * Sizes from the last layout: wsize body width, rsize frozen-side width, csize column-header
     * height, hsize lowest y reached by the rows.
     */
    int wsize, rsize, csize, hsize;
    /**
     * Text of the optional third header line under real columns; brealext is true when it is null
     * or non-empty, which gives every header column a third line. An empty string gives false and
     * only two header lines.
     */
    String realext = null;
    boolean brealext = false;
    /**
     * Size level handed to the interfase for fonts, line heights and column widths.
     */
    int level = 0;

    /**
     * Builds the table in the order the other methods need: components are created by
     * header(String, ...), subheader(String[], ...) and acumulates(String[], ...) before the
     * layout overloads place them, listeners are attached once the arrays exist, and the initial
     * block and group are selected with force so no data change is reported. The caller's bsh1
     * array is written to and kept by reference.
     */
    public TableBudget2(IDEDramevia frame, VAdhocInterfase panel, ProdInterfase interfase, int xofs, int yofs,
            int acumNo, int groupNo, String title, boolean bgrupovista, boolean[] bh1,
            boolean[] brh1, boolean[] bsh1, boolean bc,
            String[] h1, String[] rh1, String[] ch, int level, String groups[], String total, String acums[],
            double[] valmax, Color valcmax[], double[] valmin, Color valcmin[],
            double[] prcmax, Color prccmax[], double[] prcmin, Color prccmin[],
            Color[] compareHeaderBackground, Color realBackgroundSelected, Color[] realHeaderBackground,
            Color conceptHeaderBackground, Color[] compare2HeaderBackground,
            Color[] compareBackground, Color[] realBackground, Color conceptBackground, Color[][] compare2Background) {
        this.frame = frame;
        this.panel = panel;
        this.interfase = interfase;
        this.valmax = valmax;
        this.valcmax = valcmax;
        this.valmin = valmin;
        this.valcmin = valcmin;
        this.prcmax = prcmax;
        this.prccmax = prccmax;
        this.prcmin = prcmin;
        this.prccmin = prccmin;
        this.compareHeaderBackground = compareHeaderBackground;
        this.realBackgroundSelected = realBackgroundSelected;
        this.realHeaderBackground = realHeaderBackground;
        this.conceptHeaderBackground = conceptHeaderBackground;
        this.compare2HeaderBackground = compare2HeaderBackground;
        this.compareBackground = compareBackground;
        this.realBackground = realBackground;
        this.conceptBackground = conceptBackground;
        this.compare2Background = compare2Background;
        // Icons are read once from the frame's colour record; these same objects are later
        // compared by identity to decode button state.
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
        nullIcon = frame.colorRec().inull;
        // Creates the scroll pane and the four panels, which everything below uses.
        initComponents();
        this.xofs = xofs;
        this.yofs = yofs;
        this.title = title;
        this.bgrupovista = bgrupovista;
        this.bh1 = bh1;
        this.brh1 = brh1;
        // Forces the reference real column shown; an index outside bsh1 leaves the array as given.
        if (bsh1 != null && interfase.realIndex() >= 0 && interfase.realIndex() < bsh1.length) {
            bsh1[interfase.realIndex()] = true;
        }
        this.bsh1 = bsh1;
        this.bc = bc;
        this.h1 = h1;
        this.rh1 = rh1;
        this.ch = ch;
        this.level = level;
        this.groups = groups;
        // Starts with the identity order, so row i shows group i until a sort runs.
        groupmaps = new int[groups.length];
        for (int i = 0; i < groups.length; i++)
            groupmaps[i] = i;
        this.total = total;
        this.acums = acums;
        // Mouse wheel and arrow scrolling move the body six pixels per step.
        d0pn.getVerticalScrollBar().setUnitIncrement(6);
        table = new JLabel[1 + h1.length * 4 + rh1.length * 2][2 + acums.length * (groups.length + 2)];

        main0pn.setBackground(frame.colorRec().background);
        main0pn.setOpaque(true);

        interfase.realIndex();
        realext = interfase.realExt();
        // Null or non-empty external text gives each header column a third line; only an empty
        // string removes it.
        brealext = realext == null || realext.length() > 0;

        // Fonts must be initialised for this level before fontHeader and fontText are read.
        interfase.fontInitialize(level);
        // Creates header labels and radios only; nothing is placed yet.
        header(title, h1, rh1, brealext, realext, ch, interfase.fontHeader(), compareHeaderBackground,
                realBackgroundSelected, realHeaderBackground, conceptHeaderBackground, compare2HeaderBackground);
        // Places the header; 18 reserves the title line when there is a title. The result holds
        // body width, frozen width and header height, in that order.
        int[] xsize = header(hcolpn, hdrpn, interfase.fontHeader(), bh1, brh1, bsh1, bc, h1, rh1, ch,
                title != null ? 18 : 0, interfase.lineSizeHeader(level), interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];
        // Creates the subheader labels and sort radios of every block, then the value labels,
        // radios and buttons of every block and group.
        subheader(acums, h1, rh1, interfase.columnInter(), interfase.fontHeader(), compareHeaderBackground,
                realBackgroundSelected, realHeaderBackground, conceptBackground, compare2HeaderBackground);
        acumulates(acums, groups, total, h1.length, rh1.length, interfase.fontText(), compareBackground,
                realBackgroundSelected, realBackground, conceptBackground, compare2Background);
        // In grouped view the subheader joins the column header, so csize grows by one text line
        // and the subheader is drawn at the header's old bottom, leaving the rows to start in the
        // body.
        if (bgrupovista) {
            csize += interfase.lineSizeText(level);
            subheader(hcolpn, hdrpn, interfase.fontHeader(), csize - interfase.lineSizeText(level), bgrupovista,
                    bh1, brh1, bsh1, bc, acums, groups, h1, rh1, interfase.columnInter(),
                    interfase.columnInterSize(level), interfase.lineSizeText(level), interfase.lineSizeHeader(level),
                    interfase.columnSize(level), interfase.conceptSize(level));
            hsize = acumulates(main0pn, hrowpn, interfase.fontText(), interfase.lineSizeText(level), bgrupovista, groupmaps, bh1,
                    brh1, bsh1, bc, acums, groups, h1.length, rh1.length, interfase.columnInterSize(level),
                    interfase.lineSizeText(level), interfase.lineSizeHeader(level), interfase.columnSize(level),
                    interfase.conceptSize(level));
        } else {
            // Otherwise each block's subheader sits in the body at yofs above its rows, and the
            // rows start one text line lower so they clear the first subheader.
            subheader(main0pn, hrowpn, interfase.fontHeader(), yofs, bgrupovista, bh1, brh1, bsh1, bc, acums, groups, h1, rh1, interfase.columnInter(),
                    interfase.columnInterSize(level), interfase.lineSizeText(level), interfase.lineSizeHeader(level), interfase.columnSize(level),
                    interfase.conceptSize(level));
            hsize = acumulates(main0pn, hrowpn, interfase.fontText(), interfase.lineSizeText(level), bgrupovista, groupmaps, bh1,
                    brh1, bsh1, bc, acums, groups, h1.length, rh1.length, interfase.columnInterSize(level),
                    interfase.lineSizeText(level), interfase.lineSizeHeader(level), interfase.columnSize(level),
                    interfase.conceptSize(level));
        }

        // The column header, row header and corner scroll with the body only along one axis, which
        // keeps frozen columns and headers in view; the extra 10 pixels leave a margin.
        d0pn.setColumnHeaderView(hcolpn);
        hcolpn.setBackground(frame.colorRec().backgroundDark);
        hcolpn.setOpaque(true);
        hcolpn.setPreferredSize(new java.awt.Dimension(wsize + 10, csize));

        main0pn.setPreferredSize(new java.awt.Dimension(wsize + 10, hsize + 10));

        d0pn.setRowHeaderView(hrowpn);
        hrowpn.setBackground(frame.colorRec().backgroundDark);
        hrowpn.setOpaque(true);
        hrowpn.setPreferredSize(new java.awt.Dimension(rsize, hsize + 10));

        // The corner holds the frozen part of the header, above the frozen columns.
        d0pn.setCorner("UPPER_LEFT_CORNER", hdrpn);

        // Listeners are attached once every component exists; later rebuilds remove the listeners
        // of the buttons they keep before calling this again.
        setListener();
        // force selects block acumNo and group groupNo without calling panel.dataChanged; with no
        // blocks nothing is selected and the selection fields stay -1.
        if (selacumulates.length > 0)
            selectAcumulate(acumNo, groupNo, true);
        // These calls copy the initial radio states into bh1, brh1, bc and the close icons, with
        // update false so no rebuild happens yet.
        selectMoveCompare(-1, true, false);
        selectMoveReal(-1, true, false);
        selectMoveConcept(true, false);
        selectCloseReal(-1, true, false);
        // With changed false the components are kept; restart2 applies the real-column colours and
        // then performs the one full layout.
        restart2(false, acums);
    }

    /**
     * Detaches every child component from this panel; the component arrays keep their references.
     */
    public void dispose() {
        removeAll();
    }

    /**
     * Reloads the interfase fonts for the new level and rebuilds the whole layout with the current
     * flags.
     */
    public void fontSize(int level) {
        this.level = level;
        interfase.fontInitialize(level);
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * @param nacums = acumulados completos
     */
    public void restart2(boolean changed, String nacums[]) {
        // Recreates the per-block components when changed is true or the block count differs, e.g.
        // going from 3 to 4 accumulate names rebuilds even with changed false. Then it recolours
        // real columns and rebuilds the layout in every case.
        if (changed || nacums.length != acums.length) {
            main0pn.removeAll();
            acums = nacums;
            subheader(acums, h1, rh1, interfase.columnInter(), interfase.fontHeader(), compareHeaderBackground,
                    realBackgroundSelected, realHeaderBackground, conceptBackground, compare2HeaderBackground);
            acumulates(acums, groups, total, h1.length, rh1.length, interfase.fontText(), compareBackground,
                    realBackgroundSelected, realBackground, conceptBackground, compare2Background);
            // Header radios and buttons survive the rebuild, so their old listeners are removed;
            // without this every rebuild would add one more listener and a single click would act
            // several times.
            clearListeners(mvcompare);
            clearListeners(mvreal);
            clearListeners(clsreal);
            clearListeners(new javax.swing.AbstractButton[] { mvconcept });
            for (int h = 0; h < selreal.length; h++)
                clearListeners(selreal[h]);
            setListener();
        }
        // Colours each real column: the reference column gets realBackgroundSelected, the others
        // their realBackground entry, and a null or short array also gives the selected colour.
        int header = interfase.realIndex();
        for (int r = 0; r < mvreal.length; r++) {
            Color color = realBackgroundSelected;
            if (r != header && realBackground != null && r < realBackground.length)
                color = realBackground[r];
            mvreal[r].setBackground(color);
            clsreal[r].setBackground(color);
            for (int r2 = 0; r2 < lreal[r].length; r2++) {
                lreal[r][r2].setBackground(color);
            }
            // Header buttons stay opaque with their content-area fill off and take the column
            // colour.
            for (int r2 = 0; r2 < selreal[r].length; r2++) {
                selreal[r][r2].setOpaque(true);
                selreal[r][r2].setContentAreaFilled(false);
                selreal[r][r2].setBackground(color);
            }
        }
        // Same colour rule for every block's real subheader labels and sort radios.
        for (int a = 0; a < lxrealval.length; a++) {
            for (int r = 0; r < lxrealval[a].length; r++) {
                Color color = realBackgroundSelected;
                if (r != header && realBackground != null && r < realBackground.length)
                    color = realBackground[r];
                srtrealval[a][r].setBackground(color);
                for (int n = 0; n < lxrealval[a][r].length; n++) {
                    lxrealval[a][r][n].setBackground(color);
                }
            }
        }
        // Same rule for every block's row radios, indexed by real column.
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
                // Real value cells come after the compare columns in lvalues, hence rx = r +
                // h1.length.
                for (int r = 0; r < rh1.length; r++) {
                    Color color = realBackgroundSelected;
                    if (r != header && realBackground != null && r < realBackground.length)
                        color = realBackground[r];
                    int rx = r + h1.length;
                    for (int n = 0; n < lvalues[a][g][rx].length; n++) {
                        lvalues[a][g][rx][n].setBackground(color);
                    }
                }
            }
        }
        // Non-reference close radios return to the plain close icon after a rebuild.
        for (int h = 0; h < clsreal.length; h++) {
            if (clsreal[h] != null && h != header) {
                clsreal[h].setIcon(closeIcon);
            }
        }
        // After a component rebuild the reference column shows minus and the interfase is told it
        // is open.
        if (changed) {
            clsreal[header].setIcon(minusIcon);
            interfase.brealCloseSet(header, true);
        }
        // Places everything again with the current flags.
        update(bh1, brh1, bsh1, bc);
    }

    /**
     * Rebuilds the whole layout from the existing components: the four panels are emptied, header,
     * subheader and rows are placed again with the given flags, preferred sizes are recomputed and
     * the panels revalidated. Texts, icons and values stay as they are; only positions and
     * visibility on each side change.
     */
    private void update(boolean bh1[], boolean[] brh1, boolean[] bsh1, boolean bc) {
        acums = acums;
        this.bh1 = bh1;
        this.brh1 = brh1;
        // Same rule as in the constructor: the reference real column cannot be hidden.
        if (bsh1 != null && interfase.realIndex() >= 0 && interfase.realIndex() < bsh1.length) {
            bsh1[interfase.realIndex()] = true;
        }
        this.bsh1 = bsh1;
        this.bc = bc;

        long start = System.currentTimeMillis();
        // Hiding the scroll pane during the rebuild keeps half-built layouts from being painted.
        d0pn.setVisible(false);
        hcolpn.removeAll();
        hdrpn.removeAll();
        main0pn.removeAll();
        hrowpn.removeAll();

        start = System.currentTimeMillis();

        int[] xsize = header(hcolpn, hdrpn, interfase.fontHeader(), bh1, brh1, bsh1, bc, h1, rh1, ch,
                title != null ? 18 : 0, interfase.lineSizeHeader(level), interfase.columnSize(level),
                interfase.conceptSize(level));
        wsize = xsize[0];
        rsize = xsize[1];
        csize = xsize[2];
        // As in the constructor, the grouped subheader is placed at the header's old bottom; here
        // the rows are placed from y 0 in the body.
        if (bgrupovista) {
            csize += interfase.lineSizeText(level);
            subheader(hcolpn, hdrpn, interfase.fontHeader(), csize - interfase.lineSizeText(level), bgrupovista, bh1,
                    brh1, bsh1, bc, acums, groups, h1, rh1, interfase.columnInter(),
                    interfase.columnInterSize(level), interfase.lineSizeText(level), interfase.lineSizeHeader(level),
                    interfase.columnSize(level), interfase.conceptSize(level));

            hsize = acumulates(main0pn, hrowpn, interfase.fontText(), 0, bgrupovista, groupmaps, bh1, brh1, bsh1, bc, acums, groups,
                    h1.length, rh1.length, interfase.columnInterSize(level), interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level), interfase.columnSize(level), interfase.conceptSize(level));
        } else {
            // Ungrouped: subheaders in the body from yofs, rows one text line lower.
            subheader(main0pn, hrowpn, interfase.fontHeader(), yofs, bgrupovista, bh1, brh1, bsh1, bc, acums, groups, h1, rh1, interfase.columnInter(),
                    interfase.columnInterSize(level), interfase.lineSizeText(level), interfase.lineSizeHeader(level), interfase.columnSize(level),
                    interfase.conceptSize(level));

            hsize = acumulates(main0pn, hrowpn, interfase.fontText(), interfase.lineSizeText(level), bgrupovista, groupmaps, bh1, brh1, bsh1, bc, acums,
                    groups, h1.length, rh1.length, interfase.columnInterSize(level), interfase.lineSizeText(level),
                    interfase.lineSizeHeader(level), interfase.columnSize(level), interfase.conceptSize(level));
        }
        // Preferred sizes follow the new layout, with a 10-pixel margin on width and height.
        hcolpn.setPreferredSize(new java.awt.Dimension(wsize + 10, csize));
        hrowpn.setPreferredSize(new java.awt.Dimension(rsize, hsize + 10));

        main0pn.setPreferredSize(new java.awt.Dimension(wsize + 10, hsize + 10));
        // Header views and corner are installed again so the scroll pane uses the refilled panels.
        d0pn.setColumnHeaderView(hcolpn);
        d0pn.setRowHeaderView(hrowpn);
        d0pn.setCorner("UPPER_LEFT_CORNER", hdrpn);

        // Revalidation makes the absolute layouts recompute after the removals and additions.
        hcolpn.revalidate();
        hdrpn.revalidate();
        main0pn.revalidate();
        hrowpn.revalidate();

        d0pn.setVisible(true);

    }

    /**
     * Overload called by event handlers; it forwards to the rebuild with the given flags.
     */
    private void update(boolean wait, boolean[] bh1, boolean[] brh1, boolean[] bsh1, boolean bc) {
        System.currentTimeMillis();
        update(bh1, brh1, bsh1, bc);
    }

    /**
     * Attaches the listeners: per block the block radio, group radios, detail buttons and the four
     * kinds of sort radios, then the move, close, real-header and concept-collapse buttons.
     * Indexes are copied into finals so each listener keeps the block, group and column it was
     * made for, which matches the arrays only until they are recreated.
     */
    private void setListener() {
        for (int n = 0; n < selacumulates.length; n++) {
            final int index = n;
            if (selacumulates[n] != null) {
                selacumulates[n].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {

                        // Slow actions run inside panel.startWaiting with a 100 ms pause before
                        // the call; exceptions are discarded and the finally block ends the
                        // waiting state even when the call throws.
                        panel.startWaiting("Procesando...", new Runnable() {
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    selectAcumulate(index, -1, false);
                                } catch (Exception ex) {
                                } finally {
                                    panel.stopWaiting();
                                }
                            }
                        });

                    }
                });
            }
            // Group radios are keyed by block, group and real column, and selectGroup receives all
            // three.
            for (int g = 0; g < selgroups[n].length; g++) {
                final int group = g;
                if (selgroups[n] != null) {
                    for (int r = 0; r < selgroups[n][g].length; r++) {
                        final int real = r;
                        selgroups[n][g][r].addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {

                                panel.startWaiting("Procesando...", new Runnable() {
                                    public void run() {
                                        try {
                                            Thread.sleep(100);
                                            selectGroup(index, group, real);
                                        } catch (Exception ex) {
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
            // Only slot 0 of each row's detail buttons is wired; null rows and empty slots are
            // skipped.
            for (int g = 0; g < detlgroups[n].length; g++) {
                final int group = g;
                if (detlgroups[n] != null && detlgroups[n][g] != null && detlgroups[n][g].length > 0 && detlgroups[n][g][0] != null) {
                    detlgroups[n][g][0].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        // getMousePosition gives null once the pointer has left
                                        // the button. The detail then opens at the button's
                                        // origin.
                                        java.awt.Point pnt = null;
                                        if (pnt == null)
                                            pnt = detlgroups[index][group][0].getMousePosition();
                                        if (pnt == null)
                                            pnt = new java.awt.Point(0, 0);
                                        selectDetail(index, group, detlgroups[index][group][0], pnt.x,
                                                pnt.y);
                                    } catch (Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });

                        }
                    });
                }
            }

            // Sort radios of compare columns; each click advances that column's sort cycle.
            for (int h = 0; h < srtcompareval[n].length; h++) {
                if (srtcompareval[n][h] != null) {
                    final int header = h;
                    srtcompareval[n][h].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare(index, header, true);
                                    } catch (Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });

                        }
                    });
                }
            }

            // Sort radios of real columns follow the same cycle.
            for (int h = 0; h < srtrealval[n].length; h++) {
                if (srtrealval[n][h] != null) {
                    final int header = h;
                    srtrealval[n][h].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortReal(index, header, true);
                                    } catch (Exception ex) {
                                    } finally {
                                        panel.stopWaiting();
                                    }
                                }
                            });

                        }
                    });
                }
            }

            // Each block has one concept sort radio, created in subheader(String[], ...), so no
            // null check is made.
            srtconceptval[n].addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {

                    panel.startWaiting("Procesando...", new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(100);
                                selectSortConcept(index, true);
                            } catch (Exception ex) {
                            } finally {
                                panel.stopWaiting();
                            }
                        }
                    });

                }
            });

            // Sort radios of compare2 columns follow the same cycle.
            for (int h = 0; h < srtcompare2val[n].length; h++) {
                if (srtcompare2val[n][h] != null) {
                    final int header = h;
                    srtcompare2val[n][h].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            panel.startWaiting("Procesando...", new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                        selectSortCompare2(index, header, true);
                                    } catch (Exception ex) {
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
        // Move radios act at once without the waiting panel; each click resynchronises all move
        // radios, not only the clicked one.
        for (int h = 0; h < mvcompare.length; h++) {
            if (mvcompare[h] != null) {
                final int header = h;
                mvcompare[h].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        selectMoveCompare(header, true, true);
                    }
                });
            }
        }

        // Real move radios work the same way through selectMoveReal.
        for (int h = 0; h < mvreal.length; h++) {
            if (mvreal[h] != null) {
                final int header = h;
                mvreal[h].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        selectMoveReal(header, true, true);
                    }
                });
            }
        }
        // Close radios of real columns; the reference column's radio toggles the others as a
        // group.
        for (int h = 0; h < clsreal.length; h++) {
            if (clsreal[h] != null) {
                final int header = h;
                clsreal[h].addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        selectCloseReal(header, true, true);
                    }
                });
            }
        }
        mvconcept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectMoveConcept(true, true);
            }
        });

        // A click on a real column's header button selects that real column in the current block
        // and group, but only when realSel is off; it needs selectedAcum and selectedGroup to be
        // valid indexes.
        for (int h = 0; h < selreal.length; h++) {
            for (int n = 0; n < selreal[h].length; n++) {
                if (selreal[h][n] != null) {
                    final int header = h;
                    selreal[h][n].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            if (!(interfase.realSel())) {
                                selgroups[selectedAcum][selectedGroup][header].setSelected(true);
                                selectGroup(selectedAcum, selectedGroup, header);
                            }
                        }
                    });
                }
            }
        }

        // Collapse radios per block and group row; a click mirrors the new state into the other
        // blocks.
        for (int h = 0; h < clsconcept.length; h++) {
            for (int n = 0; n < clsconcept[h].length; n++) {
                if (clsconcept[h][n] != null) {
                    final int header = h;
                    final int concept = n;
                    clsconcept[h][n].addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            selectCloseConcept(header, concept, true, true);
                        }
                    });
                }
            }
        }

    }

    /**
     * Drops the action listeners of buttons that outlive a rebuild, so setListener can wire them
     * again.
     */
    private void clearListeners(javax.swing.AbstractButton[] buttons) {
        // Null slots are skipped; the listener list is read into an array first so the loop does
        // not walk a list it is changing.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == null)
                continue;
            java.awt.event.ActionListener[] listeners = buttons[i].getActionListeners();
            for (int l = 0; l < listeners.length; l++)
                buttons[i].removeActionListener(listeners[l]);
        }
    }

    /**
     * Pairs a group's original index with its sort key, so the sorted order can be written back
     * into groupmaps.
     */
    class Row {
        int index;
        Object value;

        Row(int index, Object value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Turns displayed cell text back into a number for sorting: null, empty and "-" give 0, a
     * leading parenthesis (the form format() writes) makes it negative, and every character except
     * digits and '.' is dropped before parsing. Example: "(1,234.5)" keeps "1234.5" and returns
     * -1234.5; "12.3%" returns 12.3.
     */
    private Double getDoubleString(String val) {
        if (val == null || val.length() == 0)
            return new Double(0);
        if (val.equals("-"))
            return new Double(0);
        double mult = 1;
        if (val.startsWith("("))
            mult = -1;
        char[] cval = val.toCharArray();
        char[] xval = new char[cval.length];
        int inx = 0;
        for (int i = 0; i < cval.length; i++) {
            if (cval[i] >= '0' && cval[i] <= '9' || cval[i] == '.')
                xval[inx++] = cval[i];

        }
        val = String.copyValueOf(xval, 0, inx);
        return new Double(mult * Strings.getDouble(val));
    }

    /**
     * Restores the identity order, so row i shows group i again.
     */
    private void resetValues() {
        for (int i = 0; i < groups.length; i++) {
            groupmaps[i] = i;
        }
    }

    /**
     * Sorts row indexes by vals and writes the result into groupmaps, changing only display order.
     * vals must have groupmaps.length entries with vals[i] belonging to group i; sortOrder 1 sorts
     * ascending and -1 descending.
     */
    private void sortvalues(final Object[] vals, final int sortOrder) {
        Row[] values = new Row[groupmaps.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = new Row(i, vals[i]);
        }

        if (values.length >= 0) {
            Sort.sort(values, 0, values.length, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Row v1 = (Row) o1;
                    Row v2 = (Row) o2;

                    Object obj1 = v1.value;
                    Object obj2 = v2.value;
                    // A null key sorts after everything ascending and before everything
                    // descending.
                    if (obj1 == null)
                        return sortOrder * 1;
                    if (obj2 == null)
                        return sortOrder * -1;
                    // Two strings compare lexically; an Integer sorts before any non-Integer in
                    // ascending order.
                    if (obj1 instanceof String && obj2 instanceof String) {
                        return sortOrder * ((String) obj1).compareTo((String) obj2);
                    } else if (obj1 instanceof Integer || obj2 instanceof Integer) {
                        if (obj1 instanceof Integer && obj2 instanceof Integer) {
                            // Integer keys compare by their difference.
                            return sortOrder * (((Integer) obj1).intValue() - ((Integer) obj2).intValue());
                        } else if (obj1 instanceof Integer) {
                            return sortOrder * -1;
                        } else {
                            return sortOrder * 1;
                        }
                    } else if (obj1 instanceof Double || obj2 instanceof Double) {
                        // Doubles closer than 0.00001 count as equal, so 1.000001 and 1.000002
                        // keep their relative order as the sort leaves it; a Double sorts before a
                        // non-Double, and any other pair compares equal.
                        double dif = 0d;
                        int ndif = 0;
                        if (obj1 instanceof Double && obj2 instanceof Double) {
                            dif = ((Double) obj1).doubleValue() - ((Double) obj2).doubleValue();
                            if (dif > .00001) {
                                ndif = 1;
                            } else if (dif < -.00001) {
                                ndif = -1;
                            } else {
                                ndif = 0;
                            }
                        } else if (obj1 instanceof Double) {
                            ndif = -1;
                        } else {
                            ndif = 1;
                        }
                        int result = sortOrder * ndif;
                        return result;
                    }
                    return 0;
                }
            });

            // Position i now shows group values[i].index. Example: keys {30, 10, 20} ascending
            // give groupmaps {1, 2, 0}.
            for (int i = 0; i < values.length; i++) {
                groupmaps[i] = values[i].index;
            }
        }
    }

    /**
     * Puts every sort radio of block index back to the outline icon, or the null icon under
     * realSel; the select methods read either as unsorted.
     */
    public void resetSort(int index) {
        for (int h = 0; h < srtcompareval[index].length; h++) {
            srtcompareval[index][h].setIcon(interfase.realSel() ? nullIcon : outlineIcon);
        }

        for (int h = 0; h < srtrealval[index].length; h++) {
            srtrealval[index][h].setIcon(interfase.realSel() ? nullIcon : outlineIcon);
        }
        srtconceptval[index].setIcon(interfase.realSel() ? nullIcon : outlineIcon);

        for (int h = 0; h < srtcompare2val[index].length; h++) {
            srtcompare2val[index][h].setIcon(interfase.realSel() ? nullIcon : outlineIcon);
        }
    }

    /**
     * Cycles the sort of compare column header in block index through its icon: outline gives
     * ascending with the down arrow, down arrow gives descending with the up arrow, up arrow
     * restores the original order. Keys are read from each group's displayed amount, so empty
     * cells give 0. Under realSel sorting is off and only the icons are reset.
     */
    public void selectSortCompare(int index, final int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        // end is true on the third click; asc ends up true unless the current icon is the down
        // arrow.
        boolean end = srtcompareval[index][header].getIcon() == aupIcon;
        boolean asc = srtcompareval[index][header].getIcon() == adownIcon;
        asc = !asc;
        resetSort(index);

        if (!end) {
            srtcompareval[index][header].setIcon(asc ? adownIcon : aupIcon);
            Object[] vals = new Object[groupmaps.length];
            int inx = header;
            for (int i = 0; i < vals.length; i++) {
                // lvalues is indexed by original group, so key i belongs to group i as sortvalues
                // expects.
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            sortvalues(vals, asc ? 1 : -1);
        } else {
            resetValues();
        }
        // The new order takes effect when the rows are placed again.
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle for real column header, whose cells start after the h1.length compare columns.
     * Example: with 2 compare columns, real column 1 reads column 3.
     */
    public void selectSortReal(int index, final int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = srtrealval[index][header].getIcon() == aupIcon;
        boolean asc = srtrealval[index][header].getIcon() == adownIcon;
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
        } else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle for the concept column, sorting by group name as strings.
     */
    public void selectSortConcept(int index, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = srtconceptval[index].getIcon() == aupIcon;
        boolean asc = srtconceptval[index].getIcon() == adownIcon;
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtconceptval[index].setIcon(asc ? adownIcon : aupIcon);
            Object[] vals = new Object[groupmaps.length];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = this.groups[i];
            }
            sortvalues(vals, asc ? 1 : -1);
        } else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Same cycle for difference column header, whose cells start after the compare and real
     * columns. Example: 2 compare and 3 real columns put difference column 0 at index 5.
     */
    public void selectSortCompare2(int index, final int header, boolean force) {
        if (interfase.realSel()) {
            resetSort(index);
            return;
        }
        boolean end = srtcompare2val[index][header].getIcon() == aupIcon;
        boolean asc = srtcompare2val[index][header].getIcon() == adownIcon;
        asc = !asc;
        resetSort(index);
        if (!end) {
            srtcompare2val[index][header].setIcon(asc ? adownIcon : aupIcon);
            Object[] prcvals = new Object[groupmaps.length];
            Object[] vals = new Object[groupmaps.length];
            int inx = h1.length + rh1.length + header;
            boolean valid = false;
            for (int i = 0; i < vals.length; i++) {
                prcvals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
                if (prcvals[i] instanceof Double && ((Double) prcvals[i]).doubleValue() != 0)
                    valid = true;
                vals[i] = getDoubleString(lvalues[index][i][inx][0].getText());
            }
            // The first list is used when any of its keys is non-zero, the second otherwise; both
            // are read from subcolumn 0 of the same cells.
            sortvalues(valid ? prcvals : vals, asc ? 1 : -1);
        } else {
            resetValues();
        }
        update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * True when any real column other than the reference one is shown; this decides minus or plus
     * on the reference close radio.
     */
    private boolean selected() {
        boolean selected = false;
        for (int h = 0; h < bsh1.length; h++) {
            if (h != interfase.realIndex() && bsh1[h]) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Handles real-column close radios. header -1 only refreshes the reference radio's icon; the
     * reference radio hides every other real column when any is shown and shows them all when none
     * is; any other radio hides just its column. Hidden state lives in bsh1 and goes to
     * brealCloseSet, and a rebuild follows only when something changed and update is true.
     */
    public void selectCloseReal(int header, boolean force, boolean update) {
        boolean changed = false;
        // Without a valid reference index nothing can be toggled.
        if (bsh1 == null || interfase.realIndex() < 0 || interfase.realIndex() >= bsh1.length)
            return;

        boolean selected = header == interfase.realIndex();
        if (header < 0) {
            // Minus means other real columns are shown, plus that only the reference column is.
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        } else if (selected) {
            changed = true;
            // cerrar todos y acumular seleccionado
            boolean isselected = selected();
            // Example: columns 0 to 2, reference 0, column 2 shown: a click on 0 hides 1 and 2 and
            // shows plus; a second click shows both and shows minus.
            for (int h = 0; h < clsreal.length; h++) {
                if (clsreal[h] != null && h != header) {
                    bsh1[h] = !isselected;
                    clsreal[h].setIcon(closeIcon);
                    interfase.brealCloseSet(h, bsh1[h]);
                }
            }
            clsreal[header].setIcon(!isselected ? minusIcon : plusIcon);
            interfase.brealCloseSet(header, !isselected);
        } else {
            // cerrar solo
            changed = true;
            // The reference radio is refreshed after hiding, so it turns to plus when this was the
            // last other shown column.
            bsh1[header] = false;
            clsreal[header].setIcon(closeIcon);
            interfase.brealCloseSet(header, false);
            clsreal[interfase.realIndex()].setIcon(selected() ? minusIcon : plusIcon);
        }
        if (changed && update)
            update(true, bh1, brh1, bsh1, bc);
    }

    /**
     * Copies every compare move radio's state into bh1, sets its arrow (right when on the frozen
     * side) and reports changed columns to the interfase, whichever radio was clicked. The layout
     * is rebuilt only when some state changed and update is true.
     */
    public void selectMoveCompare(int header, boolean force, boolean update) {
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
     * Same for real columns, through brh1 and brealMoveSet.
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

    /**
     * Same for the concept column: a change is a difference between bc and the radio, and the
     * rebuild receives the new state, which update stores into bc.
     */
    public void selectMoveConcept(boolean force, boolean update) {
        mvconcept.setIcon(mvconcept.isSelected() ? arightIcon : aleftIcon);
        boolean changed = bc ^ mvconcept.isSelected();
        if (changed) {
            if (update)
                update(true, bh1, brh1, bsh1, mvconcept.isSelected());
            interfase.bconceptSet(mvconcept.isSelected());
        }
    }

    /**
     * Toggles the expand state of concept row concept in block header and mirrors it into every
     * other block: plus becomes minus and the reverse, then the layout is rebuilt so group() shows
     * or skips the children. A row with the null icon has no children and nothing changes.
     */
    public void selectCloseConcept(int header, int concept, boolean force, boolean update) {
        for (int i = 0; i < clsconcept.length; i++) {
            if (i != header) {
                if (clsconcept[header][concept].getIcon() == plusIcon) {
                    clsconcept[i][concept].setIcon(minusIcon);
                } else if (clsconcept[header][concept].getIcon() == minusIcon) {
                    clsconcept[i][concept].setIcon(plusIcon);
                }
            }
        }
        if (clsconcept[header][concept].getIcon() == plusIcon) {
            clsconcept[header][concept].setIcon(minusIcon);
            update(true, bh1, brh1, bsh1, bc);
        } else if (clsconcept[header][concept].getIcon() == minusIcon) {
            clsconcept[header][concept].setIcon(plusIcon);
            update(true, bh1, brh1, bsh1, bc);
        }
    }

    /**
     * Makes block index the selected one and picks a group and the reference real column in it; a
     * too-large index is clamped to the last block. Without force, unchecking the current block's
     * radio checks it again so it cannot be turned off, and reselecting the current block does
     * nothing. The constructor, selectGroup and selectDetail pass force, which skips the panel
     * notification.
     */
    public void selectAcumulate(int index, int grp, boolean force) {
        if (index >= selacumulates.length) {
            System.out.println("error selectAcumulate");
            index = selacumulates.length - 1;
        }
        // A listener fires for the radio being unchecked too; that case only restores the current
        // selection.
        if (!selacumulates[index].isSelected() && !force) {
            if (index == selectedAcum) {
                selacumulates[selectedAcum].setSelected(true);
                selacumulates[selectedAcum].setIcon(bgrupovista ? nullIcon : checkIcon);
                hideAcumulate(selectedAcum);
            }
            return;
        }
        if (index == selectedAcum)
            return;

        selectedAcum = index;
        for (int i = 0; i < selacumulates.length; i++) {
            selacumulates[i].setSelected(i == index);
            selacumulates[i].setIcon(bgrupovista ? nullIcon : (i == index ? checkIcon : uncheckIcon));
        }
        if (!interfase.realSel()) {
            // Without realSel an invalid grp falls back to the last group radio, the total row at
            // index groups.length; under realSel the total is not drawn, so only indexes below it
            // are kept and otherwise group 0 is taken. Example: 5 groups and grp -1 give 5
            // normally and 0 under realSel.
            if (grp >= 0 && grp < selgroups[index].length) {
                selectedGroup = grp;
            } else {
                selectedGroup = selgroups[index].length - 1;
            }
        } else if (grp >= 0 && grp < selgroups[index].length - 1) {
            selectedGroup = grp;
        } else {
            selectedGroup = 0;
        }

        // The selected real column is the interfase reference; all row radios are then refreshed
        // so only that one cell is checked.
        selectedReal = interfase.realIndex();
        for (int i = 0; i < selgroups.length; i++) {
            for (int ii = 0; ii < selgroups[i].length; ii++) {
                for (int iii = 0; iii < selgroups[i][ii].length; iii++) {
                    selgroups[i][ii][iii].setSelected(i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                    selgroups[i][ii][iii]
                            .setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon
                                    : uncheckIcon);
                }
            }
        }
        hideAcumulate(selectedAcum);

        // The panel receives block, group and real column as three Integers.
        if (!force)
            panel.dataChanged(new Integer[] { new Integer(selectedAcum), new Integer(selectedGroup), new Integer(selectedReal) });
    }

    /**
     * Handles a group radio click for block index, row group and real column real. Unchecking the
     * current radio checks it again. A different block is selected first with force, so the panel
     * is notified once, here; reselecting the same group and real column notifies it again,
     * otherwise the new pair goes to interfase.brealSet and every radio is refreshed before
     * notifying.
     */
    private void selectGroup(int index, int group, int real) {
        if (!selgroups[index][group][real].isSelected()) {
            if (index == selectedAcum && group == selectedGroup && real == selectedReal) {
                selgroups[selectedAcum][selectedGroup][real].setSelected(true);
                selgroups[selectedAcum][selectedGroup][real].setIcon(checkIcon);
            }
            return;
        }

        // Switching block resets selectedGroup, so the comparison below uses the new block's
        // default.
        if (index != selectedAcum)
            selectAcumulate(index, -1, true);

        // The same cell clicked again still triggers a data refresh.
        if (group == selectedGroup && real == selectedReal) {
            panel.dataChanged(new Integer[] { new Integer(selectedAcum), new Integer(selectedGroup), new Integer(selectedReal) });
            return;
        }
        selectedGroup = group;
        selectedReal = real;
        interfase.brealSet(selectedGroup, selectedReal);
        for (int i = 0; i < selgroups.length; i++) {
            for (int ii = 0; ii < selgroups[i].length; ii++) {
                for (int iii = 0; iii < selgroups[i][ii].length; iii++) {
                    selgroups[i][ii][iii].setSelected(i == selectedAcum && ii == selectedGroup && iii == selectedReal);
                    selgroups[i][ii][iii]
                            .setIcon(i == selectedAcum && ii == selectedGroup && iii == selectedReal ? checkIcon
                                    : uncheckIcon);
                }
            }
        }

        panel.dataChanged(new Integer[] { new Integer(selectedAcum), new Integer(selectedGroup), new Integer(selectedReal) });
    }

    /**
     * Selects block index if needed, then asks the panel to show the detail of group at point x, y
     * of component c.
     */
    private void selectDetail(int index, int group, Component c, int x, int y) {
        if (index != selectedAcum)
            selectAcumulate(index, -1, true);

        panel.detailSelected(c, x, y, group);
    }

    /**
     * Paints every pixel of img with color, alpha included, producing a solid swatch.
     */
    public static void changeColor(java.awt.image.BufferedImage img, java.awt.Color color) {
        int colorRGB = color.getRGB();
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, colorRGB);
            }
        }
    }

    /**
     * Wraps a unit title in parentheses; null or empty is returned unchanged. Example: "Miles"
     * becomes "(Miles)".
     */
    private String divText(String div) {
        return (div == null || div.length() == 0 ? div : "(" + div + ")");
    }

    /**
     * Creates a solid swatch with the size of the colour record's image; line() uses it as a
     * group's colour marker.
     */
    public javax.swing.ImageIcon getImageIcon(java.awt.Color color) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(frame.colorRec().color.getWidth(),
                frame.colorRec().color.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        changeColor(img, color);
        return new javax.swing.ImageIcon(img);
    }

    /**
     * Percentage of val in totl, 0 when totl is 0. Example: prc(25, 200) gives 12.5.
     */
    private double prc(double val, double totl) {
        if (totl != 0)
            return 100d * val / totl;
        return 0d;
    }

    /**
     * Fills every value cell from values[block][group][column], columns running compare then real.
     * For each block it builds xvalues[column][block][group or total][0 amount, 1 percentage]:
     * real and compare amounts with totals and shares, and for each compare column the
     * real-minus-compare difference in its mirrored compare2 slot. It then picks a divisor per
     * column and block, writes unit titles into the subheaders and formats each cell.
     */
    public void set(boolean prevnull, int acums, int groups, int h1s, int rls, int rlinx, int vcxs, double[][][] values) {

        try {
            for (int i = 0; i < lvalues.length; i++) {
                lvalues[i][lvalues[i].length - 1][lvalues[i][lvalues[i].length - 1].length - 1][0].getIcon();
            }

            // The interfase fills the compare, real and compare2 header labels of each block
            // before the numbers are written.
            for (int a = 0; a < acums; a++) {
                for (int i = 0; i < h1s; i++) {
                    interfase.realCompare(i, i, a, lcompare[i][1], lxcompareval[a][i], lcompare2[i][1], lxcompare2val[a][i]);
                }

                for (int i = 0; i < rls; i++) {
                    interfase.realHeader(i, i, a, lreal[i][1], lxrealval[a][i]);
                }
            }

            // Rows of xvalues are h1s compare, rls real and h1s difference columns; group index
            // groups holds the total. Every slot starts at 0 so totals can be summed in place.
            Double[][][][] xvalues = new Double[h1s * 2 + rls][acums][groups + 1][vcxs];
            for (int i0 = 0; i0 < xvalues.length; i0++) {
                for (int i1 = 0; i1 < xvalues[i0].length; i1++) {
                    for (int i2 = 0; i2 < xvalues[i0][i1].length; i2++) {
                        for (int i3 = 0; i3 < xvalues[i0][i1][i2].length; i3++) {
                            xvalues[i0][i1][i2][i3] = new Double(0d);
                        }
                    }
                }
            }

            // True marks a cell whose percentage shows "- " instead of a number.
            boolean bvalues[][][] = new boolean[h1s * 2 + rls][acums][groups + 1];

            // Real columns: amounts are copied and summed into the total, then each group's share
            // is taken of the total, or of the row groupPrcInx names when that is non-negative,
            // and that row is set to 100. Example: groups 30 and 70 with no parent give 30% and
            // 70%, and the total 100.
            for (int r = h1s; r < h1s + rls; r++) {
                for (int i = 0; i < acums; i++) {
                    for (int ii = 0; ii < groups; ii++) {
                        xvalues[r][i][ii][0] = new Double(values[i][ii][r]);
                        xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                    }
                    for (int ii = 0; ii < groups; ii++) {
                        int grps = interfase.groupPrcInx(ii);
                        if (grps < 0) {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][groups][0].doubleValue()));
                            xvalues[r][i][groups][1] = new Double(100);
                        } else {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][grps][0].doubleValue()));
                            xvalues[r][i][grps][1] = new Double(100);
                        }
                    }
                    // The interfase receives block i's raw values and the computed pairs of this
                    // real column.
                    interfase.realValues(r - h1s, r - h1s, i, values[i], xvalues[r][i]);
                }
            }

            // MOSTRANDO DIFERENCIAS CON PREVISTO
            for (int r = 0; r < h1s; r++) {
                // Compare columns get the same amounts and shares; in mirrored row r0 =
                // xvalues.length - 1 - r they also get the selected real column h1s + rlinx minus
                // the compare amount. Example: 2 compare and 3 real columns give 7 rows, pairing
                // compare 0 with row 6 and compare 1 with row 5.
                for (int i = 0; i < acums; i++) {
                    for (int ii = 0; ii < groups; ii++) {
                        xvalues[r][i][ii][0] = new Double(values[i][ii][r]);
                        xvalues[r][i][groups][0] = new Double(xvalues[r][i][groups][0].doubleValue() + values[i][ii][r]);
                        int r0 = xvalues.length - 1 - r;
                        xvalues[r0][i][ii][0] = new Double(xvalues[h1s + rlinx][i][ii][0].doubleValue() - values[i][ii][r]);
                        xvalues[r0][i][groups][0] = new Double(
                                xvalues[r0][i][groups][0].doubleValue() + xvalues[h1s + rlinx][i][ii][0].doubleValue() - values[i][ii][r]);
                    }
                    for (int ii = 0; ii < groups; ii++) {
                        int grps = interfase.groupPrcInx(ii);
                        if (grps < 0) {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][groups][0].doubleValue()));
                            xvalues[r][i][groups][1] = new Double(100);
                            // The flag comes from whether values at index r + rls of the same
                            // group is exactly 0.
                            bvalues[r + rls][i][ii] = values[i][ii][r + rls] == 0d;

                            int r0 = xvalues.length - 1 - r;
                            // The difference percentage is relative to the compare amount.
                            // Example: real 120 against budget 100 gives 20 and 20%.
                            xvalues[r0][i][ii][1] = new Double(prc(xvalues[r0][i][ii][0].doubleValue(), xvalues[r][i][ii][0].doubleValue()));
                            xvalues[r0][i][groups][1] = new Double(prc(xvalues[r0][i][groups][0].doubleValue(), xvalues[r][i][groups][0].doubleValue()));

                        } else {
                            xvalues[r][i][ii][1] = new Double(prc(xvalues[r][i][ii][0].doubleValue(), xvalues[r][i][grps][0].doubleValue()));
                            xvalues[r][i][grps][1] = new Double(100);
                            bvalues[r + rls][i][ii] = values[i][ii][r + rls] == 0d;

                            int r0 = xvalues.length - 1 - r;
                            xvalues[r0][i][ii][1] = new Double(prc(xvalues[r0][i][ii][0].doubleValue(), xvalues[r][i][ii][0].doubleValue()));
                            xvalues[r0][i][grps][1] = new Double(prc(xvalues[r0][i][grps][0].doubleValue(), xvalues[r][i][grps][0].doubleValue()));
                        }
                    }
                    int rinx = rlinx;
                    if (r >= h1s && r < h1s + rls)
                        rinx = r - h1s;
                    // negate the differences where the comparison is inverted
                    for (int ii = 0; ii < groups; ii++) {
                        // minusCompare is asked per group with the selected real index, and amount
                        // and percentage are negated together so sign and colour agree.
                        boolean minus = interfase.minusCompare(ii, rinx);
                        int r0 = xvalues.length - 1 - r;
                        if (minus) {
                            xvalues[r0][i][ii][0] = new Double(-1.0 * xvalues[r0][i][ii][0].doubleValue());
                            xvalues[r0][i][ii][1] = new Double(-1.0 * xvalues[r0][i][ii][1].doubleValue());
                        }
                    }
                }
            }

            // All arrays go to the interfase once the differences exist and before any scaling.
            interfase.realEndValues(rlinx, values, xvalues, bvalues);

            double[][] xmaxs = new double[xvalues.length][acums];
            double[][] xdivs = new double[xvalues.length][acums];
            String[][] xsdivs = new String[xvalues.length][acums];
            // Largest absolute amount per column and block, over groups and total; computed only
            // without realSel, so under realSel the maxima stay 0.
            if (!interfase.realSel()) {
                for (int r = 0; r < xvalues.length; r++) {
                    for (int i = 0; i < xvalues[r].length; i++) {
                        for (int ii = 0; ii < xvalues[r][i].length; ii++) {
                            xmaxs[r][i] = Math.max(xmaxs[r][i], Math.abs(xvalues[r][i][ii][0].doubleValue()));
                        }
                    }
                }

                for (int r = 0; r < xvalues.length; r++) {
                    boolean compare = r >= h1s + rls;
                    for (int i = 0; i < xvalues[r].length; i++) {
                        for (int rr = 0; rr < xvalues.length; rr++) {
                            boolean rcompare = rr >= h1s + rls;
                        }
                    }
                }
            }

            // Divisor per column and block from the settings of group row 0: without a fixed value
            // it follows divisor(max, min); otherwise the fixed value, divided by divisorMult when
            // that is above 1. Example: fixed 1000000 and multiplier 1000 give 1000.
            for (int i = 0; i < xdivs.length; i++) {
                int rinx = rlinx;
                if (i >= h1s && i < h1s + rls)
                    rinx = i - h1s;

                int row = 0;

                double min = interfase.realTypeMin(row, rinx);
                double fixed = interfase.realTypeFixed(row, rinx);
                for (int ii = 0; ii < xdivs[i].length; ii++) {
                    if (fixed == 0) {
                        xdivs[i][ii] = divisor(xmaxs[i][ii], min);
                    } else {
                        xdivs[i][ii] = fixed;
                        if (interfase.divisorMult(row, rinx) > 1)
                            xdivs[i][ii] = fixed / interfase.divisorMult(row, rinx);
                    }
                    // divisorTitle multiplies back by the multiplier, so the example above is
                    // titled as 1000000.
                    xsdivs[i][ii] = divisorTitle(xdivs[i][ii], interfase.divisorMult(row, rinx));
                }
            }

            // Compare subheaders get the unit title only when the column has top or title text;
            // compare2 subheaders only when their title line has text.
            for (int a = 0; a < acums; a++) {
                for (int i = 0; i < h1s; i++) {
                    String text0 = lcompare[i][0].getText();
                    String text1 = lcompare[i][1].getText();
                    boolean text = (text0 != null && text0.length() > 0 || text1 != null && text1.length() > 0);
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
                    boolean text = (text1 != null && text1.length() > 0);
                    if (text)
                        lxcompare2val[a][i][0].setText(divText(xsdivs[i + h1s + rls][a]));
                    else
                        lxcompare2val[a][i][0].setText("");
                }
            }

            // Final pass over every column, block and row; the total row is written only when
            // totalSel allows it for the column's real index.
            for (int r = 0; r < xvalues.length; r++) {
                int rinx = rlinx;
                if (r >= h1s && r < h1s + rls)
                    rinx = r - h1s;
                for (int i = 0; i < xvalues[r].length; i++) {
                    for (int row = 0; row < xvalues[r][i].length; row++) {
                        if (row < groups || interfase.totalSel(rinx)) {
                            boolean nulo = false;
                            // The last compare column and its mirrored difference column show "- "
                            // when the interfase budget for this row and the reference column is
                            // negative; the column before them and its mirror follow prevnull.
                            if (r == h1s - 1 || r == h1s + rls) {
                                nulo = interfase.budget(row, interfase.realIndex(), true) < 0;
                            } else if (r == h1s - 2 || r == h1s + rls + 1) {
                                nulo = prevnull;
                            }
                            boolean percentaje = interfase.realTypePercentaje(row, rinx);
                            boolean compare = r >= h1s + rls;
                            // Percentages are hidden outside difference columns when the interfase
                            // says so and the row is a percentage row or realSel is on.
                            boolean hideprc = !compare && interfase.hidePrc(row, rinx) && (percentaje || interfase.realSel());
                            Double[] ds = xvalues[r][i][row];
                            {
                                // The amount is scaled in place, so from here xvalues holds
                                // displayed units. Example: 2500000 with divisor 1000 becomes
                                // 2500.
                                ds[0] = ds[0] / xdivs[r][i];
                            }
                            if (nulo) {
                                lvalues[i][row][r][0].setText("- ");
                                lvalues[i][row][r][1].setText("- ");
                            } else if (interfase.recovery(r, i, rlinx, xvalues.length)) {
                                lvalues[i][row][r][0].setForeground(java.awt.Color.BLACK);
                                lvalues[i][row][r][0].setText(prcformat2(rinx, "", "%", xvalues[r][i][row][0]));
                                lvalues[i][row][r][1].setText(" ");

                            } else {
                                // prc2color colours only difference columns; all other cells are
                                // black.
                                lvalues[i][row][r][0].setForeground(prc2color(compare, xvalues[r][i][row][0]));
                                if (!interfase.realSel()) {
                                    lvalues[i][row][r][0].setText(format(row, rinx, "", percentaje ? "%" : "", xvalues[r][i][row][0]));
                                } else {
                                    // Under realSel a fixed divisor or a multiplier above 1 makes
                                    // formatMM append a set number of M suffixes: round(fixed /
                                    // 1000) minus round(multiplier / 1000). Example: fixed 2000
                                    // and multiplier 1 give two suffixes; with neither, suffixes
                                    // follow the amount's size.
                                    interfase.realTypeMin(row, rinx);
                                    double mult = interfase.divisorMult(row, rinx);
                                    double dfixed = interfase.realTypeFixed(row, rinx);
                                    boolean fixed = dfixed > 0 || mult > 1;
                                    int number = (int) Math.round(dfixed / 1000d);
                                    if (mult > 1)
                                        number = number - (int) Math.round(mult / 1000d);
                                    lvalues[i][row][r][0].setText(
                                            formatMM(row, rinx, "", percentaje ? "%" : "", xvalues[r][i][row][0], fixed, number));
                                }
                                // The percentage cell shows "- " in the first positive colour when
                                // the zero flag or hideprc applies.
                                if (!bvalues[r][i][row] && !hideprc) {
                                    lvalues[i][row][r][1].setForeground(prc2color(compare, xvalues[r][i][row][1]));
                                    lvalues[i][row][r][1].setText(prcformat(rinx, "", "%", xvalues[r][i][row][1]) + " ");
                                } else {
                                    lvalues[i][row][r][1].setForeground(prccmax[0]);
                                    lvalues[i][row][r][1].setText("- ");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure ends the whole fill; cells already written keep their new text.
            System.err.println("err tablebudget set:" + ex.toString());
        }
    }

    /**
     * Largest absolute value from index from, over at most size entries or to the end when size is
     * negative, starting from max0. Example: max(0, {-5, 3, 9}, 0, 2) gives 5.
     */
    public double max(double max0, double values[], int from, int size) {
        double max = max0;
        for (int i = from; i < values.length && (size < 0 || (i - from) < size); i++)
            max = Math.max(max, Math.abs(values[i]));
        return max;
    }

    /**
     * Returns 1 when max does not exceed min, 1000 above it, and 1000000 once max passes
     * 100000000. Example: max 250000000 with min 1000 gives 1000000; max 500 with min 1000 gives
     * 1.
     */
    public double divisor(double max, double min) {
        double div = 1d;
        if (max > min) {
            div = 1000d;
            if (max > 100000000d) {
                div = 1000d * 1000d;
            }
        }
        return div;
    }

    /**
     * Names the unit after multiplying div by mult: exactly 1000 gives "Miles", exactly 1000000
     * "Millones", anything else an empty title, which divText leaves empty.
     */
    public String divisorTitle(double div, double mult) {
        div *= mult;
        if (div == 1000d)
            return "Miles";
        else if (div == 1000d * 1000d)
            return "Millones";
        return "";
    }

    /**
     * Writes header texts: real titles go to both label and header button, h10 fills the top
     * compare line and h1 the title line, and compare2 titles get h10 reversed to match the
     * mirrored order, e.g. h10 {A, B, C} gives {C, B, A}. No array may be longer than the columns
     * header(...) built.
     */
    public void set(String title, String cx[], String h10[], String[] h1, String[] rh1) {
        if (ltitle != null)
            ltitle.setText(title);
        String h120[] = new String[h10.length];
        for (int i = 0; i < h120.length; i++) {
            h120[i] = h10[h10.length - (i + 1)];
        }
        String h12[] = new String[h1.length];
        for (int i = 0; i < h12.length; i++) {
            h12[i] = h1[h1.length - (i + 1)];
        }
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

    /**
     * Builds a Lucida Grande font of the given style and point size.
     */
    private Font getFontDefault(int hsize, int fonttype) {
        return new Font("Lucida Grande", fonttype, hsize);
    }

    /**
     * Each boolean draws a one-pixel matte line on that side; the label and button factories use
     * the same rule.
     */
    private javax.swing.JRadioButton check(String title, java.awt.Font font, java.awt.Color color,
            boolean top, boolean left, boolean bottom, boolean right, java.awt.Color matteColor) {
        javax.swing.JRadioButton check = check(title, font, color);
        check.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        check.setBorderPainted(true);
        return check;
    }

    /**
     * Centred, opaque radio with the given font, text and background.
     */
    private javax.swing.JRadioButton check(String title, java.awt.Font font, java.awt.Color color) {
        javax.swing.JRadioButton check = new javax.swing.JRadioButton();
        check.setFont(font);
        check.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        check.setText(title);
        check.setBackground(color);
        check.setOpaque(true);
        return check;
    }

    /**
     * Label variant with a one-pixel matte border on the chosen sides.
     */
    private javax.swing.JLabel label(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left,
            boolean bottom, boolean right, java.awt.Color matteColor) {
        javax.swing.JLabel label = label(title, font, color);
        label.setBorder(
                javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        return label;
    }

    private javax.swing.JLabel label(String title, java.awt.Font font, java.awt.Color color) {
        javax.swing.JLabel label = new javax.swing.JLabel();
        label.setFont(font);
        label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label.setText(title);
        label.setBackground(color);
        label.setOpaque(true);
        return label;
    }

    private javax.swing.JButton button(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left,
            boolean bottom, boolean right, java.awt.Color matteColor) {
        javax.swing.JButton button = button(title, font, color);
        button.setBorder(
                javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, matteColor));
        return button;
    }

    /**
     * Centred, opaque button with the content-area fill turned off.
     */
    private javax.swing.JButton button(String title, java.awt.Font font, java.awt.Color color) {
        javax.swing.JButton button = new javax.swing.JButton();
        button.setFont(font);
        button.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        button.setText(title);
        button.setBackground(color);
        button.setOpaque(true);
        button.setContentAreaFilled(false);
        return button;
    }

    /**
     * Creates the header cells of one column family: per column a top label (and button) from
     * hdrs, falling back to its last entry, a title label from h1, and a third label with sext
     * when bext; move and close radios exist only when hdrs is given. Example: hdrs {"Real"}
     * labels every real column "Real".
     */
    private void lineheader(String hdrs[], javax.swing.JRadioButton[] checks, javax.swing.JRadioButton[] closes,
            javax.swing.JLabel[][] labels, javax.swing.JButton[][] buttons,
            boolean bext, String sext, String h1[], boolean left,
            java.awt.Font[] font, java.awt.Color ncolor, java.awt.Color[] colors) {
        for (int n = 0; n < h1.length; n++) {
            java.awt.Color color = ncolor;
            if (colors != null && n < colors.length)
                color = colors[n];
            javax.swing.JLabel label0 = null;
            javax.swing.JButton button0 = null;
            if (hdrs != null && hdrs.length > 0) {
                String txt = hdrs[hdrs.length - 1];
                if (n < hdrs.length)
                    txt = hdrs[n];
                // Only the family's first column gets a left border, and only when left is true.
                label0 = label(txt, font[0], color, true, left && n == 0, false, true, java.awt.Color.BLACK);
                if (buttons != null) {
                    button0 = button(txt, font[1], color, true, left && n == 0, false, true, java.awt.Color.BLACK);
                }
            }
            // The title label gets a bottom border only when no third line follows it.
            javax.swing.JLabel label1 = label(h1[n], font[0], color, true, false, !bext, true, java.awt.Color.BLACK);
            javax.swing.JButton button1 = null;
            if (buttons != null) {
                button1 = button(h1[n], font[1], color, true, false, true, true, java.awt.Color.BLACK);
            }
            if (hdrs != null) {
                if (checks != null) {
                    checks[n] = check("", font[1], color, true, false, false, true, java.awt.Color.BLACK);
                    checks[n].setIcon(nullIcon);
                }
                if (closes != null) {
                    closes[n] = check("", font[1], color, true, false, false, true, java.awt.Color.BLACK);
                    closes[n].setIcon(closeIcon);
                }
            }
            labels[n][0] = label0;
            labels[n][1] = label1;
            if (bext) {
                javax.swing.JLabel label2 = label(sext, font[0], color, false, false, true, true, java.awt.Color.BLACK);
                labels[n][2] = label2;
            }
            if (buttons != null) {
                buttons[n][0] = button0;
                buttons[n][1] = button1;
            }
        }
    }

    private int[] lineheader(javax.swing.JPanel panel, javax.swing.JPanel rpanel, java.awt.Font[] font,
            boolean real,
            String hdrs[],
            boolean bh[],
            boolean sbh[],
            javax.swing.JRadioButton[] checks,
            javax.swing.JRadioButton[] closes,
            javax.swing.JLabel[][] labels, javax.swing.JButton[][] buttons,
            int[] xoffset, int yoffset, int columnSize,
            int lineSizeHeader) {
        // Places one family's header cells column by column, skipping columns whose sbh entry is
        // false. A column with bh true goes to rpanel at xoffset[1], otherwise to panel at
        // xoffset[0], and only that offset advances. Lines stack top label (move radio at left,
        // close radio at right when showCheck), title and optional third line; real columns are 20
        // pixels wider for their row radios.
        for (int n = 0; n < labels.length; n++) {
            javax.swing.JLabel label0 = labels[n][0];
            javax.swing.JLabel label1 = labels[n][1];
            javax.swing.JLabel label2 = null;
            if (labels[n].length > 2)
                label2 = labels[n][2];
            javax.swing.JButton button0 = null;
            javax.swing.JButton button1 = null;
            if (buttons != null) {
                button0 = buttons[n][0];
                button1 = buttons[n][1];
            }

            int cx = columnSize;
            if (real) {
                cx += 20;
            }
            if (sbh == null || sbh[n]) {
                int cy = 0;

                if (hdrs != null) {
                    if (checks != null && checks[n] != null) {
                        if (bh != null && bh[n]) {
                            checks[n].setSelected(bh[n]);
                            checks[n].setFont(font[1]);
                            rpanel.add(checks[n], new AbsoluteConstraints(xoffset[1], yoffset, lineSizeHeader, lineSizeHeader));
                        } else {
                            checks[n].setSelected(bh[n]);
                            checks[n].setFont(font[1]);
                            panel.add(checks[n], new AbsoluteConstraints(xoffset[0], yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    }
                    // The top label fills what the move and close radios leave. Example: width
                    // 100, line height 20 and a shown close radio give 60.
                    int cx2 = 0;
                    if (closes != null && closes[n] != null && interfase.showCheck()) {
                        cx2 = lineSizeHeader;
                    }
                    if (bh != null && bh[n]) {
                        if (button0 != null) {
                            button0.setFont(font[1]);
                            rpanel.add(button0, new AbsoluteConstraints(xoffset[1] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        } else {
                            label0.setFont(font[0]);
                            rpanel.add(label0, new AbsoluteConstraints(xoffset[1] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                        }
                    } else if (button0 != null) {
                        button0.setFont(font[1]);
                        panel.add(button0, new AbsoluteConstraints(xoffset[0] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                    } else {
                        label0.setFont(font[0]);
                        panel.add(label0, new AbsoluteConstraints(xoffset[0] + lineSizeHeader, yoffset, cx - lineSizeHeader - cx2, lineSizeHeader));
                    }

                    if (closes != null && closes[n] != null && interfase.showCheck()) {
                        if (bh != null && bh[n]) {
                            closes[n].setSelected(bh[n]);
                            closes[n].setFont(font[1]);
                            rpanel.add(closes[n], new AbsoluteConstraints(xoffset[1] + cx - cx2, yoffset, lineSizeHeader, lineSizeHeader));
                        } else {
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
                    } else {
                        label1.setFont(font[0]);
                        rpanel.add(label1, new AbsoluteConstraints(xoffset[1], yoffset + cy, cx, lineSizeHeader));
                    }
                } else if (button1 != null) {
                    button1.setFont(font[1]);
                    panel.add(button1, new AbsoluteConstraints(xoffset[0], yoffset + cy, cx, lineSizeHeader));
                } else {
                    label1.setFont(font[0]);
                    panel.add(label1, new AbsoluteConstraints(xoffset[0], yoffset + cy, cx, lineSizeHeader));
                }
                if (bh != null && bh[n]) {
                    if (label2 != null) {
                        label2.setFont(font[0]);
                        rpanel.add(label2, new AbsoluteConstraints(xoffset[1], yoffset + cy + lineSizeHeader, cx, lineSizeHeader));
                    }
                } else {
                    if (label2 != null) {
                        label2.setFont(font[0]);
                        panel.add(label2, new AbsoluteConstraints(xoffset[0], yoffset + cy + lineSizeHeader, cx, lineSizeHeader));
                    }
                }
                if (bh != null && bh[n]) {
                    xoffset[1] += cx;
                } else {
                    xoffset[0] += cx;
                }
            }
        }
        // The same array it received, advanced in place.
        return xoffset;
    }

    /**
     * Creates all header components: move radios per compare and real column, close radios per
     * real column, the concept move radio, header labels with two or three lines depending on
     * bext, concept labels, compare2 labels with titles reversed, and the comparison label naming
     * the reference real column.
     */
    private void header(String title, String[] h1, String[] rh1, boolean bext, String sext, String[] ch, Font[] font,
                        Color[] compareBackground, Color realBackgroundSelected, Color[] realBackground, Color conceptBackground, Color[] compare2Background) {

        mvcompare = new javax.swing.JRadioButton[h1.length];
        mvreal = new javax.swing.JRadioButton[rh1.length];
        clsreal = new javax.swing.JRadioButton[rh1.length];
        mvconcept = check("", interfase.fontText()[1], frame.colorRec().backgroundDark, true, false, true, true,
                java.awt.Color.BLACK);
        mvconcept.setIcon(nullIcon);
        lcompare = new javax.swing.JLabel[h1.length][bext ? 3 : 2];
        lreal = new javax.swing.JLabel[rh1.length][bext ? 3 : 2];
        selreal = new javax.swing.JButton[rh1.length][2];
        // With a third header line the concept column gets one more blank label for it.
        lconcept = new javax.swing.JLabel[bext ? ch.length + 1 : ch.length];
        lcompare2 = new javax.swing.JLabel[h1.length][bext ? 3 : 2];

        lineheader(h1, mvcompare, null, lcompare, (javax.swing.JButton[][]) null, bext, "",
                h1, false, font, frame.colorRec().backgroundDark, compareBackground);
        lineheader(new String[] { "Real" }, mvreal, clsreal, lreal, selreal, bext, sext, rh1, false, font,
                realBackgroundSelected, realBackground);
        for (int nv = 0; nv < lconcept.length; nv++) {
            javax.swing.JLabel con2 = label(nv >= ch.length ? "" : ch[nv], font[0],
                    conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground, nv == 0, false, true, true,
                    java.awt.Color.BLACK);
            lconcept[nv] = con2;

        }
        // Names the reference real column, so interfase.realIndex() must be a valid index into
        // rh1.
        javax.swing.JLabel log2 = label("Comparativo: " + rh1[interfase.realIndex()], font[0],
                frame.colorRec().backgroundDark, true, false, false, true, java.awt.Color.BLACK);
        String h12[] = new String[h1.length];
        for (int i = 0; i < h12.length; i++) {
            h12[i] = h1[h1.length - (i + 1)];
        }
        lineheader(null, null, null, lcompare2, (javax.swing.JButton[][]) null, bext, "",
                h12, false, font, frame.colorRec().backgroundDark, compare2Background);
        // hdrs was null, so lineheader left slot [0][0] empty; the comparison label is stored
        // there for layout to find.
        lcompare2[0][0] = log2;
        if (title != null) {
            ltitle = label(title, font[0], frame.colorRec().backgroundDark);
        }
    }

    /**
     * Lays out the header: a frozen concept column first when bc, then compare and real columns,
     * the concept column in the body when not bc, the comparison label across the compare2 area
     * with compare2 titles one line lower, and the title over the body. Returns body width, frozen
     * width and header height.
     */
    private int[] header(
            javax.swing.JPanel panel,
            javax.swing.JPanel rpanel,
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
        mvconcept.setSelected(bc);
        // Two running x positions, body and frozen side, both starting at xofs.
        int[] xoffset = new int[] { xofs, xofs };
        if (bc) {
            for (int nv = 0; nv < ch.length; nv++) {
                javax.swing.JLabel con2 = lconcept[nv];
                int c0 = 0;
                // The concept move radio takes the first line's left square and the concept label
                // the rest of the width.
                if (nv == 0) {
                    mvconcept.setFont(font[0]);
                    rpanel.add(mvconcept,
                            new AbsoluteConstraints(xoffset[1], yofs + lineSizeText + lineSizeHeader * nv, lineSizeHeader,
                                    lineSizeHeader));
                    c0 = lineSizeHeader;
                }
                con2.setFont(font[0]);
                rpanel.add(con2, new AbsoluteConstraints(xoffset[1] + c0, yofs + lineSizeText + lineSizeHeader * nv, conceptSize - c0,
                        lineSizeHeader));
            }
            xoffset[1] += conceptSize;
        }
        xoffset = lineheader(panel, rpanel, font, false, h1, bh1, null, mvcompare, null, lcompare, (javax.swing.JButton[][]) null,
                xoffset, yofs + lineSizeText, columnSize, lineSizeHeader);
        // COMPARA REAL

        int sh = xoffset[0] + xoffset[1] - xofs;
        xoffset = lineheader(panel, rpanel, font, true, new String[] { "Real" }, brh1, bsh1, mvreal, clsreal, lreal, selreal, xoffset,
                yofs + lineSizeText, columnSize, lineSizeHeader);
        if (!bc) {
            for (int nv = 0; nv < ch.length; nv++) {
                javax.swing.JLabel con2 = lconcept[nv];
                int c0 = 0;
                if (nv == 0) {
                    mvconcept.setFont(font[0]);
                    panel.add(mvconcept,
                            new AbsoluteConstraints(xoffset[0], yofs + lineSizeText + lineSizeHeader * nv, lineSizeHeader,
                                    lineSizeHeader));
                    c0 = lineSizeHeader;
                }
                con2.setFont(font[0]);
                panel.add(con2, new AbsoluteConstraints(xoffset[0] + c0, yofs + lineSizeText + lineSizeHeader * nv, conceptSize - c0,
                        lineSizeHeader));
            }
            // The extra blank concept label sits on the third header line.
            if (lconcept.length > ch.length) {
                javax.swing.JLabel con3 = lconcept[lconcept.length - 1];
                con3.setFont(font[0]);
                panel.add(con3, new AbsoluteConstraints(xoffset[0], yofs + lineSizeText + lineSizeHeader * (lconcept.length - 1),
                        conceptSize, lineSizeHeader));
            }

            xoffset[0] += conceptSize;
        }
        // The comparison label is sh wide, the span measured after the compare columns, because
        // the compare2 columns mirror them. Example: xofs 0, nothing frozen and three compare
        // columns of 80 give 240.
        javax.swing.JLabel log2 = lcompare2[0][0];
        if (log2 != null) {
            log2.setFont(font[0]);
            panel.add(log2, new AbsoluteConstraints(xoffset[0], yofs + lineSizeText, sh, lineSizeHeader));
        }
        String h12[] = new String[h1.length];
        for (int i = 0; i < h12.length; i++) {
            h12[i] = h1[h1.length - (i + 1)];
        }
        // Compare2 columns have no top line, so their titles start one header line lower, under
        // the comparison label.
        xoffset = lineheader(panel, rpanel, font, false, null, null, null, null, null, lcompare2, (javax.swing.JButton[][]) null,
                xoffset, yofs + lineSizeText + lineSizeHeader, columnSize, lineSizeHeader);

        if (ltitle != null) {
            ltitle.setFont(font[0]);
            // The title spans from xofs to the body's final width.
            panel.add(ltitle, new AbsoluteConstraints(xofs, yofs, xoffset[0], lineSizeText));
        }
        // Header height is the title line plus one line per header line of a real column. Example:
        // title 18, line height 20 and three lines give yofs + 78.
        return new int[] { xoffset[0], xoffset[1], yofs + lineSizeText + lineSizeHeader * lreal[0].length };
    }

    /**
     * Creates, per column, one right-aligned label per subcolumn title and one sort radio, whose
     * icon is the outline unless realSel is on.
     */
    private void linesubheader(javax.swing.JRadioButton[] radioval, javax.swing.JLabel[][] labelsval, String[] vhx,
                               boolean left,
                               java.awt.Font[] font, java.awt.Color ncolor, java.awt.Color[] colors) {
        for (int n = 0; n < labelsval.length; n++) {
            java.awt.Color color = ncolor;
            if (colors != null && n < colors.length)
                color = colors[n];
            for (int nv = 0; nv < vhx.length; nv++) {
                javax.swing.JLabel label2 = label(vhx[nv], font[0], color, false, left && n == 0 && nv == 0,
                        true, false, java.awt.Color.BLACK);
                label2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                if (nv == 0) {
                    radioval[n] = check("", font[1], color, false, false, true, true,
                            java.awt.Color.BLACK);
                    radioval[n].setIcon(interfase.realSel() ? nullIcon : outlineIcon);
                }
                labelsval[n][nv] = label2;
            }
        }
    }

    /**
     * Places one family's subcolumn labels and the sort radio after the last one. A non-real
     * column's last subcolumn is narrowed by cxreal; a real column advances by columnSize plus
     * cxreal, matching the extra width lineheader gives it. Example: subcolumns 50 and 30,
     * columnSize 80, cxreal 20: a real column advances 100, and a compare column's last label is
     * 10 wide.
     */
    private int[] linesubheader(javax.swing.JPanel panel, javax.swing.JPanel rpanel,
            java.awt.Font[] font, boolean real, boolean[] bh, boolean[] sbh,
            javax.swing.JRadioButton[] radioval, javax.swing.JLabel[][] labelsval,
            int[] xoffset, int yoffset, int columnSize, int[] columnInterSize,
            int cxreal, int lineSizeHeader) {
        for (int n = 0; n < labelsval.length; n++) {
            if (sbh == null || sbh[n]) {
                int cx0 = 0;
                for (int nv = 0; nv < labelsval[n].length; nv++) {
                    javax.swing.JLabel label2 = labelsval[n][nv];

                    int cx = columnInterSize[nv];

                    if (!real && nv == labelsval[n].length - 1)
                        cx -= cxreal;

                    int cx00 = cx;

                    if (bh != null && bh[n]) {
                        label2.setFont(font[0]);
                        rpanel.add(label2, new AbsoluteConstraints(xoffset[1] + cx0, yoffset, cx00, lineSizeHeader));
                        if (nv == labelsval[n].length - 1) {
                            radioval[n].setFont(font[1]);
                            rpanel.add(radioval[n],
                                    new AbsoluteConstraints(xoffset[1] + cx0 + cx00, yoffset, lineSizeHeader, lineSizeHeader));
                        }
                    } else {
                        label2.setFont(font[0]);
                        panel.add(label2, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, cx00, lineSizeHeader));
                        if (nv == labelsval[n].length - 1) {
                            radioval[n].setFont(font[1]);
                            panel.add(radioval[n],
                                    new AbsoluteConstraints(xoffset[0] + cx0 + cx00, yoffset, lineSizeHeader, lineSizeHeader));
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
     * Creates the subheader components of every block; the block radio shows the accumulate name,
     * or in grouped view a fixed caption chosen by realSel.
     */
    private void subheader(String acumulates[], String h1[], String rh1[], String vhx[],
                           java.awt.Font[] font,
                           Color[] compareBackground, java.awt.Color realBackgroundSelected, Color[] realBackground, java.awt.Color conceptBackground,
                           Color[] compare2Background) {
        selacumulates = new javax.swing.JRadioButton[acumulates.length];
        lxcompareval = new javax.swing.JLabel[acumulates.length][h1.length][vhx.length];
        lxrealval = new javax.swing.JLabel[acumulates.length][rh1.length][vhx.length];
        lxcompare2val = new javax.swing.JLabel[acumulates.length][h1.length][vhx.length];
        srtcompareval = new javax.swing.JRadioButton[acumulates.length][h1.length];
        srtrealval = new javax.swing.JRadioButton[acumulates.length][rh1.length];
        srtconceptval = new javax.swing.JRadioButton[acumulates.length];
        srtcompare2val = new javax.swing.JRadioButton[acumulates.length][h1.length];

        for (int n = 0; n < acumulates.length; n++) {
            linesubheader(srtcompareval[n], lxcompareval[n], vhx, false, font, frame.colorRec().backgroundDark, compareBackground);
            linesubheader(srtrealval[n], lxrealval[n], vhx, false, font, frame.colorRec().backgroundDark, realBackground);
            String h12[] = new String[h1.length];
            for (int i = 0; i < h12.length; i++) {
                h12[i] = h1[h1.length - (i + 1)];
            }
            srtconceptval[n] = check("", font[1], conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground,
                    false, false, true, true,
                    java.awt.Color.BLACK);
            srtconceptval[n].setIcon(interfase.realSel() ? nullIcon : outlineIcon);
            // In grouped view only one block is visible, so the radio shows a column caption
            // instead of a block name.
            selacumulates[n] = check(!bgrupovista ? acumulates[n] : (!interfase.realSel() ? "Concepto" : "Real"), font[1],
                    conceptBackground == null ? frame.colorRec().backgroundDark : conceptBackground,
                    false, false, true, false, java.awt.Color.BLACK);
            if (!bgrupovista)
                selacumulates[n].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            linesubheader(srtcompare2val[n], lxcompare2val[n], vhx, false, font, frame.colorRec().backgroundDark, compare2Background);
        }
    }

    /**
     * Places one subheader line per block. Each block reserves lineSizeText plus the header lines
     * group() draws for it. Example: with groups 3 all drawn plus the total, lineSizeText 18 and
     * lineSizeHeader 20, block 1's subheader sits 98 pixels below block 0's.
     */
    private void subheader(
            javax.swing.JPanel panel,
            javax.swing.JPanel rpanel,
            java.awt.Font[] font,
            int yofs,
            boolean bgrupovista,
            boolean[] bh1,
            boolean[] brh1,
            boolean[] bsh1,
            boolean bc,
            String acumulates[],
            String groups[],
            String[] h1,
            String[] rh1,
            String[] vhx,
            int[] columnInterSize,
            int lineSizeText,
            int lineSizeHeader,
            int columnSize,
            int conceptSize) {
        int yoffset = yofs;
        for (int n = 0; n < acumulates.length; n++) {
            // In grouped view every block's subheader returns to the same y, and hideAcumulate
            // decides which one shows.
            if (bgrupovista)
                yoffset = yofs;

            int[] xoffset = new int[] { xofs, xofs };
            if (bc) {
                xoffset[1] += conceptSize;
            }
            // Compare subheaders receive lineSizeText as the narrowing width, real ones 20.
            xoffset = linesubheader(panel, rpanel, font, false, bh1, null, srtcompareval[n], lxcompareval[n], xoffset, yoffset,
                    columnSize, columnInterSize, lineSizeText, lineSizeHeader);
            int sh = xoffset[0] - xofs;
            xoffset = linesubheader(panel, rpanel, font, true, brh1, bsh1, srtrealval[n], lxrealval[n], xoffset, yoffset, columnSize,
                    columnInterSize, 20, lineSizeHeader);

            String h12[] = new String[h1.length];
            for (int i = 0; i < h12.length; i++) {
                h12[i] = h1[h1.length - (i + 1)];
            }
            selacumulates[n].setFont(font[0]);
            // The block radio and concept sort radio share the concept column's width, in the body
            // or on the frozen side as bc decides.
            if (!bc)
                panel.add(selacumulates[n], new AbsoluteConstraints(xoffset[0], yoffset, conceptSize - lineSizeHeader, lineSizeText));
            else
                rpanel.add(selacumulates[n], new AbsoluteConstraints(xofs, yoffset, conceptSize - lineSizeHeader, lineSizeText));
            srtconceptval[n].setFont(font[0]);
            if (!bc)
                panel.add(srtconceptval[n],
                        new AbsoluteConstraints(xoffset[0] + conceptSize - lineSizeHeader, yoffset, lineSizeHeader, lineSizeText));
            else
                rpanel.add(srtconceptval[n],
                        new AbsoluteConstraints(xofs + conceptSize - lineSizeHeader, yoffset, lineSizeHeader, lineSizeText));
            if (!bc)
                xoffset[0] += conceptSize;

            xoffset = linesubheader(panel, rpanel, font, false, null, null, srtcompare2val[n], lxcompare2val[n],
                    xoffset, yoffset, columnSize, columnInterSize, lineSizeText, lineSizeHeader);
            yoffset += lineSizeText;
            yoffset += lineSizeHeader * drawnRows(n);
        }
    }

    /**
     * Counts the rows group() draws for block a, skipping collapsed children and the total under
     * realSel.
     */
    private int drawnRows(int a) {
        int rows = interfase.realSel() ? 0 : 1;
        int[] refmaps = interfase.conceptRefMaps();
        int[][] maps = interfase.conceptMaps();
        for (int n = 0; n < groups.length; n++) {
            // A child row counts only when its parent's radio shows neither plus nor null; null
            // counts as collapsed because group() turns it into plus before drawing.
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
     * Right-aligned value label with a one-pixel matte border on the chosen sides.
     */
    private javax.swing.JLabel value(String title, java.awt.Font font, java.awt.Color color, boolean top, boolean left,
            boolean bottom, boolean right, java.awt.Color matteColor) {
        javax.swing.JLabel label = label(title, font, color);
        label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label.setBorder(javax.swing.BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0,
                matteColor));
        return label;
    }

    /**
     * Creates value labels for columns lofs to lofs + h1s - 1 (h1s is a column count here), with a
     * right border on the last subcolumn, plus one row radio per column when checks is given.
     */
    private void linevalue(int lofs, javax.swing.JLabel[][] labels, javax.swing.JRadioButton[] checks, int h1s,
                           boolean top, boolean left, boolean bottom, java.awt.Font[] font,
                           java.awt.Color ncolor, java.awt.Color[] colors) {
        for (int n = 0; n < h1s; n++) {
            for (int nv = 0; nv < labels[lofs + n].length; nv++) {
                java.awt.Color color = ncolor;
                if (colors != null && n < colors.length)
                    color = colors[n];

                javax.swing.JLabel label2 = value("", font[0], color, top, left && n == 0 && nv == 0,
                        bottom, nv == labels[lofs + n].length - 1, java.awt.Color.BLACK);
                labels[lofs + n][nv] = label2;
                if (checks != null && nv == labels[lofs + n].length - 1) {
                    javax.swing.JRadioButton chk = check("", font[1], color, top, false, bottom, true,
                            java.awt.Color.BLACK);
                    chk.setIcon(nullIcon);
                    checks[n] = chk;
                }
            }
        }
    }

    /**
     * Places one family's value labels of a row; with checks (real columns) each column is 20
     * pixels wider for its row radio.
     */
    private int[] linevalue(javax.swing.JPanel panel, javax.swing.JPanel rpanel,
            java.awt.Font[] font, boolean[] bh, boolean[] sbh, int lofs,
            javax.swing.JLabel[][] labels, javax.swing.JRadioButton[] checks,
            int[] xoffset, int yoffset, int columnSize, int h1s, int[] columnInterSize, int cy2) {
        if (checks != null)
            columnSize += 20;

        for (int n = 0; n < h1s; n++) {
            if (sbh == null ? true : sbh[n]) {
                // When showCheck is off the radio is not placed, and each label is drawn 20 pixels
                // wider to cover its slot.
                int cxx = checks != null && !interfase.showCheck() ? 20 : 0;
                int cx0 = 0;
                for (int nv = 0; nv < columnInterSize.length; nv++) {
                    javax.swing.JLabel label2 = labels[lofs + n][nv];
                    label2.setFont(font[0]);
                    if (bh != null && bh[n]) {
                        rpanel.add(label2, new AbsoluteConstraints(xoffset[1] + cx0, yoffset, columnInterSize[nv] + cxx, cy2));
                    } else {
                        panel.add(label2, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, columnInterSize[nv] + cxx, cy2));
                    }
                    cx0 += columnInterSize[nv];

                    if (checks != null && interfase.showCheck() && nv == columnInterSize.length - 1) {
                        javax.swing.JRadioButton chk = checks[n];
                        if (chk != null && bh == null || !bh[n]) {
                            chk.setFont(font[1]);
                            panel.add(chk, new AbsoluteConstraints(xoffset[0] + cx0, yoffset, 20, cy2));
                        } else if (chk != null) {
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
     * Creates the cells of one row: compare labels, real labels with row radios, the concept
     * label, an optional detail button and the compare2 labels. The concept label carries the
     * group's colour swatch unless concepts are fixed, in which case it is left-aligned; slot
     * [last][1] stays null.
     */
    private void line(javax.swing.JRadioButton[] checks, javax.swing.JButton[] details,
                      javax.swing.JLabel[][] labels,
                      int groupNo, String group, int h1s, int r1s, boolean top, boolean bottom,
                      java.awt.Font[] font, Color[] compareBackground, java.awt.Color realBackgroundSelected, Color[] realBackground,
                      Color[] compare2Background) {
        linevalue(0, labels, null, h1s, top, true, bottom, font, frame.colorRec().background, compareBackground);
        linevalue(h1s, labels, checks, r1s, top, false, bottom, font, realBackgroundSelected, realBackground);
        javax.swing.JLabel con2 = label(group, font[0], frame.colorRec().background, top, false, bottom,
                !interfase.showDetail(), java.awt.Color.BLACK);
        // groupNo is the group's own index, also passed for the total row.
        if (groupNo >= 0 && !interfase.fixedConcept()) {
            Icon icon = getImageIcon(interfase.color(groupNo));
            con2.setIcon(icon);
        } else if (interfase.fixedConcept()) {
            con2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        }
        labels[labels.length - 1][0] = con2;
        labels[labels.length - 1][1] = null;
        if (details != null && details.length > 0) {
            javax.swing.JButton chk = button("", font[1], frame.colorRec().background, top, false, bottom, true,
                    java.awt.Color.BLACK);
            chk.setIcon(detailIcon);
            details[0] = chk;
        }
        linevalue(h1s + r1s, labels, null, h1s, top, false, bottom, font, frame.colorRec().background, compare2Background);
    }

    /**
     * Places one row's cells: frozen concept column first when bc, compare and real columns, then
     * the concept column in the body with its optional collapse radio and detail button, then
     * compare2 columns. Returns the row height, which callers add to y.
     */
    private int line(javax.swing.JPanel panel, javax.swing.JPanel rpanel, java.awt.Font[] font, boolean bh1[],
            boolean[] brh1, boolean[] bsh1, boolean bc,
            javax.swing.JRadioButton[] checks, javax.swing.JButton details,
            javax.swing.JLabel[][] labels, int clsofs, javax.swing.JRadioButton clsconcept, int yoffset,
            int h1s, int r1s, int[] columnInterSize, int lineSizeHeader, int columnSize,
            int conceptSize) {
        int[] xoffset = new int[] { xofs, xofs };
        javax.swing.JLabel con2 = labels[labels.length - 1][0];
        if (bc) {
            // clsofs is the indent before the concept label; the collapse radio occupies the first
            // 20 pixels of it.
            if (clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                rpanel.add(clsconcept, new AbsoluteConstraints(xoffset[1], yoffset, 20, lineSizeHeader));
            }
            con2.setFont(font[0]);
            rpanel.add(con2, new AbsoluteConstraints(xoffset[1] + clsofs, yoffset, conceptSize - clsofs, lineSizeHeader));
            xoffset[1] += conceptSize;
        }
        xoffset = linevalue(panel, rpanel, font, bh1, null, 0, labels, null, xoffset, yoffset, columnSize, h1s, columnInterSize , lineSizeHeader);
        xoffset = linevalue(panel, rpanel, font, brh1, bsh1, h1s, labels, checks, xoffset, yoffset, columnSize, r1s, columnInterSize, lineSizeHeader);
        if (!bc) {
            if (clsofs > 0 && interfase.fixedConcept()) {
                clsconcept.setFont(font[0]);
                panel.add(clsconcept, new AbsoluteConstraints(xoffset[0], yoffset, 20, lineSizeHeader));
            }
            // The detail button takes the concept column's last 20 pixels only when a collapse
            // radio and a detail button exist and showDetail is on.
            if (clsconcept != null && details != null && interfase.showDetail()) {
                con2.setFont(font[0]);
                details.setFont(font[0]);
                panel.add(con2, new AbsoluteConstraints(xoffset[0] + clsofs, yoffset, conceptSize - clsofs - 20, lineSizeHeader));
                panel.add(details,
                        new AbsoluteConstraints(xoffset[0] + conceptSize - 20, yoffset, 20, lineSizeHeader));
            } else {
                con2.setFont(font[0]);
                panel.add(con2,
                        new AbsoluteConstraints(xoffset[0] + clsofs, yoffset, conceptSize - clsofs, lineSizeHeader));
            }
            xoffset[0] += conceptSize;
        }
        xoffset = linevalue(panel, rpanel, font, null, null, h1s + r1s, labels, null, xoffset, yoffset, columnSize, h1s, columnInterSize, lineSizeHeader);
        return lineSizeHeader;
    }

    private void group(javax.swing.JRadioButton[][] checks, javax.swing.JButton[][] details,
            javax.swing.JLabel[][][] labels,
            String[] groups, String total, int h1s, int r1s, boolean top,
            java.awt.Font[] font, Color[] compareBackground, java.awt.Color realBackgroundSelected, Color[] realBackground,
            Color[] compare2Background) {
        for (int n = 0; n < groups.length; n++) {
            checks[n] = new javax.swing.JRadioButton[r1s];
            details[n] = new javax.swing.JButton[r1s];
            // The first row gets a top border when top is true, subtotal rows with fixed concepts
            // always; the last group row gets a bottom border when top or realSel, since under
            // realSel no total follows.
            line(checks[n], details[n], labels[n], n, groups[n], h1s, r1s, top && n == 0 || interfase.fixedConcept() && interfase.subTotalConcept(n),
                    (top || interfase.realSel()) && n == groups.length - 1,
                    interfase.fixedConcept() ? interfase.fontSubTotal(n) : font,
                    compareBackground, realBackgroundSelected, realBackground, compare2Background);
        }
        checks[groups.length] = new javax.swing.JRadioButton[r1s];
        details[groups.length] = new javax.swing.JButton[1];
        line(checks[groups.length], details[groups.length], labels[groups.length], groups.length, total, h1s, r1s, !top, true,
                interfase.fontTotal(), compareBackground,
                realBackgroundSelected, realBackground, compare2Background);
    }

    /**
     * Draws one block's rows in groupmaps order and returns the y below the last row. With fixed
     * concepts, rows with children get plus the first time, leaves get the null icon, rows whose
     * parent shows plus are skipped, and clsofs indents top rows by 20 and children by 40. The
     * total row follows unless realSel is on.
     */
    private int group(
            javax.swing.JPanel panel,
            javax.swing.JPanel rpanel,
            java.awt.Font[] font,
            int[] groupmaps,
            boolean bh1[],
            boolean[] brh1,
            boolean[] bsh1,
            boolean bc, javax.swing.JRadioButton[][] checks,
            javax.swing.JButton[][] details,
            javax.swing.JLabel[][][] labels,
            javax.swing.JRadioButton[] clsconcept,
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
        for (int nx = 0; nx < groups.length; nx++) {
            int n = groupmaps[nx];
            int clsofs = 0;
            if (interfase.fixedConcept()) {
                if (maps != null && maps[n].length > 0) {
                    // An existing plus or minus is kept, so the collapse state survives rebuilds.
                    if (clsconcept[n].getIcon() == nullIcon)
                        clsconcept[n].setIcon(plusIcon);
                } else
                    clsconcept[n].setIcon(nullIcon);
                // A child whose parent shows plus is collapsed and not drawn.
                if (refmaps != null && refmaps[n] >= 0 && refmaps[n] < clsconcept.length) {
                    if (clsconcept[refmaps[n]].getIcon() == plusIcon) {
                        continue;
                    }
                }
                // Rows with no parent indent by 20 for their own radio; children indent by 40.
                if (clsconcept[n] != null && refmaps != null) {
                    if (refmaps[n] < 0)
                        clsofs = 20;
                    else
                        clsofs = 40;
                }
            }
            yoffset += line(panel, rpanel, interfase.fixedConcept() ? interfase.fontSubTotal(n) : font, bh1, brh1, bsh1, bc, checks[n],
                    details[n].length > 0 ? details[n][0] : null,
                    labels[n], clsofs, clsconcept[n], yoffset, h1s, r1s, columnInterSize, lineSizeHeader, columnSize, conceptSize);
        }
        // Solo suma
        if (!interfase.realSel()) {
            // The total row uses the total font and has no collapse radio or indent.
            yoffset += line(panel, rpanel, interfase.fontTotal(), bh1, brh1, bsh1, bc, checks[groups.length],
                    details[groups.length].length > 0 ? details[groups.length][0] : null, labels[groups.length],
                    0, null, yoffset, h1s, r1s, columnInterSize, lineSizeHeader, columnSize, conceptSize);

        }
        return yoffset;
    }

    /**
     * Allocates per-block arrays: group radios and detail buttons start empty and are filled by
     * group(...); lvalues gets groups + 1 rows of 2 * h1s + r1s + 1 columns, each with two labels;
     * every group gets a collapse radio with the null icon until layout marks parents.
     */
    private void acumulates(String[] acumulates, String[] groups,
                            String total, int h1s, int r1s,
                            java.awt.Font[] font, Color[] compareBackground, java.awt.Color realBackgroundSelected, Color[] realBackground,
                            java.awt.Color conceptBackground,
                            Color[][] compare2Background) {
        selgroups = new javax.swing.JRadioButton[acumulates.length][groups.length + 1][0];
        detlgroups = new javax.swing.JButton[acumulates.length][groups.length + 1][0];
        clsconcept = new javax.swing.JRadioButton[acumulates.length][groups.length];
        lvalues = new javax.swing.JLabel[acumulates.length][groups.length + 1][h1s * 2 + r1s + 1][2];
        for (int i = 0; i < clsconcept.length; i++) {
            for (int ii = 0; ii < clsconcept[i].length; ii++) {
                // Top border on the last row or on fixed subtotal rows, bottom border on the last
                // row.
                clsconcept[i][ii] = check("", font[1], conceptBackground,
                        ii == clsconcept[i].length - 1 || interfase.fixedConcept() && interfase.subTotalConcept(ii), false,
                            ii == clsconcept[i].length - 1, false, java.awt.Color.BLACK);
                clsconcept[i][ii].setIcon(nullIcon);
            }
        }
        for (int n = 0; n < acumulates.length; n++) {
            group(selgroups[n], detlgroups[n], lvalues[n], groups, total, h1s, r1s, false, font, compareBackground,
                    realBackgroundSelected, realBackground, compare2Background == null ? null : compare2Background[n]);
        }
    }

    /**
     * In grouped view shows only block selected's value labels, radios, subheader labels and sort
     * buttons, hiding the other blocks' since all share the same positions; outside grouped view
     * it does nothing.
     */
    private void hideAcumulate(int selected) {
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
     * Lays out every block's rows from yofs and returns the lowest y reached. Outside grouped view
     * a text line is skipped after each block for the next block's subheader, matching the spacing
     * in subheader(...); in grouped view every block starts at the same y.
     */
    private int acumulates(javax.swing.JPanel panel, javax.swing.JPanel rpanel, java.awt.Font[] font,
            int yofs, boolean bgrupovista,
            int[] groupmaps,
            boolean[] bh1,
            boolean[] brh1,
            boolean[] bsh1,
            boolean bc,
            String acumulates[], String[] groups, int h1s, int r1s, int[] columnInterSize,
            int lineSizeText, int lineSizeHeader, int columnSize, int conceptSize) {
        int yoffset0 = yofs;
        int size = 0;
        for (int n = 0; n < acumulates.length; n++) {
            yofs = group(panel, rpanel, font, groupmaps, bh1, brh1, bsh1, bc, selgroups[n], detlgroups[n], lvalues[n], clsconcept[n],
                    yofs, groups, h1s, r1s, columnInterSize, lineSizeHeader, columnSize, conceptSize);
            size = Math.max(size, yofs);
            if (bgrupovista)
                yofs = yoffset0;
            else
                yofs += lineSizeText;

        }
        return size;
    }

    /**
     * Colour of a difference cell: non-negative values use prcmax/prccmax, negative ones
     * prcmin/prccmin, by absolute value. With more than three colours the fourth serves every
     * value; otherwise the first threshold at or above the value picks its colour and larger
     * values take the last. Example: thresholds {5, 10} with three colours give the second for 7
     * and the third for 12.
     */
    private java.awt.Color prc2color(boolean compare, Double value) {
        if (compare && value != null) {
            double vals[];
            java.awt.Color cols[];
            if (value >= 0.0) {
                vals = prcmax;
                cols = prccmax;
            } else {
                vals = prcmin;
                cols = prccmin;
            }
            if (cols.length > 3) {
                return cols[3];
            }
            value = Math.abs(value.doubleValue());
            if (vals != null) {
                for (int i = 0; i < vals.length; i++) {
                    if (value <= vals[i]) {
                        return cols[i];
                    }
                }
                return cols[cols.length - 1];
            }
            return java.awt.Color.GRAY;
        }
        return java.awt.Color.BLACK;
    }

    /**
     * With fixed true the value is divided by 1000 once per counted suffix; otherwise while its
     * absolute value exceeds 1000000. Example: 2500000000 becomes 2500 with "MM" appended.
     */
    private String formatMM(int row, int realNo, String pre, String post, Double value, boolean fixed, int number) {
        if (value == null)
            return "";
        if (fixed) {
            while (number > 0) {
                post += "M";
                value = value / 1000d;
                number--;
            }
        } else {
            while (Math.abs(value) > 1000000) {
                value = value / 1000d;
                post += "M";
            }
        }
        return format(row, realNo, pre, post, value);
    }

    /**
     * Formats the absolute value with the interfase's formatter for the row and column and wraps
     * negatives in parentheses, the form getDoubleString reads back.
     */
    private String format(int row, int realNo, String pre, String post, Double value) {
        if (value == null)
            return "";
        String val = interfase.format(row, realNo, 0d).format(Math.abs(value));
        if (value < 0.0) {
            return "(" + pre + val + post + ")";
        } else {
            return pre + val + post;
        }
    }

    /**
     * Clamps to plus or minus 999.9 before formatting, so 1234.5 prints as 999.9; negatives go in
     * parentheses.
     */
    private String prcformat(int realNo, String pre, String post, Double value) {
        if (value == null)
            return "";
        if (value > 999.9)
            value = 999.9D;
        if (value < -999.9)
            value = -999.9D;
        String val = interfase.prcformat().format(Math.abs(value));
        if (value < 0.0) {
            return "(" + pre + val + post + ")";
        } else {
            return pre + val + post;
        }
    }

    /**
     * Same clamping and sign rule, with the interfase's second percentage formatter.
     */
    private String prcformat2(int realNo, String pre, String post, Double value) {
        if (value == null)
            return "";
        if (value > 999.9)
            value = 999.9D;
        if (value < -999.9)
            value = -999.9D;
        String val = interfase.prcformat2().format(Math.abs(value));
        if (value < 0.0) {
            return "(" + pre + val + post + ")";
        } else {
            return pre + val + post;
        }
    }

    protected String title() {
        return "";
    }

    protected String[][] columns() {
        return new String[][] {};
    }

    protected Object[][] rows() {
        return new Object[][] {};
    }

    /**
     * Copies the text of each table cell into a JTable model with blank column names; null cells
     * become empty strings.
     */
    protected javax.swing.JTable getTable() {
        String[] header = new String[table[0].length];
        for (int i = 0; i < header.length; i++)
            header[i] = "";
        Object[][] data = new Object[table.length][table[0].length];
        for (int i = 0; i < table.length; i++)
            for (int ii = 0; ii < table[i].length; ii++) {
                if (table[i][ii] == null)
                    data[i][ii] = "";
                else
                    data[i][ii] = table[i][ii].getText();
            }
        javax.swing.JTable d1pn = new javax.swing.JTable();
        d1pn.setModel(new javax.swing.table.DefaultTableModel(data, header));
        return d1pn;
    }

    /**
     * Groups can be marked for export only without realSel.
     */
    public boolean markGroups() {
        return !interfase.realSel();
    }

    /**
     * Returns the concept texts of the first block in display order, one per group, excluding the
     * total.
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
     * Counts true flags, or returns size when the array is null or empty. Example: {true, false,
     * true} gives 2.
     */
    private static int getGroups(int size, boolean[] group) {
        if (group != null && group.length > 0) {
            int num = 0;
            for (int i = 0; i < group.length; i++)
                if (group[i])
                    num++;
            return num;
        }
        return size;
    }

    /**
     * An index past the array, or a null array, counts as included, so the total row beyond the
     * group flags is exported.
     */
    private static boolean isGroup(int inx, boolean[] group) {
        if (group != null && inx < group.length) {
            return group[inx];
        }
        return true;
    }

    /**
     * Fills one report table for block a: header lines from the compare, chosen real and compare2
     * labels, a last header line from the subheader labels, then one data row per included group
     * in display order, holding compare cells, the real column lr and compare2 cells. Without
     * realSel a footer row holds the total, and concept texts and icons go to separate arrays.
     */
    private void setInfoTable(String name, int a, int lr, int ngroups, boolean[] bgroup, ReportInfo.ReportInfoTable rinfo) {

        rinfo.name = name;
        rinfo.headergroupcols = lcompare.length;
        rinfo.headerreal = 1;
        rinfo.header = new String[lcompare[0].length + 1][][];
        // One header line per label line of a compare column; on the first line compare2 is
        // replaced by "Comparativo" in its second column and blanks elsewhere.
        for (int row = 0; row < rinfo.header.length - 1; row++) {
            rinfo.header[row] = new String[0][];
            for (int ii = 0; ii < lcompare.length; ii++) {
                if (row < lcompare[ii].length && lcompare[ii][row] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lcompare[ii][row].getText() });
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
            }
            if (row < lreal[lr].length && lreal[lr][row] != null)
                rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lreal[lr][row].getText() });
            else
                rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
            for (int ii = 0; ii < lcompare2.length; ii++) {
                if (row < lcompare2[ii].length && lcompare2[ii][row] != null) {
                    if (row == 0)
                        rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { ii == 1 ? "Comparativo" : "" });
                    else
                        rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lcompare2[ii][row].getText() });
                } else if (row == 0)
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { ii == 1 ? "Comparativo" : "" });
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
            }
        }
        // The last header line lists subcolumn 0 of every subheader, which holds the unit titles.
        for (int row = rinfo.header.length - 1; row < rinfo.header.length; row++) {
            rinfo.header[row] = new String[0][];
            for (int ii = 0; ii < lxcompareval[a].length; ii++) {
                if (0 < lxcompareval[a][ii].length && lxcompareval[a][ii][0] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lxcompareval[a][ii][0].getText() });
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
            }

            if (0 < lxrealval[a][lr].length && lxrealval[a][lr][0] != null)
                rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lxrealval[a][lr][0].getText() });
            else
                rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
            for (int ii = 0; ii < lxcompare2val[a].length; ii++) {
                if (0 < lxcompare2val[a][ii].length && lxcompare2val[a][ii][0] != null)
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { lxcompare2val[a][ii][0].getText() });
                else
                    rinfo.header[row] = Arrays.append(rinfo.header[row], new String[] { "" });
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
        // Number of groups left out of the export. Example: 10 flags with 7 true give 3.
        int rowleft = footer ? bgroup.length - ngroups : 0;

        rinfo.data = new String[footer ? ngroups + 1 : ngroups][][];
        // inxn counts included rows; rows beyond the data array are skipped.
        for (int row0 = 0, inxn = -1; row0 < lvalues[a].length; row0++) {
            int row = row0;
            if (isGroup(row0, bgroup)) {
                if (row0 < groupmaps.length)
                    row = groupmaps[row0];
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
                    // REAL
                    rinfo.data[inxn][lxcompareval[a].length] = new String[lvalues[a][row][lxcompareval[a].length + lr].length];
                    for (int n = 0; n < lvalues[a][row][lxcompareval[a].length + lr].length; n++) {
                        if (lvalues[a][row][lxcompareval[a].length + lr][n] != null)
                            rinfo.data[inxn][lxcompareval[a].length][n] = lvalues[a][row][lxcompareval[a].length + lr][n].getText();
                        else
                            rinfo.data[inxn][lxcompareval[a].length][n] = "";
                    }
                    // COMPARA2
                    for (int r = 0; r < lxcompare2val[a].length; r++) {
                        rinfo.data[inxn][lxcompareval[a].length + 1 + r] = new String[lvalues[a][row][lxcompareval[a].length + 1 + r].length];
                        for (int n = 0; n < lvalues[a][row][lxcompareval[a].length + 1 + r].length; n++) {
                            if (lvalues[a][row][lxcompareval[a].length + lxrealval[a].length + r][n] != null)
                                rinfo.data[inxn][lxcompareval[a].length + 1 + r][n] = lvalues[a][row][lxcompareval[a].length + lxrealval[a].length
                                        + r][n].getText();
                            else
                                rinfo.data[inxn][lxcompareval[a].length + 1 + r][n] = "";
                        }
                    }
                }
            }
        }
        rinfo.dataconcepttext = new String[ngroups];
        rinfo.dataconceptimage = new byte[ngroups][];
        // Concept texts past the group count belong to the footer row.
        for (int row0 = 0, inxn = -1; row0 < lvalues[a].length; row0++) {
            int row = row0;
            if (isGroup(row0, bgroup)) {
                if (row0 < groupmaps.length)
                    row = groupmaps[row0];
                inxn++;
                if (lvalues[a][row][lvalues[a][row].length - 1][0] != null) {
                    if (inxn >= rinfo.dataconcepttext.length) {
                        rinfo.footerconcepttext = lvalues[a][row][lvalues[a][row].length - 1][0].getText();
                        rinfo.footerconceptimage = PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length - 1][0].getIcon());
                    } else {
                        rinfo.dataconcepttext[inxn] = lvalues[a][row][lvalues[a][row].length - 1][0].getText();
                        rinfo.dataconceptimage[inxn] = PDFUtility.getPNG(lvalues[a][row][lvalues[a][row].length - 1][0].getIcon());
                    }
                } else if (inxn >= rinfo.dataconcepttext.length) {
                    rinfo.footerconcepttext = "";
                    rinfo.footerconceptimage = null;
                } else {
                    rinfo.dataconcepttext[inxn] = "";
                    rinfo.dataconceptimage[inxn] = null;
                }
            }
        }
        // The footer concept text is prefixed with the omitted count, e.g. "+3... " before the
        // total's name.
        if (rowleft > 0) {
            rinfo.footerconcepttext = "+" + Integer.toString(rowleft) + "... " + rinfo.footerconcepttext;
        }
    }

    /**
     * Number of groups block a would export with the given flags.
     */
    public int getInfoGroups(int a, boolean[] group) {
        int groups = getGroups(lvalues[a].length - 1, group);
        return groups;
    }

    /**
     * Fills report table i for block a, named after its accumulate.
     */
    public void setInfoTable(int a, int lr, int groups, boolean[] group, int i, ReportInfo rinfo) {
        setInfoTable(acums[a], a, lr, groups, group, rinfo.tables[i]);
    }

    /**
     * Builds one report table per marked block, in block order, all using the reference real
     * column.
     */
    public void setInfo(boolean[] mark, boolean[] group, ReportInfo rinfo) {
        int lr = interfase.realIndex();
        int[] as = new int[0];
        for (int i = 0; i < acums.length; i++) {
            if (i < mark.length && mark[i])
                as = Arrays.append(as, i);
        }
        rinfo.tables = new ReportInfo.ReportInfoTable[as.length];
        for (int i = 0; i < rinfo.tables.length; i++) {
            rinfo.tables[i] = rinfo.getReportTable();
            int a = as[i];
            int groups = getGroups(lvalues[a].length - 1, group);
            setInfoTable(acums[a], a, lr, groups, group, rinfo.tables[i]);
        }
    }

    protected JPanel getPanel() {
        return this;
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        hrowpn = new javax.swing.JPanel();
        hcolpn = new javax.swing.JPanel();
        hdrpn = new javax.swing.JPanel();
        d0pn = new javax.swing.JScrollPane();
        main0pn = new javax.swing.JPanel();

        hrowpn.setBackground(new java.awt.Color(255, 255, 255));
        // Absolute layouts let header, subheader and row code place every cell by pixel
        // coordinates.
        hrowpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        hcolpn.setBackground(new java.awt.Color(255, 255, 255));
        hcolpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        hdrpn.setBackground(new java.awt.Color(255, 255, 255));
        hdrpn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        main0pn.setBackground(new java.awt.Color(255, 255, 255));
        main0pn.setPreferredSize(new java.awt.Dimension(820, 260));
        main0pn.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The body panel is the scroll pane's viewport view; headers and corner are installed
        // later.
        d0pn.setViewportView(main0pn);

        // The scroll pane fills this panel in both directions.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, d0pn));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(d0pn));
    }
}
