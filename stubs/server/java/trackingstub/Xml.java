/*
 * Stand-in for the tracking server (not available here): a tiny XML element builder for the SOAP
 * answers and DOM helpers for reading the SOAP requests. Elements are matched by local name, as the
 * app's SimpleXML envelopes are.
 */
package trackingstub;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

final class Xml {

    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String name;
    private final List<String[]> attributes = new ArrayList<>();
    private final List<Object> children = new ArrayList<>();

    private Xml(String name) {
        this.name = name;
    }

    static Xml el(String name) {
        return new Xml(name);
    }

    Xml attr(String key, Object value) {
        attributes.add(new String[] {key, String.valueOf(value)});
        return this;
    }

    /** Adds child element {@code <name>value</name>}; a null value adds nothing. */
    Xml add(String name, Object value) {
        if (value != null) {
            children.add(el(name).text(value));
        }
        return this;
    }

    Xml add(Xml child) {
        children.add(child);
        return this;
    }

    Xml text(Object value) {
        children.add(String.valueOf(value));
        return this;
    }

    void write(StringBuilder out) {
        out.append('<').append(name);
        for (String[] a : attributes) {
            out.append(' ').append(a[0]).append("=\"").append(escape(a[1])).append('"');
        }
        if (children.isEmpty()) {
            out.append("/>");
            return;
        }
        out.append('>');
        for (Object child : children) {
            if (child instanceof Xml) {
                ((Xml) child).write(out);
            } else {
                out.append(escape((String) child));
            }
        }
        out.append("</").append(name).append('>');
    }

    /** Envelope > Body > content, without a Header (the app's envelope classes are strict). */
    static String envelope(Xml content) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\"><soap:Body>");
        content.write(out);
        return out.append("</soap:Body></soap:Envelope>").toString();
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /** Parses a document namespace-aware, with DTDs and external entities refused. */
    static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // report by exception only, not on stderr
        return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        for (Element e : children(parent)) {
            if (localName.equals(localName(e))) {
                result.add(e);
            }
        }
        return result;
    }

    static Element child(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Trimmed text of the first child element with that local name, or null when absent. */
    static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? null : e.getTextContent().trim();
    }
}
