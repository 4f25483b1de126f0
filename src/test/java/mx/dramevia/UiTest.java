/*
 * Drives the Swing program the way a user would, for the test classes that extend this one. Before
 * each test it starts a Server on a port the system picks, points the program at that server and
 * at a fresh cache directory through system properties, and starts the program on the event
 * thread. After each test it disposes every window and stops the server. The helpers search the
 * component trees of showing windows, poll a condition every 50 ms for up to 10 s, and route each
 * read or write of Swing state through edt, so the test thread itself never touches components.
 */
package mx.dramevia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import stubs.server.Server;

/**
 * Base of the tests: starts the stand-in server on a free port and the program through its start
 * class, then acts as a user would on the window.
 */
public abstract class UiTest {
  /**
   * A new Server is created for every test, and subclasses read and change its data directly
   * through server.object and server.find.
   */
  protected Server server;
  protected Dramevia app;

  @BeforeEach
  void startProgram() throws Exception {
    // Port 0 lets the system choose a free port, and getPort reports it so the URL can point at
    // it. Both properties are set before Dramevia.start runs, so the program can read them when it
    // starts.
    server = Server.start(0);
    System.setProperty("url", "http://localhost:" + server.getPort());
    // A new temporary directory for each test keeps anything one test caches out of the next test.
    System.setProperty("cache.dir", Files.createTempDirectory("dramevia").toString());
    // invokeAndWait returns only after start has run, so app is already assigned when the test
    // method begins.
    SwingUtilities.invokeAndWait(() -> app = Dramevia.start());
  }

  @AfterEach
  void stopProgram() throws Exception {
    // Every window is disposed, including a dialog left open by a failed assertion, so that
    // nothing from this test stays on screen for the next one.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
    server.stop();
  }

