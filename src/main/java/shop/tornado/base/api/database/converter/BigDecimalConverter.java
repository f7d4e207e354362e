/*
 * Room converters that store a BigDecimal as its string form and read it back. Null is stored as
 * "", which reads back as BigDecimal.ZERO rather than null.
 */
package shop.tornado.base.api.database.converter;

import androidx.room.ProvidedTypeConverter;
import androidx.room.TypeConverter;

import java.math.BigDecimal;

@ProvidedTypeConverter
public class BigDecimalConverter {

    @TypeConverter
    public String fromDecimal(BigDecimal decimal) {
        return (decimal == null) ? "" : decimal.toString();
    }

    @TypeConverter
    public BigDecimal toDecimal(String decimal) {
        return (decimal.length() > 0) ? new BigDecimal(decimal) : BigDecimal.ZERO;
    }
}
