/*
 * MIDlet entry point that builds the game model and main screen once in its constructor, shares
 * them through static fields, and clears the model's running flag when destroyed.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class mi extends MIDlet {
    public static mi instance;
    private static Display display;
    public static GameCanvas model;
    private static MainScreen mainScreen;
    
    public mi() {
        // Set first so static helpers such as openWapLink can reach this MIDlet.
        instance = this;
        display = Display.getDisplay(this);
        model = new GameCanvas(this);
        mainScreen = new MainScreen(this, model);
        display.setCurrent(mainScreen);
    }
    
    public void pauseApp() {}
    
    public void startApp() throws MIDletStateChangeException {}
    
    public void destroyApp(final boolean b) throws MIDletStateChangeException {
        // Clearing running is the only shutdown step here.
        mi.model.running = false;
    }

    public static void openWapLink() {
        try {
			mi.instance.platformRequest("wap.d.cnd");
		} catch (ConnectionNotFoundException error) {
			error.printStackTrace();
		}
    }
}
