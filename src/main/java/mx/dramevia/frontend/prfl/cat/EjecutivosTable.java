/*
 * Adapts the shared EjecutivosRec record set to the EditTableModel base. It supplies row data and
 * cell values, and writes cell edits back. For add, edit, delete and show actions, it builds
 * EjecutivoForm panels that get the same record set and parent form. Every row-based method reads
 * the current record array on each call and returns null or does nothing for a row outside it. The
 * owner string passed to each form is the id the parent form was opened with.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.EjecutivoRec;
import mx.dramevia.frontend.prfl.cat.rec.EjecutivosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

public class EjecutivosTable extends EditTableModel {
    private FEMain main;
    private IDEDramevia frame;
    private EjecutivosForm form;
    private String owner;
    private EjecutivosRec ejecutivos;

    public EjecutivosTable(FEMain main,IDEDramevia frame ,String name,EjecutivosForm form,String owner,EjecutivosRec ejecutivos,String[] headers,int[] headersJustify,boolean newrow,ImageIcon[] icons) {
        super(frame,name,1,true,false,false,headers,headersJustify,newrow,icons);
        this.main = main;
        this.frame = frame;
        this.form = form;
        this.owner = owner;
        this.ejecutivos = ejecutivos;
        // Called only after every field is set. getData and the row accessors read ejecutivos,
        // which is null before this point.
        start();
    }
    /**
     * Never returns null. With no records, an empty array gives the base model zero rows.
     */
    public Object[]  getData() {
        Object[] data = ejecutivos.getEjecutivos();
        if ( data != null )
            return data;
        return new EjecutivoRec [0];
    }
	/**
	 * Returns an empty string for a missing cell value, so the display never shows the text
	 * "null".
	 */
	public String getDataValueDisplay(Object item,int col) {
        EjecutivoRec cid = (EjecutivoRec) item;
        String value = cid.getValue(col);
        if ( value == null ) {
            value = "";            
        }
        return  value;
	}
    public Object getDataValue(int row,int col) { 
        EjecutivoRec[] cejecutivos = ejecutivos.getEjecutivos();
        // Bounds check against the array fetched at this moment. For example, with 3 records, row
        // 3 or -1 returns null instead of throwing.
        if ( cejecutivos == null ||  row < 0 || row >= cejecutivos.length )
            return null;
        return ejecutivos.getValue( cejecutivos[row],col);
  	}
 	public void setDataValue(int row,int col,Object value) {
        EjecutivoRec[] cejecutivos = ejecutivos.getEjecutivos();
        if ( cejecutivos == null ||  row < 0 || row >= cejecutivos.length )
            return;
        ejecutivos.setValue(cejecutivos[row],col,value);
    }
    public ModelessJPanel getAddRec() { 
        // A new record is opened with a null executive id and the "Agregar" action.
        return new EjecutivoForm(main,frame,"Ejecutivo::Nuevo ","Agregar",ejecutivos,form,owner,true,null); 
    }    
    public ModelessJPanel getUpdateRec(int row) { 
        EjecutivoRec[] cejecutivos = ejecutivos.getEjecutivos();
        if ( cejecutivos == null || row < 0 || row >= cejecutivos.length )
            return  null;
        // Edit and delete forms are keyed by the row's executive id. They differ only in title and
        // in the action string passed to EjecutivoForm.
        EjecutivoForm user = new EjecutivoForm(main,frame,"Ejecutivo::Edita " + cejecutivos[row].getRecord().getEjecutivoId(),"Editar",ejecutivos,form,owner,true,cejecutivos[row].getRecord().getEjecutivoId()); 
        return user;
    }    
    public ModelessJPanel getDeleteRec(int row) { 
        EjecutivoRec[] cejecutivos = ejecutivos.getEjecutivos();
        if ( cejecutivos == null || row < 0 || row >= cejecutivos.length )
            return  null;
        EjecutivoForm user = new EjecutivoForm(main,frame,"Ejecutivo::Elimina " + cejecutivos[row].getRecord().getEjecutivoId(),"Eliminar",ejecutivos,form,owner,true,cejecutivos[row].getRecord().getEjecutivoId()); 
        return user;
    }    
    /**
     * The icon argument is not used. Any extra row action opens the record with the "Mostrar"
     * action.
     */
    public ModelessJPanel getOtherRec(int row,ImageIcon icon) { 
        EjecutivoRec[] cejecutivos = ejecutivos.getEjecutivos();
        if ( cejecutivos == null || row < 0 || row >= cejecutivos.length )
            return  null;
        EjecutivoForm user = new EjecutivoForm(main,frame,"Ejecutivo:: " + cejecutivos[row].getRecord().getEjecutivoId(),"Mostrar",ejecutivos,form,owner,true,cejecutivos[row].getRecord().getEjecutivoId()); 
        return user;
    }
    public void moveObject(int row,int row2) {
        ejecutivos.move(row,row2);
    }
}
