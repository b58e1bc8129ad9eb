package tw.net.galtedor.core.api.utils.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import tw.net.galtedor.core.utils.L;

/**
 * Reads XML API replies into a DOM tree and picks text values out of it.
 */
public final class XmlDomParser {

    private XmlDomParser() {
    }

    /**
     * Returns null when the stream is not well-formed XML.
     */
    public static Document getDocument(InputStream inputStream) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        } catch (Exception e) {
            L.w(e);
            return null;
        }
    }

    /**
     * Text of the first element named tag below item, or "" when there is none.
     */
    public static String getValue(Element item, String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        Node node = nodes.item(0);
        String text = node.getTextContent();
        return text == null ? "" : text.trim();
    }
}
