/*
 * Custom event without data, fired by the lobby panels' character buttons and recognised by its
 * NAME string.
 */
package net.sf.teltevex.menu.lobby;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

public class CharacterRequested extends AEvent {
   public static final String NAME = "character-requested";

   public CharacterRequested() {
      super(EventType.CUSTOM);
   }

   @Override
   public String getCustomEventType() {
      return NAME;
   }

}
