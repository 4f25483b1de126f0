/*
 * Renders numeric table cells right-aligned, showing negative numbers in parentheses, with
 * optional per-column fonts, colours, prefixes and suffixes. The constructor or font() sets one
 * shared font. attributes() parses one option string per column into parallel arrays indexed by
 * column. For each cell, getTableCellRendererComponent adds the prefix and suffix, resets colours
 * and lets the superclass call setValue, which formats through getFormatValue. It then applies the
 * column or shared font and the unselected colours to the returned component.
 */
package mx.dramevia.frontend.viewer.panel.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import mx.dramevia.frontend.viewer.panel.VTableInterfase;
import mx.dramevia.utility.OptionsString;
import mx.dramevia.utility.Strings;

public class NumberRenderer extends DefaultTableCellRenderer {
	final VTableInterfase panel;
    final DecimalFormat dfprc;
    final DecimalFormat df2;
    final DecimalFormat df0;
    /**
     * Shared font for every column without its own font; null keeps the superclass font.
     */
    Font font;
    /**
     * Per-column arrays filled by attributes(), all as long as its input; a null entry means no
     * override for that column.
     */
    Font []fonts;
    Color []bkcolor;
    Color []color;
    /**
     * Replaced by each column's RANGES list as attributes() parses it, and used to size the
     * bkcolors and colors rows built right after.
     */
    double []ranges;
    /**
     * For each column, one colour per band: n range boundaries give n+1 entries.
     */
    Color [][]bkcolors;
    Color [][]colors;
    boolean []marks;
    String []prefix;
    String []suffix;

    public NumberRenderer(VTableInterfase panel, int fontStyle) {
    	dfprc = new DecimalFormat("###,###,###,##0.00 %");
    	df2 = new DecimalFormat("###,###,###,##0.00");
    	df0 = new DecimalFormat("###,###,###,##0");
    	this.panel = panel;
    	Font fontDefault = getFont();
    	Font newFont = null;
    	// A new font, two points larger, is built only when fontStyle is non-negative and differs
    	// from the default style; otherwise font stays null, so passing -1 keeps the default font.
    	if ( fontStyle >= 0 && fontStyle != fontDefault.getStyle() ) {
    		newFont = new Font(fontDefault.getName(), fontStyle , fontDefault.getSize() + 2);
    	}
    	font = newFont;

        this.setHorizontalAlignment( SwingConstants.RIGHT );
    }

	/**
	 * Returns Double and Integer values as a double; any other type, null included, gives 0.
	 */
	public double getVal(Object value) {
		double val = 0;
		if ( value instanceof Double ) {
			val = ((Double) value).doubleValue();
		}
		else if ( value instanceof Integer ) {
			val = ((Integer)value).intValue();
		}
		return val;
	}
    
	/**
	 * Only Double and Integer can count as negative here; any other type or null reports false.
	 */
	public boolean isNegative(Object value) {
		if ( value instanceof Double ) {
			double val = ((Double) value).doubleValue();
			return val < 0;
		}
		else if ( value instanceof Integer ) {
			int val = ((Integer)value).intValue();
			return val < 0;
		}
		return false;
	}
    
    /**
     * Integers get grouping with no decimals, Doubles two decimals, other Numbers the default
     * locale's currency format; a negative value is formatted as its absolute value in
     * parentheses, so -1234 becomes "(1,234)" and -5.5 becomes "(5.50)". Non-numeric values,
     * strings included, come back unchanged.
     */
    public Object getFormatValue(Object value, boolean mark) {
        if ( value != null && value instanceof Integer ) {
            Integer numberValue = (Integer) value;
            if ( numberValue.intValue() < 0 ) {
                value = "("+df0.format(-numberValue.intValue())+")";
            }
            else {
                value = df0.format(numberValue.intValue());
            }
        }
        else if ( value != null && value instanceof Double ) {
            Double numberValue = (Double) value;
            if ( numberValue < 0 ) {
                value = "("+df2.format(-numberValue.doubleValue())+")";
            }
            else {
				value = df2.format(numberValue.doubleValue());
			}
        }
        else if ( value != null && value instanceof Number ) {
            Number numberValue = (Number) value;
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
        	// The sign is tested on intValue(), which truncates, so a value between -1 and 0 takes
        	// the plain branch.
        	if ( numberValue.intValue() < 0 ) {
                value = "("+formatter.format(-numberValue.doubleValue())+")";
        	}
        	else {
                value = formatter.format(numberValue.doubleValue());
        	}
        }
        return value;
    }

    /**
     * Same rule as the constructor but with an explicit size; a negative style or one equal to the
     * default clears the shared font, whatever fontSize is.
     */
    public void font(int fontStyle, int fontSize) {
    	Font fontDefault = getFont();
    	Font newFont = null;
    	if ( fontStyle >= 0 && fontStyle != fontDefault.getStyle() ) {
    		newFont = new Font(fontDefault.getName(), fontStyle , fontSize );
    	}
    	font = newFont;
    }

