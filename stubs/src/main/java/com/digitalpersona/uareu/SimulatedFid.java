// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** An image: the bytes of the image file. */
class SimulatedFid implements Fid {
  private final byte[] data;

  SimulatedFid(byte[] data) {
    this.data = data;
  }

  byte[] getData() {
    return data;
  }
}
