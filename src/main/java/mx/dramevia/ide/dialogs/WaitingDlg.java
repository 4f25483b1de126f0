package mx.dramevia.ide.dialogs;

/**
 * A wait window; the screens keep a reference to one (the wait indicator itself is
 * IDEDramevia.waitingPush/waitingPop).
 */
public class WaitingDlg {
}
