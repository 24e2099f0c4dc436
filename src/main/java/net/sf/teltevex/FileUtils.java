package net.sf.teltevex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Static file helpers. The read/write methods log failures and return normally, while copy passes
 * IOException to the caller.
 */
public class FileUtils {

    /**
     * Sdílený objekt JSON enginu
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Sdílený objekt parseru JSONu
     */
    public static final JsonParser JSON_PARSER = new JsonParser();

    /**
     * Sdílený objekt engine pro zápis XML
     */
    public static final XMLOutputter XML = new XMLOutputter();

    /**
     * SAXBuilder - potřebný mj. při načítání ze souboru přes streamy
     */
    public static final SAXBuilder XML_BUILDER = new SAXBuilder();

    static {
        XML.setFormat(Format.getPrettyFormat());
        // Externí entity se nenačítají
        XML_BUILDER.setFeature("http://xml.org/sax/features/external-general-entities", false);
        XML_BUILDER.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    /**
     * Vyčistí řetězec cesty v podobě, se kterou je kompatibilní většina funkcí
     * standardní knihovny (tj. typ UNIX - zpětná lomítka nahrazena běžnými)
     * Nevyuživat při zobrazování uživateli - zpětná lomítka zpět na první pozici!
     * @param path řetězec popisující cestu
     * @return Řetězec cesty, kterou dokáží zpracovat některé funkce (FileInputStream, ...)
     */
    public static String getValidPath(String path) {
        // replaceAll takes a regex, so the backslash is escaped twice: the source text "\\\\" is
        // the regex \\, which matches one backslash. Example: res\maps\a.xml becomes
        // res/maps/a.xml.
        return path.replaceAll("\\\\", "/");
    }

    /**
     * Pokusí se do paměti načíst daný XML soubor
     * @param file Soubor, ve kterém XML hledat
     * @return Informace ze souboru nebo <code>null</code> pokud načtení selhalo
     */
    public static Document readXMLFile(File file) {
        // This stays null when building fails, so callers must check for null.
        Document document = null;
        try {
            // Any exception, from a missing file to a parse error, is caught and logged with only
            // the file name.
            document = XML_BUILDER.build(file);
        } catch (Exception e) {
            Logger.getLogger(FileUtils.class.getName()).severe("Failed to read " + file.getName() + ": " + e.getMessage());
        }
        return document;
    }

    /**
     * Pokusí se do souboru zapsat zadané xml
     * @param xml Obsah XML, který má být zapsán
     * @param target Cíl
     */
    public static void writeXMLFile(Document xml, File target) {
        try {
            // FileWriter overwrites an existing target and uses the platform default charset.
            Writer writer = new FileWriter(target);
            XML.output(xml, writer);
            writer.close();
        } catch (Exception e) {
            Logger.getLogger(FileUtils.class.getName()).severe("Failed to write " + target.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Pokusí se do paměti načíst daný JSON soubor
     * @param file Soubor, ve kterém JSON hledat
     * @return Informace ze souboru nebo <code>null</code> pokud načtení selhalo
     */
    public static JsonObject readJsonFile(File file) {
        // This stays null on failure, so callers must check for null.
        JsonObject object = null;
        try (FileReader reader = new FileReader(file)) {
            // getAsJsonObject throws if the top-level value is an array or a primitive. That case
            // is caught below and also returns null.
            object = JSON_PARSER.parse(reader).getAsJsonObject();
        } catch (Exception e) {
            Logger.getLogger(FileUtils.class.getName()).severe("Failed to read " + file.getName() + ": " + e.getMessage());
        }
        return object;
    }

    /**
     * Pokusí se do souboru zapsat zadaný JSON objekt
     * @param json Obsah JSONu, který má být zapsán
     * @param target Cíl
     */
    public static void writeJsonFile(JsonObject json, File target) {
        try {
            // Failures are only logged, so a caller cannot tell whether the file was written.
            Writer writer = new FileWriter(target);
            JSON.toJson(json, writer);
            writer.close();
        } catch (Exception e) {
            Logger.getLogger(FileUtils.class.getName()).severe("Failed to write " + target.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Zkopíruje soubor/adresář do nového umístění
     * @param sourceLocation Zdroj
     * @param targetLocation Cíl
     */
    public static void copy(String sourceLocation, String targetLocation) throws IOException {
        copy(new File(sourceLocation), new File(targetLocation));
    }

    /**
     * Zkopíruje soubor/adresář do nového umístění
     * @param sourceLocation Zdroj
     * @param targetLocation Cíl
     */
    public static void copy(File sourceLocation, File targetLocation) throws IOException {
        // A directory is copied recursively. Anything else goes to copyFile, so a missing source
        // throws FileNotFoundException there.
        if (sourceLocation.isDirectory()) {
            copyDirectory(sourceLocation, targetLocation);
        } else {
            copyFile(sourceLocation, targetLocation);
        }
    }

    /**
     * Zkopíruje adresář do nového umístění
     * @param source Zdroj
     * @param target Cíl
     */
    private static void copyDirectory(File source, File target) throws IOException {
        // mkdir creates only the last path element, so the parent of target must already exist.
        if (!target.exists()) {
            target.mkdir();
        }
        // Entries keep their names, and existing target files are overwritten.
        for (String f : source.list()) {
            copy(new File(source, f), new File(target, f));
        }
    }

    /**
     * Zkopíruje soubor do nového umístění
     * @param source Zdroj
     * @param target Cíl
     */
    private static void copyFile(File source, File target) throws IOException {
        // try-with-resources closes both streams even when a read or write fails, and the
        // exception still reaches the caller.
        try (
                InputStream in = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target)
        ) {
            // The data is copied in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[1024];
            int length;
            while ((length = in.read(buf)) > 0) {
                out.write(buf, 0, length);
            }
        }
    }

    /**
     * Vytvoří nový dočasný soubor s předaným jménem
     * @param fileName Jméno souboru
     * @return Nově vytvořený dočasný soubor nebo <code>null</code> pokud vytvoření selhalo
     */
    public static File createTempFile(String fileName) {
        try {
            // fileName becomes the prefix and must be at least three characters long, or
            // createTempFile throws IllegalArgumentException. Random characters are inserted
            // before ".tmp".
            return File.createTempFile(fileName, ".tmp");
        } catch (IOException e) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, "Failed to create temporary file!", e.getMessage());
            return null;
        }
    }

    /**
     * Smaže adresář s celým jeho obsahem
     * @param folder Adresář, který má být smazán
     */
    public static void deleteFolder(File folder) {
        // listFiles returns null for a plain file or an unreadable folder. In that case only the
        // delete below runs.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        // The folder is deleted last because File.delete removes only empty directories. A failed
        // delete is ignored.
        folder.delete();
    }
}
