package ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * Listens to the frame and closes it when it is closed, or when clicked or escaped if allowed
 */
public class CloseListener<T extends CloseableJFrame> implements MouseListener, KeyListener, WindowListener {

	/**
	 * The class this function is closing
	 */
	private T close;
	/**
	 * If the frame can be closed easily
	 */
	private boolean closeEasily;

	/**
	 * @param close        The class to close using this function
	 * @param closeEasily  If a mouse click or the escape key closes this class
	 */
	private CloseListener(T close, boolean closeEasily) {
		// Private, so listeners are only created through addCloseListener, which also wires them
		// to the frame.
		this.close = close;
		this.closeEasily = closeEasily;
	}

	/**
	 * Adds a new {@link CloseListener} to <code>close</code>
	 *
	 * @param close        The class to close using this function
	 * @param closeEasily  If a mouse click or the escape key closes this class
	 */
	public static void addCloseListener(CloseableJFrame close, boolean closeEasily) {
		CloseListener<?> listener = new CloseListener<CloseableJFrame>(close, closeEasily);
		// Swing's own close action is disabled so that every close request goes through the
		// frame's close().
		close.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		close.addMouseListener(listener);
		close.addKeyListener(listener);
		close.addWindowListener(listener);
	}

	/**
	 * Closes the window
	 */
	protected void close() {
		close.close();
	}

	/**
	 * One click also fires mousePressed before this, so close() can run twice for a single click.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (this.closeEasily) {
			close();
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
		//nothing
	}

	@Override
	public void mouseExited(MouseEvent e) {
		//nothing
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (this.closeEasily) {
			close();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		//nothing
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Only Escape closes, and only when easy closing was allowed.
		if (this.closeEasily && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			close();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		//nothing
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (this.closeEasily && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			close();
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {
		//nothing
	}

	/**
	 * Both closing and closed call close(), so close() must tolerate being called more than once.
	 */
	@Override
	public void windowClosed(WindowEvent e) {
		close();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		//nothing
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		//nothing
	}

	@Override
	public void windowIconified(WindowEvent e) {
		//nothing
	}

	@Override
	public void windowOpened(WindowEvent e) {
		//nothing
	}


}
