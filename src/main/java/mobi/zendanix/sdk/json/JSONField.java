/*
 * RUNTIME retention lets JSONParser find the key through reflection on each field; the annotation
 * applies to fields only.
 */
package mobi.zendanix.sdk.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON中对应的key，JSONParser按此读写字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
	String value();
}
