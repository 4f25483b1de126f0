/*
 * Tests the collection-assignment screen and the encargos screen, both opened from the menu after
 * logging in as admin. The helpers pick tree nodes by their label, read tables by the id in column
 * 0, and press a row's action icons by sending a synthetic mouse click to the icon columns. An
 * icon opens a form as a tab in app.main, and the tests wait for that tab's title to appear and
 * then to go. Each result is checked in the tables and also in the server's "cobranza" object.
 */
package mx.dramevia.frontend.mis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import mx.dramevia.UiTest;
import mx.dramevia.ide.IDEFrame;

/**
 * The MIS screens from the menu against the stand-in server: the credits of the login's week
 * (MCCobranzaForm, MCEjecutivoForm) and the encargos per structure (AsignaEncargosForm,
 * AsignacionEncargoForm).
 */
class MisTest extends UiTest {
  /**
   * Each of these texts is both a menu item and the title of the tab it opens, which open relies
   * on when it waits with indexOfTab.
   */
  static final String COBRANZA = "Asignación de Cobranza", ENCARGOS = "Asignación de Encargos";
  /**
   * The titles of the tabs inside the form's own tabbed pane, which table looks up.
   */
  static final String BRANCH_TAB = "Ejecutivo de Cobranza", EXECUTIVE_TAB = "Ruta:";

  private void open(String item) throws Exception {
    loginAndWait("admin", "admin123");
    menu(item);
    waitFor("the screen", () -> app.main.indexOfTab(item) >= 0);
  }

