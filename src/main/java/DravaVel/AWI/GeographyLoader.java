/*
 * Parses a tagged binary exchange stream in which every record starts with one of the byte tags
 * below, and loads what it reads into the shared DataModel, the Memory and the map. loadDataModel
 * fills the colour, font, paint, fill, text, symbol and component tables in a fixed order and then
 * rebuilds one map layer per component. loadGeography and loadLayer read geographic objects into
 * the Memory; the first caches the answer against its request, and the second returns a parsed
 * layer. Each reader peeks at the next tag with mark(1), and if the tag is not one it expects it
 * calls reset and takes one off the byte counter, so the next reader sees that tag.
 * dataInputReaded counts every byte consumed so that progress can be measured against the expected
 * length.
 */
package DravaVel.AWI;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * One loader wraps one stream, and every method shares its read position and byte counter. Each
 * entry point starts by reading a header at the current position of that stream.
 */
class GeographyLoader
{
    //*************************************************************
    //  DEFINITION DES IDENTIFIANTS DE FORMAT D'ECHANGE
    //*************************************************************

    private static final byte VERSION=                1;
    /**
     * Tags are compared with readByte's unsigned result (0 to 255), so these constants must stay
     * positive to match.
     */
    private static final byte COLOR=                  2;
    private static final byte FONT=                   3;
    private static final byte PAINT=                  4;
    private static final byte FILL=                   5;
    private static final byte TEXT=                   6;
    private static final byte SYMBOL=                 7;
    private static final byte ID=                     8;
    private static final byte UNIT=                   9;
    private static final byte LINES=                 10;
    private static final byte HIDDEN=                11;
    private static final byte END=                   12;
    private static final byte COMPONENT=             13;
    private static final byte COMPSTRUCT=            14;
    private static final byte POLYSIMPLE=            15;
    private static final byte POLYCOMPLEX=           16;
    private static final byte LINESIMPLE=            17;
    private static final byte LINECOMPLEX=           18;
    private static final byte INDEX=                 19;
    private static final byte ORIENT=                20;
    private static final byte TEXTORIENT=            21;
    private static final byte NAME=                  22;
    private static final byte MAP=                   23;
    private static final byte BBOX=                  24;
    private static final byte LAYER=                 25;
    private static final byte PIECHART=              26;
    private static final byte PIE=                   27;
    private static final byte LEGEND=                28;
    private static final byte SIZE=                  29;
    private static final byte GEOG=                  30;
    private static final byte DATAMODEL=             31;
    private static final byte ENDOFFILE=             32;
    private static final byte ALIAS=                 33;

    /**
     * Gives access to the Memory, the map, the view and the progress listener.
     */
    private AWIGisWeb       gisweb = null;
    /**
     * Taken from the Memory once, in the constructor; the table readers and legend lookups all
     * write to or read from this one model.
     */
    private DataModel       model = null;

    private DataInputStream dataInput;
    /**
     * Expected total length, used only as the divisor for the progress percentage in
     * loadGeography.
     */
    private int             dataInputLength;
    /**
     * Every raw read adds its byte count here, and every tag put back by reset subtracts one.
     */
    private int             dataInputReaded = 0;
    /**
     * Last percentage sent to the listener; starting at 0 means the first report comes at 5
     * percent or more.
     */
    private int             percentRead = 0;


    /**
     * Distinct component names seen in simple polygons, simple polylines and symbols. Only
     * loadGeography clears it, and a non-empty list makes it repaint the map.
     */
    private Vector compo = new Vector();

    //************************************************************************
    //  LECTURE DES DIVERSES TABLES DE DESCRIPTION DE STRUCTURES DE DONNEES
    //************************************************************************

    private void readColorTable() throws IOException
    {
        // A read limit of 1 is enough because only the tag byte is read before a possible reset,
        // and the mark is renewed after each entry.
        dataInput.mark(1);
        while (readByte()==COLOR)
        {
            // A colour entry is an index byte followed by red, green and blue bytes, each 0 to
            // 255.
            int index = readByte();
            int cred = readByte(), cgr = readByte(), cbl = readByte();
            model.addColor(index,cred,cgr,cbl);
            dataInput.mark(1);
        }
        // Puts back the tag that ended the table so the next table reader can test it; the
        // decrement below keeps the counter in step.
        dataInput.reset();
        dataInputReaded--;
    }


