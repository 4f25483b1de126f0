/*
 * Draws the data series of a report as points, bars or stacked bars over a column axis, and turns
 * pointer positions into multi-line tooltips. setDataItem stores the per-series arrays and calls
 * adjustAll. adjustAll walks every index, adds each value to the values of the series below it,
 * and hands per-scale extremes to the GraphEscale; adjust does the same over the visible columns
 * only. paintComponent maps each visible column to an index counted back from panel.last(),
 * converts values to pixels with getPointValue, and paints background series, marker lines,
 * foreground series, connecting lines and value labels in that order. inPoint and contains2 search
 * the points and pointColors left by the last paint to build tooltip text, which
 * MultiLineToolTipUI splits into rows and columns.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

import mx.dramevia.frontend.viewer.panel.data.DataList;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Strings;

/**
 * setComponents supplies the labels and scale that painting, adjust and adjustAll read.
 * setDataRangesItem sizes its copy from dataItemsIds, so it must follow setDataItem.
 */
public class GraphValues extends JPanel
{
	/**
	 * Source of values, dates, colors and per-series drawing flags; every value lookup and every
	 * index bound goes through it.
	 */
	private final GraphInterfase panel;

	// propiedades modificadas
	private boolean real = true;
	/**
	 * When true, each series is scaled against its own extremes in topValue and bottomValue, and
	 * every scale reported to escale is fixed at 0 to 100.
	 */
	private boolean proportional = false;
	private GraphLabels labels;
	private GraphEscale escale;
	private Color selected = Color.CYAN;
	private Color bkColor = new Color(255, 255, 255);
	/**
	 * Indexes that get a vertical line three pixels wide in paintLines, each in the color at the
	 * same position in indexes2LineColor.
	 */
	private int[] indexes2Line = new int[0];
	private Color[] indexes2LineColor = new Color[0];

	// propiedades calculadas
	private int[] indexesLine = null;
	/**
	 * Pairs by position with indexesLine, whose indexes get a filled band outlined in the selected
	 * color; paintLines runs only when indexesLine is not null.
	 */
	private Color[] indexesLineColor = null;
	/**
	 * Per-series largest and smallest stacked value found by adjustAll or adjust, set to 0 when a
	 * series had no value in range; setDataItem sizes both arrays.
	 */
	private double[] topValue = null;
	private double[] bottomValue = null;

	/**
	 * One id array per series, passed to panel.getValue; its length is the series count that the
	 * other per-series arrays are indexed by.
	 */
	private int[][] dataItemsIds = null;
	private String[] dataItemsNames = null;
	private Color[] datasColor = null;
	/**
	 * Optional per-series inclusive window {first, last} of indexes; a null entry leaves the
	 * series unrestricted.
	 */
	private int[][] datasRange = null;
	protected int[] xdatasBarRef = null;
	protected int[] xdatasBarOffset = null;

	private boolean[] datasShow = null;
	/**
	 * Maps each series to its scale position, which picks the escaleTop and escaleBottom entries
	 * and the value color in the tooltip.
	 */
	private int[] dataItemsEscaleIds = null;
	private int[] dataEscaleIds = null;
	private String[] dataEscaleNames = null;
	private Color[] dataEscaleColor = null;

	/**
	 * One more than the largest bar offset among shown series, recomputed by setDataItem.
	 */
	private int dataPointDiv = 1;

	// propiedades dinámicas
	private int labelsOffset = 0;
	/**
	 * Rebuilt on every paint: points[series][slot][0] is the pixel of the stacked value and [1]
	 * that of its base. Slot s holds column s - 1, so slot 0 and the last slot lie one column
	 * beyond each edge. Null until the first paint, which makes inPoint report no hit.
	 */
	private Point[][][] points = null;
	private Color[][][] pointColors = null;
	private Point toolPnt = null;
	private int v = -1;
	protected int counter = 1;

	/**
	 * Setting an empty tooltip text registers the panel with the Swing tooltip manager, so
	 * createToolTip and getToolTipLocation come into use.
	 */
	public GraphValues(final GraphInterfase panel, ReportData reportRow, boolean proportional)
	{
		this.panel = panel;
		this.proportional = proportional;
		this.setToolTipText(""); // inicializer tool-tip
	}

	public int dataPointDiv()
	{
		return this.dataPointDiv;
	}

	public String[] dataEscaleNames()
	{
		return this.dataEscaleNames;
	}

	public Color[] dataEscaleColor()
	{
		return this.dataEscaleColor;
	}

