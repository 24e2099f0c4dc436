/*
 * Stacks a chat log text box above a one-line message input in a single group and registers a
 * ChatListener on that group. The listener's default process keeps only custom events whose type
 * string is message-sent and passes their carried text to sendMessage, so implementers write only
 * that method.
 */
package net.sf.teltevex.ui.controls.chat;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.Group;
import net.sf.ardengine.Node;
import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;
import net.sf.ardengine.input.TextBox;

public class ChatBox extends Group
{
    private final TextBox chatLog;
    
    private final TextBox msgText;
    
    public ChatBox(int width, int height, ChatListener chatListener)
    {
        // The log gets the full height minus one line of the default font, and the input gets that
        // line, so together they fill the height; for example, a height of 200 with a 16-pixel
        // font gives 184 and 16.
        chatLog = new TextBox(width, height - FontManager.getFont("default").getFontHeight());
        msgText = new TextBox(width, FontManager.getFont("default").getFontHeight());
        
        // Setting the input's Y to the log's height places it directly below the log.
        msgText.setLayoutY(chatLog.getHeight());
        
        addChildren(new Node[]{chatLog, msgText});
        registerListener(chatListener);
    }
    
    @FunctionalInterface
    public interface ChatListener extends IListener
    {
        
        public default EventType getType()
        {
            return EventType.CUSTOM;
        }
        
        @Override
        public default void process(IEvent iEvent)
        {
            if (iEvent instanceof AEvent && ((AEvent)iEvent).getCustomEventType().equals(ChatEvent.MESSAGE_SENT))
                sendMessage(((ChatEvent)iEvent).message);
        }
        
        void sendMessage(String message);
    }
    
    private class ChatEvent extends AEvent
    {
        private static final String MESSAGE_SENT = "message-sent";
        
        private final String type;
        
        private final String message;
        
        private ChatEvent(String type, String message)
        {
            super(EventType.CUSTOM);
            this.message = message;
            this.type = type;
        }
    
        @Override
        public String getCustomEventType()
        {
            return type;
        }
    }
}
