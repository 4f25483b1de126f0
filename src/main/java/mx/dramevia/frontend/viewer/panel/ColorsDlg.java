/*
 * Shows a panel for picking one of eleven named colour palettes and lists the swatches of the
 * chosen one; it also hands those palettes to other code through lookups by name. The palette data
 * sits in three static tables, LABELS, COLORS and VALUES, each indexed by the position of the
 * palette name in GAMAS. The constructor fills rows 0 and 1 of LABELS and COLORS from the
 * named-colour table. Choosing an entry in the combo box calls changeColors, which fills the list
 * model with row indexes. ItemsRenderer turns each index into a label and a solid 32×32 swatch
 * made by getImageIcon. display shows the panel in a DialogUtility and reports whether Aceptar was
 * pressed.
 */
package mx.dramevia.frontend.viewer.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.utility.DialogUtility;

/**
 * Serves both as the dialog body and as the owner of the palette tables. All instances share the
 * static tables, so each constructor call rewrites rows 0 and 1 with the same reversed values.
 */
public class ColorsDlg extends javax.swing.JPanel {

    /**
     * Used only to get the parent frame when display builds the dialog.
     */
    private FEMain main;
    /**
     * Result of the last dialog: ok() sets it true and cancel() sets it false. display never
     * resets it, so a dialog closed without either button returns the value left by the previous
     * display.
     */
    private boolean exitCode = false;
    /**
     * Palette names shown in the combo box. The position of a name here is the row used in LABELS,
     * COLORS and VALUES, so those tables must keep the same order and the same row count (11).
     */
    private static final String[] GAMAS = new String[]{
        "Colores", "Standard", "Indicadores", "Unidad", "Producto", "Segmento",
        "% Negativo", "% Positivo", "$ Negativo", "$ Positivo", "Fondo Gráfica"};

    /**
     * Row labels for each palette, indexed as in GAMAS. The list shows one row per label, so a
     * palette whose label row is empty (rows 3 and 4 here) lists nothing even though COLORS holds
     * colours for it. The constructor replaces rows 0 and 1.
     */
    private static final String[][] LABELS = new String[][]{
        new String[]{}, //0
        new String[]{}, //1
        new String[]{"Volumen", "Venta", "Vol Contado", "Vta Contado", "Vol Credito", "Vta Credito"},//2
        new String[]{}, //3
        new String[]{}, //4
        new String[]{"Público", "R. Médico", "Bancos", "Industrias", "Licintaciones", "Tarjeteros", "IPABI"}, //5
        new String[]{"0.0%", "5.0%", "10.0%", "25.0%", "50.0%", "75.0%", "100.0%", ">100.0%"}, // 6
        new String[]{"0.0%", "5.0%", "10.0%", "25.0%", "50.0%", "75.0%", "100.0%", ">100.0%"}, // 7
        new String[]{"0.0%", "> Mayor"}, //8
        new String[]{"0.0%", "< Menor"}, //9
        new String[]{"Diaria", "Diaria Acumulado Semanal", "Diaria Acumulado Mensual", "Diaria Acumulado Anual",
            "Semanal", "Semanal Acumulado Anual"} //10
    };

