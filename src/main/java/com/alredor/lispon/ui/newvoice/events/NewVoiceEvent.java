/*
 * Marker event with no fields, identified only by its type.
 */
package com.alredor.lispon.ui.newvoice.events;

public class NewVoiceEvent {
}
