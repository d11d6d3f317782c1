package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's Nokia UI API FullCanvas, which no package registry serves: a plain
 * MIDP Canvas switched to full screen mode, so the game can run in MicroEmulator.
 */
public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        this.setFullScreenMode(true);
    }
}
