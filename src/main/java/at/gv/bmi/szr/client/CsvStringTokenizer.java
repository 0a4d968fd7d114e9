package at.gv.bmi.szr.client;

import java.util.NoSuchElementException;

/** This class supports the splitting of a string into tokens.
 * The parsing the string is done using a delimiter.
 * Instead of StringTokenizer this CsvTokenizer not ignores tokens
 * of length zero. That makes it usefull for CSV-data. */

public class CsvStringTokenizer {

    private String toParse;

    private char delimiter;

    private int position;

    public CsvStringTokenizer(String toParse, char delimiter) {
        this.toParse = toParse;
        this.delimiter = delimiter;
        this.position = 0;
    }

    /** Returns true of there is more tokens in the input string. */
    public boolean hasMoreTokens() {
        // The test is <= rather than <, so a trailing empty token after a final delimiter is still
        // reported; "a;" yields "a" and then "".
        if (position <= toParse.length()) return true;
        else return false;
    }

    /** Returns true of there is more tokens in the input string. */
    public boolean hasMore() {
        return hasMoreTokens();
    }

    /** Returns the next token. */
    public String nextToken() throws NoSuchElementException {
        if (position > toParse.length()) throw new NoSuchElementException(); // parsing is finished.

        StringBuffer token = new StringBuffer();

        while (position < toParse.length() &&
                toParse.charAt(position) != delimiter) {
            token.append(toParse.charAt(position));
            position++;
        }

        // Steps past the delimiter, or past the end on the last token, which pushes position above
        // length and ends the iteration.
        position++; // skip delimiter
        return token.toString();
    }

    /** Returns the next token. */
    public String next() throws NoSuchElementException {
        return nextToken();
    }

    /** Returns the number of the tokens in the full input string. */
    public int countTokens() {
        // Tokens are one more than the delimiters, so "a;;b" counts 3+1 = 4 and "" counts 1,
        // matching what nextToken returns.
        int tokens = 1; // if no delimiter found, at least one token
        for (int i = 0; i < toParse.length(); i++) {
            if (toParse.charAt(i) == delimiter) {
                tokens++;
            }
        }
        return tokens;
    }
}
