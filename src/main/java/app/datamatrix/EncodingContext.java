package app.datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * State of one Data Matrix high-level encoding: the message, the position in it, the codewords
 * written so far, the symbol they fit in and the mode the next step should use (-1 = keep).
 */
public final class EncodingContext {
    private final String message;
    public final StringBuilder codewords;
    public int position;
    public int nextMode = -1;
    /** The smallest symbol holding the codewords counted by the last updateSymbol; null = look up again. */
    public SymbolInfo symbol;

    public EncodingContext(String message) {
        this.message = message;
        this.codewords = new StringBuilder(message.length());
    }

    public String getMessage() {
        return message;
    }

    public boolean hasMoreChars() {
        return position < message.length();
    }

    public char currentChar() {
        return message.charAt(position);
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    /** Looks up a larger symbol when count codewords no longer fit the current one. */
    public void updateSymbol(int count) {
        if (symbol == null || count > symbol.getDataCapacity()) {
            symbol = SymbolInfo.lookup(count);
        }
    }
}
