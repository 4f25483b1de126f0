package mx.dramevia.pdf;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import mx.dramevia.utility.Strings;

/**
 * Lays out report pages from a PdfSourceInterfase (the contents) and Properties (where each thing
 * goes) and writes them as a PDF (OpenPDF). Coordinates are points measured from the top left of
 * a w x h page, as the source's builder accumulates them on one long page; a block that would cross
 * the bottom margin moves to a new page, where it starts at page.top (a table repeats its header).
 *
 * Keys (N = table or graph index, blocks tabheader, tabdata, tabfooter, graph):
 * <ul>
 * <li>frames "x,y,w,h,#border[,#fill]"; fonts "size,helv|times|cour,normal|bold|italic,#color,left|center|right";</li>
 * <li>".block.N.show" = "" (hidden), "unique" (once) or "page" (title band only: every page);</li>
 * <li>"block.N.frame" the block's box (border drawn); "block.N.frames" and "block.N.frame.I.frame"
 * cell borders relative to the box; "block.N.name.frame/.font" its name, relative to the box
 * (graph: absolute);</li>
 * <li>"tabheader.N.R.C.X.frame/.font" header cells; "tabdata.N.I.frame/.font/.image.frame" data
 * cells of a row, rows "tabdata.N.yoffset" apart; "tabfooter.N.I.*" footer cells; "graph.N.I.frame"
 * graph images (scaled down to fit a page);</li>
 * <li>the page itself: "title.I.frame/.font" (the source's titles), "logo.frame", "pageno.frame/.font/
 * .text" ({0} = page number), "page.frames"/"page.frame.I.frame", "page.top", "page.bottom",
 * "page.line" (border width).</li>
 * </ul>
 * Frames that place a text or an image paint only their fill.
 */
public class ReportPdfProps {

  private final PdfSourceInterfase source;
  private final Properties props;

  private int w;
  private int h;
  private Document document;
  private PdfContentByte cb;
  private int page;
  // Offset of the current page: an absolute y is drawn at y - shift.
  private int shift;

  public ReportPdfProps(PdfSourceInterfase source, Properties props) {
    this.source = source;
    this.props = props == null ? new Properties() : props;
  }

  /** The PDF of the pages, or null when it cannot be written (the error is logged). */
  public byte[] getPdf(int w, int h) {
    this.w = w;
    this.h = h;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    document = new Document(new Rectangle(w, h), 0, 0, 0, 0);
    try {
      PdfWriter writer = PdfWriter.getInstance(document, out);
      document.open();
      cb = writer.getDirectContent();
      page = 0;
      shift = 0;
      startPage();
      for (int inx = 0; shows("tabheader", inx) != null || shows("tabdata", inx) != null || shows("tabfooter", inx) != null; inx++) {
        table(inx);
      }
      for (int inx = 0; shows("graph", inx) != null; inx++) {
        graph(inx);
      }
      document.close();
      return out.toByteArray();
    } catch (Exception e) {
      System.err.println("ReportPdfProps: " + e.toString());
      return null;
    }
  }

  // ------------------------------------------------------------------ pages

  private int top() {
    return Strings.getInt(props.getProperty("page.top", "50"));
  }

  private int bottom() {
    return h - Strings.getInt(props.getProperty("page.bottom", "20"));
  }

  private void startPage() {
    if (page > 0) {
      document.newPage();
    }
    page++;
    byte[] background = source.getBackgoundImage(page - 1);
    if (background != null) {
      image(background, new int[] { 0, 0, w, h }, false);
    }
    int frames = Strings.getInt(props.getProperty("page.frames", "0"));
    for (int i = 0; i < frames; i++) {
      int[] f = frame(props.getProperty("page.frame." + i + ".frame"));
      if (f != null) {
        box(f, f[4], f[5]);
      }
    }
    boolean first = page == 1;
    if (visible("logo", first)) {
      int[] frame = frame(props.getProperty("logo.frame"));
      byte[] logo = source.getLogoImage();
      if (frame != null && logo != null) {
        image(logo, frame, true);
      }
    }
    if (visible("title", first)) {
      String[] titles = source.getTitles();
      for (int i = 0; titles != null && i < titles.length; i++) {
        text(titles[i], frame(props.getProperty("title." + i + ".frame")), props.getProperty("title." + i + ".font"), null);
      }
    }
    if (visible("pageno", first)) {
      String text = props.getProperty("pageno.text", "{0}").replace("{0}", Integer.toString(page));
      text(text, frame(props.getProperty("pageno.frame")), props.getProperty("pageno.font"), null);
    }
  }

  /** The title band's parts: "page" on every page, "unique" (or no key) on the first. */
  private boolean visible(String block, boolean first) {
    String show = props.getProperty("." + block + ".show", "unique");
    return show.equals("page") || (first && show.equals("unique"));
  }

