/*
 * Holds one row of an assignment table as six strings copied from an AsignacionEncargo. A table
 * model reads them by column index. updateData can later overwrite the same six fields from a
 * newer object. Cell edits through setValue are ignored, so changes only arrive through the
 * setters or updateData. Deleting a row is handed to the owning AsignacionEncargosRec, which the
 * record keeps a reference to.
 */
package mx.dramevia.frontend.mis.prc.rec;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.AsignacionEncargo;

public class AsignacionEncargoRec {
  
  /**
   * Shared pattern with thousands grouping and exactly two decimals, using the default locale's
   * symbols; under an English locale 1234.5 formats as "1,234.50".
   */
  public static NumberFormat format = new DecimalFormat("###,##0.00");
  
  private SHRObjects frame;
  /**
   * Owning list; delete goes through it, so it must be non-null for delete to work.
   */
  private AsignacionEncargosRec parent;
  private String encargoId;
  private String encargoNombre;
  private String sucursalId;
  private String ejecutivoId;
  private String ejecutivoNombre;
  private String incentivoId;
  
 public AsignacionEncargoRec (SHRObjects frame,AsignacionEncargosRec parent,AsignacionEncargo asignacionEncargo)
 { this.frame = frame;
   this.parent = parent;  
   this.encargoId = asignacionEncargo.getEncargoId();
   this.encargoNombre = asignacionEncargo.getEncargoNombre();
   this.sucursalId = asignacionEncargo.getSucursalId();
   this.ejecutivoId = asignacionEncargo.getEjecutivoId();
   this.ejecutivoNombre = asignacionEncargo.getEjecutivoNombre();
   this.incentivoId = asignacionEncargo.getIncentivoId();
 }
 
 /**
  * Column order is fixed: 0 encargo id, 1 sucursal id, 2 encargo name, 3 ejecutivo id, 4 ejecutivo
  * name, 5 incentivo id. Any other index yields "?" rather than an exception.
  */
 public String getValue (int col)
 { switch (col)
   { case 0: return getEncargoId();
     case 1: return getSucursalId();
     case 2: return getEncargoNombre();
     case 3: return getEjecutivoId();
     case 4: return getEjecutivoNombre();
     case 5: return getIncentivoId();
     default: return "?";
    }
 }
 
 /**
  * Returns without storing, so edits made in a table cell are dropped.
  */
 public void setValue (int col, Object value)
 { return;
 }
 
  public String getEncargoId() {
    return this.encargoId;
  }

  public void setEncargoId(String encargoId) {
    this.encargoId = encargoId;
  }

  public String getEncargoNombre() {
    return this.encargoNombre;
  }

  public void setEncargoNombre(String encargoNombre) {
    this.encargoNombre = encargoNombre;
  }

  public String getSucursalId() {
    return this.sucursalId;
  }

  public void setSucursalId(String sucursalId) {
    this.sucursalId = sucursalId;
  }

  public String getEjecutivoId() {
    return this.ejecutivoId;
  }

  public void setEjecutivoId(String ejecutivoId) {
    this.ejecutivoId = ejecutivoId;
  }

  public String getEjecutivoNombre() {
    return this.ejecutivoNombre;
  }

  public void setEjecutivoNombre(String ejecutivoNombre) {
    this.ejecutivoNombre = ejecutivoNombre;
  }

  public String getIncentivoId() {
    return this.incentivoId;
  }

  public void setIncentivoId(String incentivoId) {
    this.incentivoId = incentivoId;
  }

  /**
   * Uses the same field mapping as the constructor; a field added to one must also be added to the
   * other.
   */
  protected void updateData (AsignacionEncargo asignacionEncargo)
  { this.encargoId = asignacionEncargo.getEncargoId();
    this.encargoNombre = asignacionEncargo.getEncargoNombre();
    this.sucursalId = asignacionEncargo.getSucursalId();
    this.ejecutivoId = asignacionEncargo.getEjecutivoId();
    this.ejecutivoNombre = asignacionEncargo.getEjecutivoNombre();
    this.incentivoId = asignacionEncargo.getIncentivoId();
  }
  
 /**
  * The frame argument is not used; removal is done entirely by the parent list.
  */
 public static void delete(SHRObjects frame,AsignacionEncargoRec rec)
 { rec.parent.deleteAsignacionEncargo(rec);
 }
}
