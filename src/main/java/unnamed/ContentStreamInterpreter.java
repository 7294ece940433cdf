/*
 * Walks a page's content-stream tokens, collecting operands until each operator and then applying
 * that operator to a small graphics and text state. The state covers the current transformation
 * matrix (with a stack that q saves and Q restores), the text and text-line matrices, spacing,
 * leading, the font, and fill and stroke colours converted to RGB. Text-showing operators pass
 * their string bytes to layoutText, which measures the glyphs, advances the text matrix and builds
 * a TextRun. Do maps image XObjects through the current matrix and hands their box to placeImage.
 * processContents must run first, because it resets this state and supplies the resource maps that
 * lookups use.
 */
package unnamed;

import java.io.IOException;
import java.util.Stack;

public  class ContentStreamInterpreter
{

    private PdfStream pageContents;
    /**
     * Null outside a BT…ET block: BT sets it to identity and ET clears it. The text-positioning
     * operators and layoutText dereference it.
     */
    private Matrix textMatrix = null;
    /**
     * Start of the current line. Td, TD, T*, ' and " move it and then copy it into textMatrix,
     * while glyph advances change only textMatrix.
     */
    private Matrix textLineMatrix = null;
    private Matrix currentMatrix = null;
    /**
     * Holds saved currentMatrix values only, so q and Q do not save or restore fonts, colours,
     * spacing or leading.
     */
    private Stack graphicsStack = new Stack();
    /**
     * Text leading. TL sets it directly, TD sets it to the negated vertical offset, and T*
     * replaces a zero with -0.01 before using it.
     */
    private float leading = 0;
    private float charSpacing = 0;
    private float wordSpacing = 0;
    private PdfFont font;
    private PdfNumber fontSize;

    private NamedObjectMap fontResources = null;
    private NamedObjectMap colorSpaceResources = null;
    private NamedObjectMap xObjectResources = null;
    /**
     * Set by cs/CS, or replaced by the device space that g, k, rg and their stroke forms imply.
     * The colour fields hold the RGB result of the last successful conversion.
     */
    private ColorSpace strokeColorSpace = null;
    private ColorSpace fillColorSpace = null;
    private Color strokeColor = null;
    private Color fillColor = null;
    /**
     * Page rotation in radians. It affects only matrices set by Tm.
     */
    private float rotation = 0 ;

     public ConnectionInputStream source;

    static
    {
      NameInterner.internClass(ContentStreamInterpreter.class);
    }


    public ContentStreamInterpreter(ConnectionInputStream source)
   {
      this.source = source;

    }

