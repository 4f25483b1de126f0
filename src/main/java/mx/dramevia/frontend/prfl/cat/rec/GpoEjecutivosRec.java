package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The members of a grupo de trabajo as its form holds them, in their order (secuencia).
 */
public class GpoEjecutivosRec {

  private SHRObjects frame;
  private List<GpoEjecutivoRec> rows = new ArrayList<GpoEjecutivoRec>();

  public GpoEjecutivosRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Ejecutivo", "Puesto" });
  }

  public int[] getHeadersJustify() {
  	return(new int[] { SwingConstants.LEFT, SwingConstants.LEFT });
  }

  public synchronized void dispose() {
  	rows.clear();
  }

  public synchronized void insertGpoEjecutivo(GpoEjecutivoRec rec) {
  	rows.add(rec);
  }

  public synchronized void deleteGpoEjecutivo(GpoEjecutivoRec rec) {
  	rows.remove(rec);
  }

  /**
   * The row is already in the list and its record was changed in place; nothing else to do.
   */
  public synchronized void updateGpoEjecutivo(GpoEjecutivoRec rec) {
  	if (!rows.contains(rec))
  		rows.add(rec);
  }

  /**
   * Replaces the members with the given ones.
   */
  public synchronized void initialize(GpoEjecutivoRec[] recs) {
  	rows.clear();
  	if (recs != null)
  		for (GpoEjecutivoRec rec : recs)
  			rows.add(rec);
  }

  /**
   * The rows in order; an empty array when there are none.
   */
  public synchronized GpoEjecutivoRec[] getGpoEjecutivos() {
  	return(rows.toArray(new GpoEjecutivoRec[0]));
  }

  public Object getValue(GpoEjecutivoRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(GpoEjecutivoRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public synchronized void move(int from, int to) {
  	if (from < 0 || from >= rows.size() || to < 0 || to >= rows.size())
  		return;
  	rows.add(to, rows.remove(from));
  }

}
