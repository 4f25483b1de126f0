package mx.dramevia.shared.objects.viewer;

/**
 * What a period id means: its type (0 days, 1 months, 2 minutes), the days of one bucket, and how many
 * buckets it accumulates.
 */
public class ObjectClass {

  public static int type(String period) {
    if (period == null) return 0;
    if (period.equals("M01") || period.equals("M05") || period.equals("M2") || period.equals("MHR")) return 2;
    if (period.equals("MS") || period.equals("MM") || period.equals("MA")) return 1;
    return 0;
  }

  public static int days(String period) {
    if (period == null) return 1;
    if (period.equals("SM")) return 7;
    if (period.equals("MS")) return 30;
    if (period.equals("AA")) return 364;
    return 1;
  }

  public static int acumulate(String period) {
    if (period == null) return 1;
    if (period.equals("SM") || period.equals("AS")) return 7;
    if (period.equals("MS") || period.equals("AM")) return 30;
    if (period.equals("MA")) return 12;
    if (period.equals("AA")) return 364;
    return 1;
  }
}
