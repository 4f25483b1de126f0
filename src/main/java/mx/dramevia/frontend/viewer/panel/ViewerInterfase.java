/*
 * Groups the ad hoc, table, tree, graph and file viewer callback interfaces.
 */
package mx.dramevia.frontend.viewer.panel;

public interface ViewerInterfase extends VAdhocInterfase,VTableInterfase,VTreeInterfase,VGraphInterfase,VFileInterfase{    
}
