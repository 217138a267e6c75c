/*
 * Keeps the first <count> whose text parses as an int. startElement sets inCount only until a
 * count has been found, characters gathers text while it is set, and endElement parses the text
 * and sets found. A count that fails to parse leaves found false, so a later <count> can still
 * supply the value; if no count parses, getNewNoticeCount returns 0.
 */
package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the number of new notices from the first <count> element.
 */
public class NewNoticeCountXMLHandler extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();
    private boolean inCount;
    private boolean found;
    private int newNoticeCount;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = (localName == null || localName.length() == 0) ? qName : localName;
        inCount = !found && "count".equals(name);
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inCount) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inCount) {
            try {
                newNoticeCount = Integer.parseInt(text.toString().trim());
                found = true;
            } catch (NumberFormatException ignored) {
            }
            inCount = false;
        }
    }

    public int getNewNoticeCount() {
        return newNoticeCount;
    }
}
