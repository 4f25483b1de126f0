// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** Template extraction and matching. */
public interface Engine {

  /** The largest false-match score: two templates that do not match. */
  int PROBABILITY_ONE = 0x7fffffff;

  /** One match found by Identify. */
  class Candidate {
    /** Index of the matching template in the list passed to Identify. */
    public int fmd_index;
  }

  /** The template of a captured image. */
  Fmd CreateFmd(Fid fid, Fmd.Format format) throws UareUException;

  /** The false-match score of two templates: 0 when they match, PROBABILITY_ONE otherwise. */
  int Compare(Fmd fmd1, int view1, Fmd fmd2, int view2) throws UareUException;

  /** The templates of list whose score against fmd is below threshold, at most count of them. */
  Candidate[] Identify(Fmd fmd, int view, Fmd[] list, int threshold, int count) throws UareUException;
}
