/*
 * Shows, in a side panel, the agreement threads recorded for one selected date index, and lets the
 * user start threads and add evaluations or comments. changeIndex loads the threads for an index
 * from the GraphInterfase and builds one AgreementPanel row per thread into a one-column grid
 * inside a scroll pane. It then sizes everything through changeLayout and shows the panel; a
 * negative index hides it. New threads from appendValue and new records from a row's buttons go
 * through the viewer's loadExtended behind a WaitingDlg, and they reach the screen on the event
 * thread only when no error comes back. setComponents with labels must run before changeIndex
 * shows an index, because changeIndex calls labels.resized.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.GridLayout;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import mx.dramevia.frontend.viewer.panel.data.AgreementRec;
import mx.dramevia.frontend.viewer.panel.dlg.AgreementDlg;
import mx.dramevia.frontend.viewer.panel.dlg.WaitingDlg;
import mx.dramevia.utility.Dates;

/**
 * Holds no component of its own: it fills and lays out the parent panel it is given and reaches
 * all data through the GraphInterfase.
 */
public class  GraphActionHeader {
    
    final JPanel parent;

    final GraphInterfase panel;

    /**
     * Alias of this, handed to AgreementDlg from inside the row listeners, where plain this would
     * name the listener object.
     */
    final GraphActionHeader grp;

    private GraphLabels labels;

    private GraphValues[] values;

    private JButton closebt;

    private JButton leftrightbt;

    private JButton appendbt;

    private JCheckBox detailbt;

    private JPanel table;

    private JScrollPane tablepn;

    public int counter = 1;

    /**
     * One row per thread of the shown index, in the order getListAgreement returns them; rows made
     * by appendValue go at the end.
     */
    private AgreementPanel[] agreementPanels;

    /**
     * Date index now shown, with -1 meaning nothing is shown; so before any index is shown,
     * dispose and changeIndex(-1) return at once.
     */
    private  int dspIndex = -1;

    /**
     * Starts at -1 and initialize sets it to 1; while positive the panel takes half its
     * container's width, otherwise the full width.
     */
    private int leftRight = -1; // 1 left -1 right

    private ImageIcon add;

    private ImageIcon eval;

    private ImageIcon comm;

    private ImageIcon cls;

    /**
     * Shared by every row's display: when true a row lists all records of its thread, when false
     * only the opening record's text.
     */
    private boolean detail = true;

    /**
     * Shared by appendValue and every row's add; the finishing task hides whichever dialog this
     * field holds at that moment.
     */
    WaitingDlg waiting = null;

    /**
     * Icons are read from the color record once here, so every row shares them; the parent starts
     * with no layout manager until changeLayout installs one.
     */
    public GraphActionHeader(JPanel parent, GraphInterfase panel) {
        this.parent = parent;
        this.panel = panel;
        this.grp = this;
        this.cls = panel.colorRec().xclose;
        this.add = panel.colorRec().xnew;
        this.eval = panel.colorRec().xeval;
        this.comm = panel.colorRec().xcomm;
        
        initComponents();

        parent.setLayout(null);

        parent.setVisible(true);
    }

    public void dispose() {
        changeIndex(-1); // Dispose
    }

    /**
     * Must come before the indexed overload, which writes into the array made here, and before
     * changeIndex shows an index.
     */
    public void setComponents(GraphLabels labels, int values) {
        this.labels = labels;
        this.values = new GraphValues[values];
    }

    /**
     * index must lie within the size given to the other overload, else the array store throws.
     */
    public void setComponents(int index, GraphValues value) {
        this.values[index] = value;
    }

    /**
     * Switches to half-width mode and hides the panel until changeIndex shows an index.
     */
    public void initialize() {
        leftRight = 1;

        parent.setVisible(false);
    }

