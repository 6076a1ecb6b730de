/*
 * Holds a text's width, height, interval, font index and unit flag, all set only by the
 * constructor, with field-by-field equality and a readable dump.
 */
package DravaVel.AWI;

class TextStyle 
{
	private int width;
    private int height;
    private int interval;
    private int fontIndex;
    private boolean unit;

	/**
	 * Builds text such as
	 * DravaVel.AWI.TextStyle[width=8,height=12,interval=2,fontIndex=0,unit=true]; the name comes
	 * from getClass, so a subclass prints its own name.
	 */
	public String toString()
	{
		return new StringBuffer(getClass().getName()).append("[").
			   append("width=").append(width).append(",").
			   append("height=").append(height).append(",").
			   append("interval=").append(interval).append(",").
			   append("fontIndex=").append(fontIndex).append(",").
			   append("unit=").append(unit).append("]").toString(); 
	}

    TextStyle(int width, int height, int interval, int fontIndex, boolean unit) 
    {
        super();
        this.width = width;
        this.height = height;
        this.interval = interval;
        this.fontIndex = fontIndex;
        this.unit = unit;
    }

    public int getFont() {
        return fontIndex;
    }    

    public int getInterval() {
        return interval;
    }

    /**
     * Two styles are equal only when all five fields match; null or a non-TextStyle argument gives
     * false.
     */
    public boolean equals(Object style)
    {
    	if (style == null)
    		return false;

    	if (!(style instanceof TextStyle))
    		return false;
    	
    	TextStyle ts = (TextStyle) style;
    	return (this.width == ts.getWidth())
    			&& (this.height == ts.getHeight())
    			&& (this.interval == ts.getInterval())
    			&& (this.fontIndex == ts.getFont())
    			&& (this.unit == ts.getUnit());		
    }

    public int getHeight() {
        return height;
    }

    public boolean getUnit()
    {
        return unit;
    }

    public int getWidth() {
        return width;
    }
}
