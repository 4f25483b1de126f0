/*
 * Holds one data point's grid of doubles together with a type, an index and a date key. The grid
 * can be compared, copied, summed, averaged, and given an extra last row that the totals methods
 * fill from the rows above it. Cells are read and written by row and column. A negative row reads
 * the date key, and the row just past the grid reads that key formatted as a date. The static
 * helpers turn date keys into strings.
 */
package mx.dramevia.frontend.viewer.panel.data;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import mx.dramevia.utility.Dates;

public class DataRow {

	/**
	 * Values for the ncalc argument of totals(int[], int, int[]): CALCPRC also fills percentage
	 * columns, and any other value only sums.
	 */
	public static final int CALCNONE = -1;
	public static final int CALCPRC = 0;

	public int type;
	public int index;
	/**
	 * Date key of the row; getValue returns it for negative rows and formats it through
	 * Dates.toLong for row values.length.
	 */
	public int dateinx;

	public double[][] values = new double[0][];

	public DataRow(int type, int index, int dateinx, double[][] values) {
		this.type = type;
		this.index = index;
		// For type 2 the index itself is used as the date key, and the dateinx argument is
		// ignored.
		if(type == 2)
			this.dateinx = index;
		else
			this.dateinx = dateinx;
		this.values = values;
		
	}

	/**
	 * Leaves values as the empty grid, so init must shape it before set, add or appendtotals are
	 * used.
	 */
	public DataRow(int type, int index, int dateinx) {
		this.type = type;
		this.index = index;
		if(type == 2)
			this.dateinx = index;
		else
			this.dateinx = dateinx;
	}

	public int size() {
		return values.length;
	}

	/**
	 * Compares exact shape and every cell; vals must be non-null, and a NaN cell never matches
	 * because NaN != NaN.
	 */
	public boolean equal(double[][] vals) {
		if(values.length != vals.length)
			return false;
		for(int i = 0; i < values.length; i++) {
			if(values[i].length != vals[i].length)
				return false;
			for(int ii = 0; ii < values[i].length; ii++) {
				if(values[i][ii] != vals[i][ii])
					return false;
			}
		}
		return true;
	}

	public boolean zero() {
		for(int i = 0; i < values.length; i++) {
			for(int ii = 0; ii < values[i].length; ii++) {
				if(values[i][ii] != 0)
					return false;
			}
		}
		return true;
	}

	/**
	 * Checks one column down all rows; every row must have at least realInx + 1 cells.
	 */
	public boolean zero(int realInx) {
		for(int i = 0; i < values.length; i++) {
			if(values[i][realInx] != 0)
				return false;
		}
		return true;
	}

	/**
	 * Deep copy, so later changes to the caller's arrays do not reach this row.
	 */
	public void init(double[][] values) {
		this.values = new double[values.length][];
		for(int i = 0; i < values.length; i++) {
			this.values[i] = new double[values[i].length];
			for(int ii = 0; ii < values[i].length; ii++)
				this.values[i][ii] = values[i][ii];
		}
	}

	/**
	 * Writes into the existing arrays, so this grid must be at least as large as values in both
	 * directions; cells beyond values keep their old contents.
	 */
	public void set(double[][] values) {
		for(int i = 0; i < values.length; i++) {
			for(int ii = 0; ii < values[i].length; ii++)
				this.values[i][ii] = values[i][ii];
		}
	}

	/**
	 * Adds an empty last row sized like row 0, which both totals methods treat as the totals row;
	 * existing rows are kept by reference, and an empty grid throws because values[0] is read.
	 */
	public void appendtotals() {
		double[][] vals;
		vals = new double[values.length+1][];
		System.arraycopy(values, 0, vals, 0, values.length);
		vals[values.length] = new double[values[0].length];
		values = vals;
	}

	/**
	 * Zeroes the last row, then sums every row above it into it, for column index only, or for all
	 * columns when index is at least the number of rows above. Example: with 2 data rows, index 1
	 * sums only column 1 and index 5 sums every column.
	 */
	public void totals(int index){
		for(int i = 0; i < values[values.length-1].length; i++)
			values[values.length-1][i] = 0;
		for(int i = 0; i < values.length-1; i++) {
			for(int ii = 0; ii < values[i].length; ii++) {
				if(index == ii || index >= values.length-1) {
					values[values.length-1][ii] += values[i][ii];
				}
			}
		}
	}

	/**
	 * Only columns named in index or indexs (ignoring out-of-range entries) are summed into the
	 * last row; the other columns stay 0. appendtotals must have run first.
	 */
	public void totals(int index[], int ncalc, int[] indexs){
		for(int i = 0; i < values[values.length-1].length; i++)
			values[values.length-1][i] = 0;
		boolean[] used = new boolean[values[values.length-1].length];
		for(int i = 0; i < index.length; i++)
			if(index[i] >= 0 && index[i] < used.length)
				used[index[i]] = true;
		for(int i = 0; i < indexs.length; i++)
			if(indexs[i] >= 0 && indexs[i] < used.length)
				used[indexs[i]] = true;
		for(int i = 0; i < values.length-1; i++) {
			for(int ii = 0; ii < values[i].length; ii++) {
				if(used[ii]) {
					values[values.length-1][ii] += values[i][ii];
				}
			}
		}
		
		// Percentage of each pair (indexs[2i] / indexs[2i+1]) stored at index[i]
		if(ncalc == CALCPRC && indexs != null && indexs.length >= 2) {
			for(int i = 0; i < index.length; i++) {
				if(index[i] < 0 || index[i] >= used.length)
					continue;
				int n = i*2;
				if(n+1 >= indexs.length)
					break;
				if(index[i] < 0 || index[i] >= used.length)
					continue;
				
				// Example: summed totals of 30 at indexs[n] and 120 at indexs[n+1] store 25 at
				// index[i]; a zero or negative denominator stores 0.
				if(values[values.length-1][indexs[n+1]] > 0)
					values[values.length-1][index[i]] = 100 * values[values.length-1][indexs[n]] / values[values.length-1][indexs[n+1]];
				else
					values[values.length-1][index[i]] = 0;
			}
			
		}	
	}

