/*
 * Builds a character-creation screen: a column of labelled previous/next button pairs cycles head,
 * hair style, hair color, beard, beard color and dress, beside a sex toggle, two turn buttons and
 * a live HumanModel preview. Part images are read once from resource folders into per-kind lists.
 * Each button moves one index with wraparound and then calls rebuildPreview, which assembles a new
 * model from the currently indexed parts. Facing is stored separately, so a rebuilt preview keeps
 * the chosen direction. The constructor must fill the lists before its first rebuildPreview reads
 * them.
 */
package net.sf.teltevex.menu.creator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

import net.sf.ardengine.FontManager;
import net.sf.ardengine.Group;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.text.Text;
import net.sf.teltevex.models.Direction;
import net.sf.teltevex.models.human.AHumanPart;
import net.sf.teltevex.models.human.Beards;
import net.sf.teltevex.models.human.Body;
import net.sf.teltevex.models.human.Hair;
import net.sf.teltevex.models.human.HairColor;
import net.sf.teltevex.models.human.Head;
import net.sf.teltevex.models.human.HumanModel;
import net.sf.teltevex.ui.controls.ActionListener;
import net.sf.teltevex.ui.controls.ImageButton;

public class CharacterCreator extends Group {
   private static final int LABEL_OFFSET_X = 400;
   private static final int LABEL_OFFSET_Y = 10;

   /**
    * Twice BUTTON_STEP, so each label row lines up with one button pair: pair k sits at y = 2k*25
    * = 50k and its label at 10 + 50k.
    */
   private static final int LABEL_STEP = 50;

   private static final int BUTTON_OFFSET_X = 600;

   private static final int BUTTON_STEP = 25;

   private static final int PREVIEW_X = 150;

   private static final int PREVIEW_Y = 100;

   private static final int PREVIEW_HALF_WIDTH = 25;

   private static final int SEX_X = 160;

   private static final int SEX_Y = 210;

   private static final String BEARDS_PATH = "res/races/human/male/beards";

   private static final String HEADS_PATH = "res/races/human/heads";

   private static final String MALE_BODY_PATH = "res/races/human/male/body";

   private static final String FEMALE_BODY_PATH = "res/races/human/female/body";

   private static final String MALE_HAIR_PATH = "res/races/human/male/hair";

   private static final String FEMALE_HAIR_PATH = "res/races/human/female/hair";

   private HumanModel preview;

   private final List<Beards> beards = new ArrayList<>();

   private final List<Head> heads = new ArrayList<>();

   private final List<Body> femaleBody = new ArrayList<>();

   private final List<Body> maleBody = new ArrayList<>();

   private final List<Hair> femaleHair = new ArrayList<>();

   private final List<Hair> maleHair = new ArrayList<>();

   /**
    * Starts false, so the female sprite, hair list and body list are active first; it also decides
    * which list hairIndex and bodyIndex point into.
    */
   private boolean isMale = false;

   /**
    * Points into beards, whose last entry is null for no beard; the value is kept while female and
    * reused after switching back.
    */
   private int beardsIndex = 0;

   private int headIndex = 0;

   private int bodyIndex = 0;

   private int hairIndex = 0;

   private int hairColorIndex = 0;

   private int beardsColorIndex = 0;

   /**
    * Position in Direction.values(); refreshDirection derives currentDirection from it.
    */
   private int directionIndex = 0;

   private Direction currentDirection = Direction.DOWN;

   /**
    * One label per action pair, in the same order as the pairs in actions, which buildLabels and
    * buildControls both depend on.
    */
   private String[] labels = {"Head", "Hair style",
         "Hair color", "Beards", "Beard color", "Dress"};

