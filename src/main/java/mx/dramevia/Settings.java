package mx.dramevia;

import java.io.InputStream;
import java.util.Properties;

/**
 * The program's settings: /dramevia.properties on the classpath, each key overridable by a -D
 * system property of the same name.
 */
public class Settings {
  private static Properties props;

  public static synchronized String get(String key) {
    if (props == null) {
      props = new Properties();
      try (InputStream in = Settings.class.getResourceAsStream("/dramevia.properties")) {
        if (in != null) props.load(new java.io.InputStreamReader(in, "UTF-8"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return System.getProperty(key, props.getProperty(key));
  }

  public static String get(String key, String def) {
    String value = get(key);
    return value == null || value.isEmpty() ? def : value;
  }
}
