/*
 * Shows a detailed sales breakdown for the selected reps or regional units in a resizable dialog,
 * with a report table and an export to XLS. detailactive decides whether a detail may be opened,
 * detail shows the selection popup menu, and detailExec does the work inside the viewer's waiting
 * job. In that job it fetches the report definition and then its data from the server, reusing the
 * viewer's cache, and builds a Report and a ReportList from them. It then creates the panel, fills
 * it through set, and calls display on the event thread. The panel forwards the table's viewer
 * callbacks to the parent viewer. The static indexStr is shared state: the constructor overwrites
 * it and detailExec reads it afterwards to build the title.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.VFileInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdInterfase;
import mx.dramevia.frontend.viewer.panel.export.ExcelDlg;
import mx.dramevia.frontend.viewer.panel.export.ExcelExporter;
import mx.dramevia.frontend.viewer.panel.table.ReportTable;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportIn;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.DialogUtility;
import mx.dramevia.utility.Strings;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Despliega la venta detallada de un repr o dr.
 */
public class DetailVtaDlg extends JPanel implements VAdhocInterfase {
	
	/**
	 * Kept so the nested ReportTable and the export can reach the frame and the parent viewer;
	 * report supplies the column types used by set and getTableCell.
	 */
	protected final FEMain main;
	protected final IDEDramevia frame;
	protected final VAdhocInterfase viewer;
	protected final Report report;
	
	/**
	 * Only ever assigned false in the shown code, and display reports this flag after the modal
	 * dialog closes.
	 */
	private boolean exitCode = false;
	
	private ReportTable xtabpn; 

	/**
	 * Replaces the static indexStr for every later reader. The table is built before the split
	 * pane receives it, and the divider is hidden so the table fills the whole pane.
	 */
	public DetailVtaDlg(FEMain main, IDEDramevia frame, ViewerInterfase viewer, 
			Report report, String[] indexStr) {
		
		this.main = main;
		this.frame = frame;
		this.viewer = viewer;
		this.report = report;
		
		DetailVtaDlg.indexStr = indexStr;
		
		initComponents();
		
		this.setSize(1024, 540);
		
		xtabpn = new ReportTable(frame, this, 
				null, null, 
				report,
				null);
		xtabpn.reportLoaded(report);
		
		sppn.setLeftComponent(xtabpn);
		sppn.setRightComponent(null);
		
		sppn.setDividerSize(0);
		sppn.setDividerLocation(0);
		sppn.setOneTouchExpandable(false);

	}
	
	/**
	 * Only point 0 is read, and from it only period 0 (rlist.values[0].values[0].values) as the
	 * row matrix, so the row count is 0 when either outer array is empty. Each cell c is typed by
	 * report.tabcolumns[c + columnFixed]. For example, with columnFixed 2, cell 0 takes the type
	 * of column 2. INT values are truncated to Integer, REAL values become Double, DATE values
	 * become formatted date strings, and any other type becomes null. If createValues returns
	 * false, the rows stay null but the array is still passed to the table.
	 */
	public void set(ReportList rlist) {
		xtabpn.clear();
		
		int pnt = 0;
		
		int size = 0;
		if ( rlist.values.length > 0 && 
			rlist.values[pnt].values.length > 0 ) {
			size = rlist.values[pnt].values[pnt].values.length;
		}
		
		Object[][] tabvalues = new Object[size][];
						
		if ( xtabpn.createValues() ) {
					
			int offset = report.columnFixed;
			for ( int r = 0; r < size; r++ ) {
				tabvalues[r] = new Object[rlist.values[pnt].values[pnt].values[r].length];				
				
				for ( int c = 0; c < rlist.values[pnt].values[pnt].values[r].length; c++ ) {
					// A cell whose shifted index runs past the defined columns is logged and left
					// null, so the row keeps its length.
					if ( c+offset >= report.tabcolumns.length ) {
						System.err.println("err size=" + Integer.toString(c+offset));
						continue;
					}

					if ( report.tabcolumns[c+offset].type.equals("INT") ) {
						Integer val = Integer.valueOf((int)rlist.values[pnt].values[pnt].values[r][c]);
						tabvalues[r][c] = val;
					} else 
					if ( report.tabcolumns[c+offset].type.equals("REAL") ) {
						Double val = Double.valueOf(rlist.values[pnt].values[pnt].values[r][c]);
						tabvalues[r][c] = val;
					} else
					if ( report.tabcolumns[c+offset].type.equals("DATE") ) {
						tabvalues[r][c] = Dates.getDateString(Dates.toLong((int)rlist.values[pnt].values[pnt].values[r][c]));
					} else
						tabvalues[r][c] = null;
				}
			}			
		}
		
		// Hands the converted matrix to the table for display.
		xtabpn.periodChanged(false, 0, 0, 0, tabvalues);

	}
		
