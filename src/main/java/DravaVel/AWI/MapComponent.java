package DravaVel.AWI;

import java.util.Vector;

class MapComponent
{

    void addSonComponent(MapComponent mapcomponent)
    {
        sons.addElement(mapcomponent);
    }

    public String toString()
    {
        return getClass().getName() + "[name=" + name + ",scale=" + scale + ",father=" + father + "]";
    }

    /**
     * Passing a father links this node into that father's sons at construction.
     */
    MapComponent(String s, String s1, int i, MapComponent mapcomponent)
    {
        name = s;
        alias = s1;
        scale = i;
        father = mapcomponent;
        sons = new Vector();

        if (father != null)
        {
            father.addSonComponent(this);
        }
    }

    public int getScale()
    {
        return scale;
    }

    public String getAlias()
    {
        return alias;
    }

    public String getName()
    {
        return name;
    }

    /**
     * A node with no sons returns null, not an empty array.
     */
    public MapComponent[] getSonsComponents()
    {
        if (sons.size() == 0)
        {
            return null;
        }

        MapComponent amapcomponent[] = new MapComponent[sons.size()];
        for (int i = 0; i < sons.size(); i++)
        {
            amapcomponent[i] = (MapComponent) sons.elementAt(i);
        }

        return amapcomponent;
    }

    /**
     * The old father's list of sons is not changed, and setting the same father twice adds this
     * node twice.
     */
    public void setFatherComponent(MapComponent mapcomponent)
    {
        father = mapcomponent;
        if (father != null)
        {
            father.addSonComponent(this);
        }
    }

    public MapComponent getFatherComponent()
    {
        return father;
    }

    private String name;
    private String alias;
    private int    scale;
    private MapComponent father;
    private Vector       sons;
}
