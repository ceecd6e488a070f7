/*
 * Stand-in for a phone's SMS service (a device and a billing channel, which these machines lack).
 * MicroEmulator's Connector.open loads org.microemu.cldc.<protocol>.Connection for an address, so
 * this class serves "sms://" addresses as a WMA MessageConnection with the members that
 * Utils.sendSmsReport calls. send plays the carrier: it prints the address and the text that
 * would go out, and answers nothing, so the purchase stays unpaid.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        System.out.println("SMS to " + address + ": " + ((Text) msg).payload);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String payload;

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
