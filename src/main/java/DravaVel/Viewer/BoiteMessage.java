/*
 * Modal warning dialog owned by the parent's frame, showing one message label above a single
 * localized close button; clicking the button or closing the window disposes it.
 */
package DravaVel.Viewer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/****************************************************************************************
 * MessageBox
 */

class BoiteMessage extends Dialog 
	   implements ActionListener, WindowListener 
{
	private Ihm m_parent = null;
	private Button m_button = null;

	BoiteMessage(Ihm parent, String sMessage) 
	{
		// The true argument makes the dialog modal, and its title follows the language currently
		// set in Messages.
		super(parent.getFrame(), Messages.getAttention(), true);
		setLayout(new BorderLayout(5, 5));

		m_parent = parent;

		Container cPan1 = new Panel();
		cPan1.setLayout(new BorderLayout(2, 2));

		cPan1.add(new Label(sMessage));

		Container cPan2 = new Panel();
		cPan2.setLayout(new BorderLayout(20, 20));
		
		m_button = new Button(Messages.getFermer());
		m_button.addActionListener(this);
		cPan2.add(m_button);

		add(cPan1, BorderLayout.NORTH);
		add(cPan2, BorderLayout.SOUTH);

		// pack must come after the adds so the dialog takes the preferred sizes of the label and
		// the button.
		pack();

		addWindowListener(this);
	}

	/***********************************************************************************
	 * Interface java.awt.event.WindowListener 
	 */

	/**
	 * Cette méthode est appelee lorsque la fenetre est fermee.
	 */
	public void windowClosing(WindowEvent e) {
		// An AWT Dialog does nothing on its close box by default, so without this call the window
		// could not be closed there.
		dispose();
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}

	/***********************************************************************************
	 * Interface java.awt.event.ActionListener 
	 */

	public void actionPerformed(ActionEvent e) 
	{
		// The source check keeps any other action source from closing the dialog.
		if(e.getSource().equals(m_button))
		{
			dispose();
			return;
		}
	}
}
