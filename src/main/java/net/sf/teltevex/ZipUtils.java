package net.sf.teltevex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a ZIP archive and back; snapshots of the actual game travel this way.
 */
public class ZipUtils {

    /**
     * Zabalí adresář do archivu, v jehož kořeni zůstane adresář pod svým jménem
     * @param folderPath Adresář, který se má zabalit
     * @param archive Cílový archiv
     */
    public static void zipFolder(String folderPath, File archive) throws IOException {
        File folder = new File(folderPath);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            addToZip(folder, folder.getName(), zip);
        }
    }

    private static void addToZip(File file, String entryName, ZipOutputStream zip) throws IOException {
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(entryName + "/"));
            zip.closeEntry();
            for (File child : file.listFiles()) {
                addToZip(child, entryName + "/" + child.getName(), zip);
            }
        } else {
            zip.putNextEntry(new ZipEntry(entryName));
            Files.copy(file.toPath(), zip);
            zip.closeEntry();
        }
    }

    /**
     * Rozbalí archiv do adresáře; existující soubory se přepíší
     * @param archive Archiv vytvořený metodou zipFolder
     * @param folderPath Adresář, do kterého se má archiv rozbalit
     */
    public static void unzip(File archive, String folderPath) throws IOException {
        Path folder = new File(folderPath).toPath();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                Path target = folder.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
