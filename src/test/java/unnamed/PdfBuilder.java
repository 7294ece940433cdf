/*
 * Builds PDF files for tests object by object. reserve hands out object numbers, set, add and
 * stream store bodies as Latin-1 bytes, and finish writes every pending body with its byte offset,
 * then an xref table and a trailer. The output buffer survives finish, so adding objects and
 * calling finish again appends an incremental update to the same bytes. Static helpers produce
 * Flate and LZW data, save files to a folder, and assemble whole documents with a page tree, two
 * fonts and content streams.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Writes small PDF files for the tests: numbered objects, streams, an xref table and a trailer.
 */
final class PdfBuilder {
    /**
     * Index i holds the body of object i + 1; null means reserved but not set yet, or already
     * written by finish.
     */
    private final List<byte[]> bodies = new ArrayList<byte[]>();

    /**
     * Collects the output of every finish call, so offsets into it are the offsets the xref tables
     * record.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    PdfBuilder() {
        // The comment line's four characters above 127 each become one byte, marking the file as
        // binary.
        write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
    }

    /**
     * Numbers start at 1: the first call on a new builder returns 1.
     */
    int reserve() {
        bodies.add(null);
        return bodies.size();
    }

    int add(String body) {
        int n = reserve();
        set(n, body);
        return n;
    }

    /**
     * n must already be reserved, or the list index is out of range; setting an object again
     * replaces its body.
     */
    void set(int n, String body) {
        bodies.set(n - 1, latin1(body));
    }

