/*
 * Builds the export options panel and shows it through DialogUtility, returning the user's
 * choices. display fills two rows of checkboxes (a table row and a graph row) through refresh.
 * When more than one indicator label is given, it also shows a clickable list of indicators whose
 * checked state lives in dataSelected. The list model, the renderer and indlsValueChanged all
 * share dataSelected: the model draws check icons from it, the listener toggles it, and display
 * returns it as the third row of the result. ok and cancel set exitCode and close the dialog;
 * display reads exitCode after setVisible returns and yields null on cancel.
 */
package mx.dramevia.frontend.viewer.panel.export;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.utility.DialogUtility;

public class PDFDlg extends javax.swing.JPanel {

	/**
	 * Owning application window; it supplies the parent frame for the dialog and the error
	 * message, and the check and uncheck icons.
	 */
	private IDEDramevia frame;
	
	/**
	 * True only after ok() passed its check; cancel() resets it to false, and display() returns
	 * null while it is false.
	 */
	private boolean exitCode	= false;

	/**
	 * Row headers indexed like sels: entry 0 is the table label, entry 1 the graph label.
	 */
	private JLabel[] lsels;
	/**
	 * Four checkboxes per row; row i lines up with title[i] and binx[i], so title[0] and title[1]
	 * can have at most four entries.
	 */
	private JCheckBox[][] sels;

	/**
	 * Draws each JLabel the list model returns; see ItemsRenderer.
	 */
	private ItemsRenderer vrenderer;

	private Icon checkIcon			= null;
	private Icon uncheckIcon		= null;

	/**
	 * Checked state per indicator, parallel to dataLabels; this same array object is returned as
	 * result[2].
	 */
	private boolean dataSelected[]	= new boolean[0];
	private String dataLabels[]		= new String[0];
	/**
	 * When true, clicking an indicator checks it and every one before it, and clears the rest.
	 */
	private boolean dataMark;

	/** Creates new form PDFDlg */
	public PDFDlg(IDEDramevia frame) {
	
		this.frame	= frame;

		// Must run before the lines below, which read the checkboxes, labels and list it creates;
		// they are null until then.
		initComponents();

		checkIcon		= frame.colorRec().checkicon;
		uncheckIcon		= frame.colorRec().uncheckicon;

		vrenderer 	= new ItemsRenderer(); 
		indls.setCellRenderer(vrenderer);

		lsels 	= new JLabel[]{tablb,grplb};
		sels 	= new JCheckBox[][]{{t0,t1,t2,t3},{t4,t5,t6,t7}};

	}

	public boolean[][] display(String name, boolean[] used, int inx, String[][] title, String label, String[] labels, boolean mark) {

		// The indicator controls appear only with two or more labels; a single label is forced on
		// below and needs no choice, and with none there is nothing to pick.
		boolean nind = (labels != null && labels.length > 1);
		indlb.setEnabled(nind);
		indlb.setVisible(nind);
		indlb.setText(label);
		indsp.setEnabled(nind);
		indsp.setVisible(nind);

		indls.setEnabled(nind);
		indls.setVisible(nind);

		dataMark	= mark;
		// With null labels both arrays are empty, so ok() skips its check and the list keeps
		// whatever model it already had.
		if( labels == null ) {
			dataLabels 		= new String[0];
			dataSelected 	= new boolean[0];
		}
		else {
			dataLabels 		= labels;
			dataSelected 	= new boolean[labels.length];
			// title[2] holds initial states as text; only "true", in any letter case, checks an
			// item, so title[2] needs at least labels.length entries.
			for( int i =0 ; i < labels.length ; i++ ) dataSelected[i]= title[2][i].equalsIgnoreCase("true"); 
			// A lone indicator is always selected, since its list is hidden and the user cannot
			// tick it.
			if( dataSelected.length == 1 ) dataSelected[0]= true;
			// The model builds a fresh JLabel on every getElementAt call, so a repaint alone shows
			// changes to dataSelected.
			indls.setModel(new javax.swing.AbstractListModel() {
				public int getSize() { 
					return dataLabels.length; 
				}

				public Object getElementAt(int i) { 
					JLabel label= new JLabel(dataLabels[i]);
					if( dataSelected[i] )	
						label.setIcon(checkIcon);
					else
						label.setIcon(uncheckIcon);
					return label;
				}
			});
		}

		// Sets up the checkbox rows before the dialog opens; used must have at least two entries,
		// one per row of sels.
		refresh(used,inx,title);

		// exitCode is read right after setVisible returns, so the value seen is whatever ok() or
		// cancel() last set.
		DialogUtility	dialog= new DialogUtility(name, frame.getFrame(), this);
		dialog.setVisible(true);

     	if( !exitCode ) return null;

		// result has title.length rows. The loop fills every row but the last from the checkboxes,
		// and row 2 is set to dataSelected, so title is expected to have three rows. Example: a
		// title[0] of three names gives a result[0] of three flags read from t0..t2.
		boolean[][] result= new boolean[title.length][];
     	for( int i =0 ; i < result.length-1 ; i++ ) {
     		result[i] = new boolean[title[i].length];
     		for( int ii =0 ; ii < result[i].length ; ii++ ) result[i][ii] = sels[i][ii].isSelected();
     	}
		result[2]	= dataSelected;

		return result;	

	}	

