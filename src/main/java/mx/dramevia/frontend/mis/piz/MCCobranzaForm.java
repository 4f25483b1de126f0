/*
 * Lists one week's collection assignments in two tabs, both filled from the server's "asignacion"
 * service. display builds the form and calls get, which lists the week's assignments on a
 * background job. It then calls load to fill the structure tree (tree 1) from "levelEncargo", and
 * only after that success is the panel pushed on screen; the started flag marks that point.
 * Picking a node in tree 1 loads its executives into tree 2 and, for a leaf, lists that branch's
 * credits in the first tab. Picking a node in tree 2 lists one executive's credits in the second
 * tab. sucursalId and ejecutivoId keep the current filters so changed can repeat both queries.
 */
package mx.dramevia.frontend.mis.piz;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.mis.cat.tree.ReportTreeLevelDN;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzaRec;
import mx.dramevia.frontend.mis.piz.rec.MCCobranzasRec;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.interfase.FormInterfase;
import mx.dramevia.shared.interfase.TableDisplayInterfase;
import mx.dramevia.shared.objects.cat.Level;
import mx.dramevia.shared.objects.cat.Tabla;
import mx.dramevia.shared.objects.prfl.Asignacion;
import mx.dramevia.shared.objects.prfl.AsignacionIn;
import mx.dramevia.shared.objects.prfl.Asignaciones;
import mx.dramevia.shared.objects.prfl.LevelEncargoIn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class MCCobranzaForm extends ModelessJPanel implements FormInterfase, ActionListener {

	private FEMain main;
	private IDEDramevia frame;
	private String semanaId;
	/**
	 * Self reference used inside the anonymous Runnables, where this is the Runnable and not the
	 * form.
	 */
	private MCCobranzaForm panel;
	private String id;

	/**
	 * Records shown in the first tab; reload fills them by branch (sucursalId).
	 */
	private MCCobranzasRec credssuc;
	private TableDisplayInterfase tcredssuc;
	
	/**
	 * Records shown in the second tab; reload fills them by executive (ejecutivoId).
	 */
	private MCCobranzasRec credsej;
	private TableDisplayInterfase tcredsej;
	
	/**
	 * Opens the form for the login's week. The panel is only pushed on screen after the first
	 * server load succeeds in get.
	 */
	public static void display(FEMain main, IDEDramevia frame, String name) {
		// The week comes from the login session and stays fixed for this form; the constructor
		// also shows it in semfd.
		String semanaId = main.getSemanaId();
		MCCobranzaForm panel = new MCCobranzaForm(main, frame, name, semanaId);
		// Nothing appears on screen here: get pushes the panel only after the first server answer
		// loads without error.
		panel.get(semanaId);
	}

	/**
	 * Field initializers run after super() and before the constructor body, so owner is already
	 * true when the constructor chooses the table icons.
	 */
	private boolean owner = true;
	/**
	 * False until the first successful load. While false, errors open a modal dialog because the
	 * panel is not yet visible. Once true, errors go to the error label and further get calls only
	 * call ok().
	 */
	private boolean started = false;
	
	private Hashtable<String, String> inidata = null;

	@SuppressWarnings("unchecked")
	public MCCobranzaForm(FEMain main, IDEDramevia xframe, String xname, String semanaId) {
		super(xframe, xname, false, false, true, false, false);

		frame = xframe;
		this.main = main;
		panel = this;
		this.semanaId = semanaId;
		initComponents();
		
		// The frame's colour scheme replaces the fixed white backgrounds set by the generated
		// initComponents, so it must run after that call.
		mainpn.setBackground(frame.colorRec().backgroundDark);
		mainpn.setOpaque(true);
		
		treepn.setBackground(frame.colorRec().backgroundDark);

		level1name.setBackground(frame.colorRec().backgroundDark);
		ptlevel1pn.setBackground(frame.colorRec().backgroundDark);
		level1str.setBackground(frame.colorRec().backgroundDark);

		level2name.setBackground(frame.colorRec().backgroundDark);
		ptlevel2pn.setBackground(frame.colorRec().backgroundDark);
		level2str.setBackground(frame.colorRec().backgroundDark);

		level3name.setBackground(frame.colorRec().backgroundDark);
		ptlevel3pn.setBackground(frame.colorRec().backgroundDark);
		level3str.setBackground(frame.colorRec().backgroundDark);
		
		spubtree.setBackground(frame.colorRec().background);

		pn0.setBackground(frame.colorRec().background);

		// The index given to each tree wrapper is the inx that this form's tree callbacks branch
		// on: 1 is the structure tree and 2 the executives tree.
		treeD1 = new ReportTreeLevelDN(frame, this, 1, level1str);
		treeD1.empty();
		treeD2 = new ReportTreeLevelDN(frame, this, 2, level2str);
		treeD2.empty();
		treeD3 = new ReportTreeLevelDN(frame, this, 3, level3str);
		treeD3.empty();
		
		levelDNSelected(1, false);
		levelDNSelected(2, false);
		levelDNSelected(3, false);
		
		credssuc = new MCCobranzasRec(frame, "Ejecutivo de Cobranza");
		credsej = new MCCobranzasRec(frame, "Ruta:");

		// Without owner the tables get no row action icons; with it they get the edit, delete and
		// select icons in that order.
		ImageIcon[] icons = new ImageIcon[] {};
		if (owner) {
			icons = new ImageIcon[] { frame.imagesRec().edticon, frame.imagesRec().delicon, frame.imagesRec().selicon };
		}

		// id is passed as the tables' owner argument; nothing in this class assigns it, so it is
		// null here.
		tcredssuc = new MCCobranzaTable(main, frame, name, semanaId, this, id, credssuc, credssuc.getHeaders(), credssuc.getHeadersJustify(), false, icons);
		tcredsej = new MCCobranzaTable(main, frame, name, semanaId, this, id, credsej, credsej.getHeaders(), credsej.getHeadersJustify(), false, icons);
		
		tabpn0.add(credssuc.name(), tcredssuc.getPanel());
		tabpn0.add(credsej.name(), tcredsej.getPanel());
		
		semfd.setText(semanaId);
	}

	@Override
	public void activate() {
		super.activate();
		// Makes the tab area the first component once the panel becomes active.
		setFirstComponent(pn0);
	}

	ReportTreeLevelDN treeD1;
	ReportTreeLevelDN treeD2;
	ReportTreeLevelDN treeD3;

	/**
	 * Set by a tree 2 selection and by a tree 1 selection (which sets it to null when the node is
	 * not a leaf); changed reuses both to repeat the last queries.
	 */
	String ejecutivoId = null;
	String sucursalId = null;
	/**
	 * Rebuilt by treeEjecutivos with one catalog line per executive; creditos is never filled in
	 * this class, so getList("credito") returns an empty array.
	 */
	String[] ejecutivos = new String[0];

	String creditoId = null;
	String[] creditos = new String[0];

	/**
	 * tabla must not be null because equals is called on it; any unknown table name gets a fresh
	 * empty array.
	 */
	public String[] getList(String tabla) {
		if (tabla.equals("ejecutivo"))
			return ejecutivos;
		if (tabla.equals("credito"))
			return creditos;
		return new String[0];
	}

	/**
	 * Only "ejecutivo" has a current selection; every other table name yields null.
	 */
	public String getId(String tabla) {
		if (tabla.equals("ejecutivo"))
			return ejecutivoId;
		return null;
	}

	public boolean treeEjecutivos(Tabla out) {

		Level list = new Level(new JSONObject());
		list.setId("0");
		list.setName("Todos");
		list.setDesc("Mostrar todos");
		// There is one child per id, and getNombres() is read at the same index, so it must be at
		// least as long as getIds().
		list.setLevels(new Level[out.getIds().length]);
		ejecutivos = new String[out.getIds().length];
		for (int i = 0; i < list.getLevels().length; i++) {
			list.getLevels()[i] = new Level(new JSONObject());
			list.getLevels()[i].setId(out.getIds()[i]);
			// For example, ids {"101","102"} give two leaves whose name and description are "101 "
			// or "102 " followed by the matching nombre.
			list.getLevels()[i].setName(out.getIds()[i] + " " + out.getNombres()[i]);
			list.getLevels()[i].setDesc(out.getIds()[i] + " " + out.getNombres()[i]);
			list.getLevels()[i].setLevels(new Level[0]);
			ejecutivos[i] = CatalogUtility.getLine(out.getIds()[i], out.getNombres()[i]);
		}

		// Clearing before set replaces tree 2's previous executives rather than adding to them.
		treeD2.clear();
		treeD2.set(list, false);
		
		level2name.setText("Ejecutivos");
		return true;
	}

	public boolean treeFiltros() {
		return true;
	}

	/**
	 * Repeats both tab queries with the current filters; jdata is not read. A tab whose filter is
	 * null is simply emptied by reload.
	 */
	public boolean changed(JSONObject jdata) {
		reload(semanaId, sucursalId, null, credssuc, tcredssuc);
		reload(semanaId, null, ejecutivoId, credsej, tcredsej);
		return true;
	}

	/**
	 * Runs on get's background job during the first load. jdata is only wrapped and not otherwise
	 * read; it resets tree 2, loads tree 1 from the server and empties the first tab.
	 */
	public boolean load(JSONObject jdata) {
		Asignaciones data = new Asignaciones(jdata);
		if (data == null)
			return false;
		treeEjecutivos(new Tabla(new JSONObject()));
		treeFiltros();
		LevelEncargoIn levelIn = new LevelEncargoIn(new JSONObject());
		levelIn.setTicket(main.getTicket());
		// Requests the level tree for structure "COBR" with a synchronous server call, and shows
		// the answer in tree 1.
		levelIn.setEstructuraId("COBR");
		levelIn.update();
		treeD1.set(new Level(SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "levelEncargo", levelIn.json())), false);
		// Widens the tree side from the generated divider position of 100 to 300.
		spubtree.setDividerLocation(300);
		// The first tab stays empty until a branch leaf is chosen in tree 1.
		credssuc.dispose();
		tcredssuc.refresh();
		return true;
	}

	/**
	 * Lists the week's assignments on the async queue. On the first success it loads the trees and
	 * shows the panel; after that it only calls ok().
	 */
	private void get(String semanaId) {

		this.semanaId = semanaId;
		// Clears any earlier error text before the new request.
		error.setText(null);

		// The server call runs off the calling thread. The job pops the waiting indicator that is
		// pushed at the end of get right after the server answers, so it is popped on every path.
		main.getAsync().enqueueJob(new Runnable() {
			public void run() {
				AsignacionIn in = new AsignacionIn(new JSONObject());
				in.setTicket(main.getTicket());
				in.setFunction("Listar");
				Asignacion asignacion = new Asignacion(new JSONObject());
				asignacion.setSemanaId(semanaId);
				asignacion.update();
				in.update(asignacion.json());

				JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacion",
						in.json());

				frame.waitingPop();

				String errorStr = null;
				// When the answer has both an "exception" object and an "error" key, the top-level
				// "error" text wins.
				if (jresult.has("exception")) {
					JSONObject exception = jresult.getJSONObject("exception");
					errorStr = exception.getString("error");
				}

				if (jresult.has("error")) {
					errorStr = jresult.getString("error");
				}

				// Before started, the panel is not shown yet, so the error goes to a dialog over
				// the frame; afterwards it goes to the error label.
				if (errorStr != null) {
					if (!started)
						JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
					else
						error.setText(errorStr);
					return;
				}

				// Once started, a repeated call does not reload trees or tables.
				if (started) {
					ok();
					return;
				}
				
				// *** Update value
				Asignaciones creditos = new Asignaciones(jresult);
				// If loading fails, a message is shown and the panel is never pushed.
				if (!load(creditos.json())) {
					JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar usuarios", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// started is set before the push, so every later error is reported in the label.
				started = true;
				panel.pushThis(new DialogModelessJPanel(frame, panel));
			}
		});

		frame.waitingPush("Asignaciones...");
	}
	
	/**
	 * Lists one tab's credits with a synchronous server call. sucursalId takes precedence over
	 * ejecutivoId, and the week is always sent. On a server error the tab keeps its previous rows.
	 */
	private void reload(String semanaId, String sucursalId, String ejecutivoId, MCCobranzasRec creds, TableDisplayInterfase tcreds) {
		AsignacionIn in = new AsignacionIn(new JSONObject());
		in.setTicket(main.getTicket());
		in.setFunction("Listar");
		Asignacion asignacion = new Asignacion(new JSONObject());
		if (sucursalId != null)
			asignacion.setSucursalId(sucursalId);
		else if (ejecutivoId != null)
			asignacion.setEjecutivoId(ejecutivoId);
		else {
			// With neither filter, the tab is emptied without calling the server.
			creds.dispose();
			tcreds.refresh();
			return;
		}
		asignacion.setSemanaId(semanaId);
		asignacion.update();
		in.update(asignacion.json());

		JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "asignacion",
				in.json());

		String errorStr = null;
		if (jresult.has("exception")) {
			JSONObject exception = jresult.getJSONObject("exception");
			errorStr = exception.getString("error");
		}

		if (jresult.has("error")) {
			errorStr = jresult.getString("error");
		}

		if (errorStr != null) {
			if (!started)
				JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
			else
				error.setText(errorStr);
			return;
		}
		
		Asignaciones data = new Asignaciones(jresult);

		// Rows are replaced, not appended; each returned assignment becomes one record keyed by
		// its credit id.
		creds.dispose();
		for (int i = 0; i < data.asignaciones.length; i++)
			creds.insertCredito(new MCCobranzaRec(frame, creds, data.asignaciones[i].getCreditoId(), data.asignaciones[i]));
		tcreds.refresh();
		return;
	}

	public boolean getMenuStatus() {
		return false;
	}

	public void setOpenMenu() {
	}

	public void setCloseMenu() {
	}

	public boolean isAdmin() {
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == null)
			return;
		if (e.getActionCommand().equals("Directorio assets")) {
		}
	}

	// Menu item constructor
	private JMenuItem makeMenuItem(String label) {
		// Registering the form as listener routes the item's clicks to actionPerformed.
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(this);
		return item;
	}

	public int getSourceSize() {
		return 0;
	}

	public void load() {
		try {
			// Shows the panel without any server call; an exception is printed and not rethrown.
			panel.pushThis(new DialogModelessJPanel(frame, panel));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void status(Icon icon, String text) {
	}

	// #######################################################
	// ### TreeDN

	public void mousetreeDNSelected(int inx) {
		// Only mouse selections in the structure tree are forwarded, to the first tab's table.
		if (inx == 1)
			tcredssuc.selection();
	}

	private void levelDNSelected(int inx, boolean selected) {
	}

	public void changetreeDNSelectionNone(int inx) {
		levelDNSelected(inx, false);
	}

	@Override
	public void mouseTreeDNSelected(int inx) {
	}

	@Override
	public void changeTreeDNSelectionNone(int inx) {
		levelDNSelected(inx, false);
	}

	public void changeTreeDNSelection(int inx) {
		levelDNSelected(inx, true);
	}

	@Override
	public void changeTreeDNSelection(int inx, int ainx, Level level) {
		// Both branches run their server calls on the async queue. Each job pops the waiting
		// indicator pushed after it is queued.
		if (inx == 1) {
			main.getAsync().enqueueJob(new Runnable() {
				public void run() {
					// Loads the executives for the picked node's level number and id; the result
					// rebuilds tree 2 before the branch tab is reloaded.
					Tabla out = CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(),
							main.getTicket(), true, "ejecutivo", Integer.toString(level.getLevel()), level.getId());
					treeEjecutivos(out);
					// A leaf sets sucursalId to its id and lists that branch; a node with children
					// sets sucursalId to null, which empties the first tab. The assignment stays
					// in the field for changed.
					reload(semanaId, sucursalId = (level.getLevels().length == 0) ? level.getId() : null, null, credssuc, tcredssuc);
					frame.waitingPop();
				}
			});
			frame.waitingPush("Inicializando...");
		} else if (inx == 2) {
			main.getAsync().enqueueJob(new Runnable() {
				public void run() {
					if (level.getLevels().length == 0 && level.getId() != null && level.getId().length() > 2)
						ejecutivoId = level.getId();
					else
						ejecutivoId = "00000000";
					reload(semanaId, null, ejecutivoId, credsej, tcredsej);
					frame.waitingPop();
				}
			});
			frame.waitingPush("Inicializando...");
		}
	}

	/**
	 * getMenuStatus always returns false, so this always calls setOpenMenu, whose body is empty.
	 */
	public void menu() {
		if (getMenuStatus())
			setCloseMenu();
		else
			setOpenMenu();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The white backgrounds set here are replaced by the constructor's colour scheme, and the
        // divider at 100 is moved to 300 by load.
        mainpn = new JPanel();
        error = new JLabel();
        spubtree = new JSplitPane();
        treepn = new JPanel();
        level1name = new JLabel();
        ptlevel1pn = new JScrollPane();
        level1str = new JTree();
        level2name = new JLabel();
        ptlevel2pn = new JScrollPane();
        level2str = new JTree();
        level3name = new JLabel();
        ptlevel3pn = new JScrollPane();
        level3str = new JTree();
        pn0 = new JPanel();
        tabpn0 = new JTabbedPane();
        semlb = new JLabel();
        semfd = new JTextField();

        setBackground(new Color(255, 255, 255));
        setAlignmentX(0.1F);
        setAlignmentY(0.1F);

        mainpn.setBackground(new Color(255, 255, 255));

        error.setForeground(new Color(192, 0, 0));
        error.setText(" ");

        spubtree.setBackground(new Color(255, 255, 255));
        spubtree.setDividerLocation(100);
        spubtree.setDividerSize(5);

        treepn.setBackground(new Color(255, 255, 255));

        level1name.setBackground(new Color(255, 255, 255));
        level1name.setHorizontalAlignment(SwingConstants.CENTER);
        level1name.setText("ESTRUCTURA");
        level1name.setMaximumSize(new Dimension(254, 16));

        ptlevel1pn.setPreferredSize(new Dimension(45, 384));

        ptlevel1pn.setViewportView(level1str);

        level2name.setBackground(new Color(255, 255, 255));
        level2name.setHorizontalAlignment(SwingConstants.CENTER);
        level2name.setText("FORMATO");
        level2name.setMaximumSize(new Dimension(254, 16));

        ptlevel2pn.setPreferredSize(new Dimension(45, 384));

        ptlevel2pn.setViewportView(level2str);

        level3name.setBackground(new Color(255, 255, 255));
        level3name.setHorizontalAlignment(SwingConstants.CENTER);
        level3name.setText("FILTRO");
        level3name.setMaximumSize(new Dimension(254, 16));

        ptlevel3pn.setPreferredSize(new Dimension(45, 384));

        ptlevel3pn.setViewportView(level3str);

        GroupLayout treepnLayout = new GroupLayout(treepn);
        treepn.setLayout(treepnLayout);
        treepnLayout.setHorizontalGroup(
            treepnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(ptlevel1pn, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .add(level1name, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(ptlevel2pn, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .add(level2name, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .add(ptlevel3pn, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
            .add(treepnLayout.createSequentialGroup()
                .addContainerGap()
                .add(level3name, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
                .addContainerGap())
        );
        // In the tree column only the level 1 tree grows with the height; the level 2 and 3 trees
        // keep a fixed height of 92.
        treepnLayout.setVerticalGroup(
            treepnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, treepnLayout.createSequentialGroup()
                .add(level1name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ptlevel1pn, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(level2name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ptlevel2pn, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(level3name, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(ptlevel3pn, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0))
        );

        spubtree.setLeftComponent(treepn);

        pn0.setBackground(new Color(255, 255, 255));

        GroupLayout pn0Layout = new GroupLayout(pn0);
        pn0.setLayout(pn0Layout);
        pn0Layout.setHorizontalGroup(
            pn0Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pn0Layout.createSequentialGroup()
                .add(tabpn0, GroupLayout.DEFAULT_SIZE, 686, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        pn0Layout.setVerticalGroup(
            pn0Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pn0Layout.createSequentialGroup()
                .add(tabpn0, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                .add(0, 0, 0))
        );

        spubtree.setRightComponent(pn0);

        semlb.setText("Semana:");

        // The week field is display only; its action handler has an empty body.
        semfd.setEditable(false);
        semfd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                semfdActionPerformed(evt);
            }
        });

        GroupLayout mainpnLayout = new GroupLayout(mainpn);
        mainpn.setLayout(mainpnLayout);
        mainpnLayout.setHorizontalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(18, 18, 18)
                .add(semlb)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(semfd, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(623, Short.MAX_VALUE))
            .add(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(spubtree)
                    .add(0, 0, 0))
            )
            .add(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(error, GroupLayout.DEFAULT_SIZE, 793, Short.MAX_VALUE)
                    .add(0, 0, 0))
            )
        );
        // The week row sits 19 pixels from the top and the split pane starts 61 pixels down, while
        // the error label is placed over the top row.
        mainpnLayout.setVerticalGroup(
            mainpnLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainpnLayout.createSequentialGroup()
                .add(19, 19, 19)
                .add(mainpnLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(semlb)
                    .add(semfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(442, Short.MAX_VALUE))
            .add(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, mainpnLayout.createSequentialGroup()
                    .add(61, 61, 61)
                    .add(spubtree))
            )
            .add(mainpnLayout.createParallelGroup(GroupLayout.LEADING)
                .add(mainpnLayout.createSequentialGroup()
                    .add(0, 0, 0)
                    .add(error)
                    .addContainerGap(473, Short.MAX_VALUE))
            )
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void semfdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_semfdActionPerformed
    }//GEN-LAST:event_semfdActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel error;
    private JLabel level1name;
    private JTree level1str;
    private JLabel level2name;
    private JTree level2str;
    private JLabel level3name;
    private JTree level3str;
    private JPanel mainpn;
    private JPanel pn0;
    private JScrollPane ptlevel1pn;
    private JScrollPane ptlevel2pn;
    private JScrollPane ptlevel3pn;
    private JTextField semfd;
    private JLabel semlb;
    private JSplitPane spubtree;
    private JTabbedPane tabpn0;
    private JPanel treepn;
    // End of variables declaration//GEN-END:variables
}
