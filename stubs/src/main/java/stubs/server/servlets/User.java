/*
 * Stand-in for the company's server (not part of the program): the "user" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Catalog;
import stubs.server.Server;

/**
 * The users catalog, on the same users.json that login checks. The client's fields are stored
 * under the names login uses (nombre: userName, email: userEMail, perfilId: profile, rol: roles);
 * the password is never sent, and a new user gets the default password, which login makes the
 * user change.
 */
public class User extends Catalog {
  static final String DEFAULT_PASSWORD = "dramevia";
  private static final String[][] NAMES = {
      { "nombre", "userName" }, { "email", "userEMail" }, { "perfilId", "profile" }, { "rol", "roles" } };

  public User() {
    super("users", "userId", "user", "users", "usuario");
  }

  @Override
  protected JSONObject store(JSONObject data) {
    JSONObject rec = new JSONObject(data.toString());
    rec.remove("password");
    for (String[] name : NAMES) {
      if (rec.has(name[0])) rec.put(name[1], rec.remove(name[0]));
    }
    return rec;
  }

  @Override
  protected void added(JSONObject rec) {
    rec.put("password", DEFAULT_PASSWORD);
    if (rec.optString("roles").isEmpty()) rec.put("roles", rec.optString("profile", ""));
  }

  @Override
  protected JSONObject show(JSONObject rec) {
    JSONObject out = new JSONObject(rec.toString());
    out.remove("password");
    if (!out.has("web")) out.put("web", "NO");
    for (String[] name : NAMES) {
      if (out.has(name[1])) out.put(name[0], out.remove(name[1]));
    }
    return out;
  }

  /** Only administrators and support manage users. */
  @Override
  public JSONObject service(Server server, JSONObject in) throws Exception {
    if (!Password.manager(server.user(in))) throw new ServletError("Sin permiso para administrar usuarios");
    return super.service(server, in);
  }
}
