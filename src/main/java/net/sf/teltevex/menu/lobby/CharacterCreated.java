/*
 * Custom engine event announcing a created character; it carries the ICharacterContainer that
 * should receive it, and listeners recognise it by the NAME that getCustomEventType returns.
 */
package net.sf.teltevex.menu.lobby;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

public class CharacterCreated extends AEvent {
   public static final String NAME = "character-creazed";

   private final ICharacterContainer target;

   public CharacterCreated(ICharacterContainer target) {
      super(EventType.CUSTOM);
      this.target = target;
   }

   public ICharacterContainer getTarget() {
      return target;
   }

   @Override
   public String getCustomEventType() {
      return NAME;
   }

}
