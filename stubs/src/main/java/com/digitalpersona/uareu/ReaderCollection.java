// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

import java.util.List;

/** The readers attached to the machine. */
public interface ReaderCollection extends List<Reader> {

  /** Refreshes the list with the readers attached now. */
  void GetReaders() throws UareUException;
}
