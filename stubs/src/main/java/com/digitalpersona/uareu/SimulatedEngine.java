// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The template of an image is the SHA-256 digest of its bytes; templates match when equal. */
class SimulatedEngine implements Engine {

  @Override
  public Fmd CreateFmd(Fid fid, Fmd.Format format) throws UareUException {
    if (!(fid instanceof SimulatedFid)) throw new UareUException("CreateFmd: no image");
    return new SimulatedFmd(sha256(((SimulatedFid) fid).getData()));
  }

  /**
   * Both views are ignored and the score is only ever 0 or PROBABILITY_ONE, unlike the SDK, whose
   * score grades how different the two prints are.
   */
  @Override
  public int Compare(Fmd fmd1, int view1, Fmd fmd2, int view2) throws UareUException {
    return Arrays.equals(data(fmd1), data(fmd2)) ? 0 : PROBABILITY_ONE;
  }

  @Override
  public Candidate[] Identify(Fmd fmd, int view, Fmd[] list, int threshold, int count) throws UareUException {
    List<Candidate> found = new ArrayList<Candidate>();
    if (list != null) {
      for (int i = 0; i < list.length && found.size() < count; i++) {
        if (list[i] == null) continue;
        if (Compare(fmd, view, list[i], 0) < threshold) {
          Candidate candidate = new Candidate();
          candidate.fmd_index = i;
          found.add(candidate);
        }
      }
    }
    return found.toArray(new Candidate[0]);
  }

  static byte[] sha256(byte[] data) throws UareUException {
    try {
      return MessageDigest.getInstance("SHA-256").digest(data);
    } catch (NoSuchAlgorithmException e) {
      throw new UareUException("SHA-256: " + e.getMessage());
    }
  }

  private static byte[] data(Fmd fmd) throws UareUException {
    if (!(fmd instanceof SimulatedFmd)) throw new UareUException("not a template");
    return ((SimulatedFmd) fmd).getData();
  }
}
