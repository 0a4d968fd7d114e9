/*
 * Checks CsvStringTokenizer with ';' as delimiter: adjacent and trailing delimiters yield empty
 * tokens, and an empty input yields one empty token.
 */
package at.gv.bmi.szr.client;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CsvStringTokenizerTest {

    private static List tokens(String s) {
        CsvStringTokenizer t = new CsvStringTokenizer(s, ';');
        List result = new ArrayList();
        while (t.hasMoreTokens())
            result.add(t.nextToken());
        // countTokens on a fresh tokenizer must match the number of tokens that iteration
        // returned.
        assertEquals(new CsvStringTokenizer(s, ';').countTokens(), result.size());
        return result;
    }

    @Test
    public void emptyTokensAndTrailingDelimiter() {
        // Three delimiters give four tokens: a, the empty one between the two ';', b, and the
        // empty one after the last ';'.
        assertEquals(Arrays.asList(new String[] { "a", "", "b", "" }), tokens("a;;b;"));
        assertEquals(Arrays.asList(new String[] { "" }), tokens(""));
        assertEquals(Arrays.asList(new String[] { "", "x" }), tokens(";x"));
    }
}
