/*
 * Builds a DOM tree from SAX-style callbacks. nodeStack holds the current chain of open elements,
 * with the parent on top. Each addElement call creates an element in document, copies its
 * attributes, appends it to the stack top and pushes it, so the next element becomes its child.
 * Before the first call, the caller must set document and push a root node, because the
 * constructor does neither. No method in this class pops the stack.
 */
package com.tencent.turingfd.sdk.mfa;

import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LeoMinor {

    public Document document;
    public final DocumentBuilder builder;
    /**
     * The top node is the parent for the next element. Nothing here pops, so each new element
     * nests inside the previous one.
     */
    public Stack<Node> nodeStack = new Stack<Node>();

    public LeoMinor() throws ParserConfigurationException {
        // Uses a factory with default settings. The builder is created here, but document is not.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        builder = factory.newDocumentBuilder();
    }

    private static int xorBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] ^= 0x8dcf5f97;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    public void startDocument() {
    }

    public void startPrefixMapping(String prefix, String uri) {
    }

    public void addElement(String namespaceUri, String localName, String qName, Lacerta[] attributes) {
        Element element;

        // A null or empty URI makes a plain element named by localName. Otherwise the element is
        // namespaced and takes qName, so the two branches use different names.
        if (namespaceUri == null || "".equals(namespaceUri)) {
            element = document.createElement(localName);
        } else {
            element = document.createElementNS(namespaceUri, qName);
        }

        // A null array throws NullPointerException; an empty array adds no attributes.
        for (Lacerta par: attributes) {
            if (par.namespaceUri == null || "".equals(par.namespaceUri)) {
                element.setAttribute(par.name, par.value);
            } else {
                // The name is joined as prefix:name, so prefix "x" with name "id" becomes "x:id".
                element.setAttributeNS(par.namespaceUri, par.prefix + ":" + par.name, par.value);
            }
        }

        // 当前栈顶的对象(即父节点)追加刚刚创建的元素
        Node parent = nodeStack.peek();
        // peek throws EmptyStackException if nothing has been pushed yet, so the stack must be
        // seeded first.
        parent.appendChild(element);

        // 再将当前元素入栈，此后它就是父节点
        nodeStack.push(element);
    }

    public void endPrefixMapping(String prefix, String uri) {
    }
}