  /** Moves to a new page unless [y, y+height) fits on this one (or already starts at its top). */
  private void fit(int y, int height) {
    if (y - shift + height > bottom() && y - shift > top()) {
      startPage();
      shift = y - top();
    }
  }

  // ------------------------------------------------------------------ tables

  private void table(int inx) {
    String n = Integer.toString(inx);
    int[] hbox = shown("tabheader", inx) ? frame(props.getProperty("tabheader." + n + ".frame")) : null;
    int[] nframe = hbox == null ? null : frame(props.getProperty("tabheader." + n + ".name.frame"));
    int[] dbox = shown("tabdata", inx) ? frame(props.getProperty("tabdata." + n + ".frame")) : null;
    int[] fbox = shown("tabfooter", inx) ? frame(props.getProperty("tabfooter." + n + ".frame")) : null;

    int htop = 0;
    int hheight = 0;
    if (hbox != null) {
      htop = nframe == null ? 0 : Math.min(0, nframe[1]);
      hheight = hbox[3] - htop;
      fit(hbox[1] + htop, hheight + rowHeight(inx));
      header(inx, hbox, nframe, hbox[1] - shift);
    }
    if (dbox != null) {
      String[][] values = source.getTableValues(inx);
      int rows = values == null ? 0 : values.length;
      int row = rowHeight(inx);
      int from = 0;
      while (from < rows) {
        int y = dbox[1] + from * row;
        if (y - shift + row > bottom() && y - shift > top()) {
          startPage();
          shift = y - top();
          if (hbox != null) {
            // The header goes again above the rows that continue on this page.
            shift -= hheight;
            header(inx, hbox, nframe, top() - htop);
          }
        }
        int to = from;
        while (to < rows && dbox[1] + (to + 1) * row - shift <= bottom()) {
          to++;
        }
        if (to == from) {
          to = from + 1;
        }
        rows(inx, dbox, from, to, dbox[1] + from * row - shift);
        from = to;
      }
    }
    if (fbox != null) {
      fit(fbox[1], fbox[3]);
      footer(inx, fbox, fbox[1] - shift);
    }
  }

  private int rowHeight(int inx) {
    return Math.max(1, Strings.getInt(props.getProperty("tabdata." + inx + ".yoffset", "9")));
  }

  /** The header box drawn with its top at y on the current page. */
  private void header(int inx, int[] box, int[] nframe, int y) {
    String n = Integer.toString(inx);
    if (nframe != null) {
      text(source.getTableTitle(inx), move(nframe, box[0], y), props.getProperty("tabheader." + n + ".name.font"), null);
    }
    String[][][] values = source.getTableHeaderValues(inx);
    int[][][][] colors = source.getTableHeaderValueColors(inx);
    for (int r = 0; values != null && r < values.length; r++) {
      for (int c = 0; values[r] != null && c < values[r].length; c++) {
        for (int x = 0; values[r][c] != null && x < values[r][c].length; x++) {
          String key = "tabheader." + n + "." + r + "." + c + "." + x;
          int[] color = colors != null && r < colors.length && colors[r] != null && c < colors[r].length && colors[r][c] != null && x < colors[r][c].length ? colors[r][c][x] : null;
          text(values[r][c][x], move(frame(props.getProperty(key + ".frame")), box[0], y), props.getProperty(key + ".font"), color);
        }
      }
    }
    borders("tabheader." + n, box, y, 0, box[3]);
  }

  /** Data rows [from, to) drawn with the first one's top at y on the current page. */
  private void rows(int inx, int[] box, int from, int to, int y) {
    String n = Integer.toString(inx);
    int row = rowHeight(inx);
    String[][] values = source.getTableValues(inx);
    byte[][][] images = source.getTableValueImages(inx);
    int[][] colors = source.getTableValueColors(inx);
    for (int r = from; r < to; r++) {
      int ry = y + (r - from) * row;
      for (int i = 0; values[r] != null && i < values[r].length; i++) {
        String key = "tabdata." + n + "." + i;
        int[] color = colors != null && r < colors.length && colors[r] != null && i < colors[r].length ? new int[] { colors[r][i] } : null;
        text(values[r][i], move(frame(props.getProperty(key + ".frame")), box[0], ry), props.getProperty(key + ".font"), color);
        byte[] image = images != null && r < images.length && images[r] != null && i < images[r].length ? images[r][i] : null;
        int[] iframe = move(frame(props.getProperty(key + ".image.frame")), box[0], ry);
        if (image != null && iframe != null) {
          image(image, iframe, true);
        }
      }
    }
    // Borders are cut to the rows on this page, so each page's part of the table is closed.
    borders("tabdata." + n, new int[] { box[0], box[1], box[2], box[3], box[4], box[5] }, y - from * row, from * row, to * row);
  }

