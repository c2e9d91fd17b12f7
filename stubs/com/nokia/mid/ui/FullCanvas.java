/*
 * Stand-in for the phone's com.nokia.mid.ui.FullCanvas, which no registry serves: a Canvas that
 * takes the whole screen, written from the game's own calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
