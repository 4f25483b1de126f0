package mx.dramevia.utility;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers.
 */
public class Utility {

  /** UTF-8 bytes of value (null gives null). */
  public static byte[] toBytes(String value) {
    return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
  }

  /** value read as UTF-8 (null gives null). */
  public static String toString(byte[] value) {
    return value == null ? null : new String(value, StandardCharsets.UTF_8);
  }

  /**
   * Decodes a value the server sent XML-escaped: &amp;lt; &amp;gt; &amp;quot; &amp;apos;
   * &amp;amp; and numeric &amp;#N; / &amp;#xH; references. key (the field name) is not used.
   */
  public static String xmlDecode(String value, String key) {
    if (value == null || value.indexOf('&') < 0) return value;
    StringBuilder sb = new StringBuilder(value.length());
    int i = 0;
    while (i < value.length()) {
      char c = value.charAt(i);
      int end = c == '&' ? value.indexOf(';', i) : -1;
      if (end > i + 1) {
        String entity = value.substring(i + 1, end);
        String decoded = null;
        if (entity.equals("lt")) decoded = "<";
        else if (entity.equals("gt")) decoded = ">";
        else if (entity.equals("amp")) decoded = "&";
        else if (entity.equals("quot")) decoded = "\"";
        else if (entity.equals("apos")) decoded = "'";
        else if (entity.startsWith("#")) {
          try {
            int cp = entity.startsWith("#x") || entity.startsWith("#X")
              ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
            decoded = new String(Character.toChars(cp));
          } catch (IllegalArgumentException e) {
            decoded = null;
          }
        }
        if (decoded != null) {
          sb.append(decoded);
          i = end + 1;
          continue;
        }
      }
      sb.append(c);
      i++;
    }
    return sb.toString();
  }
}
