/*
 * Stand-in for butterknife.InjectView (the ButterKnife 6 field annotation), written from 002_com's
 * older classes, which annotate fields with it. Its checked-in $$ViewInjector classes do the lookups;
 * no annotation processor runs, so class retention is enough. Compiled inside 002_com's build with
 * the ButterKnife stand-in beside it (see ButterKnife.java for why this source root).
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();
}
