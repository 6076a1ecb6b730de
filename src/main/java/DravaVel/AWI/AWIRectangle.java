package DravaVel.AWI;

/**
 * This class represents a 2D rectangle.
 * It extends a Rectangle with real coordinates.
 */
public class AWIRectangle {
  public double x;
  public double y;
  public double width;
  public double height;

  public String toString() {
    return getClass().getName() +
           "[x=" + x + ",y=" + y +
           ",width=" + width + ",height=" + height +
           "]";
  }

  /**
   * The fields are public and stored as given; a negative width or height is kept unchanged.
   */
  public AWIRectangle(double _x, double _y, double _width, double _height) {
    x = _x;
    y = _y;
    width = _width;
    height = _height;
  }
}
