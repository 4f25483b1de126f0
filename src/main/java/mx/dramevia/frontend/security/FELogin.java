/*
 * Provides a Swing login panel that signs a user in either with typed credentials or with a
 * fingerprint reader. For a typed login, the button handler validates the user and password fields
 * and resolves the company. login() then runs the database call on the async queue and hands the
 * resulting LoginRec back to logged() on the event thread, and run() copies the session data into
 * main. For a fingerprint login, loadFingerPrint() fetches the enrolled templates, using a cache
 * checked by MD5, into three parallel arrays, and startCapture() opens the first reader. A
 * CaptureThread takes one image and posts it to actionPerformed(), which matches the image and
 * calls login() with the stored credentials, then starts a new capture thread. The fields
 * loginRec, corporate, activated and the capture state are shared between these paths.
 */
package mx.dramevia.frontend.security;

import com.digitalpersona.uareu.Engine;
import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Fmd;
import com.digitalpersona.uareu.Reader;
import com.digitalpersona.uareu.ReaderCollection;
import com.digitalpersona.uareu.UareUException;
import com.digitalpersona.uareu.UareUGlobal;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.security.LoginRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.IDEPanels;
import mx.dramevia.ide.dialogs.ClickWnd;
import mx.dramevia.ide.display.ModalParentInterfase;
import mx.dramevia.ide.profile.Profile;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.ide.utility.EditableJPanel;
import mx.dramevia.ide.utility.EditablePassword;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.CorporateRec;
import mx.dramevia.shared.objects.FingerPrint;
import mx.dramevia.shared.objects.FingerPrintIn;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Base64Coder;
import mx.dramevia.utility.MD5;
import mx.dramevia.utility.SystemID;
import mx.dramevia.utility.Utility;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Login tab shown inside main; it acts as the modal parent for ClickWnd (ok/exit callbacks), as
 * the listener for CaptureThread events, and as a Runnable whose run() finishes a successful
 * login.
 */
