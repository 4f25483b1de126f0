/*
 * An ordered list of MCCobranzaRec rows together with the table's title, five column headers and
 * their alignments. The methods that touch the list are synchronized, and getCreditos returns a
 * copy, so a caller can iterate over the rows while others are being added.
 */
package mx.dramevia.frontend.mis.piz.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.IDEDramevia;

/**
 * The credit assignments one table of MCCobranzaForm shows, in order, with its title and columns.
 */
public class MCCobranzasRec {

  private IDEDramevia frame;
  private String name;
  private final List<MCCobranzaRec> creditos = new ArrayList<>();

  public MCCobranzasRec(IDEDramevia frame, String name) {
    this.frame = frame;
    this.name = name;
  }

  public String name() {
    return name;
  }

  public String[] getHeaders() {
    return new String[] { "Crédito", "Sucursal", "Dirección", "Ejecutivo", "Semana" };
  }

  public int[] getHeadersJustify() {
    // There is one alignment per header, in the same order; only the week column is centred.
    return new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER };
  }

  public synchronized MCCobranzaRec[] getCreditos() {
    // Returns a new array on each call, so later inserts or moves do not change an array already
    // handed out.
    return creditos.toArray(new MCCobranzaRec[0]);
  }

  public synchronized void insertCredito(MCCobranzaRec rec) {
    creditos.add(rec);
  }

  public Object getValue(MCCobranzaRec rec, int col) {
    return rec.getValue(col);
  }

  /**
   * Cells are read-only: this stores nothing.
   */
  public void setValue(MCCobranzaRec rec, int col, Object value) {
  }

  public synchronized void move(int row, int row2) {
    // row2 is an index after the removal. For example, [A,B,C] with move(0,2) removes A to give
    // [B,C], then inserts it to give [B,C,A]. An index out of range throws
    // IndexOutOfBoundsException.
    creditos.add(row2, creditos.remove(row));
  }

  public synchronized void dispose() {
    // Empties the list; the title and headers are kept.
    creditos.clear();
  }
}