    /**
     * Colours for each palette, indexed as in GAMAS and matched by position to LABELS. Rows 0 and
     * 1 start empty and the constructor fills them, so colors("Colores") and colors("Standard")
     * return empty arrays until a ColorsDlg has been built. Six-digit strings go through
     * parseColor and come out opaque, e.g. "A0522D" becomes RGB 160,82,45.
     */
    private static final Color[][] COLORS = new Color[][]{
        new Color[]{}, //Solo colores //0
        new Color[]{}, //Standard //1
        new Color[]{
            parseColor("A0522D"), parseColor("00A000"), parseColor("800000"), parseColor("00D000"), parseColor("CD853F"), parseColor("007000")},//2
        new Color[]{
            parseColor("808000"), parseColor("800000"), parseColor("BBBB20"), parseColor("FF8000"), parseColor("8000FF"), parseColor("00FF80"),
            parseColor("FF8080"), parseColor("008080"), parseColor("0000FF"), parseColor("00FF00"), parseColor("800080"), parseColor("FF00FF"),
            parseColor("000080"), parseColor("008000"), new Color(0xb8860b), new Color(0xcd853f), new Color(0xdaa520), new Color(0xd2691e),
            new Color(0xf4a460), new Color(0x8b4513), new Color(0xbc8f8f), new Color(0xa0522d), new Color(0xd2b48c), new Color(0xa52a2a), new Color(0xdeb887),
            new Color(0x800000)}, //Unidad//3
        new Color[]{
            parseColor("800080"), parseColor("FF00FF"), parseColor("000080"), parseColor("008000"), parseColor("808000"), parseColor("800000"),
            parseColor("BBBB20"), parseColor("FF8000"), parseColor("8000FF"), parseColor("00FF80"), parseColor("FF8080"), parseColor("008080"),
            parseColor("0000FF"), parseColor("00FF00"), new Color(0xb8860b), new Color(0xcd853f), new Color(0xdaa520), new Color(0xd2691e),
            new Color(0xf4a460), new Color(0x8b4513), new Color(0xbc8f8f), new Color(0xa0522d), new Color(0xd2b48c), new Color(0xa52a2a), new Color(0xdeb887),
            new Color(0x800000)}, //Producto//4
        new Color[]{ //Segmento//5
            new Color(0, 195, 0), new Color(155, 155, 0), new Color(192, 96, 226), new Color(138, 21, 133), new Color(255, 52, 179),
            new Color(175, 16, 64), new Color(255, 0, 0)
        },
        new Color[]{ //Negativo 
            Color.GRAY, new Color(85, 0, 0), new Color(115, 0, 0), new Color(145, 0, 0), new Color(175, 0, 0), new Color(205, 0, 0), new Color(225, 0, 0), new Color(255, 0, 0)
        },
        new Color[]{ //Positivo
            Color.GRAY, new Color(0, 85, 0), new Color(0, 115, 0), new Color(0, 145, 0), new Color(0, 175, 0), new Color(0, 205, 0), new Color(0, 225, 0), new Color(0, 255, 0)
        },
        new Color[]{ // Negativo
            Color.GRAY, Color.RED
        },
        new Color[]{ // Positivo
            Color.GRAY, Color.BLACK
        },
        new Color[]{ //Fondo Gráfica
            Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE
        }
    };
    /**
     * Numeric thresholds paired by position with LABELS; only rows 6 to 9 hold values. For
     * example, row 6 index 7 is 100.01 against the label ">100.0%", and row 8 pairs 0.0 and 0.0001
     * with "0.0%" and "> Mayor".
     */
    private static final double VALUES[][] = new double[][]{
        new double[]{}, //Solo colores //0
        new double[]{}, //Standard //1
        new double[]{}, //Indicadores //2
        new double[]{}, //Unidad //3
        new double[]{}, //Producto //4
        new double[]{}, //Segmento //5
        new double[]{0.0, 5.0, 10.0, 25.0, 50.0, 75.0, 100.0, 100.01}, // 6
        new double[]{0.0, 5.0, 10.0, 25.0, 50.0, 75.0, 100.0, 100.01}, // 7
        new double[]{0.0, 0.0001}, //8
        new double[]{0.0, 0.0001}, //9
        new double[]{}, //Fondo Gráfica //10
    };

    // Gámas de colores //0..10
    private int gama = -1;
    /**
     * One renderer instance is reused for every row of the list, and each call overwrites its icon
     * and text.
     */
    ItemsRenderer vrenderer;
    /**
     * Holds Integer row indexes 0..n-1 for the current palette, not colours. The constructor
     * replaces this instance with the one it binds to the list.
     */
    DefaultListModel listModel = new DefaultListModel();

