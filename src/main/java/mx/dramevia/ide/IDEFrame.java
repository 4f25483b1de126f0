/*
 * Adapts FEMain and a JFrame to the services the screens call. User, role and address getters read
 * FEMain on each call. The wait indicator keeps a count and a stack of texts under the object's
 * lock, then paints the cursor and status label on the event thread; the status calls reuse it and
 * the error label. The cache is files under a configurable directory, and key-value lists are
 * newline-joined text in that same cache.
 */
package mx.dramevia.ide;

import java.awt.Cursor;
import java.io.File;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import mx.dramevia.Settings;
import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.resource.ColorHeaderRec;
import mx.dramevia.ide.resource.ImagesRec;
import mx.dramevia.ide.resource.TableHeaderRec;
import mx.dramevia.utility.MD5;
import mx.dramevia.utility.Utility;

/**
 * The application object behind FEMain.getInterfase(): the main window and its services, and the
 * logged-in user as FEMain holds it.
 */
public class IDEFrame implements IDEAdmin, IDEPanels {
  private final JFrame frame;
  private final FEMain main;
  private final ColorHeaderRec colors = new ColorHeaderRec();
  private final ImagesRec images = new ImagesRec();
  private final TableHeaderRec header = new TableHeaderRec();
  /**
   * Texts of pending waits, newest last; the status label shows the last one.
   */
  private final List<String> waiting = new ArrayList<>();
  /**
   * Pushes minus pops; it may go below zero, and the window counts as busy only while it is above
   * zero.
   */
  private int waitingCount = 0;
  private String module;

  public IDEFrame(JFrame frame, FEMain main) {
    this.frame = frame;
    this.main = main;
  }

  public FEMain getMain() { return main; }
  @Override public JFrame getFrame() { return frame; }
  @Override public ColorHeaderRec colorRec() { return colors; }
  @Override public ImagesRec imagesRec() { return images; }
  @Override public TableHeaderRec tableHeader() { return header; }
  @Override public void enterModule(String id) { module = id; }

  private boolean hasRole(String role) {
    String roles = main.getRoles();
    // Roles are upper-cased and split on commas, semicolons and spaces, so "admin; soporte" yields
    // ADMIN and SOPORTE; each element must match exactly, and null roles mean no role.
    return roles != null && Arrays.asList(roles.toUpperCase().split("[,; ]+")).contains(role);
  }

  @Override public boolean isAdministrator() { return hasRole("ADMIN"); }
  @Override public boolean isSupport() { return hasRole("SOPORTE"); }

  /**
   * The wait indicator is a signed count: a pop may arrive before its push.
   */
  @Override
  public synchronized void waitingPush(String text) {
    waitingCount++;
    waiting.add(text);
    showWaiting();
  }

  @Override
  public synchronized void waitingPop() {
    waitingCount--;
    // A pop with an empty list still lowers the count.
    if (!waiting.isEmpty()) waiting.remove(waiting.size() - 1);
    showWaiting();
  }

  public synchronized boolean isWaiting() {
    return waitingCount > 0;
  }

  private void showWaiting() {
    // Read here under the caller's lock and copied into finals, so the later event-thread task
    // paints the state of this call: push "A", push "B", pop leaves count 1 and shows "A".
    final boolean busy = waitingCount > 0;
    final String text = busy && !waiting.isEmpty() ? waiting.get(waiting.size() - 1) : null;
    SwingUtilities.invokeLater(() -> {
      frame.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
      if (main.statusLabel() != null) main.statusLabel().setText(text);
    });
  }

  private File cacheFile(String process, String name) {
    // Files sit at cache.dir/process/name, with cache.dir defaulting to .dramevia in the user's
    // home; process "keys" and name "k" give .dramevia/keys/k there.
    String dir = Settings.get("cache.dir", System.getProperty("user.home") + File.separator + ".dramevia");
    return new File(new File(dir, process), name);
  }

  @Override
  public byte[] getCache(String process, String name) {
    try {
      File file = cacheFile(process, name);
      // A missing file and any read failure both give null.
      return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    } catch (Exception ex) {
      return null;
    }
  }

