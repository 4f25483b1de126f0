/*
 * Holds the rows of one reporting period and turns row positions into axis labels, tick strings
 * and boundary flags for a chart. The constructors, set and update fill the row array and the
 * date-index window. The type field, computed from the period id, sends every label, mark string
 * and mark size call either down the hour-based path (type 2) or the day-based path. The mark
 * methods compare a row with its neighbour at index+1 and read rows through getDate and
 * getDataRow, which clamp the index into the array. updateVariable writes one value computed over
 * a row range into a target column.
 */
package mx.dramevia.frontend.viewer.panel.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mx.dramevia.shared.objects.viewer.ObjectClass;
import mx.dramevia.shared.objects.viewer.RepoPeriod;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.utility.Dates;

public class DataList {
        /**
         * Set once from ObjectClass.type(period.id) and never refreshed, so a later set or update
         * with a period of another kind keeps the old hour/day path.
         */
        public final int type;
        /**
         * Day-index value used by getDate when the array is empty or holds a null entry at the
         * clamped position.
         */
        public int date;
        public RepoPeriod period;
        public DataRow[] array = new DataRow[0];
        /**
         * Date-index window; set replaces it with from and from+size of the report, while update
         * and the two-argument constructor leave it at 0 or unchanged.
         */
        public int dateInxFrom=0;
        public int dateInxTo=0;

        /**
         * The array starts with size null slots, and most label methods read array[index].dateinx,
         * so callers must fill every slot before asking for labels. For type 2 the date is a fixed
         * constant; otherwise it is today converted by Dates.toInt.
         */
        public DataList(int size, RepoPeriod period) {
            this.type = ObjectClass.type(period.id);
            if (this.type == 2) {
                this.date = 0x10e0;
            } else {
                this.date = Dates.toInt(System.currentTimeMillis());
            }
            this.array = new DataRow[size];
            this.period = period;
        }
        /**
         * Same as the other constructor, but also stores the date-index window.
         */
        public DataList(int size, RepoPeriod period,int dateInxFrom,int dateInxTo) {
            this.type = ObjectClass.type(period.id);
            if (this.type == 2) {
                this.date = 0x10e0;
            } else {
                this.date = Dates.toInt(System.currentTimeMillis());
            }
            this.array = new DataRow[size];
            this.period = period;
            this.dateInxFrom=dateInxFrom;
            this.dateInxTo=dateInxTo;
        }

        /**
         * The copy is shallow: arraycopy copies DataRow references, so both lists share the row
         * objects, and dispose on either one clears the values of rows the other still holds. The
         * two-argument constructor recomputes the type from the same period, and the date it sets
         * is then overwritten with this list's date.
         */
        @Override
        public DataList clone() {
            DataList clon = new DataList(this.array.length, this.period);

            clon.date = this.date;
            clon.dateInxFrom = this.dateInxFrom;
            clon.dateInxTo  = this.dateInxTo;
            System.arraycopy(this.array, 0, clon.array, 0, this.array.length);
            return clon;
        }
        /**
         * Scans from position 0 and returns the first row whose dateinx is at or below the
         * argument. Example: rows with dateinx 30, 20, 10 and a query of 25 give 1. A non-positive
         * argument and a query below every row both give 0, so 0 does not tell a match at the
         * first row apart from no match. A null slot throws.
         */
        public int pnt(int dateinx) {
            if (dateinx<=0) {
                return 0;
            }
            for (int i = 0; i < array.length; i++) {
                if (dateinx >= array[i].dateinx) {
                    return i;
                }
            }
            return 0;
        }
        /**
         * Only the first entry of rlist.values is read, and it must exist. Example: from 100 and
         * size 50 give the window 100..150. The date field is left as it was.
         */
        public void set(RepoPeriod period, ReportList rlist) {
             int index = 0;
            this.period = period;
            this.array = new DataRow[rlist.values[index].values.length];
            this.dateInxFrom=rlist.values[index].from;
            this.dateInxTo=rlist.values[index].from + rlist.values[index].size;

            for (int i = 0; i < rlist.values[index].values.length; i++) {
                this.array[i] = new DataRow(ObjectClass.type(period.id), rlist.values[index].values[i].index, rlist.values[index].values[i].dateinx, rlist.values[index].values[i].values);
            }
        }
        /**
         * Stores the caller's array reference, so later changes the caller makes to it show here.
         * The date-index window is not touched.
         */
        public void update(int date, RepoPeriod period, DataRow[] array) {
            this.date = date;
            this.array = array;
            this.period = period;
        }

