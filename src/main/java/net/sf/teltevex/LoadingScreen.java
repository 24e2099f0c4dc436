package net.sf.teltevex;

import javafx.scene.paint.Color;

import net.sf.ardengine.Core;
import net.sf.ardengine.FontManager;
import net.sf.ardengine.Sprite;
import net.sf.ardengine.rpg.ALoadingScreen;
import net.sf.ardengine.text.Text;

/**
 * Indikátor načítání hry
 */
public class LoadingScreen extends ALoadingScreen {

	/**
	 * Základní text
	 */
	private static final String LOADING = "Loading";

	/**
	 * Maximální počet teček
	 */
	private static final int MAX_DOTS = 3;

	/**
	 * Frekvence přidávání teček
	 */
	private static final int FRAMES_PER_DOT = 30;

	/**
	 * Aktuální počet teček
	 */
	private int dots = 0;

	/**
	 * Aktuální počet relevatních framů
	 */
	private int actFrame = 0;

	/**
	 * Pozadí s nápisem
	 */
	private final Sprite background;

	/**
	 * Samotný text oznamující načítání
	 */
	private final Text loadingText;

	/**
	 * Konstruktor
	 */
	public LoadingScreen() {
		this.background = new Sprite("res/loading/bg1.png");
		this.loadingText = new Text(LOADING, FontManager.getFont("viking_small"));

		addDrawable(this.background);
		this.loadingText.setColor(Color.WHITE);
		// The text is centred once, using the width of "Loading" without dots. Dots added later
		// extend it to the right. Y is the window height minus twice the text height, which leaves
		// one text height of margin below it.
		this.loadingText.setX((Core.renderer.getBaseWindowWidth() - this.loadingText.getWidth()) / 2);
		this.loadingText.setY(Core.renderer.getBaseWindowHeight() - (this.loadingText.getHeight() * 2));

		addDrawable(this.loadingText);
	}

	@Override
	public void start() {}

	@Override
	public void run() {
		// With 30 frames per dot the text cycles "Loading", "Loading.", "Loading..", "Loading..."
		// and back. Each step lasts 30 frames, so a full cycle is 120 frames.
		this.actFrame++;
		if (this.actFrame >= FRAMES_PER_DOT) {
			this.actFrame = 0;
			increaseDots();
			rebuildText();
		}
	}

	/**
	 * Zvětší počet teček, které se zobrazí za základním textem
	 */
	private void increaseDots() {
		this.dots++;
		// dots ranges from 0 to MAX_DOTS inclusive and wraps to 0 after 3.
		if (this.dots > MAX_DOTS) {
			this.dots = 0;
		}
	}

	/**
	 * Přetvoří text loadingScreenu podle aktuálního počtu teček
	 */
	private void rebuildText() {
		String newText = LOADING;
		for (int i = 0; i < this.dots; i++) {
			newText += ".";
		}

		this.loadingText.setText(newText);
	}
}
