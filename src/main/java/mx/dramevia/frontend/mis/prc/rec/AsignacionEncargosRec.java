/*
 * An ordered list of AsignacionEncargoRec rows together with the table's title, six column headers
 * and their alignments. Rows can be added, replaced in place by encargo id, deleted, or moved. The
 * methods that touch the list are synchronized, and the getter returns a copy, so a caller can
 * iterate over the rows while others change the list.
 */
package mx.dramevia.frontend.mis.prc.rec;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import mx.dramevia.ide.IDEDramevia;

/**
 * The encargo rows one table of AsignaEncargosForm shows, in order, with its title and columns.
 */
public class AsignacionEncargosRec {

  private IDEDramevia frame;
  private String name;
  private final List<AsignacionEncargoRec> encargos = new ArrayList<>();

  public AsignacionEncargosRec(IDEDramevia frame, String name) {
    this.frame = frame;
    this.name = name;
  }

  public String name() {
    return name;
  }

  public String[] getHeaders() {
    return new String[] { "Encargo", "Sucursal", "Nombre", "Ejecutivo", "Nombre ejecutivo", "Incentivo" };
  }

  public int[] getHeadersJustify() {
    // Six alignments, one for each header in the same order; only the incentive is right-aligned.
    return new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT };
  }

  /** Never null. */
  public synchronized AsignacionEncargoRec[] getAsignacionEncargos() {
    // The copy is made under the lock, so it always reflects one consistent state of the list.
    return encargos.toArray(new AsignacionEncargoRec[0]);
  }

  public synchronized void insertAsignacionEncargo(AsignacionEncargoRec rec) {
    encargos.add(rec);
  }

  /** Replaces in place the row with the same encargo id. */
  public synchronized void updateAsignacionEncargo(AsignacionEncargoRec rec) {
    for (int i = 0; i < encargos.size(); i++) {
      // Only the first row with a matching id is replaced. When no row matches, nothing changes
      // and the row is not added. A stored row with a null id throws NullPointerException.
      if (encargos.get(i).getEncargoId().equals(rec.getEncargoId())) {
        encargos.set(i, rec);
        return;
      }
    }
  }

  public synchronized void deleteAsignacionEncargo(AsignacionEncargoRec rec) {
    // Removes the first row that equals rec; when there is none, the list is unchanged.
    encargos.remove(rec);
  }

  public Object getValue(AsignacionEncargoRec rec, int col) {
    return rec.getValue(col);
  }

  /**
   * Cells are read-only: this stores nothing.
   */
  public void setValue(AsignacionEncargoRec rec, int col, Object value) {
  }

  public synchronized void move(int row, int row2) {
    // row2 is an index after the removal. For example, [A,B,C] with move(2,0) gives [C,A,B]. An
    // index out of range throws IndexOutOfBoundsException.
    encargos.add(row2, encargos.remove(row));
  }

  public synchronized void dispose() {
    encargos.clear();
  }
}
