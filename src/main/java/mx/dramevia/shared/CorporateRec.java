package mx.dramevia.shared;

/**
 * A company the user can log in to.
 */
public class CorporateRec {
  public int id;
  public String name;

  public CorporateRec(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
