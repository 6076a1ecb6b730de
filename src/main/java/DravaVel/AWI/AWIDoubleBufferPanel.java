/*
 * Panel that paints its children into an offscreen image and copies that image to the screen in
 * one step. invalidate drops the image, so the next paint builds one at the current size.
 */
package DravaVel.AWI;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class AWIDoubleBufferPanel extends Panel
{
  public void invalidate() 
  { 
  	super.invalidate(); 
    offscreen = null; 
  }
  
  public void paint(Graphics g) 
  {
    if (offscreen == null) 
    	offscreen = createImage(getSize().width, getSize().height);

  	Graphics go = offscreen.getGraphics();
  	go.setClip(0, 0, getSize().width, getSize().height);
    super.paint(go);
    g.drawImage(offscreen, 0, 0 , null);
    go.dispose(); 
  }
  
  public void update(Graphics g) 
  { paint(g); }
  
  private Image offscreen;
}
