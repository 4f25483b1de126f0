/*
 * Checks each entry of the Sistema menu after a login and how the session ends. The password
 * change tries three bad forms before a good one. Closing the session is tried with "No" and then
 * "Sí", and the support tab and about box show the session's facts. The session also ends when the
 * server drops it or the window closes. A running keep-alive is found by scanning every thread's
 * stack for FEAlive.run, and the ending tests wait until no such thread is left.
 */
package mx.dramevia.frontend.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.ide.IDEFrame;

/** The entries of the Sistema menu and the life of the session around them. */
class SystemMenuTest extends UiTest {

  /** The showing dialog with this title. */
  private static JDialog window(String title) throws Exception {
    // Waits for the titled dialog to show, then fetches it on the event thread.
    waitFor("the dialog " + title, () -> java.util.Arrays.stream(java.awt.Window.getWindows())
        .anyMatch(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())));
    return edt(() -> (JDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
        .filter(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())).findFirst().get());
  }

  /** Whether a keep-alive thread (FEAlive.run) is running. */
  private static boolean aliveRunning() {
    // Matches any thread whose stack holds a frame of a class ending in FEAlive inside run,
    // whatever the thread is named.
    return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack)
        .anyMatch(f -> f.getClassName().endsWith("FEAlive") && f.getMethodName().equals("run")));
  }

  /**
   * Polls the condition on the event thread every 100 ms for up to 25 seconds. A null result
   * counts as false. The test fails when the deadline passes.
   */
  private static void waitLong(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 25000;
    while (System.currentTimeMillis() < end) {
      if (Boolean.TRUE.equals(edt(condition))) return;
      Thread.sleep(100);
    }
    fail("timed out waiting for " + what);
  }

  private void waitForLoginTab() throws Exception {
    // The logout counts as done only when the single tab is "Acceso" and the menu bar has no menus
    // left.
    waitLong("the login tab", () -> app.main.getTabCount() == 1 && "Acceso".equals(app.main.getTitleAt(0))
        && app.frame.getJMenuBar().getMenuCount() == 0);
  }

  @Test
  void changePasswordChecksTheFormThenKeepsTheNewPassword() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Cambiar Contraseña");
    // Choosing the entry twice must still leave one tab.
    menu("Cambiar Contraseña");
    waitFor("one tab", () -> app.main.getTabCount() == 1 && "Cambiar Contraseña".equals(app.main.getTitleAt(0)));
    type(fieldAfter("Contraseña Actual:"), "gerente1");
    // The new password "dramevia" is refused with "Contraseña invalida", even though it matches
    // the confirmation.
    type(fieldAfter("Contraseña Nueva:"), "dramevia");
    type(fieldAfter("Contraseña Confirmación:"), "dramevia");
    click("Cambiar");
    assertEquals("Contraseña invalida", optionMessage());
    click("OK");
    type(fieldAfter("Contraseña Nueva:"), "nueva123");
    type(fieldAfter("Contraseña Confirmación:"), "nueva124");
    click("Cambiar");
    assertEquals("Confirmación de contraseña invalida", optionMessage());
    click("OK");
    // The fields keep their text between tries, so only the changed fields are typed. The form now
    // holds "mala", "nueva123" and "nueva123", and only the current password is wrong.
    type(fieldAfter("Contraseña Actual:"), "mala");
    type(fieldAfter("Contraseña Confirmación:"), "nueva123");
    click("Cambiar");
    assertEquals("Contraseña actual invalida", optionMessage());
    click("OK");

    // With "gerente1", "nueva123" and "nueva123" the change goes through.
    type(fieldAfter("Contraseña Actual:"), "gerente1");
    click("Cambiar");
    waitFor("the tab to close", () -> app.main.getTabCount() == 0);
    assertEquals("nueva123", server.find("users", "userId", "gerente").getString("password"));
    // The client keeps the new password as well as the server.
    assertEquals("nueva123", app.main.getPassword());
    // The busy indicator must end and the status label be cleared once the change finishes.
    waitFor("the wait indicator to end", () -> !((IDEFrame) app.main.getInterfase()).isWaiting()
        && app.main.statusLabel().getText() == null);
  }

  @Test
  void closeSessionAsksAndSiLogsOutOnTheServer() throws Exception {
    loginAndWait("admin", "admin123");
    String ticket = app.main.getTicket();
    menu("Cerrar Sesión");
    assertEquals("¿Cerrar sessión?", optionMessage());
    // "No" keeps the ticket, the server's session and the menus.
    click("No");
    Thread.sleep(300);
    assertEquals(ticket, app.main.getTicket());
    assertTrue(server.sessions.containsKey(ticket));
    assertTrue(app.frame.getJMenuBar().getMenuCount() > 0);

    // An open tab does not stop the logout.
    menu("Soporte");
    menu("Cerrar Sesión");
    assertEquals("¿Cerrar sessión?", optionMessage());
    click("Sí");
    waitForLoginTab();
    assertFalse(server.sessions.containsKey(ticket));
    assertNull(app.main.getTicket());
    waitFor("the keep-alive to stop", () -> !aliveRunning());
  }

  @Test
  void supportShowsTheSessionFactsInOneTab() throws Exception {
    loginAndWait("admin", "admin123");
    menu("Soporte");
    waitFor("the support tab", () -> app.main.getTabCount() == 1 && "Soporte".equals(app.main.getTitleAt(0)));
    String facts = labelTexts(app.main);
    // The support tab must show the version, "SIE", the server URL, the user with the profile
    // name, and the company.
    for (String fact : new String[] { "1.0", "SIE", app.main.getURL(), "admin (Administrador)", "Dramevia" }) {
      assertTrue(facts.contains(fact), fact + " in " + facts);
    }
    menu("Cambiar Contraseña");
    waitFor("the second tab", () -> app.main.getTabCount() == 2);
    // Choosing "Soporte" again selects its tab at index 0 instead of adding a third.
    menu("Soporte");
    waitFor("the support tab selected", () -> app.main.getSelectedIndex() == 0);
    assertEquals(2, (int) edt(app.main::getTabCount));
  }

  @Test
  void aboutShowsNameAndVersion() throws Exception {
    loginAndWait("gerente", "gerente1");
    menu("Acerca de");
    JDialog about = window("Versión");
    String text = labelTexts(about);
    assertTrue(text.contains("Sistema de Información Ejecutiva") && text.contains("Versión 1.0"), text);
    click("Aceptar");
    waitFor("the box to close", () -> !about.isShowing());
  }

  @Test
  void keepAliveEndsTheSessionTheServerClosed() throws Exception {
    loginAndWait("gerente", "gerente1");
    waitFor("the keep-alive", SystemMenuTest::aliveRunning);
    // Dropping every session on the server is enough for the keep-alive to take the app back to
    // login and clear the ticket.
    server.sessions.clear();
    waitForLoginTab();
    assertNull(app.main.getTicket());
    waitFor("the keep-alive to stop", () -> !aliveRunning());
  }

  @Test
  void closingTheWindowLogsOutOnTheServer() throws Exception {
    loginAndWait("gerente", "gerente1");
    String ticket = app.main.getTicket();
    // WINDOW_CLOSING is sent on the event thread, as the title bar's close button would send it.
    SwingUtilities.invokeAndWait(() -> app.frame.dispatchEvent(new WindowEvent(app.frame, WindowEvent.WINDOW_CLOSING)));
    waitFor("the server's logout", () -> !server.sessions.containsKey(ticket));
    // After closing, the frame is no longer displayable.
    assertFalse(app.frame.isDisplayable());
    waitFor("the keep-alive to stop", () -> !aliveRunning());
  }
}