  @Override
  public void setCache(String process, String name, byte[] data) {
    try {
      File file = cacheFile(process, name);
      // Creates the process directory on first write; a failed write is printed to standard error,
      // not thrown.
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), data);
    } catch (Exception ex) {
      err(ex.toString());
    }
  }

  @Override
  public void deleteCache(String process, String name) {
    cacheFile(process, name).delete();
  }

  @Override
  public String[] cacheKeyValues(String key) {
    byte[] data = getCache("keys", key);
    // No entry gives an empty array; String.split drops trailing empty strings.
    return data == null ? new String[0] : Utility.toString(data).split("\n");
  }

  @Override
  public void cacheAppendKeyValues(String key, String value) {
    List<String> values = new ArrayList<>(Arrays.asList(cacheKeyValues(key)));
    // Moves the value to the front without duplicating it: stored lines b, a plus value a become
    // a, b.
    values.remove(value);
    values.add(0, value);
    setCache("keys", key, Utility.toBytes(String.join("\n", values)));
  }

  @Override public Icon iconRefresh() { return colors.refresh; }
  @Override public Icon iconWaiting() { return colors.circle; }
  @Override public Icon iconClick() { return colors.pinon; }
  @Override public Icon iconAlt() { return colors.outline; }
  @Override public ImageIcon buttonBack() { return colors.aleft; }
  @Override public ImageIcon buttonOk() { return colors.checkicon; }
  @Override public ImageIcon buttonCancel() { return colors.xclose; }

  @Override
  public String statusPush(int type, String text) {
    // Status messages ride on the wait indicator, and the text itself serves as the id returned.
    waitingPush(text);
    return text;
  }
  /**
   * Updates go to the error label; the status2 variants forward to these same methods.
   */
  @Override public void statusUpdate(String id, int type, String text) { statusError(text); }
  @Override public void statusPop(String id) { waitingPop(); }
  @Override public String status2Push(int type, String text) { return statusPush(type, text); }
  @Override public void status2Update(String id, int type, String text) { statusUpdate(id, type, text); }
  @Override public void status2Pop(String id) { statusPop(id); }

  @Override
  public void statusError(final String text) {
    SwingUtilities.invokeLater(() -> {
      if (main.errorLabel() != null) main.errorLabel().setText(text);
    });
  }

  private static NumberFormat format(NumberFormat format, int decimals) {
    // Equal minimum and maximum fix the decimals: the quantity formatter writes 1234.5 as 1,234.50
    // and the percent one writes 0.125 as 12.50%.
    format.setMinimumFractionDigits(decimals);
    format.setMaximumFractionDigits(decimals);
    return format;
  }

  /**
   * Each call builds a new US-locale formatter, so a caller may change or keep it without
   * affecting others.
   */
  @Override public NumberFormat getIntegerFormatter(boolean print) { return format(NumberFormat.getIntegerInstance(Locale.US), 0); }
  @Override public NumberFormat getQuantityFormatter(boolean print) { return format(NumberFormat.getNumberInstance(Locale.US), 2); }
  @Override public NumberFormat getPriceFormatter(boolean print) { return format(NumberFormat.getNumberInstance(Locale.US), 2); }
  @Override public NumberFormat getCurrencyFormatter(boolean print) { return format(NumberFormat.getCurrencyInstance(Locale.US), 2); }
  @Override public NumberFormat getPercentFormatter(boolean print) { return format(NumberFormat.getPercentInstance(Locale.US), 2); }

  @Override public String getTicket() { return main.getTicket(); }
  @Override public String getUserId() { return main.getUserId(); }
  /**
   * Hashed from FEMain's password on each call; null when there is none.
   */
  @Override public String getPasswordMD5() { return main.getPassword() == null ? null : MD5.getMD5(Utility.toBytes(main.getPassword())); }
  @Override public String getUserName() { return main.getUserName(); }
  @Override public String getUserEMail() { return main.getUserEMail(); }
  @Override public String getUserProfile() { return main.getProfile(); }
  @Override public String getUserTasks() { return main.getTasks(); }
  @Override public String getUserRoles() { return main.getRoles(); }
  @Override public String getUserParent() { return main.getParentId(); }
  @Override public String getHTTPSync() { return main.getURL(); }
  /**
   * Joins FEMain's URL and dispatcher with a slash; sync and mailer use the bare URL.
   */
  @Override public String getHTTPService() { return main.getURL() + "/" + main.getDispatcher(); }
  @Override public String getHTTPMailer() { return main.getURL(); }

  @Override public void error(String text) { statusError(text); err(text); }
  @Override public void out(String text) { System.out.println(text); }
  @Override public void err(String text) { System.err.println(text); }
  /**
   * Prefixes the module last set by enterModule: module Clientes and text x print "Clientes: x".
   */
  @Override public void reportError(String text) { err((module == null ? "" : module + ": ") + text); }
  @Override public void reportErrorFatal(String text) { reportError(text); }
  @Override public long currentTimeMillis() { return System.currentTimeMillis(); }
}
