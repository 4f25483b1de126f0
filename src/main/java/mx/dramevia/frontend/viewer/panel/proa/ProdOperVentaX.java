/*
 * Panel that reuses the ProdVenta2VSUCX sales view and sends every drill-down to DetailVtaDlg in
 * its OPERACION mode. The constructor hands all arguments to the superclass unchanged.
 * detailactive asks DetailVtaDlg whether a drill-down is available, detail opens the selection
 * dialog, and detailExec runs the chosen detail with this panel's main, frame, viewer and report.
 */
package mx.dramevia.frontend.viewer.panel.proa;

import java.awt.Color;
import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.ViewerInterfase;
import mx.dramevia.frontend.viewer.panel.proa.data.DataVSUCX;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Strings;

public class ProdOperVentaX extends ProdVenta2VSUCX{

	public ProdOperVentaX(FEMain main, IDEDramevia frame,VAdhocInterfase viewer,String reportId,
			String nombre, Color realBackground, Color realBackgroundSelected,
			Color[][] colors, double[] valmax, Color[] valcmax, double[] valmin,
			Color[] valcmin, double[] prcmax, Color[] prccmax, double[] prcmin,
			Color[] prccmin, Color[] bggraph, Report report2,DataVSUCX vdata,boolean meta) {
		super(main,frame,viewer,reportId, nombre, realBackground, realBackgroundSelected, colors, valmax,
				valcmax, valmin, valcmin, prcmax, prccmax, prcmin, prccmin, bggraph, report2,vdata,meta);
	}


	@Override
	public boolean detailactive(int bt, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int dateinx, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		return DetailVtaDlg.detailactive(bt, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, dateinx, drlevelD1, drlevelD2);
	}


	@Override
	public void detail(int bt, Component c,int x,int y, int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// the indicator depends on the type of the configured "brealinx" column
		int n0indicator=0;
		// With no "brealinx" setting the indicator stays 0.
		String value=this.getConfig("brealinx");
		if (value!=null){
			int inx=Strings.getInt(value);
			// Out-of-range indexes are clamped unevenly: below zero becomes 0, but past the end
			// becomes 1, so "7" with three types reads types[1].
			if (inx<0) inx=0;
			if (inx>=types.length) inx=1;
			// A column type containing "INT;" gives indicator 0, and any other type gives 1.
			if (types[inx].indexOf("INT;")>=0){
				n0indicator=0;
			} else {
				n0indicator=1;
			}
		}
		// The computed n0indicator is passed in place of the caller's indicator, and this panel is
		// handed over as the last argument.
		DetailVtaDlg.detail(new DetailVtaSelDlg(frame),DetailVtaDlg.OPERACION, bt, 0,c, x, y, index, nsel, n0indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, periodStr, viewStr,"", drlevelD1, drlevelD2, this);
	}

	
	@Override
	public void detailExec(int v0, int v1, int v2,int index, int nsel, int indicator, int segSel, int segInx, int segVar, int pinx, int vinx, int pnt, int[][] datesinx, int datesel, String periodStr, String viewStr, String segmentoStr, RepoLevel[] drlevelD1, RepoLevel[] drlevelD2) {
		// Viewers that are not a ViewerInterfase reach detailExec as null.
		ViewerInterfase viewer2=(viewer instanceof ViewerInterfase)?(ViewerInterfase)viewer:null;
		DetailVtaDlg.detailExec(DetailVtaDlg.OPERACION, v0, v1, v2, index, nsel, indicator, segSel, segInx, segVar, pinx, vinx, pnt, datesinx, datesel, periodStr, viewStr, segmentoStr, drlevelD1, drlevelD2, main, frame,viewer2,report);
	}

}
