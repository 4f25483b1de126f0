/*
 * Stand-in for the company's server (not part of the program): the "posicion" servlet.
 */
package stubs.server.servlets;

import stubs.server.Catalog;

/**
 * The posición catalog, kept in posiciones.json.
 */
public class Posicion extends Catalog {
  public Posicion() {
    super("posiciones", "posicionId", "posicion", "posiciones", "posición");
  }
}