    private void readFontTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==FONT)
        {
            // A font entry is a single byte that follows its index-less tag.
            int font = readByte();
            model.addFont(font);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }


    private void readPaintStyleTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==PAINT)
        {
            int pindex = readByte();
            // Paint entries carry the width, colour index and pattern as unsigned 16-bit values,
            // then a unit flag byte; any non-zero byte counts as true.
            int pwidth = readUShort(), pcolor = readUShort(), ppattern = readUShort();
            boolean punit = readByte()!=0;
            model.addPaintStyle(pindex,pwidth,pcolor,ppattern,punit);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }


    private void readFillStyleTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==FILL)
        {
            int fillId = readByte();
            int fillColor = readUShort();
            int fillPattern = readUShort();
            boolean fillUnit = readByte()!=0;
            // The stream gives colour before pattern, but addFillStyle takes the pattern first, so
            // the two arguments are swapped here on purpose.
            model.addFillStyle(fillId,fillPattern,fillColor,fillUnit);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }


    private void readTextStyleTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==TEXT)
        {
            int tIndex = readByte();
            // Four unsigned shorts in the order paint, fill, font and type, then a smoothing flag
            // byte.
            int tPaint = readUShort(), tFill = readUShort(), tFont = readUShort(), tType = readUShort();
            boolean tSmooth = readByte()!=0;
            model.addTextStyle(tIndex,tPaint,tFill,tFont,tType,tSmooth);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }


    private void readSymbolTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==SYMBOL)
        {
            // A symbol is a UNIT tag with its flag, then any number of LINES or HIDDEN sections,
            // and then a mandatory END.
            Symbol svrCur = new Symbol(model);
            if (readByte()!=UNIT) throw new IOException();
            svrCur.setUnit(readByte()!=0);
            for(;;)
            {
                // The mark is renewed before each section tag so that the tag ending the loop can
                // be put back below and checked as END.
                dataInput.mark(1);
                int svrChxType = readByte();
                if (svrChxType==LINES)
                {
                    // A visible section carries its own paint, fill and smoothing, then a point
                    // list. The points are appended one by one and the section is closed with
                    // those styles.
                    int svrPolyPaint = readUShort(), svrPolyFill = readUShort();
                    boolean svrPolySmooth = readByte()!=0;
                    Polygon poly = readPolygon();
                    for (int i=0; i<poly.npoints; i++)
                    {
                        svrCur.addVisiblePoint(poly.xpoints[i],poly.ypoints[i]);
                    }
                    svrCur.endVisibleSection(svrPolyPaint,svrPolyFill,svrPolySmooth);
                }
                else if (svrChxType==HIDDEN)
                {
                    // hidden sections are skipped
                    readPolygon();
                }
                else break;
            }
            dataInput.reset();
            dataInputReaded--;
            // Any tag other than END after the sections aborts the whole load with an IOException.
            if (readByte()!=END) throw new IOException();
            model.addSymbol(svrCur);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }


    private void readComponentTable() throws IOException
    {
        dataInput.mark(1);
        while (readByte()==COMPONENT)
        {
            // A component is a name, one ignored level byte, an alias, and a signed 32-bit alim
            // value; it is created without a father.
            String cname = readString();
            // level byte, not used
            readByte();
            String  calias = readString();
			int alim = readSInt();
            MapComponent ccmp;
            ccmp = new MapComponent(cname,calias,alim,null);
            model.addComponent(ccmp);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
        // Structure links are read only after the last COMPONENT entry, because the loop above
        // stops at the first other tag, so every named component already exists.
        dataInput.mark(1);
        while (readByte()==COMPSTRUCT)
        {
            String cfather = readString();
            String cchild = readString();
            MapComponent father = null;
            MapComponent child = null;
            // Scans the components by index until getComponent returns null. For example, with A,
            // B and C and the link B to C, B is found at 1, C at 2, and the scan stops at the
            // check on index 3.
            for (int i=0;; i++)
            {
                MapComponent ci = model.getComponent(i);
                if (ci==null) break;
				else if (father!=null && child!=null) break;
                else if (ci.getName().equals(cfather)) father = ci;
                if (ci.getName().equals(cchild)) child = ci;
            }
            // If either name is unknown, the record is consumed and no link is made.
            if ((father!=null) && (child!=null)) child.setFatherComponent(father);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
    }




    //***************************************************************************
    //  LECTURE D'UN POLYGONE DETERMINE PAR UNE SUITE DE COORDONNEES RELATIVES
    //***************************************************************************

    private Polygon readPolygon() throws IOException
    {
        // The count is read directly, and the counter is advanced once for the count and all
        // coordinates: 3 points give 4 + 3*8 = 28 bytes.
        int nbPoints = dataInput.readInt();
        dataInputReaded += 4 + (nbPoints<<3);
        Polygon poly = new Polygon();
        // A count of zero gives an empty polygon and consumes only the 4-byte count.
        if (nbPoints<=0) return poly;
        // The first point is absolute and each later one is a delta from the one before. For
        // example, (10,20) then (+5,-3) gives (10,20) and (15,17).
        int px = dataInput.readInt(), py = dataInput.readInt();
        poly.addPoint(px,py);
        for (int i=1; i<nbPoints; i++)
        {
            px = px + dataInput.readInt();
            py = py + dataInput.readInt();
            poly.addPoint(px,py);
        }
        return poly;
    }
    //***************************************************************************
    //  LECTURE D'UN POLYGONE ELEMENTAIRE DE COMPONENTE
    //***************************************************************************

    private ComponentPolygonSimple readPolySimple(AWIMap map) throws IOException
    {
        // The component name is recorded once in compo and selects the map layer that will receive
        // the object.
        String polyComponentName =  readString();
        if(!compo.contains(polyComponentName))
            compo.addElement(polyComponentName);

        AWIMapLayer polyMapLayer =  map.getMapLayer(polyComponentName);
        if (readByte()!=ID)  throw new IOException();
        int polyId = readSInt();
        ComponentPolygonSimple polyVr = new ComponentPolygonSimple(model,polyId);
        int polyPaint = readUShort(), polyFill = readUShort();
        polyVr.setPaintStyle(polyPaint);
        polyVr.setFillStyle(polyFill);
        polyVr.setSmooth(readByte()!=0);
        for(;;)
        {
            dataInput.mark(1);
            int polyChxType = readByte();
            // Visible sections are added as whole polygons, while hidden points are added one by
            // one to a single hidden list.
            if (polyChxType==LINES) polyVr.addVisPolygon(readPolygon());
            else if (polyChxType==HIDDEN)
            {
                Polygon poly = readPolygon();
                for (int i=0; i<poly.npoints; i++)
                {
                    polyVr.addHiddenPoint(poly.xpoints[i],poly.ypoints[i]);
                }
            }
            else break;
        }

        dataInput.reset();
        dataInputReaded--;
        if (readByte()!=END) throw new IOException();
        ComponentText poly_t = null;
        // Text attributes follow END and are read until readTextAttrib finds a tag other than
        // NAME.
        poly_t = readTextAttrib(polyVr.getId());

        while (poly_t !=null)   {
          polyVr.addText(poly_t);
          poly_t = readTextAttrib(polyVr.getId());
        }
        // Besides being returned for storage in the Memory, a simple polygon is wrapped and
        // attached to its component's layer.
        AWIMapObject objVr=new AWIMapObject(map, polyVr);
        polyMapLayer.addMapObject(objVr);
        return polyVr;
    }

    //*************************************************************************
    //  LECTURE D'UN POLYGONE DE COMPONENTE EN ATTENTE DE DEFINITION COMPLETE
    //*************************************************************************

    private ComponentPolygonComplex readPolyComplex() throws IOException
    {

// A complex polygon has no component name and is not attached to any layer; it is only returned to
// the caller.
if (readByte()!=ID)  throw new IOException();
        int polyId = readSInt();
        ComponentPolygonComplex cnpVr = new ComponentPolygonComplex(model,polyId);
        for(;;)
        {
            dataInput.mark(1);
            int cnpChxType = readByte();
            if (cnpChxType==LINES)
            {
                // Each visible section has its own paint, fill and smoothing, closed by
                // endVisibleSection.
                int cnpPolyPaint = readUShort(), cnpPolyFill = readUShort();
                boolean cnpPolySmooth = readByte()!=0;
                Polygon poly = readPolygon();
                for (int i=0; i<poly.npoints; i++)
                {
                    cnpVr.addVisiblePoint(poly.xpoints[i],poly.ypoints[i]);
                }
                cnpVr.endVisibleSection(cnpPolyPaint,cnpPolyFill,cnpPolySmooth);
            }
            else if (cnpChxType==HIDDEN)
            {
                // hidden sections are skipped
                readPolygon();
            }
            else break;
        }
        dataInput.reset();
        dataInputReaded--;
        if (readByte()!=END) throw new IOException();

         ComponentText poly_t = null;
        poly_t = readTextAttrib(cnpVr.getId());

        while (poly_t !=null)   {
          cnpVr.addText(poly_t);
          poly_t = readTextAttrib(cnpVr.getId());
        }
        return cnpVr;
    }

    //***************************************************************************
    //  LECTURE D'UNE POLYLINE ELEMENTAIRE DE COMPONENTE
    //***************************************************************************

    private ComponentPolylineSimple readLineSimple(AWIMap map)
    throws IOException
    {
        String lineComName =  readString();
        if (!compo.contains(lineComName))
            compo.addElement(lineComName);

        AWIMapLayer lineMapLayer =  map.getMapLayer(lineComName);

        if (readByte()!=ID)  throw new IOException();
        int lineId = readSInt();
        ComponentPolylineSimple lineVr = new ComponentPolylineSimple(model,lineId);
        // A polyline carries a paint style and smoothing but no fill style.
        lineVr.setPaintStyle(readUShort());
        lineVr.setSmooth(readByte()!=0);
        for(;;)
        {
            dataInput.mark(1);
            int lineChxType = readByte();
            if (lineChxType==LINES) lineVr.addVisPolygon(readPolygon());
            else if (lineChxType==HIDDEN)
            {
                Polygon poly = readPolygon();
                for (int i=0; i<poly.npoints; i++)
                {
                    lineVr.addInvisiblePoint(poly.xpoints[i],poly.ypoints[i]);
                }
                // Closing each hidden section keeps successive HIDDEN sections apart rather than
                // joining their points.
                lineVr.endInvisibleSection();
            }
            else break;
        }
        dataInput.reset();
        dataInputReaded--;
        if (readByte()!=END) throw new IOException();
        ComponentText line_t = null;
        line_t = readTextAttrib(lineVr.getId());

        while (line_t !=null)   {
          lineVr.addText(line_t);
          line_t = readTextAttrib(lineVr.getId());
        }
        AWIMapObject objVr = new AWIMapObject(map, lineVr);
        lineMapLayer.addMapObject(objVr);
        return lineVr;

    }


    //***************************************************************************
    //  LECTURE D'UNE POLYLINE COMPOSEE DE COMPONENTE EN ATTENTE
    //***************************************************************************

    private ComponentPolylineComplex readLineComplex() throws IOException
    {
        // Like readPolyComplex, this has no component name and is not attached to a layer.
        if (readByte()!=ID)  throw new IOException();
        int lcpId = readSInt();
        ComponentPolylineComplex lcpVr = new ComponentPolylineComplex(model,lcpId);
        for(;;)
        {
            dataInput.mark(1);
            int lcpChxType = readByte();
            if (lcpChxType==LINES)
            {
                // Unlike complex polygons, a LINES section here carries only one unsigned short
                // before the smooth flag.
                int pvpaint = readUShort();
                boolean pvsmooth = readByte()!=0;
                Polygon poly = readPolygon();
                for (int i=0; i<poly.npoints; i++)
                {
                    lcpVr.addVisiblePoint(poly.xpoints[i],poly.ypoints[i]);
                }
                lcpVr.endVisibleSection(pvpaint,pvsmooth);
            }
            else if (lcpChxType==HIDDEN)
            {
                // hidden sections are skipped
                readPolygon();
            }
            else break;
        }
        dataInput.reset();
        dataInputReaded--;

        if (readByte()!=END) throw new IOException();

        ComponentText poly_t = null;
        poly_t = readTextAttrib(lcpVr.getId());

        while (poly_t !=null)   {
          lcpVr.addText(poly_t);
          poly_t = readTextAttrib(lcpVr.getId());
        }
        return lcpVr;
    }


    //***************************************************************************
    //  LECTURE D'UN SYMBOLE DE COMPONENTE
    //***************************************************************************

    private ComponentSymbol readSymbol(AWIMap map) throws IOException
    {
        String s_name =  readString();
        if(!compo.contains(s_name))
            compo.addElement(s_name);

        AWIMapLayer s_mapLayer =  map.getMapLayer(s_name);
        if (readByte()!=ID)  throw new IOException();
        int symbolId = readSInt();
        ComponentSymbol symbolVr = new ComponentSymbol(model,symbolId);
        // The layout is fixed: a position as two signed ints, INDEX with the symbol table index,
        // ORIENT with the orientation, then END; any other tag aborts.
        int symbolPX = readSInt(), symbolPY = readSInt();
        symbolVr.setPoint(symbolPX,symbolPY);
        if (readByte()!=INDEX) throw new IOException();
        int symbolId2 = readUShort();
        symbolVr.setSymbolIndex(symbolId2);
        if (readByte()!=ORIENT) throw new IOException();
        int symbol_r = readUShort();
        symbolVr.setOrientation(symbol_r);
        if (readByte()!=END) throw new IOException();

        ComponentText symbol_t = null;
        symbol_t = readTextAttrib(symbolVr.getId());

        while (symbol_t !=null)   {
          symbolVr.addText(symbol_t);
          symbol_t = readTextAttrib(symbolVr.getId());
        }
        AWIMapObject objVr=new AWIMapObject(map, symbolVr);
        s_mapLayer.addMapObject(objVr);
        return symbolVr;
    }




    //***************************************************************************
    //  LECTURE D'UN LIBELLE ORIENTE DE COMPONENTE
    //***************************************************************************

    private ComponentText readTextOriente() throws IOException
    {
        // An oriented label is ID, NAME with its string, a position, a text style index with no
        // tag before it, ORIENT with its value, and END.
        if (readByte() != ID)  throw new IOException();
        int toId = readSInt();
        ComponentText toVr = new ComponentText(model,toId);
        if (readByte() != NAME)  throw new IOException();
        toVr.setName(readString());
        int toPX = readSInt(), toPY = readSInt();
        toVr.setPoint(toPX,toPY);

        int toId2 = readUShort();
        toVr.setTextIndex(toId2);
        if (readByte() != ORIENT) throw new IOException();
        int tr = readUShort();
        toVr.setOrientation(tr);
        if (readByte()!=END) throw new IOException();

        ComponentText t_t = null;
        t_t = readTextAttrib(toVr.getId());

        while (t_t !=null)   {
          toVr.addText(t_t);
          t_t = readTextAttrib(toVr.getId());
        }
        return toVr;
    }

    //***************************************************************************
    //  LECTURE D'UN PIECHART DE COMPONENTE
    //***************************************************************************

    private ComponentPieChart readPieChart() throws IOException
    {
        // A pie chart is ID, a position, SIZE with a signed int, UNIT with a flag, any number of
        // PIE entries, and then END.
        if (readByte() != ID)  throw new IOException();
        int pcId = readSInt();
        ComponentPieChart pcVr = new ComponentPieChart(model,pcId);
        int pcPX = readSInt(), pcPY = readSInt();
        pcVr.setPoint(pcPX,pcPY);
        if (readByte() != SIZE) throw new IOException();
        int ccc = readSInt();
        pcVr.setSize(ccc);
        if (readByte() != UNIT) throw new IOException();
        pcVr.setUnit(readByte()!=0);
        dataInput.mark(1);
        while (readByte()==PIE)
        {
            // Each PIE entry is an index and a value, both unsigned shorts.
            int pie_Index = readUShort();
            int pie_value = readUShort();
            pcVr.addValues(pie_Index,pie_value);
            dataInput.mark(1);
        }
        dataInput.reset();
        dataInputReaded--;
        if (readByte()!=END) throw new IOException();
        ComponentText ptr_t = null;
        ptr_t = readTextAttrib(pcVr.getId());

        while (ptr_t !=null)   {
          pcVr.addText(ptr_t);
          ptr_t = readTextAttrib(pcVr.getId());
        }

        return pcVr;

    }


    //***************************************************************************
    //  LECTURE D'UN LIBELLE ATTRIBUT ASSOCIE A UN OBJET
    //***************************************************************************

    private ComponentText readTextAttrib(int toId) throws IOException
    {
        // Returns null without consuming anything when the next tag is not NAME, which is how
        // every caller's attribute loop stops.
        dataInput.mark(1);
        if (readByte()!=NAME)
        {
            dataInput.reset();
            dataInputReaded--;
            return null;
        }
        // The attribute takes the id of the object it belongs to, not an id of its own.
        ComponentText toVr = new ComponentText(model,toId);
        toVr.setName(readString());
        int toPX = readSInt(), toPY = readSInt();
        toVr.setPoint(toPX,toPY);
        toVr.setTextIndex(readUShort());
        if (readByte()!=ORIENT) throw new IOException();
        toVr.setOrientation(readUShort());
        if (readByte()!=END) throw new IOException();
        return toVr;
    }


    //***************************************************************************
    //  LECTURE D'UN OBJET GEOGRAPHIQUE DE LA BASE DE DONNEES DE LA CARTE
    //***************************************************************************

    private AWIMapObject readMapObject(AWIMap map) throws IOException
    {
        dataInput.mark(1);
        if (readByte()!=ID)
        {
            dataInput.reset();
            dataInputReaded--;
            return null;
        }
        int gid = readSInt();
        // Resolves the object by id from the Memory, so its geometry record must have been loaded
        // earlier.
        GeogObject ggo = gisweb.getMemory().getGeogObject(gid);
        AWIMapObject mmo = new AWIMapObject(map,ggo);
        dataInput.mark(1);
        // An optional FILL tag after the id gives the object its own fill style; otherwise that
        // tag is left for the next reader.
        if (readByte()!=FILL)
        {
            dataInput.reset();
            dataInputReaded--;
            return mmo;
        }
        mmo.setFillStyle(readUShort());
        return mmo;
    }


    //***************************************************************************
    //  LECTURE DE LA DEFINITION D'UN COMPONENTE AU SENS CARTE DE GEOGRAPHIE
    //***************************************************************************

    private AWIMapLayer readLayer(AWIMap map) throws IOException
    {
        // A layer is LAYER, a name, one ignored level byte, an alias, its map objects, an optional
        // legend, and END.
        dataInput.mark(1);
        if (readByte()!=LAYER)
        {
            dataInput.reset();
            dataInputReaded--;
            return null;
        }
        String lname = readString();
        // level byte, not used
        readByte();
        String lalias = readString();
        boolean lshow = false;
        // The layer is created hidden, with a scale of 0.
        AWIMapLayer alyr = new AWIMapLayer(map,lname,lalias,0,lshow);
        AWIMapObject amo = readMapObject(map);
        while (amo!=null)
        {
            alyr.addMapObject(amo);
            amo = readMapObject(map);
        }
        AWILegend lLgd = readLegend();
        if(lLgd != null)
            alyr.setLegend(lLgd);

        if (readByte()!=END) throw new IOException();
        return alyr;
    }
 //***************************************************************************
    //  LECTURE DE LA DEFINITION D'UNE LEGENDE
    //***************************************************************************
    private AWILegend readLegend() throws IOException{

      AWILegend myLegend = new AWILegend();
      boolean isLegend = false;
      dataInput.mark(1);
      // The mark is renewed per entry, so the tag that ends the loop is always put back for
      // readLayer's END check.
      while(readByte()==LEGEND) {
        // Each legend entry gives a fill style index, whose colour is looked up in the model,
        // followed by a label string.
        int colorIndex = readUShort();
        myLegend.addValues(model.getFillStyle(colorIndex).getColor(),readString());
        isLegend = true;
        dataInput.mark(1);
      }
      dataInput.reset();
      dataInputReaded--;
      // Returning null when there were no LEGEND entries leaves the layer's legend unset.
      if (! isLegend)
     {
      return null;
     }
      else
      return myLegend;

 }


    //***************************************************************************
    //  LECTURE DES INFORMATIONS SUR LE FOND DE CARTE A TRAITER
    //***************************************************************************

    private String readMap() throws IOException
    {
        dataInput.mark(1);
        if (readByte()!=MAP)
        {
            dataInput.reset();
            dataInputReaded--;
            return null;
        }
        String mname = readString();
        // BBOX must follow the map name; its four signed ints are consumed so the stream stays
        // aligned.
        if (readByte()!=BBOX) throw new IOException();
        // bounding box (minx, miny, maxx, maxy), not used
		readSInt();
        readSInt();
        readSInt();
        readSInt();
        // An empty name is returned as null, which callers treat the same as having no MAP record.
        if (mname.equals("")) mname=null;
        return mname;

    }


    //***************************************************************************
    //  LECTURE D'UN OBJET GEOGRAPHIQUE D'UN GROUPE
    //***************************************************************************

    private GeogObject readGeogObject(AWIMap map) throws IOException
    {
        // Dispatches on the tag. An unknown tag is put back and null is returned, which tells the
        // caller the run of objects has ended.
        dataInput.mark(1);
        int chxType = readByte();
        switch (chxType)
        {
            case PIECHART:
                return readPieChart();
            case SYMBOL:
                return readSymbol(map);
            case TEXTORIENT:
                return readTextOriente();
            case POLYSIMPLE:
                return readPolySimple(map);
            case POLYCOMPLEX:
                return readPolyComplex();
            case LINESIMPLE:
                return readLineSimple(map);
            case LINECOMPLEX:
                return readLineComplex();
            default:
                dataInput.reset();
                dataInputReaded--;
                return null;
        }
    }


    //***************************************************************************
    //  LECTURE DE LA REPONSE STREAM DE DONNEES GEOGRAPHIQUES
    //***************************************************************************

    GeographyLoader(AWIGisWeb GisWeb, InputStream is, int length)
    {
        gisweb = GisWeb;
        model = gisweb.getMemory().getDataModel();
        // The BufferedInputStream is what provides the mark and reset support that every tag peek
        // depends on.
        dataInput = new DataInputStream(new BufferedInputStream(is));
        dataInputLength = length;
    }



    //***************************************************************************
    //  METHODE DE DEPOT DES STRUCTURES DE DONNEES FOURNIES DANS LE MEMORY
    //***************************************************************************

    void loadGeography(InternalGeogRequest GeogRequest) throws IOException
    {
        // The expected layout is a header, GEOG, runs of objects each closed by a MAP record, and
        // then ENDOFFILE.
        readHeader();
        if (readByte()!=GEOG) throw new IOException();

        // Cleared so that the repaint decision reflects only this response.
        compo.removeAllElements();
        AWICommunicationListener listener = gisweb.getListener();
        Memory m = gisweb.getMemory();
        AWIMap map = gisweb.getMap();

        for(;;)
        {
            // For example, with a length of 2000 and 130 bytes read, per is 6, which is at least
            // 0+5, so 6 is reported; the next report needs 11.
            int per = 100*dataInputReaded/dataInputLength;
            if (per>=percentRead+5)
            {
                percentRead = per;
                listener.requestProgress(percentRead);
            }
            GeogObject go = readGeogObject(map);
            if (go!=null)
            {
                m.addGeogObject(go);
                continue;
            }
            // A named MAP record closes a run of objects and the loop goes on; a missing or
            // nameless one ends it.
            if (readMap()==null) break;

            Trace.println("mise en cache de la reponse");
            Rectangle mr = GeogRequest.getRectangle();
            String layCacheString[] = GeogRequest.getLayers();

            // Marks each layer of the request as cached for the requested rectangle.
            for(int cacheLayer = 0; cacheLayer < layCacheString.length; cacheLayer++)
              map.addToCache(layCacheString[cacheLayer],mr);
            Trace.println("fin");


            // compo is not cleared between runs, so once a named component has been seen, every
            // later MAP record also triggers a repaint.
            if(compo.size () >0)
            {
              gisweb.getView().getCanvasMap().rePaint(true);
            }
        }
        // The stream must end with ENDOFFILE, or the load fails.
        if (readByte()!=ENDOFFILE) throw new IOException();
    }


    //***************************************************************************
    //  CHARGEMENT D'UNE COUCHE ET DES OBJETS GEOGRAPHIQUES ASSOCIES
    //***************************************************************************

    AWIMapLayer loadLayer() throws IOException
    {
        readHeader();
        if (readByte()!=GEOG) throw new IOException();
        AWIMapLayer layer = null;
        Memory m = gisweb.getMemory();
        AWIMap map = gisweb.getMap();

        for(;;)
        {
            GeogObject go = readGeogObject(map);
            if (go!=null)
            {
                m.addGeogObject(go);
                continue;
            }
            // An optional MAP record before each layer is consumed and its name is discarded.
            readMap();
            AWIMapLayer lyr = readLayer(map);
            if (lyr==null) break;
            // Only the last layer read is kept, and the result is null if the stream had none.
            layer = lyr;
        }
        if (readByte()!=ENDOFFILE) throw new IOException();
        return layer;
    }

    //************************************************************************
    //  LECTURE DE L'ENTETE DE FORMAT D'ECHANGE ET VERIFICATION DE VERSION
    //************************************************************************

    private void readHeader() throws IOException
    {
        // The header is the VERSION tag followed by a format number, which must be 2.
        if (readByte()!=VERSION) throw new IOException();
        // format version number
        if (readByte()!=2) throw new IOException();
    }


    //***************************************************************************
    //  CHARGEMENT DU MODELE DE DONNEES
    //***************************************************************************

    void loadDataModel() throws IOException
    {
        boolean visible;
        readHeader();
        if (readByte()!=DATAMODEL) throw new IOException();
        // The model is emptied first, then the tables are read in this fixed order. A missing
        // table costs one peeked byte and stays empty, but a table out of order is not read where
        // it stands.
        model.removeAll();
        readColorTable();
        readFontTable();
        readPaintStyleTable();
        readFillStyleTable();
        readTextStyleTable();
        readSymbolTable();
        readComponentTable();
        AWIMap map = gisweb.getMap();
        // Layers are rebuilt from the model, one visible layer per component, carrying that
        // component's name, alias and scale.
        map.removeAllMapLayers();
        for (int i=0;; i++)
        {
            MapComponent mc = model.getComponent(i);
            if (mc==null) break;
            visible = true;
            AWIMapLayer myMapCpnt =  new  AWIMapLayer(map,mc.getName(),mc.getAlias(),mc.getScale(),visible);
            map.addMapLayer(myMapCpnt);
        }
        map.sortMap();
    }


    //***************************************************************************
    //  LECTURE BRUTE DE DONNEES BRUTES
    //***************************************************************************

    private String readString() throws IOException
    {
        // Reads bytes up to a zero terminator and turns each value into the char with that code.
        // For example, the bytes 65, 66, 0 give "AB" and use 3 bytes.
        String s = "";
        for(;;)
        {
            int i = readByte();
            if (i==0) break;
            s += (char)i;
        }
        return s;
    }

    private int readByte() throws IOException
    {
        // Gives a value from 0 to 255, so tag bytes compare directly with the positive constants.
        int i = dataInput.readUnsignedByte();
        dataInputReaded++;
        return i;
    }

    private int readSInt() throws IOException
    {
        // Four bytes, big-endian and signed.
        int j = dataInput.readInt();
        dataInputReaded+=4;
        return j;
    }

    private int readUShort() throws IOException
    {
        // Two bytes, big-endian, giving 0 to 65535.
        int i = dataInput.readUnsignedShort();
        dataInputReaded+=2;
        return i;
    }
}
