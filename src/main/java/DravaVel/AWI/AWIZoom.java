/*
 * Maps between three coordinate spaces: screen pixels, integer system coordinates and double user
 * coordinates. Each mapping is a 2x3 affine matrix that is kept together with its inverse.
 * updateSys2User sets the system-to-user link and the rotation angle. updatePix2Sys(Dimension)
 * records the screen size. The other updatePix2Sys overloads then fit the pixel screen onto a
 * system box chosen by center and scale or by a rectangle. getNextScale repeats that sequence on a
 * scratch instance to preview a scale without changing this one.
 */
package DravaVel.AWI;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

public final class AWIZoom
{
	/**
	 * Pixels per inch; pixelToMetric and metricToPixel count 2540 metric units per inch of this
	 * many pixels.
	 */
	private int _resolution;
	/**
	 * Rows [a b c] give x' = a*x + b*y + c; _sys2pix is rewritten as the inverse each time this is
	 * solved.
	 */
	private double _pix2sys[][] = new double[2][3];
	private double _sys2pix[][] = new double[2][3];
	/**
	 * Set by updateSys2User, which also stores its inverse in _user2sys.
	 */
	private double _sys2user[][] = new double[2][3];
	private double _user2sys[][] = new double[2][3];
	/**
	 * Rotation of the user axes relative to system axes, used to orient the screen rectangle in
	 * updatePix2Sys(Point,int).
	 */
	private double _theta = 0;
	private Rectangle _pixelScreenBox = null;
	private AWIRectangle _metricScreenBox = null;
	private AWIFrame _systemMapBox = null;
	private AWIFrame _metricMapBox = null;
	private Point _sysCenter = null;
	private Rectangle _inBox = null;
	/**
	 * Zero until updatePix2Sys(Point,int) or a rectangle fit succeeds, so updatePix2Sys(Dimension)
	 * alone does not build a mapping.
	 */
	private int _scale = 0;
	// Solves the affine pixel-to-system transform from three point pairs
	private boolean calculatePix2Sys(Point pix0, Point pix1, Point pix2, Point sys0, Point sys1, Point sys2)
	{
		boolean Sucess = false;
		double sx0  = sys0.x;
		double sy0  = sys0.y;
		double sx1  = sys1.x;
		double sy1  = sys1.y;
		double sx2  = sys2.x;
		double sy2  = sys2.y;
		// Determinant of the pixel differences; it is zero when the three pixel points are
		// collinear, and then no matrix is written.
		double det = (pix1.x-pix0.x)*(pix2.y-pix1.y) - (pix2.x-pix1.x)*(pix1.y-pix0.y);
		if (det!=0)
		{
			// Cramer's rule on the differences pix1-pix0 and pix2-pix1; the offset column then
			// makes pix0 map exactly onto sys0.
			_pix2sys[0][0] = ((sx1-sx0)*(pix2.y-pix1.y) - (sx2-sx1)*(pix1.y-pix0.y))/det;
			_pix2sys[0][1] = ((sx2-sx1)*(pix1.x-pix0.x) - (sx1-sx0)*(pix2.x-pix1.x))/det;
			_pix2sys[0][2] = sx0 - _pix2sys[0][0]*pix0.x - _pix2sys[0][1]*pix0.y;

			_pix2sys[1][0] = ((sy1-sy0)*(pix2.y-pix1.y) - (sy2-sy1)*(pix1.y-pix0.y))/det;
			_pix2sys[1][1] = ((sy2-sy1)*(pix1.x-pix0.x) - (sy1-sy0)*(pix2.x-pix1.x))/det;
			_pix2sys[1][2] = sy0 - _pix2sys[1][0]*pix0.x - _pix2sys[1][1]*pix0.y;

			// _pix2sys is already written at this point, so a false result here still leaves the
			// new forward matrix in place.
			Sucess = inverseMatrix(_pix2sys, _sys2pix);
		}

		return Sucess;
	}
	public Rectangle getInBox()
	{
		return _inBox;
	}
	public final int systemToPixelDx(int DeltaSys)
	{		
		int Sign = 1;
		if (DeltaSys!=0)
		{
			// Only the sign is kept; the magnitude comes from the mapped distance, so rotation
			// does not shrink the result.
			Sign = DeltaSys/Math.abs(DeltaSys);
		}
		Point p0 = systemToPixel(new Point(0,0));
		Point p1 = systemToPixel(new Point(DeltaSys,0));
		// Truncation toward zero: a mapped length of 12.9 pixels gives 12, or -12 for a negative
		// delta.
		return Sign*(int) calculateDistance(p0.x,p0.y,p1.x,p1.y);
	}
	public double calculateDistance(AWIPoint m, AWIPoint n)
	{
		return calculateDistance(m.x, m.y, n.x, n.y);
	}
	public double calculateDistance(Point m, Point n)
	{
		return calculateDistance(m.x, m.y, n.x, n.y);
	}
	public double calculateDistance(double x0, double y0, double x1, double y1)
	{
		return Math.sqrt( ((x1-x0)*(x1-x0)) + ((y1-y0)*(y1-y0)) );
	}
	public final int systemToPixelDy(int DeltaSys)
	{
		int Sign = 1;
		if (DeltaSys!=0)
		{
			Sign = DeltaSys/Math.abs(DeltaSys);
		}
		Point p0 = systemToPixel(new Point(0,0));
		Point p1 = systemToPixel(new Point(0,DeltaSys));
		return Sign*(int) calculateDistance(p0.x,p0.y,p1.x,p1.y);
	}
	public AWIFrame getSystemMapBox()
	{
		return _systemMapBox;
	}
	private int calculateScale()
	{
		double Scale = 0;
		if (_pixelScreenBox!=null)
		{
			// User distance covered by a run of _pixelScreenBox.width pixels; _metricScreenBox is
			// set together with _pixelScreenBox, so it is non-null here.
			Scale = calculateDistance(pixelToUser(new Point(0,0)), pixelToUser(new Point(0, _pixelScreenBox.width)));
			// Inverse of the half-size formula in updatePix2Sys: 254 user units across a
			// 25400-unit metric width gives 100000*254/25400 = 1000.
			Scale = 100*1000*Scale/_metricScreenBox.width;
			Scale = Math.round(Scale);
		}
		return (int) Scale;
	}
	public void updateSys2User(double sys2user[][])
	{
		_sys2user[0][0] = sys2user[0][0]; 
		_sys2user[0][1] = sys2user[0][1]; 
		_sys2user[0][2] = sys2user[0][2]; 
		_sys2user[1][0] = sys2user[1][0]; 
		_sys2user[1][1] = sys2user[1][1]; 
		_sys2user[1][2] = sys2user[1][2]; 
		// Rotation of the user axes, taken from the first column of the matrix, in its own
		// quadrant.
		_theta = Math.atan2(_sys2user[1][0], _sys2user[0][0]);
		inverseMatrix(_sys2user, _user2sys);
		// The scale is recomputed because it is measured in user units, which this call has just
		// changed.
		_scale = calculateScale();
	}
	public Rectangle getPixelScreenBox()
	{
		return _pixelScreenBox;
		
	}
	public final Point userToSystem(AWIPoint user)
	{
		double x = _user2sys[0][0]*user.x + _user2sys[0][1]*user.y + _user2sys[0][2];
		double y = _user2sys[1][0]*user.x + _user2sys[1][1]*user.y + _user2sys[1][2];
		return new Point((int) Math.round(x), (int) Math.round(y));
	}
	public final int metricToPixel(double metric)
	{ 
		// Example at resolution 96: 2540 metric units gives 96 pixels.
		return (int) Math.round(((metric * _resolution)/2540.0f));
	}
	public final AWIPoint pixelToUser(Point pixel)
	{
		return systemToUser(pixelToSystem(pixel));
	}
	public final Point pixelToSystem(Point pixel)
	{
		double x = _pix2sys[0][0]*pixel.x + _pix2sys[0][1]*pixel.y + _pix2sys[0][2];
		double y = _pix2sys[1][0]*pixel.x + _pix2sys[1][1]*pixel.y + _pix2sys[1][2];
		return new Point((int)Math.round(x),(int)Math.round(y));
	}
	public final AWIFrame pixelToSystem(Rectangle pixel)
	{
		// Corners in the order top-left, bottom-left, bottom-right, top-right of the pixel
		// rectangle, the same order used to build the map frames.
		Point PosSys = pixelToSystem(new Point(pixel.x, pixel.y));
		Point SysSys = pixelToSystem(new Point(pixel.x, pixel.y+pixel.height));
		Point PXXsys = pixelToSystem(new Point(pixel.x+pixel.width, pixel.y+pixel.height));
		Point PXYsys = pixelToSystem(new Point(pixel.x+pixel.width, pixel.y));
		return new AWIFrame(PosSys, SysSys, PXXsys, PXYsys);
	}
	public AWIZoom(int Resolution)
	{
		// A non-positive resolution falls back to 1, so pixelToMetric never divides by zero.
		_resolution = (Resolution>0) ? Resolution : 1;
		// All four matrices start as the identity, so every conversion passes values through
		// unchanged until an update succeeds.
		_sys2user[0][0] = _user2sys[0][0] = _sys2pix[0][0] = _pix2sys[0][0] = 1; 
		_sys2user[0][1] = _user2sys[0][1] = _sys2pix[0][1] = _pix2sys[0][1] = 0; 
		_sys2user[0][2] = _user2sys[0][2] = _sys2pix[0][2] = _pix2sys[0][2] = 0; 
		_sys2user[1][0] = _user2sys[1][0] = _sys2pix[1][0] = _pix2sys[1][0] = 0; 
		_sys2user[1][1] = _user2sys[1][1] = _sys2pix[1][1] = _pix2sys[1][1] = 1; 
		_sys2user[1][2] = _user2sys[1][2] = _sys2pix[1][2] = _pix2sys[1][2] = 0;
		System.out.println("RESOLUTION="+_resolution);
	}
	public final Polygon pixelToSystem(Polygon polygon)
	{
		Polygon newPolygon = new Polygon();
		// The sentinel start ensures the first point is always added; later points that round onto
		// the previous one are dropped.
		double xOld = Double.MAX_VALUE;
		double yOld = Double.MAX_VALUE;
		for (int npoint=0; npoint<polygon.npoints; npoint++)
		{
			Point sysPoint = pixelToSystem(new Point(polygon.xpoints[npoint], polygon.ypoints[npoint]));
			if ((sysPoint.x!=xOld)||(sysPoint.y!=yOld))
			{
				newPolygon.addPoint(sysPoint.x, sysPoint.y);
				xOld = sysPoint.x;
				yOld = sysPoint.y;
			}
			
		}
		return newPolygon;
	}
	public String toString()
	{
		return getClass().getName()+"[resolution="+_resolution+"]";
	}
	public final int getScale()
	{
		return _scale;
	}
	public final Point getSysCenter()
	{
		return _sysCenter;
	}
	public void updatePix2Sys(Dimension screenSize)
	{
		if ((screenSize!=null)&&(screenSize.width!=0)&&(screenSize.height!=0))
		{
			_pixelScreenBox = new Rectangle(0,0,screenSize.width,screenSize.height);
			_metricScreenBox = new AWIRectangle(0,0,pixelToMetric(screenSize.width),pixelToMetric(screenSize.height));
			// Re-fits the view around the last center and scale; before any fit, _sysCenter is
			// null and _scale is 0, so only the boxes are recorded.
			updatePix2Sys(_sysCenter, _scale);			
		}
	}
	public void updatePix2Sys(Point SysCenter, int ScaleFactor)
	{
		if ((SysCenter!=null)&&(ScaleFactor>0))
		{
			// A fit by center and scale drops any rectangle stored by updatePix2Sys(Rectangle).
			_inBox = null;
			//Center of view in user coordinates
			AWIPoint MetricCenter = systemToUser(SysCenter);
			//Theta
			double theta = _theta;
			double co = Math.cos(theta);
			double si = Math.sin(theta);
			//Half screen size in user units
			double WD = 0.5*ScaleFactor*_metricScreenBox.width/100000.0;
			double HG = 0.5*ScaleFactor*_metricScreenBox.height/100000.0;
			//Enclosing System Box
			double xnew, ynew, hsi, hco;
			xnew = WD*co; ynew = WD*si;
			hsi = HG*si; hco = HG*co;
			// The four corners of the screen rectangle, centered on MetricCenter and rotated by
			// theta, in user coordinates.
			AWIPoint ScreenPos = new AWIPoint(MetricCenter.x - xnew + hsi, MetricCenter.y - ynew - hco);
			AWIPoint ScreenSys = new AWIPoint(MetricCenter.x - xnew - hsi, MetricCenter.y - ynew + hco);
			AWIPoint ScreenPxx = new AWIPoint(MetricCenter.x + xnew - hsi, MetricCenter.y + ynew + hco);
			AWIPoint ScreenPxy = new AWIPoint(MetricCenter.x + xnew + hsi, MetricCenter.y + ynew - hco);

			Point SysPos = userToSystem(ScreenPos);
			Point SysSys = userToSystem(ScreenSys);
			Point SysPxx = userToSystem(ScreenPxx);
			Point SysPxy = userToSystem(ScreenPxy);

			double d1 = calculateDistance(SysPos, SysSys);
			double d2 = calculateDistance(SysPos, SysPxy);
			if ((d2<d1)&&(WD>HG))
			{
				theta = _theta+(Math.PI/2.0);
				co = Math.cos(theta);
				si = Math.sin(theta);

				ScreenSys = new AWIPoint(MetricCenter.x - xnew - hsi, MetricCenter.y - ynew + hco);
				ScreenPxx = new AWIPoint(MetricCenter.x + xnew - hsi, MetricCenter.y + ynew + hco);
				ScreenPxy = new AWIPoint(MetricCenter.x + xnew + hsi, MetricCenter.y + ynew - hco);
				ScreenPos = new AWIPoint(MetricCenter.x - xnew + hsi, MetricCenter.y - ynew - hco);

				SysSys = userToSystem(ScreenSys);
				SysPxx = userToSystem(ScreenPxx);
				SysPxy = userToSystem(ScreenPxy);
				SysPos = userToSystem(ScreenPos);
			}

			// Axis-aligned system bounding box of the four rotated corners.
			int xC1 = Math.min(SysPos.x,SysSys.x);
			int xC2 = Math.min(SysPxx.x,SysPxy.x);
			int xMin = Math.min(xC1,xC2);

			xC1 = Math.max(SysPos.x,SysSys.x);
			xC2 = Math.max(SysPxx.x,SysPxy.x);
			int xMax = Math.max(xC1,xC2);

			int yC1 = Math.min(SysPos.y,SysSys.y);
			int yC2 = Math.min(SysPxx.y,SysPxy.y);
			int yMin = Math.min(yC1,yC2);

			yC1 = Math.max(SysPos.y,SysSys.y);
			yC2 = Math.max(SysPxx.y,SysPxy.y);
			int yMax = Math.max(yC1,yC2);

			// Screen corners; pixel y grows downward, so the top-left pixel (0,0) is paired with
			// system (xMin, yMax) and the bottom edge with yMin.
			Point Pos0 = new Point(0,0); 
			Point Sys0 = new Point(0, _pixelScreenBox.height); 
			Point Pxx0 = new Point(_pixelScreenBox.width, _pixelScreenBox.height); 
			Point Pxy0 = new Point(_pixelScreenBox.width, 0); 

			Point Pos1 = new Point(xMin, yMax);
			Point Sys1 = new Point(xMin, yMin);
			Point Pxx1 = new Point(xMax, yMin);
			Point Pxy1 = new Point(xMax, yMax);

			// Three corner pairs fix the affine map; the map frames, center and scale change only
			// when it can be solved.
			if (calculatePix2Sys(Pos0, Sys0, Pxy0, Pos1, Sys1, Pxy1))
			{
				_systemMapBox = new AWIFrame(Pos1,Sys1,Pxx1,Pxy1);
				_metricMapBox = new AWIFrame(systemToUser(Pos1),systemToUser(Sys1),systemToUser(Pxx1),systemToUser(Pxy1));
				_sysCenter = _systemMapBox.getSysCenter();
				_scale = ScaleFactor;
				Trace.println("_pixelScreenBox ="+_pixelScreenBox);
				Trace.println("_metricScreenBox="+_metricScreenBox);
				Trace.println("_systemMapBox="+_systemMapBox);
				Trace.println("_metricMapBox="+_metricMapBox);
				Trace.println("_inBox="+_inBox);
				Trace.println("theta="+theta);
				Trace.println("scale="+_scale);
			}
		}
	}
	public void updatePix2Sys(Rectangle inBox)
	{
		if ((inBox!=null)&&(inBox.width!=0)&&(inBox.height!=0))
		{
			
			// _inBox keeps the rectangle as passed, while the argument itself is widened or
			// heightened below, so the caller's rectangle is changed.
			_inBox = new Rectangle(inBox);
			double x = inBox.x;
			double y = inBox.y;
			double newX = x;
			double newY = y;
			double WD = inBox.width;
			double HG = inBox.height;
			double boxWD = _pixelScreenBox.width;
			double boxHG = _pixelScreenBox.height;
			double height = 0;
			double width = 0;
			// A box wider than the screen's aspect keeps its width and gets a new height about its
			// center; for a 800x600 screen and box (0,0,400,100), the height becomes 300 and y
			// becomes -100.
			if ((WD/HG)>(boxWD/boxHG))
			{
				height = (boxHG/boxWD)*WD;
				newY = y + (HG/2.0) - (height/2.0);
				newX = x;
				newY = Math.round(newY);
				WD = inBox.width;
				HG = Math.round(height);
				inBox.y = (int) newY;
				inBox.height = (int) HG;
			}
			else if ((WD/HG)<(boxWD/boxHG))
			{
				// A taller box keeps its height and gets a new width about its center instead;
				// equal aspects leave it as is.
				width = (boxWD/boxHG)*HG;
				newX = x + (WD/2.0) - (width/2.0);
				newY = y;
				newX = Math.round(newX);
				WD = Math.round(width);
				HG = inBox.height;
				inBox.x = (int) newX;
				inBox.width = (int) WD;
			}
			WD = inBox.width;
			HG = inBox.height;

			Point pix0   = new Point(0,0); 
			Point pix1   = new Point(0, _pixelScreenBox.height); 
			Point pix2   = new Point(_pixelScreenBox.width, _pixelScreenBox.height); 
			Point pix3   = new Point(_pixelScreenBox.width, 0); 

			// System y grows upward, so the pixel top-left (0,0) maps to the box's top corner (x,
			// y+height) and the bottom-left pixel to (x, y).
			Point sysNEW = new Point(inBox.x, inBox.y+inBox.height);
			Point sysP00 = new Point(inBox.x, inBox.y);
			Point sysP01 = new Point(inBox.x+inBox.width, inBox.y);
			Point sysP11 = new Point(inBox.x+inBox.width, inBox.y+inBox.height);

			if (calculatePix2Sys(pix0, pix1, pix3, sysNEW, sysP00, sysP11))
			{
				_systemMapBox = new AWIFrame(sysNEW, sysP00, sysP01, sysP11);
				_metricMapBox = new AWIFrame(systemToUser(sysNEW), systemToUser(sysP00), systemToUser(sysP01), systemToUser(sysP11));
				_sysCenter = _systemMapBox.getSysCenter();
				// The scale follows from the fitted box rather than being given, unlike
				// updatePix2Sys(Point,int).
				_scale = calculateScale();
			}
		}
	}
	public final double pixelToMetric(int pix)
	{
		return pix*2540.0f/_resolution;
	}
	public final Point systemToPixel(Point sysPt)
	{
		double x = _sys2pix[0][0]*sysPt.x + _sys2pix[0][1]*sysPt.y + _sys2pix[0][2];
		double y = _sys2pix[1][0]*sysPt.x + _sys2pix[1][1]*sysPt.y + _sys2pix[1][2];
		return new Point((int)Math.round(x),(int)Math.round(y));
	}
	public final Point userToPixel(AWIPoint user)
	{
		return systemToPixel(userToSystem(user));
	}
	public final Rectangle systemToPixel(AWIFrame systemFrame)
	{
		Point posLeft = systemToPixel(systemFrame.getPOsys());
		Point posRigh = systemToPixel(systemFrame.getPXYsys());
		// Width and height are differences of the two mapped corners, so they are negative when
		// the map flips an axis.
		return new Rectangle(posLeft.x, posLeft.y, posRigh.x-posLeft.x, posRigh.y-posLeft.y);
	}
	public final Rectangle systemToPixel(Rectangle sysFrame)
	{
		// The system corner with the largest y becomes the pixel top-left because the y axis flips
		// between the two spaces.
		Point posLeft = systemToPixel(new Point(sysFrame.x, sysFrame.y+sysFrame.height));
		Point posRigh = systemToPixel(new Point(sysFrame.x+sysFrame.width, sysFrame.y));
		return new Rectangle(posLeft.x, posLeft.y, posRigh.x-posLeft.x, posRigh.y-posLeft.y);
	}
	public final Polygon systemToPixel(Polygon polygon)
	{
		Polygon newPolygon = new Polygon();
		int xOld = Integer.MAX_VALUE;
		int yOld = Integer.MAX_VALUE;
		for (int npoint=0; npoint<polygon.npoints; npoint++)
		{
			Point pixPoint = systemToPixel(new Point(polygon.xpoints[npoint], polygon.ypoints[npoint]));
			if ((pixPoint.x!=xOld)||(pixPoint.y!=yOld))
			{
				newPolygon.addPoint(pixPoint.x, pixPoint.y);
				xOld = pixPoint.x;
				yOld = pixPoint.y;
			}
		}
		return newPolygon;
	}
	public AWIRectangle getMetricScreenBox()
	{
		return _metricScreenBox;
	}
	public AWIFrame getMetricMapBox()
	{
		return _metricMapBox;
	}
	public final AWIPoint systemToUser(Point sysPt)
	{
		double x = _sys2user[0][0]*sysPt.x + _sys2user[0][1]*sysPt.y + _sys2user[0][2];
		double y = _sys2user[1][0]*sysPt.x + _sys2user[1][1]*sysPt.y + _sys2user[1][2];
		return new AWIPoint(x,y);
	}
	// Inverts a 2x3 affine matrix; false when it is singular
	private boolean inverseMatrix(double matriz[][], double inversa[][])
	{
		boolean Sucess = false;
		// Only the 2x2 linear part decides invertibility; the inverse offset is -A^-1 times the
		// original offset, and on false the target matrix is left unchanged.
		double det = matriz[0][0]*matriz[1][1]-matriz[0][1]*matriz[1][0];
		if (det!=0.0)
		{
			Sucess = true;
			inversa[0][0] = matriz[1][1]/det; 
			inversa[0][1] = 0-matriz[0][1]/det;
			inversa[0][2] = (matriz[0][1]*matriz[1][2]-matriz[1][1]*matriz[0][2])/det;
			inversa[1][0] = 0-matriz[1][0]/det;
			inversa[1][1] = matriz[0][0]/det;
			inversa[1][2] = (matriz[1][0]*matriz[0][2]-matriz[0][0]*matriz[1][2])/det;
		}
		return Sucess;
	}
	public int getNextScale(Rectangle pixelNewScreen)
	{
		// A scratch instance with the same resolution, screen size and user transform, called in
		// the order the fit needs, so this instance's state is not touched.
		AWIZoom zoom = new AWIZoom(_resolution);
		zoom.updatePix2Sys(new Dimension(_pixelScreenBox.width,_pixelScreenBox.height));
		zoom.updateSys2User(_sys2user);
		// A copy is passed because the rectangle fit changes the rectangle it receives.
		zoom.updatePix2Sys(new Rectangle(pixelNewScreen));
		return zoom.calculateScale();
	}
}
