/*
 * Callbacks a graph uses to request extended data by function name and to read or set its offset.
 */
package mx.dramevia.frontend.viewer.panel;

import mx.dramevia.shared.objects.viewer.RepoAgreement;

public interface VGraphInterfase {
    public String loadExtended(String functionStr, RepoAgreement agreement);

    public int setOffset(int offset);

    public int getOffset();

    public int rangeOffset();
}
