/*
 * Holds one event type out of three constants; it defaults to ANSWER_GUIDE_EVENT_SHOW when no type
 * is set.
 */
package com.alredor.lispon.ui.home.event;

public class AnswerGuideEvent {

    public enum AnswerGuideEventType {
        ANSWER_GUIDE_EVENT_SHOW,
        ANSWER_GUIDE_EVENT_GO_SETTING,
        ANSWER_SUCCESS_EVENT_DIALOG,
    }

    public AnswerGuideEventType eventType = AnswerGuideEventType.ANSWER_GUIDE_EVENT_SHOW;

}