        /**
         * Clears each row's values and then drops the rows. Afterwards getDataRow returns null and
         * getDate falls back to the date field, so mark methods return "" or 0.
         */
        public void dispose() {
            if (this.array != null) {
                for (int i = 0; i < this.array.length; i++) {
                    if (this.array[i] != null) {
                        this.array[i].values = (double[][]) null;
                    }
                    this.array[i] = null;
                }
            }
            this.array = new DataRow[0];
        }
        /**
         * Names for the variable selector of updateVariable, by position 0 to 3.
         */
        public static final String[] VARIABLE = new String[]{"Media", "Mediana", "Moda", "Valor"};

        /**
         * from and to are inclusive and must lie inside the array, because the final loop indexes
         * both ends without checks.
         */
        public void updateVariable(int variable, int nsel, int from, int to, int[] source, int[] target) {
            double counter;
            int i;
            int dow;
            double val = 0.0;
            switch (variable) {
                // Average over the range. Rows whose Dates day-of-week value is 1 or less, and
                // rows whose source value is zero, are left out. Example: counted values 4, 0 and
                // 6 give a counter of 2 and a result of 5. If nothing is counted, val stays 0.0.
                case 0: {
                    counter = 0.0;
                    for (i = from; i <= to; ++i) {
                        dow = Dates.getDayOfWeek(Dates.toLong(this.array[i].dateinx));
                        if (dow <= 1) continue;
                        double v = this.array[i].getValueDouble(source);
                        if (!(v != 0.0)) continue;
                        counter += 1.0;
                        val += v;
                    }
                    if (!(counter > 0.0)) break;
                    val /= counter;
                    break;
                }
                case 1: {
                    counter = 0.0;
                    for (i = from; i <= to; ++i) {
                        dow = Dates.getDayOfWeek(Dates.toLong(this.array[i].dateinx));
                        if (dow <= 1) continue;
                        double v = this.array[i].getValueDouble(source);
                        if (!(v != 0.0)) continue;
                        counter += 1.0;
                        val += v;
                    }
                    if (!(counter > 0.0)) break;
                    val /= counter;
                    break;
                }
                case 2: {
                    counter = 0.0;
                    for (i = from; i <= to; ++i) {
                        dow = Dates.getDayOfWeek(Dates.toLong(this.array[i].dateinx));
                        if (dow <= 1) continue;
                        double v = this.array[i].getValueDouble(source);
                        if (!(v != 0.0)) continue;
                        counter += 1.0;
                        val += v;
                    }
                    if (!(counter > 0.0)) break;
                    val /= counter;
                    break;
                }
                // Copies the source value of row nsel. An nsel outside the array leaves val at
                // 0.0, which is then written to the whole range.
                case 3: {
                    if (nsel < 0) break;
                    if (nsel >= this.array.length) break;
                    val = this.array[nsel].getValueDouble(source);
                }
            }
            // Every row in the range gets the value, including rows the average skipped.
            for (int i2 = from; i2 <= to; ++i2) {
                this.array[i2].setValue(target, val);
            }
        }

        /**
         * For type 2 this is the hour label; otherwise it is the day label, which is the same
         * result getLabel gives.
         */
        public String getDatePeriod(int index) {
            String datestr;
            if (type==2) {
                datestr = getLabelHour(index);
            } else {
                datestr= getLabelDay(index);
            }            
            return datestr;
        }
        
         /**
          * For a 7-day period this returns a start and an end date, with the start taken 6
          * date-index units before the row. For a 30-day period it appends the day count of the
          * row's month. The non-hour branch reads array[index] without a bounds check.
          */
         public String getDatePeriodRange(int index) {
            String datestr;
                if (type==2) {
                    datestr = getLabelHour(index);
                } else {
                    int days = ObjectClass.days(period.id);
                    int dateinx = array[index].dateinx;                    
                    if (days == 7) {                        
                        String date2 = DataRow.getDateValue(dateinx );
                        String date1 = DataRow.getDateValue(dateinx -6);
                        return date1 + " " + date2;
                    }
                     if (days == 30) {
                        return getLabelDay(index)+" "+ Dates.getDaysOfMonth(Dates.toLong(dateinx))+ " días";                        
                    }                                        
                    datestr= getLabelDay(index);                        
                }
            return datestr;
        }
         
