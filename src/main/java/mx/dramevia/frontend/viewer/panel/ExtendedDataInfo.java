/*
 * Fetches a report's extended data from the server and hands it to an ExtendedData holder.
 * loadExtended builds a request from the login record, the report id, a function name and an
 * optional agreement, then sends it through SIE under the name "agreement". It returns the
 * server's error text, or null on success. A mark string persists between calls: a "lst" call
 * stores the mark from the response, and later calls with other functions send it back.
 */
package mx.dramevia.frontend.viewer.panel;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.frontend.viewer.panel.data.ExtendedData;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.viewer.RepoAgreement;
import mx.dramevia.shared.objects.viewer.RepoExtendedIn;
import mx.dramevia.shared.objects.viewer.RepoExtendeds;
import mx.dramevia.shared.objects.viewer.Report;

import org.json.JSONObject;

public class ExtendedDataInfo {
    
    private final IDEDramevia frame;
    private final FEMain main;
    private final VGraphInterfase interfase;
    private final ExtendedData reportExtended;
    private String mark = "";

    public ExtendedDataInfo(IDEDramevia frame, FEMain main, VGraphInterfase interfase, ExtendedData reportExtended) {
        this.frame = frame;
        this.main = main;
        this.interfase = interfase;
        this.reportExtended = reportExtended;
    }

    public String loadExtended(Report report, String function, RepoAgreement agreement) {
        System.currentTimeMillis();

        RepoExtendedIn in = new RepoExtendedIn(new JSONObject());
        in.setTicket(main.getLoginRec().ticket);
        in.setReport(report.id);
        in.setFunction(function);
        // The stored mark is attached only for functions other than "lst" and only while it is
        // non-null.
        if (!function.equals("lst") && mark != null) {
            in.setMark(mark);
        }

        // A null agreement is replaced by an empty JSON object, so update never receives null.
        if (agreement == null) {
            in.update(new JSONObject());
        }
        else {
            in.update(agreement.json());
        }

        JSONObject jextended = SIE.interfase(frame.getClass(), main.getURL(), main.getDispatcher(), "agreement", in.json());
        String error = null;

        if (jextended.has("exception")) {
            JSONObject exception = jextended.getJSONObject("exception");
            error = exception.getString("error");
        }
        // This check runs after the exception block, so a top-level "error" wins: a reply carrying
        // both returns the top-level text.
        if (jextended.has("error")) {
            error = jextended.getString("error");
        }
        if (error != null) {
            return error;
        }

        RepoExtendeds list = new RepoExtendeds(jextended);
        if (function.equals("lst")) {
            mark = list.getMark();
        }

        // Reached only when no error was found, so the holder is left untouched on failure.
        reportExtended.set(report, list);

        return null;
    }
}
