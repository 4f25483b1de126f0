/*
 * Builds a set of fourteen branch volume and sales measures on top of ProdBudget. Some rows read
 * data columns from DataEXRF, and the rest read calculated columns appended after those data
 * columns. The constructor and setGroupSegment both run calcCVars for the chosen variant and then
 * call initialize with each row table passed through values for that variant. loaded adds a column
 * type for each calculated slot in use, and totals fills those slots from the current data and the
 * data364 arrays. Unused slots map to negative indexes and are skipped.
 */
package mx.dramevia.frontend.viewer.panel.proa.bk;

import java.awt.Color;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.adhoc.ProdBudget;
import mx.dramevia.frontend.viewer.panel.proa.data.bk.DataEXRF;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.TableColumn;

public class ProdExamenRef extends ProdBudget
{
	final private Report report;
	final private DataEXRF vdata;
	/**
	 * Indexed first by variant; nxrealSel picks the entry passed to values along with each row
	 * table, and nxbudgets is used the same way for budget columns.
	 */
	final private int nxreals[][][];
	final private int nxbudgets[][][];
	final private String nxrealNames[];
	/**
	 * Current variant; only calcCVars changes it.
	 */
	private int nxrealSel=0;
	
	public ProdExamenRef(FEMain main,IDEDramevia frame,VAdhocInterfase viewer,String menu,String text,Color background,Color backselected,Color colors[][],double valmax[],Color valcmax[],double valmin[],Color valcmin[],double prcmax[],Color prccmax[],double prcmin[],Color prccmin[],Color bggraph[],Report report,DataEXRF vdata)
	{
		// grupovista is static, so it can be passed here before any instance field is set; the
		// column range comes from vdata.
		super(main,frame,viewer,menu,text,grupovista,background,backselected,colors,valmax,valcmax,valmin,valcmin,prcmax,prccmax,prcmin,prccmin,bggraph,vdata.start(),vdata.size(),vdata.last());
		this.report=report;

		this.vdata=vdata;
		
		// One slot per calculated column, sized by last(), which must equal the highest cvars
		// index used by the helpers plus one.
		cvars=new int[last()];
		
		nxrealNames=getRealNames(report.attrs);
		nxreals=getReals(names.length,report.attrs);
		nxbudgets=getBudgets(names.length,report.attrs,nxreals);

		// Must run before initialize, because reals and realPrevs read cvars to build calculated
		// column indexes.
		calcCVars(0);
		
		initialize(
				values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(realNull(names.length), nxreals[nxrealSel]));

		start(0);
		setnoacumulates();
	}

	public int varSel()
	{
		return nxrealSel;
	}

	public String[] varList()
	{
		return nxrealNames;
	}

