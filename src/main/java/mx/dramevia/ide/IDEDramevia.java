/*
 * Declares everything a screen reaches through a single object, which IDEFrame implements on top
 * of FEMain: the main window, theme records and icons, a stacked wait indicator, status messages
 * pushed and popped by id, a byte cache addressed by process and name, number formatters, and the
 * logged-in user's details and service addresses.
 */
package mx.dramevia.ide;

import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import mx.dramevia.ide.resource.ColorHeaderRec;
import mx.dramevia.ide.resource.ImagesRec;
import mx.dramevia.ide.resource.TableHeaderRec;

/**
 * The application's services to the screens: the main window, theme, wait indicator, local
 * cache, status line, formatters and the logged-in user.
 */
public interface IDEDramevia extends SHRObjects {
  JFrame getFrame();
  ColorHeaderRec colorRec();
  ImagesRec imagesRec();
  TableHeaderRec tableHeader();
  /**
   * Calls come in pairs: each waitingPush is matched by one waitingPop, and the text of the newest
   * pending push is the one shown.
   */
  void waitingPush(String text);
  void waitingPop();
  void enterModule(String id);

  byte[] getCache(String process, String name);
  void setCache(String process, String name, byte[] data);
  void deleteCache(String process, String name);
  /**
   * Values per key are kept most recent first, stored in the same cache under the process "keys".
   */
  String[] cacheKeyValues(String key);
  void cacheAppendKeyValues(String key, String value);

  Icon iconRefresh();
  Icon iconWaiting();
  Icon iconClick();
  Icon iconAlt();
  ImageIcon buttonBack();
  ImageIcon buttonOk();
  ImageIcon buttonCancel();

  /**
   * The returned string is the id later passed to statusUpdate and statusPop; IDEFrame returns the
   * text itself as that id.
   */
  String statusPush(int type, String text);
  void statusUpdate(String id, int type, String text);
  void statusPop(String id);
  String status2Push(int type, String text);
  void status2Update(String id, int type, String text);
  void status2Pop(String id);
  void statusError(String text);

  NumberFormat getIntegerFormatter(boolean print);
  NumberFormat getQuantityFormatter(boolean print);
  NumberFormat getPriceFormatter(boolean print);
  NumberFormat getCurrencyFormatter(boolean print);
  NumberFormat getPercentFormatter(boolean print);

  String getTicket();
  String getUserId();
  String getPasswordMD5();
  String getUserName();
  String getUserEMail();
  String getUserProfile();
  String getUserTasks();
  String getUserRoles();
  String getUserParent();
  String getHTTPSync();
  String getHTTPService();
  String getHTTPMailer();

  void error(String text);
  void out(String text);
  void err(String text);
  void reportError(String text);
  void reportErrorFatal(String text);
  long currentTimeMillis();
}
