// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** Builds templates from stored bytes. */
public interface Importer {

  /** Wraps template bytes (as stored by the server) in an Fmd. */
  Fmd ImportFmd(byte[] data, Fmd.Format from, Fmd.Format to) throws UareUException;
}
