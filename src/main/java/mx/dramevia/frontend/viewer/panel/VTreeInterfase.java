/*
 * Callbacks a level tree sends to its host, each tagged with the tree's index; SelectorPanel
 * passes its host and that index to ReportTreeLevelD.
 */
package mx.dramevia.frontend.viewer.panel;

import mx.dramevia.shared.objects.RepoLevel;

public interface VTreeInterfase {
    public void mouseTreeDSelected(int inx);

    public void changeTreeDSelectionNone(int inx);

    public void changeTreeDSelection(int inx, int[] objectNodes, RepoLevel[] objects, String[][] names);

    public void changeTreeDExecute(int inx, int[] objectNodes, RepoLevel[] objects, String[][] names, String status);
}
