// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/**
 * Entry point. The stand-in has one simulated reader when the setting "fingerprint.image" names
 * an image file: putting a finger on it means writing (or touching) that file. A template is the
 * SHA-256 digest of the image bytes, so the server stores base64(sha256(imageBytes)).
 */
public class UareUGlobal {
  private static final Engine ENGINE = new SimulatedEngine();
  private static final Importer IMPORTER = new SimulatedImporter();

  public static ReaderCollection GetReaderCollection() throws UareUException {
    return new SimulatedReaderCollection();
  }

  /** Releases the readers; the simulated ones hold nothing. */
  public static void DestroyReaderCollection() throws UareUException {
  }

  public static Engine GetEngine() {
    return ENGINE;
  }

  public static Importer GetImporter() {
    return IMPORTER;
  }
}