         /**
          * Starts from the day label. If the index is out of range or the slot is null, it returns
          * that label as is, which is "" in that case. A 7-day period appends the start and end
          * dates, and a 30-day period appends the day count of the month.
          */
         public String getDatePeriodString(int index,boolean sameYear) {
            String datestr;
                if (type==2) {
                    datestr = getLabelHour(index);
                } else {
                    		datestr= getLabelDay(index);
		if ((index < 0) || (index >= array.length) || (array[index]==null)) {
			return datestr;
		}                    
                        int days = ObjectClass.days(period.id);
                        int dateinx = array[index].dateinx;                    
                        if (days == 7) {                        
                            String date2 = DataRow.getDateValue(dateinx );
                            String date1 = DataRow.getDateValue(dateinx -6);
                            
                            
                            // With sameYear, a week that crosses into a new year starts at the
                            // first day of the row's year instead. Example: a day-of-year of 3
                            // moves the start to dateinx-2.
                            if (sameYear && Dates.getYear(Dates.toLong(dateinx))!=Dates.getYear(Dates.toLong(dateinx -6) )) {
                                int ndays = Dates.getDayOfYear(Dates.toLong(dateinx));                                
                                date1 = DataRow.getDateValue(dateinx - ndays + 1);
                            }
                            
                            datestr= datestr+" "+ date1 + " " + date2;
                        } else {
                            if (days == 30) {
                                datestr= datestr+" "+ Dates.getDaysOfMonth(Dates.toLong(dateinx))+ " días";                        
                            }                                        
                        }                        
                }
            return datestr;
        }         
         
	/**
	 * These formatters use the default locale and are only read by markLabelDay.
	 */
	DateFormat d2fmy = new SimpleDateFormat("MMM/yyyy");
	DateFormat d2fy = new SimpleDateFormat("yyyy");
        public String getLabel(int index) {
            if (type==2) {
                 return getLabelHour(index);                
            } else {
                 return getLabelDay(index);                
            }
        }
        
        /**
         * Period types M01, M05, M2, MHR and AH, and a null period, use DataRow.getXString. Any
         * other type falls back to the row's numeric index. A null slot in range throws.
         */
        private String getLabelHour(int index) {
                if ((index < 0) || (index >= array.length)) {
                    return "";
                }

                if (period == null)
                    return DataRow.getXString(array[index].dateinx);


                if ((period != null) && ((period.type.equals("M01")) || ((period.type.equals("AH"))))) {
                    return DataRow.getXString(array[index].dateinx);
                }

                if ((period != null) && ((period.type.equals("M05")) || ((period.type.equals("AH"))))) {
                    return DataRow.getXString(array[index].dateinx);
                }

                if ((period != null) && ((period.type.equals("M2")) || ((period.type.equals("AH"))))) {
                    return DataRow.getXString(array[index].dateinx);
                }

                if ((period != null) && ((period.type.equals("MHR")) || ((period.type.equals("AH"))))) {
                    return DataRow.getXString(array[index].dateinx);
                }
                return Integer.toString(array[index].index);
        }
        /**
         * "01" and "AH" give dd/MM/yyyy, "SM" gives a week string, and "MS" and "MM" give
         * MMM/yyyy. Other types give the row's index number. Out-of-range positions and null slots
         * give "".
         */
        public String getLabelDay(int index) {
            if ((index < 0) || (index >= this.array.length) || (array[index]==null)) {
                return "";
            }

            if (this.period == null) {
                return Dates.getDateString(Dates.toLong(this.array[index].dateinx), "dd/MM/yyyy");
            }

            if ((this.period != null) && ((this.period.type.equals("01")) || ((this.period.type.equals("AH"))))) {
                return Dates.getDateString(Dates.toLong(this.array[index].dateinx), "dd/MM/yyyy");
            }

            if ((this.period != null) && ((this.period.type.equals("SM")) || ((this.period.type.equals("AH"))))) {
                return Dates.getWeekString(Dates.toLong(this.array[index].dateinx));
            }

            if ((this.period != null) && ((this.period.type.equals("MS")) || (this.period.type.equals("MM"))
                    || ((this.period.type.equals("AH"))))) {
                return Dates.getDateString(Dates.toLong(this.array[index].dateinx), "MMM/yyyy");
            }
            return Integer.toString(this.array[index].index);
        }

