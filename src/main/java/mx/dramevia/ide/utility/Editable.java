package mx.dramevia.ide.utility;

import java.awt.Container;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.ide.IDEDramevia;

/**
 * Wraps an input field: its limits and rules (filter), its value (get/set) and its check
 * (valid), which shows the field's message and focuses it when the value is not accepted.
 * Rules: ANY free text; RFC a taxpayer id; USERRFC a user id or an RFC; LOWERCASE/UPPERCASE
 * change the case of the value.
 */
public class Editable {
  private static final Pattern RFC = Pattern.compile("[A-ZÑ&]{3,4}[0-9]{6}[A-Z0-9]{3}", Pattern.CASE_INSENSITIVE);
  private static final Pattern USER = Pattern.compile("[A-Za-z0-9ñÑ._@-]+");

  protected final IDEDramevia frame;
  protected final Container owner;
  protected final String label;
  protected final JTextField field;
  protected final String prompt;
  protected final JLabel status;
  protected final JLabel error;
  protected int min = 0;
  protected int max = Integer.MAX_VALUE;
  protected String rules = "ANY;";
  protected String[] values;

  public Editable(IDEDramevia frame, Container owner, String label, JTextField field, String initial, String prompt, JLabel status, JLabel error) {
    this.frame = frame;
    this.owner = owner;
    this.label = label;
    this.field = field;
    this.prompt = prompt;
    this.status = status;
    this.error = error;
    if (field != null && prompt != null) field.setToolTipText(prompt);
    set(initial);
  }

  public void filter(int min, int max, String rules) {
    this.min = min;
    this.max = max;
    this.rules = rules == null ? "ANY;" : rules.toUpperCase();
  }

  /**
   * With the values already entered here, offered as the field's completion list.
   */
  public void filter(int min, int max, String rules, String[] values) {
    filter(min, max, rules);
    this.values = values;
    if (field != null && values != null) field.putClientProperty("values", values);
  }

  public String text() {
    String text = field.getText();
    return text == null ? "" : text;
  }

  public String get() {
    String text = text().trim();
    if (rules.contains("LOWERCASE;")) text = text.toLowerCase();
    if (rules.contains("UPPERCASE;")) text = text.toUpperCase();
    return text;
  }

  public void set(String value) {
    FEMain.onEventThread(() -> field.setText(value == null ? "" : value));
  }

  public void set() {
    set(get());
  }

  public void setEditable(boolean editable) {
    FEMain.onEventThread(() -> field.setEditable(editable));
  }

  private boolean ruleOk(String text) {
    if (rules.contains("USERRFC;")) return USER.matcher(text).matches() || RFC.matcher(text).matches();
    if (rules.contains("RFC;")) return RFC.matcher(text).matches();
    return true;
  }

  public boolean valid() {
    String text = get();
    if (text.length() < min || text.length() > max || (text.length() > 0 && !ruleOk(text))) {
      String message = label + ": " + (prompt == null ? "valor invalido" : prompt)
          + (text.length() < min || text.length() > max ? " (" + min + " a " + max + " caracteres)" : "");
      if (error != null) error.setText(message);
      if (status != null) status.setText(message);
      FEMain.onEventThread(field::requestFocus);
      return false;
    }
    if (error != null) error.setText(null);
    return true;
  }
}
