package mx.dramevia.shared.objects;

/**
 * The session as the screens read it: its ticket and its user.
 */
public class Login {
  public String ticket;
  public String user;
}
