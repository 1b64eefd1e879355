/*
 * Wraps HTTP and DOM work for the rest of the app: doGet and doPost each open a new
 * DefaultHttpClient and return the whole reply body as a string, getDomElement turns such a string
 * into a Document, and getValue reads one element's text from it. No state is shared between
 * calls, and the Context given to the constructor is not stored.
 */
package dataParser;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches the server's replies and reads the XML they carry.
 */
public class XmlParser {

	public XmlParser(Context context) {
	}

	/**
	 * Returns the body of a GET on url, read in the given encoding.
	 */
	public String doGet(String url, String encoding) throws ClientProtocolException, IOException {
		// Network and protocol failures propagate as exceptions to the caller; nothing here
		// retries.
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), encoding);
	}

	/**
	 * Posts the pairs form-encoded in UTF-8 and returns the body of the reply.
	 */
	public String doPost(String url, List<NameValuePair> params) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
	}

	/**
	 * Parses the string into a DOM document, or returns null when it is not XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// Every parse or parser-configuration failure ends here, so callers must test the
			// result for null.
			Log.e("XmlParser", "Not XML: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the element's first child element with that tag, or "" when it has none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, and item(0) is the first match.
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
