/*
 * Holds the City behind one location list row and takes the row id from that city, so getId throws
 * on a null city; subclasses supply getType.
 */
package ru.zenrivia.store.location.renderer;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;

public abstract class ChangeLocationRendererModel implements RendererModel {

    private final City mCity;

    public ChangeLocationRendererModel(City city) {
        mCity = city;
    }

    public City getCity() {
        return mCity;
    }

    @Override
    public String getId() {
        return mCity.getId();
    }
}
