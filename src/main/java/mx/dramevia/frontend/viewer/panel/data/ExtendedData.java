/*
 * Keeps agreements in an ExtendedList whose newest date starts at a fixed point. set wraps each
 * agreement of a RepoExtendeds in an AgreementRec and appends it without clearing. Repeated calls
 * therefore add to the list, and ExtendedList.append drops duplicates.
 */
package mx.dramevia.frontend.viewer.panel.data;

import java.util.Date;
import java.util.Hashtable;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.shared.objects.viewer.RepoExtendeds;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Dates;

public class ExtendedData {
	
	final FEMain main;
	
	public ExtendedList list = null;
	
	final public Hashtable<String,AgreementRec> records = new Hashtable<String,AgreementRec>();
	
	
	public ExtendedData(FEMain main) {
		this.main = main;
		list = new ExtendedList(0);
		Date first = Dates.getDateFormat("01/01/2014", "dd/MM/yyyy");
		list.date = Dates.toInt(first.getTime());
		records.clear();
	}
	
	public void set(Report report, RepoExtendeds xlist) {
		for(int i = 0; i < xlist.agreements.length; i++) { 
			list.append(new AgreementRec(xlist.agreements[i]));
		}
	}
	
	
	public void dispose() {
		list.dispose();
	}

	
}
