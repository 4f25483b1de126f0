/*
 * Plain data holder for one report's export: selection indexes and names, titles, two arrays of
 * table contents, graphs stored as image bytes with their size, and a user name.
 */
package mx.dramevia.frontend.viewer.panel;

public class ReportInfo {

    public int moduleInx;
    public int reportInx;
    public int periodInx;

    public String module;
    public String report;
    public String period;

    public String title;
    public String subtitle;

    public ReportInfoTable[] tables;
    public ReportInfoTable[] tableHsts;
    public ReportInfoGraph[] graphs;

    public String user;
    public String graphTitleName;

    public class ReportInfoTable {
        public String name;
        public int headergroupcols;
        public int headerreal;
        public String[][][] header;
        public String[] headerconcept;
        public String[][][] data;
        public String[] dataconcepttext;
        public byte[][] dataconceptimage;
        public String footerconcepttext;
        public byte[] footerconceptimage;
    }

    /**
     * The inner classes are not static, so their instances are created through these factories on
     * an existing ReportInfo.
     */
    public ReportInfoTable getReportTable() {
        return new ReportInfoTable();
    }

    public class ReportInfoGraph {
        public String name;
        public byte[] image;
        public int width;
        public int height;
    }

    public ReportInfoGraph getReportGraph() {
        return new ReportInfoGraph();
    }

}
