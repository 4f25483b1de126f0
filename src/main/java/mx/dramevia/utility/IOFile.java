package mx.dramevia.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * File writing.
 */
public class IOFile {

  /** Creates (or replaces) file with data; a failed write throws UncheckedIOException. */
  public static void create(byte[] data, File file) {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.exists()) parent.mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(data);
    } catch (IOException e) {
      throw new UncheckedIOException("IOFile.create " + file + ": " + e.getMessage(), e);
    }
  }
}