        public String markLabel(int index, int colWidth) {
            
            if (type==2) {
                return markLabelHour(index, colWidth);
            } else {
                return markLabelDay(index, colWidth);
            }
            
        }

        /**
         * Formats the date of the next row. For the last index, getDate clamps index+1 back to the
         * last row. A null period gives "".
         */
        public String markLabelDay(int index, int colWidth) {
            String monthStr = "";
            Date date0 = getDate(index + 1);

            if (this.period != null) {
                if ((this.period.type.equals("01")) || ((this.period.type.equals("AH")))) {
                    monthStr = this.d2fmy.format(date0);
                } else {
                    monthStr = this.d2fy.format(date0);
                }
            }
            return monthStr;
        }
        
        public String markString(int index, int colWidth) {
            if (type==2) {
                return markStringHour(index, colWidth);
            } else {
                return markStringDay(index, colWidth);
            }
        }        
        
        public int markSize(int index, int colWidth) {
            if (type==2) {
               return markSizeHour(index, colWidth);
            } else {
               return markSizeDay(index, colWidth);
            }
        }        
        
        
	/**
	 * These branches compare period.id, while the label methods compare period.type. An array with
	 * a single row gives "".
	 */
	public String markStringDay(int index, int colWidth) {
		if (period == null) {
			return "";
		}
		if ((array == null) || (array.length == 1)) {
			return "";
		}			


		// Shows the day of the month. In columns narrower than 12 it is kept only where the Dates
		// day-of-week value modulo 7 is 1. Example: width 8 with day-of-week 3 gives "".
		if ((period.id.equals("01")) || ((period.id.equals("AH")))) {					
			Date date1 = getDate(index);
			int d = Dates.getDayOfWeek(date1.getTime());
			int dm = Dates.getDayOfMonth(date1.getTime());
			if ((colWidth<12) && (d % 7 != 1)) {
				return "";					
			}
			return Integer.toString(dm);				
		}

		// Shows row.index/100. In narrow columns only multiples of mode are kept: 10 below width
		// 5, else 5. Example: index 1520 at width 8 gives 15, and 15%5 is 0, so "15" is shown.
		if ((period.id.equals("SM"))) {
			DataRow row = getDataRow(index);
			if (row == null) {return "";}
			int mode = 10;				
			if (colWidth>=5) {mode=5;}
			if ((colWidth<12) && (row.index / 100)%mode!=0) {
				return "";
			}
			return Integer.toString(row.index / 100);
		}

		if ((period.id.equals("MS")) || ((period.id.equals("MM")))) {
			DataRow row = getDataRow(index);
			if (row == null) {return "";}				
			int mode = 12;				
			if (colWidth>=5) {mode=6;}
                        
                        // The month name shortens as the column narrows: 60 or more gives the full
                        // name, 36 or more the short name, and 12 or more the number. Below 12,
                        // control falls through and returns "".
                        if (colWidth>=60) {  return Dates.getDateString(Dates.toLong(row.dateinx), "MMMM"); }
                        if (colWidth>=36) {  return Dates.getDateString(Dates.toLong(row.dateinx), "MMM"); }
                        if (colWidth>=12) {  return Dates.getDateString(Dates.toLong(row.dateinx), "M"); }
		}

		return "";
	}

        /**
         * Compares the dates at index and index+1 with Calendar. For the last index both dates
         * come from the same row, so only the day-of-week test can set red.
         */
        public int markSizeDay(int index, int colWidth) {
		if (period == null) {
			return 0;
		}
		if ((array == null) || (array.length == 1)) {
			return 0;
		}			
                Calendar calendar0 = Calendar.getInstance();
                Calendar calendar1 = Calendar.getInstance();
                Date date0 = getDate(index+1);
                Date date1 = getDate(index);
                calendar0.setTime(date0);
                calendar1.setTime(date1);
             
                int days = ObjectClass.days(period.id);
                int dayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK);

