/*
 * Wraps one Posicion for table display, mapping column indexes to seven of its fields. The owning
 * PosicionesRec is kept so the static delete removes the wrapper through it, and updateData
 * replaces the wrapped record in place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.Posicion;

public class PosicionRec {
	
  private SHRObjects frame;
  private PosicionesRec parent;
  private Posicion record;

  public PosicionRec(SHRObjects frame, PosicionesRec parent, String recordId, Posicion rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Columns 0 to 6 give id, name, post, area, branch, ejecutivo and parent position ids; any other
   * index, such as 7, returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getPosicionId());
  	case 1: return(record.getNombre());
  	case 2: return(record.getPuestoId());
  	case 3: return(record.getAreaId());
  	case 4: return(record.getSucursalId());
  	case 5: return(record.getEjecutivoId());
  	case 6: return(record.getPosicionPadreId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public Posicion getRecord() {
  	return(record);
  }
  
  protected void updateData(Posicion rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, PosicionRec p) {
  	PosicionesRec parent = p.parent;
  	parent.deletePosicion(p);
  }

}
