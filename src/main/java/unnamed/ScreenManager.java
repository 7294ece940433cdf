/*
 * Keeps a static stack of MIDP screens over the MIDlet's Display and shows the top one. pushScreen
 * shows the new top and popScreen reveals the one beneath it. clearScreens cuts the stack back to
 * its bottom screen. setMidlet must run first, because push, clear and alert all use the cached
 * Display.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ScreenManager 
{
	// stack of screens
	public static Stack screenStack;
	// midlet instance
	public static MIDlet midlet;
	// display
	public static Display display;

	static {
		NameInterner.internClass(ScreenManager.class);
		screenStack = new Stack();
		midlet = null;
		display = null;
	}

	public static final void setMidlet(MIDlet m)
	{
		midlet = m;
		// The Display is looked up once here. Until then display is null, which only
		// playAlertSound checks.
		display = Display.getDisplay(m);
	}

	public static final MIDlet getMidlet()
	{
		return midlet;
	}

	public static final Display getDisplay()
	{
		return display;
	}
	
	public static final void playAlertSound(AlertType type) {
		if (display != null) {
			type.playSound(display);
		}
	}
	
	public static final void pushScreen(Displayable screen) 
	{
		screenStack.push(screen);
		getDisplay().setCurrent(screen);
	}

	public static final void popScreen() 
	{
		// Popping an empty stack does nothing. Popping the last screen removes it but leaves the
		// display unchanged.
		if(!screenStack.empty())
		{
			screenStack.pop();
			if(!screenStack.empty()) {
				getDisplay().setCurrent((Displayable)screenStack.peek());
			}
		}
	}

	public static final Displayable peekScreen() 
	{
		Displayable result = null;
		if(!screenStack.empty()) {
			result = (Displayable)screenStack.peek();
		}
		return result;
	}

	public static final void clearScreens() 
	{
		Displayable result = null;
		// After the loop, result holds the first screen ever pushed, which becomes the only entry.
		// With an empty stack, null is shown and pushed.
		while(!screenStack.empty()) {
			result = (Displayable)screenStack.pop();
		}
		getDisplay().setCurrent(result);
		screenStack.push(result);
	}

	public static final void showAlert(String t, String s, int timeout, AlertType type)
	{
		final Alert alert = new Alert(t);
		alert.setTimeout(timeout);
		alert.setString(s);
		alert.setType(type);
		// The screen under the alert is captured now, and the display returns to it once the alert
		// is dismissed or times out.
		final Displayable next = peekScreen();
		// Shown after any screen change already queued, so that change does not hide it.
		display.callSerially(new Runnable() {
			public void run() {
				display.setCurrent(alert, next);
			}
		});
	}
}
