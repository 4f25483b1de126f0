/*
 * Wraps one GpoTrabajo for table display with three columns. The owning GpoTrabajosRec is kept so
 * the static delete removes the wrapper through it, and updateData replaces the wrapped record in
 * place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajo;

public class GpoTrabajoRec {
	
  private SHRObjects frame;
  private GpoTrabajosRec parent;
  private GpoTrabajo record;

  public GpoTrabajoRec(SHRObjects frame, GpoTrabajosRec parent, String recordId, GpoTrabajo rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Columns 0 to 2 give id, name and group type id; any other index, such as 3, returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getGpoTrabajoId());
  	case 1: return(record.getNombre());
  	case 2: return(record.getTipoGrupoId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public GpoTrabajo getRecord() {
  	return(record);
  }
  
  protected void updateData(GpoTrabajo rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, GpoTrabajoRec p) {
  	GpoTrabajosRec parent = p.parent;
  	parent.deleteGpoTrabajo(p);
  }

}
