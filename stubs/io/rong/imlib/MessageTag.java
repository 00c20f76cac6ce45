/*
 * Stand-in for the IM SDK (io.rong, not served by a registry here): the tag a message type carries.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** Stored and counted as unread. */
    int ISCOUNTED = 3;

    String value();

    int flag();
}
