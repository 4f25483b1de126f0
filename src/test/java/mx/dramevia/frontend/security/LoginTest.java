/*
 * Drives the login tab through its widgets and checks both the screen and the shared server. An
 * empty user gets the field's message in the main error label, while a wrong password gets the
 * server's text in a red label. A good login builds a menu that depends on the role. F1 on the
 * user field offers the companies from the "companies" property and sends the one chosen. The
 * password "dramevia" for user "nuevo" opens a forced change that checks the confirmation before
 * storing.
 */
package mx.dramevia.frontend.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;

class LoginTest extends UiTest {

  /**
   * Looks for a red label with non-blank text, skipping any label placed straight on the frame's
   * content pane, so it picks up the error that the login form shows.
   */
  private JLabel redLabel() throws Exception {
    return find(JLabel.class, l -> l.getForeground().equals(java.awt.Color.red) && l.getText() != null && !l.getText().isBlank()
        && l.getParent() != app.frame.getContentPane());
  }

  @Test
  void emptyUserShowsTheFieldsMessageAndWrongPasswordTheServersError() throws Exception {
    // Before any login the first tab is the login tab, titled "Acceso".
    assertEquals("Acceso", edt(() -> app.main.getTitleAt(0)));
    login("", "x");
    // The empty user's message goes to the main error label, not to a red label on the form.
    waitFor("the field's message", () -> app.main.errorLabel().getText() != null && app.main.errorLabel().getText().contains("Ingrese Usuario"));

    login("admin", "equivocada");
    JLabel red = redLabel();
    assertEquals("Usuario o contraseña invalida", edt(red::getText));
    // A refused login leaves the user id empty, not null.
    assertEquals("", app.main.getUserId());
  }

  @Test
  void goodLoginClosesTheTabAndBuildsTheMenuOfTheProfile() throws Exception {
    loginAndWait("admin", "admin123");
    assertTrue(edt(() -> app.frame.getTitle()).contains("admin"));
    List<String> admin = menuTexts();
    // The admin profile's menus must contain every one of these entries; the list is printed when
    // one is missing.
    assertTrue(admin.containsAll(List.of("Perfiles", "Soporte", "Cambiar Contraseña", "Cerrar Sesión", "Acerca de")), admin.toString());
    assertTrue(app.main.getTicket() != null);
  }

  @Test
  void otherRolesGetOtherMenus() throws Exception {
    loginAndWait("gerente", "gerente1");
    List<String> user = menuTexts();
    // The "gerente" role gets no "Soporte" menu, but it still gets the password change.
    assertFalse(user.contains("Soporte"), user.toString());
    assertTrue(user.contains("Cambiar Contraseña"));
  }

  @Test
  void f1ShowsTheCompaniesAndTheChosenOneIsSent() throws Exception {
    // The companies are given as id:name pairs separated by ';', and start() runs again so the
    // login reads them; the finally block clears the property for the next tests.
    System.setProperty("companies", "1:Norte;2:Sur");
    try {
      SwingUtilities.invokeAndWait(() -> app.login.start());
      JTextField user = (JTextField) fieldAfter("Usuario:");
      SwingUtilities.invokeAndWait(() -> {
        // The F1 press goes straight to the field's key listeners on the event thread, without
        // going through keyboard focus.
        for (java.awt.event.KeyListener k : user.getKeyListeners())
          k.keyPressed(new KeyEvent(user, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
      });
      @SuppressWarnings("unchecked")
      JComboBox<String> companies = find(JComboBox.class, c -> true);
      SwingUtilities.invokeAndWait(() -> companies.setSelectedItem("Sur"));
      loginAndWait("admin", "admin123");
      // Choosing "Sur" sends corporate 2, taken from the pair "2:Sur", and the frame title then
      // names the company.
      assertEquals(2, app.main.getCorporate());
      assertTrue(edt(() -> app.frame.getTitle()).contains("Sur"));
    } finally {
      System.clearProperty("companies");
    }
  }

  @Test
  void defaultPasswordForcesAChange() throws Exception {
    login("nuevo", "dramevia");
    find(JLabel.class, l -> "Contraseña Nueva:".equals(l.getText()));
    JPasswordField nueva = (JPasswordField) fieldAfter("Contraseña Nueva:");
    JPasswordField confirma = (JPasswordField) fieldAfter("Contraseña Confirmación:");
    type(nueva, "secreta1");
    type(confirma, "secreta2");
    click("Cambiar");
    // "secreta1" against "secreta2" is refused before anything is stored.
    assertEquals("Confirmación de contraseña invalida", optionMessage());
    click("OK");

    type(confirma, "secreta1");
    click("Cambiar");
    waitFor("the change dialog to close", () -> !nueva.isShowing());
    // Once the two fields match, the server's user record holds the new password.
    assertEquals("secreta1", server.find("users", "userId", "nuevo").getString("password"));
  }
}
