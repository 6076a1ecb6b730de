/*
 * Node of a tree of map components, each with a name, an alias and a scale. Parent links are
 * stored on the child. A child joins its father's son list when built with a father or when
 * setFatherComponent is called.
 */
package DravaVel.AWI;

import java.util.Vector;

class MapComponent
{

    void addSonComponent(MapComponent son)
    {
        sons.addElement(son);
    }

    public String toString()
    {
        return getClass().getName() + "[name=" + name + ",scale=" + scale + ",father=" + father + "]";
    }

    MapComponent(String name, String alias, int scale, MapComponent father)
    {
        this.name = name;
        this.alias = alias;
        this.scale = scale;
        this.father = father;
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
     * Returns null instead of an empty array when there are no sons; otherwise a new array is
     * built on each call, in insertion order.
     */
    public MapComponent[] getSonsComponents()
    {
        if (sons.size() == 0)
        {
            return null;
        }

        MapComponent sonsArray[] = new MapComponent[sons.size()];
        for (int i = 0; i < sons.size(); i++)
        {
            sonsArray[i] = (MapComponent) sons.elementAt(i);
        }

        return sonsArray;
    }

    /**
     * The previous father's son list is left unchanged, and setting the same father twice adds
     * this node to its sons twice.
     */
    public void setFatherComponent(MapComponent father)
    {
        this.father = father;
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
