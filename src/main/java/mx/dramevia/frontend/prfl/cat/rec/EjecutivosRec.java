/*
 * Keeps an ordered list of EjecutivoRec rows for a six-column table with left-aligned headers, and
 * passes cell reads and writes straight to the row object. Every method that touches the list is
 * synchronized on this object, so inserting, deleting or moving a row cannot run at the same time
 * as getEjecutivos copying the list. getValue and setValue take no lock because they reach only
 * the given row.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Ejecutivos table, in the order of the list.
 */
public class EjecutivosRec {

  private SHRObjects frame;
  private List<EjecutivoRec> rows = new ArrayList<EjecutivoRec>();

  public EjecutivosRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Ejecutivo", "Nombre", "Posición", "Puesto", "Área", "Sucursal" });
  }

  public int[] getHeadersJustify() {
  	// The six LEFT entries are written out by hand and must stay as many as the headers in
  	// getHeaders.
  	return(new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT });
  }

  public synchronized void dispose() {
  	rows.clear();
  }

  public synchronized void insertEjecutivo(EjecutivoRec rec) {
  	rows.add(rec);
  }

  public synchronized void deleteEjecutivo(EjecutivoRec rec) {
  	// Only the first entry equal to rec is removed; a row not in the list leaves it unchanged.
  	rows.remove(rec);
  }

  /**
   * The rows in order; an empty array when there are none.
   */
  public synchronized EjecutivoRec[] getEjecutivos() {
  	return(rows.toArray(new EjecutivoRec[0]));
  }

  public Object getValue(EjecutivoRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(EjecutivoRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public synchronized void move(int from, int to) {
  	if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size())
  		return;
  	// remove runs before add, so with A,B,C, move(2,0) takes C out and puts it in front: C,A,B.
  	rows.add(to, rows.remove(from));
  }

}
