/*
 * Renders table cells as text, with per-column options parsed from ";KEY=value" strings by
 * attributes() and applied in getTableCellRendererComponent. The constructor and font() set one
 * shared font that is used wherever a column has no font of its own. Until attributes() runs,
 * every per-column array is null and only the shared font and the default alignment apply. Prefix
 * and suffix are joined to the value before the super call, so the label shows the combined
 * string.
 */
package mx.dramevia.frontend.viewer.panel.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import mx.dramevia.frontend.viewer.panel.VTableInterfase;
import mx.dramevia.utility.OptionsString;

/**
 * Left-aligned text renderer with per-column font, colors, alignment, prefix and suffix, indexed
 * by view column.
 */
public class StringRenderer extends DefaultTableCellRenderer {
	final VTableInterfase panel;
	Font font;
	Font []fonts;
    Color []bkcolor;
    Color []color;
    int []alignment;
    String []prefix;
    String []suffix;

    public StringRenderer(VTableInterfase panel, int fontStyle) {
    	this.panel = panel;
    	Font fontDefault = getFont();
    	Font newFont = null;
    	// A negative style, or one equal to the default, leaves font null so the default font is
    	// used; otherwise the font is two points larger, so a 12-point plain default with BOLD
    	// gives 14-point bold.
    	if ( fontStyle >= 0 && fontStyle != fontDefault.getStyle() ) {
    		newFont = new Font(fontDefault.getName(), fontStyle , fontDefault.getSize() + 2);
    	}
    	font = newFont;

        this.setHorizontalAlignment( SwingConstants.LEFT );
    }

    /**
     * Same rule as the constructor but with an explicit size, and a negative or default style
     * clears any earlier override.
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
     * Each string configures the column at the same index, and every call reallocates all arrays,
     * so earlier settings are discarded and columns at or past attrs.length get no per-column
     * settings.
     */
    public void attributes(String []attrs) {
        fonts = new Font[attrs.length];
        bkcolor = new Color[attrs.length];
        color = new Color[attrs.length];
        alignment = new int[attrs.length];
        prefix= new String[attrs.length];
        suffix= new String[attrs.length];
       	Font fontDefault = getFont();
        for ( int i = 0 ; i < attrs.length ; i++ ) {
        	boolean changed = false;
        	// Styles are added numerically to the default style: BOLD (1) plus ITALIC (2) on a
        	// plain default gives 3, which is BOLD|ITALIC.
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
        	// A Font is built only when size or style differs; otherwise the slot stays null and
        	// rendering falls back to the shared font.
        	if ( fontSize != fontDefault.getSize() || fontStyle != fontDefault.getStyle() ) {
        		fonts[i] = new Font(fontDefault.getName(), fontStyle , fontSize);
        	}
        	// Defaults to an empty string, so a missing key fails the 8-character check and no
        	// color is set.
        	String sbkcolor = OptionsString.getOptionsString(
        		attrs[i], 
        		"", 
        		";BKCOLOR="
        	);
        	if ( sbkcolor != null && sbkcolor.length() == 8 ) {
        		bkcolor[i] = OptionsString.colorString(sbkcolor);
        	}
        	String scolor = OptionsString.getOptionsString(
        		attrs[i], 
        		"", 
        		";COLOR="
        	);
        	if ( scolor != null && scolor.length() == 8 ) {
        		color[i] = OptionsString.colorString(scolor);
        	}
        	// A missing ALIGN yields -1, which means left.
        	alignment[i] = OptionsString.getOptionsInt(
        		attrs[i], 
        		-1, 
        		";ALIGN="
        	);
        	// Prefix and suffix stay null when their key is absent, which leaves the value
        	// unchanged.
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
     * Text is passed through without formatting.
     */
    public void setValue( Object value ) {
        super.setValue(value);
    }

    /**
     * With prefix "$" and suffix " MXN", the value 5 is shown as "$5 MXN"; a null value with only
     * a prefix shows just "$".
     */
    public Component getTableCellRendererComponent (JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
    	if ( prefix != null && column < prefix.length && prefix[column] != null ) {
    		value = prefix[column] + (value == null ? "" : value.toString());
    	}
    	if ( suffix != null && column < suffix.length && suffix[column] != null ) {
    		value = (value == null ? "" : value.toString()) + suffix[column];
    	}
        // Colors are cleared before super so the colors of an earlier cell don't carry over to
        // this one; this happens only once attributes() has run.
        if ( bkcolor != null ) {
        	setBackground(null);
        }
        if ( color != null ) {
        	setForeground(null);
        }
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A per-column font takes precedence over the shared font.
        if ( fonts != null && column < fonts.length && fonts[column] != null ) {
    		cell.setFont(fonts[column]);
        }
        else if ( font != null ) {
        	cell.setFont(font);
        }        	
        // These colors are applied even to selected cells, so they replace the selection colors
        // that super has just set.
        if ( bkcolor != null && column < bkcolor.length && bkcolor[column] != null ) {
       		cell.setBackground(bkcolor[column]);
        }        	
        if ( color != null && column < color.length && color[column] != null ) {
       		cell.setForeground(color[column]);
        }        	
        // ALIGN: negative = left, positive = right, zero = center
        if ( alignment != null && column < alignment.length ) {
        	// The alignment is stored on this shared renderer, so columns beyond the array keep
        	// whatever the previous cell set.
        	if ( alignment[column] < 0 ) {
                setHorizontalAlignment( SwingConstants.LEFT );
        	}
        	else if ( alignment[column] > 0 ) {
                setHorizontalAlignment( SwingConstants.RIGHT );
        	}
        	else {
                setHorizontalAlignment( SwingConstants.CENTER );
        	}
        }
        return cell;
    }

}
