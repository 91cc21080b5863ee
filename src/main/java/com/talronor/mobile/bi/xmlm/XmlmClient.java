/*
 * Sends typed requests over a pair of caller-owned streams and returns the matching typed
 * response. Each public send overload writes the request to the output stream and then reads the
 * reply. Report data and images are read through a binary reader, and every other reply through a
 * message reader. The reply text is then parsed, and server error replies become checked
 * exceptions. Every send writes and then reads on the same two streams, so a reply is taken to
 * belong to the request just written.
 */
package com.talronor.mobile.bi.xmlm;

import com.talronor.mobile.bi.xmlm.io.XmlmBinaryResponseReader;
import com.talronor.mobile.bi.xmlm.io.XmlmMessageResponseReader;
import com.talronor.mobile.bi.xmlm.request.XmlmAskConfigurationRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmDatabaseEntryListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmLogonRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmPingRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportColumnListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportDataRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportExistsRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportImageRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportLayoutRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmReportListRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmRequest;
import com.talronor.mobile.bi.xmlm.request.XmlmSetGCMIdRequest;
import com.talronor.mobile.bi.xmlm.response.XmlmAskConfigurationResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmBinaryResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmDatabaseEntryListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmErrorResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmLogonResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmPingResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportColumnListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportDataResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportExistsResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportImageResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportLayoutResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmReportListResponse;
import com.talronor.mobile.bi.xmlm.response.XmlmResponse;
import com.talronor.mobile.bi.xmlm.response.parser.XmlmResponseParser;
import com.talronor.mobile.bi.xmlm.response.parser.XmlmResponseParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XmlmClient {
	/**
	 * The client never opens or closes these streams; their lifetime belongs to the caller.
	 */
	private InputStream input;
	private OutputStream output;
	
	public XmlmClient(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
	}

	/**
	 * Message-only reply. The parsed response is cast to the type this request expects, so a reply
	 * of a different type surfaces as a ClassCastException.
	 */
	public XmlmDatabaseEntryListResponse send(XmlmDatabaseEntryListRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
		return (XmlmDatabaseEntryListResponse)sendRequestAndReceiveMessageResponse(request);
	}
	
    public XmlmLogonResponse send(XmlmLogonRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException {
        return (XmlmLogonResponse)sendRequestAndReceiveMessageResponse(request);
    }

    public XmlmPingResponse send(XmlmPingRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmPingResponse)sendRequestAndReceiveMessageResponse(request);
    }

    public XmlmAskConfigurationResponse send(XmlmAskConfigurationRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmAskConfigurationResponse)sendRequestAndReceiveMessageResponse(request);
    }

	/**
	 * The reply is parsed so that server errors still throw, but the parsed response itself is
	 * dropped and null is always returned.
	 */
	public XmlmAskConfigurationResponse send(XmlmSetGCMIdRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
		sendRequestAndReceiveMessageResponse(request);
		return null;
	}


    public XmlmReportColumnListResponse send(XmlmReportColumnListRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmReportColumnListResponse)sendRequestAndReceiveMessageResponse(request);
    }

    /**
     * Report data arrive as a message header followed by raw bytes, so this uses the binary path.
     * The declared OutOfMemoryError reflects that the payload is read into a byte array in memory.
     */
    public XmlmReportDataResponse send(XmlmReportDataRequest request) throws IOException, OutOfMemoryError, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException, XmlmUnrecognizedResponseException, XmlmDatabaseNotExistsException {
    	return (XmlmReportDataResponse)sendRequestAndReceiveBinaryResponse(request);
    }

    
    public XmlmReportExistsResponse send(XmlmReportExistsRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmReportExistsResponse)sendRequestAndReceiveMessageResponse(request);
    }

    public XmlmReportImageResponse send(XmlmReportImageRequest request) throws IOException, OutOfMemoryError, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmUnrecognizedResponseException,XmlmDatabaseNotExistsException {
    	return (XmlmReportImageResponse)sendRequestAndReceiveBinaryResponse(request);
    }

    public XmlmReportLayoutResponse send(XmlmReportLayoutRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmReportLayoutResponse)sendRequestAndReceiveMessageResponse(request);
    }

    public XmlmReportListResponse send(XmlmReportListRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException{
    	return (XmlmReportListResponse)sendRequestAndReceiveMessageResponse(request);
    }
  
    /**
     * Parses the reply text with a fresh parser. An error reply throws the exception matching its
     * error type, carrying the server's message; any non-error reply is returned as is.
     */
    private XmlmResponse parseMessage(XmlmRequest request, String message) throws XmlmUnrecognizedResponseException,
    		XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException,
    		XmlmAuthorizationException,XmlmDatabaseNotExistsException {
		XmlmResponseParser responseParser;
		XmlmResponse response;
		XmlmErrorResponse errorResponse;
		
		responseParser = XmlmResponseParserFactory.newResponseParser();
		response = responseParser.parse(message);
		
		// Each of the five XmlmErrorType values has a case that throws, so an error response with
		// one of these types is never returned from here.
		if (response.isError() == true) {
			errorResponse = (XmlmErrorResponse)response;
			switch (errorResponse.getErrorType()) {
				case UnrecognizedRequestFormat:
					throw new XmlmUnrecognizedRequestException(errorResponse.getErrorMessage());
				case AuthenticationFailed:
					throw new XmlmAuthenticationException(errorResponse.getErrorMessage());
				case AuthorizationFailed:
					throw new XmlmAuthorizationException(errorResponse.getErrorMessage());
				case DatabaseNotExists:
					throw new XmlmDatabaseNotExistsException(errorResponse.getErrorMessage());
				case InternalServerError:
					throw new XmlmInternalServerException(errorResponse.getErrorMessage());
			}
		}

		return response;
    }
	/**
	 * Writes the request, reads the message part, parses it and only then reads the trailing
	 * bytes. If parsing throws for a server error, the bytes are not read from the stream.
	 */
	private XmlmResponse sendRequestAndReceiveBinaryResponse(XmlmRequest request) throws IOException, OutOfMemoryError, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException, XmlmUnrecognizedResponseException,XmlmDatabaseNotExistsException {
    	XmlmBinaryResponseReader responseReader;
		String message;
		XmlmBinaryResponse response;
		byte[] bytes;
					
		// A new reader wraps the shared input for each call, so this class keeps no reading state
		// between requests.
		responseReader = new XmlmBinaryResponseReader(input);
		request.writeToStream(output);
		message = responseReader.readMessage();

		// The cast assumes the parser returns a binary response for this reply. It runs before
		// readBytes, so a mismatched reply fails before its bytes are consumed.
		response = (XmlmBinaryResponse)parseMessage(request, message);
		bytes = responseReader.readBytes();
		// The returned response combines the parsed header with the bytes read after it.
		response.setBytes(bytes);
		return response;
    }
  
	/**
	 * Same write-then-read order as the binary path, but the reply is a single message with no
	 * trailing bytes.
	 */
	private XmlmResponse sendRequestAndReceiveMessageResponse(XmlmRequest request) throws IOException, XmlmUnrecognizedResponseException, XmlmUnrecognizedRequestException, XmlmInternalServerException, XmlmAuthenticationException, XmlmAuthorizationException,XmlmDatabaseNotExistsException {
		XmlmMessageResponseReader responseReader;
		String message;
		
		responseReader = new XmlmMessageResponseReader(input);
		request.writeToStream(output);
		message = responseReader.readMessage();
		return parseMessage(request, message);
	}
}