public class FELogin extends EditableJPanel implements ModalParentInterfase,ActionListener,Runnable {
    private final FEMain main;
    private final Profile profile;
    private final String name;
    /**
     * Initial user id shown by start(); logged() overwrites it with the id the server returns.
     */
    private String userId=null;
    private String userPassword=null;
    /**
     * Set from the typed password by the login button handler.
     */
    private String passwordMD5=null;
    private String userName=null;
    private String userEMail=null;
    /**
     * Company id chosen by setCorporate(); sent with every login request and copied into main by
     * run().
     */
    private int corporate;
    private String corporateName="";
    /**
     * Account-recovery panel, opened by the "can't access your account" button.
     */
    private FERecovery recovery;
    private IDEDramevia frame;
    private IDEPanels lframe;
    /**
     * Wraps the user text field with validation and error reporting; start() configures its filter
     * and value.
     */
    private Editable fuser;
    /**
     * Same wrapper for the password field.
     */
    private EditablePassword fpswd;
    /**
     * Builds the widgets, applies the theme colors, sets up the F1 shortcuts for company selection
     * and creates the field wrappers; it does not show the panel, which is done by start().
     */
    public FELogin(FEMain main,String userId,String userPassword,Profile profile,String name) {
        this.main=main;
        this.userId=userId;
        this.userPassword=userPassword;
        // The same interfase object is cast to two types, so main.getInterfase() must implement
        // both IDEPanels and IDEDramevia or the constructor throws ClassCastException.
        this.lframe=(IDEPanels)main.getInterfase();
        this.frame=(IDEDramevia)main.getInterfase();
        this.profile=profile;
        this.name=name;
        initComponents();
        setBackground(frame.colorRec().backgroundDark);
        logpn.setBackground(frame.colorRec().background2Dark);
        error.setText(null);
        status.setText(null);
        if(main.errorLabel()!=null) {
        }
        if(main.statusLabel()!=null) {
        }
        recovery=new FERecovery(main,profile,name,this);
        cpylb.setVisible(true);
        cpy.setVisible(true);
        // The company combo starts hidden; while it is hidden, setCorporate() resolves the company
        // from the text field or falls back to the first company.
        corplb.setVisible(false);
        corpcb.setVisible(false);
        // F1 in the typed-company field swaps it for the combo, so the selection then comes from
        // the combo index.
        cpy.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(KeyEvent.VK_F1==e.getKeyCode()) {
                    cpylb.setVisible(false);
                    cpy.setVisible(false);
                    corplb.setVisible(true);
                    corpcb.setVisible(true);
                }                        
            }            
        });
        // F1 in the user field shows the combo without hiding the typed field.
        user.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(KeyEvent.VK_F1==e.getKeyCode()) {
                    corplb.setVisible(true);
                    corpcb.setVisible(true);
                }                        
            }            
        });
        corpcb.setBackground(main.getBackground());
        cpy.setText(null);
        user.setText(null);
        password.setText(null);
        // Both company inputs end up hidden here, so with no F1 press setCorporate() picks the
        // first company, because an empty text field matches no name.
        cpylb.setVisible(false);
        cpy.setVisible(false);
        fuser=new Editable(frame,this,"Usuario",user,userId,"Ingrese Usuario",main.statusLabel(),main.errorLabel());
        fpswd=new EditablePassword(frame,this,"Contraseña",password,userPassword,"Ingrese la contraseña",main.statusLabel(),main.errorLabel());
        // The fingerprint icon stays hidden until startCapture() finds a reader.
        fplb.setVisible(false);
    }
    /**
     * Clears the messages and sets the login title without rebuilding the tab or touching the
     * fingerprint reader.
     */
    public void nostart() {
        error.setText(null);
        status.setText(null);
        main.titleLogin();
    }
    /**
     * Rebuilds and shows the login tab, resetting the fields to the stored id and password and
     * reloading the company list and fingerprints; run() calls it again when an activation check
     * fails.
     */
    public void start() {
        if(!SwingUtilities.isEventDispatchThread()) {// logout and keep-alive end the session off the event thread
            SwingUtilities.invokeLater(this::start);
            return;
        }
        // The cached login_user values passed here are the list that logged() appends each
        // successful user id to.
        fuser.filter(4,32,"USERRFC;",frame.cacheKeyValues("login_user"));
        fpswd.filter(4,32);
        fuser.set(userId);
        fpswd.set(userPassword);
        error.setText(null);
        error.setVisible(true);// a fingerprint login hid it
        status.setText(null);
        main.titleLogin();
        // Company names are copied in array order, so a combo index equals the index into
        // main.getCorporates() used by setCorporate().
        String corporateNames[]=new String[main.getCorporates().length];
        for(int i=0;i<corporateNames.length;i++) {
            corporateNames[i]=main.getCorporates()[i].getName();
        }
        corpcb.setModel(new DefaultComboBoxModel<>(corporateNames));
        welcome.setText(main.getWelcome());
        // If a reader opens, startCapture() then overwrites this message with the reader's product
        // name.
        status.setText(main.getMessage());
        // Fingerprints are fetched only when a reader opened; loadFingerPrint() is what starts the
        // capture thread, so with no reader no capture thread runs.
        if(startCapture()) {
            loadFingerPrint();
        }
        // Removing all tabs first leaves this panel as the only tab.
        main.removeAll();
        main.addTab(name,this);
        main.setSelectedComponent(this);
        // The root pane is null until the panel is inside a window, so Enter is bound to the login
        // button only when one exists.
        JRootPane rootPane=this.getRootPane();
        if(rootPane!=null) {
            rootPane.setDefaultButton(logbt);
        }
        user.requestFocus();
    }
    /**
     * userIds, pswdMD5s and fmd2 are parallel: entry i of each belongs to the same enrolled
     * finger, so a match index from Identify selects the credentials.
     */
    private String userIds[]=null;
    private String pswdMD5s[]=null;
    /**
     * Null means fingerprint matching is off; processCaptureResult() then ignores captures but
     * keeps the reader capturing.
     */
    private Fmd fmd2[]=null;
    /**
     * Null whenever no capture thread is active; startCaptureThread() only creates a thread when
     * this is null.
     */
    private CaptureThread m_capture = null;
    private ReaderCollection m_collection = null;
    /**
     * The opened fingerprint reader, or null when none was found or opening failed.
     */
    private Reader m_reader = null;
    public void stop() {
        stopCapture();
    }
    /**
     * Queues a two-step fetch: first an info request whose MD5 is compared with the cached copy,
     * then the full template list only on a cache miss. The matching arrays are rebuilt and the
     * capture thread is started on the event thread.
     */
    public void loadFingerPrint() {
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                // Tracks whether the waiting indicator pushed below was already popped, so the
                // catch block pops it at most once.
                boolean popped=false;
                try {
                    long time=System.currentTimeMillis();
                    FingerPrintIn in=new FingerPrintIn(new JSONObject());
                    in.info=true;
                    in.update();
                    JSONObject jfp=SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"fingerprint",in.json());
                    // An error inside an exception object is read first, but a top-level error key
                    // takes priority when both are present.
                    String error=null;
                    if(jfp.has("exception")) {
                        JSONObject exception=jfp.getJSONObject("exception");
                        error=exception.getString("error");
                    }
                    if(jfp.has("error")) {
                        error=jfp.getString("error");
                    }
                    if(error!=null) {
                        frame.waitingPop();
                        showError(error);
                        return;
                    }
                    // Marks that the data came from the server and not from the cache, so it is
                    // written back only after it passes the error check.
                    boolean save=false;
                    JSONObject jdata=getCacheFile("data",jfp);
                    if(jdata==null) {
                        in.info=false;
                        in.update();
                        save=true;
                        jdata=SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"fingerprint",in.json());
                    }
                    frame.waitingPop();
                    popped=true;
                    error=null;
                    if(jdata.has("exception")) {
                        JSONObject exception=jdata.getJSONObject("exception");
                        error=exception.getString("error");
                    }
                    if(jdata.has("error")) {
                        error=jdata.getString("error");
                    }
                    if(error!=null) {
                        showError(error);
                        return;
                    }
                    if(save) {
                        saveCacheFile("data",jfp,jdata);
                    }
                    FingerPrint list=new FingerPrint(jdata);
                    // Reset to empty arrays, not null, so a load that yields no templates leaves
                    // matching enabled but with nothing to match.
                    userIds=new String[0];
                    pswdMD5s=new String[0];
                    fmd2=new Fmd[0];
                    int index=0;
                    for(int i=0;i<list.data.length;i++) {
                        // Rows with fewer than four columns are skipped; column 0 is the user id,
                        // column 1 the stored password value, and columns 2 and 3 are base64
                        // templates.
                        if(list.data[i]==null || list.data[i].length<4) continue;
                        String rcdata[]=new String[list.data[i].length];
                        for(int n=0;n<list.data[i].length;n++) {
                            // Each column is decoded with a key that combines a fixed prefix and
                            // the column index.
                            rcdata[n]=Utility.xmlDecode(list.data[i][n],"logiax."+Integer.toString(n));
                        }
                        try {
                            //Devuelve la imagen de la huella en FMD 
                            Fmd fder=null,fizq=null;
                            // Each template import has its own catch, so a bad template in one
                            // column does not drop the other column of the same row.
                            try {
                                byte bder[]=Base64Coder.decode(rcdata[2]);
                                fder=UareUGlobal.GetImporter().ImportFmd(bder,Fmd.Format.DP_REG_FEATURES,Fmd.Format.DP_REG_FEATURES);
                            } catch(Exception e) {
                            } catch(UnsatisfiedLinkError ex) {
                            }
                            try {
                                byte bizq[]=Base64Coder.decode(rcdata[3]);
                                fizq=UareUGlobal.GetImporter().ImportFmd(bizq,Fmd.Format.DP_REG_FEATURES,Fmd.Format.DP_REG_FEATURES);
                            } catch(Exception e) {
                            } catch(UnsatisfiedLinkError ex) {
                            }
                            // A row with both templates adds two entries with the same
                            // credentials; for example, row (u, h, A, B) gives userIds [u, u],
                            // pswdMD5s [h, h] and fmd2 [A, B].
                            if(fder!=null) {
                                userIds=Arrays.append(userIds,rcdata[0]);
                                pswdMD5s=Arrays.append(pswdMD5s,rcdata[1]);
                                fmd2=append(fmd2,fder);
                            }
                            if(fizq!=null) {
                                userIds=Arrays.append(userIds,rcdata[0]);
                                pswdMD5s=Arrays.append(pswdMD5s,rcdata[1]);
                                fmd2=append(fmd2,fizq);
                            }
                        } catch(UnsatisfiedLinkError e) {
                            System.err.println("ImportFmd:"+e.toString());
                            fmd2=null;//Sin libreria
                        } catch(Exception e) {
                            System.err.println("ImportFmd:"+e.toString());
                            fmd2=null;
                        }
                    }
                    // Widget changes are posted to the event thread because this job runs on the
                    // async worker.
                    SwingUtilities.invokeLater(() -> {
                        if(userIds.length==0) {
                            fpstatus.setEnabled(false);
                            fpstatus.setVisible(false);
                            fplb.setEnabled(false);
                            fplb.setVisible(false);
                        }
                        startCaptureThread();// once the fingerprints are loaded, so a first finger is not lost
                    });
                } catch(Exception ex) {
                    System.err.println(ex.toString());
                    if(!popped) {
                        frame.waitingPop();
                    }
                    // The capture thread is still started after a failure, so the reader keeps
                    // capturing even though no templates were loaded.
                    SwingUtilities.invokeLater(() -> startCaptureThread());
                }
            }
        });
        // Pushed after queueing; the job pops it on every path, which is what the popped flag is
        // for.
        frame.waitingPush("Login...");
    }
    /**
     * Posts the dialog to the event thread, because it is called from the async worker.
     */
    private void showError(final String message) {
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(frame.getFrame(),message,"Error",JOptionPane.ERROR_MESSAGE));
    }
    /**
     * Returns a new array one element longer; for example, [a, b] plus c gives [a, b, c], and the
     * input array is left unchanged.
     */
    public static Fmd[] append(Fmd[] list,Fmd value) {
        Fmd[] list2=new Fmd[list.length+1];
        System.arraycopy(list,0,list2,0,list.length);
        list2[list.length]=value;
        return list2;
    }
    /**
     * Returns the cached template data only when the cached MD5 equals the one the server reported
     * in jfp; otherwise it returns null so the caller fetches fresh data.
     */
    private JSONObject getCacheFile(String process,JSONObject jfp) {
        FingerPrint info=new FingerPrint(jfp);
        byte md5[]=frame.getCache(process,"fp.md5");
        if(md5==null) return null;
        String smd5=Utility.toString(md5);
        if(smd5.equals(info.md5)) {
            byte data[]=frame.getCache(process,"fp.json");
            // An MD5 without its data is deleted, so the next call misses cleanly and does not
            // keep finding a stale hash.
            if(data==null) {
                frame.deleteCache(process,"fp.md5");
                return null;
            }
            String sreponse=Utility.toString(data);
            JSONObject jresponse=new JSONObject(new JSONTokener(sreponse));
            return jresponse;
        }
        return null;
    }
    /**
     * The data is written before the MD5, so a stored MD5 implies its data was written;
     * getCacheFile() handles the case where the data is missing.
     */
    private void saveCacheFile(String process,JSONObject jfp,JSONObject jdata) {
        FingerPrint info=new FingerPrint(jfp);
        String sdata=jdata.toString();
        byte data[]=Utility.toBytes(sdata);
        frame.setCache(process,"fp.json",data);
        frame.setCache(process,"fp.md5",Utility.toBytes(info.md5));
    }
    public void refresh() {
    }
    public void dispose() {
    }
    /**
     * Progress window shown between logged() and the end of run().
     */
    private ClickWnd click=null;
    /**
     * Set by the ok callbacks and cleared by exit; run() requires it when the login record carries
     * an activation id.
     */
    private boolean activated=false;
    /**
     * Written by the login worker and read by logged() and run().
     */
    LoginRec loginRec;
    @Override
    public void ok(int id,int no) {
        activated=true;
    }
    @Override
    public void ok(int id) {
        activated=true;
    }
    @Override
    public void exit(int id) {
        activated=false;
    }
    /**
     * Resolves the company into corporate and corporateName and returns false with an error
     * message when none can be chosen.
     */
    public boolean setCorporate() {
        CorporateRec corporates[]=main.getCorporates();
        int inx=corpcb.getSelectedIndex();
        // When the combo is hidden, the index defaults to the first company and a case-insensitive
        // name match on the typed text overrides it; for example, names [Norte, Sur] with text
        // "sur" give index 1 and text "x" gives 0.
        if(!corpcb.isVisible()) {
            inx=-1;
            if(corporates.length>0) {
                inx=0;
            }
            String ctmp=cpy.getText();
            for(int i=0;i<corporates.length;i++) {
                if(ctmp.equalsIgnoreCase(corporates[i].name)) {
                    inx=i;
                    break;
                }
            }
        }
        // Reached with -1 when there are no companies, or when the combo is visible with nothing
        // selected.
        if(inx<0) {
            error.setText("Compania invalida!");
            return false;
        }
        corporate=main.getCorporates()[inx].id;
        corporateName=main.getCorporates()[inx].getName();
        return true;
    }
    /**
     * Runs on the event thread once a login request returns; it pops the indicator that login()
     * pushed, shows any error, or records the user and opens the progress window.
     */
    public void logged(LoginRec loginRec) {
        this.loginRec=loginRec;
        frame.waitingPop();
        String error=loginRec.getError();
        // On error the fields keep their contents and focus returns to the user field for another
        // try.
        if(error!=null && error.length()>0) {
            this.error.setText(error);
            user.requestFocus();
            return;
        }
        userId=loginRec.getUserId();
        String userPswd=loginRec.getUserPassword();
        userName=loginRec.getUserName();
        userEMail=loginRec.getUserEMail();
        if(userId==null) {
            this.error.setText("Recibio respuesta invalida");
            user.requestFocus();
            return;
        }
        // Adds the id to the login_user cache that start() passes to the user field filter.
        frame.cacheAppendKeyValues("login_user",userId);
        click=new ClickWnd(frame,"Procesando..",this);
        if(click!=null) {
            click.start();
        }
        // When the returned password equals a fixed default string, the password-change modal is
        // opened.
        if(userPswd!=null && userPswd.equals("dramevia")) {
            FEPasswordModal.create(main,"Cambiar Contraseña", userPswd).push();
        }
    }
    /**
     * Copies the login record into main and switches the application to the logged-in state. Any
     * exception is only printed, and the finally block always closes the progress window.
     */
    public void run() {
        try {
            main.setUserId(loginRec.getUserId(),loginRec.getUserPassword());
            main.setUserName(loginRec.getUserName());
            main.setUserEMail(loginRec.getUserEMail());
            main.setCorporate(corporate);
            main.setCorporateName(corporateName);
            main.setTicket(loginRec.getTicket(),loginRec.getParent(),loginRec.getOwneraccounts(),loginRec.getAccounts());
            main.setServlet(loginRec.getServlet(),Long.toString(loginRec.getDTimer()));
            main.setProfile(loginRec.getProfile(),loginRec.getTasks(),loginRec.getRoles());
            main.setEjecutivo(loginRec.getSemanaId(),loginRec.getEjecutivoId(),loginRec.getEncargoId());
            String activateId=loginRec.getActivateId();
            // With an activation id, the login proceeds only if the modal was confirmed and a
            // company resolves; otherwise start() shows the login tab again.
            if(activateId!=null && activateId.length()>0) {
                if(click!=null) {
                    click.stop();
                }
                click=null;
                if(!activated) {
                    start();
                    return;
                }
                if(!setCorporate()) {
                    start();
                    return;
                }
            }
            profile.login(loginRec.getSubMenu());
            main.titleLogged();
            main.logged();
            // Removes the login tab and clears the typed values so they are gone when start()
            // shows it again.
            main.removeAll();
            cpy.setText(null);
            user.setText(null);
            password.setText(null);
        } catch(Exception ex) {
            System.err.println("ERROR:"+ex.toString());
        } finally {
            if(click!=null) {
                click.stop();
            }
            click=null;
        }
    }
    /**
     * Clears the error and queues the database login on the async worker, then shows the waiting
     * indicator that logged() pops.
     */
    private void login(final String id,final String pwd) {
        error.setText(null);
        main.getAsync().enqueueJob(new Runnable() {
            @Override
            public void run() {
                loginRec=main.getDatabase().startLogin(corporate,corporateName,id,pwd,main.getSystemId(),main.getVersion());
                // The password sent is kept in the record only when the server reported no error;
                // run() later passes it to main.
                if(loginRec.getError()==null) {
                    loginRec.setUserPassword(pwd);
                }
                // A final copy is handed to the event thread, so logged() receives this call's
                // record even if loginRec is reassigned later.
                final LoginRec rec=loginRec;
                SwingUtilities.invokeLater(() -> logged(rec));
            }
        });
        frame.waitingPush("Login...");
    }
    /**
     * Creates the widgets with placeholder texts that the constructor and start() replace, and
     * lays them out with GroupLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        logpn=new JPanel();
        user=new JTextField();
        userlb=new JLabel();
        passwordlb=new JLabel();
        password=new JPasswordField();
        logbt=new JButton();
        status=new JLabel();
        error=new JLabel();
        corplb=new JLabel();
        corpcb=new JComboBox();
        cpylb=new JLabel();
        cpy=new JTextField();
        askbt=new JButton();
        welcome=new JLabel();
        fplb=new JLabel();
        fpstatus=new JLabel();
        setBackground(new Color(255,255,255));
        logpn.setBackground(new Color(228,228,214));
        logpn.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        userlb.setText("Usuario:");
        passwordlb.setText("Contraseña:");
        logbt.setText("Acceder");
        logbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                logbtActionPerformed(evt);
            }
        });
        status.setHorizontalAlignment(SwingConstants.CENTER);
        status.setText("()");
        error.setBackground(new Color(255, 255, 255));
        error.setForeground(new Color(255, 0, 0));
        error.setHorizontalAlignment(SwingConstants.CENTER);
        error.setText(".......");
        corplb.setText("Compañía:");
        cpylb.setText("Compañía:");
        askbt.setText("¿No puedes acceder a tu cuenta? ");
        askbt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                askbtActionPerformed(evt);
            }
        });
        welcome.setHorizontalAlignment(SwingConstants.CENTER);
        welcome.setText("()");
        fplb.setIcon(new ImageIcon(getClass().getResource("/images/fingerprint.png")));
        fpstatus.setText(".");
        GroupLayout logpnLayout = new GroupLayout(logpn);
        logpn.setLayout(logpnLayout);
        // Horizontally: a right-aligned label column, a field column at least 149 wide that also
        // holds the button, and a 100-wide fingerprint column.
        logpnLayout.setHorizontalGroup(
            logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(status, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(welcome, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(logpnLayout.createSequentialGroup()
                .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(logpnLayout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(passwordlb)
                            .addComponent(userlb)
                            .addComponent(corplb)
                            .addComponent(cpylb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(cpy)
                            .addComponent(password, GroupLayout.Alignment.TRAILING)
                            .addComponent(corpcb, 0, 149, Short.MAX_VALUE)
                            .addComponent(user, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                            .addComponent(logbt, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fplb, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                            .addComponent(fpstatus, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(logpnLayout.createSequentialGroup()
                        .addGap(57, 57, 57)
                        .addComponent(askbt, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically: error, welcome, the company/user/password rows beside the fingerprint icon,
        // then the button, the recovery button and the status at the bottom.
        logpnLayout.setVerticalGroup(
            logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(logpnLayout.createSequentialGroup()
                .addComponent(error)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(welcome)
                .addGap(28, 28, 28)
                .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(logpnLayout.createSequentialGroup()
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(corpcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(corplb))
                        .addGap(8, 8, 8)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cpylb)
                            .addComponent(cpy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(user, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(userlb))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(password, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(passwordlb)))
                    .addGroup(GroupLayout.Alignment.TRAILING, logpnLayout.createSequentialGroup()
                        .addComponent(fplb)
                        .addGap(11, 11, 11)))
                .addGroup(logpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(logbt)
                    .addComponent(fpstatus))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(askbt)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(status))
        );
        // The outer layout centers the login panel with flexible gaps on every side.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(logpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(9, Short.MAX_VALUE)
                .addComponent(logpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(9, Short.MAX_VALUE))
        );
    }
    /**
     * Checks the user, the password and then the company, stopping at the first failure, and then
     * starts a login with the typed password.
     */
    private void logbtActionPerformed(ActionEvent evt) {
        // The user id "admin" skips the user field validity check; every other id must pass it.
        if(fuser.get().equals("admin")) {
        } else if(!fuser.valid()) {
            return;
        }
        if(!fpswd.valid()) {
            return;
        }
        if(!setCorporate()) {
            return;
        }
        String id=fuser.get();
        byte pwd[];
        try {
            // The catch cannot be reached in practice, because the platform always supports UTF-8.
            pwd=String.valueOf(password.getPassword()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            pwd=String.valueOf(password.getPassword()).getBytes();
        }
        passwordMD5=MD5.getMD5(pwd);
        // The plain password text is sent; the MD5 computed just above is only stored in a field.
        login(id,String.copyValueOf(password.getPassword()));
    }
    /**
     * Opens the recovery panel through invokeLater, after the current click event has been
     * handled.
     */
    private void askbtActionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                recovery.start();
            }
        });
    }
    /**
     * At most one capture thread exists at a time; the thread captures in single-shot mode, not
     * streaming, and reports back to this panel.
     */
    private void startCaptureThread() {
        if (m_capture == null) {
            System.out.println("startCaptureThread");
            m_capture = new CaptureThread(m_reader, false, Fid.Format.ANSI_381_2004, Reader.ImageProcessing.IMG_PROC_DEFAULT);
            m_capture.start(this);
        }
    }
    /**
     * Cancels the capture, waits up to one second, and clears the reference even if cancelling
     * fails so a new thread can be started.
     */
    private void stopCaptureThread() {
        if (m_capture != null) {
            try {
                System.out.println("stopCaptureThread");
                m_capture.cancel();
                m_capture.join(1000);
            } catch(Exception e) {
                System.err.println("Stop:"+e.toString());
            } finally {
                m_capture= null;
            }
        }
    }
    /**
     * Waits up to one second for the current thread to finish.
     */
    private void waitForCaptureThread() {
        if (m_capture != null) { 
            m_capture.join(1000);
        }
    }
    /**
     * Matches a good-quality capture against the loaded templates and starts a login on a match.
     * Returns true when capturing should continue and false for a cancel, exception or
     * reader-status event.
     */
    private boolean processCaptureResult(CaptureThread.CaptureEvent evt) {
        boolean bCanceled = false; 
        if(fmd2==null) {
            System.out.println("fp null");
            return !bCanceled;
        }
        if (null != evt.capture_result) {
            if (null != evt.capture_result.image && Reader.CaptureQuality.GOOD == evt.capture_result.quality) {
                Engine engine = UareUGlobal.GetEngine();
                // The company is resolved before matching, so a fingerprint login uses the same
                // company rule as a typed login.
                setCorporate();// la huella envía la compañía como el acceso por teclado
                try {
                    Fmd fmd = engine.CreateFmd(evt.capture_result.image, Fmd.Format.DP_VER_FEATURES);
                    // With a single template, Compare is used and a score below one in 100000 of
                    // PROBABILITY_ONE counts as a match.
                    if(fmd2.length==1) {
                        try {
                            int falsematch_rate = engine.Compare(fmd, 0, fmd2[0], 0);
                            int target_falsematch_rate = Engine.PROBABILITY_ONE / 100000;
                            if(falsematch_rate < target_falsematch_rate) {
                                // The fingerprint path passes the stored column-1 value as the
                                // password.
                                login(userIds[0],pswdMD5s[0]);
                                System.out.println("MATCHED");
                                fpstatus.setIcon(frame.colorRec().greenicon);
                                // Hiding the error label on a match is undone by start(), which
                                // makes it visible again.
                                error.setText("");
                                error.setVisible(false);
                            } else {
                                System.out.println("NO MATCH");
                                fpstatus.setIcon(frame.colorRec().redicon);
                                error.setText("Huella no identificada!");
                                error.setVisible(true);
                            }            
                        } catch(UareUException e) {
                            System.err.println("Engine.Compare:"+e.toString());
                        }
                    } else {
                        // With several templates (or none), Identify returns at most one candidate
                        // at the same threshold, and its fmd_index selects the user from the
                        // parallel arrays.
                        try {
                            int target_falsematch_rate=Engine.PROBABILITY_ONE/100000;
                            Engine.Candidate[] matches = engine.Identify(fmd,0,fmd2,target_falsematch_rate,1);
                            if(matches.length==1) {
                                login(userIds[matches[0].fmd_index],pswdMD5s[matches[0].fmd_index]);
                                System.out.println("IDENTIFY:"+matches[0].fmd_index);
                                fpstatus.setIcon(frame.colorRec().greenicon);
                                error.setText("");
                                error.setVisible(false);
                            } else {
                                System.out.println("NO IDENTIFY");
                                fpstatus.setIcon(frame.colorRec().redicon);
                                error.setText("Huella no identificada!");
                                error.setVisible(true);
                            }
                        } catch(UareUException e) {
                            System.err.println("Engine.Identify:"+e.toString());
                        }
                    }
                } catch(UareUException e) {
                    System.err.println("Engine.CreateFmd:"+e.toString());
                }
            } else {
                System.out.println("quality error");
            }
        } else if (Reader.CaptureQuality.CANCELED == evt.capture_result.quality) {
            bCanceled = true;
            System.out.println("canceled");
        } else if (null != evt.exception) {
            System.out.println("exception");
            bCanceled = true;
        } else if (null != evt.reader_status) {
            System.out.println("status:"+evt.reader_status);
            bCanceled = true;
        } else {
            System.out.println("bad quality:"+evt.capture_result.quality);
        }
        // Returning false stops the restart in actionPerformed(), so no new capture thread is
        // created.
        return !bCanceled;
    }
    /**
     * Runs on the event thread, because CaptureThread posts its events through invokeLater. A
     * usable capture is processed and a new single-shot thread is started, while an empty capture
     * leaves capturing stopped.
     */
    @Override public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(CaptureThread.ACT_CAPTURE)) {
            CaptureThread.CaptureEvent evt=(CaptureThread.CaptureEvent)e;
            if (evt == null || evt.capture_result == null || evt.capture_result.image == null) {
                System.out.println("capture null");
            } else if(this.processCaptureResult(evt)) {
                // The finished thread is awaited and the reference cleared first, because
                // startCaptureThread() does nothing while it is set.
                waitForCaptureThread();
                m_capture= null;
                startCaptureThread();
            }
        } else {
            System.out.println("action");
        }
    }
    /**
     * Opens the first connected fingerprint reader when SystemID.getOS() returns 2, and shows or
     * hides the fingerprint indicator depending on whether a reader is open; returns true only
     * with an open reader.
     */
    public boolean startCapture() {
        //Valida el SO antes de acceder al lector.
        if(SystemID.getOS()==2) {
            try {
                m_collection=UareUGlobal.GetReaderCollection();
                //Actualizar el estado de los lectores conectados
                m_collection.GetReaders();
                //Valida cantidad de lectores conectados, se reconoce el primero que encuentra!		
                if(m_collection.size() > 0) {
                    //Se crea la instancia de Reader con el indice del dispositivo
                    m_reader=m_collection.get(0);//reconoce el primero
                    //Despliega el modelo del dispositivo en la etiqueta
                    status.setText(m_reader.GetDescription().id.product_name);
                    //Abrir el Lector
                    boolean open=false;
                    try {
                        //Se utiliza el metodo open() de la clase Reader, para obtener acceso a un lector (con prioridad expulsiva) 
                        m_reader.Open(Reader.Priority.EXCLUSIVE);
                        // If the exclusive open fails, a cooperative open is tried; if that also
                        // throws, the outer catch clears the reader and returns false.
                        open=true;
                    } catch(Exception ex) {
                        m_reader.Open(Reader.Priority.COOPERATIVE);
                        open=true;
                    }
                } 
            } catch(UnsatisfiedLinkError e) {
                m_collection=null;
                m_reader=null;
                return false;
            } catch (UareUException e) {
                m_collection=null;
                m_reader=null;
                return false;
            } catch (Exception e) {
                m_collection=null;
                m_reader=null;
                return false;
            } 
        }
        // The indicator is visible only with an open reader and starts with the yellow icon until
        // a capture is matched.
        fpstatus.setEnabled(m_reader!=null);
        fpstatus.setVisible(m_reader!=null);
        fplb.setEnabled(m_reader!=null);
        fplb.setVisible(m_reader!=null);
        fpstatus.setIcon(frame.colorRec().yellowicon);
        fpstatus.setText(null);
        return m_reader!=null;
    }
    /**
     * Does nothing when no reader is open; otherwise it stops the capture thread, closes the
     * reader and releases the reader collection.
     */
    public void stopCapture() {
        if(m_reader != null) {
            stopCaptureThread();
            waitForCaptureThread();
            try {
                // The reader reference is cleared whether or not Close succeeds.
                m_reader.Close();
                m_reader=null;
            } catch (UareUException e) {
                m_reader=null;
            } 
            try {
                UareUGlobal.DestroyReaderCollection();
            } catch(Exception e) {
                System.err.println("Stop:"+e.toString());
            }
        }
    }
    /**
     * Worker thread that waits for the reader to be ready, then takes one capture (or streams
     * frames) and posts each result to the listener on the event thread.
     */
    class CaptureThread extends Thread {
        /**
         * Action command that actionPerformed() checks to recognise capture events.
         */
        public static final String ACT_CAPTURE = "capture_thread_captured";
        private ActionListener m_listener;
        private boolean m_bCancel = false;
        private Reader m_reader;
        private boolean m_bStream;
        private Fid.Format m_format;
        private Reader.ImageProcessing m_proc;
        private CaptureEvent m_last_capture;
        CaptureThread(Reader reader, boolean bStream, Fid.Format img_format, Reader.ImageProcessing img_proc) {
            m_reader = reader;
            m_bStream = bStream;
            m_format = img_format;
            m_proc = img_proc;
        }
        /**
         * The listener is stored before the thread starts, so run() already sees it.
         */
        public void start(ActionListener listener) {
            m_listener = listener;
            super.start();
        }
        /**
         * Waits for the thread to end; an interruption is printed and not rethrown.
         */
        public void join(int milliseconds) {
            try {
                super.join(milliseconds);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        public CaptureEvent getLastCaptureEvent() {
            return m_last_capture;
        }
        /**
         * Polls the reader every 100 ms while it is busy. READY or NEED_CALIBRATION leads to one
         * capture; any other status is posted as a reader-status event and no capture is taken.
         */
        private void Capture() {
            try {
                boolean bReady = false;
                for(;!bReady && !m_bCancel;) {
                    Reader.Status rs = m_reader.GetStatus();
                    if (Reader.ReaderStatus.BUSY == rs.status) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else if (Reader.ReaderStatus.READY == rs.status || Reader.ReaderStatus.NEED_CALIBRATION == rs.status) {
                        bReady = true;
                    } else {
                        NotifyListener(ACT_CAPTURE, null, rs, null);
                        break;
                    }
                }
                // A cancel that comes before the reader is ready is reported as a CANCELED result,
                // so the listener stops capturing.
                if (m_bCancel) {
                    Reader.CaptureResult cr = new Reader.CaptureResult();
                    cr.quality = Reader.CaptureQuality.CANCELED;
                    NotifyListener(ACT_CAPTURE, cr, null, null);
                }
                if (bReady) {
                    // Blocks until an image is captured or cancel() interrupts the capture through
                    // CancelCapture.
                    Reader.CaptureResult cr = m_reader.Capture(m_format,m_proc,500,-1);
                    NotifyListener(ACT_CAPTURE, cr, null, null);
                }
            } catch (UareUException e) {
                NotifyListener(ACT_CAPTURE, null, null, e);
            }
        }
        /**
         * Waits for readiness the same way as Capture(), then posts every streamed frame until
         * cancelled, and posts a CANCELED result after the loop.
         */
        private void Stream() {
            try {
                boolean bReady = false;
                for (; !bReady && !m_bCancel; ) {
                    Reader.Status rs = m_reader.GetStatus();
                    if (Reader.ReaderStatus.BUSY == rs.status) {
                         try {
                            Thread.sleep(100);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                             break;
                         }
                    } else if (Reader.ReaderStatus.READY == rs.status || Reader.ReaderStatus.NEED_CALIBRATION == rs.status) {
                        bReady = true;
                    } else {
                        NotifyListener(ACT_CAPTURE, null, rs, null);
                        break;
                    }
                }
                if (bReady) {
                    m_reader.StartStreaming();
                    for (; !m_bCancel; ) {
                        Reader.CaptureResult cr = m_reader.GetStreamImage(m_format, m_proc, 500);
                        NotifyListener(ACT_CAPTURE, cr, null, null);
                    }
                    m_reader.StopStreaming();
                }
            } catch (UareUException e) {
                NotifyListener(ACT_CAPTURE, null, null, e);
            }
            if (m_bCancel) {
                Reader.CaptureResult cr = new Reader.CaptureResult();
                cr.quality = Reader.CaptureQuality.CANCELED;
                NotifyListener(ACT_CAPTURE, cr, null, null);
            }
        }
        /**
         * Records the event as the last capture and posts it to the listener on the event thread;
         * a null or empty action is recorded but not delivered.
         */
        private void NotifyListener(String action, Reader.CaptureResult cr, Reader.Status st, UareUException ex) {
            final CaptureEvent evt=new CaptureEvent(this, action, cr, st, ex);
            m_last_capture=evt;
            if(null != m_listener && null != action && !action.equals("")) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        m_listener.actionPerformed(evt);
                    }
                });
            }
        }
        /**
         * Same as the other overload, but the event also carries a captured image.
         */
        private void NotifyListener(String action, Reader.CaptureResult cr, Reader.Status st, UareUException ex,Fid _image) {
            final CaptureEvent evt=new CaptureEvent(this, action, cr, st, ex, _image);
            m_last_capture=evt;
            if(null != m_listener && null != action && !action.equals("")) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        m_listener.actionPerformed(evt);
                    }
                });
            }
        }
        /**
         * Sets the cancel flag checked by the loops; in single-shot mode it also calls
         * CancelCapture, which releases a blocking Capture call.
         */
        public void cancel() {
            m_bCancel = true;
            try {
                if (!m_bStream) {
                    m_reader.CancelCapture();
                }
            } catch (UareUException e) {
            }
        }

        /**
         * Chooses streaming or single-shot capture from the mode set in the constructor.
         */
        @Override public void run() {
            if (m_bStream) {
                Stream();
            } else {
                Capture();
            }
        }
        /**
         * Action event carrying one of a capture result, a reader status or an SDK exception, with
         * the capture thread as its source.
         */
        class CaptureEvent extends ActionEvent {
            private static final long serialVersionUID=101;
            public Reader.CaptureResult capture_result;
            public Reader.Status reader_status;
            public Fid image;
            public UareUException exception;
            CaptureEvent(Object source, String action, Reader.CaptureResult cr, Reader.Status st, UareUException ex) {
                super(source, ActionEvent.ACTION_PERFORMED, action);	
                capture_result = cr;
                reader_status = st;
                exception = ex;
            }
            public CaptureEvent(Object source, String action, Reader.CaptureResult cr, Reader.Status st, UareUException ex,Fid _image) {
                super(source, ActionEvent.ACTION_PERFORMED, action);	
                capture_result = cr;
                reader_status = st;
                exception = ex;
                image = _image;
            }
        }
    }
    /**
     * Widgets created by initComponents() and laid out in the login panel.
     */
    private JButton askbt;
    private JComboBox corpcb;
    private JLabel corplb;
    private JTextField cpy;
    private JLabel cpylb;
    private JLabel error;
    private JLabel fplb;
    private JLabel fpstatus;
    private JButton logbt;
    private JPanel logpn;
    private JPasswordField password;
    private JLabel passwordlb;
    private JLabel status;
    private JTextField user;
    private JLabel userlb;
    private JLabel welcome;
}
