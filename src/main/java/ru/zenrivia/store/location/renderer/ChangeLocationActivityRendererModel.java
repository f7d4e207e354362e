/*
 * Wraps one City as a list row for the activity layout; TYPE and getType both give that layout id,
 * which the holder matches to choose black text.
 */
package ru.zenrivia.store.location.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.location.City;

public class ChangeLocationActivityRendererModel extends ChangeLocationRendererModel {
    public static final int TYPE = R.layout.change_location_activity_holder;

    public ChangeLocationActivityRendererModel(City city) {
        super(city);
    }

    @Override
    public int getType() {
        return R.layout.change_location_activity_holder;
    }
}
