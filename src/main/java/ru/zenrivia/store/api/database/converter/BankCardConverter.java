/*
 * Lets Room keep a bank card in one text column: writing turns the whole object into JSON with a
 * new Gson, and reading parses it back.
 */
package ru.zenrivia.store.api.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import shop.tornado.base.api.entities.pojo.card.BankCard;

/**
 * Хранит банковскую карту в базе данных как JSON.
 */
public class BankCardConverter {

    @TypeConverter
    public String toString(BankCard value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public BankCard toMap(String data) {
        return new Gson().fromJson(data, BankCard.class);
    }
}
