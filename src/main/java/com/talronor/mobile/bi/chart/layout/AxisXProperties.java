package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layout group of the X axis.
 */
public class AxisXProperties extends AxisProperties
{
    public AxisXProperties()
    {
        // Must equal getName, because the serializer writes this value and the deserializer
        // matches against getName.
        propertiesName = getName();
    }

    public static String getName()
    {
        return "axisX";
    }

    /**
     * Text other than "true" (in any case) parses as false.
     */
    public static AxisXProperties parseXmlNode(Node mainNode)
    {
        AxisXProperties tmp = new AxisXProperties();
        NodeList nodeList = mainNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            if (node.getNodeName().equals(VISIABLE))
            {
                String text = node.getTextContent();
                if (text != null)
                {
                    tmp.setVisiable(Boolean.parseBoolean(text));
                }
            }
        }
        return tmp;
    }
}
