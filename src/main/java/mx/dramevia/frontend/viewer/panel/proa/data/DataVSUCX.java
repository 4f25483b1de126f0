/*
 * Describes a sales table whose rows are six numeric variables per segment, under three groupings
 * of the data segments. The constructor tags the report, uses ProdBudget to pick the active
 * groupings, and then calls change. change picks one grouping from the filtered lists, lays out
 * the variables and assigns each segment a colour. The index methods turn a segment and a variable
 * into an offset in a flat array of dsize() cells.
 */
package mx.dramevia.frontend.viewer.panel.proa.data;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataVSUCX implements DataTableInterfase{
	/**
	 * Positions in DATASEGMENTS: 8 is "EN SUCURSAL", 9 is "REFERENCIADO(-)" and 10 is "POR
	 * REFERENCIA(+)".
	 */
	public final static int SEGMENTSUCURSAL=8;
	public final static int SEGMENTREF=9;
	public final static int SEGMENTXREF=10;
	
	public static String[] DATASEGMENTS= {"PÚBLICO","REPR MÉDICO","BANCOS Y ASEGURADORA","EMPRESAS","GOBIERNO","SIN ASIGNAR","CONTADO","CRÉDITO","EN SUCURSAL","REFERENCIADO(-)","POR REFERENCIA(+)"}; 
	public static int[][] DATAMAPS= {{0,20},{1,20},{2,20},{3,20},{4,20},{5,20},{6,20},{7,20},{8,20},{9,20},{10,20}} ;
	public static int  DATAVARS= 6;
	public static String[] SEGSEGMENTOS= {"PÚBLICO","REPR MÉDICO","BANCOS Y ASEGURADORA","EMPRESAS","GOBIERNO","SIN ASIGNAR"};
	/**
	 * There is one row per DATASEGMENTS entry, giving {position in SEGSEGMENTOS, length of
	 * SEGSEGMENTOS}. An empty row marks a data segment outside this grouping; TPAGMAPS and REFMAPS
	 * follow the same layout.
	 */
	public static int[][] SEGMAPS= {{0,6},{1,6},{2,6},{3,6},{4,6},{5,6},new int[]{},new int[]{},new int[]{},new int[]{},new int[]{}} ;
	public static String[] TPAGSEGMENTOS= {"CONTADO","CRÉDITO"}; 
	public static int[][] TPAGMAPS= {new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},{0,2},{1,2},new int[]{},new int[]{},new int[]{}} ;
	public static String[] REFSEGMENTOS= {"EN SUCURSAL","REFERENCIADO(-)","POR REFERENCIA(+)"};
	public static int[][] REFMAPS= {new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},new int[]{},{0,3},{1,3},{2,3}} ;
	public static String[] ALLLIST			= {"Segmento Vta", "Tipo Pago","Referenciados"};
	/**
	 * These three arrays are parallel, in the same order as ALLLIST, so that one selection filters
	 * all of them alike.
	 */
	public static String[][] ALLLISTsegments = {SEGSEGMENTOS, TPAGSEGMENTOS, REFSEGMENTOS};  
	public static int[][][] ALLLISTMAPS = {SEGMAPS, TPAGMAPS, REFMAPS} ;
	
	/**
	 * These hold the filtered subset, so the inx passed to change indexes these lists and not
	 * ALLLIST.
	 */
	public String[] LIST 					= {};
	public String[][] LISTSEGMENTS 		= {};
	public int[][][] LISTMAPS 		= {};

	public int index = 0;
	public String[] segments 			= {};
	public int[] vars						= {};
	public int[][] maps 					= {};
	
	public final Color[] ALLCOLORS;
	public Color[] colors				= {};
	
	public int[] datavars				= {};
	
	public final Report report;
	
	public DataVSUCX(int inx, Color[] colors, Report rep) {
		report = rep;
		ALLCOLORS 						= colors;
		// Each construction appends to the caller's Report, so building twice on the same Report
		// appends the flag twice.
		report.attrs += ";GROUP=1111111";
		boolean[] lista 				= ProdBudget.getList(ALLLIST.length,";GROUP=",report.attrs);
		LIST = ProdBudget.getSelected(lista, ALLLIST);
		LISTSEGMENTS = ProdBudget.getSelected(lista, ALLLISTsegments);
		LISTMAPS = ProdBudget.getSelected(lista, ALLLISTMAPS);
		change(inx,null);
	}

	public void change(int inx,boolean[] bvars) {
		// The incoming flags are replaced by null, so the loop always takes the else branch:
		// datavars[i] becomes i and vars becomes {0,…,5}.
		bvars = null;
		index 							= inx;
		datavars 						= new int[DATAVARS] ;
		vars 								= new int[0];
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
		// Segment i takes its colour from the first map row ii that contains i, using ALLCOLORS[ii
		// % ALLCOLORS.length]. For example, "CRÉDITO" (i=1) first matches TPAGMAPS row 7 and gets
		// ALLCOLORS[7 % n]. If no row matches, the segment gets black.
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
		// The extra slot beyond the segments is always black, matching the +1 in dsize.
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
		// The +1 adds one more block of variables; with SEGSEGMENTOS this gives 6*(6+1)=42 cells.
		return vars.length*(segments.length+1);
	}

	public int dsizeData() {
		return DATAVARS*(DATASEGMENTS.length+1);
	}
		
	public int budgetVolumen(int segmento) {
		// Cells are grouped by segment, each block holding vars.length cells. For example, segment
		// 2 gives 2*6+0=12, and realVenta(2) gives 17.
		return segmento*vars.length+datavars[0];
	}
	public int budgetVenta(int segmento) {
		return segmento*vars.length+datavars[1];
	}
	public int minimoVolumen(int segmento) {
		return segmento*vars.length+datavars[2];
	}
	public int maximoVolumen(int segmento) {
		return segmento*vars.length+datavars[3];
	}
	public int realVolumen(int segmento) {
		return segmento*vars.length+datavars[4];
	}
	public int realVenta(int segmento) {
		return segmento*vars.length+datavars[5];
	}
	
}
