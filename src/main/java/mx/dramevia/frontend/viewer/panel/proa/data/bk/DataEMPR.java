/*
 * Gives a fixed eleven-slot table layout: every index method returns a constant offset, change
 * does nothing and the colours are the array passed in.
 */
package mx.dramevia.frontend.viewer.panel.proa.data.bk;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataEMPR implements DataTableInterfase{

	public final Color[] ALLCOLORS;
	
	public DataEMPR(int inx, Color[] colors) {
		ALLCOLORS 				=colors;
	}
	
	public void change(int inx,boolean[] ibvars) {
		
	}
	public Color[] getColors() {
		return ALLCOLORS;
	}
	
	public int start() {
		return 0;
	}
	public int size() {
		return 0;
	}
	public int last() {
		return 0;
	}

	public int dsize() {
		// This matches the eleven constant offsets, 0 to 10, returned below.
		return 11;
	}

	public int dsizeData() {
		return dsize();
	}

	public int budgetVolumen() {
		return 0;
	}
	public int budgetVenta() {
		return 1;
	}

	public int realVolumen() {
		return 2;
	}
	public int realVenta() {
		return 3;
	}
	
	public int realVolumenContado() {
		return 4;
	}
	public int realVentaContado() {
		return 5;
	}
	public int realVolumenCredito() {
		return 6;
	}
	public int realVentaCredito() {
		return 7;
	}
	
	public int realDescuento() {
		return 8;
	}
	public int realSobrecuota() {
		return 9;
	}
	
	public int realCosto() {
		return 10;
	}
	
	
}
