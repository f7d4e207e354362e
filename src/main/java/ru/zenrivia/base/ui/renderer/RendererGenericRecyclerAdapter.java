/*
 * Typed views over the item list inherited from RendererRecyclerAdapter; both methods cast mItems
 * to the element type without checking it.
 */
package ru.zenrivia.base.ui.renderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RendererGenericRecyclerAdapter<T extends RendererModel> extends RendererRecyclerAdapter {

    public List<T> getItems() {
        return (List<T>) mItems;
    }

    public List<T> getItems(final Class clazz) {
        List<T> result = new ArrayList<>();

        for (Iterator<RendererModel> iterator = mItems.iterator(); iterator.hasNext(); ) {
            final RendererModel rendererModel = iterator.next();

            // Matches on simple class name only, so subclasses never match while same-named
            // classes from other packages do.
            if (rendererModel.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                result.add((T) rendererModel);
            }
        }

        return result;
    }
}
