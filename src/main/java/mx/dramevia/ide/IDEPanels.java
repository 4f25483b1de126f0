package mx.dramevia.ide;

/**
 * A host of panels (the main window, or a dialog that stands in for it).
 */
public interface IDEPanels {
}
