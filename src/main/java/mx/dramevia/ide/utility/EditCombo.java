package mx.dramevia.ide.utility;

import java.awt.Container;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import mx.dramevia.ide.IDEDramevia;

/**
 * Wraps a combo box: its choices (values), its selection (get, getId, set) and its check (valid),
 * which shows the field's message when nothing is selected. A choice may be a catalog line
 * "key - name"; set() then also matches a bare key, and a value set before the choices arrive
 * is selected when they do. Changes to the combo are made on the event thread.
 */
public class EditCombo {
  private static final String SEPARATOR = " - ";

  protected final IDEDramevia frame;
  protected final Container owner;
  protected final String label;
  protected final JComboBox combo;
  protected final String prompt;
  protected final JLabel status;
  protected final JLabel error;
  private volatile String[] values = new String[0];
  private String pending;

  public EditCombo(IDEDramevia frame, Container owner, String label, JComboBox combo, String initial, String[] values, String prompt, JLabel status, JLabel error) {
    this.frame = frame;
    this.owner = owner;
    this.label = label;
    this.combo = combo;
    this.prompt = prompt;
    this.status = status;
    this.error = error;
    if (prompt != null) combo.setToolTipText(prompt);
    values(values);
    if (initial != null) set(initial);
  }

  private static void edt(Runnable job) {
    if (SwingUtilities.isEventDispatchThread()) job.run();
    else SwingUtilities.invokeLater(job);
  }

  private static String key(String line) {
    if (line == null) return null;
    int at = line.indexOf(SEPARATOR);
    return (at < 0 ? line : line.substring(0, at)).trim();
  }

  /**
   * Replaces the choices; a value set before is selected when it is among them.
   */
  @SuppressWarnings("unchecked")
  public void values(String[] list) {
    final String[] choices = list == null ? new String[0] : list.clone();
    values = choices;
    edt(() -> {
      combo.setModel(new DefaultComboBoxModel(choices));
      if (pending != null && select(pending)) pending = null;
      else if (pending != null) combo.setSelectedIndex(-1);
    });
  }

  public boolean hasValues() {
    return values.length > 0;
  }

  private boolean select(String value) {
    String key = key(value);
    for (int i = 0; i < combo.getItemCount(); i++) {
      String item = String.valueOf(combo.getItemAt(i));
      if (item.equals(value) || (key != null && !key.isEmpty() && key.equalsIgnoreCase(key(item)))) {
        combo.setSelectedIndex(i);
        return true;
      }
    }
    return false;
  }

  /**
   * Selects the choice equal to the value or with the same key; none for null.
   */
  public void set(final String value) {
    edt(() -> {
      pending = null;
      if (value == null) {
        combo.setSelectedIndex(-1);
      } else if (!select(value)) {
        pending = value;
        combo.setSelectedIndex(-1);
      }
    });
  }

  public void set() {
  }

  /** The selected choice, "" when there is none. */
  public String get() {
    Object item = combo.getSelectedItem();
    return item == null ? "" : item.toString();
  }

  /** The key of the selected choice. */
  public String getId() {
    return key(get());
  }

  public void setEditable(final boolean editable) {
    edt(() -> combo.setEnabled(editable));
  }

  public boolean valid() {
    if (get().isEmpty()) {
      String message = label + ": " + (prompt == null ? "seleccione un valor" : prompt);
      if (error != null) error.setText(message);
      if (status != null) status.setText(message);
      combo.requestFocus();
      return false;
    }
    if (error != null) error.setText(null);
    return true;
  }
}
