/*
 * Wraps one City as a list row for the dialog layout; TYPE and getType both give that layout id,
 * which the holder matches to choose white text.
 */
package ru.zenrivia.store.location.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.location.City;

public class ChangeLocationDialogRendererModel extends ChangeLocationRendererModel {
    public static final int TYPE = R.layout.change_location_dialog_hollder;
    public ChangeLocationDialogRendererModel(City city) {
        super(city);
    }

    @Override
    public int getType() {
        return R.layout.change_location_dialog_hollder;
    }
}
