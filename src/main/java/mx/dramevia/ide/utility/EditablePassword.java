/*
 * Wraps a password field so that its value is read exactly as typed, under the same length checks
 * as other fields.
 */
package mx.dramevia.ide.utility;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import mx.dramevia.ide.IDEDramevia;

/**
 * Wraps a password field: its length limits and its check.
 */
public class EditablePassword extends Editable {

  public EditablePassword(IDEDramevia frame, Container owner, String label, JPasswordField field, String initial, String prompt, JLabel status, JLabel error) {
    super(frame, owner, label, field, initial, prompt, status, error);
  }

  /**
   * Sets only the length limits; the rule is always ANY.
   */
  public void filter(int min, int max) {
    filter(min, max, "ANY;");
  }

  /**
   * Returns the raw text, without trimming and without any case change.
   */
  @Override
  public String get() {
    return text();
  }
}