           /**
            * Resets every piece of interpretation state and stores the resource maps that Tf,
            * cs/CS and Do look names up in. Then it feeds tokens in order: an IndirectRef adds its
            * referenced object as an operand, any other non-operator token is appended, and an
            * operator consumes the collected list. An IOException from processOperator, such as a
            * missing font in Tf or an unknown TJ element, ends the walk quietly, leaving the state
            * as it was at that point.
            */
           public final void processContents(PdfStream contents, NamedObjectMap fontResources, NamedObjectMap colorSpaceResources, NamedObjectMap xObjectResources, float rotation) {
        pageContents = contents;

        textMatrix = null;
        textLineMatrix = null;
        // Starts from identity so that cm, q and layoutText have a matrix to work with.
        currentMatrix = new Matrix();
        graphicsStack = new Stack();
        leading = 0;
        charSpacing = 0;
        wordSpacing = 0;
        font = null;
        fontSize = null;
        this.fontResources = fontResources;
        this.colorSpaceResources = colorSpaceResources;
        this.xObjectResources = xObjectResources;
        strokeColorSpace = null;
        fillColorSpace = null;
        strokeColor = null;
        fillColor = null;

        // Converted once here; for example, 90 degrees becomes about 1.5708 radians, which Tm
        // passes to Math.cos and Math.sin.
        this.rotation = (float) Math.toRadians(rotation);

        PdfOperator operator = null;
        ObjectList operands = new ObjectArrayList();
        try {
            ObjectList tokens = pageContents.getTokens();

            if (tokens != null)
            {
                ObjectIterator iter = tokens.iterator();
                while (iter.hasNext())
                {
                    Object token = iter.next();
                    if (token instanceof IndirectRef) {
                        IndirectRef ref = (IndirectRef) token;
                        operands.add(ref.object);
                    } else if (token instanceof PdfOperator)
                    {
                        operator = (PdfOperator) token;
                        processOperator(operator, operands);
                        // A new list rather than a cleared one, so the list already handed to
                        // processOperator is never changed by later tokens.
                        operands = new ObjectArrayList();
                    }
                    else
                    {
                        operands.add(token);
                    }
                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Requires a prior Tf and BT or Tm, since it dereferences font, fontSize and textMatrix. It
     * decodes codes one or two bytes long, sums their scaled widths plus spacing into dWidth, and
     * moves textMatrix past the run. It returns a TextRun whose origin is the rendering matrix
     * translation at the first code, and whose widths are scaled by that matrix's horizontal
     * factor.
     */
    public TextRun layoutText(byte bytes[]) throws IOException {
        float tx = 0;
        float ty = 0;
        float dWidth = 0;
        float fs = fontSize.floatValue();
        float spaceX = fs;
        float wordSpaceWidth = 0;
        float space = 0;
        StringBuffer unicode = new StringBuffer(bytes.length);

        // The rendering matrix is computed once, before any advance, so tx and ty give the start
        // of the run.
        Matrix trm = textMatrix.multiply(currentMatrix);
        String unicodeCharacter;
        int codeLength;
        for (int offset = 0; offset < bytes.length; offset += codeLength) {
            codeLength = 1;
            unicodeCharacter = font.decodeText(bytes, offset, 1);
            // A code is first tried as one byte. Only when that does not decode, and a second byte
            // exists, is it read as a two-byte code. A trailing undecodable byte stays one byte
            // long and adds no text.
            if ((unicodeCharacter == null) && ((offset + 1) < bytes.length)) {
                codeLength = 2;
                unicodeCharacter = font.decodeText(bytes, offset, 2);
            }
            // Glyph widths are in thousandths of text space. For example, a width of 500 at font
            // size 12 gives 6.
            float width = font.getCharWidth(bytes, offset, codeLength) / 1000.0F * fs;
            if (unicodeCharacter != null) {
                unicode.append(unicodeCharacter);
            }

            if (unicodeCharacter != null) {
                // Word spacing applies only when the raw byte is an ASCII space that also decodes
                // to a space. When a code does not decode, space keeps the value from the previous
                // code.
                boolean isWordSpace = ((bytes[offset] == ' ') && unicodeCharacter.equals(" "));
                if (isWordSpace) {
                    space = this.wordSpacing + charSpacing;
                } else {
                    space = charSpacing;
                }
            }


            // Work done only for the first code: record the origin and estimate a word-space
            // width.
            if (offset == 0) {
                tx = trm.getValue(2, 0);
                ty = trm.getValue(2, 1);

                byte[] ba = new byte[1];
                ba[0] = (byte) 'n';
                // The width of a glyph that decodes as "n" is preferred. If it is zero or
                // unavailable, the first glyph's width is used, then 7.5% of the font size; for
                // example, 0.9 at size 12. Tw is added last.
                if ("n".equals(font.decodeText(ba, 0, 1))) {
                    wordSpaceWidth = font.getCharWidth(ba, 0, 1) / 1000.0F * fs;
                }
                if (wordSpaceWidth == 0) {
                    wordSpaceWidth = width;
                }
                if (wordSpaceWidth == 0) {
                    wordSpaceWidth = fs * 0.075f;
                }
                wordSpaceWidth += wordSpacing;

            }
            // spaceX ends as the width of the last glyph with a non-zero width, or the font size
            // if every width was zero.
            if (width != 0) {
                spaceX = width;
            }

            // For example, widths 6 and 3 with Tc 0.5 and no spaces give a dWidth of 10.
            dWidth += width + space;
        }

        Matrix glyphsMatrix = new Matrix();
        // A pure translation multiplied on the right is added to the text matrix's translation
        // row. So a dWidth of 10 with a horizontal scale of 2 moves the text origin 20 units along
        // x.
        glyphsMatrix.setValue(2, 0, dWidth * textMatrix.getValue(0, 0));
        textMatrix = textMatrix.multiply(glyphsMatrix);

        // Only the diagonal terms of the rendering matrix are used, so rotation and skew in it do
        // not affect these sizes.
        float trm0 = trm.getValue(0, 0);
        float trm3 = trm.getValue(1, 1);
        float displacementWidth = dWidth * trm0;
        float glyphHeight = fs * trm3;
        float spaceWidth = spaceX * trm0;
        float scaledWordSpaceWidth = wordSpaceWidth * trm0;
        float spacing = space * trm0;
        TextRun tr = null;
        // If the TextRun constructor throws, the method returns null.
        try{ 
         tr = new TextRun(tx, ty, displacementWidth, unicode.toString(), font, glyphHeight, spaceWidth, scaledWordSpaceWidth, spacing, strokeColor, fillColor);
        }
        catch(Exception e){
            
        }
        return tr;
    }


    /**
     * Dispatches on the operator name; names not listed here are ignored. Count checks reject
     * short operand lists, but extra operands are ignored and the first ones are used. Operands
     * are cast without type checks, so a wrong type raises ClassCastException, which
     * processContents does not catch.
     */
    public final void processOperator(PdfOperator op, ObjectList operands) throws IOException {
        String operation = op.name;
        if (operation.equals("BT"))
        {
            // Both text matrices start at identity for each text object.
            textMatrix = new Matrix();

            textLineMatrix = textMatrix.copy();
            return;
        } else if (operation.equals("cm"))
        {
            if (!hasOperands(operands, 6)) {
                return;
            }

            PdfNumber value1 = (PdfNumber) operands.get(0);
            PdfNumber value2 = (PdfNumber) operands.get(1);
            PdfNumber value3 = (PdfNumber) operands.get(2);
            PdfNumber value4 = (PdfNumber) operands.get(3);
            PdfNumber value5 = (PdfNumber) operands.get(4);
            PdfNumber value6 = (PdfNumber) operands.get(5);
            // The six operands fill the matrix with a b in row 0, c d in row 1 and the translation
            // e f in row 2, which is the row-vector form that getValue(2, 0) and getValue(2, 1)
            // read back.
            Matrix matrix = new Matrix();
            matrix.setValue(0, 0, value1.floatValue());
            matrix.setValue(0, 1, value2.floatValue());
            matrix.setValue(1, 0, value3.floatValue());
            matrix.setValue(1, 1, value4.floatValue());
            matrix.setValue(2, 0, value5.floatValue());
            matrix.setValue(2, 1, value6.floatValue());
            // The new matrix is multiplied on the right of the current one.
            currentMatrix = currentMatrix.multiply(matrix);
            return;
        } else if (operation.equals("cs"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            PdfName name = (PdfName) operands.get(0);
            fillColorSpace = (ColorSpace) colorSpaceResources.get(name);
            return;
        } else if (operation.equals("CS"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            PdfName name = (PdfName) operands.get(0);
            strokeColorSpace = (ColorSpace) colorSpaceResources.get(name);
            return;
        } else if (operation.equals("Do"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            PdfName objectName = (PdfName) operands.get(0);
            // Only an ImageSource entry is placed. Other XObjects, and names that yield no
            // ImageSource, do nothing.
            Object xobject = xObjectResources.get(objectName);
            if (xobject instanceof ImageSource) {
                ImageSource image = (ImageSource) xobject;
                float x0 = 0;
                float x3 = 1;
                float y3 = 1;
                // corners of the unit square mapped through the current matrix
                Matrix m = new Matrix();
                // Each row is a homogeneous point, (0,0), (0,1) and (1,0), so one multiplication
                // maps three corners of the unit square at once.
                m.setValue(0, 0, x0);
                m.setValue(0, 1, x0);
                m.setValue(0, 2, 1);
                m.setValue(1, 0, x0);
                m.setValue(1, 1, y3);
                m.setValue(1, 2, 1);
                m.setValue(2, 0, x3);
                m.setValue(2, 1, x0);
                m.setValue(2, 2, 1);
                Matrix trm = m.multiply(currentMatrix);
                float x1 = trm.getValue(0, 0);
                float y1 = trm.getValue(0, 1);
                float x2 = trm.getValue(1, 0);
                float y2 = trm.getValue(1, 1);
                float x4 = trm.getValue(2, 0);
                float y4 = trm.getValue(2, 1);
                // Row 0 is reused for the fourth corner (1,1), and the multiplication is repeated.
                m.setValue(0, 0, 1);
                m.setValue(0, 1, 1);
                m.setValue(0, 2, 1);
                trm = m.multiply(currentMatrix);
                float x5 = trm.getValue(0, 0);
                float y5 = trm.getValue(0, 1);
                // The axis-aligned box around the four mapped corners. For example, a scale of 100
                // by 50 with translation (10,20) gives corners (10,20), (10,70), (110,20) and
                // (110,70), so x=10, y=20, width=100 and height=50.
                image.x = Math.min(Math.min(x1, x2), Math.min(x4, x5));
                image.y = Math.min(Math.min(y1, y2), Math.min(y4, y5));
                image.width = Math.max(Math.max(x1, x2), Math.max(x4, x5)) - image.x;
                image.height = Math.max(Math.max(y1, y2), Math.max(y4, y5)) - image.y;
                // The flip flags compare the mapped (0,0) corner with the mapped (1,1) corner. A
                // mirroring matrix puts (0,0) on the larger side. These lines only ever set the
                // flags to true.
                if (y1 > y5)
                    image.flipY = true;
                if (x1 > x5)
                    image.flipX = true;
                placeImage(new ImagePlacement(image.x, image.y, image.width, image.height, image));
            }
            return;

        } else if (operation.equals("ET"))
        {
            // After ET, text operators that dereference the text matrices need a new BT or Tm
            // first.
            textMatrix = null;
            textLineMatrix = null;
            return;

        } else if (operation.equals("g"))
        {
            // The colour space is switched before conversion, so a failed conversion leaves the
            // new space with the old colour. The g, G, k, K, rg and RG branches all follow this
            // pattern.
            fillColorSpace = new DeviceGrayColorSpace();
            float[] color;
            try {
                color = toFloats(operands);
                fillColor = fillColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("G"))
        {
            strokeColorSpace = new DeviceGrayColorSpace();
            float[] color;
            try {
                color = toFloats(operands);
                strokeColor = strokeColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("k"))
        {
            fillColorSpace = new DeviceCmykColorSpace();
            float[] color;
            try {
                color = toFloats(operands);
                fillColor = fillColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("K"))
        {
            strokeColorSpace = new DeviceCmykColorSpace();
            float[] color;
            try {
                color = toFloats(operands);
                strokeColor = strokeColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("q"))
        {
            // Only the matrix reference is pushed.
            graphicsStack.push(currentMatrix);
            return;
        } else if (operation.equals("Q"))
        {
            // An unbalanced Q is ignored instead of failing.
            if (!graphicsStack.isEmpty()) {
                currentMatrix = (Matrix) graphicsStack.pop();
            }
            return;
        } else if (operation.equals("rg"))
        {
            fillColorSpace = new DeviceRgbColorSpace();

            float[] color;
            try {
                color = toFloats(operands);
                fillColor = fillColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("RG"))
        {
            strokeColorSpace = new DeviceRgbColorSpace();
            float[] color;
            try {
                color = toFloats(operands);
                strokeColor = strokeColorSpace.toRgb(color);
            } catch (OperandException ex) {
                return;
            }
            return;
        } else if (operation.equals("sc"))
        {
            // With no fill colour space set, sc falls through to the end of the method and does
            // nothing. SC, scn and SCN behave the same way for their spaces.
            if (fillColorSpace != null) {
                float[] color;
                try {
                    color = toFloats(operands);
                    fillColor = fillColorSpace.toRgb(color);
                } catch (OperandException ex) {
                    return;
                }
                return;
            }
        } else if (operation.equals("SC"))
        {
            if (strokeColorSpace != null) {
                float[] color;
                try {
                    color = toFloats(operands);
                    strokeColor = strokeColorSpace.toRgb(color);
                } catch (OperandException ex) {
                    return;
                }
                return;
            }
        } else if (operation.equals("scn"))
        {
            if (fillColorSpace != null) {
                float[] color;
                try {
                    color = toFloats(operands);
                    fillColor = fillColorSpace.toRgb(color);
                } catch (OperandException ex) {
                    return;
                }
                return;
            }
        } else if (operation.equals("SCN"))
        {
            if (strokeColorSpace != null) {
                float[] color;
                try {
                    color = toFloats(operands);
                    strokeColor = strokeColorSpace.toRgb(color);
                } catch (OperandException ex) {
                    return;
                }
                return;
            }
        } else if (operation.equals("T*"))
        {
            if (leading == 0) {
                // With no leading set, a tiny positive move is used instead of zero.
                leading = -.01f;
            }
            Matrix lineMatrix = new Matrix();
            lineMatrix.setValue(2, 1, -1 * leading * textMatrix.getValue(1, 1));
            textLineMatrix = textLineMatrix.multiply(lineMatrix);
            textMatrix = textLineMatrix.copy();
            return;
        } else if (operation.equals("Tc"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            charSpacing = (((PdfNumber) operands.get(0)).floatValue());

            return;
        } else if (operation.equals("Td"))
        {
            if (!hasOperands(operands, 2)) {
                return;
            }
            PdfNumber value1 = (PdfNumber) operands.get(0);
            PdfNumber value2 = (PdfNumber) operands.get(1);
            Matrix matrix = new Matrix();
            matrix.setValue(2, 0, value1.floatValue() * textMatrix.getValue(0, 0));
            matrix.setValue(2, 1, value2.floatValue() * textMatrix.getValue(1, 1));

            textLineMatrix = textLineMatrix.multiply(matrix);
            textMatrix = textLineMatrix.copy();

            return;
        } else if (operation.equals("TD"))
        {
            if (!hasOperands(operands, 2)) {
                return;
            }
            PdfNumber value1 = (PdfNumber) operands.get(0);
            PdfNumber value2 = (PdfNumber) operands.get(1);
            // TD also sets leading, so TD 0 -14 leaves a leading of 14 for later T*, ' and "
            // operators.
            leading = -1 * value2.floatValue();
            Matrix matrix = new Matrix();
            matrix.setValue(2, 0, value1.floatValue() * textMatrix.getValue(0, 0));
            matrix.setValue(2, 1, value2.floatValue() * textMatrix.getValue(1, 1));
            textLineMatrix = textLineMatrix.multiply(matrix);
            textMatrix = textLineMatrix.copy();
            return;
        } else if (operation.equals("Tf"))
        {
            if (!hasOperands(operands, 2)) {
                return;
            }
            PdfName fontName = (PdfName) operands.get(0);
            // The size is stored before the font lookup, so it changes even when the lookup fails.
            fontSize = (PdfNumber) operands.get(1);
            font = (PdfFont) fontResources.get(fontName);
            if (font == null) {
                // This exception ends processContents entirely.
                throw (new IOException("Current font is null"));
            }
            return;
        } else if (operation.equals("Tj"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            CosString cosText = (CosString) operands.get(0);
            layoutText(cosText.getBytes());
            return;
        } else if (operation.equals("TJ"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            // One matrix is reused for every number; each number overwrites only its x
            // translation.
            Matrix adjustment = new Matrix();
            PdfArray array = (PdfArray) operands.get(0);
            for (int i = 0; i < array.size(); i++) {
                CosBase next = array.get(i);
                if (next instanceof PdfNumber) {
                    float tj = ((PdfNumber) next).floatValue();
                    // Numbers are thousandths of the font size and move text backward. For
                    // example, 250 at size 10 and scale 1 moves the text matrix 2.5 units left.
                    tj = -1 * (tj / 1000) * fontSize.floatValue() * textMatrix.getValue(1, 1);
                    adjustment.setValue(2, 0, tj);
                    textMatrix = textMatrix.multiply(adjustment);

                } else if (next instanceof CosString)
                {
                    layoutText(((CosString) next).getBytes());
                } else {
                    // Any element other than a number or string aborts the rest of the stream
                    // through processContents' catch.
                    throw (new IOException("Unknown type in array for TJ operation:" + next));
                }
            }
            return;
        } else if (operation.equals("TL"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            leading = ((PdfNumber) operands.get(0)).floatValue();
            return;
        } else if (operation.equals("Tm"))
        {
            if (!hasOperands(operands, 6)) {
                return;
            }
            PdfNumber value1 = (PdfNumber) operands.get(0);
            PdfNumber value2 = (PdfNumber) operands.get(1);
            PdfNumber value3 = (PdfNumber) operands.get(2);
            PdfNumber value4 = (PdfNumber) operands.get(3);
            PdfNumber value5 = (PdfNumber) operands.get(4);
            PdfNumber value6 = (PdfNumber) operands.get(5);
            // Tm replaces the text matrix outright; it is not combined with the previous text
            // matrix.
            textMatrix = new Matrix();
            textMatrix.setValue(0, 0, value1.floatValue());
            textMatrix.setValue(0, 1, value2.floatValue());
            textMatrix.setValue(1, 0, value3.floatValue());
            textMatrix.setValue(1, 1, value4.floatValue());
            textMatrix.setValue(2, 0, value5.floatValue());
            textMatrix.setValue(2, 1, value6.floatValue());

            // The page rotation is applied by multiplying on the right, so only Tm-set matrices
            // are rotated.
            if (rotation != 0) {
                Matrix rotationMatrix = new Matrix();
                rotationMatrix.setValue(0, 0, (float) Math.cos(rotation));
                rotationMatrix.setValue(0, 1, (float) Math.sin(rotation));
                rotationMatrix.setValue(0, 2, 0);
                rotationMatrix.setValue(1, 0, -(float) Math.sin(rotation));
                rotationMatrix.setValue(1, 1, (float) Math.cos(rotation));
                rotationMatrix.setValue(1, 2, 0);
                rotationMatrix.setValue(2, 0, 0);
                rotationMatrix.setValue(2, 1, 0);
                rotationMatrix.setValue(2, 2, 1);
                textMatrix = textMatrix.multiply(rotationMatrix);
            }

            // Both matrices are reset together so that later line moves start from this position.
            textLineMatrix = textMatrix.copy();
            return;
        } else if (operation.equals("Tw"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            wordSpacing = (((PdfNumber) operands.get(0)).floatValue());

            return;
        } else if (operation.equals("'"))
        {
            if (!hasOperands(operands, 1)) {
                return;
            }
            CosString cosText = (CosString) operands.get(0);
            Matrix matrix = new Matrix();
            // Moves to the next line like T*, but without T*'s replacement of a zero leading.
            matrix.setValue(2, 1, -1 * leading * textMatrix.getValue(1, 1));

            textLineMatrix = textLineMatrix.multiply(matrix);
            textMatrix = textLineMatrix.copy();

            layoutText(cosText.getBytes());
            return;
        } else if (operation.equals("\""))
        {
            if (!hasOperands(operands, 3)) {
                return;
            }
            PdfNumber value1 = (PdfNumber) operands.get(0);
            PdfNumber value2 = (PdfNumber) operands.get(1);
            CosString cosText = (CosString) operands.get(2);
            // Operand order is word spacing first and character spacing second. Both stay in
            // effect after this operator.
            charSpacing = value2.floatValue();
            wordSpacing = value1.floatValue();
            Matrix matrix = new Matrix();
            matrix.setValue(2, 1, -1 * leading * textMatrix.getValue(1, 1));

            textLineMatrix = textLineMatrix.multiply(matrix);
            textMatrix = textLineMatrix.copy();

            layoutText(cosText.getBytes());
        }
    }


    /**
     * True for a non-null list of at least count items; a null list counts as too short.
     */
    private static boolean hasOperands(ObjectList list, int count) {
        return list != null && list.size() >= count;
    }

    /**
     * Throws OperandException on a null or empty list, or when any item is not a PdfNumber. The
     * ClassCastException is wrapped so the colour branches can handle every failure with one
     * catch.
     */
    private final float[] toFloats(ObjectList list) throws OperandException {
        if ((list == null) || (list.size() == 0)) {
            throw new OperandException("No arguments");
        }
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            try {
                array[i] = ((PdfNumber) list.get(i)).floatValue();
            } catch (Exception e) {
                throw new OperandException("Argument(s) error " + e.getMessage());
            }
        }

        return array;
    }

    /**
     * Called once for each image placed by Do. Here it returns its argument unchanged; because it
     * is not final, a subclass can override it to receive each placement.
     */
    public ImagePlacement placeImage(ImagePlacement image) {
        return image;
    }
}