  private void footer(int inx, int[] box, int y) {
    String n = Integer.toString(inx);
    String[] values = source.getTableFooterValues(inx);
    byte[][] images = source.getTableFooterValueImages(inx);
    int[] colors = source.getTableFooterValueColors(inx);
    for (int i = 0; values != null && i < values.length; i++) {
      String key = "tabfooter." + n + "." + i;
      int[] color = colors != null && i < colors.length ? new int[] { colors[i] } : null;
      text(values[i], move(frame(props.getProperty(key + ".frame")), box[0], y), props.getProperty(key + ".font"), color);
      byte[] image = images != null && i < images.length ? images[i] : null;
      int[] iframe = move(frame(props.getProperty(key + ".image.frame")), box[0], y);
      if (image != null && iframe != null) {
        image(image, iframe, true);
      }
    }
    borders("tabfooter." + n, box, y, 0, box[3]);
  }

  /**
   * The box of a block and its cell borders, relative to the box whose top is drawn at y, cut to
   * the band [from, to) of the box.
   */
  private void borders(String block, int[] box, int y, int from, int to) {
    box(cut(new int[] { box[0], y, box[2], box[3], box[4], box[5] }, y + from, y + to), box[4], box[5]);
    int frames = Strings.getInt(props.getProperty(block + ".frames", "0"));
    for (int i = 0; i < frames; i++) {
      int[] f = move(frame(props.getProperty(block + ".frame." + i + ".frame")), box[0], y);
      if (f != null) {
        box(cut(f, y + from, y + to), f[4], f[5]);
      }
    }
  }

  private static int[] cut(int[] f, int from, int to) {
    int y0 = Math.max(f[1], from);
    int y1 = Math.min(f[1] + f[3], to);
    if (y1 < y0) {
      return null;
    }
    return new int[] { f[0], y0, f[2], y1 - y0, f[4], f[5] };
  }

  // ------------------------------------------------------------------ graphs

  private void graph(int inx) {
    if (!shown("graph", inx)) {
      return;
    }
    String n = Integer.toString(inx);
    byte[][] images = source.getGraphs(inx);
    int[] nframe = frame(props.getProperty("graph." + n + ".name.frame"));
    int[] first = frame(props.getProperty("graph." + n + ".0.frame"));
    if (nframe != null) {
      // The name stays on the page of the first image.
      int height = first == null ? nframe[3] : first[1] + Math.min(first[3], room(first[1])) - nframe[1];
      fit(nframe[1], height);
      text(source.getGraphName(inx), move(nframe, 0, -shift), props.getProperty("graph." + n + ".name.font"), null);
    }
    for (int i = 0; images != null && i < images.length; i++) {
      int[] f = frame(props.getProperty("graph." + n + "." + i + ".frame"));
      if (f == null || images[i] == null) {
        continue;
      }
      int height = Math.min(f[3], room(f[1]));
      fit(f[1], height);
      height = Math.min(f[3], room(f[1]));
      image(images[i], new int[] { f[0], f[1] - shift, f[2], height, f[4], f[5] }, true);
      if (height < f[3]) {
        // A graph taller than a page is drawn smaller; what follows moves up by the difference.
        shift += f[3] - height;
      }
    }
  }

  /**
   * The height a graph starting at y gets: what is left of this page when that is at least half a
   * page, else a whole page.
   */
  private int room(int y) {
    int left = bottom() - (y - shift);
    int page = bottom() - top();
    return left >= page / 2 ? left : page;
  }

  // ------------------------------------------------------------------ drawing

  private String shows(String block, int inx) {
    return props.getProperty("." + block + "." + inx + ".show");
  }

  private boolean shown(String block, int inx) {
    String show = shows(block, inx);
    return show != null && show.length() > 0;
  }

  /** "x,y,w,h,#border[,#fill]" as {x, y, w, h, border, fill} (-1 = none), or null. */
  private static int[] frame(String value) {
    if (value == null) {
      return null;
    }
    String[] parts = value.split(",");
    if (parts.length < 4) {
      return null;
    }
    int[] frame = new int[] { 0, 0, 0, 0, -1, -1 };
    for (int i = 0; i < 4; i++) {
      frame[i] = Strings.getInt(parts[i].trim());
    }
    if (parts.length > 4) {
      frame[4] = color(parts[4]);
    }
    if (parts.length > 5) {
      frame[5] = color(parts[5]);
    }
    return frame;
  }

