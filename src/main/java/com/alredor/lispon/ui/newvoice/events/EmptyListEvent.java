/*
 * Event type with no fields; NewVoiceUserFragment posts it when a list comes back empty.
 */
package com.alredor.lispon.ui.newvoice.events;

public class EmptyListEvent {
}
