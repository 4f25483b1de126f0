/*
 * Keeps an ordered list of GpoTrabajoRec rows for a three-column table with left-aligned headers,
 * and passes cell reads and writes straight to the row object. The methods that change or copy the
 * list are synchronized on this object, so a move or delete cannot interleave with getGpoTrabajos
 * taking its array. getValue and setValue take no lock.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Grupos de Trabajo table, in the order of the list.
 */
public class GpoTrabajosRec {

  private SHRObjects frame;
  private List<GpoTrabajoRec> rows = new ArrayList<GpoTrabajoRec>();

  public GpoTrabajosRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Grupo", "Nombre", "Tipo" });
  }

  public int[] getHeadersJustify() {
  	// One LEFT entry per header, kept equal to getHeaders by hand.
  	return(new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT });
  }

  public synchronized void dispose() {
  	rows.clear();
  }

  public synchronized void insertGpoTrabajo(GpoTrabajoRec rec) {
  	rows.add(rec);
  }

  public synchronized void deleteGpoTrabajo(GpoTrabajoRec rec) {
  	rows.remove(rec);
  }

  /**
   * The rows in order; an empty array when there are none.
   */
  public synchronized GpoTrabajoRec[] getGpoTrabajos() {
  	return(rows.toArray(new GpoTrabajoRec[0]));
  }

  public Object getValue(GpoTrabajoRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(GpoTrabajoRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public synchronized void move(int from, int to) {
  	// Both indexes are checked against the size before anything is removed, so a bad move leaves
  	// the list as it was.
  	if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size())
  		return;
  	// With A,B,C, move(0,1) removes A, leaving B,C, then inserts it at 1: B,A,C.
  	rows.add(to, rows.remove(from));
  }

}