	/**
	 * Example: binx {true,false}, inx 1, title[0] {"A","B","C"}. The table label shows, and t0..t2
	 * show A, B, C with only t1 enabled and checked. t3 hides, and the graph label and t4..t7
	 * hide. So each row offers at most one checkable box, the one at column inx.
	 */
	private void refresh(boolean[] binx, int inx, String[][] title) {

		for( int i =0 ; i < sels.length ; i++ ) {
	      	lsels[i].setEnabled(binx[i]);
	      	lsels[i].setVisible(binx[i]);
	      	for( int ii =0 ; ii < sels[i].length ; ii++ ) {
		     	boolean used= binx[i] && i < title.length && ii < title[i].length; 
		     	sels[i][ii].setEnabled(used && inx == ii);
		     	sels[i][ii].setVisible(used);
		     	sels[i][ii].setSelected(used && inx == ii);
		      	// Text is set only on visible boxes; hidden ones keep their earlier text.
		      	if( used ) sels[i][ii].setText(title[i][ii]);
	     	}
     	}

	}

	/**
	 * Refuses to close while indicators exist but none is checked; the dialog then stays open with
	 * exitCode unchanged.
	 */
	private void ok() {

		if( dataSelected.length > 0 ) {

			boolean selected	= false;
			for( int i =0 ; i < dataSelected.length ; i++ ) {
				if( dataSelected[i] ) {
					selected	= true;
					break;
				}
			}
			if( !selected ) {
				// The message asks the user to select at least one indicator; returning here
				// leaves the dialog open.
				JOptionPane.showMessageDialog(frame.getFrame(), "Debe seleccionar al menos un indicador", "Error",JOptionPane.ERROR_MESSAGE);
				return ;
			}
		}

		exitCode=  true;
		DialogUtility.exit(this);	
	
	}

