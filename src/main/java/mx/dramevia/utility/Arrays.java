package mx.dramevia.utility;

/**
 * Array helpers: each append returns a new array with one element added at the end.
 */
public class Arrays {

  /** Returns a new array holding list followed by value. */
  public static int[] append(int[] list, int value) {
    int[] list2 = new int[list.length + 1];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  public static String[] append(String[] list, String value) {
    String[] list2 = new String[list.length + 1];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  public static boolean[] append(boolean[] list, boolean value) {
    boolean[] list2 = new boolean[list.length + 1];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  public static int[][] append(int[][] list, int[] value) {
    int[][] list2 = new int[list.length + 1][];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  public static String[][] append(String[][] list, String[] value) {
    String[][] list2 = new String[list.length + 1][];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  public static int[][][] append(int[][][] list, int[][] value) {
    int[][][] list2 = new int[list.length + 1][][];
    System.arraycopy(list, 0, list2, 0, list.length);
    list2[list.length] = value;
    return list2;
  }

  /** Returns the first size elements of list (all of them when size is larger). */
  public static String[] sub(String[] list, int size) {
    int n = Math.max(0, Math.min(size, list.length));
    String[] list2 = new String[n];
    System.arraycopy(list, 0, list2, 0, n);
    return list2;
  }
}