  /** Runs on the event thread and returns its value. */
  protected static <T> T edt(Callable<T> job) throws Exception {
    // One-element arrays carry the value and the exception out of the lambda. invokeAndWait
    // returns only after the job has run, so reading them afterwards sees what the job wrote. An
    // exception from the job is rethrown here unchanged, not wrapped.
    Object[] result = new Object[1];
    Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = job.call();
      } catch (Exception ex) {
        error[0] = ex;
      }
    });
    if (error[0] != null) throw error[0];
    // The cast is unchecked, and a null result is returned as null.
    @SuppressWarnings("unchecked")
    T value = (T) result[0];
    return value;
  }

  /** Waits up to 10 s for the condition, checked on the event thread. */
  protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    // With a 10000 ms deadline and 50 ms sleeps, the condition is checked about 200 times at most.
    // A null from the condition counts as false because of Boolean.TRUE.equals, and fail throws,
    // which ends the method.
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      if (Boolean.TRUE.equals(edt(condition))) return;
      Thread.sleep(50);
    }
    fail("timed out waiting for " + what);
  }

  /**
   * Collects matches depth-first, each parent before its children. A JMenu keeps its items in its
   * popup menu rather than among its children, so the extra step at the JMenu line reaches items
   * of menus that are closed. The callers here run it inside edt or from a job that is already on
   * the event thread.
   */
  protected static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
    List<T> found = new ArrayList<>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && test.test(type.cast(c))) found.add(type.cast(c));
      if (c instanceof JMenu) found.addAll(all(((JMenu) c).getPopupMenu(), type, test));
      if (c instanceof Container) found.addAll(all((Container) c, type, test));
    }
    return found;
  }

  /** The first showing component of the type that passes the test, in any open window. */
  protected static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      T found = edt(() -> {
        for (Window w : Window.getWindows()) {
          // Hidden or disposed windows are skipped. A JMenuItem is accepted even when it is not
          // showing, because the items of a closed menu never show.
          if (!w.isShowing()) continue;
          for (T c : all(w, type, test)) if (c.isShowing() || c instanceof JMenuItem) return c;
        }
        return null;
      });
      if (found != null) return found;
      Thread.sleep(50);
    }
    // fail throws, so the return statement after it is never reached.
    fail("not found: " + type.getSimpleName());
    return null;
  }

  protected static AbstractButton button(String text) throws Exception {
    // Only enabled buttons match, so find keeps polling until a button with this text is enabled
    // or the 10 s run out.
    return find(AbstractButton.class, b -> text.equals(b.getText()) && b.isEnabled());
  }

  protected static void click(String text) throws Exception {
    AbstractButton b = button(text);
    // The click is queued with invokeLater so that a modal dialog it opens cannot block the test
    // thread. The empty invokeAndWait then returns once the queue has reached it, which also
    // happens from inside a modal dialog's own event loop.
    SwingUtilities.invokeLater(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Clicks a menu item of the menu bar by its text. */
  protected void menu(String text) throws Exception {
    // Only the frame's menu bar is searched. JMenu entries are skipped so that a menu title equal
    // to the text is never clicked, and the first item in depth-first order is the one clicked.
    JMenuItem item = edt(() -> all(app.frame.getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText())).stream()
        .filter(i -> !(i instanceof JMenu)).findFirst().orElse(null));
    if (item == null) fail("no menu item " + text);
    SwingUtilities.invokeLater(item::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  protected List<String> menuTexts() throws Exception {
    return edt(() -> {
      List<String> texts = new ArrayList<>();
      // The list holds the titles of the JMenus as well, since JMenu extends JMenuItem.
      for (JMenuItem i : all(app.frame.getJMenuBar(), JMenuItem.class, i -> true)) texts.add(i.getText());
      return texts;
    });
  }

  /** Types into the text field that follows the label with this text. */
  protected static void type(JTextComponent field, String text) throws Exception {
    // setText replaces the whole content in one step on the event thread, and no key events are
    // sent.
    SwingUtilities.invokeAndWait(() -> field.setText(text));
  }

  protected static JTextComponent fieldAfter(String label) throws Exception {
    JLabel l = find(JLabel.class, x -> label.equals(x.getText()));
    // A field registered with setLabelFor wins. Only when there is none does the position search
    // below run.
    JComponent target = (JComponent) l.getLabelFor();
    if (target instanceof JTextComponent) return (JTextComponent) target;
    return edt(() -> {
      // the field on the same row, right of the label
      JTextComponent best = null;
      for (JTextComponent t : all(l.getParent(), JTextComponent.class, t -> t.isShowing())) {
        // A field counts as on the same row when its y is within 11 pixels of the label's y, and
        // the nearest one to the right wins. Example: a label at (10,40) with fields at (300,40)
        // and (120,44) picks the field at x 120. The result is null when no field fits.
        if (Math.abs(t.getY() - l.getY()) < 12 && t.getX() > l.getX() && (best == null || t.getX() < best.getX())) best = t;
      }
      return best;
    });
  }

  /** The text of the message of the option pane showing now. */
  protected static String optionMessage() throws Exception {
    // The first showing JOptionPane in any window is used. String.valueOf turns a null message
    // into "null".
    JOptionPane pane = find(JOptionPane.class, p -> true);
    return edt(() -> String.valueOf(pane.getMessage()));
  }

  protected static JDialog dialog(String title) throws Exception {
    return find(JDialog.class, d -> title.equals(d.getTitle()));
  }

  protected static String labelTexts(Container root) throws Exception {
    return edt(() -> {
      StringBuilder text = new StringBuilder();
      // Each showing label adds its text and a newline, in depth-first order.
      for (JLabel l : all(root, JLabel.class, l -> l.isShowing())) text.append(l.getText()).append('\n');
      return text.toString();
    });
  }

  /** Logs in through the login tab. */
  protected void login(String user, String password) throws Exception {
    type(fieldAfter("Usuario:"), user);
    type(fieldAfter("Contraseña:"), password);
    click("Acceder");
  }

  protected void loginAndWait(String user, String password) throws Exception {
    login(user, password);
    // Login has finished when the menu bar has menus and the main tabbed pane holds no tabs any
    // more.
    waitFor("the menu", () -> app.frame.getJMenuBar().getMenuCount() > 0 && app.main.getTabCount() == 0);
  }
}
