/*
 * Extracts the text and images of a PDF page by page and streams them to a PdfLoader as styled
 * text runs, line breaks and images. processContent walks the pages; processPage reads resources
 * and runs the inherited interpreter, whose layoutText and placeImage overrides collect results
 * into a fresh PageLayout that writeText then walks. A loader state of 1 stops the work, checked
 * between pages and between elements. Only pages whose running count lies in firstPage..lastPage
 * are emitted.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Font;

public final class PageTextWriter extends ContentStreamInterpreter {
    /**
     * 1-based count of pages that reached processPage; reset by processContent.
     */
    private int pageCount = 0;
    /**
     * Inclusive 1-based range of pages to emit; the defaults cover every page.
     */
    public int firstPage = 1;
    public int lastPage = Integer.MAX_VALUE;
    private PdfDocument document;
    private PdfLoader output;
    /**
     * Replaced for each emitted page before processContents runs, because layoutText and
     * placeImage append to it.
     */
    private PageLayout layout = null;
    

    public PageTextWriter(ConnectionInputStream connectionstream) {
        super(connectionstream);
    }

    public final void processStream(CosDocument cosDocument, PdfLoader loader)
            throws IOException {
        PdfDocument document = new PdfDocument(cosDocument, source);
        processContent(document, loader);
    }

    public final void processContent(PdfDocument document, PdfLoader loader)
            throws IOException {
        this.pageCount = 0;
        this.document = document;
        this.output = loader;
        processPages(this.document.getCatalog().getAllPages());
    }

    public final void processPages(ObjectList pages) throws IOException {
        ObjectIterator iter = pages.iterator();
        while (iter.hasNext()) {
            if (output.state == 1) {
                // остановка
                return;
            }
            PageLeaf page = (PageLeaf)iter.next();
            page.context = source;
            // Разбираем контент из объекта Contents
            CosBase contentsObj = page.dictionary.get(PdfName.CONTENTS);
            // Pages without Contents never reach processPage, so they are not counted toward
            // firstPage/lastPage.
            if (contentsObj == null)
                continue;
            if (contentsObj instanceof PdfStream) {
                PdfStream stream = (PdfStream)contentsObj;
                stream.context = source;
                // A failure on one page, even running out of memory, is reported and the loop goes
                // on to the next page.
                try {
                    processPage(page, stream);
                } catch (OutOfMemoryError err) {
                    // Нехватка памяти
                    output.showError();
                } catch (Throwable err) {
                    err.printStackTrace();
                    output.showError();
                }
            } else if (contentsObj instanceof PdfArray) {
                PdfArray contentarr = (PdfArray)contentsObj;
                byte[] buf = new byte[1024];
                int count = 0;
                // Parts are joined into one stream built on the first part's dictionary, with a
                // newline after each part so a token ending one part cannot merge with the next;
                // an empty array leaves the page unprocessed and uncounted.
                if(contentarr.size() > 0) {
                try {
                    IndirectRef ref = (IndirectRef)contentarr.get(0);
                    PdfStream stream1 = (PdfStream)ref.object;
                    stream1 = new PdfStream(stream1.dictionary, source);
                    OutputStream outputterminal = stream1.getOutputStream();
                    for(int j = 0; j < contentarr.size(); j++) {
                       ref = (IndirectRef)contentarr.get(j);
                       PdfStream stream = (PdfStream)ref.object;
                       stream.context = source;
                       InputStream in = stream.getInputStream();
                    while((count = in.read(buf, 0, 1024)) != -1)
                        outputterminal.write(buf, 0, count);
                    in.close();
                    outputterminal.write("\n".getBytes());
                    }
                    // обрабатываем полученный поток
                    processPage(page, stream1);
                } catch(OutOfMemoryError err) {
                    // нехватка памяти
                    output.showError();
                } catch (Throwable err) {
                    // показываем ошибку
                    output.showError();
                }
                }
            } else
                // неизвестный тип контейнера
                output.showError();
        }
    }

    public final void processPage(PageLeaf page, PdfStream content)
            throws IOException {
        if (output.state == 1) {
            // остановка
            return;
        }
        // Resources are read even for pages outside the range, before the count is checked.
        ResourceReader pageresources = page.getInheritedResources();
        // Читаем из ресурсов шрифты, цветовые пространства и изображения
        NamedObjectMap fonts = null;
        if (pageresources != null)
            fonts = pageresources.readFonts();
        NamedObjectMap colorSpaces = null;
        if (pageresources != null)
            colorSpaces = pageresources.readColorSpaces(source);
        NamedObjectMap xObjects = null;
        if (pageresources != null)
            xObjects = pageresources.readImages(source);
        pageCount++;
        if (pageCount < firstPage || pageCount > lastPage) {
            //処理の対象でないページ
            ;
        } else {
            // ページを処理
            float width = 612;
            float height = 792;
            PdfDictionary dict = page.dictionary;
            PdfArray cropBox = (PdfArray)dict.get(PdfName.of("CropBox"));
            // Without a CropBox the 612×792 point defaults stand; otherwise its third and fourth
            // entries become width and height, and a malformed box keeps whatever was already
            // read.
            if (cropBox != null) {
                try {
                width = ((PdfNumber)cropBox.get(2)).floatValue();
                height = ((PdfNumber)cropBox.get(3)).floatValue();
                } catch (Exception e) {
                    // suppress out of bounds error
                }
            }
            layout = new PageLayout(width, height); // размеры страницы
            processContents(content, fonts, colorSpaces,
                    xObjects, -(float)page.getInheritedRotate());
            // The loader gets a page break and a line break before the page's content.
            output.newPage();
            output.newLine();
            writeText(width);
        }
    }

    /**
     * Buffers consecutive text in sb and flushes it when a node starts a line or the font, size,
     * stroke or fill colour changes; setters run after the flush, so earlier text goes out under
     * the old attributes. Example: bold "Hel", bold "lo", then "World" in another plain font send
     * "Hello", then switch to plain with "World" buffered.
     */
    public final void writeText(float width) throws IOException {
            float xmin = 0, xmax = 0, ymin = 0, ymax = 0;
            ObjectIterator iter = layout.iterator();
            StringBuffer sb = new StringBuffer();
            float lastfontsize = -1.f;
            int laststyle = -1;
            TextRun lasttext = null;
            Color last = null;
            Color lastFill = null;
            while (iter.hasNext()) {
                if (output.state == 1) {
                    // остановка
                    return;
                }
                GlyphNode node = (GlyphNode)iter.next();
                PlacedElement element = node.element;
                if (element instanceof ImagePlacement) {
                    output.addImage(((ImagePlacement)element).image);
                } else {
                TextRun te = (TextRun)element;
                boolean fontchange = false;
                boolean fontsizechange = false;
                boolean colorchange = false;
                boolean colorChangeFill = false;
                int style = 0;
                // Style is recomputed only when the font object differs from the previous run's; a
                // new font with the same style flags is no change.
                if (lasttext == null || lasttext.font != te.font) {
                    PdfDictionary dict = te.font.dictionary;
                    PdfName fontname = (PdfName)dict.get(PdfName.BASE_FONT);
                    String name = fontname.name;
                    // Стили шрифта: нет, курсив, жирный
                    if (name.toLowerCase().indexOf("italic") != -1)
                        style = Font.STYLE_ITALIC;
                    // Matching uses the lowercased base font name, so a name holding both words
                    // yields italic plus bold.
                    if (name.toLowerCase().indexOf("bold") != -1)
                        style = style | Font.STYLE_BOLD;
                    if (laststyle != style) {
                        laststyle = style;
                        fontchange = true;
                    }
                }
                if (lastfontsize != te.size) {
                    lastfontsize = te.size;
                    fontsizechange = true;
                }
                // Colours are compared by reference; a stroke change only forces a flush, since
                // just the fill colour goes to the loader.
                if (last != te.strokeColor) {
                    last = te.strokeColor;
                    colorchange = true;
                }
                if (lastFill != te.nonStrokeColor) {
                    lastFill = te.nonStrokeColor;
                    colorChangeFill = true;
                }
                // Runs without text still update the tracked font, size and colours.
                if (te.getText() != null) {
                    if (node.lineStart) {
                        if (sb.length() > 0) {
                            output.appendText(sb.toString());
                            sb.setLength(0);
                        }
                        output.newLine();
                    }
                    if ((fontchange || fontsizechange ||
                            colorchange || colorChangeFill) && (sb.length() > 0)) {
                        output
                            .appendText(sb.toString());
                        sb.setLength(0);
                    }
                    sb.append(te.getText());
                }
                if (fontchange) {
                    output.setFontStyle(style);
                }
                if (fontsizechange) {
                    output.setFontSize(te.size);
                }
                if (colorChangeFill) {
                    output.setTextColor(te.nonStrokeColor);
                }
                lasttext = te;
                }
            }
            // Flushes text left after the last node.
            if (sb.length() > 0) {
                output.appendText(sb.toString());
                sb.setLength(0);
            }

    }

    /**
     * Returns null once stopped; otherwise the run is kept in the page layout for writeText.
     */
    public final TextRun layoutText(byte[] data) throws IOException {
        if (output.state == 1) {
            // остановка
            return null;
        }
        TextRun t = super.layoutText(data);
        layout.append(t);
        return t;
    }

    public final ImagePlacement placeImage(ImagePlacement img) {
        if (output.state == 1) {
            // остановка
            return null;
        }
        ImagePlacement i = super.placeImage(img);
        layout.append(i);
        return i;
    }

	static
	{
		NameInterner.internClass(PageTextWriter.class);
	}

}
