/*
 * Fixed layout of eight values with constant positions 0 to 7 and no segment rows; the constructor
 * only stores the colors, change ignores its arguments, and getColors hands back that stored
 * array.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataV3LAB implements DataTableInterfase
{
	public final	Color[] ALLCOLORS ;

	public DataV3LAB(int inx, Color[] colors)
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
		// dsizeData returns this same value, so the raw and displayed layouts are both eight
		// slots.
		return 8 ; 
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

	public int realVolumenMXP() {
		return 4 ;
	}

	public int realVentaMXP() {
		return 5 ;
	}

	public int realVolumenUSD() {
		return 6 ;
	}

	public int realVentaUSD() {
		return 7 ;
	}
}