	/**
	 * The modal dialog created by display. exit closes it through DialogUtility.exit(this) rather
	 * than through this field.
	 */
	DialogUtility dialog = null;
	
	/**
	 * Base name for the export file. display overwrites it, and xls returns without exporting when
	 * it is null or empty.
	 */
	String xlsname = "detalle";
	
	String[] header;
	Object[][] data;
	
	/**
	 * Stores the file name, header and data for a later xls call, then opens the panel in a
	 * resizable DialogUtility titled with text. Because setVisible blocks, the return value
	 * reflects exitCode only after the dialog is closed.
	 */
	public boolean display(String text, String xlsname, String[] header, Object[][] data) {

		this.xlsname = xlsname;
		this.header = header;
		this.data = data;

		dialog = new DialogUtility(text, frame.getFrame(), this);

		dialog.setResizable(true);
		dialog.setVisible(true);
		
		if ( !exitCode )
			return false;
		return true;
	
	}
	
	private void exit() {
		exitCode = false;
		DialogUtility.exit(this);
	}
		
	/**
	 * Builds the export file name from xlsname plus the current date and time, replacing spaces,
	 * slashes, colons, dots and question marks with underscores. For example, "a b.c" becomes
	 * "a_b_c_…". The ".xls" suffix is appended after the replacement so that its dot survives.
	 */
	private void xls() {	
		String title = xlsname;
		if ( title == null || title.length() == 0 )
			return;
		
		title = title + " " + Dates.getYMDDate(Dates.today().getTime()) + " " + Dates.getTimeString(Dates.todayTimestamp().getTime());
		char[] chtitle = title.toCharArray();
		for (int i = 0; i < chtitle.length; i++ ) {
			if ( chtitle[i] == ' ' ||  
				 chtitle[i] == '/' || 
				 chtitle[i] == '\\' || 
				 chtitle[i] == ':' || 
				 chtitle[i] == '.' || 
				 chtitle[i] == '?' )
				chtitle[i] = '_';
		}
		title = String.copyValueOf(chtitle) + ".xls";

		// The ExcelDlg answer is null when cancelled. Otherwise index 0 selects a temporary file
		// over a user-chosen one, and index 1 opens the file afterwards.
		boolean[] result = new ExcelDlg(frame).display("XLS", false);
		if ( result == null )
			return;
		
		final boolean temporal = result[0];
		final boolean excel = result[1];
		
		File filetmp = null;
		try {
			if ( !temporal ) {
				// A user-chosen path is available only when the parent viewer implements
				// VFileInterfase. Otherwise file stays null and the export is abandoned.
				filetmp = (viewer instanceof VFileInterfase) ? ((VFileInterfase)viewer).saveFile("xls", title, "Reporte", frame.getFrame(), null): null;
			} else {				
				// Uses the bare xlsname as the prefix. File.createTempFile throws on a prefix
				// under three characters; the catch logs that and the method then returns.
				filetmp = File.createTempFile(xlsname, ".xls");
			}
		} 
		catch(Exception ex) {
			System.err.println(ex.toString());
		}
		final File file = filetmp;
		if ( file == null )
			return;

		// The export runs as the viewer's waiting job. stopWaiting sits in finally so the
		// indicator clears even when the export fails, and the error dialog is shown only after
		// that.
		startWaiting("Creando Excel...", new Runnable() {
			@Override
			public void run() {
				String error = null;
				
				try {
					System.currentTimeMillis();
                    
					new ExcelExporter(frame, null).exportTable(xtabpn, header, data, file);
					
					// Opens the file with the desktop's associated application only when the user
					// asked for it and the file was actually written.
					if ( excel && file.exists() )
						Desktop.getDesktop().open(file);

				} 
				catch(Exception ex) {
					error = ex.toString();
					System.err.println(ex.toString());
				}
				finally {
					stopWaiting();
				}
				
				if ( error != null )
					JOptionPane.showMessageDialog(frame.getFrame(), error, "Error", JOptionPane.ERROR_MESSAGE);
			}		
		});

	}
	
//////////////////////////////
//////////////////////////////
//////////////////////////////

