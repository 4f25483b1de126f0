/*
 * Builds one JSON request for each session call and sends it through SIE.interfase to the servlet
 * named for that call: login, logout, alive, password or recovery. The JSON answer is wrapped in
 * LoginRec, AliveRec or ResponseRec, and the caller reads the error or ok text from it. Only
 * startPassword takes the ticket from FEMain; logout and alive receive it as a parameter, and
 * login and recovery send none.
 */
package mx.dramevia.db.interfase;

import mx.dramevia.db.security.AliveRec;
import mx.dramevia.db.security.LoginRec;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.interfase.SIE;

import org.json.JSONObject;

/**
 * The session calls to the company's server: login, logout, keep-alive, password and recovery.
 * Each is one request to its servlet through the same transport as SIE.interfase.
 */
public class FEDatabase {
  private final FEMain main;

  public FEDatabase(FEMain main) {
    this.main = main;
  }

  /**
   * The server's address and dispatcher are read from Settings through FEMain on every call, so a
   * -D override applies to every request.
   */
  private JSONObject call(String servlet, JSONObject in) {
    return SIE.interfase(getClass(), main.getURL(), main.getDispatcher(), servlet, in);
  }

  public LoginRec startLogin(int corporate, String corporateName, String userId, String password, String systemId, String version) {
    JSONObject in = new JSONObject();
    in.put("corporate", corporate);
    in.put("corporateName", corporateName);
    in.put("userId", userId);
    in.put("password", password);
    in.put("systemId", systemId);
    in.put("version", version);
    return new LoginRec(call("login", in));
  }

  public ResponseRec startLogout(int corporate, String userId, String password, String ticket) {
    JSONObject in = new JSONObject();
    in.put("corporate", corporate);
    in.put("userId", userId);
    in.put("password", password);
    in.put("ticket", ticket);
    return new ResponseRec(call("logout", in));
  }

  public AliveRec startAlive(int corporate, String userId, String password, String ticket, String event) {
    JSONObject in = new JSONObject();
    in.put("corporate", corporate);
    in.put("userId", userId);
    in.put("password", password);
    in.put("ticket", ticket);
    in.put("event", event);
    return new AliveRec(call("alive", in));
  }

  public ResponseRec startPassword(int corporate, String userId, String password, String newPassword) {
    JSONObject in = new JSONObject();
    in.put("corporate", corporate);
    in.put("userId", userId);
    in.put("password", password);
    in.put("newPassword", newPassword);
    // The ticket is the current session's. When it is null, org.json's put leaves the key out of
    // the request.
    in.put("ticket", main.getTicket());
    return new ResponseRec(call("password", in));
  }

  /**
   * Recovery sends neither a password nor a ticket: only the company, the id and the option.
   */
  public ResponseRec startRecovery(int corporate, String id, String option) {
    JSONObject in = new JSONObject();
    in.put("corporate", corporate);
    in.put("id", id);
    in.put("option", option);
    return new ResponseRec(call("recovery", in));
  }
}