                boolean change=false;
                boolean red=false;
                
		// Calendar.DAY_OF_WEEK is 1 on Sunday, so daily periods mark Sundays as well as month
		// changes.
		if ((period.type.equals("01")) || ((period.type.equals("AH")))) {					
                    change = calendar0.get(Calendar.MONTH)!=calendar1.get(Calendar.MONTH);
                    red=dayOfWeek==1 || calendar0.get(Calendar.MONTH)!=calendar1.get(Calendar.MONTH);
		} else {
			if ((period.type.equals("01")) || ((period.type.equals("AH")))) {				
                            change = calendar0.get(Calendar.MONTH)!=calendar1.get(Calendar.MONTH);
                            red=calendar0.get(Calendar.MONTH)!=calendar1.get(Calendar.MONTH);
			} else { 
                              // Weekly periods flag a change on a new year and red on a new month.
                              // Example: rows in January and February of one year give red only,
                              // 0x01.
                              if ((period.type.equals("SM"))) {					                                  
                                  change = calendar0.get(Calendar.YEAR)!=calendar1.get(Calendar.YEAR);
                                  red=calendar0.get(Calendar.MONTH)!=calendar1.get(Calendar.MONTH);
                              } else { 				
                                  // Any other type sets both flags on a year change, so it returns
                                  // 0x0b or 0x00.
                                  change = calendar0.get(Calendar.YEAR)!=calendar1.get(Calendar.YEAR);
                                  red=change;
                              }
                        }
                }
                
                // 0x0b: red and change, 0x01: red only, 0x0a: change only
                if (red && change) {
                    return 0x0b;
                }
                if (red)  {
                    return 0x01;
                }
                if (change)  {
                    return 0x0a;
                }
                
