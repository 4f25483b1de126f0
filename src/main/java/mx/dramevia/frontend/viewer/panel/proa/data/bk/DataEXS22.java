/*
 * Lays out eleven variables per segment under four groupings: the plain segments and three sets of
 * overdue ranges. The constructor appends GROUP flags to the report and lets ProdBudget filter the
 * groupings. It then calls change, which builds the variable offsets and colours read by the
 * offset methods.
 */
package mx.dramevia.frontend.viewer.panel.proa.data.bk;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataEXS22 implements DataTableInterfase{

	public static String[] DATASEGMENTS= {"PUBLICO","REP. MEDICO","BANCOS Y ASEGURADORA","LICITACIONES","INDUSTRIAS","DESC. TARJETEROS","DESC. ALPABI"}; 
	public static int[][] DATAMAPS= {{0,8},{1,8},{2,8},{3,8},{4,8},{5,8},{6,8},{7,8}} ;
	public static int  DATAVARS= 11;
	
	public static String[] TEMsegments 				= {"TEMPRANA"};
	/**
	 * Each list has eleven rows, and each row holds {position in its list, list length}. Here only
	 * row 1 is used, so "TEMPRANA" takes ALLCOLORS[1 % n].
	 */
	public static int[][] TEMMAPS 					= {{},{0,1},{},{},{},{},{},{},{},{},{}} ;
	public static String[] ATRsegments 				= {"ATRASADA","MUY ATRASADA","IRREGULAR"};
	public static int[][] ATRMAPS 					= {{},{},{0,3},{1,3},{2,3},{},{},{},{},{},{}};
	public static String[] VENsegments 				= {"VENCIDA","VENCIDA 360+"};
	/**
	 * Rows 5 to 9 all map to "VENCIDA", so it takes its colour from the first of them, row 5.
	 * "VENCIDA 360+" matches only row 10.
	 */
	public static int[][] VENMAPS 					= {{},{},{},{},{},{0,2},{0,2},{0,2},{0,2},{0,2},{1,2}} ;

	public static String[] ALLLIST					= {"Segmentos","Temprana","Atrasada","Vencida"};
	public static String[][] ALLLISTsegments 		= {DATASEGMENTS, TEMsegments, ATRsegments, VENsegments};  
	public static int[][][] ALLLISTMAPS 			= {DATAMAPS, TEMMAPS, ATRMAPS, VENMAPS} ;

	public String[] LIST 				= {};
	public String[][] LISTSEGMENTS 		= {};
	public int[][][] LISTMAPS 			= {};

	public int index 					= 0;
	public String[] segments 			= {};
	public int[] vars 					= {};
	public int[][] maps 				= {}; //establece las relaciones array del segmento a SubSegmentos

	public final Color[] ALLCOLORS;
	public Color[] colors				= {};
	
	public int[] datavars			= {};
	public final Report report;
	
	public DataEXS22(int inx, Color[] colors, Report rep) {
		report = rep;
		ALLCOLORS 						=colors;
		report.attrs += ";GROUP=11111";
		boolean[] lista 				= ProdBudget.getList(ALLLIST.length,";GROUP=",report.attrs);
		LIST = ProdBudget.getSelected(lista, ALLLIST);
		LISTSEGMENTS = ProdBudget.getSelected(lista, ALLLISTsegments);
		LISTMAPS = ProdBudget.getSelected(lista, ALLLISTMAPS);
		change(inx,null);
	}

	public void change(int inx,boolean[] ibvars) {
		// This local is null, so all eleven variables are active and datavars[i] equals i.
		boolean[] bvars 				= null;
		index 							= inx;
		datavars 						= new int[DATAVARS] ;
		vars 							= new int[0];
		for(int i=0;i<datavars.length;i++) {
			if(bvars!=null && i < bvars.length && !bvars[i]){
				datavars[i]				= -1;					
			}else {
				datavars[i]				= vars.length;
				vars 					= Arrays.append(vars, i);
			}
		
		}
		
		segments 						= LISTSEGMENTS[inx];
		maps 							= LISTMAPS[inx];
		colors 							= new Color[segments.length+1];
		// For example, under ATRMAPS, "IRREGULAR" (i=2) first matches row 4 and gets ALLCOLORS[4 %
		// n].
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
		return vars.length;
	}
	public int last() {
		return segments.length;
	}
	
	public int dsize() {
		// With the plain segment grouping this is 11*(7+1)=88, the same as dsizeData; with the
		// VENCIDA grouping it is 11*3=33.
		return vars.length*(segments.length+1);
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
	
	public int realVolumen(int segmento) {
		return segmento*vars.length+datavars[2];
	}
	public int realVenta(int segmento) {
		return segmento*vars.length+datavars[3];
	}
	
	public int realVolumenContado(int segmento) {
		return segmento*vars.length+datavars[4];
	}
	public int realVentaContado(int segmento) {
		return segmento*vars.length+datavars[5];
	}
	public int realVolumenCredito(int segmento) {
		return segmento*vars.length+datavars[6];
	}
	public int realVentaCredito(int segmento) {
		return segmento*vars.length+datavars[7];
	}
	
	public int realDescuento(int segmento) {
		return segmento*vars.length+datavars[8];
	}
	public int realSobrecuota(int segmento) {
		return segmento*vars.length+datavars[9];
	}
	public int realCosto(int segmento) {
		// Segment 3 gives 3*11+10=43.
		return segmento*vars.length+datavars[10];
	}
	
	
}
