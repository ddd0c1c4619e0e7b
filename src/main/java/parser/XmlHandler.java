package parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads an XML document with a pull parser and hands each element to the callbacks: startTag with
 * its attributes, readValue with its trimmed text (when it has any), then endTag. A subclass sets
 * completed when the document's closing element says it was read whole.
 */
public abstract class XmlHandler {
  public boolean completed;

  public abstract void startTag(String xmlEntity, HashMap attrs);

  public abstract void endTag(String xmlEntity);

  public abstract void readValue(String xmlEntity, String value);

  /** Parses the document; returns completed. */
  public boolean parse(InputStream in) throws IOException {
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in, null);
      StringBuilder text = new StringBuilder();
      for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          HashMap<String, String> attrs = new HashMap<>();
          for (int i = 0; i < parser.getAttributeCount(); i++) {
            attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
          }
          text.setLength(0);
          startTag(parser.getName(), attrs);
        } else if (event == XmlPullParser.TEXT) {
          text.append(parser.getText());
        } else if (event == XmlPullParser.END_TAG) {
          // Only the text after the last child element counts, so a parent's whitespace is no value.
          String value = text.toString().trim();
          text.setLength(0);
          readValue(parser.getName(), value.isEmpty() ? null : value);
          endTag(parser.getName());
        }
      }
    } catch (XmlPullParserException e) {
      throw new IOException(e);
    }
    return completed;
  }

  /** The attribute's value, or def when the element has none. */
  public String getAttribute(String name, String def, HashMap attrs) {
    Object value = attrs.get(name);
    return value != null ? value.toString() : def;
  }

  /** The attribute as an integer, or def when it is missing or not a number. */
  public int getIntAttribute(int def, String name, HashMap attrs) {
    return ParseUtil.parseInt(def, getAttribute(name, null, attrs), false);
  }
}
