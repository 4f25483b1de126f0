/*
 * Modal panel for adding, editing, deleting or showing one member of a work group, working on a
 * member list it shares with its caller. The constructor builds the widgets and then calls
 * create(), which loads the ejecutivo and tipopuesto catalogs into two EditCombos on the async
 * queue. Each activate() calls refresh(), which copies the record into the combos and sets the ok
 * label and which fields can be edited, based on function and the edit flag. Pressing ok while
 * edit is false only unlocks the fields. A later press validates the input, lets update() change
 * integrantes and renumber secuencia, and then calls super.ok(). Cancel calls exit() and leaves
 * the list as it was.
 */
package mx.dramevia.frontend.prfl.cat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivoRec;
import mx.dramevia.frontend.prfl.cat.rec.GpoEjecutivosRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModalJPanel;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.shared.DlgProcessing;
import mx.dramevia.shared.objects.prfl.cat.GpoEjecutivo;
import mx.dramevia.shared.objects.prfl.cat.GpoTrabajo;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

// Componentes que incluye un Grupo de Trabajo (Equipo de Trabajo) 
public class GpoEjecutivoForm extends ModalJPanel {
    private FEMain main;
    private IDEDramevia frame;
    private GpoEjecutivoForm panel;
    /**
     * Compared as literal strings throughout: "Agregar", "Editar", "Eliminar", "Mostrar" and
     * "Agregar 3ro" each choose different labels, locks and list actions.
     */
    private String function;
    /**
     * The member list that update() changes. The caller owns it, so inserts, updates, deletes and
     * renumbering done here show up in that caller's list.
     */
    private GpoEjecutivosRec integrantes;
    private GpoTrabajoForm form;
    /**
     * The member record being shown or edited. update() writes the combo values into its record
     * before the list operation.
     */
    private GpoEjecutivoRec gpoejecutivo;
    
    // INTEGRANTES
    private EditCombo fgpoejecutivo;
    private EditCombo ftipo;
    
    
    /**
     * Set only when an "Agregar" is accepted in okActionPerformed.
     */
    private  boolean started = false;
    /**
     * When non-null, refresh() overwrites the combo values with it, and loadGpoEjecutivo builds
     * the record from it.
     */
    private  GpoEjecutivo inidata = null;
    private  String  creador = "";
    /**
     * While false, refresh() locks the fields and the first ok press switches to edit mode instead
     * of saving.
     */
    private  boolean edit = false;
    /**
     * Becomes true at the end of each refresh().
     */
    private  boolean displayed = false;
    /** Creates new form GpoEjecutivoForm */
    public GpoEjecutivoForm(FEMain main,IDEDramevia xframe,String xname,String xfunction
                                ,GpoEjecutivosRec xintegrantes,GpoEjecutivoRec xgpoejecutivo,GpoTrabajoForm xform,String xcreador,boolean xedit,ModalParentInterfase parent,int ident) {
        // parent and ident go unchanged to ModalJPanel.
        super(xframe,xname,parent,ident); 
        this.main = main;
        frame = xframe;
        panel = this;
        integrantes = xintegrantes;
        gpoejecutivo = xgpoejecutivo;
        form = xform;
        function =  xfunction;
        creador = xcreador;
        edit = xedit;
        //---
        initComponents();
        // Colors are applied after initComponents, because initComponents sets white backgrounds
        // that would otherwise replace them.
        setBackground(frame.colorRec().backgroundDark);
        pn.setBackground(frame.colorRec().background2Dark);
        //---
        create();
    }
    
