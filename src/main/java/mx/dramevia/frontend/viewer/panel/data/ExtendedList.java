/*
 * Groups agreements into rows by date, counting back from the newest date key, so row k holds
 * agreements dated date - k. append moves the newest date forward and shifts rows when a later
 * agreement arrives, and grows the array for earlier ones. get gathers every row's agreements
 * sharing an id with those on one date. info and infoFormat report whether any agreement in a date
 * range matches a node path.
 */
package mx.dramevia.frontend.viewer.panel.data;

import java.awt.Color;

import mx.dramevia.utility.Dates;

public class ExtendedList {
	
	/**
	 * Date key of row 0; it starts at the current time via Dates.toInt, and append only ever moves
	 * it forward.
	 */
	public int date;
	public AgreementRec[][] agreements = new AgreementRec[0][];
	
	public ExtendedList(int size) {
		date = Dates.toInt(System.currentTimeMillis());
		agreements = new AgreementRec[size][];
		for(int i = 0; i < agreements.length; i++)
			agreements[i] = new AgreementRec[0];
	}

	/**
	 * Example: date 100 with 3 rows (100, 99, 98) and an agreement at 102 gives dif 2, a 5-row
	 * array with old rows at 2..4, and date 102, so the agreement lands in row 0.
	 */
	public void append(AgreementRec agreement) {
		if(agreement.getDateinx() > date) {
			int dif = agreement.getDateinx() - date;
			AgreementRec[][] agreements2 = new AgreementRec[agreements.length + dif][];
			// Existing rows move back by dif, new rows are added at the front
			System.arraycopy(agreements, 0, agreements2, dif, agreements.length);
			for(int i = 0; i < dif; i++)
				agreements2[i] = new AgreementRec[0];
			date = agreement.getDateinx();
			agreements = agreements2;
		}
		// Distance back from the newest date; after the shift above it is never negative, e.g. an
		// agreement at 95 with date 102 gives 7 and grows the array to 8 rows.
		int size = date - agreement.getDateinx();
		// An earlier agreement needs a row at size. The array grows to size + 1, which always leaves
		// room for it.
		if(size >= agreements.length) {
			AgreementRec[][] agreements2 = new AgreementRec[size + 1][];
			System.arraycopy(agreements, 0, agreements2, 0, agreements.length);
			for(int i = agreements.length; i < agreements2.length; i++)
				agreements2[i] = new AgreementRec[0];
			agreements = agreements2;
		}
		
		int index = date - agreement.getDateinx(); 
		if(index < 0)
			return;
		if(index >= agreements.length)
			return;
		if(agreements[index] == null)
			agreements[index] = new AgreementRec[0];
		// An agreement with the same id and the same index already in that row is skipped, so
		// reloading the same data adds nothing.
		boolean found = false;
		for(int i = 0; i < agreements[index].length; i++) {
			if(agreements[index][i].getId().equals(agreement.getId()) && agreements[index][i].getIndex() == agreement.getIndex()) {
				found = true;
				break;
			}
		}
		if(found)
			return; 
		
		AgreementRec[] agreements2 = new AgreementRec[agreements[index].length+1];
		System.arraycopy(agreements[index], 0, agreements2, 0, agreements[index].length);
		agreements2[agreements[index].length] = agreement;
		agreements[index] = agreements2;
	}
	
	/**
	 * Returns one group per agreement on the given date, each holding every stored agreement with
	 * that id, scanned from the newest row back. A date outside the stored range gives an empty
	 * array.
	 */
	public AgreementRec[][] get(int dateinx) {
		int index = date-dateinx;
		AgreementRec[][] list = new AgreementRec[0][0];
		if(index < 0 || index >= agreements.length)
			return list;
		for(int i = 0; i < agreements[index].length; i++) {
			AgreementRec[][] list2 = new AgreementRec[list.length+1][];
			System.arraycopy(list, 0, list2, 0, list.length);
			list2[list.length] = new AgreementRec[0];
			list = list2;
			int ninx = list.length-1;
			for(int i0 = 0; i0 < agreements.length; i0++) {
				for(int i1 = 0; i1 < agreements[i0].length; i1++) {
					if(agreements[index][i].getId().equals(agreements[i0][i1].getId())) {
						AgreementRec[] nlist2 = new AgreementRec[list[ninx].length+1];
						System.arraycopy(list[ninx], 0, nlist2, 0, list[ninx].length);
						nlist2[list[ninx].length] = agreements[i0][i1];
						list[ninx] = nlist2;
					}
				}
			}
			
		}
		return list;
	}

	/**
	 * Scans rows from dateTo back to dateFrom and returns a marker with dateFrom for the first
	 * agreement whose inRange accepts node; dateFrom after dateTo, or no match, gives null.
	 */
	public String infoFormat(int dateFrom, int dateTo, String[] node) {
		int inxfrom = date - dateTo;
		int inxto = date - dateFrom;
		for(int inx = inxfrom; inx <= inxto; inx++) {
			if(inx < 0 || inx >= agreements.length)
				continue;
			for(int i = 0; i < agreements[inx].length; i++) {
				if(agreements[inx][i].inRange(node)) {
					return "INFO:"+dateFrom;				
				} 
			}
		}
		return null;
	}

	/**
	 * Same scan as infoFormat, but a match yields a single gray color.
	 */
	public Color[] info(int dateFrom, int dateTo, String[] node) {
		int inxfrom = date - dateTo;
		int inxto = date - dateFrom;
		for(int inx = inxfrom; inx <= inxto; inx++) {
			if(inx < 0 || inx >= agreements.length)
				continue;
			for(int i = 0; i < agreements[inx].length; i++) {
				if(agreements[inx][i].inRange(node)) {
					return new Color[] { Color.GRAY };	
				} 
			}
		}
		return null;
	}

	/**
	 * Clears every reference and leaves an empty array, so append can still be used afterwards.
	 */
	public void dispose() {
		if(agreements != null) { 
			for(int i = 0; i < agreements.length; i++) {
				for(int ii = 0; ii < agreements[i].length; ii++) {
					agreements[i][ii] = null;
				}
				agreements[i] = null;
			}
		}
		agreements = new AgreementRec[0][0];
	}
	
}
