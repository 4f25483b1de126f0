/*
 * Drives the structure catalogs under Perfiles > Catálogos: Posiciones, Ejecutivos and Grupos de
 * Trabajo. catalog runs one catalog's cycle in order: a refused empty add, an add, an edit, a
 * show, and the delete of the added record. The group test adds members through a dialog opened
 * from the members table inside the group's form, and then checks the members the server stored
 * under "gpoEjecutivos". Compared with the profile tests, the icons here are the last three
 * columns, the add row is recognised by its "Nuevo..." text, and combo choices are matched by a
 * "key - " prefix.
 */
package mx.dramevia.frontend.prfl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;

/**
 * Profile administration, the structure: Posiciones, Ejecutivos and Grupos de trabajo with their
 * members, from the menu Perfiles against the stand-in server.
 */
class StructureTest extends UiTest {
  private static final int SHOW = 0, EDIT = 1, DELETE = 2;

  /** Opens Perfiles, Catálogos and the entry; answers the entry's list. */
  private JTable open(String entry) throws Exception {
    if (edt(() -> app.main.indexOfTab("Perfiles") < 0)) menu("Perfiles");
    waitFor("Perfiles", () -> app.main.indexOfTab("Perfiles") >= 0);
    SwingUtilities.invokeAndWait(() -> app.main.setSelectedIndex(app.main.indexOfTab("Perfiles")));
    press(find(JButton.class, b -> "Catálogos".equals(b.getToolTipText())));
    JLabel label = find(JLabel.class, l -> entry.equals(l.getText()) && l.getParent().getComponentCount() == 2);
    press(find(JButton.class, b -> b.getParent() == label.getParent()));
    // Waiting for the selected tab's title to end with ":" and the entry makes sure the table
    // found next belongs to this list and not to a tab that is still in front.
    waitFor("the list " + entry, () -> app.main.getTitleAt(app.main.getSelectedIndex()).endsWith(":" + entry));
    return find(JTable.class, t -> t.getRowCount() > 1);
  }

