// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** A template: the SHA-256 digest of an image, or bytes imported from the server. */
class SimulatedFmd implements Fmd {
  private final byte[] data;

  SimulatedFmd(byte[] data) {
    this.data = data;
  }

  byte[] getData() {
    return data;
  }
}
