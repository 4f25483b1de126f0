/*
 * Drives the Perfiles screen. open reaches a list by pressing a group button, matched by its
 * tooltip, and then an entry's button, and it returns the first showing table that has more than
 * one row. Each list ends in an add row that opens an empty form, and the action icons sit in the
 * columns whose header is empty. Tests fill in forms, press Agregar, Actualizar, Eliminar or
 * Mostrar, and then check both the list and the server's records through server.find. Logins as
 * gerente and soporte show that the group buttons offered depend on the user.
 */
package mx.dramevia.frontend.prfl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;

/**
 * Profile administration from the menu Perfiles: the catalogs Áreas, Sucursales and Puestos, and
 * Usuarios with the password reset.
 */
class ProfileTest extends UiTest {
  /** catalog entry, id label, new id, an existing id, its name */
  private static final String[][] CATALOGS = {
      { "Áreas", "Área:", "finanzas", "ventas", "Ventas" },
      { "Sucursales", "Sucursal:", "sur", "norte", "Sucursal Norte" },
      { "Puestos", "Puesto:", "analista", "gerente", "Gerente" } };
  /**
   * These are offsets from the first icon column. In the catalogs the order is show, edit, delete.
   * In Usuarios, reset comes between show and edit.
   */
  private static final int SHOW = 0, EDIT = 1, DELETE = 2, USER_RESET = 1, USER_EDIT = 2, USER_DELETE = 3;

  /** Opens Perfiles, then the group and its entry; answers the entry's list. */
  private JTable open(String group, String entry) throws Exception {
    // The menu is used only when the Perfiles tab is missing, so a second call reuses the open
    // tab. The tab is then selected because another tab may be in front of it.
    if (edt(() -> app.main.indexOfTab("Perfiles") < 0)) menu("Perfiles");
    waitFor("Perfiles", () -> app.main.indexOfTab("Perfiles") >= 0);
    SwingUtilities.invokeAndWait(() -> app.main.setSelectedIndex(app.main.indexOfTab("Perfiles")));
    press(find(JButton.class, b -> group.equals(b.getToolTipText())));
    // The entry's label is recognised by its text and by a parent holding exactly two components.
    // The button sharing that parent is the one pressed.
    JLabel label = find(JLabel.class, l -> entry.equals(l.getText()) && l.getParent().getComponentCount() == 2);
    press(find(JButton.class, b -> b.getParent() == label.getParent()));
    // Requiring more than one row skips a table that holds only the add row, so this waits until
    // the records have loaded.
    return find(JTable.class, t -> t.getRowCount() > 1);
  }

