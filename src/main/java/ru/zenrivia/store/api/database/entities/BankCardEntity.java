/*
 * Stores one user bank card in the Room table "bankCard", pairing the card object with the
 * server's identifier for it so that local rows can be matched to server records.
 */
package ru.zenrivia.store.api.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import shop.tornado.base.api.entities.pojo.card.BankCard;

/**
 * Банковская карта пользователя и её идентификатор на сервере.
 */
@Entity(tableName = "bankCard")
public class BankCardEntity {
    /**
     * Room assigns a new key when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String bankCardId;
    private BankCard bankCard;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }
}
