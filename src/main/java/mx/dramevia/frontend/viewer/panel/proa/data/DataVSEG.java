/*
 * Fixed eleven-slot layout with constant positions 0 to 10 and no segment rows. The constructor
 * keeps only the colors; change, size and last do no work, so the layout never depends on a
 * grouping.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataVSEG implements DataTableInterfase
{
	public final	Color[] ALLCOLORS ;

	public DataVSEG(int inx, Color[] colors)
	{
		ALLCOLORS = colors ;
	}

	public void change(int inx, boolean[] bvars) {
	}

	public Color[] getColors() {
		return ALLCOLORS ;
	}

	public int start() {
		return 0 ;
	}

	public int size() {
		return 0 ;
	}

	public int last() {
		return 0 ;
	}

	public int dsize() {
		// dsizeData delegates here, so both sizes stay at eleven.
		return 11 ; 
	}

	public	int dsizeData()
	{
		return dsize() ;
	}

	public int budgetVolumen() {
		return 0 ;
	}

	public int budgetVenta() {
		return 1 ;
	}

	public int realVolumen() {
		return 2 ;
	}

	public int realVenta() {
		return 3 ;
	}

	public int realVolumenContado() {
		return 4 ;
	}

	public int realVentaContado() {
		return 5 ;
	}

	public int realVolumenCredito() {
		return 6 ;
	}

	public int realVentaCredito() {
		return 7 ;
	}

	/**
	 * Positions 8 to 10 stand alone, each without a volume and sale pair.
	 */
	public int realDescuento() {
		return 8 ;
	}

	public int realSobrecuota() {
		return 9 ;
	}

	public int realCosto() {
		return 10 ;
	}
}
