/*
 * Provides a modeless form to show, add, edit or delete one area record: its id, name, type and
 * parent area. The constructor builds the widgets, wraps them in Editable and EditCombo helpers,
 * and queues a background job that fills the type and parent combos; the static area method then
 * fetches the record with get. Each server call runs on main's async queue, then hands its reply
 * to the event thread, with a waiting indicator pushed and popped around it. The function string
 * and the edit flag decide in refresh which fields are editable and what the ok button says.
 * okActionPerformed validates the fields and sends them through update; after a successful save,
 * the calling AreasForm reloads its list.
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
import javax.swing.JTextField;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.prfl.CatalogUtility;
import mx.dramevia.frontend.prfl.cat.rec.AreaRec;
import mx.dramevia.frontend.prfl.cat.rec.AreasRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.panels.DialogModelessJPanel;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.ide.utility.Editable;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.prfl.cat.Area;
import mx.dramevia.shared.objects.prfl.cat.AreaIn;
import mx.dramevia.shared.objects.prfl.cat.Areas;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.json.JSONObject;

public class AreaForm extends ModelessJPanel {

  private FEMain main;
  private IDEDramevia frame;
  /**
   * Points to this form so the anonymous Runnables and lambdas can reach it, since this inside
   * them means the inner object.
   */
  private AreaForm panel;
  /**
   * Operation name sent to the server as the function; refresh and okActionPerformed also branch
   * on it.
   */
  private String function;
  private AreasRec areas;
  private AreasForm form; // AreasForm with the sheet that called this form
  private String areaId;

  /**
   * Opens in "Editar" mode with edit false, so the form first shows read-only data and the button
   * says "Editar". No AreasForm is passed, so a save here reloads no list.
   */
  public static void area(FEMain main, IDEDramevia frame, String name, AreasRec areas, String areaId)
  { AreaForm panel = new AreaForm(main, frame, name, "Editar", areas, null, null, false, areaId);
    panel.get(areaId);
  }

  /**
   * Built by loadArea; it stays null until a load succeeds, and the Eliminar confirmation reads
   * its id.
   */
  private AreaRec area = null;
  private Editable farea,fnombre;
  private EditCombo ftipo, fpadre;
  /**
   * False until the first successful load. It decides whether errors appear as a popup or in the
   * label, and whether update's reply completes a save or performs the first load.
   */
  private boolean started = false;
  /**
   * Last loaded record; refresh copies it into the fields.
   */
  private Area inidata = null;
  private String creador = "";
  /**
   * False means view mode; the first ok press sets it to true instead of sending anything.
   */
  private boolean edit = false;
  private boolean displayed = false;
  private JTextField areafd;
  private JLabel error;
  private JPanel mainpn;
  private JTextField nombrefd;
  private JLabel nombrelb;
  private JButton ok;
  private JComboBox padrecb;
  private JLabel padrelb;
  private JPanel pn;
  private JLabel regionlb;
  private JComboBox tipocb;
  private JLabel tipolb;

  /**
   * initComponents must run before create because the helpers wrap the widgets it builds. The
   * colors are set afterwards to replace the white set in initComponents.
   */
  public AreaForm(FEMain main, IDEDramevia frame, String name, String function, AreasRec areas, AreasForm form, String creador, boolean edit,String areaId) {
    super(frame, name, true, false, true, false, false);
    this.main = main;
    this.frame = frame;
    this.panel = this;
    this.areas = areas;
    this.form = form;
    this.function = function;
    this.creador = creador;
    this.edit = edit;
    this.areaId = areaId;
    initComponents();
    setBackground(frame.colorRec().backgroundDark);
    pn.setBackground(frame.colorRec().background2Dark);
    create();
  }

  private void create() {
    // All four helpers report validation messages to the same error label.
    farea = new Editable(frame, this, "Área", areafd, null, "Ingrese el área", null, error);
    fnombre = new Editable(frame, this, "Nombre", nombrefd, null, "Ingrese el nombre", null, error);
    // Both combos start with no choices; the queued job below fills them from the "tipoarea" and
    // "area" tables.
    ftipo = new EditCombo(frame, this, "Tipo", tipocb, null, new String[0], "Seleccione el tipo", null, error);
    fpadre = new EditCombo(frame, this, "Padre", padrecb, null, new String[0], "Seleccione el área padre", null, error);
    main.getAsync().enqueueJob(new Runnable() { // loads the tipo and padre choices
      @Override
      public void run() {
        CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true,"tipoarea", "", "", ftipo, error);
        CatalogUtility.loadTabla(frame, main.getURL(), main.getDispatcher(), main.getTicket(), true,"area", "", "", fpadre, error);
        // Pops the "Inicializando..." indicator pushed after the job is queued.
        frame.waitingPop();
      }
    });
    frame.waitingPush("Inicializando...");
  }
  
  /**
   * Loads the area with "Mostrar". Before the first load has finished, errors appear as a popup;
   * after it, they go to the error label. Once started, a reply reloads the area into the fields
   * and the form stays open.
   */
  private void get(String areaId)
  { error.setText(null);
    // The request carries only the id; update is called before the job reads json.
    Area area = new Area(new JSONObject());
    area.setAreaId(areaId);
    area.update();
    main.getAsync().enqueueJob(new Runnable() {
      @Override
      public void run() {
        AreaIn in = new AreaIn(new JSONObject());
        in.setTicket(main.getTicket());
        in.setFunction("Mostrar");
        in.update(area.json());
        // Blocking call; it runs on the async worker, not on the event thread.
        JSONObject jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "area", in.json());
        frame.waitingPop();
        // Everything that touches widgets from here on runs on the event thread.
        FEMain.onEventThread(() -> {
        String errorStr = null;
        // If the reply has both keys, the top-level "error" wins because it is checked second.
        if (jresult.has("exception")) {
          JSONObject exception = jresult.getJSONObject("exception");
          errorStr = exception.getString("error");
        }
        if (jresult.has("error")) {
          errorStr = jresult.getString("error");
        }
        if (errorStr != null) {
          if (!started) {
            JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
          } else {
            error.setText(errorStr);
          }
          return;
        }
        Areas areas = new Areas(jresult);
        if (started) {
          if (!loadArea(areas)) {
            error.setText("No pudo cargar areas");
            return;
          }
          refresh();
          return;
        }
        if (!loadArea(areas)) {
          JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar areas", "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // started must be set before refresh so that later replies take the re-read path.
        started = true;
        // Runs only on the first successful load, so later reloads do not push the form into a
        // DialogModelessJPanel again.
        if (!edit && areaId != null) {
          panel.pushThis(new DialogModelessJPanel(frame, panel));
        }
        refresh();
        });
      }
    });
    frame.waitingPush(areaId + "...");
  }

  private void update() {
    // The id is lowercased before sending; "Norte" is sent as "norte".
    final Area area = new Area(new JSONObject());
    area.setAreaId(farea.get().toLowerCase());
    area.setNombre(fnombre.get());
    area.setTipoId(ftipo.getId());
    area.setAreaPadreId(fpadre.getId());
    area.update();
    main.getAsync().enqueueJob(new Runnable() {
      @Override
      public void run() {
        AreaIn in = new AreaIn(new JSONObject());
        in.setTicket(main.getTicket());
        in.setFunction(function);
        in.update(area.json());
        JSONObject jresult = new JSONObject();
        // Only these three functions call the server. For any other function, ok() runs on the
        // worker and jresult stays an empty object, which has neither error key, so handling
        // continues to the Areas step.
        if (function.equals("Editar") || function.equals("Agregar") || function.equals("Eliminar")) {
          jresult = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "area", in.json());
        } else {
          ok();
        }
        frame.waitingPop();
        final JSONObject reply = jresult;
        FEMain.onEventThread(() -> {
        String errorStr = null;
        if (reply.has("exception")) {
          JSONObject exception = reply.getJSONObject("exception");
          errorStr = exception.getString("error");
        }
        if (reply.has("error")) {
          errorStr = reply.getString("error");
        }
        if (errorStr != null) {
          if (!started) {
            JOptionPane.showMessageDialog(frame.getFrame(), errorStr, "Error", JOptionPane.ERROR_MESSAGE);
          } else {
            error.setText(errorStr);
          }
          return;
        }
        Areas areas = new Areas(reply);
        // On the save path the caller's list reloads from the reply before ok(); with no AreasForm
        // only ok() runs.
        if (started) {
          if (form != null) {
            form.loadAreas(areas);
          }
          ok();
          return;
        }
        // Not yet started: the reply is treated as a first load, as in get.
        if (!loadArea(areas)) {
          JOptionPane.showMessageDialog(frame.getFrame(), "No pudo cargar areas", "Error", JOptionPane.ERROR_MESSAGE);
          return;
        }
        started = true;
        if (!edit && areaId != null) {
          panel.pushThis(new DialogModelessJPanel(frame, panel));
        }
        refresh();
        });
      }
    });
    // The indicator is labeled with the same lowercased id that is sent.
    frame.waitingPush(farea.get().toLowerCase() + "...");
  }

  /**
   * Makes ok the default button and puts focus on the name for Editar, where the id is fixed, or
   * on the id for Agregar. In edit mode with a known id it fetches the record from the server
   * again; otherwise it only reapplies the data already held.
   */
  @Override
  public void activate() {
    super.activate();
    setOkDefaultButton(ok);
    error.setText(null);
    if (function.equals("Editar")) {
      setFirstComponent(nombrefd);
    } else if (function.equals("Agregar")) {
      setFirstComponent(areafd);
    }
    if (edit && areaId != null) {
      get(areaId);
    } else {
      refresh();
    }
  }

  /**
   * When the reply's single area has a null or empty id, the first entry of areas with a non-null
   * id is used. Example: area id "" and areas [id null, id "a1"] gives "a1". inidata is not
   * cleared first, so this returns false only if no record has ever been loaded.
   */
  private boolean loadArea(Areas data) {
    String id = null; // area id
    if (data.area.getAreaId() == null || data.area.getAreaId().length() <= 0) {
      for (int i = 0; i < data.areas.length; i++) {
        id = data.areas[i].getAreaId();
        if (id != null) {
          inidata = data.areas[i];
          break;
        }
      }
    } else {
      id = data.area.getAreaId();
      inidata = data.area;
    }
    if (inidata == null) {
      return false;
    }
    // Uses the AreasRec the form was opened with, not the parameter.
    area = new AreaRec(frame, areas, id, inidata);
    return area != null;
  }

  private void refresh() {
    if (area != null) {
      // The id comes first from the AreaRec; inidata then overwrites all four fields when present.
      farea.set(area.getRecord().getAreaId());
    }
    if (inidata != null) {
      farea.set(inidata.getAreaId());
      fnombre.set(inidata.getNombre());
      ftipo.set(inidata.getTipoId());
      fpadre.set(inidata.getAreaPadreId());
    }
    if (farea != null) {
      farea.set();
    }

    // noedit is also forced true whenever edit is false. So fields open only when edit is true and
    // the function is not Eliminar, Mostrar or "Agregar 3ro". Example: Editar with edit false
    // gives read-only fields and an "Editar" button; after one press, edit is true, the fields
    // open and the button shows "Actualizar".
    boolean noedit = function.equals("Eliminar") || function.equals("Mostrar") || function.equals("Agregar 3ro");
    if (!noedit && edit) {
    } else {
      noedit = true;
    }
    if (!function.equals("Editar")) {
      ok.setText(function);
    } else if (edit) {
      ok.setText("Actualizar");
    } else {
      ok.setText("Editar");
    }
    if (!function.equals("Agregar")) {
    }
    if (!noedit) {
      // Length limits apply only while editable: 1 to 32 characters for the id, 1 to 100 for the
      // name.
      farea.filter(1, 32, "ANY;");
      fnombre.filter(1, 100, "ANY;");
    }
    if (!noedit && function.equals("Agregar")) {
    }
    // The id can be typed only when adding.
    farea.setEditable(!noedit && function.equals("Agregar"));
    fnombre.setEditable(!noedit);
    ftipo.setEditable(!noedit);
    fpadre.setEditable(!noedit);
    // Re-locks the id for the listed functions after the general rule above.
    if (function.equals("Editar") || function.equals("Agregar 3ro") || function.equals("Eliminar") || function.equals("Mostrar")) {
      if (farea != null) {
        farea.setEditable(false);
      }
    }
    if (function.equals("Eliminar")) {
      // Eliminar also locks the raw text field directly, not only through the helper.
      areafd.setEditable(false);
    }
    displayed = true;
  }

  /**
   * Builds the widgets, connects the ok button and field actions to their handlers, and lays them
   * out with GroupLayout. The white backgrounds set here are replaced by the constructor.
   */
  private void initComponents() {
    this.mainpn = new JPanel();
    this.error = new JLabel();
    this.pn = new JPanel();
    this.regionlb = new JLabel();
    this.areafd = new JTextField();
    this.nombrelb = new JLabel();
    this.nombrefd = new JTextField();
    this.ok = new JButton();
    this.tipolb = new JLabel();
    this.tipocb = new JComboBox();
    this.padrelb = new JLabel();
    this.padrecb = new JComboBox();

    setBackground(new Color(255, 255, 255));
    setOpaque(false);

    this.mainpn.setBackground(new Color(255, 255, 255));
    this.mainpn.setOpaque(false);

    this.error.setForeground(new Color(192, 0, 0));
    this.error.setText(" ");

    this.pn.setBackground(new Color(255, 255, 255));
    this.pn.setBorder(BorderFactory.createEtchedBorder());

    this.regionlb.setText("Área:");

    this.areafd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        areafdActionPerformed(evt);
      }
    });

    this.nombrelb.setText("Nombre:");

    this.nombrefd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        nombrefdActionPerformed(evt);
      }
    });

    this.ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okActionPerformed(evt);
      }
    });

    this.tipolb.setText("Tipo:");

    this.padrelb.setText("Padre:");

    GroupLayout pnLayout = new GroupLayout(this.pn);
    this.pn.setLayout(pnLayout);
    // Labels sit right-aligned in one column and fields in the next; the ok button sits to the
    // right of the type combo and stretches to fill the row.
    pnLayout.setHorizontalGroup(pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(42, 42, 42).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, this.regionlb).add(GroupLayout.TRAILING, this.nombrelb).add(GroupLayout.TRAILING, this.tipolb).add(GroupLayout.TRAILING, this.padrelb)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().add(this.tipocb, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(this.ok, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(22, 22, 22)).add(pnLayout.createSequentialGroup().add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(this.nombrefd, GroupLayout.PREFERRED_SIZE, 439, GroupLayout.PREFERRED_SIZE).add(this.areafd, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).add(this.padrecb, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)).addContainerGap(20, Short.MAX_VALUE)))));
    pnLayout.setVerticalGroup(pnLayout.createParallelGroup(GroupLayout.LEADING).add(pnLayout.createSequentialGroup().addContainerGap().add(pnLayout.createParallelGroup(GroupLayout.BASELINE).add(this.regionlb).add(this.areafd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.BASELINE).add(this.nombrelb).add(this.nombrefd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.LEADING).add(this.ok, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE).add(pnLayout.createSequentialGroup().add(pnLayout.createParallelGroup(GroupLayout.BASELINE).add(this.tipolb).add(this.tipocb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnLayout.createParallelGroup(GroupLayout.BASELINE).add(this.padrelb).add(this.padrecb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addContainerGap()));

    org.jdesktop.layout.GroupLayout mainpnLayout = new org.jdesktop.layout.GroupLayout(this.mainpn);
    this.mainpn.setLayout(mainpnLayout);
    // The error label spans the full width above the field panel.
    mainpnLayout.setHorizontalGroup(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(this.error, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(mainpnLayout.createSequentialGroup().addContainerGap(80, Short.MAX_VALUE).add(this.pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 165, Short.MAX_VALUE)));
    mainpnLayout.setVerticalGroup(mainpnLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(mainpnLayout.createSequentialGroup().add(this.error).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 125, Short.MAX_VALUE).add(this.pn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(260, Short.MAX_VALUE)));

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 822, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.mainpn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
    layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 557, Short.MAX_VALUE).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(this.mainpn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())));
  }

  private void areafdActionPerformed(ActionEvent evt) {
  }

  /**
   * In view mode the first press only switches to editing and redraws the fields; nothing is sent.
   */
  private void okActionPerformed(ActionEvent evt) {
    error.setText(null);
    if (!edit) {
      edit = true;
      refresh();
      return;
    }
    // areaId is read from the field before validation, so it changes even if validation then stops
    // the save.
    areaId = farea.get();
    if (!function.equals("Mostrar")) {
      if (function.equals("Eliminar")) {
        // Needs a loaded area, because the confirmation text uses the loaded record's id rather
        // than the field.
        String msg = area.getRecord().getAreaId();
        int response = JOptionPane.showConfirmDialog(frame.getFrame(), "¿Eliminar area " + msg + "?", "Eliminar", JOptionPane.YES_NO_OPTION);
        if (response != JOptionPane.YES_OPTION) {
          return;
        }
      } else {
        // The first invalid field stops the save. Mostrar skips all checks, and Eliminar checks
        // nothing beyond the confirmation.
        if (!farea.valid()) {
          return;
        }
        if (function.equals("Agregar") || function.equals("Editar")) {
          if (!fnombre.valid()) {
            return;
          }
          if (!ftipo.valid()) {
            return;
          }
          if (!fpadre.valid()) {
            return;
          }
        }
      }
    }
    if (function.equals("Agregar")) {
      // Set before update so the reply takes the save path (reload the list, then ok()) even if no
      // record was loaded first.
      started = true;
      update();
    } else if (function.equals("Editar")) {
      update();
    } else if (function.equals("Eliminar")) {
      update();
    } else {
      ok();
    }
  }

  private void nombrefdActionPerformed(ActionEvent evt) {
  }
}