  /** Selects the tree node with this label. */
  private static void choose(String label) throws Exception {
    // find polls until some showing tree contains the label, so this also waits for a tree that
    // fills in later. The node is then looked up again on the event thread to build its path.
    JTree tree = find(JTree.class, t -> node(t, label) != null);
    SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(node(tree, label).getPath())));
  }

  private static DefaultMutableTreeNode node(JTree tree, String label) {
    // The depth-first walk includes the root. The first node whose toString equals the label is
    // the one returned.
    Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) nodes.nextElement();
      if (label.equals(n.toString())) return n;
    }
    return null;
  }

  /** Chooses the branch and waits for the executives tree to hold only its executives. */
  private void branch(String label, String... executives) throws Exception {
    choose(label);
    waitFor("the executives " + List.of(executives), () -> {
      for (JTree t : all(app.frame, JTree.class, t -> node(t, "Todos") != null)) {
        List<String> leaves = new ArrayList<>();
        for (int i = 0; i < t.getModel().getChildCount(t.getModel().getRoot()); i++) leaves.add(t.getModel().getChild(t.getModel().getRoot(), i).toString());
        return leaves.equals(List.of(executives));
      }
      return false;
    });
  }

  /** The table in the form's tab with this title. */
  private JTable table(String tab) throws Exception {
    // app.main is left out because its tabs are whole screens. The pane wanted is the form's inner
    // one, and its first JTable in depth-first order is returned.
    JTabbedPane pane = find(JTabbedPane.class, p -> p != app.main && p.indexOfTab(tab) >= 0);
    return edt(() -> all((java.awt.Container) pane.getComponentAt(pane.indexOfTab(tab)), JTable.class, t -> true).get(0));
  }

  private static List<String> ids(JTable table) {
    List<String> ids = new ArrayList<>();
    // Values are read from column 0, and String.valueOf turns an empty cell into "null".
    for (int row = 0; row < table.getRowCount(); row++) ids.add(String.valueOf(table.getValueAt(row, 0)));
    return ids;
  }

  private static void waitRows(JTable table, String... ids) throws Exception {
    waitFor("rows " + List.of(ids), () -> ids(table).equals(List.of(ids)));
  }

  private static String cell(JTable table, String id, int col) throws Exception {
    return edt(() -> String.valueOf(table.getValueAt(ids(table).indexOf(id), col)));
  }

  /** Clicks the row's icon: 0 edit, 1 delete, 2 show. */
  private static void clickIcon(JTable table, String id, int icon) throws Exception {
    Rectangle cell = edt(() -> {
      int col = 0;
      while (table.getColumnClass(col) != ImageIcon.class) col++;
      return table.getCellRect(ids(table).indexOf(id), col + icon, true);
    });
    // The click is queued rather than awaited, so it returns at once, and callers follow it with
    // waitTab to see its effect.
    SwingUtilities.invokeLater(() -> table.dispatchEvent(
        new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, false)));
  }

  private void waitTab(String title, boolean open) throws Exception {
    // The condition holds when whether the tab is present matches open, so one helper waits for
    // both the opening and the closing.
    waitFor((open ? "open " : "closed ") + title, () -> (app.main.indexOfTab(title) >= 0) == open);
  }

  /** Waits for the credit's form to show its address. */
  private static javax.swing.text.JTextComponent loaded(String direccion) throws Exception {
    // The address field filling in with the expected text shows that the form's credit has arrived
    // from the server.
    javax.swing.text.JTextComponent field = fieldAfter("Dirección:");
    waitFor("the credit", () -> direccion.equals(field.getText()));
    return field;
  }

  @SuppressWarnings("unchecked")
  private static void pick(String line) throws Exception {
    // The combo wanted is the one whose model holds the exact line, which assumes the model is a
    // DefaultComboBoxModel.
    JComboBox<Object> combo = find(JComboBox.class, c -> ((javax.swing.DefaultComboBoxModel<Object>) c.getModel()).getIndexOf(line) >= 0);
    SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(line));
  }

  private static String redText() throws Exception {
    // Red labels with blank text are skipped, so find keeps polling until a message is actually
    // shown.
    JLabel red = find(JLabel.class, l -> new Color(192, 0, 0).equals(l.getForeground()) && l.getText() != null && !l.getText().isBlank());
    return edt(red::getText);
  }

  private JSONObject record(String list, String field, String id) {
    // Reads the server's live data, so a change to the returned object changes what the server
    // serves next. Returns the first entry of the list whose field equals the id, or null when
    // none does.
    for (Object o : server.object("cobranza").getJSONArray(list)) {
      if (((JSONObject) o).getString(field).equals(id)) return (JSONObject) o;
    }
    return null;
  }

  // --- Collections per week

  @Test
  void theWeeksScreenListsTheCreditsOfABranchAndOfAnExecutive() throws Exception {
    open(COBRANZA);
    // Before any node is chosen, the executive tab already lists C1001 and C1003.
    assertEquals("202650", fieldAfter("Semana:").getText());
    waitRows(table(EXECUTIVE_TAB), "C1001", "C1003");
    branch("Matriz Monterrey", "E0001 Juan Pérez", "E0002 María López");
    waitRows(table(BRANCH_TAB), "C1001", "C1002");
    choose("E0001 Juan Pérez");
    waitRows(table(EXECUTIVE_TAB), "C1002");
  }

  @Test
  void assigningACreditMovesItToTheExecutivesList() throws Exception {
    open(COBRANZA);
    branch("Matriz Monterrey", "E0001 Juan Pérez", "E0002 María López");
    JTable branch = table(BRANCH_TAB);
    waitRows(branch, "C1001", "C1002");
    // Icon 0 opens the assign form, in a tab titled after the credit.
    clickIcon(branch, "C1001", 0);
    waitTab("Cobranza::Asignación::Asignar C1001", true);
    loaded("Av. Juárez 120");
    pick("E0002 - María López");
    click("Asignar");
    waitTab("Cobranza::Asignación::Asignar C1001", false);
    assertEquals("E0002", record("asignaciones", "creditoId", "C1001").getString("ejecutivoId"));
    // This assumes C1001 is still row 0, and that column 3 holds the executive id.
    waitFor("the branch row", () -> "E0002".equals(branch.getValueAt(0, 3)));
    choose("E0002 María López");
    waitRows(table(EXECUTIVE_TAB), "C1001");
  }

  @Test
  void unassigningAsksAndReturnsTheCreditToTheUnassignedList() throws Exception {
    open(COBRANZA);
    branch("Matriz Monterrey", "E0001 Juan Pérez", "E0002 María López");
    choose("E0001 Juan Pérez");
    JTable executive = table(EXECUTIVE_TAB);
    waitRows(executive, "C1002");
    // Icon 1 opens the unassign form.
    clickIcon(executive, "C1002", 1);
    waitTab("Cobranza::Asignación::Desasignar C1002", true);
    loaded("Calle Hidalgo 45");
    click("Desasignar");
    assertEquals("¿Desasignar crédito C1002?", optionMessage());
    // The yes text comes from the look and feel, so the click matches whatever label the pane
    // shows.
    click(UIManager.getString("OptionPane.yesButtonText"));
    waitTab("Cobranza::Asignación::Desasignar C1002", false);
    // Waiting with no ids means waiting for the executive table to be empty.
    waitRows(executive);
    assertEquals("00000000", record("asignaciones", "creditoId", "C1002").getString("ejecutivoId"));
    choose("Todos");
    waitRows(executive, "C1001", "C1002", "C1003");
  }

  @Test
  void showDisplaysTheCreditReadOnly() throws Exception {
    open(COBRANZA);
    choose("Matriz Monterrey");
    JTable branch = table(BRANCH_TAB);
    waitRows(branch, "C1001", "C1002");
    // The show form's tab title has nothing between the last "::" and the credit id.
    clickIcon(branch, "C1002", 2);
    waitTab("Cobranza::Asignación:: C1002", true);
    javax.swing.text.JTextComponent address = loaded("Calle Hidalgo 45");
    waitFor("read-only", () -> !address.isEditable());
    JComboBox<?> executive = find(JComboBox.class, c -> "E0001 - Juan Pérez".equals(String.valueOf(c.getSelectedItem())));
    assertFalse(edt(executive::isEnabled));
    // Closing through Mostrar leaves the server's assignment as it was.
    click("Mostrar");
    waitTab("Cobranza::Asignación:: C1002", false);
    assertEquals("E0001", record("asignaciones", "creditoId", "C1002").getString("ejecutivoId"));
  }

  @Test
  void assigningWithoutAnExecutiveShowsTheFieldsMessage() throws Exception {
    open(COBRANZA);
    choose("Sucursal Norte");
    JTable branch = table(BRANCH_TAB);
    waitRows(branch, "C1003", "C1004");
    clickIcon(branch, "C1003", 0);
    waitTab("Cobranza::Asignación::Asignar C1003", true);
    loaded("Blvd. Colosio 800");
    click("Asignar");
    assertEquals("Ejecutivo: Seleccione el ejecutivo", redText());
    // After the validation message, the form stays open and the server record keeps "00000000".
    assertTrue(app.main.indexOfTab("Cobranza::Asignación::Asignar C1003") >= 0);
    assertEquals("00000000", record("asignaciones", "creditoId", "C1003").getString("ejecutivoId"));
  }

  // --- Encargos per structure

  @Test
  void theEncargosScreenShowsTheStructureAndListsANodesEncargos() throws Exception {
    open(ENCARGOS);
    assertEquals("202650", fieldAfter("Semana:").getText());
    JTable encargos = table("Encargos por Sucursal");
    waitRows(encargos, "EN001", "EN002", "EN003", "EN004");
    choose("Sucursal Norte");
    // Choosing a node narrows the list: "Sucursal Norte" lists EN003 only, and "Región Norte"
    // lists EN001 to EN003.
    waitRows(encargos, "EN003");
    choose("Región Norte");
    waitRows(encargos, "EN001", "EN002", "EN003");
    // every wait indicator pushed was popped once: a new one shows
    IDEFrame frame = (IDEFrame) app.main.getInterfase();
    waitFor("no wait indicator", () -> !frame.isWaiting());
    frame.waitingPush("x");
    assertTrue(frame.isWaiting());
    // The pop balances the push above, so the frame ends the test with no indicator of its own.
    frame.waitingPop();
  }

  @Test
  void assigningAnExecutiveUpdatesTheRowAndClosesTheForm() throws Exception {
    open(ENCARGOS);
    JTable encargos = table("Encargos por Sucursal");
    waitRows(encargos, "EN001", "EN002", "EN003", "EN004");
    clickIcon(encargos, "EN001", 0);
    waitTab("Cobranza::Asignación Encargo::Asignar EN001", true);
    // Waiting for an enabled Asignar button before picking shows that the form is ready.
    button("Asignar");
    pick("E0003 - Pedro Ruiz");
    click("Asignar");
    waitTab("Cobranza::Asignación Encargo::Asignar EN001", false);
    // In the encargos table, column 4 holds the executive's name and column 3 the id.
    waitFor("the updated row", () -> "Pedro Ruiz".equals(encargos.getValueAt(0, 4)));
    assertEquals("E0003", cell(encargos, "EN001", 3));
    assertEquals("E0003", record("encargos", "encargoId", "EN001").getString("ejecutivoId"));
  }

  @Test
  void theEditFormShowsTheServersRecordNotTheRowsCopy() throws Exception {
    open(ENCARGOS);
    JTable encargos = table("Encargos por Sucursal");
    waitRows(encargos, "EN001", "EN002", "EN003", "EN004");
    // The server's copy is changed after the list has loaded. So INC99 can only appear in the form
    // if the form fetches the record again.
    record("encargos", "encargoId", "EN001").put("incentivoId", "INC99");
    clickIcon(encargos, "EN001", 0);
    waitTab("Cobranza::Asignación Encargo::Asignar EN001", true);
    javax.swing.text.JTextComponent incentivo = fieldAfter("Incentivo:");
    waitFor("the server's incentivo", () -> "INC99".equals(incentivo.getText()));
  }

  @Test
  void assigningAnEncargoWithoutAnExecutiveShowsTheFieldsMessage() throws Exception {
    open(ENCARGOS);
    JTable encargos = table("Encargos por Sucursal");
    waitRows(encargos, "EN001", "EN002", "EN003", "EN004");
    clickIcon(encargos, "EN003", 0);
    waitTab("Cobranza::Asignación Encargo::Asignar EN003", true);
    click("Asignar");
    assertEquals("Ejecutivo: Ejecutivo", redText());
    assertEquals("00000000", record("encargos", "encargoId", "EN003").getString("ejecutivoId"));
  }

  @Test
  void aStructureErrorIsShownOnceAndReleasesTheWaitIndicator() throws Exception {
    // Removing "COBR" makes the structure lookup fail with the message checked below.
    server.object("cobranza").getJSONObject("estructuras").remove("COBR");
    loginAndWait("admin", "admin123");
    menu(ENCARGOS);
    assertEquals("Estructura no encontrada: COBR", optionMessage());
    click("OK");
    IDEFrame frame = (IDEFrame) app.main.getInterfase();
    waitFor("no wait indicator", () -> !frame.isWaiting() && all(app.frame, JOptionPane.class, p -> true).isEmpty());
    // After the pause, any showing window other than the frame would be a second error dialog. The
    // ENCARGOS tab must never have opened.
    Thread.sleep(500);
    assertTrue(edt(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows()) if (w.isShowing() && w != app.frame) return false;
      return true;
    }), "a second error dialog");
    assertEquals(-1, app.main.indexOfTab(ENCARGOS));
  }
}
