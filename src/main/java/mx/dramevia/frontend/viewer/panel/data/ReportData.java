/*
 * Holds the report's chosen node lists, levels and period together with the DataList that supplies
 * its rows. Before the first set call, the list holds zero grids dated at the current time, so
 * list() is never null. Each set call stores the new selection and replaces the list: with an
 * empty DataList when rlist carries no values, or otherwise with one sized by the first entry's
 * value count and filled by DataList.set.
 */
package mx.dramevia.frontend.viewer.panel.data;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.ObjectClass;
import mx.dramevia.shared.objects.viewer.RepoPeriod;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Dates;

import org.json.JSONObject;

public class ReportData {

	final FEMain main;

 	private DataList list = null;

	public RepoPeriod period;
 	public RepoPeriod vperiod;
 	public String[] repo1Nodes;
 	public String[] repo2Nodes;
 	public RepoLevel repo1Level;
 	public RepoLevel repo2Level;

	public ReportData(FEMain main) {

		this.main = main;
		
		// Dummy Data
		int cols = 1, rows = 1, points = 1;
		period = new RepoPeriod(new JSONObject());
		int type = ObjectClass.type("AH");
		period.id = "AH";
		period.type = "AH";
		repo1Nodes = new String[0];
		repo1Level = new RepoLevel(new JSONObject());
		repo2Nodes = new String[0];
		repo2Level = new RepoLevel(new JSONObject());
		list = new DataList(points,period);
		list.date = Dates.toInt(System.currentTimeMillis());
		int dateinx = Dates.toInt(System.currentTimeMillis());
		// Each point gets a 1x1 zero grid whose index steps back one per entry from the current
		// date key, while its date key stays fixed at list.date.
		for(int i = 0; i < list.array.length; i++) {
			double[][] values = new double[rows][cols];
			for(int r = 0;  r < values.length; r++) {
				for(int c = 0;  c < values[r].length; c++) {
					values[r][c] = 0;
				}
			}

			Dates.getDateString(Dates.toLong(dateinx - i));
			DataRow point = new DataRow(type, list.date - i, list.date, values);
			list.array[i] = point;
		}
		
	}
	
	/**
	 * Forwards with null for the third node list and level.
	 */
	public void set(String[] nodes1, RepoLevel level1, String[] nodes2, RepoLevel level2, RepoPeriod period, ReportList rlist) {
		set(nodes1, level1, nodes2, level2, null, null, period, rlist);
	}
	
	public void set(String[] nodes1, RepoLevel level1, String[] nodes2, RepoLevel level2, String[] nodes3, RepoLevel level3, RepoPeriod period, ReportList rlist) {
		this.repo1Nodes = nodes1;
		this.repo1Level = level1;
		this.repo2Nodes = nodes2;
		this.repo2Level = level2;
		this.period = period;
		
		int index = 0;
		// Any missing or empty level of rlist.values leads to a zero-size list, so the index into
		// rlist.values below never fails.
		if(rlist == null || rlist.values == null || rlist.values.length == 0 || rlist.values[0] == null || rlist.values[0].values == null || rlist.values[0].values.length == 0) {
			list = new DataList(0,period);
			return;
		}

		// The size comes from the first entry only; DataList.set then copies the values across.
		list = new DataList(rlist.values[index].values.length,period);
		
		// Set Values
		list.set(period, rlist);
	}

	public String[] getRowColNames(String[] rowids, String[] colids, TableRow[] rows) {
		String[] names = new String[rowids.length];
		return names;
	}

	public DataList list() {
		return list;
	}
	
	/**
	 * Replaces the list without disposing the previous one.
	 */
	public void list(DataList list) {
		this.list = list;
	}
	

	/**
	 * Releases the current list's data through DataList.dispose.
	 */
	public void dispose() {
		list.dispose();
	}

}
