/*
 * Wraps a Car exactly as the base car model does, differing only in returning the order car layout
 * as its view type.
 */
package ru.zenrivia.store.profile.car.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.car.Car;

public class CarOrderRendererModel extends CarRendererView.CarRendererModel{

    public static final int TYPE = R.layout.car_order_view_holder;

    public CarOrderRendererModel(Car car) {
        super(car);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
