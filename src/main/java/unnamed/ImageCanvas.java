/*
 * Full-screen canvas showing one image centred on white, shrunk to fit the screen with its aspect
 * ratio kept. Until setImage is called it paints a grey loading message; setImage stores the image
 * and forces an immediate repaint. The screen size sits in static fields written by the
 * constructor and read by painting and scaling, and the OK command pops this screen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageCanvas extends Canvas implements CommandListener
{

	public Command okCommand = null;
	/**
	 * Set together by setImage; when both are true, painting mirrors the image horizontally.
	 */
	private boolean antialias = false, useOriginal = false;
	private Image image = null;
	/**
	 * Static, so the most recently constructed canvas sets the size every instance scales to.
	 */
	public static int screenWidth, screenHeight;
	private boolean loaded = false;
	private final static String loadingLabel;


	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd == okCommand)
		{
			ScreenManager.popScreen();
		}
	}
	
	public final void paint(Graphics g)
	{
		if (!loaded)
		{
			drawLoading(g);
			return;
		}
		if (image != null)
		{
			g.setColor(0x00FFFFFF);
			fillBackground(g);
			Image scaledImg = null;
			// Images that already fit are drawn at their own size and never enlarged.
			if ((image.getWidth() > screenWidth) || (image.getHeight() > screenHeight))
				scaledImg = scaledImage(true);
			else
				scaledImg = image;
			if (useOriginal && antialias && scaledImg != null)
				scaledImg = Image.createImage(scaledImg, 0, 0, scaledImg.getWidth(), scaledImg.getHeight(), Sprite.TRANS_MIRROR);
			if (scaledImg != null)
				g.drawImage(scaledImg, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			else 
			{
				Alert alert = new Alert("", Messages.get("cannotDisplayGraphic.msg"), null, AlertType.INFO);
				ScreenManager.getDisplay().setCurrent(alert);
			}
		}
	} 
	private final void fillBackground(Graphics g)
	{
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}
	private final void drawLoading(Graphics g)
	{
		g.setColor(0x00CCCCCC);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x00000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString(ImageCanvas.loadingLabel, getWidth() / 2, getHeight() / 3, Graphics.HCENTER | Graphics.TOP);
	} 
	private final Image scaledImage(boolean afterComplete)
	{
		double scale = fitScale(image);
		int newWidth = (int)(image.getWidth() * scale);
		int newHeight = (int)(image.getHeight() * scale);
		return createScaled(newWidth, newHeight);
	} 
	/**
	 * Takes the smaller screen-to-image ratio so neither side overflows: a 480×320 image on a
	 * 240×320 screen gives min(1.0, 0.5) = 0.5, i.e. 240×160.
	 */
	private final double fitScale(Image img)
	{
		double width = img.getWidth(), height = img.getHeight();
		double scale1 = (double) screenHeight/(double) height; 
		double scale2 = (double) screenWidth/(double) width;   
		double scale = scale1; 
		if (scale2 < scale) 
			scale = scale2;    
		return scale;  
	}
	private final void prepareImage(Image img, int flags)
	{
		@SuppressWarnings("unused")
		int width = img.getWidth(); 
		@SuppressWarnings("unused")
		int height = img.getHeight(); 
	}
	/**
	 * Nearest-neighbour scaling of the image to the given size.
	 */
	private final synchronized Image createScaled(int width, int height)
	{
		Image scaledImage = null; 
		int srcWidth = image.getWidth(), srcHeight = image.getHeight();
		// Clamping keeps a tiny scale factor from producing an empty image.
		if (width < 1) width = 1;
		if (height < 1) height = 1;
		// Both the full source and target pixel arrays are held in memory at once.
		int[] src = new int[srcWidth * srcHeight];
		image.getRGB(src, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		int[] dst = new int[width * height];
		// Each target pixel copies the source pixel at the proportional position by integer
		// division; halving 480 to 240 maps target x = 10 to source x = 20.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				dst[y * width + x] = src[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
		scaledImage = Image.createRGBImage(dst, width, height, true);
		return scaledImage; 
	}

	public final void setImage(Image par_image, boolean par_antialias, boolean par_useOriginal)
	{
		image = par_image;
		antialias = par_antialias;
		useOriginal = par_useOriginal;
		showImage(image);
	}

	public ImageCanvas(String imgName, String label)
	{
		this.setTitle(label);
		okCommand = new Command( " " + Messages.get("ok.label"), Command.BACK, 1);
		this.addCommand(okCommand);
		this.setCommandListener(this);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
	}
	private final void showImage(Image img)
	{
		image = img;
		prepareImage(img, -4321);
		loaded = true;
		repaint();
		// serviceRepaints waits until the queued paint has run, so the image is on screen when
		// setImage returns.
		serviceRepaints();
	}

	static
	{
		NameInterner.internClass(ImageCanvas.class);
		// Read once at class load from the message table.
		loadingLabel = Messages.get("loading.label");
	}

}
