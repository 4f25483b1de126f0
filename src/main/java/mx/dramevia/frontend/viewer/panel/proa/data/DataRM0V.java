/*
 * Computes positions in a row-major table of grouped segments by four variables, closed by a total
 * row, and a color for each row. Construction reads the GROUP setting in report.attrs to choose
 * the groupings, and change then fixes one grouping. All size, position and color results come
 * from the fields that change last wrote.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataRM0V implements DataTableInterfase
{
	/**
	 * Order matters: row ii of SEGMAPS and TPAGMAPS describes entry ii here, and dsizeData sizes
	 * the full data from this length.
	 */
	public static String[] DATASEGMENTS = new String[]{"PÚBLICO","REPR MÉDICO","REPR MÉDICO ALPABI","BANCOS Y ASEGURADORA","EMPRESAS","GOBIERNO","CONTADO","CRÉDITO"} ;
	public static int[][]	DATAMAPS = new int[][]{{0,20},{1,20},{2,20},{3,20},{4,20},{5,20},{6,20},{7,20}};
	public static int 	DATAVARS = 4 ;

	public static String[] SEGSEGMENTOS = new String[]{"PÚBLICO","REPR MÉDICO","REPR MÉDICO ALPABI","BANCOS Y ASEGURADORA","EMPRESAS","GOBIERNO"} ;
	public static int[][]	SEGMAPS = new int[][]{{0,6},{1,6},{2,6},{3,6},{4,6},{5,6}, new int[0], new int[0]} ;
	public static String[] TPAGSEGMENTOS = new String[]{"CONTADO","CRÉDITO"} ;
	public static int[][]	TPAGMAPS = new int[][]{new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], {0,2},{1,2}} ;
	public static String[] ALLLIST = new String[]{"Segmento Vta","Tipo Pago"} ;	
	public static String[][] ALLLISTsegments = new String[][]{SEGSEGMENTOS,TPAGSEGMENTOS} ;
	public static int[][][] ALLLISTMAPS = new int[][][]{SEGMAPS,TPAGMAPS} ;

	public	String[]	LIST = {} ;
	public  String[][]	LISTSEGMENTS = {} ;
	public  int[][][]	LISTMAPS = {} ;

	public final	Color[] ALLCOLORS ;

	public final	Report report ;

	public DataRM0V(int inx, Color[] colors, Report reportIn)
	{
		report = reportIn ;
		ALLCOLORS = colors ;

		report.attrs += ";GROUP=1111111" ;

		boolean[] list = ProdBudget.getList(ALLLIST.length, ";GROUP=", report.attrs) ;
		LIST = ProdBudget.getSelected(list, ALLLIST) ;
		LISTSEGMENTS = ProdBudget.getSelected(list, ALLLISTsegments) ;
		LISTMAPS = ProdBudget.getSelected(list, ALLLISTMAPS) ;

		// Instance initializers of index through datavars run before the constructor body, so what
		// change stores here is not reset afterwards.
		change(inx,null) ;
	}

	public int 		index = 0 ;
	public	String[]	segments = {} ;
	public int 		vars[] = {} ;
	public int 		maps[][] = {} ;
	public	Color 		colors[] = {} ;
	public int 		datavars[] = {} ;

	/**
	 * inx indexes LISTSEGMENTS and LISTMAPS as built in the constructor; an inx outside that range
	 * throws at the segments lookup.
	 */
	public void change(int inx, boolean[] bvars) {
		// variable selection is ignored: every variable is always shown
		bvars = null ;
		index = inx ;
		datavars = new int[DATAVARS] ;
		vars = new int[0] ;
		for(int i=0;i<datavars.length;i++)
			if(bvars == null || i >= bvars.length || bvars[i]) {
				// Column of variable i in each segment row: vars.length before i is appended, so
				// with nothing skipped datavars is {0,1,2,3}.
				datavars[i] = vars.length ;
				vars = Arrays.append(vars,i) ;
			}
			else
				datavars[i] = -1 ;

		segments = LISTSEGMENTS[inx] ;
		maps = LISTMAPS[inx] ;

		// each segment takes the color of the first data segment mapped to it; the total row is black
		colors = new Color[segments.length+1] ;
		for(int i=0;i<colors.length-1;i++) {
			for(int ii=0;ii<maps.length;ii++) {
				if(ii < maps.length) {
					for(int iii=0;iii<maps[ii].length;iii++)
						if(i == maps[ii][iii]) {
							// If ALLCOLORS is empty this modulo throws ArithmeticException; for
							// the sales-segment maps, segment i is found first in row i, so it
							// gets ALLCOLORS[i % ALLCOLORS.length].
							colors[i] = ALLCOLORS[ii % ALLCOLORS.length] ;
							break ;
						}
					if(colors[i] != null)
						break ;
				}
			}
			if(colors[i] == null)
				colors[i] = Color.black ;
		}
		colors[colors.length-1] = Color.black ;
	}

	public Color[] getColors() {
		return colors ;
	}

	public int start() {
		return 0 ;
	}

	public int size() {
		return vars.length ;
	}

	public int last() {
		return segments.length ;
	}

	public int dsize() {
		return (segments.length+1) * vars.length ;
	}

	public	int dsizeData()
	{
		// Covers every DATASEGMENTS entry plus a total row, whatever the grouping: (8+1)*4 = 36.
		return (DATASEGMENTS.length+1) * DATAVARS ;
	}

	public int budgetVolumen(int segmento) {
		return segmento*vars.length+datavars[0] ;
	}

	public int budgetVenta(int segmento) {
		return segmento*vars.length+datavars[1] ;
	}

	public int realVolumen(int segmento) {
		return segmento*vars.length+datavars[2] ;
	}

	public int realVenta(int segmento) {
		// Last column of a row; the total row of the payment-type grouping gives 2*4+3 = 11.
		return segmento*vars.length+datavars[3] ;
	}
}