  private static void press(JButton b) throws Exception {
    SwingUtilities.invokeLater(b::doClick);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Clicks a cell of the table as the mouse does. */
  private static void clickCell(JTable table, int row, int col) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Rectangle r = table.getCellRect(row, col, true);
      // The click is sent to the centre of the cell, and it is dispatched directly on the event
      // thread.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
          r.x + r.width / 2, r.y + r.height / 2, 1, false));
    });
  }

  /** The column's values, the add row left out (also from a waitFor condition). */
  private static List<String> column(JTable table, int col) throws Exception {
    // Calling edt from the event thread would fail, because invokeAndWait throws there. So this
    // helper hops to the event thread only when it is not already on it, which lets waitFor
    // conditions call it too.
    if (!SwingUtilities.isEventDispatchThread()) return edt(() -> column(table, col));
    List<String> values = new ArrayList<>();
    // The last row is always taken to be the add row and is left out. Example: 4 rows give 3
    // values.
    for (int i = 0; i < table.getRowCount() - 1; i++) values.add(String.valueOf(table.getValueAt(i, col)));
    return values;
  }

  private static int row(JTable table, String id) throws Exception {
    return column(table, 0).indexOf(id);
  }

  /** Clicks the n-th icon of the record's row. */
  private static void icon(JTable table, String id, int n) throws Exception {
    int first = edt(() -> {
      int col = 0;
      while (!table.getColumnName(col).isEmpty()) col++;
      return col;
    });
    clickCell(table, row(table, id), first + n);
  }

  private static void addRow(JTable table) throws Exception {
    clickCell(table, edt(() -> table.getRowCount() - 1), 0);
  }

  private static void answerYes() throws Exception {
    JOptionPane pane = find(JOptionPane.class, p -> true);
    // Setting the pane's value closes its dialog with YES, just as pressing the button would.
    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
  }

  /** The red line at the top of the form showing now. */
  private static JLabel formError() throws Exception {
    // Unlike the red-text helper in the MIS tests, this accepts a blank red label. Callers fetch
    // it before clicking and read its text afterwards.
    return find(JLabel.class, l -> new Color(192, 0, 0).equals(l.getForeground()));
  }

  private static JOptionPane message(String text) throws Exception {
    return find(JOptionPane.class, p -> text.equals(String.valueOf(p.getMessage())));
  }

  private void logout() throws Exception {
    menu("Cerrar Sesión");
    click("Sí");
    // The user is logged out when the only tab left is titled "Acceso".
    waitFor("the login tab", () -> app.main.getTabCount() == 1 && "Acceso".equals(app.main.getTitleAt(0)));
  }

  @Test
  void listsShowTheServersRecords() throws Exception {
    loginAndWait("admin", "admin123");
    JTable areas = open("Catálogos", "Áreas");
    assertEquals(List.of("corporativo", "ventas", "cobranza"), column(areas, 0));
    assertEquals(List.of("Corporativo", "Ventas", "Cobranza"), column(areas, 1));
    assertEquals(List.of("matriz", "norte"), column(open("Catálogos", "Sucursales"), 0));
    assertEquals(List.of("director", "gerente", "ejecutivo"), column(open("Catálogos", "Puestos"), 0));
  }

  @Test
  void theAddRowAddsARecordAndRefusesAnEmptyOrDuplicateId() throws Exception {
    loginAndWait("admin", "admin123");
    for (String[] c : CATALOGS) {
      JTable table = open("Catálogos", c[0]);
      addRow(table);
      JTextComponent id = fieldAfter(c[1]);
      JTextComponent nombre = fieldAfter("Nombre:");
      JLabel error = formError();
      click("Agregar");
      // An empty form gives a message built from the id label. Example: "Sucursal:" gives a
      // message starting with "Sucursal: Ingrese". The text can be read right after click, since
      // click returns only after the queued click has been handled.
      assertTrue(error.getText().startsWith(c[1].replace(":", ": Ingrese")), error.getText());
      type(id, c[3]);
      type(nombre, "Repetido");
      click("Agregar");
      // An id that already exists is refused by the server, and its message starts with "Ya
      // existe".
      waitFor("the server's error", () -> error.getText() != null && error.getText().startsWith("Ya existe"));
      // The id is typed in upper case but is looked for in lower case in the list.
      type(id, c[2].toUpperCase());
      type(nombre, "Nuevo");
      click("Agregar");
      waitFor("the new record in the list", () -> row(table, c[2]) >= 0 && table.isShowing());
    }
    // The server stores the new area "finanzas" with tipoId "dir".
    assertEquals("dir", server.find("areas", "areaId", "finanzas").getString("tipoId"));
  }

  @Test
  void editChangesARecord() throws Exception {
    loginAndWait("admin", "admin123");
    for (String[] c : CATALOGS) {
      JTable table = open("Catálogos", c[0]);
      icon(table, c[3], EDIT);
      JTextComponent nombre = fieldAfter("Nombre:");
      JTextComponent id = fieldAfter(c[1]);
      waitFor("the record", () -> c[4].equals(nombre.getText()));
      waitFor("the id read-only", () -> !id.isEditable());
      type(nombre, "Cambiado");
      if (c[0].equals("Áreas")) {
        @SuppressWarnings("unchecked")
        JComboBox<String> padre = find(JComboBox.class, b -> b.getItemCount() == 3 && String.valueOf(b.getItemAt(2)).startsWith("cobranza"));
        waitFor("the parent", () -> "corporativo - Corporativo".equals(padre.getSelectedItem()));
        SwingUtilities.invokeAndWait(() -> padre.setSelectedIndex(2));
      }
      click("Actualizar");
      // The list must be showing again, with the new name in column 1 of the record's row.
      waitFor("the change in the list", () -> table.isShowing() && "Cambiado".equals(table.getValueAt(row(table, c[3]), 1)));
    }
    assertEquals("cobranza", server.find("areas", "areaId", "ventas").getString("areaPadreId"));
  }

  @Test
  void deleteAsksAndRemovesTheRecord() throws Exception {
    loginAndWait("admin", "admin123");
    for (String[] c : CATALOGS) {
      JTable table = open("Catálogos", c[0]);
      icon(table, c[3], DELETE);
      JTextComponent nombre = fieldAfter("Nombre:");
      waitFor("the record", () -> c[4].equals(nombre.getText()));
      click("Eliminar");
      assertTrue(optionMessage().contains(c[3]));
      answerYes();
      waitFor("the record to leave the list", () -> row(table, c[3]) < 0 && table.isShowing());
    }
    // By now ventas is gone. Deleting corporativo is refused because it is the parent of cobranza,
    // and the refusal stays on the form.
    JTable areas = open("Catálogos", "Áreas");
    icon(areas, "corporativo", DELETE);
    JTextComponent nombre = fieldAfter("Nombre:");
    waitFor("the record", () -> "Corporativo".equals(nombre.getText()));
    JLabel error = formError();
    click("Eliminar");
    answerYes();
    waitFor("the server's error", () -> "El área corporativo es padre del área cobranza".equals(error.getText()));
  }

  @Test
  void showDisplaysTheRecordReadOnly() throws Exception {
    loginAndWait("admin", "admin123");
    for (String[] c : CATALOGS) {
      JTable table = open("Catálogos", c[0]);
      icon(table, c[3], SHOW);
      JTextComponent nombre = fieldAfter("Nombre:");
      JTextComponent id = fieldAfter(c[1]);
      waitFor("the record", () -> c[4].equals(nombre.getText()));
      // The show form holds the existing id, with its name field read-only.
      assertEquals(c[3], edt(id::getText));
      waitFor("the name read-only", () -> !nombre.isEditable());
      click("Mostrar");
      waitFor("the list again", () -> !nombre.isShowing() && table.isShowing());
    }
  }

  @Test
  void theMenuFollowsTheRole() throws Exception {
    loginAndWait("gerente", "gerente1");
    open("Catálogos", "Puestos");
    SwingUtilities.invokeAndWait(() -> app.main.setSelectedIndex(app.main.indexOfTab("Perfiles")));
    // gerente gets no Seguridad button, and soporte gets Usuarios but no Catálogos button.
    assertTrue(edt(() -> all(app.main, JButton.class, b -> "Seguridad".equals(b.getToolTipText()) && b.isShowing()).isEmpty()));
    logout();
    loginAndWait("soporte", "soporte1");
    assertEquals(List.of("admin", "soporte", "gerente", "nuevo"), column(open("Seguridad", "Usuarios"), 0));
    SwingUtilities.invokeAndWait(() -> app.main.setSelectedIndex(app.main.indexOfTab("Perfiles")));
    assertTrue(edt(() -> all(app.main, JButton.class, b -> "Catálogos".equals(b.getToolTipText()) && b.isShowing()).isEmpty()));
  }

  @Test
  void anAddedUserLogsInWithTheDefaultPasswordAndMustChangeIt() throws Exception {
    loginAndWait("admin", "admin123");
    JTable users = open("Seguridad", "Usuarios");
    addRow(users);
    type(fieldAfter("Clave de usuario:"), "Prueba");
    type(fieldAfter("Nombre:"), "Usuario de Prueba");
    JTextComponent email = fieldAfter("Correo electrónico:");
    type(email, "p@d.mx");
    JLabel error = formError();
    click("Agregar");
    assertTrue(error.getText().startsWith("EMail: Ingrese el correo electrónico"), error.getText());
    type(email, "prueba@dramevia.mx");
    @SuppressWarnings("unchecked")
    JComboBox<String> perfil = find(JComboBox.class, b -> b.getItemCount() == 3);
    SwingUtilities.invokeAndWait(() -> perfil.setSelectedItem("USUARIO"));
    click("Agregar");
    // The key typed as "Prueba" shows up in the list as "prueba".
    waitFor("the new user in the list", () -> row(users, "prueba") >= 0 && users.isShowing());
    assertEquals("USUARIO", users.getValueAt(row(users, "prueba"), 2));
    logout();
    login("prueba", "dramevia");
    // Logging in as the new user with "dramevia" leads to the password change form, which is
    // recognised by its "Contraseña Nueva:" label.
    find(JLabel.class, l -> "Contraseña Nueva:".equals(l.getText()));
  }

  @Test
  void editShowAndDeleteAUser() throws Exception {
    loginAndWait("admin", "admin123");
    JTable users = open("Seguridad", "Usuarios");
    icon(users, "gerente", USER_EDIT);
    JTextComponent nombre = fieldAfter("Nombre:");
    waitFor("the user", () -> "Gerente de Ventas".equals(nombre.getText()));
    type(nombre, "Gerente Regional");
    click("Actualizar");
    waitFor("the change", () -> users.isShowing() && "Gerente Regional".equals(users.getValueAt(row(users, "gerente"), 1)));

    icon(users, "gerente", SHOW);
    JTextComponent email = fieldAfter("Correo electrónico:");
    waitFor("the user", () -> "gerente@dramevia.mx".equals(email.getText()));
    JTextComponent shownName = fieldAfter("Nombre:");
    waitFor("read-only", () -> !shownName.isEditable());
    click("Mostrar");

    waitFor("the list", users::isShowing);
    icon(users, "nuevo", USER_DELETE);
    JTextComponent nombre2 = fieldAfter("Nombre:");
    waitFor("the user", () -> "Usuario Nuevo".equals(nombre2.getText()));
    click("Eliminar");
    answerYes();
    waitFor("the user to leave the list", () -> row(users, "nuevo") < 0 && users.isShowing());
    // The deleted user is gone from the server, and editing gerente's name left the password
    // unchanged.
    assertEquals(null, server.find("users", "userId", "nuevo"));
    assertEquals("gerente1", server.find("users", "userId", "gerente").getString("password"));
  }

  @Test
  void theResetSetsThePasswordTheUserThenLogsInWith() throws Exception {
    loginAndWait("admin", "admin123");
    JTable users = open("Seguridad", "Usuarios");
    icon(users, "gerente", USER_RESET);
    assertTrue(optionMessage().contains("gerente"));
    answerYes();
    JOptionPane answer = message("Contraseña reiniciada correctamente");
    // The new password is read from the server while the success message is still open. It must
    // differ from the old one and must work for the next login.
    String password = server.find("users", "userId", "gerente").getString("password");
    assertFalse(password.equals("gerente1"));
    SwingUtilities.invokeAndWait(() -> answer.setValue(JOptionPane.OK_OPTION));
    logout();
    loginAndWait("gerente", password);
  }
}
