package mx.dramevia.db.interfase;

/**
 * A tab of the main window that holds resources to release when the session ends.
 */
public interface FEParent {
  void dispose();
}
