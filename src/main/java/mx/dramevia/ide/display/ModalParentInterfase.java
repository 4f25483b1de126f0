package mx.dramevia.ide.display;

/**
 * The owner of a modal panel, told how the panel was closed.
 */
public interface ModalParentInterfase {
  void ok(int id, int no);
  void ok(int id);
  void exit(int id);
}
