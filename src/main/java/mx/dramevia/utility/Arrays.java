package mx.dramevia.utility;

/**
 * Array helpers for int arrays.
 */
public class Arrays {

  /** Returns a new array holding list followed by value. */
  public static int[] append(int[] list, int value) {
    int[] list2 = new int[list.length + 1];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }
}