    /**
     * Both EditCombos must exist before the job runs, since the job fills them. waitingPush
     * follows enqueueJob, and the single waitingPop runs only after both catalogs ("ejecutivo",
     * "tipopuesto") have loaded.
     */
    private void create() {	
        
        // FORM
        //----
        //---
        fgpoejecutivo = new EditCombo(frame,this,"Ejecutivo",gpoejecutivocb,null,new String[0] /* tips */,"Seleccione el ejecutivo",null,error);
        // Both combos report problems through the same error label that the catalog loads also
        // use.
        ftipo = new EditCombo(frame,this,"Tipo de Grupo",tipocb,null,new String[0] /* tips */,"Seleccione el puesto",null,error);
        //---
        main.getAsync().enqueueJob(new Runnable() {
                public void run() {
                    // The two catalogs load one after the other on the same job: ejecutivo first,
                    // then tipopuesto.
                    CatalogUtility.loadTabla(frame,main.getURL(),main.getDispatcher(),main.getTicket(),true,"ejecutivo","","",fgpoejecutivo,error);
                    CatalogUtility.loadTabla(frame,main.getURL(),main.getDispatcher(),main.getTicket(),false,"tipopuesto","","",ftipo,error);
                    // Placed after both loads, so the waiting indicator pushed below stays up
                    // until both combos are filled.
                    frame.waitingPop();
                }
            });
        //---
        frame.waitingPush("Inicializando...");
        //---    
    }
    
    private void get0(String gpoejecutivoId) {
        error.setText(null);
        GpoEjecutivo gpoejecutivo = new  GpoEjecutivo(new JSONObject());
        // ID
        gpoejecutivo.setEjecutivoId(gpoejecutivoId);
        // UPDATE
        gpoejecutivo.update();
        //---
        main.getAsync().enqueueJob(new Runnable() {
                public void run() {
                }
            });
        //---
        frame.waitingPush(gpoejecutivoId + "...");
        //---    
    }
    
    /**
     * Copies the combo values into the record, then applies function to integrantes: "Eliminar"
     * deletes, "Editar" updates, and an add function per DlgProcessing.isAdd inserts. Afterwards
     * every member gets secuencia 1..n in list order, e.g. three members get 1, 2, 3.
     */
    private void update() {
        //----
        String key = CatalogUtility.getKey(fgpoejecutivo.get());
        //----
        gpoejecutivo.getRecord().setEjecutivoId(key);
        // The tipo combo value is stored as returned, while the ejecutivo value goes through
        // CatalogUtility.getKey before it is stored.
        gpoejecutivo.getRecord().setTipoGrupoId(ftipo.get());
        //---
        gpoejecutivo.getRecord().update();
        // A function that matches none of the three branches leaves list membership alone, but the
        // renumbering below still runs.
        if (function.equals("Eliminar") )
            integrantes.deleteGpoEjecutivo(gpoejecutivo);
        else if ( function.equals("Editar" ) )
            integrantes.updateGpoEjecutivo(gpoejecutivo);
        else if (DlgProcessing.isAdd(function) )
            integrantes.insertGpoEjecutivo(gpoejecutivo);
        // Renumerar la secuencia de los integrantes
        GpoEjecutivoRec[] rgpoejecutivos = integrantes.getGpoEjecutivos();
        // Secuencia follows the order of the array from getGpoEjecutivos. For example, after
        // deleting the second of three members, the two that remain get 1 and 2.
        for(int i=0;i<rgpoejecutivos.length;i++)
            rgpoejecutivos[i].getRecord().setSecuencia(i+1);
        //---    
    }
    @Override
    public void activate() {
        super.activate();
        // Makes ok the default button each time the panel is activated.
        setOkDefaultButton(ok);
        error.setText(null);
        // Solo en edicion
        if ( function.equals("Editar") ) {
            // For "Editar" the ejecutivo combo is locked by refresh(), so focus goes to the puesto
            // combo. "Agregar" focuses the ejecutivo combo, and other functions set no first
            // component.
            setFirstComponent(tipocb);
        }
        else if ( function.equals("Agregar") ) 
            setFirstComponent(gpoejecutivocb);
        // Runs on every activation, so the combos and button reflect the current record and edit
        // state.
        refresh();
    }

