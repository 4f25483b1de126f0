/*
 * Fixed fifteen-slot layout whose position methods return constants from 0 to 13, with no segment
 * rows: size and last return 0 and change does nothing. The inx passed to the constructor is
 * unused, so getColors returns the constructor's colors array unchanged.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;

public class DataVRES implements DataTableInterfase
{
	public final	Color[] ALLCOLORS ;

	public DataVRES(int inx, Color[] colors)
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
		// Also the dsizeData value, since that method delegates here.
		return 15 ; 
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

	/**
	 * Positions 2 to 13 come in volume and sale pairs, volume at the even index.
	 */
	public int realVolumenContado() {
		return 2 ;
	}

	public int realVentaContado() {
		return 3 ;
	}

	public int realVolumenCredito() {
		return 4 ;
	}

	public int realVentaCredito() {
		return 5 ;
	}

	public int realVolumenContadoRef() {
		return 6 ;
	}

	public int realVentaContadoRef() {
		return 7 ;
	}

	public int realVolumenCreditoRef() {
		return 8 ;
	}

	public int realVentaCreditoRef() {
		return 9 ;
	}

	public int realVolumenContadoXRef() {
		return 10 ;
	}

	public int realVentaContadoXRef() {
		return 11 ;
	}

	public int realVolumenCreditoXRef() {
		return 12 ;
	}

	public int realVentaCreditoXRef() {
		return 13 ;
	}
}
