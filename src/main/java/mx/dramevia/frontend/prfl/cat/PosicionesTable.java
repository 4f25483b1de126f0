/*
 * Adapts the PosicionesRec shared with PosicionesForm to the edit table. Rows are read from that
 * record set and values are written back into it. Each row action opens a PosicionForm on the same
 * records and list form, with an action word: Agregar, Editar, Eliminar or Mostrar. A row index
 * outside the current list gives null, or no change.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.PosicionRec;
import mx.dramevia.frontend.prfl.cat.rec.PosicionesRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

/**
 * Table model over PosicionesRec. Row i is element i of posiciones.getPosiciones().
 */
public class PosicionesTable extends EditTableModel
{

    private FEMain main;
    private IDEDramevia frame;
    private PosicionesForm form;

    /**
     * The user id given by PosicionesForm; it is passed to every PosicionForm opened from here.
     */
    private String owner;

    private PosicionesRec posiciones;

    public PosicionesTable(FEMain main,IDEDramevia frame,String name,PosicionesForm form,String owner,PosicionesRec posiciones,String headers[],int headersJustify[],boolean addrow,ImageIcon icons[])
    {
        super(frame,name,1,true,false,false,headers,headersJustify,addrow,icons);

        this.main = main;
        this.frame = frame;
        this.form = form;
        this.owner = owner;

        this.posiciones = posiciones;

        // Runs after all fields are assigned, so any call back into getData sees posiciones.
        start();
    }

    @Override
    public Object[] getData()
    {
        // Returns an empty array when no list is held, so the model never receives null.
        Object[] data = posiciones.getPosiciones();
        if (data != null)
            return data;

        return new PosicionRec[0];
    }

    @Override
    public String getDataValueDisplay(Object item,int col)
    {
        PosicionRec cid = (PosicionRec)item;

        // A cell with no value shows as empty text, not as "null".
        String value = cid.getValue(col);

        if (value == null)
            value = "";

        return value;
    }

    @Override
    public Object getDataValue(int row,int col)
    {
        PosicionRec[] cposiciones = posiciones.getPosiciones();
        // Each row method reads the list again and checks the index, because loadPosiciones
        // refills the records between calls.
        if (cposiciones == null || row < 0 || row >= cposiciones.length)
            return null;

        return posiciones.getValue(cposiciones[row],col);
    }

    @Override
    public void setDataValue(int row,int col,Object value)
    {
        PosicionRec[] cposiciones = posiciones.getPosiciones();
        // A write to an out-of-range row is dropped without a message.
        if (cposiciones == null || row < 0 || row >= cposiciones.length)
            return;

        posiciones.setValue(cposiciones[row],col,value);
    }

    public ModelessJPanel getAddRec()
    {
        // The add form gets a null posicion id. The edit, delete and show forms get the selected row's
        // id and their action word.
        return new PosicionForm(main,frame,"Posicion::Nuevo ","Agregar",posiciones,form,owner,true,null);
    }

    public ModelessJPanel getUpdateRec(int row)
    {
        PosicionRec[] cposiciones = posiciones.getPosiciones();
        if (cposiciones == null || row < 0 || row >= cposiciones.length)
            return null;

        // Every form opened from here passes edit as true. The title carries the posicion id, so
        // id 7 gives "Posicion::Edita 7".
        PosicionForm posicion = new PosicionForm(main,frame,"Posicion::Edita "+cposiciones[row].getRecord().getPosicionId(),"Editar",posiciones,form,owner,true,cposiciones[row].getRecord().getPosicionId());
        return posicion;
    }

    public ModelessJPanel getDeleteRec(int row)
    {
        PosicionRec[] cposiciones = posiciones.getPosiciones();
        if (cposiciones == null || row < 0 || row >= cposiciones.length)
            return null;

        PosicionForm posicion = new PosicionForm(main,frame,"Posicion::Elimina "+cposiciones[row].getRecord().getPosicionId(),"Eliminar",posiciones,form,owner,true,cposiciones[row].getRecord().getPosicionId());
        return posicion;
    }

    public ModelessJPanel getOtherRec(int row,ImageIcon icon)
    {
        PosicionRec[] cposiciones = posiciones.getPosiciones();
        if (cposiciones == null || row < 0 || row >= cposiciones.length)
            return null;

        // The icon argument is not read: any extra row icon opens the read-only Mostrar form for
        // that row.
        PosicionForm posicion = new PosicionForm(main,frame,"Posicion:: "+cposiciones[row].getRecord().getPosicionId(),"Mostrar",posiciones,form,owner,true,cposiciones[row].getRecord().getPosicionId());
        return posicion;
    }

    public void moveObject(int row,int row2)
    {
        // Passes both rows through to posiciones.move without checking them here.
        posiciones.move(row,row2);
    }
}
