/*
 * Adapts the AreasRec shared with AreasForm to EditTableModel. Rows are read from and written to
 * areas.getAreas() by index. Row actions open AreaForm dialogs in add, edit, delete or show mode,
 * each given the row's area id. Each indexed access returns null or does nothing when the list is
 * null or the row is out of range.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.AreaRec;
import mx.dramevia.frontend.prfl.cat.rec.AreasRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

public class AreasTable extends EditTableModel
{

    private FEMain main;
    private IDEDramevia frame;
    private AreasForm form;

    private String owner;

    private AreasRec areas;

    public AreasTable(FEMain main,IDEDramevia frame,String name,AreasForm form,String owner,AreasRec areas,String headers[],int headersJustify[],boolean addrow,ImageIcon icons[])
    {
        super(frame,name,1,true,false,false,headers,headersJustify,addrow,icons);

        this.main = main;
        this.frame = frame;
        this.form = form;
        this.owner = owner;

        this.areas = areas;

        // Called last, after the fields are set, because the superclass constructor runs before
        // they exist and the overridden methods here read areas.
        start();
    }

    @Override
    public Object[] getData()
    {
        Object[] data = areas.getAreas();
        if (data != null)
            return data;

        // Returns an empty array instead of null, so the base table sees zero rows when no areas
        // are loaded.
        return new AreaRec[0];
    }

    @Override
    public String getDataValueDisplay(Object item,int col)
    {
        // Reads the value through the record itself, while getDataValue goes through
        // areas.getValue.
        AreaRec cid = (AreaRec)item;

        String value = cid.getValue(col);

        if (value == null)
            value = "";

        return value;
    }

    @Override
    public Object getDataValue(int row,int col)
    {
        AreaRec[] careas = areas.getAreas();
        if (careas == null || row < 0 || row >= careas.length)
            return null;

        return areas.getValue(careas[row],col);
    }

    @Override
    public void setDataValue(int row,int col,Object value)
    {
        AreaRec[] careas = areas.getAreas();
        if (careas == null || row < 0 || row >= careas.length)
            return;

        areas.setValue(careas[row],col,value);
    }

    public ModelessJPanel getAddRec()
    {
        // A new area has no id yet, so null is passed where the other actions pass the row's area
        // id.
        return new AreaForm(main,frame,"Area::Nuevo ","Agregar",areas,form,owner,true,null);
    }

    public ModelessJPanel getUpdateRec(int row)
    {
        AreaRec[] careas = areas.getAreas();
        if (careas == null || row < 0 || row >= careas.length)
            return null;

        AreaForm user = new AreaForm(main,frame,"Area::Edita "+careas[row].getRecord().getAreaId(),"Editar",areas,form,owner,true,careas[row].getRecord().getAreaId());
        return user;
    }

    public ModelessJPanel getDeleteRec(int row)
    {
        AreaRec[] careas = areas.getAreas();
        if (careas == null || row < 0 || row >= careas.length)
            return null;

        AreaForm user = new AreaForm(main,frame,"Area::Elimina "+careas[row].getRecord().getAreaId(),"Eliminar",areas,form,owner,true,careas[row].getRecord().getAreaId());
        return user;
    }

    public ModelessJPanel getOtherRec(int row,ImageIcon icon)
    {
        AreaRec[] careas = areas.getAreas();
        if (careas == null || row < 0 || row >= careas.length)
            return null;

        // The icon argument is not used; every call opens the row in "Mostrar" mode.
        AreaForm user = new AreaForm(main,frame,"Area:: "+careas[row].getRecord().getAreaId(),"Mostrar",areas,form,owner,true,careas[row].getRecord().getAreaId());
        return user;
    }

    public void moveObject(int row,int row2)
    {
        // The reordering is done entirely by AreasRec.
        areas.move(row,row2);
    }
}
