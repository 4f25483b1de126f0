/*
 * Builds and shows the main window: a frame with a menu bar, the FEMain tab pane in the centre and
 * a two-label status bar at the bottom, then the session objects and the profile modules, and
 * finally starts the login screen. FEMain is subclassed inline so that its logged, setTicket and
 * eventResponse hooks drive the keep-alive. The login and keep-alive objects can only be built
 * after FEMain exists, so the hooks reach them through one-element arrays. Disposing the window
 * runs the cleanup listener, and when the program starts from main it also ends the JVM.
 */
package mx.dramevia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.MISModule;
import mx.dramevia.frontend.prfl.SIEProfileModule;
import mx.dramevia.frontend.security.FEAlive;
import mx.dramevia.frontend.security.FELogin;
import mx.dramevia.frontend.security.FELogout;
import mx.dramevia.frontend.security.SecModule;
import mx.dramevia.frontend.system.SysModule;
import mx.dramevia.frontend.viewer.panel.ViewerModule;
import mx.dramevia.ide.IDEFrame;
import mx.dramevia.ide.profile.Profile;

/**
 * The program's start: the main window, its tabs and session, the application object, the menu
 * built from the profile with its modules, and the login tab.
 */
public class Dramevia {
  public JFrame frame;
  public FEMain main;
  public FELogin login;

  public static void main(String[] args) throws Exception {
    // start() runs inside invokeAndWait, so the whole window is built on the event thread before
    // main returns. System.exit is attached only here, so a caller that uses start() alone keeps
    // the JVM running after the window closes.
    SwingUtilities.invokeAndWait(() -> start().frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        System.exit(0);
      }
    }));
  }

  public static Dramevia start() {
    final Dramevia app = new Dramevia();
    app.frame = new JFrame(Settings.get("title"));
    JMenuBar bar = new JMenuBar();
    app.frame.setJMenuBar(bar);
    JLabel status = new JLabel(" ");
    JLabel error = new JLabel(" ");
    error.setForeground(Color.red);
    JPanel statusBar = new JPanel(new GridLayout(1, 2));
    statusBar.add(status);
    statusBar.add(error);
    statusBar.setPreferredSize(statusBar.getPreferredSize()); // keeps its height while both labels are empty

    // These are filled further down, before login starts; a hook that fires before then would find
    // null here.
    final FELogin[] login = new FELogin[1];
    final FEAlive[] alive = new FEAlive[1];
    app.main = new FEMain(app.frame, status, error) {
      @Override
      public void logged() {
        // After a successful login, the login screen stops and the keep-alive switches to its
        // logged-in state.
        login[0].stop();
        alive[0].logged();
      }

      /** The session ends (logout, keep-alive's LOGOUT, window closed): the keep-alive stops. */
      @Override
      public void setTicket(String ticket, String parent, String[] owneraccounts, String[] accounts) {
        // The superclass stores the new session first, and only then is the keep-alive told about
        // a null ticket.
        super.setTicket(ticket, parent, owneraccounts, accounts);
        if (ticket == null) alive[0].logout();
      }

      /** The server closed the session: it ends here as well, off the keep-alive's thread. */
      @Override
      public void eventResponse(String event, String events) {
        // The ticket check skips the logout when the session is already gone. alogout is queued on
        // FEAsync's single worker, after any screen jobs already waiting there.
        if ("LOGOUT".equals(events) && getTicket() != null) getAsync().enqueueJob(alive[0]::alogout);
      }
    };
    // Screens get this IDEFrame through getInterfase; MISModule, for one, casts it to IDEDramevia.
    app.main.setInterfase(new IDEFrame(app.frame, app.main));
    app.frame.getContentPane().add(app.main, BorderLayout.CENTER);
    app.frame.getContentPane().add(statusBar, BorderLayout.SOUTH);

    Profile profile = new Profile(bar);
    // The login object is also kept in the app field, so whoever calls start() can reach it.
    login[0] = app.login = new FELogin(app.main, null, null, profile, "Acceso");
    final FELogout logout = new FELogout(app.main, profile, login[0]);
    alive[0] = new FEAlive(app.main, profile, login[0]);
    profile.addModule(new SysModule(app.main, profile, logout));
    profile.addModule(new SecModule(app.main, profile));
    profile.addModule(new SIEProfileModule(app.main));
    profile.addModule(new MISModule(app.main));
    profile.addModule(new ViewerModule(app.main));

    // DISPOSE_ON_CLOSE, not EXIT_ON_CLOSE, so windowClosed fires and the cleanup listener below
    // can run.
    app.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    app.frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        // The logout's resources are released, the login screen is stopped and the keep-alive is
        // ended, in that order.
        logout.dispose();
        login[0].stop();
        alive[0].logout();
      }
    });
    app.frame.setSize(1024, 720);
    app.frame.setLocationRelativeTo(null);
    app.frame.setVisible(true);
    // The login screen starts only once the frame is built and visible.
    login[0].start();
    return app;
  }
}
