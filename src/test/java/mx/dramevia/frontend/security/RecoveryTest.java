/*
 * Opens password recovery from the login link, types an RFC into the field after "Usuario:" and
 * sends it. A known RFC brings the "Enviado!" dialog with a masked address and goes back to login.
 * An unknown RFC shows the server's error, and one of the wrong length shows the field's message
 * and stays on the recovery tab.
 */
package mx.dramevia.frontend.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;

/** Password recovery from the login screen. */
class RecoveryTest extends UiTest {

  /** The showing dialog with this title. */
  private static JDialog window(String title) throws Exception {
    // Waits for a showing dialog with the exact title before looking it up, so findFirst() has a
    // match.
    waitFor("the dialog " + title, () -> java.util.Arrays.stream(java.awt.Window.getWindows())
        .anyMatch(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())));
    return edt(() -> (JDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
        .filter(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())).findFirst().get());
  }
  /**
   * The trailing space belongs to the tab title and must match exactly.
   */
  private static final String TAB = "¿Has olvidado tu contraseña? ";

  private void ask(String rfc) throws Exception {
    click("¿No puedes acceder a tu cuenta? ");
    waitFor("the recovery tab", () -> app.main.getTabCount() == 1 && TAB.equals(app.main.getTitleAt(0)));
    type(fieldAfter("Usuario:"), rfc);
    click("Enviar");
  }

  @Test
  void aKnownRfcIsSentAndReturnsToLogin() throws Exception {
    ask("GEVE800101AB1");
    window("Enviado!");
    String text = optionMessage();
    // The dialog shows the stored address masked, not in full.
    assertTrue(text.contains("g******@dramevia.mx"), text);
    click("OK");
    waitFor("the login tab", () -> "Acceso".equals(app.main.getTitleAt(0)));
  }

  @Test
  void anUnknownRfcShowsTheServersError() throws Exception {
    ask("XXXX800101AB1");
    find(JLabel.class, l -> "RFC no registrado".equals(l.getText()));
  }

  @Test
  void anRfcOfTheWrongLengthShowsTheFieldsMessage() throws Exception {
    ask("GEVE8001");
    // String.valueOf turns a null text into "null", so the check cannot throw; an 8-character RFC
    // falls outside the 12 to 13 the message asks for.
    waitFor("the field's message", () -> String.valueOf(app.main.errorLabel().getText()).contains("12 a 13 caracteres"));
    assertEquals(TAB, edt(() -> app.main.getTitleAt(0)));
  }
}
