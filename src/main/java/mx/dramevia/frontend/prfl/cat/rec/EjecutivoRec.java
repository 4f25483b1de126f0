/*
 * Wraps one Ejecutivo for table display, mapping column indexes to six of its fields. The owning
 * EjecutivosRec is kept so the static delete removes the wrapper through it, and updateData
 * replaces the wrapped record in place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.Ejecutivo;

public class EjecutivoRec {
	
  private SHRObjects frame;
  private EjecutivosRec parent;
  private Ejecutivo record;

  public EjecutivoRec(SHRObjects frame, EjecutivosRec parent, String recordId, Ejecutivo rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Columns 0 to 5 give id, name, position, post, area and branch ids; any other index, such as 6,
   * returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getEjecutivoId());
  	case 1: return(record.getNombre());
  	case 2: return(record.getPosicionId());
  	case 3: return(record.getPuestoId());
  	case 4: return(record.getAreaId());
  	case 5: return(record.getSucursalId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public Ejecutivo getRecord() {
  	return(record);
  }
  
  protected void updateData(Ejecutivo rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, EjecutivoRec p) {
  	EjecutivosRec parent = p.parent;
  	parent.deleteEjecutivo(p);
  }

}
