/*
 * Shows a small panel with two check boxes, "Archivo temporal" and "Abrir en Excel", and Generar
 * and Cancelar buttons, then hands the box states back to the caller. display resets the boxes,
 * wraps the panel in a DialogUtility window on the IDE frame and makes it visible. The buttons
 * route through ok and cancel, which set the shared exitCode flag and close the window through
 * DialogUtility.exit. After setVisible returns, display reads exitCode to choose between returning
 * null and returning the box states.
 */
package mx.dramevia.frontend.viewer.panel.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.utility.DialogUtility;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ExcelDlg extends JPanel {

    private IDEDramevia frame;
    /**
     * Only ok sets this to true and only cancel sets it to false; display reads it after the
     * window returns. display clears it first, so a result from an earlier showing cannot carry
     * into this one.
     */
    private boolean exitCode = false;

    public ExcelDlg(IDEDramevia frame) {
        this.frame = frame;
        initComponents();
    }

    /**
     * Opens the dialog titled name and returns {temporary file, open in Excel} as two booleans, or
     * null when Generar did not end it. Both boxes start checked on every call, so a user who
     * changes nothing gets {true, true}.
     */
    public boolean[] display(String name, boolean data) {
        exitCode = false;
        tmpbt.setSelected(true);
        excelbt.setSelected(true);

        DialogUtility dialog = new DialogUtility(name,frame.getFrame(),this);
        dialog.setVisible(true);

        // Since only ok sets exitCode to true, closing through cancel or any other path gives
        // null, so callers must check for null before indexing.
        if (!exitCode) return null;

        // Index 0 is the "Archivo temporal" box and index 1 the "Abrir en Excel" box.
        boolean[] result = new boolean[] { tmpbt.isSelected(), excelbt.isSelected() };
        return result;
    }

    /**
     * Sets the flag before DialogUtility.exit closes the window, because display reads it only
     * after that.
     */
    private void ok() {
        exitCode = true;
        DialogUtility.exit(this);
    }

    /**
     * Writes false explicitly before closing, so display returns null.
     */
    private void cancel() {
        exitCode = false;
        DialogUtility.exit(this);
    }

    /**
     * Renders list entries given as JLabel values by copying their text and icon into this one
     * reused label.
     */
    class ItemsRenderer extends JLabel implements ListCellRenderer {

        public ItemsRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * A null value returns the label as it was last drawn, and a non-JLabel value keeps the
         * previous text and icon; the selection and focus flags are ignored.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if(value == null) return this;
            if(value instanceof JLabel) {
                String text = ((JLabel)value).getText();
                Icon icon = ((JLabel)value).getIcon();
                setIcon(icon);
                setText(text);
            }

            // The constructor made the label opaque, but this turns opacity off, so no cell
            // background, selected or not, is painted after the first cell.
            setOpaque(false);
            return this;
        }

    }

    private JPanel agrepn;
    private JButton cancelbt;
    private JCheckBox excelbt;
    private JButton okbt;
    private JPanel pn;
    private JCheckBox tmpbt;

    private void initComponents() {
        agrepn = new JPanel();
        pn = new JPanel();
        tmpbt = new JCheckBox();
        excelbt = new JCheckBox();
        okbt = new JButton();
        cancelbt = new JButton();

        setBackground(new Color(255, 255, 255));

        agrepn.setBackground(new Color(255, 255, 255));

        pn.setBackground(new Color(255, 255, 255));

        tmpbt.setBackground(new Color(255, 255, 255));
        tmpbt.setText("Archivo temporal");

        excelbt.setBackground(new Color(255, 255, 255));
        excelbt.setText("Abrir en Excel");

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        // The check boxes stack in one column indented 30 pixels, each fixed at 200 pixels wide,
        // with a stretchable right gap of at least 42.
        pnLayout.setHorizontalGroup(
                pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(30, 30, 30).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(excelbt, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(tmpbt, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)).addContainerGap(42, Short.MAX_VALUE)));
        pnLayout.setVerticalGroup(
                pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().addContainerGap().add(tmpbt).addPreferredGap(LayoutStyle.RELATED).add(excelbt).addContainerGap()));

        okbt.setText("Generar");
        okbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okbtActionPerformed(evt);
            }
        });

        cancelbt.setText("Cancelar");
        cancelbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelbtActionPerformed(evt);
            }
        });

        GroupLayout agrepnLayout = new GroupLayout(agrepn);
        agrepn.setLayout(agrepnLayout);
        // Generar and Cancelar sit side by side under the option panel, 39 pixels from the left
        // and aligned on their text baseline, with a fixed 40-pixel gap beneath them.
        agrepnLayout.setHorizontalGroup(
                agrepnLayout.createParallelGroup(GroupLayout.LEADING).add(agrepnLayout.createSequentialGroup().addContainerGap().add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(agrepnLayout.createSequentialGroup().add(39, 39, 39).add(okbt).addPreferredGap(LayoutStyle.RELATED).add(cancelbt)));
        agrepnLayout.setVerticalGroup(
                agrepnLayout.createParallelGroup(GroupLayout.LEADING).add(agrepnLayout.createSequentialGroup().add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(agrepnLayout.createParallelGroup(GroupLayout.BASELINE).add(cancelbt).add(okbt)).add(40, 40, 40)));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(agrepn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 8, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(agrepn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }

    private void okbtActionPerformed(ActionEvent evt) {
        ok();
    }

    private void cancelbtActionPerformed(ActionEvent evt) {
        cancel();
    }
}
