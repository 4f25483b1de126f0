/*
 * Wraps one Puesto for table display with two columns. The owning PuestosRec is kept so the static
 * delete removes the wrapper through it, and updateData replaces the wrapped record in place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.Puesto;

public class PuestoRec {
	
  private SHRObjects frame;
  private PuestosRec parent;
  private Puesto record;

  public PuestoRec(SHRObjects frame, PuestosRec parent, String puestoId, Puesto rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Column 0 is the id and 1 the name; any other index, such as 2, returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getPuestoId());
  	case 1: return(record.getNombre());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public Puesto getRecord() {
  	return(record);
  }
  
  protected void updateData(Puesto rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, PuestoRec p) {
  	PuestosRec parent = p.parent;
  	parent.deletePuesto(p);
  }

}
