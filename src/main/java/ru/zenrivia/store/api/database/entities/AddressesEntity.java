package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;

/**
 * Последний полученный с сервера список адресов самовывоза. Ключ не генерируется, поэтому каждая
 * новая запись с id 0 заменяет предыдущую.
 */
@Entity(tableName = "addresses")
public class AddressesEntity {
    @PrimaryKey
    private long id;
    private ShipmentAddresses shipmentAddresses;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ShipmentAddresses getShipmentAddresses() {
        return shipmentAddresses;
    }

    public void setShipmentAddresses(ShipmentAddresses shipmentAddresses) {
        this.shipmentAddresses = shipmentAddresses;
    }
}
