/*
 * A table model over the PuestosRec that PuestosForm fills. Every row lookup reads
 * puestos.getPuestos() again, so the rows reflect the latest load. The add, edit, delete and show
 * actions each return a PuestoForm that shares the same record store and parent form. They differ
 * only in the title, the action word and whether a record id is passed. The row-indexed methods
 * check the row range and return null or do nothing when it is out of range.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.PuestoRec;
import mx.dramevia.frontend.prfl.cat.rec.PuestosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

public class PuestosTable extends EditTableModel {
    
    private FEMain main;
    private IDEDramevia frame;
    private PuestosForm form;
    private String owner;
    private PuestosRec puestos;
    
    //////////// methods

    public PuestosTable(FEMain main, IDEDramevia frame, String name, PuestosForm form, String owner, PuestosRec puestos,
            String[] headers, int[] headersJustify, boolean newrow, ImageIcon[] icons) {
        super(frame, name, 1, true, false, false, headers, headersJustify, newrow, icons);
        //
        this.main=main;
        this.frame=frame;
        this.form=form;
        this.owner=owner;
        this.puestos=puestos;
        
        // 
        start();
    }
    
    /**
     * An empty array is returned instead of null when no records are loaded, so callers always get
     * an array.
     */
    public Object[] getData() {
        Object[] data=this.puestos.getPuestos();
        if ( data != null ) {
            return data;
        }
        return new PuestoRec[0];
    }

    /*
     * texto a mostrar
     */
    public String getDataValueDisplay(Object item, int col) {
        // A null column value is shown as an empty string.
        PuestoRec cid=(PuestoRec)item;
        String value=cid.getValue(col);
        if ( value == null ) {
            value="";
        }
        return value;
    }
    
    /*
     * regresa valor de dato
     */
    public Object getDataValue(int row, int col) {
        // The bounds check rejects bad indexes: row 5 with 3 records returns null.
        PuestoRec[] cpuestos=this.puestos.getPuestos();
        if (cpuestos != null && row >= 0 && row < cpuestos.length ) {
            return this.puestos.getValue(cpuestos[row], col);
        }
        return null;
    }
    
    /*
     * asigna valor de dato
     */
    public void setDataValue(int row, int col, Object value) {
        // An out-of-range row is ignored silently.
        PuestoRec[] cpuestos=this.puestos.getPuestos();
        if (cpuestos != null && row >= 0 && row < cpuestos.length ) {
            this.puestos.setValue(cpuestos[row], col, value);
        }
    }
    
    public ModelessJPanel getAddRec() {
        // A new record has no id yet, so null is passed with the "Agregar" action.
        PuestoForm user=new PuestoForm(main, frame, "Puesto::Nuevo ", "Agregar",
                puestos ,form , owner, true, null);
        return user;
    }
    
    public ModelessJPanel getUpdateRec(int row) {
        PuestoRec[] cpuestos=this.puestos.getPuestos();
        if (cpuestos != null && row >= 0 && row < cpuestos.length ) {
            // The edit, delete and show forms pass the selected row's id and differ only in the
            // title prefix and action word.
            PuestoForm user=new PuestoForm(main, frame, "Puesto::Edita "+cpuestos[row].getRecord().getPuestoId(), "Editar",
                    puestos, form, owner ,true, cpuestos[row].getRecord().getPuestoId());
            return user;
        }
        return null;
    }
    
    public ModelessJPanel getDeleteRec(int row) {
        PuestoRec[] cpuestos=this.puestos.getPuestos();
        if (cpuestos != null && row >= 0 && row < cpuestos.length ) {
            PuestoForm user=new PuestoForm(main, frame, "Puesto::Elimina "+cpuestos[row].getRecord().getPuestoId(), "Eliminar",
                    puestos, form, owner , true, cpuestos[row].getRecord().getPuestoId());
            return user;
        }
        return null;
    }
    
    public ModelessJPanel getOtherRec(int row, ImageIcon icon) {
        PuestoRec[] cpuestos=this.puestos.getPuestos();
        if (cpuestos != null && row >= 0 && row < cpuestos.length ) {
            // The icon argument isn't read, so every call builds a "Mostrar" form.
            PuestoForm user=new PuestoForm(main, frame, "Puesto:: "+cpuestos[row].getRecord().getPuestoId(), "Mostrar",
                    puestos, form, owner , true, cpuestos[row].getRecord().getPuestoId());
            return user;
        }
        return null;
    }
    
    public void moveObject(int row, int row2) {
        // Reordering is delegated entirely to PuestosRec.
        this.puestos.move(row, row2);
    }
    
}
