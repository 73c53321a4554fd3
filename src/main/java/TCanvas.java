/*
 * Declares the hooks a concrete canvas must supply: painting onto a MIDP Graphics, separate
 * update, logic and render steps, and handlers for key and pointer input.
 */
import javax.microedition.lcdui.Graphics;

public abstract class TCanvas {

    protected abstract void paint(Graphics g);

    protected abstract void update();

    protected abstract void updateLogic();

    protected abstract void render();

    protected abstract void keyPressed(int keyCode);

    protected abstract void keyReleased(int keyCode);

    protected abstract void pointerDragged(int x, int y);

    protected abstract void pointerPressed(int x, int y);

    protected abstract void pointerReleased(int x, int y);
}
