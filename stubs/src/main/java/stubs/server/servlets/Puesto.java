/*
 * Stand-in for the company's server (not part of the program): the "puesto" servlet.
 */
package stubs.server.servlets;

import stubs.server.Catalog;

/**
 * The puesto catalog, kept in puestos.json.
 */
public class Puesto extends Catalog {
  public Puesto() {
    super("puestos", "puestoId", "puesto", "puestos", "puesto");
  }
}
