/*
 * Shared helpers: logging, text layout in the small font, centring on the 176 by 208 back buffer,
 * panels and the item list, and the two registration calls (the purchase SMS and the code check
 * with the licence server).
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Utils {
    /** Characters of the small font that fit on one 160 px line; set by initFontMetrics. */
    public static int charsPerLine = 10;

    private static final int LINE_WIDTH = 160;
    private static final String SMS_ADDRESS = "sms://10660000";
    /** Status the licence server answers for a valid code. */
    private static final int CODE_VALID = 0;

    public static void logException(Exception e) {
        System.out.println(e);
    }

    public static void initFontMetrics() {
        charsPerLine = LINE_WIDTH
                / Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth('\u4e2d');
    }

    public static int centerX(int w) {
        return (176 - w) / 2;
    }

    public static int centerY(int h) {
        return (208 - h) / 2;
    }

    public static Vector wrapText(String s) {
        return wrapTextToColumns(s, charsPerLine);
    }

    /** Lines of at most cols characters; '\n' ends a line and is not kept. */
    public static Vector wrapTextToColumns(String s, int cols) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                if (i > start || i < s.length()) {
                    lines.addElement(s.substring(start, i));
                }
                start = i + 1;
            } else if (i - start == cols) {
                lines.addElement(s.substring(start, i));
                start = i;
            }
        }
        return lines;
    }

    /** Lines no wider than 160 px in the small font; '\n' ends a line and is not kept. */
    public static Vector wrapTextByPixels(String s) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == '\n') {
                lines.addElement(s.substring(start, i));
                start = i + 1;
            } else if (font.substringWidth(s, start, i - start + 1) > LINE_WIDTH) {
                lines.addElement(s.substring(start, i));
                start = i;
            }
        }
        return lines;
    }

    /** The number of characters wrapText's lines hold, line breaks left out. */
    public static int countCharacters(String s) {
        Vector lines = wrapText(s);
        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            count += ((String) lines.elementAt(i)).length();
        }
        return count;
    }

    /** A light panel with a dark frame, rounded when rounded is set; leaves black for the text. */
    public static void drawPanel(Graphics g, int x, int y, int w, int h, boolean rounded) {
        g.setColor(0xFFE6A0);
        if (rounded) {
            g.fillRoundRect(x, y, w, h, 8, 8);
            g.setColor(0x804000);
            g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        } else {
            g.fillRect(x, y, w, h);
            g.setColor(0x804000);
            g.drawRect(x, y, w - 1, h - 1);
        }
        g.setColor(0);
    }

    /** The item list, one row of label and count per MenuEntry, then a back row; cursor in red. */
    public static void drawMenu(Graphics g, Vector items, int cursor) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        int rows = items.size() + 1;
        int w = 96;
        int h = 16 + rows * font.getHeight();
        int x = centerX(w);
        int y = centerY(h);
        drawPanel(g, x, y, w, h, true);
        for (int i = 0; i < rows; i++) {
            String row = "返回";
            if (i < items.size()) {
                MenuEntry entry = (MenuEntry) items.elementAt(i);
                row = entry.label + " x" + entry.count;
            }
            g.setColor(i == cursor ? 0xFF0000 : 0);
            g.drawString(row, x + 12, y + 8 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Sends the purchase SMS; a phone without SMS, or a failed send, leaves the game unpaid. */
    public static void sendSmsReport() {
        try {
            MessageConnection conn = (MessageConnection) Connector.open(SMS_ADDRESS);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText("SGP00901");
            conn.send(msg);
            conn.close();
        } catch (Exception e) {
            logException(e);
        }
    }

    /** True only when the licence server answers that the code is valid. */
    public static boolean sendAndCheck(String code) {
        try {
            return AuthClient2.getInstance().authenticate(new ItemInfo(code)).getCode() == CODE_VALID;
        } catch (Exception e) {
            logException(e);
            return false;
        }
    }

    private Utils() {
    }
}
