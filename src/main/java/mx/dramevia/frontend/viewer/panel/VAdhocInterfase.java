/*
 * Extends the table callbacks with drill-down, period, view, point and data change notices, and a
 * waiting display that takes a message and a Runnable.
 */
package mx.dramevia.frontend.viewer.panel;

import java.awt.Component;

public interface VAdhocInterfase extends VTableInterfase {
    public void detailSelected(Component tmp, int reportInx, int level, int dateInx);

    public void periodChanged(int inx);

    public void viewChanged(int inx);

    public void pointChanged(int inx, boolean reset);

    public void dataChanged(Object extended);

    public void startWaiting(String text, Runnable runable);

    public void stopWaiting();
}
