package mx.dramevia.frontend.security;

import java.awt.Component;

import mx.dramevia.db.interfase.FEMain;
import mx.dramevia.db.interfase.FEParent;
import mx.dramevia.db.security.AliveRec;
import mx.dramevia.ide.profile.Profile;

public class FEAlive implements Runnable {
    // Definicion de datos
    private FEMain main;
    private final  Profile profile;
    private final FELogin login;
    private Thread thread = null;
    /**
     * Declaracion de constructor
     * @param main
     * @param profile
     * @param login 
     */
    public FEAlive(FEMain main,Profile profile,FELogin login) {
        this.main = main;
        this.profile = profile;
        this.login = login;
    }
    /**
     * Starts at most one background thread per session; calls while one is running do nothing.
     */
    public void logged() {
        if(thread != null)
            return;
        thread = new Thread(this);
        thread.start();
    }
    /**
     * Interrupting wakes the thread from its sleep so run() ends at once instead of up to 10
     * seconds later. Clearing the field lets a later logged() start a new thread.
     */
    public void logout() {
        if(thread == null)
            return;
        try {
            thread.interrupt();
            thread = null;
        } catch(Exception ex) {
        }
    }
    /**
     * Every 10 seconds asks the server for the session's events, until logout() clears the field
     * or interrupts the sleep.
     */
    public void run() {
        while(thread != null) {
            try {
                Thread.sleep(10000);
            } catch(Exception ex) {
                break;
            }
            request("ALIVE");
        }
    }
    /**
     * 
     * @param event 
     */
    public void eventRequest(String event) {
        
    }
    /**
     * Envia el evento al servidor y entrega la respuesta a la interfaz
     * @param event
     */
    public void request(String event) {
        AliveRec alive = main.getDatabase().startAlive(main.getCorporate(),main.getUserId(),main.getPassword(),main.getTicket(),event);
        main.eventResponse(event,alive.getEvents());
    }
    /**
     * Registro de cerrar session de usuario
     */
    public void alogout() {
        // Same teardown order as FELogout.logout(): credentials first, then tabs, then profile and
        // login.
        main.setUserId("","");
        main.setTicket(null,null,new String[0],new String[0]);
        int last = main.getTabCount();
        for(int i=0;i<last;i++) {
            Component dlg = main.getComponentAt(i);
            if(dlg instanceof FEParent) {
                FEParent fe = (FEParent)main.getComponentAt(i);
                fe.dispose();
            }
        }
        main.removeAll();
        profile.logout();
        login.start();
    }
}
