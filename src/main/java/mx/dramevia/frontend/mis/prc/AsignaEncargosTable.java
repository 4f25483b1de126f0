/*
 * Adapts an AsignacionEncargosRec list of assignment records to an editable table model, so the
 * grid reads and writes cells through that list. Each row accessor fetches the current array from
 * the list and bounds-checks the row before delegating to the list's getValue or setValue,
 * returning null or doing nothing when the row is out of range. Only editing opens a form:
 * getUpdateRec builds an AsignacionEncargoForm for the chosen record, while adding, deleting and
 * other actions yield no panel.
 */
package mx.dramevia.frontend.mis.prc;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.prc.rec.AsignacionEncargoRec;
import mx.dramevia.frontend.mis.prc.rec.AsignacionEncargosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;
import mx.dramevia.shared.interfase.TableDisplayInterfase;

public class AsignaEncargosTable extends EditTableModel implements TableDisplayInterfase{
    private FEMain                      main;
    private IDEDramevia                  frame;
    private AsignaEncargosForm		form;
    private String			semanaId;
    private String			owner;
    private AsignacionEncargosRec	list;

    public AsignaEncargosTable(FEMain main,IDEDramevia frame,String name, 
                          String semanaId,AsignaEncargosForm form,String owner,AsignacionEncargosRec list,
                                String[] headers,int[] headersJustify,boolean newrow,ImageIcon[] icons) {
        super(frame,name,headers.length-1,true,false,false,headers,headersJustify,newrow,icons);
        this.main                       = main;
        this.frame                      = frame;
        this.semanaId			= semanaId;
        this.form			= form;
        this.owner			= owner;
        this.list			= list;
        // start() runs only after main, frame, list and the other fields are assigned, so any call
        // it makes into the overridden accessors finds them set.
        start();
    }
    @Override
    public Object[] getData() {
        // A null array from the list becomes an empty AsignacionEncargoRec array, so callers can
        // iterate without a null check.
        Object[] data			= list.getAsignacionEncargos();
        if (data != null) {
            return data;
        }
        return new AsignacionEncargoRec[0];
    }
    @Override
    public String getDataValueDisplay(Object item,int col) {
        AsignacionEncargoRec          cid     = (AsignacionEncargoRec)item;
        String                          value   = cid.getValue(col);
        // Null cell values are displayed as empty strings.
        if (value == null) value                = "";
        return value;
    }
    @Override
    public Object getDataValue(int row,int col) {
	AsignacionEncargoRec[]  	clist		        = list.getAsignacionEncargos();
        // A missing array or a row outside 0..length-1 gives null instead of an index error.
        if (clist != null && row >= 0 && row < clist.length) {
            return list.getValue(clist[row],col);
        }
        return null;
    }
    @Override
    public void setDataValue(int row,int col,Object value) {
	AsignacionEncargoRec[]  	clist		        = list.getAsignacionEncargos();
        // Writes to rows outside 0..length-1, or when the list has no array, are silently dropped.
        if (clist != null && row >= 0 && row < clist.length) {
            list.setValue(clist[row],col,value);
        }
    }
    @Override
    public ModelessJPanel getAddRec() {
        return null;
    }
    @Override
    public ModelessJPanel getUpdateRec(int row) {
	System.out.println("[getUpdateRec]...");
	AsignacionEncargoRec[]  clist           = list.getAsignacionEncargos();
        if (clist != null && row >= 0 && row < clist.length) {
	    // The form opens in edit mode with function "Editar", titled with the record's encargo id,
	    // and receives this table's parent form, owner and week so it can report changes back.
	    AsignacionEncargoForm xform	        = new AsignacionEncargoForm(main,frame,
				"Cobranza::Asignación Encargo::Asignar "+clist[row].getEncargoId(),
                                                   "Editar",form,owner,true,semanaId,clist[row]);
            return xform;
        }
	return null;
    }
    @Override
    public ModelessJPanel getDeleteRec(int row) {
	AsignacionEncargoRec[]  clist           = list.getAsignacionEncargos();
        if (clist != null && row >= 0 && row < clist.length) {
	    // A null id or "00000000" (the value AsignacionEncargoForm.update writes when no executive
	    // key is selected) marks the row as unassigned; both this and the assigned case return
	    // null, so no delete panel is shown.
	    if (clist[row].getEjecutivoId() == null || clist[row].getEjecutivoId().equals("00000000")) {
		// 	Sin asignar ...
		return null;
	    }
	    // 	Asignado ...
            return null;
        }
	return null;
    }
    @Override
    public ModelessJPanel getOtherRec(int row,ImageIcon icon) {
	// Returns null for every row, so no extra panel is opened.
	AsignacionEncargoRec[]  clist           = list.getAsignacionEncargos();
        if (clist != null && row >= 0 && row < clist.length) {
	}
	return null;
    }
    @Override
    public void moveObject(int row,int row2) {
	// Reordering is delegated to the list, so the displayed order follows the list's own order.
	list.move(row,row2);
    }
    @Override
    public JPanel getPanel() {
        return this;
    }
    @Override
    public void selection() {
    }
}
