package mx.dramevia.shared.interfase;

import mx.dramevia.shared.objects.cat.Level;

/**
 * A form with level trees: the trees report to it the mouse moving over them and the chosen node.
 */
public interface FormInterfase {
  void mouseTreeDNSelected(int inx);

  void changeTreeDNSelectionNone(int inx);

  void changeTreeDNSelection(int inx, int ainx, Level level);
}
