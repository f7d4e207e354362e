/*
 * Prefetches story images into Picasso's cache with fetch(), which loads them without a target
 * view, so that later displays can come from the cache.
 */
package ru.zenrivia.store.main.stories;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.zenrivia.store.api.entities.pojo.main.Story;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.image.RestImage;

public class StoriesUtils {

    /**
     * Starts at index 1 because the viewer already loads the first child itself.
     */
    public static void cacheNextStories(List<Story> stories) {
        for (int i = 1; i < stories.size(); i++) {
            cacheStory(stories.get(i));
        }
    }

    /**
     * Warms only the first child of each group; a null list is ignored and groups without children
     * are skipped.
     */
    public static void cacheMainStories(List<Story> stories) {
        if (stories == null) {
            return;
        }

        for (Story story : stories) {
            if (!CollectionsUtils.wrapListNonNull(story.getChilds()).isEmpty()) {
                cacheStory(story.getChilds().get(0));
            }
        }
    }

    private static void cacheStory(Story story) {
        // Skips children whose main image map is null or empty.
        if (!CollectionsUtils.wrapMapNonNull(story.getMainImage()).isEmpty()) {
            RestImage image = story.getMainImage().getLarge();

            Picasso
                    .get()
                    .load(image.getUrl())
                    .fetch();
        }
    }


}
