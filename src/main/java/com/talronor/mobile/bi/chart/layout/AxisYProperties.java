package com.talronor.mobile.bi.chart.layout;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layout group of the Y axis.
 */
public class AxisYProperties extends AxisProperties
{
    public AxisYProperties()
    {
        // Must equal getName, because the serializer writes this value and the deserializer
        // matches against getName.
        propertiesName = getName();
    }

    public static String getName()
    {
        return "axisY";
    }

    /**
     * Text other than "true" (in any case) parses as false.
     */
    public static AxisYProperties parseXmlNode(Node mainNode)
    {
        AxisYProperties tmp = new AxisYProperties();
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