    private void initComponents() {

        // Places the split pane above a right-aligned row holding the XLS and Salir buttons, with
        // a 20-pixel bottom margin. Only the split pane grows when the dialog is resized.
        tabpn = new JPanel();
        sppn = new JSplitPane();
        exitbt = new JButton();
        xlsbt = new JButton();

        setPreferredSize(new Dimension(1024, 540));

        tabpn.setBackground(new Color(255, 255, 255));

        exitbt.setText("Salir");
        exitbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitbtActionPerformed(evt);
            }
        });

        xlsbt.setText("XLS");
        xlsbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xlsbtActionPerformed(evt);
            }
        });

        GroupLayout tabpnLayout = new GroupLayout(tabpn);
        tabpn.setLayout(tabpnLayout);
        tabpnLayout.setHorizontalGroup(
            tabpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabpnLayout.createSequentialGroup()
                .add(tabpnLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(sppn, GroupLayout.DEFAULT_SIZE, 1024, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, tabpnLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(xlsbt)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(exitbt)))
                .add(0, 0, 0))
        );
        tabpnLayout.setVerticalGroup(
            tabpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabpnLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(sppn, GroupLayout.DEFAULT_SIZE, 485, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabpnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(exitbt)
                    .add(xlsbt))
                .add(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(tabpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(tabpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Closes the dialog through exit, which leaves exitCode false.
     */
    private void exitbtActionPerformed(ActionEvent evt) {
    	exit();
    }

    /**
     * Runs the export synchronously on the event thread up to the point where the waiting job is
     * started.
     */
    private void xlsbtActionPerformed(ActionEvent evt) {
    	xls();
    }

    private JButton exitbt;
    private JSplitPane sppn;
    private JPanel tabpn;
    private JButton xlsbt;
    
//////////////////////////////
//////////////////////////////
//////////////////////////////

	@Override
	public void status(Icon icon, String text) {
		// This callback and the ones below, except detailSelected, forward to the parent viewer,
		// so status, sorting, waiting and change events raised by the table are handled by the
		// parent.
		viewer.status(icon, text);
	}
	
	@Override
	public Object getTableCell(int row, int col, Object[][] tabvalues) {
		if ( report == null || 
			 col >= report.tabcolumns.length || 
			 row >= report.tabrows.length || 
			 tabvalues == null )
			return null;
		
		if ( report.tabcolumns[col] == null || 
			 report.tabrows[row] == null || 
			 row >= tabvalues.length || 
			 tabvalues[row] == null  )
			return null;
		
		if ( report.tabcolumns[col].type.equals("DATE") && col >= 0 && col < tabvalues[row].length )
			return tabvalues[row][col];
		
		if ( row >= 0 && row < tabvalues.length )
			if ( ( col >= 0 && col < tabvalues[row].length ) ) 
				return tabvalues[row][col];
			else
				System.err.println("tabvalues col err");
		else
			System.err.println("tabvalues row err");

		return null;
	}

	@Override
	public boolean sort() {		
		return viewer.sort();
	}
	
	/**
	 * Selecting inside the detail table triggers nothing further.
	 */
	@Override
	public void detailSelected(Component c, int x, int y, int index) {
	}
		
	@Override
	public void periodChanged(int index) {
		viewer.periodChanged(index);
	}
	
	@Override
	public void viewChanged(int index) {
		viewer.viewChanged(index);
	}
	
	@Override
	public void pointChanged(int pnt, boolean center) {
		viewer.pointChanged(pnt, center);
	}

	@Override
	public void dataChanged(Object data) {
		viewer.dataChanged(data);
	}
	
	@Override
	public void startWaiting(String message, Runnable job) {		
		viewer.startWaiting(message, job);
	}
	
	@Override
	public void stopWaiting() {
		viewer.stopWaiting();
	}

//////////////////////////////
//////////////////////////////
//////////////////////////////

	public static boolean detailactive(
			int bt, // ByTipo
			int nsel, // Mejor Sube Baja (0, 1, 2, 3)
			int indicator, // Volumen Venta (0, 1)
			int segSel, // segSel=0 el segmento de referencia
			int segInx, // segInx=0 el segmento de referencia
			int segVar, // 0=cero (1=prod) (2=ener) (3=cint) (4=contr) (5=mis)
			int pinx, // indice producto
			int vinx, // vacunacion HPV2
			int pnt,  // 1...8
			int dateinx, // indice de fechas AAMM
			RepoLevel[] drlevelD1, // los 4 DR seleccionados
			RepoLevel[] drlevelD2) { // el representante
		
		return (nsel >= 0 && nsel <= 3);

	}

//////////////////////////////
//////////////////////////////
//////////////////////////////

	public static String[] indexStr = new String[0];
	
	/**
	 * Labels indexed by itemInx in detailExec, so itemInx must lie between 0 and 2.
	 */
	public static final String[] itemStr = new String[]{"Mejor","Sube en Venta","Baja en Venta"};
	
	/**
	 * Rerpesentantes seleccionados.
	 */
	public static void detail(
			DetailVtaSelDlg dialog, // gt_dr
			int tipo, // XYTipo
			int bt, // ByTipo
			int seg, // gt_seg
			Component c,
			int x, int y, int index,
			int nsel, // Mejor Sube Baja (0, 1, 2, 3)					
			int indicator, // Volumen Venta (0, 1)
			int segSel, // (0...3) cero es el segmento de referencia
			int segInx, // (0...3) cero es el segmento de referencia
			int segVar, // 0=cero (1=prod) (2=ener) (3=cint) (4=contr) (5=mis)
			int pinx, // indice producto
			int vinx, // vacunacion HPV2
			int pnt,  // 1...8
			int[][] datesinx, // (0,0) Actual Actual, (0,1) Actual Last, (1,0) Table Actual, (1,1) Table Last, (2,0) Earlier Actual, (2,1) Earlier Last
			final String periodStr,
			final String viewStr,
			final String segmentoStr,
			RepoLevel[] drlevelD1, // los 4 DR seleccionados
			RepoLevel[] drlevelD2,  // el representantes
			ProdInterfase interfase) {
		
		Icon icon = null;
		if ( c instanceof JButton )
			icon = ((JButton)c).getIcon();				
		DetailVtaSelMenu menu = new DetailVtaSelMenu(
				dialog, 
				c, 
				seg, 
				bt,
				icon,
				INDEXSSTR[tipo],				
				itemStr,
				true,
				index,
				nsel,
				indicator,
				segSel,
				segInx,
				segVar,
				pinx,
				vinx, 
				pnt,
				datesinx,
				periodStr,
				viewStr,
				segmentoStr,
				drlevelD1,
				drlevelD2,
				interfase);				
				
		if ( !menu.isVisible() )
			menu.show(x, y);
	}
	
	/**
	 * Values for tipo, which indexes both REPORTSID and INDEXSSTR. Both report ids are the same,
	 * so tipo changes only the labels.
	 */
	public static int OPERACION = 0;
	public static int COMERCIAL = 1;

	public static String[] REPORTSID = new String[]{"OPER2VTA", "OPER2VTA"};
	
	public static String[][] INDEXSSTR = new String[][]{{"Médicos","Repr Médicos","Promociones","Perfiles","Estudios","Empresas"}
				,{"Sucursal"}};
	
	/**
	 * Each server call is two-phase. A request with info set returns a descriptor, jinfo, which
	 * serves as the cache key. The full payload is requested with info cleared only on a cache
	 * miss, and it is saved only after it passes the error check. Every failure shows its message
	 * on the event thread and returns, and the finally block still calls stopWaiting.
	 */
	public static void detailExec(
			final int tipo, // 0, 1
			final int indexInx, // second seleccionado
			final int segmento, // gt_seg 
			final int itemInx, // DMIO FILIAL, MEJOR (0), SUBE (1), BAJA (2)
			final int index, // DR o REP
			final int nsel, // Mejor Sube Baja (0, 1, 2, 3)					
			final int indicator, // Volumen Venta (0, 1)
			final int segSel, // (0...3) cero es el segmento de referencia
			final int segInx, // (0...3) cero es el segmento de referencia
			final int segVar, // 0=cero (1=prod) (2=ener) (3=cint) (4=contr) (5=mis)
			final int pinx, // indice producto
			final int vinx, // vacunacion HPV2
			final int pnt,  // 1...8
			final int[][] datesinx, // (0,0) Actual Actual, (0,1) Actual Last, (1,0) Table Actual, (1,1) Table Last, (2,0) Earlier Actual, (2,1) Earlier Last
			final int datesel, // (0,1)
			final String periodStr,
			final String viewStr,
			final String segmentoStr,
			RepoLevel[] drlevelD1, // los 4 DR seleccionados
			RepoLevel[] drlevelD2,  // el representantes	
			final FEMain main,
			final IDEDramevia frame,
			final ViewerInterfase viewer,
			final Report report) {		
		
		final String reportId = REPORTSID[tipo];

		String report0Id = reportId;
		for (int i = 0; i < report.levelIds.length; i++ ) {
			report0Id += "=" + report.levelIds[i];
		}
		
		viewer.startWaiting("Consulta...", new Runnable() {
			@Override
			public void run() {
				try {
					System.currentTimeMillis();

					// update cache
					
					ReportIn in = new ReportIn(new JSONObject());
					in.ticket = main.getTicket();
					in.id = reportId;
					in.info = true;
					
					in.update();
																					
					JSONObject jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
					
					String error = null;
					// A nested exception.error and a top-level error are both checked. The
					// top-level error wins when both are present.
					if ( jinfo.has("exception")) {
						JSONObject exception = jinfo.getJSONObject("exception");
						error = exception.getString("error");
					}				
					if ( jinfo.has("error") ) {
						error = jinfo.getString("error");
					}
					
					if ( error != null ) {
						final String errorStr = error;
						
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
		        				JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						});	
						return;
					}
					
					JSONObject jreport;
					boolean save = false;
					
					jreport = viewer.getCacheFile("report", jinfo);
					if ( jreport == null ) {
						save = true;
						
						in.info = false;
						in.update();
						
						jreport = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "report", in.json());
					}
					
					error = null;
					if ( jreport.has("exception")) {
						JSONObject exception = jreport.getJSONObject("exception");
						error = exception.getString("error");
					}				
					if ( jreport.has("error") ) {
						error = jreport.getString("error");
					}
					
					if ( error != null ) {
						final String errorStr = error;
						
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
		        				JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						});	
						return;
					}
					
					if ( save ) viewer.saveCacheFile("report", jinfo, jreport);
					
					// This local Report shadows the parameter, so everything below uses the
					// freshly fetched definition.
					Report report = new Report(jreport);

					// nsel, not itemInx, is sent as the extension id.
					String extId = Integer.toString(nsel);
					
					in = new ReportIn(new JSONObject());
					in.ticket = main.getTicket();
					in.id = reportId;
					in.extid = extId;
					in.info = true;
					
					in.level01No = SIE.listLevels(drlevelD1);
					in.level01Id = SIE.listIds(drlevelD1);
										
					in.level02No = SIE.listLevels(drlevelD2);
					in.level02Id = SIE.listIds(drlevelD2);

					// periodId reads indexInx "=", then segmento "=" when it is positive, then the
					// sign code. For example, indexInx 2, segmento 0, datesel 0, indicator 1 and
					// itemInx 2 give "2=-vta0".
					in.periodId = Integer.toString(indexInx) + "=";
					
					if ( segmento > 0 ) {
						in.periodId += Integer.toString(segmento) + "=";
					}
					
					// The code is a sign, then vol for indicator 0 or vta otherwise, then 1 for
					// itemInx 0 and 0 for the rest. Every code takes an "x" suffix when datesel
					// is not 0, and any itemInx above 1 falls to the minus form.
					if ( datesel == 0 )
						if ( indicator == 0 ) 					
							in.periodId +=  ( (itemInx == 0)? "+vol1":((itemInx == 1)? "+vol0": "-vol0"));
						else
							in.periodId +=  ( (itemInx == 0)? "+vta1":((itemInx == 1)? "+vta0": "-vta0"));
					else
						if ( indicator == 0 ) 					
							in.periodId +=  ( (itemInx == 0)? "+vol1x":((itemInx == 1)? "+vol0x": "-vol0x"));
						else
							in.periodId +=  ( (itemInx == 0)? "+vta1x":((itemInx == 1)? "+vta0x": "-vta0x"));
					
					// Appends three date ranges, each written as the [1] entry, a dash and the [0]
					// entry, joined by underscores. For example, datesinx[0] = {7, 3} contributes
					// "3-7".
					in.periodId += "=" 
							+ Integer.toString(datesinx[0][1]) + "-" + Integer.toString(datesinx[0][0])
							+ "_" + Integer.toString(datesinx[1][1]) + "-" + Integer.toString(datesinx[1][0])
							+ "_" + Integer.toString(datesinx[2][1]) + "-" + Integer.toString(datesinx[2][0]);
									
					in.update();
										
					jinfo = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata", in.json());
					
					error = null;
					if ( jinfo.has("exception")) {
						JSONObject exception = jinfo.getJSONObject("exception");
						error = exception.getString("error");
					}				
					if ( jinfo.has("error") ) {
						error = jinfo.getString("error");
					}
					
					if ( error != null ) {
						final String errorStr = error;
						
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
		        				JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						});	
						return;
					}
					
					JSONObject jdata;
					save = false;
					
					jdata = viewer.getCacheFile("data", jinfo);
					if ( jdata == null ) {
						save = true;
						
						in.info = false;
						in.update();
						
						jdata = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "reportdata", in.json());
					}
															
					error = null;
					if ( jdata.has("exception")) {
						JSONObject exception = jdata.getJSONObject("exception");
						error = exception.getString("error");
					}				
					if ( jdata.has("error") ) {
						error = jdata.getString("error");
					}
					
					if ( error != null ) {
						final String errorStr = error;
						
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
		        				JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
							}
						});	
						return;
					}
										
					if ( save ) viewer.saveCacheFile("data", jinfo, jdata);
									
					ReportList list = new ReportList(jdata);
					
					JSONArray onames = new JSONArray();
					
					// A name of two or more "|" tokens becomes its first two tokens joined by "$",
					// and a single token stays as it is. For example, "A|B|C" becomes "A$B". The
					// full token array goes into onames for updateNames.
					for (int i = 0; i < list.names.length; i++ ) {
						String[] name = Strings.tokenizer(list.names[i], "|");
						String xname = name[name.length-1];
						if ( name.length >= 2 )
							xname = name[0] + "$" + name[1];
						list.names[i] = xname;						
						onames.put(name);
					}
					
					list.updateNames(onames);
					
					boolean ranking = report.ranking();
					// Ranking reports get one row per returned name, each a copy of the first row
					// renamed, so report.tabrows must not be empty here. orows holds the json of
					// the renamed copies.
					if ( ranking ) {
						int size = list.names.length;
						
						JSONArray orows = new JSONArray();
						
						TableRow[] tabrows2 = new TableRow[size];
						for ( int n = 0; n < size; n++ ) {
							tabrows2[n] = report.tabrows[0].copy(list.names[n]);							
							orows.put(tabrows2[n].json());
						}
						
						report.tabrows = tabrows2;
						report.updateRows(orows);
						
						// After the rows are replaced, every view's row map is rebuilt as 0, 1, …
						// size-1, so each view shows all ranked rows in the returned order.
						for ( int v = 0; v < report.views.length; v ++ ) {
							report.views[v].tabrows = new int[report.tabrows.length];
							for ( int r = 0; r < report.views[v].tabrows.length; r++ )
								report.views[v].tabrows[r] = r; 
						}
					}
					
					
					// Constructing the dialog resets the static indexStr to INDEXSSTR[tipo]. The
					// title built below relies on that, so indexInx must be a valid index into
					// that array.
					DetailVtaDlg dialog = new DetailVtaDlg(main, frame, viewer, report, INDEXSSTR[tipo]);
					dialog.set(list);
										
					// Only the first entry of each level array is named, so neither array may be
					// empty.
					String name01 = drlevelD1[0].name;
					String name02 = drlevelD2[0].name;
					
					String text = indexStr[indexInx];
					text += "-" + itemStr[itemInx];
					if ( segmento > 0 )
						text += "-" + segmentoStr;
					
					// para el nombre del XLS
					final String nameStr = text + " " + name01 + " " + name02;
					
					// A date range collapses to a single date when both ends are equal. The
					// comparison range comes from datesinx[1] when datesel is 0 and from
					// datesinx[2] otherwise.
					text += " " + periodStr + ":" + viewStr;					
					text += " Periodo: " + Dates.getDateString(Dates.toLong(datesinx[0][1])) + ((datesinx[0][0] == datesinx[0][1] )? "":" - " + Dates.getDateString(Dates.toLong(datesinx[0][0]))); 
					
					if ( datesel == 0 ) 
						text += " vs " + Dates.getDateString(Dates.toLong(datesinx[1][1])) + ((datesinx[1][0] == datesinx[1][1] )? "":" - " + Dates.getDateString(Dates.toLong(datesinx[1][0]))); 
					else
						text += " vs " + Dates.getDateString(Dates.toLong(datesinx[2][1])) + ((datesinx[2][0] == datesinx[2][1] )? "":" - " + Dates.getDateString(Dates.toLong(datesinx[2][0]))); 
					
					text += " " + name01;
					text += " " + name02;
					text += ( (indicator == 0)? " por Volumen" : " por Venta");
					
					final String textStr = text;
					
					// Five header labels match five data rows of differing lengths: the report
					// labels, the period range, the comparison range and the two level names.
					// These rows are stored by display for the XLS export.
					String[] header = new String[]{"Reporte", "Periodo", "Comparativo", "Organización", "Estudio"};
				
					Object[][] data = new Object[][]{{
					    indexStr[indexInx], 
					    itemStr[itemInx], 
					    segmentoStr}, {    
					    Dates.getDateString(Dates.toLong(datesinx[0][1])),
						Dates.getDateString(Dates.toLong(datesinx[0][0]))}, {
					    Dates.getDateString(Dates.toLong(datesinx[datesel == 0 ? 1 : 2][1])),
						Dates.getDateString(Dates.toLong(datesinx[datesel == 0 ? 1 : 2][0]))}, 
						{name01}, {name02}};
					
					// The dialog is modal and Swing work belongs on the event thread, so display
					// is queued there. The waiting job itself ends without waiting for the dialog
					// to close.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.display(textStr, nameStr, header, data);
						}
					});	

				} 
				catch(Exception ex) {
					// Exceptions are logged and shown to the user in an error dialog.
					System.err.println("err=" + ex.toString());
					final String exStr = ex.toString();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(frame.getFrame(), exStr, "Error", JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				finally {
					// Runs on every path, including the early returns after a server error, so the
					// indicator started by startWaiting is always cleared.
					viewer.stopWaiting();
				}
			}		
		});

	}
	
}
