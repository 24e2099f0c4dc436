/*
 * Generates random names one letter at a time: generateName picks a length and chooses the first
 * letter kind at even odds, and addChar draws a weighted letter and redraws to avoid repeats.
 * After a consonant a vowel always follows, and after a vowel another vowel follows with 30%
 * chance. The first letter is uppercased, and getFullName joins a first name and a surname with a
 * space.
 */
package net.sf.teltevex.menu;

/**
 * Utils for the menu
 */
public class Util {
    //Random name generator; letters are picked by their weighted chances.
    private static int FIRST_NAME_MIN_LENGTH = 3;
    /**
     * Bounds are inclusive, but getRandomInt rounds, so each bound is half as likely as the inner
     * lengths: for 3 to 7, [3,3.5) gives 3 and [6.5,7) gives 7.
     */
    private static int FIRST_NAME_MAX_LENGTH = 7;
    private static int SECOND_NAME_MIN_LENGTH = 4;
    private static int SECOND_NAME_MAX_LENGTH = 9;
    private static char[] VOWELS = {'a', 'e', 'i', 'o', 'u', 'y'};
    /**
     * Weights match VOWELS index by index and sum to 32.
     */
    private static int[] VOWEL_CHANCES = {10, 10, 7,3,1, 1};
    private static char[] CONSONANTS = {'r', 't', 'w', 'p', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'c', 'v','b',  'n', 'm'};
    private static int[] CONSONANT_CHANCES = {4, 3, 1, 4, 8, 8, 4,2, 2, 2, 4, 4, 1, 2, 3, 3, 4, 4};

    private static int getArraySum(int[] array) {
        int sum = 0;
        for (int i: array) sum +=i;
        return sum;
    }

    private static char getChar(char[] chars, int[] chances) {
        // Draws 0 to the weight sum and walks cumulative thresholds; for vowels, 0 to 10 gives
        // 'a', 11 to 20 gives 'e', and 31 or 32 gives 'y'.
        int chance = getRandomInt(0, getArraySum(chances));

        int currentTreshold = 0;
        for (int i = 0; i < chances.length; i++) {
            currentTreshold += chances[i];
            if (chance <= currentTreshold) return chars[i];
        }
        return chars[chars.length - 1];
    }
    private static int getRandomInt(int min, int max) {
        return (int) Math.round(Math.random() *(max - min) + min);
    }
    private static boolean getRandomBool(float chance) {
        float number = (float) (Math.random() * 100);
        return number < chance;
    }
    private static boolean isVowel(char ch) {
        for (char vowel: VOWELS) if (ch == vowel) return true;
        return false;
    }
    private static void addChar(StringBuilder name, boolean isVowel) {
        char newChar;
        if (isVowel) {
            //FIXME this code has too much ifs and probaly doesn't filter out all of the problem chars, when two
            //FIXME same chars follow up.
            newChar = getChar(VOWELS, VOWEL_CHANCES);
            if (name.length() >= 1) {
                if (name.length() >= 2) {
                    // A third equal vowel in a row is replaced by a consonant, which cannot match
                    // those vowels, so the loop ends after one draw.
                    while (name.charAt(name.length() - 1) == newChar && name.charAt(name.length() - 2) == newChar)
                        newChar = getChar(CONSONANTS, CONSONANT_CHANCES);
                }
            }
        } else {
            newChar = getChar(CONSONANTS, CONSONANT_CHANCES);
            // Consonants are redrawn until they differ from the previous letter.
            if (name.length() >= 1) {
                while (name.charAt(name.length() - 1) == newChar) newChar = getChar(CONSONANTS, CONSONANT_CHANCES);
            }
        }
        name.append(newChar);
    }

    private static String generateName(int minLength, int maxLength) {
        int nameLength = getRandomInt(minLength, maxLength);
        StringBuilder sb = new StringBuilder();
        boolean isVowel = getRandomBool(50f); //equal chace for the first

        while (sb.length() < nameLength) {
            addChar(sb, isVowel);
            // After a consonant, the next draw is always a vowel draw.
            if (isVowel) isVowel = getRandomBool(30);
            else isVowel = true;
        }

        //Set first char to be uppercase
        sb.setCharAt(0, String.valueOf(sb.charAt(0)).toUpperCase().charAt(0));
        return sb.toString();
    }

    public static String getRandomName() {
        return generateName(FIRST_NAME_MIN_LENGTH, FIRST_NAME_MAX_LENGTH);
    }

    public static String getRandomSurname() {
        return generateName(SECOND_NAME_MIN_LENGTH, SECOND_NAME_MAX_LENGTH);
    }

    public static String getFullName() {
        // 1% chance of the fixed name.
        boolean isLeeroy = getRandomBool(1f);
        if (!isLeeroy) return getRandomName() + " " + getRandomSurname();
        else return "Leeeeeroy Jenkins";
    }
}