	/**
	 * Paints the component at its current size over a white fill in a new ARGB image; a zero width
	 * or height makes the BufferedImage constructor throw.
	 */
	public BufferedImage getImage(DataList list)
	{
		Dimension d = getSize();
		BufferedImage b = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D) b.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, b.getWidth(), b.getHeight());
		this.printAll(g);
		g.dispose();
		return b;
	}

	/**
	 * Returns a tooltip whose UI lays out the text from contains2 as name and value columns.
	 */
	@Override
	public JToolTip createToolTip()
	{
		MultiLineToolTip tip = new MultiLineToolTip();
		tip.setBackground(new Color(252, 252, 252));
		tip.setForeground(Color.black);
		tip.setComponent(this);
		return tip;
	}

	/**
	 * Finds a plotted point under the pointer through inPoint. On a hit it sets a tooltip whose
	 * first line is the period of that column, followed by a name|value line for every shown
	 * series at the same index, with "?" for a missing name. The panel's tooltip flag follows the
	 * result, and a miss clears the text.
	 */
	public boolean contains2(int x, int y)
	{
		int value = this.inPoint(x, y, true);
		if (value >= 0)
		{
			// inPoint packs the series in the high 16 bits and the slot in the low 16; for example
			// 131077 decodes to series 2, slot 5.
			int ii = (value & 0xffff0000) >> 16;
			int j = value & 0x0000ffff;
			// Slot j holds column j - 1, and columns count back from the newest index: with last()
			// 99, indexOffset() 10 and slot 5 the index is 99 - (10 + 4) = 85.
			int index = panel.last() - (labels.indexOffset() + (j - 1));
			// Edge slots can fall outside the data; they clear the tooltip like a miss.
			if (index >= 0 && index <= panel.last())
			{
				String date = panel.getDatePeriodString(index);
				String name = date;

				// Rows follow the order of shown series so that MultiLineToolTipUI can color row n
				// with the nth shown series.
				for (int i = 0; i < this.dataItemsNames.length; i++)
				{
					if (!this.datasShow[i])
					{
						continue;
					}
					String valStr = "";
					if (this.dataItemsNames[i] == null)
					{
						valStr += "?|";
					}
					else
					{
						valStr += this.dataItemsNames[i] + "|";
					}
					valStr += this.getValueFormat(panel.getValue(v, index, dataItemsIds[i]));
					name += "\n" + valStr;
				}
				panel.setTooltip(true);
				this.setToolTipText(name);
				return true;
			}
			panel.setTooltip(false);
			System.out.println("contains index out");
			this.setToolTipText(null);
			return false;
		}
		panel.setTooltip(false);
		this.setToolTipText(null);

		return false;
	}

	/**
	 * Single-series form of contains2: shows the date and the value of the hit series only, and
	 * falls back to the normal bounds test when nothing is hit.
	 */
	public boolean contains2x(int x, int y)
	{
		int value = this.inPoint(x, y, true);
		if (value >= 0)
		{
			int i = (value & 0xffff0000) >> 16;
			int j = value & 0x0000ffff;
			int index = panel.last() - (labels.indexOffset() + (j - 1));
			String date = panel.getDateString(index);
			String valStr = this.getValueFormat(panel.getValue(v, index, dataItemsIds[i]));
			this.setToolTipText(date + "\n" + valStr);
			return true;
		}
		this.setToolTipText(null);
		return super.contains(x, y);
	}

	public void setComponents(GraphLabels labels, GraphEscale escale)
	{
		this.labels = labels;
		this.escale = escale;
	}

	public void setBkColor(Color bkColor)
	{
		this.bkColor = bkColor;
	}

	public int getMarkLines()
	{
		return indexes2Line.length;
	}

	public int[] getLines()
	{
		return indexesLine;
	}

	public void setLines(int[] indexesLine, Color[] indexesLineColor)
	{
		this.indexesLine = indexesLine;
		this.indexesLineColor = indexesLineColor;
	}

	public void setLinesValue(int[] indexes2Line, Color[] indexes2LineColor)
	{
		this.indexes2Line = indexes2Line;
		this.indexes2LineColor = indexes2LineColor;
	}

	/**
	 * Copies ranges into a new array sized by dataItemsIds. A null entry becomes {0, 10000};
	 * series beyond the given array keep a null range, which leaves them unrestricted. A null
	 * argument keeps the current ranges.
	 */
	public void setDataRangesItem(int[][] datasRange2)
	{
		if (datasRange2 == null)
		{
			return;
		}
		datasRange = new int[this.dataItemsIds.length][];
		for (int i = 0; i < datasRange.length; i++)
		{
			if (i < datasRange2.length)
			{
				if (datasRange2[i] == null)
				{
					datasRange[i] = new int[] { 0, 10000 };
				}
				else
				{
					datasRange[i] = new int[] { datasRange2[i][0], datasRange2[i][1] };
				}
			}
		}
	}

	/**
	 * Replaces all per-series arrays at once; they share one series numbering, and datasShow and
	 * datasBarOffset must be at least as long as datasBarRef.
	 */
	public void setDataItem(boolean real, boolean proportional, int[][] dataItemsIds, String[] dataItemsNames, Color[] datasColor, int[][] datasRange,
			int[] datasBarRef, int[] datasBarOffset, boolean[] datasShow, int[] dataItemsEscaleIds, int[] dataEscaleIds, String[] dataEscaleNames,
			Color[] dataEscaleColor)
	{
		this.real = real;
		this.proportional = proportional;
		this.dataItemsIds = dataItemsIds;
		this.dataItemsNames = dataItemsNames;
		this.datasColor = datasColor;
		this.datasRange = datasRange;
		this.xdatasBarRef = datasBarRef;
		this.xdatasBarOffset = datasBarOffset;
		this.datasShow = datasShow;
		this.dataItemsEscaleIds = dataItemsEscaleIds;
		this.dataEscaleIds = dataEscaleIds;
		this.dataEscaleNames = dataEscaleNames;
		this.dataEscaleColor = dataEscaleColor;
		// Offsets {0, 2, 1} with all series shown give a maximum of 2 and a dataPointDiv of 3;
		// with no series shown it is 1.
		this.dataPointDiv = 0;
		for (int i = 0; i < datasBarRef.length; i++)
		{
			if (!datasShow[i])
			{
				continue;
			}
			if (this.dataPointDiv < datasBarOffset[i])
			{
				this.dataPointDiv = datasBarOffset[i];
			}
		}
		this.dataPointDiv++;

		if (dataItemsIds != null)
		{
			// The extremes arrays are reallocated for the new series count before the scales are
			// recomputed from all indexes; the counter bump and the repaint then show the new
			// data.
			this.topValue = new double[dataItemsIds.length];
			this.bottomValue = new double[dataItemsIds.length];
			if (this.adjustAll()) ;

			// reset
			panel.counterPlus();
			this.repaint();

		}
	}

	public void setSelectedColor(Color selected)
	{
		this.selected = selected;
	}

	/**
	 * Only Double and Integer give a number; null and any other type count as 0, so a missing
	 * value adds nothing to a stack.
	 */
	double getValueDouble(Object value)
	{
		try
		{
			double val = 0;
			if (value != null)
			{
				if (value instanceof Double)
				{
					val = (Double) value;
				}
				else if (value instanceof Integer)
				{
					val = (Integer) value;
				}
			}
			return val;
		}
		catch (Exception ex)
		{
			System.err.println("getValueDouble:" + ex.toString());
			return new Double(0);
		}
	}

	/**
	 * Builds a short bar label. A Double is divided by 1000 until its magnitude is at most
	 * multipo, then formatted with a pattern chosen by size: 2,500,000 with multipo 1000 becomes
	 * 2.5 after two divisions and prints as "2.50". An Integer is divided by 10 until it is within
	 * 1000, so 123456 prints as "123". Zero, null and other types give an empty string.
	 */
	String getValueGraphFormat(Object value, double multipo)
	{
		String valStr = "";
		if (value != null)
		{
			if (value instanceof Double)
			{
				int mult = 0;
				double val = (Double) value;
				while (val > multipo || val < -multipo)
				{
					val = val / 1000;
					mult++;
				}
				// True only for a whole number that needed no division; it selects a pattern
				// without decimals.
				boolean frac = mult == 0 && Math.floor(val) == val;

				DecimalFormat df = new DecimalFormat("###,###,##0.00");
				// Large limits keep grouping separators, since the value may still have as many
				// digits as the limit.
				if (multipo > 1000)
				{
					if (frac)
					{
						df = new DecimalFormat("###,###,##0");
					}
					else
					{
						df = new DecimalFormat("###,###,##0.00");
					}
				}
				else if (frac)
				{
					df = new DecimalFormat("##0");
				}
				else if (val < 10 && val > -10)
				{
					df = new DecimalFormat("##0.00");
				}
				else if (val < 100 && val > -100)
				{
					df = new DecimalFormat("##0.0");
				}
				else
				{
					df = new DecimalFormat("##0");
				}
				if (val != 0)
				{
					valStr = df.format(val);
				}
			}
			else if (value instanceof Integer)
			{
				double val = (Integer) value;
				while (val > 1000 || val < -1000)
				{
					val = val / 10;
				}

				DecimalFormat df = new DecimalFormat("##0");
				if (val != 0)
				{
					valStr = df.format(val);
				}
			}
		}
		return valStr;
	}

	/**
	 * Full-precision tooltip text with grouping: two decimals for a Double, none for an Integer,
	 * and an empty string for null or other types.
	 */
	String getValueFormat(Object value)
	{
		String valStr = "";
		if (value != null)
		{
			if (value instanceof Double)
			{
				double val = (Double) value;
				DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
				valStr = df.format(val);
			}
			else if (value instanceof Integer)
			{
				double val = (Integer) value;
				DecimalFormat df = new DecimalFormat("###,###,###,##0");
				valStr = df.format(val);
			}
		}
		return valStr;
	}

	// calcular el valor maximo y minimo de cada escala en base a todos los
	// indices de las series del item
	public boolean adjustAll()
	{
		// Returns false and leaves the scales unchanged when no series are set or the panel has no
		// data. For each scale it scans every index from 0 to last() for the shown, non-background
		// series bound to that scale, so the axis covers the whole data set rather than the
		// visible columns only.
		if (this.dataItemsIds == null)
		{
			return false;
		}
		if (panel.last() < 0)
		{
			System.out.println("adjustAll null");
			return false;
		}
		for (int inx = 0; inx < this.dataEscaleIds.length; inx++) // inx = por escala
		{
			double[] top = new double[1];
			double[] bottom = new double[1];
			// Each scale restarts at the sentinels -1e99 and 1e99, which become 0 if no value was
			// seen, so an empty scale spans 0 to 0.
			top[0] = -1e99;
			bottom[0] = 1e99;

			for (int item = 0; item < this.dataItemsIds.length; item++)
			{
				if (this.dataItemsEscaleIds[item] == inx)
				{
					topValue[item] = -1e99;
					bottomValue[item] = 1e99;

					if (this.datasShow[item] && !panel.drawItemBackground(item)) // de la serie
					{
						for (int index = 0; index <= panel.last(); index++) // sumar dos series de las columnas
						{
							boolean inRange = true;
							if (inRange)
							{
								if (this.datasRange != null && this.datasRange[item] != null)
								{
									inRange = (index >= this.datasRange[item][0] && index <= this.datasRange[item][1]);
								}
							}
							if (inRange && this.datasShow[item])
							{
								double val0 = 0;
								// Stacking: the value is added to those of every series reached
								// through getItemBottom until it returns a negative number, so a
								// base series at 30 under this series at 20 gives 50.
								double val = this.getValueDouble(panel.getValue(v, index, dataItemsIds[item]));
								int item0 = panel.getItemBottom(item);
								while (item0 >= 0)
								{
									val0 += this.getValueDouble(panel.getValue(v, index, dataItemsIds[item0]));
									int prev = item0;
									item0 = panel.getItemBottom(item0);
									if (prev <= item0)
									{
										System.out.println("error Bottom");
									}
								}
								val += val0;
								if (topValue[item] < val)
								{
									topValue[item] = val;
								}
								if (bottomValue[item] > val)
								{
									bottomValue[item] = val;
								}
								if (top[0] < val)
								{
									top[0] = val;
								}
								if (bottom[0] > val)
								{
									bottom[0] = val;
								}
							}
						}
					}
					if (topValue[item] == -1e99)
					{
						topValue[item] = 0;
					}
					if (bottomValue[item] == 1e99)
					{
						bottomValue[item] = 0;
					}

				}
			}
			// Proportional mode ignores the measured extremes for the axis and reports 0 to 100.
			if (this.proportional)
			{
				// escale proportional
				top[0] = 100;
				bottom[0] = 0;
			}
			else
			{
				if (top[0] == -1e99)
				{
					top[0] = 0;
				}
				if (bottom[0] == 1e99)
				{
					bottom[0] = 0;
				}
			}
			if (this.escale != null)
			{
				// Each scale is reported on its own, and changeEnd follows once all scales are
				// done.
				this.escale.change(this.real, this.proportional, inx, top, bottom);
			}
		}
		this.escale.changeEnd();
		return true;
	}

	// calcular el valor maximo y minimo de cada escala en base a los indices
	// visibles, multiplicados por 2^percent
	// adjust : -1 : menos, 0 : igual, 1 : mas
	public boolean adjust(int percent)
	{
		// Same scan as adjustAll but limited to the columns that labels shows. Both per-series and
		// per-scale extremes are multiplied by 2 to the power percent: percent -1 turns 80 and -20
		// into 40 and -10, and percent 1 doubles them.
		if (this.dataItemsIds == null)
		{
			return false;
		}
		if (panel.last() < 0)
		{
			System.out.println("adjust null");
			return false;
		}
		for (int inx = 0; inx < this.dataEscaleIds.length; inx++) // inx = por magnitud
		{
			double[] top = new double[1];
			double[] bottom = new double[1];
			top[0] = -1e99;
			bottom[0] = 1e99;

			for (int item = 0; item < this.dataItemsIds.length; item++)
			{
				if (this.dataItemsEscaleIds[item] == inx)
				{
					topValue[item] = -1e99;
					bottomValue[item] = 1e99;

					if (this.datasShow[item] && !panel.drawItemBackground(item))
					{
						for (int i = 0; i < labels.items(); i++) // se muestran los items obsolutos
						{
							// Column i maps to index last() - (indexOffset() + i); columns before
							// the first index or after the last are skipped.
							int index = panel.last() - (labels.indexOffset() + i);
							boolean inRange = index >= 0 && index <= panel.last();
							if (inRange)
							{
								if (this.datasRange != null && this.datasRange[item] != null)
								{
									inRange = index >= this.datasRange[item][0] && index <= this.datasRange[item][1];
								}
							}
							if (inRange && this.datasShow[item])
							{
								double val0 = 0;
								double val = this.getValueDouble(panel.getValue(v, index, dataItemsIds[item]));
								int item0 = panel.getItemBottom(item);
								while (item0 >= 0)
								{
									val0 += this.getValueDouble(panel.getValue(v, index, dataItemsIds[item0]));
									item0 = panel.getItemBottom(item0);
								}
								val += val0;
								if (topValue[item] < val)
								{
									topValue[item] = val;
								}
								if (bottomValue[item] > val)
								{
									bottomValue[item] = val;
								}
								if (top[0] < val)
								{
									top[0] = val;
								}
								if (bottom[0] > val)
								{
									bottom[0] = val;
								}
							}
						}
					}
					if (topValue[item] == -1e99)
					{
						topValue[item] = 0;
					}
					if (bottomValue[item] == 1e99)
					{
						bottomValue[item] = 0;
					}
					if (percent != 0)
					{
						double exp0 = Math.pow(2, percent);
						topValue[item] = (1.0 * topValue[item]) * exp0;
						bottomValue[item] = (1.0 * bottomValue[item]) * exp0;
					}
				}
			}
			// The scaling runs before the proportional override, so in proportional mode percent
			// changes only the per-series extremes.
			if (percent != 0)
			{
				double exp0 = Math.pow(2, percent);
				top[0] = (1.0 * top[0]) * exp0;
				bottom[0] = (1.0 * bottom[0]) * exp0;
			}
			if (this.proportional)
			{
				// escale proportional
				top[0] = 100;
				bottom[0] = 0;
			}
			else
			{
				if (top[0] == -1e99)
				{
					top[0] = 0;
				}
				if (bottom[0] == 1e99)
				{
					bottom[0] = 0;
				}
			}
			escale.change(this.real, this.proportional, inx, top, bottom);
		}
		escale.changeEnd();
		return true;
	}

	// puntos donde se evaluan para el tool-tip
	public int inPoint(int x, int y, boolean all)
	{
		// Returns the packed (series << 16) + slot of the point nearest the pointer horizontally,
		// or -1. Series are tried from the highest number down when all is true, and only series 0
		// otherwise. The first series that is shown and has points decides the result, even when
		// none of its points is close. Within it, a slot counts only when its horizontal distance
		// is below the point size, the smallest such distance wins, and the vertical position
		// plays no part.
		if (points == null)
		{
			return -1;
		}
		if (labels == null)
		{
			return -1;
		}

		Point pnt = new Point(x, y);
		for (int i = all ? points.length - 1 : 0; i >= 0; i--)
		{
			if (i >= this.datasShow.length)
			{
				continue;
			}
			if (points[i] == null)
			{
				continue;
			}
			if (!this.datasShow[i])
			{
				continue;
			}
			int xinx = -1;
			int found = -1;
			int ofs = 0;
			double xd = labels.getPntSize(-1) * 2;
			// Slot 0 is skipped; it holds column -1, outside the visible columns.
			for (int j = 1; j < points[i].length; j++)
			{
				if (points[i][j] == null)
				{
					continue;
				}
				if (points[i][j][0] == null)
				{
					continue;
				}
				int index = panel.last() - (labels.indexOffset() + (j - 1));
				double xxd = Math.abs(ofs + (pnt.x) - points[i][j][0].x);
				double distance = pnt.distance(points[i][j][0]);
				distance = xxd;
				if (distance < labels.getPntSize(-1))
				{
					int value = (i << 16) + j;
					if (xd > xxd)
					{
						xinx = j;
						xd = xxd;
						found = value;
					}
				}
			}
			return found;
		}
		return -1;
	}

	/**
	 * Updates the tooltip text for the pointer through contains2; once points exist the method
	 * ends there.
	 */
	public void mouseMove(Point pnt)
	{
		this.contains2(pnt.x, pnt.y);
		if (points != null)
		{
			return;
		}

		if (points == null)
		{
			return;
		}
		if (labels == null)
		{
			return;
		}
		if (points == null)
		{
			return;
		}

		int dist = labels.getPntSize(-1) * 2;
		int inx = -1;
		int inx2 = -1;
		for (int i = 0; i < points.length; i++)
		{
			if (points[i] == null)
			{
				continue;
			}
			if (!this.datasShow[i])
			{
				continue;
			}
			for (int j = 0; j < points[i].length; j++)
			{
				if (points[i][j] == null)
				{
					continue;
				}
				if (points[i][j][0] == null)
				{
					continue;
				}
				int xdist = (int) Math.abs((points[i][j][0].getX() - pnt.getX()));
				if (dist > xdist)
				{
					dist = xdist;
					inx = i;
					inx2 = j;
				}
				int ydist = (int) Math.abs((points[i][j][0].getY() - pnt.getY()));
				if (dist > ydist)
				{
					dist = ydist;
					inx = i;
					inx2 = j;
				}
			}
		}
		if (dist < labels.getPntSize(-1) / 2)
		{
			String valStr = this.getValueFormat(panel.getValue(v, inx2, dataItemsIds[inx]));
			toolPnt = points[inx][inx2][0];
			this.setToolTipText(valStr);
		}
		else
		{
			toolPnt = null;
			this.setToolTipText(null);
		}
	}

	/**
	 * A click updates the tooltip the same way as a move.
	 */
	public void mouseClick(Point pnt)
	{
		this.mouseMove(pnt);
	}

	/**
	 * Converts a value to pixels for series item in column i. Returns null when the series' scale
	 * is missing or empty, when its top is not above its bottom, or when proportional and the
	 * series range is flat; these cases would make the divisor zero or negative. y maps the scale
	 * top to 0 and the bottom to height minus charHeightSize, then shifts down by half of
	 * charHeightSize: height 220, charHeight 20, top 100, bottom 0 and value 25 give 75 * 200 /
	 * 100 + 10 = 160.
	 */
	private Point getPointValue(int item, int i, int index, double val, int xoffset)
	{
		int inx = this.dataItemsEscaleIds[item]; // inx = por magnitud
		if (escale == null || escale.escaleTop() == null || escale.escaleBottom() == null || inx >= escale.escaleTop().length
				|| inx >= escale.escaleBottom().length)
		{
			return null;
		}
		if (escale.escaleTop()[inx] == null || escale.escaleBottom()[inx] == null || escale.escaleTop()[inx].length == 0
				|| escale.escaleBottom()[inx].length == 0)
		{
			return null;
		}
		if (escale.escaleTop()[inx][0] <= escale.escaleBottom()[inx][0])
		{
			return null;
		}
		if (proportional && topValue[item] <= bottomValue[item])
		{
			return null;
		}
		double xx = i * labels.colWidth() + labels.colWidth() / 2 - labelsOffset + xoffset;
		double yy = 0;
		// Proportional mode divides by the series' own range, so each series fills the full height
		// whatever its scale.
		if (proportional)
		{
			yy = 1.0 * (topValue[item] - (val)) * (this.getHeight() - labels.charHeightSize())
					/ (topValue[item] - bottomValue[item]);
		}
		else
		{
			yy = 1.0 * (escale.escaleTop()[inx][0] - (val)) * (this.getHeight() - (labels.charHeightSize()))
					/ (escale.escaleTop()[inx][0] - escale.escaleBottom()[inx][0]);
		}
		// x is the column centre, moved by labelsOffset, by xoffset and by this series' offset
		// inside the column.
		xx += labels.getPntOffset(item); // desplazamiento del item dentro de la columna
		return new Point((int) Math.round(xx), (int) Math.round(yy) + labels.charHeightSize() / 2);
	}

	/**
	 * Result of getPoints for one series: per slot, [0] is the stacked value point and [1] its
	 * base, plus the color pair from panel.getColor, which paintItem reads as [1] fill and [0]
	 * outline.
	 */
	class XPoints
	{
		Point[][] points;
		Color[][] pointColors;
	}

	/**
	 * Builds items() + 2 slots covering columns -1 to items(), so connecting lines can run off
	 * both edges. Slots whose index lies outside the data or the series range stay null, and with
	 * no data every slot is null.
	 */
	private XPoints getPoints(Graphics g, int item)
	{
		XPoints xpoints = new XPoints();
		xpoints.points = new Point[labels.items() + 2][2];
		xpoints.pointColors = new Color[labels.items() + 2][2];
		if (panel.last() < 0)
		{
			System.out.println("points null");
			return xpoints;
		}
		for (int i = -1; i < labels.items() + 1; i++) // se muestran los items obsolutos
		{
			if (!(i + 1 < xpoints.points.length))
			{
				continue;
			}
			int index = panel.last() - (labels.indexOffset() + i);
			boolean inRange = index >= 0 && index <= panel.last();
			if (inRange)
			{
				if (this.datasRange != null && item < this.datasRange.length && this.datasRange[item] != null && this.datasRange[item].length == 2)
				{
					inRange = index >= this.datasRange[item][0] && index <= this.datasRange[item][1];
				}
			}
			if (inRange && index >= 0 && index <= panel.last())
			{
				double val0 = 0;
				double val = this.getValueDouble(panel.getValue(v, index, dataItemsIds[item]));
				int item0 = panel.getItemBottom(item);
				while (item0 >= 0)
				{
					val0 += this.getValueDouble(panel.getValue(v, index, dataItemsIds[item0]));
					item0 = panel.getItemBottom(item0);
				}
				val += val0;
				xpoints.points[i + 1][0] = this.getPointValue(item, i, index, val, 0);
				// The base point is the sum of the lower series alone, which paintItem uses as the
				// bottom of a stacked bar.
				xpoints.points[i + 1][1] = this.getPointValue(item, i, index, val0, 0);
				xpoints.pointColors[i + 1] = panel.getColor(v, item, index, datasColor[item]);
			}
			else
			{
				xpoints.points[i + 1][0] = null;
				xpoints.points[i + 1][1] = null;
				xpoints.pointColors[i + 1] = null;

			}
		}
		return xpoints;
	}

	/**
	 * For each visible column whose index appears in indexesLine, draws a band one point wide in
	 * that entry's color, outlined in the selected color; the jth entry is shifted right by j / 2
	 * pixels, e.g. entry 3 by 1 pixel. Matches in indexes2Line get a vertical line three pixels
	 * wide. A null selected color skips the bands.
	 */
	void paintLines(Graphics g)
	{

		if (panel.last() < 0)
		{
			System.out.println("paintlines null");
			return;
		}
		for (int i = 0; i < labels.items(); i++)
		{
			int index = panel.last() - (labels.indexOffset() + i);
			if (selected != null)
			{
				if (index >= 0 && index <= panel.last())
				{
					int x = i * labels.colWidth() + labels.colWidth() / 2 - labelsOffset;
					for (int j = 0; j < indexesLine.length; j++)
					{
						if (index == indexesLine[j])
						{
							g.setColor(indexesLineColor[j]);
							int size = labels.getPntSize(-1);
							g.fillRect(x + j / 2 - size / 2, 0, size, this.getHeight());
							g.setColor(selected);
							g.drawRect(x + j / 2 - size / 2, 0, size, this.getHeight());
						}
					}
				}
			}
			if (index >= 0 && index <= panel.last())
			{
				int x = i * labels.colWidth() + labels.colWidth() / 2 - labelsOffset;
				for (int j = 0; j < indexes2Line.length; j++)
				{
					if (index == indexes2Line[j])
					{
						g.setColor(indexes2LineColor[j]);
						g.drawLine(x, 0, x, this.getHeight());
						g.drawLine(x - 1, 0, x - 1, this.getHeight());
						g.drawLine(x + 1, 0, x + 1, this.getHeight());
					}

				}
			}
		}
	}

	/**
	 * Draws one series from points and returns a map from slot to the rectangle drawn, or null
	 * when panel.drawItem is false. A series with drawPointNull set draws nothing here and yields
	 * an empty map; its values appear only as dashed lines in paintComponent. Background series
	 * widen each shape by the gap size.
	 */
	public Map<Integer, Rectangle2D> paintItem(Graphics g, int item, Map<Integer, Rectangle2D> background)
	{
		Map<Integer, Rectangle2D> mappoints = new Hashtable<Integer, Rectangle2D>();
		if (!panel.drawItem(item))
		{
			return null;
		}
		int size = labels.getPntSize(item);
		if (panel.drawItemBackground(item))
		{
			size += labels.getPntGapSize(item);
		}
		boolean point = panel.drawPoint(item);
		boolean rounded = panel.drawPointRound(item);
		boolean nullable = panel.drawPointNull(item);
		g.setColor(datasColor[item]);
		for (int i = 0; i < points[item].length; i++)
		{
			if (pointColors[item][i] == null)
			{
				continue;
			}
			if (points[item][i] == null)
			{
				continue;
			}
			if (points[item][i][0] == null)
			{
				continue;
			}
			if (nullable)
			{
				continue;
			}
			// Point mode draws a circle of diameter size, or a rectangle size wide and size / 2
			// tall, centred on the point, filled with color [1] and outlined with color [0] when
			// those are set.
			if (point)
			{

				if (rounded)
				{
					if (pointColors[item][i][1] != null)
					{
						g.setColor(pointColors[item][i][1]);
					}
					g.fillArc((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 2, size, size, 0, 360);
					if (pointColors[item][i][0] != null)
					{
						g.setColor(pointColors[item][i][0]);
					}
					g.drawArc((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 2, size, size, 0, 360);
					mappoints.put(i, new Rectangle((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 2, size, size));
				}
				else
				{
					if (pointColors[item][i][1] != null)
					{
						g.setColor(pointColors[item][i][1]);
					}
					g.fillRect((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 4,
							size, size / 2);
					if (pointColors[item][i][0] != null)
					{
						g.setColor(pointColors[item][i][0]);
					}
					g.drawRect((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 4,
							size, size / 2);
					mappoints.put(i, new Rectangle((int) points[item][i][0].getX() - size / 2, (int) points[item][i][0].getY() - size / 4,
							size, size / 2));
				}
			}
			else
			{
				// Bar mode measures from the baseline zero, which is the bottom edge, or the
				// middle when the scale has negative values.
				int y = (int) points[item][i][0].getY(); // altura en decimales de la proporcion
				int ysize = 0; // altura en decimales de la proporcion
				int zero = this.getHeight(); // altura en decimales de la proporcion cero o en dos negativo
				if (escale.negative())
				{
					zero = this.getHeight() / 2; // altura en decimales de la proporcion cero
				}

				// A series with nothing below it draws from the baseline. With a negative scale, a
				// point below the middle starts at the middle and grows down, and one above grows
				// up with one extra pixel. Otherwise the bar is shortened by half the label height
				// minus one: with height 220 and charHeight 20 the scale bottom sits at 210 and
				// the bar ends at 211.
				if (panel.getItemBottom(item) < 0)
				{
					ysize = Math.abs(zero - (int) (points[item][i][0].getY()));
					if (escale.negative())
					{
						if (y > zero)
						{
							y = zero;
						}
						else if (y < zero)
						{
							ysize++;
						}
					}
					else
					{
						ysize -= (labels.charHeightSize() / 2 - 1);
					}
				}
				else if (points[item][i][0].getY() > points[item][i][1].getY())
				{
					// A stacked bar spans its own value and its base and starts at whichever is
					// higher on screen, so a negative contribution hangs below the base.
					y = (int) points[item][i][1].getY();
					ysize = (int) (points[item][i][0].getY() - points[item][i][1].getY());
				}
				else
				{
					ysize = -(int) (points[item][i][0].getY() - points[item][i][1].getY());
				}
				// Background bars are centred on the point; other bars start at the point and
				// extend right by size.
				if (panel.drawItemBackground(item))
				{
					g.fillRect((int) points[item][i][0].getX() - size / 2, y, size, ysize);
					mappoints.put(i, new Rectangle((int) points[item][i][0].getX() - size / 2, y, size, ysize));
				}
				else
				{
					g.fillRect((int) points[item][i][0].getX(), y, size, ysize);
					mappoints.put(i, new Rectangle((int) points[item][i][0].getX(), y, size, ysize));
				}
				// se buscan los puntos del itemBackground para colocar un darkColor porque 2 columnas se cruzan
				if (background != null)
				{
					// Where a foreground bar overlaps the background bar of the same slot and this
					// test puts both on the same side of the baseline, the overlap is repainted in
					// the series color darkened by 32.
					Rectangle2D rt0 = mappoints.get(i);
					Rectangle2D rt = background.get(i);
					if (rt != null && rt0 != null)
					{
						boolean bneg = (int) rt.getY() >= zero && ((int) rt.getY() + (int) rt.getWidth() >= zero);
						boolean b0neg = (int) rt0.getY() >= zero && ((int) rt0.getY() + (int) rt0.getWidth() >= zero);
						if (bneg && b0neg)
						{
							g.setColor(this.getDark(datasColor[item], 32));
							int yy = (int) rt0.getY();
							int ww = Math.min((int) rt.getY() + (int) rt.getHeight(), (int) rt0.getY() + (int) rt0.getHeight()) - yy;
							if (ww > 0)
							{
								g.fillRect((int) rt0.getX(), yy, (int) rt0.getWidth(), ww);
							}
							g.setColor(datasColor[item]);
						}
						else if (!bneg && !b0neg)
						{
							g.setColor(this.getDark(datasColor[item], 32));
							int yy = Math.max((int) rt.getY(), (int) rt0.getY());
							int ww = ((int) rt0.getY() - yy) + (int) rt0.getHeight();
							if (ww > 0)
							{
								g.fillRect((int) rt0.getX(), yy, (int) rt0.getWidth(), ww);
							}
							g.setColor(datasColor[item]);
						}

					}
				}
			}
		}
		return mappoints;
	}

	// oscurece el color restando dark a cada componente
	public Color getDark(Color color, int dark)
	{
		// Each channel is clamped at 0 and alpha is dropped: (200, 100, 20) darkened by 32 gives
		// (168, 68, 0).
		return new Color(Math.max(0, color.getRed() - dark), Math.max(0, color.getGreen() - dark), Math.max(0, color.getBlue() - dark));
	}

	/**
	 * Prints each value of a series above its point in a 10-point font, only when drawValues is
	 * set and the width of "-999" is smaller than the point size. A series that paintItem does not
	 * draw is treated as totals, and its label is centred on the point rather than on a bar
	 * starting there. Negative values are moved one font size down, below the point.
	 */
	public void paintItemValue(Graphics g, int item)
	{
		if (!panel.drawValues(item))
		{
			return;
		}
		// ---- valores ----
		boolean totals = !panel.drawItem(item);
		int size = labels.getPntSize(item);
		if (panel.drawItemBackground(item))
		{
			size += labels.getPntGapSize(item);
		}

		Font fontDefault = g.getFont();
		Font font2 = new Font(fontDefault.getName(), Font.PLAIN, 10);
		g.setFont(font2);
		boolean values = false;
		Rectangle2D nsize = g.getFontMetrics().getStringBounds("-999", g);
		values = panel.drawValues(item) && nsize.getWidth() < size;
		if (!values)
		{
			return;
		}
		// zsize is the largest magnitude printed without division: size 60 and a "-999" width of
		// 20 give nzsize 2, one multiplication and a zsize of 1,000,000. It stays at 1000 for an
		// nzsize of 1 or less and never exceeds 1e12.
		int nzsize = (int) Math.round(1.0 * size / (1.5 * nsize.getWidth()));
		double zsize = 1000;
		for (int ii = 0; ii < nzsize - 1; ii++, zsize = zsize * 1000)
		{
			if (zsize > 1e10)
			{
				break;
			}
		}
		if (zsize > 1e12)
		{
			zsize = 1e12;
		}
		for (int i = 0; i < points[item].length; i++)
		{
			if (pointColors[item][i] == null)
			{
				continue;
			}
			if (points[item][i][0] == null)
			{
				continue;
			}
			Color col = g.getColor();
			// Slot i holds column i - 1, matching the index used by getPoints.
			int index = panel.last() - (labels.indexOffset() + (i - 1));
			String value = this.getValueGraphFormat(panel.getValue(v, index, dataItemsIds[item]), zsize);
			Rectangle2D xsize = g.getFontMetrics().getStringBounds(value, g);
			g.setColor(Color.BLACK);
			int x = (int) points[item][i][0].getX();
			if (!totals)
			{
				x += size / 2;
			}
			if (value.startsWith("-"))
			{
				g.drawString(value, x - (int) (xsize.getWidth() / 2), (int) points[item][i][0].getY() + font2.getSize());
			}
			else
			{
				g.drawString(value, x - (int) (xsize.getWidth() / 2), (int) points[item][i][0].getY());
			}
			g.setColor(col);
		}
		g.setFont(fontDefault);
	}

	// paint (dibuja los datos) y paintLines (dibuja una linea en los datos:
	// escogidos, ultimo mes y seleccionado)
	// ejecuta la clase GraphEscale y GraphLabels
	@Override
	public void paintComponent(Graphics g)
	{
		// After the background and the grid, painting stops until labels, escale, series ids and
		// colors are all set. A zero charHeightSize asks labels to repaint first, since every
		// point position depends on it.
		Graphics2D g2d = null;
		if (g instanceof Graphics2D)
		{
			g2d = (Graphics2D) g;
		}
		super.paintComponent(g);
		if (this.getWidth() <= 0 || this.getHeight() <= 0)
		{
			return;
		}
		g.setColor(bkColor);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		if (panel.drawGrid() && escale != null)
		{
			escale.grid(g, Color.LIGHT_GRAY, this.getWidth());
		}
		if (!panel.graphics())
		{
			return;
		}
		if (labels == null)
		{
			return;
		}
		if (escale == null)
		{
			return;
		}
		if (labels.charHeightSize() == 0)
		{
			labels.repaint();
			return;
		}
		if (dataItemsIds == null)
		{
			return;
		}
		if (datasColor == null)
		{
			return;
		}

		labelsOffset = 0;
		counter = panel.counter();

		// Points are recomputed for shown series only; hidden series keep null entries, which
		// inPoint and the tooltip skip.
		points = new Point[dataItemsIds.length][][]; // calcular valores
		pointColors = new Color[dataItemsIds.length][][];
		for (int item = 0; item < dataItemsIds.length; item++)
		{
			if (this.datasShow[item])
			{
				XPoints xpoints = this.getPoints(g, item);
				points[item] = xpoints.points;
				pointColors[item] = xpoints.pointColors;
			}
		}

		// ---- paintItemBackground ----
		Map<Integer, Rectangle2D> background = null;
		// Background series are painted before the marker lines and foreground series, so they end
		// up underneath; only the map of the last shown background series is kept for overlap
		// shading.
		for (int item = 0; item < dataItemsIds.length; item++)
		{
			if (this.datasShow[item] && panel.drawItemBackground(item))
			{
				background = this.paintItem(g, item, null);
			}
		}

		if (indexesLine != null)
		{
			this.paintLines(g);
		}

		if (escale.escaleTop() == null)
		{
			return;
		}

		// With negative values the zero line is drawn across the middle, matching the baseline
		// paintItem uses.
		if (escale.negative())
		{
			g.setColor(Color.BLACK);
			g.drawLine(0, this.getHeight() / 2, this.getWidth(), this.getHeight() / 2);
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(0, this.getHeight() / 2 + 1, this.getWidth(), this.getHeight() / 2 + 1);
			g.drawLine(0, this.getHeight() / 2 - 1, this.getWidth(), this.getHeight() / 2 - 1);
		}

		// ---- paintItem ----
		for (int item = 0; item < dataItemsIds.length; item++)
		{
			if (this.datasShow[item] && !panel.drawItemBackground(item))
			{
				this.paintItem(g, item, background);
			}
		}

		// ---- draw point line ----
		for (int item = 0; item < dataItemsIds.length; item++)
		{
			if (!this.datasShow[item])
			{
				continue;
			}
			if (!panel.drawPointLines(item))
			{
				continue;
			}
			// Lines join one point to the next at half the widened point size from each centre. A
			// drawPointNull series instead uses a dashed stroke two pixels wide that joins
			// centres, and the previous stroke is restored afterwards.
			int wsize = labels.getPntSize(item);
			if (panel.drawItemBackground(item))
			{
				wsize += labels.getPntGapSize(item);
			}
			wsize /= 2;
			boolean nullable = panel.drawPointNull(item);
			Stroke stroke = null;
			if (nullable)
			{
				if (g2d != null)
				{
					stroke = g2d.getStroke();

					@SuppressWarnings("unused")
					BasicStroke basln = new BasicStroke(3);
					float[] lines = new float[] { 5 };
					Stroke dashed = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, lines, 0);

					g2d.setStroke(dashed);
				}
				wsize = 0;
			}
			g.setColor(datasColor[item]);

			for (int i = 1; i < points[item].length; i++)
			{
				int index = panel.last() - (labels.indexOffset() + (i - 1));
				Object val = panel.getValue(v, index, dataItemsIds[item]);
				int index2 = panel.last() - (labels.indexOffset() + (i));
				Object val2 = panel.getValue(v, index2, dataItemsIds[item]);
				// panel.drawPointLine decides for each pair of neighbouring values whether they
				// are linked; both points and both color entries must also exist.
				boolean link = panel.drawPointLine(item, Strings.getDouble(val.toString()), Strings.getDouble(val2.toString()));
				if (link && points[item][i - 1] != null && points[item][i - 1][0] != null)
				{
					if (points[item][i] != null && points[item][i][0] != null)
					{
						if (pointColors[item][i - 1] != null)
						{
							if (pointColors[item][i] != null)
							{
								g.drawLine((int) points[item][i - 1][0].getX() + wsize, (int) points[item][i - 1][0].getY(), (int) points[item][i][0].getX() - wsize, (int) points[item][i][0].getY());
							}
						}
					}
				}
			}
			if (nullable && stroke != null)
			{
				g2d.setStroke(stroke);
			}
		}

		// ---- paintItemValue ----
		for (int item = 0; item < dataItemsIds.length; item++)
		{
			// Value labels come last, so they are drawn over every bar and line.
			if (this.datasShow[item] && !panel.drawItemBackground(item))
			{
				this.paintItemValue(g, item);
			}
		}

	}

	/**
	 * The tooltip position comes from the panel rather than from the mouse event.
	 */
	@Override
	public Point getToolTipLocation(MouseEvent event)
	{
		return panel.getTooltipLocation();
	}

	/**
	 * Tooltip that installs MultiLineToolTipUI.
	 */
	class MultiLineToolTip extends JToolTip
	{
		public MultiLineToolTip()
		{
			this.setUI(new MultiLineToolTipUI());
		}
	}

	/**
	 * getPreferredSize parses the tip text and fills the row arrays that paint draws, so paint
	 * shows only the background until a size has been computed.
	 */
	class MultiLineToolTipUI extends MetalToolTipUI
	{
		private String[] strs;
		private int[] colstrs;
		private String[] strvalues;
		private int[] colvalues;
		private int maxWidth = 0;

		@Override
		public void paint(Graphics g, JComponent c)
		{
			super.paint(g, c);
			FontMetrics metrics = g.getFontMetrics();
			Dimension size = c.getSize();
			Font font = c.getFont();
			// The bold font is set on the tooltip component, so it applies to later size
			// computations and paints, not to the metrics taken above.
			c.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			g.setColor(c.getBackground());
			g.fillRect(0, 0, size.width, size.height);
			g.setColor(c.getForeground());
			if (strs == null)
			{
				return;
			}
			// Row 0 is black, and each following row takes the next shown series' color for the
			// name and its scale's color for the value, matching the row order written by
			// contains2.
			Color colors[] = new Color[strs.length];
			Color vcolors[] = new Color[strs.length];
			int inx = 0;
			colors[inx++] = Color.BLACK;
			int vinx = 0;
			vcolors[vinx++] = Color.BLACK;
			for (int i = 0; i < dataItemsNames.length; i++)
			{
				if (datasShow[i] && inx < colors.length)
				{
					colors[inx++] = datasColor[i];
					vcolors[vinx++] = dataEscaleColor[dataItemsEscaleIds[i]];
				}
			}
			for (int i = 0; i < strs.length; i++)
			{
				g.setColor(colors[i]);
				g.drawString(strs[i], colstrs[i], metrics.getHeight() * (i + 1));

				g.setColor(vcolors[i]);
				g.drawString(strvalues[i], colvalues[i], metrics.getHeight() * (i + 1));
			}
		}

		@Override
		public Dimension getPreferredSize(JComponent c)
		{
			// Rows split on newlines and each row on '|' into a name and a value; the first row
			// moves to the value column so that it is right-aligned. The width is the widest name
			// after the first row plus the widest value plus 20, widened when the first row would
			// not fit: names of 60 and values of 50 give 130, and a first row of 120 raises the
			// name part to 70, for 140. Values end 4 pixels inside that width, and names start at
			// x 2.
			FontMetrics metrics = c.getFontMetrics(c.getFont());
			String tipText = ((JToolTip) c).getTipText();
			if (tipText == null)
			{
				tipText = "";
			}
			int max0Width = 0;
			int max1Width = 0;
			int max2Width = 0;

			strs = new String[0];
			int[] wstrs = new int[0];

			strvalues = new String[0];
			int[] wstrvalues = new int[0];

			String[] rows = Strings.tokenizer(tipText, "\n");
			for (int i = 0; i < rows.length; i++)
			{
				String[] columns = Strings.tokenizer(rows[i], "|");
				int width = SwingUtilities.computeStringWidth(metrics, columns[0]);
				max1Width = Math.max(max1Width, i == 0 ? 0 : width);
				strs = Arrays.append(strs, columns[0]);
				wstrs = Arrays.append(wstrs, width);
				if (columns.length > 1)
				{
					int width2 = SwingUtilities.computeStringWidth(metrics, columns[1]);
					max2Width = Math.max(max2Width, width2);
					strvalues = Arrays.append(strvalues, columns[1]);
					wstrvalues = Arrays.append(wstrvalues, width2);
				}
				else
				{
					strvalues = Arrays.append(strvalues, "");
					wstrvalues = Arrays.append(wstrvalues, 0);
				}
			}

			colstrs = new int[strs.length];
			colvalues = new int[strvalues.length];

			max1Width = Math.max(max1Width, wstrs[0] - max2Width);
			max0Width = max1Width + max2Width + 20;
			if (rows.length > 0)
			{
				strvalues[0] = strs[0];
				strs[0] = "";
				colvalues[0] = max0Width - wstrs[0] - 4;
			}
			for (int i = 1; i < rows.length; i++)
			{
				colstrs[i] = 2;
				colvalues[i] = max0Width - wstrvalues[i] - 4;
			}
			// The height allows one font line per row, with at least one line.
			int lines = strs.length == 0 ? 1 : strs.length;
			int height = metrics.getHeight() * lines;
			maxWidth = max0Width;
			return new Dimension(max0Width + 6, height + 4);
		}
	}
}