    /**
     * Named colours stored as label and colour pairs; the constructor copies rows 0 and 1 into
     * palettes 0 and 1 in reverse order. Each NColor takes its colour from its r, g and b
     * arguments, and the hex text only goes into the label.
     */
    NColor ncolors[][] = new NColor[][]{
        {
            new NColor("IndianRed", "#CD5C5C", 205, 92, 92),
            new NColor("LightCoral", "#F08080", 240, 128, 128),
            new NColor("Salmon", "#FA8072", 250, 128, 114),
            new NColor("DarkSalmon", "#E9967A", 233, 150, 122),
            new NColor("LightSalmon", "#FFA07A", 255, 160, 122),
            new NColor("Crimson", "#DC143C", 220, 20, 60),
            new NColor("Red", "#FF0000", 255, 0, 0),
            new NColor("FireBrick", "#B22222", 178, 34, 34),
            new NColor("DarkRed", "#8B0000", 139, 0, 0),
            new NColor("Pink", "#FFC0CB", 255, 192, 203),
            new NColor("LightPink", "#FFB6C1", 255, 182, 193),
            new NColor("HotPink", "#FF69B4", 255, 105, 180),
            new NColor("DeepPink", "#FF1493", 255, 20, 147),
            new NColor("MediumVioletRed", "#C71585", 199, 21, 133),
            new NColor("PaleVioletRed", "#DB7093", 219, 112, 147),
            new NColor("LightSalmon", "#FFA07A", 255, 160, 122),
            new NColor("Coral", "#FF7F50", 255, 127, 80),
            new NColor("Tomato", "#FF6347", 255, 99, 71),
            new NColor("OrangeRed", "#FF4500", 255, 69, 0),
            new NColor("DarkOrange", "#FF8C00", 255, 140, 0),
            new NColor("Orange", "#FFA500", 255, 165, 0),
            new NColor("Gold", "#FFD700", 255, 215, 0),
            new NColor("Yellow", "#FFFF00", 255, 255, 0),
            new NColor("LightYellow", "#FFFFE0", 255, 255, 224),
            new NColor("LemonChiffon", "#FFFACD", 255, 250, 205),
            new NColor("LightGoldenrodYellow", "#FAFAD2", 250, 250, 210),
            new NColor("PapayaWhip", "#FFEFD5", 255, 239, 213),
            new NColor("Moccasin", "#FFE4B5", 255, 228, 181),
            new NColor("PeachPuff", "#FFDAB9", 255, 218, 185),
            new NColor("PaleGoldenrod", "#EEE8AA", 238, 232, 170),
            new NColor("Khaki", "#F0E68C", 240, 230, 140),
            new NColor("DarkKhaki", "#BDB76B", 189, 183, 107),
            new NColor("Lavender", "#E6E6FA", 230, 230, 250),
            new NColor("Thistle", "#D8BFD8", 216, 191, 216),
            new NColor("Plum", "#DDA0DD", 221, 160, 221),
            new NColor("Violet", "#EE82EE", 238, 130, 238),
            new NColor("Orchid", "#DA70D6", 218, 112, 214),
            new NColor("Fuchsia", "#FF00FF", 255, 0, 255),
            new NColor("Magenta", "#FF00FF", 255, 0, 255),
            new NColor("MediumOrchid", "#BA55D3", 186, 85, 211),
            new NColor("MediumPurple", "#9370DB", 147, 112, 219),
            new NColor("BlueViolet", "#8A2BE2", 138, 43, 226),
            new NColor("DarkViolet", "#9400D3", 148, 0, 211),
            new NColor("DarkOrchid", "#9932CC", 153, 50, 204),
            new NColor("DarkMagenta", "#8B008B", 139, 0, 139),
            new NColor("Purple", "#800080", 128, 0, 128),
            new NColor("Indigo", "#4B0082", 75, 0, 130),
            new NColor("SlateBlue", "#6A5ACD", 106, 90, 205),
            new NColor("DarkSlateBlue", "#483D8B", 72, 61, 139),
            new NColor("GreenYellow", "#ADFF2F", 173, 255, 47),
            new NColor("Chartreuse", "#7FFF00", 127, 255, 0),
            new NColor("LawnGreen", "#7CFC00", 124, 252, 0),
            new NColor("Lime", "#00FF00", 0, 255, 0),
            new NColor("LimeGreen", "#32CD32", 50, 205, 50),
            new NColor("PaleGreen", "#98FB98", 152, 251, 152),
            new NColor("LightGreen", "#90EE90", 144, 238, 144),
            new NColor("MediumSpringGreen", "#00FA9A", 0, 250, 154),
            new NColor("SpringGreen", "#00FF7F", 0, 255, 127),
            new NColor("MediumSeaGreen", "#3CB371", 60, 179, 113),
            new NColor("SeaGreen", "#2E8B57", 46, 139, 87),
            new NColor("ForestGreen", "#228B22", 34, 139, 34),
            new NColor("Green", "#008000", 0, 128, 0),
            new NColor("DarkGreen", "#006400", 0, 100, 0),
            new NColor("YellowGreen", "#9ACD32", 154, 205, 50),
            new NColor("OliveDrab", "#6B8E23", 107, 142, 35),
            new NColor("Olive", "#808000", 128, 128, 0),
            new NColor("DarkOliveGreen", "#556B2F", 85, 107, 47),
            new NColor("MediumAquamarine", "#66CDAA", 102, 205, 170),
            new NColor("DarkSeaGreen", "#8FBC8F", 143, 188, 143),
            new NColor("LightSeaGreen", "#20B2AA", 32, 178, 170),
            new NColor("DarkCyan", "#008B8B", 0, 139, 139),
            new NColor("Teal", "#008080", 0, 128, 128),
            new NColor("Aqua", "#00FFFF", 0, 255, 255),
            new NColor("Cyan", "#00FFFF", 0, 255, 255),
            new NColor("LightCyan", "#E0FFFF", 224, 255, 255),
            new NColor("PaleTurquoise", "#AFEEEE", 175, 238, 238),
            new NColor("Aquamarine", "#7FFFD4", 127, 255, 212),
            new NColor("Turquoise", "#40E0D0", 64, 224, 208),
            new NColor("MediumTurquoise", "#48D1CC", 72, 209, 204),
            new NColor("DarkTurquoise", "#00CED1", 0, 206, 209),
            new NColor("CadetBlue", "#5F9EA0", 95, 158, 160),
            new NColor("SteelBlue", "#4682B4", 70, 130, 180),
            new NColor("LightSteelBlue", "#B0C4DE", 176, 196, 222),
            new NColor("PowderBlue", "#B0E0E6", 176, 224, 230),
            new NColor("LightBlue", "#ADD8E6", 173, 216, 230),
            new NColor("SkyBlue", "#87CEEB", 135, 206, 235),
            new NColor("LightSkyBlue", "#87CEFA", 135, 206, 250),
            new NColor("DeepSkyBlue", "#00BFFF", 0, 191, 255),
            new NColor("DodgerBlue", "#1E90FF", 30, 144, 255),
            new NColor("CornflowerBlue", "#6495ED", 100, 149, 237),
            new NColor("MediumSlateBlue", "#7B68EE", 123, 104, 238),
            new NColor("RoyalBlue", "#4169E1", 65, 105, 225),
            new NColor("Blue", "#0000FF", 0, 0, 255),
            new NColor("MediumBlue", "#0000CD", 0, 0, 205),
            new NColor("DarkBlue", "#00008B", 0, 0, 139),
            new NColor("Navy", "#000080", 0, 0, 128),
            new NColor("MidnightBlue", "#191970", 25, 25, 112),
            new NColor("Cornsilk", "#FFF8DC", 255, 248, 220),
            new NColor("BlanchedAlmond", "#FFEBCD", 255, 235, 205),
            new NColor("Bisque", "#FFE4C4", 255, 228, 196),
            new NColor("NavajoWhite", "#FFDEAD", 255, 222, 173),
            new NColor("Wheat", "#F5DEB3", 245, 222, 179),
            new NColor("BurlyWood", "#DEB887", 222, 184, 135),
            new NColor("Tan", "#D2B48C", 210, 180, 140),
            new NColor("RosyBrown", "#BC8F8F", 188, 143, 143),
            new NColor("SandyBrown", "#F4A460", 244, 164, 96),
            new NColor("Goldenrod", "#DAA520", 218, 165, 32),
            new NColor("DarkGoldenrod", "#B8860B", 184, 134, 11),
            new NColor("Peru", "#CD853F", 205, 133, 63),
            new NColor("Chocolate", "#D2691E", 210, 105, 30),
            new NColor("SaddleBrown", "#8B4513", 139, 69, 19),
            new NColor("Sienna", "#A0522D", 160, 82, 45),
            new NColor("Brown", "#A52A2A", 165, 42, 42),
            new NColor("Maroon", "#800000", 128, 0, 0),
            new NColor("White", "#FFFFFF", 255, 255, 255),
            new NColor("Snow", "#FFFAFA", 255, 250, 250),
            new NColor("Honeydew", "#F0FFF0", 240, 255, 240),
            new NColor("MintCream", "#F5FFFA", 245, 255, 250),
            new NColor("Azure", "#F0FFFF", 240, 255, 255),
            new NColor("AliceBlue", "#F0F8FF", 240, 248, 255),
            new NColor("GhostWhite", "#F8F8FF", 248, 248, 255),
            new NColor("WhiteSmoke", "#F5F5F5", 245, 245, 245),
            new NColor("Seashell", "#FFF5EE", 255, 245, 238),
            new NColor("Beige", "#F5F5DC", 245, 245, 220),
            new NColor("OldLace", "#FDF5E6", 253, 245, 230),
            new NColor("FloralWhite", "#FFFAF0", 255, 250, 240),
            new NColor("Ivory", "#FFFFF0", 255, 255, 240),
            new NColor("AntiqueWhite", "#FAEBD7", 250, 235, 215),
            new NColor("Linen", "#FAF0E6", 250, 240, 230),
            new NColor("LavenderBlush", "#FFF0F5", 255, 240, 245),
            new NColor("MistyRose", "#FFE4E1", 255, 228, 225),
            new NColor("Gainsboro", "#DCDCDC", 220, 220, 220),
            new NColor("LightGrey", "#D3D3D3", 211, 211, 211),
            new NColor("Silver", "#C0C0C0", 192, 192, 192),
            new NColor("DarkGray", "#A9A9A9", 169, 169, 169),
            new NColor("Gray", "#808080", 128, 128, 128),
            new NColor("DimGray", "#696969", 105, 105, 105),
            new NColor("LightSlateGray", "#778899", 119, 136, 153),
            new NColor("SlateGray", "#708090", 112, 128, 144),
            new NColor("DarkSlateGray", "#2F4F4F", 47, 79, 79),
            new NColor("Black", "#000000", 0, 0, 0)
        },
        {
            new NColor("DarkGoldenrod", "#B8860B", 184, 134, 11),
            new NColor("Peru", "#CD853F", 205, 133, 63),
            new NColor("Goldenrod", "#DAA520", 218, 165, 32),
            new NColor("Chocolate", "#D2691E", 210, 105, 30),
            new NColor("SandyBrown", "#F4A460", 244, 164, 96),
            new NColor("SaddleBrown", "#8B4513", 139, 69, 19),
            new NColor("RosyBrown", "#BC8F8F", 188, 143, 143),
            new NColor("Sienna", "#A0522D", 160, 82, 45),
            new NColor("Tan", "#D2B48C", 210, 180, 140),
            new NColor("Brown", "#A52A2A", 165, 42, 42),
            new NColor("BurlyWood", "#DEB887", 222, 184, 135),
            new NColor("Maroon", "#800000", 128, 0, 0),},
        {
            new NColor("DarkGoldenrod", "#B8860B", 184, 134, 11),
            new NColor("Peru", "#CD853F", 205, 133, 63),
            new NColor("Goldenrod", "#DAA520", 218, 165, 32),
            new NColor("Chocolate", "#D2691E", 210, 105, 30),
            new NColor("SandyBrown", "#F4A460", 244, 164, 96),
            new NColor("SaddleBrown", "#8B4513", 139, 69, 19),
            new NColor("RosyBrown", "#BC8F8F", 188, 143, 143),
            new NColor("Sienna", "#A0522D", 160, 82, 45),
            new NColor("Tan", "#D2B48C", 210, 180, 140),
            new NColor("Brown", "#A52A2A", 165, 42, 42),
            new NColor("BurlyWood", "#DEB887", 222, 184, 135),
            new NColor("Maroon", "#800000", 128, 0, 0),},
        {
            new NColor("DarkGreen", "#006400", 0, 100, 0),
            new NColor("YellowGreen", "#9ACD32", 154, 205, 50),
            new NColor("Green", "#008000", 0, 128, 0),
            new NColor("ForestGreen", "#228B22", 34, 139, 34),
            new NColor("OliveDrab", "#6B8E23", 107, 142, 35),
            new NColor("SeaGreen", "#2E8B57", 46, 139, 87),
            new NColor("Olive", "#808000", 128, 128, 0),
            new NColor("MediumSeaGreen", "#3CB371", 60, 179, 113),
            new NColor("DarkOliveGreen", "#556B2F", 85, 107, 47),}
    };

