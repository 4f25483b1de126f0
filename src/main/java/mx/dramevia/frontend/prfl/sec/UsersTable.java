/*
 * Adapts the shared UsersRec to the generic EditTableModel. Cells are read from each UserRec, and
 * the add, edit, delete and show buttons open a UserForm for the chosen record with a matching
 * title and action. Each row-based method fetches the current array from users on every call, and
 * returns null or does nothing when the row is out of range. The state button instead asks whether
 * to reset the user's password, calls the database directly and opens no panel.
 */
package mx.dramevia.frontend.prfl.sec;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.security.ResponseRec;
import mx.dramevia.frontend.prfl.sec.rec.UserRec;
import mx.dramevia.frontend.prfl.sec.rec.UsersRec;
import mx.dramevia.ide.IDEDramevia;
import mx.dramevia.ide.display.ModelessJPanel;
import mx.dramevia.ide.table.EditTableModel;
import mx.dramevia.utility.Dates;

public class UsersTable extends EditTableModel {
    private FEMain main;				//info remota
    private IDEDramevia frame;			//info local
    private UsersForm form;				//formulario
    private String owner;				//id of form owner
    private UsersRec users;				//table information of array db

    public UsersTable(FEMain main, IDEDramevia frame, 
    		String title, UsersForm form, String owner, UsersRec users, String[] sheaders, int[] sheadersJustify, boolean newrow, ImageIcon[] iconrfcs) {
        super(frame, title, 1, true, false, false,
        		sheaders, sheadersJustify, newrow,
        		iconrfcs);
        this.main = main;
        this.frame = frame;
        this.form = form;
        this.owner = owner;
        this.users = users;
        start();
    }

    @Override
    public Object[] getData() {
    	// Returns an empty array rather than null, so the base model sees zero rows.
    	Object[] data = users.getUsers();
    	if (data != null)
    		return data;
    	
    	return new UserRec[0];
    }

    @Override
    public String getDataValueDisplay(Object item, int col) {
        UserRec cid=  (UserRec)item;

        // Columns without a value show as blank cells instead of failing or printing null.
        String value = cid.getValue(col);
        if (value == null)
            value = "";
        return value;
    }

    @Override
    public Object getDataValue(int row, int col) {
        UserRec[] cusers = users.getUsers();
        if (cusers != null && row >= 0 && row < cusers.length) {
            return users.getValue(cusers[row], col);
        }

        return null;
    }
    
    @Override
    public void setDataValue(int row, int col, Object value) {
        UserRec[] cusers = users.getUsers();
        // A row index that no longer exists, for example after a reload shrank the list, makes the
        // write a silent no-op.
        if (cusers != null && row >= 0 && row < cusers.length) {
            users.setValue(cusers[row], col, value);
            return;
        }
    }

    @Override
    public ModelessJPanel getAddRec() {
        // Passing null as the user id marks the form as a new record.
        UserForm user = new UserForm(main, frame, "Usuario::Nuevo ", "Agregar", users, form, owner, true, null);
        return user;
    }

    @Override
    public ModelessJPanel getUpdateRec(int row) {
        UserRec[] cusers = users.getUsers();
        if (cusers != null && row >= 0 && row < cusers.length) {
            UserForm user = new UserForm(main, frame, 
            		"Usuario::Edita " + cusers[row].getRecord().getUserId(), "Editar", users, form, owner, true, cusers[row].getRecord().getUserId());
            return user;
        }
        return null;
    }

    @Override
    public ModelessJPanel getDeleteRec(int row) {
        UserRec[] cusers = users.getUsers();
        if (cusers != null && row >= 0 && row < cusers.length) {
            UserForm user = new UserForm(main, frame, 
            		"Usuario::Elimina " + cusers[row].getRecord().getUserId(), "Eliminar", users, form, owner, true, cusers[row].getRecord().getUserId());
            return user;
        }
        return null;
    }
    
    @Override
    public ModelessJPanel getOtherRec(int row, ImageIcon icon) {
        UserRec[] cusers = users.getUsers();
        if (cusers != null && row >= 0 && row < cusers.length) {
        	// Compared by identity, so this matches only the same stuicon instance that UsersForm
        	// placed in the icon array; the show icon falls through to the read-only form.
        	if (icon == frame.imagesRec().stuicon) {		//boton estado
                final String userId =  cusers[row].getRecord().getUserId();
        		// Deferred to the event thread so the confirmation opens after the click is
        		// handled; the method returns null, so the table opens no panel.
        		SwingUtilities.invokeLater(new Runnable() {
        		    @Override
        			public void run() {
        		        int r = JOptionPane.showConfirmDialog(frame.getFrame(), 
        		        	"\u00bfQuiere reiniciar la contrase\u00f1a del usuario: " + userId + "?", "Reinicio de Contrase\u00f1a", JOptionPane.YES_NO_OPTION);
        		        if (r == JOptionPane.YES_OPTION) {
        		        	// The reset key is a fixed prefix plus the first two characters of
        		        	// today's date string, so it changes with the date.
        		        	String date2 = Dates.getDateString(Dates.today().getTime()).substring(0,2);
        		        	String pswd2Ok = "RESET_KEY_PLACEHOLDER" + date2;
        		        	String pswd = "DEFAULT_PASSWORD_PLACEHOLDER";
        		            // Runs synchronously on the event thread; a null error in the response
        		            // means the reset succeeded.
        		            ResponseRec passwordRec = main.getDatabase().startPassword(main.getCorporate(), userId, pswd2Ok, pswd);
        		            if (passwordRec.getError() == null) {
        		                JOptionPane.showMessageDialog(frame.getFrame(), 
        		                		"Contrase\u00f1a reiniciada correctamente", "Reinicio de Contrase\u00f1a", JOptionPane.INFORMATION_MESSAGE);
        		            } else {
        		                JOptionPane.showMessageDialog(frame.getFrame(), 
        		                		passwordRec.getError(), "Reinicio de Contrase\u00f1a", JOptionPane.ERROR_MESSAGE);
        		            }
        		        }
        			}
        		});
        		return null;
        	} else {
	            UserForm user = new UserForm(main, frame, 
	            		"Usuario:: " + cusers[row].getRecord().getUserId(), "Mostrar", users, form, owner, true, cusers[row].getRecord().getUserId());
	            return user;
	        }
        }
        
        return null;
    }

    @Override
    public void moveObject(int row, int row2) { 
        // Reorders the shared UsersRec, which both this table and the form read.
        users.move(row, row2);
    }

}
