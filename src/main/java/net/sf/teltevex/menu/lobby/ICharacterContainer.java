/*
 * Lets a lobby panel receive, and report back, the player character chosen for it.
 */
package net.sf.teltevex.menu.lobby;

import net.sf.teltevex.npc.PlayerCharacter;

public interface ICharacterContainer {
   public void setCharacter(PlayerCharacter character);

   public PlayerCharacter getCharacter();
}