    /**
     * Returns false when inidata is null. Otherwise it replaces gpoejecutivo with a record built
     * from inidata with a null id.
     */
    private boolean loadGpoEjecutivo(GpoTrabajo data) {
        String id = null;
        if ( inidata == null )
            return false;
        //---        
        gpoejecutivo = new GpoEjecutivoRec(frame,integrantes,id,inidata);
        //---
        return gpoejecutivo != null;
    }
    // REFRESH
    private void refresh() {
        // Record values go in first. When inidata is set, its values overwrite them, with the tipo
        // passed through CatalogUtility.getKeySel.
        if ( gpoejecutivo != null ) {
            // Values from the record go in first. The inidata block below can replace them.
            fgpoejecutivo.set(gpoejecutivo.getRecord().getEjecutivoId());
            ftipo.set(gpoejecutivo.getRecord().getTipoGrupoId());
        }
        // OR CLEAN
        if ( inidata != null ) {
            // Unlike the record path, the tipo from inidata is passed through
            // CatalogUtility.getKeySel before it is set.
            fgpoejecutivo.set(inidata.getEjecutivoId());
            ftipo.set(CatalogUtility.getKeySel(inidata.getTipoGrupoId()));
        }
        if ( fgpoejecutivo != null )
            fgpoejecutivo.set();
        if ( ftipo != null )
            ftipo.set();
        //---
        boolean noedit =  function.equals("Eliminar") ||  function.equals("Mostrar") || function.equals("Agregar 3ro");
        if ( !noedit ) {
            if ( !edit )
                noedit = true;
        }
        //---
        if ( !function.equals("Editar") )
            ok.setText(function);
        else 
            if ( edit )
               ok.setText("Actualizar"); 
            else
               ok.setText("Editar"); 
        //---
        if ( function.equals("Agregar") ) {
        }    
        if ( !noedit ) {
            if ( function.equals("Agregar") ) {
            }    
        }
        //---
            fgpoejecutivo.setEditable(!noedit && function.equals("Agregar"));
            // The ejecutivo combo is editable only while adding. The puesto combo is editable
            // whenever editing is allowed.
            ftipo.setEditable(!noedit);		
        //---
        if ( true ) {
            // Locks the ejecutivo combo again for these functions. As a result, only "Agregar"
            // with edit true leaves it editable.
            if ( function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar") ) {
                if ( fgpoejecutivo != null )
                    fgpoejecutivo.setEditable(false);
            }
        }
        //---
        if ( function.equals("Eliminar") )
            fgpoejecutivo.setEditable(false);
        //---
        displayed = true;
        //---	
    }	
    
