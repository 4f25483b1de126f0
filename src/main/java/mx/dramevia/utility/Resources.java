package mx.dramevia.utility;

import java.io.InputStream;

/**
 * Classpath resources.
 */
public class Resources {

  /** The bytes of resource path (as Class.getResourceAsStream reads it), or null if missing. */
  public static byte[] loadResource(Class<?> cls, String path) {
    try (InputStream in = cls.getResourceAsStream(path)) {
      return in == null ? null : in.readAllBytes();
    } catch (Exception e) {
      System.err.println("loadResource " + path + ": " + e.toString());
      return null;
    }
  }
}
