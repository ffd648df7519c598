/*
 * Checks a URL-encoded service response for an error element, decodes and parses it as XML, and
 * throws a DDUException whose message carries the element's CODE and DESC attributes.
 */
package $test;

import de.pridanex.plugin.fiat.ddu.DDUException;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XPathTest {

	public static void main(String[] args) throws Exception {
		String response = "%3CRESPONSE%3E%3CERROR+CODE%3D%229%22+DESC%3D%22%283.b+%5BLDAP%3A%2F%2F10.52.54.36%2FDC%3Dobsfarm%2CDC%3Dits%2CDC%3Dit%5D%29+%5BLDAP%3A%2F%2F10.52.54.36%2FDC%3Dobsfarm%2CDC%3Dits%2CDC%3Dit%5D%5BSecure%5D%5BThe+user+name+or+password+is+incorrect.%5D%22+USERTYPE%3D%22O%239%22+%2F%3E%3C%2FRESPONSE%3E";
		// The test runs on the still-encoded text, so it matches the percent-encoded tag with +
		// standing for the space.
		if (response.contains("%3CERROR+CODE")) {
			String msg = "Gemeldeter Fehler von DDU";
			// Decoding turns + into spaces and %xx sequences into characters, giving well-formed
			// XML.
			String error = URLDecoder.decode(response, "UTF-8");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// no DOCTYPE, so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(error.getBytes()));
			XPath xPath =  XPathFactory.newInstance().newXPath();
		
			// Each lookup yields null when its node is absent, so missing parts are left out; with
			// only CODE="5" present, msg becomes the base text followed by " [Code: 5]".
			Node errorNode =	(Node) xPath.evaluate("/RESPONSE/ERROR", doc, XPathConstants.NODE);
			Node code =	(Node) xPath.evaluate("/RESPONSE/ERROR/@CODE", doc, XPathConstants.NODE);
			Node desc =	(Node) xPath.evaluate("/RESPONSE/ERROR/@DESC", doc, XPathConstants.NODE);
			if (errorNode != null) {
				if (code != null) {
					msg += " [Code: " + code.getNodeValue() + "]";
				}
				if (desc != null) {
					msg += " [Description: " + desc.getNodeValue() + "]";
				}
			}
			// Thrown whenever the marker was found, even when no ERROR node was parsed, in which
			// case only the base text is reported.
			throw new DDUException(msg);
		}
	}
}