	/**
	 * Walks the argument's shape, so this grid must be at least that large in both directions.
	 */
	public void add(double[][] values) {
		for(int i = 0; i < values.length; i++) {
			for(int ii = 0; ii < values[i].length; ii++)
				this.values[i][ii] += values[i][ii];
		}
	}

	/**
	 * Adds only row inx and walks this row's length, so values[inx] must be at least as long.
	 */
	public void add(int inx, double[][] values) {
		for(int i = 0; i < this.values[inx].length; i++)
			this.values[inx][i] += values[inx][i];
	}

	/**
	 * An n of 0 produces infinities or NaN rather than an exception.
	 */
	public void avg(double n) {
		for(int i = 0; i < values.length; i++) {
			for(int ii = 0; ii < values[i].length; ii++)
				values[i][ii] = values[i][ii] / n;
		}
	}

	public static String getXString(long dateinx) {
		return getXString((int)dateinx);
	}

	/**
	 * Treats the key as minutes: 1505 gives day 1, hour 25 % 24 = 1 and minute 5, printed as
	 * "1d01:05"; under one day only "HH:mm" is shown.
	 */
	public static String getXString(int dateinx) {
		int day = dateinx / 1440;
		int hour = (dateinx / 60) % 24;
		int min = (dateinx) % 60;
		String shour = Integer.toString(hour);
		while(shour.length() < 2)
			shour = "0" + shour;
		String smin = Integer.toString(min);
		while(smin.length() < 2)
			smin = "0" + smin;
			
		if(day > 0) {
			return Integer.toString(day) + "d" + shour + ":" + smin;
		} else {
			return shour + ":" + smin;
		}
	}

	public static String getValueString(int index) {
		return "ZZZZ";
	}

	public static String getDateValue(int dateinx) { 
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(new Date(Dates.toLong(dateinx)));
	}

	public Object getDateValue() { 
		return getDateValue(dateinx);
	}

	/**
	 * Non-Double results, such as the Integer date key for negative rows and the date string at
	 * row values.length, give 0, and so do exceptions such as a negative column, which are printed
	 * first.
	 */
	public double getValueDouble(int[] item) {
		try {
			if(item == null || item.length != 2)
				return new Double(0);
			Object val = getValue(item[0], item[1]);
			if(!(val instanceof Double))
				return 0;
			return ((Double)val).doubleValue();
		} catch(Exception ex) {
		    ex.printStackTrace();
			System.err.println("getValue:" + ex.toString());
			return 0;
		}
	}

	public Object getValue(int[] item) {
		try {
			if(item == null || item.length != 2)
				return new Double(0);
			return getValue(item[0], item[1]);
		} catch(Exception ex) {
		    ex.printStackTrace();
			System.err.println("getValue:" + ex.toString());
			return new Double(0);
		}
	}

	public void setValue(int[] item, double value) {
		try {
			if(item == null || item.length != 2)
				return;
			setValue(item[0], item[1], value);
		} catch(Exception ex) {
		    ex.printStackTrace();
			System.err.println("getValue:" + ex.toString());
		}
	}

	/**
	 * The row picks the meaning: a negative row gives the date key as an Integer, values.length
	 * gives the formatted date, and a row or column past the end gives 0.0; a negative column is
	 * not checked and throws.
	 */
	public Object getValue(int row, int col) {
		if(row < 0)
			return new Integer(dateinx);
		if(row == values.length) {
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			return df.format(new Date(Dates.toLong(dateinx)));
		} else if(row >= values.length)
			return new Double(0);
		if(col >= values[row].length)
			return new Double(0);
			
		double value = values[row][col];
		return new Double(value);
	}

	/**
	 * Bad rows and too-large columns are ignored without error, so the date rows that getValue
	 * exposes cannot be written.
	 */
	public void setValue(int row, int col, double val) {
		if(row < 0)
			return;
		if(row >= values.length)
			return;
		if(col >= values[row].length)
			return;
		values[row][col] = val;
	}

	/**
	 * Unlike getValueDouble, this returns the negative-row date key as a number; the date string
	 * still gives 0.
	 */
	public double getValueDouble2(int index, int indexNo){
		Object val = getValue(index,indexNo);
		if(val instanceof Double){
			double valFloat = ((Double) val).doubleValue();
			return valFloat;
		}else if(val instanceof Integer) {
			int valInteger = ((Integer) val).intValue();
			return valInteger;
		}else if(val instanceof Long) {
			long valLong = ((Long) val).longValue();
			return valLong;
		} else {
			return 0;
		}
	}

	public String getDateValueString2() { 
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		return df.format(new Date(Dates.toLong(dateinx)));
	}

	/**
	 * Example: 1234567.891 prints as "1,234,567.89", the Integer date key prints with grouping and
	 * no decimals, and the date row is returned as its string.
	 */
	public String getValueString2(int index, int indexNo){
		Object value = getValue(index,indexNo);
		if(value instanceof Double) {
			DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
			return df.format(value);
		} else if(value instanceof Integer) {
			DecimalFormat df = new DecimalFormat("###,###,###,##0");
			return df.format(value);
		} else if(value instanceof String) {
			return (String)value;
		} else {
			return value.toString();
		}
	}

}