  private static void press(AbstractButton b) throws Exception {
    SwingUtilities.invokeLater(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Clicks the button with this text inside the container (a dialog or the form). */
  private static void clickIn(Container root, String text) throws Exception {
    // The search is limited to root, so a button with the same text elsewhere, such as the form's
    // Agregar behind a dialog, is never pressed. The button is looked up again once it has
    // appeared.
    waitFor("the button " + text, () -> !all(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing()).isEmpty());
    press(edt(() -> all(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing()).get(0)));
  }

  private static void clickCell(JTable table, int row, int col) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Rectangle r = table.getCellRect(row, col, true);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          r.x + r.width / 2, r.y + r.height / 2, 1, false));
    });
  }

  /** The values of a column without the add row (on the event thread, or called from it). */
  private static List<String> column(JTable table, int col) throws Exception {
    if (!SwingUtilities.isEventDispatchThread()) return edt(() -> column(table, col));
    List<String> values = new ArrayList<>();
    // The last row is dropped only when its column 0 reads "Nuevo...". Example: rows comite and
    // Nuevo... give [comite].
    for (int i = 0; i < table.getRowCount() - ("Nuevo...".equals(table.getValueAt(table.getRowCount() - 1, 0)) ? 1 : 0); i++)
      values.add(String.valueOf(table.getValueAt(i, col)));
    return values;
  }

  /** The showing dialog with this title. */
  private static JDialog window(String title) throws Exception {
    waitFor("the dialog " + title, () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())));
    // After the wait, the first showing dialog with this title is returned.
    return edt(() -> (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())).findFirst().get());
  }

  private static int row(JTable table, String id) throws Exception {
    return column(table, 0).indexOf(id);
  }

  /** Clicks the n-th icon of the record's row. */
  private static void icon(JTable table, String id, int n) throws Exception {
    // The last three columns hold show, edit and delete. Example: with 5 columns, SHOW clicks
    // column 2 and DELETE clicks column 4.
    clickCell(table, row(table, id), edt(() -> table.getColumnCount() - 3) + n);
  }

  private static void addRow(JTable table) throws Exception {
    clickCell(table, edt(() -> table.getRowCount() - 1), 0);
  }

  private static void answerYes() throws Exception {
    JOptionPane pane = find(JOptionPane.class, p -> true);
    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
  }

  /** The form's red error line (on the event thread, or called from it). */
  private static String errorIn(Container root) throws Exception {
    if (!SwingUtilities.isEventDispatchThread()) return edt(() -> errorIn(root));
    // Returns the text of the first red label in root, in depth-first order.
    return all(root, JLabel.class, l -> new Color(192, 0, 0).equals(l.getForeground())).get(0).getText();
  }

  /** The combo of the container with a choice starting with the key, that choice selected. */
  private static void choose(Container root, String key) throws Exception {
    // Waits until some combo in root offers the key, then selects that choice in the first such
    // combo.
    waitFor("the choice " + key, () -> !all(root, JComboBox.class, b -> choice(b, key) >= 0).isEmpty());
    SwingUtilities.invokeAndWait(() -> {
      JComboBox<?> box = all(root, JComboBox.class, b -> choice(b, key) >= 0).get(0);
      box.setSelectedIndex(choice(box, key));
    });
  }

  private static int choice(JComboBox<?> box, String key) {
    // A "key - " prefix is preferred over an exact match. Example: "E0002" finds "E0002 - María
    // López", while "LIDER" falls through to the exact match in the second loop.
    for (int i = 0; i < box.getItemCount(); i++) if (String.valueOf(box.getItemAt(i)).startsWith(key + " - ")) return i;
    for (int i = 0; i < box.getItemCount(); i++) if (String.valueOf(box.getItemAt(i)).equals(key)) return i;
    return -1;
  }

  /** Waits for the combos of the form to be filled from the server. */
  private static void loaded(Container root) throws Exception {
    // The form counts as loaded once no combo in root is empty.
    waitFor("the choices", () -> all(root, JComboBox.class, b -> b.getItemCount() == 0).isEmpty());
  }

  /** The tab showing now. */
  private Container form() throws Exception {
    return edt(() -> (Container) app.main.getSelectedComponent());
  }

  /** Adds, edits, shows and deletes a record of a catalog whose item form has an id and a name. */
  private void catalog(String entry, String idLabel, String existing, String existingName, String message) throws Exception {
    JTable table = open(entry);
    assertTrue(row(table, existing) >= 0);

    addRow(table);
    JTextComponent id = fieldAfter(idLabel);
    // The form is the main tab now selected, which is where the item form opens.
    Container form = form();
    clickIn(form, "Agregar");
    assertEquals(message, errorIn(form));
    // The combos must be filled before the id is typed. "NUEVO1" then appears in the list as
    // "nuevo1".
    loaded(form);
    type(id, "NUEVO1");
    type(fieldAfter("Nombre:"), existingName + " nueva");
    clickIn(form, "Agregar");
    waitFor("the new record in the list", () -> row(table, "nuevo1") >= 0 && table.isShowing());

    icon(table, existing, EDIT);
    JTextComponent nombre = fieldAfter("Nombre:");
    waitFor("the record", () -> existingName.equals(nombre.getText()));
    JTextComponent idField = fieldAfter(idLabel);
    waitFor("the id read-only", () -> !idField.isEditable());
    type(nombre, "Cambiado");
    clickIn(form(), "Actualizar");
    waitFor("the change in the list", () -> table.isShowing() && "Cambiado".equals(table.getValueAt(row(table, existing), 1)));

    icon(table, existing, SHOW);
    JTextComponent shown = fieldAfter("Nombre:");
    waitFor("the record shown", () -> "Cambiado".equals(shown.getText()));
    waitFor("read-only", () -> !shown.isEditable());
    clickIn(form(), "Mostrar");
    waitFor("the list again", () -> table.isShowing());

    // Deleting the added record leaves the server with only the renamed existing record, as the
    // callers check afterwards.
    icon(table, "nuevo1", DELETE);
    JTextComponent deleted = fieldAfter("Nombre:");
    waitFor("the record", () -> (existingName + " nueva").equals(deleted.getText()));
    clickIn(form(), "Eliminar");
    assertTrue(optionMessage().contains("nuevo1"));
    answerYes();
    waitFor("the record to leave the list", () -> row(table, "nuevo1") < 0 && table.isShowing());
  }

  @Test
  void posiciones() throws Exception {
    loginAndWait("admin", "admin123");
    catalog("Posiciones", "Posición:", "gv", "Gerencia de ventas", "Posición: Ingrese la posición (1 a 32 caracteres)");
    assertEquals("Cambiado", server.find("posiciones", "posicionId", "gv").getString("nombre"));
    assertEquals(null, server.find("posiciones", "posicionId", "nuevo1"));
  }

  @Test
  void ejecutivos() throws Exception {
    loginAndWait("admin", "admin123");
    catalog("Ejecutivos", "Ejecutivo:", "E0002", "María López", "Ejecutivo: Ingrese el ejecutivo (1 a 32 caracteres)");
    // Editing E0002's name left its posicionId at "gv".
    assertEquals("gv", server.find("ejecutivos", "ejecutivoId", "E0002").getString("posicionId"));

    // a member of a group is not deleted: the server's refusal stays on the form
    JTable table = find(JTable.class, t -> t.getRowCount() > 1);
    icon(table, "E0001", DELETE);
    JTextComponent nombre = fieldAfter("Nombre:");
    waitFor("the record", () -> "Juan Pérez".equals(nombre.getText()));
    Container form = form();
    clickIn(form, "Eliminar");
    answerYes();
    waitFor("the refusal", () -> "El ejecutivo E0001 es integrante del grupo comite".equals(errorIn(form)));
    assertTrue(server.find("ejecutivos", "ejecutivoId", "E0001") != null);
  }

  /** The members table of the group's form. */
  private JTable members() throws Exception {
    // The members table is told apart by its first two column headers.
    return find(JTable.class, t -> "Ejecutivo".equals(t.getColumnName(0)) && "Puesto".equals(t.getColumnName(1)));
  }

  /** Adds a member through the member dialog. */
  private void addMember(JTable members, String ejecutivo, String puesto) throws Exception {
    addRow(members);
    JDialog dialog = window("Ejecutivo::Agregar");
    choose(dialog, ejecutivo);
    choose(dialog, puesto);
    clickIn(dialog, "Agregar");
    // The member is added once the dialog has closed and its row is in the table.
    waitFor("the member in the table", () -> !dialog.isShowing() && row(members, ejecutivo) >= 0);
  }

  @Test
  void gruposDeTrabajoKeepTheirMembers() throws Exception {
    loginAndWait("admin", "admin123");
    JTable groups = open("Grupos de Trabajo");
    assertEquals(List.of("comite"), column(groups, 0));

    addRow(groups);
    Container form = form();
    JTable members = members();
    clickIn(form, "Agregar");
    // The message asserted for an empty group names the posición.
    assertEquals("Grupo: Ingrese la posición (1 a 32 caracteres)", errorIn(form));
    type(fieldAfter("Grupo de Trabajo:"), "ventas1");
    type(fieldAfter("Nombre:"), "Equipo de ventas");
    // VENTAS is chosen in whichever combo of the form offers it.
    choose(form, "VENTAS");
    addMember(members, "E0002", "LIDER");
    addMember(members, "E0003", "INTEGRANTE");
    addMember(members, "E0004", "SUPLENTE");
    // closing the member dialog leaves the group's form open with its changes
    assertEquals(form, form());
    assertEquals("Equipo de ventas", fieldAfter("Nombre:").getText());
    icon(members, "E0004", DELETE);
    JDialog delete = window("Ejecutivo::Eliminar");
    clickIn(delete, "Eliminar");
    answerYes();
    waitFor("the member to leave", () -> !delete.isShowing() && row(members, "E0004") < 0);
    assertEquals(List.of("E0002", "E0003"), column(members, 0));
    clickIn(form, "Agregar");
    waitFor("the group in the list", () -> row(groups, "ventas1") >= 0 && groups.isShowing());
    JSONArray stored = server.find("gpotrabajos", "gpoTrabajoId", "ventas1").getJSONArray("gpoEjecutivos");
    // After E0004 was deleted, two members are stored, and the second has secuencia 2.
    assertEquals(2, stored.length());
    assertEquals(2, stored.getJSONObject(1).getInt("secuencia"));

    // opened again, the group shows its members; editing one keeps its ejecutivo
    icon(groups, "ventas1", EDIT);
    JTable again = members();
    waitFor("the members", () -> List.of("E0002", "E0003").equals(column(again, 0)));
    assertEquals(List.of("LIDER", "INTEGRANTE"), column(again, 1));
    icon(again, "E0003", EDIT);
    JDialog edit = window("Ejecutivo::Editar");
    // In the edit dialog the ejecutivo combo is disabled, and it shows the member's own ejecutivo.
    waitFor("the member's ejecutivo", () -> "E0003 - Pedro Ruiz".equals(all(edit, JComboBox.class, b -> !b.isEnabled()).get(0).getSelectedItem()));
    choose(edit, "SUPLENTE");
    clickIn(edit, "Actualizar");
    // Row 1 is E0003, so its column 1 shows the new puesto.
    waitFor("the change", () -> !edit.isShowing() && "SUPLENTE".equals(again.getValueAt(1, 1)));
    clickIn(form(), "Actualizar");
    waitFor("the list again", () -> groups.isShowing());
    stored = server.find("gpotrabajos", "gpoTrabajoId", "ventas1").getJSONArray("gpoEjecutivos");
    assertEquals("E0003", stored.getJSONObject(1).getString("ejecutivoId"));
    assertEquals("SUPLENTE", stored.getJSONObject(1).getString("tipoGrupoId"));

    // shown, then deleted
    icon(groups, "comite", SHOW);
    JTable shown = members();
    // The existing group comite shows E0001 as its only member.
    waitFor("the members shown", () -> List.of("E0001").equals(column(shown, 0)));
    clickIn(form(), "Mostrar");
    waitFor("the list again", () -> groups.isShowing());
    icon(groups, "ventas1", DELETE);
    JTextComponent group = fieldAfter("Nombre:");
    waitFor("the group", () -> "Equipo de ventas".equals(group.getText()));
    clickIn(form(), "Eliminar");
    answerYes();
    waitFor("the group to leave the list", () -> row(groups, "ventas1") < 0 && groups.isShowing());
  }
}
