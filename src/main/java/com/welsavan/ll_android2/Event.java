/*
 * Immutable message holding a key, its text and a number; the constructor takes the key before the
 * text.
 */
package com.welsavan.ll_android2;

public class Event {
    public final String messageText;
    public final String messageKey;
    public final Number messageKeyNumber;


    public Event(String messageKey, String messageText, Number messageKeyNumber){

        this.messageText = messageText;
        this.messageKey = messageKey;
        this.messageKeyNumber = messageKeyNumber;

    }
}
