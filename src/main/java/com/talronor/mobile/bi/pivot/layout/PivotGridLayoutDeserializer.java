/*
 * Parses an XML layout string into a DOM and applies it to the shared PivotGridViewInfoData, with
 * every change made between beginUpdate and endUpdate. The steps run in a fixed order: report
 * settings, then sparkline fields (which are created here), then field placement and per-field
 * options area by area, then expanded items. When the string is null, a default layout fills empty
 * areas by column type instead. Each XPath helper builds a new XPath and compiles its expression
 * on every call. Parser, I/O and XPath checked exceptions are wrapped in PivotGridLayoutException.
 */
package com.talronor.mobile.bi.pivot.layout;

import android.graphics.Color;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.enums.PivotFilterType;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.core.enums.PivotTopValuesMode;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldCollection;
import com.talronor.mobile.bi.pivot.sparkline.SparklinePivotGridField;
import com.talronor.mobile.bi.pivot.sparkline.SparklineType;
import com.talronor.mobile.bi.pivot.util.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PivotGridLayoutDeserializer extends PivotGridLayoutState {

    /**
     * View data that every load step reads and mutates; the constructor only stores it.
     */
    private final PivotGridViewInfoData data;

    public PivotGridLayoutDeserializer(PivotGridViewInfoData data) {
        this.data = data;
    }

    /**
     * Only the four checked exception types below are wrapped; runtime exceptions from value
     * parsing, such as NumberFormatException, IllegalArgumentException from enum valueOf, or
     * NullPointerException from a missing required attribute, propagate unchanged. Because
     * endUpdate sits in finally, it runs on every path, including a failed parse.
     */
    public void loadLayout(String xmlLayout, boolean safeMode) throws PivotGridLayoutException {
        data.beginUpdate();
        try {
            if (xmlLayout != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Reject DOCTYPE declarations so no external entities get resolved
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // The string is encoded as UTF-8 bytes before parsing; getBytes with a named
                // charset can throw UnsupportedEncodingException, which is an IOException and is
                // wrapped below.
                Document doc = builder.parse(new InputSource(new ByteArrayInputStream(xmlLayout.getBytes("utf-8"))));
                loadSettings(doc);
                // Sparklines must load before fields, because loadFieldsByArea finds fields with
                // getFieldByName and a sparkline field exists only after createSparklineField has
                // added it.
                loadSparklines(doc);
                // Safe mode changes only where column and row fields land; see loadFieldsSafeMode.
                if (safeMode) {
                    loadFieldsSafeMode(doc);
                } else {
                    loadFields(doc);
                }
                loadExpanded(doc);
            } else {
                loadDefaultLayout();
            }
        } catch (ParserConfigurationException e) {
            throw new PivotGridLayoutException("Error while deserializing pivot state.", e);
        } catch (IOException e) {
            throw new PivotGridLayoutException("Error while deserializing pivot state.", e);
        } catch (SAXException e) {
            throw new PivotGridLayoutException("Error while deserializing pivot state.", e);
        } catch (XPathExpressionException e) {
            throw new PivotGridLayoutException("Error while deserializing pivot state.", e);
        } finally {
            data.endUpdate();
        }
    }

    /**
     * Data, filter and none fields keep their area, while fields listed under column and row
     * elements are all placed in FILTER. For example, a field listed under row with areaIndex 1
     * goes to FILTER at index 1.
     */
    protected void loadFieldsSafeMode(Document doc) throws XPathExpressionException {
        loadFieldsByArea(doc, PivotArea.DATA, PivotArea.DATA);
        loadFieldsByArea(doc, PivotArea.COLUMN, PivotArea.FILTER);
        loadFieldsByArea(doc, PivotArea.ROW, PivotArea.FILTER);
        loadFieldsByArea(doc, PivotArea.FILTER, PivotArea.FILTER);
        loadFieldsByArea(doc, PivotArea.NONE, PivotArea.NONE);
    }

    /**
     * Each area's field elements are applied back to the same area, in the order data, column,
     * row, filter, none.
     */
    protected void loadFields(Document doc) throws XPathExpressionException {
        loadFieldsByArea(doc, PivotArea.DATA, PivotArea.DATA);
        loadFieldsByArea(doc, PivotArea.COLUMN, PivotArea.COLUMN);
        loadFieldsByArea(doc, PivotArea.ROW, PivotArea.ROW);
        loadFieldsByArea(doc, PivotArea.FILTER, PivotArea.FILTER);
        loadFieldsByArea(doc, PivotArea.NONE, PivotArea.NONE);
    }

    /**
     * Returns the lowercase element name for the area used in the XPath queries; a constant not
     * listed leaves s null, which String.format would render as the text "null".
     */
    private String getAreaName(PivotArea area) {
        String s = null;
        switch (area) {
            case NONE:
                s = "none";
                break;
            case DATA:
                s = "data";
                break;
            case COLUMN:
                s = "column";
                break;
            case ROW:
                s = "row";
                break;
            case FILTER:
                s = "filter";
                break;
        }
        return s;
    }

    private NodeList getFieldNodesByArea(Document doc, PivotArea area) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        // For ROW this compiles "//row/field", which matches field elements directly under any row
        // element anywhere in the document.
        XPathExpression expr = xpath.compile(String.format("//%s/%s", getAreaName(area), "field")); // Fields in current area
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    private Node getSettingsNode(Document doc) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        XPathExpression expr = xpath.compile(String.format("//%s", "settings"));
        // With NODE the result is the first settings element in document order, or null when the
        // document has none.
        return (Node) expr.evaluate(doc, XPathConstants.NODE);
    }

    private NodeList getSettingsFilteredDimsNodeList(Document doc) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        // Matches "//settings/filterFields/filterField", so each filterField element contributes
        // one filtered dimension name.
        XPathExpression expr = xpath.compile(String.format("//%s/%s/%s", "settings", "filterFields", "filterField"));
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    private NodeList getExpandedNodeList(Document doc) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        XPathExpression expr = xpath.compile(String.format("//%s/%s", "expanded", "item"));
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    private NodeList getSparklinesNodeList(Document doc) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        XPathExpression expr = xpath.compile(String.format("//%s/%s", "sparklines", "sparkline"));
        return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    }

    private NodeList getDataColumnNodeList(Node sparklineNode) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        // The path is relative and is evaluated against the given sparkline node, so only that
        // sparkline's own dataColumns/dataColumn children are returned.
        XPathExpression expr = xpath.compile(String.format("%s/%s", "dataColumns", "dataColumn"));
        return (NodeList) expr.evaluate(sparklineNode, XPathConstants.NODESET);
    }


    /**
     * Returns the first child element of node with the given name, or null when none exists; every
     * optional-element check in this class relies on that null.
     */
    private Node getFieldElement(Node node, String elementName) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        XPathExpression expr = xpath.compile(String.format("%s", elementName));
        return (Node) expr.evaluate(node, XPathConstants.NODE);
    }

    private String getTextNodeValue(Node node, String tagName) throws XPathExpressionException {
        final XPath xpath = XPathFactory.newInstance().newXPath();
        // Evaluating to STRING yields the text of the first matching text node, so
        // <areaIndex>2</areaIndex> gives "2", and a missing element gives an empty string rather
        // than null.
        XPathExpression expr = xpath.compile(String.format("%s/text()", tagName));
        return (String) expr.evaluate(node, XPathConstants.STRING);
    }

    /**
     * Fills an area only when it currently has no fields: INT, REAL and SPARK columns go to DATA,
     * every TEXT column goes to COLUMN, and the first TEXT column goes to ROW.
     */
    private void loadDefaultLayout() {
        PivotGridFieldCollection fields = data.getFieldCollection();

        // DataFields are not visible
        if (data.getDataFieldCount() == 0) {
            // Each field is passed index 0; the resulting order inside the area is decided by
            // setFieldAreaPosition.
            for (PivotGridFieldBase field : fields.getFieldsByType(PivotColumnType.INT)) {
                data.setFieldAreaPosition(field, PivotArea.DATA, 0);
            }

            for (PivotGridFieldBase field : fields.getFieldsByType(PivotColumnType.REAL)) {
                data.setFieldAreaPosition(field, PivotArea.DATA, 0);
            }

            for (PivotGridFieldBase field : fields.getFieldsByType(PivotColumnType.SPARK)) {
                data.setFieldAreaPosition(field, PivotArea.DATA, 0);
            }
        }

        if (data.getColumnFieldCount() == 0) {
            for (PivotGridFieldBase field : fields.getFieldsByType(PivotColumnType.TEXT)) {
                data.setFieldAreaPosition(field, PivotArea.COLUMN, 0);
            }
        }

        if (data.getRowFieldCount() == 0) {
            // Only the first TEXT field returned by the iterator is placed in ROW; with no TEXT
            // fields the row area stays empty.
            Iterator<PivotGridFieldBase> iterator = fields.getFieldsByType(PivotColumnType.TEXT).iterator();
            if (iterator.hasNext()) {
                PivotGridFieldBase field = iterator.next();

                data.setFieldAreaPosition(field, PivotArea.ROW, 0);
            }
        }
    }

    /**
     * The area argument is the target area, which in safe mode can differ from the element the
     * field was listed under. The option setters that follow each do nothing when their element is
     * absent.
     */
    private void loadField(Node fieldNode, PivotArea area, PivotGridField field) throws XPathExpressionException {

        // areaIndex is required: a missing element reads as empty text and parseInt then throws
        // NumberFormatException, which loadLayout does not wrap.
        int fieldAreaIndex = Integer.parseInt(getTextNodeValue(fieldNode, "areaIndex"));

        // AreaIndex
        data.setFieldAreaPosition(field, area, fieldAreaIndex);

        setFieldStringFormat(fieldNode, area, field);
        setFilters(fieldNode, field);
        setTopValue(fieldNode, field);
        setSortBy(fieldNode, field);
        setHighlighted(fieldNode, field);
    }

    private void loadSparklineField(Node fieldNode, SparklinePivotGridField field) throws XPathExpressionException {
        setSparklineType(fieldNode, field);
        setSparklineShowText(fieldNode, field);
        setSparklineByColumn(fieldNode, field);
        setSparklineDataColumns(fieldNode, field);
    }

    private void setFieldStringFormat(Node fieldNode, PivotArea area, PivotGridField field) throws XPathExpressionException {
        Node stringFormatNode = getFieldElement(fieldNode, "stringFormat");
        if (stringFormatNode != null) {
            String stringFormat = stringFormatNode.getTextContent();
            // The stored format is converted by StringFormatConverter before it is set on the
            // field.
            field.setStringFormat(StringFormatConverter.getMobileStringFormat(stringFormat));
        }
    }

    /**
     * A filters element must carry a type attribute naming a PivotFilterType constant exactly.
     * Values are set only when the element has at least one child node of any kind, so a
     * self-closed filters element leaves the field's filters as they were, while one holding only
     * whitespace sets an empty list.
     */
    private void setFilters(Node fieldNode, PivotGridField field) throws XPathExpressionException {
        Node filtersNode = getFieldElement(fieldNode, "filters");
        if (filtersNode != null) {
            NodeList nodeList = filtersNode.getChildNodes();
            Node typeNode = filtersNode.getAttributes().getNamedItem("type");
            PivotFilterType type = PivotFilterType.valueOf(typeNode.getNodeValue());

            List<Object> list = new ArrayList<Object>();
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node tmp = nodeList.item(i);
                    if (tmp.getNodeName().equals("item")) {
                        // Only child elements named item become values, each converted to the
                        // field's column type by getObject.
                        list.add(getObject(tmp.getTextContent(), field.getColumnType()));
                    }
                }
                field.setFilterValues(list, type);
            }
        }
    }

    /**
     * All three attributes, type, count and byField, are required; a missing one makes
     * getNamedItem return null and the following getNodeValue throws. The byField name is resolved
     * through the field's own data object.
     */
    private void setTopValue(Node fieldNode, PivotGridField field) throws XPathExpressionException {
        Node topNode = getFieldElement(fieldNode, "topValues");
        if (topNode != null) {
            Node typeNode = topNode.getAttributes().getNamedItem("type");
            PivotTopValuesMode topValuesMode = PivotTopValuesMode.valueOf(typeNode.getNodeValue());

            Node countNode = topNode.getAttributes().getNamedItem("count");
            int topValuesCount = StringHelper.toInteger(countNode.getNodeValue());

            Node byFieldNode = topNode.getAttributes().getNamedItem("byField");
            String fieldName = byFieldNode.getNodeValue();
            PivotGridFieldBase topValuesByField = field.getData().getFieldByName(fieldName);

            field.setTopValues(topValuesCount, topValuesMode, topValuesByField, true);
        }
    }

    /**
     * Converts filter text by column type: INT gives an Integer ("12" becomes 12), REAL gives a
     * Double ("1.5" becomes 1.5), and every other type keeps the String. Text like "1.5" for an
     * INT column throws NumberFormatException.
     */
    private Object getObject(String s, PivotColumnType type) {
        Object o = s;
        if (type == PivotColumnType.INT) {
            o = Integer.parseInt(s);
        } else if (type == PivotColumnType.REAL) {
            o = Double.parseDouble(s);
        }
        return o;
    }

    /**
     * The sort element and the sortBy element are independent and both optional; inside sortBy,
     * the field name and the type are also each optional.
     */
    private void setSortBy(Node fieldNode, PivotGridField field) throws XPathExpressionException {
        Node sortNode = getFieldElement(fieldNode, "sort");
        if (sortNode != null) {
            PivotSortOrder type = PivotSortOrder.valueOf(sortNode.getTextContent());
            field.setSortOrder(type);
        }

        Node sortByNode = getFieldElement(fieldNode, "sortBy");
        if (sortByNode != null) {
            Node sortFieldNode = getFieldElement(sortByNode, "field");
            if (sortFieldNode != null) {
                PivotGridFieldBase sortField = field.getData().getFieldByName(sortFieldNode.getTextContent());
                field.getSortBySummary().setField(sortField);
            }

            Node typeNode = getFieldElement(sortByNode, "type");
            if (typeNode != null) {
                PivotSortOrder type = PivotSortOrder.valueOf(typeNode.getTextContent());
                field.getSortBySummary().setSortOrder(type);
            }
        }
    }

    /**
     * When highlight is present, both positive and negative attributes must exist. Boolean.valueOf
     * gives true only for "true" in any letter case, so "yes" or "1" turn the formatting off.
     */
    private void setHighlighted(Node fieldNode, PivotGridField field) throws XPathExpressionException {
        Node highlightedNode = getFieldElement(fieldNode, "highlight");

        if (highlightedNode != null) {
            Node posNode = highlightedNode.getAttributes().getNamedItem("positive");
            boolean pos = Boolean.valueOf(posNode.getNodeValue());
            field.setFormatPositiveValues(pos);

            Node negNode = highlightedNode.getAttributes().getNamedItem("negative");
            boolean neg = Boolean.valueOf(negNode.getNodeValue());
            field.setFormatNegativeValues(neg);
        }
    }

    private void setSparklineType(Node sparklineNode, SparklinePivotGridField field) {
        Node sparklineType = sparklineNode.getAttributes().getNamedItem("type");
        // The type attribute is required and is converted by SparklineType.fromString.
        SparklineType type = SparklineType.fromString(sparklineType.getNodeValue());

        field.setSparklioneType(type);
    }

    private void setSparklineShowText(Node sparklineNode, SparklinePivotGridField field) {
        Node sparklineType = sparklineNode.getAttributes().getNamedItem("showFirstAndLastValueText");
        // parseBoolean treats anything other than a case-insensitive "true" as false.
        boolean showText = Boolean.parseBoolean(sparklineType.getNodeValue());

        field.setShowText(showText);
    }

    private void setSparklineByColumn(Node sparklineNode, SparklinePivotGridField field) {
        Node sparklineByColumn = sparklineNode.getAttributes().getNamedItem("byColumn");
        String sparklineByColumnName = sparklineByColumn.getNodeValue();

        field.setSparklineByColumn(sparklineByColumnName);
    }

    /**
     * Adds data columns in document order, one addDataList call per dataColumn element under this
     * sparkline.
     */
    private void setSparklineDataColumns(Node sparklineNode, SparklinePivotGridField field) throws XPathExpressionException {
        NodeList dataColumnList = getDataColumnNodeList(sparklineNode);
        for (int i = 0; i < dataColumnList.getLength(); i++) {
            Node dataColumn = dataColumnList.item(i);
            addDataColumn(dataColumn, field);
        }
    }

    private void addDataColumn(Node dataColumn, SparklinePivotGridField field) throws XPathExpressionException {
        Node columnNameNode = dataColumn.getAttributes().getNamedItem("name");
        String columnName = columnNameNode.getNodeValue();
        Node colorNode = dataColumn.getAttributes().getNamedItem("color");
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for other text, so "#FF0000" gives opaque red.
        int color = Color.parseColor(colorNode.getNodeValue());

        field.addDataList(columnName, color);
    }

    /**
     * Filtered dimension names replace the report's collection as they are read. A missing
     * settingShowChartFirst element reads as "", which parses as false.
     */
    private void loadSettings(Document doc) throws XPathExpressionException {
        NodeList filteredDimsNodeList = getSettingsFilteredDimsNodeList(doc);
        // The list is cleared even when the document has no filterField elements, leaving it empty
        // after the load.
        data.getFilteredDimsOnReport().clear();
        for (int i = 0; i < filteredDimsNodeList.getLength(); i++) {
            Node filteredDim = filteredDimsNodeList.item(i);
            String filteredDimString = filteredDim.getTextContent();

            data.getFilteredDimsOnReport().add(filteredDimString);
        }

        Node settingsNode = getSettingsNode(doc);
        boolean isShowChart = Boolean.parseBoolean(getTextNodeValue(settingsNode, "settingShowChartFirst"));
        data.setShowChart(isShowChart);
    }

    /**
     * Each sparkline element needs an id attribute, used as the field name, and a name attribute,
     * used as the caption; a missing one throws at getNodeValue.
     */
    private void loadSparklines(Document doc) throws XPathExpressionException {
        NodeList sparklinesNode = getSparklinesNodeList(doc);
        for (int i = 0; i < sparklinesNode.getLength(); i++) {
            Node sparklineNode = sparklinesNode.item(i);

            Node sparklineNameNode = sparklineNode.getAttributes().getNamedItem("id");
            String sparklineName = sparklineNameNode.getNodeValue();
            Node sparklineCaptionNode = sparklineNode.getAttributes().getNamedItem("name");
            String sparklineCaption = sparklineCaptionNode.getNodeValue();

            SparklinePivotGridField field = createSparklineField(sparklineName, sparklineCaption);

            // createSparklineField passes through whatever getFieldByName returned, so this check
            // skips loading options when that lookup found nothing.
            if (field != null) {
                loadSparklineField(sparklineNode, field);
            }
        }
    }

    /**
     * Entries are appended to the existing expanded list without clearing it, so loading twice
     * into the same data adds the items twice.
     */
    private void loadExpanded(Document doc) throws XPathExpressionException {
        NodeList expandedNodeList = getExpandedNodeList(doc);
        boolean show;
        boolean showChild;
        List<ExpandedClass> list = data.getExpandedInfoList();

        for (int i = 0; i < expandedNodeList.getLength(); i++) {
            Node node = expandedNodeList.item(i);
            String path = node.getTextContent();
            if (path != null) {
                // A missing attribute or any value other than a case-insensitive "true" leaves the
                // flag false.
                Node showNode = node.getAttributes().getNamedItem("show");
                show = false;
                if (showNode != null) {
                    if (showNode.getTextContent() != null) {
                        show = Boolean.parseBoolean(showNode.getTextContent());
                    }
                }
                // The child flag is read from the attribute spelled "showChilde", exactly as
                // written here.
                Node showChildNode = node.getAttributes().getNamedItem("showChilde");
                showChild = false;
                if (showChildNode != null) {
                    if (showChildNode.getTextContent() != null) {
                        showChild = Boolean.parseBoolean(showChildNode.getTextContent());
                    }
                }
                list.add(new ExpandedClass(path, show, showChild));
            }
        }
    }

    /**
     * Builds sparkline column info from the id and caption, adds it to the field collection, looks
     * the new field up by that id and calls assign with it. The cast throws ClassCastException if
     * the field found under that id is not a SparklinePivotGridField.
     */
    private SparklinePivotGridField createSparklineField(String name, String caption) {
        DataColumnInfo dataColumn = new SparklineDataColumnInfo(name, caption);
        data.addFieldIntoFieldsCollection(dataColumn);
        PivotGridFieldBase field = data.getFieldByName(name);
        dataColumn.assign(field);
        return ((SparklinePivotGridField) field);
    }

    /**
     * Reads fields listed under area and places them in targetArea. A field element whose name
     * matches no known field is skipped silently, while a match that is not a PivotGridField makes
     * the cast throw.
     */
    private void loadFieldsByArea(Document doc, PivotArea area, PivotArea targetArea) throws XPathExpressionException {
        NodeList fieldNodes = getFieldNodesByArea(doc, area);
        for (int i = 0; i < fieldNodes.getLength(); i++) {
            String fieldName = getTextNodeValue(fieldNodes.item(i), "name");

            PivotGridField field = (PivotGridField) data.getFieldByName(fieldName);

            if (field != null) {
                loadField(fieldNodes.item(i), targetArea, field);
            }
        }
    }
}