	private void cancel() {

		exitCode= false;
		DialogUtility.exit(this);	
	
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents//GEN-BEGIN:initComponents
    ()
    {
        // Layout: t0..t3 stack under the table label and t4..t7 under the graph label. The
        // indicator list sits in a third column, with the Generar and Cancelar buttons below.
        agrepn = new javax.swing.JPanel();
        pn = new javax.swing.JPanel();
        t0 = new javax.swing.JCheckBox();
        t1 = new javax.swing.JCheckBox();
        t2 = new javax.swing.JCheckBox();
        t3 = new javax.swing.JCheckBox();
        t4 = new javax.swing.JCheckBox();
        t5 = new javax.swing.JCheckBox();
        t6 = new javax.swing.JCheckBox();
        t7 = new javax.swing.JCheckBox();
        tablb = new javax.swing.JLabel();
        grplb = new javax.swing.JLabel();
        indsp = new javax.swing.JScrollPane();
        indls = new javax.swing.JList();
        indlb = new javax.swing.JLabel();
        okbt = new javax.swing.JButton();
        cancelbt = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        agrepn.setBackground(new java.awt.Color(255, 255, 255));
        pn.setBackground(new java.awt.Color(255, 255, 255));
        t0.setBackground(new java.awt.Color(255, 255, 255));
        t1.setBackground(new java.awt.Color(255, 255, 255));
        t2.setBackground(new java.awt.Color(255, 255, 255));
        t3.setBackground(new java.awt.Color(255, 255, 255));
        t4.setBackground(new java.awt.Color(255, 255, 255));
        t5.setBackground(new java.awt.Color(255, 255, 255));
        t6.setBackground(new java.awt.Color(255, 255, 255));
        t7.setBackground(new java.awt.Color(255, 255, 255));
        tablb.setText("Tabla");
        grplb.setText("Gráfica");
        // Single selection matches indlsValueChanged, which reads one selected index per click.
        indls.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        indls.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                indlsValueChanged(evt);
            }
        });

        indls.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                indlsKeyReleased(evt);
            }
        });

        indsp.setViewportView(indls);

        indlb.setText("Indicadores");
        org.jdesktop.layout.GroupLayout pnLayout = new org.jdesktop.layout.GroupLayout(pn);
        pn.setLayout(pnLayout);
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
            .add(20, 20, 20)
            .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(t0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(tablb))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(t4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(t7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 200, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(grplb))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup() 
            .add(indlb) 
            .addContainerGap())
            .add(indsp))));
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
            .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(tablb)
            .add(grplb)
            .add(indlb))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(pnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup() 
            .add(t4) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t5) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t6) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t7))
            .add(pnLayout.createSequentialGroup() 
            .add(t0) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t1) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t2) 
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED) 
            .add(t3))
            .add(indsp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)) 
            .addContainerGap()));
        okbt.setText("Generar");
        okbt.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okbtActionPerformed(evt);
            }
        });

        cancelbt.setText("Cancelar");
        cancelbt.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelbtActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout agrepnLayout = new org.jdesktop.layout.GroupLayout(agrepn);
        agrepn.setLayout(agrepnLayout);
        agrepnLayout.setHorizontalGroup(
            agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, agrepnLayout.createSequentialGroup()
            .add(agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(pn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(agrepnLayout.createSequentialGroup()
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(okbt)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(cancelbt)))
            .addContainerGap()));
        agrepnLayout.setVerticalGroup(
            agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agrepnLayout.createSequentialGroup()
            .add(pn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(agrepnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(cancelbt)
            .add(okbt))
            .add(40, 40, 40)));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(agrepn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(agrepn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents

	private void okbtActionPerformed//GEN-FIRST:event_okbtActionPerformed
    (java.awt.event.ActionEvent evt)
    {//GEN-HEADEREND:event_okbtActionPerformed
		ok();
    }//GEN-LAST:event_okbtActionPerformed

	private void cancelbtActionPerformed//GEN-FIRST:event_cancelbtActionPerformed
    (java.awt.event.ActionEvent evt)
    {//GEN-HEADEREND:event_cancelbtActionPerformed
		cancel();
    }//GEN-LAST:event_cancelbtActionPerformed

	private void indlsValueChanged//GEN-FIRST:event_indlsValueChanged
    (javax.swing.event.ListSelectionEvent evt)
    {//GEN-HEADEREND:event_indlsValueChanged

		// With zero or one indicator there is nothing to toggle, and a single one stays forced on.
		if( dataSelected.length <= 1 ) return;

		// Acts only on the final event of a selection gesture, so one click toggles only once.
		if( !evt.getValueIsAdjusting() ) {
			int inx= indls.getSelectedIndex();
			if( inx >= 0 ) {
				// Outside mark mode a click flips the item. In mark mode the flip is overwritten
				// below; for example, five items and a click on index 2 give true, true, true,
				// false, false.
				dataSelected[inx]= !dataSelected[inx];
				// in mark mode every item up to the chosen one is selected, the rest cleared
				if( dataMark ) {
					for( int n =0 ; n <= inx ; n++ ) 
						dataSelected[n]= true;
					for( int n =inx+1 ; n < dataSelected.length ; n++ ) 
						dataSelected[n]= false;
				}
				// Clearing the selection afterwards lets the same row be clicked again to toggle
				// it back. The valueChanged that clearing fires has index -1 and is ignored. The
				// repaint redraws the icons from dataSelected.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
				    public void run() { 
						indls.clearSelection();
						indls.repaint();  
					} 
				}); 
			}
		}

    }//GEN-LAST:event_indlsValueChanged

	private void indlsKeyReleased//GEN-FIRST:event_indlsKeyReleased
    (java.awt.event.KeyEvent evt)
    {//GEN-HEADEREND:event_indlsKeyReleased
    }//GEN-LAST:event_indlsKeyReleased
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel agrepn;
    private javax.swing.JButton cancelbt;
    private javax.swing.JLabel grplb;
    private javax.swing.JLabel indlb;
    private javax.swing.JList indls;
    private javax.swing.JScrollPane indsp;
    private javax.swing.JButton okbt;
    private javax.swing.JPanel pn;
    private javax.swing.JCheckBox t0;
    private javax.swing.JCheckBox t1;
    private javax.swing.JCheckBox t2;
    private javax.swing.JCheckBox t3;
    private javax.swing.JCheckBox t4;
    private javax.swing.JCheckBox t5;
    private javax.swing.JCheckBox t6;
    private javax.swing.JCheckBox t7;
    private javax.swing.JLabel tablb;
    // End of variables declaration//GEN-END:variables

	class ItemsRenderer extends JLabel implements ListCellRenderer { 

		/* Constructor */
		public ItemsRenderer() {  
		  // Opaque here, but each render call sets it to false.
		  setOpaque(true); 
		  setHorizontalAlignment(LEFT);
		  setVerticalAlignment(CENTER);
		}
		
		/** @return this label showing the text and icon of the cell value */
		public Component getListCellRendererComponent(
		  JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

			// A null value leaves the previous cell's text and icon in place.
			if( value == null ) return this;

			// Only JLabel values, as the list model returns them, are copied; other values also
			// reuse the previous text and icon.
			if( value instanceof JLabel ) {
				String text	= ((JLabel)value).getText();
				Icon icon= ((JLabel)value).getIcon();
				setIcon(icon);
				setText(text);
			}
			// A non-opaque label paints no background, and since isSelected and cellHasFocus are
			// ignored, a clicked row shows no selection highlight.
			setOpaque(false);
			
			return this;

		}

	}

	
}
