/*
 * A Swing panel that sits on the left of a split pane and keeps a budget table, owned by
 * PeriodBudget, in step with an optional ReportGraph on the right, while most TableInterfase
 * queries go straight to ProdInterfase. The current period (p0inx), view (v0inx), selected point
 * (n0pnt) and data/real indices are held in fields. reportLoaded, dataLoaded, periodChanged,
 * viewChanged, pointChanged and dataChanged update those fields, push the new state to pbudget,
 * then restart and rescale the graph. reportLoaded resets the indices to -1, so the next
 * periodChanged takes the full rebuild path. getReportInfo and getPanels export only the sides the
 * divider leaves visible, and the list-table export builds a twelve-month comparison of prior
 * real, real and budget amounts.
 */
package mx.dramevia.frontend.viewer.panel.adhoc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.DataTableInterfase;
import mx.dramevia.frontend.viewer.panel.ReportInfo;
import mx.dramevia.frontend.viewer.panel.SelectorPanel;
import mx.dramevia.frontend.viewer.panel.TableInterfase;
import mx.dramevia.frontend.viewer.panel.VAdhocInterfase;
import mx.dramevia.frontend.viewer.panel.VGraphInterfase;
import mx.dramevia.frontend.viewer.panel.data.DataRow;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;
import mx.dramevia.frontend.viewer.panel.graph.ReportGraph;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.shared.objects.RepoLevel;
import mx.dramevia.shared.objects.viewer.RepoPeriod;
import mx.dramevia.shared.objects.viewer.RepoView;
import mx.dramevia.shared.objects.viewer.Report;
import mx.dramevia.shared.objects.viewer.ReportList;
import mx.dramevia.shared.objects.viewer.TableColumn;
import mx.dramevia.shared.objects.viewer.TableRow;
import mx.dramevia.utility.Arrays;
import mx.dramevia.utility.Dates;