    /**
     * Creates the header controls and the scrollable grid and wires their listeners; nothing is
     * placed here, that waits for changeLayout.
     */
    private void initComponents() {
        
        closebt = new JButton(cls);
        leftrightbt = new JButton();
        appendbt = new JButton(add);
        detailbt = new JCheckBox("Detalle", detail);
        tablepn = new JScrollPane();
        tablepn.setOpaque(false);
        table = new JPanel();

        parent.setBackground(new java.awt.Color(255, 255, 255));

        // Close goes through changeIndex(-1), so the rows are dropped as well as the panel hidden.
        closebt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeIndex(-1);
            }
        });

        leftrightbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                leftrightbtActionPerformed(evt);
            }
        });

        tablepn.setViewportView(table);

        appendbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	appendValue();
            }
        });

        detailbt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Flips the shared flag, then every row rebuilds its text with or without the
                // later records.
                detail = !detail;
                for (int i = 0; i < agreementPanels.length; i++) {
                    agreementPanels[i].display();
                }
            }
        });

    
    }

    /**
     * Lays out the header row and the scroll pane inside parent, then places parent in its own
     * container. Buttons are 20 by 20 along the top and the checkbox takes the rest; the scroll
     * pane starts 30 down, with height height-30 and preferred width width-4. Example: an 800x600
     * container in half-width mode gives w=400 and h=598, so the table is 396 wide and 568 high.
     */
    private void changeLayout(int width, int height) {

        int hsize = 20;
        int vsize = 20;
        int vvsize = 30;
        int wwidth = 2;

        if (wwidth<2) {
            wwidth = 2;
        }

        parent.setLayout(null);
        GroupLayout layout = new GroupLayout(parent);
        parent.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(closebt, GroupLayout.PREFERRED_SIZE, hsize, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(leftrightbt, GroupLayout.PREFERRED_SIZE, hsize, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(appendbt, GroupLayout.PREFERRED_SIZE, hsize, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(detailbt, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tablepn, GroupLayout.PREFERRED_SIZE, width - 4, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(closebt, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE)
                    .addComponent(leftrightbt, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE)
                    .addComponent(appendbt, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE)
                    .addComponent(detailbt, GroupLayout.PREFERRED_SIZE, vsize, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(height - vsize, Short.MAX_VALUE))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(vvsize, Short.MAX_VALUE)
                    .addComponent(tablepn, GroupLayout.PREFERRED_SIZE, height - vvsize, GroupLayout.PREFERRED_SIZE)))
        );

        // The icon follows the width mode: left in half-width mode, right in full-width mode.
        if (leftRight > 0) {
            leftrightbt.setIcon(this.panel.colorRec().left);
        } else {
            leftrightbt.setIcon(this.panel.colorRec().right);
        }
        parent.repaint();

        // The cast requires parent to sit inside a JPanel; any other container throws
        // ClassCastException here and in the size helpers.
        JPanel parent2 = (JPanel) parent.getParent();

        int x1hsize = 100;
        int x2hsize = 40;
        int x1vsize = 24;

        // Replaces the container's layout so parent keeps its preferred size against the trailing
        // edge, behind a stretchable gap of preferred size 40, at the top with a gap of preferred
        // size 24 below.
        GroupLayout layoutParent = new GroupLayout(parent2);
        parent2.setLayout(layoutParent);
        layoutParent.setHorizontalGroup(
                layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, x1hsize , Short.MAX_VALUE)
                .addGroup(layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layoutParent.createSequentialGroup()
                    .addContainerGap(x2hsize, Short.MAX_VALUE)
                    .addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
        );
        layoutParent.setVerticalGroup(
            layoutParent.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layoutParent.createSequentialGroup()
                .addComponent(parent, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(x1vsize, Short.MAX_VALUE))
        );

        table.repaint();

    }

    private int getHeight2() {

        JPanel parent2 = (JPanel) parent.getParent();


        // Two pixels under the container height, used as the layout height.
        return parent2.getHeight() - 2;
    }

    /**
     * Half the container width while leftRight is positive, full width otherwise; a width of 801
     * gives 400 by integer division.
     */
    private int getWidth2() {

        JPanel parent2 = (JPanel) parent.getParent();

        if (leftRight>0) {
            return parent2.getWidth() / 2;
        } else {
            return parent2.getWidth();
        }
    }

    private void leftrightbtActionPerformed(java.awt.event.ActionEvent evt) {
        // Flips between half and full width and redoes the layout with the new size.
        leftRight *= -1;

        int w = getWidth2();
        int h = getHeight2();

        changeLayout(w, h);

    }

    /**
     * Starts a new thread on the shown date. The dialog gets no earlier records and an opening
     * record stamped with the current time and user; cancel returns null and nothing changes. The
     * chosen record is sent to the viewer, and on success it is given to the graph panel and shown
     * as a new last row.
     */
    public void appendValue() {
        
        AgreementDlg dialog = new AgreementDlg(this.panel, this);

        // Turns the shown index into the date value stored in the new record.
        int dateinx = this.panel.getDateInx(dspIndex);

        // The current time in milliseconds, as a string, fills the record's third argument.
        final AgreementRec ini = new AgreementRec( this.panel.getNodes(), this.panel.getCategories(), Long.toString(System.currentTimeMillis()), 1, this.panel.getUserId(), this.panel.getUserName(), this.panel.getUserHead(), dateinx, 0, 0, "" );

        dialog.set(new AgreementRec[0] );

        final AgreementRec result = dialog.display(ini);

        if (result==null) return;

            waiting = new WaitingDlg(panel.getFrame(), "SIE", "Actualizando info...", new Runnable () {
                public void run() {
                    long t = System.currentTimeMillis();

                    // A non-null return is treated below as an error message to show.
                    String error = GraphActionHeader.this.panel.getViewer().loadExtended("add",result.getAgreement());

                    // Waits 100 ms before hiding the dialog; an interrupt is swallowed.
                    try { Thread.sleep(100);}
                    catch(Exception ex) { } 

                    if (waiting!=null) waiting.setVisible(false);

                    // The rest changes the screen, so it runs on the event thread.
                    SwingUtilities.invokeLater(new Runnable () { public void run() {
                    // On error only the message is shown, so neither the graph panel nor the rows
                    // change.
                    if (error != null) {
                        JOptionPane.showMessageDialog(GraphActionHeader.this.panel.getFrame(), error, "Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    GraphActionHeader.this.panel.appendAgreement(result);

                    // Arrays have fixed size, so the rows are copied into one a slot larger, and
                    // the new thread, holding just the chosen record, fills the last slot.
                    AgreementPanel[] agreementPanels2 = new AgreementPanel[agreementPanels.length+1];
                    System.arraycopy(agreementPanels, 0, agreementPanels2, 0, agreementPanels.length);

                    AgreementRec[] data = new AgreementRec[1];
                    data[0] = result;

                    agreementPanels2[agreementPanels.length] = new AgreementPanel(data);

                    agreementPanels = agreementPanels2;

                    // The grid takes the new row count before the row is added; for example 3 rows
                    // become GridLayout(4,1).
                    table.setLayout(new GridLayout(agreementPanels.length,1,0,0));

                    table.add(agreementPanels[agreementPanels.length - 1]);
                    table.repaint();

                    tablepn.repaint();

                    int w = getWidth2();
                    int h = getHeight2();

                    // Re-running the layout resizes the scroll pane for the current width mode.
                    changeLayout(w, h);

                    }});
                }});
        
        // Shown once the task is built; the task hides it when it ends.
        if (waiting!=null) waiting.setVisible(true);

    }

    public void clearValue() {
    }


    public void updateValue() {
    }

    /**
     * Rebuilds the rows for a date index, or hides the panel for a negative one. Passing the index
     * already shown returns early, so no reload happens and rows added since are kept.
     */
    public void changeIndex(int index) {

        if (dspIndex == index) {

            return;
        }

        dspIndex = index;

        agreementPanels = new AgreementPanel[0];
        // the new day's threads replace those of the day shown before
        table.removeAll();

        if (index < 0) {
            parent.setVisible(false);
            return;

        }

        // One inner array per thread; each inner array must hold at least one record, because a
        // row reads recs[0].
        AgreementRec[][] list = this.panel.getListAgreement(index);

        agreementPanels = new AgreementPanel[list.length];
        for (int i = 0; i < agreementPanels.length; i++) {
            agreementPanels[i] = new AgreementPanel(list[i]);
        }

        // One column with a row per thread; an empty list gives GridLayout(0,1), which is allowed
        // since the column count is nonzero.
        table.setLayout(new GridLayout(agreementPanels.length,1,0,0));

        for (int i = 0; i < agreementPanels.length; i++) {
            table.add(agreementPanels[i]);
        }

        table.repaint();

        tablepn.repaint();

        // Fails if setComponents has not supplied labels.
        labels.resized(0);

        int w = getWidth2();
        int h = getHeight2();

        changeLayout(w, h);

        // Shown only after rows and layout are in place.
        parent.setVisible(true);

    }

    /**
     * One row for a thread: a header with the opening record's date and author, evaluate and
     * comment buttons, and a wrapped text area filled by display. recs holds the thread with the
     * opening record first and grows by one on each successful add.
     */
    class AgreementPanel extends JPanel {

        private AgreementPanel self = this;

        private AgreementRec[] recs;

        private JButton evalbt;

        private JButton commbt;

        private JLabel xdate;

        private JTextArea xtext;

        private JLabel xuser;

        public AgreementPanel(AgreementRec[] rec) {

            recs = rec;
            
            xdate = new JLabel();
            xdate.setOpaque(true);
            xdate.setBackground(panel.colorRec().background0Dark);
            xuser = new JLabel();            
            evalbt = new JButton();
            commbt = new JButton();            
            xtext = new JTextArea();

            // The opening record's date index is turned by Dates into a long and then a display
            // string.
            xdate.setText(Dates.getDateString(Dates.toLong(recs[0].getDateinx())));
            // Reads as user id, space, name, slash, head, all from the opening record.
            xuser.setText(recs[0].getUserId() + " " + recs[0].getUserName() + "/" + recs[0].getUserHead());

            evalbt.setIcon(eval);
            evalbt.setBorder(null);
            // Opens the dialog on the whole thread with a new record based on the last one, index
            // 2 and the current time; a chosen record goes through add.
            evalbt.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            AgreementDlg dialog = new AgreementDlg(GraphActionHeader.this.panel, grp);

                            dialog.set(recs);

                            final AgreementRec ini = new AgreementRec( recs[recs.length - 1], 2, GraphActionHeader.this.panel.getUserId(), GraphActionHeader.this.panel.getUserName(), GraphActionHeader.this.panel.getUserHead(), Dates.toInt(System.currentTimeMillis()), 1, 2, "" );

                            AgreementRec result = dialog.display(ini);

                            if (result != null) {
                                self.add(result);
                            }
                        }
                    });

            commbt.setIcon(comm);
            commbt.setBorder(null);
            commbt.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {

                            AgreementDlg dialog = new AgreementDlg(GraphActionHeader.this.panel, grp);

                            dialog.set(recs);

                            // Comment index is 2 while the last record's index is below 2, else
                            // one more than it: a last index of 0 or 1 gives 2, and 5 gives 6.
                            final AgreementRec ini = new AgreementRec( recs[recs.length - 1], recs[recs.length - 1].getIndex() < 2 ? 2 : recs[recs.length - 1].getIndex() + 1, GraphActionHeader.this.panel.getUserId(), GraphActionHeader.this.panel.getUserName(), GraphActionHeader.this.panel.getUserHead(), Dates.toInt(System.currentTimeMillis()), 2, 0, "" );
                            AgreementRec result = dialog.display(ini);

                            if (result != null) {
                                self.add(result);
                            }
                        }
                    });

            // Wrapping fits long text to the row width; a non-opaque area shows the row
            // background.
            xtext.setLineWrap(true);
            xtext.setOpaque(false);

            // Uses the swing-layout GroupLayout: buttons, date and user on top, with the user
            // label preferring 200 and stretching, and the text across the full width below.
            org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
            this.setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(evalbt)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(commbt)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(xdate)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(xuser,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,200,Short.MAX_VALUE)
                    .add(2,2,2))
                .add(xtext)
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(evalbt)
                        .add(commbt)
                        .add(xdate)
                        .add(xuser))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(xtext)
                    .add(0,0,0))
            );

            // Fills the text and eval state so the row is complete before it joins the grid.
            display();
        }

        /**
         * True as soon as any record in the thread has type 1.
         */
        public boolean hasEval() {

            for (int i = 0; i < recs.length; i++) {
                if (recs[i].getType() ==1) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Sends the record to the viewer as appendValue does; only on success is it added to this
         * thread, so a failed send leaves recs as it was.
         */
        public void add(final AgreementRec r) {
            waiting = new WaitingDlg(panel.getFrame(), "SIE", "Actualizando info...", new Runnable () {
                public void run() {
                    long t = System.currentTimeMillis();
                    String error = GraphActionHeader.this.panel.getViewer().loadExtended("add",r.getAgreement());

                    try { Thread.sleep(100);}
                    catch(Exception ex) { }

                    if (waiting!=null) waiting.setVisible(false);
                    // The rest changes the screen, so it runs on the event thread.
                    SwingUtilities.invokeLater(new Runnable () { public void run() {
                    if (error!=null) {
                        JOptionPane.showMessageDialog(GraphActionHeader.this.panel.getFrame(), error, "Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    // Grows recs by one with the new record last, so display lists it after the
                    // earlier follow-ups.
                    AgreementRec[] recs2 = new AgreementRec[recs.length + 1];

                    System.arraycopy(recs, 0, recs2, 0, recs.length);

                    recs2[recs.length] = r;
                    recs = recs2;
                    AgreementPanel.this.display();

                    }});
                }});
                
            if (waiting!=null) waiting.setVisible(true);
        }

        /**
         * The eval button state and the text are set only here. This runs when the row is built,
         * after add and on every detail toggle.
         */
        public void display() {
            // Once the thread holds a type-1 record the eval button is hidden and disabled,
            // leaving only comments.
            if (hasEval()) {
                evalbt.setEnabled(false);
                evalbt.setVisible(false);
            } else {
                evalbt.setEnabled(true);
                evalbt.setVisible(true);
            }


            StringBuffer sb = new StringBuffer();

            // The opening record's text always comes first, even with detail off.
            sb.append(recs[0].getText());

            // With detail on, each later record adds a line with its date and user description,
            // then its text; three records give the first text plus two such blocks.
            if (detail) {

                for (int i = 1; i < recs.length; i++) {
                    sb.append('\n');

                    sb.append(recs[i].getDateValue());
                    sb.append(" ");
                    sb.append(recs[i].getUserDesc());
                    sb.append('\n');
                    sb.append(recs[i].getText());

                }
            }


            xtext.setText(sb.toString());

        }

    }

}
