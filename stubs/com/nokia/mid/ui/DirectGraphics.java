/*
 * Stand-in for the phone's com.nokia.mid.ui.DirectGraphics, which no registry serves: draws an
 * image as it is or mirrored left to right, through MIDP 2.0's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectGraphics
{
    public static final int FLIP_HORIZONTAL = 1;

    private final Graphics g;

    DirectGraphics(Graphics g)
    {
        this.g = g;
    }

    /**
     * manipulation 0 draws the image as it is; FLIP_HORIZONTAL draws it mirrored.
     */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation)
    {
        if(manipulation == FLIP_HORIZONTAL)
        {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
        }
        else
        {
            g.drawImage(img, x, y, anchor);
        }
    }
}
