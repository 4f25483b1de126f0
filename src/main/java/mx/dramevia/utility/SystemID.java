package mx.dramevia.utility;

import mx.dramevia.Settings;

/**
 * The operating system code: 1 = Linux and other systems, 2 = Windows, 4 = macOS. The setting
 * "os" overrides it (e.g. os=2 turns on the fingerprint reader path elsewhere than Windows).
 */
public class SystemID {

  public static int getOS() {
    String os = Settings.get("os");
    if (os != null && !os.trim().isEmpty()) {
      try {
        return Integer.parseInt(os.trim());
      } catch (NumberFormatException e) {
        System.err.println("os setting is not a number: " + os);
      }
    }
    String name = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT);
    if (name.startsWith("windows")) return 2;
    if (name.startsWith("mac")) return 4;
    return 1;
  }
}
