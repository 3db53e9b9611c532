package net.elvotro.haftganj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.elvotro.haftganj.objects.Attribute_Post;
import net.elvotro.haftganj.objects.Category;
import net.elvotro.haftganj.objects.PostJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostJsonParserTest {

    @Test
    public void badInputGivesNullAndAnEmptyArrayAnEmptyList() {
        assertNull(PostJsonParser.parseFeed("not json"));
        assertNull(PostJsonParser.parseFeed("{\"id\":1}"));
        // one entry without total_comments spoils the whole page
        assertNull(PostJsonParser.parseFeed("[{\"id\":1,\"title\":\"a\",\"img\":\"i\",\"type\":1,\"p_num\":1}]"));
        assertNull(PostJsonParser.parse_comments("[{\"commentid\":\"x\",\"likes\":0,\"name\":\"n\",\"text\":\"t\"}]"));
        assertNull(PostJsonParser.parseCategories("[{\"cat_id\":1,\"name\":\"n\"}]"));
        // the two-argument form needs url in every block
        assertNull(PostJsonParser.parse_attributes_Feed("[{\"type\":\"text\",\"value\":\"v\"}]", "T"));
        assertTrue(PostJsonParser.parseFeed("[]").isEmpty());
        assertEquals(12, PostJsonParser.parseFeed("[{\"id\":\"12\",\"title\":\"a\",\"img\":\"i\",\"type\":1,\"p_num\":1,\"total_comments\":3}]")
                .get(0).getId());
    }

    @Test
    public void blocksAndCategoriesGetTheirDerivedFields() {
        List<Attribute_Post> blocks = PostJsonParser.parse_attributes_Feed(
                "[{\"type\":\"ads\",\"value\":\"http://i/a.png\",\"url\":\"http://ads\"}]", "Title");
        assertEquals(2, blocks.size());
        assertEquals("h1", blocks.get(0).getType());
        assertEquals("Title", blocks.get(0).getValue());
        assertNull(blocks.get(0).getUrl());
        assertEquals("http://ads", blocks.get(1).getUrl());
        assertEquals(1, PostJsonParser.parse_attributes_Feed("[]", "Title").size());
        assertEquals(1, PostJsonParser.parse_attributes_Feed("[{\"type\":\"text\",\"value\":\"v\"}]").size());

        Category category = PostJsonParser.parseCategories(
                "[{\"cat_id\":4,\"name\":\"n\",\"description\":\"d\",\"image\":\"a.png\"}]").get(0);
        assertEquals(4, category.getId());
        assertEquals(0, category.getImage_res());
        assertEquals("http://mobile.example/cat_images/a.png", category.getImage_string_url());
    }
}
