/*
 * Keeps an ordered list of PosicionRec rows for a seven-column table with left-aligned headers,
 * and passes cell reads and writes straight to the row object. List changes and the array copy in
 * getPosiciones are synchronized on this object, so they run one at a time. getValue and setValue
 * take no lock, since they only reach the row passed in.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Posiciones table, in the order of the list.
 */
public class PosicionesRec {

  private SHRObjects frame;
  private List<PosicionRec> rows = new ArrayList<PosicionRec>();

  public PosicionesRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Posición", "Nombre", "Puesto", "Área", "Sucursal", "Ejecutivo", "Padre" });
  }

  public int[] getHeadersJustify() {
  	// Seven LEFT entries, one per header; the count has to track getHeaders by hand.
  	return(new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT });
  }

  public synchronized void dispose() {
  	rows.clear();
  }

  public synchronized void insertPosicion(PosicionRec rec) {
  	// No check for duplicates: the same row added twice shows twice, and each delete removes one.
  	rows.add(rec);
  }

  public synchronized void deletePosicion(PosicionRec rec) {
  	rows.remove(rec);
  }

  /**
   * The rows in order; an empty array when there are none.
   */
  public synchronized PosicionRec[] getPosiciones() {
  	// The array is new on each call, so reordering it does not reorder the list, though the rows
  	// in it are the same objects.
  	return(rows.toArray(new PosicionRec[0]));
  }

  public Object getValue(PosicionRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(PosicionRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public synchronized void move(int from, int to) {
  	if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size())
  		return;
  	rows.add(to, rows.remove(from));
  }

}
