package mx.dramevia.utility;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * String parsing helpers.
 */
public class Strings {

  /**
   * Splits value on any of the characters in delimiters. Empty pieces between two delimiters are
   * kept (so pieces stay in their positions), trailing empty pieces are dropped, and null or ""
   * gives an empty array.
   */
  public static String[] tokenizer(String value, String delimiters) {
    if (value == null || value.isEmpty()) return new String[0];
    if (delimiters == null || delimiters.isEmpty()) return new String[] { value };
    java.util.List<String> list = new java.util.ArrayList<String>();
    int start = 0;
    for (int i = 0; i < value.length(); i++) {
      if (delimiters.indexOf(value.charAt(i)) >= 0) {
        list.add(value.substring(start, i));
        start = i + 1;
      }
    }
    list.add(value.substring(start));
    int n = list.size();
    while (n > 0 && list.get(n - 1).isEmpty()) n--;
    return list.subList(0, n).toArray(new String[0]);
  }

  /** The number in value, or 0 when value is null, empty or not a number. */
  public static double getDouble(String value) {
    if (value == null) return 0;
    String s = value.trim();
    if (s.isEmpty()) return 0;
    try {
      return Double.parseDouble(s);
    } catch (NumberFormatException e) {
      try {
        return Double.parseDouble(s.replace(",", ""));
      } catch (NumberFormatException e2) {
        return 0;
      }
    }
  }

  /** The integer in value, or 0 when value is null, empty or not a number. */
  public static int getInt(String value) {
    if (value == null) return 0;
    String s = value.trim();
    if (s.isEmpty()) return 0;
    if (s.startsWith("+")) s = s.substring(1);
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return (int) getDouble(s);
    }
  }

  /** getDouble of each value. */
  public static double[] getDoubles(String[] values) {
    if (values == null) return new double[0];
    double[] list = new double[values.length];
    for (int i = 0; i < values.length; i++) list[i] = getDouble(values[i]);
    return list;
  }

  /** Reads properties text (UTF-8); null or unreadable data gives empty properties. */
  public static Properties loadProperties(byte[] data) {
    Properties properties = new Properties();
    if (data == null) return properties;
    try (InputStreamReader in = new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8)) {
      properties.load(in);
    } catch (Exception e) {
      System.err.println("loadProperties:" + e.toString());
    }
    return properties;
  }
}
