package com.talronor.mobile.bi.xmlm.request.builder;

import com.talronor.mobile.bi.xmlm.XmlmRequestResponseIdNames;
import com.talronor.mobile.bi.xmlm.cryptography.XmlmCryptographyException;
import com.talronor.mobile.bi.xmlm.cryptography.XmlmCryptographyServiceFactory;
import com.talronor.mobile.bi.xmlm.request.XmlmRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmRequestParameter;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Xmlm request builder class.
 */
public class XmlmRequestBuilder
{
	/**
	 * The xml request object.
	 */
	private XmlmRequest request;
	
	/**
	 * The xml document node.
	 */
	private Document document;
	
	/**
	 * The xml request root node.
	 */
	private Node root;
	
	/**
	 * Initializes new instance of the XmlmRequestBuilder class
	 * with Request object.
	 * 
	 * @param newRequest Request object.
	 */
	public XmlmRequestBuilder(XmlmRequest newRequest)
	{
		// The request must be stored before createRequest runs, since it reads every field from
		// it, and the document must exist before any node is created.
		request = newRequest;
		document = createDocument();
		
		// The tree is built once here. Values are copied into text nodes, so later changes to the
		// request do not show in toString.
		createRequest();
	}
	
	@Override
	public String toString()
	{
		// Each call serialises the tree built in the constructor, so repeated calls give the same
		// text.
		StringWriter writer = new StringWriter();
		
		transform(new DOMSource(document), new StreamResult(writer));
		
		return writer.toString();
	}
	
	/**
	 * Appends the child node to parent node.
	 * 
	 * @param parent parent node.
	 * @param name node name.
	 * 
	 * @return Created node.
	 */
	protected Node appendNode(Node parent, String name)
	{
		return parent.appendChild(createNode(name));
	}
	
	/**
	 * Appends the child node to parent node and set new node text value.
	 * 
	 * @param parent parent node.
	 * @param name node name.
	 * @param value node text value.
	 * 
	 * @return Created node.
	 */
	protected Node appendNode(Node parent, String name, String value)
	{
		return parent.appendChild(createNode(name, value));
	}
	
	/**
	 * Appends the child node to document.
	 * 
	 * @param name node name.
	 * 
	 * @return Created node.
	 */
	protected Node appendNode(String name)
	{
		// A DOM document takes only one element child, so a second call here fails.
		return document.appendChild(createNode(name));
	}
	
	/**
	 * Appends the child node to document and set new node text value.
	 * 
	 * @param name node name.
	 * @param value node text value.
	 * 
	 * @return Created node.
	 */
	protected Node appendNode(String name, String value)
	{
		return document.appendChild(createNode(name, value));
	}
	
	/**
	 * Children of the request root always come in this order: id, authentication, deviceId,
	 * dbEntry, then requestParameters only when parameters exist.
	 */
	protected void createRequest()
	{
		// Append request root node:
		root = appendNode(XmlmRequestNodes.REQUEST);
		
		// Append request id (node name):
		appendNode(root, XmlmRequestNodes.ID, XmlmRequestResponseIdNames.getRequestStringByType(request.getType()));
		
		// Append authentication:
		appendAuthentication(root, request);
		
		// Append device id:
		appendNode(root, XmlmRequestNodes.DEVICE_ID, request.getDeviceId());
		
		// Append database entry name:
		appendNode(root, XmlmRequestNodes.DATABASE_ENTRY_NAME, request.getDatabaseEntry());
		
		// Append request parameters if exists:
		if (request.hasParameters())
		{
			// Append parameters root node:
			Node reportParameters = appendNode(root, XmlmRequestNodes.REQUEST_PARAMETERS);
			
			// Iterate over parameter list and append nodes to root parameter node:
			for (int i=0; i<request.getParameterCount(); ++i)
			{
				// Each parameter becomes an element named after the parameter itself, so its name
				// must be a valid XML element name or createElement rejects it.
				XmlmRequestParameter parameter = request.getParameter(i);
				
				// Append parameter node to root parameter node:
				appendNode(reportParameters, parameter.getName(), parameter.getValue());
			}
		}
	}
	
	/**
	 * Exactly one of two forms is written: account alone, or username followed by password.
	 */
	private void appendAuthentication(Node parent, XmlmRequest request)
	{
		// If gmail authentication...
		if (request.isGmailAuthentication())
		{
			// append only account node:
			appendNode(parent, XmlmRequestNodes.ACCOUNT, request.getAccount());
		}
		else
		{
			// Encrypt password:
			String password = encryptPassword(request.getPassword());
			
			// append username and password nodes:
			appendNode(parent, XmlmRequestNodes.USERNAME, request.getUsername());
			// Only the encrypted form of the password goes into the request, never the plain
			// value.
			appendNode(parent, XmlmRequestNodes.PASSWORD, password);
		}
	}
	
	private String encryptPassword(String password)
	{
		String passwordEncrypted = null;
		
		try
		{
			passwordEncrypted = XmlmCryptographyServiceFactory.getService().encryptText(password);
		}
		catch (XmlmCryptographyException e)
		{
		}
		
		return passwordEncrypted;
	}
	
	private Document createDocument()
	{
		Document document = null;
		
		try
		{
			// Create document builder factory:
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			
			// Create document builder:
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// Create document:
			document = builder.newDocument();
		}
		catch (ParserConfigurationException ex)
		{
		}
		
		return document;
	}
	
	private Node createNode(String name)
	{
		Node node = document.createElement(name);
		
		return node;
	}
	
	private Node createNode(String name, String value)
	{
		Node node = createNode(name);
		
		// The value is stored as text, so characters like < and & are escaped on output. A null
		// value leaves the element empty.
		node.setTextContent(value);
		
		return node;
	}
	
	private void transform(Source source, Result result)
	{
		try
		{
			// Create transformer factory:
			TransformerFactory factory = TransformerFactory.newInstance();
			
			// Create transformer:
			Transformer transformer = factory.newTransformer();
			
			// No XML declaration and no added whitespace, so the output is just the request
			// element.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			
			transformer.transform(source, result);
		}
		catch (TransformerConfigurationException e)
		{
		}
		catch (TransformerException e)
		{
		}
	}
}
