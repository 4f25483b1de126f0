package mx.dramevia.frontend.mis.cat.tree;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * PopUpDialog es el objeto que se utilizará como diálogo para mostrar
 * información sobre un objeto o para editar el objeto.
 *
 */
public class PopUpDialog extends JDialog {

    /**
     * Constructor de PopUpDialog basado en un JFrame.
     *
     * @param name Es el título de la ventana.
     * @param frame Es la ventana de la cual se derivará los datos anfitrión..
     * @param panel Es el panel/formato que se desplegará en la ventana.
     */
    public PopUpDialog(String name, JFrame frame, JPanel panel) {
        // Modal: setVisible(true) blocks the caller until the dialog is closed.
        super(frame, true);

        initialize(name, frame, panel);
    }

    /**
     * Constructor de PopUpDialog basado en un JDialog.
     *
     * @param name Es el título de la ventana.
     * @param frame Es la ventana de la cual se derivará los datos anfitrión..
     * @param panel Es el panel/formato que se desplegará en la ventana.
     */
    public PopUpDialog(String name, JDialog frame, JPanel panel) {
        super(frame, true);

        initialize(name, frame, panel);
    }

    /**
     * Uses the nearest JFrame or JDialog at or above frame as the owner; if there is none, the
     * dialog has no owner. frame must not be null, because getParent is called on it.
     */
    public static PopUpDialog create(String name, Container frame, JPanel panel) {
        Container parent = null;

        if (frame instanceof JFrame || frame instanceof JDialog) {
            parent = frame;
        } else {
            Container ancestor = frame.getParent();

            while ((ancestor != null) && !(ancestor instanceof JDialog) && !(ancestor instanceof JFrame)) {
                ancestor = ancestor.getParent();
            }

            if (ancestor != null) {
                parent = ancestor;
            }
        }


        if (parent instanceof JFrame) {
            return new PopUpDialog(name, (JFrame) parent, panel);

        } else if (parent instanceof JDialog) {
            return new PopUpDialog(name, (JDialog) parent, panel);

        } else {
            // The (JFrame) cast only picks the constructor overload; a null owner gives an unowned
            // dialog.
            return new PopUpDialog(name, (JFrame) null, panel);
        }
    }

    /**
     * The panel becomes the whole content pane, and the window is fixed to the panel's preferred
     * size.
     */
    private void initialize(String name, Container frame, JPanel panel) {
        setContentPane(panel);
        if (name != null) {
            setTitle(name);
        }

        Dimension dm = panel.getPreferredSize();
        setSize(dm.width, dm.height);
        setResizable(false);
        // Centres on the owner, or on the screen when frame is null. A non-null frame then
        // overrides this below.
        setLocationRelativeTo(frame);

        if (frame != null) {
            // The owner's size and screen position are used. For example, an 800x600 owner at
            // (0, 0) and a 400x200 panel give location (200, 200).
            Dimension sz = frame.getSize();
            Point loc = frame.getLocation();

            setLocation(loc.x + (int) (sz.width / 2 - dm.width / 2),
                    loc.y + (int) (sz.height / 2 - dm.height / 2));
        }
    }

    /**
     * Método para cerrar la ventana que esté por debajo de un componente.
     * Método staico.
     *
     * @param component Es el componente a partir del cual se encontrará la ventana.
     */
    public static void exit(Container component) {
        // The search starts at the parent, so a JDialog passed in is not itself disposed. If no
        // JDialog is above the component, nothing happens.
        Container ancestor = component.getParent();

        while ((ancestor != null) && !(ancestor instanceof JDialog)) {
            ancestor = ancestor.getParent();
        }

        if (ancestor != null) {
            JDialog dialog = (JDialog) ancestor;
            dialog.dispose();
        }
    }

    /**
     * Método para localizar el ancestro JFrame de este componente.
     * Método staico.
     *
     * @param component Es el componente a partir del cual se encontrará el JFrame.
     *
     * @return Regresa un JFrame o nulo.
     */
    public static JFrame parentFrame(Container component) {

        // A JFrame passed in is returned as is; otherwise this walks up until a JFrame is found,
        // or returns null.
        if (component instanceof JFrame) {
            return (JFrame) component;
        }

        Container ancestor = component.getParent();

        while ((ancestor != null) && !(ancestor instanceof JFrame)) {
            ancestor = ancestor.getParent();
        }

        if (ancestor != null) {
            return (JFrame) ancestor;
        }

        return null;
    }

    /**
     * Método para localizar el ancestro JDialog de este componente.
     * Método staico.
     *
     * @param component Es el componente a partir del cual se encontrará el JDialog.
     *
     * @return Regresa un JDialog o nulo.
     */
    public static JDialog parentDialog(Container component) {

        if (component instanceof JFrame) {
            return null;
        }

        if (component instanceof JDialog) {
            return (JDialog) component;
        }

        Container ancestor = component.getParent();

        while ((ancestor != null) && !(ancestor instanceof JDialog) && !(ancestor instanceof JFrame)) {
            ancestor = ancestor.getParent();
        }

        if (ancestor instanceof JDialog) {
            return (JDialog) ancestor;
        }

        return null;
    }
}
