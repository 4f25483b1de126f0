/*
 * Lays out six variables for each of three sales segments under a single grouping. The constructor
 * tags the report, filters the grouping list through ProdBudget and calls change. change then sets
 * the variable layout and segment colours that the offset methods and dsize rely on.
 */
package mx.dramevia.frontend.viewer.panel.proa.data.bk;

import java.awt.Color;

import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.utility.Arrays;

public class DataEXR implements DataTableInterfase{
	
	public static String[] DATASEGMENTS	= {"VENTA Y REALIZA","SOLO VENTA","SOLO HACE"}; 
	/**
	 * Each segment maps to itself: row k is {k, 3}, and 3 is the segment count.
	 */
	public static int[][] DATAMAPS		= {{0,3},{1,3},{2,3}} ;
	public static int  DATAVARS			= 6;

	public static String[] ALLLIST			= {"Venta"};
	public static String[][] ALLLISTsegments = {DATASEGMENTS};  
	public static int[][][] ALLLISTMAPS = {DATAMAPS} ;
	
	public String[] LIST = {};
	public String[][] LISTSEGMENTS			= {};
	public int[][][] LISTMAPS 				= {};

	public int index = 0;
	public String[] segments 			= {};
	public int[] vars					= {};
	public int[][] maps 				= {}; //establece las relaciones array segmento a SubSegmentos

	public final Color[] ALLCOLORS;
	public Color[] colors				= {};
	
	public int[] datavars				= {};
	
	public final Report report;
	
	public DataEXR(int inx,Color[] colors, Report rep) {
		report = rep;
		ALLCOLORS 						=colors;
		// This appends to the caller's Report on every construction.
		report.attrs += ";GROUP=11111";
		boolean[] lista 				= ProdBudget.getList(ALLLIST.length,";GROUP=",report.attrs);
		LIST = ProdBudget.getSelected(lista, ALLLIST);
		LISTSEGMENTS = ProdBudget.getSelected(lista, ALLLISTsegments);
		LISTMAPS = ProdBudget.getSelected(lista, ALLLISTMAPS);
		change(inx,null);
	}

	public void change(int inx,boolean[] ibvars) {
		// ibvars is ignored, and this local is null, so every variable stays active and
		// datavars[i] equals i.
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
		// Here row k contains k, so segment k gets ALLCOLORS[k % ALLCOLORS.length]; for example,
		// "SOLO HACE" gets ALLCOLORS[2 % n].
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
		// With three segments this is 6*(3+1)=24, the same as dsizeData.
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
		// The last segment, 2, gives 2*6+5=17, and the trailing block then ends at 23.
		return segmento*vars.length+datavars[5];
	}
	
}