	// Assigns consecutive column slots after the data columns to the calculated values in use
	private void calcCVars(int sel)
	{
		this.nxrealSel=sel;
		
		// The first pass uses the identity mapping, so every helper yields a distinct index
		// dsize+i and the slots this variant uses can be found.
		for(int i=0;i<cvars.length;i++)
			cvars[i]=i;
		
		maxcvars=cvars.length;
		lastcvars=vdata.dsize();

		boolean bvars[]=new boolean[cvars.length];
		
		// Built with the identity mapping above and passed through values with this variant's
		// nxreals entry, so only slots of rows kept for the variant get marked.
		final int reals[]=values(reals(0), nxreals[nxrealSel]);
		final int realPrevs[]=values(realPrevs(0), nxreals[nxrealSel]);
		final int realBudgets[]=values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]);

		for(int i=0;i<reals.length;i++)
		{
			// Only indexes at or past dsize are calculated slots; data columns and the -1 budget
			// entries fall below it.
			if(reals[i]>=vdata.dsize())
				bvars[reals[i]-vdata.dsize()]=true;
		}
		
		for(int i=0;i<realPrevs.length;i++)
		{
			if(realPrevs[i]>=vdata.dsize())
				bvars[realPrevs[i]-vdata.dsize()]=true;
		}
		
		for(int i=0;i<realBudgets.length;i++)
		{
			if(realBudgets[i]>=vdata.dsize())
				bvars[realBudgets[i]-vdata.dsize()]=true;
		}
		
		// Compacts the used slots into consecutive numbers. For example, with dsize 20 and only
		// slots 0 and 5 used, cvars[0]=0 and cvars[5]=1, so realVentaNeta gives 20 and
		// realPrevVolumen 21. Every other slot gets -10000, which maps to a negative index
		// whenever dsize is below 10000.
		maxcvars=0;
		for(int i=0;i<bvars.length;i++)
		{
			if(bvars[i])
				cvars[i]=maxcvars++;
			else
				cvars[i]=-10000;
		}
		
		// Recomputed from the compacted slots; in that example it is 21.
		lastcvars=lastCVars();
	}

	static final private boolean grupovista=true;
	/**
	 * Row labels; names, types, formulas, negatives and the arrays from reals, budgets and
	 * realPrevs are parallel, so entry k of each describes the same row.
	 */
	static final private String names[]=new String[]{
		"Volumen en Sucursal (+)",									// 1  
		"Volumen Referenciado (-)",								// 2
		"Volumen por Referencia (+)",								// 3 
		"Volumen para Resultados (=)",									// 4
		"Venta en Sucursal (+)",												// 5
		"Venta Referenciado (-)",												// 6
		"Venta por Referencia (+)",												// 7
		"Venta para Resultados (=)",									// 8 
		"Precio Lista Promedio",									// 9
		"Precio Venta Promedio",									// 10
		"Volumen Contado en Sucursal",										// 11
		"Venta Contado en Sucursal",										// 12
		"Volumen Crédito en Sucursal",										// 13
		"Venta Crédito en Sucursal",										// 14
		};
	
	static final private String types[]=new String[]{
		"Q;INT;",  										// 1 
		"Q;INT;",										// 2
		"Q;INT;",    									// 3
		"Q;INT;",    									// 4
		"Q;REAL;", 										// 5
		"Q;REAL;", 										// 6
		"Q;REAL;", 										// 7
		"Q;REAL;", 										// 8
		"Q;PRICE;", 									// 9
		"Q;PRICE;", 									// 10
		"Q;INT;", 										// 11
		"Q;REAL;", 										// 12
		"Q;INT;", 										// 13
		"Q;REAL;", 										// 14
	};
	
	static final private String formulas[]=new String[]{
		"", 								  			// 1
		"", 								  			// 2
		"", 								  			// 3
		"", 								  			// 4
		"", 								  			// 5
		"", 								  			// 6
		"", 								  			// 7
		"", 								  			// 8
		"", 								  			// 9
		"", 								  			// 10
		"", 								  			// 11
		"", 								  			// 12
		"", 								  			// 13
		"", 								  			// 14
	};	

	static final private boolean negatives[]=new boolean[]{
			false,false,false,false,false,false,false,false,
			false,false,false,false,false,false			
	};	

	
	static private final int realIndex=0;

	/**
	 * Column index of each row's actual value, either a vdata data column or a calculated slot;
	 * this is only valid after calcCVars has set cvars.
	 */
	private int[] reals(int inx)
	{
		return new int[]{
			vdata.realVolumen(),
			vdata.realVolumenRef(), 
			vdata.realVolumenXRef(),
			realVolumenXResult(),
			realVentaNeta(),
			vdata.realVentaNetaRef(),
			vdata.realVentaNetaXRef(),
			realVentaNetaXResult(),
			realPrecioListaPromedio(),
			realPrecioVentaPromedio(),
			vdata.realVolumenContado(),
			vdata.realVentaContado(),
			vdata.realVolumenCredito(),
			vdata.realVentaCredito(),
		};
	}
	
	/**
	 * Budget column per row; -1 marks rows without a budget, and the result rows reuse the same
	 * volume and sales budget columns as the branch rows.
	 */
	private int[] budgets(int inx)
	{
		return new int[] { 
			vdata.budgetVolumen(),
			-1,
			-1,
			vdata.budgetVolumen(),
			vdata.budgetVenta(),
			-1,
			-1, 
			vdata.budgetVenta(),
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
		};
	}

	/**
	 * Prior-period column per row; every entry is a calculated slot that totals fills from
	 * data364.
	 */
	private int[] realPrevs(int inx)
	{
		return new int[]{ 
			realPrevVolumen(),
			realPrevVolumenRef(),
			realPrevVolumenXRef(),
			realPrevVolumenXResult(),
			realPrevVentaNeta(),
			realPrevVentaNetaRef(),
			realPrevVentaNetaXRef(),
			realPrevVentaNetaXResult(),
			realPrevPrecioListaPromedio(),
			realPrevPrecioVentaPromedio(),
			realPrevVolumenContado(),
			realPrevVentaContado(),
			realPrevVolumenCredito(),
			realPrevVentaCredito(),
		};
	}
	
	public void setGroupSegment(int inx,int vinx,DataTableInterfase datainterfase)
	{
		super.setGroupSegment(inx,vinx,datainterfase);

		// Takes vinx as the new variant and rebuilds cvars before initialize, in the same order as
		// the constructor.
		calcCVars(vinx);

		initialize(
				values(names, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(types, nxreals[nxrealSel]),
				values(formulas, nxreals[nxrealSel]),
				values(negatives, nxreals[nxrealSel]),
				values(reals(0), nxreals[nxrealSel]),
				values(budgets(0), nxreals[nxrealSel], nxbudgets[nxrealSel]),
				values(realPrevs(0), nxreals[nxrealSel]),
				values(realNull(names.length), nxreals[nxrealSel]));
		
		setnoacumulates();
	}
	
	private int noacumulate[]=new int[0];
	/**
	 * Hands the base class an empty array through acumulate after each initialize.
	 */
	private void setnoacumulates()
	{
		noacumulate=new int[0];
		super.acumulate(noacumulate);
	}

	private int cvars[] ;
	private int maxcvars=0;
	private int lastcvars=0;
	
	/**
	 * Each helper returns dsize plus its slot from cvars. Slots 0 to 4 are current calculated
	 * values and slots 5 to 18 are prior-period ones. The result is negative for a slot the
	 * variant does not use.
	 */
	private int realVentaNeta()
	{
		return vdata.dsize()+cvars[0];
	}
	
	private int realVolumenXResult()
	{
		return vdata.dsize()+cvars[1];
	}
	
	private int realVentaNetaXResult()
	{
		return vdata.dsize()+cvars[2];
	}
	
	private int realPrecioListaPromedio()
	{
		return vdata.dsize()+cvars[3];
	}
	
	private int realPrecioVentaPromedio()
	{
		return vdata.dsize()+cvars[4];
	}
	
	private int realPrevVolumen()
	{
		return vdata.dsize()+cvars[5];
	}

	private int realPrevVentaNeta()
	{
		return vdata.dsize()+cvars[6];
	}

	private int realPrevVolumenRef()
	{
		return vdata.dsize()+cvars[7];
	}

	private int realPrevVentaNetaRef()
	{
		return vdata.dsize()+cvars[8];
	}

	private int realPrevVolumenXRef()
	{
		return vdata.dsize()+cvars[9];
	}
	
	private int realPrevVentaNetaXRef()
	{
		return vdata.dsize()+cvars[10];
	}
	
	private int realPrevVolumenXResult()
	{
		return vdata.dsize()+cvars[11];
	}
	
	private int realPrevVentaNetaXResult()
	{
		return vdata.dsize()+cvars[12];
	}
	
	private int realPrevPrecioListaPromedio()
	{
		return vdata.dsize()+cvars[13];
	}

	private int realPrevPrecioVentaPromedio()
	{
		return vdata.dsize()+cvars[14];
	}
	
	private int realPrevVolumenContado()
	{
		return vdata.dsize()+cvars[15];
	}
	
	private int realPrevVentaContado()
	{
		return vdata.dsize()+cvars[16];
	}
	
	private int realPrevVolumenCredito()
	{
		return vdata.dsize()+cvars[17];
	}
	
	private int realPrevVentaCredito()
	{
		return vdata.dsize()+cvars[18];
	}
	
	/**
	 * Number of calculated slots, matching cvars[0] to cvars[18] as read by the helpers.
	 */
	public int last()
	{
		return 19;
	}

	/**
	 * Highest calculated column index, or dsize when no slot is used; loaded and totals size their
	 * arrays to this value plus one.
	 */
	public int lastCVars()
	{
		int lastvars=vdata.dsize();
		
		for(int i=0;i<last();i++)
				lastvars=Math.max(lastvars,vdata.dsize()+cvars[i]);
		
		return lastvars;
	}

	public void loaded(Report report,Report oldReport)
	{
		// Old columns are copied up to the new length, then each used calculated slot gets a
		// column type; the >=0 tests skip the negative indexes of unused slots.
		TableColumn tabcolumns[]=new TableColumn[lastcvars+1];
		
		System.arraycopy(oldReport.tabcolumns,0,tabcolumns,0,Math.min(oldReport.tabcolumns.length,tabcolumns.length));
		
		// Only prints the size mismatch; the copy above has already been made and processing
		// continues.
		if(oldReport.tabcolumns.length!=vdata.dsize()&&oldReport.tabcolumns.length!=vdata.dsizeData())
			System.err.println("tamaño columnas invalido");
		
		if(realVentaNeta()>=0)
			tabcolumns[realVentaNeta()]=get("REAL;");
		
		if(realVolumenXResult()>=0)
			tabcolumns[realVolumenXResult()]=get("INT;");
		
		if(realVentaNetaXResult()>=0)
			tabcolumns[realVentaNetaXResult()]=get("REAL;");

		if(realPrecioListaPromedio()>=0)
			tabcolumns[realPrecioListaPromedio()]=get("REAL;");

		if(realPrecioVentaPromedio()>=0)
			tabcolumns[realPrecioVentaPromedio()]=get("REAL;");

		if(realPrevVolumen()>=0)
			tabcolumns[realPrevVolumen()]=get("INT;");

		if(realPrevVentaNeta()>=0)
			tabcolumns[realPrevVentaNeta()]=get("REAL;");

		if(realPrevVolumenRef()>=0)
			tabcolumns[realPrevVolumenRef()]=get("INT;");

		if(realPrevVentaNetaRef()>=0)
			tabcolumns[realPrevVentaNetaRef()]=get("REAL;");

		if(realPrevVolumenXRef()>=0)
			tabcolumns[realPrevVolumenXRef()]=get("INT;");
		
		if(realPrevVentaNetaXRef()>=0)
			tabcolumns[realPrevVentaNetaXRef()]=get("REAL;");
		
		if(realPrevVolumenXResult()>=0)
			tabcolumns[realPrevVolumenXResult()]=get("INT;");
		
		if(realPrevVentaNetaXResult()>=0)
			tabcolumns[realPrevVentaNetaXResult()]=get("REAL;");
		
		if(realPrevPrecioListaPromedio()>=0)
			tabcolumns[realPrevPrecioListaPromedio()]=get("REAL;");

		if(realPrevPrecioVentaPromedio()>=0)
			tabcolumns[realPrevPrecioVentaPromedio()]=get("REAL;");
		
		if(realPrevVolumenContado()>=0)
			tabcolumns[realPrevVolumenContado()]=get("INT;");
		
		if(realPrevVentaContado()>=0)
			tabcolumns[realPrevVentaContado()]=get("REAL;");

		if(realPrevVolumenCredito()>=0)
			tabcolumns[realPrevVolumenCredito()]=get("INT;");

		if(realPrevVentaCredito()>=0)
			tabcolumns[realPrevVentaCredito()]=get("REAL;");
		
		report.tabcolumns=tabcolumns;
	}

	public double[] totals(boolean byear,int start, double[] data, double[] pdata, double[] data364, double[] pdata364,int ndata) 
	{
		// The first dsize entries are copied as they are; calculated slots past them are derived
		// from those values.
		double ndata2[]=new double[lastcvars+1];
		
		System.arraycopy(data, 0, ndata2, 0, vdata.dsize());
		
		// Net sales is cash plus credit sales, for example 800 + 700 = 1500.
		if(realVentaNeta()>=0)
			ndata2[realVentaNeta()]=data[vdata.realVentaContado()]+data[vdata.realVentaCredito()];

		// Volume for results is branch volume minus referenced plus by-reference volume, for
		// example 100 - 30 + 10 = 80.
		if(realVolumenXResult()>=0)
			ndata2[realVolumenXResult()]=data[vdata.realVolumen()]-data[vdata.realVolumenRef()]+data[vdata.realVolumenXRef()];

		if(realVentaNetaXResult()>=0)
			ndata2[realVentaNetaXResult()]=data[vdata.realVentaContado()]+data[vdata.realVentaCredito()]-data[vdata.realVentaNetaRef()]+data[vdata.realVentaNetaXRef()];
		
		// The averages divide by branch volume and return 0 when that volume is 0 instead of
		// dividing. For example, sales of 1500 over a volume of 30 give 50.
		if(realPrecioListaPromedio()>=0)
			ndata2[realPrecioListaPromedio()]=data[vdata.realVolumen()]==0?0:(data[vdata.realVenta()]/data[vdata.realVolumen()]);

		if(realPrecioVentaPromedio()>=0)
			ndata2[realPrecioVentaPromedio()]=data[vdata.realVolumen()]==0?0:((data[vdata.realVentaContado()]+data[vdata.realVentaCredito()])/data[vdata.realVolumen()]);
		
		// Prior-period slots apply the same formulas to data364 instead of data.
		if(realPrevVolumen()>=0)
			ndata2[realPrevVolumen()]=data364[vdata.realVolumen()];
		
		if(realPrevVentaNeta()>=0)
			ndata2[realPrevVentaNeta()]=data364[vdata.realVentaContado()]+data364[vdata.realVentaCredito()];

		if(realPrevVolumenRef()>=0)
			ndata2[realPrevVolumenRef()]=data364[vdata.realVolumenRef()];
		
		if(realPrevVentaNetaRef()>=0)
			ndata2[realPrevVentaNetaRef()]=data364[vdata.realVentaNetaRef()];
		
		if(realPrevVolumenXRef()>=0)
			ndata2[realPrevVolumenXRef()]=data364[vdata.realVolumenXRef()];
		
		if(realPrevVentaNetaXRef()>=0)
			ndata2[realPrevVentaNetaXRef()]=data364[vdata.realVentaNetaXRef()];
		
		if(realPrevVolumenXResult()>=0)
			ndata2[realPrevVolumenXResult()]=data364[vdata.realVolumen()]-data364[vdata.realVolumenRef()]+data364[vdata.realVolumenXRef()];
		
		if(realPrevVentaNetaXResult()>=0)
			ndata2[realPrevVentaNetaXResult()]=data364[vdata.realVentaContado()]+data364[vdata.realVentaCredito()]-data364[vdata.realVentaNetaRef()]+data364[vdata.realVentaNetaXRef()];
		
		if(realPrevPrecioListaPromedio()>=0)
			ndata2[realPrevPrecioListaPromedio()]=data364[vdata.realVolumen()]==0?0:(data364[vdata.realVenta()]/data364[vdata.realVolumen()]);

		if(realPrevPrecioVentaPromedio()>=0)
			ndata2[realPrevPrecioVentaPromedio()]=data364[vdata.realVolumen()]==0?0:((data364[vdata.realVentaContado()]+data364[vdata.realVentaCredito()])/data364[vdata.realVolumen()]);

		if(realPrevVolumenContado()>=0)
			ndata2[realPrevVolumenContado()]=data364[vdata.realVolumenContado()];
		
		if(realPrevVentaContado()>=0)
			ndata2[realPrevVentaContado()]=data364[vdata.realVentaContado()];

		if(realPrevVolumenCredito()>=0)
			ndata2[realPrevVolumenCredito()]=data364[vdata.realVolumenCredito()];

		if(realPrevVentaCredito()>=0)
			ndata2[realPrevVentaCredito()]=data364[vdata.realVentaCredito()];
		
		return ndata2;
	}
	
}
