/*
 * Stand-in for the company's server (not part of the program): the "ejecutivo" servlet.
 */
package stubs.server.servlets;

import stubs.server.Catalog;

/**
 * The ejecutivo catalog, kept in ejecutivos.json.
 */
public class Ejecutivo extends Catalog {
  public Ejecutivo() {
    super("ejecutivos", "ejecutivoId", "ejecutivo", "ejecutivos", "ejecutivo");
  }
}
