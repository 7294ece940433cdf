/*
 * Parses one line of character-metric text into a character code, a character name and a list of
 * ligature entries. Each keyword token consumes a fixed number of the tokens after it. Tokens that
 * match no keyword are passed over one at a time.
 */
package unnamed;

public final class FontCharMetrics {
    /**
     * Filled only through addLigature, in the order the L keywords appear on the line.
     */
    private ObjectList ligatures = new ObjectArrayList();
    /**
     * Set by a C keyword (decimal) or a CH keyword (hexadecimal). If both appear, the later one
     * wins. It stays 0 when neither appears.
     */
    public int          charCode;
    /**
     * Null unless the line has an N keyword.
     */
    public String       characterName;
    
    /**
     * The loop reads one keyword per pass, then the values that belong to it, so the next pass
     * starts on the next keyword. Example: the tokens C, 65, N, A give charCode 65 and
     * characterName "A".
     */
    public FontCharMetrics(String line) {
        Tokenizer  tokenizer = new Tokenizer(line);
        
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            
            if (token.equals("C")) {
                token                 = tokenizer.nextToken();
                // Integer.parseInt throws NumberFormatException on non-numeric text, and that
                // exception leaves this constructor unhandled.
                this.charCode = Integer.parseInt(token);
            } else if (token.equals("CH")) {
                token                 = tokenizer.nextToken();
                // Radix 16, so "CH 41" gives charCode 65, the same as "C 65".
                this.charCode = Integer.parseInt(token, 16);
            } else if (token.equals("WX")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("W0X")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("W1X")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("WY")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("W0Y")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("W1Y")) {
                token = tokenizer.nextToken();
                Float.parseFloat(token);
            } else if (token.equals("W")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final float[] position = new float[2];
                position[0] = Float.parseFloat(token2);
                position[1] = Float.parseFloat(token3);
            } else if (token.equals("W0")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final float[] currentVector = new float[2];
                currentVector[0] = Float.parseFloat(token2);
                currentVector[1] = Float.parseFloat(token3);
            } else if (token.equals("W1")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final float[] position = new float[2];
                position[0] = Float.parseFloat(token2);
                position[1] = Float.parseFloat(token3);
            } else if (token.equals("VV")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final float[] position = new float[2];
                position[0] = Float.parseFloat(token2);
                position[1] = Float.parseFloat(token3);
            } else if (token.equals("N")) {
                // The name is taken as the raw next token without conversion.
                this.characterName = tokenizer.nextToken();
            } else if (token.equals("B")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final String token4 = tokenizer.nextToken();
                final String token5 = tokenizer.nextToken();
                final BoundingBox boundingBox = new BoundingBox();
                Float.parseFloat(token2);
                Float.parseFloat(token3);
                Float.parseFloat(token4);
                Float.parseFloat(token5);
            } else if (token.equals("L")) {
                final String token2 = tokenizer.nextToken();
                final String token3 = tokenizer.nextToken();
                final Ligature ligature = new Ligature();
                // Each L keyword adds one new entry, so a line with two L keywords yields two
                // ligatures.
                this.addLigature(ligature);
            }
        }
    }

    /**
     * Leaves charCode 0, characterName null and an empty ligature list, for callers that fill the
     * fields themselves.
     */
    public FontCharMetrics() {
    }

    public final void addLigature(Ligature ligature) {
        this.ligatures.add(ligature);
    }
}
