// Stand-in for Mixin At: only the members this mod calls.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where in the target method: the kind of point ("INVOKE") and the method descriptor of the call. */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();

    String target() default "";
}
