package html.document;

import org.jsoup.parser.Parser;

import org.jsoup.nodes.Document;

/**
 * Parses HTML text.
 */
public abstract class HtmlParser {

    /**
     *
     * @param text to be parsed
     * @return the parsed document
     */
    public static Document parse(String text) {
        return Parser.parse(text, "");
    }

}
