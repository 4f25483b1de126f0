/*
 * Stand-in for the company's server (not part of the program): the common work of the catalog
 * servlets.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A catalog kept in a data file (a list of records): the request {ticket, function, data} lists
 * (Listar), shows (Mostrar), adds (Agregar), edits (Editar) or deletes (Eliminar) a record, its key
 * matched ignoring case. Every answer carries the whole list under the plural name (a change
 * answers with the list after it); Mostrar also the record under the singular name.
 */
public abstract class Catalog implements Servlet {
  private final String file, key, one, many, noun;

  protected Catalog(String file, String key, String one, String many, String noun) {
    this.file = file;
    this.key = key;
    this.one = one;
    this.many = many;
    this.noun = noun;
  }

  /** Refuses a record before it is stored (Agregar, Editar); none by default. */
  protected void check(Server server, JSONObject rec, boolean add) throws ServletError {
  }

  /** Refuses a deletion; none by default. */
  protected void checkDelete(Server server, JSONObject rec) throws ServletError {
  }

  /** What a record looks like in the answer; the record itself by default. */
  protected JSONObject show(JSONObject rec) {
    return rec;
  }

  /** The record to store from the request's data; the data itself by default. */
  protected JSONObject store(JSONObject data) {
    return new JSONObject(data.toString());
  }

  /** Completes a record before it is added; nothing by default. */
  protected void added(JSONObject rec) {
  }

  public JSONObject service(Server server, JSONObject in) throws Exception {
    server.user(in);
    String function = in.optString("function");
    JSONObject data = in.optJSONObject("data");
    if (data == null) data = new JSONObject();
    JSONArray list = server.table(file);
    String id = data.optString(key, "").trim();
    JSONObject rec = id.isEmpty() ? null : server.find(file, key, id);
    JSONObject out = new JSONObject();
    switch (function) {
      case "Listar":
        break;
      case "Mostrar":
        if (rec == null) throw new ServletError("No existe " + noun + " " + id);
        out.put(one, show(rec));
        break;
      case "Agregar":
        if (id.isEmpty()) throw new ServletError("Falta la clave de " + noun);
        if (rec != null) throw new ServletError("Ya existe " + noun + " " + id);
        rec = store(data);
        rec.put(key, id);
        check(server, rec, true);
        added(rec);
        list.put(rec);
        break;
      case "Editar": {
        if (rec == null) throw new ServletError("No existe " + noun + " " + id);
        JSONObject changed = new JSONObject(rec.toString());
        JSONObject stored = store(data);
        for (String field : stored.keySet()) if (!field.equals(key)) changed.put(field, stored.get(field));
        check(server, changed, false);
        for (String field : changed.keySet()) rec.put(field, changed.get(field));
        break;
      }
      case "Eliminar":
        if (rec == null) throw new ServletError("No existe " + noun + " " + id);
        checkDelete(server, rec);
        for (int i = 0; i < list.length(); i++) {
          if (list.get(i) == rec) {
            list.remove(i);
            break;
          }
        }
        break;
      default:
        throw new ServletError("Función invalida: " + function);
    }
    JSONArray all = new JSONArray();
    for (Object o : list) all.put(show((JSONObject) o));
    out.put(many, all);
    return out;
  }
}
