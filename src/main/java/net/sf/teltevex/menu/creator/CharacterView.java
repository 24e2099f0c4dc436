/*
 * Shows a card for a player character loaded from a file, with owner name, character name and an
 * import button over a faint background. Loading is deferred: view only records the path and
 * raises a flag. The next updateLogic call does the load and adds the character, so the file is
 * read during the logic update rather than inside the caller.
 */
package net.sf.teltevex.menu.creator;

import java.io.File;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.Group;
import net.sf.ardengine.shapes.Rectangle;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.npc.NPCLoader;
import net.sf.teltevex.npc.PlayerCharacter;
import net.sf.teltevex.ui.controls.TextButton;

public class CharacterView extends Group {
   public static final int WIDTH = 250;

   public static final int HEIGHT = 150;

   public static final int OFFSET_X = 20;

   public static final int OFFSET_Y = 20;

   private PlayerCharacter toShow = null;

   private String charFilePath = null;

   private boolean init = false;

   private Text ownerText = new Text("", FontManager.getFont("viking_small"));

   private Text charNameText = new Text("", FontManager.getFont("viking_small"));

   private TextButton importBtn = new TextButton("import",
         FontManager.getFont("viking_small"), 0, 0, event -> {
   });

   private Rectangle bgRect = new Rectangle(0, 0, WIDTH, HEIGHT);

   public CharacterView() {
      setCollideable(true);
      bgRect.setOpacity(0.1f);
      charNameText.setLayoutY(20);
      charNameText.setLayoutX(120);
      importBtn.setLayoutY(120);
      importBtn.setLayoutX(120);
      ownerText.setLayoutY(70);
      ownerText.setLayoutX(120);
      addChildren(bgRect, ownerText, charNameText, importBtn);
   }

   @Override
   public void updateLogic() {
      super.updateLogic();
      // view sets the flag and init clears it first, so each view request loads only once.
      if(init) {
         init();
      }
   }

   private void init() {
      init = false;
      if(charFilePath != null) {
         toShow = NPCLoader.loadPlayer(charFilePath);
      }
      if(toShow != null) {
         toShow.setLayoutX(OFFSET_X);
         toShow.setLayoutY(OFFSET_Y);
         charNameText.setText(toShow.getName());
         addChild(toShow);
      }
   }

   public void view(File source) {
      // The old character leaves at once, but the new one is added only on the next update.
      if(toShow != null) {
         removeChild(toShow);
      }
      charFilePath = source.getPath();
      init = true;
   }

   public void setOwner(String owner) {
      ownerText.setText(owner);
   }

   /**
    * Compares against the text that setOwner last displayed.
    */
   public boolean isOwner(String owner) {
      return ownerText.getText().equals(owner);
   }
}