                return 0x00;
        }        
        
	/**
	 * Reads the next row and treats dateinx as minutes. Example: 1530 gives 25 hours, so hour 1
	 * and day 1, and M01 shows "1+1Hr". Day 0 puts a space in front of the hour instead of "N+".
	 */
	public String markLabelHour(int index, int colWidth) {
		String monthStr = "";				
				
		DataRow row = getDataRow(index+1);
		if (row == null) {
			System.out.println("row null");
			return "";
		}

		int hour = (row.dateinx/60) % 24;
		int day = row.dateinx / 1440;
						
		if (period != null) {
			if ((period.type.equals("M01")) || ((period.type.equals("AH")))) {
				monthStr = (day==0?" ":Integer.toString(day)+"+")+ Integer.toString(hour)+"Hr";
			} else {
				if ((period.type.equals("M05")) || ((period.type.equals("AH")))) {
					// M05 and M2 drop the "Hr" suffix below column width 5. Other types show only
					// the day count followed by " Días".
					monthStr = (day==0?" ":Integer.toString(day)+"+")+ Integer.toString(hour)+(colWidth<5?"":"Hr");
				} else {
					if ((period.type.equals("M2")) || ((period.type.equals("AH")))) {				
			   			monthStr = (day==0?" ":Integer.toString(day)+"+")+ Integer.toString(hour)+(colWidth<5?"":"Hr");
					} else { 
			   			monthStr = Integer.toString(day)+" Días";
					}
										
				}
			}
		}		
		return monthStr;
	}
        
        /**
         * A single-row array gives "(null)" here, while the day version gives "". A missing row
         * prints to stdout and gives "".
         */
        public String markStringHour(int index, int colWidth) {
		if (period == null) {
			return "";
		}
		if ((array == null) || (array.length == 1)) {
			return "(null)";
		}
        
		DataRow row = getDataRow(index);
		if (row == null) {
			System.out.println("row null");
			return "";
		}
		

		// Shows the minute within the hour. In columns narrower than 12 only multiples of 5 are
		// kept.
		if ((period.id.equals("M01")) || ((period.id.equals("AH")))) {					
			int d = row.dateinx % 60;
			if ((colWidth<12) && (d % 5 != 0)) {
				return "";					
			}
			return Integer.toString(d);				
		}

		// Minutes again, keeping multiples of 20 in narrow columns, or of 30 below width 8.
		if ((period.id.equals("M05"))) {
			int d = row.dateinx % 60;
			int mode = 20;				
			if (colWidth<8) {mode=30;}
			if ((colWidth<12) && (d % mode != 0)) {
				return "";					
			}
			return Integer.toString(d);
		}

		// d is below 60, so with mode 60 or 120 a column narrower than 20 only shows minute 0.
		if ((period.id.equals("M2"))) {
			int d = row.dateinx % 60;
			int mode = 60;				
			if (colWidth<8) {mode=120;}
			if ((colWidth<20) && (d % mode != 0)) {
				return "";					
			}
			return Integer.toString(d);
		}

		// Here d counts whole hours since index 0, not hour of day. Example: 540 gives 9; at width
		// 10 the mode is 3, so "9" is shown.
		if ((period.id.equals("MHR"))) {
			int d = row.dateinx / 60;
			int mode = 3;				
			if (colWidth<8) {mode=5;}

			if ((colWidth<12) && (d % mode != 0)) {
				return "";					
			}
			return Integer.toString(d);
		}		
		return "";
	}

        /**
         * Compares the row at index with the row at index+1 and returns the same flag codes as
         * markSizeDay. A missing row prints to stdout and gives 0.
         */
        public int markSizeHour(int index, int colWidth) {
		if (period == null) {
			return 0;
		}
		if ((array == null) || (array.length == 1)) {
			return 0;
		}			
                
		DataRow row1 = getDataRow(index);
		if (row1 == null) {
			System.out.println("row01 null");
			return 0;
		}
                
		DataRow row0 = getDataRow(index+1);
		if (row0 == null) {
			System.out.println("row0 null");
			return 0;
		}
                
                
                int days = ObjectClass.days(period.id);
                int dayOfWeek = row1.dateinx % 30;

                int hour0 = (row0.dateinx/60);
                int hour1 = (row1.dateinx/60);
                int day0 = row0.dateinx / 1440;
                int day1 = row1.dateinx / 1440;
                
                boolean change=false;
                boolean red=false;
                
		// For M01 and AH, red is also set when dateinx modulo 30 is 0, even within one hour.
		if ((period.type.equals("M01")) || ((period.type.equals("AH")))) {					
                    change = Math.abs(hour0-hour1)>0;
                    red=dayOfWeek==0 || hour0!=hour1;
		} else {
			// M05 and M2 set both flags when the hour changes. Example: dateinx 119 and 120 are
			// hours 1 and 2, giving 0x0b.
			if ((period.type.equals("M05"))) {					                                  
                            change = Math.abs(hour0-hour1)>0;
                            red=hour0!=hour1;
                        } else {
                            if ((period.type.equals("M2"))) {					                                  
                                change = Math.abs(hour0-hour1)>0;
                                red=hour0!=hour1;
                            } else {

                                // Other types compare whole days of 1440 units, so both flags
                                // follow a day change.
                                change = day0!=day1;
                                red=change;
                            }
                        }
                }
                
                if (red && change) {
                    return 0x0b;
                }
                if (red)  {
                    return 0x01;
                }
                if (change)  {
                    return 0x0a;
                }                
                return 0x00;
        }
        
	/**
	 * Clamps the index into the array. Example: a length of 5 and an index of 7 read row 4. An
	 * empty array leaves the index at -1, and a null slot also counts as missing; both fall back
	 * to the date field.
	 */
	public Date getDate(int index) {
		if (index < 0) {index=0;}
		if (index >= array.length) { index = array.length -1;}
		if (index < 0) { return new Date(Dates.toLong(date)); }
		if (index >= array.length) { return new Date(Dates.toLong(date)); }
		if (array[index]==null) {return new Date(Dates.toLong(date)); }
			
			
		int ndate = array[index].dateinx;
		Date value =  new Date(Dates.toLong(ndate));				
		return value;
	}	
        
	/**
	 * Clamps like getDate but returns null for an empty array, and it can return a null slot as
	 * is.
	 */
	public DataRow getDataRow(int index) {
		if (index < 0) {index=0;}
		if (index >= array.length) { index = array.length -1;}
		if (index < 0) { return null; }
		if (index >= array.length) { return null; }
		return array[index];
	}		        
        
        static final String[] DAYOFWEEK = new String[]{"S", "D", "L", "M", "M", "J", "V", "S", "D", "L"};
    }
