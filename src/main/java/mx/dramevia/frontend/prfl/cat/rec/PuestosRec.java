/*
 * Keeps an ordered list of PuestoRec rows for a two-column table with left-aligned headers, and
 * passes cell reads and writes straight to the row object. Rows are appended, removed or moved in
 * the list, and getPuestos returns them as a new array in list order. None of the methods is
 * synchronized.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Puesto table, in order; the columns are those of PuestoRec.getValue.
 */
public class PuestosRec {

  private SHRObjects frame;
  private List<PuestoRec> list = new ArrayList<PuestoRec>();

  public PuestosRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Puesto", "Nombre" });
  }

  public int[] getHeadersJustify() {
  	// Sized from getHeaders, so the justify array always has as many entries as there are headers.
  	int[] justify = new int[getHeaders().length];
  	for (int i = 0; i < justify.length; i++)
  	  justify[i] = SwingConstants.LEFT;
  	return(justify);
  }

  public void dispose() {
  	list.clear();
  }

  public void insertPuesto(PuestoRec rec) {
  	// Duplicates are kept; deletePuesto removes only the first entry equal to rec.
  	list.add(rec);
  }

  public void deletePuesto(PuestoRec rec) {
  	list.remove(rec);
  }

  public PuestoRec[] getPuestos() {
  	return(list.toArray(new PuestoRec[0]));
  }

  public Object getValue(PuestoRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(PuestoRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public void move(int from, int to) {
  	if (from < 0 || from >= list.size() || to < 0 || to >= list.size())
  	  return;
  	// With A,B, move(1,0) removes B and puts it in front: B,A.
  	list.add(to, list.remove(from));
  }

}
