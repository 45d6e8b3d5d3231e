/*
 * Event with no fields; NewVoiceUserFragment reacts by re-checking its tab title.
 */
package com.alredor.lispon.ui.newvoice.events;

public class RefreshEvent {
}
