/*
 * Holds a demo report summary read from four text lines: report name, layout, column-list XML and
 * a hex-encoded snapshot image. createFromReader fills the fields in that order.
 * getReportColumnList parses the XML into a ReportColumnList through
 * XmlmReportColumnListResponseParser, and getSnapshot turns the hex text into bytes. Both decode
 * again on every call, so a bad line only shows up when its getter runs.
 */
package com.talronor.mobile.bi.core.demo;

import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.xmlm.XmlmEncoding;
import com.talronor.mobile.bi.xmlm.XmlmUnrecognizedResponseException;
import com.talronor.mobile.bi.xmlm.response.XmlmReportColumnListResponse;
import com.talronor.mobile.bi.xmlm.response.parser.XmlmReportColumnListResponseParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DemoReportBasicInfo
{
	private String reportName;
	private String layout;
	private String columns;
	// Hex-encoded snapshot image.
	private String snapshot;

	private boolean isEmpty;

	public static DemoReportBasicInfo createFromReader(InputStream inputStream)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		DemoReportBasicInfo tmp = new DemoReportBasicInfo();
		// A read error is logged and swallowed: lines not yet read stay null, and the object is
		// still returned.
		try
		{
			tmp.reportName = reader.readLine();
			tmp.layout = reader.readLine();
			tmp.columns = reader.readLine();
			tmp.snapshot = reader.readLine();
		}
		catch(IOException e)
		{
			Logger.error("DemoReportBasicInfo", e.getMessage(), e);
		}
		// The result is empty only when the first line is missing. A non-empty result can still
		// have a null layout, column list or snapshot.
		tmp.isEmpty = tmp.reportName == null;
		return tmp;
	}

	public boolean isEmpty()
	{
		return isEmpty;
	}

	public String getReportName()
	{
		return reportName;
	}

	public String getLayout()
	{
		return layout;
	}

	public ReportColumnList getReportColumnList() throws XmlmUnrecognizedResponseException
	{
		// Parser failures reach the caller as XmlmUnrecognizedResponseException thrown from
		// buildResponseDocument.
		Document doc = buildResponseDocument(columns);
		XmlmReportColumnListResponse response = (XmlmReportColumnListResponse) new XmlmReportColumnListResponseParser()
				.createResponse(doc, "1");
		
		ReportColumnList columns = null;
		if(!response.isError())
		{
			int count = response.getColumnCount();

			columns = new ReportColumnList(count);

			for(int i = 0; i < count; i++)
			{
				ReportColumn column = new ReportColumn();
				column.assign(response.getColumn(i));
				columns.add(column);
			}
			
			// The columns are built first and then dropped when the response says the report does
			// not exist. A null result therefore means either an error response or a missing
			// report.
			if(!response.isReportExists())
			{
				columns = null;
			}
		}
		else
		{
			Logger.error("DemoReportBasicInfo", "XML Error on parse Demo Report");
		}

		return columns;
	}

	/**
	 * Decodes two hex characters per byte, high nibble first: "4F" gives (4 << 4) + 15 = 79. The
	 * text must have even length, since an odd last character makes charAt(i + 1) throw; a null
	 * snapshot throws as well.
	 */
	public byte[] getSnapshot()
	{
		int len = snapshot.length();

		byte[] data = new byte[len / 2];

		for(int i = 0; i < len; i += 2)
			data[i / 2] = (byte) ((Character.digit(snapshot.charAt(i), 16) << 4) + Character.digit(
					snapshot.charAt(i + 1), 16));

		return data;
	}

	/**
	 * Encodes the string with XmlmEncoding and declares the same encoding name on the InputSource,
	 * so the parser reads the bytes back as they were written. All three checked parser errors are
	 * wrapped in one exception type.
	 */
	private Document buildResponseDocument(String response) throws XmlmUnrecognizedResponseException
	{
		try
		{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			InputSource inputSource = new InputSource(new ByteArrayInputStream(
					XmlmEncoding.Encoding.getBytes(response)));
			inputSource.setEncoding(XmlmEncoding.Encoding.getEncodingName());

			return docBuilder.parse(inputSource);
		}
		catch(ParserConfigurationException e)
		{
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		}
		catch(SAXException e)
		{
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		}
		catch(IOException e)
		{
			throw new XmlmUnrecognizedResponseException("Unrecognized response format. " + e.getMessage(), e);
		}
	}
}
