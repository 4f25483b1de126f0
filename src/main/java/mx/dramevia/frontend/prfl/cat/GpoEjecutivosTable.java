/*
 * Exposes the executive records held by a GpoEjecutivosRec as rows of an editable table, each row
 * index pointing into the array that getGpoEjecutivos() returns at that moment. Cell reads and
 * writes go through that container's getValue and setValue, so the table keeps no copy of the
 * data. Add, edit and delete requests open a modal GpoEjecutivoForm, and show requests open a
 * non-modal one. Each form gets the same main, frame, parent form, owner and container.
 */
package mx.dramevia.frontend.prfl.cat;

import javax.swing.ImageIcon;
import javax.swing.JTable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModalJPanel;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.table.EditTableModel;
import mx.dramevia.shared.objects.prfl.cat.GpoEjecutivo;

import org.json.JSONObject;

public class GpoEjecutivosTable extends EditTableModel {

	// ------------------------------------------------------------------------
	// Variables de clase.
	// ------------------------------------------------------------------------
	private FEMain main;
	/**
	 * Kept so every form this table opens receives the same frame, parent form, owner and record
	 * container.
	 */
	private IDEDramevia frame;
	private GpoTrabajoForm form;
	private String owner;
	private GpoEjecutivosRec integrantes;

	public GpoEjecutivosTable(FEMain main, IDEDramevia frame, String caption, GpoTrabajoForm form, String owner, GpoEjecutivosRec integrantes, String[] header_names,
			int[] header_justify, boolean use_header_popup, ImageIcon[] header_icons)
	{
		super(frame, caption, JTable.AUTO_RESIZE_OFF, false, false, true, header_names, header_justify, use_header_popup, header_icons);
		this.main = main;
		this.frame = frame;
		this.form = form;
		this.owner = owner;
		this.integrantes = integrantes;
		// start() runs only after every field is assigned, so any overridden method it reaches
		// already sees integrantes.
		start();
	}

	//
	// Datos y registros de la tabla.
	//

	@Override
	public Object[] getData()
	{
		Object [] data = integrantes.getGpoEjecutivos();
		if( data != null )
			return data;
		// A null array becomes an empty one, so callers see zero rows instead of null.
		return new GpoEjecutivoRec[0];
	}

	@Override
	public String getDataValueDisplay(Object row_obj, int column)
	{
		GpoEjecutivoRec ejecutivo = (GpoEjecutivoRec) row_obj;
		String value = ejecutivo.getValue(column);
		// Cells with no value display as an empty string.
		if( value == null)
			value = "";
		return value;
	}

	@Override
	public Object getDataValue(int row, int column)
	{
		GpoEjecutivoRec [] ejecutivos = integrantes.getGpoEjecutivos();
		// With three records, any row outside 0 to 2 returns null rather than throwing.
		if( ejecutivos == null || row < 0 || row >= ejecutivos.length )
			return null;
		return integrantes.getValue(ejecutivos[row], column);
	}

	@Override
	public void setDataValue(int row, int column, Object value)
	{
		GpoEjecutivoRec [] ejecutivos = integrantes.getGpoEjecutivos();
		if( ejecutivos == null || row < 0 || row >= ejecutivos.length )
			return;
		integrantes.setValue(ejecutivos[row], column, value);
	}

	//
	// Formas para mantener registros.
	//

	// Formas modales. Cuando contestan entregan una respueta.

	@Override
	public ModalJPanel getAddRec(ModalParentInterfase asker, int question_id)
	{
		// Builds a fresh record from an empty JSONObject. It is handed to the form but not placed
		// in the array here.
		GpoEjecutivo gpo_ejecutivo = new GpoEjecutivo(new JSONObject());
		GpoEjecutivoRec ejecutivo = new GpoEjecutivoRec(frame, integrantes, null, gpo_ejecutivo);
		return new GpoEjecutivoForm(main, frame, "Ejecutivo::Agregar", "Agregar", integrantes, ejecutivo, form, owner, true, asker, question_id);
	}

	@Override
	public ModalJPanel getUpdateRec(int row, ModalParentInterfase asker, int question_id)
	{
		GpoEjecutivoRec [] ejecutivos = integrantes.getGpoEjecutivos();
		// An invalid row yields no form, and callers get null.
		if( ejecutivos == null || row < 0 || row >= ejecutivos.length )
			return null;
		return new GpoEjecutivoForm(main, frame, "Ejecutivo::Editar", "Editar", integrantes, ejecutivos[row], form, owner, true, asker, question_id);
	}

	@Override
	public ModalJPanel getDeleteRec(int row, ModalParentInterfase asker, int question_id)
	{
		GpoEjecutivoRec [] ejecutivos = integrantes.getGpoEjecutivos();
		if( ejecutivos == null || row < 0 || row >= ejecutivos.length )
			return null;
		return new GpoEjecutivoForm(main, frame, "Ejecutivo::Eliminar", "Eliminar", integrantes, ejecutivos[row], form, owner, true, asker, question_id);
	}

	// Formas no modales.

	@Override
	public ModalJPanel getOtherRec(int row, ImageIcon icon, ModalParentInterfase parent, int question_id)
	{
		GpoEjecutivoRec [] ejecutivos = integrantes.getGpoEjecutivos();
		if( ejecutivos == null || row < 0 || row >= ejecutivos.length )
			return null;
		// Passes false where the add, edit and delete forms pass true.
		return new GpoEjecutivoForm(main, frame, "Ejecutivo::Mostrar", "Mostrar", integrantes, ejecutivos[row], form, owner, false, parent, question_id);
	}

	//
	// Cambios a la tabla.
	//

	@Override
	public void moveObject(int row, int new_row)
	{
		// Reordering is left to the container. No bounds check is done here.
		integrantes.move(row, new_row);
	}

}
