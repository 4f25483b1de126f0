/*
 * Keeps an ordered list of UserRec rows for a five-column table with left-aligned headers, and
 * passes cell reads and writes straight to the row object. Rows are appended, removed or moved in
 * the list, and getUsers returns them as a new array in list order. None of the methods is
 * synchronized.
 */
package mx.dramevia.frontend.prfl.sec.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.SHRObjects;

/**
 * The rows of the User table, in order; the columns are those of UserRec.getValue.
 */
public class UsersRec {

  private SHRObjects frame;
  private List<UserRec> list = new ArrayList<UserRec>();

  public UsersRec(SHRObjects frame) {
  	this.frame = frame;
  }

  public String[] getHeaders() {
  	return(new String[] { "Usuario", "Nombre", "Perfil", "Nivel", "Valor" });
  }

  public int[] getHeadersJustify() {
  	// Sized from getHeaders, so each of the five headers gets one LEFT entry.
  	int[] justify = new int[getHeaders().length];
  	for (int i = 0; i < justify.length; i++)
  	  justify[i] = SwingConstants.LEFT;
  	return(justify);
  }

  public void dispose() {
  	list.clear();
  }

  public void insertUser(UserRec rec) {
  	list.add(rec);
  }

  public void deleteUser(UserRec rec) {
  	// Removes only the first entry equal to rec; a row not in the list leaves it unchanged.
  	list.remove(rec);
  }

  public UserRec[] getUsers() {
  	return(list.toArray(new UserRec[0]));
  }

  public Object getValue(UserRec rec, int col) {
  	return(rec.getValue(col));
  }

  public void setValue(UserRec rec, int col, Object val) {
  	rec.setValue(col, val);
  }

  public void move(int from, int to) {
  	if (from < 0 || from >= list.size() || to < 0 || to >= list.size())
  	  return;
  	// With A,B,C, move(2,1) removes C and puts it back at 1: A,C,B.
  	list.add(to, list.remove(from));
  }

}
