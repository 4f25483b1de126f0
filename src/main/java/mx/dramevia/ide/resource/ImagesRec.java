package mx.dramevia.ide.resource;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * The per-row icons of the tables (show, edit, delete, status, select). The same objects are
 * handed out on every call, as the tables compare them by identity.
 */
public class ImagesRec {
  public final ImageIcon shwicon = ColorHeaderRec.icon(new Color(70, 130, 180), "Mostrar");
  public final ImageIcon edticon = ColorHeaderRec.icon(new Color(60, 160, 60), "Editar");
  public final ImageIcon delicon = ColorHeaderRec.icon(new Color(200, 50, 50), "Eliminar");
  public final ImageIcon stuicon = ColorHeaderRec.icon(new Color(220, 170, 40), "Contraseña");
  public final ImageIcon selicon = ColorHeaderRec.icon(new Color(120, 80, 160), "Seleccionar");
}
