/*
 * Wraps one Sucursal for table display with three columns. The owning SucursalesRec is kept so the
 * static delete removes the wrapper through it, and updateData replaces the wrapped record in
 * place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.Sucursal;

public class SucursalRec {
	
  private SHRObjects frame;
  private SucursalesRec parent;
  private Sucursal record;

  public SucursalRec(SHRObjects frame, SucursalesRec parent, String sucursalId, Sucursal rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Columns 0 to 2 give id, name and type id; any other index, such as 3, returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getSucursalId());
  	case 1: return(record.getNombre());
  	case 2: return(record.getTipoId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public Sucursal getRecord() {
  	return(record);
  }
  
  /**
   * The wrapper object stays the same, so anything holding it reads the new record.
   */
  protected void updateData(Sucursal rec) {
    this.record = rec;
  }

  /**
   * Removal is delegated to the owning collection.
   */
  public static void delete(SHRObjects frame, SucursalRec p) {
  	SucursalesRec parent = p.parent;
  	parent.deleteSucursal(p);
  }

}