   /**
    * Even entries step an option back and odd entries step it forward, one pair per label. Each
    * wraps around: with 3 heads, headIndex 0 minus one becomes 2, and 2 plus one becomes 0. Every
    * handler ends with rebuildPreview.
    */
   private final ActionListener[] actions = {event -> {
         headIndex--;
         if(headIndex < 0) {
            headIndex = heads.size() - 1;
         }
         rebuildPreview();
      }, event -> {
         headIndex++;
         if(headIndex >= heads.size()) {
            headIndex = 0;
         }
         rebuildPreview();
      }, event -> {
         hairIndex--;
         if(hairIndex < 0) {
            // The wrap target depends on sex because the hair index refers to whichever hair list
            // is active.
            hairIndex = isMale ? (maleHair.size() - 1) :
                  (femaleHair.size() - 1);
         }
         rebuildPreview();
      }, event -> {
         hairIndex++;
         if(hairIndex >= (isMale ? maleHair.size() : femaleHair.size())) {
            hairIndex = 0;
         }
         rebuildPreview();
      }, event -> {
         hairColorIndex--;
         if(hairColorIndex < 0) {
            hairColorIndex = HairColor.values().length - 1;
         }
         rebuildPreview();
      }, event -> {
         hairColorIndex++;
         if(hairColorIndex >= HairColor.values().length) {
            hairColorIndex = 0;
         }
         rebuildPreview();
      }, event -> {
         beardsIndex--;
         if(beardsIndex < 0) {
            beardsIndex = beards.size() - 1;
         }
         rebuildPreview();
      }, event -> {
         beardsIndex++;
         if(beardsIndex >= beards.size()) {
            beardsIndex = 0;
         }
         rebuildPreview();
      }, event -> {
         beardsColorIndex--;
         if(beardsColorIndex < 0) {
            beardsColorIndex = HairColor.values().length - 1;
         }
         rebuildPreview();
      }, event -> {
         beardsColorIndex++;
         if(beardsColorIndex >= HairColor.values().length) {
            beardsColorIndex = 0;
         }
         rebuildPreview();
      }, event -> {
         bodyIndex--;
         if(bodyIndex < 0) {
            bodyIndex = isMale ? (maleBody.size() - 1) :
                  (femaleBody.size() - 1);
         }
         rebuildPreview();
      }, event -> {
         bodyIndex++;
         if(bodyIndex >= (isMale ? maleBody.size() : femaleBody.size())) {
            bodyIndex = 0;
         }
         rebuildPreview();
   }};

   private final Sprite maleSex = new Sprite("res/races/human/man.png");

   private final Sprite femaleSex = new Sprite("res/races/human/woman.png");

   /**
    * isMale is already false here because field initializers run in declaration order, so the
    * button starts with the female sprite.
    */
   private ImageButton sexButton = new ImageButton(isMale ? maleSex : femaleSex,
         0, 0, SEX_X, SEX_Y, new ActionListener() {
      @Override
      public void process(IEvent iEvent) {
         isMale = !isMale;
         // The style indexes stay within the lists of the new sex.
         hairIndex = Math.min(hairIndex, (isMale ? maleHair : femaleHair).size() - 1);
         bodyIndex = Math.min(bodyIndex, (isMale ? maleBody : femaleBody).size() - 1);
         // Shows the sprite of the newly selected sex.
         sexButton.setSprite(isMale ? maleSex : femaleSex);
         rebuildPreview();
      }
   });

   /**
    * Turning only updates the direction of the existing preview and does not rebuild it, so part
    * choices stay as they are.
    */
   private ImageButton turnBackButton = new ImageButton(
         new Sprite("res/menu/previous.png"),
         0, 0, 75, 125, event -> {
            directionIndex--;
            if(directionIndex < 0) {
               directionIndex = Direction.values().length - 1;
            }
            refreshDirection();
   });

   private ImageButton turnForwardButton = new ImageButton(
         new Sprite("res/menu/next.png"),
         0, 0, 250, 125, event -> {
      directionIndex++;
      if(directionIndex >= Direction.values().length) {
         directionIndex = 0;
      }
      refreshDirection();
   });

   /**
    * Labels and buttons are added first, then the lists are filled, and only then is the first
    * preview built from index 0 of each list.
    */
   public CharacterCreator() {
      buildLabels();
      buildControls();
      loadResources();
      rebuildPreview();
      setCollideable(true);
   }

   public HumanModel getPreview() {
      return preview;
   }

   /**
    * Reapplies the stored direction so a freshly built model faces the same way, and skips the
    * model while none has been built.
    */
   private void refreshDirection() {
      currentDirection = Direction.values()[directionIndex];
      if(preview != null) {
         preview.setDirection(currentDirection);
      }
   }

