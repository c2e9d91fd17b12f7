import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in-process in MicroEmulator, presses keys on its canvas as the
 * phone does, and reads or sets the game's own fields.
 */
final class Phone
{
    static final int LEFT_SOFT  = -6;
    static final int RIGHT_SOFT = -7;

    private Phone()
    {}

    /** Starts the MIDlet, again once it has exited, and waits for the title menu. */
    static synchronized void start()
    {
        if(mi.model == null || !mi.model.running)
        {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "mi" });
            waitFor("title menu", () -> num("state") == 1 && num("subState") == 3);
        }
    }

    static int key(int gameAction)
    {
        return mi.model.getKeyCode(gameAction);
    }

    /** Presses and releases a key code on the phone's event thread, between paints. */
    static void press(int keyCode)
    {
        down(keyCode);
        up(keyCode);
    }

    static void down(int keyCode)
    {
        serially(() -> mi.model.keyPressed(keyCode));
    }

    static void up(int keyCode)
    {
        serially(() -> mi.model.keyReleased(keyCode));
    }

    private static void serially(Runnable event)
    {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(mi.instance).callSerially(() ->
        {
            event.run();
            done.countDown();
        });

        try
        {
            done.await(5, TimeUnit.SECONDS);
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    static void pressAction(int gameAction)
    {
        press(key(gameAction));
    }

    /** Pauses the game with the right soft key, so that its rules can be called between frames. */
    static void pause()
    {
        press(RIGHT_SOFT);
        waitFor("pause", () -> num("state") == 12);
        frames(2);
    }

    /** Moves the title or in-game menu selection to entry with the DOWN key, then presses FIRE. */
    static void choose(int entry)
    {
        for(int i = 0; i < 8 && num("menuSelect") != entry; i++)
        {
            pressAction(Canvas.DOWN);
        }

        pressAction(Canvas.FIRE);
    }

    /** Back to the title menu at entry 0 through the game's own keys, from wherever it is. */
    static void toTitle()
    {
        for(int i = 0; i < 50 && !(num("state") == 1 && num("subState") == 3); i++)
        {
            switch(num("state"))
            {
            case 12:
                press(RIGHT_SOFT);
                break;

            case 3:
                press(LEFT_SOFT);
                break;

            case 8:
                set("menuSelect", Integer.valueOf(3));
                pressAction(Canvas.FIRE);
                press(LEFT_SOFT);
                break;

            case 2:
            case 4:
            case 9:
                press(RIGHT_SOFT);
                break;

            case 6:
                pressAction(Canvas.FIRE);
                break;

            default:
                sleep(100);
                break;
            }
        }

        set("exitConfirm", Boolean.FALSE);
        set("menuSelect", Integer.valueOf(0));
        waitFor("title menu", () -> num("state") == 1 && num("subState") == 3);
    }

    /** Starts a new game from the title menu and waits until the stage plays. */
    static void newGame()
    {
        toTitle();
        choose(0);
        waitFor("stage 1 playing", () -> num("state") == 3);
    }

    /** Waits for the frames the game itself runs. */
    static void frames(int n)
    {
        int end = num("frameCounter") + n;
        waitFor(n + " frames", () -> num("frameCounter") >= end);
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition)
    {
        long end = System.currentTimeMillis() + 30000;

        try
        {
            while(!condition.holds())
            {
                if(System.currentTimeMillis() > end)
                {
                    throw new AssertionError("timed out waiting for " + what);
                }

                Thread.sleep(10);
            }
        }
        catch(AssertionError e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException
    {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name)
    {
        try
        {
            return field(name).get(mi.model);
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    static int num(String name)
    {
        Object v = get(name);
        return (v instanceof Boolean) ? (((Boolean) v).booleanValue() ? 1 : 0) : ((Number) v).intValue();
    }

    static boolean flag(String name)
    {
        return ((Boolean) get(name)).booleanValue();
    }

    static void set(String name, Object value)
    {
        try
        {
            Field f = field(name);

            if(f.getType() == byte.class)
            {
                f.setByte(mi.model, ((Number) value).byteValue());
            }
            else
            {
                f.set(mi.model, value);
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Calls one of the game's own methods, static ones too, by name. */
    static Object call(String name, Object... args)
    {
        try
        {
            for(Method m : GameCanvas.class.getDeclaredMethods())
            {
                if(m.getName().equals(name) && m.getParameterTypes().length == args.length)
                {
                    m.setAccessible(true);
                    return m.invoke(mi.model, args);
                }
            }

            throw new NoSuchMethodException(name);
        }
        catch(java.lang.reflect.InvocationTargetException e)
        {
            throw new RuntimeException(e.getCause());
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
