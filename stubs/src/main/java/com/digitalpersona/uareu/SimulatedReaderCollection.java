// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

import java.io.File;
import java.util.ArrayList;
import mx.dramevia.Settings;

/** One reader when the setting "fingerprint.image" is set, none otherwise. */
class SimulatedReaderCollection extends ArrayList<Reader> implements ReaderCollection {
  private static final long serialVersionUID = 1L;

  @Override
  public void GetReaders() throws UareUException {
    clear();
    String image = Settings.get("fingerprint.image");
    if (image != null && !image.trim().isEmpty()) {
      add(new SimulatedReader(new File(image.trim())));
    }
  }
}