   /**
    * Replaces the preview node. On the first call preview is still null. It picks parts by the
    * current indexes, colors beard and hair, builds a model through HumanModel.copyParts, places
    * it at PREVIEW_X/PREVIEW_Y, restores the facing and adds it back.
    */
   private void rebuildPreview() {
      removeChild(preview);
      // Female characters get no beard, and for males the trailing null entry of beards also means
      // no beard, which is why the null check follows.
      Beards actualBeards = isMale ? beards.get(beardsIndex) : null;
      if(actualBeards != null) {
         // The color is set on the list's own part object before copyParts builds the model from
         // it.
         actualBeards.setColor(HairColor.values()[beardsColorIndex]);
      }
      Hair actualHair = isMale ? maleHair.get(hairIndex) :
            femaleHair.get(hairIndex);
      if(actualHair != null) {
         actualHair.setColor(HairColor.values()[hairColorIndex]);
      }
      Body actualBody = isMale ? maleBody.get(bodyIndex) :
            femaleBody.get(bodyIndex);
      Head actualHead = heads.get(headIndex);
      preview = HumanModel.copyParts(actualBeards, actualHair, actualHead,
            actualBody, isMale);
      preview.setLayoutX(PREVIEW_X);
      preview.setLayoutY(PREVIEW_Y);
      refreshDirection();
      addChild(preview);
   }

   /**
    * Label i is placed at y = 10 + 50*i; for example "Beards" (i = 3) lands at y 160, beside its
    * button pair at y 150.
    */
   private void buildLabels() {
      for(int i = 0; i < labels.length; i++) {
         Text label = new Text(labels[i],
               FontManager.getFont("viking_small"));
         label.setLayoutX(LABEL_OFFSET_X);
         label.setLayoutY(LABEL_OFFSET_Y + i * LABEL_STEP);
         label.setColor(Color.WHITE);
         addChild(label);
      }
   }

   /**
    * Even i gets a previous button at x 600 and y = i*25. Odd i gets a next button 50 px further
    * right at y = (i-1)*25, so actions 2 and 3 share the row at y 50. The sex and turn buttons
    * keep the positions set in their initializers.
    */
   private void buildControls() {
      for(int i = 0; i < actions.length; i++) {
         ImageButton btn;
         if(i % 2 > 0) {
            btn = new ImageButton(new Sprite("res/menu/next.png"),
                  0, 0, BUTTON_OFFSET_X + 50, (i - 1) * BUTTON_STEP,
                  actions[i]);
         } else {
            btn = new ImageButton(new Sprite("res/menu/previous.png"),
                  0, 0, BUTTON_OFFSET_X, i * BUTTON_STEP,
                  actions[i]);
         }
         addChild(btn);
      }
      addChildren(sexButton, turnBackButton, turnForwardButton);
   }

   private void loadResources() {
      loadBodyParts(BEARDS_PATH, beards, file -> new Beards(file.getPath()));
      // null entry lets the player choose no beard
      beards.add(null);
      loadBodyParts(HEADS_PATH, heads, file -> new Head(file.getPath()));
      loadBodyParts(MALE_BODY_PATH, maleBody, file -> new Body(file.getPath()));
      loadBodyParts(FEMALE_BODY_PATH, femaleBody, file -> new Body(file.getPath()));
      loadBodyParts(MALE_HAIR_PATH, maleHair, file -> new Hair(file.getPath()));
      loadBodyParts(FEMALE_HAIR_PATH, femaleHair, file -> new Hair(file.getPath()));
   }

   /**
    * Adds one converted part for every folder entry, in File.listFiles order and without filtering
    * by file type. A missing path or a non-directory leaves target unchanged. The raw List lets
    * one helper fill lists of each part subtype, hence the unchecked suppression.
    */
   @SuppressWarnings("unchecked")
   private void loadBodyParts(String folderPath, List target,
                              Converter<File, AHumanPart> converter) {
      File folder = new File(folderPath);
      if(folder.exists() && folder.isDirectory()) {
         for(File part : folder.listFiles()) {
            target.add(converter.convert(part));
         }
      }
   }

   /**
    * Turns a File into a part; loadBodyParts receives constructor lambdas of this type.
    */
   @FunctionalInterface
   interface Converter<F, T> {
      public T convert(F input);
   }

   /**
    * Keeps the preview more visible than the rest of the group by giving it 0.3 more opacity,
    * capped at 1: 0.5 gives the preview 0.8, and 0.9 gives it 1.
    */
   @Override
   public void setOpacity(float newOpacity) {
      super.setOpacity(newOpacity);
      preview.setOpacity(Math.min(1f, newOpacity + 0.3f));
   }
}