    public ColorsDlg(FEMain main) {
        this.main = main;
        // Must run first, because it creates the combo box and the list that the following lines
        // configure.
        initComponents();
        // Las dos primeras gamas se llenan con la tabla de colores en orden inverso
        for (int n = 0; n < 2; n++) {
            // Each palette array is sized from its source row and filled back to front. For row 1,
            // with 12 entries, index 0 takes entry 11 (Maroon) and index 11 takes entry 0
            // (DarkGoldenrod).
            COLORS[n] = new Color[ncolors[n].length];
            LABELS[n] = new String[ncolors[n].length];
            for (int i = 0; i < ncolors[n].length; i++) {
                COLORS[n][i] = ncolors[n][ncolors[n].length - 1 - i].color;
                LABELS[n][i] = ncolors[n][ncolors[n].length - 1 - i].label;
            }
        }
        // This model, not the one from the field initialiser, is the one the list reads and
        // changeColors fills.
        listModel = new DefaultListModel();
        gcolorsls.setModel(listModel);
        vrenderer = new ItemsRenderer();
        // The renderer reads the enclosing instance's gama, so it always draws whichever palette
        // changeColors selected last.
        gcolorsls.setCellRenderer(vrenderer);

        // Replaces the one-item placeholder model set in initComponents with the palette names.
        gcolorscb.setModel(new DefaultComboBoxModel(GAMAS));
        gcolorscb.setSelectedIndex(0);
        // Called directly so the list is filled even if the combo raises no item event here. gama
        // starts at -1, so the guard in changeColors lets index 0 through.
        changeColors(0);
    }

