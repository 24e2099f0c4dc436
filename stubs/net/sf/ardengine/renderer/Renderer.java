/*
 * Stand-in for the engine's renderer, written from the game's calls. It draws nothing; it keeps
 * the window's title and base size.
 */
package net.sf.ardengine.renderer;

public class Renderer {
    private String windowTitle = "";
    private int baseWindowWidth = 800;
    private int baseWindowHeight = 600;

    public String getWindowTitle() {
        return windowTitle;
    }

    public void setWindowTitle(String windowTitle) {
        this.windowTitle = windowTitle;
    }

    public void setWindowSize(int width, int height) {
        baseWindowWidth = width;
        baseWindowHeight = height;
    }

    public int getBaseWindowWidth() {
        return baseWindowWidth;
    }

    public int getBaseWindowHeight() {
        return baseWindowHeight;
    }
}
