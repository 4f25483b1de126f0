// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** A captured fingerprint image. */
public interface Fid {

  enum Format {
    ANSI_381_2004
  }
}
