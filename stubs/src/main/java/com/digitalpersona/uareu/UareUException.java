// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** An error reported by the reader or the engine. */
public class UareUException extends Exception {
  private static final long serialVersionUID = 1L;

  public UareUException(String message) {
    super(message);
  }
}
