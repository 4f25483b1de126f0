package mx.dramevia.frontend.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;

/** Login by fingerprint on the reader stand-in. */
class FingerprintTest extends UiTest {
  private Path finger;

  /** Puts the finger (an image file) on the reader and shows the login again with it. */
  private void putFinger(byte[] image) throws Exception {
    finger = Files.createTempFile("huella", ".png");
    Files.write(finger, image);
    System.setProperty("os", "2");
    System.setProperty("fingerprint.image", finger.toString());
    SwingUtilities.invokeAndWait(() -> app.login.start());
  }

  @AfterEach
  void takeTheReaderAway() {
    System.clearProperty("os");
    System.clearProperty("fingerprint.image");
  }

  @Test
  void anEnrolledFingerLogsTheUserInOnce() throws Exception {
    byte[] image;
    try (InputStream in = getClass().getResourceAsStream("/stubdata/huella-gerente.png")) {
      image = in.readAllBytes();
    }
    putFinger(image);
    waitFor("the menu", () -> app.frame.getJMenuBar().getMenuCount() > 0 && app.main.getTabCount() == 0);
    assertEquals("gerente", app.main.getUserId());
    assertEquals("Dramevia", app.main.getCorporateName());
    assertEquals(1, server.sessions.size());

    // the reader stopped at login: the finger again logs in no second time
    Files.write(finger, image);
    finger.toFile().setLastModified(System.currentTimeMillis() + 5000);
    Thread.sleep(1000);
    assertEquals(1, server.sessions.size());

    // finger taken away and session closed: the login shows the server's errors again
    System.clearProperty("fingerprint.image");
    menu("Cerrar Sesión");
    click("Sí");
    waitFor("the login tab", () -> app.main.getTabCount() == 1 && "Acceso".equals(app.main.getTitleAt(0)));
    login("gerente", "mala");
    find(JLabel.class, l -> "Usuario o contraseña invalida".equals(l.getText()));
  }

  @Test
  void aFingerNotEnrolledIsNotIdentified() throws Exception {
    putFinger(new byte[] { 1, 2, 3, 4 });
    find(JLabel.class, l -> "Huella no identificada!".equals(l.getText()));
    assertEquals("", app.main.getUserId());
    assertEquals(0, server.sessions.size());
  }
}