import org.jdesktop.layout.GroupLayout;
import org.json.JSONObject;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ReportBudget extends JPanel implements TableInterfase {

   /**
    * Extended mode is on only when report.attrs contains ";EXT", and only then is reportExtended
    * handed to the graph, which otherwise receives null. The panel installs itself as the split
    * pane's left side. A graph is created on the right only when the viewer panel is a
    * VGraphInterfase, otherwise the right side is set to null. The graph's percentage limits and
    * colours are taken from range index 0 of the interfase.
    */
   public ReportBudget(FEMain main, IDEDramevia frame, VAdhocInterfase panel, ProdInterfase interfase, ReportData reportRow,ExtendedData reportExtended,
         Report report, JSplitPane dataspn,DataTableInterfase datainterfase) {
      this.frame=frame;
      this.panel=panel;
      this.interfase = interfase;
      this.reportRow = reportRow;
      this.extended = report.attrs!=null && report.attrs.indexOf(";EXT")>=0;
      this.reportExtended=reportExtended;
      this.report = report;
      this.dataspn = dataspn;
      this.datainterfase=datainterfase;
      // The font level starts from the interfase default and is later changed only by fontSize.
      level = this.interfase.levelDefault();
      initComponents();
      reportLoaded = false;
      v0inx = -1;
      p0inx = -1;
      n0pnt = -1;
      n0pntdefl=0;
      // pbudget owns the budget table (tbudget), which stays null until data has built it; most
      // methods below test for that before using it.
      pbudget = new PeriodBudget(frame,panel, this, interfase, reportRow, report, dataspn);
      this.dataspn.setLeftComponent(this);
      if (this.panel instanceof VGraphInterfase) {
         pgrp = new ReportGraph(frame,(VGraphInterfase) this.panel, this.interfase, this.reportRow, extended ? this.reportExtended:null, report,
               this.interfase.variable(), this.interfase.rangePrcMax(0), this.interfase.rangePrcMaxColor(0),
               this.interfase.rangePrcMin(0), this.interfase.rangePrcMinColor(0),this.dataspn);
         this.dataspn.setRightComponent(pgrp);
         pgrp.repaint();
      } else {
         pgrp = null;
         this.dataspn.setRightComponent(pgrp);
      }
   }

   @Override
   public void dispose() {
      // Both sides are hidden before being detached, whichever components they currently hold, not
      // only this panel and its graph.
      Component c = dataspn.getLeftComponent();
      if (c != null) {
         c.setVisible(false);
      }
      c = dataspn.getRightComponent();
      if (c != null) {
         c.setVisible(false);
      }
      dataspn.setRightComponent(null);
      dataspn.setLeftComponent(null);
   }

   public ProdInterfase getInterfase() {
      return interfase;
   }

   /**
    * This and the following delegating methods fall back to false, null or an empty array when
    * there is no interfase.
    */
   @Override
   public boolean external(int n) {
      if (interfase != null) {
         return interfase.external(n);
      } else {
         return false;
      }
   }

   @Override
   public String[] externalOptions(int n) {
      if (interfase != null) {
         return interfase.externalOptions(n);
      } else {
         return null;
      }
   }

   @Override
   public JSONObject[] externalReports(String option,JSONObject report) {
      if (interfase != null) {
         return interfase.externalReports(option,report);
      } else {
         return null;
      }
   }

   @Override
   public int[] columnTotls() {
      if (interfase != null) {
         return interfase.columnTotls();
      } else {
         return new int[0];
      }
   }

   /**
    * After pbudget applies the segment through the data table interfase, the interfase's segment
    * index becomes n0data, the data index passed to every later pbudget and graph call, and is
    * returned to the caller.
    */
   @Override
   public int setGroupSegment(int inx,int vinx) {
      pbudget.setGroupSegment(inx,vinx,datainterfase);
      n0data=interfase.bsegmentinx();
      return n0data;
   }

   @Override
   public boolean detailactive(int bt, int nsel, int indicator,int segSel,int segInx,int segVar, int pinx,int vinx, int pnt, int dateinx,RepoLevel[] drlevelD1,RepoLevel[] drlevelD2) {
      return interfase.detailactive(bt, nsel, indicator,segSel,segInx,segVar,pinx,vinx, pnt, dateinx,drlevelD1,drlevelD2);
   }

   @Override
   public void detail(int bt, Component c, int x, int y, int index, int nsel, int indicator, int segSel,int segInx,int segVar, int pinx, int vinx, int pnt, int[][] datesinx, String periodStr, String viewStr,RepoLevel[] drlevelD1,RepoLevel[] drlevelD2) {
      interfase.detail(bt, c, x, y, index, nsel, indicator, segSel,segInx,segVar,pinx, vinx, pnt, datesinx, periodStr, viewStr,drlevelD1,drlevelD2);
   }

   @Override
   public boolean selactive(int nsel) {
      return interfase.selactive(nsel);
   }

   @Override
   public void clear() {
   }

   private void updateRepoViewGraficas(String id, RepoView view) {
      int size = 0;
      view.grppntnames = new String[size];
      view.grppntrows = new int[size];
      view.grppntcolumns = new int[size];
      view.grppntrefs = new int[size];
      view.grppntoffsets = new int[size];
      view.grppntescales = new int[size];
      view.grppntcolors = new int[size];
      int inx = 0;
      for (int i = 0; i < size; i++) {
         view.grppntnames[inx] = "";
         view.grppntrows[inx] = 0;
         view.grppntcolumns[inx] = 0;
         view.grppntrefs[inx] = 0;
         view.grppntoffsets[inx] = 0;
         view.grppntescales[inx] = 0;
         view.grppntcolors[inx] = Color.BLACK.getRGB();
         inx++;
      }
   }

   private void updateRepoViewEscalas(String id, RepoView view) {
      int size = 0;
      view.grpescales = new String[0];
      view.grpescalecolors = new int[0];
      int inx = 0;
      for (int i = 0; i < size; i++) {
         int escaleId = 0;
         view.grpescales = Arrays.append(view.grpescales, "");
         int ncolor = Color.BLACK.getRGB();
         view.grpescalecolors = Arrays.append(view.grpescalecolors, ncolor);
         inx++;
      }
   }

   private void updateRepoViewRows(String id, RepoView view, TableRow[] rows) {
      int size = 0;
      view.tabrows = new int[size];
      int inx = 0;
      for (int i = 0; i < size; i++) {
         String linea_id = Integer.toString(i);
         view.tabrows[inx] = 0;
         for (int n = 0; n < rows.length; n++) {
            if (rows[n].id.equals(linea_id)) {
               view.tabrows[inx] = new Integer(n);
            }
         }
         inx++;
      }
   }

   private void updateRepoViewColumns(String id, RepoView view, int columnFixed, TableColumn[] columns) {
      int size = 0;
      view.tabcolumns = new int[size];
      int inx = 0;
      for (int i = 0; i < size; i++) {
         String columna_id = Integer.toString(i);
         view.tabcolumns[inx] = 0;
         for (int n = 0; n < columns.length; n++) {
            if (columns[n].id.equals(columna_id)) {
               view.tabcolumns[inx] = new Integer(n - columnFixed);
            }
         }
         inx++;
      }
   }

   /**
    * Clearing the indices to -1 matters: periodChanged compares p0inx with the incoming period, so
    * after a new report the first period change always rebuilds. Cached tree nodes, levels and
    * period are dropped until dataLoaded copies them again from reportRow.
    */
   @Override
   public void reportLoaded(Report report) {
      reportLoaded = false;
      v0inx = -1;
      p0inx = -1;
      n0pnt = -1;
      n0pntdefl=0;
      period = null;
      repo1Nodes = null;
      repo2Nodes = null;
      repo1Level = null;
      repo2Level = null;
      pbudget.reportLoaded(true);
   }

   @Override
   public SelectorPanel[] selectors() {
      return interfase.selectors();
   }

   @Override
   public void dataLoaded(ReportList list) {
      // The three tests together leave n0data equal to pbudget's new default in every case. A
      // negative, differing or equal value all end up as n0datadefl. ext0Id then remembers the
      // list's extId for the next load.
      n0datadefl=pbudget.dataLoaded(list);
      if(n0data<0 || n0data!=n0datadefl || !ext0Id.equals(list.extId)) {
          n0data=n0datadefl;
      }
      ext0Id=list.extId;
      n0real = interfase.realIndex();
      n0grppnt = interfase.grpPntIndex(p0inx, -1);
      // The divider position is saved before the table and graph are rebuilt and written back
      // after changeComponent, so the user's split stays where it was.
      int div=dataspn.getDividerLocation();
      // If no period change came after reportLoaded, p0inx and v0inx are still -1 here.
      pbudget.reportCreate(p0inx, v0inx, n0data, divide, level);
      n0pntdefl = pbudget.viewRestart(p0inx, v0inx, n0data, n0real, n0grppnt);
      if (pgrp != null) {
         // The fourth argument tells the graph whether no point is currently selected (n0pnt below
         // zero).
         pgrp.changeComponent(p0inx, v0inx, report.edit, n0pnt < 0, false, this.interfase.graphBackground(p0inx, v0inx));
         dataspn.setDividerLocation(div);
         pgrp.restart(n0pnt,pgrp.top(), false);
         // The loaded flag is set only on this branch, so without a graph it stays false.
         reportLoaded = true;
         pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));
      }
      // The tree nodes, levels and period are cached only after the data is loaded, reflecting
      // what reportRow holds at that moment.
      repo1Nodes = reportRow.repo1Nodes;
      repo1Level = reportRow.repo1Level;
      repo2Nodes = reportRow.repo2Nodes;
      repo2Level = reportRow.repo2Level;
      period = reportRow.period;
   }

   @Override
   public boolean createValues() {
      return false;
   }

   /**
    * Only the period, view and real index are recorded and the point is reset to 0. Neither
    * pbudget nor the graph is touched, and the caller's pnt is returned unchanged.
    */
   @Override
   public int reportChanged(boolean editable, int pinx, int vinx, int pnt, int toppnt, Object[][] tabvalues) {
      v0inx = vinx;
      p0inx = pinx;
      n0pnt = 0;
      n0pntdefl=0;
      v0id = "";
      n0real = interfase.realIndex();
      return pnt;
   }

   @Override
   public int periodChanged(boolean xeditable,int pinx, int vinx, int pnt, Object[][] tabvalues) {
      // Same period and same point: work is done only for a view switch that carries table values.
      // Otherwise nothing changes and the current n0pnt is returned.
      if (p0inx == pinx && n0pnt==pnt) {
         if (v0inx != vinx && tabvalues != null) {
             v0inx = vinx;
             if (tabvalues!=null) {
                n0pntdefl = pbudget.viewRestart(p0inx, v0inx, n0data, n0real, n0grppnt);
                // graphicsChanged's default point overwrites the one from viewRestart, then
                // pbudget's chosen point replaces both.
                n0pntdefl = pbudget.graphicsChanged(p0inx, vinx, n0data, n0real, n0grppnt);
                n0pnt=pbudget.reportChanged(pinx, vinx, pnt,true, n0real);
                n0pntdefl=n0pnt;
                // The graph is restarted and rescaled only when the report enables graphics for
                // this view. A top of -1 is passed.
                if(report.graphics(v0inx)) {
                   if (pgrp != null) {
                      pgrp.restart(n0pnt, -1,true);
                      pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));

                   }
                }
            }
         }
      } else {
         // Before a rebuild the data index is limited to the default. For example, n0data 5 with
         // default 3 becomes 3, while 2 is kept and -1 becomes 3.
         if(n0data<0 || n0data>n0datadefl) {
             n0data=n0datadefl;
         }
         // started=true tells pbudget.reportChanged that this is a fresh start for the period.
         boolean started=true;
         p0inx = pinx;
         v0inx = vinx;
         if (tabvalues != null) {
            int div = dataspn.getDividerLocation();
            n0real = interfase.realIndex();
            // The rebuild uses the split ratio in divide and the current font level. grpPntIndex
            // receives the previous graph point index so the interfase can carry it over.
            pbudget.reportRestart(p0inx, v0inx, n0data, divide, level);
            n0grppnt = interfase.grpPntIndex(p0inx, n0grppnt);
            n0pntdefl = pbudget.graphicsChanged(p0inx, vinx, n0data, n0real, n0grppnt);
            // The default point found by graphicsChanged is what pbudget starts from. Its answer
            // becomes both the selected and the default point.
            n0pnt=pbudget.reportChanged(pinx, vinx, n0pntdefl, started, n0real);
            n0pntdefl=n0pnt;
            if (pgrp != null) {
               pgrp.changeComponent(p0inx, v0inx, report.edit, n0pnt < 0, true, this.interfase.graphBackground(p0inx, v0inx));
               dataspn.setDividerLocation(div);
               if(report.graphics(v0inx)) {
                  pgrp.restart(n0pnt,-1,true);
                  pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));
               }
            }
         }
      }
      // Callers receive the point pbudget settled on, or the unchanged n0pnt when the first branch
      // did nothing.
      return n0pnt;
   }

   @Override
   public int viewChanged(int vinx, int pnt,int toppnt, Object[][] tabvalues) {
      // A rebuild happens only when the view or point differs and table values are supplied. It
      // starts from the stored n0pnt, not the caller's pnt, and still returns the caller's pnt.
      if (v0inx != vinx || n0pnt!=pnt) {
          v0inx = vinx;
          if (tabvalues != null) {
             n0pntdefl = pbudget.viewRestart(p0inx, v0inx, n0data, n0real, n0grppnt);
             n0pntdefl = pbudget.graphicsChanged(p0inx, vinx, n0data, n0real, n0grppnt);
             n0pnt=pbudget.reportChanged(p0inx, vinx, n0pnt,false, n0real);
             n0pntdefl=n0pnt;
             if (pgrp!=null) {
                pgrp.changeComponent(p0inx, v0inx, report.edit, n0pnt < 0, true, this.interfase.graphBackground(p0inx, v0inx));
                if(report.graphics(v0inx)) {
                   // The caller's toppnt is passed as the graph's top point, unlike periodChanged,
                   // which passes -1.
                   pgrp.restart(n0pnt,toppnt,true);
                   pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));
                }
             }
             return pnt;
          }
      }
      // On the fallback path, n0pnt ends equal to the caller's pnt, while n0pntdefl keeps the
      // point pbudget returned.
      n0pnt=pbudget.reportChanged(p0inx, vinx, pnt, false, n0real);
      n0pntdefl=n0pnt;
      v0inx = vinx;
      n0pnt = pnt;
      return pnt;
   }

   @Override
   public int pointChanged(int pnt,int toppnt,boolean started, Object[][] tabvalues) {
      // Nothing is redone when the point is unchanged, this is not a fresh start and pbudget
      // reports itself shown.
      if(n0pnt==pnt && !started && pbudget.show()) {
          return pnt;
      }
      n0pnt=pbudget.reportChanged(p0inx, v0inx, pnt,started, n0real);
      // Here graphicsChanged's return value is not kept, so n0pntdefl is left as before.
      pbudget.graphicsChanged(p0inx, v0inx, n0data, n0real, n0grppnt);
      if(report.graphics(v0inx)) {
         if (pgrp != null) {
            pgrp.restart(n0pnt,toppnt,true);
            pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));
         }
      }
      return n0pnt;
   }

   @Override
   public int selectedPnt() {
      return n0pnt;
   }

   /**
    * -1 stands for no top point when there is no graph. The date index methods below use the same
    * fallback.
    */
   @Override
   public int topPnt() {
      if (pgrp!=null) {
         return pgrp.top();
      } else {
         return -1;
      }
   }

   @Override
   public int selectedDateInx() {
      if (pgrp != null) {
         // The graph maps a point index to its date index, so date lookups depend on a graph being
         // present.
         return pgrp.getDateInx(n0pnt);
      } else {
         return -1;
      }
   }

   @Override
   public int topDateInx() {
      if (pgrp != null) {
         return pgrp.getDateInx(pgrp.top());
      } else {
         return -1;
      }
   }

   /**
    * Only an Integer[] of at least three entries {view, data index, real index} is acted on. Any
    * other object, or a triple equal to the current state, returns at once. For example, {2,1,0}
    * while v0inx=2, n0data=1 and n0real=0 does nothing.
    */
   @Override
   public void dataChanged(Object data) {
      if (data == null) {
         return;
      }
      if (data instanceof Integer[]) {
         Integer values[] = (Integer[]) data;
         if (values.length < 3) {
            return;
         }
         if (values[0] == this.v0inx && values[1] == this.n0data && values[2] == this.n0real) {
            return;
         }
         n0data = values[1];
         n0real = values[2];
         if (n0real != interfase.realIndex()) {
            // When the interfase accepts a new real index, p0inx is set to -1 so periodChanged
            // takes its rebuild branch for the old period. n0datadefl is set to n0data so the
            // limit there keeps the new data index. The empty array is non-null, so the rebuild
            // runs.
            if (interfase.changeRealIndex(n0data, n0real)) {
               int p1inx = this.p0inx;
               p0inx = -1;
               v0inx = values[0];
               n0datadefl=n0data;
               periodChanged(true,p1inx, v0inx, n0pnt, new Object[][]{});
               return;
            }
         }
         // A different view is handed to the viewer panel. The same view is rebuilt in place,
         // keeping the graph's current top point.
         if (values[0] != v0inx) {
            panel.viewChanged(values[0]);
         } else {
            n0pntdefl=pbudget.viewRestart(p0inx, v0inx, n0data, n0real, n0grppnt);
            n0pntdefl=pbudget.reportChanged(p0inx, v0inx, n0pnt,false, n0real);
            n0pntdefl = pbudget.graphicsChanged(p0inx, v0inx, n0data, n0real, n0grppnt);
            if (pgrp != null) {
               pgrp.changeComponent(p0inx, v0inx, report.edit, n0pnt < 0, false, this.interfase.graphBackground(p0inx, v0inx));
               if (report.graphics(v0inx)) {
                  pgrp.restart(n0pnt,pgrp.top(), false);
                  pgrp.adjustAll(pbudget.getViewRanges(n0data, n0real, p0inx, v0inx));
               }
            }
         }
      }
   }

   @Override
   public int[][] getSelectedDates() {
      int value[][]=new int[][]{
          {Dates.toInt(reportRow.list().getDate(n0pnt).getTime()),Dates.toInt(reportRow.list().getDate(n0pnt).getTime())},
          {Dates.toInt(reportRow.list().getDate(n0pnt).getTime()),Dates.toInt(reportRow.list().getDate(n0pnt).getTime())}
      };
      // The result is pbudget's own selected-date table.
      return pbudget.getSelectedDates();
   }

   /**
    * Turns a point index into an offset from the period's default selection: mid minus pnt. mid
    * falls back to 0 when outside the list, and pnt is limited to 0..size-1. With size 24 and mid
    * 11, point 14 gives -3, and point 30 is cut to 23, giving -12.
    */
   @Override
   public int toOffset(int pnt) {
      int size=reportRow.list().array.length;
      int inx0=interfase.periodInx(reportRow.period.id);
      int mid=pbudget.defaultSels[inx0];
      if(mid<0) {
          mid=0;
      }
      if(mid>=size) {
          mid=0;
      }
      if(pnt<0) {
          pnt=0;
      }
      if(pnt>=size) {
          pnt=size-1;
      }
      return mid-pnt;
   }

   /**
    * Inverse of toOffset: the result mid minus offset is kept inside 0..size-1. With size 24 and
    * mid 11, offset -3 gives 14. Offset 15 would give -4, so it becomes 0. Offset -20 would give
    * 31, so pnt becomes 11-23=-12 and the result is 23.
    */
   @Override
   public int fromOffset(int pnt) {
      int size=reportRow.list().array.length;
      int inx0=interfase.periodInx(reportRow.period.id);
      int mid=pbudget.defaultSels[inx0];
      if(mid<0) {
          mid=0;
      }
      if(mid>=size) {
          mid=0;
      }
      if(mid-pnt<0) {
          pnt=mid;
      }
      if((mid-pnt)>=size) {
          pnt=mid-(size-1);
      }
      return mid-pnt;
   }

   @Override
   public void mouseTitle(int ainx) {
   }

   @Override
   public void mouseCell(int ainx,int pinx) {
   }

   @Override
   public int level() {
      return level;
   }

   @Override
   public int fontsSize() {
      return interfase.fontsSize();
   }

   @Override
   public void fontSize(int level) {
      // Without a built table the request is ignored and level keeps its old value. Otherwise the
      // level is applied and saved under "fontlevel".
      if(pbudget.tbudget!=null) {
         this.level=level;
         pbudget.tbudget.fontSize(level);
         interfase.updateConfig("fontlevel", Integer.toString(level));
      }
   }

   @Override
   public boolean markGroups() {
      if(pbudget.tbudget!=null) {
          return pbudget.tbudget.markGroups();
      }
      return false;
   }

   @Override
   public String[] getGroups() {
      // The table side counts as visible when the divider sits past 10 pixels or has a non-zero
      // size. The same test recurs in getReportInfo and getPanels.
      if (pbudget.tbudget!=null && (dataspn.getDividerLocation() > 10 ||  dataspn.getDividerSize() > 0)) {
         return pbudget.tbudget.getGroups();
      } else {
         return null;
      }
   }

   @Override
   public ReportInfo getReportInfo(boolean tabs[],int alist[],boolean lists[],boolean graphs[],int agraphs[]) {
      // Nothing to export until the first data has built the table.
      if(pbudget.tbudget==null) return null;
      ReportInfo rinfo=new ReportInfo();
      // Each selected table is built after refreshing pbudget for its view; otherwise only one
      // list table for view 0 is built.
      if(pbudget.tbudget!=null && tabs!=null && alist!=null && (dataspn.getDividerLocation() > 10 ||  dataspn.getDividerSize() > 0)) {
         // The real index is read once and used for every exported table.
         int lr=interfase.realIndex();
         int[] as=new int[0];
         // Collects the indices of the tabs marked true. Each one yields one table entry, in
         // ascending order.
         for(int i=0;i<tabs.length;i++) {
            if(i<tabs.length && tabs[i]) {
               as=Arrays.append(as, i);
            }
         }
         rinfo.tables=new ReportInfo.ReportInfoTable[as.length];
         for(int i=0;i<rinfo.tables.length;i++) {
            rinfo.tables[i]=rinfo.getReportTable();
            int a=as[i];
            // Groups are counted with the tab index before a falls back to 0 for tabs beyond
            // alist. With alist of length 2, tab 3 takes its groups from tab 3 but its view from
            // alist[0].
            int groups=pbudget.tbudget.getInfoGroups(a, lists);
            if (a >= alist.length) {
               a = 0;
            }
            // pbudget is refreshed to that view first, so setInfoTable copies that view's values.
            pbudget.refresh(p0inx,alist[a],n0pnt,n0data,n0real);
            pbudget.tbudget.setInfoTable(alist[a], lr, groups, lists,i,rinfo);
         }
      } else if (dataspn.getDividerLocation() > 10 ||  dataspn.getDividerSize() > 0) {
         int lr=interfase.realIndex();
         rinfo.tables=new ReportInfo.ReportInfoTable[1];
         for(int i=0;i<rinfo.tables.length;i++) {
            rinfo.tables[i]=rinfo.getReportTable();
            int a=0;
            int groups=pbudget.tbudget.getInfoGroups(a, lists);
            // In the single-table case the month comparison built below is used instead of
            // tbudget's own table.
            setInfoListTable(p0inx, a, lr, groups, lists,i,rinfo);
         }
      } else {
         rinfo.tables=new ReportInfo.ReportInfoTable[0];
      }
      // The graph side counts as visible when the divider is at 10 pixels or less, or has a
      // non-zero size. So a visible divider exports both sides.
      if(pgrp!=null && dataspn.getRightComponent() instanceof JPanel && (dataspn.getDividerLocation()<=10 || dataspn.getDividerSize() > 0) ) {
         int[] as=new int[0];
         for(int i=0;i<graphs.length;i++) {
            if(i<graphs.length && graphs[i]) {
               as=Arrays.append(as, i);
            }
         }
         rinfo.graphs=new ReportInfo.ReportInfoGraph[as.length];
         for(int i=0;i<rinfo.graphs.length;i++) {
            rinfo.graphs[i]=rinfo.getReportGraph();
            int a=as[i];
            // pbudget is refreshed to the view from agraphs, while the description and list are
            // picked by the tab index a.
            pbudget.refresh(p0inx,agraphs[a],n0pnt,n0data,n0real);
            pgrp.setInfoGraph(report.views[a].desc, pbudget.list()[a], rinfo.graphs[i]);
         }
      } else {
         rinfo.graphs=new ReportInfo.ReportInfoGraph[0];
      }
      // The export changes pbudget's view, so it is finally refreshed back to the current period,
      // view and point to keep the live display consistent.
      pbudget.refresh(p0inx,v0inx,n0pnt,n0data,n0real);
      return rinfo;
   }

   public void setInfoListTable(int prd,int a, int lr,int groups,boolean list[], int i, ReportInfo rinfo) {
      // The table name is the interfase's accumulate label for the given period and accumulate
      // index.
      String name=interfase.acumulates()[prd][a];
      setInfoListTable(name,a,lr,groups,list,rinfo.tables[i]);
   }

   /**
    * Builds two header rows. The first holds twelve month names plus Total. The second holds a
    * sales/percentage pair under each and the concept label. The 13 columns are filled from five
    * value series.
    */
   private void setInfoListTable(String name,int a,int lr,int ngroups,boolean bgroup[],ReportInfo.ReportInfoTable rinfo) {
      String MESES[]=new String[]{"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
      rinfo.name=name;
      rinfo.headergroupcols=MESES.length+1;
      rinfo.headerreal=0;
      rinfo.header=new String[2][][];
      rinfo.headerconcept=new String[rinfo.header.length];
      rinfo.headerconcept[0]="";
      for(int row=0;row<rinfo.header.length;row++) {
         rinfo.header[row]=new String[rinfo.headergroupcols][];
         if(row==0) {
            for(int i=0;i<MESES.length;i++) {
               rinfo.header[row][i]=new String[]{MESES[i]};
            }
            rinfo.header[row][MESES.length]=new String[]{"Total"};
            rinfo.headerconcept[row]="";
         } else {
            for(int i=0;i<MESES.length;i++) {
               rinfo.header[row][i]=new String[]{ "Venta","% Part" };
            }
            rinfo.header[row][MESES.length]=new String[]{ "Venta","% Part" };
            rinfo.headerconcept[row]="Concepto";
         }
      }
      // Five series by 13 columns, with the last column the yearly total: prior real, real, real
      // minus prior, budget, budget minus real.
      double values[][]=new double[5][MESES.length+1];
      // The interfase supplies the column indexes for prior real, budget and real. Each is read as
      // the path {0, column} through DataRow.getValueDouble.
      int prev=interfase.realPrev(lr,lr,false);
      int budget=interfase.budget(lr,lr,false);
      int real=interfase.real(lr,lr);
      double dmin[]=new double[5];
      int min[]=new int[5];
      double dmax[]=new double[5];
      int max[]=new int[5];
      // The ±1e99 sentinels let the first month replace them. A min or max index of -1 means
      // nothing was recorded.
      for(int i=0;i<dmin.length;i++) {
         dmin[i]=(double)1e99;
         min[i]=-1;
         dmax[i]=-(double)1e99;
         max[i]=-1;
      }
      // data rows are stored newest first; months are filled in reverse order
      for(int i=0;i<MESES.length;i++) {
         // Actual amounts come from rows 12..23 and budget from rows 0..11, both written into slot
         // 11-i. For example, i=0 fills the last month from rows 12 and 0, and i=11 fills the
         // first month from rows 23 and 11.
         values[0][MESES.length-1-i]=getAmount(i+12,new int[]{0,prev});
         values[1][MESES.length-1-i]=getAmount(i+12,new int[]{0,real});
         values[2][MESES.length-1-i]=values[1][MESES.length-1-i]-values[0][MESES.length-1-i];
         values[3][MESES.length-1-i]=getAmount(i,new int[]{0,budget});
         values[4][MESES.length-1-i]=values[3][MESES.length-1-i]-values[1][MESES.length-1-i];
      }
      // Minimum and maximum are searched over the twelve months only, and strict comparisons keep
      // the first of equal values. Each month is also added into column 12.
      for (int ii = 0; ii < values.length; ii++) {
         for (int row0 = 0; row0 < MESES.length; row0++) {
            double amt=values[ii][row0];
            if(dmin[ii]>amt) {
               dmin[ii]=amt;
               min[ii]=row0;
            }
            if(dmax[ii]<amt) {
               dmax[ii]=amt;
               max[ii]=row0;
            }
            values[ii][MESES.length]+=values[ii][row0];
         }
      }
      int rowleft=0;
      // One label per series, in the same order as the rows of values.
      String concepts[]=new String[]{ "Real 2014","Real 2015","Variación 2015 vs 2014","Presupuesto 2016","Variación Ppto 2016 vs 2015"};
      rinfo.data=new String[concepts.length][][];
      rinfo.dataconcepttext=new String[concepts.length];
      rinfo.dataconceptimage=new byte[concepts.length][];
      for(int row=0;row<rinfo.data.length;row++) {
         rinfo.data[row]=new String[rinfo.headergroupcols][2];
         rinfo.dataconcepttext[row]=concepts[row];
         rinfo.dataconceptimage[row]=new byte[0];
         for(int row0=0;row0<rinfo.data[row].length-1;row0++) {
            double amt=values[row][row0];
            // Amounts are shown in thousands as absolute values, with negatives in parentheses.
            // For example, -2,500,000 is formatted from 2500 and wrapped as "(...)".
            String samt=interfase.format(lr,lr,1e3).format(Math.abs(amt/1e3));
            if( amt<0 ) {
               samt="("+samt+")";
            }
            // Ordinary rows show each month's share of the row's yearly total. Variance rows
            // divide by the base series for that month: row 2 by prior real and row 4 by real. For
            // example, prior 200 and real 250 give variance 50 and 25%. A zero base leaves the
            // percentage empty.
            double tot=values[row][MESES.length];
            if(row==2) {
                tot=values[0][row0];
            }
            if(row==4) {
                tot=values[1][row0];
            }
            double prc=tot==0?0:100*(amt/tot);
            String sprc=interfase.prcformat2().format(Math.abs(prc));
            sprc=sprc+"%";
            if( prc<0 ) {
               sprc="("+sprc+")";
            }
            if( tot==0 ) {
               sprc="";
            }
            // Both strings of the lowest and highest month get MIN or MAX. If every month is
            // equal, month 0 is both and receives MINMAX.
            if(min[row]==row0) {
               samt=samt+"MIN";
               sprc=sprc+"MIN";
            }
            if(max[row]==row0) {
               samt=samt+"MAX";
               sprc=sprc+"MAX";
            }
            rinfo.data[row][row0]=new String[]{samt,sprc};
         }
         // The total column of a variance row is a percentage of the base series' yearly total.
         // Other rows divide their total by itself, giving 100%, or empty when the total is zero.
         double amt=values[row][MESES.length];
         String samt=interfase.format(lr,lr,1e3).format(Math.abs(amt/1e3));
         double prc=100;
         double tot=amt;
         if(row==2) {
             tot=values[0][MESES.length];
         } else if( row==4 ) {
             tot=values[1][MESES.length];
         }
         prc=tot==0?0:100*(amt/tot);
         String sprc=interfase.prcformat2().format(Math.abs(prc));
         sprc=sprc+"%";
         if( prc<0 ) {
             sprc="("+sprc+")";
         }
         if( tot==0 ) {
             sprc="";
         }
         rinfo.data[row][MESES.length]=new String[]{samt,sprc};
      }
      if(rowleft>0) {
         rinfo.footerconcepttext="";
      }
   }

   private double getAmount(int inx,int row[]) {
      // Indexes outside the loaded list give 0, so with fewer than 24 rows the missing months show
      // zero.
      if(inx>=0 && inx<reportRow.list().array.length) {
          DataRow item = reportRow.list().array[inx];
          return item.getValueDouble(row);
      }
      return 0;
   }

   @Override
   public JPanel[] getPanels() {
      // Returns the table panel first and the split pane's right component second, each only when
      // its side is visible. For example, location 300 with divider size 0 gives only the table,
      // location 5 with size 0 gives only the right component, and a non-zero size gives both.
      JPanel panel0 = null;
      int div=dataspn.getDividerLocation();
      if (pbudget.tbudget!=null && (dataspn.getDividerLocation() > 10 ||  dataspn.getDividerSize() > 0)) {
         panel0 = pbudget.tbudget.getPanel();
      }
      JPanel panel1 = null;
      if (dataspn.getRightComponent() instanceof JPanel && (dataspn.getDividerLocation()<=10 || dataspn.getDividerSize() > 0) ) {
         panel1 = (JPanel) dataspn.getRightComponent();
      }
      if (panel0 != null && panel1 != null) {
         return new JPanel[]{panel0, panel1};
      } else if (panel0 != null) {
         return new JPanel[]{panel0};
      } else if (panel1 != null) {
         return new JPanel[]{panel1};
      } else {
         return new JPanel[0];
      }
   }

   @Override
   public String title() {
      // Title, columns and rows all come from the graph, with empty results when there is none.
      // rows asks the graph with -1.
      if (pgrp != null) {
         return pgrp.title();
      } else {
         return "";
      }
   }

   @Override
   public String[][] columns() {
      if (pgrp != null) {
         return pgrp.columns();
      } else {
         return new String[0][];
      }
   }

   @Override
   public Object[][] rows() {
      if (pgrp != null) {
         return pgrp.rows(-1);
      } else {
         return new Object[0][];
      }
   }

   private final IDEDramevia frame;
   private final VAdhocInterfase panel;
   private final ProdInterfase interfase;
   private final ReportData reportRow;
   private final boolean extended;
   private final ExtendedData reportExtended;
   protected final Report report;
   private final JSplitPane dataspn;
   private PeriodBudget pbudget;
   private ReportGraph pgrp;
   private boolean reportLoaded = false;
   /**
    * -1 in the period, view and point indices means nothing is selected yet. reportLoaded restores
    * these values.
    */
   private int v0inx = -1;
   private int p0inx = -1;
   private int n0pnt = -1;
   private int n0pntdefl=0;
   private String ext0Id="";
   /**
    * -1 means unset, and dataLoaded then replaces it with pbudget's default data index.
    */
   private int n0data = -1;
   private int n0real = 0;
   private int n0grppnt = -1;
   private int n0datadefl = -1;
   private String v0id = "";
   private RepoPeriod period=null;
   private String repo1Nodes[]=null;
   private String repo2Nodes[]=null;
   private RepoLevel repo1Level=null;
   private RepoLevel repo2Level=null;
   /**
    * Split ratio passed to pbudget whenever the table is created or restarted.
    */
   private double divide = .5;
   private int level = 0;
   private final DataTableInterfase datainterfase;
   private JScrollPane d0pn;
   private JPanel hrowpn;
   private JPanel main0pn;

   /**
    * Builds a white panel with a preferred size of 820 by 260, whose group layout stretches one
    * scroll pane, viewing main0pn, to fill both directions.
    */
   private void initComponents() {

      hrowpn = new JPanel();
      d0pn = new JScrollPane();
      main0pn = new JPanel();

      hrowpn.setBackground(new Color(255, 255, 255));
      hrowpn.setLayout(new AbsoluteLayout());

      setBackground(new Color(255, 255, 255));
      setPreferredSize(new Dimension(820, 260));

      main0pn.setBackground(new Color(255, 255, 255));
      main0pn.setPreferredSize(new Dimension(820, 260));
      main0pn.setLayout(new AbsoluteLayout());

      d0pn.setViewportView(main0pn);

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, d0pn, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(d0pn, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
      );
   }

}
