/*
 * Builds modal dialogs that show a given panel, sized to the panel's preferred size and centred on
 * their owner window. It also offers helpers that walk a component's parent chain. create finds
 * the nearest enclosing frame or dialog to use as owner and picks the matching constructor; both
 * constructors share initialize. exit disposes the dialog that holds a component, and parentFrame
 * and parentDialog look up its window.
 */
package mx.dramevia.frontend.viewer.panel.tree;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PopUpDialog extends JDialog {

	public PopUpDialog ( String name, JFrame frame, JPanel panel) {
		super(frame, true);
		initialize( name, frame, panel  );
	}

	public PopUpDialog ( String name, JDialog frame, JPanel panel) {
		super( frame, true );
		initialize( name, frame, panel  );
	}
	
	/**
	 * When no frame or dialog encloses the container, the dialog gets no owner; the cast to JFrame
	 * selects the constructor for a null owner.
	 */
	public static PopUpDialog create( String name, Container frame, JPanel panel) {
		Container parent = null;		
		if ( frame instanceof JFrame || frame instanceof JDialog ) {
			parent = frame;
		}
		else {
			Container ancestor = frame.getParent();
			while ( ancestor != null && !( ancestor instanceof JDialog || ancestor instanceof JFrame ) ) {
				ancestor = ancestor.getParent();
			}
			if ( ancestor != null ) {
				parent = ancestor;
			}
		}
		if ( parent instanceof JFrame ) {
			return new PopUpDialog( name, (JFrame) parent, panel );
		}
		else if ( parent instanceof JDialog ) {
			return new PopUpDialog( name, (JDialog) parent, panel );
		}
		return new PopUpDialog( name, (JFrame) null, panel );
	}
	
	/**
	 * The size is taken from the panel's preferred size and the dialog cannot be resized
	 * afterwards, so the panel must be complete before this runs.
	 */
	private void initialize( String name, Container frame, JPanel panel){
		setContentPane( panel );
		if ( name != null ){
			setTitle( name );
		}
		Dimension dm = panel.getPreferredSize();
        setSize( dm.width , dm.height );
        setResizable(false);
        setLocationRelativeTo( frame );
        // This overrides the relative placement. It centres on the owner's position and size: an
        // 800x600 owner at (0,0) and a 200x100 dialog place it at (300,250).
        if( frame != null ) {
			Dimension sz = frame.getSize();
        	setLocation(frame.getX() + sz.width/2 - dm.width/2, frame.getY() + sz.height/2 - dm.height/2);
        }
	}				

	/**
	 * The search starts at the child's parent and stops at the first dialog, closing the dialog
	 * that contains the component; nothing happens when there is none.
	 */
	public static void exit( Container child ) {
		Container ancestor = child.getParent();
		while ( ancestor != null && !( ancestor instanceof JDialog ) ) {
			ancestor = ancestor.getParent();
		}
		if ( ancestor != null ) {
			JDialog dialog = (JDialog)ancestor;
			dialog.dispose();
		}
	}
	
	/**
	 * Returns the component itself when it is a frame, otherwise the nearest enclosing frame,
	 * passing over any dialogs, or null.
	 */
	public static JFrame parentFrame( Container component ) {
		if ( component instanceof JFrame ) {
			return (JFrame)component;
		}
		Container ancestor = component.getParent();
		while ( ancestor != null && !( ancestor instanceof JFrame ) ) {
			ancestor = ancestor.getParent();
		}
		if ( ancestor != null ) {
			return (JFrame)ancestor;
		}
		return null;
	}
	
	public static JDialog parentDialog( Container component ) {
		if ( component instanceof JFrame ) {
			return null;
		}
		if ( component instanceof JDialog ) {
			return (JDialog)component;
		}
		// stops at the first dialog or frame; a frame means there is no dialog parent
		Container ancestor = component.getParent();
		while ( ancestor != null && !( ancestor instanceof JDialog || ancestor instanceof JFrame ) ) {
			ancestor = ancestor.getParent();
		}
		if ( ancestor instanceof JDialog ) {
			return (JDialog)ancestor;
		}
		return null;
	}
	
}
