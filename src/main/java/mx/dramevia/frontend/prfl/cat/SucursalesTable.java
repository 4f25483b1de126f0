/*
 * Adapts a SucursalesRec collection to the editable table model: rows come from its SucursalRec
 * array, cell reads, writes and row moves are forwarded to it, and each add, edit, delete or show
 * action opens a SucursalForm bound to the same collection, owner and parent form.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.SucursalRec;
import mx.dramevia.frontend.prfl.cat.rec.SucursalesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

public class SucursalesTable extends EditTableModel {
	
	private FEMain main;
	private IDEDramevia frame;
	private SucursalesForm form;
	private String owner;
	private SucursalesRec sucursales;
	
  public SucursalesTable(FEMain main, IDEDramevia frame, String name, SucursalesForm form, String owner, SucursalesRec sucursales, String[] headers, int[] headersJustify, boolean newrow, ImageIcon iconos[]) {
  	super(frame, name, 1, true, false, false, headers, headersJustify, newrow, iconos);
  	
  	this.main = main;
  	this.frame = frame;
  	this.form = form;
  	this.owner = owner;
  	this.sucursales = sucursales;
  	
  	// Runs after every field is assigned, so anything it calls back into here sees the collection
  	// and forms already set.
  	start();
  }
  
  public Object[] getData() {
  	Object data[] = sucursales.getSucursales();
  	// A null array becomes an empty SucursalRec array, so the table gets zero rows rather than
  	// null.
  	if (data != null) return(data);
  	else return(new SucursalRec[0]);
  }
  
  public String getDataValueDisplay(Object o, int col) {
  	SucursalRec rec = (SucursalRec) o;
  	String str = rec.getValue(col);
  	// Missing values display as an empty cell instead of the text "null".
  	if (str == null) str = "";
  	return(str);
  }
  
  public Object getDataValue(int row, int col) {
  	SucursalRec data[] = sucursales.getSucursales();
  	// Reads go through the collection's getValue rather than the row's own, and a row outside
  	// 0..length-1, or a null array, yields null.
  	if (data != null && row >= 0 && row < data.length) {
  		return(sucursales.getValue(data[row], col));
  	} else return(null);
  }
  
  public void setDataValue(int row, int col, Object obj) {
  	SucursalRec data[] = sucursales.getSucursales();
  	// Out-of-range rows are ignored without error.
  	if (data != null && row >= 0 && row < data.length) {
  		sucursales.setValue(data[row], col, obj);
  	} else return;
  }
  
  public ModelessJPanel getAddRec() {
  	// Passes null where the other forms pass the selected sucursal id.
  	return(new SucursalForm(main, frame, "Sucursal::Nuevo ", "Agregar", sucursales, form, owner, true, null));
  }
  
  public ModelessJPanel getUpdateRec(int row) {
  	SucursalRec data[] = sucursales.getSucursales();
  	if (data != null && row >= 0 && row < data.length) {
  		// The title appends the row's id, so id "S01" gives "Sucursal::Edita S01"; a bad row
  		// returns null and opens nothing.
  		SucursalForm panel = new SucursalForm(main, frame, "Sucursal::Edita " + data[row].getRecord().getSucursalId(), "Editar", sucursales, form, owner, true, data[row].getRecord().getSucursalId());
  		return(panel);
  	} else return(null);
  }
  
  public ModelessJPanel getDeleteRec(int row) {
  	SucursalRec data[] = sucursales.getSucursales();
  	if (data != null && row >= 0 && row < data.length) {
  		SucursalForm panel = new SucursalForm(main, frame, "Sucursal::Elimina " + data[row].getRecord().getSucursalId(), "Eliminar", sucursales, form, owner, true, data[row].getRecord().getSucursalId());
  		return(panel);
  	} else return(null);
  }
  
  public ModelessJPanel getOtherRec(int row, ImageIcon icon) {
  	SucursalRec data[] = sucursales.getSucursales();
  	if (data != null && row >= 0 && row < data.length) {
  		SucursalForm panel = new SucursalForm(main, frame, "Sucursal:: " + data[row].getRecord().getSucursalId(), "Mostrar", sucursales, form, owner, true, data[row].getRecord().getSucursalId());
  		return(panel);
  	} else return(null);
  }
  
  public void moveObject(int ant, int sig) {
  	// Both indexes go to the collection unchanged; it does any checking.
  	sucursales.move(ant, sig);
  }

}
