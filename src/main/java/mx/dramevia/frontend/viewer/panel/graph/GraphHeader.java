/*
 * Header strip for one graph pane that acts as a switch between two helpers chosen once from inx:
 * pane 0 gets a GraphValuesHeader built with the report row, and any other pane gets a
 * GraphActionHeader. Each public method forwards its call to whichever helper exists, so the field
 * left null is never touched. setValuesDataItem applies only to the values variant.
 */
package mx.dramevia.frontend.viewer.panel.graph;

import java.awt.Color;

import javax.swing.JPanel;

import mx.dramevia.frontend.viewer.panel.VGraphInterfase;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.frontend.viewer.panel.data.ReportData;

@SuppressWarnings("serial")
public class GraphHeader extends JPanel {

   private final VGraphInterfase vpanel;

   private final GraphInterfase panel;

   /**
    * Fixed at construction; it decides for the lifetime of the header which of value and action is
    * non-null.
    */
   private final int inx;

   private final GraphValuesHeader value;
   private final GraphActionHeader action;

   public GraphHeader(final GraphInterfase panel, final int inx, final ReportData reportRow, final ExtendedData reportExtended) {
      this.vpanel = panel.getViewer();
      this.panel = panel;     
      this.inx = inx;
      if (inx == 0) {
          value = new GraphValuesHeader(this, panel, reportRow);
          action = null;
      } else {
          value = null;
          action = new GraphActionHeader(this, panel);
      }
   }

   public void setComponents(final GraphLabels labels, final int values) {
       if (inx == 0) {
           value.setComponents(labels, values);
       } else {
           action.setComponents(labels, values);
       }
   }

   public void setComponents(final int index, final GraphValues values) {
       if (inx == 0) {
           value.setComponents(index, values);
       } else {
           action.setComponents(index, values);
       }
   }

   /**
    * The action variant takes no item ids or names, so those arguments matter only for pane 0.
    */
   public void initializeValues(final boolean reset, final int [][] dataItemsIds, final String [] dataItemsNames) {
       if (inx == 0) {
           value.initialize(reset, dataItemsIds, dataItemsNames);
       } else {
           action.initialize();
       }
   }

   /**
    * For any pane other than 0 this call does nothing.
    */
   public void setValuesDataItem(final int [][] datasItemIds, final Color [] datasColor) {
       if (inx == 0) {
           value.setDataItem(datasItemIds, datasColor);
       }
   }

   /**
    * Despite the name, both variants are asked to update their displayed value rather than to
    * reset an index.
    */
   public void restartIndex() {
       if (inx == 0) {
           value.updateValue();
       } else {
           action.updateValue();           
       }
   }   
   
   public void clearIndex() {
       if (inx == 0) {
           value.clearValue();
       } else {
           action.clearValue();
       }
   }
   
   public void changeIndex(final int index) {
       if (inx == 0) {
           value.changeIndex(index);
       } else {
           action.changeIndex(index);
       }
   }

   public void dispose() {
       if (inx == 0) {
           value.dispose();
       } else {
           action.dispose();
       }
   }
}
