/*
 * Collects export choices for a table and a chart: one preset column option per row, a list of
 * indicators toggled with check icons, a Reporte or Historia mode, and the temporary-file and
 * Excel flags. display fills the shared fields dataLabels, dataSelected and dataMark, lays out the
 * check boxes through refresh, and shows the panel in a DialogUtility window. The list model and
 * renderer read those fields live, while the selection listener rewrites dataSelected. ok checks
 * that at least one indicator is chosen and sets exitCode, which display reads after setVisible
 * returns to build its boolean[][] result.
 */
package mx.dramevia.frontend.viewer.panel.export;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.utility.DialogUtility;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ExcelInfoDlg extends JPanel {

    private IDEDramevia frame;
    private boolean exitCode = false;
    /**
     * Row headers: lsels[0] is the "Tabla" label and lsels[1] the "Gráfica" label, matching the
     * rows of sels.
     */
    private JLabel[] lsels;
    /**
     * Two rows of four check boxes: t0 to t3 under the table header and t4 to t7 under the chart
     * header. Row i pairs with title[i] and binx[i], so a row can show at most four columns.
     */
    private JCheckBox[][] sels;

    private ItemsRenderer vrenderer;

    private Icon checkIcon = null;
    private Icon uncheckIcon = null;

    /**
     * Holds one flag per indicator label, the same length as dataLabels. display replaces it on
     * each call, the selection listener flips its entries, and display returns this same array as
     * result[2].
     */
    private boolean[] dataSelected = new boolean[0];
    private String[] dataLabels = new String[0];
    /**
     * When true, picking an indicator selects that indicator and every one before it, and clears
     * all after it.
     */
    private boolean dataMark;

    public ExcelInfoDlg(IDEDramevia frame) {
        this.frame = frame;
        initComponents();

        // Both icons are read from the frame's color resources once, here; the list model picks
        // one per entry.
        checkIcon = frame.colorRec().checkicon;
        uncheckIcon = frame.colorRec().uncheckicon;

        vrenderer = new ItemsRenderer();
        indls.setCellRenderer(vrenderer);

        lsels = new JLabel[] { tablb, grplb };
        sels = new JCheckBox[][] {
                new JCheckBox[] { t0, t1, t2, t3 }, new JCheckBox[] { t4, t5, t6, t7 }
        };
    }

    /**
     * binx[i] shows or hides row i, and inx is the column that is checked and editable in every
     * shown row. title[0] and title[1] hold the row captions, and title[2] holds the starting
     * indicator flags as strings. inds is the indicator header text and labels holds the indicator
     * names.
     */
    public boolean[][] display(String name, boolean[] binx, int inx, String[][] title, String inds, String[] labels,
            boolean mark) {

        // The indicator header, list and scroll pane appear only with two or more labels; a single
        // label is forced on below, so there is nothing to choose.
        boolean nind = labels != null && labels.length > 1;
        indlb.setEnabled(nind);
        indlb.setVisible(nind);
        indlb.setText(inds);
        indsp.setEnabled(nind);
        indsp.setVisible(nind);
        indls.setEnabled(nind);
        indls.setVisible(nind);
        dataMark = mark;

        // With no labels both arrays become empty, which ok treats as nothing to check. The list
        // keeps its previous model, but it stays hidden because nind is false.
        if (labels == null) {
            dataLabels = new String[0];
            dataSelected = new boolean[0];
        } else {
            dataLabels = labels;
            dataSelected = new boolean[labels.length];
            // Each flag comes from title[2][i], compared without regard to case, so title needs a
            // third row at least as long as labels. "TRUE" and "true" select an indicator; any
            // other string does not.
            for (int i = 0; i < labels.length; i++)
                dataSelected[i] = title[2][i].equalsIgnoreCase("true");
            // A lone indicator is always selected, which matches the hidden list and the early
            // return in indlsValueChanged.
            if (dataSelected.length == 1)
                dataSelected[0] = true;
            // The model keeps no copy: getSize and getElementAt read dataLabels and dataSelected
            // on each call, so flips made in indlsValueChanged appear after a repaint.
            indls.setModel(new AbstractListModel() {
                public int getSize() {
                    return dataLabels.length;
                }

                // Builds a new JLabel on each request, carrying the name and the check or uncheck
                // icon for that entry; ItemsRenderer copies both into its own label.
                public Object getElementAt(int i) {
                    JLabel label = new JLabel(dataLabels[i]);
                    if (dataSelected[i])
                        label.setIcon(checkIcon);
                    else
                        label.setIcon(uncheckIcon);
                    return label;
                }
            });
        }

        // Rebuilds the check box grid before showing, so each call starts from inx whatever was
        // ticked last time.
        refresh(binx, inx, title);

        excelbt.setSelected(true);
        tmpbt.setSelected(true);
        // Called with a null event to reset the mode to Reporte and re-enable the option panel
        // each time the dialog opens, after both file flags are checked.
        repbtActionPerformed(null);

        DialogUtility dialog = new DialogUtility(name,frame.getFrame(),this);
        dialog.setVisible(true);

        // cancel sets exitCode to false, which makes this return null.
        if (!exitCode)
            return null;

        // Obtener la información
        boolean[][] result = new boolean[title.length + 1][];
        // The loop bound of title.length - 1, together with the fixed writes to rows 2 and 3, fits
        // a title of three rows. In that case result has four rows: rows 0 and 1 copy the table
        // and chart boxes with one entry per caption, row 2 holds the indicator flags and row 3
        // the mode and file flags.
        for (int i = 0; i < result.length - 2; i++) {
            result[i] = new boolean[title[i].length];
            for (int ii = 0; ii < result[i].length; ii++)
                result[i][ii] = sels[i][ii].isSelected();
        }
        result[2] = dataSelected;
        // The order is {Historia chosen, open in Excel, temporary file}. Reporte needs no entry
        // because the mode handlers keep it the opposite of Historia.
        result[3] = new boolean[] { hisbt.isSelected(), excelbt.isSelected(), tmpbt.isSelected() };

        return result;
    }

    /**
     * In row i, a box is shown only when binx[i] is true and title[i] has a caption at that
     * column. Of the shown boxes, only column inx is checked and enabled. Example: binx {true,
     * false}, inx 1 and three captions in title[0] show t0 to t2 with only t1 checked and
     * editable, and hide t3 and the whole chart row. binx needs at least two entries.
     */
    private void refresh(boolean[] binx, int inx, String[][] title) {
        for (int i = 0; i < sels.length; i++) {
            lsels[i].setEnabled(binx[i]);
            lsels[i].setVisible(binx[i]);
            for (int ii = 0; ii < sels[i].length; ii++) {
                boolean enable = binx[i] && (i < title.length) && (ii < title[i].length);
                sels[i][ii].setEnabled(enable && inx == ii);
                sels[i][ii].setVisible(enable);
                sels[i][ii].setSelected(enable && inx == ii);
                if (enable)
                    sels[i][ii].setText(title[i][ii]);
            }
        }
    }

    /**
     * When indicators exist but none is flagged, shows an error over the IDE frame and returns
     * without setting exitCode or closing. With no indicators at all, the check is skipped.
     */
    private void ok() {
        if (dataSelected.length > 0) {
            boolean selected = false;
            for (int i = 0; i < dataSelected.length; i++)
                if (dataSelected[i]) {
                    selected = true;
                    break;
                }
            if (!selected) {
                JOptionPane.showMessageDialog(frame.getFrame(), "Debe seleccionar al menos un indicador", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The flag must be set before DialogUtility.exit, because display reads it only after the
        // window returns.
        exitCode = true;
        DialogUtility.exit(this);
    }

    private void cancel() {
        exitCode = false;
        DialogUtility.exit(this);
    }

    /**
     * Draws each indicator by copying the text and check or uncheck icon from the JLabel the model
     * builds. isSelected is ignored and the label turns non-opaque, so no selection highlight is
     * painted and the icon alone shows the indicator's state.
     */
    class ItemsRenderer extends JLabel implements ListCellRenderer {

        public ItemsRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * A null value leaves the previous text and icon in place.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if(value == null) return this;
            if(value instanceof JLabel) {
                String text = ((JLabel)value).getText();
                Icon icon = ((JLabel)value).getIcon();
                setIcon(icon);
                setText(text);
            }

            setOpaque(false);
            return this;
        }

    }

    private JPanel agrepn;
    private JButton cancelbt;
    private JCheckBox excelbt;
    private JLabel grplb;
    private JRadioButton hisbt;
    private JLabel indlb;
    private JList indls;
    private JScrollPane indsp;
    private JButton okbt;
    private JPanel pn;
    private JRadioButton repbt;
    private JCheckBox t0;
    private JCheckBox t1;
    private JCheckBox t2;
    private JCheckBox t3;
    private JCheckBox t4;
    private JCheckBox t5;
    private JCheckBox t6;
    private JCheckBox t7;
    private JLabel tablb;
    private JCheckBox tmpbt;

    private void initComponents() {
        agrepn = new JPanel();
        pn = new JPanel();
        t0 = new JCheckBox();
        t1 = new JCheckBox();
        t2 = new JCheckBox();
        t3 = new JCheckBox();
        t4 = new JCheckBox();
        t5 = new JCheckBox();
        t6 = new JCheckBox();
        t7 = new JCheckBox();
        tablb = new JLabel();
        grplb = new JLabel();
        indsp = new JScrollPane();
        indls = new JList<String>();
        indlb = new JLabel();
        okbt = new JButton();
        cancelbt = new JButton();
        tmpbt = new JCheckBox();
        excelbt = new JCheckBox();
        repbt = new JRadioButton();
        hisbt = new JRadioButton();

        setBackground(new Color(255, 255, 255));

        agrepn.setBackground(new Color(255, 255, 255));

        pn.setBackground(new Color(255, 255, 255));

        t0.setBackground(new Color(255, 255, 255));

        t1.setBackground(new Color(255, 255, 255));

        t2.setBackground(new Color(255, 255, 255));

        t3.setBackground(new Color(255, 255, 255));

        t4.setBackground(new Color(255, 255, 255));

        t5.setBackground(new Color(255, 255, 255));

        t6.setBackground(new Color(255, 255, 255));

        t7.setBackground(new Color(255, 255, 255));

        tablb.setText("Tabla");

        grplb.setText("Gráfica");

        // Single selection makes one click pick one index, which indlsValueChanged turns into a
        // toggle of that indicator.
        indls.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        indls.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                indlsValueChanged(evt);
            }
        });
        indls.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                indlsKeyReleased(evt);
            }
        });
        indsp.setViewportView(indls);

        indlb.setText("Indicadores");

        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        // Lays out three columns side by side: "Tabla" over t0 to t3, "Gráfica" over t4 to t7,
        // each box fixed at 200 pixels wide, then the "Indicadores" header over the scrolled list.
        pnLayout.setHorizontalGroup(
                pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(20, 20, 20).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(t0, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t3, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(tablb)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(t4, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t5, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t6, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(t7, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).add(grplb)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(indlb).addContainerGap()).add(indsp))));
        pnLayout.setVerticalGroup(
                pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(pnLayout.createParallelGroup(GroupLayout.BASELINE).add(tablb).add(grplb).add(indlb)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(t4).addPreferredGap(LayoutStyle.RELATED).add(t5).addPreferredGap(LayoutStyle.RELATED).add(t6).addPreferredGap(LayoutStyle.RELATED).add(t7)).add(pnLayout.createSequentialGroup().add(t0).addPreferredGap(LayoutStyle.RELATED).add(t1).addPreferredGap(LayoutStyle.RELATED).add(t2).addPreferredGap(LayoutStyle.RELATED).add(t3)).add(indsp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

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

        tmpbt.setBackground(new Color(255, 255, 255));
        tmpbt.setText("Archivo temporal");

        excelbt.setBackground(new Color(255, 255, 255));
        excelbt.setText("Abrir en Excel");

        repbt.setText("Reporte ");
        repbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                repbtActionPerformed(evt);
            }
        });

        hisbt.setText("Historia");
        hisbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hisbtActionPerformed(evt);
            }
        });

        GroupLayout agrepnLayout = new GroupLayout(agrepn);
        agrepn.setLayout(agrepnLayout);
        // Under the panel, the temporary-file box sits above Reporte and the Excel box above
        // Historia, in two columns; a stretching gap pushes Generar and Cancelar to the right.
        agrepnLayout.setHorizontalGroup(
                agrepnLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, agrepnLayout.createSequentialGroup().add(agrepnLayout.createParallelGroup(GroupLayout.TRAILING).add(pn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, agrepnLayout.createSequentialGroup().add(33, 33, 33).add(agrepnLayout.createParallelGroup(GroupLayout.LEADING, false).add(tmpbt, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE).add(repbt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(agrepnLayout.createParallelGroup(GroupLayout.LEADING, false).add(excelbt, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE).add(hisbt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(okbt).addPreferredGap(LayoutStyle.RELATED).add(cancelbt))).addContainerGap()));
        agrepnLayout.setVerticalGroup(
                agrepnLayout.createParallelGroup(GroupLayout.LEADING).add(agrepnLayout.createSequentialGroup().add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(agrepnLayout.createParallelGroup(GroupLayout.BASELINE).add(tmpbt).add(excelbt)).add(agrepnLayout.createParallelGroup(GroupLayout.LEADING).add(agrepnLayout.createSequentialGroup().add(12, 12, 12).add(agrepnLayout.createParallelGroup(GroupLayout.BASELINE).add(repbt).add(hisbt))).add(agrepnLayout.createSequentialGroup().add(1, 1, 1).add(agrepnLayout.createParallelGroup(GroupLayout.BASELINE).add(cancelbt).add(okbt)))).addContainerGap(32, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(agrepn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(agrepn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)));
    }

    private void okbtActionPerformed(ActionEvent evt) {
        ok();
    }

    private void cancelbtActionPerformed(ActionEvent evt) {
        cancel();
    }

    /**
     * Acts only on the final event of a selection change, and only when there are two or more
     * indicators.
     */
    private void indlsValueChanged(ListSelectionEvent evt) {
        if (dataSelected.length <= 1)
            return;
        if (!evt.getValueIsAdjusting()) {
            int inx = indls.getSelectedIndex();
            if (inx >= 0) {
                // Example without dataMark: flags {T,F,F} and a pick of index 1 give {T,T,F}. The
                // toggle follows selection changes, so picking the item that is already selected
                // fires no event and does not flip it.
                dataSelected[inx] = !dataSelected[inx];

                // With dataMark set, the flip is overwritten by a prefix: with five indicators, a
                // pick of index 2 always gives {T,T,T,F,F}, whatever the flags were before.
                if (dataMark) {
                    for (int n = 0; n <= inx; n++)
                        dataSelected[n] = true;
                    for (int n = (inx + 1); n < dataSelected.length; n++)
                        dataSelected[n] = false;
                }

                // The model reads the flags only when painted, so this queued repaint is what
                // redraws the icons after the flags change.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        indls.repaint();
                    }
                });
            }
        }
    }

    private void indlsKeyReleased(KeyEvent evt) {
    }

    /**
     * The two mode buttons are kept exclusive here: each handler sets one and clears the other.
     * Choosing Reporte enables the option panel pn.
     */
    private void repbtActionPerformed(ActionEvent evt) {
        repbt.setSelected(true);
        hisbt.setSelected(false);
        pn.setEnabled(true);
    }

    /**
     * Choosing Historia disables pn, and display reports this choice as result[3][0].
     */
    private void hisbtActionPerformed(ActionEvent evt) {
        repbt.setSelected(false);
        hisbt.setSelected(true);
        pn.setEnabled(false);
    }
}
