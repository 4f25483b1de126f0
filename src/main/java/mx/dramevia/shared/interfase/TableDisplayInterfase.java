package mx.dramevia.shared.interfase;

import javax.swing.JPanel;

/**
 * A table shown in a form: its panel, redrawn from its list by refresh().
 */
public interface TableDisplayInterfase {
  JPanel getPanel();

  void selection();

  void refresh();
}
