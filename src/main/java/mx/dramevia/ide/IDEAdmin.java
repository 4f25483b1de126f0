package mx.dramevia.ide;

/**
 * The application as the administration screens see it: the user's role.
 */
public interface IDEAdmin extends IDEDramevia {
  boolean isAdministrator();
  boolean isSupport();
}
