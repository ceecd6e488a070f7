/*
 * Stand-in for the WMA (javax.wireless.messaging) API: a text message, with the one member
 * Utils.sendSmsReport calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
