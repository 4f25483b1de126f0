/*
 * Stand-in for the company's server (not part of the program): the "recovery" servlet.
 */
package stubs.server.servlets;

import org.json.JSONObject;

import stubs.server.Server;
import stubs.server.Servlet;

/**
 * Password recovery: finds the user by RFC in users.json and answers where the reset was sent,
 * the e-mail on file with its name masked.
 */
public class Recovery implements Servlet {
  public JSONObject service(Server server, JSONObject in) throws Exception {
    JSONObject user = server.find("users", "rfc", in.optString("id"));
    if (user == null) throw new ServletError("RFC no registrado");
    String email = user.optString("userEMail");
    int at = email.indexOf('@');
    if (at < 1) throw new ServletError("El usuario no tiene correo registrado");
    String masked = email.charAt(0) + "*".repeat(at - 1) + email.substring(at);
    return new JSONObject().put("ok", "Se enviaron las instrucciones para restablecer su contraseña a " + masked);
  }
}
