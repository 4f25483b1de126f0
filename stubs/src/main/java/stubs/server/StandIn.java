/*
 * Stand-in for the company's server (not part of the program): starts it on this machine, on the
 * settings' server.port, then starts the program.
 */
package stubs.server;

import mx.dramevia.Dramevia;
import mx.dramevia.Settings;

public class StandIn {
  public static void main(String[] args) throws Exception {
    Server server = Server.start(Integer.parseInt(Settings.get("server.port")));
    System.setProperty("url", "http://localhost:" + server.getPort());
    Dramevia.main(args);
  }
}
