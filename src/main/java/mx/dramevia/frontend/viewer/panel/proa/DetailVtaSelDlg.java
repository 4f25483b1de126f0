/*
 * Shows a read-only summary of a report request in a dialog, where the user can change only the
 * comparison period before confirming or cancelling. The caller passes its current choices and a
 * table of date ranges to display. display fills the labels and combo boxes, draws the selected
 * range, runs the comparison handler once to draw the comparison range, then opens the panel
 * through DialogUtility. The Generar and Cancelar buttons record the outcome in exitCode and close
 * the dialog, and display builds its result from that flag once setVisible returns. The comparison
 * combo's item listener redraws the comparison range whenever its selection changes.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.DialogUtility;

/**
 * Panel shown inside a DialogUtility window; one instance can be reused, because display reloads
 * every value label and combo selection on each call.
 */
public class DetailVtaSelDlg extends javax.swing.JPanel {
    /**
     * Only its getFrame() result is used, as the parent window handed to DialogUtility.
     */
    private IDEDramevia frame;
    /**
     * Set to true by ok and to false by cancel; display reads it right after the dialog's
     * setVisible call returns.
     */
    private boolean exitCode = false;

	/**
	 * Date table from the last display call, kept so comcbItemStateChanged can read it. Each row
	 * holds two values for Dates.toLong, and index 1 is shown first, then index 0. Row 0 is the
	 * selected range, row 1 is used when comcb is at index 0 and row 2 otherwise, so at least
	 * three rows of two are needed.
	 */
	int[][] datesinx;  

    /**
     * Builds the components first, because setcbbk needs the combo boxes to exist, then gives all
     * five combos one shared ComboRenderer; one instance is enough because it resets its text and
     * colors for each cell it paints.
     */
    public DetailVtaSelDlg(IDEDramevia frame) {
    	this.frame = frame;
        initComponents();
        ComboRenderer renderer =new ComboRenderer();
        setcbbk(segcb, renderer);
        setcbbk(infcb, renderer);
        setcbbk(tipcb, renderer);
        setcbbk(comcb, renderer);
        setcbbk(indcb, renderer);
    }

    /**
     * Sets a red foreground on each accessible child of the combo that is an AWT Component,
     * skipping children that are not, then installs the given renderer. The child count is read
     * once, before the loop.
     */
    private void setcbbk(JComboBox cb, ListCellRenderer renderer) {
        int size=cb.getAccessibleContext().getAccessibleChildrenCount();
        for (int i=0; i<size; i++) {
            Object child=cb.getAccessibleContext().getAccessibleChild(i);
            if (child instanceof Component)
                ((Component)child).setForeground(Color.red);
        }
        cb.setRenderer(renderer);
    }