    /**
     * Entry i of attrs configures column i. Every per-column array is reallocated, so earlier
     * settings are discarded.
     */
    public void attributes(String []attrs) {
        fonts = new Font[attrs.length];
        bkcolor = new Color[attrs.length];
        color = new Color[attrs.length];
        ranges = new double[attrs.length];
        bkcolors = new Color[attrs.length][];
        colors = new Color[attrs.length][];
        marks = new boolean[attrs.length];
        prefix= new String[attrs.length];
        suffix= new String[attrs.length];
       	Font fontDefault = getFont();
        for ( int i = 0 ; i < attrs.length ; i++ ) {
        	boolean changed = false;
        	// Styles are added to the default style: with a plain default, BOLD and ITALIC give 1
        	// + 2 = 3, bold italic.
        	int fontStyle = fontDefault.getStyle();
        	if ( OptionsString.getOptionsExists( attrs[i], ";BOLD") ) {
        		fontStyle += Font.BOLD;
        	} 
        	if ( OptionsString.getOptionsExists( attrs[i], ";ITALIC") ) {
        		fontStyle += Font.ITALIC;
        	} 
        	int fontSize = OptionsString.getOptionsInt(
        		attrs[i], 
        		fontDefault.getSize(), 
        		";FONTSIZE="
        	);
        	// A column font is kept only when size or style really differs; a null entry falls
        	// back to the shared font at render time.
        	if ( fontSize != fontDefault.getSize() || fontStyle != fontDefault.getStyle() ) {
        		fonts[i] = new Font(fontDefault.getName(), fontStyle , fontSize);
        	}
        	String sranges = OptionsString.getOptionsString(
        		attrs[i], 
        		null, 
        		";RANGES="
        	);
        	if ( sranges != null && sranges.length() > 0 ) {
            	ranges = Strings.getDoubles( Strings.tokenizer(sranges, "|"));
            	String sbkcolors = OptionsString.getOptionsString(
            		attrs[i], 
            		null, 
            		";BKCOLORS="
            	);
            	if ( sbkcolors != null ) {
            		String []asbkcolors = Strings.tokenizer(sbkcolors, "|");
            		// One more colour than boundaries; entries missing from the list or not
            		// exactly eight characters long stay null.
            		bkcolors[i] = new Color[ranges.length+1];
            		for ( int n = 0 ; n < bkcolors[i].length ; n++ ) {
            			if ( n < asbkcolors.length && asbkcolors[n].length() == 8 ) {
            				bkcolors[i][n] = OptionsString.colorString(asbkcolors[n]);
            			}
            		}
            	}
            	String scolors = OptionsString.getOptionsString(
            		attrs[i], 
            		null, 
            		";COLORS="
            	);
            	if ( scolors != null ) {
            		String []ascolors = Strings.tokenizer(scolors, "|");					
            		colors[i] = new Color[ranges.length+1];					
            		for ( int n = 0 ; n < colors[i].length ; n++ ) {
            			if ( n < ascolors.length && ascolors[n].length() == 8 ) {
            				colors[i][n] = OptionsString.colorString(ascolors[n]);
            			}
            		}
            	}
        	}
        	String sbkcolor = OptionsString.getOptionsString(
        		attrs[i], 
        		null, 
        		";BKCOLOR="
        	);
        	// Only colour strings of exactly eight characters are converted; any other length
        	// leaves the column without an override.
        	if ( sbkcolor != null && sbkcolor.length() == 8 ) {
        		bkcolor[i] = OptionsString.colorString(sbkcolor);
        	}
        	String scolor = OptionsString.getOptionsString(
        		attrs[i], 
        		null, 
        		";COLOR="
        	);
        	if ( scolor != null && scolor.length() == 8 ) {
        		color[i] = OptionsString.colorString(scolor);
        	}
        	// The presence of MARK alone sets the flag; prefix and suffix stay null when absent.
        	marks[i] = OptionsString.getOptionsExists( attrs[i], ";MARK");
        	prefix[i] = OptionsString.getOptionsString(
        		attrs[i], 
        		null, 
        		";PREFIX="
        	);
        	suffix[i] = OptionsString.getOptionsString(
        		attrs[i], 
        		null, 
        		";SUFFIX="
        	);
        }
    }

    /**
     * Called by the superclass during getTableCellRendererComponent, so it gets the value after
     * any prefix or suffix was added. That value is already a String and passes through unchanged,
     * e.g. 1234.5 with prefix "$" shows "$1234.5".
     */
    public void setValue( Object value ) {
        Object val = getFormatValue(value, marks != null && isNegative(value));
        super.setValue(val);
    }

    public Component getTableCellRendererComponent (JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
    	// Prefix and suffix are looked up by the column index Swing passes in; columns beyond the
    	// configured arrays get none.
    	if ( value != null && prefix != null && column < prefix.length && prefix[column] != null ) {
    		value = prefix[column] + value.toString();
    	}
    	if ( value != null && suffix != null && column < suffix.length && suffix[column] != null ) {
    		value = value.toString() + suffix[column];
    	}
    	// One renderer instance draws every cell, so colours set for a previous cell are cleared
    	// first; with null the superclass falls back to the table's own colours.
    	setBackground(null);
    	setForeground(null);
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A per-column font takes precedence over the shared font.
        if ( fonts != null && column < fonts.length && fonts[column] != null ) {
    		cell.setFont(fonts[column]);
        }
        else if ( font != null ) {
        	cell.setFont(font);
        }        	
        // Column colours apply only to unselected cells, so the selection highlight stays visible.
        if ( !isSelected && bkcolor != null && column < bkcolor.length && bkcolor[column] != null ) {
       		cell.setBackground(bkcolor[column]);
        }        	
        if ( !isSelected && color != null && column < color.length && color[column] != null ) {
       		cell.setForeground(color[column]);
        }        	
        if ( font != null && ( fonts == null || column >= fonts.length || fonts[column] == null ) ) {
        	cell.setFont(font);
        }
        return cell;
    }

}
