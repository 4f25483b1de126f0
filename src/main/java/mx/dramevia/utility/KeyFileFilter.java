/*
 * Filters a Swing file chooser by extension: addExtension stores each extension once, lower-cased
 * and without its dot, and accept and getDescription both read that list, so an empty list accepts
 * every file and shows "*.*".
 */
package mx.dramevia.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on file extensions. Folders are always shown.
 */
public class KeyFileFilter extends FileFilter {
  private final List<String> extensions = new ArrayList<String>();

  /** Accepts files ending in "." + extension (a leading dot in extension is ignored). */
  public void addExtension(String extension) {
    if (extension == null) return;
    String ext = extension.startsWith(".") ? extension.substring(1) : extension;
    ext = ext.toLowerCase(Locale.ROOT);
    // Duplicates and an empty extension (from "" or ".") are skipped, so ".TXT" after "txt" adds
    // nothing.
    if (!ext.isEmpty() && !extensions.contains(ext)) extensions.add(ext);
  }

  @Override
  public boolean accept(File file) {
    if (file == null) return false;
    if (file.isDirectory() || extensions.isEmpty()) return true;
    // Both sides are lower-cased, so "A.TXT" matches "txt".
    String name = file.getName().toLowerCase(Locale.ROOT);
    for (String ext : extensions) {
      if (name.endsWith("." + ext)) return true;
    }
    return false;
  }

  @Override
  public String getDescription() {
    if (extensions.isEmpty()) return "*.*";
    StringBuilder sb = new StringBuilder();
    for (String ext : extensions) {
      if (sb.length() > 0) sb.append(", ");
      sb.append("*.").append(ext);
    }
    return sb.toString();
  }
}
