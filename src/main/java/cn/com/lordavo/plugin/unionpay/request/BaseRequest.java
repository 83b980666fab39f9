/*
 * Builds one request's XML into a StringWriter through an Android XML serializer. Calls must run
 * in order: startElement, any number of addElement, then endElement, after which writer holds the
 * whole document. The writer and serializer are shared statics, so one request is written at a
 * time, and a new startElement replaces both and drops whatever was being written before.
 */
package cn.com.lordavo.plugin.unionpay.request;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Writes one request: &lt;upomp application=".." version=".."&gt; with one element per field.
 */
public class BaseRequest {
	/**
	 * Subclasses read the finished text from here once endElement has flushed it.
	 */
	protected static StringWriter writer;
	private static XmlSerializer serializer;

	protected static void startElement(String application, String version)
			throws IOException, IllegalArgumentException, IllegalStateException {
		writer = new StringWriter();
		serializer = Xml.newSerializer();
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "upomp");
		serializer.attribute("", "application", application);
		serializer.attribute("", "version", version);
	}

	/** A null value is written as an empty element. */
	protected static void addElement(String name, String value)
			throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.startTag("", name);
		serializer.text(value == null ? "" : value);
		serializer.endTag("", name);
	}

	protected static void endElement() throws IOException, IllegalArgumentException, IllegalStateException {
		serializer.endTag("", "upomp");
		serializer.endDocument();
		serializer.flush();
	}
}
