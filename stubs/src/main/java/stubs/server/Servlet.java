/*
 * Stand-in for the company's server (not part of the program): one servlet of the stand-in.
 */
package stubs.server;

import org.json.JSONObject;

/**
 * A servlet of the stand-in server: answers one request. A ServletError becomes {"error":...}.
 */
public interface Servlet {
  JSONObject service(Server server, JSONObject in) throws Exception;

  class ServletError extends Exception {
    public ServletError(String message) {
      super(message);
    }
  }
}
