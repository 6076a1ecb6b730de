package DravaVel.AWI;

import java.awt.Point;

/**
 * This class represents a 2D point.
 * It extends a Point with real coordinates.
 */
public class AWIPoint {
  public double x;
  public double y;

  public String toString() {
    return getClass().getName() +
           "[x=" + x + ",y=" + y +
           "]";
  }

  public AWIPoint(Point p) {
    x = p.x;
    y = p.y;
  }

  public AWIPoint(double _x, double _y) {
    x = _x;
    y = _y;
  }

  /**
   * Plain Euclidean distance between this point and p2.
   */
  private double calculateDistance(AWIPoint p2) {
    return Math.sqrt((x - p2.x) * (x - p2.x)+(y - p2.y) * (y - p2.y));
  }

  /**
   * Distance from this point to the segment dpt1-dpt2, signed by which side of the line it lies
   * on.
   */
  public double calculateDistance(Point dpt1, Point dpt2) {
    AWIPoint pt1 = new AWIPoint(dpt1);
    AWIPoint pt2 = new AWIPoint(dpt2);

    //On retourne la dist euclid si c'est un point
    if (pt1.x == pt2.x && pt1.y == pt2.y)
      return calculateDistance(pt1);

    double dist = pt1.calculateDistance(pt2); //On calcule la distance entre les deux points
    double xu = (pt2.x - pt1.x)/dist; //Calcule xu, yu - vecteur unitaire
    double yu = (pt2.y - pt1.y)/dist;
    // Perpendicular offset: for a segment from (0,0) to (10,0) and this point at (5,3), xu=1, yu=0
    // and pvx=3.
    double pvx = (x - pt1.x) * -yu + (y - pt1.y) * xu; // Calcule le produit scalaire du vecteur unitaire normal
    double pux = (x - pt1.x) * xu + (y - pt1.y) * yu; // Calcule le produit scalaire du vecteur unitaire

    //Si pux est en dehors de la droite alors on retourne la dist à l'extrémité la plus proche
    if( pux < 0.0 || pux > dist){
      double dz1 = this.calculateDistance(pt1) ;
      double dz2 = this.calculateDistance(pt2) ;

      // Le signe du côté de la droite n'est appliqué qu'au retour
      if(dz1 < dz2){
        if(pvx < 0.0)
          return -dz1 ;
        else
          return dz1 ;
      }
      else{
        if(pvx < 0.0)
          return -dz2 ;
        else
          return dz2 ;
      }
    }
    else{
      return pvx;
    }
  }
}
