/*
 * Declares the one thing a per-member call signal must provide: its own JSON text, ready to send.
 */
package com.alredor.lispon.ui.live.data;

/**
 * A message sent to one member of a live room rather than to the whole room (the call signals:
 * dial, receiveCall, cancelDial, receiveHangup, ...). The receiver parses it back with
 * LiveMsgParser.parseCallMessage.
 */
public interface LiveInstantMsg {

    String toJson();
}
