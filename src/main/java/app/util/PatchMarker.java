/*
 * Marks annotation types with an id list and two flags, defaulting to empty and false; kept in
 * source only.
 */
package app.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.ANNOTATION_TYPE)
public @interface PatchMarker {
    int[] ids() default {};

    boolean required() default false;

    boolean optional() default false;
}
