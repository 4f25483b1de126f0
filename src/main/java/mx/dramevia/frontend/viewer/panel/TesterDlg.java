/*
 * Swing panel that runs a repeated load-timing test against a ViewerForm. Starting creates a
 * java.util.Timer that ticks every second, and each tick runs one cycle unless a cycle is already
 * marked as running. A cycle calls the viewer's cache(), then runs check with 1, 2 and 0 in turn,
 * timing each step until the viewer's waiting counter drops to zero and logging the elapsed
 * milliseconds. It then optionally pauses according to the combo box. Log lines are added on the
 * event thread, newest first, and the same button or Salir stops the timer.
 */
package mx.dramevia.frontend.viewer.panel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.utility.DialogUtility;

public class TesterDlg extends javax.swing.JPanel {

    private final ViewerForm viewer;
    private FEMain main;
    /**
     * Returned by display(); cancel() sets it to false.
     */
    private boolean exitCode = false;

    /**
     * Combo box entries, whose selected index the cycle checks directly: 0 runs cycles back to
     * back, 1 sleeps 60000 ms and 2 sleeps 300000 ms after each cycle.
     */
    private final static String[] TESTS = new String[]{
            "Selección Continuo",
            "Selección cada 1 minutos",
            "Selección cada 5 minutos",
    };

    private DefaultListModel listModel;

    public TesterDlg(ViewerForm viewer, FEMain main) {
        this.viewer = viewer;
        this.main = main;
        this.initComponents();

        testcb.setModel(new javax.swing.DefaultComboBoxModel(TESTS));
        testcb.setSelectedIndex(0);

        listModel = new DefaultListModel();
        logls.setModel(listModel);

        // Sets the button texts for the stopped state, replacing the Aceptar and Cancelar defaults
        // from initComponents.
        this.status();
    }

    /**
     * Shows this panel inside a DialogUtility owned by the main frame, then returns exitCode.
     */
    public boolean display() {
        String header = "Tester";
        DialogUtility dialog = new DialogUtility(header, this.main.getFrame(), this);
        dialog.setVisible(true);
        return exitCode;
    }

    private void refresh() {}

    /**
     * Non-null exactly while the test is started; ok() and status() use it as the running flag.
     */
    Timer processor = null;
    /**
     * Set by the timer task for the length of one cycle, so a tick that arrives meanwhile returns
     * at once.
     */
    boolean processing = false;
    /**
     * Start time of the step being measured; loaded() subtracts it from the current time.
     */
    long lstart = 0;

    private void status() {
        this.okbt.setText((processor != null ? "Parar" : "Iniciar"));
        this.cancelbt.setText("Salir");
    }

    /**
     * First sleeps one second, then polls viewer.waiting once per second until it is no longer
     * positive. Each timing is therefore at least about 1000 ms and rises in roughly one-second
     * steps: work that clears the counter after 2300 ms is logged near 3000. Any exception,
     * including an interruption, ends the wait silently.
     */
    private void waiting() {
        try {
            Thread.sleep(1000);
            while (viewer.waiting > 0) {
                Thread.sleep(1000);
            }
        }
        catch (Exception ex) {}

    }

    /**
     * Prefixes text with the current local time in the pattern shown; a new formatter is made on
     * each call, so the timer thread shares none.
     */
    private String format(String text) {
        DateFormat dtf = new SimpleDateFormat("yyyy.MM.dd HH.mm.ss ");
        return dtf.format(new Date()) + text;
    }

    /**
     * Adds the line at the top of the log on the event thread, since the cycle runs on the timer
     * thread.
     */
    private void log(final String text) {
        SwingUtilities.invokeLater(new Runnable() { public void run() { listModel.add(0, text); } });
    }

    /**
     * Logs a timestamp, a dash and the milliseconds since lstart; a step that took 3012 ms logs
     * the time followed by " - 3012".
     */
    public void loaded() {
        log(format(" - " + Long.toString(System.currentTimeMillis() - lstart)));
    }