    /**
     * Returns the shared static array itself. A caller that writes to it renames palettes for
     * every instance and changes what values and colors match.
     */
    public String[] gamas() {
        return GAMAS;
    }

    /**
     * Linear search by exact name. It returns the shared VALUES row for the match (an empty array
     * for rows without thresholds), or null when no name matches. gama must not be null, since
     * equals is called on it.
     */
    public double[] values(String gama) {
        for (int i = 0; i < GAMAS.length; i++) {
            if (gama.equals(GAMAS[i])) {
                return VALUES[i];
            }
        }
        return null;
    }

    /**
     * Same lookup as values but over COLORS. The row returned is the live static array, e.g.
     * colors("% Negativo") gives eight entries running from gray up to pure red.
     */
    public Color[] colors(String gama) {
        for (int i = 0; i < GAMAS.length; i++) {
            if (gama.equals(GAMAS[i])) {
                return COLORS[i];
            }
        }
        return null;
    }

    /**
     * Rebuilds the list for palette inx, which must lie in 0..10. The early return skips the
     * rebuild when the index is unchanged. This matters because the combo listener fires for both
     * the deselected and the newly selected item, and both calls read the same new index.
     */
    private void changeColors(int inx) {
        if (gama == inx) {
            return;
        }
        gama = inx;
        // Rows are stored as indexes rather than labels so the renderer can look up LABELS and
        // COLORS at the same position. For example, "$ Negativo" adds 0 and 1.
        listModel.removeAllElements();
        for (int i = 0; i < LABELS[gama].length; i++) {
            listModel.addElement(new Integer(i));
        }
    }

