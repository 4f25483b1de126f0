/*
 * A JTabbedPane that also holds the session state the screens share: the server address and
 * company list from Settings, the user's id and password, the ticket and accounts, and the
 * profile, tasks and roles. Screens reach the status and error labels, the FEAsync worker and
 * FEDatabase through it. Tab changes are forced onto the event thread by routing addTab, remove,
 * removeAll and setSelectedComponent through onEventThread, which blocks the caller until the
 * change is done. The ticket is kept in the Login object, so getTicket and getLoginRec always
 * agree.
 */
package mx.dramevia.db.interfase;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import mx.dramevia.Settings;
import mx.dramevia.shared.CorporateRec;
import mx.dramevia.shared.objects.Login;

/**
 * The main window's tabs (every screen is a tab) and the session: the server's address, the
 * companies, the logged-in user and the ticket. Changes to the tabs run on the event thread.
 * logged() and eventResponse() are the start's hooks.
 */
public class FEMain extends JTabbedPane {
  private final JFrame frame;
  private final JLabel status;
  private final JLabel error;
  private Object interfase;
  private final FEAsync async = new FEAsync();
  /**
   * FEDatabase receives this object before its construction has finished; its constructor only
   * stores the reference.
   */
  private final FEDatabase database = new FEDatabase(this);
  private final Login login = new Login();
  /**
   * volatile, so a new id or password written on one thread is seen by the others.
   */
  private volatile String userId = "";
  private volatile String password = "";
  private String userName, userEMail, corporateName, parent, servlet, dTimer, profile, tasks, roles;
  private String semanaId, ejecutivoId, encargoId;
  /**
   * Both start as empty arrays, but setTicket stores whatever it is given, null included.
   */
  private String[] owneraccounts = new String[0], accounts = new String[0];
  private int corporate;

  public FEMain(JFrame frame, JLabel status, JLabel error) {
    this.frame = frame;
    this.status = status;
    this.error = error;
  }

  public void setInterfase(Object interfase) { this.interfase = interfase; }
  public Object getInterfase() { return interfase; }
  public JFrame getFrame() { return frame; }
  public JLabel statusLabel() { return status; }
  public JLabel errorLabel() { return error; }
  public FEAsync getAsync() { return async; }
  public FEDatabase getDatabase() { return database; }

  public String getURL() { return Settings.get("url"); }
  public String getDispatcher() { return Settings.get("dispatcher"); }
  public String getSystemId() { return Settings.get("systemId"); }
  public String getVersion() { return Settings.get("version"); }
  public String getWelcome() { return Settings.get("welcome"); }
  public String getMessage() { return Settings.get("message"); }

  public CorporateRec[] getCorporates() {
    // For example, "1: Norte;2:Sur" gives (1,"Norte") and (2,"Sur"). A pair without ':' is
    // skipped, and a non-numeric id throws NumberFormatException. An unset setting becomes "",
    // which splits into one empty pair and yields an empty array.
    String[] pairs = Settings.get("companies", "").split(";");
    CorporateRec[] list = new CorporateRec[0];
    for (String pair : pairs) {
      String[] idName = pair.split(":", 2);
      if (idName.length < 2) continue;
      // The array grows by one copy for each company.
      list = java.util.Arrays.copyOf(list, list.length + 1);
      list[list.length - 1] = new CorporateRec(Integer.parseInt(idName[0].trim()), idName[1].trim());
    }
    return list;
  }

  public void setUserId(String userId, String password) {
    // A null id is stored as "", so the title and the Login record never hold null. The password
    // is stored as given.
    this.userId = userId == null ? "" : userId;
    this.password = password;
    login.user = this.userId;
  }
  public String getUserId() { return userId; }
  public String getPassword() { return password; }
  public void setUserName(String userName) { this.userName = userName; }
  public String getUserName() { return userName; }
  public void setUserEMail(String userEMail) { this.userEMail = userEMail; }
  public String getUserEMail() { return userEMail; }
  public void setCorporate(int corporate) { this.corporate = corporate; }
  public int getCorporate() { return corporate; }
  public void setCorporateName(String corporateName) { this.corporateName = corporateName; }
  public String getCorporateName() { return corporateName; }

  public void setTicket(String ticket, String parent, String[] owneraccounts, String[] accounts) {
    // The ticket goes into the shared Login record instead of a field here, which is what
    // getTicket reads.
    login.ticket = ticket;
    this.parent = parent;
    this.owneraccounts = owneraccounts;
    this.accounts = accounts;
  }
  public String getTicket() { return login.ticket; }
  public String getParentId() { return parent; }
  public Login getLoginRec() { return login; }

  public void setServlet(String servlet, String dTimer) {
    this.servlet = servlet;
    this.dTimer = dTimer;
  }

  public void setProfile(String profile, String tasks, String roles) {
    this.profile = profile;
    this.tasks = tasks;
    this.roles = roles;
  }
  public String getProfile() { return profile; }
  public String getTasks() { return tasks; }
  public String getRoles() { return roles; }

  public void setEjecutivo(String semanaId, String ejecutivoId, String encargoId) {
    this.semanaId = semanaId;
    this.ejecutivoId = ejecutivoId;
    this.encargoId = encargoId;
  }
  public String getSemanaId() { return semanaId; }

  public void titleLogin() {
    setTitle(Settings.get("title"));
  }

  public void titleLogged() {
    // For example, title "T", user "ana", name "Ana" and company "Norte" give "T - ana (Ana) -
    // Norte". A missing name or company drops its part.
    setTitle(Settings.get("title") + " - " + userId + (userName == null ? "" : " (" + userName + ")")
        + (corporateName == null || corporateName.isEmpty() ? "" : " - " + corporateName));
  }

  private void setTitle(final String title) {
    // invokeLater lets any thread change the title without waiting for it.
    SwingUtilities.invokeLater(() -> frame.setTitle(title));
  }

  /**
   * Called once a user is logged in.
   */
  public void logged() {
  }

  /**
   * Receives the events that the server answers to a keep-alive.
   */
  public void eventResponse(String event, String events) {
  }

  /**
   * Runs the job on the event thread and waits for it: the screens' jobs change Swing components
   * from the worker thread.
   */
  public static void onEventThread(Runnable job) {
    // Runs the job directly on the event thread, because invokeAndWait called from that thread
    // throws.
    if (SwingUtilities.isEventDispatchThread()) {
      job.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(job);
    } catch (Exception ex) {
      // An interrupt, or an exception thrown by the job, reaches the caller wrapped in a
      // RuntimeException.
      throw new RuntimeException(ex);
    }
  }

  @Override
  public void addTab(String title, Component component) {
    // super inside the lambda still reaches JTabbedPane's method, so a screen's job on the worker
    // thread can add a tab safely.
    onEventThread(() -> super.addTab(title, component));
  }

  @Override
  public void remove(Component component) {
    onEventThread(() -> super.remove(component));
  }

  @Override
  public void removeAll() {
    onEventThread(() -> super.removeAll());
  }

  @Override
  public void setSelectedComponent(Component component) {
    onEventThread(() -> super.setSelectedComponent(component));
  }
}