    /**
     * Nests the layouts: the error label sits above pn inside mainpn, and pn holds the two
     * labelled combos above the ok and cancel pair.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        mainpn = new JPanel();
        error = new JLabel();
        pn = new JPanel();
        grpoejecutivolb = new JLabel();
        tipocb = new JComboBox<String>();
        tipolb = new JLabel();
        gpoejecutivocb = new JComboBox<String>();
        cancel = new JButton();
        ok = new JButton();

        // These whites are overridden by the constructor's colorRec colors.
        setBackground(new Color(255, 255, 255));
        setOpaque(false);
        mainpn.setBackground(new Color(255, 255, 255));
        mainpn.setOpaque(false);
        error.setForeground(new Color(192, 0, 0));
        // A single space gives the label a line of height in the initial layout.
        error.setText(" ");
        pn.setBackground(new Color(255, 255, 255));
        pn.setBorder(BorderFactory.createEtchedBorder());
        grpoejecutivolb.setText("Ejecutivo:");
        tipolb.setText("Puesto:");
        cancel.setText("Cancelar");
        // Cancel goes straight to exit(), without validation or list changes.
        cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelActionPerformed(evt);
                }
            });
        ok.setText("Aceptar");
        // All the ok logic, including the switch into edit mode, is in okActionPerformed.
        ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okActionPerformed(evt);
                }
            });
        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        // Labels are right-aligned in one column next to the combos, which have fixed widths of
        // 305 for ejecutivo and 174 for puesto. Both buttons are 113 wide and aligned to the
        // right.
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(pnLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnLayout.createSequentialGroup()
                        .add(ok, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cancel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(2, grpoejecutivolb)
                            .add(2, tipolb))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(tipocb, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                            .add(gpoejecutivocb, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(23, Short.MAX_VALUE))
        );
        // Rows are stacked as ejecutivo, then puesto, then the buttons, each aligned on its
        // baseline. The buttons are 37 high.
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(grpoejecutivolb)
                    .add(gpoejecutivocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(tipolb)
                    .add(tipocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancel, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(29, Short.MAX_VALUE))
        );
        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(2, mainpnLayout.createSequentialGroup()
                .addContainerGap(16, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // There is at least an 18-pixel gap between the error line and pn, and it can stretch.
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(error)
                .add(18, 18, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );
        // The outer layout keeps mainpn at its preferred size and lets the trailing gaps take up
        // extra space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(51, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Closes without calling update() or super.ok(), so integrantes keeps its state.
     */
    private void cancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelActionPerformed
        exit();
    }//GEN-LAST:event_cancelActionPerformed
    
    /**
     * With edit false, the first press only switches to edit mode and redraws; nothing is saved.
     * "Mostrar" skips all validation. "Eliminar" needs a YES confirmation. Other functions need a
     * valid ejecutivo, and "Agregar"/"Editar" also need a valid tipo.
     */
    private void okActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okActionPerformed
        
        error.setText(null);
        //--
        if ( !edit ) {
            // Relabels ok (e.g. "Editar" becomes "Actualizar") and unlocks the fields through
            // refresh.
            edit = true;
            // refresh
            refresh();
            // Because of this return, "Editar" needs two presses: one to unlock the fields and one
            // to save.
            return;
        }
        //----
        if ( !function.equals("Mostrar") ) {
            if ( function.equals("Eliminar")  ) {
                // Read from the record, not from the combo, because delete removes the stored
                // member.
                String msg = gpoejecutivo.getRecord().getEjecutivoId();
                // The prompt names the ejecutivo id of the record being removed.
                int response = JOptionPane.showConfirmDialog(frame.getFrame(),"¿Eliminar Ejecutivo " + msg + "?","Eliminar",JOptionPane.YES_NO_OPTION);
                // Choosing No, or closing the dialog, returns with no change.
                if ( response != JOptionPane.YES_OPTION )
                    return;
                //---
            }
            else 
                if ( !fgpoejecutivo.valid() )
                    return;
                // This check runs for every function except "Mostrar", but only "Agregar" and
                // "Editar" satisfy it and so validate the tipo.
                if ( function.equals("Agregar") || function.equals("Editar" ) ) 
                    if ( !ftipo.valid() )
                        return;
                    else {}
        }
        // Only "Agregar" sets started. "Agregar", "Editar" and "Eliminar" change integrantes
        // through update(); other functions leave the list unchanged. super.ok() runs in every
        // case, once.
        if ( function.equals("Agregar") ) {
            // OK
            started = true;
            // update() runs before super.ok(), so the list change is already made when super.ok()
            // runs.
            update();
        }
        else if ( function.equals("Editar" ) ) 
            update();
        else if ( function.equals("Eliminar"  ) )
            update();
        //---
        super.ok();
    }//GEN-LAST:event_okActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancel;
    /**
     * Shared by both EditCombos and by the catalog loads for their messages. okActionPerformed and
     * activate clear it.
     */
    private JLabel error;
    /**
     * Backs fgpoejecutivo. Its items come from the ejecutivo catalog load in create().
     */
    private JComboBox gpoejecutivocb;
    private JLabel grpoejecutivolb;
    private JPanel mainpn;
    /**
     * Its label is reset by refresh() to the function name, or to "Editar" or "Actualizar".
     */
    private JButton ok;
    private JPanel pn;
    /**
     * Backs ftipo. Its items come from the tipopuesto catalog.
     */
    private JComboBox tipocb;
    private JLabel tipolb;
    // End of variables declaration//GEN-END:variables
    
}
