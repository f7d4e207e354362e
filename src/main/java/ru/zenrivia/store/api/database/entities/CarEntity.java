/*
 * Keeps one user car in the Room table "car" together with its server identifier.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import shop.tornado.base.api.entities.pojo.car.Car;

/**
 * Автомобиль пользователя и его идентификатор на сервере.
 */
@Entity(tableName = "car")
public class CarEntity {
    /**
     * An id of 0 on insert lets Room generate the key itself.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String carId;
    /**
     * Car is not a primitive type, so Room can store it only through a type converter.
     */
    private Car car;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }
}
