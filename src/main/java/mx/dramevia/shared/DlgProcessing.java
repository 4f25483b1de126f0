package mx.dramevia.shared;

/**
 * The functions of the item forms.
 */
public class DlgProcessing {

  /** True for the functions that add a record: "Agregar" and "Agregar 3ro". */
  public static boolean isAdd(String function) {
    return function != null && function.startsWith("Agregar");
  }
}
