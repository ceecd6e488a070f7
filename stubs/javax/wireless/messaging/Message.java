/*
 * Stand-in for the WMA (javax.wireless.messaging) API: a message a MessageConnection sends.
 */
package javax.wireless.messaging;

public interface Message {
}
