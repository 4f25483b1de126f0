/*
 * Segmented sales operation panel built on ProdVentaVSUC that turns off the built-in detail and
 * routes detail requests to DetailVtaDlg in OPERACION mode. detailactive and detail both check
 * segSel and segInx against vdata.LISTSEGMENTS. detailactive uses that check to decide whether
 * nsel is passed on or replaced by ~0, and detail uses it to choose the segment number and name
 * that go to the dialog.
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

public class ProdOperVentaSegmento extends ProdVentaVSUC {

	public ProdOperVentaSegmento(FEMain main, IDEDramevia frame, VAdhocInterfase viewer, String reportId, String nombre,
			Color realBackground, Color realBackgroundSelected, Color[][] colors, double[] valmax, Color[] valcmax,
			double[] valmin, Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin, Color[] prccmin,
			Color[] bggraph, Report report, DataVSUC vdata) {
		super(main, frame, viewer, reportId, nombre, realBackground, realBackgroundSelected, colors, valmax, valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, report, vdata);
	}
	
	@Override
	public boolean showDetail() {
		return false;
	}
	
	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// ~0 (that is, -1) is the value passed when the selection fails the segment checks.
		int n0nsel = ~0;
		
		// nsel survives only when segSel is 0 and segInx lies between 0 and the length of
		// LISTSEGMENTS[0] inclusive; every other branch below resets it to ~0.
		if (nsel < 3 || segSel == 0) n0nsel = nsel;
		
		int seg = 0;
		String segmentoStr = "";
		if (nsel < 3 || segSel == 0) {
			if (segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length) { // esta bien acotado, es válido
				if (segSel == 0) {
					if (segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length) {
						// An index equal to the list length maps to segment 0 with no name, so the
						// upper bound in the check above is inclusive.
						if (segInx == vdata.LISTSEGMENTS[segSel].length) {
							seg = 0;
						} else {
							// Segments are numbered from 1, so segInx 2 gives seg 3 with the name
							// LISTSEGMENTS[0][2].
							seg = segInx + 1;
							segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
						}
					} else {
						n0nsel = ~0;
					}
				} else {
					n0nsel = ~0;
				}
			} else {
				n0nsel = ~0;
			}
		}	
		
		return DetailVtaDlg.detailactive(bt, n0nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}

	@Override
	public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		int n0indicator = 0;
		String value = getConfig("brealinx");
		if (value != null) {
			int inx = Strings.getInt(value);

			if (inx < 0) inx = 0;
			// Unlike ProdOperVenta, the index is checked against typesReal, and any index past its
			// end falls back to 1.
			if (inx >= typesReal.length) inx = 1;
			
			if (typesReal[inx].indexOf("INT;") >= 0) n0indicator = 0;
			else n0indicator = 1;
		}
		
		int seg = 0;
		String segmentoStr = "";
		// Uses the same bounds as detailActive, but a failed check only leaves seg at 0 and the
		// name empty; nsel is passed on unchanged.
		if (nsel < 3 || segSel == 0) {
			if (segSel >= 0 && segSel <= vdata.LISTSEGMENTS.length) { // esta bien acotado, es válido
				if (segSel == 0) {
					if (segInx >= 0 && segInx <= vdata.LISTSEGMENTS[segSel].length) {
						if (segInx == vdata.LISTSEGMENTS[segSel].length) {
							seg = 0;
						} else {
							seg = segInx + 1;
							segmentoStr = vdata.LISTSEGMENTS[segSel][segInx];
						}
					}
				}
			}
		}		
		
		// Unlike ProdOperVenta, the computed segment number and name are passed to the dialog.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame), DetailVtaDlg.OPERACION, bt, seg, c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, this);
	}

	@Override
	public void detailExec(int v0, int v1, int v2, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		ViewerInterfase viewer2 = viewer instanceof ViewerInterfase? (ViewerInterfase) viewer: null;
		DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame, viewer2, report);
	}
}