    /**
     * Shows this panel in a DialogUtility titled "Colores", with the main frame as parent, and
     * returns exitCode as it stands once setVisible returns.
     */
    public boolean display() {
        String header = "Colores";
        DialogUtility dialog = new DialogUtility(header, main.getFrame(), this);
        dialog.setVisible(true);
        return exitCode;
    }

    private void refresh() {
    }

    private void ok() {
        // Set before closing so that display can read true after the dialog goes away.
        exitCode = true;
        DialogUtility.exit(this);
    }

    private void cancel() {
        // Set explicitly so that a cancel after an earlier accept reports false.
        exitCode = false;
        DialogUtility.exit(this);
    }

    /**
     * Builds and lays out the widgets with the swing-layout GroupLayout. The combo model set here
     * is a placeholder, and the list gets its model and renderer only afterwards, in the
     * constructor.
     */
    private void initComponents() {

        colorspn = new javax.swing.JPanel();
        colorpn = new javax.swing.JPanel();
        ccircle = new javax.swing.JLabel();
        okbt = new javax.swing.JButton();
        cancelbt = new javax.swing.JButton();
        gcolorscb = new javax.swing.JComboBox<>();
        gcolorspn = new javax.swing.JScrollPane();
        gcolorsls = new javax.swing.JList<>();
        gcolorslb = new javax.swing.JLabel();

        colorspn.setBackground(new java.awt.Color(255, 255, 255));

        // The icon is loaded from the classpath, so the image must be packaged at that path.
        ccircle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/colors/circle.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout colorpnLayout = new org.jdesktop.layout.GroupLayout(colorpn);
        colorpn.setLayout(colorpnLayout);
        colorpnLayout.setHorizontalGroup(colorpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(colorpnLayout.createSequentialGroup()
                .addContainerGap()
                .add(ccircle)
                .addContainerGap(23, Short.MAX_VALUE))
        );
        colorpnLayout.setVerticalGroup(colorpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(colorpnLayout.createSequentialGroup()
                .addContainerGap()
                .add(ccircle)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        okbt.setText("Aceptar");
        okbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okbtActionPerformed(evt);
            }
        });

