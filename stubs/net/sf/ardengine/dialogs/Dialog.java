/*
 * Stand-in for the engine's dialog, written from the game's calls.
 */
package net.sf.ardengine.dialogs;

/**
 * One node of a dialog: what its speaker says and the responses to it.
 */
public class Dialog {
    private final String dialogID;
    private final Event event;
    private final Response[] responses;

    Dialog(String dialogID, Event event, Response[] responses) {
        this.dialogID = dialogID;
        this.event = event;
        this.responses = responses;
    }

    /**
     * @return the path of the dialog the node belongs to
     */
    public String getDialogID() {
        return dialogID;
    }

    public Event getEvent() {
        return event;
    }

    public Response[] getAllResponsesArray() {
        return responses;
    }

    /**
     * Who speaks, and what.
     */
    public static class Event {
        private final String sourceID;
        private final String text;

        Event(String sourceID, String text) {
            this.sourceID = sourceID;
            this.text = text;
        }

        public String getSourceID() {
            return sourceID;
        }

        public String getText() {
            return text;
        }
    }
}
