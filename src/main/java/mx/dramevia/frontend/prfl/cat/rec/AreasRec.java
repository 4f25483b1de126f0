/*
 * Keeps an ordered list of AreaRec rows for a four-column table with left-aligned headers, and
 * passes each cell read or write straight to the row object. Rows are appended by insertArea,
 * removed by deleteArea and reordered by move, and getAreas hands them back as a new array in list
 * order. None of these methods is synchronized.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Area table, in order; the columns are those of AreaRec.getValue.
 */
public class AreasRec {

  private SHRObjects frame;
  private List<AreaRec> list = new ArrayList<AreaRec>();

  public AreasRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Área", "Nombre", "Tipo", "Padre" });
  }

  public int[] getHeadersJustify() {
  	// The array is sized from getHeaders, so a header added there gets a LEFT entry here with no
  	// further change.
  	int[] justify = new int[getHeaders().length];
  	for (int i = 0; i < justify.length; i++)
  	  justify[i] = SwingConstants.LEFT;
  	return(justify);
  }

  public void dispose() {
  	list.clear();
  }

  public void insertArea(AreaRec rec) {
  	list.add(rec);
  }

  public void deleteArea(AreaRec rec) {
  	list.remove(rec);
  }

  public AreaRec[] getAreas() {
  	return(list.toArray(new AreaRec[0]));
  }

  public Object getValue(AreaRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(AreaRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public void move(int from, int to) {
  	// An index outside 0 to size-1 on either side makes the call do nothing rather than throw.
  	if (from < 0 || from >= list.size() || to < 0 || to >= list.size())
  	  return;
  	// The row is removed first, so to counts positions in the shortened list: with A,B,C,
  	// move(0,2) gives B,C,A.
  	list.add(to, list.remove(from));
  }

}
