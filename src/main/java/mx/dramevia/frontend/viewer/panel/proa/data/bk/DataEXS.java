/*
 * Lays out six variables for each sales segment, with seven data segments folded into five display
 * segments. The constructor tags the report and filters the single grouping through ProdBudget
 * before calling change. change sets the variable layout and colours used by the offset methods.
 */
package mx.dramevia.frontend.viewer.panel.proa.data.bk;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

//Venta por Segmentos

public class DataEXS implements DataTableInterfase{

	public static String[] DATASEGMENTS= {"PUBLICO","REP. MEDICO","BANCOS Y ASEGURADORA","INDUSTRIAS","GOBIERNO","DESC. TARJETEROS","DESC. ALPABI"}; 
	public static int[][] DATAMAPS= {{0,7},{1,7},{2,7},{3,7},{4,7},{5,7},{6,7}} ;
	public static int  DATAVARS= 6;
	public static String[] SEGSEGMENTOS= {"PUBLICO","REP. MEDICO","BANCOS Y ASEGURADORA","INDUSTRIAS","GOBIERNO"};
	/**
	 * Row r corresponds to DATASEGMENTS[r] and holds {display position, 5}. Rows 5 and 6 also
	 * point at position 0, so those two data segments fold into "PUBLICO".
	 */
	public static int[][] SEGMAPS= {{0,5},{1,5},{2,5},{3,5},{4,5},{0,5},{0,5}} ;
	
	public static String[] ALLLIST			= {"Segmento"};
	public static String[][] ALLLISTsegments = {SEGSEGMENTOS};  
	public static int[][][] ALLLISTMAPS = {SEGMAPS} ;
	
	public String[] LIST = {};
	public String[][] LISTSEGMENTS			= {};
	public int[][][] LISTMAPS 				= {};

	public int index = 0;
	public String[] segments 			= {};
	public int[] vars						= {};
	public int[][] maps 				= {}; //establece las relaciones array segmento a SubSegmentos

	public final Color[] ALLCOLORS;
	public Color[] colors				= {};
	
	public int[] datavars				= {};
	
	public final Report report;
	
	public DataEXS(int inx, Color[] colors, Report rep) {
		report = rep;
		ALLCOLORS 						= colors;
		report.attrs += ";GROUP=11111";
		boolean[] lista 				= ProdBudget.getList(ALLLIST.length,";GROUP=",report.attrs);
		LIST = ProdBudget.getSelected(lista, ALLLIST);
		LISTSEGMENTS = ProdBudget.getSelected(lista, ALLLISTsegments);
		LISTMAPS = ProdBudget.getSelected(lista, ALLLISTMAPS);
		change(inx,null);
	}

	public void change(int inx,boolean[] ibvars) {
		// Since this local is null, ibvars has no effect and all six variables get offsets 0 to 5.
		boolean[] bvars 				= null;
		index 							= inx;
		datavars 						= new int[DATAVARS] ;
		vars 							= new int[0];
		for(int i=0;i<datavars.length;i++) {
			if(bvars!=null && i < bvars.length && !bvars[i]){
				datavars[i]				= -1;					
			}else {
				datavars[i]				= vars.length;
				vars					= Arrays.append(vars,i);
			}
		
		}
		
		segments 						= LISTSEGMENTS[inx];
		maps 							= LISTMAPS[inx];
		colors 							= new Color[segments.length+1];
		// The search stops at the first matching row, so display segment 0 takes ALLCOLORS[0] from
		// row 0, and rows 5 and 6 never affect the colour.
		for(int i=0;i<colors.length-1;i++) {
			for(int ii=0;ii<maps.length;ii++) {
				if(ii < maps.length) {
					for(int iii=0;iii<maps[ii].length;iii++) {
						if(i == maps[ii][iii]) {
							colors[i]	= ALLCOLORS[ii%ALLCOLORS.length];
							break;
						}
					}
					if(colors[i]!=null)break;
				}
			}
			if(colors[i]==null) colors[i]= Color.BLACK;
		}
		colors[colors.length-1]			= Color.BLACK;
	}
	
	public Color[] getColors() {
		return colors;
	}
	
	public int start() {
		return 0;
	}
	public int size() {
		return vars.length ;
	}
	public int last() {
		return segments.length;
	}
	
	public int dsize() {
		// Five display segments give 6*6=36 cells, while dsizeData uses the seven data segments:
		// 6*8=48.
		return vars.length*(segments.length+1) ;
	}

	public int dsizeData() {
		return DATAVARS*(DATASEGMENTS.length+1);
	}

	
	public int budgetVolumen(int segmento) {
		return segmento*vars.length+datavars[0];
	}
	public int budgetVentaNeta(int segmento) {
		return segmento*vars.length+datavars[1];
	}

	public int realVolumenContado(int segmento) {
		return segmento*vars.length+datavars[2];
	}
	public int realVentaContado(int segmento) {
		return segmento*vars.length+datavars[3];
	}
	public int realVolumenCredito(int segmento) {
		return segmento*vars.length+datavars[4];
	}
	public int realVentaCredito(int segmento) {
		// Segment 4 gives 4*6+5=29.
		return segmento*vars.length+datavars[5];
	}
	
}
