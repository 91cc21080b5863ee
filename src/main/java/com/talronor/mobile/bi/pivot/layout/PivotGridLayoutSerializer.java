/*
 * Builds an XML description of the pivot grid's current layout from the view data and writes it as
 * text into a StringWriter. The public saveLayout builds a fresh DOM through createDocument, which
 * hands off to the private saveLayout(Document). That method fills one root layout element with,
 * in order, settings, sparkline definitions, one element per area and the expanded row groups.
 * Each field element holds its name, area index, type, string format, filters, optional top
 * values, sort, optional sortBy, highlight and an optional sparkline. Tag and attribute names come
 * from the inherited constants, and the only state is the view data reference, read anew on each
 * save.
 */
package com.talronor.mobile.bi.pivot.layout;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.sparkline.SparklinePivotGridField;
import com.talronor.mobile.bi.pivot.sparkline.SparklineSeries;
import com.talronor.mobile.bi.pivot.sparkline.SparklineType;

import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class PivotGridLayoutSerializer extends PivotGridLayoutState {
	/**
	 * Held by reference from the constructor, so each save reflects the view data as it stands at
	 * that call.
	 */
	private final PivotGridViewInfoData data;

	/**
	 * Constructor
	 * 
	 * @param data Data
	 */
	public PivotGridLayoutSerializer(final PivotGridViewInfoData data) {
		this.data = data;
	}

	/**
	 * Generates layout
	 * 
	 * @param writer Target
	 * @throws PivotGridLayoutException
	 */
	public void saveLayout(final StringWriter writer) throws PivotGridLayoutException {
		// All three checked failures are wrapped the same way, with the same message and the
		// original exception as cause.
		try {

			final Result result = new StreamResult(writer);
			// The whole tree is built before the transformer runs, so a
			// ParserConfigurationException leaves the writer untouched.
			final Source source = new DOMSource(createDocument());
			// A transformer made with no stylesheet copies the DOM unchanged, with the processor's
			// default output settings for indentation and the XML declaration.
			getTransformer().transform(source, result);

		} catch (final ParserConfigurationException e) {
			throw new PivotGridLayoutException("Error while serializing pivot state.", e);
		} catch (final TransformerConfigurationException e) {
			throw new PivotGridLayoutException("Error while serializing pivot state.", e);
		} catch (final TransformerException e) {
			throw new PivotGridLayoutException("Error while serializing pivot state.", e);
		}
	}

	/**
	 * Create document
	 * 
	 * @return Document
	 * @throws ParserConfigurationException
	 */
	protected Document createDocument() throws ParserConfigurationException {
		// A new factory, builder and empty document are made on every call, so no DOM is shared
		// between saves.
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final Document doc = builder.newDocument();
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		// Calls the private Document overload, which differs from the public method only by
		// parameter type and appends the root element.
		saveLayout(doc);
		return doc;
	}

	/**
	 * Creates element for specified area
	 * 
	 * @param doc Document
	 * @param area Pivot area
	 * @return Element
	 */
	private Element createAreaFieldsElement(final Document doc, final PivotArea area) {
		Element element;
		// Maps each of the five areas to its section tag; any other value yields null, and
		// createFieldsSection only passes these five.
		switch (area) {
			case NONE:
				element = doc.createElement(NONE_AREA);
				break;
			case DATA:
				element = doc.createElement(DATA_AREA);
				break;
			case COLUMN:
				element = doc.createElement(COLUMN_AREA);
				break;
			case ROW:
				element = doc.createElement(ROW_AREA);
				break;
			case FILTER:
				element = doc.createElement(FILTER_AREA);
				break;
			default:
				element = null;
				break;
		}
		return element;
	}

	/**
	 * Creates field section
	 * 
	 * @param doc Document
	 * @param fieldsElement Fields element
	 * @param field PivotGridField field
	 * @return Element
	 */
	private Element createFieldSection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		final Element fieldElement = doc.createElement(FIELD);
		fieldElement.appendChild(createTextElement(doc, FIELD_NAME, field.getName()));
		// createTextElement stores each value through toString, so the area index is written as
		// its decimal text.
		fieldElement.appendChild(createTextElement(doc, FIELD_AREA_INDEX, field.getAreaIndex()));
		fieldElement.appendChild(createTextElement(doc, FIELD_TYPE, field.getType()));
		// The format is mapped through StringFormatConverter: "%,#.2f%%" becomes "p2", and any
		// other value, null included, becomes "%,#.2f".
		fieldElement.appendChild(createTextElement(doc, FIELD_STRING_FORMAT, StringFormatConverter.getServiceStringFormat(field.getStringFormat())));

		// Filters, sort and highlight are always written; top values, sortBy and the sparkline
		// child appear only when their own conditions hold.
		addFieldFilterSection(doc, fieldElement, field);
		addTopValueSection(doc, fieldElement, field);
		addFieldSortBySection(doc, fieldElement, field);
		addFieldHighlightSection(doc, fieldElement, field);

		// A SPARK field also needs SparklineDataColumnInfo in addSparklineSection before anything
		// is written.
		if (field.getColumnType() == PivotColumnType.SPARK) {
			addSparklineSection(doc, fieldElement, field);
		}

		return fieldElement;
	}

	/**
	 * Creates element section for sparklines
	 * 
	 * @param doc Document
	 * @param fieldsElement Sparklines element
	 * @param field SparklinePivotGridField field
	 * @return Element
	 */
	private Element createSparklineSection(final Document doc, final Element fieldsElement, final SparklinePivotGridField field) {
		final Element sparklineElement = doc.createElement(SPARKLINE);
		// The id carries the field name and the name attribute carries the caption, so both must
		// be non-null strings.
		sparklineElement.setAttribute(SPARKLINE_ID, field.getName());
		sparklineElement.setAttribute(SPARKLINE_NAME, field.getCaption());
		sparklineElement.setAttribute(SPARKLINE_TYPE, SparklineType.toString(field.getSparklioneType()));
		sparklineElement.setAttribute(SPARKLINE_BY_COLUMN, field.getSparklineByColumn().getColumnName());
		sparklineElement.setAttribute(SPARKLINE_SHOW_TEXT, Boolean.toString(field.isShowText()));

		final Element dataColumnsElement = doc.createElement(SPARKLINE_DATA_COLUMNS);
		sparklineElement.appendChild(dataColumnsElement);

		// Writes one dataColumn per series in list order; an empty list leaves dataColumns present
		// but empty.
		for (int i = 0; i < field.getDataList().size(); i++) {
			final SparklineSeries serie = field.getDataList().get(i);
			final Element dataElement = doc.createElement(SPARKLINE_DATA_COLUMN);
			dataColumnsElement.appendChild(dataElement);
			dataElement.setAttribute(SPARKLINE_DATA_COLUMN_NAME, serie.getData().getColumnName());
			dataElement.setAttribute(SPARKLINE_DATA_COLUMN_COLOR, serie.getHexColor());
		}

		return sparklineElement;
	}

	/**
	 * Adds filter section
	 * 
	 * @param doc Document
	 * @param fieldsElement Field element
	 * @param field PivotGridField field
	 */
	private void addFieldFilterSection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		final Element filtersElement = doc.createElement(FIELD_FILTERS);
		// The type attribute holds the filter type's toString text, and each filter value becomes
		// an item element via toString.
		filtersElement.setAttribute(FIELD_FILTERS_TYPE, field.getFilterValues().getFilterType().toString());

		for (final Object value : field.getFilterValues().getValues()) {
			filtersElement.appendChild(createTextElement(doc, FIELD_FILTER_ITEM, value));
		}
		fieldsElement.appendChild(filtersElement);
	}

	/**
	 * Adds top value section
	 * 
	 * @param doc Document
	 * @param fieldsElement Fields element
	 * @param field PivotGridField
	 */
	private void addTopValueSection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		// With no top values set, the whole topValues element is left out.
		if (field.isTopValueSet()) {
			final Element topElement = doc.createElement(FIELD_TOP);
			topElement.setAttribute(FIELD_TOP_TYPE, field.getTopValuesMode().toString());
			topElement.setAttribute(FIELD_TOP_COUNT, new StringBuilder(String.valueOf(field.getTopValuesCount())).toString());
			topElement.setAttribute(FIELD_TOP_BY_FIELD, field.getTopValuesBy().getName());
			fieldsElement.appendChild(topElement);
		}
	}

	/**
	 * Adds field sort by section
	 * 
	 * @param doc Document
	 * @param fieldsElement Fields element
	 * @param field
	 */
	private void addFieldSortBySection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		// The plain sort order is always written, while sortBy needs both a summary and its field
		// to be non-null.
		fieldsElement.appendChild(createTextElement(doc, FIELD_SORT, field.getSortOrder().toString()));

		if (field.getSortBySummary() != null) {
			final PivotGridFieldBase sortField = field.getSortBySummary().getField();
			if (sortField != null) {
				final Element sortBy = doc.createElement(FIELD_SORT_BY);
				sortBy.appendChild(createTextElement(doc, FIELD_SORT_BY_FIELD, sortField.getName()));
				// The type written under sortBy is the summary's own sort order, not the field's
				// sort order written just above.
				sortBy.appendChild(createTextElement(doc, FIELD_SORT_BY_TYPE, field.getSortBySummary().getSortOrder().toString()));
				fieldsElement.appendChild(sortBy);
			}
		}
	}

	/**
	 * Adds highlight section
	 * 
	 * @param doc Document
	 * @param fieldsElement Field element
	 * @param field Field
	 */
	private void addFieldHighlightSection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		final Element highlightElement = doc.createElement(FIELD_HIGHLIGHT);
		// Both flags are written as "true" or "false" attributes on every field.
		highlightElement.setAttribute(FIELD_HIGHLIGHT_POS, Boolean.toString(field.isFormatPositiveValues()));
		highlightElement.setAttribute(FIELD_HIGHLIGHT_NEG, Boolean.toString(field.isFormatNegativeValues()));
		fieldsElement.appendChild(highlightElement);
	}

	/**
	 * Adds sparkline section when the field's column info describes a sparkline
	 * 
	 * @param doc Document
	 * @param fieldsElement Field element
	 * @param field Field
	 */
	private void addSparklineSection(final Document doc, final Element fieldsElement, final PivotGridField field) {
		// The instanceof check guards the cast; any other column info writes nothing, even for a
		// SPARK field.
		if (field.getColumnInfo() instanceof SparklineDataColumnInfo) {
			final SparklineDataColumnInfo info = (SparklineDataColumnInfo) field.getColumnInfo();
			final Element sparklineElement = doc.createElement(FIELD_SPARKLINE);
			sparklineElement.setAttribute(FIELD_SPARKLINE_DIM, info.getSparklineTimeDim().getColumnName());
			sparklineElement.setAttribute(FIELD_SPARKLINE_MEASURE, info.getSparklineMeasure().getColumnName());
			fieldsElement.appendChild(sparklineElement);
		}
	}

	/**
	 * Saves layout to document
	 * 
	 * @param doc Document
	 */
	private void saveLayout(final Document doc) {
		// Sections are built in this fixed order, and the root is attached to the document only
		// after all children are in place.
		final Element layout = doc.createElement(LAYOUT);
		createSettingsSection(doc, layout);
		createSparklineSection(doc, layout);
		createFieldsSection(doc, layout);
		createExpendElementsSection(doc, layout);
		doc.appendChild(layout);
	}

	/**
	 * Creates fields section
	 * 
	 * @param doc Document
	 * @param layout Fields layout element
	 */
	private void createFieldsSection(final Document doc, final Element layout) {
		// Every area gets its own element even when it has no fields, so all five sections always
		// appear in this order.
		createFieldsSection(doc, layout, PivotArea.DATA);
		createFieldsSection(doc, layout, PivotArea.COLUMN);
		createFieldsSection(doc, layout, PivotArea.ROW);
		createFieldsSection(doc, layout, PivotArea.FILTER);
		createFieldsSection(doc, layout, PivotArea.NONE);
	}

	/**
	 * Creates fields section
	 * 
	 * @param doc Document
	 * @param layout Fields layout element
	 * @param area Pivot area
	 */
	private void createFieldsSection(final Document doc, final Element layout, final PivotArea area) {
		final Element fieldsElement = createAreaFieldsElement(doc, area);

		// Fields that are not PivotGridField are skipped, so a section can list fewer fields than
		// getFields(area) returns.
		for (int i = 0; i < data.getFields(area).size(); i++) {
			if (data.getFieldByArea(area, i) instanceof PivotGridField) {
				final PivotGridField field = (PivotGridField) data.getFieldByArea(area, i);

				final Element fieldElement = createFieldSection(doc, fieldsElement, field);
				fieldsElement.appendChild(fieldElement);
			}
		}
		layout.appendChild(fieldsElement);
	}

	/**
	 * Creates settings sections
	 * 
	 * @param doc Document
	 * @param layout Fields layout element
	 */
	private void createSettingsSection(final Document doc, final Element layout) {
		final Element settingsElement = doc.createElement(SETTINGS);
		final List<String> filteredDimsOnReport = data.getFilteredDimsOnReport();
		// The filterFields wrapper is left out when the list is empty, while the show-chart
		// setting is always written.
		if (filteredDimsOnReport.size() > 0) {
			final Element filteredDimsOnReportElement = doc.createElement(SETTINGS_FILTERED_DIMS_ON_REPORT);
			for (int i = 0; i < filteredDimsOnReport.size(); i++) {
				final Element filteredDimElement = doc.createElement(SETTINGS_FILTERED_DIM);
				filteredDimElement.setTextContent(filteredDimsOnReport.get(i));
				filteredDimsOnReportElement.appendChild(filteredDimElement);
			}
			settingsElement.appendChild(filteredDimsOnReportElement);
		}
		final Element showChartElement = doc.createElement(SETTINGS_SHOW_CHART);
		showChartElement.setTextContent(Boolean.toString(data.isShowChart()));
		settingsElement.appendChild(showChartElement);
		layout.appendChild(settingsElement);
	}

	/**
	 * Create elements section for sparklines
	 * 
	 * @param doc Document
	 * @param layout Fields layout element
	 */
	private void createSparklineSection(final Document doc, final Element layout) {
		final Element sparklinesElement = doc.createElement(SPARKLINES);

		// Only the data area is scanned here and then the none area below, so definitions appear
		// in that order, data first.
		for (int i = 0; i < data.getFields(PivotArea.DATA).size(); i++) {
			if (data.getFieldByArea(PivotArea.DATA, i) instanceof SparklinePivotGridField) {
				final SparklinePivotGridField field = (SparklinePivotGridField) data.getFieldByArea(PivotArea.DATA, i);
				sparklinesElement.appendChild(createSparklineSection(doc, sparklinesElement, field));
			}
		}

		for (int i = 0; i < data.getFields(PivotArea.NONE).size(); i++) {
			if (data.getFieldByArea(PivotArea.NONE, i) instanceof SparklinePivotGridField) {
				final SparklinePivotGridField field = (SparklinePivotGridField) data.getFieldByArea(PivotArea.NONE, i);
				sparklinesElement.appendChild(createSparklineSection(doc, sparklinesElement, field));
			}
		}
		layout.appendChild(sparklinesElement);
	}

	/**
	 * Creates text element
	 * 
	 * @param doc Document
	 * @param tagName Element tag name
	 * @param value Element text value
	 * @return Element
	 */
	private Element createTextElement(final Document doc, final String tagName, final Object value) {
		// The value must be non-null, because its toString text becomes the element's single text
		// node.
		final Text text = doc.createTextNode(value.toString());
		final Element element = doc.createElement(tagName);
		element.appendChild(text);
		return element;
	}

	/**
	 * Creates elements that should be expanded
	 * 
	 * @param doc Document
	 * @param layout Layout element
	 */
	private void createExpendElementsSection(final Document doc, final Element layout) {
		final Element expandedElement = doc.createElement(EXPANDED);

		for (int i = 0; i < data.getFilteredRowValues().count(); i++) {
			final GroupInfo groupInfo = data.getFilteredRowValues().get(i);
			// Only shown, non-total groups are kept, so every written item has show="true". For
			// example, a shown non-total group with showChild false gives an item with its path as
			// text, show="true" and showChilde="false".
			if (groupInfo.isShow() && !groupInfo.isTotal()) {
				final Element item = createTextElement(doc, EXPANDED_ITEM, groupInfo.getPath());
				item.setAttribute(EXPANDED_ITEM_SHOW, Boolean.toString(groupInfo.isShow()));
				item.setAttribute(EXPANDED_ITEM_SHOW_CHILD, Boolean.toString(groupInfo.isShowChild()));
				expandedElement.appendChild(item);
			}
		}

		layout.appendChild(expandedElement);
	}

	/**
	 * @return Transformer
	 * @throws TransformerConfigurationException
	 */
	private Transformer getTransformer() throws TransformerConfigurationException {
		// A new factory is obtained per save and configured with defaults only.
		final TransformerFactory factory = TransformerFactory.newInstance();
		return factory.newTransformer();
	}
}
