import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The MIDlet starts to its title menu, which moves with UP and DOWN. */
public class StartTest
{
    @BeforeClass
    public static void startPhone()
    {
        Phone.start();
    }

    @Test
    public void startShowsTitleMenuOnGameCanvas()
    {
        // MainScreen handed the display on, and the canvas keeps painting frames.
        assertSame(mi.model, Display.getDisplay(mi.instance).getCurrent());
        Phone.frames(5);
        assertEquals(1, Phone.num("state"));
        assertEquals(3, Phone.num("subState"));
        assertNotNull(((Image[]) Phone.get("titleImages"))[2]);
        assertNotNull(Phone.get("mainMenuImg"));
    }

    @Test
    public void titleMenuWrapsBothWays()
    {
        Phone.toTitle();
        Phone.pressAction(Canvas.UP);
        assertEquals(7, Phone.num("menuSelect"));
        Phone.pressAction(Canvas.DOWN);
        assertEquals(0, Phone.num("menuSelect"));
    }
}
