package mx.dramevia.ide.resource;

import java.awt.Color;

/**
 * Colours of the tables' headers.
 */
public class TableHeaderRec {
  public Color background = new Color(214, 222, 235);
  public Color foreground = Color.black;
}
