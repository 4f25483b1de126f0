package mx.dramevia.pdf;

/**
 * What a report page is filled with: titles, logo and background, then per table (index inx) its
 * header, data and footer cells, and per graph its name and images. ReportPdfProps reads it; the
 * positions come from the Properties it is given.
 */
public interface PdfSourceInterfase {

  /** Image (PNG/JPEG bytes) under the whole page pageId (0 = first), or null. */
  public byte[] getBackgoundImage(int pageId);

  public byte[] getLogoImage();

  /** module, report, period, title, subtitle, user. */
  public String[] getTitles();

  public String getTableTitle(int inx);

  public String[][][] getTableHeaderAlign(int inx);

  public int[][][] getTableHeaderSize(int inx);

  public int[][] getTableHeaderFrame(int inx);

  public String[][][] getTableHeaderValues(int inx);

  public int[][][][] getTableHeaderValueColors(int inx);

  public String[] getTableAlign(int inx);

  public int[] getTableSize(int inx);

  public int[][] getTableFrame(int inx);

  public String[][] getTableValues(int inx);

  public byte[][][] getTableValueImages(int inx);

  public int[][] getTableValueColors(int inx);

  public int[][] getTableFooterFrame(int inx);

  public String[] getTableFooterValues(int inx);

  public byte[][] getTableFooterValueImages(int inx);

  public int[] getTableFooterValueColors(int inx);

  public String getGraphName(int inx);

  public byte[][] getGraphs(int inx);
}
