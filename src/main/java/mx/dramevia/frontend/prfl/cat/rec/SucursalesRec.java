/*
 * Keeps an ordered list of SucursalRec rows for a three-column table with left-aligned headers,
 * and passes each cell read or write straight to the row object. Rows are appended, removed or
 * moved in the list, and getSucursales returns them as a new array in list order. None of the
 * methods is synchronized.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the Sucursal table, in order; the columns are those of SucursalRec.getValue.
 */
public class SucursalesRec {

  private SHRObjects frame;
  private List<SucursalRec> list = new ArrayList<SucursalRec>();

  public SucursalesRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Sucursal", "Nombre", "Tipo" });
  }

  public int[] getHeadersJustify() {
  	// Sized from getHeaders, so each header gets one LEFT entry.
  	int[] justify = new int[getHeaders().length];
  	for (int i = 0; i < justify.length; i++)
  	  justify[i] = SwingConstants.LEFT;
  	return(justify);
  }

  public void dispose() {
  	list.clear();
  }

  public void insertSucursal(SucursalRec rec) {
  	list.add(rec);
  }

  public void deleteSucursal(SucursalRec rec) {
  	list.remove(rec);
  }

  public SucursalRec[] getSucursales() {
  	// Changing the returned array does not reorder the list, but the rows in it are the same
  	// objects.
  	return(list.toArray(new SucursalRec[0]));
  }

  public Object getValue(SucursalRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(SucursalRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public void move(int from, int to) {
  	if (from < 0 || from >= list.size() || to < 0 || to >= list.size())
  	  return;
  	// With A,B,C, move(1,2) removes B, leaving A,C, then appends it at 2: A,C,B.
  	list.add(to, list.remove(from));
  }

}
