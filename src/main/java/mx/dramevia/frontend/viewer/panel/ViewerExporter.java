/*
 * Tab panel that exports server report data to an .xls file. The user picks a data set ("Real",
 * "Presupuesto" or "Catálogos"), and that choice refills the level and segment combo boxes. On
 * export, xls builds a timestamped file name and asks ExcelDlg whether to use a temporary file and
 * whether to open the result. It then hands off to exec, which runs as a queued job. The job
 * fetches the report definition ("report") and then its data ("reportdata") through SIE.interfase,
 * rebuilds the row names, builds a ReportTable and writes it with ExcelExporter. startWaiting and
 * stopWaiting share a job counter under clickLock, so the controls stay disabled while any job is
 * in flight. The report field that exec sets is what getTableCell and sort read.
 */
package mx.dramevia.frontend.viewer.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.export.ExcelDlg;
import mx.dramevia.frontend.viewer.panel.export.ExcelExporter;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.dialogs.ClickWnd;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.Login;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportIn;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.IOFile;
import mx.dramevia.utility.KeyFileFilter;
import mx.dramevia.utility.Strings;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself, through the panel field, to the ReportTable that exec builds.
 */
public class ViewerExporter extends ModelessJPanel implements VAdhocInterfase{
    private IDEDramevia frame=null;
    private FEMain main=null;
    /**
     * Kept so the anonymous Runnable in exec can pass this panel, since this inside the Runnable
     * is the Runnable itself.
     */
    private ViewerExporter panel=null;
    private final Login login;
    /**
     * Null until exec gets a report definition without error, and replaced on each later export;
     * getTableCell and sort return null or false while it is null.
     */
    private Report report=null;
    private ReportTable xtabpn;
    /**
     * Scans main's tabs for a ViewerExporter whose name equals name; if one is found it is
     * selected and returned. Otherwise a new panel is built, and its constructor adds and selects
     * its own tab through start. So two calls with the same name return the same panel.
     */
    public static ViewerExporter create(FEMain main,IDEDramevia frame,String name){
        int last=main.getTabCount();
        for(int i=0;i<last;i++){
            Component dlg=main.getComponentAt(i);
            if(dlg instanceof ViewerExporter){
                ViewerExporter fe=(ViewerExporter)main.getComponentAt(i);
                if(fe.name.equals(name)){
                    main.setSelectedComponent((JPanel)dlg);
                    return (ViewerExporter)dlg;
                }
            }
        }
        ViewerExporter panel=new ViewerExporter(main,frame,name);
        return panel;
    }
    /**
     * Index of the data set last applied to the level and segment boxes; -1 means none yet, so the
     * next selection always refills them.
     */
    private int inx=-1;
    /**
     * DATAS, REPORTIDS, SEGMENTS and LEVELS are parallel arrays indexed by datsscb's selection.
     * For example, index 0 ("Real") uses report id EXPORTER, four segment entries starting with an
     * empty one, and the levels Total/Mezcla/Especialidad. Index 2 ("Catálogos") uses CATALOG and
     * has no segments.
     */
    private static final String[] DATAS={"Real","Presupuesto","Catálogos"};
    private static final String[] REPORTIDS={"EXPORTER","EXPORTER","CATALOG"};
    private static final String[][] SEGMENTS={{"","Segmentos de Venta","Tipos de Pago","Referenciados"},{},{}};
    private static final String[][] LEVELS={{"Total","Mezcla","Especialidad"},{"Total","Mezcla","Especialidad"},{"Sucursales","Regiones","Especialidades"}};

    public ViewerExporter(FEMain main,IDEDramevia xframe,String xname) {
        super(xframe,xname,false,false,true,false,false);
        this.frame=xframe;
        this.main=main;
        this.panel=this;
        this.login=main.getLoginRec();
        this.report=null;
        initComponents();
        // The XLS button is hidden, so xlsbtActionPerformed is not reachable from the screen.
        xlsbt.setVisible(false);
        
        // Reset to -1 so the action event fired by setSelectedIndex(0) is not skipped by
        // datsscbActionPerformed's same-index check, and the level and segment boxes get filled.
        inx=-1;                                
        this.datsscb.setModel(new DefaultComboBoxModel<String>(DATAS));
        this.datsscb.setSelectedIndex(0);
        // Adds and selects this panel's tab in main.
        start();
    }
    
