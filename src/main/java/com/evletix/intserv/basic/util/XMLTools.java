package com.evletix.intserv.basic.util;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.PrintWriter;
import java.io.StringReader;

import javax.xml.XMLConstants;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 标准方式
 * 
 * Element: 表示XML树的一个节点 Attribute: 表示节点上的属性 Text:
 * 表示节点中包含的内容
 * 
 * String 转换成 Element，即Stringize的反函数
 * node.addAttribute(...) node.attribute(...).setText(...) node.addText(...)
 *         node.setText(...) node.asXML()
 */
public class XMLTools {
	static private Log log = LogFactory.getLog(XMLTools.class);

	static public Element getCopy(Element element, String name) {
		// Clone detaches the copy from the source document, then renames it.
		Element rt = (Element) element.clone();
		rt.setName(name);
		return rt;
	}

	/**
	 * 解析XML文本，不解析外部实体
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	static private Document parseText(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		// External entities and the external DTD are turned off, so DOCTYPE references are not
		// fetched; secure processing bounds the expansion of internal entities.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		reader.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return reader.read(new StringReader(xml));
	}

	/**
	 * String => Element 直接取根节点，重新命名成给定的name
	 * 
	 * @param xml
	 * @param name
	 * @return
	 */
	static public Element Elementize(String xml, String name) {
		try {
			Document document = parseText(xml);
			Element rt = document.getRootElement();
			return getCopy(rt, name);
		} catch (Exception e) {
			e.printStackTrace();
			// Logs the full XML on failure and returns null.
			log.error(xml);
			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * 直接取根节点
	 * 
	 * @param xml
	 * @return
	 */
	static public Element ElementRoot(String xml) {
		try {
			Document document = parseText(xml);
			return document.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Element => String
	 * 
	 * @param element
	 * @return
	 */
	static public String Stringize(Element element) {
		return Stringize(element, "", false);
	}

	/**
	 * Element => String
	 * 
	 * @param element
	 * @param indent
	 * @param newlines
	 * @return
	 */
	static public String Stringize(Element element, String indent,
			boolean newlines) {
		try {
			// indent and newlines are ignored; output is always compact asXML.
			return element.asXML();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 生成节点
	 * 
	 * @param name
	 * @param value
	 * @return
	 */
	static public Element create(String name, String value) {
		Element rt = DocumentHelper.createElement(name);
		// A null or empty value leaves the element with no text.
		if (value != null && !"".equals(value))
			rt.addText(value);
		return rt;
	}

	/**
	 * 用于后台输出
	 * 
	 * @param element
	 */
	static public void outPrint(Element element) {
		log.info(Stringize(element, "  ", true));
	}

	/**
	 * 用于后台错误输出
	 * 
	 * @param element
	 */
	static public void errPrint(Element element) {
		log.error(Stringize(element, "  ", true));
	}

	/**
	 * 打印
	 * 
	 * @param out
	 * @param element
	 */
	static public void print(PrintWriter out, Element element) {
		out.print(Stringize(element, "", false));
	}

	/**
	 * 打印并换行
	 * 
	 * @param out
	 * @param element
	 */
	static public void println(PrintWriter out, Element element) {
		out.println(Stringize(element, "  ", true));
	}
}
