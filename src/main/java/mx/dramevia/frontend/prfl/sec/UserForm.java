/*
 * Shows one user record in a modeless panel and sends view, add, edit and delete requests for it
 * to the "user" service. Requests run on the FEMain async queue, and their replies are applied on
 * the event thread. Each request is wrapped in a frame.waitingPush / waitingPop pair. Building the
 * form fills the Editable/EditCombo wrappers and loads the profile catalog. get() fetches a
 * record, loadUser() picks the record to show, and refresh() copies it into the fields and sets
 * which fields can be edited. okActionPerformed() first unlocks editing, then validates the input
 * and calls update(), which sends the change and passes the reply to the owning UsersForm when
 * there is one.
 */
package mx.dramevia.frontend.prfl.sec;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.frontend.prfl.sec.rec.UserRec;
import mx.dramevia.frontend.prfl.sec.rec.UsersRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.sec.User;
import mx.dramevia.shared.objects.prfl.cat.sec.UserIn;
import mx.dramevia.shared.objects.prfl.cat.sec.Users;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class UserForm extends ModelessJPanel 
{
    /**
     * Gives the service URL, dispatcher and session ticket used by every request, plus the async
     * job queue.
     */
    private FEMain main;
    private IDEDramevia frame;
    /**
     * Reference to this form itself, so code inside the anonymous Runnable, where this means the
     * Runnable, can push the form into a dialog.
     */
    private UserForm panel;
    /**
     * userId is the key being shown and is overwritten from the key field on each confirmed click;
     * function is the action label ("Mostrar", "Agregar", "Editar", "Eliminar", "Agregar 3ro")
     * that drives button text, editability and which request update() sends.
     */
    private String userId, function;
    /**
     * Passed on to each UserRec built in loadUser().
     */
    private UsersRec users;
    /**
     * Owning list form that receives the reply of a completed action; it is null when the form is
     * opened through the static user() method, so every use checks for null.
     */
    private UsersForm form;

    /**
     * Opens a form in "Editar" mode with editing locked and no owning list, then fetches the
     * record; the panel is shown from get() once the record has loaded.
     */
    static public void user (FEMain main, IDEDramevia frame, String name, UsersRec users, String userId)
	{
        UserForm panel = new UserForm (main,frame,name,"Editar",users,null,null,false,userId);
        panel.get(userId);
    }

    /**
     * Record wrapper built by loadUser(); it stays null until a load succeeds, and the delete
     * confirmation reads the key from it.
     */
    private UserRec user = null;
    /**
     * Editable wrappers pair each text field with its label text, hint and the shared error label,
     * and provide get/set, valid() and editability.
     */
    private Editable fuser,fnombre,femail,frol,fejecutivo,fnivel,fvalor;
    private EditCombo fweb,fperfil;
    /**
     * False until the first record loads, or until an add is confirmed. While false, errors open a
     * dialog and replies fill the fields; once true, errors go to the error label and update()
     * replies go to the owning form.
     */
    private boolean started = false;
    /**
     * Last record chosen by loadUser(); refresh() copies every field from it.
     */
    private User inidata = null;
    private String creador = "";
    /**
     * edit says whether the fields have been unlocked for changes; with function "Editar" it also
     * switches the button label between "Editar" and "Actualizar".
     */
    private boolean edit = false, displayed = false;

    /** Creates new form UserForm */
    public UserForm (FEMain main,IDEDramevia frame, String name,String function,UsersRec users,
        UsersForm form,String creador, boolean edit, String userId) 
    {
        // The Swing components must exist before create() binds wrappers to them; the colours set
        // here replace the white background set in initComponents().
        super(frame,name,true,false,true,false,false);
        this.main = main;
        this.frame = frame;
        this.panel = this;
        this.users = users;
        this.form = form;
        this.function = function;
        this.creador = creador;
        this.edit = edit;
        this.userId = userId;

        initComponents();
        setBackground(frame.colorRec().backgroundDark);
        pn.setBackground(frame.colorRec().background2Dark);
        create();
    }

    /**
     * Binds the field wrappers, then fills the profile combo in the background so the form can
     * appear before the catalog arrives.
     */
    private void create ()
    {
        fuser = new Editable(frame,this,"Clave",userfd,null,"Ingrese la clave de usuario",null,error);
        fnombre = new Editable(frame,this,"Nombre",nombrefd,null,"Ingrese el nombre",null,error);
        femail = new Editable(frame,this,"EMail",emailfd,null,"Ingrese el correo electrónico",null,error);
        // Its options must stay in the same order as the webcb model set in initComponents().
        fweb = new EditCombo(frame,this,"Web",webcb,null,new String [] {"NO","SI"},"Seleccione acceso Web",null,error);
        // Starts with no options; the background job below fills it from the "profile" table.
        fperfil = new EditCombo(frame,this,"Puesto",perfilcb,null,new String[] {},"Seleccione el perfíl",null,error);
        fnivel = new Editable(frame,this,"Nivel de acceso",nivelfd,null,"Seleccione el nivel de acceso",null,error);
        fvalor = new Editable(frame,this,"Valor de acceso",valorfd,null,"Seleccione el valor de acceso",null,error);
        fejecutivo = new Editable(frame,this,"Ejecutivo",ejecutivofd,null,"Ingrese la clave de ejecutivo",null,error);
        frol = new Editable(frame,this,"Rol",rolfd,null,"Ingrese el rol",null,error);

        main.getAsync().enqueueJob(new Runnable()
        {
            @Override
            public void run() 
            {
                try 
                {
                    // A failure only prints the stack trace, so the profile combo stays empty and
                    // the form still opens.
                    CatalogUtility.loadTabla(frame,main.getURL(), main.getDispatcher(), main.getTicket(), false,
                    "profile", "", "", fperfil, error);
                } 
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                }
                finally
                {
                	// Runs in finally so the waiting indicator pushed below is removed even when
                	// the load throws.
                	frame.waitingPop();
                }
            }
        });
        // Paired with the waitingPop in the job's finally block; every push in this class has
        // exactly one matching pop.
        frame.waitingPush("Inicializando...");
    }

    /**
     * Fetches one user in the background and either loads it into the form or, once started
     * outside edit mode, forwards the result.
     */
    private void get (final String userId)
    {
        // Clears any message left by an earlier request before starting this one.
        error.setText(null);
        final User user = new User(new JSONObject());
        user.setUserId(userId);
        user.update();

        main.getAsync().enqueueJob(new Runnable() 
        {
            @Override
            public void run() 
            {
                JSONObject jresult;
                UserIn in = new UserIn(new JSONObject());
                in.setTicket(main.getTicket());
                // Always asks for "Mostrar" (show), whatever the form's own function is, so this
                // call only reads the record.
                in.setFunction("Mostrar");
                in.update(user.json());

                jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), 
                    "user",	in.json());
        		
                // Removes the indicator pushed at the end of get() before the reply is handled on
                // the event thread.
                frame.waitingPop();
                FEMain.onEventThread(() -> {
                String errorStr = null;

                // A nested exception.error is read first, and a top-level error replaces it when
                // both exist.
                if(jresult.has("exception"))				
                {
                    JSONObject exception = jresult.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }

                if(jresult.has("error"))
                    errorStr = jresult.getString("error");

                if(errorStr != null)
                {
                    // Before anything has loaded the error label may not be on screen yet, so a
                    // dialog is used; afterwards the message appears inline.
                    if(!started)
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    return;
                }

                Users users = new Users (jresult);
                // Once the form has loaded a record outside edit mode, a later reply is the result
                // of an action. It goes to the owning UsersForm, if any, and then ok(); the fields
                // are not reloaded. In edit mode the fields are reloaded.
                if(started && !edit)
                {
                    if(form != null)
                        form.loadUsers(users);
                    ok();
                }
                else
                {
                    // A reply without a usable record opens a dialog and leaves started false, so
                    // the next reply also tries to load fields.
                    if(!loadUser (users))
                    {
                        JOptionPane.showMessageDialog(frame.getFrame(),("No pudo cargar usuarios"),
                        "Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    started = true;

                    // Opens the panel in a modeless dialog only for a view-only form with a key,
                    // which is how the static user() path ends up on screen.
                    if(!edit && userId != null)
                        panel.pushThis(new DialogModelessJPanel(frame,panel));
                    refresh();
                }
                });
            } 
        });
        frame.waitingPush(userId + "...");
    }

    /**
     * Gathers the field values into a User, then sends them under the form's function; only add,
     * edit and delete reach the service.
     */
    private void update ()
    {
        User user = new User(new JSONObject());
        // The key is lowercased here, while okActionPerformed() stores fuser.get() as it was
        // typed.
        user.setUserId(fuser.get().toLowerCase());
        user.setNombre(fnombre.get());
        user.setEmail(femail.get());
        user.setWeb(fweb.get());
        // Sends the id from the profile combo, not its display text.
        user.setPerfilId(fperfil.getId());
        user.setNivelId(fnivel.get());
        user.setValorId(fvalor.get());
        user.setEjecutivoId(fejecutivo.get());

        user.setRol(frol.get());
        user.update();

        main.getAsync().enqueueJob(new Runnable() 
        {
            @Override
            public void run() 
            {
                JSONObject jresult;
                UserIn in = new UserIn(new JSONObject());
                in.setTicket(main.getTicket());
                in.setFunction(function);
                in.update(user.json());

                // Starts from an empty reply, so functions that send no request run through the
                // handler below without an error key.
                jresult = new JSONObject();
                if(function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar"))
                {
                    jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), 
                        "user",	in.json());
                }
                else
                    ok();

                frame.waitingPop();
                // jresult is assigned twice, so the lambda needs this final copy.
                final JSONObject reply = jresult;
                FEMain.onEventThread(() -> {
                String errorStr = null;

                if(reply.has("exception"))				
                {
                    JSONObject exception = reply.getJSONObject("exception");
                    errorStr = exception.getString("error");
                }
                if(reply.has("error"))
                    errorStr = reply.getString("error");

                if(errorStr != null)
                {
                    if(!started)
                        JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
                    else
                        error.setText(errorStr);
                    return;
                }

                Users users = new Users (reply);
                // An add sets started before calling update(), so its reply always goes to the
                // owning form and ok(); an edit or delete does the same once a record has loaded.
                if(started)
                {
                    if(form != null)
                        form.loadUsers(users);
                    ok();
                }
                else
                {
                    if(!loadUser (users))
                    {
                        JOptionPane.showMessageDialog(frame.getFrame(),("No pudo cargar users"),
                        "Error",JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    started = true;

                    if(!edit && userId != null)
                        panel.pushThis(new DialogModelessJPanel(frame,panel));
                    refresh();
                }
                });
            } 
        });
        // Shows the lowercased key in the waiting indicator, the same key that is sent.
        frame.waitingPush(fuser.get().toLowerCase() + "...");
    }

    /**
     * Runs each time the panel becomes active: resets the message, makes ok the default button and
     * picks the focus field for the function.
     */
    @Override
    public void activate ()
    {
        super.activate();
        setOkDefaultButton(ok);
        error.setText(null);

        // Editing starts at the web combo because the key is locked, while adding starts at the
        // key field.
        if(function.equals("Editar"))
        	setFirstComponent(webcb);
        else if(function.equals("Agregar"))
        	setFirstComponent(userfd);

        // Once in edit mode with a key, each activation fetches the record again; otherwise the
        // fields are redrawn from the data already loaded.
        if(edit && userId != null)
            get(userId);
        else
            refresh();
    }

    /**
     * Chooses the record to show: data.user when its key is non-empty, otherwise the first entry
     * in data.users with a non-null key. For example, user key "" and users keys [null, "ana",
     * "luis"] selects "ana".
     */
    private boolean loadUser (Users data)
    {
        String id = null;
 
        // A null or empty key on data.user means the reply carries a list instead of a single
        // record.
        if (data.user.getUserId() == null || data.user.getUserId().length() <= 0) 
        {
            for (int i = 0; i < data.users.length; i++) 
            {
                id = data.users[i].getUserId();
                if (id != null) 
                {
                    inidata = data.users[i];
                    break;
                }
            }
        } 
        else 
        {
            id = data.user.getUserId();
            inidata = data.user;
        }

        // inidata is a field, so if no entry qualifies it keeps the record from an earlier load;
        // false is returned only when no record has ever been chosen.
        if(inidata == null) 
            return false;
        // The wrapper gets the selected key, which is null when the chosen record came from
        // data.user with... see below only if the list scan found nothing and inidata kept an
        // earlier record.
        user = new UserRec(frame,users,id, inidata);
        return user != null;
    }

    /**
     * Copies the loaded record into the fields and sets the button label and editability from
     * function and edit. It can be called again after each state change.
     */
    private void refresh ()
    {
        if (user != null)
        	fuser.set(user.getRecord().getUserId());
        // Overwrites the key set just above with inidata's key, then fills the other fields from
        // the same record.
        if (inidata != null) 
        {
            fuser.set(inidata.getUserId());
        	fnombre.set(inidata.getNombre());
            femail.set(inidata.getEmail());
            fweb.set(inidata.getWeb());
            fperfil.set(inidata.getPerfilId());
            fnivel.set(inidata.getNivelId());
            fvalor.set(inidata.getValorId());
            fejecutivo.set(inidata.getEjecutivoId());
            frol.set(inidata.getRol());
        }

        if(fuser != null) fuser.set();
        // Fields stay locked for delete, show and "Agregar 3ro", and also whenever edit is false.
        // For example, "Editar" with edit false is locked and becomes editable after the first ok
        // click sets edit.
        boolean noedit = (function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro"));
        if(!noedit && !edit) noedit = true;

        // With "Editar" the button reads "Editar" while locked and "Actualizar" once unlocked; any
        // other function uses its own name as the label.
        if(!function.equals("Editar"))
            ok.setText(function);
        else
            ok.setText(edit ? "Actualizar" : "Editar");

        if(!function.equals("Agregar")) 
        {
        }

        // Input filters are set only when the fields can be edited, so locked fields carry none.
        if(!noedit) 
        {
            fuser.filter(4,32,"ANY;");
            fnombre.filter(1,64,"ANY;");
            femail.filter(10,64,"ANY;");
        }

        if(!noedit && function.equals("Agregar"))
        {
        }

        // The key can be typed only when adding; an existing record's key can never be changed
        // from here.
        fuser.setEditable(!noedit && function.equals("Agregar"));
        fnombre.setEditable(!noedit);
        femail.setEditable(!noedit);
        fweb.setEditable(!noedit);
        fperfil.setEditable(!noedit);
        fnivel.setEditable(!noedit);
        fvalor.setEditable(!noedit);
        fejecutivo.setEditable(!noedit);
        frol.setEditable(!noedit);

        if((function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") 
            || function.equals("Mostrar")) && fuser != null) 
        {
        	fuser.setEditable(false);
        }
        // Also locks the raw key field on the event thread when deleting.
        if(function.equals("Eliminar"))
            FEMain.onEventThread(() -> userfd.setEditable(false));
        
        displayed = true;
        return;
    }

    /**
     * Builds the Swing components, their listeners and three nested GroupLayouts: the outer panel,
     * mainpn holding the error label above pn, and pn holding the form itself.
     */
    private void initComponents () 
    {
        mainpn = new JPanel();
        error = new JLabel();
        pn = new JPanel();
        nombrelb = new JLabel();
        nombrefd = new JTextField();
        ok = new JButton();
        weblb = new JLabel();
        webcb = new JComboBox<String>();
        nivellb = new JLabel();
        userlb = new JLabel();
        userfd = new JTextField();
        rollb = new JLabel();
        rolfd = new JTextField();
        ejecutivolb = new JLabel();
        ejecutivofd = new JTextField();
        valorlb = new JLabel();
        emaillb = new JLabel();
        emailfd = new JTextField();
        nivelfd = new JTextField();
        valorfd = new JTextField();
        perfillb = new JLabel();
        perfilcb = new JComboBox<String>();

        // The white background is made transparent here, and the constructor later sets the
        // frame's colours.
        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);

        mainpn.setBackground(new java.awt.Color(255, 255, 255));
        mainpn.setOpaque(false);

        error.setForeground(new java.awt.Color(192, 0, 0));
        // A single space gives the red error label a text height when the layout is first
        // computed.
        error.setText(" ");

        pn.setBackground(new java.awt.Color(255, 255, 255));
        pn.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        nombrelb.setText("Nombre:");

        nombrefd.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            nombrefdActionPerformed(evt);
            }
        });

        ok.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            okActionPerformed(evt);
            }
        });

        weblb.setText("Acceso Web:");

        // Index order "NO", "SI" matches the options given to fweb in create().
        webcb.setModel(new DefaultComboBoxModel<String>(new String[] { "NO", "SI" }));

        nivellb.setText("Nivel de acceso:");

        userlb.setText("Clave de usuario:");

        userfd.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            userfdActionPerformed(evt);
            }
        });

        rollb.setText("Roles en el sistema:");

        rolfd.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            rolfdActionPerformed(evt);
            }
        });

        ejecutivolb.setText("Clave de ejecutivo:");

        valorlb.setText("Valor de acceso:");

        emaillb.setText("Correo electrónico:");

        emailfd.addActionListener (new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            emailfdActionPerformed(evt);
            }
        });

        perfillb.setText("Perfíl:");

        // pn has a label column and a field column; ok sits to the right of the web, profile,
        // level and executive fields, and the widths given fix the key field narrower than the
        // name and email fields.
        GroupLayout pnLayout = new GroupLayout(pn);
        pn.setLayout(pnLayout);
        pnLayout.setHorizontalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .add(15, 15, 15)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, userlb)
                    .add(2, nombrelb)
                    .add(2, weblb)
                    .add(2, nivellb)
                    .add(2, valorlb)
                    .add(2, ejecutivolb)
                    .add(2, rollb)
                    .add(2, emaillb)
                    .add(2, perfillb))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(nombrefd, GroupLayout.PREFERRED_SIZE, 441, GroupLayout.PREFERRED_SIZE)
                        .add(userfd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .add(emailfd, GroupLayout.PREFERRED_SIZE, 441, GroupLayout.PREFERRED_SIZE)
                        .add(pnLayout.createSequentialGroup()
                            .add(pnLayout.createParallelGroup(GroupLayout.LEADING, false)
                                .add(webcb, 0, 209, Short.MAX_VALUE)
                                .add(nivelfd)
                                .add(ejecutivofd, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)
                                .add(perfilcb, 0, 209, Short.MAX_VALUE))
                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(ok, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                        .add(rolfd))
                    .add(valorfd, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows from top to bottom: key, name, email, then web/profile/level beside the ok button,
        // followed by value, executive and role.
        pnLayout.setVerticalGroup(
            pnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(userlb)
                    .add(userfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nombrelb)
                    .add(nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(emaillb)
                    .add(emailfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnLayout.createSequentialGroup()
                        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(weblb)
                            .add(webcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(perfillb)
                            .add(perfilcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(nivellb)
                            .add(nivelfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(valorlb)
                    .add(valorfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(ejecutivolb)
                    .add(ejecutivofd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rollb, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .add(rolfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Places the error label full width on top with pn below it, spaced by the container gaps.
        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(mainpnLayout.createSequentialGroup()
                .addContainerGap(80, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 165, Short.MAX_VALUE))
        );
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(error)
                .addPreferredGap(LayoutStyle.RELATED, 56, Short.MAX_VALUE)
                .add(pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(159, Short.MAX_VALUE))
        );

        // The outer layout wraps mainpn with container gaps on every side.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 901, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(47, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 557, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()))
        );
    }                        


    /**
     * Handles the ok button: the first click unlocks editing, and the next checks the input and
     * sends the action.
     */
    private void okActionPerformed (ActionEvent evt) 
    {                                    
        error.setText(null);

        // While locked, the click only sets edit and redraws, so nothing is sent until the user
        // has been able to change the fields.
        if(!edit)
        {
            edit = true;
            refresh();
            return;
        }

        // Takes the typed key as the form's key before sending, so the next activation in edit
        // mode fetches this key.
        userId = fuser.get();
        if(function.equals("Mostrar"))
        {
        }
        else if(function.equals("Eliminar"))
        {
            // The key in the confirmation comes from the loaded record, not from the text field.
            String msg = user.getRecord().getUserId();
            int response = JOptionPane.showConfirmDialog(frame.getFrame(), "¿Eliminar user " + msg 
                + "?", "Eliminar", JOptionPane.YES_NO_OPTION);
            // Any answer but yes, including closing the dialog, cancels the delete.
            if(response != JOptionPane.YES_OPTION)
                return;
        }
        else 
        {
            // Every function except show and delete needs a valid key; for add and edit,
            // validation stops at the first invalid field.
            if(!fuser.valid())
                return;

            // Executive and role are not validated, so they may be sent empty.
            if(function.equals("Agregar") || function.equals("Editar")) 
            {
            	if(!fnombre.valid())
                    return;
            	
            	if(!femail.valid())
                    return;

            	if(!fweb.valid()) 
                    return;

            	if(!fperfil.valid())
                    return;

            	if(!fnivel.valid())
                    return;

                if(!fvalor.valid())
                    return;
            }
        }

        // Only add, edit and delete reach update(); show and any other function go straight to
        // ok().
        if(function.equals("Agregar"))
        {
            // Marking the form started before sending makes update() pass the reply to the owning
            // form and call ok() instead of reloading the fields.
            started = true;
        	update();
        }
        else if(function.equals("Editar"))
        	update();
        else if(function.equals("Eliminar"))
        	update();
        else
        	ok();
    }                                   

    /**
     * Enter in the name, key, role and email fields calls these handlers, which do nothing, so
     * only the ok button submits.
     */
    private void nombrefdActionPerformed (ActionEvent evt) 
    {
    }                                           

    private void userfdActionPerformed (ActionEvent evt) 
    {                                            
    }                                           

    private void rolfdActionPerformed (ActionEvent evt) 
    {                                           
    }                                          

    private void emailfdActionPerformed (ActionEvent evt) 
    {
    }                                           


    /**
     * Swing components created in initComponents(); the wrappers in create() read and write them,
     * and the two combo boxes are raw types.
     */
    private JTextField ejecutivofd;
    private JLabel ejecutivolb;
    private JTextField emailfd;
    private JLabel emaillb;
    private JLabel error;
    private JPanel mainpn;
    private JTextField nivelfd;
    private JLabel nivellb;
    private JTextField nombrefd;
    private JLabel nombrelb;
    private JButton ok;
    private JComboBox perfilcb;
    private JLabel perfillb;
    private JPanel pn;
    private JTextField rolfd;
    private JLabel rollb;
    private JTextField userfd;
    private JLabel userlb;
    private JTextField valorfd;
    private JLabel valorlb;
    private JComboBox webcb;
    private JLabel weblb;

}
