/*
 * Sales operation panel that reuses the ProdVenta2VSUC layout and routes every detail request to
 * DetailVtaDlg in OPERACION mode. detail reads the brealinx setting to choose between a count
 * indicator and an amount indicator, opens a DetailVtaSelDlg, and that dialog comes back through
 * detailExec.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUC;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Strings;

public class ProdOperVenta extends ProdVenta2VSUC {
	
	/**
	 * The meta flag passes straight to the superclass.
	 */
	public ProdOperVenta(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre,
			Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax,
			double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin,
			Color[] bggraph, Report report, DataVSUC vdata, boolean meta) {
		super(main, frame, viewer, reportId, nombre, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, report, vdata, meta);
	}

	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}

	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		int n0indicator = 0;
		
		// brealinx is clamped against the inherited types array, and types containing INT; select
		// indicator 0 while all others select 1.
		String value = getConfig("brealinx");
		if (value != null) {
			int inx = Strings.getInt(value);

			if (inx < 0) inx = 0;
			// Any index past the end falls back to 1, not to the last entry.
			if (inx >= types.length) inx = 1;
			
			if (types[inx].indexOf("INT;") >= 0) n0indicator = 0;
			else n0indicator = 1;
		}
		
		// No segment is applied here: segment 0 and an empty segment name.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.OPERACION, bt, 0, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, "", drlevelD1, drlevelD2, this);
	}

	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// The cast yields null when the viewer does not implement ViewerInterfase.
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase? (ViewerInterfase) viewer: null;
		DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
}
