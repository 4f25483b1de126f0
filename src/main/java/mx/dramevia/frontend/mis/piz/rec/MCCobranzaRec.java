/*
 * A table row over one Asignacion record. getValue maps a column index to one of the record's
 * fields, and the named getters read the same fields. Every value comes from the record itself.
 */
package mx.dramevia.frontend.mis.piz.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.Asignacion;

/**
 * Table row wrapping one credit assignment, linked back to the MCCobranzasRec list that holds it.
 */
public class MCCobranzaRec {

  private SHRObjects frame;
  private MCCobranzasRec parent;
  private Asignacion record;

  public MCCobranzaRec(SHRObjects frame, MCCobranzasRec parent, String creditoId, Asignacion rec) {
    this.frame = frame;
    this.parent = parent;
    this.record = rec;
  }

  public String getValue(int col) {
    // Columns follow MCCobranzasRec.getHeaders(); any other index shows "?".
    switch (col) {
    // For example, getValue(2) gives the record's address and getValue(5) gives "?".
    case 0: return(record.getCreditoId());
    case 1: return(record.getSucursalId());
    case 2: return(record.getDireccion());
    case 3: return(record.getEjecutivoId());
    case 4: return(record.getSemanaId());
    default: return("?");
    }
  }

  /**
   * Each getter reads through to the record on every call, so the row reflects any later change to
   * that record.
   */
  public String getCreditoId() { return record.getCreditoId(); }
  public String getEjecutivoId() { return record.getEjecutivoId(); }
  public String getSemanaId() { return record.getSemanaId(); }
  public String getSucursalId() { return record.getSucursalId(); }
  public String getDireccion() { return record.getDireccion(); }
}
