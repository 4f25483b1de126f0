package mx.dramevia.frontend.prfl;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.utility.EditCombo;
import mx.dramevia.interfase.SIE;
import mx.dramevia.shared.objects.cat.Tabla;

import org.json.JSONObject;

/**
 * Catalog tables for the combos. A table is asked from the "tabla" servlet with
 * {ticket, tabla, p1, p2} (p1, p2 filters, "" for all) and comes back as {ids, nombres}. A combo
 * line is "key - name"; getKey gives back the key of a line or of a bare key.
 */
public class CatalogUtility
{

    private static final String SEPARATOR = " - ";

    private static JSONObject request(IDEDramevia frame,String url,String dispatcher,String ticket,String tabla,String p1,String p2)
    {
        JSONObject in = new JSONObject();
        in.put("ticket",ticket);
        in.put("tabla",tabla);
        in.put("p1",p1 == null ? "" : p1);
        in.put("p2",p2 == null ? "" : p2);
        return SIE.interfase(frame.getClass(),url,dispatcher,"tabla",in);
    }

    private static String error(JSONObject jresult)
    {
        String errorStr = null;
        if (jresult.has("exception"))
            errorStr = jresult.getJSONObject("exception").getString("error");
        if (jresult.has("error"))
            errorStr = jresult.getString("error");
        return errorStr;
    }

    /**
     * The table, empty when the server refuses it (the error goes to the status line).
     */
    public static Tabla loadTabla(IDEDramevia frame,String url,String dispatcher,String ticket,boolean lines,String tabla,String p1,String p2)
    {
        JSONObject jresult = request(frame,url,dispatcher,ticket,tabla,p1,p2);
        String errorStr = error(jresult);
        if (errorStr != null)
        {
            frame.statusError(errorStr);
            return new Tabla(new JSONObject());
        }
        return new Tabla(jresult);
    }

    /**
     * Fills the combo with the table: "key - name" lines when lines is true, bare keys otherwise.
     * A refusal is written to the error label.
     */
    public static void loadTabla(IDEDramevia frame,String url,String dispatcher,String ticket,boolean lines,String tabla,String p1,String p2,EditCombo combo,JLabel error)
    {
        JSONObject jresult = request(frame,url,dispatcher,ticket,tabla,p1,p2);
        final String errorStr = error(jresult);
        if (errorStr != null)
        {
            if (error != null)
                SwingUtilities.invokeLater(() -> error.setText(errorStr));
            return;
        }
        Tabla out = new Tabla(jresult);
        String[] values = new String[out.getIds().length];
        for (int i = 0; i < values.length; i++)
            values[i] = lines ? getLine(out.getIds()[i],out.getNombres()[i]) : out.getIds()[i];
        combo.values(values);
    }

    public static String getLine(String id,String nombre)
    {
        if (nombre == null || nombre.length() == 0)
            return id;
        return id + SEPARATOR + nombre;
    }

    public static String getKey(String line)
    {
        if (line == null)
            return null;
        int at = line.indexOf(SEPARATOR);
        return (at < 0 ? line : line.substring(0,at)).trim();
    }

    /**
     * The value to select in a combo for a key: combos match a bare key with its line.
     */
    public static String getKeySel(String id)
    {
        return id;
    }
}
