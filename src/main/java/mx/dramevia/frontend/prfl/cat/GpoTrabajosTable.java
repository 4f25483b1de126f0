/*
 * A table model over the work-group records held in a GpoTrabajosRec that it shares with
 * GpoTrabajosForm. Reads and writes index that container's current array by row; a row outside the
 * array yields null or is ignored. The add, edit, delete and show actions each return a new
 * GpoTrabajoForm built on the same container, parent form and owner id. They differ in title,
 * action label and record id, which is null when adding.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoTrabajosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;

public class GpoTrabajosTable extends EditTableModel
{
	private FEMain main;
	private IDEDramevia frame;
	private GpoTrabajosForm form;
    private String owner;
	private GpoTrabajosRec gpotrabajos;

	public GpoTrabajosTable(FEMain main,IDEDramevia frame,String name,GpoTrabajosForm form,String owner,GpoTrabajosRec gpotrabajos,String headers[],int headersJustify[],boolean newrow,ImageIcon icons[])
    {
        super(frame,name,1,true,false,false,headers,headersJustify,newrow,icons);

		this.main = main;
		this.frame = frame;
        this.form = form;
        this.owner = owner;
        this.gpotrabajos = gpotrabajos;
        // Called after every field is set, so any override that start reaches already sees
        // gpotrabajos.
        start();
    }

	@Override
	public Object[] getData()
    {
        // A null array becomes an empty one, so callers can iterate without checking.
        Object data[] = gpotrabajos.getGpoTrabajos();

        if ( data != null )
			return data;

		return new GpoTrabajoRec[]{};
    }

	@Override
	public String getDataValueDisplay(Object item,int col)
	{
		GpoTrabajoRec cid = (GpoTrabajoRec)item;

		String value = cid.getValue(col);
		// Null cells display as empty text.
		if ( value == null )
			value = "";
		return value;
	}

	@Override
	public Object getDataValue(int row,int col)
	{
		// The row is checked against the array as it is now; for example, with 3 records, row 3
		// returns null.
		GpoTrabajoRec cclientes[] = gpotrabajos.getGpoTrabajos();

		if ( cclientes != null && row >= 0 && row < cclientes.length )
			return gpotrabajos.getValue(cclientes[row],col);

		return null;
	}

	@Override
	public void setDataValue(int row,int col,Object value)
	{
		GpoTrabajoRec cclientes[] = gpotrabajos.getGpoTrabajos();

		// Writes to a row outside the array are dropped without notice.
		if ( cclientes != null && row >= 0 && row < cclientes.length )
		{
			gpotrabajos.setValue(cclientes[row],col,value);
			return;
		}
	}

	// Adding Objects
	@Override
	public ModelessJPanel getAddRec()
	{
		// Adding passes a null id because no record exists yet.
		return new GpoTrabajoForm(main,frame,"GpoTrabajo::Nuevo ","Agregar",gpotrabajos,form,owner,true,null);
	}

	@Override
	public ModelessJPanel getUpdateRec(int row)
	{
		GpoTrabajoRec cclientes[] = gpotrabajos.getGpoTrabajos();

		if ( cclientes != null && row >= 0 && row < cclientes.length )
		{
			// The title carries the row's id, as in "GpoTrabajo::Edita " followed by the id.
			GpoTrabajoForm user = new GpoTrabajoForm(main,frame,"GpoTrabajo::Edita "+cclientes[row].getRecord().getGpoTrabajoId(),"Editar",gpotrabajos,form,owner,true,cclientes[row].getRecord().getGpoTrabajoId());
			return user;
		}
		return null;
	}

	@Override
	public ModelessJPanel getDeleteRec(int row)
	{
		GpoTrabajoRec cclientes[] = gpotrabajos.getGpoTrabajos();

		if ( cclientes != null && row >= 0 && row < cclientes.length )
		{
			GpoTrabajoForm user = new GpoTrabajoForm(main,frame,"GpoTrabajo::Elimina "+cclientes[row].getRecord().getGpoTrabajoId(),"Eliminar",gpotrabajos,form,owner,true,cclientes[row].getRecord().getGpoTrabajoId());
			return user;
		}
		return null;
	}

	@Override
	public ModelessJPanel getOtherRec(int row,ImageIcon icon)
	{
		GpoTrabajoRec cclientes[] = gpotrabajos.getGpoTrabajos();

		if ( cclientes != null && row >= 0 && row < cclientes.length )
		{
			// Opens the form in "Mostrar" mode for the row's record.
			GpoTrabajoForm user = new GpoTrabajoForm(main,frame,"GpoTrabajo::"+cclientes[row].getRecord().getGpoTrabajoId(),"Mostrar",gpotrabajos,form,owner,true,cclientes[row].getRecord().getGpoTrabajoId());
			return user;
		}
		return null;
	}

	@Override
	public void moveObject(int row,int row2)
	{
		// Reordering happens in the shared container, which getData reads on its next call.
		gpotrabajos.move(row,row2);
	}
}
