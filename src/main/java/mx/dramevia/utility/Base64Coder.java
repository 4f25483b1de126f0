package mx.dramevia.utility;

import java.util.Base64;

/**
 * Base64 decoding of text received from the server.
 */
public class Base64Coder {

  /** Decodes standard Base64 text; line breaks and other whitespace are ignored. */
  public static byte[] decode(String value) {
    return Base64.getMimeDecoder().decode(value);
  }
}
