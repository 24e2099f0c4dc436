/*
 * Custom event fired when a lobby panel's network reports a join; it carries whether this side
 * hosts, true from HostPanel and false from ClientPanel.
 */
package net.sf.teltevex.menu.lobby;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

public class NetworkSelected extends AEvent {
   public static final String NAME = "network-selected";

   private final boolean isHost;

   public NetworkSelected(boolean isHost) {
      super(EventType.CUSTOM);
      this.isHost = isHost;
   }

   public boolean isHost() {
      return isHost;
   }

   @Override
   public String getCustomEventType() {
      return NAME;
   }
}
