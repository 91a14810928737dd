/*
 * Turns page HTML into an ordered list of content items. parse walks the body's top-level nodes
 * and gathers text and inline markup into a buffer, which flush turns into one text item. Each
 * block or item-bearing element goes to addBlock, which picks the item type by tag. addBlock
 * recurses into elements that mix text with items and passes the alignment down.
 */
package parser;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import app.content.ButtonContent;
import app.content.ContentItem2;
import app.content.DividerContent;
import app.content.ImageContent;
import app.content.TextContent;
import app.content.YoutubeContent;
import app.device.ColorResolver;
import app.device.YoutubeLinks;
import app.files.ContentPageUtils;
import app.util.StringUtils;
import html.document.HtmlParser;

/**
 * Splits the HTML text of a page into content items, in order: an &lt;img&gt; is an image (a link
 * around it becomes its caption link), a YouTube &lt;iframe&gt; or a paragraph holding only a
 * YouTube link is a video, &lt;a class="button"&gt; is a button, &lt;hr&gt; a divider, and the other
 * blocks are texts. "text-align: center/right" in a block's style sets the item's gravity.
 * Images are read from the page's image folder when downloaded there.
 */
public class PageTextParser {

    /**
     * Tags that become their own items; any element containing one of these is split rather than
     * kept as text.
     */
    private static final String ITEMS = "img, hr, iframe, a.button";

    public List<ContentItem2> parse(String text, int pageId, Context context) {
        List<ContentItem2> items = new ArrayList<>();
        StringBuilder inline = new StringBuilder();
        // Null text is parsed as empty and gives an empty list; nodes that are neither text nor
        // elements, such as comments, are dropped.
        for (Node node : HtmlParser.parse(text == null ? "" : text).body().childNodes()) {
            if (node instanceof TextNode || isInline(node)) {
                inline.append(node.outerHtml());
            } else if (node instanceof Element) {
                flush(items, inline, Gravity.START);
                addBlock(items, (Element) node, Gravity.START, pageId, context);
            }
        }
        flush(items, inline, Gravity.START);
        return items;
    }

    private static boolean isInline(Node node) {
        // jsoup's select also matches the element itself, so a bare img or a button link is never
        // inline even though its tag is not a block.
        return node instanceof Element && !((Element) node).isBlock() && ((Element) node).select(ITEMS).isEmpty();
    }

    private static void flush(List<ContentItem2> items, StringBuilder inline, int gravity) {
        // Markup with no visible text, such as only spaces or a lone br, adds no item, and the
        // buffer is emptied either way. The item keeps the HTML, not the plain text.
        if (StringUtils.fromHtml(inline.toString()).toString().trim().length() > 0) {
            items.add(new TextContent(inline.toString().trim(), gravity));
        }
        inline.setLength(0);
    }

    private void addBlock(List<ContentItem2> items, Element e, int gravity, int pageId, Context context) {
        gravity = gravity(e, gravity);
        // Set only when the element has exactly one child element; text nodes are not counted
        // here.
        Element link = e.children().size() == 1 ? e.child(0) : null;
        if (e.tagName().equals("hr")) {
            items.add(new DividerContent());
        } else if (e.tagName().equals("img")) {
            Element parent = e.parent();
            items.add(image(e, gravity, parent != null && parent.tagName().equals("a") ? parent.attr("href") : null, pageId, context));
        } else if (e.tagName().equals("iframe")) {
            if (YoutubeLinks.isVideoUrl(e.attr("src"))) {
                items.add(new YoutubeContent(e.attr("src"), gravity));
            }
        } else if (e.tagName().equals("a") && e.hasClass("button")) {
            items.add(new ButtonContent(e.attr("href"), gravity, e.text()));
        } else if (link != null && link.tagName().equals("a") && YoutubeLinks.isVideoUrl(link.attr("href"))
                && link.text().equals(e.text())) {
            // The link's text must equal the whole element's text, so only a paragraph holding
            // nothing but one YouTube link becomes a video.
            items.add(new YoutubeContent(link.attr("href"), gravity));
        } else if (e.select(ITEMS).isEmpty()) {
            if (e.hasText()) {
                items.add(new TextContent(e.outerHtml(), gravity));
            }
        } else {
            // For mixed content, <p style="text-align:center">Hi <img> there</p> gives text "Hi",
            // a centred image and text "there". The wrapper tag itself is not kept in the texts.
            StringBuilder inline = new StringBuilder();
            for (Node child : e.childNodes()) {
                if (child instanceof Element && !((Element) child).select(ITEMS).isEmpty()) {
                    flush(items, inline, gravity);
                    addBlock(items, (Element) child, gravity, pageId, context);
                } else {
                    inline.append(child.outerHtml());
                }
            }
            flush(items, inline, gravity);
        }
    }

    private static ImageContent image(Element img, int gravity, String link, int pageId, Context context) {
        String src = img.attr("src");
        // This is the path where the page's downloaded copy of this image would sit. It is used
        // only when that file exists; otherwise the remote src is used.
        String local = ContentPageUtils.getImageUrl(context.getFilesDir().toString(), pageId, src);
        ImageContent image = new ImageContent(new File(StringUtils.cleanPath(local)).isFile() ? local : src, gravity, link);
        Point size = ColorResolver.parseSize(src);
        // A width or height attribute overrides the size parsed from src; e.g. width="320px" gives
        // 320, and width="auto" keeps the parsed value.
        image.setNaturalWidth(img.hasAttr("width") ? parseInt(img.attr("width"), size.x) : size.x);
        image.setNaturalHeight(img.hasAttr("height") ? parseInt(img.attr("height"), size.y) : size.y);
        return image;
    }

    private static int parseInt(String value, int fallback) {
        try {
            // Strips "px" and spaces, so " 120px" gives 120; "50%" fails and returns the fallback.
            return Integer.parseInt(value.replace("px", "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int gravity(Element e, int inherited) {
        // Spaces are removed and case is ignored, so "Text-Align: Center" matches. Centre is
        // checked before right, and no alignment keeps the parent's gravity.
        String style = e.attr("style").replace(" ", "").toLowerCase();
        if (style.contains("text-align:center") || e.attr("align").equals("center")) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if (style.contains("text-align:right") || e.attr("align").equals("right")) {
            return Gravity.END;
        }
        return inherited;
    }
}
