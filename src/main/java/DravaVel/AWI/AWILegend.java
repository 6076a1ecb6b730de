/*
 * Stores legend entries as two parallel vectors: addValues appends a label and its color together,
 * so getLabel and getColor read one entry by the same index.
 */
package DravaVel.AWI;

import java.awt.Color;
import java.util.Vector;

public class AWILegend {
    private Vector labels = new Vector();
    private Vector colors = new Vector();

    public Color getColor(int idx) {
        return (Color) colors.elementAt(idx);
    }

    void addValues(Color color, String label) {
        labels.addElement(label);
        colors.addElement(color);
    }

    public String getLabel(int idx) {
        return (String) labels.elementAt(idx);
    }
}
