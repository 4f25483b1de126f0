/*
 * Gives a fixed fifteen-slot table layout: every index method returns a constant offset from 0 to
 * 14, change does nothing and getColors returns the array passed in.
 */
package mx.dramevia.frontend.viewer.panel.proa.data.bk;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataEXRF implements DataTableInterfase{

	public final Color[] ALLCOLORS;
	
	public DataEXRF(int inx, Color[] colors) {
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
		// This matches the fifteen constant offsets returned below; slots 11 to 14 cover the
		// referenced variables.
		return 15;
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
	
	public int realVolumenRef() {
		return 11;
	}
	
	public int realVentaNetaRef() {
		return 12;
	}
	
	public int realVolumenXRef() {
		return 13;
	}
	
	public int realVentaNetaXRef() {
		return 14;
	}
	
}