    /**
     * datesinx is read as datesinx[0..2][0..1], so it needs at least three rows of two values. The
     * whole body runs as a job queued through startWaiting. Its finally block calls stopWaiting on
     * every path, including early returns and exceptions, so the waiting counter is always
     * released.
     */
    public void exec(final String reportId,final int[][] datesinx,final String title,final String[] header,final Object[][] data,final boolean excel,final File file){
        startWaiting("Generando datos...",new Runnable(){@Override public void run(){
            try{
                System.currentTimeMillis();

                ReportIn in=new ReportIn(new JSONObject());
                in.ticket=main.getTicket();
                in.id=reportId;
                in.info=false;
                in.update();
                // First request: the report definition for reportId, with info set to false.
                JSONObject jreport=SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"report",in.json());
                String error=null;
                // An error may come nested as exception.error or as a top-level error; if both are
                // present, the top-level one wins.
                if(jreport.has("exception")){
                    JSONObject exception=jreport.getJSONObject("exception");
                    error=exception.getString("error");
                }
                if(jreport.has("error")){
                    error=jreport.getString("error");
                }
                if(error!=null){
                    final String errorStr=error;
                    // Shown through invokeLater so the dialog is created on the Swing event
                    // thread.
                    SwingUtilities.invokeLater(new Runnable(){@Override public void run(){
                        JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    }});
                    return;
                }


                // The definition is stored before the data request, so report keeps this
                // definition even if the data request below fails.
                report=new Report(jreport);
                String extId=Integer.toString(0);
                in=new ReportIn(new JSONObject());
                in.ticket=main.getTicket();
                in.id=reportId;
                in.extid=extId;
                in.info=false;
                in.level01No="";
                in.level01Id="";
                in.level02No="";
                in.level02Id="";

                in.periodId="";
                // Builds "=" followed by three second-first pairs joined by "_". For example,
                // {{1,5},{2,6},{3,7}} gives "=5-1_6-2_7-3".
                in.periodId+="="+Integer.toString(datesinx[0][1])+"-"+Integer.toString(datesinx[0][0])+"_"+Integer.toString(datesinx[1][1])+"-"+Integer.toString(datesinx[1][0])+"_"+Integer.toString(datesinx[2][1])+"-"+Integer.toString(datesinx[2][0]);                
                in.update();
                // Second request: the data for the same report, with extid "0" and empty level
                // fields.
                JSONObject jdata=SIE.interfase(frame.getClass(),main.getURL(),main.getDispatcher(),"reportdata",in.json());
                error=null;
                if(jdata.has("exception")){
                    JSONObject exception=jdata.getJSONObject("exception");
                    error=exception.getString("error");
                }
                if(jdata.has("error")){
                    error=jdata.getString("error");
                }
                if(error!=null){
                    final String errorStr=error;
                    SwingUtilities.invokeLater(new Runnable(){@Override public void run(){
                        JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                    }});
                    return;
                }
                ReportList list=new ReportList(jdata);
                JSONArray onames=new JSONArray();
                for(int i=0;i<list.names.length;i++){
                    // A name with one "|" token stays as is, and two or more tokens become
                    // first$second, so "A|B|C" becomes "A$B". onames gets each whole token array,
                    // while list.names keeps the short form.
                    String[] name=Strings.tokenizer(list.names[i],"|");
                    String xname=name[name.length-1];
                    if(name.length>=2){
                        xname=name[0]+"$"+name[1];
                    }
                    list.names[i]=xname;
                    onames.put(name);
                }
                list.updateNames(onames);
                // For ranking reports, rows are rebuilt by copying tabrows[0] once per name, so
                // tabrows needs at least one entry. Each view's row map is then reset to the
                // identity 0..n-1.
                boolean ranking=report.ranking();
                if(ranking){
                    int size=list.names.length;
                    JSONArray jrows=new JSONArray();
                    TableRow[] newRows=new TableRow[size];
                    for(int n=0;n<size;n++){
                        newRows[n]=report.tabrows[0].copy(list.names[n]);
                        jrows.put(newRows[n].json());
                    }
                    report.tabrows=newRows;
                    report.updateRows(jrows);
                    for(int v=0;v<report.views.length;v++){
                        report.views[v].tabrows=new int[report.tabrows.length];
                        for(int r=0;r<report.views[v].tabrows.length;r++) report.views[v].tabrows[r]=r;
                    }
                }
                xtabpn=new ReportTable(frame,panel,null,null,report,null);
                xtabpn.reportLoaded(report);
                ExcelExporter exporter=new ExcelExporter(frame,null);
                // The table built from the new report is written to file together with the given
                // header and data.
                exporter.exportTable(xtabpn,header,data,file);
                if(excel){                            
                    // Opens the file with the desktop's default application only when the dialog
                    // asked for it and the file exists.
                    if(file.exists())    Desktop.getDesktop().open(file);
                }
                if(error!=null) JOptionPane.showMessageDialog(frame.getFrame(),error,"Error",JOptionPane.ERROR_MESSAGE);
            }catch(Exception ex){
                System.err.println("err="+ex.toString());
                final String errorStr=ex.toString();
                SwingUtilities.invokeLater(new Runnable(){@Override public void run(){
                    JOptionPane.showMessageDialog(frame.getFrame(),errorStr,"Error",JOptionPane.ERROR_MESSAGE);
                }});
            }finally{
                stopWaiting();
            }
        }});
    }
    @Override public void activate(){
        super.activate();
    }
    public boolean getMenuStatus(){return false;}
    public void setOpenMenu(){}
    public void setCloseMenu(){}
    
    /**
     * Case-sensitive exact match on "admin"; a null login.user makes this throw.
     */
    public boolean isAdmin(){
        return login.user.equals("admin"); 
    }
    /**
     * Called from the constructor, so the panel appears as the selected tab as soon as it is
     * built.
     */
    public void start(){
        main.addTab(name,this);
        main.setSelectedComponent(this);
    }
    /**
     * A null command returns at once; "Directorio assets" is the only command tested, and its
     * branch does nothing.
     */
    public void actionPerformed(ActionEvent e){
        if(e.getActionCommand()==null) return;
        else if(e.getActionCommand().equals("Directorio assets")){
            
        }
    }
    public void menu(){
        
    }
    
    /**
     * Opens the chooser in the directory from the system property user.dir.choose, falling back to
     * user.dir, and preselects that directory plus name. On approval it stores the chosen parent
     * directory back into user.dir.choose, so the next dialog opens there. It appends .ext only
     * when the suggested name has no dot. For example, "detalle.xls" is left unchanged. data, when
     * not null, is written to the possibly extended path. The chooser's own selection is returned,
     * and null is returned on cancel.
     */
    private File saveFile(String ext,String name,String title,JFrame frame,byte[] data){
        String currentDir=System.getProperty("user.dir.choose");
        if(currentDir==null) currentDir=System.getProperty("user.dir");
        JFileChooser chooser=new JFileChooser(currentDir);
        KeyFileFilter filter=new KeyFileFilter();
        if(ext!=null){
            filter.addExtension(ext);
            chooser.setFileFilter(filter);
        }
        chooser.setDialogTitle(title);
        chooser.setName(name);
        try{
            String path=name;
            if(currentDir!=null && currentDir.length()>0){
                path=currentDir;
                if(!path.endsWith("/") && !path.endsWith("\\"))
                    path+="/";
                path+=name;
            }
            File f=new File(new File(path).getCanonicalPath());
            chooser.setSelectedFile(f);
        }catch(IOException ex){}
        int returnVal=chooser.showSaveDialog(frame);
        if(returnVal==JFileChooser.APPROVE_OPTION){
            currentDir=chooser.getSelectedFile().getParent();
            System.setProperty("user.dir.choose",currentDir);
            String path=chooser.getSelectedFile().getAbsolutePath();
            String fileName=chooser.getSelectedFile().getName();
            if(name!=null && !fileName.equals(name)){

            }
            int inx=name.indexOf(".");
            if(inx<0 && ext!=null){
                fileName+="."+ext;
                path=chooser.getSelectedFile().getParent()+"/"+fileName;
            }
            if(data!=null) IOFile.create(data,new File(path));
            return chooser.getSelectedFile();
        }
        return null;
    }
    /**
     * Number of jobs started by startWaiting and not yet matched by stopWaiting; it is only
     * changed under clickLock.
     */
    int waiting=0;

    private ClickWnd  clickWnd=null;
    private final Object clickLock=new Object();
    private JLabel datslb;
    private JComboBox datsscb;
    private JPanel funcpn;
    private JPanel mainpn;
    private JComboBox nivelcb;
    private JLabel nivellb;
    private JComboBox segscb;
    private JLabel segslb;
    private JButton xlsbt;    



    /**
     * Only the data-set combo box is toggled while jobs run.
     */
    private void controls(boolean enabled){
        datsscb.setEnabled(enabled);        
    }
    /**
     * Counts jobs in flight under clickLock. Only the first job disables the controls and pushes
     * a waiting message.
     */
    @Override public void startWaiting(final String message,final Runnable job){
        synchronized(clickLock){
            if(waiting==0){
                controls(false);
                frame.waitingPush(message);
            }
            waiting++;
            main.getAsync().enqueueJob(job);
        }
    }
    /**
     * Uses the same counter and lock as startWaiting. For example, with two jobs running, the
     * first stop takes the count from 2 to 1 and returns. The second takes it to 0, pops the
     * waiting message and re-enables the controls.
     */
    @Override public synchronized void stopWaiting(){
        synchronized(clickLock){      
            // A stop with the count already at zero or below sets it to 1, so the decrement lands
            // on 0 and the teardown still runs once.
            if(waiting<=0){
                waiting=1;
                System.err.println("click0 negative");
            }
            waiting--;
            if(waiting>0) return;
            frame.waitingPop();
            controls(true);
        }
    }


    /**
     * Builds the title as "detalle", a space, the date and the time. Spaces, slashes, backslashes,
     * colons, dots and question marks are replaced with "_" and ".xls" is appended, so "detalle
     * a:b.c" becomes "detalle_a_b_c.xls". ExcelDlg returns null on cancel; otherwise result[0]
     * chooses a temporary file and result[1] asks for the file to be opened after export.
     */
    private void xls(){      
        String xlsname="detalle";
        // The report id follows the selected data set through the REPORTIDS table.
        String reportId=REPORTIDS[datsscb.getSelectedIndex()];
        int[][] datesinx=new int[0][];
        String[] header=new String[0];
        String[][] data=new String[0][];
        String title=xlsname;
        if(title==null || title.length()==0) return;
        title+=" "+Dates.getYMDDate(Dates.today().getTime())+" "+Dates.getTimeString(Dates.todayTimestamp().getTime());
        char[] chtitle=title.toCharArray();
        for(int i=0;i<chtitle.length;i++)
            if(chtitle[i]==' ' || chtitle[i]=='/' || chtitle[i]=='\\' || chtitle[i]==':' || chtitle[i]=='.' || chtitle[i]=='?')
                chtitle[i]='_';
        title=String.copyValueOf(chtitle)+".xls";
        boolean[] result=(new ExcelDlg(frame)).display("XLS",false);
        if(result==null) return;
        boolean temporal=result[0];
        boolean excel=result[1];
        File filetmp=null;
        try{
           if(!temporal){
               filetmp=saveFile("xls",title,"Reporte",frame.getFrame(),null);
           }else{
               filetmp=File.createTempFile(xlsname,".xls");
           }
        }catch(Exception ex){System.err.println(ex.toString());}
        final File file=filetmp;
        if(file==null) return;
        exec(reportId,datesinx,title,header,data,excel,file);
    }
    /**
     * Builds and lays out the combo boxes, labels and button, and wires their listeners. The
     * data-set model set here is replaced by the constructor with the DATAS table.
     */
    private void initComponents() {

        mainpn = new JPanel();
        funcpn = new JPanel();
        datslb = new JLabel();
        datsscb = new JComboBox<>();
        nivellb = new JLabel();
        nivelcb = new JComboBox<>();
        xlsbt = new JButton();
        segslb = new JLabel();
        segscb = new JComboBox<>();

        this.setBackground(new Color(255, 255, 255));
        this.setAlignmentX(0.1F);
        this.setAlignmentY(0.1F);

        mainpn.setBackground(new Color(255, 255, 255));

        funcpn.setBackground(new Color(255, 255, 255));
        funcpn.setAlignmentX(0.1F);
        funcpn.setAlignmentY(0.1F);
        funcpn.setPreferredSize(new Dimension(826, 60));

        datslb.setText("Datos:");

        datsscb.setModel(new DefaultComboBoxModel<>(new String[] { "Real", "Presupuesto", "Catálogos" }));
        datsscb.setToolTipText("Selección de datos");
        datsscb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                datsscbItemStateChanged(evt);
            }
        });
        datsscb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                datsscbActionPerformed(evt);
            }
        });

        nivellb.setText("Nivel:");

        nivelcb.setToolTipText("Selección de reporte");
        nivelcb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                nivelcbItemStateChanged(evt);
            }
        });

        xlsbt.setText("XLS");
        xlsbt.setToolTipText("Exportar datos a Excel");
        xlsbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xlsbtActionPerformed(evt);
            }
        });

        segslb.setText("Segmento:");

        segscb.setToolTipText("Selección de reporte");
        segscb.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                segscbItemStateChanged(evt);
            }
        });

        GroupLayout funcpnLayout = new GroupLayout(funcpn);
        funcpn.setLayout(funcpnLayout);
        funcpnLayout.setHorizontalGroup(funcpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(funcpnLayout.createSequentialGroup()
                .addContainerGap()
                .add(funcpnLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(datslb)
                    .add(nivellb)
                    .add(segslb))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(funcpnLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(datsscb, 0, 262, Short.MAX_VALUE)
                    .add(nivelcb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(segscb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(xlsbt, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                .addContainerGap(7, Short.MAX_VALUE))
        );
        funcpnLayout.setVerticalGroup(funcpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(funcpnLayout.createSequentialGroup()
                .add(funcpnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(datslb)
                    .add(datsscb)
                    .add(xlsbt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(2, 2, 2)
                .add(funcpnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(nivelcb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(nivellb))
                .add(2, 2, 2)
                .add(funcpnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(segscb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(segslb))
                .add(73, 73, 73))
        );

        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(114, 114, 114)
                .add(funcpn, GroupLayout.PREFERRED_SIZE, 429, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(416, Short.MAX_VALUE))
        );
        mainpnLayout.setVerticalGroup(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(85, 85, 85)
                .add(funcpn, GroupLayout.PREFERRED_SIZE, 131, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(234, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }

    private void datsscbItemStateChanged(ItemEvent evt) {

    }

    private void nivelcbItemStateChanged(ItemEvent evt) {
    }

    /**
     * Returns early when the selection index has not changed. Otherwise it refills the level and
     * segment boxes from LEVELS and SEGMENTS at the new index, and hides and disables each box and
     * its label when its list is empty. For example, index 1 ("Presupuesto") has no segments, so
     * the segment row is hidden.
     */
    private void datsscbActionPerformed(ActionEvent evt) {
        int inx0=datsscb.getSelectedIndex();
        if(inx0==inx) return;
        else inx=inx0;
        nivelcb.setModel(new DefaultComboBoxModel<>(LEVELS[inx]));
        nivellb.setEnabled(LEVELS[inx].length>0);
        nivelcb.setEnabled(LEVELS[inx].length>0);
        nivellb.setVisible(LEVELS[inx].length>0);
        nivelcb.setVisible(LEVELS[inx].length>0);
        if(LEVELS[inx].length>0) nivelcb.setSelectedIndex(0);

        segscb.setModel(new DefaultComboBoxModel<>(SEGMENTS[inx]));
        segslb.setEnabled(SEGMENTS[inx].length>0);
        segscb.setEnabled(SEGMENTS[inx].length>0);
        segslb.setVisible(SEGMENTS[inx].length>0);
        segscb.setVisible(SEGMENTS[inx].length>0);
        if(SEGMENTS[inx].length>0) segscb.setSelectedIndex(0);
    }

    private void xlsbtActionPerformed(ActionEvent evt) {
        xls();
    }

    private void segscbItemStateChanged(ItemEvent evt) {

    }

    @Override public void status(Icon icon,String text) {

    }

    /**
     * Returns null when the report, the column or row definition, or the value row is missing or
     * out of range.
     */
    @Override public Object getTableCell(int row,int col,Object[][] tabvalues){
        if(report==null) return null;
        if(col>=report.tabcolumns.length || row>=report.tabrows.length) return null;
        if(tabvalues==null) return null;
        if(report.tabcolumns[col]==null || report.tabrows[row]==null) return null;
        if(row>=tabvalues.length || tabvalues[row]==null) return null;
        if(row<0 || row>=tabvalues.length){ 
            System.err.println("tabvalues row err");
            return null;
        }else if(col<0 || col>=tabvalues[row].length){ 
            System.err.println("tabvalues col err");
            return null;
        }else return tabvalues[row][col];
    }
    /**
     * True only when a report is loaded and it is a ranking report.
     */
    @Override public boolean sort(){
        if(report==null) return false;
        return report.ranking();
    }
    @Override public void dataChanged(Object data) {
        
    }    
    @Override public void pointChanged(int pnt,boolean center) {
        
    }    
    @Override public void periodChanged(int index) {
        
    }
    @Override public void viewChanged(int index) {
        
    }
    @Override public void detailSelected(Component c,int x,int y,int index){
        
    }

}
