/*
 * Digests bytes with the platform MD5 MessageDigest and returns lower-case hex.
 */
package mx.dramevia.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class MD5 {

  /** MD5 of data as 32 lower-case hex digits. */
  public static String getMD5(byte[] data) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(data);
      StringBuilder sb = new StringBuilder(32);
      // Each of the 16 digest bytes, masked to 0..255, prints as two digits, e.g. 0x0a as "0a".
      for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
