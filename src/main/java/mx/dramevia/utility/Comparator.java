package mx.dramevia.utility;

/**
 * Ordering used by {@link Sort}: negative, zero or positive as o1 is before, equal to or after o2.
 */
public interface Comparator {
  int compare(Object o1, Object o2);
}
