/*
 * Stand-in for the company's server (not part of the program): the "sucursal" servlet.
 */
package stubs.server.servlets;

import stubs.server.Catalog;

/**
 * The sucursal catalog, kept in sucursales.json.
 */
public class Sucursal extends Catalog {
  public Sucursal() {
    super("sucursales", "sucursalId", "sucursal", "sucursales", "sucursal");
  }
}
