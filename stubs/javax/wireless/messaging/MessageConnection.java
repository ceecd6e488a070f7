/*
 * Stand-in for the WMA (javax.wireless.messaging) API, which no package serves here: only the
 * members that Utils.sendSmsReport calls. A phone's "sms://" connection implements it; here the
 * SMS stand-in org.microemu.cldc.sms.Connection does, and the purchase stays unpaid.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
