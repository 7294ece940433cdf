/*
 * Provides the German string table that sits beside the base PdfViewer table, with the same key
 * scheme. Each row pairs a key with its German text, or with a value that is not
 * language-specific, such as an image path, a timeout or a send flag. getContents hands the whole
 * static table to its caller.
 */
package com.synevio.pdfviewer.resources;

import unnamed.LocalizedStrings;

/**
 * Follows the base name plus a "_de" suffix; the keys match those of PdfViewer, so a caller looks
 * up the same key whichever table supplies it.
 */
public class PdfViewer_de extends LocalizedStrings
{
    /**
     * Hands back the shared static array directly; edits made through the result persist in the
     * table, and storing a non-String element fails with ArrayStoreException because the array's
     * runtime type is String[][].
     */
    public final Object[][] getContents() {
        return PdfViewer_de.contents;
    }
    
    /**
     * Assigned exactly once, during static initialization, before any call to getContents can
     * return it.
     */
    private static String[][] contents;
    static {
        // Most values are German, but paths, "splash.timeout" ("4000"), "errormsg.timeout"
        // ("3000"), the "send.*" flags and "application.version" hold the same values as in the
        // base table, so changing one of them means editing every locale table. Values containing
        // non-ASCII letters such as "ö", "ü" and "ß" depend on the source file being compiled with
        // the matching encoding. "help.file" selects /help/help_de.xml.
        PdfViewer_de.contents = new String[][] { { "application.title", "PdfViewer" }, { "select.label", "Wählen" }, { "exit.label", "Beenden" }, { "filesystems.label", "Dateisysteme:" }, { "find.label", "Find/Go" }, { "send.label", "Senden" }, { "increaseFontSize.label", "Schrift vergröß." }, { "decreaseFontSize.label", "Schrift verklein" }, { "autoScroll.label", "Auto Scroll" }, { "fullScreen.label", "Vollbildsch. (*)" }, { "gotoEnd.label", "Zu Anfg. geh.(1)" }, { "gotoBegin.label", "Zum Ende geh.(0)" }, { "headerFootnote.label", "KopfzeileFußnote" }, { "closeDocument.label", "Dok. schließen" }, { "quit.label", "Beenden" }, { "cancel.label", "Abbruch" }, { "irda.label", "IrDA" }, { "bluetooth.label", "Bluetooth" }, { "usb.label", "USB" }, { "sendConfirm.title", "Dokument senden" }, { "sendConfirm.label", "Erfolgr. gesend." }, { "sendFail.label", "Send.fehlgeschl." }, { "findPrompt.label", "Text zu suchen:" }, { "documentInfo.label", "Dokument-Info" }, { "help.label", "Hilfe" }, { "back.label", "Zurück" }, { "emptySpreadSheetOrWorksheet.msg", "Leeres Arbeitsblatt" }, { "viewCellContent.label", "Zelleninh. zeig." }, { "generalView.label", "Übersicht (1)" }, { "openSheet.label", "Mappe öffnen(0)" }, { "settings.label", "Einstellungen" }, { "delete.label", "Löschen" }, { "rename.label", "Umbenennen" }, { "about.label", "Über" }, { "skip.label", "Next" }, { "loading.label", "Laden" }, { "textNotFound.msg", "Text n. gefunden" }, { "resume.label", "Weiter" }, { "fontSize.label", "Schriftgröße" }, { "fileLoadError.msg", "Dokument kann nicht geladen werden" }, { "internalError.msg", "Interner Fehler" }, { "newName.label", "Neuer Name" }, { "sheetLoadError.msg", "Fehler beim Laden des Arbeitsblatts" }, { "unknownGraphicFormat.msg", "Unbekanntes Grafikformat" }, { "unsupportedFeature.msg", "Nicht unterstütztes Feature" }, { "table.label", "Tabelle" }, { "graphic.label", "Grafik" }, { "abort.label", "Abbruch" }, { "version.label", "Version" }, { "noDocumentInfo.msg", "Keine Dokument-Info" }, { "operationFailed.msg", "Vorgang fehlgeschlagen" }, { "unknownFileFormat.msg", "Unbekanntes Dateiformat" }, { "loadingDocument.msg", "Dokument wird geladen" }, { "yes.label", "Ja" }, { "no.label", "Nein" }, { "areYouSure.label", "Sind Sie sicher?" }, { "cannotDisplayGraphic.msg", "Darst. n.möglich" }, { "email.label", "Email" }, { "mms.label", "MMS" }, { "notAvailable.msg", "Nicht verfügbar" }, { "pleaseWait.msg", "Bitte warten" }, { "documents.label", "Dokumente" }, { "worksheet.label", "Arbeitsblatt" }, { "Workbook.label", "Arbeitsmappe" }, { "document.label", "Dokument" }, { "corruptedDocument.msg", "Dokument ist beschädigt" }, { "invalidEntry.msg", "Ungültiger Eintrag" }, { "pageNotFound.msg", "Seite nicht gefunden" }, { "paragraph.msg", "Absatz" }, { "table.label", "Tabelle" }, { "graph.label", "Grafik" }, { "image.label", "Bild" }, { "confirmDelete.msg", "Löschen?" }, { "confirmRename.msg", "Umbenennen?" }, { "showCellInfo.label", "Zelleninfo zeig." }, { "showRowCol.label", "ReiheSpalte zeig" }, { "showSheetName.label", "Mappenname zeig." }, { "appname.prop", "Anwendungsname" }, { "author.prop", "Autor" }, { "charcount.prop", "Zeichenzählung" }, { "comments.prop", "Kommentare" }, { "creationDate.prop", "Erstellungsdatum" }, { "editTime.prop", "Bearbeitungszeit" }, { "keywords.prop", "Schlüsselwörter" }, { "lastauthor.prop", "Zuletzt gespeichert von" }, { "lastprinted.prop", "Zuletzt gedruckt" }, { "lastsave.prop", "Zuletzt gespeichert am" }, { "pagecount.prop", "Seitenzählung" }, { "revnumber.prop", "Revisionsnummer" }, { "security.prop", "Sicherheit" }, { "subject.prop", "Thema" }, { "template.prop", "Formatvorlage" }, { "title.prop", "Titel" }, { "wordcount.prop", "Wortzählung" }, { "ok.label", "OK" }, { "error.label", "Fehler" }, { "notfound.label", "Nicht gefunden" }, { "directoryImage", "/directory.png" }, { "excelFileImage", "/excelFile.png" }, { "wordFileImage", "/wordFile.png" }, { "splash.image", "/DocViewer.png" }, { "splash.text", "" }, { "sendConfirm.image", "/sendConfirm.png" }, { "splash.timeout", "4000" }, { "errormsg.timeout", "3000" }, { "application.version", "1.0" }, { "application.emailaddress", "contact@mail.example" }, { "application.icon", "/resources/icon_32.png" }, { "imageText.image", "/image.png" }, { "imageText.highlight.image", "/image-hilite.png" }, { "table.image", "/table.png" }, { "table.highlight.image", "/table-hilite.png" }, { "send.irda", "false" }, { "send.bluetooth", "true" }, { "send.usb", "false" }, { "size.prop", "Size" }, { "brokenImageText.image", "/broken-image.png" }, { "brokenImageText.highlight.image", "/broken-image-hilite.png" }, { "help.file", "/help/help_de.xml" } };
    }
}
