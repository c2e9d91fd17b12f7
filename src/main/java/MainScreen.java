import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/*
 * 第一个界面：显示后把屏幕交给游戏画布
 */
public final class MainScreen extends Canvas
{
    private mi         midlet;                                                                     // 游戏 MIDlet
    private GameCanvas model;                                                                      // 游戏画布

    public MainScreen(mi midlet, GameCanvas model)
    {
        this.midlet = midlet;
        this.model = model;
    }

    public final void showNotify()
    {
        // The title screen and every later screen are drawn by the GameCanvas.
        Display.getDisplay(midlet).setCurrent(model);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