        cancelbt.setText("Cancelar");
        cancelbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelbtActionPerformed(evt);
            }
        });

        // Placeholder single-item model; the constructor swaps in GAMAS.
        gcolorscb.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"uno"}));
        // Every item event, selection or deselection, is routed to gcolorscbItemStateChanged,
        // which relies on changeColors to ignore repeats.
        gcolorscb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                gcolorscbItemStateChanged(evt);
            }
        });

        // Allows only one list row to be selected at a time.
        gcolorsls.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        gcolorspn.setViewportView(gcolorsls);

        gcolorslb.setText("Gamas de Colors:");

        org.jdesktop.layout.GroupLayout colorspnLayout = new org.jdesktop.layout.GroupLayout(colorspn);
        colorspn.setLayout(colorspnLayout);
        // The fixed 411-pixel gap reserves the left part of the panel. colorpn sits in a parallel
        // branch at the leading edge over that gap, while the label, combo, list and buttons form
        // the column to its right.
        colorspnLayout.setHorizontalGroup(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(colorspnLayout.createSequentialGroup()
                .add(411, 411, 411)

                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)

                .add(colorspnLayout.createSequentialGroup()
                .add(okbt)
                .add(28, 28, 28)
                .add(cancelbt))
                .add(gcolorspn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .add(gcolorscb, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(gcolorslb, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(18, Short.MAX_VALUE))
                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(colorspnLayout.createSequentialGroup()
                .add(colorpn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 268, Short.MAX_VALUE))
                )
        );

        // Forces the label, combo and scroll pane to one shared width so their edges line up.
        colorspnLayout.linkSize(new java.awt.Component[]{gcolorscb, gcolorslb, gcolorspn}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // Vertical order: label, combo, the list fixed at 337 pixels, a stretchable gap of at
        // least 45, then the buttons aligned on their baseline and 30 pixels of bottom margin.
        // colorpn again takes the top-left in a parallel branch.
        colorspnLayout.setVerticalGroup(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(2, colorspnLayout.createSequentialGroup()
                .addContainerGap()
                .add(gcolorslb)
                .add(1, 1, 1)
                .add(gcolorscb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(gcolorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 337, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 45, Short.MAX_VALUE)
                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(okbt)
                .add(cancelbt))
                .add(30, 30, 30))
                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(colorspnLayout.createSequentialGroup()
                .add(colorpn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 80, Short.MAX_VALUE))
                )
        );

        // The outer layout holds colorspn at its preferred size with no margins, so the panel's
        // size follows colorspn.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(colorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(colorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0))
        );
    }

    private void okbtActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_okbtActionPerformed
        ok();
    }// GEN-LAST:event_okbtActionPerformed

    private void cancelbtActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelbtActionPerformed
        cancel();
    }// GEN-LAST:event_cancelbtActionPerformed

    private void gcolorscbItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_gcolorscbItemStateChanged
        // JComboBox reports -1 when nothing is selected. That index has no row in LABELS, so it is
        // filtered out before reaching changeColors.
        if (gcolorscb.getSelectedIndex() < 0) {
            return;
        }
        changeColors(gcolorscb.getSelectedIndex());
    }// GEN-LAST:event_gcolorscbItemStateChanged

    /**
     * Draws a row as a colour swatch followed by text, reading the palette through the enclosing
     * instance's gama field.
     */
    class ItemsRenderer extends JLabel implements ListCellRenderer {

        public ItemsRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value == null) {
                return this;
            }
            // Values are the Integers added by changeColors; anything else in the model would fail
            // this cast.
            int selectedIndex = (Integer) value;

            // Checks the index only against the COLORS row and relies on changeColors having added
            // no more indexes than LABELS holds. For example, in palette 6, index 3 shows "25.0%"
            // with RGB 145,0,0.
            if (gama >= 0 && selectedIndex >= 0 && COLORS[gama] != null && selectedIndex < COLORS[gama].length) {
                String text = LABELS[gama][selectedIndex];
                // A new 32×32 image is built each time this row is rendered.
                Icon icon = getImageIcon(COLORS[gama][selectedIndex]);
                setIcon(icon);
                setText(text);
            }
            // Turns opacity off after the constructor turned it on, so the list background shows
            // through. isSelected and cellHasFocus are not consulted, so a selected row is drawn
            // like any other.
            setOpaque(false);
            return this;
        }

    }

    /**
     * Overwrites every pixel of img with one ARGB value, so the result is a solid block with the
     * colour's alpha copied in. For example, Color(205,92,92) writes 0xFFCD5C5C to each pixel,
     * width × height times.
     */
    public static void changeColor(BufferedImage img, Color color) {
        int colorRGB = color.getRGB();

        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, colorRGB);

            }
        }

    }

    public ImageIcon getImageIcon(Color color) {
        // TYPE_INT_ARGB keeps the colour's alpha. Palette colours built with new Color(r,g,b), or
        // with parseColor without forceAlpha, are fully opaque.
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        changeColor(img, color);
        return new ImageIcon(img);
    }

    /**
     * Pairs a display label with a colour; the label is the hex text, a space and the name, e.g.
     * "#CD5C5C IndianRed".
     */
    class NColor {

        String label;
        Color color;

        NColor(String name, String hex, int r, int g, int b) {
            label = hex + " " + name;
            color = new Color(r, g, b);
        }
    }

    /**
     * Shorthand for parseColor(colorString, false), which yields an opaque colour for any input it
     * accepts.
     */
    public static Color parseColor(String colorString) throws NumberFormatException {
        return parseColor(colorString, false);
    }

    /**
     * Reads a colour as bare hex digits. It falls back to Long.decode for forms such as "#A0522D"
     * or "0xA0522D" that parseLong rejects, and a string that neither accepts throws
     * NumberFormatException.
     */
    public static Color parseColor(String colorString, boolean forceAlpha) throws NumberFormatException {
        int value;
        try {
            // Parsed as a long so that eight hex digits above 7FFFFFFF still parse, then narrowed
            // to an int that keeps the bit pattern: "FFFFFFFF" becomes -1, i.e. 0xFFFFFFFF.
            value = (int) Long.parseLong(colorString, 16);
        } catch (NumberFormatException nfe) {
            value = Long.decode(colorString).intValue();
        }
        // Strings shorter than seven characters are taken as RGB with no alpha, e.g. "A0522D" goes
        // to new Color(0xA0522D) while "#A0522D" goes to createColor. "0" is sent to createColor,
        // so with forceAlpha true it becomes fully transparent black instead of the opaque black
        // that new Color(0) would give.
        if (colorString.length() < 7 && !(colorString.equals("0"))) {
            return new Color(value);
        } else {
            return createColor(value, forceAlpha);
        }
    }

    /**
     * With forceAlpha true, the top byte of value is the alpha, so 0x80FF0000 is half-transparent
     * red. With false, that byte is ignored and the colour is opaque.
     */
    public static Color createColor(int value, boolean forceAlpha) {
        return new Color(value, forceAlpha);
    }

    /**
     * The widgets below are created in initComponents. At runtime gcolorsls holds Integer indexes
     * through a raw DefaultListModel, despite its String type parameter.
     */
    private javax.swing.JLabel ccircle;
    private javax.swing.JButton cancelbt;
    private javax.swing.JPanel colorpn;
    private javax.swing.JPanel colorspn;
    private javax.swing.JComboBox<String> gcolorscb;
    private javax.swing.JLabel gcolorslb;
    private javax.swing.JList<String> gcolorsls;
    private javax.swing.JScrollPane gcolorspn;
    private javax.swing.JButton okbt;
    // End of variables declaration//GEN-END:variables
}
