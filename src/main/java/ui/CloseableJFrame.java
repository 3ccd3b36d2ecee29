/*
 * Swing frame base requiring a close method, which CloseListener calls to shut the frame.
 */
package ui;

import javax.swing.JFrame;

public abstract class CloseableJFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public CloseableJFrame() {
		super();
	}

	public CloseableJFrame(String title) {
		super(title);
	}

	/**
	 * Frames registered through addCloseListener don't close by default, so this must close them.
	 */
	public abstract void close();

}