    /**
     * scheduleAtFixedRate runs every tick on one timer thread. After a cycle that overran its
     * slot, it fires the missed ticks in quick succession, so in the continuous test the next
     * cycle starts as soon as the previous one ends.
     */
    private void start() {
        processor = new Timer();
        processor.scheduleAtFixedRate
                (new TimerTask() {
                     @Override
                     public void run() {
                         // Stops a cycle from starting while another is marked as running, for
                         // instance one still finishing on a timer that an earlier stop cancelled.
                         if (processing) {
                             return;
                         }

                         try {
                             processing = true;

                             // cache() and its wait run before the first timed step, so their time
                             // is not counted.
                             viewer.cache();
                             waiting();

                             log("...");
                             // Each step resets lstart, calls check, waits for the viewer to
                             // finish, and logs the elapsed time; the three steps use the
                             // arguments 1, 2 and 0 in that order.
                             lstart = System.currentTimeMillis();
                             viewer.check(1, true, true); 
                             waiting();
                             loaded();

                             lstart = System.currentTimeMillis();
                             viewer.check(2, true, true);
                             waiting();
                             loaded();

                             lstart = System.currentTimeMillis();
                             viewer.check(0, true, true); 
                             waiting();
                             loaded();

                             // The combo box is read on every cycle, so a change applies from the
                             // next pause on. The pause runs inside the cycle, which keeps
                             // processing true and makes further ticks return at once.
                             if (testcb.getSelectedIndex() == 1) {
                                 log("... 1 minuto");
                                 Thread.sleep(60000);
                             }
                             else if (testcb.getSelectedIndex() == 2) {
                                 log("... 5 minutos");
                                 Thread.sleep(300000);
                             }

                         }
                         catch (Exception ex) {
                             // Any failure, including an interrupted pause, ends the cycle early
                             // and is logged with a timestamp.
                             log(format(ex.toString()));
                         }
                         finally {
                             // Cleared in every case, so the next tick can start a cycle.
                             processing = false;
                         }
                     }
                 },
                        1000,
                        1000
                );
    }

    /**
     * Timer.cancel does not interrupt a task that is already running. A cycle in progress,
     * including a pause of up to five minutes, still completes on the old thread after the button
     * shows Iniciar.
     */
    private void stop() {
        if (processor != null) {
            processor.cancel();
        }
        processor = null;
    }

    /**
     * The single start/stop button toggles on whether a timer exists, then relabels itself through
     * status().
     */
    private void ok() {
        if (processor == null) {
            start();
        }
        else {
            stop();
        }

        status();
    }

    /**
     * Stops the timer before closing, so no new cycle begins after the dialog is gone.
     */
    private void cancel() {
        stop();
        exitCode = false;
        DialogUtility.exit(this);
    }

    private void initComponents() {

        colorspn = new javax.swing.JPanel();
        okbt = new javax.swing.JButton();
        cancelbt = new javax.swing.JButton();
        testcb = new javax.swing.JComboBox<>();
        gcolorspn = new javax.swing.JScrollPane();
        logls = new javax.swing.JList<>();
        gcolorslb = new javax.swing.JLabel();

        colorspn.setBackground(new java.awt.Color(255, 255, 255));

        okbt.setText("Aceptar");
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

        testcb.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"uno"}));
        testcb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                testcbItemStateChanged(evt);
            }
        });

        logls.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        gcolorspn.setViewportView(logls);

        gcolorslb.setText("Pruebas:");

        org.jdesktop.layout.GroupLayout colorspnLayout = new org.jdesktop.layout.GroupLayout(colorspn);
        colorspn.setLayout(colorspnLayout);
        colorspnLayout.setHorizontalGroup(
                colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(colorspnLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(colorspnLayout.createSequentialGroup()
                                                .add(okbt)
                                                .add(28, 28, 28)
                                                .add(cancelbt))
                                        .add(gcolorspn, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                                        .add(testcb, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(gcolorslb, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(18, Short.MAX_VALUE))
        );
        colorspnLayout.linkSize(new java.awt.Component[]{gcolorslb, gcolorspn, testcb}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        colorspnLayout.setVerticalGroup(
                colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, colorspnLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(gcolorslb)
                                .add(1, 1, 1)
                                .add(testcb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(gcolorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 337, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 45, Short.MAX_VALUE)
                                .add(colorspnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                        .add(okbt)
                                        .add(cancelbt))
                                .add(30, 30, 30))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(colorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                                .add(colorspn, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0))
        );
    }

    private void okbtActionPerformed(java.awt.event.ActionEvent evt) {
        ok();
    }

    private void cancelbtActionPerformed(java.awt.event.ActionEvent evt) {
        cancel();
    }

    /**
     * Ignores events with no selection; otherwise refreshes the button labels.
     */
    private void testcbItemStateChanged(java.awt.event.ItemEvent evt) {
        if (testcb.getSelectedIndex() < 0) {
            return;
        }
        status();
    }

    // Variables declaration
    private JPanel colorspn;
    private JButton okbt;
    private JButton cancelbt;
    private JComboBox<String> testcb;
    private JScrollPane gcolorspn;
    private JList logls;
    private JLabel gcolorslb;
    // End of variables declaration

    protected class Processor implements Runnable {
        private ViewerForm viewer;

        public Processor(ViewerForm viewer) {
            this.viewer = viewer;

            new Thread(this).start();
        }

        public void run() {


        }

    }
}
