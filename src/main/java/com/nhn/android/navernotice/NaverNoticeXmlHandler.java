/*
 * SAX callbacks that build notices from a stream of parser events. startElement clears the shared
 * text buffer and, on <notice>, opens a new NaverNoticeData. characters gathers text. endElement
 * either stores the trimmed text through the setter that matches the element name or, on
 * </notice>, marks the notice valid and appends it. current is the only per-notice state carried
 * between events, and endDocument passes the whole list to onNotices, which subclasses may
 * override.
 */
package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the notice list (list.xml): each <notice> element becomes a NaverNoticeData, its child
 * elements taken by the names of NaverNoticeData's fields; the list goes to the manager when the
 * document ends.
 */
public class NaverNoticeXmlHandler extends DefaultHandler {

    private final NaverNoticeManager noticeManager;
    private final List<NaverNoticeData> notices = new ArrayList<>();
    /**
     * Cleared at every start tag, so it holds only the text after the latest opening tag; for a
     * leaf element, that is its content.
     */
    private final StringBuilder text = new StringBuilder();
    private NaverNoticeData current;

    public NaverNoticeXmlHandler(NaverNoticeManager noticeManager) {
        this.noticeManager = noticeManager;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("notice".equals(name(localName, qName))) {
            current = new NaverNoticeData();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        // Elements outside any notice, and those after a notice was dropped, are skipped until the
        // next <notice> opens a new one.
        if (current == null) {
            return;
        }
        if ("notice".equals(name)) {
            current.setValidNotice(true);
            notices.add(current);
            current = null;
            return;
        }
        // For example, "<title> Hi </title>" stores "Hi" through setTitle; names not listed fall
        // to default and are ignored.
        String value = text.toString().trim();
        try {
            // When a setter throws NumberFormatException, current becomes null, so the later child
            // elements are skipped and that </notice> adds nothing.
            switch (name) {
                case "seq": current.setSeq(value); break;
                case "type": current.setType(value); break;
                case "closeOPT": current.setCloseOp(value); break;
                case "provide": current.setProvide(value); break;
                case "title": current.setTitle(value); break;
                case "content": current.setContent(value); break;
                case "body": current.setBody(value); break;
                case "linkURL": current.setLinkURL(value); break;
                case "updateVersion": current.setUpdateVersion(value); break;
                case "required": current.setRequired(value); break;
                case "updateVersionName": current.setUpdateVersionName(value); break;
                case "osVersion": current.setOsVersion(value); break;
                case "expsStartDate": current.setExpsStartDate(value); break;
                case "expsEndDate": current.setExpsEndDate(value); break;
                case "expsStartTime": current.setExpsStartTime(value); break;
                case "expsEndTime": current.setExpsEndTime(value); break;
                case "appstoreYn": current.setAppStoreYN(value); break;
                default: break;
            }
        } catch (NumberFormatException e) {
            // A malformed number drops the notice.
            current = null;
        }
    }

    @Override
    public void endDocument() {
        onNotices(notices);
    }

    /** Hands the parsed notices on; the manager shows them. */
    protected void onNotices(List<NaverNoticeData> notices) {
        noticeManager.noticeAction(notices);
    }

    private static String name(String localName, String qName) {
        // Uses the local name when the parser supplies one and otherwise falls back to the
        // qualified name.
        return (localName == null || localName.length() == 0) ? qName : localName;
    }
}
