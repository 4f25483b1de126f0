// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** A fingerprint template (the features compared by the Engine). */
public interface Fmd {

  enum Format {
    DP_REG_FEATURES,
    DP_VER_FEATURES
  }
}
