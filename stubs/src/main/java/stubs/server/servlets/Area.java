/*
 * Stand-in for the company's server (not part of the program): the "area" servlet.
 */
package stubs.server.servlets;

import stubs.server.Catalog;

/**
 * The area catalog, kept in areas.json.
 */
public class Area extends Catalog {
  public Area() {
    super("areas", "areaId", "area", "areas", "área");
  }
}
