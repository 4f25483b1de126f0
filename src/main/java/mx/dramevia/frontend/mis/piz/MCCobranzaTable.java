/*
 * Presents one assignments list as an editable table for MCCobranzaForm's tabs, with one row per
 * record from getCreditos. Cell reads and writes go through the list. The add, edit, delete and
 * show actions each open an MCEjecutivoForm in mode "Agregar", "Editar", "Eliminar" or "Mostrar"
 * for the row's credit, passing the same list and form. Rows out of range or a null record array
 * yield null or change nothing.
 */
package mx.dramevia.frontend.mis.piz;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzaRec;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzasRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;
import mx.dramevia.shared.interfase.TableDisplayInterfase;

public class MCCobranzaTable extends EditTableModel implements TableDisplayInterfase {

	private FEMain main;
	private IDEDramevia frame;
	private MCCobranzaForm form;
	private String semanaId;
	private String owner;

	private MCCobranzasRec list;

	public MCCobranzaTable(FEMain main, IDEDramevia frame, String name, String semanaId, MCCobranzaForm form, String owner, MCCobranzasRec list, String[] headers, int[] headersJustify,
			boolean newrow, ImageIcon[] icons) {
		super(frame, name, headers.length - 1, true, false, false, headers, headersJustify, newrow, icons);
		
		this.main = main;
		this.frame = frame;
		this.semanaId = semanaId;
		this.form = form;
		this.owner = owner;

		this.list = list;
		
		start();
	}

	/**
	 * A null record array becomes an empty one, so the table never receives null data.
	 */
	public Object[] getData() {

		Object[] data = list.getCreditos();
		if (data != null)
			return data;
		return new MCCobranzaRec[0];

	}

	/**
	 * A null cell value is shown as an empty string.
	 */
	public String getDataValueDisplay(Object item, int col) {

		MCCobranzaRec cid = (MCCobranzaRec) item;

		String value = cid.getValue(col);
		if (value == null)
			value = "";
		return value;
	}

	/**
	 * The row is checked against the current records on every call, because reload can replace
	 * them.
	 */
	public Object getDataValue(int row, int col) {
		MCCobranzaRec[] clist = list.getCreditos();
		if (clist != null && row >= 0 && row < clist.length)
			return list.getValue(clist[row], col);
		return null;
	}

	public void setDataValue(int row, int col, Object value) {
		MCCobranzaRec[] clist = list.getCreditos();
		if (clist != null && row >= 0 && row < clist.length) {

			list.setValue(clist[row], col, value);
			return;
		}
	}

	/**
	 * The add form gets no credit id (null), unlike edit, delete and show.
	 */
	public ModelessJPanel getAddRec() {
		return new MCEjecutivoForm(main, frame, "Cobranza::Asignación::Asignar ", "Agregar", semanaId, list, form, owner, true, null);
	}

	public ModelessJPanel getUpdateRec(int row) {
		MCCobranzaRec[] clist = list.getCreditos();
		if (clist != null && row >= 0 && row < clist.length) {
			MCEjecutivoForm xform = new MCEjecutivoForm(main, frame, "Cobranza::Asignación::Asignar " + clist[row].getCreditoId(), "Editar",
					semanaId, list, form, owner, true, clist[row].getCreditoId());
			return xform;
		}
		return null;
	}

	public ModelessJPanel getDeleteRec(int row) {

		MCCobranzaRec[] clist = list.getCreditos();
		if (clist != null && row >= 0 && row < clist.length) {
			// A credit whose executive is null or "00000000" has nothing to unassign, so no delete
			// form is opened.
			if (clist[row].getEjecutivoId() == null || clist[row].getEjecutivoId().equals("00000000"))
				return null;
			MCEjecutivoForm xform = new MCEjecutivoForm(main, frame, "Cobranza::Asignación::Desasignar " + clist[row].getCreditoId(), "Eliminar",
					semanaId, list, form, owner, true, clist[row].getCreditoId());
			return xform;
		}

		return null;
	}

	public ModelessJPanel getOtherRec(int row, ImageIcon icon) {
		MCCobranzaRec[] clist = list.getCreditos();
		if (clist != null && row >= 0 && row < clist.length) {
			MCEjecutivoForm xform = new MCEjecutivoForm(main, frame, "Cobranza::Asignación:: " + clist[row].getCreditoId(), "Mostrar", semanaId, list,
					form, owner, true, clist[row].getCreditoId());
			return xform;
		}
		return null;
	}

	/**
	 * Reordering is left entirely to the list's move.
	 */
	public void moveObject(int row, int row2) {
		list.move(row, row2);
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void selection() {		
	}
}