  private static int color(String value) {
    value = value.trim();
    if (!value.startsWith("#") || value.length() < 7) {
      return -1;
    }
    try {
      return Integer.parseInt(value.substring(1, 7), 16);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /** The frame moved by (x, y), or null. */
  private static int[] move(int[] frame, int x, int y) {
    if (frame == null) {
      return null;
    }
    return new int[] { frame[0] + x, frame[1] + y, frame[2], frame[3], frame[4], frame[5] };
  }

  /** Fills a frame (page coordinates from the top) with fill and draws its border in border. */
  private void box(int[] f, int border, int fill) {
    if (f == null) {
      return;
    }
    float width = (float) Strings.getDouble(props.getProperty("page.line", "0.5"));
    if (fill >= 0) {
      cb.setColorFill(new Color(fill));
      cb.rectangle(f[0], h - f[1] - f[3], f[2], f[3]);
      cb.fill();
    }
    if (border >= 0 && width > 0) {
      cb.setLineWidth(width);
      cb.setColorStroke(new Color(border));
      cb.rectangle(f[0], h - f[1] - f[3], f[2], f[3]);
      cb.stroke();
    }
  }

  /**
   * Writes text in the frame with font "size,family,style,#color,align". color, when given, is
   * {rgb text[, rgb fill]}. A text wider than the frame is set smaller (down to 60%), then cut.
   */
  private void text(String text, int[] f, String font, int[] color) {
    if (f == null) {
      return;
    }
    if (f[5] >= 0 || (color != null && color.length > 1)) {
      box(f, -1, color != null && color.length > 1 ? color[1] & 0xffffff : f[5]);
    }
    if (text == null || text.length() == 0) {
      return;
    }
    String[] parts = (font == null ? "" : font).split(",");
    float size = parts.length > 0 && Strings.getInt(parts[0].trim()) > 0 ? Strings.getInt(parts[0].trim()) : 7;
    String family = parts.length > 1 ? parts[1].trim() : "helv";
    String style = parts.length > 2 ? parts[2].trim() : "normal";
    int rgb = parts.length > 3 ? color(parts[3]) : 0;
    String align = parts.length > 4 ? parts[4].trim() : "left";
    if (color != null && color.length > 0) {
      rgb = color[0] & 0xffffff;
    }
    BaseFont base = font(family, style);
    float room = Math.max(1, f[2] - 2);
    float width = base.getWidthPoint(text, size);
    if (width > room) {
      size = Math.max(size * 0.6f, size * room / width);
      while (text.length() > 1 && base.getWidthPoint(text, size) > room) {
        text = text.substring(0, text.length() - 1);
      }
    }
    float x;
    int alignment;
    if (align.equals("center")) {
      x = f[0] + f[2] / 2f;
      alignment = Element.ALIGN_CENTER;
    } else if (align.equals("right")) {
      x = f[0] + f[2] - 1;
      alignment = Element.ALIGN_RIGHT;
    } else {
      x = f[0] + 1;
      alignment = Element.ALIGN_LEFT;
    }
    // The capitals sit in the middle of the frame.
    float baseline = f[1] + (f[3] + base.getFontDescriptor(BaseFont.CAPHEIGHT, size)) / 2f;
    cb.beginText();
    cb.setFontAndSize(base, size);
    cb.setColorFill(new Color(rgb < 0 ? 0 : rgb));
    cb.showTextAligned(alignment, text, x, h - baseline, 0);
    cb.endText();
  }

  private static BaseFont font(String family, String style) {
    boolean bold = style.contains("bold");
    boolean italic = style.contains("italic");
    String name;
    if (family.startsWith("times")) {
      name = bold ? (italic ? BaseFont.TIMES_BOLDITALIC : BaseFont.TIMES_BOLD) : (italic ? BaseFont.TIMES_ITALIC : BaseFont.TIMES_ROMAN);
    } else if (family.startsWith("cour")) {
      name = bold ? (italic ? BaseFont.COURIER_BOLDOBLIQUE : BaseFont.COURIER_BOLD) : (italic ? BaseFont.COURIER_OBLIQUE : BaseFont.COURIER);
    } else {
      name = bold ? (italic ? BaseFont.HELVETICA_BOLDOBLIQUE : BaseFont.HELVETICA_BOLD) : (italic ? BaseFont.HELVETICA_OBLIQUE : BaseFont.HELVETICA);
    }
    try {
      return BaseFont.createFont(name, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Draws an image in the frame, keeping its aspect (centred) when keep is set. */
  private void image(byte[] data, int[] f, boolean keep) {
    try {
      Image image = Image.getInstance(data);
      float iw = f[2];
      float ih = f[3];
      if (keep) {
        image.scaleToFit(f[2], f[3]);
        iw = image.getScaledWidth();
        ih = image.getScaledHeight();
      } else {
        image.scaleAbsolute(iw, ih);
      }
      image.setAbsolutePosition(f[0] + (f[2] - iw) / 2f, h - f[1] - (f[3] + ih) / 2f);
      cb.addImage(image);
    } catch (Exception e) {
      System.err.println("ReportPdfProps image: " + e.toString());
    }
  }
}
