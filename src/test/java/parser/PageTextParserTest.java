/*
 * Runs the page text parser on HTML strings for one page id and checks the list of content items
 * it returns. The first test covers how each kind of block is split and in what order items come
 * out. The second covers an image whose file is already in that page's image folder.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.content.ButtonContent;
import app.content.ContentItem2;
import app.content.DividerContent;
import app.content.ImageContent;
import app.content.TextContent;
import app.content.YoutubeContent;
import app.files.ContentPageUtils;

/**
 * A plain Application is used, so the app's own application class is not started; the parser only
 * needs a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTextParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splitsBlocksIntoItemsInOrder() {
        // Page id 7 decides which page's image folder is looked in.
        List<ContentItem2> items = new PageTextParser().parse(
                "Hello <b>there</b><p style=\"text-align: center\">Centred</p><hr>"
                        + "<p><a href=\"https://www.youtube.com/watch?v=abc123\">https://www.youtube.com/watch?v=abc123</a></p>"
                        + "<p>Before <img src=\"pic_40x20.png\"> after</p><a class=\"button\" href=\"https://example.org\">Go</a>",
                7, context);

        // Eight items in all: the inline text, the centred paragraph, the divider, the video link
        // paragraph, the image paragraph split into text, image and text, and the button link.
        assertEquals(8, items.size());
        // Inline markup stays inside the text item rather than starting a new one.
        assertEquals("Hello <b>there</b>", ((TextContent) items.get(0)).getText());
        assertEquals(Gravity.CENTER_HORIZONTAL, items.get(1).getGravity());
        assertTrue(items.get(2) instanceof DividerContent);
        assertEquals("https://www.youtube.com/watch?v=abc123", ((YoutubeContent) items.get(3)).getVideoUrl());
        // A paragraph with an inline image is split at the image, and the text pieces lose their
        // surrounding spaces.
        assertEquals("Before", ((TextContent) items.get(4)).getText());
        ImageContent image = (ImageContent) items.get(5);
        assertEquals("pic_40x20.png", image.getImageUrl());
        // No size attributes are given, so 40 and 20 are taken from the "_40x20" part of the file
        // name.
        assertEquals(40, image.naturalWidth);
        assertEquals(20, image.naturalHeight);
        assertEquals("after", ((TextContent) items.get(6)).getText());
        assertEquals("https://example.org", ((ButtonContent) items.get(7)).getTarget());
    }

    @Test
    public void downloadedImageIsReadFromThePageFolderAndLinkBecomesCaption() throws Exception {
        // An empty pic.png in page 7's image folder is enough for the parser to find the image
        // locally.
        String dir = ContentPageUtils.getImageDirectory(context.getFilesDir().toString(), 7);
        new File(dir).mkdirs();
        new File(dir, "pic.png").createNewFile();

        List<ContentItem2> items = new PageTextParser().parse(
                "<a href=\"https://example.org/more\"><img src=\"pic.png\" width=\"64\"></a>", 7, context);

        ImageContent image = (ImageContent) items.get(0);
        // The image URL is the local path built by ContentPageUtils, not the bare src.
        assertEquals(ContentPageUtils.getImageUrl(context.getFilesDir().toString(), 7, "pic.png"), image.getImageUrl());
        // A link around an image becomes the image's caption instead of a separate button item.
        assertEquals("https://example.org/more", image.getCaption());
        // Width 64 comes from the width attribute.
        assertEquals(64, image.naturalWidth);
    }
}
