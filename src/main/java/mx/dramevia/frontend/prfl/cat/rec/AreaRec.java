/*
 * Wraps one Area for table display, turning a column index into one of its four fields. It keeps
 * the AreasRec that owns it so the static delete can remove it through that collection, and
 * updateData swaps the wrapped record in place.
 */
package mx.dramevia.frontend.prfl.cat.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.Area;

public class AreaRec {
	
  private SHRObjects frame;
  private AreasRec parent;
  private Area record;

  public AreaRec(SHRObjects frame, AreasRec parent, String areaId, Area rec) {
  	this.frame = frame;
  	this.parent = parent;
  	this.record = rec;
  }
  
  /**
   * Columns 0 to 3 map to id, name, type and parent area; any other index returns "?".
   */
  public String getValue(int col) {
  	switch (col) {
  	case 0: return(record.getAreaId());
  	case 1: return(record.getNombre());
  	case 2: return(record.getTipoId());
  	case 3: return(record.getAreaPadreId());
  	default: return("?");
  	}
  }

  public void setValue(int col, Object val) {
  }
  
  public Area getRecord() {
  	return(record);
  }
  
  protected void updateData(Area rec) {
    this.record = rec;
  }

  /**
   * Removal is done by the owning collection, found from the wrapper itself.
   */
  public static void delete(SHRObjects frame, AreaRec p) {
  	AreasRec parent = p.parent;
  	parent.deleteArea(p);
  }

}