    /**
     * Fills the panel from the caller's values and shows the dialog. On confirm it returns five
     * ints: the comparison index chosen in comcb, then v0, v1, v2 and indicator unchanged; after
     * cancel it returns null. drlevelD1 and drlevelD2 need at least one element, and segmentoStr
     * must not be null. v0, v2 and indicator must be valid indexes into itemsStr, optionsStr and
     * the two indicator entries, since JComboBox.setSelectedIndex rejects indexes out of range.
     */
    public int[] display(String name, int v0, int v1, int v2, String[] itemsStr, String[] optionsStr, 
    		int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, 
    		String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
    	
    	// Stored before any combo is touched, because setting comcb's index below can fire its
    	// item listener, which reads this field.
    	this.datesinx = datesinx;
        orgval.setText(drlevelD1[0].name);
        estval.setText(drlevelD2[0].name);
        // Period and view share one label, joined by " - ".
        estval1.setText(periodStr+" - "+viewStr);
        
        segcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { (segmentoStr.length() == 0 ? "Todos" : segmentoStr) }));
        segcb.setSelectedIndex(0);
        segcb.setEnabled(false);

        // The report list is replaced with the caller's names and entry v0 is preselected. Like
        // segment, type and indicator, it is then disabled, so the user can see the choice but not
        // change it.
        infcb.setModel(new javax.swing.DefaultComboBoxModel(itemsStr));
        infcb.setSelectedIndex(v0);
        infcb.setEnabled(false);
        
        tipcb.setModel(new javax.swing.DefaultComboBoxModel(optionsStr));
        tipcb.setSelectedIndex(v2);
        tipcb.setEnabled(false);
        
        // Comparison resets to its first entry on every call. It is editable only when v2 is not
        // 0; in the default type list, entries 1 and 2 are the ones described as ranked against a
        // comparison period.
        comcb.setSelectedIndex(0);
        comcb.setEnabled(v2 != 0);
        
        // indicator must be 0 or 1, the two entries set in initComponents.
        indcb.setSelectedIndex(indicator);
        indcb.setEnabled(false);
        
        // Draws row 0 as the start date (index 1), followed by " - " and the end date (index 0)
        // only when the two differ. For example, a row {d, d} shows one date, while {e, s} with e
        // != s shows the date of s, " - ", then the date of e.
        dtetxt.setText(Dates.getDateString(Dates.toLong(datesinx[0][1]))+ (datesinx[0][0] == datesinx[0][1] ? "" : " - "+Dates.getDateString(Dates.toLong(datesinx[0][0]))));
        
        // Called directly because setSelectedIndex(0) fires no item event when comcb is already at
        // index 0, which would leave pdtetxt with its placeholder or an earlier range.
        comcbItemStateChanged(null);

        // exitCode is read as soon as setVisible returns; ok and cancel set it before closing the
        // dialog through DialogUtility.exit.
        DialogUtility dialog = new DialogUtility(name, frame.getFrame(), this);
		dialog.setVisible(true);
        
        if(!exitCode) {
        	return null;
        }
        
        int[] result = new int[5];
        result[0] = comcb.getSelectedIndex();
        result[1] = v0;
        result[2] = v1;
        result[3] = v2;
        result[4] = indicator;
        
        return result;
    }
    
    /**
     * The flag is set before the dialog closes, so display sees true and builds a result.
     */
    private void ok() {
        exitCode = true;
        DialogUtility.exit(this);
    }
    
    /**
     * Clears the flag before closing, so display returns null.
     */
    private void cancel() {
        exitCode = false;
        DialogUtility.exit(this);
    }    
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Layout code for the form: it creates every component, sets default texts and option
        // lists, wires the listeners, and nests pn inside agrepn inside this panel.
        agrepn = new javax.swing.JPanel();
        pn = new javax.swing.JPanel();
        orgtxt = new javax.swing.JLabel();
        orgval = new javax.swing.JLabel();
        esttxt = new javax.swing.JLabel();
        estval = new javax.swing.JLabel();
        segtxt = new javax.swing.JLabel();
        segcb = new javax.swing.JComboBox();
        inftxt = new javax.swing.JLabel();
        infcb = new javax.swing.JComboBox();
        tiptxt = new javax.swing.JLabel();
        tipcb = new javax.swing.JComboBox();
        comtxt = new javax.swing.JLabel();
        comcb = new javax.swing.JComboBox();
        indtxt = new javax.swing.JLabel();
        indcb = new javax.swing.JComboBox();
        pdtetxt = new javax.swing.JLabel();
        dtetxt = new javax.swing.JLabel();
        pertxt = new javax.swing.JLabel();
        estval1 = new javax.swing.JLabel();
        okbt = new javax.swing.JButton();
        cancelbt = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));

        agrepn.setBackground(new java.awt.Color(255, 255, 255));
        
        pn.setBackground(new java.awt.Color(255, 255, 255));

        orgtxt.setText("Organización:");

        orgval.setText(".");

        esttxt.setText("Estudios:");

        estval.setText(".");

        segtxt.setText("Segmento Vta:");

        segcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Todos" }));

        inftxt.setText("Informe:");

        // The segcb, infcb and tipcb models set here are replaced by display with the caller's
        // data.
        infcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Médicos", "Repr Médico", "Promociones", "Perfiles", "Estudios", "Empresas" }));

        tiptxt.setText("Tipo de Informe:");

        tipcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Mejores - los 50 mejores", "Sube - los 50 que mas aumentan contra el periodo a comparar", "Baja - los 50 que mas disminuyen contra el periodo a comparar" }));

        comtxt.setText("Comparativo:");

        // comcb and indcb keep these lists, because display never replaces them. comcb index 0
        // selects datesinx row 1, and any other index selects row 2.
        comcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Periodo Previo", "Año Anterior" }));
        // This item listener redraws the comparison date range when the selection changes.
        comcb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                comcbItemStateChanged(evt);
            }
        });

        comcb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comcbActionPerformed(evt);
            }
        });

        indtxt.setText("Indicador:");

        indcb.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Volumen", "Venta Neta" }));
        indcb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                indcbActionPerformed(evt);
            }
        });

        // The "." placeholder texts stay only until display fills these labels.
        pdtetxt.setText(".");

        dtetxt.setText(".");

        pertxt.setText("Periodo:");

        estval1.setText(".");

        // Two columns: labels right-aligned on the left, values on the right. dtetxt sits to the
        // right of the value group that includes infcb, and pdtetxt to the right of comcb; each
        // takes the leftover width.
        org.jdesktop.layout.GroupLayout pnLayout = new org.jdesktop.layout.GroupLayout(pn);
        pn.setLayout(pnLayout);
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, orgtxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, esttxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, segtxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, inftxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, tiptxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, comtxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, indtxt)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pertxt))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnLayout.createSequentialGroup()
                        .add(comcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pdtetxt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, infcb, 0, 170, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, segcb, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, estval, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, orgval, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(dtetxt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(tipcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(indcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 168, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(estval1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 321, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows from top to bottom: organization, studies, period, segment, report with the
        // selected date range, report type, comparison with its date range, indicator. Each row
        // aligns its cells on the text baseline.
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(orgtxt)
                    .add(orgval))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(esttxt)
                    .add(estval))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(pertxt)
                    .add(estval1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(segtxt)
                    .add(segcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(inftxt)
                    .add(infcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(dtetxt))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(tiptxt)
                    .add(tipcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(comtxt)
                    .add(comcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pdtetxt))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(indtxt)
                    .add(indcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        okbt.setText("Generar");
        okbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okbtActionPerformed(evt);
            }
        });

        cancelbt.setText("Cancelar");
        cancelbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelbtActionPerformed(evt);
            }
        });

        // Stacks pn above a button row pushed right by a flexible gap, with a fixed 24-pixel right
        // margin and 30 pixels below the buttons.
        org.jdesktop.layout.GroupLayout agrepnLayout = new org.jdesktop.layout.GroupLayout(agrepn);
        agrepn.setLayout(agrepnLayout);
        agrepnLayout.setHorizontalGroup(
            agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, agrepnLayout.createSequentialGroup()
                .addContainerGap()
                .add(agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(agrepnLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(okbt)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelbt)))
                .add(24, 24, 24))
        );
        agrepnLayout.setVerticalGroup(
            agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agrepnLayout.createSequentialGroup()
                .add(pn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelbt)
                    .add(okbt))
                .add(30, 30, 30))
        );

        // This panel stretches agrepn across its full width and keeps it at preferred height,
        // leaving any extra vertical space to an empty gap below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agrepn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(agrepn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void okbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okbtActionPerformed
        ok();
    }//GEN-LAST:event_okbtActionPerformed

    private void cancelbtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelbtActionPerformed
        cancel();
    }//GEN-LAST:event_cancelbtActionPerformed

    private void comcbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_comcbActionPerformed
    }//GEN-LAST:event_comcbActionPerformed

    private void indcbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_indcbActionPerformed
    }//GEN-LAST:event_indcbActionPerformed

    /**
     * Runs for each item event, which Swing sends for both the deselected and the newly selected
     * entry, and once directly from display with a null event. evt is never read, so each run
     * redraws pdtetxt from the current selection: index 0 draws datesinx row 1 and any other index
     * row 2, in the same start-then-end format as dtetxt.
     */
    private void comcbItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_comcbItemStateChanged
    	 if (comcb.getSelectedIndex()==0) {
             pdtetxt.setText(Dates.getDateString(Dates.toLong(datesinx[1][1]))+ (datesinx[1][0] == datesinx[1][1] ? "" : " - "+Dates.getDateString(Dates.toLong(datesinx[1][0]))));
    	 } else {
             pdtetxt.setText(Dates.getDateString(Dates.toLong(datesinx[2][1]))+ (datesinx[2][0] == datesinx[2][1] ? "" : " - "+Dates.getDateString(Dates.toLong(datesinx[2][0]))));
    	 }    	
    }//GEN-LAST:event_comcbItemStateChanged

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel agrepn;
    private javax.swing.JButton cancelbt;
    private javax.swing.JComboBox comcb;
    private javax.swing.JLabel comtxt;
    /**
     * Shows the selected date range from datesinx row 0.
     */
    private javax.swing.JLabel dtetxt;
    private javax.swing.JLabel esttxt;
    private javax.swing.JLabel estval;
    /**
     * Shows the period and view text together.
     */
    private javax.swing.JLabel estval1;
    private javax.swing.JComboBox indcb;
    private javax.swing.JLabel indtxt;
    private javax.swing.JComboBox infcb;
    private javax.swing.JLabel inftxt;
    private javax.swing.JButton okbt;
    private javax.swing.JLabel orgtxt;
    private javax.swing.JLabel orgval;
    /**
     * Shows the comparison date range chosen through comcb.
     */
    private javax.swing.JLabel pdtetxt;
    private javax.swing.JLabel pertxt;
    private javax.swing.JPanel pn;
    private javax.swing.JComboBox segcb;
    private javax.swing.JLabel segtxt;
    private javax.swing.JComboBox tipcb;
    private javax.swing.JLabel tiptxt;
    // End of variables declaration//GEN-END:variables

    
    class ItemsRenderer extends JLabel implements ListCellRenderer {
        public ItemsRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        /**
         * Copies text and icon only when the value is a JLabel; for any other value, and for null,
         * the label keeps what it showed for the previous cell. Opacity is turned off before
         * returning, so from then on its background is not painted, and selection colors are never
         * applied.
         */
        public Component getListCellRendererComponent( JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            if(value == null) {
                return this;
            }
            if (value instanceof JLabel) {
                String text = ((JLabel)value).getText();
                Icon icon = ((JLabel)value).getIcon();
                setIcon(icon);
                setText(text);
            }
            setOpaque(false);
            return this;
        }

    }

    
    /**
     * Paints each combo entry as a label with the value's toString text, using the list's
     * selection colors for the selected entry and the normal list colors otherwise.
     */
    class ComboRenderer extends JLabel implements ListCellRenderer {
        public ComboRenderer() {
            setOpaque(true);
            setHorizontalAlignment(LEFT);
            setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent( JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // A null value, as when a combo has no selection, returns the label with its previous
            // text and colors.
            if(value == null) {
                return this;
            }
            String text = value.toString();
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setText(text);
            return this;
        }

    }
 
}
