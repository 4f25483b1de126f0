// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** Wraps stored template bytes. */
class SimulatedImporter implements Importer {

  @Override
  public Fmd ImportFmd(byte[] data, Fmd.Format from, Fmd.Format to) throws UareUException {
    if (data == null || data.length == 0) throw new UareUException("ImportFmd: empty template");
    return new SimulatedFmd(data.clone());
  }
}
