package mx.dramevia.utility;

/**
 * Stable merge sort. It never throws on comparators that are not consistent.
 */
public class Sort {

  /** Sorts a[from] .. a[to-1] (to is exclusive). */
  public static void sort(Object[] a, int from, int to, Comparator c) {
    if (to - from < 2) return;
    Object[] tmp = new Object[to - from];
    mergeSort(a, tmp, from, to, c);
  }

  private static void mergeSort(Object[] a, Object[] tmp, int from, int to, Comparator c) {
    if (to - from < 2) return;
    int mid = (from + to) >>> 1;
    mergeSort(a, tmp, from, mid, c);
    mergeSort(a, tmp, mid, to, c);
    if (c.compare(a[mid - 1], a[mid]) <= 0) return;
    int i = from, j = mid, k = 0;
    while (i < mid && j < to) {
      if (c.compare(a[j], a[i]) < 0) tmp[k++] = a[j++];
      else tmp[k++] = a[i++];
    }
    while (i < mid) tmp[k++] = a[i++];
    while (j < to) tmp[k++] = a[j++];
    System.arraycopy(tmp, 0, a, from, k);
  }
}
