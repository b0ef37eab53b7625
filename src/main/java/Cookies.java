import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Cookies extends MIDlet
{
	private Display display;
    private GameCanvas gameCanvas;
    
    /*
     * Constructor, creates the GameCanvas and sets it as current on the display
     */
    public Cookies()
    {
    	gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
    }

    /**
     * The lifecycle methods do nothing; all setup happens once in the constructor, so resuming
     * after a pause rebuilds no state.
     */
    public void startApp()
    {
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean flag)
    {
    }
}
