/*
 * Integer codes for the two genders, checked by lint through @IntDef and kept only in source.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({Gender.MAN, Gender.WOMAN})
@Retention(RetentionPolicy.SOURCE)
public @interface Gender {
    int MAN = 1;
    int WOMAN = 2;
}
