/*
 * Wraps one GpoEjecutivo for table display with two columns. The owning GpoEjecutivosRec is kept
 * so the static delete removes the wrapper through it, and updateData replaces the wrapped record
 * in place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.GpoEjecutivo;

public class GpoEjecutivoRec {
	
  private SHRObjects frame;
  private GpoEjecutivosRec parent;
  private GpoEjecutivo record;

  public GpoEjecutivoRec(SHRObjects frame, GpoEjecutivosRec parent, String recordId, GpoEjecutivo rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Column 0 is the ejecutivo id and 1 the group type id; any other index, such as 2, returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getEjecutivoId());
  	case 1: return(record.getTipoGrupoId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public GpoEjecutivo getRecord() {
  	return(record);
  }
  
  protected void updateData(GpoEjecutivo rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, GpoEjecutivoRec p) {
  	GpoEjecutivosRec parent = p.parent;
  	parent.deleteGpoEjecutivo(p);
  }

}
