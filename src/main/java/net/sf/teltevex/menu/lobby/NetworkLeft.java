/*
 * Custom engine event without data, told apart from others only by the NAME string that
 * getCustomEventType returns.
 */
package net.sf.teltevex.menu.lobby;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

public class NetworkLeft extends AEvent {
   public static final String NAME = "network-left";

   public NetworkLeft() {
      super(EventType.CUSTOM);
   }

   @Override
   public String getCustomEventType() {
      return NAME;
   }
}