    /**
     * /Length is the byte count of data as given, after any filtering by the caller; for example,
     * "BT (one) Tj ET" with an empty dict gives "<< /Length 14>>".
     */
    int stream(String dict, byte[] data) {
        int n = reserve();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] head = latin1("<<" + dict + " /Length " + data.length + ">>\nstream\n");
        body.write(head, 0, head.length);
        body.write(data, 0, data.length);
        byte[] tail = latin1("\nendstream");
        body.write(tail, 0, tail.length);
        bodies.set(n - 1, body.toByteArray());
        return n;
    }

    /** Writes the objects so far, an xref table and a trailer; more can follow (an update). */
    byte[] finish(String trailer) {
        // Sized to every number handed out so far; objects skipped as null keep offset 0.
        int[] offsets = new int[bodies.size()];
        for (int i = 0; i < bodies.size(); i++) {
            if (bodies.get(i) == null) {
                continue;
            }
            // The offset is taken before the "n 0 obj" line, where the xref entry must point.
            offsets[i] = out.size();
            write((i + 1) + " 0 obj\n");
            out.write(bodies.get(i), 0, bodies.get(i).length);
            write("\nendobj\n");
            // Clearing the body keeps a later finish from writing the object a second time.
            bodies.set(i, null);
        }
        int xref = out.size();
        // One subsection from object 0, whose count includes the free entry 0 with generation
        // 65535; eleven objects give "0 12".
        write("xref\n0 " + (offsets.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation, "n", and a
            // space plus newline.
            write(String.format("%010d 00000 n \n", offset));
        }
        // /Size is the highest object number plus one, and startxref gives the byte offset of the
        // xref line written above.
        write("trailer\n<<" + trailer + " /Size " + (offsets.length + 1) + ">>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private void write(String s) {
        byte[] b = latin1(s);
        out.write(b, 0, b.length);
    }

    /**
     * UnsupportedEncodingException is an IOException, so that catch covers it; ISO-8859-1 is
     * always available.
     */
    static byte[] latin1(String s) {
        try {
            return s.getBytes("ISO-8859-1");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deflater's default output carries the zlib header and checksum, which FlateDecode expects;
     * one deflate call fills buf and the result is trimmed to the n bytes written.
     */
    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        byte[] buf = new byte[data.length + 64];
        int n = deflater.deflate(buf);
        byte[] result = new byte[n];
        System.arraycopy(buf, 0, result, 0, n);
        return result;
    }

    /** LZW with early change, 9 to 12 bit codes, as PDF's LZWDecode reads them. */
    static byte[] lzw(byte[] data) {
        // Each char stands for one byte, so a String key is a byte sequence; codes 0 to 255 are
        // the single bytes.
        java.util.Map<String, Integer> table = new java.util.HashMap<String, Integer>();
        for (int i = 0; i < 256; i++) {
            table.put(String.valueOf((char) i), i);
        }
        // 256 is the clear code and 257 the end-of-data code, so new entries start at 258.
        int next = 258;
        int width = 9;
        long bits = 0;
        int count = 0;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        List<int[]> codes = new ArrayList<int[]>();
        codes.add(new int[] {256, 9});
        String w = "";
        for (byte b : data) {
            String wc = w + (char) (b & 0xFF);
            if (table.containsKey(wc)) {
                w = wc;
                continue;
            }
            // w's code is emitted at the current width before the new entry is added.
            codes.add(new int[] {table.get(w), width});
            table.put(wc, next++);
            // Early change: once entry 511 is added, next is 512 and every later code takes 10
            // bits.
            if (next >= (1 << width) && width < 12) {
                width++;
            }
            w = String.valueOf((char) (b & 0xFF));
        }
        // w is empty here only when data is empty.
        if (!w.isEmpty()) {
            codes.add(new int[] {table.get(w), width});
        }
        // End-of-data is written at the final width.
        codes.add(new int[] {257, width});
        for (int[] code : codes) {
            // Bits are packed most significant first; only the low count bits are pending, so
            // older bits shifted past the top of the long do no harm.
            bits = (bits << code[1]) | code[0];
            count += code[1];
            while (count >= 8) {
                count -= 8;
                result.write((int) (bits >> count) & 0xFF);
            }
        }
        if (count > 0) {
            // Pads the last partial byte with zero bits on the right.
            result.write((int) (bits << (8 - count)) & 0xFF);
        }
        return result.toByteArray();
    }

    /**
     * mkdirs creates the folder, such as a drive's "0:" subfolder, when it is missing; an existing
     * file of that name is overwritten.
     */
    static File save(File folder, String name, byte[] data) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream f = new FileOutputStream(file);
        f.write(data);
        f.close();
        return file;
    }

    /**
     * A document with one page per content stream, in a two-level page tree, the Type1 fonts F1
     * (Helvetica, WinAnsiEncoding) and F2 (Helvetica-Bold) and the given extra resources.
     */
    static byte[] document(String resources, String... contents) {
        return new PdfBuilder().pages(resources, contents);
    }

    /** As document(), with the objects added to this builder before. */
    byte[] pages(String resources, String... contents) {
        // Reserving after the builder's earlier objects makes the new numbers follow theirs.
        PdfBuilder pdf = this;
        int root = pdf.reserve();
        int top = pdf.reserve();
        int middle = pdf.reserve();
        int f1 = pdf.add("<</Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding>>");
        int f2 = pdf.add("<</Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding>>");
        StringBuilder kids = new StringBuilder();
        for (String content : contents) {
            // Each content string becomes one deflated stream and one page, and every page sits
            // under middle.
            int stream = pdf.stream("/Filter /FlateDecode", deflate(latin1(content)));
            int page = pdf.add("<</Type /Page /Parent " + middle + " 0 R /Contents " + stream + " 0 R>>");
            kids.append(page).append(" 0 R ");
        }
        pdf.set(root, "<</Type /Catalog /Pages " + top + " 0 R>>");
        // Pages inherit the MediaBox and Resources from top; the resources string is spliced into
        // the Resources dictionary after /Font.
        pdf.set(top, "<</Type /Pages /Kids [" + middle + " 0 R] /Count " + contents.length
            + " /MediaBox [0 0 612 792] /Resources <</Font <</F1 " + f1 + " 0 R /F2 " + f2 + " 0 R>> "
            + resources + ">>>>");
        // With no contents, Kids is empty and both counts are 0.
        pdf.set(middle, "<</Type /Pages /Parent " + top + " 0 R /Kids [" + kids + "] /Count " + contents.length + ">>");
        // The trailer has only /Root, so these documents never carry /Info.
        return pdf.finish("/Root " + root + " 0 R");
    }

    /** A content stream that shows each line with font F1 at size 12, one line below the other. */
    static String lines(String... lines) {
        // The lines start at 72 720, and T* moves down by the 14-unit leading each line; the text
        // goes into the parentheses unescaped.
        StringBuilder s = new StringBuilder("BT /F1 12 Tf 14 TL 72 720 Td\n");
        for (String line : lines) {
            s.append('(').append(line).append(") Tj T*\n");
        }
        return s.append("ET\n").toString();
    }

    /** A one-page document (content stream unfiltered) whose trailer has an /Info dictionary with these entries. */
    static byte[] documentWithInfo(String info, String content) {
        PdfBuilder pdf = new PdfBuilder();
        int root = pdf.reserve();
        int pages = pdf.reserve();
        int stream = pdf.stream("", latin1(content));
        int page = pdf.add("<</Type /Page /Parent " + pages + " 0 R /Contents " + stream + " 0 R>>");
        pdf.set(pages, "<</Type /Pages /Kids [" + page + " 0 R] /Count 1 /MediaBox [0 0 612 792]>>");
        pdf.set(root, "<</Type /Catalog /Pages " + pages + " 0 R>>");
        // Numbers here are root 1, pages 2, stream 3, page 4 and info 5.
        int meta = pdf.add("<<" + info + ">>");
        return pdf.finish("/Root " + root + " 0 R /Info " + meta + " 0 R");
    }
}
