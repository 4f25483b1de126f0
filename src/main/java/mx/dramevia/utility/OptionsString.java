package mx.dramevia.utility;

import java.awt.Color;

/**
 * Options strings of the form ";KEY=value;FLAG;KEY2=value2". A key is looked up with its leading
 * ';' (and trailing '=' for valued options), e.g. ";FONTSIZE=" or ";BOLD".
 */
public class OptionsString {

  /**
   * The text after the first occurrence of key, up to the next ';' or the end, or defl when the
   * key is absent. Callers pass (key, defl, options) or (options, defl, key): the argument that
   * is a key (";NAME=") is recognised, whichever side it is on.
   */
  public static String getOptionsString(String a, String defl, String b) {
    String key = b, options = a;
    boolean aKey = isKey(a), bKey = isKey(b);
    if (aKey && !bKey) {
      key = a;
      options = b;
    } else if (aKey && bKey && find(a, b) < 0 && find(b, a) >= 0) {
      key = a;
      options = b;
    }
    if (key == null || options == null) return defl;
    int inx = find(key, options);
    if (inx < 0) return defl;
    String s = normalize(options);
    int from = inx + key.length();
    int to = s.indexOf(';', from);
    return to < 0 ? s.substring(from) : s.substring(from, to);
  }

  /** True when the option key (a flag such as ";BOLD" or a valued ";SIZE=") is present. */
  public static boolean getOptionsExists(String options, String key) {
    return options != null && key != null && find(key, options) >= 0;
  }

  /** The integer value of key in options, or defl when absent or not a number. */
  public static int getOptionsInt(String options, int defl, String key) {
    String value = getOptionsString(options, null, key);
    if (value == null) return defl;
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defl;
    }
  }

  /**
   * A color from "RRGGBB", "#RRGGBB", "AARRGGBB" (8 hex digits, alpha first), "0xRRGGBB" or
   * "r,g,b[,a]"; null when it cannot be read.
   */
  public static Color colorString(String value) {
    if (value == null) return null;
    String s = value.trim();
    try {
      if (s.indexOf(',') >= 0) {
        String[] p = s.split(",");
        int r = Integer.parseInt(p[0].trim()), g = Integer.parseInt(p[1].trim()), bl = Integer.parseInt(p[2].trim());
        int al = p.length > 3 ? Integer.parseInt(p[3].trim()) : 255;
        return new Color(r, g, bl, al);
      }
      if (s.startsWith("#")) s = s.substring(1);
      else if (s.startsWith("0x") || s.startsWith("0X")) s = s.substring(2);
      long v = Long.parseLong(s, 16);
      if (s.length() == 8) return new Color((int) v, true);
      return new Color((int) v);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static boolean isKey(String s) {
    return s != null && s.matches(";?[A-Za-z0-9_.]+=");
  }

  private static String normalize(String options) {
    return options.startsWith(";") ? options : ";" + options;
  }

  /** Index in normalize(options) of the first whole occurrence of key, or -1. */
  private static int find(String key, String options) {
    if (key == null || options == null || key.isEmpty()) return -1;
    String s = normalize(options);
    String k = key.startsWith(";") ? key : ";" + key;
    int shift = k.length() - key.length();
    int from = 0;
    while (true) {
      int inx = s.indexOf(k, from);
      if (inx < 0) return -1;
      int end = inx + k.length();
      // a flag key must end at ';', '=' or the end of the string (";BOLD" is not ";BOLDER")
      if (k.endsWith("=") || end == s.length() || s.charAt(end) == ';' || s.charAt(end) == '=') return inx + shift;
      from = inx + 1;
    }
  }
}
