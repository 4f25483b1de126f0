/*
 * Wraps one User record as a table row, maps column numbers to its fields and keeps a link to its
 * parent UsersRec so delete can remove it.
 */
package mx.dramevia.frontend.prfl.sec.rec;

import mx.dramevia.ide.SHRObjects;
import mx.dramevia.shared.objects.prfl.cat.sec.User;

public class UserRec {
    private SHRObjects frame;
    private UsersRec parent;
    private User record;

    public UserRec(SHRObjects frame, UsersRec parent, String userId, User user) {
        this.frame = frame;
        this.parent = parent;
        this.record = user;
    }

    /**
     * Columns 0 to 4 return getUserId, getNombre, getPerfilId, getNivelId and getValorId; any
     * other column returns "?".
     */
    public String getValue(int col) {
        switch(col) {
        case 0:
            return record.getUserId();
        case 1:
            return record.getNombre();
        case 2:
            return record.getPerfilId();
        case 3:
            return record.getNivelId();
        case 4:
            return record.getValorId();
        }
        return "?";
    }
    
    public void setValue(int col, Object value) {
    }

    public User getRecord() { 
    	return record; 
    }

    /**
     * Swaps the wrapped record while keeping the same row object in its parent list.
     */
    protected void updateData(User user) {
        this.record = user;
    }
    
    /**
     * Removal goes through the row's own parent UsersRec.
     */
    public static void delete(SHRObjects frame, UserRec user) {
        user.parent.deleteUser(user);
    }
}
